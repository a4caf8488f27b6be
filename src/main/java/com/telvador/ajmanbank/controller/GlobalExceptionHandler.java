/*
 * Puts every API answer in one JSON envelope holding status, message, sessionId and data, and logs
 * the end of the request. handleException logs the exception with its stack trace and then returns
 * the same envelope with status 500 and no data.
 */
package com.telvador.ajmanbank.controller;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/* Builds the JSON answer the IVR reads, and the error answer when a service throws */
@Component
public class GlobalExceptionHandler {

	private static final Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

	@SuppressWarnings("unchecked")
	public ResponseEntity<?> buildResponse(HttpStatus status, String message, JSONObject responseBody,
			String sessionId, String apiName) {
		JSONObject response = new JSONObject();
		response.put("status", status.value());
		response.put("message", message);
		response.put("sessionId", sessionId);
		response.put("data", responseBody);
		logger.info("END:" + sessionId + " API:" + apiName + " Status:" + status.value());
		// MDC is per thread and request threads are reused, so a leftover entry would tag later
		// log lines on this thread with this session.
		MDC.remove("SessionId");
		return ResponseEntity.status(status).body(response);
	}

	public ResponseEntity<?> handleException(Exception e, String sessionId, String apiName) {
		logger.error("END:" + sessionId + " API:" + apiName + " Exception:" + e, e);
		// String.valueOf turns a null exception message into the text "null".
		return buildResponse(HttpStatus.INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()), null, sessionId,
				apiName);
	}
}
