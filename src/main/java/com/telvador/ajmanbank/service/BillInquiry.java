/*
 * Looks up the amount due on a utility bill through an HTTP host call and turns it, along with
 * caller-supplied minimum, maximum and multiple limits, into AED currency audio prompts.
 * getBillInquiry loads the RS0019 request and response templates, reads the endpoint and headers
 * from environment variables, and hands them with the request map to HostCall. When a response
 * comes back, updateReport writes a non-financial transaction-history record before the due amount
 * is read. The prompt and due-amount fields are then added to that same response object, which is
 * returned.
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
public class BillInquiry {

	@Autowired
	private Commonutil commonutil;

	@Autowired
	private HostCall hostCall;

	@Autowired
	private HostFilesLoader hostFilesLoader;

	public JSONObject getBillInquiry(Map<String, Object> requestBody, Logger logger) throws Exception {

		JSONObject response = new JSONObject();
		ReportData objReportData = new ReportData();
		String S_MIN_LIMIT = (String) requestBody.get("S_MIN_LIMIT");
		String S_MAX_LIMIT = (String) requestBody.get("S_MAX_LIMIT");
		String S_MULTIPLE_LIMIT = (String) requestBody.get("S_MULTIPLE_LIMIT");
		String lang = (String) requestBody.get("R_LANG");
		String dueAmountAudio = "";
		// Stays "NA", with empty audio, unless the host reply passes every success check below, so
		// "NA" marks that no due amount was read.
		String dueAmount = "NA";
		String url = System.getenv("HOST_URL_BILL_INQUIRY_REQ");

		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0019");

		String res = hostFilesLoader.getResponseBodyByHostId("RS0019");
		String headers = System.getenv("HOST_REQ_HEADERS_BILL_INQUIRY_REQ");
		logger.info("HOST_URL_BILL_INQUIRY = " + url + " HOST_XMLHEADER_BILL_INQUIRY = " + headers
				+ " HOST_XMLREQ_BILL_INQUIRY = " + xmlReq + " HOST_XMLRES_BILL_INQUIRY = " + res);
		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);
		if (response != null) {
			updateReport(requestBody, response, "EAI_BILL_INQUIRY", logger, objReportData);
			// Success here is judged on the top-level ResponseCode and HostReturnCode set by
			// HostCall, while updateReport judges on HOST_RETURN_CODE inside ResponseBody, so the
			// two checks read different fields.
			int respCode = (int) response.get("ResponseCode");
			String hostErrorCode = (String) response.get("HostReturnCode");
			if (200 == respCode && hostErrorCode != null && "0000".equalsIgnoreCase(hostErrorCode)
					&& response.containsKey("ResponseBody")) {
				JSONObject respBody = (JSONObject) response.get("ResponseBody");
				dueAmount = (String) respBody.get("AMOUNT_DUE");
				// A missing AMOUNT_DUE leaves DueAmount null in the output rather than "NA", and
				// no audio is built.
				dueAmountAudio = dueAmount != null
						? commonutil.getCurrencyAudios("AED", dueAmount, lang, logger)
						: "";
			}
		}
		// A limit absent from the request yields an empty prompt rather than an error; each
		// present limit is voiced in AED using the caller's R_LANG.
		String S_MIN_LIMIT_PROMPT = S_MIN_LIMIT != null
				? commonutil.getCurrencyAudios("AED", S_MIN_LIMIT, lang, logger)
				: "";
		String S_MAX_LIMIT_PROMPT = S_MAX_LIMIT != null
				? commonutil.getCurrencyAudios("AED", S_MAX_LIMIT, lang, logger)
				: "";
		String S_MULTIPLE_LIMIT_PROMPT = S_MULTIPLE_LIMIT != null
				? commonutil.getCurrencyAudios("AED", S_MULTIPLE_LIMIT, lang, logger)
				: "";

		response.put("MINLIMITPROMPT", S_MIN_LIMIT_PROMPT);
		response.put("MAXLIMITPROMPT", S_MAX_LIMIT_PROMPT);
		response.put("MULTIPLELIMITPROMPT", S_MULTIPLE_LIMIT_PROMPT);
		response.put("DueAmountAudio", dueAmountAudio);
		response.put("DueAmount", dueAmount);
		return response;

	}

	/**
	 * Writes a record only when the host response has a ResponseBody key. Status is Success only
	 * for HOST_RETURN_CODE "0000", case-insensitive; an empty or null code gives Failure. If
	 * ResponseBody is null, the description falls back to the top-level ResponseMessage.
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
			Logger logger, ReportData objReportData) {

		String retunCode = "";
		JSONObject getresponsebody = null;

		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			objReportData.setServer_host_name(serviceName);
			// S_COMPANYNAME "Water" and S_SERVICE_NAME "Prepaid" give "Utility Bill
			// Inquiry(Water-Prepaid)"; a missing value appears as "null" through string
			// concatenation.
			objReportData.setService_name(
					"Utility Bill Inquiry" + "(" + (String) requestBody.get("S_COMPANYNAME") + "-" + (String)requestBody.get("S_SERVICE_NAME") + ")");
			objReportData.setStatus_in(
					(retunCode != null && "0000".equalsIgnoreCase(retunCode)) ? "Success"
							: "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setTo_consumer_number((String) requestBody.get("S_CONSUMER_NUMBER"));
			objReportData.setTransaction_type("NonFinancial");
			// The returned status string is only logged, so a failed history update does not
			// change the inquiry result.
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}

	}

}
