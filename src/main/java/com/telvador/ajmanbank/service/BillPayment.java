/*
 * Pays a utility bill through the host and, when the payment is approved, records it in the user
 * repository. getBillPayment sends the RS0020 template to the endpoint and headers named by
 * environment variables, then calls updateReport straight away, so a financial history record is
 * attempted whether or not the payment succeeded. Only after HTTP 200 and HOST_RETURN_CODE "0000"
 * does it add payment fields to the caller's request map and pass that map to
 * updatePaymentTransactionDetails. The repository outcome is attached to the host response as
 * DB_STATUS, and that response is returned.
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
public class BillPayment {

	@Autowired
	private Commonutil commonutil;

	@Autowired
	private HostCall hostCall;

	@Autowired
	private HostFilesLoader hostFilesLoader;

	@Autowired
	private UserRepository userRepository;

	public JSONObject getBillPayment(Map<String, Object> requestBody, Logger logger) throws Exception {
		ReportData objReportData = new ReportData();
		JSONObject response = null;


		String url = System.getenv("HOST_URL_BILL_PAYMENT_REQ");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0020");

		String res = hostFilesLoader.getResponseBodyByHostId("RS0020");

		String headers = System.getenv("HOST_REQ_HEADERS_BILL_PAYMENT_REQ");

		logger.info("HOST_URL_BILL_PAYMENT = " + url + " HOST_XMLHEADER_BILL_PAYMENT = " + headers
				+ " HOST_XMLREQ_BILL_PAYMENT = " + xmlReq + " HOST_XMLRES_BILL_PAYMENT = " + res);

		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);
		updateReport(requestBody, response, "EAI_BILL_PAYMENT", logger, objReportData);

		JSONObject billPaymentGenesys = new JSONObject();
		// A null host response maps to code 0, so the log line still runs, the 200 branch is
		// skipped and the method returns null.
		int responseCode = response != null ? (int) response.get("ResponseCode") : 0;
		logger.info("Billpayment response code  : " + responseCode);
		if (response != null && 200 == responseCode) {
			
			billPaymentGenesys = (JSONObject) response.get("ResponseBody");
			String hostCode = (String) billPaymentGenesys.get("HOST_RETURN_CODE");
			if(hostCode != null &&
					hostCode.equalsIgnoreCase("0000")) {
				// These puts change the caller's own request map, so the added keys are still
				// there after return; Optional1 serves as the account id.
				requestBody.put("accound_id", (String)requestBody.get("Optional1"));
				// S_AMOUNT must be whole-number text: "150" gives 150, while "150.50" makes
				// Integer.parseInt throw NumberFormatException out of this method.
				requestBody.put("transferamount",Integer.parseInt(( String)requestBody.get("S_AMOUNT")));
				logger.info("Bill payment company name :" + (String)requestBody.get("S_COMPANYNAME") + " Bill payment service name :" + (String)requestBody.get("S_SERVICE_NAME") + " CONSUMER NUMBER :" + (String)requestBody.get("S_CONSUMER_NUMBER") );
				// Optional2 "WATER" gives "UTILITY_BILL_PAYMENT_WATER"; the same Optional2 labels
				// the report's service name.
				requestBody.put("paymentservicename", "UTILITY_BILL_PAYMENT_" + (String)requestBody.get("Optional2") );
				JSONObject updatePaymentTransactionDetails = userRepository.updatePaymentTransactionDetails(requestBody);
				String errorCode =  (String) updatePaymentTransactionDetails.get("error_code");
				String status =  (String) updatePaymentTransactionDetails.get("status");
				
				// DB_STATUS holds just "Success" when error_code is "0" and status is Success; any
				// other outcome stores the whole repository result object so its fields can be
				// inspected.
				if(errorCode != null && errorCode.equalsIgnoreCase("0") &&
						status != null && status.equalsIgnoreCase("Success")) {
					response.put("DB_STATUS", status);
				}else
				{
					response.put("DB_STATUS", updatePaymentTransactionDetails);
				}
				
				 
			}
		}

		return response;
	}

	/**
	 * Records a financial row only when the host response has a ResponseBody key; the status, code
	 * and description follow the same rules as the inquiry report, with a null ResponseBody
	 * falling back to ResponseMessage.
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
			Logger logger, ReportData objReportData) {
		
		JSONObject getresponsebody = null;
		String retunCode = "";
		String paymentType=(String)requestBody.get("S_BANKTYPE");
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {

			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Utility Bill Payment" + " (" + (String) requestBody.get("Optional2") + ")");
			objReportData.setStatus_in(
					(retunCode != null && "0000".equalsIgnoreCase(retunCode)) ? "Success"
							: "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id( (String) requestBody.get("sessionId"));
			// When S_BANKTYPE is "CARD" the debit number is masked with bounds 4 and 11; any other
			// or missing type uses bounds 3 and 9.
			objReportData.setFrom_account(paymentType != null && "CARD".equalsIgnoreCase(paymentType) ? commonutil.MaskDataBetweenRange((String) requestBody.get("S_DR_ACCOUNT_NUMBER"),4,11) : commonutil.MaskDataBetweenRange((String) requestBody.get("S_DR_ACCOUNT_NUMBER"),3,9));
			objReportData.setTo_consumer_number((String) requestBody.get("S_CONSUMER_NUMBER"));
			objReportData.setAmount((String) requestBody.get("S_AMOUNT"));
			objReportData.setTransaction_type("Financial");
			// Optional1 is the customer id here, masked with bounds 1 and 3; the source currency
			// is always AED.
			objReportData.setCustomer_id(commonutil.MaskDataBetweenRange((String) requestBody.get("Optional1"),1,3));
			objReportData.setSource_currency("AED");

			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);

		}
	}

}
