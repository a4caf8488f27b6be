/*
 * Builds the favourite-menu prompts and keypad maps for a caller. getFavMenu reads the stored
 * favourite list from the repository and, when the list is non-empty, passes it through
 * parseFavMenuList. That method keeps only services enabled in the admin list and marked YES in
 * the eligibility map from doFlagCheck. Each kept service becomes digit i+1 in a delete prompt and
 * a select prompt and in their grammar objects, with star for repeat and hash for the previous
 * menu. doFlagCheck parses the JSON string under the request's Flags key and turns account flags
 * into service eligibility through FavMenuServicesFlag.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.model.FavMenuServicesFlag;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class GetFavMenuService {
	
	@Autowired
	private UserRepository userRepository;
	@Autowired
	private Commonutil commonutil;

	/**
	 * The response always has status and hasFavouriteMenu. Prompt and grammar keys appear only
	 * when at least one service survives filtering, and deniedservices only when the CID is found.
	 * The status is CID_FOUND only for status_code success with non-empty final_values.
	 */
	public JSONObject getFavMenu(Map<String,Object> requestBody, Logger logger) throws Exception {
		logger.info("getFavMenu method invoked");
		JSONObject objJsonObject=new JSONObject();		
		JSONObject deletePromptGrammer=null;
		JSONObject favMenuGrammer=null;
		JSONObject response=null;
		ArrayList<String> favMenuValues=null;
		String hasFavouriteMenu="NO";
		JSONObject dbValues = userRepository.getFavMenuList(requestBody);
		String status=(String)dbValues.get("status_code");
		String favOptions=(String)dbValues.get("final_values");
		favMenuValues=new ArrayList<String>();
		logger.info("status:"+status+" favOptions:"+favOptions);
		if("success".equalsIgnoreCase(status) && favOptions!=null &&!favOptions.isEmpty()){
	   	    dbValues.put("Status", "CID_FOUND");
	   	    // Split on commas with no trimming. Duplicates are kept here and dropped later in
	   	    // parseFavMenuList.
	   	    String[] option = favOptions.split(",");
			favMenuValues.addAll(Arrays.asList(option));
	   	    dbValues.put("MenuList",favMenuValues);
		}else{
		    dbValues.put("Status", "CID_NOTFOUND");
		}
		status=(String)dbValues.get("Status");
		logger.info("Final dbValues:"+dbValues);
		response=new JSONObject();
	    response.put("status", status);
	    StringBuilder deletePrompt=new StringBuilder();
	    StringBuilder favMenuPrompt=new StringBuilder();
	    if("CID_FOUND".equalsIgnoreCase(status)){
	    	 ArrayList<String> menuList=(ArrayList<String>)dbValues.get("MenuList");
	    	 System.out.println("menuList:"+menuList);
	    	 menuList	=parseFavMenuList(requestBody,menuList,logger);
			
			if(menuList!=null && !menuList.isEmpty()){
				deletePromptGrammer=new JSONObject();
				favMenuGrammer=new JSONObject();
				hasFavouriteMenu="YES";
				// Worked example: the list A,B gives favMenuGrammer {1:A, 2:B, *:REPEAT_INFO,
				// #:PREV_MENU}. The select prompt is the FAV_MENU_ANNC_FOR_1 text plus A,press1,
				// then the same text plus B,press2, then the repeat, previous and hash
				// announcements.
				for (int i = 0; i < menuList.size(); i++) {
			 		 deletePrompt.append(System.getenv("FAV_MENU_ANNC_DEL_1")).append(menuList.get(i)).append(",press"+(i+1)).append(",");
			 		 // Digit keys are Integer values of i+1, while the star and hash keys are
			 		 // Strings.
			 		 deletePromptGrammer.put(i+1,menuList.get(i));
			 		 favMenuPrompt.append(System.getenv("FAV_MENU_ANNC_FOR_1")).append(menuList.get(i)).append(",press"+(i+1)).append(",");
			 		 favMenuGrammer.put(i+1,menuList.get(i));
				} 
				deletePrompt.append(System.getenv("TO_REPEAT_ANNC")).append(",").append(System.getenv("PREVIOUS_ANNC")).append(",").append(System.getenv("PRESS_HASH_ANNC"));
				deletePromptGrammer.put("*","REPEAT_INFO");
				deletePromptGrammer.put("#","PREV_MENU");
				favMenuPrompt.append(System.getenv("TO_REPEAT_ANNC")).append(",").append(System.getenv("PREVIOUS_ANNC")).append(",").append(System.getenv("PRESS_HASH_ANNC"));
				favMenuGrammer.put("*","REPEAT_INFO");
				favMenuGrammer.put("#","PREV_MENU");
				response.put("deletePrompt", deletePrompt);
				response.put("deletePromptGrammer", deletePromptGrammer);
				response.put("favMenuPrompt", favMenuPrompt);
				response.put("favMenuGrammer", favMenuGrammer);
				// The filtered list joined by commas, in the stored order with duplicates removed.
				response.put("favMenuList", String.join(",", menuList));
			}
	    response.put("deniedservices", (String)dbValues.get("deniedServices"));
	   }else{
			 System.out.println("CID NOT FOUND");
			
		 }
		response.put("hasFavouriteMenu", hasFavouriteMenu);
		logger.info("Final response:"+response);
		return response;
	}
	/**
	 * Keeps the stored order and drops repeats. The admin check is a plain substring test on the
	 * EnabledFavMenuServices string, not a match against a split list, and a service must also map
	 * to YES in the flag map.
	 */
	private ArrayList<String> parseFavMenuList(Map<String, Object> requestBody,ArrayList<String> dbValues,Logger logger)throws Exception{
		logger.info("requestBody:"+requestBody);
		logger.info("dbValues:"+dbValues);
		ArrayList<String> favMenuList=null;
		FavMenuServicesFlag objFavMenuServicesFlag=null;
		Map<String, String> favMap=null;
		String favMenuFromAdmin=(String) requestBody.get("EnabledFavMenuServices");
		objFavMenuServicesFlag=new FavMenuServicesFlag();
		favMenuList=new ArrayList<String>();
		favMap=doFlagCheck(requestBody,objFavMenuServicesFlag,logger);
		logger.info("FavMap::"+favMap);
		for (int i=0;i<dbValues.size();i++) {
			String service=dbValues.get(i);
			String value=favMap.get(service);
			if(service!=null && favMenuFromAdmin.contains(service) && favMap.containsKey(service) && "YES".equalsIgnoreCase(value) && !favMenuList.contains(service)){
				favMenuList.add(service);
			}
		}
		return favMenuList;
	}
	/**
	 * Sets three eligibility groups. Transfer between accounts needs four flags at YES. The
	 * bill-payment services need five AED flags at YES. CC payment needs the first four AED flags
	 * plus HasCreditAlllowedAEDCC. A missing flag reads as null and fails the YES test. Services
	 * not set here keep whatever FavMenuServicesFlag holds for them.
	 */
	private Map<String, String> doFlagCheck(Map<String, Object> requestBody,FavMenuServicesFlag objFavMenuServicesFlag,Logger logger)throws Exception {
		logger.info("DO Flag Check syarted");
		JSONParser parser = new JSONParser();
		String strFlags 	= (String) requestBody.get("Flags");
		JSONObject  flags	= (JSONObject) parser.parse(strFlags);
		String HasDebitAccount=null,
				HasMultipleCreditAccount=null,
				HasCreditAccount=null,
				HasCurrencyRuleAllowedAccounts=null,
				HasAEDDebitAccount=null,
				HasDebitAllowedAEDSAVAccount=null,
				HasDebitAllowedAEDOtherAccount=null,
				HasDebitAllowedAEDCURccount=null,
				HasDebitAllowedAEDCC=null,
				HasCreditAlllowedAEDCC=null;
		//----------------Flag Check for Fund Transfer between Accounts-----------------------------------//
		HasDebitAccount=(String) flags.get("HasDebitAccount");
		HasMultipleCreditAccount=(String) flags.get("HasMultipleCreditAccount");
		HasCreditAccount=(String) flags.get("HasCreditAccount");
		HasCurrencyRuleAllowedAccounts=(String) flags.get("HasCurrencyRuleAllowedAccounts");
		logger.info("HasDebitAccount:"+HasDebitAccount+" HasMultipleCreditAccount :"+HasMultipleCreditAccount+" HasCreditAccount :"+HasCreditAccount+" HasCurrencyRuleAllowedAccounts :"+HasCurrencyRuleAllowedAccounts);
		if("YES".equalsIgnoreCase(HasDebitAccount)  && "YES".equalsIgnoreCase(HasMultipleCreditAccount) && "YES".equalsIgnoreCase(HasCurrencyRuleAllowedAccounts) && "YES".equalsIgnoreCase(HasCreditAccount)){
			objFavMenuServicesFlag.setFund_transfer_between_accounts("YES");	
		}
		//----------------Flag Check for bill payment services, Account Currency should be AED-----------------------------------//
		HasAEDDebitAccount=(String) flags.get("HasAEDDebitAccount");
		HasDebitAllowedAEDSAVAccount=(String) flags.get("HasDebitAllowedAEDSAVAccount");
		HasDebitAllowedAEDOtherAccount=(String) flags.get("HasDebitAllowedAEDOtherAccount");
		HasDebitAllowedAEDCURccount=(String) flags.get("HasDebitAllowedAEDCURccount");
		HasDebitAllowedAEDCC=(String) flags.get("HasDebitAllowedAEDCC");
		logger.info("HasAEDDebitAccount:"+HasAEDDebitAccount+" HasDebitAllowedAEDSAVAccount :"+HasDebitAllowedAEDSAVAccount+" HasDebitAllowedAEDOtherAccount :"+HasDebitAllowedAEDOtherAccount+" HasDebitAllowedAEDCURccount :"+HasDebitAllowedAEDCURccount+" HasDebitAllowedAEDCC"+HasDebitAllowedAEDCC);
		// Example: if every AED flag is YES except HasDebitAllowedAEDCC, no bill service is set
		// here, yet CC payment below can still become YES when HasCreditAlllowedAEDCC is YES.
		if(("YES".equalsIgnoreCase(HasAEDDebitAccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDSAVAccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDOtherAccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDCURccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDCC)) ){
			objFavMenuServicesFlag.setAADCP("YES");	
			objFavMenuServicesFlag.setADDCP("YES");
			objFavMenuServicesFlag.setAjman_Sewage("YES");
			objFavMenuServicesFlag.setDEWA("YES");
			objFavMenuServicesFlag.setDu_Brodband("YES");
			objFavMenuServicesFlag.setDu_GSM("YES");
			objFavMenuServicesFlag.setDu_Landline("YES");
			objFavMenuServicesFlag.setDu_Pay_as_you_go("YES");
			objFavMenuServicesFlag.setDu_TV("YES");
			objFavMenuServicesFlag.setEtisalat_E_life_or_Landline("YES");
			objFavMenuServicesFlag.setEtisalat_Mobile_Prepaid("YES");
			objFavMenuServicesFlag.setEtisalat_Wasel_Recharge("YES");
			objFavMenuServicesFlag.setFEWA("YES");
			objFavMenuServicesFlag.setSalik("YES");
			objFavMenuServicesFlag.setSEWA("YES");
		}
		//----------------Flag Check for CC Payment Account Currency should be AED-----------------------------------//
	    HasCreditAlllowedAEDCC=(String) flags.get("HasCreditAlllowedAEDCC");
		if(("YES".equalsIgnoreCase(HasAEDDebitAccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDSAVAccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDOtherAccount) && "YES".equalsIgnoreCase(HasDebitAllowedAEDCURccount) && "YES".equalsIgnoreCase(HasCreditAlllowedAEDCC))){
			objFavMenuServicesFlag.setCCPayment("YES");	
		}
		return objFavMenuServicesFlag.getFavMenuMap();	
	}
	/**
	 * Joins, with commas, the keys whose value differs (ignoring case) from
	 * commonutil.getCurrentDate(), in the map's iteration order. An empty map yields an empty
	 * string. Example: {X: today, Y: an earlier date} gives Y.
	 */
	public String getDeniedServices(Map<String,String> map){
		String deneidService ="";
	    boolean comma = false;
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			if (!(entry.getValue().equalsIgnoreCase(commonutil.getCurrentDate())))
			{
				if (comma)
				{
					deneidService += ",";
				}
				deneidService += entry.getKey();
				comma = true;
			}
		}
	    return deneidService;
	}
	
}
