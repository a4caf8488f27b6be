/*
 * Looks up a customer profile from a host service, either by CID or by card depending on the
 * request's ValidationType. It turns the host reply into a summary of restriction and flag
 * details, and fetches fuller customer details when a customer number comes back.
 * getCusterIdDetails drives the flow: host call, then updateReport, then
 * parseCustomerProfileAPIResponse (which calls getCustomerRestrictionCheck and the repository),
 * then the details fetch, then updateTransactionCallDetails. The fields cid, hasCID, validCid,
 * sector and segmentdescription carry state between these methods within one request.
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
import org.springframework.web.context.annotation.RequestScope;

/**
 * Request scoped, so the mutable fields below belong to one web request and are not shared between
 * concurrent requests.
 */
@Service
@RequestScope
public class FetchCustDetByCIDCardService {

	@Autowired
	private UserRepository userRepository;
	
	@Autowired
	private Commonutil commonutil;

	@Autowired
	private HostCall hostCall;
	
	@Autowired
	private HostFilesLoader hostFilesLoader; 

	@Autowired
	private FetchCustomerDetailsService fetchCustomerDetailsService;
	
	/**
	 * Customer number from the host reply; null until parseCustomerProfileAPIResponse sees a
	 * non-empty CUSTOMER_NUMBER, and reset to null at the start of each getCusterIdDetails call.
	 */
	private String cid;
	
	private String hasCID;
	
	/**
	 * Becomes "Y" only when the customer number is one of the entries in the request's comma
	 * separated cidlist.
	 */
	private String validCid;
	
	/**
	 * Taken from SECTOR in the host reply and copied into the report row and call details; unlike
	 * cid, it is not reset per call.
	 */
	private String sector = "";

	/**
	 * Read from the repository flag details during parsing; used for the report row and call
	 * details.
	 */
	private String segmentdescription = "";

	/**
	 * Entry point: returns the host response with ResponseBody replaced by the parsed summary,
	 * plus HasCID and CustomerDetails when a customer number was found. An unknown or missing
	 * ValidationType returns {"status":"validationTypeError"} at once, with no host call and no
	 * call detail update.
	 */
	public JSONObject getCusterIdDetails(Map<String, Object> requestBody, Logger logger) throws Exception {
		
		
		 SelfServiceFlags selfServiceFlags = null;
		
		ReportData objReportData = new ReportData();
		
		// Cleared so values from an earlier call in the same request cannot leak into this one;
		// sector and segmentdescription are not cleared here.
		this.cid = null;
		
		this.hasCID = "N";
		this.validCid = "N";
		
		
		String cidAvailable = "N";
		
		logger.info("GET CUST ID DETAILS SERVICE");
		
		String validationType = (String)requestBody.get("ValidationType");

		JSONObject response = null;
		
		// Both branches post to this same URL; they differ only in the request and response
		// templates and in the header environment variable.
		String url = System.getenv("HOST_URL_CUSTOMERPROFILE_BY_CID_CARD");
		
		if(validationType != null && "CID".equalsIgnoreCase(validationType)) {
			
			logger.info("Validated By CID");
			
			String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0002");
			String res = hostFilesLoader.getResponseBodyByHostId("RS0002");
			String headers = System.getenv("HOST_REQ_HEADERS_CUSTOMERSEARCHBY_CID");
			
			logger.info("HOST_URL_CUSTOMERSEARCHBY_CID = "+url+" HOST_XMLHEADER_CUSTOMERSEARCHBY_CID = "+headers+" HOST_XMLREQ_CUSTOMERSEARCHBY_CID = "+xmlReq+" HOST_XMLRES_CUSTOMERSEARCHBY_CID = "+res);
			
			// updateReport runs before parsing, so the report row gets a null customer id and
			// whatever sector and segment description the fields already hold.
			response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);
			
			updateReport(requestBody, response, "EAI_EXT_CUSTOMER_PROFILE", logger, objReportData, "CUSTOMER PROFILE BY CID" );
			
		} else if(validationType != null && "CARD".equalsIgnoreCase(validationType)) {
			
			logger.info("Validated By CARD");
			
			String xmlReq = hostFilesLoader.getRequestBodyByHostId("RS0003");
			String res = hostFilesLoader.getResponseBodyByHostId("RS0003");
			String headers = System.getenv("HOST_REQ_HEADERS_CUSTOMERSEARCHBY_CARD");
			
			logger.info("HOST_URL_CUSTOMERSEARCHBY_CARD = "+url+" HOST_XMLHEADER_CUSTOMERSEARCHBY_CARD = "+headers+" HOST_XMLREQ_CUSTOMERSEARCHBY_CARD = "+xmlReq+" HOST_XMLRES_CUSTOMERSEARCHBY_CARD = "+res);
			
			response = hostCall.executeHostRequest(url, xmlReq, "POST", res, headers, requestBody, logger, objReportData);
			
			updateReport(requestBody, response, "EAI_EXT_CUSTOMER_PROFILE", logger, objReportData, "CUSTOMER PROFILE BY CARD" );
			
		} else {
			
			response = new JSONObject();
			response.put("status", "validationTypeError");
			
			return response;
		}
		// ResponseCode must be present as an Integer; a missing key makes the unboxing throw
		// NullPointerException, and another type throws ClassCastException.
		int responsecode = (Integer) response.get("ResponseCode");

		// Only a 200 reply is parsed; any other code returns the host response as it came, after
		// the call detail update.
		if (200 == responsecode) {

			selfServiceFlags = new SelfServiceFlags();

			JSONObject respBody = (JSONObject) response.get("ResponseBody");

			// Sets this.cid as a side effect, which the null check below depends on.
			JSONObject respBodyJson = parseCustomerProfileAPIResponse(respBody, requestBody, logger, selfServiceFlags);

			response.put("ResponseBody", respBodyJson);
			
			// When cid stays null, no top-level HasCID is added, though the parsed ResponseBody
			// still carries its own HasCID of "N".
			if (this.cid != null) {
				cidAvailable = "Y";
				response.put("HasCID", cidAvailable);

				requestBody.put("cid", this.cid);

				requestBody.put("S_CID", this.cid);
				
				try {
					// Receives the same selfServiceFlags object that parsing filled in, so the
					// details service sees the legal ID and caller flags.
					JSONObject custDetails = fetchCustomerDetailsService.getCustemerDetails(requestBody, logger,
							selfServiceFlags);

					response.put("CustomerDetails", custDetails);
					
				} catch (Exception e) {

					System.out.println("TEST-2");

					e.printStackTrace();
					// Rethrown to the caller, so updateTransactionCallDetails is skipped when the
					// details fetch fails.
					throw e;
				}
			}
		}

		// Reached for both 200 and non-200 host replies.
		updateTransactionCallDetails(requestBody, logger);
		
		return response;
	}

	/**
	 * Reads the host body by JSONPath, records cid, validCid and sector, and fills
	 * selfServiceFlags. When a customer number is present it also runs the restriction check and
	 * the repository flag lookup. It ends by calling updateCustomerSegment even when no customer
	 * number was found.
	 */
	public JSONObject parseCustomerProfileAPIResponse(JSONObject responseBody,
			Map<String, Object> requestBody, Logger logger, SelfServiceFlags selfServiceFlags) throws Exception {

		String customerNumber = "NA";
		String segment = "NA";
		String customerStatus = "NA";
		String isMinorCid = "N";
		String nationality = "NA";
		String DOB = "NA";
		JSONObject customResponse  = new JSONObject();
		
		//Missing leaf paths are read as null instead of throwing.
		Configuration conf = Configuration.defaultConfiguration()
			    .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
		
		ReadContext ctx = JsonPath.using(conf).parse(responseBody);

		// With the leaf-to-null option an absent key yields null, so the "NA" default is replaced
		// by null, not kept.
		customerNumber = ctx.read("$.CUSTOMER_NUMBER");
		
		if(customerNumber != null && !customerNumber.isEmpty()) {
			
			this.cid = customerNumber;
			hasCID = "Y";
			
			// For example, cidlist "123,456" with customer number "456" sets validCid to "Y";
			// without a cidlist it stays "N".
			String cidlist = (String)requestBody.get("cidlist");
			if(cidlist != null && contains(cidlist, customerNumber)) {
				
				this.validCid = "Y";
			}
		}
		
		segment = ctx.read("$.SECTOR");
		this.sector = segment;
		
		String RMN_ANI = ctx.read("$.SMS1");
		
		customerStatus = ctx.read("$.CUSTOMER_STATUS");
		
		nationality = ctx.read("$.NATIONALITY");
		
		DOB = ctx.read("$.BIRTH_INCORP_DATE");
		
		String custName = ctx.read("$.SHORT_NAME");
		
		String chequeStatus = ctx.read("$.ISSUE_CHEQUES");
		
		// Only "YES" in any letter case sets the flag; any other value leaves it as it was.
		if(chequeStatus != null && chequeStatus.equalsIgnoreCase("YES")) {
			selfServiceFlags.setHasChequeBook("YES");
		}
		selfServiceFlags.setCustomerName(custName);
		selfServiceFlags.setDOB(DOB);
		 
		JSONArray LEGAL_ID = ctx.read("$.LEGAL_ID");
        
		logger.info("customerNumbers:"+ commonutil.MaskDataBetweenRange(customerNumber,1,4)+" segment:"+segment+" customerStatus:"+customerStatus);

		// This test differs from the one above: an empty CUSTOMER_NUMBER passes here but did not
		// set this.cid, so the restriction check then gets this.cid as it stood, null after
		// getCusterIdDetails reset it.
		if(customerNumber != null && !"NA".equalsIgnoreCase(customerNumber)) {
			
			requestBody.put("cid", customerNumber);
			
			selfServiceFlags.setCUSTOMER_NATIONALITY(nationality);

			// getCustomerRestrictionCheck does its own getCIDFlags lookup; a second lookup follows
			// below once sector is in the request body.
			JSONObject restrictionJson = getCustomerRestrictionCheck(this.cid, segment, requestBody, selfServiceFlags, logger);		
			
		
			customResponse.put("RestrictionCheck", restrictionJson);
			
			requestBody.put("sector", segment);
			// flagDetails must not be null, since its keys are read without a check.
			JSONObject   flagDetails = userRepository.getCIDFlags(requestBody);
			
			
			String allowedSegment = (String)flagDetails.get("allowedsegments");
			String minorFlagCode = System.getenv("Minor_Flag_Segment");
			
			// Minor only when the segment equals the Minor_Flag_Segment variable and is absent
			// from allowedsegments; for example, allowed "A,B" with segment and variable both "C"
			// gives "Y", while allowed "A,C" gives "N". If the variable is unset,
			// equalsIgnoreCase(null) is false, so the flag stays "N".
			if(segment != null && allowedSegment != null && segment.equalsIgnoreCase(minorFlagCode) && !contains(allowedSegment, segment)) {
				isMinorCid = "Y";
			}
			
			customResponse.put("Minor_Flag", isMinorCid);
			
			customResponse.put("RMN", RMN_ANI);
			
			this.segmentdescription = (String)flagDetails.get("segmentdescription");
			customResponse.put("CID_Flag_Details", flagDetails);
            
			
			   if(LEGAL_ID != null) {
	            	
	            	// Each entry is read as an object with type, number and expiry date; a later
	            	// entry of the same type overwrites the ID number, and "YES" flags are never
	            	// cleared.
	            	for(int i = 0; i < LEGAL_ID.size(); i++ ) {
	            		
	            		JSONObject LEGAL_ID_DETAILS = (JSONObject)LEGAL_ID.get(i);
	            		
	            		String LEGAL_ID_TYPE = (String) LEGAL_ID_DETAILS.get("LEGAL_ID_TYPE");
	            		String LEGAL_ID_NO = (String) LEGAL_ID_DETAILS.get("LEGAL_ID_NO");
	            		String EXPIRY_DATE = (String) LEGAL_ID_DETAILS.get("EXPIRY_DATE");
	            		
	            		// Only the results "Expired" and "Within60daystoexpire" set expiry flags;
	            		// any other status sets none.
	            		String expiryStatus = commonutil.checkDateStatus(EXPIRY_DATE);
	            		logger.info("LEGAL_ID_NO :"+ commonutil.MaskDataAll(LEGAL_ID_NO)+" LEGAL_ID_TYPE :"+LEGAL_ID_TYPE+" EXPIRY_DATE :"+commonutil.MaskDataAll(EXPIRY_DATE)+"Expiry_Status :"+expiryStatus);
	            		
	            		if(LEGAL_ID_TYPE != null && !LEGAL_ID_TYPE.isEmpty()) {
	            			
	            			// Passport and National ID are matched ignoring case; any other
	            			// non-empty type counts as another legal ID, for which only the
	            			// expired case is tracked.
	            			if(LEGAL_ID_TYPE.equalsIgnoreCase("Passport")) {
	            				
	            				selfServiceFlags.setPASSPORTID(LEGAL_ID_NO);
	            				selfServiceFlags.setHASPASSPORT("YES");

	            				if(EXPIRY_DATE != null && expiryStatus != null && "Expired".equalsIgnoreCase(expiryStatus)) {
		            				selfServiceFlags.setIS_PASSPORT_EXPIRED("YES");
		            			} else if(EXPIRY_DATE != null && expiryStatus != null && "Within60daystoexpire".equalsIgnoreCase(expiryStatus)) {
		            				selfServiceFlags.setIS_PASSPORT_EXPIRED_LESS60DAYS("YES");
		            			}
	            			} else if(LEGAL_ID_TYPE.equalsIgnoreCase("National ID")) {
	            				selfServiceFlags.setHASEMIRATESID("YES");
	            				selfServiceFlags.setEMIRATESID(LEGAL_ID_NO);
	            				
	            				if(EXPIRY_DATE != null && expiryStatus != null && "Expired".equalsIgnoreCase(expiryStatus)) {
		            				selfServiceFlags.setIS_EMIRATESID_EXPIRED("YES");
		            			} else if(EXPIRY_DATE != null && expiryStatus != null && "Within60daystoexpire".equalsIgnoreCase(expiryStatus)) {
		            				selfServiceFlags.setIS_EMIRATESID_EXPIRED_LESS60DAYS("YES");
		            			}
	            			} else {
	            				

	            				selfServiceFlags.setHAS_OTHER_LEGALID("YES");
	            				
	            				if(EXPIRY_DATE != null && expiryStatus != null && "Expired".equalsIgnoreCase(expiryStatus)) {
	            					selfServiceFlags.setIS_OTHERLEGALID_EXPIRED("YES");
		            			}
	            			}
	            		}
	            	}
	            }
		}
		
		// Added on every path, so CustomerNumber and Segment may be null here.
		customResponse.put("CustomerNumber", customerNumber);
		customResponse.put("Segment", segment);
		customResponse.put("CustomerStatus", customerStatus);
		customResponse.put("HasCID", hasCID);
		customResponse.put("ValidCid", validCid);
		
		// Runs even when no customer number was found, passing whatever customerNumber and segment
		// hold.
		requestBody.put("customer_id_in", customerNumber);
		requestBody.put("segment_in", segment);
		userRepository.updateCustomerSegment(requestBody);
		
		return customResponse;
	}

	 /**
	  * Splits codes on commas and compares each piece, ignoring case, without trimming, so "A, B"
	  * does not match "B". A null codes throws NullPointerException, which callers avoid by
	  * checking first. A null resValue gives false, and an empty codes string matches only an
	  * empty value.
	  */
	 public static boolean contains(String codes, String resValue) {
	        
		 boolean result = false;
	        
	        String[] strArray = codes.split(",");
	        
	        for (String value : strArray) 
	        {
	            if(value.equalsIgnoreCase(resValue)) {
	            	result = true;
	            	break;
	            }
	        }
	        
	        return result;
	    }

	 /**
	  * Returns four Y/N flags, all starting at "N", and sets the wealth, priority and staff caller
	  * flags on selfServiceFlags. Nothing changes from "N" unless the request has a dnisname and
	  * the segment is non-null, and in that case IvrAccessAllowed also stays "N".
	  */
	 public JSONObject getCustomerRestrictionCheck(String cid, String segment, Map<String, Object> requestBody, SelfServiceFlags selfServiceFlags, Logger logger) throws Exception {
			
			logger.info("Method getCustomerRestrictionCheck");
			
			String wealthBankingFlag = "N";
			String priorityBanking = "N";
			String isRestrictedSegment = "N";
			String ivrAllowed = "N";
			
			String dnis =(String)requestBody.get("dnisname");
			
			JSONObject custRestrictionJson = new JSONObject();
			
			// The cid is put in the request body first, so the repository lookup below sees it.
			requestBody.put("cid", cid);
			
			JSONObject   flagDetails = userRepository.getCIDFlags(requestBody);
			
			String allowedSegemnts = (String)flagDetails.get("allowedsegments");
			
			String wealthBankingsegment = (String)flagDetails.get("wealthBankingsegment");
			
			String wealthBankingdnis = (String)flagDetails.get("wealthBankingdnis");
			
			String priorityBankingsegment = (String)flagDetails.get("priorityBankingsegment");
			
			String priorityBankingdnis = (String)flagDetails.get("priorityBankingdnis");
			
			
			String staffBankingsegment = (String)flagDetails.get("staffbankingsegment");
			
			logger.info("priorityBankingdnis:"+priorityBankingdnis+"-priorityBankingsegment:"+priorityBankingsegment+"-wealthBankingdnis:"+wealthBankingdnis+" =wealthBankingsegment:"+wealthBankingsegment);
			
			if(dnis != null && segment != null) {
				
				//Check dnis and segment
			if(wealthBankingdnis != null && wealthBankingdnis.equalsIgnoreCase(dnis)) {
				
				// Set to "Y" when the call came in on the wealth dnis but commonutil.contains
				// reports the segment absent from the wealth segment list; the priority check
				// below works the same way.
				if(!commonutil.contains(wealthBankingsegment, segment)) {
					wealthBankingFlag = "Y";
				}
			}
			
			if(priorityBankingdnis != null && priorityBankingdnis.equalsIgnoreCase(dnis)) {
				
				if(!commonutil.contains(priorityBankingsegment, segment)) {
					priorityBanking = "Y";
				}
			}
			//Segment not in the allowed segments list.
			if(allowedSegemnts != null && !contains(allowedSegemnts, segment)) {
				isRestrictedSegment = "Y";
			}
			
			if(commonutil.contains(wealthBankingsegment, segment)) {
				selfServiceFlags.setIsWealthCaller("YES");
			}
			
			if(commonutil.contains(priorityBankingsegment, segment)) {
				selfServiceFlags.setIsPriorityCaller("YES");
			}
			
			if(commonutil.contains(staffBankingsegment, segment)) {
				selfServiceFlags.setIsStaffCaller("YES");
			}
			
			//Check IVR ACCESS FLAG; defaults to allowed when not set
			ivrAllowed = (String)flagDetails.get("ivraccessallowed");
			
			logger.info("IVR ACCESSED FLAG:"+ivrAllowed);
			
			// A missing or empty access flag counts as allowed.
			if(ivrAllowed == null || ivrAllowed.isEmpty()) {
				
				logger.info("IVR ACCESSED FLAG is NULL");
				ivrAllowed = "Y";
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
	  * Writes a report row only when the host response has a ResponseBody key. The status is
	  * "Success" only for a HOST_RETURN_CODE of "0000". The error description comes from
	  * HOST_RETURN_DESCRIPTION, or from ResponseMessage when the body value is null. The customer
	  * id is masked between positions 1 and 3 before it is stored.
	  */
	 public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
				Logger logger, ReportData objReportData, String reqName) {

			logger.info("update inside serviceName -->" + serviceName);

			JSONObject getresponsebody = null;
			String retunCode = "";

			if (responseBody != null && responseBody.containsKey("ResponseBody")) {

				logger.info("update report Response body");

				getresponsebody = (JSONObject) responseBody.get("ResponseBody");

				if (getresponsebody != null) {
					retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
				}
				objReportData.setServer_host_name(serviceName);
				objReportData.setService_name("Customer Profile");
				objReportData.setStatus_in((retunCode != null && "0000".equalsIgnoreCase(retunCode) ? "Success" : "Failure"));
				objReportData.setError_code(retunCode);
				objReportData.setError_description((getresponsebody != null ? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION") : (String) responseBody.get("ResponseMessage")));
				objReportData.setConversation_id((String) requestBody.get("sessionId"));
				objReportData.setLanguage_((String) requestBody.get("lang"));
				objReportData.setCustomer_id((cid != null? commonutil.MaskDataBetweenRange(cid, 1, 3):cid));
				objReportData.setCustomer_sector(sector);
				objReportData.setCustomer_segment(segmentdescription);
				objReportData.setTransaction_type("NonFinancial");

				String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
				logger.info("update reports  status :" + updateReports);
			}

		}
	 
	 /**
	  * Mutates the caller's map: "cid" is replaced by the masked value, after the details fetch
	  * has already used the real one, and "sector" and "segment" get the field values. Exceptions
	  * are logged and swallowed, so a failed update never changes the response.
	  */
	 public void updateTransactionCallDetails(Map<String, Object> requestBody, Logger logger) {
			
			try {
				requestBody.put("Language", requestBody.get("lang"));
				requestBody.put("cid", commonutil.MaskDataBetweenRange(cid, 1, 3));
				requestBody.put("sector", sector);
				requestBody.put("segment", segmentdescription);
				
				JSONObject updateTansactionCallDetail = userRepository.updateTansactionCallDetail(requestBody);
				String status = (String) updateTansactionCallDetail.get("status");
				logger.info("updateTansactionCallDetail status -FetchCIDDetails:"+status);	
			} catch (Exception e) {
				logger.error("Exception :updateTransactionCallDetails"+e.getMessage());
				
			}
			
		}
}
