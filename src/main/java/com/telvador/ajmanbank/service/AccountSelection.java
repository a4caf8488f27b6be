package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.ArrayList;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccountSelection {
	
	@Autowired
	private UserRepository userRepository;
	@Autowired
	private Commonutil commonutil;
	
	public JSONObject getAccountSelection(Map<String, Object> requestBody, Logger logger) throws Exception {
		
		requestBody.put("getservice", "accountlist");
		JSONParser jsonParser = null;
		ArrayList<JSONObject> savingsAccountList = null;
		JSONObject menuDet = null;
		JSONObject dbValues = userRepository.getServiceInfo(requestBody);

		String statusCode = (String) dbValues.get("statuscode");
		logger.info("statusCode:" + statusCode);
		String debitSelectedActtNumber = (String) requestBody
				.get("AccountNumberDr");
		if (debitSelectedActtNumber == null) {
			debitSelectedActtNumber = "";
		}
		logger.info("Already Selected ACcount Number:"
				+ commonutil.MaskDataBetweenRange(debitSelectedActtNumber, 5,
						9));
		String eligibleToCurrency = (String) requestBody.get("ToCurrencyList");
		String serviceType = (String) requestBody.get("IFT");

		if (statusCode != null && !"".equalsIgnoreCase(statusCode) && statusCode.equalsIgnoreCase("0")) {
			String accoutDetails = (String) dbValues
					.get("service");

			if (accoutDetails != null) {
				accoutDetails = commonutil.decode(accoutDetails, logger);

			}

			jsonParser = new JSONParser();

			JSONObject jsonResp = (JSONObject) jsonParser.parse(accoutDetails);
			long responseCode = (long) jsonResp
					.get("ResponseCode");

		
			if (200L == responseCode) {
				JSONArray respBody = (JSONArray) jsonResp
						.get("ResponseBody");

				String accountType = (String) requestBody.get("ACCOUNT_TYPE");

				switch (accountType) {

				case "DebitAccount":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && (!status.isEmpty()) && (!"NA".equalsIgnoreCase(status))) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				case "CHEQUE_BOOK":
					logger.info("ACCOUNT SELECTION TYPE-CHEQUE_BOOK");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						logger.info("ACCOUNT TYPE:" + status);

						if (status != null && "CUR".equalsIgnoreCase(status)){
							if(currency != null && currency.equalsIgnoreCase("AED")) {
								savingsAccountList.add(accountIdDet);
							}
								
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				case "DebitAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit :TYPE-SAVINGS");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				case "DebitAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for DEBIT-TYPE:CURRENT");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
				case "DebitAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit-TYPE:OTHER");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				case "DebitAEDAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit :DebitAEDAccountSAV");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				case "DebitAEDAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for DEBIT-TYPE:DebitAEDAccountCURR");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				case "DebitAEDAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit-TYPE:DebitAEDAccountOTHERS");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				case "CreditAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit :TYPE-SAVINGS");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "SAV".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId)) {
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										savingsAccountList.add(accountIdDet);
									}
									
								}
								else{
									savingsAccountList.add(accountIdDet);
								}
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				case "CreditAEDAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit :CreditAEDAccountSAV");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "SAV".equalsIgnoreCase(status)) {
							// only AED accounts, leaving out the already selected debit account
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency)) {
								savingsAccountList.add(accountIdDet);
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				case "CreditAEDAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:CURRENT");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "CUR".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency)) {
								savingsAccountList.add(accountIdDet);
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
				case "CreditAEDAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:OTHER");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "OTHER".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency)) {
								savingsAccountList.add(accountIdDet);
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				case "ALLACTIVEACCOUNTS":
					logger.info("ACCOUNT SELECTION TYPE-ALL");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && (!status.isEmpty()) && (!("NA".equalsIgnoreCase(status))) ) {
							                       savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
					
				case "SAVINGS":
					logger.info("ACCOUNT SELECTION TYPE-SAVINGS");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && "SAV".equalsIgnoreCase(status)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				case "CURRENT":
					logger.info("ACCOUNT SELECTION TYPE-CURRENT");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && "CUR".equalsIgnoreCase(status)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				case "OTHER":
					logger.info("ACCOUNT SELECTION TYPE-OTHER");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && "OTHER".equalsIgnoreCase(status)) {
								savingsAccountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;		
				case "CreditAccount":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT")) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && status != null  && !(status.isEmpty()) && (!"NA".equalsIgnoreCase(status))) {
								// for IFT only accounts in one of the eligible target currencies are offered
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										savingsAccountList.add(accountIdDet);
									}
									
								}
								else{
									savingsAccountList.add(accountIdDet);
								}

							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				case "CreditAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:CURRENT");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "CUR".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId)) {
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										savingsAccountList.add(accountIdDet);
									}
									
								}
								else{
									savingsAccountList.add(accountIdDet);
								}
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;		
				case "CreditAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:OTHER");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "OTHER".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId)) {
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										savingsAccountList.add(accountIdDet);
									}
									
								}
								else{
									savingsAccountList.add(accountIdDet);
								}
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				case "CreditAllowedAEDAccount":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for CreditAllowedAEDAccount");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") ) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency) && (status != null  && !(status.isEmpty()) && (!"NA".equalsIgnoreCase(status)))) {
							
								savingsAccountList.add(accountIdDet);
								
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
				case "DebitAllowedAEDAccount":
					logger.info("ACCOUNT SELECTION TYPE-DebitAllowedAEDAccount");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && "AED".equalsIgnoreCase(currency) && (status != null  && !(status.isEmpty()) && (!"NA".equalsIgnoreCase(status)))) {
							
								savingsAccountList.add(accountIdDet);
								
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
					
				case "ChequeBookProductCodeAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && !"NA".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "ChequeBookProductCodeSAVAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeSAVAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && "SAV".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "ChequeBookProductCodeCURAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeCURAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && "CUR".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;

				case "ChequeBookProductCodeOTHERAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeOTHERAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && "OTHER".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;		
					
				case "DebitAEDAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountUBPDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && (!("NA".equalsIgnoreCase(status))) && "AED".equalsIgnoreCase(currency)) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "DebitAEDSAVAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDSAVAccountUBPDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "DebitAEDCURAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDCURAccountUBPDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "DebitAEDOTHERAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountUBPDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "DebitAEDAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountCCPaymentDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && (!("NA".equalsIgnoreCase(status))) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "DebitAEDSAVAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDSAVAccountCCPaymentDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "DebitAEDCURAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDCURAccountCCPaymentDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
				
				case "DebitAEDOTHERAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountCCPaymentDebit");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "AccountBalanceTransactionAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && !"NA".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
				case "AccountBalanceTransactionSAVAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionSAVAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && "SAV".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				case "AccountBalanceTransactionCURAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionCURAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && "CUR".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;

				case "AccountBalanceTransactionOTHERAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionOTHERAccounts");
					savingsAccountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && "OTHER".equalsIgnoreCase(status)) {
							savingsAccountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(savingsAccountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;	

				default:
					logger.error("NOT MATCHING");
					break;

				}

			}

		} else {

			logger.info("Null Values in DB");

		}

		return menuDet;
	}
}
