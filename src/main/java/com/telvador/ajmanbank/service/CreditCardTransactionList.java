/*
 * Fetches a card's transaction list from a host service and turns it into comma-separated audio
 * prompt strings. CreditCardTransDetails reads the URL and headers from the environment and the
 * request and response templates for one host id. It sends the call through HostCall, then passes
 * the raw response to updateReport to record the outcome, and only then to parseTransactions.
 * parseTransactions plays at most MaxTransaction entries, grouped TRANSPLAYCOUNT per numbered
 * initialPrompts_N key, and reports Flag and moreOptionCount.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.commonutil.HostFilesLoader;
import com.telvador.ajmanbank.host.HostCall;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CreditCardTransactionList {
	@Autowired
	private Commonutil commonutil;

	@Autowired
	private HostCall hostCall;

	@Autowired
	private HostFilesLoader hostFilesLoader;



	/**
	 * The ReportData created here is handed to the host call and then filled by updateReport.
	 * updateReport runs before parseTransactions replaces the response, so the report is built
	 * from the host's return fields, not from the prompt output.
	 */
	public JSONObject CreditCardTransDetails(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("Credit card Transaction Detail class reached");
		JSONObject response = null;
	    ReportData objReportData = new ReportData();
		String url = System.getenv("HOST_URL_CREDIT_CARD_TRANSACTION");
		String headers = System.getenv("HOST_REQ_HEADERS_CREDIT_CARD_TRANS");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0017");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0017");
		logger.info("HOST_URL_CREDIT_CARD_TRANSACTION = " + url + " HOST_XMLHEADER_CREDIT_CARD_TRANSACTION = "
				+ headers + " HOST_XMLREQ_CREDIT_CARD_TRANSACTION = " + xmlReq + " HOST_XMLRES_CREDIT_CARD_TRANSACTION = "
				+ res);
		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,objReportData);
        updateReport(requestBody, response,"EAI_CREDIT_CARD_TRANS", logger, objReportData);
		response = parseTransactions(response, requestBody, logger);
		return response;
	}

	/**
	 * Example: five transactions, MaxTransaction 4, TRANSPLAYCOUNT 3. Transactions 1 to 3 bring k
	 * to 3 and close initialPrompts_1. Transaction 4 sets k to 1 and reaches the maximum, so
	 * initialPrompts_2 is written and the loop stops. The result is moreOptionCount 2 with Flag
	 * Enabled.
	 */
	private JSONObject parseTransactions(JSONObject response, Map<String, Object> requestBody, Logger logger)
			throws Exception {
		logger.info("Parse Transactions - starts ");
		JSONObject outputJsonObject = null;
		String transactions = (String) requestBody.get("MaxTransaction");
		// MaxTransaction must be a numeric string; if it is missing or non-numeric, a
		// NumberFormatException is thrown before the response is read. A value of 0 plays nothing
		// but still gives Flag Enabled when the list is non-empty.
		int maxTransactions = Integer.parseInt(transactions);
		StringBuilder initialPrompts = null;
		int initialPromptCount = 0;
		int count = 0;
		int k = 0;
		String flag = "Disabled";
		outputJsonObject = new JSONObject();
		initialPrompts = new StringBuilder();
		String transPlayCount=System.getenv("TRANSPLAYCOUNT");
		
		// The response code is cast to int, so it must be held as an Integer. Any code other than
		// 200 leaves Flag Disabled and moreOptionCount 0.
		int responseCode = (int) response.get("ResponseCode");
		if (200 == responseCode) {
			JSONObject responseBody = (JSONObject) response.get("ResponseBody");
			JSONArray transactionList = (JSONArray) responseBody.get("TRANS_LIST");
			String language = (String) requestBody.get("R_LANG");
			// A null or empty TRANS_LIST also leaves Flag Disabled.
			if (transactionList != null && transactionList.size() != 0) {
				
				flag = "Enabled";
				int iteration = 0;
				initialPrompts.append(System.getenv("ACCT_TRANS_PROMPTS"));
				for (int i = 0; i < transactionList.size() && iteration < maxTransactions; i++) {
					iteration++;
					JSONObject transaction = (JSONObject) transactionList.get(i);
					String bookingDate = (String) transaction.get("TXN_DATE");
					String creditDebitIndicator = (String) transaction.get("TXN_TYPE");
					String amount = (String) transaction.get("TXN_AMT");
					String currency = (String) transaction.get("TXN_CUR");
					
					logger.info("TXN_DATE:" + bookingDate + " CR_DR:" + creditDebitIndicator + " amount:"
							+ commonutil.MaskDataAll(amount) + " currency:" + currency);
					// Hyphens are removed so a hyphenated TXN_DATE reaches getDatePrompts as
					// digits only.
					String formattedDate = bookingDate.replaceAll("-", "");
					String datePrompts = commonutil.getDatePrompts(formattedDate, language, logger);
					datePrompts = datePrompts.replaceAll("\\s", "");
					// Only "C", in any case, picks the credit prompt; every other type value picks
					// the debit prompt.
					creditDebitIndicator = (creditDebitIndicator.equalsIgnoreCase("C"))
							? System.getenv("ACCT_TRANS_CR_PROMPTS")
							: System.getenv("ACCT_TRANS_DR_PROMPTS");
					String amountPrompts=commonutil.getCurrencyAudios(currency, amount, language, logger);
					// k counts transactions in the current group, while iteration counts all
					// played transactions against maxTransactions.
					k++;
					if (language != null && "HIN".equalsIgnoreCase(language)) {
						initialPrompts.append("," + System.getenv("ACCT_TRANS_AMOUNT_OF_PROMPTS") + ","
								+ amountPrompts + "," + System.getenv("ACCT_TRANS_WAS_PROMPTS")
								+ "," + creditDebitIndicator + "," + System.getenv("ACCT_TRANS_ON_PROMPTS") + ","
								+ datePrompts + ",");
					} else {
						initialPrompts.append("," + System.getenv("ACCT_TRANS_AMOUNT_OF_PROMPTS") + ","
								+ amountPrompts + "," + System.getenv("ACCT_TRANS_WAS_PROMPTS")
								+ "," + creditDebitIndicator + "," + System.getenv("ACCT_TRANS_ON_PROMPTS") + ","
								+ datePrompts + ",");
					}
					// Close a prompt group once TRANSPLAYCOUNT transactions have been collected
					if (k == Integer.parseInt(transPlayCount)) {
						// Each append ends with a comma, so the last one is cut off before the
						// group is stored.
						String prompts = initialPrompts.toString().trim();
						if (prompts.endsWith(",")) {
						    prompts = prompts.substring(0, prompts.length() - 1);
						}
						// Keys are numbered from 1 upward in play order, one per group.
						outputJsonObject.put("initialPrompts_" + (count + 1), prompts);
						count++;
						initialPromptCount++;
						initialPrompts = new StringBuilder();
						initialPrompts.append(System.getenv("ACCT_TRANS_PROMPTS"));
						k = 0;
					} else if (i == transactionList.size() - 1 || iteration == maxTransactions) {
						if (k > 0) {
							String prompts = initialPrompts.toString().trim();
							if (prompts.endsWith(",")) {
							    prompts = prompts.substring(0, prompts.length() - 1);
							}
							outputJsonObject.put("initialPrompts_" + (count + 1), prompts);
							initialPromptCount++;
						}
					}
				}
			}
		}
		// Both keys are always set, even when no prompts were built.
		outputJsonObject.put("Flag", flag);
		outputJsonObject.put("moreOptionCount", initialPromptCount);
		return outputJsonObject;
	}
	
	/**
	 * The report is written only when the response carries a ResponseBody key; otherwise nothing
	 * is recorded.
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName, Logger logger,
		    ReportData objReportData) {
		  JSONObject getresponsebody = null;
		  String retunCode = "";
		  if (responseBody != null && responseBody.containsKey("ResponseBody")) {
		   getresponsebody = (JSONObject) responseBody.get("ResponseBody");
		   if (getresponsebody != null) {
		    retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
		   }
		   objReportData.setServer_host_name(serviceName);
		   objReportData.setService_name("Card Transaction");
		   objReportData
		     .setStatus_in(retunCode != null && "0000".equalsIgnoreCase(retunCode) ? "Success" : "Failure");
		   objReportData.setError_code(retunCode);
		   // The host's own description is used when a body object exists; if the body is null,
		   // the wrapper's ResponseMessage is used.
		   objReportData.setError_description(getresponsebody != null
		     ? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION") : (String) responseBody.get("ResponseMessage"));
		   objReportData.setConversation_id((String) requestBody.get("sessionId"));
		   // The card number is masked with the bounds 4 and 11 before it goes into the report.
		   objReportData.setFrom_account(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CARD_NUMBER"), 4, 11));
		   objReportData.setTransaction_type("NonFinancial");
		   objReportData.setSource_currency("AED");
		   // The report is serialised and posted, and the returned status is only logged, so a
		   // failed update does not affect the caller.
		   String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
		   logger.info("update reports  status :" + updateReports);
		  }
		 }
}
