/*
 * Both request forms end in send, which stamps the ReportData with the current time and the
 * outgoing body, exchanges the body with the host through RestTemplate, stores the raw answer and
 * records the elapsed milliseconds in reserve_1. The XML form fills >name< placeholders with
 * escaped request values and reads the answer by walking the response template element by element.
 * The JSON form replaces matching string leaves of the parsed template and parses the answer as
 * JSON. Host errors and unreachable hosts come back as a ResponseCode and ResponseMessage in the
 * result rather than as an exception, so callers must check ResponseCode; send writes into the
 * ReportData it is given, so that object must not be null.
 */
package com.telvador.ajmanbank.host;

import com.telvador.ajman.report.ReportData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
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
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * Calls the bank's integration host (EAI) with an XML request built from a template whose
 * placeholders are request-body keys written bare, and maps the XML answer through the
 * response template (same element names; list="true" marks repeated elements) into
 * ResponseCode, ResponseMessage, HostReturnCode and ResponseBody.
 * Also calls it with a JSON request built from a template kept in the settings (RS0012,
 * RS0012b, RS0016): string values that name a request-body key are replaced by its value.
 * Answers ResponseCode, ResponseMessage and ResponseBody (the host's JSON, EE_EAI_MESSAGE...).
 */
@Component
public class HostCall {

	/**
	 * Matches an element whose whole text is a bare identifier, such as <Id>CUSTOMER_ID</Id>.
	 * Spaces or other text around the name stop the match, and the brackets are part of the match,
	 * so fillTemplate writes them back.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile(">([A-Za-z_][A-Za-z0-9_]*)<");

	@Autowired
	private RestTemplate restTemplate;

	/**
	 * In the XML form the template is filled before sending, the headers come as Name: value pairs
	 * joined by |, and the answer is mapped through the response template.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject executeHostRequest(String url, String template, String method, String responseTemplate,
			String headers, Map<String, Object> requestBody, Logger logger, ReportData reportData) {
		JSONObject result = send(url, method, fillTemplate(template, requestBody), toHeaders(headers),
				answer -> mapResponse(answer, responseTemplate), logger, reportData);
		// ResponseBody exists only when a success answer was parsed, so HostReturnCode is added
		// only then, taken from the mapped HOST_RETURN_CODE element.
		if (result.get("ResponseBody") != null) {
			result.put("HostReturnCode", ((JSONObject) result.get("ResponseBody")).get("HOST_RETURN_CODE"));
		}
		return result;
	}

	public JSONObject executeHostRequest(String url, String jsonTemplate, String method,
			Map<String, Object> requestBody, Logger logger, ReportData reportData) {
		String jsonRequest;
		// A template that is not valid JSON throws IllegalArgumentException before anything is
		// sent or written to the report, unlike host failures, which come back as a result.
		try {
			jsonRequest = fill(new JSONParser().parse(jsonTemplate), requestBody).toString();
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid JSON host template: " + e.getMessage(), e);
		}
		// Only the JSON content type is set; no other headers go out on this path.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		return send(url, method, jsonRequest, headers, answer -> new JSONParser().parse(answer),
				logger, reportData);
	}

	/**
	 * Lets send take parsers that throw checked exceptions, such as the XML parse or JSON
	 * ParseException, which Function cannot.
	 */
	private interface AnswerParser {
		Object parse(String answer) throws Exception;
	}

	// sends one request to the host and fills the ReportData
	@SuppressWarnings("unchecked")
	private JSONObject send(String url, String method, String request, HttpHeaders headers,
			AnswerParser parser, Logger logger, ReportData reportData) {
		JSONObject result = new JSONObject();
		// Start time for the elapsed milliseconds written to reserve_1 at the end.
		long start = System.currentTimeMillis();
		reportData.setTransaction_date_time(LocalDateTime.now().toString());
		reportData.setSoap_request(request);
		try {
			ResponseEntity<String> answer = restTemplate.exchange(url, HttpMethod.valueOf(method),
					new HttpEntity<String>(request, headers), String.class);
			// The raw body is stored before parsing, so the report keeps it even when parsing
			// fails. A parse failure then falls to the last catch and is reported as 503 with the
			// parser's message and no ResponseBody.
			reportData.setSoap_response(answer.getBody());
			result.put("ResponseBody", parser.parse(answer.getBody()));
			result.put("ResponseCode", answer.getStatusCode().value());
			result.put("ResponseMessage", "Success");
		} catch (HttpStatusCodeException e) {
			reportData.setSoap_response(e.getResponseBodyAsString());
			result.put("ResponseCode", e.getStatusCode().value());
			result.put("ResponseMessage", e.getMessage());
		} catch (Exception e) {
			logger.error("Host request to " + url + " failed: " + e.getMessage());
			result.put("ResponseCode", 503);
			result.put("ResponseMessage", "Host not reachable: " + e.getMessage());
		}
		// Runs on every path, so the elapsed time covers the exchange and any parsing.
		reportData.setReserve_1(String.valueOf(System.currentTimeMillis() - start));
		logger.info("Host " + url + " answered " + result.get("ResponseCode") + " in " + reportData.getReserve_1() + " ms");
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object fill(Object node, Map<String, Object> requestBody) {
		if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			for (Object key : object.keySet()) {
				// put only replaces the value of a key already present, so writing while iterating
				// keySet leaves the key set unchanged.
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

	/**
	 * A key missing from the request body, or mapped to null, is written back as its own name,
	 * while other values are escaped: >AMOUNT< with AMOUNT 1500 becomes >1500<. quoteReplacement
	 * stops $ and \ in values from being read as group references.
	 */
	private String fillTemplate(String template, Map<String, Object> requestBody) {
		Matcher matcher = PLACEHOLDER.matcher(template);
		StringBuilder filled = new StringBuilder();
		while (matcher.find()) {
			String key = matcher.group(1);
			String value = requestBody.containsKey(key) && requestBody.get(key) != null
					? escape(String.valueOf(requestBody.get(key))) : key;
			matcher.appendReplacement(filled, Matcher.quoteReplacement(">" + value + "<"));
		}
		matcher.appendTail(filled);
		return filled.toString();
	}

	private String escape(String value) {
		// & is replaced first, so the & of the entities added after it is not escaped again.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Entries are split on | and then on the first colon only, so a value may itself contain
	 * colons, as in SOAPAction: urn:x. Entries without a colon are skipped, and a repeated name is
	 * added again, not replaced.
	 */
	private HttpHeaders toHeaders(String headers) {
		HttpHeaders httpHeaders = new HttpHeaders();
		if (headers != null && !headers.isEmpty()) {
			for (String header : headers.split("\\|")) {
				String[] pair = header.split(":", 2);
				if (pair.length == 2) {
					httpHeaders.add(pair[0].trim(), pair[1].trim());
				}
			}
		}
		return httpHeaders;
	}

	private JSONObject mapResponse(String xml, String responseTemplate) throws Exception {
		// The default factory is not namespace-aware, so tag names include any prefix, and the
		// template must use the same prefixes as the answer.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Element answer = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Element template = factory.newDocumentBuilder()
				.parse(new ByteArrayInputStream(responseTemplate.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		// Root elements are not compared; matching starts from the children of both roots.
		return mapElement(template, answer);
	}

	@SuppressWarnings("unchecked")
	private JSONObject mapElement(Element template, Element answer) {
		JSONObject mapped = new JSONObject();
		for (Element field : children(template, null)) {
			String name = field.getTagName();
			List<Element> found = children(answer, name);
			if ("true".equals(field.getAttribute("list"))) {
				JSONArray list = new JSONArray();
				for (Element item : found) {
					list.add(children(field, null).isEmpty() ? item.getTextContent().trim() : mapElement(field, item));
				}
				mapped.put(name, list);
			} else if (!found.isEmpty()) {
				mapped.put(name, children(field, null).isEmpty() ? found.get(0).getTextContent().trim()
						: mapElement(field, found.get(0)));
			}
		}
		return mapped;
	}

	/**
	 * A null name returns every child element. Text and comment nodes are skipped, and
	 * grandchildren are not searched.
	 */
	private List<Element> children(Element parent, String name) {
		List<Element> elements = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (name == null || name.equals(((Element) node).getTagName()))) {
				elements.add((Element) node);
			}
		}
		return elements;
	}
}
