/*
 * Wraps repository calls for customer data, preferred language and the TPIN, and holds the string
 * checks that reject weak PINs. Setting and validating a TPIN both fetch a Base64-encoded key from
 * the secret store, decode it, and use it for AES encryption or decryption, so the repository
 * receives ciphertext. validateTpinPattern and validateCardPattern share the pattern checks, and
 * updateReport records the outcome of setting a TPIN.
 */
package com.telvador.ajmanbank.service;

import com.telvador.ajman.report.ReportData;
import com.telvador.ajmanbank.commonutil.AES256EncryptionDecryption;
import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.commonutil.SecretManagerKeyRetrieval;
import com.telvador.ajmanbank.repository.UserRepository;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description It contains methods to call DB procedures
 */
@Service
public class UserService {

	@Autowired
	private UserRepository userRepository;

	@Autowired
	private AES256EncryptionDecryption objAES256EncryptionDecryption;

	@Autowired
	private SecretManagerKeyRetrieval objSecretManagerKeyRetrieval;

	@Autowired
	private Commonutil commonutil;

	public JSONObject getCustomerDetails(Map<String, Object> requestBody) {

		return userRepository.getCustomerDetails(requestBody);

	}
	
	public JSONObject setPrefLangAndGetFlagDetails(Map<String, Object> requestBody) throws Exception {

		JSONObject finalResponse = new JSONObject();
		// The language is updated before the flags are read, and both replies are nested under
		// PrefLangUpdate and FlagDetails.
		JSONObject setPreflan = userRepository.updatePreferedLanguage(requestBody);
		JSONObject allFlagDetails = userRepository.getAllFlagDetails(requestBody);
		finalResponse.put("PrefLangUpdate", setPreflan);
		finalResponse.put("FlagDetails", allFlagDetails);

		return finalResponse;
	}

	/** @Input tpin
	 */
	public JSONObject setTPIN(Map<String, Object> requestBody, Logger logger) throws Exception {

		String pin = (String) requestBody.get("tpin");
		// decode returns null for a missing or non-Base64 key; then, as for a missing tpin, the
		// method returns null without touching the database or the report.
		String encKey = objSecretManagerKeyRetrieval.retrieveKeyFromSecrets(logger);
		String originalKey = decode(encKey, logger);

		if (pin != null && originalKey != null) {
			pin = objAES256EncryptionDecryption.encrypt(pin, originalKey);
			// The caller's map now holds the encrypted tpin, which is the value updateTpin
			// receives.
			requestBody.put("tpin", pin);
			JSONObject tpinUpdate = userRepository.updateTpin(requestBody);
			ReportData objReportData = new ReportData();
			updateReport(requestBody, tpinUpdate, logger, objReportData);
			return tpinUpdate;

		} else {
			return null;
		}

	}

	/** @Input tpin
	 */
	public JSONObject validateTPIN(Map<String, Object> requestBody, Logger logger) {

		String pin = (String) requestBody.get("tpin");
		String validTpin = "N";
		JSONObject tpinDetails = null;

		// Any failure in key retrieval, lookup or decryption is only logged, so the flag stays N.
		try {
			tpinDetails = new JSONObject();
			String encKey = objSecretManagerKeyRetrieval.retrieveKeyFromSecrets(logger);
			String originalKey = decode(encKey, logger);
			if (pin != null && originalKey != null) {

				tpinDetails = userRepository.getTpin(requestBody);
				String pinFromDb = (String) tpinDetails.get("tpin");
				pinFromDb = objAES256EncryptionDecryption.decrypt(pinFromDb, originalKey);
				if (pinFromDb != null && (pin.equalsIgnoreCase(pinFromDb))) {

					validTpin = "Y";
				}

			}
		} catch (Exception e) {
			logger.error("Exception:" + e.getMessage());
		}

		// The flag is added to the repository's reply when the lookup ran, or to a fresh empty
		// object when tpin or the key was missing.
		tpinDetails.put("isValidTpin", validTpin);

		return tpinDetails;

	}

	/**
	 * @Input tpin, dob
	 */

	public JSONObject validateTpinPattern(Map<String, Object> requestBody) throws Exception {

		String tpin = (String) requestBody.get("tpin");
		String dob = (String) requestBody.get("dob");
		String isTpinEqualsDob = "N";
		String isValidTpinPattern = "N";

		if (tpin != null && dob != null) {

			// validateTpinDob returns false on a match, so isTpinEqualsDob is Y exactly when the
			// TPIN equals a date-of-birth part.
			boolean dobTpinVal = validateTpinDob(tpin, dob);
			if (!dobTpinVal) {

				isTpinEqualsDob = "Y";

			}

			boolean tpinpattern = isValidTPIN(tpin);
			if (tpinpattern) {
				isValidTpinPattern = "Y";
			}
		}

		JSONObject finalResp = new JSONObject();
		finalResp.put("isTpinEqualsDob", isTpinEqualsDob);
		finalResp.put("isValidTpinPattern", isValidTpinPattern);

		return finalResp;

	}

	// validate card pin pattern
	public JSONObject validateCardPattern(Map<String, Object> requestBody) throws Exception {

		String pin = (String) requestBody.get("pin");
		String dob = (String) requestBody.get("dob");
		String isPinEqualsDob = "N";
		String isValidPinPattern = "N";

		if (pin != null && dob != null) {

			// Runs the same checks as validateTpinPattern, reading the pin key and reporting under
			// pin-named flags.
			boolean dobPinVal = validateTpinDob(pin, dob);
			if (!dobPinVal) {

				isPinEqualsDob = "Y";

			}

			boolean pinpattern = isValidTPIN(pin);
			if (pinpattern) {
				isValidPinPattern = "Y";
			}
		}

		JSONObject finalResp = new JSONObject();
		finalResp.put("isPinEqualsDob", isPinEqualsDob);
		finalResp.put("isValidPinPattern", isValidPinPattern);

		return finalResp;

	}

	/**
	 * Each neighbouring pair is checked alone for a step of exactly one up or down, so 1234, 4321
	 * and 1212 all count as sequential. Strings shorter than two characters also return true.
	 */
	private boolean isSequential(String tpin) {

		for (int i = 1; i < tpin.length(); i++) {
			if (tpin.charAt(i) - tpin.charAt(i - 1) != 1 && tpin.charAt(i - 1) - tpin.charAt(i) != 1) {
				return false;
			}
		}
		return true;

	}

	/**
	 * A PIN fails if it is sequential or has any character repeated next to itself: 1357 passes,
	 * while 1123 fails on the repeated 1.
	 */
	public boolean isValidTPIN(String tpin) {

		if (isSequential(tpin)) {
			return false;
		}

		Pattern repeatingPattern = Pattern.compile("(.)\\1+");
		Matcher repeatingMatcher = repeatingPattern.matcher(tpin);
		if (repeatingMatcher.find()) {
			return false;
		}

		Pattern consecutivePairPattern = Pattern.compile("(\\d)\\1(\\d)\\2");
		Matcher consecutivePairMatcher = consecutivePairPattern.matcher(tpin);
		if (consecutivePairMatcher.find()) {
			return false;
		}

		return true;

	}

	/**
	 * Splits dob by position: 19900512 gives 1990, 0512 and the swapped 1205, and a tpin equal to
	 * any of them returns false. A dob shorter than six characters throws.
	 */
	public boolean validateTpinDob(String tpin, String dob) {

		String year = dob.substring(0, 4);
		String monthDay = dob.substring(4);
		String dayMonth = dob.substring(6) + (dob.substring(4, 6));

		if (tpin.equals(year) || tpin.equals(monthDay) || tpin.equals(dayMonth)) {
			return false;
		}

		return true;

	}

	public String decode(String base64String, Logger logger) {
		if (base64String == null || base64String.isEmpty()) {
			logger.error("Input Base64 string cannot be null or empty.");
			return null;
		}

		try {
			// Bytes are read as UTF-8; a malformed string makes the decoder throw, which is logged
			// and turned into null.
			byte[] decodedBytes = Base64.getDecoder().decode(base64String);
			return new String(decodedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.error("Invalid Base64 string provided: " + e.getMessage());
			return null;
		}

	}

	@SuppressWarnings("unchecked")
	public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, Logger logger,
			ReportData objReportData) {

		// responseBody must not be null. A status of Success in any case maps to code 0000 and
		// anything else to 1. An isNewTpinEntry of N labels the report Change TPIN, while any
		// other value or none labels it TPIN Registration.
		String status = (String) responseBody.get("status");
		String valStatus = (String) responseBody.get("isNewTpinEntry");
		String retunCode = "1";
		if (status != null && "Success".equalsIgnoreCase(status)) {
			retunCode = "0000";
		}
		objReportData.setServer_host_name(
				(valStatus != null && "N".equalsIgnoreCase(valStatus)) ? "Change TPIN" : "TPIN Registration");
		objReportData.setService_name(
				(valStatus != null && "N".equalsIgnoreCase(valStatus)) ? "Change TPIN" : "TPIN Registration");
		objReportData.setStatus_in(status);
		objReportData.setError_code(retunCode);
		objReportData.setError_description(status);
		objReportData.setConversation_id((String) requestBody.get("sessionId"));
		// The session id serves as both the conversation id and the transaction id.
		objReportData.setTransaction_id((String) requestBody.get("sessionId"));
		objReportData.setCustomer_id(commonutil.MaskDataBetweenRange((String) requestBody.get("cid"), 1, 3));
		objReportData.setTransaction_type("NonFinancial");
		String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
		logger.info("update reports  status :" + updateReports);

	}

}
