/*
 * Builds an SMS text from a template fetched from the database, filling named placeholders from
 * the request, a fresh four-digit OTP and the current date and time. The result map carries the
 * finished text, the OTP and the template id. When the fetch fails, the map comes back empty.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.repository.UserRepository;

import java.security.SecureRandom;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SmsTemplate {

	@Autowired
	private UserRepository userRepository;
	@Autowired
	private Commonutil commonutil;

	@SuppressWarnings("unchecked")
	public Map<String, Object> smsTemplate(Map<String, Object> request, Logger logger) throws Exception {
		logger.info("make sms template method invoke::");
		JSONObject smsContent = userRepository.getSmstemplate(request);
		Map<String, Object> tempset = new HashMap<String, Object>();
		String fourDigitString = null;
		Formatter formatter = new Formatter();
		// nextInt(10000) gives 0 to 9999 and %04d pads it, so 42 becomes 0042 and every OTP is
		// exactly four digits.
		int randomNumber = new SecureRandom().nextInt(10000);
		fourDigitString = formatter.format("%04d", randomNumber).toString();
		// A missing status_code or a value of 1 sends control to the else branch, which leaves
		// tempset empty.
		if (smsContent != null && smsContent.get("status_code") != null
				&& !"1".equalsIgnoreCase((String) smsContent.get("status_code"))) {
			String template = (String) smsContent.get("template");
			String templateId = (String) smsContent.get("templateId");
			if (template.contains("S_OTP")) {
				template = template.replaceAll("S_OTP", fourDigitString);
				// Log lines print a copy of the template with the OTP digits swapped for their
				// masked form; the template itself keeps the real OTP.
				logger.info("s_OTP number pharse with content  ::" + template.replace(fourDigitString, commonutil.MaskDataAll(fourDigitString)));
			}
			if (template.contains("S_CARD_END")) {
				String cardNumber = (String) request.get("S_CardNumber");
				// The card number needs at least four characters: 1234567890123456 yields 3456,
				// while a shorter or missing one throws.
				String LastFourDigitCardNumber = cardNumber.substring(cardNumber.length() - 4);
				template = template.replaceAll("S_CARD_END", LastFourDigitCardNumber);
				logger.info("last four digit number pharse with content  ::" + LastFourDigitCardNumber);
			}
			if (template.contains("S_CUSTID")) {
				String getcustomerId = (String) request.get("S_CustomerID");
				// Unlike the regex-based replaceAll used for the OTP, card end, date and time,
				// replace inserts the customer id, amount and merchant name literally.
				template = template.replace("S_CUSTID", getcustomerId);
				logger.info("customer id  number pharse with content  ::" + template.replace(fourDigitString, commonutil.MaskDataAll(fourDigitString)));
			}

			if (template.contains("S_AMT")) {
				String getamt = (String) request.get("S_amount");
				template = template.replace("S_AMT", getamt);
				logger.info("Amount pharse with content  ::" + template.replace(fourDigitString, commonutil.MaskDataAll(fourDigitString)));
			}
			if (template.contains("S_MERCHANT_NAME")) {
				String getMerchantName = (String) request.get("merchatName");
				template = template.replace("S_MERCHANT_NAME", getMerchantName);
				logger.info("Merchant name pharse with content  ::" + template.replace(fourDigitString, commonutil.MaskDataAll(fourDigitString)));
			}
			if (template.contains("Date")) {
				template = template.replaceAll("Date", commonutil.getFormattedDateDMY());
				logger.info("CurrentDate pharse with content  ::" + template.replace(fourDigitString, commonutil.MaskDataAll(fourDigitString)));
			}

			if (template.contains("Time")) {
				template = template.replaceAll("Time", commonutil.getCurrentTimeHHmm());
				logger.info("CurrentTime pharse with content  ::" + template.replace(fourDigitString, commonutil.MaskDataAll(fourDigitString)));
			}

			tempset.put("FINAL_SMS_TEMPLATE", template);
			tempset.put("SMS_OTP_RETURN", fourDigitString);
			tempset.put("M_templateId", templateId);

		} else {
			logger.info("Error Response While Getting SMS Templates From DB");
		}
		formatter.close();
		return tempset;
	}

}
