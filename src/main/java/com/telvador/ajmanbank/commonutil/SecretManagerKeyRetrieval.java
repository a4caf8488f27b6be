package com.telvador.ajmanbank.commonutil;

import org.slf4j.Logger;
import org.springframework.stereotype.Component;

/* The TPIN key, Base64 encoded, comes from the deployment's secret through the TPIN_SECRET_KEY setting */
@Component
public class SecretManagerKeyRetrieval {

	public String retrieveKeyFromSecrets(Logger logger) {
		String key = System.getenv("TPIN_SECRET_KEY");
		if (key == null || key.isEmpty()) {
			logger.error("TPIN secret key is not set");
			return null;
		}
		return key;
	}
}
