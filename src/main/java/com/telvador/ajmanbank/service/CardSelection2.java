/*
 * Builds a card-selection menu from the card list stored for a caller. CARDTYPE picks the credit
 * or debit list service, and UserRepository returns that stored service record. The record is
 * decoded and parsed as JSON, and the cards in its ResponseBody are filtered by the rule named in
 * SelectionType. The filtered list goes to Commonutil.getCardSelectionMenu, whose result is
 * returned. A non-zero database status code yields a {"status":"Notfound"} object instead.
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

/**
 * Only the injected beans are fields; all per-request data lives in locals, so concurrent calls
 * share nothing else.
 */
@Service
public class CardSelection2 {

	@Autowired
	private UserRepository userRepository;	
	@Autowired
	private Commonutil commonutil;

	/**
	 * requestBody is changed in place, since a getservice key is added for CREDIT or DEBIT.
	 * Returns null when the stored ResponseCode is not 200, when ResponseBody is absent, or when
	 * SelectionType matches no case.
	 */
	public JSONObject getCardSelction(Map<String, Object> requestBody, Logger logger) throws Exception {
		// The request is wrapped in a JSONObject so it can be masked before it reaches the log.
		logger.info("Request From Gen-Lambda:"+commonutil.maskJSONObject(new JSONObject(requestBody)));
		String status = "";
		String cardType = null;
		
		JSONParser jsonParser = null;
		ArrayList<JSONObject> cardList = null;
		JSONObject menuDet = null;
		// The four status-code lists are read from the environment on every call, and each
		// selection case below checks against one of them.
		String cardActiveCodes = System.getenv("ACTIVE_CC_STATUS");
		String ccPendingActivationCodes = System.getenv("CC_PENDING_ACT_STATUS");
		String ACTIVE_DC_STATUS = System.getenv("ACTIVE_DC_STATUS");
		String PENDING_STATUS_CODE = System.getenv("DC_PENDING_ACTIVE_STATUS_CODES");

		cardType = (String) requestBody.get("CARDTYPE");
		String selectionType = (String) requestBody.get("SelectionType");
		// Matching ignores case, so "credit" or "Credit" both map to cclist; any other CARDTYPE
		// leaves getservice as the caller sent it.
		if (cardType != null && "CREDIT".equalsIgnoreCase(cardType)) {
			requestBody.put("getservice", "cclist");
		} else if (cardType != null && "DEBIT".equalsIgnoreCase(cardType)) {
			requestBody.put("getservice", "dclist");
		}
		// The repository lookup depends on the getservice value set just above, so that step must
		// come first.
		JSONObject dbValues = userRepository.getServiceInfo(requestBody);
		String statusCode = (String) dbValues.get("statuscode");
		// Only a statuscode of "0" goes on to parsing; null, empty or any other code falls to the
		// Notfound branch.
		if (statusCode != null && !"".equalsIgnoreCase(statusCode) && statusCode.equalsIgnoreCase("0")) {
			String cardDetails = (String) dbValues.get("service");
			if (cardDetails != null) {
				// The stored service text is kept encoded and must be decoded before JSONParser
				// can read it.
				cardDetails = commonutil.decode(cardDetails, logger);
			}

			jsonParser = new JSONParser();

			JSONObject jsonResp = (JSONObject) jsonParser.parse(cardDetails);
			// json-simple parses whole numbers as Long, hence the Long cast before unboxing to
			// long.
			long responseCode = ((Long) jsonResp.get("ResponseCode"));
			JSONArray responseArray = (JSONArray) jsonResp.get("ResponseBody");
			// For example, a stored ResponseCode of 500 skips the switch and leaves menuDet null.
			if (200 == responseCode && responseArray != null) {
				// Each case builds a new list, keeps only the cards that pass its test, and passes
				// the list with the request's cardType to getCardSelectionMenu.
				switch (selectionType) {
				case "ActiveCCList":
					logger.info("CARD SELECTION TYPE-ActiveCCList");
					cardList = new ArrayList<JSONObject>();
					// Cards without a CARD_STATUS are always skipped; card numbers are masked over
					// the 8 to 12 range before they are logged.
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						if (status != null && commonutil.contains(cardActiveCodes, status)) {
							logger.info("Active Credit Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				// A card is kept only when its status is in the active credit list and its
				// PaymentEligible value contains "CREDIT".
				case "CreditAllowedAEDAccount":
					logger.info("CARD SELECTION TYPE-CrediAllowedAEDAccount");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						String payEligible = (String) cardDetail.get("PaymentEligible");
						if (status != null && payEligible != null && commonutil.contains(cardActiveCodes, status)
								&& commonutil.contains(payEligible, "CREDIT")) {
							logger.info("Credit allowed AED Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				case "ActiveDCList":
					logger.info("CARD SELECTION TYPE-ActiveDCList");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						// This test is the same as the one in ActiveAPINDCList, so both cases keep
						// the same cards.
						if (status != null && commonutil.contains(ACTIVE_DC_STATUS, status)) {
							logger.info("Active Debit Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				// A card is kept only when its status passes the cardActiveCodes check and its
				// PaymentEligible value contains "DEBIT".
				case "DebitAllowedAEDAccount":
					logger.info("CARD SELECTION TYPE-DebitAllowedAEDAccount");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						String payEligible = (String) cardDetail.get("PaymentEligible");
						if (status != null && payEligible != null && commonutil.contains(cardActiveCodes, status)
								&& commonutil.contains(payEligible, "DEBIT")) {
							logger.info("Debit allowed AED Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				case "ActiveAPINDCList":
					logger.info("CARD SELECTION TYPE-ActiveAPINDCList");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						if (status != null && commonutil.contains(ACTIVE_DC_STATUS, status)) {
							logger.info("Apin Debit Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				case "ActiveAPINCCList":
					logger.info("CARD SELECTION TYPE-ActiveAPINCCList");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						// HASAPIN must equal "Y" in any case; "N" or a missing value drops the
						// card even when its status is active.
						String hasApin = (String) cardDetail.get("HASAPIN");
						status = (String) cardDetail.get("CARD_STATUS");
						if (status != null && hasApin != null && commonutil.contains(cardActiveCodes, status)
								&& "Y".equalsIgnoreCase(hasApin)) {
							logger.info("Apin Credit Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				case "PendingActivationCC":
					logger.info("CARD SELECTION TYPE-PendingActivationCC");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						String PendingCCStatus = (String) cardDetail.get("PendingCCStatus");

						// Both tests must hold: the status is in CC_PENDING_ACT_STATUS and
						// PendingCCStatus equals "YES" in any case.
						if (status != null && commonutil.contains(ccPendingActivationCodes, status)
								&& PendingCCStatus != null && PendingCCStatus.equalsIgnoreCase("YES")) {
							logger.info("Pending activeton CC Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				case "PendingActivationDC":
					logger.info("CARD SELECTION TYPE-PendingActivationCC");
					cardList = new ArrayList<JSONObject>();
					for (int i = 0; i < responseArray.size(); i++) {
						JSONObject cardDetail = (JSONObject) responseArray.get(i);
						String cardNumber = (String) cardDetail.get("CARDNUMBER");
						status = (String) cardDetail.get("CARD_STATUS");
						// Debit pending activation depends on status alone, checked against
						// DC_PENDING_ACTIVE_STATUS_CODES.
						if (status != null && commonutil.contains(PENDING_STATUS_CODE, status)) {
							logger.info("Pending activation DC Card Number:"
									+ commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
							cardList.add(cardDetail);
						}
					}
					menuDet = commonutil.getCardSelectionMenu(cardList, logger, cardType);
					break;
				// An unknown SelectionType only logs an error, and menuDet stays null.
				default:
					logger.error("NOT MATCHING");
					break;
				}
			}
		} else {
			logger.info("Null Values in DB");
			// This is the only path that returns a non-null object without calling
			// getCardSelectionMenu.
			menuDet = new JSONObject();
			menuDet.put("status", "Notfound");
		}

		return menuDet;

	}
}
