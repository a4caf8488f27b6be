/*
 * Fetches a customer profile from a host service and turns it into caller flags and a restriction
 * verdict. getCusterIdDetails loads the request and response templates for host id RS0002 and
 * posts them through HostCall. It then records the outcome in a ReportData via updateReport. On a
 * 200 response code it replaces ResponseBody with the reduced result of
 * parseCustomerProfileAPIResponse. That parser reads fields by JsonPath, writes name, birth date,
 * cheque-book, nationality and legal-ID flags into the shared SelfServiceFlags, and calls
 * getCustomerRestrictionCheck, which matches the segment against comma-separated lists from the
 * repository. The caller's requestBody map is changed along the way, with its cid key set to the
 * profile's customer number.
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
import com.telvador.ajmanbank.model.SelfServiceFlags;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GetCustomerProfileByCID{
	
	@Autowired
	private UserRepository userRepository;
	@Autowired
	private Commonutil commonutil;
	@Autowired
	private HostCall hostCall;
	@Autowired
	private HostFilesLoader hostFilesLoader;

	/**
	 * Returns the HostCall result map itself. Only when ResponseCode is 200 is its ResponseBody
	 * swapped for the RestrictionCheck/RMN object, so any other code passes the raw host body back
	 * to the caller. The ReportData is created here, filled by the host call and updateReport, and
	 * handed on so the parser can add the customer id and sector.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getCusterIdDetails(Map<String, Object> requestBody,Logger logger,SelfServiceFlags selfServiceFlags) throws Exception {
	    logger.info("GET CUST ID DETAILS SERVICE");
		ReportData objReportData= new ReportData();
		JSONObject response=null;
		String url =System.getenv("HOST_URL_CUSTOMERPROFILE_BY_CID_CARD");
		String xmlReq=hostFilesLoader.getRequestBodyByHostId("RS0002");
		String res=hostFilesLoader.getResponseBodyByHostId("RS0002");
		String headers=System.getenv("HOST_REQ_HEADERS_CUSTOMERSEARCHBY_CID");
		logger.info("HOST_URL_CUSTOMERPROFILE_BY_CID_CARD :"+url+"\n HOST_REQ_HEADERS_CUSTOMERPROFILE_BY_CID_CARD : "+headers+"\n HOST_XMLREQ_CUSTOMERPROFILE_BY_CID_CARD : "+xmlReq +"\n HOST_XMLRES_CUSTOMERPROFILE_BY_CID_CARD :"+res);
		response=hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,objReportData);
		// This runs before the status check, so a report row is written for failed calls as well,
		// provided the response carries a ResponseBody key.
		updateReport(requestBody,response,"EAI_CUSTOMER_PROFILE",logger,objReportData);
	      // ResponseCode has to be stored as an Integer object in the map for this cast and
	      // unboxing to succeed.
	      int responsecode=(Integer) response.get("ResponseCode");
	      if (200 == responsecode) {
	    	 JSONObject respBody=(JSONObject) response.get("ResponseBody");
	    	JSONObject respBodyJson=parseCustomerProfileAPIResponse(respBody,requestBody,logger,selfServiceFlags,objReportData);
	    	response.put("ResponseBody", respBodyJson);
		  	}
	      	return response;
		}
	/**
	 * Returns an object with only RestrictionCheck and RMN and reports everything else through
	 * changes to selfServiceFlags and objReportData. If CUSTOMER_NUMBER is absent or the literal
	 * NA, the returned object is empty and no restriction or legal-ID flags are set. Name, date of
	 * birth and cheque status have already been written by then.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject parseCustomerProfileAPIResponse(JSONObject responseBody,Map<String, Object> requestBody,Logger logger,SelfServiceFlags selfServiceFlags,ReportData objReportData) throws Exception {
		
		String chequeStatus="NA";
		String customerNumber="NA";
		String segment="NA";
		String nationality="NA";
		String RMN_ANI="NA";
		String DOB="NA"; 
	JSONObject customResponse=new JSONObject();
	// DEFAULT_PATH_LEAF_TO_NULL makes a missing leaf read as null instead of throwing
	// PathNotFoundException. An absent field therefore replaces the NA starting value with null.
	Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
	ReadContext ctx = JsonPath.using(conf).parse(responseBody);
	customerNumber = ctx.read("$.CUSTOMER_NUMBER");
	chequeStatus=ctx.read("$.ISSUE_CHEQUES");
	segment = ctx.read("$.SECTOR");
	RMN_ANI = ctx.read("$.SMS1");
	String custName=ctx.read("$.SHORT_NAME");
	selfServiceFlags.setCustomerName(custName);
	// The cheque flag is only ever raised to YES here. Any other value leaves whatever the flags
	// object already held.
	if(chequeStatus!=null && chequeStatus.equalsIgnoreCase("YES")){
		selfServiceFlags.setHasChequeBook("YES");
	}  
	nationality = ctx.read("$.NATIONALITY");
	DOB = ctx.read("$.BIRTH_INCORP_DATE");
	selfServiceFlags.setDOB(DOB); 
	// Expected to be an array of objects, each with LEGAL_ID_TYPE, LEGAL_ID_NO and EXPIRY_DATE. It
	// is walked only when the customer-number check below passes.
	JSONArray LEGAL_ID =ctx.read("$.LEGAL_ID");
	logger.info("customerNumbers:"+commonutil.MaskDataBetweenRange(customerNumber, 3, 5)+" segment:"+segment);
	objReportData.setCustomer_id(customerNumber);
	objReportData.setCustomer_sector(segment);
	if(customerNumber!=null &&!"NA".equalsIgnoreCase(customerNumber)){
	requestBody.put("cid", customerNumber);
	selfServiceFlags.setCUSTOMER_NATIONALITY(nationality);
	JSONObject restrictionJson= getCustomerRestrictionCheck(customerNumber,segment,requestBody,selfServiceFlags,logger);
	customResponse.put("RestrictionCheck", restrictionJson);
	customResponse.put("RMN", RMN_ANI);
	
	if(LEGAL_ID!=null){
	// Several entries of one type overwrite the stored ID number in turn. YES flags set by an
	// earlier entry stay set, because nothing here resets them.
	for(int i=0; i<LEGAL_ID.size(); i++){
		JSONObject LEGAL_ID_DETAILS= (JSONObject) LEGAL_ID.get(i);
		String LEGAL_ID_TYPE = (String) LEGAL_ID_DETAILS.get("LEGAL_ID_TYPE");
		String LEGAL_ID_NO = (String) LEGAL_ID_DETAILS.get("LEGAL_ID_NO");
		String EXPIRY_DATE = (String) LEGAL_ID_DETAILS.get("EXPIRY_DATE");
		// The status is computed for every entry before the type is known, and is compared below
		// against the strings Expired and Within60daystoexpire.
		String expiryStatus=commonutil.checkDateStatus(EXPIRY_DATE);
		// Type matching ignores case. For example, a passport whose status is Within60daystoexpire
		// sets HASPASSPORT and IS_PASSPORT_EXPIRED_LESS60DAYS but not IS_PASSPORT_EXPIRED. Types
		// other than Passport and National ID only get a presence flag and an expired flag, with
		// no 60-day warning.
		if(LEGAL_ID_TYPE!=null && !LEGAL_ID_TYPE.isEmpty()){
			if(LEGAL_ID_TYPE.equalsIgnoreCase("Passport")){
				selfServiceFlags.setPASSPORTID(LEGAL_ID_NO);
				selfServiceFlags.setHASPASSPORT("YES");
				if(EXPIRY_DATE!=null && expiryStatus!=null && ("Expired".equalsIgnoreCase(expiryStatus))){
					selfServiceFlags.setIS_PASSPORT_EXPIRED("YES");
				}else if(EXPIRY_DATE!=null && expiryStatus!=null && ("Within60daystoexpire".equalsIgnoreCase(expiryStatus))){
					selfServiceFlags.setIS_PASSPORT_EXPIRED_LESS60DAYS("YES");
				}
			}else if(LEGAL_ID_TYPE.equalsIgnoreCase("National ID")){
				selfServiceFlags.setHASEMIRATESID("YES");
				selfServiceFlags.setEMIRATESID(LEGAL_ID_NO);
				if(EXPIRY_DATE!=null && expiryStatus!=null && ("Expired".equalsIgnoreCase(expiryStatus))){
					selfServiceFlags.setIS_EMIRATESID_EXPIRED("YES");
				}else if(EXPIRY_DATE!=null && expiryStatus!=null && ("Within60daystoexpire".equalsIgnoreCase(expiryStatus))){
					selfServiceFlags.setIS_EMIRATESID_EXPIRED_LESS60DAYS("YES");
				}
			}else{
				selfServiceFlags.setHAS_OTHER_LEGALID("YES");
				if(EXPIRY_DATE!=null && expiryStatus!=null && ("Expired".equalsIgnoreCase(expiryStatus))){
					selfServiceFlags.setIS_OTHERLEGALID_EXPIRED("YES");
				}
			}
		}
	}
	
	}
	}
	return customResponse;
	}
	
	/**
	 * Returns four Y/N flags that all start as N, ivrAllowed included. When dnis or segment is
	 * null the whole check is skipped and IvrAccessAllowed stays N. cid is put into requestBody
	 * first because getCIDFlags reads its lookup from that map.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getCustomerRestrictionCheck(String cid , String segment,Map<String, Object> requestBody,SelfServiceFlags selfServiceFlags,Logger logger) throws Exception {
		logger.info("Method getCustomerRestrictionCheck");
		String ivrAllowed="N"; 
		String wealthBankingFlag = "N";
		String priorityBanking = "N";
		String isRestrictedSegment="N";
		String dnis=(String)requestBody.get("dnisname");	
		JSONObject custRestrictionJson= new JSONObject();		
		requestBody.put("cid", cid);
		JSONObject flagDetails = userRepository.getCIDFlags(requestBody);
		String allowedSegemnts = (String) flagDetails.get("allowedsegments");
		String wealthBankingsegment = (String) flagDetails.get("wealthBankingsegment");
		String wealthBankingdnis = (String) flagDetails.get("wealthBankingdnis");	
		String priorityBankingsegment = (String) flagDetails.get("priorityBankingsegment");
		String priorityBankingdnis = (String) flagDetails.get("priorityBankingdnis");
		String staffBankingsegment = (String) flagDetails.get("staffbankingsegment");
		if(dnis!=null && segment!=null){
			// Y means the call arrived on the wealth DNIS but the segment is not in the wealth
			// list. For example, a matching dnis with segment X and list A,B gives Y. The priority
			// check below mirrors this.
			if(wealthBankingdnis != null && wealthBankingdnis.equalsIgnoreCase(dnis) && !commonutil.contains(wealthBankingsegment,segment)){
				wealthBankingFlag ="Y";
			}
			if(priorityBankingdnis != null && priorityBankingdnis.equalsIgnoreCase(dnis) && !commonutil.contains(priorityBankingsegment,segment)){
				priorityBanking ="Y";
			}
			if(commonutil.contains(wealthBankingsegment,segment)){
				selfServiceFlags.setIsWealthCaller("YES");
			}			
			if(commonutil.contains(priorityBankingsegment,segment)){
				selfServiceFlags.setIsPriorityCaller("YES");
			}
			if(commonutil.contains(staffBankingsegment,segment)){
				selfServiceFlags.setIsStaffCaller("YES");
			}
			// Uses this class's contains rather than commonutil's, so allowed segments are matched
			// by exact case-insensitive comparison of each comma-separated piece.
			if(!contains(allowedSegemnts, segment)){
				isRestrictedSegment="Y";
			}
			 ivrAllowed = (String) flagDetails.get("ivraccessallowed");
 			logger.info("IVR ACCESSED FLAG:"+ivrAllowed);
 			// A null or empty repository value defaults to Y, but only inside this branch.
 			if(ivrAllowed==null || ivrAllowed.isEmpty()){
 				logger.info("IVR ACCESSED FLAG is NULL");
 				ivrAllowed="Y";
 			}
 		}
	custRestrictionJson.put("WealthBankingFlag", wealthBankingFlag);
	custRestrictionJson.put("PriorityBanking", priorityBanking);
	custRestrictionJson.put("IsRestrictedSegment", isRestrictedSegment);
	custRestrictionJson.put("IvrAccessAllowed", ivrAllowed);
	logger.info("custRestrictionJson:"+custRestrictionJson);
	return custRestrictionJson;
}
	/**
	 * Splits codes on commas and returns true on the first case-insensitive exact match. Spaces
	 * around entries are kept, so the list 01, 02 matches 01 but not 02.
	 */
	public boolean contains(String codes, String resValue) {
		boolean result = false;
		String[] strArray = codes.split(",");
		for (String value : strArray) {
			if (value.equalsIgnoreCase(resValue)) {
				result = true;
				break;
			}
		}
		return result;
	}


	/**
	 * Writes one transaction-history row only when the host response has a ResponseBody key, and
	 * records nothing otherwise. The status is Success only for HOST_RETURN_CODE 0000. The error
	 * description falls back to ResponseMessage when ResponseBody is null.
	 */
	public void updateReport(Map<String, Object> requestBody,JSONObject responseBody,String serviceName,Logger logger,ReportData objReportData) {
		logger.info("update report serviceName -->" + serviceName);
		JSONObject getresponsebody=null;
 		String retunCode="";
 		if (responseBody != null && responseBody.containsKey("ResponseBody")) {
 			logger.info("Update Response body");
 			getresponsebody=(JSONObject) responseBody.get("ResponseBody");
 			if(getresponsebody!=null){
 			retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
 			}
 			objReportData.setServer_host_name(serviceName);
		    objReportData.setService_name("Customer Profile By CID");
		    objReportData.setStatus_in(retunCode!=null && "0000".equalsIgnoreCase(retunCode)?"Success":"Failure");
		    objReportData.setError_code(retunCode);
		    objReportData.setError_description(getresponsebody!=null?(String) getresponsebody.get("HOST_RETURN_DESCRIPTION"):(String) responseBody.get("ResponseMessage"));
		    objReportData.setConversation_id((String) requestBody.get("sessionId"));
		    // The customer id here is the request's S_CID, masked. The parser sets the customer id
		    // and sector on this same object later, after this row has already been serialized at
		    // the call below.
		    objReportData.setCustomer_id(commonutil.MaskDataBetweenRange((String) requestBody.get("S_CID"),1,3));
		    objReportData.setTransaction_type("NonFinancial");
        	String updateReports=commonutil.updateTransactionHistory(objReportData.toJsonResponse());
        	logger.info("update reports  status :"+updateReports);
		    }
		}
	}
