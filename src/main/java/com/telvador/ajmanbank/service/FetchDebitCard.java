/*
 * Fetches the debit cards for each account in a comma-separated list by calling a host card-list
 * service once per account, then merges and classifies the cards. getDebitCard drives the loop.
 * Each host reply is first reported through updateReport, and on a 200 code its body goes to
 * parseDebitCardListResponse, which flags active and pending cards. The parser and getDebitCard
 * share processedCardNumbers and the two YES/NO flags as instance fields, so getDebitCard resets
 * them before any parsing. The returned object is the last account's reply, carrying the merged
 * cards when any were found, the database insert result and both flags.
 */
package com.telvador.ajmanbank.service;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;
import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.host.HostCall;
import com.telvador.ajmanbank.repository.UserRepository;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.annotation.RequestScope;

@Service
@RequestScope
public class FetchDebitCard {
	@Autowired
	private HostCall hostCall;
	@Autowired
	private Commonutil commonutil;
	@Autowired
	private UserRepository userRepository;
	
	// card numbers already processed, used to skip duplicates across accounts
	private List<String> processedCardNumbers;
	
	String HasActiveDC ="NO";// tracks whether an active debit card was found
	String HasPendingDC ="NO"; //it is used to track has pending debit card or not.
	/**
	 * The request map is changed along the way: S_CARDTYPE, S_ACCOUNT and dclst are left in it for
	 * the caller. For S_ACCOUNTLIST "A1,A2" the host is called twice, and the object returned is
	 * the reply for A2.
	 */
	public JSONObject getDebitCard(Map<String, Object> request, Logger logger) throws Exception {
		//clearing for every conversation
		HasActiveDC ="NO";
		HasPendingDC ="NO";
		processedCardNumbers = new ArrayList<>();
		logger.info("Get Debit card service class reached");
		// One report object serves every account; each updateReport call overwrites its fields
		// before sending it.
		ReportData objReportData = new ReportData();
		String urlDCardList = System.getenv("HOST_URL_CARDLIST");
		String jsonReqDCListReq = System.getenv("RS0012b");
		logger.info("HOST_URL_DEBIT_CARD = " + urlDCardList + " HOST_JSON_REQUEST_DEBIT_CARD = " + jsonReqDCListReq);
		// S_ACCOUNTLIST must be present. split always yields at least one element, so an empty
		// string still makes one host call with an empty account.
		String accountList = (String) request.get("S_ACCOUNTLIST");
		String[] splitedAccount = accountList.split(",");
		
		JSONObject debitCardListAPIResp = null;
		JSONArray debitCards = new JSONArray(); // the cards of every account in the list
		if (splitedAccount != null && splitedAccount.length > 0) {
			// The map is passed to executeHostRequest, so these keys are set before each call.
			request.put("S_CARDTYPE", "DEBIT");
			for (int i = 0; i < splitedAccount.length; i++) {
			request.put("S_ACCOUNT", splitedAccount[i]);
			debitCardListAPIResp = hostCall.executeHostRequest(urlDCardList, jsonReqDCListReq, "POST",
					request, logger, objReportData);
			if (debitCardListAPIResp != null) {
				// Reported before the status check, so non-200 replies are recorded too.
				updateReport(request, debitCardListAPIResp, "GetListOfCards_Retail", logger, objReportData);
				int responseCode = (int) debitCardListAPIResp.get("ResponseCode");
				logger.info("ResponseCode for get list of card for debit :" + responseCode);
				if (responseCode == 200) {
					Object rsResBody = debitCardListAPIResp.get("ResponseBody");
					if (rsResBody != null) {
						JSONObject responseBody = (JSONObject) debitCardListAPIResp.get("ResponseBody");
						JSONArray DebitCardList = parseDebitCardListResponse(responseBody, logger, request);
						if (DebitCardList != null && !DebitCardList.isEmpty())
							debitCards.addAll(DebitCardList);
					}
					// debitCards is cumulative, so the second account's reply also holds the first
					// account's cards. When nothing has been found yet, the host's own body is
					// left in place.
					if (!debitCards.isEmpty())
						debitCardListAPIResp.put("ResponseBody", debitCards);
					
					// The whole reply, not just the card list, is Base64-encoded into dclst for
					// the insert that follows. Each 200 reply triggers its own insert.
					request.put("dclst", 
							debitCardListAPIResp!=null?Base64.getEncoder().encodeToString(debitCardListAPIResp.toString().getBytes()):debitCardListAPIResp);
					JSONObject dbResponse	=	userRepository.insertDebitCardDetails(request);
					debitCardListAPIResp.put("DbInsertionData", dbResponse);
				} else {
					logger.info("Get list of cards for debit got error code");
				}
			}
		}
	}
		// The flags cover every account parsed in this call, since the parser only ever sets them
		// to YES.
		debitCardListAPIResp.put("HasActiveDC", HasActiveDC);
		debitCardListAPIResp.put("HasPendingActivationDC", HasPendingDC);
		return debitCardListAPIResp;
	}


	/**
	 * Returns null when the cards path is absent. Otherwise it returns a new array with every card
	 * of the reply in order, repeats included; classification keys are added only to cards seen
	 * for the first time.
	 */
	public JSONArray parseDebitCardListResponse(JSONObject responseBody, Logger logger, Map<String, Object> requestBody)
			throws Exception {
		ReadContext ctx;
		JSONArray cardList;
		// DEFAULT_PATH_LEAF_TO_NULL makes a missing final key read as null instead of throwing,
		// which the null check below relies on.
		Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
		ctx = JsonPath.using(conf).parse(responseBody);
		cardList = ctx.read("$.EE_EAI_MESSAGE.Response.cards");
		List<String> activeDClist = new ArrayList<>();
		List<String> pendingDClist = new ArrayList<>();
		// Both settings are read on every parse, and commonutil.contains decides whether a status
		// value belongs to them.
		String ACTIVE_DC_STATUS = System.getenv("ACTIVE_DC_STATUS");
		String PENDING_STATUS_CODE = System.getenv("DC_PENDING_ACTIVE_STATUS_CODES");
		logger.info("active code for debit card :"+ACTIVE_DC_STATUS +" pending status code for debit card : " +PENDING_STATUS_CODE);
		int totalActiveCount = 0;
		int totalDCcount = 0;
		String cardNumber = "NA";
		int pendingActivationCount = 0;
		JSONArray dcList = null;
		if (cardList != null) {
			JSONObject cardDetJson;
			dcList = new JSONArray();
			for (int i = 0; i < cardList.size(); i++) {
				totalDCcount = totalDCcount + 1;
				String pendingDCStatus = "NO";
				cardDetJson = (JSONObject) cardList.get(i);
				cardNumber = (String) cardDetJson.get("card_identifier_id");
				JSONArray statuses = (JSONArray) cardDetJson.get("statuses");
				// A card met in an earlier account of this request is not reclassified and gets no
				// PendingDCStatus, but it is still appended below. If processedCardNumbers were
				// null, every card would take the else branch.
				if(processedCardNumbers != null && !processedCardNumbers.contains(cardNumber)) {
				
				logger.info( " CARDNUMBER :" + commonutil.MaskDataBetweenRange(cardNumber, 8, 12) +" statuses :"+statuses);
				processedCardNumbers.add(cardNumber);
				if (statuses != null) {
					JSONObject statusJson;

					for (int j = 0; j < statuses.size(); j++) {
						statusJson = (JSONObject) statuses.get(j);
						// Only statuses of type card_status count. Active is tested first, so a
						// value present in both settings counts as active. A card with several
						// card_status entries can be both active and pending, and its CARD_STATUS
						// ends as the last one matched.
						String statusType = (String) statusJson.get("type");
						String statusCode = (String) statusJson.get("value");

						// logic to get the active debit card
						if (statusType != null && statusCode != null  && statusType.equalsIgnoreCase("card_status") && commonutil.contains(ACTIVE_DC_STATUS , statusCode)) {
								logger.info("Active card number : " + commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
								totalActiveCount = totalActiveCount + 1;
								HasActiveDC = "YES";
								activeDClist.add(commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
								cardDetJson.put("CARDNUMBER", cardNumber);
								cardDetJson.put("CARD_STATUS", statusCode);
							

						} else if (statusType != null && statusCode != null && statusType.equalsIgnoreCase("card_status")  && commonutil.contains(PENDING_STATUS_CODE , statusCode)) {
								logger.info("pending card number : " + commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
								pendingActivationCount = pendingActivationCount + 1;
								pendingDClist.add(commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
								cardDetJson.put("CARDNUMBER", cardNumber);
								cardDetJson.put("CARD_STATUS", statusCode);
								HasPendingDC = "YES";
								pendingDCStatus = "YES";
							
						} else {
							
							logger.info("inactive Debit card " + commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
						}
					}
				}
				// Set on each first-seen card; it is YES only when some status matched the pending
				// set. For example, a card whose only status is an active card_status value gets
				// NO.
				cardDetJson.put("PendingDCStatus", pendingDCStatus);
			}else {
				logger.info("card already present in active card list");
			}
				dcList.add(cardDetJson);
			}
			return dcList;
		}
		
		return dcList;
	}
	

	/**
	 * Sends one transaction-history record for a host reply, and does nothing when the reply has
	 * no ResponseBody key.
	 */
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
			Logger logger, ReportData objReportData) {

		try {
			logger.info("update report serviceName -->" + serviceName);
			JSONObject getresponsebody = null;

			if (responseBody != null && responseBody.containsKey("ResponseBody")) {
				logger.info("update report Response body");
				getresponsebody = (JSONObject) responseBody.get("ResponseBody");

				objReportData.setServer_host_name(serviceName);
				objReportData.setService_name("FETCH DEBIT CARD LIST");
				// ResponseCode must be an Integer or the cast throws, and the catch below absorbs
				// that.
				objReportData.setError_code(String.valueOf((int) responseBody.get("ResponseCode")));

				if (getresponsebody != null) {
					Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
					ReadContext ctx = JsonPath.using(conf).parse(getresponsebody);
					String returnCode = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnCode");
					String returnDesc = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnDesc");
					// If either header field is missing, the fixed text Error is used.
					if (returnCode != null && returnDesc != null) {
						objReportData.setError_description(returnCode + "-" + returnDesc);
					} else {
						objReportData.setError_description("Error");
					}
				} else {
					objReportData.setError_description((String) responseBody.get("ResponseMessage"));
				}
				objReportData.setConversation_id((String) requestBody.get("sessionId"));
				objReportData.setCalling_number((String) requestBody.get("mobilenumber"));
				// The account is masked with the range 1 to 5 before reporting.
				objReportData.setFrom_account(
						commonutil.MaskDataBetweenRange((String) requestBody.get("S_ACCOUNT"), 1, 5));
				objReportData.setTransaction_type("NonFinancial");

				String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
				logger.info("update reports  status :" + updateReports);

			}
		} catch (Exception e) {
			// Any failure is logged with its stack trace and swallowed, so reporting never stops
			// the card lookup.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			logger.error(sw.toString());
		}

	}
	

}
