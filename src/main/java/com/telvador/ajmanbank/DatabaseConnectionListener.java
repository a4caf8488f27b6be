/*
 * On every context refresh, it borrows one connection from the injected DataSource to check that
 * the database is reachable and prints the result to standard output. A failure is printed and
 * swallowed, so startup continues either way.
 */
package com.telvador.ajmanbank;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class DatabaseConnectionListener implements ApplicationListener<ContextRefreshedEvent> {

    @Autowired
    private DataSource dataSource;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        System.out.println("CCC DB");
        boolean isConnected = checkDatabaseConnection();
        System.out.println("CHECK dB");
        if (isConnected) {
            System.out.println("Database connection successful!");
        } else {
            System.out.println("Failed to connect to the database.");
        }
    }

    private boolean checkDatabaseConnection() {
        // try-with-resources closes the connection straight away, so the check does not keep a
        // connection open.
        try (Connection connection = dataSource.getConnection()) {
            return true;
        } catch (Exception e) {
        	System.out.println("DB EXCEPTION:"+e.getMessage());
            return false;
        }
    }
}
