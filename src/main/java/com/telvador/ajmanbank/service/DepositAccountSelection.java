/*
 * Builds the deposit-account selection menu from stored service data. getServiceInfo is asked for
 * the "deposit" entry, and its service text is decoded and parsed as JSON. Each account gets a
 * FinalPrompts string of configured prompt names and audio pieces for the deposit type, the last
 * six digits, the start date, the tenor, the principal and the maturity date. Only accounts with
 * STATUS "CUR" are kept and passed to getDepositAccountSelectionMenu, and TotalDepositAccounts is
 * added to the menu. The method returns null when the stored status code is not "0" or the parsed
 * ResponseCode is not 200.
 */
package com.telvador.ajmanbank.service;

import com.avaya.sce.runtime.LocaleResults;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.ArrayList;
import java.util.Map;

import locale.en_us.FormatLocale;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DepositAccountSelection {
	@Autowired
	private UserRepository userRepository;

	@Autowired
	private Commonutil commonutil;

	public JSONObject getDepositAccountSelection(Map<String, Object> requestBody, Logger logger) throws Exception {

		// The key is written into the caller's own map before getServiceInfo receives it, so the
		// caller sees it afterwards too.
		requestBody.put("getservice", "deposit");

		JSONParser jsonParser = null;
		ArrayList<JSONObject> depositAccountList = null;
		JSONObject menuDet = null;
		int totalAccounts = 0;
		JSONObject dbValues = userRepository.getServiceInfo(requestBody);
		String statusCode = (String) dbValues.get("statuscode");
		// One FormatLocale and LocaleResults pair is reused to build the digit prompts for every
		// account.
		FormatLocale objFormatLocale = new FormatLocale();
		LocaleResults messages = new LocaleResults();
		logger.info("deposit dbvalue statusCode:" + statusCode);

		// The method continues only when statuscode equals "0"; any other value, including null,
		// falls through to return null.
		if (statusCode != null && !"".equalsIgnoreCase(statusCode) && statusCode.equalsIgnoreCase("0")) {

			String accoutDetails = (String) dbValues.get("service");
			if (accoutDetails != null) {
				accoutDetails = commonutil.decode(accoutDetails, logger);
			}

			jsonParser = new JSONParser();

			JSONObject jsonResp = (JSONObject) jsonParser.parse(accoutDetails);

			// json-simple parses whole numbers as Long, which is why this cast differs from an
			// Integer cast.
			long responseCode = (Long) jsonResp.get("ResponseCode");
			if (200 == responseCode) {

				JSONArray respBody = (JSONArray) jsonResp.get("ResponseBody");
				// The language is read from the "Lang" key of the request.
				String language = (String) requestBody.get("Lang");
				logger.info("DEPOSIT ACCOUNT SELECTION TYPE-SAVINGS");
				depositAccountList = new ArrayList<>();
				for (int i = 0; i < respBody.size(); i++) {
					JSONObject accountIdDet = (JSONObject) respBody.get(i);
					String status = (String) accountIdDet.get("STATUS");
					String startDate = (String) accountIdDet.get("START_DATE");
					String tenor = (String) accountIdDet.get("TENOR");
					String depositType = (String) accountIdDet.get("DepositType");
					String principal = (String) accountIdDet.get("PRINCIPAL");
					String currency = (String) accountIdDet.get("CURRENCY");
					String MaturityDate = (String) accountIdDet.get("MATURITY_DATE");
					String accountNumber = (String) accountIdDet.get("CONTRACT_ID");
					
					logger.info("Status:" + status + "StartDate:" + startDate + " tenor:" + commonutil.MaskDataAll(tenor)
							+ " principal:" + commonutil.MaskDataAll(principal) + " currency:" + currency + " MaturityDate:"
							+ MaturityDate);

					String datePrompts = commonutil.getDatePrompts(startDate, language, logger);
					String MdatePrompts = commonutil.getDatePrompts(MaturityDate, language, logger);
					String amountPrompts = commonutil.getCurrencyAudios(currency, principal, language, logger);
					String tenorPrompt =String.join(",", commonutil.getAudios(language, tenor, logger));
					datePrompts = datePrompts.replaceAll("\\s", "");
					MdatePrompts = MdatePrompts.replaceAll("\\s", "");
					// Example: contract "123456789" gives "456789". A contract shorter than six
					// characters keeps the empty string, so its number prompt is built from "".
					String lastsixdig = "";
					if (accountNumber.length() >= 6) {
						lastsixdig = accountNumber.substring(accountNumber.length() - 6);
					}
					String acctPrompt = String.join(",", objFormatLocale.toChars(lastsixdig, 1, messages));
					// When DepositType is missing, the DEPOSIT_TYPE environment value is spoken
					// instead.
					String finalPrompts = System.getenv("FAV_MENU_ANNC_FOR_1") + "," + 
					((depositType != null)?depositType:System.getenv("DEPOSIT_TYPE")) + ","
							+ System.getenv("DEPOSIT_ACC_NUMBER") +","+ acctPrompt + "," 
							+ System.getenv("DEPOSIT_START_DATE_IS") + "," + datePrompts + "," 
							+ System.getenv("TENOR_DATE") + "," + tenorPrompt + "," 
							+ System.getenv("PRINCIPAL_AMT") + "," + amountPrompts + "," 
							+ System.getenv("MATURITY_DATE") +"," + MdatePrompts;

					logger.info("ACCOUNT TYPE:" + status + "StartDate:" + datePrompts + "MaturityDate:" + MdatePrompts
							+ "PrincipalAmt:" + commonutil.MaskDataAll(amountPrompts));
					
					// Prompts are built for every account, but only those whose STATUS is "CUR" in
					// any case are kept; all others are dropped.
					if (status != null && "CUR".equalsIgnoreCase(status)) {
						accountIdDet.put("FinalPrompts", finalPrompts);
						depositAccountList.add(accountIdDet);
					}
				}
				menuDet = commonutil.getDepositAccountSelectionMenu(depositAccountList, logger);
				// The total counts only the kept accounts, so an empty list still goes to the menu
				// builder and gives TotalDepositAccounts 0.
				totalAccounts = depositAccountList.size();
				menuDet.put("TotalDepositAccounts", totalAccounts);
				return menuDet;
			}
		} else {
			logger.info("Null Values in DB");
		}
		return menuDet;
	}

}
