/*
 * Reads or stores a caller's language preference by mobile number. With both mobileNum and
 * custLang non-blank it calls languageUpdateAndInsert; with only mobileNum it calls getLanguage;
 * otherwise it returns an empty JSONObject.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LanguageChange{

	@Autowired
	private UserRepository userRepository;

	@SuppressWarnings("unchecked")
	public JSONObject languageChange(Map<String, Object> requestBody,Logger logger) throws Exception {
		JSONObject response=new JSONObject();
		logger.info("Language Change : "+requestBody);
		String mobileNum = (String) requestBody.get("mobileNum");
		String custLang = (String) requestBody.get("custLang");
		// Blank means null, or only whitespace once trimmed.
		if (mobileNum != null && !mobileNum.trim().isEmpty() && custLang != null && !custLang.trim().isEmpty()) {
			response = userRepository.languageUpdateAndInsert(requestBody);
		} else if (mobileNum != null && !mobileNum.trim().isEmpty()) {
			response = userRepository.getLanguage(requestBody);
		} else {
			logger.info("Language Operation Fails due to dome incorrect parameter");
		}
		return response;
	}
	
}
