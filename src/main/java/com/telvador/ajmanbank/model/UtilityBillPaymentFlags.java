/*
 * Holds String flags for bill-payment services, each starting as "NO", and turns them into a JSON
 * object with getUbbFlags. Callers set individual flags through the setters, then call getUbbFlags
 * to get a snapshot keyed by flag name. The group flags, such as HasDuServices, and the
 * per-service flags, such as HasDuGSM, are stored independently, and nothing here derives one from
 * the other.
 */
package com.telvador.ajmanbank.model;

import org.json.simple.JSONObject;

public class UtilityBillPaymentFlags {
     /**
      * Every flag defaults to "NO". The setters accept any string, including null, without
      * validation, so the values a consumer sees depend entirely on whoever sets them.
      */
     private String HasTelecompayments= "NO";
     private String HasAjmanSewageBillPayment= "NO";
     private String HasUtilityBills= "NO";
     private String HasSalikPayments= "NO";
     private String HasEtisalatServices= "NO";
	    /**
	     * Umbrella flags: setting HasDuServices or HasEtisalatServices does not change the
	     * per-service flags below, and setting those does not update these, so callers must keep
	     * them consistent themselves.
	     */
	    private String HasDuServices= "NO"; 
	    	private String HasEtisalatWaselRecharge ="NO";
			private String HasEtisalatMobilePostpaid ="NO";
			private String HasEtisalatELifeorLandLine ="NO";
			private String HasDuPayAsYouGoTopup ="NO";
			private String HasDuGSM ="NO";
			private String HasDuLandline ="NO";
			private String HasDuBroadband ="NO";
		    private String HasDuTV="NO";
		    
		private String HasDEWABillPayment= "NO";
		private String HasSEWABillPayment= "NO";
		private String HasFEWABillPayment= "NO";
		
		private String HasADDCPBillPayment="NO";
		private String HasAADCPBillPayment="NO";

		public String getHasTelecompayments() {
			return HasTelecompayments;
		}
		public void setHasTelecompayments(String hasTelecompayments) {
			HasTelecompayments = hasTelecompayments;
		}
		public String getHasAjmanSewageBillPayment() {
			return HasAjmanSewageBillPayment;
		}
		public void setHasAjmanSewageBillPayment(String hasAjmanSewageBillPayment) {
			HasAjmanSewageBillPayment = hasAjmanSewageBillPayment;
		}
		public String getHasUtilityBills() {
			return HasUtilityBills;
		}
		public void setHasUtilityBills(String hasUtilityBills) {
			HasUtilityBills = hasUtilityBills;
		}
		public String getHasSalikPayments() {
			return HasSalikPayments;
		}
		public void setHasSalikPayments(String hasSalikPayments) {
			HasSalikPayments = hasSalikPayments;
		}
		public String getHasEtisalatServices() {
			return HasEtisalatServices;
		}
		public void setHasEtisalatServices(String hasEtisalatServices) {
			HasEtisalatServices = hasEtisalatServices;
		}
		public String getHasDuServices() {
			return HasDuServices;
		}
		public void setHasDuServices(String hasDuServices) {
			HasDuServices = hasDuServices;
		}
		public String getHasEtisalatWaselRecharge() {
			return HasEtisalatWaselRecharge;
		}
		public void setHasEtisalatWaselRecharge(String hasEtisalatWaselRecharge) {
			HasEtisalatWaselRecharge = hasEtisalatWaselRecharge;
		}
		public String getHasEtisalatMobilePostpaid() {
			return HasEtisalatMobilePostpaid;
		}
		public void setHasEtisalatMobilePostpaid(String hasEtisalatMobilePostpaid) {
			HasEtisalatMobilePostpaid = hasEtisalatMobilePostpaid;
		}
		public String getHasEtisalatELifeorLandLine() {
			return HasEtisalatELifeorLandLine;
		}
		public void setHasEtisalatELifeorLandLine(String hasEtisalatELifeorLandLine) {
			HasEtisalatELifeorLandLine = hasEtisalatELifeorLandLine;
		}
		public String getHasDuPayAsYouGoTopup() {
			return HasDuPayAsYouGoTopup;
		}
		public void setHasDuPayAsYouGoTopup(String hasDuPayAsYouGoTopup) {
			HasDuPayAsYouGoTopup = hasDuPayAsYouGoTopup;
		}
		public String getHasDuGSM() {
			return HasDuGSM;
		}
		public void setHasDuGSM(String hasDuGSM) {
			HasDuGSM = hasDuGSM;
		}
		public String getHasDuLandline() {
			return HasDuLandline;
		}
		public void setHasDuLandline(String hasDuLandline) {
			HasDuLandline = hasDuLandline;
		}
		public String getHasDuBroadband() {
			return HasDuBroadband;
		}
		public void setHasDuBroadband(String hasDuBroadband) {
			HasDuBroadband = hasDuBroadband;
		}
		public String getHasDuTV() {
			return HasDuTV;
		}
		public void setHasDuTV(String hasDuTV) {
			HasDuTV = hasDuTV;
		}
		public String getHasDEWABillPayment() {
			return HasDEWABillPayment;
		}
		public void setHasDEWABillPayment(String hasDEWABillPayment) {
			HasDEWABillPayment = hasDEWABillPayment;
		}
		public String getHasSEWABillPayment() {
			return HasSEWABillPayment;
		}
		public void setHasSEWABillPayment(String hasSEWABillPayment) {
			HasSEWABillPayment = hasSEWABillPayment;
		}
		public String getHasFEWABillPayment() {
			return HasFEWABillPayment;
		}
		public void setHasFEWABillPayment(String hasFEWABillPayment) {
			HasFEWABillPayment = hasFEWABillPayment;
		}
		/**
		 * @return the hasADDCPBillPayment
		 */
		public String getHasADDCPBillPayment() {
			return HasADDCPBillPayment;
		}
		/**
		 * @param hasADDCPBillPayment the hasADDCPBillPayment to set
		 */
		public void setHasADDCPBillPayment(String hasADDCPBillPayment) {
			HasADDCPBillPayment = hasADDCPBillPayment;
		}
		/**
		 * @return the hasAADCPBillPayment
		 */
		public String getHasAADCPBillPayment() {
			return HasAADCPBillPayment;
		}
		/**
		 * @param hasAADCPBillPayment the hasAADCPBillPayment to set
		 */
		public void setHasAADCPBillPayment(String hasAADCPBillPayment) {
			HasAADCPBillPayment = hasAADCPBillPayment;
		}
		/**
		 * Builds a new JSONObject on each call with all 19 flags. A later setter call does not
		 * change an object already returned, because each entry holds the String reference present
		 * at the time of the call.
		 */
		public JSONObject getUbbFlags() {
			// org.json.simple's JSONObject extends HashMap with raw types, so put is unchecked and
			// the keys carry no guaranteed order when serialized. Consumers must look values up by
			// key, not by position.
			JSONObject jsonObject = new JSONObject();
			// The key strings are literals, not derived from the fields, so renaming a field keeps
			// its old key unless the literal here is edited too. For example, a flag left at its
			// default appears as "HasTelecompayments":"NO".
			jsonObject.put("HasTelecompayments", HasTelecompayments);
			jsonObject.put("HasAjmanSewageBillPayment", HasAjmanSewageBillPayment);
			jsonObject.put("HasUtilityBills", HasUtilityBills);
			jsonObject.put("HasSalikPayments", HasSalikPayments);
			jsonObject.put("HasEtisalatServices", HasEtisalatServices);
			jsonObject.put("HasDuServices", HasDuServices);
			jsonObject.put("HasEtisalatWaselRecharge", HasEtisalatWaselRecharge);
			jsonObject.put("HasEtisalatMobilePostpaid", HasEtisalatMobilePostpaid);
			jsonObject.put("HasEtisalatELifeorLandLine", HasEtisalatELifeorLandLine);
			jsonObject.put("HasDuPayAsYouGoTopup", HasDuPayAsYouGoTopup);
			jsonObject.put("HasDuGSM", HasDuGSM);
			jsonObject.put("HasDuLandline", HasDuLandline);
			jsonObject.put("HasDuBroadband", HasDuBroadband);
			jsonObject.put("HasDuTV", HasDuTV);
			jsonObject.put("HasDEWABillPayment", HasDEWABillPayment);
			jsonObject.put("HasSEWABillPayment", HasSEWABillPayment);
			jsonObject.put("HasFEWABillPayment", HasFEWABillPayment);
			jsonObject.put("HasADDCPBillPayment", HasADDCPBillPayment);
			// A flag set to null is still put, so its key remains with a null value rather than
			// being dropped from the object.
			jsonObject.put("HasAADCPBillPayment", HasAADCPBillPayment);
			return jsonObject;
		}
		 
}
