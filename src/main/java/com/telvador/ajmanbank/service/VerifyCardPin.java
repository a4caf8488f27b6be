/*
 * Verifies a card PIN against the host and logs the reply to transaction history. S_PIN is
 * encrypted against the card number when present. The call is built from the host request and
 * response bodies for id RS0011, with an environment-supplied URL and headers. Unlike setting a
 * PIN, no field is checked before the call, so a request without S_PIN goes to the host as it is.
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
public class VerifyCardPin {


	@Autowired
	private HostFilesLoader hostFilesLoader;
	@Autowired
	private HostCall hostCall;
	@Autowired
	private EncryptPin encryptPin;
	@Autowired
	private Commonutil commonutil;

	String cardNumber = null;

	@SuppressWarnings("unchecked")
	public JSONObject validateCcDcPin(Map<String, Object> requestBody, Logger logger) throws Exception {

		ReportData objReportData = new ReportData();

		String url = System.getenv("HOST_URL_PIN_VERIFY");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0011");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0011");
		String headers = System.getenv("HOST_REQ_HEADERS_PIN_VERIFY");
		logger.info("HOST_URL_PIN_VERIFY :" + url + "\n HOST_REQ_HEADERS_PIN_VERIFY : " + headers + "\n HOST_XMREQ_PIN_VERIFY : " + xmlReq + "\n HOST_XMLRES_PIN_VERIFY :" + res);
		String ReqcardPin = (String) requestBody.get("S_PIN");
		String cardNumber = (String) requestBody.get("S_CARD_NUMBER");
		if (ReqcardPin != null && !ReqcardPin.isEmpty()) {
			logger.info("Card pin Available");

			String encryptCardPin = encryptPin.EncryptCardPin(ReqcardPin, cardNumber, logger);
			// When encryption yields null, the unencrypted PIN is removed from the map rather than
			// sent, so the host request is built without S_PIN.
			if (encryptCardPin != null) {
				requestBody.put("S_PIN", encryptCardPin);
			} else {
				requestBody.remove("S_PIN");
			}
		}
		
		
		// The same ReportData goes to the host call and then to updateReport, which adds the
		// remaining fields.
		JSONObject hostPinJson = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,
				objReportData);

		updateReport(requestBody, hostPinJson, "EAI_PIN_VERIFICATION", logger, objReportData);
		logger.info("Verify Card pin host reached");
		return hostPinJson;
	}

	@SuppressWarnings("unused")
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName, Logger logger,
			ReportData objReportData) {
		logger.info("update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		String retunCode = "";
		// Reporting happens only when the reply has a ResponseBody key. A HOST_RETURN_CODE of 0000
		// marks Success, and anything else, including a missing code, marks Failure. A null
		// ResponseBody switches the description to the top-level ResponseMessage.
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			logger.info("update Response body");
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Validate Card Pin");
			objReportData.setStatus_in((retunCode != null && "0000".equalsIgnoreCase(retunCode)) ? "Success" : "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(
					(getresponsebody != null) ? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
							: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setTransaction_type("NonFinancial");
			// The card number from the request is passed through MaskDataBetweenRange with bounds
			// 4 and 11 before it is stored as the from account.
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CARD_NUMBER"), 4, 11));
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}

	}
	
}
