/*
 * Returns an account-selection result for one request. It fetches the stored account list through
 * UserRepository with getservice set to accountlist, decodes it and parses it as JSON. When the
 * stored statuscode is "0" and the embedded ResponseCode is 200, it filters the ResponseBody
 * accounts with the rule picked by the request's ACCOUNT_TYPE. Rules test each account's
 * ACCOUNT_TYPE, CURRENCY, PaymentEligible and EligibleServices strings; credit rules also drop the
 * account already chosen as AccountNumberDr, and some apply the IFT currency filter. The kept
 * accounts, in their original order, go to Commonutil.getAccountSelectionMenu, whose result is
 * returned; every other path returns null.
 */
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

/**
 * Holds no per-request fields: apart from the two injected collaborators, every working value of
 * getAccountSelection lives in local variables.
 */
@Service
public class AccountSelection {
	
	/**
	 * Supplies the stored service record; getServiceInfo is called once per request, after
	 * getservice has been written into the request map.
	 */
	@Autowired
	private UserRepository userRepository;
	/**
	 * Used to decode the stored payload, to build the returned object from the filtered list, and
	 * to pass values through MaskDataBetweenRange and maskJSONObject before they reach the log.
	 */
	@Autowired
	private Commonutil commonutil;
	
	/**
	 * Reads AccountNumberDr, ToCurrencyList, IFT and ACCOUNT_TYPE from requestBody and writes
	 * getservice into it. The result is null when the status is not "0", when ResponseCode is not
	 * 200, or when ACCOUNT_TYPE names no case. Parser and repository exceptions propagate to the
	 * caller.
	 */
	public JSONObject getAccountSelection(Map<String, Object> requestBody, Logger logger) throws Exception {
		
		// Put into the caller's own map before the lookup so that getServiceInfo receives it; the
		// entry is still in the map after this method returns.
		requestBody.put("getservice", "accountlist");
		// These three stay null until a matching branch assigns them; menuDet in particular is
		// returned as null on any path that never reaches a case.
		JSONParser jsonParser = null;
		ArrayList<JSONObject> accountList = null;
		JSONObject menuDet = null;
		// The result is dereferenced straight away, so getServiceInfo must return an object;
		// statuscode and service are read from it as Strings.
		JSONObject dbValues = userRepository.getServiceInfo(requestBody);

		// Compared as a String further down, so a numeric statuscode would fail the cast here
		// rather than reach the check.
		String statusCode = (String) dbValues.get("statuscode");
		logger.info("statusCode:" + statusCode);
		// The debit account already chosen in an earlier step; the credit rules use it to leave
		// that same account out of the list.
		String debitSelectedActtNumber = (String) requestBody
				.get("AccountNumberDr");
		// Replacing null with "" lets the credit rules call equalsIgnoreCase on it directly. An
		// account whose ACCOUNT_ID is null then compares unequal and is kept.
		if (debitSelectedActtNumber == null) {
			debitSelectedActtNumber = "";
		}
		// The chosen account number is only logged after passing through
		// commonutil.MaskDataBetweenRange with the range 5 to 9, never as the raw value.
		logger.info("Already Selected ACcount Number:"
				+ commonutil.MaskDataBetweenRange(debitSelectedActtNumber, 5,
						9));
		// Read as one String and later tested with String.contains, so matching is by substring.
		// For example, with "AED,USD" an account in USD is kept under the IFT filter, and one in
		// EUR is dropped.
		String eligibleToCurrency = (String) requestBody.get("ToCurrencyList");
		// Only the value "IFT", in any case, under the key IFT turns on the currency filter in the
		// credit rules that apply it; a missing or different value keeps every candidate.
		String serviceType = (String) requestBody.get("IFT");

		// The whole test reduces to statusCode being "0", with the null and empty checks only
		// guarding the call. Any other code, null included, goes to the else branch and leaves
		// menuDet null.
		if (statusCode != null && !"".equalsIgnoreCase(statusCode) && statusCode.equalsIgnoreCase("0")) {
			// The service field carries the encoded account payload that is decoded below.
			String accoutDetails = (String) dbValues
					.get("service");

			// The decode step is skipped when service is absent, and the value is then handed on
			// to the parser as it is.
			if (accoutDetails != null) {
				accoutDetails = commonutil.decode(accoutDetails, logger);

			}

			// A new parser is created per call, so no parser state is shared between requests.
			jsonParser = new JSONParser();

			// The decoded text must be a JSON object with a numeric ResponseCode and a
			// ResponseBody array; any other top-level shape fails the cast to JSONObject.
			JSONObject jsonResp = (JSONObject) jsonParser.parse(accoutDetails);
			// json-simple parses whole numbers as Long, which is why the Object is cast straight
			// to long here; ResponseCode must be present for the unboxing to succeed.
			long responseCode = (long) jsonResp
					.get("ResponseCode");

		
			// Any other ResponseCode leaves menuDet null, and nothing is logged for that case.
			if (200L == responseCode) {
				// Every entry of the array is cast to JSONObject in the loops below, and the
				// filtered list keeps the array's order.
				JSONArray respBody = (JSONArray) jsonResp
						.get("ResponseBody");

				// ACCOUNT_TYPE selects the filter rule. A String switch matches with equals, so
				// case matters: "debitaccount" falls to default. The key must be present, because
				// switching on a null String throws NullPointerException.
				String accountType = (String) requestBody.get("ACCOUNT_TYPE");

				switch (accountType) {

				// Keeps accounts whose PaymentEligible contains "DEBIT" and whose ACCOUNT_TYPE is
				// neither empty nor NA. For example, SAV with "DEBIT,CREDIT" is kept, NA with
				// "DEBIT" is dropped, and "debit" in lower case is dropped because contains is
				// case-sensitive.
				case "DebitAccount":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit");
					// A fresh list per branch, so accounts never leak between rules.
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && (!status.isEmpty()) && (!"NA".equalsIgnoreCase(status))) {
								accountList.add(accountIdDet);
						}

					}

					// The list is passed on even when no account matched; the returned object is
					// whatever getAccountSelectionMenu builds from it.
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					// The built object is logged only after passing through
					// commonutil.maskJSONObject.
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				// Keeps current accounts (CUR) held in AED; PaymentEligible is not consulted here,
				// and both comparisons ignore case.
				case "CHEQUE_BOOK":
					logger.info("ACCOUNT SELECTION TYPE-CHEQUE_BOOK");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						logger.info("ACCOUNT TYPE:" + status);

						// The type check runs first, and a null or non-AED CURRENCY then drops the
						// account in the inner test.
						if (status != null && "CUR".equalsIgnoreCase(status)){
							if(currency != null && currency.equalsIgnoreCase("AED")) {
								accountList.add(accountIdDet);
							}
								
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				// Keeps savings accounts (SAV) whose PaymentEligible contains "DEBIT", in any
				// currency.
				case "DebitAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit :TYPE-SAVINGS");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						// An exact match on "SAV" already excludes null, empty and NA, so no
						// separate NA test is needed, unlike the DebitAccount rule.
						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				// Same as the savings debit rule, but the type must be CUR.
				case "DebitAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for DEBIT-TYPE:CURRENT");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						// Type and debit eligibility are the only tests; the currency is ignored.
						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
				// Same as the savings debit rule, but the type must be OTHER.
				case "DebitAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit-TYPE:OTHER");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				// Debit-eligible SAV accounts in AED only. Writing
				// "AED".equalsIgnoreCase(currency) makes a null CURRENCY simply fail the test.
				case "DebitAEDAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit :DebitAEDAccountSAV");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				// Debit-eligible CUR accounts in AED only.
				case "DebitAEDAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for DEBIT-TYPE:DebitAEDAccountCURR");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;

				// Debit-eligible OTHER accounts in AED only.
				case "DebitAEDAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Debit-TYPE:DebitAEDAccountOTHERS");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);

					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				// Keeps credit-eligible SAV accounts other than the chosen debit account; when IFT
				// is set, the account's currency must also appear in ToCurrencyList. For example,
				// with AccountNumberDr 1001 and ToCurrencyList "AED,USD", account 1001 is dropped,
				// 1002 in USD is kept and 1003 in EUR is dropped.
				case "CreditAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit :TYPE-SAVINGS");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "SAV".equalsIgnoreCase(status)) {
							// A case-insensitive comparison on the account id; this is what stops
							// the same account from being offered as both debit and credit.
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId)) {
								// Under IFT, a missing ToCurrencyList drops every candidate,
								// because the null check fails.
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										accountList.add(accountIdDet);
									}
									
								}
								else{
									accountList.add(accountIdDet);
								}
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				// The currency is fixed to AED here, and the IFT flag and ToCurrencyList are not
				// read.
				case "CreditAEDAccountSAV":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit :CreditAEDAccountSAV");
					accountList = new ArrayList<JSONObject>();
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
								accountList.add(accountIdDet);
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				// Credit-eligible CUR accounts in AED, excluding the chosen debit account; the IFT
				// filter does not apply.
				case "CreditAEDAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:CURRENT");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "CUR".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency)) {
								accountList.add(accountIdDet);
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
				// Credit-eligible OTHER accounts in AED, excluding the chosen debit account; the
				// IFT filter does not apply.
				case "CreditAEDAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:OTHER");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "OTHER".equalsIgnoreCase(status)) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency)) {
								accountList.add(accountIdDet);
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				// Keeps every account whose ACCOUNT_TYPE is non-empty and not NA, with no payment,
				// currency or service test. For example, SAV, CUR and OTHER all pass, and NA and
				// "" are dropped.
				case "ALLACTIVEACCOUNTS":
					logger.info("ACCOUNT SELECTION TYPE-ALL");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && (!status.isEmpty()) && (!("NA".equalsIgnoreCase(status))) ) {
							                       accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
					
				// Keeps every SAV account, whatever its PaymentEligible or currency.
				case "SAVINGS":
					logger.info("ACCOUNT SELECTION TYPE-SAVINGS");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && "SAV".equalsIgnoreCase(status)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				// Keeps every CUR account, whatever its PaymentEligible or currency.
				case "CURRENT":
					logger.info("ACCOUNT SELECTION TYPE-CURRENT");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && "CUR".equalsIgnoreCase(status)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				// Keeps every OTHER account, whatever its PaymentEligible or currency.
				case "OTHER":
					logger.info("ACCOUNT SELECTION TYPE-OTHER");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						logger.info("ACCOUNT TYPE:" + status);

					
						if (status != null && "OTHER".equalsIgnoreCase(status)) {
								accountList.add(accountIdDet);
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;		
				// Keeps credit-eligible accounts of any valid type (non-empty, not NA), except the
				// chosen debit account, with the IFT currency filter when IFT is set.
				case "CreditAccount":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						// Credit eligibility is checked first; the type validity and the
						// debit-account exclusion are then checked together in the inner test.
						if (paymentType != null && paymentType.contains("CREDIT")) {
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && status != null  && !(status.isEmpty()) && (!"NA".equalsIgnoreCase(status))) {
								// for IFT only accounts in one of the eligible target currencies are offered
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										accountList.add(accountIdDet);
									}
									
								}
								else{
									accountList.add(accountIdDet);
								}

							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
				// Same as the SAV credit rule, including the IFT currency filter, but the type
				// must be CUR.
				case "CreditAccountCURR":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:CURRENT");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") && status != null && "CUR".equalsIgnoreCase(status)) {
							// Skips the chosen debit account before the IFT currency test is
							// reached.
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId)) {
								if(serviceType != null && "IFT".equalsIgnoreCase(serviceType)){
									if(eligibleToCurrency != null && eligibleToCurrency.contains(currency)){
										accountList.add(accountIdDet);
									}
									
								}
								else{
									accountList.add(accountIdDet);
								}
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;		
				// Same as the SAV credit rule, including the IFT currency filter, but the type
				// must be OTHER.
				case "CreditAccountOTHERS":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for Credit-TYPE:OTHER");
					accountList = new ArrayList<JSONObject>();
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
										accountList.add(accountIdDet);
									}
									
								}
								else{
									accountList.add(accountIdDet);
								}
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;
					
				// Keeps credit-eligible AED accounts of any valid type, except the chosen debit
				// account; the IFT flag and ToCurrencyList are not read.
				case "CreditAllowedAEDAccount":
					logger.info("ACCOUNT SELECTION TYPE-account Eligible for CreditAllowedAEDAccount");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String acctId = (String) accountIdDet.get("ACCOUNT_ID");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						if (paymentType != null && paymentType.contains("CREDIT") ) {
							// All three tests must hold together: a different id from
							// AccountNumberDr, AED currency, and a type that is neither null,
							// empty nor NA.
							if(!debitSelectedActtNumber.equalsIgnoreCase(acctId) && "AED".equalsIgnoreCase(currency) && (status != null  && !(status.isEmpty()) && (!"NA".equalsIgnoreCase(status)))) {
							
								accountList.add(accountIdDet);
								
							}
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
				// Keeps debit-eligible AED accounts of any valid type; the debit-selected number
				// is not compared here.
				case "DebitAllowedAEDAccount":
					logger.info("ACCOUNT SELECTION TYPE-DebitAllowedAEDAccount");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						logger.info("ACCOUNT TYPE:" + status);

						// For example, CUR in AED with "DEBIT" is kept, while the same account in
						// USD, or with type NA, is dropped.
						if (paymentType != null && paymentType.contains("DEBIT") && "AED".equalsIgnoreCase(currency) && (status != null  && !(status.isEmpty()) && (!"NA".equalsIgnoreCase(status)))) {
							
								accountList.add(accountIdDet);
								
						}

					}

					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));

					break;	
					
				// Selection here goes by EligibleServices containing "Cheque Book" rather than by
				// PaymentEligible. Only a null or NA type is excluded, so an empty ACCOUNT_TYPE
				// passes, unlike in ALLACTIVEACCOUNTS.
				case "ChequeBookProductCodeAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						// A case-sensitive substring test: "Cheque Book Request" would match, but
						// "cheque book" would not.
						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && !"NA".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Accounts offering "Cheque Book" among their EligibleServices, limited to SAV.
				case "ChequeBookProductCodeSAVAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeSAVAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && "SAV".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Accounts offering "Cheque Book" among their EligibleServices, limited to CUR.
				case "ChequeBookProductCodeCURAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeCURAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && "CUR".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;

				// Accounts offering "Cheque Book" among their EligibleServices, limited to OTHER.
				case "ChequeBookProductCodeOTHERAccounts":
					logger.info("ACCOUNT SELECTION TYPE-ChequeBookProductCodeOTHERAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Cheque Book") && status != null && "OTHER".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;		
					
				// Keeps AED accounts of any non-NA type that list "Utility Payment - Debit
				// Account" in EligibleServices and also contain "DEBIT" in PaymentEligible.
				case "DebitAEDAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountUBPDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						// Both the service entry and the payment eligibility must be present; an
						// account with only one of them is dropped.
						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && (!("NA".equalsIgnoreCase(status))) && "AED".equalsIgnoreCase(currency)) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Same tests as DebitAEDAccountUBPDebit, with the type narrowed to SAV.
				case "DebitAEDSAVAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDSAVAccountUBPDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Same tests as DebitAEDAccountUBPDebit, with the type narrowed to CUR.
				case "DebitAEDCURAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDCURAccountUBPDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Same tests as DebitAEDAccountUBPDebit, with the type narrowed to OTHER.
				case "DebitAEDOTHERAccountUBPDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountUBPDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Utility Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Keeps AED accounts of any non-NA type that list "Credit Card Payment - Debit
				// Account" in EligibleServices and contain "DEBIT" in PaymentEligible.
				case "DebitAEDAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountCCPaymentDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && (!("NA".equalsIgnoreCase(status))) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Same tests as DebitAEDAccountCCPaymentDebit, with the type narrowed to SAV.
				case "DebitAEDSAVAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDSAVAccountCCPaymentDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "SAV".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Same tests as DebitAEDAccountCCPaymentDebit, with the type narrowed to CUR.
				case "DebitAEDCURAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDCURAccountCCPaymentDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "CUR".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
				
				// Same tests as DebitAEDAccountCCPaymentDebit, with the type narrowed to OTHER.
				case "DebitAEDOTHERAccountCCPaymentDebit":
					logger.info("ACCOUNT SELECTION TYPE-DebitAEDOTHERAccountCCPaymentDebit");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Credit Card Payment - Debit Account") && paymentType != null && paymentType.contains("DEBIT") && status != null && "OTHER".equalsIgnoreCase(status) && "AED".equalsIgnoreCase(currency) ) {
							   accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Keeps accounts listing "Accounts Balance & Transactions" in EligibleServices, of
				// any type except null or NA; currency and PaymentEligible are not tested.
				case "AccountBalanceTransactionAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						// The ampersand and spacing must match the EligibleServices text exactly,
						// because contains compares characters literally.
						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && !"NA".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
				// Same service test as AccountBalanceTransactionAccounts, limited to SAV.
				case "AccountBalanceTransactionSAVAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionSAVAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && "SAV".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;
					
				// Same service test as AccountBalanceTransactionAccounts, limited to CUR.
				case "AccountBalanceTransactionCURAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionCURAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && "CUR".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;

				// Same service test as AccountBalanceTransactionAccounts, limited to OTHER.
				case "AccountBalanceTransactionOTHERAccounts":
					logger.info("ACCOUNT SELECTION TYPE-AccountBalanceTransactionOTHERAccounts");
					accountList = new ArrayList<JSONObject>();
					for (int i = 0; i < respBody.size(); i++) {
						JSONObject accountIdDet = (JSONObject) respBody.get(i);
						String status = (String) accountIdDet.get("ACCOUNT_TYPE");
						String currency = (String) accountIdDet.get("CURRENCY");
						String paymentType = (String) accountIdDet.get("PaymentEligible");
						String eligServices = (String) accountIdDet.get("EligibleServices");
						logger.info("ACCOUNT TYPE:" + status);

						if (eligServices != null && eligServices.contains("Accounts Balance & Transactions") && status != null && "OTHER".equalsIgnoreCase(status)) {
							accountList.add(accountIdDet);
						}

					}
					menuDet = commonutil
							.getAccountSelectionMenu(accountList, logger);
					logger.info("menuDet:" + commonutil.maskJSONObject(menuDet));
					break;	

				// An ACCOUNT_TYPE matching no case is only logged, so menuDet stays null and the
				// caller receives null.
				default:
					logger.error("NOT MATCHING");
					break;

				}

			}

		} else {

			// Reached for any statuscode other than "0", not only when it is null.
			logger.info("Null Values in DB");

		}

		// This is null unless the status was "0", the ResponseCode was 200 and ACCOUNT_TYPE
		// matched a case.
		return menuDet;
	}
}
