/*
 * Sends a cheque book request to the host and records the outcome in the transaction report.
 * executeChequeBookReq loads the request and response templates for host id RS0010 and reads the
 * URL and headers from the environment. It calls HostCall with a new ReportData, then passes that
 * same ReportData to updateReport. updateReport fills in the outcome and posts it through
 * Commonutil.updateTransactionHistory.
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
public class ChequeBookRequest {

	
	@Autowired
	private Commonutil commonutil;

	
	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private HostFilesLoader hostFilesLoader;
	
	
	
	public JSONObject executeChequeBookReq(Map<String, Object> requestbody, Logger logger) throws Exception {
		logger.info("Cheque Book Request Service Class");
		
		// The same ReportData goes to the host call and to updateReport, so the report is built on
		// the object the host call was given.
		ReportData objReportData = new ReportData();
		JSONObject response = null ;
		String url = System.getenv("HOST_URL_CHEQUEBOOK_REQUEST");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0010");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0010");
		String headers = System.getenv("HOST_REQ_HEADERS_CHEQUEBOOK_REQ");
		logger.info("HOST_URL_CHEQUEBOOK = " + url + " HOST_XMLHEADER_CHEQUEBOOK = " + headers + " HOST_XMLREQ_CHEQUEBOOK = "
				+ xmlReq + " HOST_XMLRES_CHEQUEBOOK = " + res);
		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestbody, logger, objReportData);			
		// The report step runs after the host call, and the host response is returned unchanged.
		updateReport(requestbody, response,"EAI_CHEQUE_BOOK_REQ", logger,objReportData);
		return response;
	}

	/**
	 * Nothing is written when responseBody is null or has no ResponseBody key.
	 */
	public void updateReport(Map<String, Object> requestbody, JSONObject responseBody, String serviceName, Logger logger, ReportData objReportData) {

		logger.info("update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		
		String retunCode ="";
		if(responseBody != null && responseBody.containsKey("ResponseBody")) {		
			String acctNumber = (String) requestbody.get("S_TRANSACTIONID");
			// Removes the "CURR." prefix, so "CURR.1234567890" becomes "1234567890" before it is
			// masked over the 3 to 9 range.
			if(acctNumber!=null) 
				acctNumber =acctNumber.replace("CURR.", "");
			logger.info("update report Response body");
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");			
			if(getresponsebody != null)
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
		
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Cheque Books");
			// Success needs a HOST_RETURN_CODE of exactly "0000", compared ignoring case; "0001"
			// or an empty code gives Failure.
			objReportData.setStatus_in((retunCode != null && "0000".equalsIgnoreCase(retunCode)) ? "Success": "Failure");
			objReportData.setError_code(retunCode);	
			// Uses the host description when a ResponseBody object exists, otherwise the top-level
			// ResponseMessage.
			objReportData.setError_description( (getresponsebody!=null) ? (String)getresponsebody.get("HOST_RETURN_DESCRIPTION") :(String)responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestbody.get("sessionId"));
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange(acctNumber, 3, 9));	
			objReportData.setTransaction_type("NonFinancial");

			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}
	
}
