/*
 * Holds the flags, counts, lists and identity values worked out for one caller and turns them into
 * a single JSON object through toJsonObject, which writes each field under a key spelled exactly
 * like the field. Flags are strings rather than booleans, counts are mostly ints starting at 0,
 * and the lists, identity values and remaining strings start as null. Values go in through setters
 * and come out through the JSON, and only four flags also have getters. Setters store what they
 * receive without checking, so a flag can hold any text or null.
 */
package com.telvador.ajmanbank.model;

import java.util.List;

import org.json.simple.JSONObject;

/* Self service flags derived for one caller; every flag answers "NO" until a rule sets it */
public class SelfServiceFlags {

	/**
	 * The four lists here start as null, not empty, so toJsonObject writes a null value under
	 * their keys until a setter runs; a reader has to handle null as well as an empty list.
	 */
	private List<String> ActAccList = null;
	private List<String> ActCCList = null;
	private List<String> ActDCList = null;
	private List<String> ActiveAPINCCList = null;
	/**
	 * ActiveAccountCount is a String while TotalActiveAccount is an int, so the JSON carries a
	 * string under one key and a number under the other.
	 */
	private String ActiveAccountCount = null;
	/**
	 * This and the identity and profile values that follow pass straight into the JSON; nothing
	 * here formats or checks them.
	 */
	private String CUSTOMER_NATIONALITY = null;
	private String CustomerName = null;
	private String CustomerProfileContext = null;
	private String DOB = null;
	private String EMIRATESID = null;
	/**
	 * Both service settings are plain strings that stay null in the JSON until set.
	 */
	private String EnableFavMenuServices = null;
	private String EnableServices = null;
	/**
	 * Same handling as the lists above: null until a setter stores one.
	 */
	private List<String> ExclusionAccList = null;
	/**
	 * From here the yes or no flags are strings starting as NO. Because they are strings, a setter
	 * can store any text, and storing null puts null in the JSON in place of NO.
	 */
	private String HASEMIRATESID = "NO";
	private String HASPASSPORT = "NO";
	private String HAS_OTHER_LEGALID = "NO";
	private String HasAEDAccount = "NO";
	private String HasAccounts = "NO";
	private String HasActiveAPINCC = "NO";
	private String HasActiveAccounts = "NO";
	private String HasActiveCC = "NO";
	private String HasActiveCrCC = "NO";
	private String HasActiveDrCC = "NO";
	private String HasActiveMultipleAccounts = "NO";
	private String HasActiveMultipleCCApinCard = "NO";
	private String HasActiveMultipleCCCard = "NO";
	private String HasAllAEDZeroBalance = "NO";
	private String HasApin = "NO";
	private String HasAutoFinance = "NO";
	private String HasBalanceTransaction = "NO";
	private String HasCURAEDAccount = "NO";
	private String HasCURAccount = "NO";
	private String HasCURDeposit = "NO";
	private String HasCURFinance = "NO";
	private String HasChequeBook = "NO";
	private String HasChequeBookProductCodeConfig = "NO";
	private String HasCreditAccount = "NO";
	/**
	 * The field, its setter and its JSON key all keep this exact spelling with three l, so code
	 * reading the JSON has to use the same key.
	 */
	private String HasCreditAlllowedAEDCC = "NO";
	private String HasCreditAllowedAEDCURAccount = "NO";
	private String HasCreditAllowedAEDOtherAccount = "NO";
	private String HasCreditAllowedAEDSAVAccount = "NO";
	private String HasCreditAllowedCURAccount = "NO";
	private String HasCreditAllowedOtherAccount = "NO";
	private String HasCreditAllowedSAVAccount = "NO";
	private String HasCreditCardPaymentDebitAccount = "NO";
	private String HasCurrencyRuleAllowedAccounts = "NO";
	private String HasDebitAccount = "NO";
	private String HasDebitAllowedAEDCC = "NO";
	private String HasDebitAllowedAEDCURAccount = "NO";
	private String HasDebitAllowedAEDOtherAccount = "NO";
	private String HasDebitAllowedAEDSAVAccount = "NO";
	private String HasDebitAllowedCURAccount = "NO";
	private String HasDebitAllowedOtherAccount = "NO";
	private String HasDebitAllowedSAVAccount = "NO";
	private String HasDepositAccount = "NO";
	private String HasDueInFinanceAccount = "NO";
	private String HasFinanceAccount = "NO";
	private String HasFundTransferCRAccount = "NO";
	private String HasFundTransferDRAccount = "NO";
	private String HasHomeFinance = "NO";
	private String HasIBANAccountNumber = "NO";
	private String HasJointAccount = "NO";
	private String HasMultipleAEDDebitAccount = "NO";
	private String HasMultipleAccounts = "NO";
	private String HasMultipleCC = "NO";
	private String HasMultipleCreditAccount = "NO";
	private String HasMultipleCreditAllowedCreditCard = "NO";
	private String HasMultipleDebitAllowedAEDCC = "NO";
	private String HasMultipleDepositAccount = "NO";
	private String HasMultipleFinanceAccount = "NO";
	private String HasMultiplePendingActivationCC = "NO";
	private String HasNewfCC = "NO";
	private String HasOtherAccount = "NO";
	private String HasPendingActivationCC = "NO";
	private String HasPersonalFinance = "NO";
	private String HasReplacedCC = "NO";
	private String HasSAVAccount = "NO";
	private String HasUtilityBillPayDRCRAccount = "NO";
	/**
	 * The expiry flags are independent strings, and nothing in this class ties the
	 * less-than-60-days flags to the expired ones; each is set on its own.
	 */
	private String IS_EMIRATESID_EXPIRED = "NO";
	private String IS_EMIRATESID_EXPIRED_LESS60DAYS = "NO";
	private String IS_OTHERLEGALID_EXPIRED = "NO";
	private String IS_PASSPORT_EXPIRED = "NO";
	private String IS_PASSPORT_EXPIRED_LESS60DAYS = "NO";
	private String IsPriorityCaller = "NO";
	private String IsRestrictedFromDebit = "NO";
	private String IsRestrictedFromDebitCredit = "NO";
	private String IsStaffCaller = "NO";
	private String IsWealthCaller = "NO";
	/**
	 * OTPFeatures and PASSPORTID are null until set.
	 */
	private String OTPFeatures = null;
	private String PASSPORTID = null;
	/**
	 * From here the counts are ints starting at 0 and serialised as numbers. The setters accept
	 * any int, including negative values.
	 */
	private int PendingCardActivationCount = 0;
	private int TotalAEDCreditAccount = 0;
	private int TotalAEDDebitAllowedAccount = 0;
	private int TotalAccountBalanceTransactionAccounts = 0;
	private int TotalAccountBalanceTransactionCURAccounts = 0;
	private int TotalAccountBalanceTransactionOTHERAccounts = 0;
	private int TotalAccountBalanceTransactionSAVAccounts = 0;
	/**
	 * TotalActiveAPINCC is the exception among the totals: a String that starts as null rather
	 * than an int starting at 0.
	 */
	private String TotalActiveAPINCC = null;
	private int TotalActiveAccount = 0;
	private int TotalCreditAlllowedAEDCC = 0;
	private int TotalCreditAllowedAccount = 0;
	private int TotalCreditAllowedCURAccount = 0;
	private int TotalCreditAllowedOTHERAccount = 0;
	private int TotalCreditAllowedSAVAccount = 0;
	private int TotalDebitAEDAccountCCPaymentDebit = 0;
	private int TotalDebitAEDAccountUBPDebit = 0;
	private int TotalDebitAEDCURAccountCCPaymentDebit = 0;
	private int TotalDebitAEDCURAccountUBPDebit = 0;
	private int TotalDebitAEDOTHERAccountCCPaymentDebit = 0;
	/**
	 * The field, its setter and its JSON key all end in a double t, and a reader of the JSON has
	 * to use that exact key.
	 */
	private int TotalDebitAEDOTHERAccountUBPDebitt = 0;
	private int TotalDebitAEDSAVAccountCCPaymentDebit = 0;
	private int TotalDebitAEDSAVAccountUBPDebit = 0;
	private int TotalDebitAllowedAEDCC = 0;
	private int TotalDebitAllowedAccount = 0;
	private int TotalDebitAllowedCURAccount = 0;
	private int TotalDebitAllowedOTHERAccount = 0;
	private int TotalDebitAllowedSAVAccount = 0;
	private int TotalPrdConfigChequeBookAccounts = 0;
	private int TotalPrdConfigChequeBookCURAccounts = 0;
	private int TotalPrdConfigChequeBookOTHERAccounts = 0;
	private int TotalPrdConfigChequeBookSAVAccounts = 0;
	/**
	 * A nested JSON object, null until set, that toJsonObject places under UbbFlags as it is.
	 */
	private JSONObject UbbFlags = null;

	/**
	 * Only these four flags can be read back directly; the other values are reachable only through
	 * toJsonObject.
	 */
	public String getHasActiveAccounts() {
		return HasActiveAccounts;
	}

	public String getHasActiveCC() {
		return HasActiveCC;
	}

	public String getHasFundTransferCRAccount() {
		return HasFundTransferCRAccount;
	}

	public String getHasFundTransferDRAccount() {
		return HasFundTransferDRAccount;
	}

	/**
	 * The list setters keep the caller's list itself, so later changes the caller makes to it show
	 * in the flags and in any JSON already built from them.
	 */
	public void setActAccList(List<String> actAccList) {
		ActAccList = actAccList;
	}

	public void setActCCList(List<String> actCCList) {
		ActCCList = actCCList;
	}

	public void setActDCList(List<String> actDCList) {
		ActDCList = actDCList;
	}

	public void setActiveAPINCCList(List<String> activeAPINCCList) {
		ActiveAPINCCList = activeAPINCCList;
	}

	/**
	 * Takes a String, unlike the int setter for TotalActiveAccount.
	 */
	public void setActiveAccountCount(String activeAccountCount) {
		ActiveAccountCount = activeAccountCount;
	}

	public void setCUSTOMER_NATIONALITY(String cUSTOMER_NATIONALITY) {
		CUSTOMER_NATIONALITY = cUSTOMER_NATIONALITY;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public void setCustomerProfileContext(String customerProfileContext) {
		CustomerProfileContext = customerProfileContext;
	}

	public void setDOB(String dOB) {
		DOB = dOB;
	}

	public void setEMIRATESID(String eMIRATESID) {
		EMIRATESID = eMIRATESID;
	}

	public void setEnableFavMenuServices(String enableFavMenuServices) {
		EnableFavMenuServices = enableFavMenuServices;
	}

	public void setEnableServices(String enableServices) {
		EnableServices = enableServices;
	}

	public void setExclusionAccList(List<String> exclusionAccList) {
		ExclusionAccList = exclusionAccList;
	}

	/**
	 * The flag setters take any String, so callers decide the values they write; nothing limits
	 * them to YES or NO.
	 */
	public void setHASEMIRATESID(String hASEMIRATESID) {
		HASEMIRATESID = hASEMIRATESID;
	}

	public void setHASPASSPORT(String hASPASSPORT) {
		HASPASSPORT = hASPASSPORT;
	}

	public void setHAS_OTHER_LEGALID(String hAS_OTHER_LEGALID) {
		HAS_OTHER_LEGALID = hAS_OTHER_LEGALID;
	}

	public void setHasAEDAccount(String hasAEDAccount) {
		HasAEDAccount = hasAEDAccount;
	}

	public void setHasAccounts(String hasAccounts) {
		HasAccounts = hasAccounts;
	}

	public void setHasActiveAPINCC(String hasActiveAPINCC) {
		HasActiveAPINCC = hasActiveAPINCC;
	}

	public void setHasActiveAccounts(String hasActiveAccounts) {
		HasActiveAccounts = hasActiveAccounts;
	}

	public void setHasActiveCC(String hasActiveCC) {
		HasActiveCC = hasActiveCC;
	}

	public void setHasActiveCrCC(String hasActiveCrCC) {
		HasActiveCrCC = hasActiveCrCC;
	}

	public void setHasActiveDrCC(String hasActiveDrCC) {
		HasActiveDrCC = hasActiveDrCC;
	}

	public void setHasActiveMultipleAccounts(String hasActiveMultipleAccounts) {
		HasActiveMultipleAccounts = hasActiveMultipleAccounts;
	}

	public void setHasActiveMultipleCCApinCard(String hasActiveMultipleCCApinCard) {
		HasActiveMultipleCCApinCard = hasActiveMultipleCCApinCard;
	}

	public void setHasActiveMultipleCCCard(String hasActiveMultipleCCCard) {
		HasActiveMultipleCCCard = hasActiveMultipleCCCard;
	}

	public void setHasAllAEDZeroBalance(String hasAllAEDZeroBalance) {
		HasAllAEDZeroBalance = hasAllAEDZeroBalance;
	}

	public void setHasApin(String hasApin) {
		HasApin = hasApin;
	}

	public void setHasAutoFinance(String hasAutoFinance) {
		HasAutoFinance = hasAutoFinance;
	}

	public void setHasBalanceTransaction(String hasBalanceTransaction) {
		HasBalanceTransaction = hasBalanceTransaction;
	}

	public void setHasCURAEDAccount(String hasCURAEDAccount) {
		HasCURAEDAccount = hasCURAEDAccount;
	}

	public void setHasCURAccount(String hasCURAccount) {
		HasCURAccount = hasCURAccount;
	}

	public void setHasCURDeposit(String hasCURDeposit) {
		HasCURDeposit = hasCURDeposit;
	}

	public void setHasCURFinance(String hasCURFinance) {
		HasCURFinance = hasCURFinance;
	}

	public void setHasChequeBook(String hasChequeBook) {
		HasChequeBook = hasChequeBook;
	}

	public void setHasChequeBookProductCodeConfig(String hasChequeBookProductCodeConfig) {
		HasChequeBookProductCodeConfig = hasChequeBookProductCodeConfig;
	}

	public void setHasCreditAccount(String hasCreditAccount) {
		HasCreditAccount = hasCreditAccount;
	}

	/**
	 * Spelled with three l, matching the field and the JSON key.
	 */
	public void setHasCreditAlllowedAEDCC(String hasCreditAlllowedAEDCC) {
		HasCreditAlllowedAEDCC = hasCreditAlllowedAEDCC;
	}

	public void setHasCreditAllowedAEDCURAccount(String hasCreditAllowedAEDCURAccount) {
		HasCreditAllowedAEDCURAccount = hasCreditAllowedAEDCURAccount;
	}

	public void setHasCreditAllowedAEDOtherAccount(String hasCreditAllowedAEDOtherAccount) {
		HasCreditAllowedAEDOtherAccount = hasCreditAllowedAEDOtherAccount;
	}

	public void setHasCreditAllowedAEDSAVAccount(String hasCreditAllowedAEDSAVAccount) {
		HasCreditAllowedAEDSAVAccount = hasCreditAllowedAEDSAVAccount;
	}

	public void setHasCreditAllowedCURAccount(String hasCreditAllowedCURAccount) {
		HasCreditAllowedCURAccount = hasCreditAllowedCURAccount;
	}

	public void setHasCreditAllowedOtherAccount(String hasCreditAllowedOtherAccount) {
		HasCreditAllowedOtherAccount = hasCreditAllowedOtherAccount;
	}

	public void setHasCreditAllowedSAVAccount(String hasCreditAllowedSAVAccount) {
		HasCreditAllowedSAVAccount = hasCreditAllowedSAVAccount;
	}

	public void setHasCreditCardPaymentDebitAccount(String hasCreditCardPaymentDebitAccount) {
		HasCreditCardPaymentDebitAccount = hasCreditCardPaymentDebitAccount;
	}

	public void setHasCurrencyRuleAllowedAccounts(String hasCurrencyRuleAllowedAccounts) {
		HasCurrencyRuleAllowedAccounts = hasCurrencyRuleAllowedAccounts;
	}

	public void setHasDebitAccount(String hasDebitAccount) {
		HasDebitAccount = hasDebitAccount;
	}

	public void setHasDebitAllowedAEDCC(String hasDebitAllowedAEDCC) {
		HasDebitAllowedAEDCC = hasDebitAllowedAEDCC;
	}

	public void setHasDebitAllowedAEDCURAccount(String hasDebitAllowedAEDCURAccount) {
		HasDebitAllowedAEDCURAccount = hasDebitAllowedAEDCURAccount;
	}

	public void setHasDebitAllowedAEDOtherAccount(String hasDebitAllowedAEDOtherAccount) {
		HasDebitAllowedAEDOtherAccount = hasDebitAllowedAEDOtherAccount;
	}

	public void setHasDebitAllowedAEDSAVAccount(String hasDebitAllowedAEDSAVAccount) {
		HasDebitAllowedAEDSAVAccount = hasDebitAllowedAEDSAVAccount;
	}

	public void setHasDebitAllowedCURAccount(String hasDebitAllowedCURAccount) {
		HasDebitAllowedCURAccount = hasDebitAllowedCURAccount;
	}

	public void setHasDebitAllowedOtherAccount(String hasDebitAllowedOtherAccount) {
		HasDebitAllowedOtherAccount = hasDebitAllowedOtherAccount;
	}

	public void setHasDebitAllowedSAVAccount(String hasDebitAllowedSAVAccount) {
		HasDebitAllowedSAVAccount = hasDebitAllowedSAVAccount;
	}

	public void setHasDepositAccount(String hasDepositAccount) {
		HasDepositAccount = hasDepositAccount;
	}

	public void setHasDueInFinanceAccount(String hasDueInFinanceAccount) {
		HasDueInFinanceAccount = hasDueInFinanceAccount;
	}

	public void setHasFinanceAccount(String hasFinanceAccount) {
		HasFinanceAccount = hasFinanceAccount;
	}

	public void setHasFundTransferCRAccount(String hasFundTransferCRAccount) {
		HasFundTransferCRAccount = hasFundTransferCRAccount;
	}

	public void setHasFundTransferDRAccount(String hasFundTransferDRAccount) {
		HasFundTransferDRAccount = hasFundTransferDRAccount;
	}

	public void setHasHomeFinance(String hasHomeFinance) {
		HasHomeFinance = hasHomeFinance;
	}

	public void setHasIBANAccountNumber(String hasIBANAccountNumber) {
		HasIBANAccountNumber = hasIBANAccountNumber;
	}

	public void setHasJointAccount(String hasJointAccount) {
		HasJointAccount = hasJointAccount;
	}

	public void setHasMultipleAEDDebitAccount(String hasMultipleAEDDebitAccount) {
		HasMultipleAEDDebitAccount = hasMultipleAEDDebitAccount;
	}

	public void setHasMultipleAccounts(String hasMultipleAccounts) {
		HasMultipleAccounts = hasMultipleAccounts;
	}

	public void setHasMultipleCC(String hasMultipleCC) {
		HasMultipleCC = hasMultipleCC;
	}

	public void setHasMultipleCreditAccount(String hasMultipleCreditAccount) {
		HasMultipleCreditAccount = hasMultipleCreditAccount;
	}

	public void setHasMultipleCreditAllowedCreditCard(String hasMultipleCreditAllowedCreditCard) {
		HasMultipleCreditAllowedCreditCard = hasMultipleCreditAllowedCreditCard;
	}

	public void setHasMultipleDebitAllowedAEDCC(String hasMultipleDebitAllowedAEDCC) {
		HasMultipleDebitAllowedAEDCC = hasMultipleDebitAllowedAEDCC;
	}

	public void setHasMultipleDepositAccount(String hasMultipleDepositAccount) {
		HasMultipleDepositAccount = hasMultipleDepositAccount;
	}

	public void setHasMultipleFinanceAccount(String hasMultipleFinanceAccount) {
		HasMultipleFinanceAccount = hasMultipleFinanceAccount;
	}

	public void setHasMultiplePendingActivationCC(String hasMultiplePendingActivationCC) {
		HasMultiplePendingActivationCC = hasMultiplePendingActivationCC;
	}

	public void setHasNewfCC(String hasNewfCC) {
		HasNewfCC = hasNewfCC;
	}

	public void setHasOtherAccount(String hasOtherAccount) {
		HasOtherAccount = hasOtherAccount;
	}

	public void setHasPendingActivationCC(String hasPendingActivationCC) {
		HasPendingActivationCC = hasPendingActivationCC;
	}

	public void setHasPersonalFinance(String hasPersonalFinance) {
		HasPersonalFinance = hasPersonalFinance;
	}

	public void setHasReplacedCC(String hasReplacedCC) {
		HasReplacedCC = hasReplacedCC;
	}

	public void setHasSAVAccount(String hasSAVAccount) {
		HasSAVAccount = hasSAVAccount;
	}

	public void setHasUtilityBillPayDRCRAccount(String hasUtilityBillPayDRCRAccount) {
		HasUtilityBillPayDRCRAccount = hasUtilityBillPayDRCRAccount;
	}

	public void setIS_EMIRATESID_EXPIRED(String iS_EMIRATESID_EXPIRED) {
		IS_EMIRATESID_EXPIRED = iS_EMIRATESID_EXPIRED;
	}

	public void setIS_EMIRATESID_EXPIRED_LESS60DAYS(String iS_EMIRATESID_EXPIRED_LESS60DAYS) {
		IS_EMIRATESID_EXPIRED_LESS60DAYS = iS_EMIRATESID_EXPIRED_LESS60DAYS;
	}

	public void setIS_OTHERLEGALID_EXPIRED(String iS_OTHERLEGALID_EXPIRED) {
		IS_OTHERLEGALID_EXPIRED = iS_OTHERLEGALID_EXPIRED;
	}

	public void setIS_PASSPORT_EXPIRED(String iS_PASSPORT_EXPIRED) {
		IS_PASSPORT_EXPIRED = iS_PASSPORT_EXPIRED;
	}

	public void setIS_PASSPORT_EXPIRED_LESS60DAYS(String iS_PASSPORT_EXPIRED_LESS60DAYS) {
		IS_PASSPORT_EXPIRED_LESS60DAYS = iS_PASSPORT_EXPIRED_LESS60DAYS;
	}

	public void setIsPriorityCaller(String isPriorityCaller) {
		IsPriorityCaller = isPriorityCaller;
	}

	public void setIsRestrictedFromDebit(String isRestrictedFromDebit) {
		IsRestrictedFromDebit = isRestrictedFromDebit;
	}

	public void setIsRestrictedFromDebitCredit(String isRestrictedFromDebitCredit) {
		IsRestrictedFromDebitCredit = isRestrictedFromDebitCredit;
	}

	public void setIsStaffCaller(String isStaffCaller) {
		IsStaffCaller = isStaffCaller;
	}

	public void setIsWealthCaller(String isWealthCaller) {
		IsWealthCaller = isWealthCaller;
	}

	public void setOTPFeatures(String oTPFeatures) {
		OTPFeatures = oTPFeatures;
	}

	public void setPASSPORTID(String pASSPORTID) {
		PASSPORTID = pASSPORTID;
	}

	public void setPendingCardActivationCount(int pendingCardActivationCount) {
		PendingCardActivationCount = pendingCardActivationCount;
	}

	public void setTotalAEDCreditAccount(int totalAEDCreditAccount) {
		TotalAEDCreditAccount = totalAEDCreditAccount;
	}

	public void setTotalAEDDebitAllowedAccount(int totalAEDDebitAllowedAccount) {
		TotalAEDDebitAllowedAccount = totalAEDDebitAllowedAccount;
	}

	public void setTotalAccountBalanceTransactionAccounts(int totalAccountBalanceTransactionAccounts) {
		TotalAccountBalanceTransactionAccounts = totalAccountBalanceTransactionAccounts;
	}

	public void setTotalAccountBalanceTransactionCURAccounts(int totalAccountBalanceTransactionCURAccounts) {
		TotalAccountBalanceTransactionCURAccounts = totalAccountBalanceTransactionCURAccounts;
	}

	public void setTotalAccountBalanceTransactionOTHERAccounts(int totalAccountBalanceTransactionOTHERAccounts) {
		TotalAccountBalanceTransactionOTHERAccounts = totalAccountBalanceTransactionOTHERAccounts;
	}

	public void setTotalAccountBalanceTransactionSAVAccounts(int totalAccountBalanceTransactionSAVAccounts) {
		TotalAccountBalanceTransactionSAVAccounts = totalAccountBalanceTransactionSAVAccounts;
	}

	/**
	 * Takes a String, unlike the other total setters, which take ints.
	 */
	public void setTotalActiveAPINCC(String totalActiveAPINCC) {
		TotalActiveAPINCC = totalActiveAPINCC;
	}

	public void setTotalActiveAccount(int totalActiveAccount) {
		TotalActiveAccount = totalActiveAccount;
	}

	public void setTotalCreditAlllowedAEDCC(int totalCreditAlllowedAEDCC) {
		TotalCreditAlllowedAEDCC = totalCreditAlllowedAEDCC;
	}

	public void setTotalCreditAllowedAccount(int totalCreditAllowedAccount) {
		TotalCreditAllowedAccount = totalCreditAllowedAccount;
	}

	public void setTotalCreditAllowedCURAccount(int totalCreditAllowedCURAccount) {
		TotalCreditAllowedCURAccount = totalCreditAllowedCURAccount;
	}

	public void setTotalCreditAllowedOTHERAccount(int totalCreditAllowedOTHERAccount) {
		TotalCreditAllowedOTHERAccount = totalCreditAllowedOTHERAccount;
	}

	public void setTotalCreditAllowedSAVAccount(int totalCreditAllowedSAVAccount) {
		TotalCreditAllowedSAVAccount = totalCreditAllowedSAVAccount;
	}

	public void setTotalDebitAEDAccountCCPaymentDebit(int totalDebitAEDAccountCCPaymentDebit) {
		TotalDebitAEDAccountCCPaymentDebit = totalDebitAEDAccountCCPaymentDebit;
	}

	public void setTotalDebitAEDAccountUBPDebit(int totalDebitAEDAccountUBPDebit) {
		TotalDebitAEDAccountUBPDebit = totalDebitAEDAccountUBPDebit;
	}

	public void setTotalDebitAEDCURAccountCCPaymentDebit(int totalDebitAEDCURAccountCCPaymentDebit) {
		TotalDebitAEDCURAccountCCPaymentDebit = totalDebitAEDCURAccountCCPaymentDebit;
	}

	public void setTotalDebitAEDCURAccountUBPDebit(int totalDebitAEDCURAccountUBPDebit) {
		TotalDebitAEDCURAccountUBPDebit = totalDebitAEDCURAccountUBPDebit;
	}

	public void setTotalDebitAEDOTHERAccountCCPaymentDebit(int totalDebitAEDOTHERAccountCCPaymentDebit) {
		TotalDebitAEDOTHERAccountCCPaymentDebit = totalDebitAEDOTHERAccountCCPaymentDebit;
	}

	/**
	 * Ends in a double t, matching the field and the JSON key.
	 */
	public void setTotalDebitAEDOTHERAccountUBPDebitt(int totalDebitAEDOTHERAccountUBPDebitt) {
		TotalDebitAEDOTHERAccountUBPDebitt = totalDebitAEDOTHERAccountUBPDebitt;
	}

	public void setTotalDebitAEDSAVAccountCCPaymentDebit(int totalDebitAEDSAVAccountCCPaymentDebit) {
		TotalDebitAEDSAVAccountCCPaymentDebit = totalDebitAEDSAVAccountCCPaymentDebit;
	}

	public void setTotalDebitAEDSAVAccountUBPDebit(int totalDebitAEDSAVAccountUBPDebit) {
		TotalDebitAEDSAVAccountUBPDebit = totalDebitAEDSAVAccountUBPDebit;
	}

	public void setTotalDebitAllowedAEDCC(int totalDebitAllowedAEDCC) {
		TotalDebitAllowedAEDCC = totalDebitAllowedAEDCC;
	}

	public void setTotalDebitAllowedAccount(int totalDebitAllowedAccount) {
		TotalDebitAllowedAccount = totalDebitAllowedAccount;
	}

	public void setTotalDebitAllowedCURAccount(int totalDebitAllowedCURAccount) {
		TotalDebitAllowedCURAccount = totalDebitAllowedCURAccount;
	}

	public void setTotalDebitAllowedOTHERAccount(int totalDebitAllowedOTHERAccount) {
		TotalDebitAllowedOTHERAccount = totalDebitAllowedOTHERAccount;
	}

	public void setTotalDebitAllowedSAVAccount(int totalDebitAllowedSAVAccount) {
		TotalDebitAllowedSAVAccount = totalDebitAllowedSAVAccount;
	}

	public void setTotalPrdConfigChequeBookAccounts(int totalPrdConfigChequeBookAccounts) {
		TotalPrdConfigChequeBookAccounts = totalPrdConfigChequeBookAccounts;
	}

	public void setTotalPrdConfigChequeBookCURAccounts(int totalPrdConfigChequeBookCURAccounts) {
		TotalPrdConfigChequeBookCURAccounts = totalPrdConfigChequeBookCURAccounts;
	}

	public void setTotalPrdConfigChequeBookOTHERAccounts(int totalPrdConfigChequeBookOTHERAccounts) {
		TotalPrdConfigChequeBookOTHERAccounts = totalPrdConfigChequeBookOTHERAccounts;
	}

	public void setTotalPrdConfigChequeBookSAVAccounts(int totalPrdConfigChequeBookSAVAccounts) {
		TotalPrdConfigChequeBookSAVAccounts = totalPrdConfigChequeBookSAVAccounts;
	}

	/**
	 * Keeps the object it is given, so changes the caller makes to it afterwards show in later and
	 * earlier JSON alike.
	 */
	public void setUbbFlags(JSONObject ubbFlags) {
		UbbFlags = ubbFlags;
	}

	@SuppressWarnings("unchecked")
	public JSONObject toJsonObject() {
		// Builds a fresh object on every call from the current field values. Strings and numbers
		// are fixed at that moment, while the lists and UbbFlags are shared with this instance;
		// because JSONObject is a HashMap, the key order in the output does not follow the order
		// of these lines.
		JSONObject jsonObject = new JSONObject();
		// Lists that were never set go in as null values, so the key is present with null rather
		// than missing.
		jsonObject.put("ActAccList", ActAccList);
		jsonObject.put("ActCCList", ActCCList);
		jsonObject.put("ActDCList", ActDCList);
		jsonObject.put("ActiveAPINCCList", ActiveAPINCCList);
		jsonObject.put("ActiveAccountCount", ActiveAccountCount);
		jsonObject.put("CUSTOMER_NATIONALITY", CUSTOMER_NATIONALITY);
		jsonObject.put("CustomerName", CustomerName);
		jsonObject.put("CustomerProfileContext", CustomerProfileContext);
		jsonObject.put("DOB", DOB);
		jsonObject.put("EMIRATESID", EMIRATESID);
		jsonObject.put("EnableFavMenuServices", EnableFavMenuServices);
		jsonObject.put("EnableServices", EnableServices);
		jsonObject.put("ExclusionAccList", ExclusionAccList);
		// Flags go out as the strings they hold, NO unless a setter changed them.
		jsonObject.put("HASEMIRATESID", HASEMIRATESID);
		jsonObject.put("HASPASSPORT", HASPASSPORT);
		jsonObject.put("HAS_OTHER_LEGALID", HAS_OTHER_LEGALID);
		jsonObject.put("HasAEDAccount", HasAEDAccount);
		jsonObject.put("HasAccounts", HasAccounts);
		jsonObject.put("HasActiveAPINCC", HasActiveAPINCC);
		jsonObject.put("HasActiveAccounts", HasActiveAccounts);
		jsonObject.put("HasActiveCC", HasActiveCC);
		jsonObject.put("HasActiveCrCC", HasActiveCrCC);
		jsonObject.put("HasActiveDrCC", HasActiveDrCC);
		jsonObject.put("HasActiveMultipleAccounts", HasActiveMultipleAccounts);
		jsonObject.put("HasActiveMultipleCCApinCard", HasActiveMultipleCCApinCard);
		jsonObject.put("HasActiveMultipleCCCard", HasActiveMultipleCCCard);
		jsonObject.put("HasAllAEDZeroBalance", HasAllAEDZeroBalance);
		jsonObject.put("HasApin", HasApin);
		jsonObject.put("HasAutoFinance", HasAutoFinance);
		jsonObject.put("HasBalanceTransaction", HasBalanceTransaction);
		jsonObject.put("HasCURAEDAccount", HasCURAEDAccount);
		jsonObject.put("HasCURAccount", HasCURAccount);
		jsonObject.put("HasCURDeposit", HasCURDeposit);
		jsonObject.put("HasCURFinance", HasCURFinance);
		jsonObject.put("HasChequeBook", HasChequeBook);
		jsonObject.put("HasChequeBookProductCodeConfig", HasChequeBookProductCodeConfig);
		jsonObject.put("HasCreditAccount", HasCreditAccount);
		// This key keeps the three-l spelling of the field.
		jsonObject.put("HasCreditAlllowedAEDCC", HasCreditAlllowedAEDCC);
		jsonObject.put("HasCreditAllowedAEDCURAccount", HasCreditAllowedAEDCURAccount);
		jsonObject.put("HasCreditAllowedAEDOtherAccount", HasCreditAllowedAEDOtherAccount);
		jsonObject.put("HasCreditAllowedAEDSAVAccount", HasCreditAllowedAEDSAVAccount);
		jsonObject.put("HasCreditAllowedCURAccount", HasCreditAllowedCURAccount);
		jsonObject.put("HasCreditAllowedOtherAccount", HasCreditAllowedOtherAccount);
		jsonObject.put("HasCreditAllowedSAVAccount", HasCreditAllowedSAVAccount);
		jsonObject.put("HasCreditCardPaymentDebitAccount", HasCreditCardPaymentDebitAccount);
		jsonObject.put("HasCurrencyRuleAllowedAccounts", HasCurrencyRuleAllowedAccounts);
		jsonObject.put("HasDebitAccount", HasDebitAccount);
		jsonObject.put("HasDebitAllowedAEDCC", HasDebitAllowedAEDCC);
		jsonObject.put("HasDebitAllowedAEDCURAccount", HasDebitAllowedAEDCURAccount);
		jsonObject.put("HasDebitAllowedAEDOtherAccount", HasDebitAllowedAEDOtherAccount);
		jsonObject.put("HasDebitAllowedAEDSAVAccount", HasDebitAllowedAEDSAVAccount);
		jsonObject.put("HasDebitAllowedCURAccount", HasDebitAllowedCURAccount);
		jsonObject.put("HasDebitAllowedOtherAccount", HasDebitAllowedOtherAccount);
		jsonObject.put("HasDebitAllowedSAVAccount", HasDebitAllowedSAVAccount);
		jsonObject.put("HasDepositAccount", HasDepositAccount);
		jsonObject.put("HasDueInFinanceAccount", HasDueInFinanceAccount);
		jsonObject.put("HasFinanceAccount", HasFinanceAccount);
		jsonObject.put("HasFundTransferCRAccount", HasFundTransferCRAccount);
		jsonObject.put("HasFundTransferDRAccount", HasFundTransferDRAccount);
		jsonObject.put("HasHomeFinance", HasHomeFinance);
		jsonObject.put("HasIBANAccountNumber", HasIBANAccountNumber);
		jsonObject.put("HasJointAccount", HasJointAccount);
		jsonObject.put("HasMultipleAEDDebitAccount", HasMultipleAEDDebitAccount);
		jsonObject.put("HasMultipleAccounts", HasMultipleAccounts);
		jsonObject.put("HasMultipleCC", HasMultipleCC);
		jsonObject.put("HasMultipleCreditAccount", HasMultipleCreditAccount);
		jsonObject.put("HasMultipleCreditAllowedCreditCard", HasMultipleCreditAllowedCreditCard);
		jsonObject.put("HasMultipleDebitAllowedAEDCC", HasMultipleDebitAllowedAEDCC);
		jsonObject.put("HasMultipleDepositAccount", HasMultipleDepositAccount);
		jsonObject.put("HasMultipleFinanceAccount", HasMultipleFinanceAccount);
		jsonObject.put("HasMultiplePendingActivationCC", HasMultiplePendingActivationCC);
		jsonObject.put("HasNewfCC", HasNewfCC);
		jsonObject.put("HasOtherAccount", HasOtherAccount);
		jsonObject.put("HasPendingActivationCC", HasPendingActivationCC);
		jsonObject.put("HasPersonalFinance", HasPersonalFinance);
		jsonObject.put("HasReplacedCC", HasReplacedCC);
		jsonObject.put("HasSAVAccount", HasSAVAccount);
		jsonObject.put("HasUtilityBillPayDRCRAccount", HasUtilityBillPayDRCRAccount);
		jsonObject.put("IS_EMIRATESID_EXPIRED", IS_EMIRATESID_EXPIRED);
		jsonObject.put("IS_EMIRATESID_EXPIRED_LESS60DAYS", IS_EMIRATESID_EXPIRED_LESS60DAYS);
		jsonObject.put("IS_OTHERLEGALID_EXPIRED", IS_OTHERLEGALID_EXPIRED);
		jsonObject.put("IS_PASSPORT_EXPIRED", IS_PASSPORT_EXPIRED);
		jsonObject.put("IS_PASSPORT_EXPIRED_LESS60DAYS", IS_PASSPORT_EXPIRED_LESS60DAYS);
		jsonObject.put("IsPriorityCaller", IsPriorityCaller);
		jsonObject.put("IsRestrictedFromDebit", IsRestrictedFromDebit);
		jsonObject.put("IsRestrictedFromDebitCredit", IsRestrictedFromDebitCredit);
		jsonObject.put("IsStaffCaller", IsStaffCaller);
		jsonObject.put("IsWealthCaller", IsWealthCaller);
		jsonObject.put("OTPFeatures", OTPFeatures);
		jsonObject.put("PASSPORTID", PASSPORTID);
		// The ints are stored boxed as Integer, so the JSON shows them as numbers, 0 when never
		// set.
		jsonObject.put("PendingCardActivationCount", PendingCardActivationCount);
		jsonObject.put("TotalAEDCreditAccount", TotalAEDCreditAccount);
		jsonObject.put("TotalAEDDebitAllowedAccount", TotalAEDDebitAllowedAccount);
		jsonObject.put("TotalAccountBalanceTransactionAccounts", TotalAccountBalanceTransactionAccounts);
		jsonObject.put("TotalAccountBalanceTransactionCURAccounts", TotalAccountBalanceTransactionCURAccounts);
		jsonObject.put("TotalAccountBalanceTransactionOTHERAccounts", TotalAccountBalanceTransactionOTHERAccounts);
		jsonObject.put("TotalAccountBalanceTransactionSAVAccounts", TotalAccountBalanceTransactionSAVAccounts);
		// Goes out as a string or null, not as a number like the neighbouring totals.
		jsonObject.put("TotalActiveAPINCC", TotalActiveAPINCC);
		jsonObject.put("TotalActiveAccount", TotalActiveAccount);
		jsonObject.put("TotalCreditAlllowedAEDCC", TotalCreditAlllowedAEDCC);
		jsonObject.put("TotalCreditAllowedAccount", TotalCreditAllowedAccount);
		jsonObject.put("TotalCreditAllowedCURAccount", TotalCreditAllowedCURAccount);
		jsonObject.put("TotalCreditAllowedOTHERAccount", TotalCreditAllowedOTHERAccount);
		jsonObject.put("TotalCreditAllowedSAVAccount", TotalCreditAllowedSAVAccount);
		jsonObject.put("TotalDebitAEDAccountCCPaymentDebit", TotalDebitAEDAccountCCPaymentDebit);
		jsonObject.put("TotalDebitAEDAccountUBPDebit", TotalDebitAEDAccountUBPDebit);
		jsonObject.put("TotalDebitAEDCURAccountCCPaymentDebit", TotalDebitAEDCURAccountCCPaymentDebit);
		jsonObject.put("TotalDebitAEDCURAccountUBPDebit", TotalDebitAEDCURAccountUBPDebit);
		jsonObject.put("TotalDebitAEDOTHERAccountCCPaymentDebit", TotalDebitAEDOTHERAccountCCPaymentDebit);
		// This key keeps the double-t ending of the field.
		jsonObject.put("TotalDebitAEDOTHERAccountUBPDebitt", TotalDebitAEDOTHERAccountUBPDebitt);
		jsonObject.put("TotalDebitAEDSAVAccountCCPaymentDebit", TotalDebitAEDSAVAccountCCPaymentDebit);
		jsonObject.put("TotalDebitAEDSAVAccountUBPDebit", TotalDebitAEDSAVAccountUBPDebit);
		jsonObject.put("TotalDebitAllowedAEDCC", TotalDebitAllowedAEDCC);
		jsonObject.put("TotalDebitAllowedAccount", TotalDebitAllowedAccount);
		jsonObject.put("TotalDebitAllowedCURAccount", TotalDebitAllowedCURAccount);
		jsonObject.put("TotalDebitAllowedOTHERAccount", TotalDebitAllowedOTHERAccount);
		jsonObject.put("TotalDebitAllowedSAVAccount", TotalDebitAllowedSAVAccount);
		jsonObject.put("TotalPrdConfigChequeBookAccounts", TotalPrdConfigChequeBookAccounts);
		jsonObject.put("TotalPrdConfigChequeBookCURAccounts", TotalPrdConfigChequeBookCURAccounts);
		jsonObject.put("TotalPrdConfigChequeBookOTHERAccounts", TotalPrdConfigChequeBookOTHERAccounts);
		jsonObject.put("TotalPrdConfigChequeBookSAVAccounts", TotalPrdConfigChequeBookSAVAccounts);
		// Written as a nested object when set, otherwise as null.
		jsonObject.put("UbbFlags", UbbFlags);
		return jsonObject;
	}
}
