/*
 * Reads every request and response template file from configfiles/hostfiles/ once, when the bean
 * is created. It keeps them in two maps keyed by host id, which the two getters then serve. A
 * template that was not loaded gives null.
 */
package com.telvador.ajmanbank.commonutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import jakarta.annotation.PostConstruct;

/* Loads at start the host request and response templates: configfiles/hostfiles/RS00nn_request.xml and RS00nn_response.xml */
@Component
public class HostFilesLoader {

	private static final Logger logger = LoggerFactory.getLogger(HostFilesLoader.class);
	private final Map<String, String> requestBodies = new HashMap<String, String>();
	private final Map<String, String> responseBodies = new HashMap<String, String>();

	/**
	 * Runs after construction, so the maps are filled before any getter is used. If the directory
	 * is missing, both maps stay empty. An IOException from a file stops bean creation.
	 */
	@PostConstruct
	public void loadHostFiles() throws IOException {
		File[] files = new File("configfiles/hostfiles/").listFiles();
		if (files == null) {
			logger.error("Host files directory configfiles/hostfiles/ not found");
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (name.endsWith("_request.xml")) {
				// The key is the name up to the first underscore, so RS0012_request.xml is stored
				// under RS0012.
				requestBodies.put(name.substring(0, name.indexOf('_')), Files.readString(file.toPath()));
			} else if (name.endsWith("_response.xml")) {
				responseBodies.put(name.substring(0, name.indexOf('_')), Files.readString(file.toPath()));
			}
		}
		logger.info("Host templates loaded: " + requestBodies.keySet());
	}

	public String getRequestBodyByHostId(String hostId) {
		return requestBodies.get(hostId);
	}

	public String getResponseBodyByHostId(String hostId) {
		return responseBodies.get(hostId);
	}
}
