package com.telvador.ajmanbank.service;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;
import com.jayway.jsonpath.ReadContext;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Sends an OTP SMS built from the template service and returns the OTP together with the host's
 * return code and description.
 */
@Service
public class OtpGenerate {

	@Autowired
	public SMSApi smsapihost;  //SMSApi& smstemplate autowired for sending the OTP SMS through the host
	@Autowired
	public SmsTemplate smsTemp;

	/**********************************************************************************************************************
	 * * otpGenerate - This service is used to handle request for getotp
	 * * @param request
	 * * @param logger
	 * * @return JSONObject (Response)
	 * * @throws Exception
	 **********************************************************************************************************************/
	public JSONObject otpGenerate(Map<String, Object> request, Logger logger) throws Exception {
		logger.info(" otp generation method invoke");
		JSONObject response = null; //otp response
		//call smsTemplate method & get output.
		Map<String, Object> getTemplate = this.smsTemp.smsTemplate(request, logger);
		logger.info("get response template received: " + (getTemplate != null));
		if (getTemplate != null) { //if out is not null then invoke sms api
			String smsOtpTemplate = (String) getTemplate.get("FINAL_SMS_TEMPLATE");//SMS template according to language
			logger.info("SmsTemplate prepared");
			// The OTP comes from the template step, not from the host, and is returned in
			// GENERATED_OTP for later verification by the caller.
			String otpRetunForVerfiy = (String) getTemplate.get("SMS_OTP_RETURN"); //get OTP 
			String templateId = (String) getTemplate.get("M_templateId");//get Template Id
			logger.info("get templateId " + templateId);
			request.put("S_SMSTextValue", smsOtpTemplate); //SMS text containing the OTP
			request.put("S_SMSTemplateId", templateId); //SMS template id
			// Millisecond timestamp as reference id; two sends in the same millisecond get the
			// same id.
			request.put("S_ReferenceId",  String.valueOf(System.currentTimeMillis()));
			response = this.smsapihost.smshost(request, logger); //call SMS host to send the OTP
			JSONObject respBody = (JSONObject) response.get("ResponseBody"); //get response through Jsonobject
			if (respBody == null) { //SMS host not reached: its status and message are answered
				return response;
			}
			// With DEFAULT_PATH_LEAF_TO_NULL a missing last element reads as null instead of
			// throwing; a missing EE_EAI_MESSAGE or EE_EAI_HEADER still throws
			// PathNotFoundException.
			Configuration conf = Configuration.defaultConfiguration()
					.addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
			ReadContext ctx = JsonPath.using(conf).parse(respBody);// parse the host response body
			String hostCode = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnCode");
			String hostReturnDesc = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.HostDesc");
            //keeping OTP in Json format
			JSONObject OTPRESP = new JSONObject();
			OTPRESP.put("GENERATED_OTP", otpRetunForVerfiy);
			OTPRESP.put("HOST_RETURN_CODE", hostCode);
			OTPRESP.put("HOST_RETURN_DESC", hostReturnDesc);
			// Replaces the host body with the OTP summary; ResponseCode and ResponseMessage from
			// the host call are kept.
			response.put("ResponseBody", OTPRESP);
		} else {
			if (response == null)
				response = new JSONObject();
			// Code 2 marks a template failure; no SMS is sent in this path.
			response.put("ResponseCode", 2);
			response.put("ResponseMessage", "Error occurred:");
			response.put("ResponseBody", null);
			logger.info("Error while Getting Template for OTP Generation");
		}
		return response;
	}
}
