/*
 * Sends one SMS by posting a request template held in the RS0016 environment variable to the URL
 * in HOST_URL_SEND_SMS through the host caller, then records the outcome as a report row. Each
 * send creates its own report object. That object goes first to the host call and then to
 * updateReport, which fills the remaining fields and passes the report's JSON to the transaction
 * history update. The report is written only when the host result has a ResponseBody key.
 */
package com.telvador.ajmanbank.service;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;
import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.host.HostCall;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SMSApi {
	@Autowired
	private HostCall hostCall; //hostCall & commonutil autowired for host calls and report updates
	@Autowired
	private Commonutil commonutil;

	/**********************************************************************************************************************
	 * * smshost - This service is used to send an SMS through the host
	 * * @param request
	 * * @param logger
	 * * @return JSONObject (Response)
	 * * @throws Exception
	 **********************************************************************************************************************/
	public JSONObject smshost(Map<String, Object> request, Logger logger) throws Exception {
		
		logger.info("smshost invoked");
		ReportData objReportData = new ReportData();// report creation
		JSONObject finalJson = null;
		String url = System.getenv("HOST_URL_SEND_SMS"); //getting SMS url from environment
		String requestBodyByHostId = System.getenv("RS0016"); //getting sms request template from environment
		logger.info("HOST_URL_SEND_SMS :" + url + "\n HOST_JSONREQ_ACCOUNT_TRANSFER :" + requestBodyByHostId);
		// The host call gets the same report object that updateReport fills afterwards.
		finalJson = this.hostCall.executeHostRequest(url, requestBodyByHostId, "POST", request, logger, objReportData);
		// Reporting runs on every send; with a null result updateReport writes nothing.
		updateReport(request, finalJson, "SMS_OTP", logger, objReportData);
		return finalJson;
	}

	/**********************************************************************************************************************
	 * * updateReport - This method is used to integrate the OTP reportings
	 * * @param requestBody
	 * * @param responseBody
	 * * @param serviceName
	 * * @param logger
	 * * @param objReportData
	 * * @return void
	 **********************************************************************************************************************/
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName, Logger logger, ReportData objReportData) {
		
		logger.info("Update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		// A response without a ResponseBody key produces no report at all.
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Send Sms");
			// This first error code is replaced by the host return code whenever a body is
			// present.
			objReportData.setError_code(String.valueOf((int) responseBody.get("ResponseCode")));
			// DEFAULT_PATH_LEAF_TO_NULL makes a missing final field read as null instead of
			// throwing, so an absent ReturnCode or ReturnDesc becomes null.
			Configuration conf = Configuration.defaultConfiguration()
					.addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
			if (getresponsebody != null) {
				ReadContext ctx = JsonPath.using(conf).parse(getresponsebody);
				String returnCode = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnCode");
				String returnDesc = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnDesc");
				// Only return code "0000", compared case-insensitively, counts as Success; for
				// example "0001" or null is Failure.
				objReportData.setStatus_in(
						(returnCode != null && "0000".equalsIgnoreCase(returnCode)) ? "Success" : "Failure");
				objReportData.setError_code(returnCode);
				objReportData.setError_description((getresponsebody != null) ? returnDesc
						: (String) responseBody.get("ResponseMessage"));
			} else {
				// If the key is present but its value is null, the top-level ResponseMessage
				// becomes the description and no status is set.
				objReportData.setError_description((String) responseBody.get("ResponseMessage"));
			}
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setLanguage_((String) requestBody.get("S_LanguageId"));
			objReportData.setCalling_number((String) requestBody.get("S_MobileNo"));
			objReportData.setTransaction_type("NonFinancial");
			// The returned status string is only logged and does not change the result of smshost.
			String updateReports = this.commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}

}
