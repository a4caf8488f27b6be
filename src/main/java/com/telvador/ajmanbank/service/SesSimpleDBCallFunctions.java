/*
 * Groups three thin database lookups. Each logs one line, passes the request map unchanged to its
 * own user repository method, and returns that method's JSON reply untouched. No method validates
 * input or catches the repository's exceptions.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SesSimpleDBCallFunctions {


	@Autowired
	private UserRepository userRepository;

	/**
	 * Whatever keys the repository needs must already be in requestBody, since nothing is added
	 * here.
	 */
	public JSONObject sesBinCheck(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("ses Bin Check Service Class");
		JSONObject response = userRepository.sesBinCheck(requestBody);
		return response;
	}
	
	public JSONObject sesGetTransactionLimits(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("ses sesGetTransactionLimits Service Class");
		JSONObject response = userRepository.sesGetTransactionLimits(requestBody);
		return response;
	}
	
	public JSONObject sesGetToCurrency(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("ses sesGetToCurrency Service Class");
		JSONObject response = userRepository.sesGetToCurrency(requestBody);
		return response;
	}
	
}
