/*
 * Forwards an update-or-delete favourites request to the repository's session variant and returns
 * its JSON reply unchanged after one log line, adding no checks of its own.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*Service Layer for Update/Delete Favorite List*/
@Service
public class SesUpdateDeleteFavMenuService {

	@Autowired
	private UserRepository userRepository;

	public JSONObject sesUpdateDeleteFavMenu(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("ses updateDeleteFavMenu Service Class");
		JSONObject response = userRepository.sesUpdateDeleteFavMenu(requestBody);
		return response;
	}

}
