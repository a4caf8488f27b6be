package com.telvador.ajmanbank.host;

import com.telvador.ajman.report.ReportData;

import java.time.LocalDateTime;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;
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

	@SuppressWarnings("unchecked")
	public JSONObject executeHostRequest(String url, String jsonTemplate, String method,
			Map<String, Object> requestBody, Logger logger, ReportData reportData) {
		JSONObject result = new JSONObject();
		long start = System.currentTimeMillis();
		reportData.setTransaction_date_time(LocalDateTime.now().toString());
		try {
			Object request = fill(new JSONParser().parse(jsonTemplate), requestBody);
			String jsonRequest = request.toString();
			reportData.setSoap_request(jsonRequest);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			ResponseEntity<String> answer = restTemplate.exchange(url, HttpMethod.valueOf(method),
					new HttpEntity<String>(jsonRequest, headers), String.class);
			reportData.setSoap_response(answer.getBody());
			result.put("ResponseCode", answer.getStatusCode().value());
			result.put("ResponseMessage", "Success");
			result.put("ResponseBody", new JSONParser().parse(answer.getBody()));
		} catch (HttpStatusCodeException e) {
			reportData.setSoap_response(e.getResponseBodyAsString());
			result.put("ResponseCode", e.getStatusCode().value());
			result.put("ResponseMessage", e.getMessage());
		} catch (Exception e) {
			logger.error("Host request to " + url + " failed: " + e.getMessage());
			result.put("ResponseCode", 503);
			result.put("ResponseMessage", "Host not reachable: " + e.getMessage());
		}
		reportData.setReserve_1(String.valueOf(System.currentTimeMillis() - start));
		logger.info("Host " + url + " answered " + result.get("ResponseCode") + " in " + reportData.getReserve_1() + " ms");
		return result;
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
