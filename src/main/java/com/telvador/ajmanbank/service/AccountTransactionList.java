/*
 * Fetches a customer's recent account transactions from the host and turns them into
 * comma-separated voice prompt strings. getAccountTransDetails sends the request through HostCall,
 * passes the reply to parseTransactions to build numbered prompt groups, then passes the unparsed
 * reply to updateReport for the transaction history. The amount and currency fields carry values
 * from the parsing step into the report, so parsing must run before reporting.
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
import org.springframework.web.context.annotation.RequestScope;

/**
 * Request scope gives each HTTP request its own instance, so the amount and currency fields are
 * not shared between requests.
 */
@Service
@RequestScope
public class AccountTransactionList {
	
	@Autowired
	private Commonutil commonutil;
	
	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private HostFilesLoader hostFilesLoader;
	
	/**
	 * Set for each transaction while parsing; currency is later copied into the report as the
	 * source currency. Both are reset to empty at the start of each call.
	 */
	String amount = null;
	String currency = null;
	
	public JSONObject getAccountTransDetails(Map<String, Object> requestBody, Logger logger) throws Exception {
		ReportData objReportData = new ReportData();
		JSONObject response = null;
		JSONObject rawResponse = null;
		amount = "";
		currency = "";
		// The endpoint and headers come from the environment, and the request and response
		// templates are loaded for host id RS0009.
		String url = System.getenv("HOST_URL_ACCOUNT_TRANS");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0009");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0009");
		String headers = System.getenv("HOST_REQ_HEADERS_ACCOUNT_TRANS");
		logger.info("Account Transaction List Api URL : " + url);
		logger.info("Account Transaction List Api Header : " + headers);
		logger.info("Account Transaction List Api XML Request Before Replace : " + xmlReq);
		logger.info("Account Transaction List Api XML Response Before Replace : " + res);

		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);
		// Keep the host reply, because parseTransactions returns a new object without the
		// ResponseBody that updateReport reads.
		rawResponse = response;
		response = parseTransactions(response, requestBody, logger);
		updateReport(requestBody, rawResponse, "EAI_MINI_STMT", logger, objReportData);
		return response;
	}

	/**
	 * Builds the keys initialPrompts_1, initialPrompts_2 and so on, each holding up to
	 * TRANSPLAYCOUNT transactions, plus Flag and moreOptionCount. Example with TRANSPLAYCOUNT 2,
	 * MaxTransaction 5 and three transactions: the second transaction completes initialPrompts_1,
	 * and the third is last in the list and goes alone into initialPrompts_2, so moreOptionCount
	 * is 2.
	 */
	private JSONObject parseTransactions(JSONObject response, 
			Map<String, Object> requestBody, Logger logger) throws Exception {

		String zeroErrorCode=System.getenv("ZeroTransErrorCode");
		logger.info("zeroErrorCode:"+zeroErrorCode);
		logger.info("Parse Transactions List - starts");
		JSONObject outputJsonObject = null;
		// MaxTransaction caps how many transactions are read, however long the host list is.
		String transactions =  (String) requestBody.get("MaxTransaction");
		int maxTransactions=Integer.parseInt(transactions);
		StringBuilder initialPrompts=null;
		int initialPromptCount=0;
		int count=0;
		int k=0;
		// Disabled remains when the call is not 200 or no transactions come back. Enabled means
		// code 0000 with a non-empty list. NA marks a host code equal to ZeroTransErrorCode.
		String flag="Disabled";
		outputJsonObject = new JSONObject();
		initialPrompts=new StringBuilder();
		String transPlayCount = System.getenv("TRANSPLAYCOUNT");
		int responseCode=(Integer) response.get("ResponseCode");
		logger.info("Account Transaction List ResponseCode : " + responseCode);
		if(200==responseCode) {
			JSONObject responseBody = (JSONObject) response.get("ResponseBody");
			JSONArray transactionList = (JSONArray) responseBody.get("TRANSACTION_LIST");
			String returnCode=(String) responseBody.get("HOST_RETURN_CODE");
			// Only host code 0000, in any case, counts as success; any other code builds no
			// prompts.
			if("0000".equalsIgnoreCase(returnCode)) {
				logger.info("Transaction Count :"+(transactionList!=null ? transactionList.size() : 0));
				String language= (String) requestBody.get("Lang");
				if(transactionList!=null&&transactionList.size()!= 0) {
					flag="Enabled";
					int i = 0;
					int iteration=0;
					// Each group starts with the ACCT_TRANS_PROMPTS header, and so does each new
					// group started after a flush below.
					initialPrompts.append(System.getenv("ACCT_TRANS_PROMPTS"));

					for (; i < transactionList.size()&&iteration<maxTransactions; i++) {
						iteration++;
						JSONObject transaction = (JSONObject) transactionList.get(i);
						String bookingDate = (String) transaction.get("TXN_DATE");
						String creditDebitIndicator = (String) transaction.get("CR_DR");
						amount =(String) transaction.get("TXN_AMOUNT");
						currency = (String) responseBody.get("AC_CCY");
						// Hyphens are removed before date conversion, and whitespace is then
						// stripped from the result so it fits into the comma-separated list.
						String date = bookingDate.replaceAll("-", "");
						String datePrompts=commonutil.getDatePrompts(date, language, logger);
						datePrompts=datePrompts.replaceAll("\\s","");
						// CR, in any case, picks the credit prompt; every other value picks the
						// debit prompt.
						creditDebitIndicator =  creditDebitIndicator.equalsIgnoreCase("CR") ? 
								System.getenv("ACCT_TRANS_CR_PROMPTS") : System.getenv("ACCT_TRANS_DR_PROMPTS");
						String amountPrompts=commonutil.getCurrencyAudios(currency, amount, language, logger);
						// A std_minus entry followed by a comma is dropped, so the amount is
						// spoken without a sign and the credit/debit prompt gives the direction.
						if(amountPrompts.contains("std_minus")) {
							amountPrompts=amountPrompts.replaceAll("std_minus,", "");
						} 
						k=k+1;
						// Hindi and the other languages get the same order: amount-of, amount,
						// was, credit/debit, on, date, with a comma after each.
						if(language!=null && "HIN".equalsIgnoreCase(language)) {
							initialPrompts.append(","+ System.getenv("ACCT_TRANS_AMOUNT_OF_PROMPTS")+","+amountPrompts+"," +
									System.getenv("ACCT_TRANS_WAS_PROMPTS") +","+creditDebitIndicator+"," +
									System.getenv("ACCT_TRANS_ON_PROMPTS") +","+datePrompts+",");
						}
						else { 
							initialPrompts.append(","+ System.getenv("ACCT_TRANS_AMOUNT_OF_PROMPTS")+","+amountPrompts+"," +
									System.getenv("ACCT_TRANS_WAS_PROMPTS") +","+creditDebitIndicator+"," +
									System.getenv("ACCT_TRANS_ON_PROMPTS") +","+datePrompts+",");
						}

						// When a group is full, its trailing comma is trimmed and it is stored
						// under the next number. k then restarts at 0 with a fresh header.
						if (k == Integer.parseInt(transPlayCount)) {
							String prompts=initialPrompts.toString().trim();
							if(prompts.endsWith(",")) {
								prompts=prompts.substring(0, prompts.length()-1) ;
							}
							outputJsonObject.put("initialPrompts_" + (count + 1), prompts);
							count=count+1;
							initialPromptCount=initialPromptCount+1;
							initialPrompts=new StringBuilder();
							initialPrompts.append(System.getenv("ACCT_TRANS_PROMPTS"));
							k=0;
						} else if ((i == transactionList.size()-1)||(iteration==maxTransactions)) {
							if(k>0) {
								String prompts=initialPrompts.toString().trim();
								if(prompts.endsWith(",")) {
									prompts=prompts.substring(0, prompts.length()-1) ;
								}
								outputJsonObject.put("initialPrompts_" + (count + 1), prompts);
								initialPromptCount=initialPromptCount+1;
							}
						}
					}
				}
			} else {
				if(zeroErrorCode!=null && returnCode!=null && zeroErrorCode.equalsIgnoreCase(returnCode)) {
					flag="NA";
				}
			}
		}
		outputJsonObject.put("Flag", flag);
		outputJsonObject.put("moreOptionCount", initialPromptCount);
		return outputJsonObject;
	}

	
	/**
	 * Writes a history record only when the host reply has a ResponseBody key; otherwise nothing
	 * is reported. Status is Success only for return code 0000, in any case.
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
			objReportData.setService_name("Account Transaction");
			objReportData.setStatus_in(
					(((retunCode != null) && ("0000").equalsIgnoreCase(retunCode)) ? "Success"
							: "Failure"));
			objReportData.setError_code(retunCode);
			// The description comes from the host body and falls back to the outer ResponseMessage
			// when the body is null.
			objReportData.setError_description(getresponsebody != null ? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION") : (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange((String) requestBody.get("S_ACCOUNT_NUMBER"), 3, 9));
			objReportData.setLanguage_((String) requestBody.get("Lang"));
			objReportData.setTransaction_type("NonFinancial");
			// currency is filled only if parseTransactions reached a transaction; otherwise it is
			// empty.
			objReportData.setSource_currency(currency);

			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}

}
