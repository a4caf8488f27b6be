/*
 * Runs fund transfers against a host system and turns the host's JSON answers into prompt fields
 * for the caller. Each operation loads a request and response template by host id, sends it
 * through HostCall with a URL and headers from environment variables, then parses the result.
 * crsFundTransferReq branches on S_ACTION: VALIDATE goes to parseCrsFundTransferReqValidate, and
 * PROCESS goes to updateReport and then parseCrsFundTransferReqProcess. accountFundTransferReq
 * either only converts an amount or runs an account transfer and records it. Currency conversion
 * goes through getRxchangeRate and convertedAedAmount; the convertedAedAmount field carries the
 * AED figure from the parse step back to the calling method within the same request.
 */
package com.telvador.ajmanbank.service;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;
import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.commonutil.HostFilesLoader;
import com.telvador.ajmanbank.host.HostCall;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.annotation.RequestScope;

/**
 * Spring request scope gives each HTTP request its own instance, so the convertedAedAmount field
 * is not seen across requests.
 */
@Service
@RequestScope
public class FundTransferRequest {
	@Autowired
	private HostCall hostCall;

	@Autowired
	private HostFilesLoader hostFilesLoader;

	@Autowired
	private Commonutil commonutil;

	@Autowired
	private UserRepository userRepository;
	/**
	 * The AED amount worked out for the current request. It is reset to "NA" before each
	 * validation or conversion-only call, so the caller gets "NA" when no case below sets a value.
	 */
	private String convertedAedAmount; 
	

	/**
	 * Builds the spoken transfer-amount prompt, then calls the validate or process host depending
	 * on S_ACTION. A null or unknown action skips both branches and returns only the
	 * TransferAmtAudio entry.
	 */
	@SuppressWarnings({ "all", "null" })
	public JSONObject crsFundTransferReq(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("Fund Transfer Request Service Class");
		JSONObject response = null;
		JSONObject responseAfterParse = new JSONObject();
		String transfAmount = (String) requestBody.get("S_DEBIT_AMOUNT");
		String debitCurrency = (String) requestBody.get("S_DEBIT_CURRENCY");
		String creditCurrency = (String) requestBody.get("S_CREDIT_CURRENCY");
		String lang = (String) requestBody.get("R_LANG");
		// The prompt is computed before any branch so that every return path, including the
		// same-currency shortcut, carries it.
		String tranferamountAudio = commonutil.getCurrencyAudios(debitCurrency, transfAmount, lang, logger);
		responseAfterParse.put("TransferAmtAudio", tranferamountAudio);

 // Same debit and credit currency (case-insensitive, e.g. "usd" and "USD") needs no rate work, so
 // no host call is made.
 if (creditCurrency != null && debitCurrency!=null && creditCurrency.equalsIgnoreCase(debitCurrency)) {
	 return responseAfterParse;
 }
 
		String action = (String) requestBody.get("S_ACTION");
		if (action != null && action.equals("VALIDATE")) {
			convertedAedAmount="NA";
			ReportData objReportData = new ReportData();
			String url = System.getenv("HOST_URL_FUND_TRFR_CRS_VALIDATE_REQUEST");
			String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0023");
			String res = hostFilesLoader.getResponseBodyByHostId("RS0023");
			String headers = System.getenv("HOST_REQ_HEADERS_FUND_TRFR_CRS_VALIDATE_REQ");
			// Both reference placeholders get the current millisecond time, giving each validation
			// request a fresh reference; the two reads may differ by a millisecond.
			xmlReq = xmlReq.replaceAll("S_DEBIT_THEIR_REF", String.valueOf(System.currentTimeMillis()));
			xmlReq = xmlReq.replaceAll("S_CREDIT_THEIR_REF", String.valueOf(System.currentTimeMillis()));
			logger.info("HOST_URL_FUND_TRFR_CRS_VALIDATE :" + url + "\n HOST_REQ_HEADERS_FUND_TRFR_CRS_VALIDATE : "
					+ headers + "\n HOST_URL_FUND_TRFR_CRS : " + xmlReq + "\n HOST_XMLRES_FUND_TRFR_CRS :" + res);

			response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,
					objReportData);
			responseAfterParse = parseCrsFundTransferReqValidate(requestBody, response, logger);
			// Read only after parsing, because the parse step is what sets the field from "NA" to
			// a converted amount.
			responseAfterParse.put("ConvertedAedAmount", convertedAedAmount);
		} else if (action != null && action.equals("PROCESS")) {

			ReportData objReportData = new ReportData();
			String url = System.getenv("HOST_URL_FUND_TRFR_REQUEST");
			String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0014");
			String res = hostFilesLoader.getResponseBodyByHostId("RS0014");
			String headers = System.getenv("HOST_REQ_HEADERS_FUND_TRFR_REQ");
			logger.info("HOST_URL_FUND_TRFR :" + url + "\n HOST_REQ_HEADERS_FUND_TRFR : " + headers
					+ "\n HOST_URL_FUND_TRFR : " + xmlReq + "\n HOST_XMLRES_FUND_TRFR :" + res);

			response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,
					objReportData);
			// The report is written before parsing, so a transaction record exists even if the
			// parse step throws.
			updateReport(requestBody, response, "EAI_FUND_TRFR_CRS_CCY", logger, objReportData);
			responseAfterParse = parseCrsFundTransferReqProcess(requestBody, response, logger);
		}

		responseAfterParse.put("TransferAmtAudio", tranferamountAudio);
		return responseAfterParse;

	}

	/**
	 * Returns the host ResponseBody with prompt entries added when ResponseCode is 200, otherwise
	 * an empty object. As a side effect it sets the convertedAedAmount field for the caller.
	 */
	public JSONObject parseCrsFundTransferReqValidate(Map<String, Object> requestBody, JSONObject hostRes,
			Logger logger) {
		logger.info("parseCrsFundTransferReqValidate method invoked");
		JSONObject fundTransGenesys = new JSONObject();
		String Lang = (String) requestBody.get("R_LANG");
		// ResponseCode is expected as an Integer; the cast unboxes it for the 200 comparison.
		int responseCode = (int) hostRes.get("ResponseCode");
		logger.info("parse Response Code : " + responseCode);
		if (200 == responseCode) {
			// The host's own ResponseBody object is reused, so the prompt keys put below also
			// appear inside hostRes.
			fundTransGenesys = (JSONObject) hostRes.get("ResponseBody");
			if (fundTransGenesys != null) {
				String transactionId = (String) fundTransGenesys.get("TRANSACTION_ID");
				String amountCredited = (String) fundTransGenesys.get("AMOUNT_CREDITED");
				String customerRate = (String) fundTransGenesys.get("CUSTOMER_RATE");
				String creditCurrency = (String) fundTransGenesys.get("CREDIT_CURRENCY");
				String treasuryRate = (String) fundTransGenesys.get("TREASURY_RATE");
				String sourceAmt = (String) requestBody.get("S_DEBIT_AMOUNT");
				String sourceCurrency = (String) requestBody.get("S_DEBIT_CURRENCY");

				logger.info("transactionId : " + transactionId + " amountCredited : " + amountCredited
						+ " customerRate : " + customerRate + " creditCurrency : " + creditCurrency + " treasuryRate : "
						+ treasuryRate);

				if (amountCredited != null && !amountCredited.isEmpty()) {
					if (creditCurrency != null) {
						// Removes the currency code text from the amount before parsing it as a
						// number, e.g. "1250.50AED" with currency AED becomes "1250.50".
						amountCredited = amountCredited.replaceAll(creditCurrency, "");
					}
					// Three cases set the AED figure: a credit currency of AED rounds the credited
					// amount up (1250.50 becomes 1251); debit and credit both not AED converts the
					// debit amount by exchange rate; a debit currency of AED uses the debit amount
					// unchanged. A credit currency of AED takes priority even when the debit
					// currency is also AED.
					if (creditCurrency != null && "AED".equalsIgnoreCase(creditCurrency)) {

						int roundoffAmount = roundUpToNextWholeNumber(Double.parseDouble(amountCredited));
						convertedAedAmount = String.valueOf(roundoffAmount);

					} else if (creditCurrency != null && !"AED".equalsIgnoreCase(creditCurrency) && sourceCurrency != null
							&& !"AED".equalsIgnoreCase(sourceCurrency)) {
						
						//call fro get exchangerate rate
						String convAmtStr=convertedAedAmount(requestBody,sourceAmt,sourceCurrency,logger);
						// A null result means no rate matched the debit currency, so the field
						// keeps "NA".
						if (convAmtStr != null) {
							int roundoffAmount = roundUpToNextWholeNumber(Double.parseDouble(convAmtStr));
							convertedAedAmount = String.valueOf(roundoffAmount);
						}
						
						
					}else if (sourceCurrency != null && "AED".equalsIgnoreCase(sourceCurrency)) {
						// Taken as sent in the request, without rounding.
						convertedAedAmount =sourceAmt;
					}
					// Built from the credited amount after the currency text was removed, spoken
					// in the credit currency.
					String currencyAudios = commonutil.getCurrencyAudios(creditCurrency, amountCredited, Lang, logger);
					if (currencyAudios != null) {
						fundTransGenesys.put("PROCESS_FEE_PROMPT", currencyAudios);
					}
				}
				if (customerRate != null && !customerRate.isEmpty()) {
					// Formats to two decimals before building audio, e.g. "3.6725" becomes "3.67";
					// the decimal audio pieces are joined by commas and the RATE_PERCENT_PROMPT
					// value is appended as the last piece.
					customerRate = String.format("%.2f", Double.parseDouble(customerRate));
					String customerRatePrompt = String.join(",",
							commonutil.getDecimalAudios(Lang, customerRate, logger));
					customerRatePrompt = customerRatePrompt + "," + System.getenv("RATE_PERCENT_PROMPT");
					fundTransGenesys.put("PROCESS_RATE_PROMPT", customerRatePrompt);
				}
			}

		}

		return fundTransGenesys;
	}

	/**
	 * On ResponseCode 200 and host code "0000", works out the whole-number amount to record as
	 * transferamount and stores the payment through userRepository, reporting the outcome under
	 * DB_STATUS. requestBody is changed in place, so the caller sees the added keys.
	 */
	public JSONObject parseCrsFundTransferReqProcess(Map<String, Object> requestBody, JSONObject hostRes,
			Logger logger) throws Exception {
		logger.info("parseCrsFundTransferReqProcess Method invoked");
		JSONObject fundTransGenesys = new JSONObject();
		int responseCode = (int) hostRes.get("ResponseCode");
		logger.info("parse Response Code : " + responseCode);
		if (200 == responseCode) {
			fundTransGenesys = (JSONObject) hostRes.get("ResponseBody");
			String hostCode = (String) fundTransGenesys.get("HOST_RETURN_CODE");

			// Check if the HOST_RETURN_CODE is 0000
			if (hostCode.equalsIgnoreCase("0000")) {

				String transferamount = (String) requestBody.get("S_DEBIT_AMOUNT");
				String accound_id = (String) requestBody.get("S_CID");
				// Default recorded amount is the debit amount truncated toward zero, e.g. "150.75"
				// gives 150; the branches below replace it when the debit currency is not AED.
				if (transferamount != null) {
					double amtDouble = Double.parseDouble(transferamount);
					int amtInt = (int) amtDouble;
					requestBody.put("transferamount", amtInt);
				}

				String debitCurrency = (String) requestBody.get("S_DEBIT_CURRENCY");
				String creditCurrency = (String) requestBody.get("S_CREDIT_CURRENCY");
				// Non-AED debit into an AED credit uses the host's credited amount, e.g.
				// "367.25AED" rounds up to 368. If AMOUNT_CREDITED has no "AED" text, the
				// truncated debit amount stays.
				if ((debitCurrency != null && !debitCurrency.equalsIgnoreCase("AED")
						&& (creditCurrency != null && creditCurrency.equalsIgnoreCase("AED")))) {
					logger.info("Source currency is not AED");
					String sourceAmt = (String) fundTransGenesys.get("AMOUNT_CREDITED");
					if (sourceAmt != null && sourceAmt.contains("AED")) {
						sourceAmt = sourceAmt.replaceAll("AED", "");
						double sourceAmountDouble = Double.parseDouble(sourceAmt);
						int finalAmt = roundUpToNextWholeNumber(sourceAmountDouble);
						logger.info("Converted debit currenct to AED currency " + finalAmt);
						requestBody.put("transferamount", finalAmt);
					}
					logger.info("Final Converted AED AMount:" + sourceAmt);
				} else if (debitCurrency != null && !debitCurrency.equalsIgnoreCase("AED") && creditCurrency != null
						&& !creditCurrency.equalsIgnoreCase("AED")) {
					logger.info("Source currency  and Debit currency is not AED");

					// getRxchangeRate method invoked
					JSONObject exchangeRateRes = getRxchangeRate(requestBody, logger);
					// DEFAULT_PATH_LEAF_TO_NULL makes a missing leaf path read as null instead of
					// throwing, which the null checks below depend on.
					Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
					ReadContext ctx = JsonPath.using(conf).parse(exchangeRateRes);

					String rateHostCode = ctx.read("$.HOST_RETURN_CODE");

					if (rateHostCode != null && rateHostCode.equalsIgnoreCase("0000")) {
						JSONArray rateList = ctx.read("$.RATE_LIST");
						if (rateList != null && !rateList.isEmpty()) {
							logger.info("RATELIST SIZE : " + rateList.size());
							for (int i = 0; i < rateList.size(); i++) {
								JSONObject ratelistJson = (JSONObject) rateList.get(i);
								String currency = (String) ratelistJson.get("CURRENCY");
								String BUY_RATE = (String) ratelistJson.get("BUY_RATE");
								if (currency != null && BUY_RATE != null
										&& currency.equalsIgnoreCase(debitCurrency)) {
									int sourceAmt = roundUpToNextWholeNumber(
											Double.parseDouble(transferamount) * Double.parseDouble(BUY_RATE));
									logger.info("Converted debit currency to AED currency using API" + sourceAmt);
									requestBody.put("transferamount", sourceAmt);
								}

							}
						}
					}
				}
				logger.info("Final Converted AED AMount:-EX");
				// The account id and service name are added to requestBody because the repository
				// call reads the payment details from that map.
				requestBody.put("accound_id", accound_id);
				requestBody.put("paymentservicename", "INTERNAL_FUND_TRANSFER");
				JSONObject updatePaymentTransactionDetails = userRepository
						.updatePaymentTransactionDetails(requestBody);
				String errorCode = (String) updatePaymentTransactionDetails.get("error_code");// 0 = true
				String status = (String) updatePaymentTransactionDetails.get("status");

				// Success needs both error_code "0" and status "Success"; otherwise the whole
				// repository result is stored under DB_STATUS.
				if ((errorCode != null && errorCode.equalsIgnoreCase("0"))
						&& (status != null && status.equalsIgnoreCase("Success"))) {
					fundTransGenesys.put("DB_STATUS", status);
				} else {
					fundTransGenesys.put("DB_STATUS", updatePaymentTransactionDetails);
				}
			}

		}
		return fundTransGenesys;
	}

	/**
	 * With Optional1 "Y" it only converts S_CREDIT_AMOUNT to AED and returns ConvertedAedAmount.
	 * Otherwise it runs the account transfer and returns the full host response; on success
	 * DB_STATUS ends up inside that response's ResponseBody, because fundTransGenesys is the same
	 * object.
	 */
	public JSONObject accountFundTransferReq(Map<String, Object> requestBody, Logger logger) throws Exception {
		logger.info("Fund Transfer Request Service Class");
		JSONObject response = new JSONObject();
		String isReqForConvertamt=(String) requestBody.get("Optional1");
		if(isReqForConvertamt !=null && "Y".equalsIgnoreCase(isReqForConvertamt) ) {
			convertedAedAmount = "NA";
			String creditCurrency = (String) requestBody.get("S_CREDIT_CURRENCY");
			String sourceAmt = (String) requestBody.get("S_CREDIT_AMOUNT");
			// A credit currency of AED, or a null one, leaves the amount as "NA".
			if (creditCurrency != null && !"AED".equalsIgnoreCase(creditCurrency) ) {
				
				//call fro get exchangerate rate
				String convAmtStr=convertedAedAmount(requestBody,sourceAmt,creditCurrency,logger);
				if (convAmtStr != null) {
					// Rounds the converted amount up, e.g. "700.2" becomes 701.
					int roundoffAmount = roundUpToNextWholeNumber(Double.parseDouble(convAmtStr));
					convertedAedAmount = String.valueOf(roundoffAmount);
				}
				
				
			}
			response.put("ConvertedAedAmount", convertedAedAmount);
			return response;
		}
		
		ReportData objReportData = new ReportData();
		String url = System.getenv("HOST_URL_ACCOUNT_TRANSFER");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0015");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0015");
		String headers = System.getenv("HOST_REQ_HEADERS_ACCOUNT_TRANSFER");
		// Each reference placeholder gets the current millisecond time, so each transfer request
		// carries a fresh reference.
		xmlReq = xmlReq.replaceAll("S_DEBIT_THEIR_REF", String.valueOf(System.currentTimeMillis()));
		xmlReq = xmlReq.replaceAll("S_CREDIT_THEIR_REF", String.valueOf(System.currentTimeMillis()));
		logger.info("HOST_URL_ACCOUNT_TRANSFER :" + url + "\n HOST_REQ_HEADERS_ACCOUNT_TRANSFER : " + headers
				+ "\n HOST_URL_ACCOUNT_TRANSFER : " + xmlReq + "\n HOST_XMLRES_ACCOUNT_TRANSFER :" + res);

		response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);
		// The report is written before the response code is checked, so failed transfers are
		// recorded as well.
		updateAccountTransferReport(requestBody, response, "EAI_ACCOUNT_TRANSFER", logger, objReportData);
		
		JSONObject fundTransGenesys = new JSONObject();
		int responseCode = (int) response.get("ResponseCode");
		logger.info("parse Response Code : " + responseCode);
		if (200 == responseCode) {
			fundTransGenesys = (JSONObject) response.get("ResponseBody");
			
			String hostCode = (String) fundTransGenesys.get("HOST_RETURN_CODE");
			if (hostCode != null && hostCode.equalsIgnoreCase("0000")) {
				
				String transferamount = (String) requestBody.get("S_CREDIT_AMOUNT");
				String accound_id = (String) requestBody.get("S_CID");
				requestBody.put("accound_id", accound_id);
				// Records the credit amount truncated toward zero, e.g. "250.90" gives 250.
				requestBody.put("transferamount", (int) Double.parseDouble(transferamount));
				
				JSONObject updatePaymentTransactionDetails = userRepository.updatePaymentTransactionDetails(requestBody);
				String errorCode = (String) updatePaymentTransactionDetails.get("error_code");// 0 = true
				String status = (String) updatePaymentTransactionDetails.get("status");
				
				if ( (errorCode!=null && errorCode.equalsIgnoreCase("0")) && (status!=null && status.equalsIgnoreCase("Success"))) {
					fundTransGenesys.put("DB_STATUS", status);
				} else {
					fundTransGenesys.put("DB_STATUS", updatePaymentTransactionDetails);
				}
			}
			
		}
		return response;
	}

	
	/**
	 * Fills the shared ReportData and sends it to the transaction history only when the response
	 * has a ResponseBody key. Status is "Success" only for host code "0000". The error description
	 * comes from HOST_RETURN_DESCRIPTION when a body is present, else from ResponseMessage.
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
			Logger logger, ReportData objReportData) {

		logger.info(" update report serviceName -->" + serviceName);
		JSONObject getresponsebody = null;
		// Starts empty so that a null body gives status "Failure" and an empty error code.
		String retunCode = "";
		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}
			String sourceCurrency = (String) requestBody.get("S_DEBIT_CURRENCY");
			String sourceAmt = (String) requestBody.get("S_DEBIT_AMOUNT");

			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Fund Transfer");
			objReportData
					.setStatus_in(retunCode != null && "0000".equalsIgnoreCase(retunCode) ? "Success" : "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			// Account numbers go through MaskDataBetweenRange with positions 3 to 9, and the
			// customer id below with 1 to 3, before they reach the report.
			objReportData.setFrom_account(
					commonutil.MaskDataBetweenRange((String) requestBody.get("S_DEBIT_ACCT_NO"), 3, 9));
			objReportData.setTo_account(
					commonutil.MaskDataBetweenRange((String) requestBody.get("S_CREDIT_ACCT_NO"), 3, 9));
			objReportData.setDestination_currency((String) requestBody.get("S_CREDIT_CURRENCY"));
			objReportData.setSource_currency(sourceCurrency);
			objReportData.setAmount(sourceAmt);
			objReportData.setTransaction_type("Financial");
			objReportData.setCustomer_id(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CID"), 1, 3));
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports status :" + updateReports);
		}

	}

	/**
	 * Same flow as updateReport, but source currency, destination currency and amount are all
	 * taken from the credit side of the request.
	 */
	public void updateAccountTransferReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
			Logger logger, ReportData objReportData) {

		JSONObject getresponsebody = null;
		String retunCode = "";

		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");
			if (getresponsebody != null) {
				retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
			}

			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Fund Transfer");
			objReportData
					.setStatus_in(retunCode != null && "0000".equalsIgnoreCase(retunCode) ? "Success" : "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setFrom_account(
					commonutil.MaskDataBetweenRange((String) requestBody.get("S_DEBIT_ACCT_NO"), 3, 9));
			objReportData.setTo_account(
					commonutil.MaskDataBetweenRange((String) requestBody.get("S_CREDIT_ACCT_NO"), 3, 9));
			objReportData.setSource_currency((String) requestBody.get("S_CREDIT_CURRENCY"));
			objReportData.setDestination_currency((String) requestBody.get("S_CREDIT_CURRENCY"));
			objReportData.setAmount((String) requestBody.get("S_CREDIT_AMOUNT"));
			objReportData.setTransaction_type("Financial");
			objReportData.setCustomer_id(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CID"), 1, 3));
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports status :" + updateReports);
		}

	}
	
	/**
	 * Sends the RS0024 template to the same URL and headers as the PROCESS transfer and returns
	 * its ResponseBody. A missing body becomes an empty object, so the callers' JsonPath parse
	 * still gets a document and reads HOST_RETURN_CODE as null.
	 */
	public JSONObject getRxchangeRate(Map<String, Object> requestBody,Logger logger) {
		ReportData objReportData = new ReportData();
		String url = System.getenv("HOST_URL_FUND_TRFR_REQUEST");
		String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0024");
		String res = hostFilesLoader.getResponseBodyByHostId("RS0024");
		String headers = System.getenv("HOST_REQ_HEADERS_FUND_TRFR_REQ");
		logger.info("HOST_URL_FUND_TRFR :" + url + "\n HOST_REQ_HEADERS_FUND_TRFR : " + headers
				+ "\n HOST_XMLREQ_FUND_TRFR : " + xmlReq + "\n HOST_XMLRES_FUND_TRFR :" + res);

		JSONObject response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,
				objReportData);
		
		JSONObject respBody= (JSONObject) response.get("ResponseBody");
		return respBody != null ? respBody : new JSONObject();
	}
	
	/**
	 * Converts sourceAmt with the BUY_RATE listed for sourceCurrency and returns the unrounded
	 * product as a string, e.g. "200" × "3.5" gives "700.0". It returns null when the host code is
	 * not "0000" or no currency matches. The local variable shadows the field, so the field is
	 * left to the callers.
	 */
	public String convertedAedAmount(Map<String, Object> requestBody,String sourceAmt,String sourceCurrency,Logger logger) {
		String convertedAedAmount=null;
		JSONObject exchangeRateRes = getRxchangeRate(requestBody, logger);
		Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
		ReadContext ctx = JsonPath.using(conf).parse(exchangeRateRes);
		
		String hostCode = ctx.read("$.HOST_RETURN_CODE");
		if (hostCode != null && hostCode.equalsIgnoreCase("0000")) {
			JSONArray rateList = ctx.read("$.RATE_LIST");
			if (rateList != null && !rateList.isEmpty()) {
				logger.info("RATELIST SIZE : " + rateList.size());
				for (int i = 0; i < rateList.size(); i++) {
					JSONObject ratelistJson = (JSONObject) rateList.get(i);
					String currency = (String)ratelistJson.get("CURRENCY");
					String BUY_RATE = (String)ratelistJson.get("BUY_RATE");
					// Currency matching ignores case; when several entries match, the last one
					// decides the result.
					if (currency !=null && BUY_RATE != null  && currency.equalsIgnoreCase(sourceCurrency)) {
						logger.info("Conversion:sourceAmt-"+sourceAmt+"-BUY_RATE:"+BUY_RATE);
						convertedAedAmount= String.valueOf(Double.parseDouble(sourceAmt)* Double.parseDouble(BUY_RATE));
						logger.info("Converted Amount With Buy Rate:"+convertedAedAmount);
					
						}
					}
				}
			
			}
		
		return convertedAedAmount;
		}
	/**
	 * Math.ceil rounds toward positive infinity before the cast, e.g. 12.01 gives 13, 12.0 stays
	 * 12 and -1.5 gives -1; values beyond the int range become Integer.MAX_VALUE or MIN_VALUE.
	 */
	public int roundUpToNextWholeNumber(double number) {
        // Using Math.ceil() to round up to the next whole number
        return (int) Math.ceil(number);
    }

}
