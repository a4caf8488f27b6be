package com.telvador.ajmanbank.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one string flag per favourite bill payment service. Every flag starts as "NO", so a fresh
 * instance reports no favourites until a setter runs.
 */
public class FavMenuServicesFlag {
	//favouriteMenuCategories

	//BillPayements
	private String  Fund_transfer_between_accounts="NO" ;
	private String  Du_TV="NO" ;
	private String  DEWA="NO" ;
	private String  SEWA="NO" ;
	private String  FEWA="NO" ;
	private String  Ajman_Sewage="NO"  ;
	private String  Salik="NO"  ;
	private String  Etisalat_Wasel_Recharge="NO" ;
	private String  Etisalat_Mobile_Prepaid="NO" ;
	private String  Etisalat_E_life_or_Landline="NO"  ;
	private String  CCPayment="NO"  ;
	private String  Du_Pay_as_you_go="NO" ;
	private String  Du_GSM="NO" ;
	private String  Du_Landline="NO" ;
	private String  Du_Brodband="NO" ;
	private String  AADCP="NO" ;
	private String  ADDCP="NO" ;

/**
 * @return the fund_transfer_between_accounts
 */
public String getFund_transfer_between_accounts() {
	return Fund_transfer_between_accounts;
}

/**
 * @param fund_transfer_between_accounts the fund_transfer_between_accounts to set
 */
public void setFund_transfer_between_accounts(String fund_transfer_between_accounts) {
	Fund_transfer_between_accounts = fund_transfer_between_accounts;
}

/**
 * @return the du_TV
 */
public String getDu_TV() {
	return Du_TV;
}

/**
 * @param du_TV the du_TV to set
 */
public void setDu_TV(String du_TV) {
	Du_TV = du_TV;
}

/**
 * @return the dEWA
 */
public String getDEWA() {
	return DEWA;
}

/**
 * @param dEWA the dEWA to set
 */
public void setDEWA(String dEWA) {
	DEWA = dEWA;
}

/**
 * @return the sEWA
 */
public String getSEWA() {
	return SEWA;
}

/**
 * @param sEWA the sEWA to set
 */
public void setSEWA(String sEWA) {
	SEWA = sEWA;
}

/**
 * @return the fEWA
 */
public String getFEWA() {
	return FEWA;
}

/**
 * @param fEWA the fEWA to set
 */
public void setFEWA(String fEWA) {
	FEWA = fEWA;
}

/**
 * @return the ajman_Sewage
 */
public String getAjman_Sewage() {
	return Ajman_Sewage;
}

/**
 * @param ajman_Sewage the ajman_Sewage to set
 */
public void setAjman_Sewage(String ajman_Sewage) {
	Ajman_Sewage = ajman_Sewage;
}

/**
 * @return the salik
 */
public String getSalik() {
	return Salik;
}

/**
 * @param salik the salik to set
 */
public void setSalik(String salik) {
	Salik = salik;
}

/**
 * @return the etisalat_Wasel_Recharge
 */
public String getEtisalat_Wasel_Recharge() {
	return Etisalat_Wasel_Recharge;
}

/**
 * @param etisalat_Wasel_Recharge the etisalat_Wasel_Recharge to set
 */
public void setEtisalat_Wasel_Recharge(String etisalat_Wasel_Recharge) {
	Etisalat_Wasel_Recharge = etisalat_Wasel_Recharge;
}

/**
 * @return the etisalat_Mobile_Prepaid
 */
public String getEtisalat_Mobile_Prepaid() {
	return Etisalat_Mobile_Prepaid;
}

/**
 * @param etisalat_Mobile_Prepaid the etisalat_Mobile_Prepaid to set
 */
public void setEtisalat_Mobile_Prepaid(String etisalat_Mobile_Prepaid) {
	Etisalat_Mobile_Prepaid = etisalat_Mobile_Prepaid;
}

/**
 * @return the etisalat_E_life_or_Landline
 */
public String getEtisalat_E_life_or_Landline() {
	return Etisalat_E_life_or_Landline;
}

/**
 * @param etisalat_E_life_or_Landline the etisalat_E_life_or_Landline to set
 */
public void setEtisalat_E_life_or_Landline(String etisalat_E_life_or_Landline) {
	Etisalat_E_life_or_Landline = etisalat_E_life_or_Landline;
}

/**
 * @return the cCPayment
 */
public String getCCPayment() {
	return CCPayment;
}

/**
 * @param cCPayment the cCPayment to set
 */
public void setCCPayment(String cCPayment) {
	CCPayment = cCPayment;
}

/**
 * @return the du_Pay_as_you_go
 */
public String getDu_Pay_as_you_go() {
	return Du_Pay_as_you_go;
}

/**
 * @param du_Pay_as_you_go the du_Pay_as_you_go to set
 */
public void setDu_Pay_as_you_go(String du_Pay_as_you_go) {
	Du_Pay_as_you_go = du_Pay_as_you_go;
}

/**
 * @return the du_GSM
 */
public String getDu_GSM() {
	return Du_GSM;
}

/**
 * @param du_GSM the du_GSM to set
 */
public void setDu_GSM(String du_GSM) {
	Du_GSM = du_GSM;
}

/**
 * @return the du_Landline
 */
public String getDu_Landline() {
	return Du_Landline;
}

/**
 * @param du_Landline the du_Landline to set
 */
public void setDu_Landline(String du_Landline) {
	Du_Landline = du_Landline;
}

/**
 * @return the du_Brodband
 */
public String getDu_Brodband() {
	return Du_Brodband;
}

/**
 * @param du_Brodband the du_Brodband to set
 */
public void setDu_Brodband(String du_Brodband) {
	Du_Brodband = du_Brodband;
}

/**
 * @return the aADCP
 */
public String getAADCP() {
	return AADCP;
}

/**
 * @param aADCP the aADCP to set
 */
public void setAADCP(String aADCP) {
	AADCP = aADCP;
}

/**
 * @return the aDDCP
 */
public String getADDCP() {
	return ADDCP;
}

/**
 * @param aDDCP the aDDCP to set
 */
public void setADDCP(String aDDCP) {
	ADDCP = aDDCP;
}
	
	/**
	 * Builds a new HashMap on every call, so edits to the returned map never reach these fields,
	 * and two calls give two separate maps.
	 */
	public Map<String,String> getFavMenuMap() {
		// HashMap keeps no order, so code reading the entries must not rely on the order of the
		// puts. A flag set to null appears as a key with a null value rather than being left out.
		Map<String,String> billPaymentMap = new HashMap<String,String>();
		// Keys are literal strings that copy the field names. Renaming a field leaves its key
		// unchanged, and readers of the map depend on the literal, not on the field.
		billPaymentMap.put("Fund_transfer_between_accounts", Fund_transfer_between_accounts);
		billPaymentMap.put("Du_TV", Du_TV);
		billPaymentMap.put("DEWA", DEWA);
		billPaymentMap.put("SEWA", SEWA);
		billPaymentMap.put("FEWA",FEWA);
		billPaymentMap.put("Ajman_Sewage", Ajman_Sewage);
		billPaymentMap.put("Salik", Salik);
		billPaymentMap.put("Etisalat_Wasel_Recharge", Etisalat_Wasel_Recharge);
		billPaymentMap.put("Etisalat_Mobile_Prepaid", Etisalat_Mobile_Prepaid);
		billPaymentMap.put("Etisalat_E_life_or_Landline", Etisalat_E_life_or_Landline);
		billPaymentMap.put("CCPayment", CCPayment);
		billPaymentMap.put("Du_Pay_as_you_go", Du_Pay_as_you_go);
		billPaymentMap.put("Du_GSM", Du_GSM);
		billPaymentMap.put("Du_Landline",Du_Landline);
		billPaymentMap.put("Du_Brodband", Du_Brodband);
		// AADCP and ADDCP are two separate keys backed by two separate fields. Swapping either
		// literal would cross their values without any error.
		billPaymentMap.put("AADCP", AADCP);
		billPaymentMap.put("ADDCP", ADDCP);
		return billPaymentMap;
	}
}
