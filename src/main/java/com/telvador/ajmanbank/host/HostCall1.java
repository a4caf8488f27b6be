package com.telvador.ajmanbank.host;

import com.telvador.ajman.report.ReportData;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/*
 * Calls the EAI host with a JSON request built from a template kept in the settings (RS0012,
 * RS0012b, RS0016): string values that name a request-body key are replaced by its value.
 * Answers ResponseCode, ResponseMessage and ResponseBody (the host's JSON, EE_EAI_MESSAGE...).
 */
@Component
public class HostCall1 {

	@Autowired
	private RestTemplate restTemplate;

	public JSONObject executeHostRequest(String url, String jsonTemplate, String method,
			Map<String, Object> requestBody, Logger logger, ReportData reportData) {
		String jsonRequest;
		try {
			jsonRequest = fill(new JSONParser().parse(jsonTemplate), requestBody).toString();
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid JSON host template: " + e.getMessage(), e);
		}
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return HostCall.send(restTemplate, url, method, jsonRequest, headers, answer -> new JSONParser().parse(answer),
				logger, reportData);
	}

	@SuppressWarnings("unchecked")
	private Object fill(Object node, Map<String, Object> requestBody) {
		if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			for (Object key : object.keySet()) {
				object.put(key, fill(object.get(key), requestBody));
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.size(); i++) {
				array.set(i, fill(array.get(i), requestBody));
			}
		} else if (node instanceof String && requestBody.get(node) != null) {
			return String.valueOf(requestBody.get(node));
		}
		return node;
	}
}
