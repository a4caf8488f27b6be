/*
 * Hands a favourite-menu lookup request to the user repository and returns the repository's JSON
 * reply as it is, after one log line; it checks and changes nothing in the request.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/* Service Layer for Get Favourite List from Database */
@Service
public class SesGetFavMenuService {

	@Autowired
	private UserRepository userRepository;

	public JSONObject sesGetFavMenu(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("ses getFavMenu Service Class");
		JSONObject response = userRepository.sesGetFavMenu(requestBody);
		return response;
	}

}
