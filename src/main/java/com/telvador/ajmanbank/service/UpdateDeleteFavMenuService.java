/*
 * Passes an update-or-delete favourites request to the repository's updateDeleteFavMenuList and
 * returns its JSON reply unchanged, logging the reply in full; no checks are made here.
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
public class UpdateDeleteFavMenuService {
	
	@Autowired
	private UserRepository userRepository;

	public JSONObject updateDeleteFavMenu(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("updateDeleteFavMenu Service Class");
		JSONObject response = userRepository.updateDeleteFavMenuList(requestBody);
		logger.info("Response from DB:"+response);
		return response;
	}

}
