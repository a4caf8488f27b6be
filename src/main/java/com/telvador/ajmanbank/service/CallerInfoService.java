/*
 * Builds the caller-information response for an incoming call from database lookups and a host
 * customer search on the calling number. getCallerInfoDetails drives the flow: it records the
 * call, reads language prompts and feature flags, and turns the enabled services into bill-payment
 * flags. It then calls the host and parses the customer list; when exactly one customer is found,
 * it loads that customer's flags and records the call again with customer details. Per-call
 * results live in instance fields shared by every caller of this service, so the entry point
 * resets them first, and the synchronized methods run one at a time.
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
import com.telvador.ajmanbank.model.UtilityBillPaymentFlags;
import com.telvador.ajmanbank.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CallerInfoService {
	/**
	 * The caller-state fields below are written during one getCallerInfoDetails call and read by
	 * its later steps; all of them are reset at the start of that method, so values from an
	 * earlier caller do not carry over.
	 */
	private String hasCID="N"; // Do have CID associated with the Calling number
	private String hasMultipleCID="N"; // If more than one CID associated
	private String cid="";
	private String sector="";
	private List<String> customerNumbers=null;
	private String prefLan=null;
	private String dob= "NA";
	private String rmnFlag="N";
	private String isMinorCid = "N";
	private String segment= null;
	private String segmentdescription="";
	
	@Autowired
	private UserRepository userRepository;
	
	@Autowired
	private Commonutil commonutil;
	
	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private HostFilesLoader hostFilesLoader;
	
	/**
	 * Serves one call end to end and returns FlagDetails, RMN_InitialPrompt, NRMN_Menu,
	 * InitialPrompts_Flags and Ani_Info, plus CID_Flags when a single customer id was resolved.
	 * The request map is also written to (preflang, cid, S_CID, sector and keys added by the
	 * helpers), so its contents differ after the call.
	 */
	public synchronized JSONObject getCallerInfoDetails(Map<String,Object> requestBody,Logger logger) throws Exception{
		
		// Records the call before anything else; a failure here is only logged, so the lookup
		// still goes ahead.
		updateTransactionCallDetails(requestBody,logger);

		ReportData objReportData      =new ReportData();
		SelfServiceFlags selfServiceFlags     = null;
		UtilityBillPaymentFlags utilityBillPaymentFlags    = null;
		
		/*To reset to default value*/
		hasCID="N";
		hasMultipleCID="N";
		cid="";
		sector="";
		rmnFlag="N";
		isMinorCid = "N";	
		segment=null;
		customerNumbers=null;
		prefLan=null;
		dob= "NA";
		segmentdescription="";
	
		selfServiceFlags      =new SelfServiceFlags();
		utilityBillPaymentFlags =new UtilityBillPaymentFlags();
		String rmnInitialPrompt="";
		String emergencyFlagAnnc="NA";
		JSONObject flagDetails  = null;
		JSONObject finalResponse =new JSONObject();
		JSONObject respBodyJson=null;
		JSONObject  dbValues          = userRepository.getCallerInfo(requestBody);
		prefLan=(String)dbValues.get("preferredlang");
		// The codes ENG, HIN and ARB are matched ignoring case, and each picks its own welcome
		// prompt and emergency audio. Any other or missing language leaves the RMN prompt empty
		// and falls back to the English emergency file.
		if(prefLan!=null &&  "ENG".equalsIgnoreCase(prefLan)) {
			rmnInitialPrompt=(String)dbValues.get("eng_welcome_welmsg");
			emergencyFlagAnnc=(String)dbValues.get("wavfileenglish_emergency");
		}
		else if(prefLan!=null &&  "HIN".equalsIgnoreCase(prefLan)) {
			rmnInitialPrompt=(String)dbValues.get("hin_welcome_welmsg");
			emergencyFlagAnnc=(String)dbValues.get("wavfilehindi_emergency");
		}
		else if(prefLan!=null &&  "ARB".equalsIgnoreCase(prefLan)) {
			rmnInitialPrompt=(String)dbValues.get("arb_welcome_welmsg");
			emergencyFlagAnnc=(String)dbValues.get("wavfilearabic_emergency");
		}
		else {
			emergencyFlagAnnc=(String)dbValues.get("wavfileenglish_emergency");
		}
		
		dbValues.put("emergencyFlagAnnc", emergencyFlagAnnc);

		/*Feature flags list*/
		requestBody.put("preflang", prefLan);
		flagDetails       = userRepository.getAllFlagDetails(requestBody);
		String enableservice=(String)flagDetails.get("enableServices");
		// The comma-separated enableServices list becomes the bill-payment flags, so UBBFlags in
		// both the flags object and selfServiceFlags reflects only the services named there.
		mapUtilityBillPaymentServices(enableservice,utilityBillPaymentFlags); 
		selfServiceFlags.setUbbFlags(utilityBillPaymentFlags.getUbbFlags());
		
		if(flagDetails==null){			
			flagDetails   =new JSONObject();
		}
		flagDetails.put("UBBFlags", utilityBillPaymentFlags.getUbbFlags());
		finalResponse.put("FlagDetails", flagDetails);
		
		String otpFeature = (String) flagDetails.get("OTPFeature");
		String enableFavMenuServices=(String)flagDetails.get("enableFavMenuServices");
		
		if(enableservice!=null && !enableservice.isEmpty()) {
			selfServiceFlags.setEnableServices(enableservice);
		}
				
		if(otpFeature!=null && !otpFeature.isEmpty()) {
			selfServiceFlags.setOTPFeatures(otpFeature);
		}				
		if(enableFavMenuServices!=null && !enableFavMenuServices.isEmpty()) {
			selfServiceFlags.setEnableFavMenuServices(enableFavMenuServices);
		}			 
				
		JSONObject nrmnWelcMsg=commonutil.getWelcomeMsg(dbValues);
		finalResponse.put("RMN_InitialPrompt", rmnInitialPrompt);
		finalResponse.put("NRMN_Menu", nrmnWelcMsg);
		finalResponse.put("InitialPrompts_Flags", dbValues);
	          
		// The host endpoint and headers come from environment variables; the request body and
		// expected response body come from the loaded host templates for RS0001.
		String url = System.getenv("HOST_URL_CUSTOMERSEARCHBY_ANI");
		String xmlReq =hostFilesLoader.getRequestBodyByHostId("RS0001");
		String res =hostFilesLoader.getResponseBodyByHostId("RS0001");
		String headers = System.getenv("HOST_REQ_HEADERS_CUSTOMERSEARCHBY_ANI");
		logger.info("CUSTOMERSEARCHBY_ANI URL :"+url+" CUSTOMERSEARCHBY_ANI HEADER :"+headers+" RS001 XMLREQUEST :"+xmlReq+" RS001 XMLRESPONSE :"+res);
		JSONObject apiValues = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger,objReportData);  
		
		// The search outcome is reported before the response code is checked, so a failed search
		// is recorded too whenever the result carries a ResponseBody key.
		updateReport(requestBody,apiValues,"EAI_EXT_CUSTOMER_SEARCH",logger,objReportData);
		
		// ResponseCode must be an Integer here. Only 200 leads to parsing; any other code leaves
		// respBodyJson null, so Ani_Info carries API_FLAGS as null.
		int responsecode=(Integer)apiValues.get("ResponseCode");		
		logger.info("CUSTOMERSEARCHBY_ANI API RESPONSE CODE :"+responsecode);
		
		if(200==responsecode) {	
			JSONObject  respBody= (JSONObject) apiValues.get("ResponseBody");
		    respBodyJson = parseCustomerSearchAPIResponse(respBody,requestBody, logger, selfServiceFlags);
		}
		
		// cid is non-empty only after the parser saw exactly one customer, so customer flags and
		// the second call-detail update happen only for a single match.
		if(!"".equalsIgnoreCase(cid) && cid!=null) {
				requestBody.put("cid", cid);
				requestBody.put("S_CID", cid);
				requestBody.put("sector", sector);
				JSONObject cidFlags   = userRepository.getCIDFlags(requestBody);
				String allowedSegment   =(String)cidFlags.get("allowedsegments");
				String minorFlagCode	= System.getenv("Minor_Flag_Segment");
			    // The caller is marked minor when the host sector equals the Minor_Flag_Segment
			    // environment value and is absent from the comma list of allowed segments. For
			    // example, segment MNR with allowedsegments RET,PRI gives Minor_Flag Y, while
			    // RET,MNR leaves it N.
			    if (segment != null && allowedSegment !=null && segment.equalsIgnoreCase(minorFlagCode) && ! contains(allowedSegment,segment)) { 
				    isMinorCid = "Y";
			    }
				finalResponse.put("CID_Flags", cidFlags);
				segmentdescription=(String)cidFlags.get("segmentdescription");
				// Runs after segmentdescription is read, because that value goes into the call
				// detail record.
				updateTransactionCallDetailsWithCid(requestBody,logger);
		}
		// Minor_Flag is overwritten here because the parser ran before the minor check and stored
		// the value N set at reset.
		if(respBodyJson!=null) {
			respBodyJson.put("Minor_Flag", isMinorCid);
		}
		apiValues.put("API_FLAGS", respBodyJson);
		finalResponse.put("Ani_Info", apiValues);
		
		return finalResponse;
	}
	
	/**
	 * Reads CUSTOMER_LIST from the host body and reports HasCID, HasMultipleCID, CIDList, DOB,
	 * Minor_Flag and RMNFlag; positive results use YES (RMNFlag uses Y), while the reset defaults
	 * are N. With one customer, it sets cid, sector and segment from that entry's SECTOR and
	 * stores the segment through the repository. With none or several, the self-service flags are
	 * attached instead. For example, two entries give HasCID YES, HasMultipleCID YES, RMNFlag Y
	 * and leave cid empty.
	 */
	public synchronized JSONObject parseCustomerSearchAPIResponse(JSONObject responseBody, Map<String,Object> requestBody, Logger logger, SelfServiceFlags selfServiceFlags) throws Exception{
			List<String> customerNumbers = new ArrayList<String>();
			JSONObject customResponse =new JSONObject();
			
		Configuration conf = Configuration.defaultConfiguration().addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL); //if returns NULL, sets it as NULL, else skips key
		   ReadContext ctx = JsonPath.using(conf).parse(responseBody);
		   JSONArray customerNumberObj = ctx.read("$.CUSTOMER_LIST");
		   for (int i = 0; i < customerNumberObj.size(); i++){
		    	JSONObject json = (JSONObject) customerNumberObj.get(i);
				customerNumbers.add((String)json.get("CUSTOMER_NUMBER"));
				// Each pass overwrites dob, so with several customers DOB holds only the last
				// entry's BIRTH_INCORP_DATE.
				dob= (String)json.get("BIRTH_INCORP_DATE");			
		   }			
			if(customerNumbers!=null && !customerNumbers.isEmpty()) {
				hasCID="YES";
				rmnFlag="Y";
				if(customerNumbers.size()>1) {
					hasMultipleCID="YES";
				}
			}	
				if(customerNumbers!=null && customerNumbers.size()==1) {
					logger.info("Single CID");
					JSONObject json = (JSONObject) customerNumberObj.get(0);
					cid=customerNumbers.get(0);
					sector = (String)json.get("SECTOR");
					segment= (String)json.get("SECTOR");
					requestBody.put("customer_id_in", cid);
					requestBody.put("segment_in", segment);
					userRepository.updateCustomerSegment(requestBody);
				}
				else {
					customResponse.put("Flags", selfServiceFlags.toJsonObject());			
				}
		   customResponse.put("HasCID", hasCID);
		   customResponse.put("HasMultipleCID", hasMultipleCID);
		   customResponse.put("CIDList", customerNumbers);
		   customResponse.put("DOB", dob);
		   customResponse.put("Minor_Flag", isMinorCid);
		   customResponse.put("RMNFlag", rmnFlag);
		   
		return customResponse;
	}
	
	
	/**
	 * Checks whether resValue equals one entry of a comma-separated list, ignoring case but not
	 * spaces: contains("RET,PRI","pri") is true, while contains("RET, PRI","PRI") is false because
	 * that entry is " PRI".
	 */
	public boolean contains(String codes,String resValue) {
		boolean result = false;
		String[] strArray=codes.split(",");
			for(String value:strArray) 
			{
					if(value.equalsIgnoreCase(resValue))
					{
						result = true;
						break;
					}
			}	
	return result;
	}
	
	/**
	 * Fills the report only when the host result has a ResponseBody key; otherwise nothing is
	 * recorded. Status is Success only for HOST_RETURN_CODE 0000. The error description comes from
	 * HOST_RETURN_DESCRIPTION, or from the outer ResponseMessage when the body value is null. The
	 * service name label is fixed to the customer search, while serviceName fills the server host
	 * name.
	 */
	public synchronized void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,Logger logger,ReportData objReportData) {
		logger.info("update report serviceName -->" + serviceName);	
		
		String retunCode ="";
		  JSONObject getresponsebody = null;
		if (responseBody !=null && responseBody.containsKey("ResponseBody")) {			
			getresponsebody = (JSONObject) responseBody.get("ResponseBody");			
			if(getresponsebody != null) {
				 retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");			
			}
			objReportData.setServer_host_name(serviceName);
			objReportData.setService_name("Customer Search By Ani");
			objReportData.setStatus_in(retunCode != null && "0000"
					.equalsIgnoreCase(retunCode)
							? "Success"
							: "Failure");
			objReportData.setError_code(retunCode);
			objReportData.setError_description(getresponsebody!=null ?(String) getresponsebody.get("HOST_RETURN_DESCRIPTION"):(String) responseBody.get("ResponseMessage"));
			objReportData.setConversation_id((String) requestBody.get("sessionId"));
			// prefLan is the field set by getCallerInfoDetails, so this must run after the
			// language lookup there.
			objReportData.setLanguage_(prefLan);
			objReportData.setCalling_number((String) requestBody.get("mobilenumber"));
			objReportData.setDnis((String)requestBody.get("dnisname"));			
			objReportData.setTransaction_type("NonFinancial");
			   
			String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
			logger.info("update reports  status :"+updateReports);
		}
	}
	
	/**
	 * Writes the call detail record from the request map as received. Any exception, including one
	 * from a null result, is logged and swallowed so the caller's flow continues.
	 */
	public void updateTransactionCallDetails(Map<String, Object> requestBody,Logger logger) {
		try {
				JSONObject  updateTansactionCallDetail = userRepository.updateTansactionCallDetail(requestBody);
				String status   = (String)updateTansactionCallDetail.get("status");
				logger.info("updateTansactionCallDetail status -CallerInfo:" +status);	
		}catch(Exception e){
			logger.error("Exception updateTransactionCallDetails:" +e.getMessage());
		}
		
	}
	
	/**
	 * Adds the language, a masked customer id, the sector and the segment description to the
	 * request map, then writes the call detail record again. The raw cid placed in the map earlier
	 * is replaced by the value of MaskDataBetweenRange(cid,1,3). Errors are logged, not thrown.
	 */
	public synchronized void updateTransactionCallDetailsWithCid(Map<String, Object> requestBody,Logger logger) {
		try {
				requestBody.put("Language",prefLan);
				requestBody.put("cid",commonutil.MaskDataBetweenRange(cid,1,3));
				requestBody.put("sector",sector);
				requestBody.put("segment",segmentdescription);
				
				JSONObject  updateTansactionCallDetail =  userRepository.updateTansactionCallDetail(requestBody);
				String status                          =  (String)updateTansactionCallDetail.get("status");
				logger.info("updateTansactionCallDetail status -FetchCIDDetails_2:" + status);	
				
		}catch(Exception e){
			logger.error("Exception updateTransactionCallDetailsWithCid:" +e.getMessage());
		}
		
	}
	/**
	 * Sets a flag for each recognised service name in a comma-separated list, trimming each entry
	 * and ignoring case, so an entry with surrounding spaces still matches. Unmatched names are
	 * ignored, and a null list sets nothing. The first eight checks also set a provider-group flag
	 * and the telecom payments flag, the next five set the utility bills flag, and the last two
	 * set only their own flag.
	 */
	public void mapUtilityBillPaymentServices(String enabledServices, UtilityBillPaymentFlags flags) {
		if (enabledServices != null) {
			String[] arrayServices=enabledServices.split(",");
			for(String service:arrayServices) {
				System.out.println("service:"+service);
				if(service!=null) {
					service=service.trim();
				}
				System.out.println("service:"+service);
				if("Etisalat Wasel Recharge".equalsIgnoreCase(service)) {
					flags.setHasEtisalatServices("YES");
					flags.setHasEtisalatWaselRecharge("YES");
					flags.setHasTelecompayments("YES");
				}
				if("Etisalat Mobile Postpaid".equalsIgnoreCase(service)) {
					flags.setHasEtisalatServices("YES");
					flags.setHasEtisalatMobilePostpaid("YES");
					flags.setHasTelecompayments("YES");
				}
				if("Etisalat E-life/Landline".equalsIgnoreCase(service)) {
					flags.setHasEtisalatServices("YES");
					flags.setHasEtisalatELifeorLandLine("YES");
					flags.setHasTelecompayments("YES");
				}
				if("Du-Pay as you go".equalsIgnoreCase(service)) {
					flags.setHasDuServices("YES");
					flags.setHasDuPayAsYouGoTopup("YES");
					flags.setHasTelecompayments("YES");
				}
								
			if("Du-GSM".equalsIgnoreCase(service)) {
					flags.setHasDuServices("YES");
					flags.setHasDuGSM("YES");
					flags.setHasTelecompayments("YES");
				}
			
				if("Du-Landline".equalsIgnoreCase(service)) {
					flags.setHasDuServices("YES");
					flags.setHasDuLandline("YES");
					flags.setHasTelecompayments("YES");
				}
				if("Du-Broadband".equalsIgnoreCase(service)) {
					flags.setHasDuServices("YES");
					flags.setHasDuBroadband("YES");
					flags.setHasTelecompayments("YES");
				}
			if("Du TV".equalsIgnoreCase(service)) {
					flags.setHasDuServices("YES");
					flags.setHasDuTV("YES");
					flags.setHasTelecompayments("YES");
				}
					if("DEWA".equalsIgnoreCase(service)) {
					flags.setHasUtilityBills("YES");
					flags.setHasDEWABillPayment("YES");
				}
					if("SEWA".equalsIgnoreCase(service)) {
					flags.setHasUtilityBills("YES");
					flags.setHasSEWABillPayment("YES");
				}
					if("FEWA".equalsIgnoreCase(service)) {
					flags.setHasUtilityBills("YES");
					flags.setHasFEWABillPayment("YES");
				}
					if("ADDCP".equalsIgnoreCase(service)) {
					flags.setHasUtilityBills("YES");
					flags.setHasADDCPBillPayment("YES");
				}
					if("AADCP".equalsIgnoreCase(service)) {
					flags.setHasUtilityBills("YES");
					flags.setHasAADCPBillPayment("YES");
				}
					if("Ajman Sewage".equalsIgnoreCase(service)) {
					flags.setHasAjmanSewageBillPayment("Yes");
				}
					if("Salik".equalsIgnoreCase(service)) {
					flags.setHasSalikPayments("YES");
				}	
			}
		}		
		}
}
