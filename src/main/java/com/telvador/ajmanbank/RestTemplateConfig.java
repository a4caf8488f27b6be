/*
 * Registers one default RestTemplate bean so that other components can inject a shared HTTP client
 * instead of building their own.
 */
package com.telvador.ajmanbank;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

    // Create RestTemplate Bean
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate(); // Simple and default RestTemplate
    }
}
