/*
 * Builds a card selection menu for a credit or debit card request from card data stored for the
 * session. getCardSelction maps the card type to a stored service key and reads the stored value
 * through the repository. It then decodes and parses that value and passes the listed cards to the
 * common menu builder.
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

@Service
public class CardSelection {
	@Autowired
	private UserRepository userRepository;
	@Autowired
	private Commonutil commonutil;
	

	/**
	 * Returns the menu, or a status object: CardTypeError for a missing or empty cardType,
	 * Notfound when the stored lookup's statuscode is not 0. A non-empty type other than CREDIT or
	 * DEBIT leaves getservice as supplied, and the switch then logs NOT MATCHING and null is
	 * returned. Null is also returned when the stored ResponseCode is not 200 or the body is
	 * absent.
	 */
	public JSONObject getCardSelction(Map<String,Object> requestBody,Logger logger) throws Exception{
		
		logger.info("Request From Gen-Lambda:"+commonutil.maskJSONObject(new JSONObject(requestBody)));
	    
		String cardType=null;
		JSONParser jsonParser		 =null;
	    ArrayList<JSONObject> cardList =null;
	    JSONObject menuDet = null;
	    
	    cardType=(String)requestBody.get("cardType");
	    if(cardType!=null && !cardType.isEmpty())
	    {
	    	logger.info("Card Type has value");
	    	if(cardType.equalsIgnoreCase("CREDIT"))
	    	{
	    		requestBody.put("getservice", "cclist");
	    		logger.info("Card Type is Credit");
	    	}
	    	else if(cardType.equalsIgnoreCase("DEBIT"))
	    	{
	    		requestBody.put("getservice", "dclist");
	    		logger.info("Card Type is Debit");
	    	}

	    	JSONObject dbValues= userRepository.getServiceInfo(requestBody);
	    	
	    	
	    	String statusCode=(String)dbValues.get("statuscode");
	    	logger.info("get_customer_session_info status code :"+statusCode+" dbValues:"+dbValues);	
	    	if(statusCode!=null && !"".equalsIgnoreCase(statusCode) && statusCode.equalsIgnoreCase("0"))
	    	{
	    		String cardDetails=(String)dbValues.get("service");
			    if(cardDetails!=null) {
				// The stored service value is decoded before parsing; a null value reaches the
				// parser unchanged.
				cardDetails =commonutil.decode(cardDetails,logger);
			     }
			    
			    jsonParser = new JSONParser();
			    JSONObject jsonResp = (JSONObject) jsonParser.parse(cardDetails);
			    // json-simple parses whole numbers as Long, hence the cast and the comparison with
			    // 200.
			    long responseCode   = (Long) jsonResp.get("ResponseCode");
			    JSONArray respBody  = (JSONArray) jsonResp.get("ResponseBody");
			    
			    if(200==responseCode && respBody!=null)
			    {
			    	switch (cardType.toUpperCase()) 
			    	{
			    		case "DEBIT":
			    			logger.info("CARD SELECTION TYPE-DEBIT");
				    		cardList=new ArrayList<>();
			    			for(int i=0;i<respBody.size();i++)
			    			{
			    				JSONObject cardDetail =(JSONObject) respBody.get(i);
			    				String cardNumber=(String)cardDetail.get("CREDIT_CARD_NUMBER");
			    				// Both branches read CREDIT_CARD_NUMBER only for logging and log
			    				// it masked with range 4 to 11. This branch skips masking when the
			    				// number is null, and every card object is added to the menu list
			    				// unchanged.
			    				logger.info("Card Number:"+(cardNumber!=null ? commonutil.MaskDataBetweenRange(cardNumber, 4,11) : null));
			    				cardList.add(cardDetail);
			    			}
			    			menuDet =commonutil.getCardSelectionMenu(cardList,logger,cardType);
			    			break;
					    case "CREDIT":
					    	logger.info("CARD SELECTION TYPE-CREDIT");
						    cardList=new ArrayList<>();
						    for(int i=0;i<respBody.size();i++)
						    {
						    	JSONObject cardDetail =(JSONObject) respBody.get(i);
						    	String cardNumber=(String)cardDetail.get("CREDIT_CARD_NUMBER");
						    	logger.info("Card Number:"+commonutil.MaskDataBetweenRange(cardNumber, 4,11));
						    	cardList.add(cardDetail);
						    }
						    menuDet =commonutil.getCardSelectionMenu(cardList,logger,cardType); 
						    break;
		    	       default: logger.error("NOT MATCHING"); 
			    	   }
			    }
			    		        
	    	}
	    	else
	    	{
	    		logger.info("Null Values in DB");
	    		menuDet = new JSONObject();
	    		menuDet.put("status", "Notfound");
	    		return menuDet;
	    	}
	    }
	    else
	    {
	    	logger.info("Card Type is invalid");
	    	menuDet = new JSONObject();
	    	menuDet.put("status", "CardTypeError");
    		return menuDet;
	    }
		return menuDet;
	}
}
