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
import org.springframework.stereotype.Component;

/**
 * Builds the loan account selection menu for one finance type, attaching to each matching account
 * a comma-separated list of prompts.
 */
@Component
public class LoanAccountSelection {
	@Autowired
	private UserRepository userRepository; //userrepository autowired for communication with DB.
	
	@Autowired
	private Commonutil commonutil; //commonutil autowired for decoding and prompt building.
	
	/**********************************************************************************************************************
	 * * LoanAccountSelection - This service is used to handle request for getloanaccountselection
	 * * @param requestBody
	 * * @param logger
	 * * @return JSONObject (Response)
	 * * @throws Exception
	 **********************************************************************************************************************/
	public JSONObject getLoanAccountSelection(Map<String, Object> requestBody, Logger logger) throws Exception {
		
		//variables declaration
		JSONParser jsonParser = null;
		// menuDet stays null unless the DB status is "0", the decoded service answers 200 and the
		// finance type matches a case, so callers must handle a null result.
		ArrayList<JSONObject> loanAccountList = null;
		JSONObject menuDet = null;
		int totalLoanAccounts = 0;
		
		// This writes into the caller's map; the repository reads "getservice" to pick the finance
		// service record.
		requestBody.put("getservice", "finance"); //get service
		String language = (String) requestBody.get("Lang");//get language
		
		//request to DB to get item from table
		JSONObject dbValues = userRepository.getServiceInfo(requestBody);
		
		//getting status code from db response
		String statusCode = (String) dbValues.get("statuscode");

		//Check if statuscode is not null and on a success case (0)
		if (statusCode != null && !"".equalsIgnoreCase(statusCode) && statusCode.equalsIgnoreCase("0")) {
			//if success in DB request do further processing
			String FinanceDetails = (String)dbValues.get("service"); //getting finance service by request from db response
			//if the values are not null decode it and parse it
			if (FinanceDetails != null) {
				// The stored service payload is encoded and has to be decoded before it is parsed
				// as JSON.
				FinanceDetails = commonutil.decode(FinanceDetails, logger);
			}
			jsonParser = new JSONParser(); //creation
			JSONObject jsonResp = (JSONObject) jsonParser.parse(FinanceDetails); //parsing
			// json-simple parses JSON integers as Long, so ResponseCode has to be an integer
			// number in the payload, not a string.
			long responseCode = (Long) jsonResp.get("ResponseCode"); //getting response code
			
			//If the response code is 200    
			if (200L == responseCode) { //get the response if code is success
				JSONArray respBody = (JSONArray)jsonResp.get("ResponseBody"); //Get account details using Jsonarray
				
				// The switch compares this value exactly and case-sensitively, so the request must
				// carry "PERSONAL_FINANCE", "Auto Finance" or "Home Finance" spelled as in the
				// cases below.
				String finance_type = (String) requestBody.get("FINANCE_TYPE");//get finance type from request body
				String ratePrompts = null;
				
				//based on finance type compare and proceed
				switch(finance_type) { 
					case "PERSONAL_FINANCE": //if finance type is personal finance 
						logger.info("LOAN ACCOUNT SELECTION TYPE - PERSONAL_FINANCE");
						loanAccountList = new ArrayList<JSONObject>(); //collects the personal finance accounts
						// The list keeps only accounts whose own FINANCE-TYPE field (hyphen, not
						// underscore) equals PERSONAL in any case; other accounts are skipped and
						// not counted.
						for (int i = 0; i < respBody.size(); i++) {
							JSONObject accountIdDet = (JSONObject) respBody.get(i);
							
							//Getting all the details from the accounts using Jsonarray
							String amount = (String) accountIdDet.get("AMOUNT");
							String currency = (String) accountIdDet.get("CURRENCY");
		                    String rate = (String) accountIdDet.get("MB_PROFIT_RATE");
		                    String installment = (String) accountIdDet.get("INSTALLMENT");
		                    String InstallmentDate = (String) accountIdDet.get("NEXT_DUE_INST_DATE");
		                    String MaturityDate = (String) accountIdDet.get("MATURITY_DATE");
		                    String FINANCE_TYPE= (String) accountIdDet.get("FINANCE-TYPE");
		                    String nextInstDueAmt = (String)accountIdDet.get("NEXT_DUE_INST_AMT");
		                    logger.info("amount:"+ amount +"currency"+ currency +"rate:"+ rate +"installment"+ installment +"InstallmentDate"+
									InstallmentDate +"MaturityDate:"+ MaturityDate);
		                    if(FINANCE_TYPE != null && "PERSONAL".equalsIgnoreCase(FINANCE_TYPE)) {
		                    	// Reset for every account so a rate from the previous account is
		                    	// never played for one that has none; with no rate the prompt list
		                    	// keeps an empty item between the rate label and the next label.
		                    	ratePrompts = "";
		                    	if (null != rate && !rate.isEmpty()) {
		                    		//if rate contains a decimal point, round it to 2 decimal places
		                    		if(rate.contains(".")) {
					    				// Only rates with a decimal point are reformatted, e.g.
					    				// "3.456" becomes "3.46" and "3.5" becomes "3.50", while
					    				// "4" stays "4".
					    				double rateDouble = Double.parseDouble(rate); //parse rate string to double
					    				rate = String.format ("%.2f", rateDouble);  //.2 for 2 decimal places   
		                    		}                   	 
		                    		//decimal audios of the rate followed by the percent prompt
		                    		ratePrompts = String.join(",", this.commonutil.getDecimalAudios(language, rate, logger));
		                    		// An unset environment variable is concatenated as the text
		                    		// null; the same holds for every prompt variable used below.
		                    		ratePrompts = ratePrompts+","+System.getenv("RATE_PERCENT_PROMPT");
		                    		logger.info("ratePrompt plays:"+ ratePrompts);
		                    	}
		                    	String MdatePrompts = this.commonutil.getDatePrompts(MaturityDate, language, logger);
		                    	
		                    	String InstallmentRatePrompts = "";
		    					if (null != InstallmentDate && !InstallmentDate.isEmpty()) {
		    						InstallmentRatePrompts = this.commonutil.getDatePrompts(InstallmentDate, language, logger);
		    					}
		                    	String nextInstaDueAmtPrompts = "";
		    					if (null != nextInstDueAmt && !nextInstDueAmt.isEmpty()) {
		    						nextInstaDueAmtPrompts = this.commonutil.getCurrencyAudios(currency, nextInstDueAmt, language, logger);
		    					}
		    					String amountPrompts = this.commonutil.getCurrencyAudios(currency, amount, language, logger);
		    					String installmentamountPrompts = this.commonutil.getCurrencyAudios(currency, installment, language, logger);
		    					// Whitespace is removed so the date prompts hold only
		    					// comma-separated items without spaces.
		    					MdatePrompts = MdatePrompts.replaceAll("\\s", "");
		    					InstallmentRatePrompts = InstallmentRatePrompts.replaceAll("\\s", "");
		    					String finalPrompts = "";

		    					//if next installment amount and date prompts are present, include them
		    					//else play only outstanding amount, rate and maturity date
								if (null != nextInstaDueAmtPrompts && !nextInstaDueAmtPrompts.isEmpty()
										&& null != InstallmentRatePrompts && !InstallmentRatePrompts.isEmpty()) {
			    					// Order is label then value: outstanding amount, rate, next
			    					// installment amount, due date, maturity date; the shorter
			    					// form below leaves out the installment pair.
			    					finalPrompts = System.getenv("OUTSTANDING_AMT") + "," + amountPrompts + "," + System.getenv("FIN_RATE") + ","+ ratePrompts+","+ System.getenv("INSTALL_AMT")+","+ nextInstaDueAmtPrompts
			    							+ "," + System.getenv("DUE_ON") + "," + InstallmentRatePrompts+","+ System.getenv("FIN_MATURITY_DATE") + "," + MdatePrompts;
								} else {
			    					finalPrompts = System.getenv("OUTSTANDING_AMT") + "," + amountPrompts + "," + System.getenv("FIN_RATE") + ","+ ratePrompts+","+ System.getenv("FIN_MATURITY_DATE") + "," + MdatePrompts;
								}
		    					logger.info(
										"amount&Currency:"+ amountPrompts +"rate:"+ ratePrompts +"installment"+ installmentamountPrompts +"InstallmentDate"+
												InstallmentRatePrompts +"MaturityDate:"+ MaturityDate);
		    					// The prompt string is stored on the response account object
		    					// itself, which is then handed to the menu builder.
		    					accountIdDet.put("FinalPrompts", finalPrompts);
								loanAccountList.add(accountIdDet);
		                    }
						}
						// Create menu details
						menuDet = this.commonutil.getLoanAccountSelectionMenu(loanAccountList, logger);
						// Counts only the filtered accounts, so it can be 0 when the response
						// holds accounts of other types; the menu is still built from the empty
						// list.
						totalLoanAccounts = loanAccountList.size();
						menuDet.put("TotalLoanAccounts", totalLoanAccounts);
						return menuDet;
					// Unlike the personal case, this label contains a space and capitals and must
					// match exactly.
					case "Auto Finance": //if finance type is Auto finance 
						logger.info("LOAN ACCOUNT SELECTION TYPE - AUTO FINANCE");
						loanAccountList = new ArrayList<JSONObject>();
						for (int i = 0; i < respBody.size(); i++) {
							
							//Getting all the details from the accounts using Jsonarray
							JSONObject accountIdDet = (JSONObject) respBody.get(i);
							String amount = (String) accountIdDet.get("AMOUNT");
							String currency = (String) accountIdDet.get("CURRENCY");
		                    String rate = (String) accountIdDet.get("MB_PROFIT_RATE");
		                    String installment = (String) accountIdDet.get("INSTALLMENT");
		                    String InstallmentDate = (String) accountIdDet.get("NEXT_DUE_INST_DATE");
		                    String MaturityDate = (String) accountIdDet.get("MATURITY_DATE");
		                    String FINANCE_TYPE= (String) accountIdDet.get("FINANCE-TYPE");
		                    String nextInstDueAmt = (String)accountIdDet.get("NEXT_DUE_INST_AMT");
		                    logger.info("amount:"+ amount +"currency"+ currency +"rate:"+ rate +"installment"+ installment +"InstallmentDate"+
									InstallmentDate +"MaturityDate:"+ MaturityDate);
		                    // Only accounts whose FINANCE-TYPE equals AUTO in any case are kept.
		                    if(FINANCE_TYPE != null && "AUTO".equalsIgnoreCase(FINANCE_TYPE)) {
		                    	// Reset per account, as in the personal case.
		                    	ratePrompts = "";
		                    	if (null != rate && !rate.isEmpty()) {
		                    		//if rate contains a decimal point, round it to 2 decimal places
		                    		if(rate.contains(".")) {
					    				double rateDouble = Double.parseDouble(rate); //parse rate string to double
					    				rate = String.format ("%.2f", rateDouble);  //.2 for 2 decimal places   
		                    		}                   	 
		                    		//decimal audios of the rate followed by the percent prompt
		                    		ratePrompts = String.join(",", this.commonutil.getDecimalAudios(language, rate, logger));
		                    		ratePrompts = ratePrompts+","+System.getenv("RATE_PERCENT_PROMPT");
		                    		logger.info("ratePrompt plays:"+ ratePrompts);
		                    	}
		                    	String MdatePrompts = this.commonutil.getDatePrompts(MaturityDate, language, logger);
		                    	String amountPrompts = this.commonutil.getCurrencyAudios(currency, amount, language, logger);

		                    	//if next installment amount and date prompts are present, include them
		    					//else play only outstanding amount, rate and maturity date
		    					String InstallmentRatePrompts = "";
		    					if (null != InstallmentDate && !InstallmentDate.isEmpty()) {
		    						InstallmentRatePrompts = this.commonutil.getDatePrompts(InstallmentDate, language, logger);
		    					}

		    					String nextInstaDueAmtPrompts = "";
		    					if (null != nextInstDueAmt && !nextInstDueAmt.isEmpty()) {
		    						nextInstaDueAmtPrompts = this.commonutil.getCurrencyAudios(currency, nextInstDueAmt, language, logger);
		    					}

								String finalPrompts = "";
								if (null != nextInstaDueAmtPrompts && !nextInstaDueAmtPrompts.isEmpty()
										&& null != InstallmentRatePrompts && !InstallmentRatePrompts.isEmpty()) {
									finalPrompts = System.getenv("OUTSTANDING_AMT") + "," + amountPrompts + ","
											+ System.getenv("FIN_RATE") + "," + ratePrompts + "," + System.getenv("INSTALL_AMT") + ","
											+ nextInstaDueAmtPrompts + "," + System.getenv("DUE_ON") + "," + InstallmentRatePrompts + "," + System.getenv("FIN_MATURITY_DATE")
											+ "," + MdatePrompts;
								} else {
									finalPrompts = System.getenv("OUTSTANDING_AMT") + "," + amountPrompts + ","
											+ System.getenv("FIN_RATE") + "," + ratePrompts + "," + System.getenv("FIN_MATURITY_DATE") + ","
											+ MdatePrompts;
								}
		    					accountIdDet.put("FinalPrompts", finalPrompts);
								loanAccountList.add(accountIdDet);
		                    }
						}
						//create menu details 
						menuDet = this.commonutil.getLoanAccountSelectionMenu(loanAccountList, logger);
						totalLoanAccounts = loanAccountList.size();
						menuDet.put("TotalLoanAccounts", totalLoanAccounts);
						return menuDet;
					case "Home Finance": //if finance type is Home finance 
						logger.info("LOAN ACCOUNT SELECTION TYPE - HOME FINANCE");
						loanAccountList = new ArrayList<JSONObject>();
						for (int i = 0; i < respBody.size(); i++) {
							
							//Getting all the details from the accounts using Jsonarray
							JSONObject accountIdDet = (JSONObject) respBody.get(i);
							String amount = (String) accountIdDet.get("AMOUNT");
							String currency = (String) accountIdDet.get("CURRENCY");
		                    String rate = (String) accountIdDet.get("MB_PROFIT_RATE");
		                    String installment = (String) accountIdDet.get("INSTALLMENT");
		                    String InstallmentDate = (String) accountIdDet.get("NEXT_DUE_INST_DATE");
		                    String nextInstDueAmt = (String)accountIdDet.get("NEXT_DUE_INST_AMT");
		                    String MaturityDate = (String) accountIdDet.get("MATURITY_DATE");
		                    String FINANCE_TYPE= (String) accountIdDet.get("FINANCE-TYPE");
		                    logger.info("amount:"+ amount +"currency"+ currency +"rate:"+ rate +"installment"+ installment +"InstallmentDate"+
									InstallmentDate +"MaturityDate:"+ MaturityDate);
		                    // Only accounts whose FINANCE-TYPE equals HOME in any case are kept.
		                    if(FINANCE_TYPE != null && "HOME".equalsIgnoreCase(FINANCE_TYPE)) {
		                    	
		                    	ratePrompts = "";
		                    	if (null != rate && !rate.isEmpty()) {
		                    		//if rate contains a decimal point, round it to 2 decimal places
		                    		if(rate.contains(".")) {
					    				double rateDouble = Double.parseDouble(rate); //parse rate string to double
					    				rate = String.format ("%.2f", rateDouble);  //.2 for 2 decimal places   
		                    		}                   	 
		                    		//decimal audios of the rate followed by the percent prompt
		                    		ratePrompts = String.join(",", this.commonutil.getDecimalAudios(language, rate, logger));
		                    		ratePrompts = ratePrompts+","+System.getenv("RATE_PERCENT_PROMPT");
		                    		logger.info("ratePrompt plays:"+ ratePrompts);
		                    	}

		                    	String MdatePrompts = this.commonutil.getDatePrompts(MaturityDate, language, logger);
		                    	String amountPrompts = this.commonutil.getCurrencyAudios(currency, amount, language, logger);

		                    	//if next installment amount and date prompts are present, include them
		    					//else play only outstanding amount, rate and maturity date
		    					String InstallmentRatePrompts = "";
		    					if (null != InstallmentDate && !InstallmentDate.isEmpty()) {
		    						InstallmentRatePrompts = this.commonutil.getDatePrompts(InstallmentDate, language, logger);
		    					}
		    					String nextInstaDueAmtPrompts = "";
		    					if (null != nextInstDueAmt && !nextInstDueAmt.isEmpty()) {
		    						nextInstaDueAmtPrompts = this.commonutil.getCurrencyAudios(currency, nextInstDueAmt, language, logger);
		    					}

		    					String finalPrompts = "";
								if (null != nextInstaDueAmtPrompts && !nextInstaDueAmtPrompts.isEmpty()
										&& null != InstallmentRatePrompts && !InstallmentRatePrompts.isEmpty()) {
									finalPrompts = System.getenv("OUTSTANDING_AMT") + "," + amountPrompts + ","
											+ System.getenv("FIN_RATE") + "," + ratePrompts +","+ System.getenv("INSTALL_AMT") +","
											+ nextInstaDueAmtPrompts + "," + System.getenv("DUE_ON") + "," + InstallmentRatePrompts + "," + System.getenv("FIN_MATURITY_DATE")
											+ "," + MdatePrompts;
								} else {
									finalPrompts = System.getenv("OUTSTANDING_AMT") + "," + amountPrompts + ","
											+ System.getenv("FIN_RATE") + "," + ratePrompts +","+ System.getenv("FIN_MATURITY_DATE") + ","
											+ MdatePrompts;
								}

			    				accountIdDet.put("FinalPrompts", finalPrompts);
								loanAccountList.add(accountIdDet);
		                    }
						}
						//create menu details 
						menuDet = this.commonutil.getLoanAccountSelectionMenu(loanAccountList, logger);
						totalLoanAccounts = loanAccountList.size();
						menuDet.put("TotalLoanAccounts", totalLoanAccounts);
						return menuDet;
					// An unmatched finance type falls through to return null.
					default:
						logger.error("NOT MATCHING");
						break;
				}  
			}
		} else {
			logger.info("Null Values in DB");
		}
		// Every successful case returns inside the switch, so the value here is always null.
		return menuDet;
	}
}
