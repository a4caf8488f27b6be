/*
 * Records that a caller declined a favourite-menu service for a given number of days. The stored
 * list is a comma-separated set of "service|expiryDate" entries. updateDeniedFavMenu reads that
 * list from the repository, merges in the new service with an expiry date of today plus the given
 * days, and writes the result back as servicename_in.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeniedFavMenu {

	@Autowired
	private Commonutil commonutil;

	@Autowired
	private UserRepository userRepository;

	public JSONObject updateDeniedFavMenu(Map<String, Object> request, Logger logger) throws Exception {
		String days = (String) request.get("days");
		int day = Integer.parseInt(days);
		String serviceName = (String) request.get("servicename");
		JSONObject deniedService = userRepository.getDeniedService(request);
		String deneiedServicesdb = (String) deniedService.get("servicename_out");

		// When stored entries exist, the new entry is appended and then round-tripped through a
		// map, so re-declining a listed service replaces its date instead of adding a duplicate.
		if (deneiedServicesdb != null && !deneiedServicesdb.isEmpty()) {
			Map<String, String> convertToMap = convertToMap(deneiedServicesdb + "," + serviceName + "|"
					+ commonutil.getCurrentDateWithAddDays(day));
			request.put("servicename_in", convertMapToString(convertToMap));
		}

		else {
			String appendedService = serviceName + "|" + commonutil.getCurrentDateWithAddDays(day);
			logger.info("Appended Denied service with date :" + appendedService);
			request.put("servicename_in", appendedService);
		}
		JSONObject updateDeniedService = userRepository.updateDeniedService(request);

		return updateDeniedService;
	}

	// Parses comma separated "service|date" entries; later entries override earlier ones
	public Map<String, String> convertToMap(String value) {

		Map<String, String> deniedServiceMap = new HashMap<>();
		
		if(value.contains(",")) {
			String[] splitComma = value.split(",");
			for (int i = 0; i <splitComma.length; i++) {
				String[] splitValue = splitComma[i].split("\\|");
				for (int j = 0; j < splitValue.length-1; j++) {
					deniedServiceMap.put(splitValue[j], splitValue[j+1]);
				}
			}
			return deniedServiceMap;
		}
		
		String[] splitValue = value.split("\\|");
		for (int i = 0; i <splitValue.length-1; i++) {
			deniedServiceMap.put(splitValue[i], splitValue[i+1]);
		}
		return deniedServiceMap;
	}
	/**
	 * The map entries are joined with commas, with no leading or trailing comma; an empty map
	 * gives "".
	 */
	public String convertMapToString(Map<String,String> map) {
        StringBuilder builder = new StringBuilder();
        boolean comma=true;
       for(Map.Entry<String, String> keyset:map.entrySet()) {
			if(!comma) {
				builder.append(",");
			}
			builder.append(keyset.getKey()).append("|").append(keyset.getValue());
			comma=false;
        }
 
        return builder.toString();
    }
	
}
