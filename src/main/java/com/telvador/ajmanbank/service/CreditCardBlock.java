/*
 * Sends a credit card block request to the host and logs the outcome to the transaction report.
 * CreditCardBlockService loads the RS0018 request and response templates and reads the URL and
 * headers from the environment. It calls HostCall with a new ReportData and then hands that object
 * to updateReport. updateReport fills in the status, code and description and posts the report
 * through Commonutil.updateTransactionHistory.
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
public class CreditCardBlock {

	
	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private HostFilesLoader hostFilesLoader;
	
	@Autowired
	private Commonutil commonutil;
	
		
	public JSONObject CreditCardBlockService(Map<String, Object> requestbody, Logger logger) throws Exception {
		logger.info("Credit card block service class reached");
		JSONObject response = null ;
		ReportData objReportData = new ReportData();
		String url = System.getenv("HOST_URL_CREDIT_CARD_BLOCK");
		String headers = System.getenv("HOST_REQ_HEADERS_CARD_BLOCK");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0018");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0018");
		logger.info("HOST_URL_CREDIT_CARD_BLOCK = " + url + " HOST_XMLHEADER_CREDIT_CARD_BLOCK = " + headers
				+ " HOST_XMLREQ_CREDIT_CARD_BLOCK = " + xmlReq + " HOST_XMLRES_CREDIT_CARD_BLOCK = " + res);
		
		// The host call and updateReport share objReportData, so reporting must come after the
		// call.
		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestbody, logger, objReportData);
		updateReport(requestbody, response, "EAI_CC_BLOCK", logger,objReportData);
		
		
		
		return response ;
	}
	
	
	/**
	 * The report is written only when responseBody is non-null and contains a ResponseBody key.
	 */
	public void updateReport(Map<String, Object> requestbody, JSONObject responseBody, String serviceName, Logger logger, ReportData objReportData) throws Exception {

		logger.info("update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		if(responseBody != null && responseBody.containsKey("ResponseBody")) {
			
			logger.info("update report Response body");
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("BLOCK CARD");
			// Success only when HOST_RETURN_CODE is "0000"; a null ResponseBody object counts as
			// Failure.
			objReportData.setStatus_in((getresponsebody != null && "0000".equalsIgnoreCase((String) getresponsebody.get("HOST_RETURN_CODE"))) ? "Success" : "Failure");
			// The error code comes from the top-level ResponseCode, for example 200 becomes "200",
			// not from the host return code.
			objReportData.setError_code(String.valueOf((int) responseBody.get("ResponseCode")));
			// Joins the host code and description with a dash, such as "0000-" followed by the
			// description, and falls back to ResponseMessage when there is no ResponseBody object.
			objReportData.setError_description((getresponsebody!=null) ? (String)getresponsebody.get("HOST_RETURN_CODE")+"-"+(String)getresponsebody.get("HOST_RETURN_DESCRIPTION") :(String)responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestbody.get("sessionId"));
			objReportData.setTransaction_type("NonFinancial");
			
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports status :" + updateReports);
		}
		
}

}
