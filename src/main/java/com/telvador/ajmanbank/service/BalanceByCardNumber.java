/*
 * Finds the credit card that matches the caller's card number in the host's card list and builds a
 * spoken summary of its available balance, outstanding amount, last payment and minimum due.
 * getBalanceByCardNumber calls the host and records the call through updateReport straight away.
 * It then reads the card list and the first account entry through JsonPath. Finally it replaces
 * the reply's ResponseBody with the summary fields, which is why the report has to be written
 * first.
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

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BalanceByCardNumber {

	@Autowired
	private HostFilesLoader hostFilesLoader;

	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private Commonutil commonutil;

	public JSONObject getBalanceByCardNumber(Map<String, Object> request, Logger logger) throws Exception {
		ReportData objReportData=new ReportData();
		JSONObject finalResponse=new JSONObject();	
		// Prompts use R_lang, while the report reads Lang from the same request.
		String lang=(String) request.get("R_lang");
		String reqCardNumber =  (String) request.get("S_CARD_NUMBER");
		// The card number is logged only after passing through MaskDataBetweenRange with the range
		// 3 to 13.
		logger.info("reqCardNumber::"+commonutil.MaskDataBetweenRange(reqCardNumber, 3, 13));

		String urlCCardList = System.getenv("HOST_URL_CREDIT_CARDLIST");
		// The templates are loaded for host id RS0026; the endpoint and headers come from the
		// environment.
		String xmlReqCCList = hostFilesLoader.getRequestBodyByHostId("RS0026");
		String xmlResCCList = hostFilesLoader.getResponseBodyByHostId("RS0026");
		String headersCCList = System.getenv("HOST_REQ_HEADERS_CC_LIST");
		JSONObject cardDetJson=null;
		JSONObject accDetJson=null;

		logger.info ("HOST_URL_CREDIT_EXPOSURE = " + urlCCardList 
				+ " HOST_XMLHEADER_CREDIT_EXPOSURE = " + headersCCList + " HOST_XMLREQ_CREDIT_EXPOSURE = "
				+ xmlReqCCList + " HOST_XMLRES_CREDIT_EXPOSURE = " + xmlResCCList);

		JSONObject creditCardListAPIResp = hostCall.executeHostRequest(urlCCardList, xmlReqCCList, "POST", xmlResCCList,headersCCList, request, logger,objReportData);
		// Reported here, while ResponseBody still holds the host's return code and description.
		updateReport(request, creditCardListAPIResp, "EAI_CREDIT_CARD_EXPOSURE_CC", logger, objReportData);
		int responsecodeCC = (Integer) creditCardListAPIResp.get("ResponseCode");
		logger.info ("Credit Card response code : {}",responsecodeCC);
		if(creditCardListAPIResp!=null && (200 == responsecodeCC)) {
			JSONObject JsonRes = (JSONObject) creditCardListAPIResp.get("ResponseBody");
			
			// DEFAULT_PATH_LEAF_TO_NULL makes a missing leaf read as null instead of throwing.
			Configuration conf = Configuration.defaultConfiguration()
					.addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
			ReadContext ctx = JsonPath.using(conf).parse(JsonRes);
			JSONArray cardList = ctx.read("$.CARDS_LIST");
			JSONArray ACCT_DETAILS=ctx.read("$.ACCT_DETAILS");
			String hostCode = ctx.read("$.HOST_RETURN_CODE");
			if(hostCode.equalsIgnoreCase("0000")) {
				
				// Card numbers are compared ignoring case. cardDetJson is cleared after each miss,
				// so it ends null when no card matches and the output body stays empty.
				for (int i = 0; i < cardList.size(); i++) {

					cardDetJson = (JSONObject)cardList.get(i);
					String cardNumber = (String) cardDetJson.get("CARDNUMBER");

					if (cardNumber!=null && reqCardNumber!=null && cardNumber.equalsIgnoreCase(reqCardNumber)) {
						logger.info("Request Card Number Found:");
						break;
					}
					cardDetJson = null;
				}
				// Only the first ACCT_DETAILS entry supplies the balance and payment fields.
				if (ACCT_DETAILS.size()>0) {
					accDetJson = (JSONObject)ACCT_DETAILS.get(0);
				}
				String CURR_BAL = null;
				String LAST_PMT_DATE = null;
				String LAST_PMT_AMT = null;
				String MIN_DUE = null;
				String DATE_PMT_DUE = null;
				if (cardDetJson!=null) {
					logger.info ("Credit card exposure have Card Lists");
					String amountprompt=null;
					//to getting certain data from the cardDetJson
					String cardNumber = (String) cardDetJson.get("CARDNUMBER");
					String cardStatus = (String) cardDetJson.get("CARD_STATUS");
					String amount= (String) cardDetJson.get("AVAIL_BAL");//balance
					String cardBlockCode= (String) cardDetJson.get("CARD_BLOCK_CODE");
					
					
					logger.info("CardNumber :" +  commonutil.MaskDataBetweenRange(cardNumber, 8, 12) + " Card Status : " + cardStatus 
							+ " cardBlockCode : " + cardBlockCode + " Amount : " + commonutil.MaskDataAll(amount));
					try {
						if(accDetJson !=null) {
							//to getting certain data from the accountResp
							CURR_BAL =(String) accDetJson.get("CURR_BAL");
							LAST_PMT_DATE= (String) accDetJson.get("LAST_PMT_DATE");
							LAST_PMT_AMT= (String) accDetJson.get("LAST_PMT_AMT");
							MIN_DUE=(String) accDetJson.get("MIN_DUE");
							DATE_PMT_DUE=(String) accDetJson.get("DATE_PMT_DUE");
							
							logger.info("CURR_BAL :" +  commonutil.MaskDataAll(amount) + " LAST_PMT_DATE : " + LAST_PMT_DATE 
									+ " MIN_DUE : " + MIN_DUE + " DATE_PMT_DUE : " + DATE_PMT_DUE);
						}
									
						// Prompts are built only when the card has AVAIL_BAL; otherwise the output
						// body stays empty.
						if (amount!=null) {
							logger.info ( commonutil.MaskDataBetweenRange(cardNumber, 8, 12) + " has Amount");
							amountprompt = commonutil.getCurrencyAudios("AED",amount,lang, logger);
							String outstandingAmtPrompt=commonutil.getCurrencyAudios("AED",CURR_BAL,lang, logger);
							
							// Final prompt
							String lastPmtDate=commonutil.getDatePrompts(LAST_PMT_DATE, lang, logger);
							
							// An amount with a leading dot gets a zero in front, so .50 becomes
							// 0.50.
							if (LAST_PMT_AMT != null && LAST_PMT_AMT.startsWith(".")) {
								LAST_PMT_AMT = "0"+LAST_PMT_AMT;
							}
							String lastPmtAmt=commonutil.getCurrencyAudios("AED",LAST_PMT_AMT,lang, logger);
							lastPmtAmt=lastPmtAmt.replaceAll("\\s","");
							
							String dueAudio=commonutil.getCurrencyAudios("AED",MIN_DUE,lang, logger);
							
							String dueDateAudio=commonutil.getDatePrompts(DATE_PMT_DUE, lang, logger);
							dueDateAudio=dueDateAudio.replaceAll("\\s","");
							
							// Only the last four characters are spoken. A card number shorter than
							// four characters throws here, and the catch below handles it.
							ArrayList characterAudios = Commonutil.getCharacterAudios(lang, cardNumber.substring(cardNumber.length()- 4, cardNumber.length()), logger);
							String cardNumberPrompt = String.join(",", characterAudios);
							
							// The prompt order is card ending, available balance, total
							// outstanding, last payment date, the literal word is, last payment
							// amount, minimum due and due date.
							String balancePrompt = System.getenv("YOUR_CC_ENDING_WITH")+","+cardNumberPrompt+","+System.getenv("AVAILABLE_BALANCE_OF")+","+amountprompt+","+
									System.getenv("TOTAL_OUTSTANDING_AMOUNT")+","+outstandingAmtPrompt+","+System.getenv("TOTAL_OUTSTANDING_AMOUNT_LAST_TRANS")+
									","+lastPmtDate+",is,"+lastPmtAmt+","+System.getenv("MINIMUM_DUE_AMOUNT")+
									","+dueAudio+","+System.getenv("CC_DUE_ON")+","+dueDateAudio;

							logger.info ("BALANCEPROMPT :" + amountprompt +" OUTSTANDINGAMT : " + CURR_BAL + " OUTSTANDING_PROMPT : " 
									+ outstandingAmtPrompt + " DUEAMOUNT : " + MIN_DUE + " FINALPROMPT : " + balancePrompt 
									+ " CARDNUMBER : "+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12) + " CARD_STATUS : "+cardStatus);
							// A CURR_BAL without a decimal point is used as it is; one with a
							// decimal point is rounded up, so 1250.10 becomes 1251.
							String RoundOfCURRbalance = CURR_BAL;
							if(CURR_BAL!=null && CURR_BAL.contains(".")) {
								RoundOfCURRbalance=roundToNearestWhole(Double.parseDouble(CURR_BAL));
							}
							// Prompts that come back null are stored as empty strings, and the raw
							// amounts are stored as received.
							finalResponse.put("BALANCEPROMPT", (amountprompt != null ? amountprompt : ""));
							finalResponse.put("OUTSTANDINGAMT", CURR_BAL);
							finalResponse.put("OUTSTANDING_PROMPT", (outstandingAmtPrompt!= null ? outstandingAmtPrompt : ""));
							finalResponse.put("DUEAMOUNT", MIN_DUE);
							finalResponse.put("DUEAMOUNTPROMPT", (dueAudio != null ? dueAudio : ""));
							finalResponse.put("FINALPROMPT", balancePrompt);
							finalResponse.put("CARDNUMBER", cardNumber);
							finalResponse.put("CARD_STATUS", cardStatus);
							finalResponse.put("AVAIL_BAL", amount);
							finalResponse.put("ROUNDOFOUTAMT", RoundOfCURRbalance);
							String te=commonutil.getCurrencyAudios("AED",RoundOfCURRbalance,lang, logger);
							finalResponse.put("ROUDOFOUTAMTPROMPT", (te!= null ? te : ""));
						} 
					}	 catch (Exception e) {
						 logger.info("Retrive data not found exist in accDetails tag");
					}

				}	
			}
		}
		
		// Replaces the host body with the summary. The summary is empty when the call was not 200,
		// the code was not 0000, or no card matched.
		creditCardListAPIResp.put("ResponseBody", finalResponse);
		return creditCardListAPIResp;
	}
	/**
	 * Records a history entry only when the reply has a ResponseBody key. Success requires code
	 * 0000, in any case. The card number passes through MaskDataBetweenRange with the range 4 to
	 * 11, and the currency is fixed to AED.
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
			objReportData.setService_name("Card Balance");
			objReportData.setStatus_in(
					(((retunCode != null) && ("0000").equalsIgnoreCase(retunCode)) ? "Success"
							: "Failure"));
			objReportData.setError_code(retunCode);

			objReportData.setError_description(getresponsebody != null
					? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
					: (String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			objReportData.setLanguage_((String) requestBody.get("Lang"));
			objReportData.setFrom_account(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CARD_NUMBER"), 4, 11));
			objReportData.setTransaction_type("NonFinancial");
			objReportData.setSource_currency("AED");

			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :" + updateReports);
		}
	}
	
	/**
	 * Math.ceil rounds toward positive infinity, so 12.2 gives 13 and -12.5 gives -12, and the int
	 * cast then drops the decimal part.
	 */
	public static String roundToNearestWhole(double value) {
        return String.valueOf((int) Math.ceil(value)); 
    }
	
}
