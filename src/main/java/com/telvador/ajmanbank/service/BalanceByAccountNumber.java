/*
 * Looks up an account balance on the host and attaches a spoken-amount prompt to the reply.
 * getBalanceByAccountNumber sends the request through HostCall and, when the call returns 200,
 * converts BALANCE to currency audio. It adds the result to the reply as BalanceAudio, then
 * records the call through updateReport with the same ReportData that the host call received.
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
public class BalanceByAccountNumber {
	@Autowired
	private HostFilesLoader hostFilesLoader;
	
	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private Commonutil commonutil;
		
	public JSONObject getBalanceByAccountNumber(Map<String, Object> requestBody, Logger logger) throws Exception {

		// NA remains when the call is not 200 or when BALANCE is missing or empty.
		String balAudio = "NA";
		ReportData objReportData = new ReportData();// to maintain the report of the corresponding API

		// The endpoint and headers come from the environment, and the templates are loaded for
		// host id RS0025.
		String url = System.getenv("HOST_URL_ACCOUNTLIST");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0025");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0025");
		String headers = System.getenv("HOST_REQ_HEADERS_ACCOUNT_LIST");

		logger.info("HOST_URL_BAL_BY_ACCNUMBER = " + url + " HOST_XMLHEADER_BAL_BY_ACCNUMBER = " + headers
				+ " HOST_XMLREQ_BAL_BY_ACCNUMBER = " + xmlReq + " HOST_XMLRES_BAL_BY_ACCNUMBER = " + res);

		JSONObject balanceResponse = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,objReportData);

		if(balanceResponse!=null && balanceResponse.get("ResponseCode") != null && 200 == (int) balanceResponse.get("ResponseCode")) {
			
			JSONObject respBody = (JSONObject) balanceResponse.get("ResponseBody");
			String balance = (String) respBody.get("BALANCE");
			if (balance != null && !balance.isEmpty()) {	
				// Currency and language come from the request, not from the host reply.
				balAudio = commonutil.getCurrencyAudios((String) requestBody.get("Currency"),
						balance, (String) requestBody.get("Lang"), logger);
			}
		}
		
		// The host reply itself is returned, with BalanceAudio added to it.
		balanceResponse.put("BalanceAudio", balAudio);
		updateReport(requestBody, balanceResponse, "EAI_BALANCE_ENQUIRY", logger, objReportData);
		return balanceResponse;
	}
	
/**
 * Records a history entry only when the reply has a ResponseBody key. Success requires return code
 * 0000, in any case. The description falls back to ResponseMessage when the body is null, and the
 * currency is taken from the request.
 */
public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
			Logger logger, ReportData objReportData) {
		JSONObject getresponsebody = null;
		String retunCode = "";
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");

			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}

			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Account Balance");
			objReportData.setStatus_in(
					(((retunCode != null) && ("0000").equalsIgnoreCase(retunCode)) ? "Success"
							: "Failure"));
			objReportData.setError_code(retunCode);

			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setLanguage_((String) requestBody.get("Lang"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setSource_currency((String) requestBody.get("Currency"));
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange((String) requestBody.get("S_ACCOUNT_NUMBER"), 3, 9));
			objReportData.setTransaction_type("NonFinancial");

			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}
	
}
