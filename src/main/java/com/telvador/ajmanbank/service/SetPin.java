/*
 * Sets a card PIN through a host call and writes the outcome to transaction history. The request
 * is checked, then the PIN is encrypted against the card number. The call is built from the host
 * request and response bodies loaded for id RS0013, with URL and headers taken from environment
 * variables. setCardPin creates a fresh ReportData for each call, hands it first to the host call
 * and then to updateReport, which fills the remaining report fields.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.commonutil.EncryptPin;
import com.telvador.ajmanbank.commonutil.HostFilesLoader;
import com.telvador.ajmanbank.host.HostCall;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SetPin {

	@Autowired
	private Commonutil commonutil;
	@Autowired
	private HostCall hostcall;
	@Autowired
	private HostFilesLoader hostFilesLoader;
	@Autowired
	private EncryptPin encryptPin;

	public JSONObject setCardPin(Map<String, Object> request, Logger logger) throws Exception {

		ReportData objReportData = new ReportData();
		JSONObject finalJson = null;
		String url = System.getenv("HOST_URL_SETPIN");
		String header = System.getenv("HOST_REQ_HEADERS_CARD_SETPIN");
		String requestBodyByHostId = hostFilesLoader.getRequestBodyByHostId("RS0013");
		String responseBodyByHostId = hostFilesLoader.getResponseBodyByHostId("RS0013");
		logger.info("HOST_URL_SETPIN :"+url+"\n HOST_REQ_HEADERS_SETPIN : "+header+"\n HOST_XMLREQ_SETPIN : "+requestBodyByHostId+"\n HOST_XMLRES_SETPIN :"+responseBodyByHostId);
		String pin = (String) request.get("S_PIN");
		String cardType = (String) request.get("S_CARD_TYPE");
		String cardNumber = (String) request.get("S_CARD_NUMBER");
		String cardReqType = (String) request.get("S_REQUEST_TYPE");
		finalJson = new JSONObject();

		// All four fields must be non-null and non-empty; otherwise the reply is only status
		// invalidRequestValue and no host call is made.
		if (!(pin != null && !pin.isEmpty() && cardType != null && !cardType.isEmpty() && cardNumber != null
				&& !cardNumber.isEmpty() && cardReqType != null && !cardReqType.isEmpty())){
			finalJson.put("status", "invalidRequestValue");
			return finalJson;
		}
		

		// The match is exact and case-sensitive: a 15-digit card number or a type of "debit" both
		// give NomatchRequestValue.
		if (cardNumber.length() != 16 || !(cardType.equals("DEBIT") || cardType.equals("CREDIT"))) {
			finalJson.put("status", "NomatchRequestValue");
			return finalJson;
		}
			String encryptCardPin = encryptPin.EncryptCardPin(pin, cardNumber, logger);
			logger.info("Encrypted Pin generated");
			// This overwrites S_PIN in the caller's map, so the host request is built from the
			// encrypted value and the caller also sees it afterwards.
			request.put("S_PIN", encryptCardPin);
			finalJson = hostcall.executeHostRequest(url, requestBodyByHostId, "POST", responseBodyByHostId, header,
					request, logger, objReportData);
			updateReport(request, finalJson, "EAI_CC_ACT_PIN", logger, objReportData);
			return finalJson;
		
	}

	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName, Logger logger,
			ReportData objReportData) {
		logger.info("Update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		String retunCode = "";
		// Nothing is recorded unless the reply has a ResponseBody key. Only a HOST_RETURN_CODE of
		// 0000 counts as Success, and a null ResponseBody makes the description fall back to the
		// top-level ResponseMessage.
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			logger.info("Update Response body");
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Card PIN change");
			objReportData.setStatus_in((retunCode != null && "0000".equalsIgnoreCase(retunCode)) ? "Success" : "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(
					(getresponsebody != null) ? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
							: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setTransaction_type("NonFinancial");
			// The card number is read back from the request map, which still holds it unencrypted
			// because only S_PIN was replaced.
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CARD_NUMBER"), 4, 11));
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}

	}

}
