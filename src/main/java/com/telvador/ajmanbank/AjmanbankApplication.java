/*
 * Before Spring Boot starts, main fills two static lookup tables that the rest of the program
 * reads through static getters. The first maps the name of each entry in a certificates directory
 * to its File. The second maps a host id to the details of a stored procedure parsed with JAXB
 * from each XML file in a database-config directory: its name, ordered input and output parameter
 * name-to-type maps, and parameter counts. Loading problems are logged rather than thrown, so the
 * application can start with partial or empty tables.
 */
package com.telvador.ajmanbank;

import com.telvador.ajmanbank.databse.Host;
import com.telvador.ajmanbank.databse.Parameter;
import com.telvador.ajmanbank.databse.Procedure;
import com.telvador.ajmanbank.databse.StoredProcedures;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class AjmanbankApplication {
    private static final Logger logger = LoggerFactory.getLogger(AjmanbankApplication.class);
    /**
     * Keyed by host id. If two files declare the same id, the file listed later replaces the
     * earlier entry.
     */
    private static final Map<String, Map<String, Object>> storedProcedureMap = new HashMap<String, Map<String, Object>>();
    /**
     * Keyed by bare file name. listFiles is not recursive and also returns subdirectories, which
     * get entries here too.
     */
    private static final Map<String, File> certificates = new HashMap<String, File>();

    public static void main(String[] args) {
        logger.info("Application Loading::::");
        // This must run before SpringApplication.run so that beans created during startup already
        // find both maps filled.
        loadStoredProcedureMap();
        SpringApplication.run(AjmanbankApplication.class, args);
    }

    private static void loadStoredProcedureMap() {
        logger.info("Loading Stored Procedure XML Files Started");
        try {
            // This path is absolute, while the stored-procedure directory below is relative to the
            // process working directory.
            File directoryCert = new File("/app/configfiles/certificates/");
            if (directoryCert.exists() && directoryCert.isDirectory()) {
                File[] files = directoryCert.listFiles();
                // listFiles returns null on an I/O error, and in that case the directory is
                // skipped.
                if (files != null) {
                    for (File file : files) {
                        certificates.put(file.getName(), file);
                        logger.info("certificates:"+file.getName()+"Loaded");
                        
                    }
                }
            }

            File directory = new File("configfiles/dbfiles/");
            if (directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        logger.info("Parsing file: " + file.getName());
                        // A JAXBException thrown here, rather than by unmarshal, reaches the outer
                        // catch and stops loading of all remaining files.
                        JAXBContext context = JAXBContext.newInstance(StoredProcedures.class);
                        Unmarshaller unmarshaller = context.createUnmarshaller();
                        StoredProcedures storedProcedures;
                        try {
                            // Only this call's failures are handled per file: an unreadable or
                            // non-matching file is logged and skipped while the loop goes on.
                            storedProcedures = (StoredProcedures) unmarshaller.unmarshal(file);
                        } catch (JAXBException | IllegalArgumentException e) {
                            logger.error("Skipping " + file.getName() + ", not a stored procedure XML file: " + e.getMessage());
                            continue;
                        }
                        Host host = storedProcedures.getHost();
                        String hostId = host.getId();
                        Procedure procedure = host.getProcedure();
                        logger.info("SP Id Loaded: "+hostId);
                        Map<String, Object> procedureDetails = new HashMap<String, Object>();
                        procedureDetails.put("procedureName", procedure.getName());
                        // convertParametersToMap returns null for an absent list, so
                        // inputParamsMap may be null while inputParamCount is 0.
                        procedureDetails.put("inputParamsMap", convertParametersToMap(procedure.getInputParameters().getParameter()));
                        procedureDetails.put("outputParamsMap", convertParametersToMap(procedure.getOutputParameter().getParameter()));
                        
                        if(procedure.getInputParameters().getParameter() == null) {
                        	procedureDetails.put("inputParamCount", 0);
                        }else {
                        	// The counts come from the list size, not the map size. For example,
                        	// parameters a, b, a give a count of 3 but a map with only 2 keys.
                        	procedureDetails.put("inputParamCount", procedure.getInputParameters().getParameter().size());
                        }
                        
                        procedureDetails.put("outputParamCount", procedure.getOutputParameter().getParameter().size());

                        storedProcedureMap.put(hostId, procedureDetails);
                        logger.info("SP Id: "+hostId+" Map: "+procedureDetails);
                    }
                }
            } else {
                // The absolute path is logged to show where the relative path actually resolved.
                logger.error("Directory not found or is not a directory: " + directory.getAbsolutePath());
            }
        } catch (JAXBException e) {
            logger.error("Exception while loading StoredProcedures.xml File: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A LinkedHashMap keeps the parameters in declaration order. A repeated name keeps its first
     * position but takes the last type: (a,INT),(b,VARCHAR),(a,DATE) gives {a=DATE, b=VARCHAR}.
     */
    private static Map<String, String> convertParametersToMap(List<Parameter> parameters) {
        if (parameters == null) return null;
        Map<String, String> paramsMap = new LinkedHashMap<String, String>();
        for (Parameter param : parameters) {
            paramsMap.put(param.getName(), param.getType());
        }
        return paramsMap;
    }
    
    /**
     * Returns the live static map, not a copy.
     */
    public static Map<String, Map<String, Object>> getStoredProcedureMap() {
        return storedProcedureMap;
    }
    
    /**
     * Returns null when no loaded entry has exactly this name.
     */
    public static File getCertificates(String fileName) {
        File file = certificates.get(fileName);
        return file;
    }
}
