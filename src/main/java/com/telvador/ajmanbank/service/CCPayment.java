/*
 * Makes a card payment through the host using the RS0021 templates, then records it in the user
 * repository and in transaction history. getCCPayment requires HTTP 200 and HOST_RETURN_CODE
 * "0000" before it adds account id, amount and service name to the caller's request map for
 * updatePaymentTransactionDetails. Unlike the bill payment flow, it calls updateReport after the
 * database step and returns only the host ResponseBody object, not the whole response.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.commonutil.HostFilesLoader;
import com.telvador.ajmanbank.host.HostCall;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CCPayment {

	@Autowired
	private HostCall hostCall;

	@Autowired
	private Commonutil commonutil;

	@Autowired
	private HostFilesLoader hostFilesLoader;

	@Autowired
	private UserRepository userRepository;

	public JSONObject getCCPayment(Map<String, Object> requestBody, Logger logger) throws Exception {

		logger.info("Card Payments or Charity Payments CC_PAYMENT REQUEST");
		ReportData objReportData = new ReportData();
		JSONObject response = null;

		String url = System.getenv("HOST_URL_CC_PAYMENT_REQ");


		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0021");

		String res = hostFilesLoader.getResponseBodyByHostId("RS0021");

		String headers = System.getenv("HOST_REQ_HEADERS_CC_PAYMENT_REQ");

		logger.info("HOST_URL_CC_PAYMENT = " + url + " HOST_XMLHEADER_CC_PAYMENT = " + headers
				+ " HOST_XMLREQ_CC_PAYMENT = " + xmlReq + " HOST_XMLRES_CC_PAYMENT = " + res);
		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);

		// Stays an empty object when the HTTP code is not 200, so that case returns {} rather than
		// the host's error details.
		JSONObject ccpaymentGenesys = new JSONObject();
		// The value is unboxed directly, so this path relies on HostCall returning a response that
		// holds an integer ResponseCode.
		int responsecodeCC = (int) response.get("ResponseCode");
		logger.info("CC payment Response Code : " + responsecodeCC);
		if (200 == responsecodeCC) {
			ccpaymentGenesys = (JSONObject) response.get("ResponseBody");
			String hostCode = (String) ccpaymentGenesys.get("HOST_RETURN_CODE");
			if (hostCode != null && hostCode.equalsIgnoreCase("0000")) {
				requestBody.put("accound_id", (String) requestBody.get("S_CID"));
				// The amount is parsed as a decimal and then truncated toward zero: "150.75"
				// becomes 150, so the repository receives whole units only.
				double amtDouble = Double.parseDouble((String) requestBody.get("S_AMOUNT"));
				int amtInt = (int) amtDouble;
				requestBody.put("transferamount", amtInt);
				requestBody.put("paymentservicename", "CREDIT_CARD_BILL_PAYMENT");

				JSONObject updatePaymentTransactionDetails = userRepository
						.updatePaymentTransactionDetails(requestBody);
				String errorCode = (String) updatePaymentTransactionDetails.get("error_code");
				String status = (String) updatePaymentTransactionDetails.get("status");

				if (errorCode != null && errorCode.equalsIgnoreCase("0") && status != null
						&& status.equalsIgnoreCase("Success")) {
					// ccpaymentGenesys is the same object held under ResponseBody, so DB_STATUS
					// also appears in the response that updateReport reads. It holds "Success"
					// when error_code is "0", otherwise the whole repository result.
					ccpaymentGenesys.put("DB_STATUS", status);
				} else {
					ccpaymentGenesys.put("DB_STATUS", updatePaymentTransactionDetails);
				}
			}
		}
		updateReport(requestBody, response, "CC_PAYMENT", logger, objReportData);

		return ccpaymentGenesys;
	}

	/**
	 * Writes a financial "CC payment" row only when the host response has a ResponseBody key;
	 * status is Success only for HOST_RETURN_CODE "0000".
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName, Logger logger, ReportData objReportData) {

		JSONObject getresponsebody = null;
		String retunCode = "";
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {

			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("CC payment");
			objReportData.setStatus_in((retunCode != null && "0000".equalsIgnoreCase(retunCode))
					? "Success" : "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			// The card number is masked with bounds 4 and 11, the debit account S_ACCOUNT_NUMBER
			// with bounds 3 and 9, and S_CID with bounds 1 and 3.
			objReportData.setTo_credit_card_number(commonutil.MaskDataBetweenRange(
					(String) requestBody.get("S_CARD_NUMBER"), 4, 11));
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange(
					(String) requestBody.get("S_ACCOUNT_NUMBER"), 3, 9));
			objReportData.setTransaction_type("Financial");
			objReportData.setAmount((String) requestBody.get("S_AMOUNT"));
			objReportData.setCustomer_id(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CID"), 1, 3));
			objReportData.setSource_currency(serviceName);
			// Source and destination currency both end up as the request's S_CURR.
			objReportData.setSource_currency((String) requestBody.get("S_CURR"));
			objReportData.setDestination_currency((String) requestBody.get("S_CURR"));
			
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}
}
