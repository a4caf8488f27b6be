package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Adds amount prompts and the multiples check to the transaction limits read from the DB for a
 * payment.
 */
@Service
public class PaymentChecklist {

	@Autowired
	private UserRepository userRepository;//userrepository autowired for communication with DB.

	@Autowired
	private Commonutil commonutil; //commonutil autowired for building currency audios.

	/**********************************************************************************************************************
	 * * getPaymentChecklist - This service is used to handle request for get payment checklist
	 * * @param request
	 * * @param logger
	 * * @return JSONObject (Response)
	 * * @throws Exception
	 **********************************************************************************************************************/
	public JSONObject getPaymentChecklist(Map<String, Object> request, Logger logger) throws Exception {
		
		//variables declaration
		String amount = (String) request.get("transferAmount");
		String minAmount = (String) request.get("minAmountLimit");
		String maxAmount = (String) request.get("maxAmountLimit");
		String currency = (String) request.get("CURRENCY");
		String lang = (String) request.get("Lang");
		// optional1 carries the converted AED amount; it is copied under converted_aed_amount for
		// the limits query.
		String convertedAedAmt = (String) request.get("optional1");
		logger.info("convertedAedAmt:" + convertedAedAmt);
		request.put("converted_aed_amount", convertedAedAmt);
		String currencyAudios = null;
		String minAmountAudios = null;
		String maxAmountAudio = null;
		// Defaults returned when the transfer type has no multiples rule or the flag is NO.
		String multiplesAudio = "NA";
		String hasMultiplesFlag = "NO";
		String validMultiplesAmount = "NO";
		String tranType= (String) request.get("transfer_Type");//get tranType from trasfer type
		double amountInt;
		
		//transfer amount audios and numeric amount for the DB request
        if(amount != null && !amount.isEmpty())
        	currencyAudios = this.commonutil.getCurrencyAudios(currency, amount, lang, logger);
        // A missing or empty amount is sent as 0; a non-numeric amount throws
        // NumberFormatException here.
        amountInt = (amount != null && !amount.isEmpty()) ? Double.parseDouble(amount) : 0;
        request.put("amount", amountInt);
		
		//getting details from DB using DB request
		JSONObject transactionLimits = this.userRepository.getTransactionLimits(request);
		
		//getting min & max amount audios
		if(minAmount != null)
			minAmountAudios = this.commonutil.getCurrencyAudios(currency, minAmount, lang, logger);
		if(maxAmount != null)
			maxAmountAudio = this.commonutil.getCurrencyAudios(currency, maxAmount, lang, logger);
		
		// The prompts are added to the map returned by the repository, so the caller gets the DB
		// values and the prompts in one object.
		transactionLimits.put("TRANSFER_AMOUNT_PROMPT", currencyAudios);
		transactionLimits.put("MIN_LIMIT_PROMPT", minAmountAudios);
		transactionLimits.put("MAX_LIMIT_PROMPT", maxAmountAudio);
		
		//multiplesflag need to check with Utility Bill & credit card bill payments only
		if(tranType != null && ("UTILITY_BILL_PAYMENT".equalsIgnoreCase(tranType)||"CREDIT_CARD_BILL_PAYMENT".equalsIgnoreCase(tranType))) {
			String multiples = (String) transactionLimits.get("multiplesflag");
			//multiples flag NO means no multiples restriction
			if(multiples != null && !"NO".equalsIgnoreCase(multiples)){
				multiplesAudio = this.commonutil.getCurrencyAudios(currency, multiples, lang, logger);
				hasMultiplesFlag = "YES";
				// Truncates the fraction: 105.75 becomes 105, so 105.75 passes with multiples 5,
				// and 99.99 fails with multiples 10 since 99 % 10 = 9.
				int amtInt = (int) amountInt;
				//check whether the amount is divisible by the multiples value
				//for example transferred amount is 100 and multiples is 10 then - it will divide transferamt/multiples and get remainder if remainder is zero means it a valid amount
				if ((amtInt % Integer.parseInt(multiples)) == 0) {
					validMultiplesAmount = "YES";
				}
			}
		}
		
		transactionLimits.put("ValidMultiplesAmount", validMultiplesAmount);
		transactionLimits.put("MultiplesAudio", multiplesAudio);
		transactionLimits.put("HasMultiplesFlag", hasMultiplesFlag);
		return transactionLimits;
	}

}
