/*
 * Blocks a card with a single host call that uses the RS0022 templates and the endpoint and
 * headers from environment variables, then records the attempt in transaction history. getCCBlock
 * returns the host response unchanged after updateReport has written a non-financial "Card
 * Blocking" record.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.commonutil.HostFilesLoader;
import com.telvador.ajmanbank.host.HostCall;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CCBlock {

	@Autowired
	private Commonutil commonutil;

	@Autowired
	private HostCall hostCall;

	@Autowired
	private HostFilesLoader hostFilesLoader;

	public JSONObject getCCBlock(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("Card Block Request");
		ReportData objReportData = new ReportData();
		JSONObject response = null;

		String url = System.getenv("HOST_URL_CC_BLOCK_REQ");

		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0022");

		String res = hostFilesLoader.getResponseBodyByHostId("RS0022");

		String headers = System.getenv("HOST_REQ_HEADERS_CC_BLOCK_REQ");
		logger.info("HOST_URL_CC_BLOCK = " + url + " HOST_XMLHEADER_CC_BLOCK = " + headers + " HOST_XMLREQ_CC_BLOCK = "
				+ xmlReq + " HOST_XMLRES_CC_BLOCK = " + res);
		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);

		// The report is attempted even for a failed or null response, because updateReport does
		// its own check and writes nothing when there is no ResponseBody key.
		updateReport(requestBody, response, "EAI_CC_BLOCK", logger, objReportData);

		return response;
	}

	/**
	 * Status is Success only for HOST_RETURN_CODE "0000"; a null ResponseBody leaves the code
	 * empty, which gives Failure, with the top-level ResponseMessage as the description.
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName, Logger logger, ReportData objReportData) {
		logger.info("update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		String retunCode = "";
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			logger.info("update report Response body");
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Card Blocking");
			objReportData.setStatus_in((retunCode != null && "0000".equalsIgnoreCase(retunCode))
					? "Success" : "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			// S_CARD_NO is masked with bounds 4 and 11 and stored in the from-account field; no
			// amount or currency is recorded for a block.
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange(
					(String) requestBody.get("S_CARD_NO"), 4, 11));
		
			objReportData.setTransaction_type("NonFinancial");
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}
}
