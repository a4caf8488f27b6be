/*
 * Builds a customer's self-service snapshot by combining a profile lookup with five host account,
 * card, deposit and finance lists. fetchCustomerDetails runs the profile lookup and then
 * getCustemerDetails, and both write into the same SelfServiceFlags object, so one flag set covers
 * both. getCustemerDetails reads configuration from userRepository, sends five host requests in
 * parallel and waits for all of them. It passes each response that returned code 200 to a parse
 * method, which rewrites that ResponseBody and sets flags and counts. The parse methods share
 * per-instance lists, counters and eligibleServices, which getCustemerDetails resets first, so
 * they are meant to run inside that call.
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.annotation.RequestScope;

/**
 * Request scope gives each HTTP request its own instance, so the lists and counters below belong
 * to one request. A second call on the same instance within that request overwrites them, because
 * each entry point resets them.
 */
@Service
@RequestScope
public class FetchCustomerDetailsService {

    /**
     * Used by the five parallel list calls in getCustemerDetails and by the synchronous
     * card-detail call in parseCreditCardListResponse.
     */
    @Autowired
    private HostCall hostCall;

    /**
     * Only fetchCustomerDetails calls this, and it runs before getCustemerDetails so that its flag
     * changes show up in the Flags snapshot.
     */
    @Autowired
    private GetCustomerProfileByCID customerProfileByCID;

    /**
     * Supplies the request and response templates for each host id used in getCustemerDetails.
     */
    @Autowired
    private HostFilesLoader hostFilesLoader;

    /**
     * Supplies the configuration strings, the branch codes and the final insert of the encoded
     * lists.
     */
    @Autowired
    private UserRepository userRepository;

    /**
     * Supplies masking, currency prompt text, code-list matching, the branch menu and the
     * transaction-history writer.
     */
    @Autowired
    private Commonutil commonutil;
    /**
     * Masked numbers of non-joint active accounts classified as CUR, SAV or OTHER. It is null
     * until getCustemerDetails assigns a new list, so parseAccountListResponse depends on that
     * step.
     */
    List<String> activeAccountList = null;
    List<String> activeList = null;
    /**
     * Masked numbers of accounts with a non-empty JOINT_HOLDER, filled by parseAccountListResponse
     * and recreated on each getCustemerDetails call.
     */
    List<String> jointAccount = null;
    /**
     * Masked numbers (range 4 to 11) of active cards whose status matched none of the categories
     * in mapCreditCardStatusCodes; attached to the flags as the exclusion list.
     */
    List<String> ccExcludedList = null;
    /**
     * Recreated on each getCustemerDetails call and handed to the flags as the debit-card list.
     */
    List<String> actDCList = null;
    /**
     * Recreated on each getCustemerDetails call and handed to the flags as the credit-card list.
     */
    List<String> actCCList = null;
    /**
     * Counts cards found to be both plastic-locked and new across parseCreditCardListResponse. It
     * is reset in getCustemerDetails and copied to the flags at the end of that parse.
     */
    int PendingCardActivationCount = 0;
    /**
     * Holds the comma-prefixed service names for the account being parsed, for example ",Cheque
     * Book,Accounts Balance & Transactions". parseAccountListResponse clears it per account,
     * mapProductCodes appends to it, and the account loop then reads it.
     */
    String eligibleServices = "";
    /**
     * This field and the fifteen counters below are totals built up across the account loop in
     * parseAccountListResponse. Both entry points zero them, and the end of the parse copies them
     * into SelfServiceFlags.
     */
    private int TotalDebitAEDAccountCCPaymentDebit = 0;
    private int TotalDebitAEDOTHERAccountCCPaymentDebit = 0;
    private int TotalDebitAEDCURAccountCCPaymentDebit = 0;
    private int TotalDebitAEDSAVAccountCCPaymentDebit = 0;
    private int TotalDebitAEDAccountUBPDebit = 0;
    private int TotalDebitAEDOTHERAccountUBPDebitt = 0;
    private int TotalDebitAEDCURAccountUBPDebit = 0;
    private int TotalDebitAEDSAVAccountUBPDebit = 0;
    private int TotalAccountBalanceTransactionAccounts = 0;
    private int TotalAccountBalanceTransactionSAVAccounts = 0;
    private int TotalAccountBalanceTransactionCURAccounts = 0;
    private int TotalAccountBalanceTransactionOTHERAccounts = 0;
    private int TotalPrdConfigChequeBookAccounts = 0;
    private int TotalPrdConfigChequeBookSAVAccounts = 0;
    private int TotalPrdConfigChequeBookCURAccounts = 0;
    private int TotalPrdConfigChequeBookOTHERAccounts = 0;

    /**
     * Returns an object with CustomerDetails (flags plus the parsed host lists) and CustomerProfie
     * (the profile lookup result). The profile is fetched first, with the same flags object, so
     * its flag changes are already present when getCustemerDetails takes the Flags snapshot.
     */
    public JSONObject fetchCustomerDetails(Map<String, Object> requestBody, Logger logger) throws Exception {

        // Count Initialization
        TotalDebitAEDAccountCCPaymentDebit = 0;
        // The counters are instance fields, so they are zeroed here and again inside
        // getCustemerDetails; the totals then reflect only this request's accounts.
        TotalDebitAEDOTHERAccountCCPaymentDebit = 0;
        TotalDebitAEDCURAccountCCPaymentDebit = 0;
        TotalDebitAEDSAVAccountCCPaymentDebit = 0;
        TotalDebitAEDAccountUBPDebit = 0;
        TotalDebitAEDOTHERAccountUBPDebitt = 0;
        TotalDebitAEDCURAccountUBPDebit = 0;
        TotalDebitAEDSAVAccountUBPDebit = 0;
        TotalAccountBalanceTransactionAccounts = 0;
        TotalAccountBalanceTransactionSAVAccounts = 0;
        TotalAccountBalanceTransactionCURAccounts = 0;
        TotalAccountBalanceTransactionOTHERAccounts = 0;
        TotalPrdConfigChequeBookAccounts = 0;
        TotalPrdConfigChequeBookSAVAccounts = 0;
        TotalPrdConfigChequeBookCURAccounts = 0;
        TotalPrdConfigChequeBookOTHERAccounts = 0;

        // A single flags object is shared by the profile lookup and every parse method. Each of
        // them only sets fields on it, and getCustemerDetails turns it into JSON at the end.
        SelfServiceFlags selfServiceFlags = new SelfServiceFlags();
        JSONObject finalJson = new JSONObject();

        // This call must stay ahead of getCustemerDetails, because the Flags JSON is built inside
        // that method; profile flags set after it would be missing from the output.
        JSONObject custProfile = customerProfileByCID.getCusterIdDetails(requestBody, logger, selfServiceFlags);
        JSONObject customerDetails = getCustemerDetails(requestBody, logger, selfServiceFlags);
        // The key strings here are part of the returned JSON, so changing them changes what
        // callers receive.
        finalJson.put("CustomerDetails", customerDetails);
        finalJson.put("CustomerProfie", custProfile);

        return finalJson;
    }

    /**
     * Runs the whole account-side flow and returns the combined details. It loads configuration,
     * calls five hosts in parallel, parses each successful response into flags and annotated
     * lists, and picks the profile context. It then stores Base64 copies of the responses and adds
     * the branch menu. Any exception is logged with its stack trace and rethrown, so a returned
     * object is always the fully built one.
     */
    public JSONObject getCustemerDetails(Map<String, Object> requestBody, Logger logger,
                                         SelfServiceFlags selfServiceFlags) throws Exception {

        // This stays null only if an exception is thrown. Because the catch rethrows, callers
        // never receive null from a normal return.
        JSONObject customerDetails = null;

        // Count Initialization
        TotalDebitAEDAccountCCPaymentDebit = 0;
        TotalDebitAEDOTHERAccountCCPaymentDebit = 0;
        TotalDebitAEDCURAccountCCPaymentDebit = 0;
        TotalDebitAEDSAVAccountCCPaymentDebit = 0;
        TotalDebitAEDAccountUBPDebit = 0;
        TotalDebitAEDOTHERAccountUBPDebitt = 0;
        TotalDebitAEDCURAccountUBPDebit = 0;
        TotalDebitAEDSAVAccountUBPDebit = 0;
        TotalAccountBalanceTransactionAccounts = 0;
        TotalAccountBalanceTransactionSAVAccounts = 0;
        TotalAccountBalanceTransactionCURAccounts = 0;
        TotalAccountBalanceTransactionOTHERAccounts = 0;
        TotalPrdConfigChequeBookAccounts = 0;
        TotalPrdConfigChequeBookSAVAccounts = 0;
        TotalPrdConfigChequeBookCURAccounts = 0;
        TotalPrdConfigChequeBookOTHERAccounts = 0;
        try {
            // Only the account-list task uses this report object; every other parallel task
            // creates its own, so no two threads fill the same ReportData.
            ReportData objReportData = new ReportData();
            // The parse methods add to these instance lists. Recreating them here keeps entries
            // from an earlier call on the same instance out of this request's result.
            activeAccountList = new ArrayList<String>();
            jointAccount = new ArrayList<String>();
            ccExcludedList = new ArrayList<String>();
            actDCList = new ArrayList<String>();
            actCCList = new ArrayList<String>();
            PendingCardActivationCount = 0;
            String strAcctList = null;
            String strDcList = null;
            String strCCList = null;
            String strDepositList = null;
            String strFinanceList = null;
            JSONObject chequeBook = null;

            // One repository call supplies every configuration string used below. Pipe-separated
            // pairs feed convertToMap, while comma lists are tested with the contains helpers;
            // activeaccountcodes is the exception and is tested as a raw substring later.
            JSONObject dbValues = userRepository.getAllProductCodeList(requestBody);
            String features = (String) dbValues.get("features");
            String productcodes = (String) dbValues.get("productcodes");
            String restrictioncodes = (String) dbValues.get("restrictioncodes");
            String restrictiontypes = (String) dbValues.get("restrictiontypes");
            String activeaccountcodes = (String) dbValues.get("activeaccountcodes");
            String cardStatusDebit = (String) dbValues.get("ccdebitcodes");
            String cardStatusCredit = (String) dbValues.get("cccreditcodes");

            String savingaccountcodes = (String) dbValues.get("savingaccountcodes");
            String currentaccountcodes = (String) dbValues.get("currentaccountcodes");
            String otheraccountcodes = (String) dbValues.get("otheraccountcodes");

            String activeFinanceCodes = (String) dbValues.get("allowedfinancestatuses");
            String activeDepositCodes = (String) dbValues.get("alloweddepositstatuses");

            String homeFinancecodes = (String) dbValues.get("homeFinancecodes");
            String personalFinancecodes = (String) dbValues.get("personalFinancecodes");
            String autoFinancecodes = (String) dbValues.get("autoFinancecodes");

            JSONObject chequeBookBranches = userRepository.getBranchCode(requestBody);
            // Kept for the cheque-book branch menu built at the end of the method.
            String branchCodes = (String) chequeBookBranches.get("branch_code_get");

            // Pairs pipe-separated feature names with pipe-separated product-code lists. For
            // example, features "Cheque Book|Accounts Balance & Transactions" and productcodes
            // "100-AED,200-USD|300-AED" give Cheque Book -> "100-AED,200-USD". A count mismatch
            // throws IllegalArgumentException, which reaches the catch below.
            HashMap<String, String> productCodesMap = (HashMap<String, String>) convertToMap(features, productcodes);
            // Maps each posting-restriction code to its restriction type; parseAccountListResponse
            // and parseCreditCardListResponse look codes up here.
            HashMap<String, String> restrictionCodeMap = (HashMap<String, String>) convertToMap(restrictioncodes, restrictiontypes);

            logger.info("productCodesMap:" + productCodesMap);
            logger.info("restrictionCodeMap:" + restrictionCodeMap);

            // Host endpoints come from the environment; an unset variable yields null and is
            // passed through to executeHostRequest as is.
            String urlAccountList = System.getenv("HOST_URL_ACCOUNTLIST");
            String urlCCardList = System.getenv("HOST_URL_CREDIT_CARDLIST");
            String urlFinanceList = System.getenv("HOST_URL_FINANCELIST");
            String urlDepositList = System.getenv("HOST_URL_DEPOSITLIST");
            String urlWakkalaDepositList = System.getenv("HOST_URL_WAKKALA_DEPOSITLIST");

            // Request templates for the five hosts, looked up by host id. The response templates
            // just below are passed with them so executeHostRequest can interpret each reply.
            String xmlReqACCTList = hostFilesLoader.getRequestBodyByHostId("RS0004");
            String xmlReqCCList = hostFilesLoader.getRequestBodyByHostId("RS0005");
            String xmlReqFinanceList = hostFilesLoader.getRequestBodyByHostId("RS0006");
            String xmlReqDepositList = hostFilesLoader.getRequestBodyByHostId("RS0007");
            String xmlReqWakkalaDepositList = hostFilesLoader.getRequestBodyByHostId("RS0027");


            String xmlResACCTList = hostFilesLoader.getResponseBodyByHostId("RS0004");
            String xmlResCCList = hostFilesLoader.getResponseBodyByHostId("RS0005");
            String xmlResFinanceList = hostFilesLoader.getResponseBodyByHostId("RS0006");
            String xmlResDepositList = hostFilesLoader.getResponseBodyByHostId("RS0007");
            String xmlResWakkalaDepositList = hostFilesLoader.getResponseBodyByHostId("RS0027");

            // Per-host request headers, also taken from the environment.
            String headersAccountList = System.getenv("HOST_REQ_HEADERS_ACCOUNT_LIST");
            String headersCCList = System.getenv("HOST_REQ_HEADERS_CC_LIST");
            String headersFinanceList = System.getenv("HOST_REQ_HEADERS_FINANCE_LIST");
            String headersDepositList = System.getenv("HOST_REQ_HEADERS_DEPOSIT_LIST");
            String headersWakkalaDepositList = System.getenv("HOST_REQ_HEADERS_WAKKALA_DEPOSIT_LIST");
            logger.info("Account List Headers :" + headersAccountList + "\n CC List Headers :" + headersCCList
                    + "\n Finance List Headers :" + headersFinanceList + "\n Deposit List Headers :" + headersDepositList);

            // Each supplyAsync task calls one host, records a report row through updateReport and
            // returns the raw response. With no executor given, the tasks run on the common
            // ForkJoinPool. updateReport catches its own exceptions, so a reporting failure does
            // not fail the task, but an exception from the host call completes the future
            // exceptionally.
            CompletableFuture<JSONObject> actListAPIComFuture = CompletableFuture.supplyAsync(() -> {
                JSONObject actListAPIResphost = hostCall.executeHostRequest(urlAccountList, xmlReqACCTList, "POST",
                        xmlResACCTList, headersAccountList, requestBody, logger, objReportData);
                updateReport(requestBody, actListAPIResphost, "EAI_EXT_ACCT_SUMMARY", logger, objReportData, "XML",
                        "Account List");
                return actListAPIResphost;
            });

            // This task gets its own ReportData so that it does not share one with the
            // account-list task running in parallel.
            CompletableFuture<JSONObject> creditCardListAPIComFuture = CompletableFuture.supplyAsync(() -> {
                ReportData ccReportData = new ReportData();
                JSONObject creditCardListAPIResp1 = hostCall.executeHostRequest(urlCCardList, xmlReqCCList, "POST",
                        xmlResCCList, headersCCList, requestBody, logger, ccReportData);
                updateReport(requestBody, creditCardListAPIResp1, "EAI_CREDIT_CARD_EXPOSURE_CC", logger, ccReportData,
                        "XML", "Credit Card List");
                return creditCardListAPIResp1;
            });
            // Finance list call; its response is parsed later only if it returned code 200.
            CompletableFuture<JSONObject> financeListAPIComFuture = CompletableFuture.supplyAsync(() -> {
                ReportData financeReportData = new ReportData();
                JSONObject financeListAPIResp1 = hostCall.executeHostRequest(urlFinanceList, xmlReqFinanceList, "POST",
                        xmlResFinanceList, headersFinanceList, requestBody, logger, financeReportData);
                updateReport(requestBody, financeListAPIResp1, "EAI_EXT_FIN_ACCT_SUMMARY", logger, financeReportData, "XML",
                        "Finance Balance");
                return financeListAPIResp1;
            });
            // Murabahah-style deposit list; its parse step also takes the Wakala result, so the
            // two deposit lists reach the output together.
            CompletableFuture<JSONObject> depositListAPIComFuture = CompletableFuture.supplyAsync(() -> {
                ReportData depositReportData = new ReportData();
                JSONObject depositListAPIResp1 = hostCall.executeHostRequest(urlDepositList, xmlReqDepositList, "POST",
                        xmlResDepositList, headersDepositList, requestBody, logger, depositReportData);
                updateReport(requestBody, depositListAPIResp1, "EAI_EXT_DEP_SUMMARY", logger, depositReportData, "XML",
                        "Deposit Balance");
                return depositListAPIResp1;
            });

            // The Wakala deposit response is never placed in the output on its own. It is only
            // merged into DepositDetails by parseDepositResponse, and only when the deposit call
            // above returned 200.
            CompletableFuture<JSONObject> depositWakkalaListAPIComFuture = CompletableFuture.supplyAsync(() -> {
                ReportData wakkalaReportData = new ReportData();
                JSONObject depositListAPIResp1 = hostCall.executeHostRequest(urlWakkalaDepositList, xmlReqWakkalaDepositList, "POST",
                        xmlResWakkalaDepositList, headersWakkalaDepositList, requestBody, logger, wakkalaReportData);
                updateReport(requestBody, depositListAPIResp1, "EAI_WAKALA_DEPOSITS", logger, wakkalaReportData, "XML",
                        "Deposit Balance");
                return depositListAPIResp1;
            });

            logger.info("Time for async api call1 : " + System.currentTimeMillis());
            // allOf completes only when all five tasks finish. join blocks until then and throws
            // CompletionException if any task failed, which the outer catch logs and rethrows.
            CompletableFuture<Void> allHostResponse = CompletableFuture.allOf(actListAPIComFuture, creditCardListAPIComFuture, financeListAPIComFuture,
                    depositListAPIComFuture, depositWakkalaListAPIComFuture);
            allHostResponse.join();
            logger.info("Time for async api call2 : " + System.currentTimeMillis());

            // Each future is already complete at this point, so these joins return at once with
            // the individual results.
            JSONObject actListAPIResp = actListAPIComFuture.join();
            JSONObject creditCardListAPIResp = creditCardListAPIComFuture.join();
            JSONObject financeListAPIResp = financeListAPIComFuture.join();
            JSONObject depositListAPIResp = depositListAPIComFuture.join();
            JSONObject depositWakkalaListAPIResp = depositWakkalaListAPIComFuture.join();

            // Each host response must carry an Integer ResponseCode; a missing value makes this
            // unboxing throw, ending in the catch block.
            int responsecodeAcct = (Integer) actListAPIResp.get("ResponseCode");
            int responsecodeCC = (Integer) creditCardListAPIResp.get("ResponseCode");
            int responsecodeFinance = (Integer) financeListAPIResp.get("ResponseCode");
            int responsecodeDeposit = (Integer) depositListAPIResp.get("ResponseCode");
            int responsecodeWakkalaDeposit = (Integer) depositWakkalaListAPIResp.get("ResponseCode");

            logger.info("Account response code :" + responsecodeAcct + "\n Credit Card response code :" + responsecodeCC
                    + "\n Finance response code :" + responsecodeFinance + "\n Deposit response code :" + responsecodeDeposit);

            // The language code drives the spoken balance prompts built for accounts and cards.
            String lang = (String) requestBody.get("lang");

            // Only a 200 response is parsed. The parsed array replaces ResponseBody only when it
            // is non-empty, so with no qualifying accounts the host's original body object is
            // kept.
            if (200 == responsecodeAcct) {
                JSONObject respBody = (JSONObject) actListAPIResp.get("ResponseBody");
                JSONArray respBodyJson = parseAccountListResponse(respBody, productCodesMap, restrictionCodeMap,
                        activeaccountcodes, savingaccountcodes, currentaccountcodes, lang, logger,
                        selfServiceFlags, otheraccountcodes, dbValues);
                if (respBodyJson != null && !respBodyJson.isEmpty()) {
                    actListAPIResp.put("ResponseBody", respBodyJson);
                }

            }
            // Cards get the same treatment, plus a null check on the body.
            // parseCreditCardListResponse returns the host's own card list with its entries
            // annotated in place.
            if (200 == responsecodeCC) {
                JSONObject respBody = (JSONObject) creditCardListAPIResp.get("ResponseBody");
                if (respBody != null) {
                    JSONArray respBodyJson = parseCreditCardListResponse(respBody, cardStatusDebit, cardStatusCredit,
                            logger, selfServiceFlags, requestBody, restrictionCodeMap);
                    if (respBodyJson != null && !respBodyJson.isEmpty()) {
                        creditCardListAPIResp.put("ResponseBody", respBodyJson);
                    }
                }
            }
            // The deposit body is always replaced when the call returned 200, because
            // parseDepositResponse returns a new array, which may be empty.
            if (200 == responsecodeDeposit) {
                JSONObject respBody = (JSONObject) depositListAPIResp.get("ResponseBody");
                JSONArray respBodyJson = parseDepositResponse(respBody, logger, selfServiceFlags, activeDepositCodes,
                        depositWakkalaListAPIResp);
                depositListAPIResp.put("ResponseBody", respBodyJson);
            }
            // The finance body is replaced with whatever the parser returns, which is null when
            // the response has no FINANCE_LIST.
            if (200 == responsecodeFinance) {
                JSONObject respBody = (JSONObject) financeListAPIResp.get("ResponseBody");
                JSONArray respBodyJson = parseFinanceListResponse(respBody, logger, selfServiceFlags, activeFinanceCodes,
                        homeFinancecodes, personalFinancecodes, autoFinancecodes);
                financeListAPIResp.put("ResponseBody", respBodyJson);
            }

            // The lists are attached after every parser has run, because the account and card
            // parsers are what fill them.
            selfServiceFlags.setActAccList(activeAccountList);
            selfServiceFlags.setExclusionAccList(ccExcludedList);
            selfServiceFlags.setActDCList(actDCList);
            selfServiceFlags.setActCCList(actCCList);

        /*
         *  Self Services Criteria:
         *  ======================
         *  BANKING 		-> ActiveAccount = YES and ActiveCC = NO
         *  BANKINGCARDS	-> ActiveAccount = YES and ActiveCC = YES
         *  CARDS 			->ActiveAccount NO, but ActiveCC = YES
         */

            if ("YES".equalsIgnoreCase(selfServiceFlags.getHasActiveAccounts())
                    && "YES".equalsIgnoreCase(selfServiceFlags.getHasActiveCC())) {
                // Both active accounts and active cards were found, so the broadest context wins.
                selfServiceFlags.setCustomerProfileContext("BANKINGCARDS");
            } else if ("YES".equalsIgnoreCase(selfServiceFlags.getHasActiveAccounts())) {
                selfServiceFlags.setCustomerProfileContext("BANKING");
            } else if ("YES".equalsIgnoreCase(selfServiceFlags.getHasActiveCC())) {
                // When neither flag is YES, no context is assigned here and the value is whatever
                // SelfServiceFlags already held.
                selfServiceFlags.setCustomerProfileContext("CARDS");
            }

            customerDetails = new JSONObject();
            // The flags are turned into JSON now, so any flag set after this line would not appear
            // in the returned Flags.
            JSONObject flags = selfServiceFlags.toJsonObject();
            customerDetails.put("Flags", flags);
            customerDetails.put("AccountDetails", actListAPIResp);
            customerDetails.put("CreditCardDetails", creditCardListAPIResp);
            customerDetails.put("DepositDetails", depositListAPIResp);
            customerDetails.put("FinanceDetails", financeListAPIResp);
            // The session id is copied to "sessid" below so the insert can link the stored lists
            // to the call.
            String sessionId = (String) requestBody.get("sessionId");
            if (actListAPIResp != null) {
                strAcctList = actListAPIResp.toString();
            }
            if (creditCardListAPIResp != null) {
                strCCList = creditCardListAPIResp.toString();

            }
            if (depositListAPIResp != null) {
                strDepositList = depositListAPIResp.toString();
            }
            if (financeListAPIResp != null) {
                strFinanceList = financeListAPIResp.toString();
            }

            // Each response is serialised to JSON text and Base64 encoded into requestBody under a
            // short key for insertCustomerDetails. requestBody is the caller's map, so the caller
            // sees these new keys afterwards. strDcList is not assigned anywhere above, so "dclst"
            // is stored as null.
            requestBody.put("acclst", strAcctList != null ? Base64.getEncoder().encodeToString(strAcctList.getBytes())
                    : strAcctList);
            requestBody.put("dclst",
                    strDcList != null ? Base64.getEncoder().encodeToString(strDcList.getBytes()) : strDcList);
            requestBody.put("cclst",
                    strCCList != null ? Base64.getEncoder().encodeToString(strCCList.getBytes()) : strCCList);
            requestBody.put("deplist", strDepositList != null
                    ? Base64.getEncoder().encodeToString(strDepositList.getBytes()) : strDepositList);
            requestBody.put("financelst", strFinanceList != null
                    ? Base64.getEncoder().encodeToString(strFinanceList.getBytes()) : strFinanceList);
            requestBody.put("sessid", sessionId);

            // The repository result is passed through unchanged under DbInsertionData.
            JSONObject dbResponse = userRepository.insertCustomerDetails(requestBody);
            customerDetails.put("DbInsertionData", dbResponse);

            // The menu is built from the branch_code_get string. When there is no branches object,
            // chequeBook stays null and BranchMenuList is null.
            if (chequeBookBranches != null) {
                chequeBook = commonutil.getBarchListMenu(branchCodes);
            }

            customerDetails.put("BranchMenuList", chequeBook);

        } catch (Exception e) {
            // The full stack trace is captured as text so it reaches the request's logger. The
            // exception is then rethrown unchanged, so the caller sees the original type and
            // message.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            logger.error(sw.toString());
            throw e;
        }
        return customerDetails;

    }

    /**
     * Filters ACCOUNT_DETAILS down to active, non-joint accounts and annotates each one with
     * BALANCE_PROMPTS, ACCOUNT_TYPE, PaymentEligible and EligibleServices. Along the way it sets
     * many flags and per-type counts on selfServiceFlags. It returns only the accounts that passed
     * the status and joint checks; inactive and joint ones are logged and left out. It relies on
     * getCustemerDetails having created activeAccountList and jointAccount first.
     */
    public JSONArray parseAccountListResponse(JSONObject responseBody, HashMap<String, String> productCodesMap,
                                              HashMap<String, String> restrictionCodeMap, String activeaccountcodes, String savingAccountCOdes,
                                              String currentAccountCOdes, String lang, Logger logger, SelfServiceFlags selfServiceFlags,
                                              String otheraccountcodes, JSONObject dbValues) throws Exception {

        logger.info("Parse Account List:");

        // DEFAULT_PATH_LEAF_TO_NULL makes a missing leaf read back as null instead of throwing
        // PathNotFoundException.
        Configuration conf = Configuration.defaultConfiguration()
                .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
        ReadContext ctx = JsonPath.using(conf).parse(responseBody);
        JSONArray accountList = ctx.read("$.ACCOUNT_DETAILS");
        logger.info("Account List From API size :" + accountList.size());

        // This is the prompt value written when an account has no AVAIL_BALANCE and no earlier
        // account set one.
        String balancePrompts = "NA";
        int activeActCount = 0;
        int totalDebitAccount = 0;
        int totalCreditAccount = 0;
        int totalDebitAEDAccount = 0;
        int totalCreditAEDAccount = 0;
        // Sums the non-negative AED balances of classified accounts; if it stays 0.0,
        // HasAllAEDZeroBalance is set at the end.
        double totalAEDAmount = 0.0;

        int totalDebitAllowedSAVAccount = 0;
        int totalDebitAllowedCURAccount = 0;
        int totalDebitAllowedOTHERAccount = 0;

        int totalCreditAllowedSAVAccount = 0;
        int totalCreditAllowedCURAccount = 0;
        int totalCreditAllowedOTHERAccount = 0;
        JSONArray accountArray = new JSONArray();

        // These are pipe-separated rule lists. convertToMap turns them into from -> targets pairs,
        // for example "AED|USD" with "AED or USD|AED" giving AED -> "AED or USD" and USD -> "AED".
        // The raw strings are also substring-tested for currency membership below.
        String currRuleFromCurrency = (String) dbValues.get("fromCurrency");
        String currRuleToCurrency = (String) dbValues.get("toCurrency");

        HashMap<String, String> currencyRuleMap = (HashMap<String, String>) convertToMap(currRuleFromCurrency,
                currRuleToCurrency);
        logger.info("CurrencyRuleMap:" + currencyRuleMap);

        // These build comma-prefixed lists of distinct currencies, for example ",AED,USD", which
        // are split and cross-checked after the loop.
        String debitCurrency = "";
        String creditCurrency = "";
        if (accountList != null) {
            for (int i = 0; i < accountList.size(); i++) {
                // Stays "NA" if the product code matches none of the current, saving or other
                // lists; such an account is still annotated and returned, but it is not counted as
                // active.
                String accountType = "NA";
                // Cleared before mapProductCodes appends, so each account lists only its own
                // services.
                eligibleServices = "";
                String paymentEligible = "";
                JSONObject acctDetJson = (JSONObject) accountList.get(i);
                // Set for any returned account, including inactive or joint ones.
                selfServiceFlags.setHasAccounts("YES");
                String acctNumber = (String) acctDetJson.get("ACCOUNT_ID");
                String productCode = (String) acctDetJson.get("CATEGORY");
                String status = (String) acctDetJson.get("STATUS");
                String inactiveMarker = (String) acctDetJson.get("INACTIV_MARKER");
                String balance = (String) acctDetJson.get("AVAIL_BALANCE");
                // A missing balance counts as 0. A non-numeric one throws NumberFormatException,
                // which ends the whole parse and reaches the catch in getCustemerDetails.
                double totalBalance = balance != null ? Double.parseDouble(balance) : 0;
                // Status is checked with a plain substring test on the configured string (for
                // example status "20" against "10,20,30"). Any account whose INACTIV_MARKER is
                // "Y", in any case, is treated as inactive.
                if ((activeaccountcodes != null && activeaccountcodes.contains(status))
                        && (inactiveMarker == null || !"Y".equalsIgnoreCase(inactiveMarker))) {
                    String currency = (String) acctDetJson.get("CURRENCY");
                    // Product codes are matched in CATEGORY-CURRENCY form, for example category
                    // 1001 with AED gives "1001-AED".
                    String finalProductCode = productCode + "-" + currency;
                    logger.info("Final Product Code:" + finalProductCode);
                    logger.info("currentAccountCOdes:" + currentAccountCOdes);
                    logger.info("savingAccountCOdes:" + savingAccountCOdes);
                    String JointFlag = "NO";
                    String jointHolderFlag = (String) acctDetJson.get("JOINT_HOLDER");
                    // Any non-empty JOINT_HOLDER marks the account as joint. Joint accounts skip
                    // all classification, eligibility and counting, and are not added to the
                    // returned array.
                    if (jointHolderFlag != null && !"".equalsIgnoreCase(jointHolderFlag)) {
                        selfServiceFlags.setHasJointAccount("YES");
                        jointAccount.add(commonutil.MaskDataBetweenRange(acctNumber, 1, 5));
                        JointFlag = "YES";
                    }
                    if (JointFlag.equalsIgnoreCase("NO")) {
                        // The lists are tried in order: current, then saving, then other. The
                        // first match decides the type, and an account is counted once.
                        if (finalProductCode != null && commonutil.contains(currentAccountCOdes, finalProductCode)) {
                            accountType = "CUR";
                            selfServiceFlags.setHasActiveAccounts("YES");
                            activeAccountList.add(commonutil.MaskDataBetweenRange(acctNumber, 1, 5));
                            activeActCount++;
                            selfServiceFlags.setHasCURAccount("Yes");
                            if (currency != null && "AED".equalsIgnoreCase(currency)) {
                                selfServiceFlags.setHasCURAEDAccount("YES");
                                selfServiceFlags.setHasAEDAccount("YES");
                                // A balance containing "-" is treated as negative and left out of
                                // the AED total.
                                if (balance != null && !balance.contains("-")) {
                                    totalAEDAmount = totalAEDAmount + Double.parseDouble(balance);
                                }
                            }
                        } else if (finalProductCode != null && commonutil.contains(savingAccountCOdes, finalProductCode)) {
                            accountType = "SAV";
                            selfServiceFlags.setHasActiveAccounts("YES");
                            activeAccountList.add(commonutil.MaskDataBetweenRange(acctNumber, 1, 5));
                            activeActCount++;
                            if (currency != null && "AED".equalsIgnoreCase(currency)) {
                                selfServiceFlags.setHasAEDAccount("YES");
                                if (balance != null && !balance.contains("-")) {
                                    totalAEDAmount = totalAEDAmount + Double.parseDouble(balance);
                                }
                            }
                            selfServiceFlags.setHasSAVAccount("Yes");
                        } else if (finalProductCode != null && commonutil.contains(otheraccountcodes, finalProductCode)) {
                            accountType = "OTHER";
                            selfServiceFlags.setHasActiveAccounts("YES");
                            activeAccountList.add(commonutil.MaskDataBetweenRange(acctNumber, 1, 5));
                            activeActCount++;
                            if (currency != null && "AED".equalsIgnoreCase(currency)) {
                                selfServiceFlags.setHasAEDAccount("YES");
                            }
                            selfServiceFlags.setHasOtherAccount("YES");
                            if ("AED".equalsIgnoreCase(currency) && balance != null && !balance.contains("-")) {
                                totalAEDAmount = totalAEDAmount + Double.parseDouble(balance);
                            }
                        }

                        String iban = (String) acctDetJson.get("IBAN");

                        if (balance != null) {
                            // The prompt uses the account's own currency. When balance is null
                            // this is skipped and balancePrompts keeps its earlier value.
                            balancePrompts = commonutil.getCurrencyAudios(currency, balance, lang, logger);
                        }
                        acctDetJson.put("BALANCE_PROMPTS", balancePrompts);
                        acctDetJson.put("ACCOUNT_TYPE", accountType);
                        // When POSTING_RISTRICT is null, the whole restriction block is skipped,
                        // so the account gets no CREDIT or DEBIT eligibility and adds nothing to
                        // the AED counts.
                        String restrictionCode = (String) acctDetJson.get("POSTING_RISTRICT");
                        // This must run before the restriction block. It resets and then sets the
                        // fund-transfer debit and credit flags that the block reads for this
                        // account, and it fills eligibleServices.
                        mapProductCodes(finalProductCode, productCodesMap, logger, selfServiceFlags);
                        if (restrictionCode != null) {
                            if (restrictionCode.isEmpty()) {
                                // An empty restriction code is turned into the key "BLANK" so it
                                // can still be looked up in the configured map.
                                restrictionCode = "BLANK";
                            }
                            // Returns "DEBIT", "CREDIT" or "ALL", some other configured type, or
                            // null when no key matches.
                            String restiction = mapRestrictionCodesAccounts(restrictionCode, restrictionCodeMap, logger,
                                    selfServiceFlags);
                            logger.info("Restriction Type :" + restiction);
                            // Types other than DEBIT, CREDIT and ALL leave both directions open.
                            // "DEBIT" allows only the credit side, "CREDIT" allows only the debit
                            // side, and "ALL" or no match allows neither. For example, an
                            // unrestricted USD account with a positive balance can become both
                            // CREDIT and DEBIT.
                            if (restiction != null && !"DEBIT".equalsIgnoreCase(restiction)
                                    && !"CREDIT".equalsIgnoreCase(restiction) && !"ALL".equalsIgnoreCase(restiction)) {
                                // Credit eligibility needs the product to allow internal-transfer
                                // credit and the currency to appear somewhere in the raw
                                // to-currency rule string.
                                if (selfServiceFlags.getHasFundTransferCRAccount().equalsIgnoreCase("YES")
                                        && currRuleToCurrency.contains(currency)) {
                                    selfServiceFlags.setHasCreditAccount("YES");
                                    paymentEligible = paymentEligible + ",CREDIT";
                                    // The deduplication is a substring test, so each currency code
                                    // is added to the list once.
                                    if (!creditCurrency.contains(currency)) {
                                        creditCurrency = creditCurrency + "," + currency;
                                    }
                                    totalCreditAccount++;
                                    if ("SAV".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedSAVAccount("YES");
                                        totalCreditAllowedSAVAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedCURAccount("YES");
                                        totalCreditAllowedCURAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedOtherAccount("YES");
                                        totalCreditAllowedOTHERAccount++;
                                    }

                                }
                                // Debit eligibility also needs a positive balance, so an account
                                // with a zero or negative AVAIL_BALANCE is never a debit account.
                                if (selfServiceFlags.getHasFundTransferDRAccount().equalsIgnoreCase("YES")
                                        && totalBalance > 0 && currRuleFromCurrency.contains(currency)) {
                                    selfServiceFlags.setHasDebitAccount("YES");
                                    paymentEligible = paymentEligible + ",DEBIT";
                                    if (!debitCurrency.contains(currency)) {
                                        debitCurrency = debitCurrency + "," + currency;
                                    }
                                    totalDebitAccount++;
                                    if ("SAV".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasDebitAllowedSAVAccount("YES");
                                        totalDebitAllowedSAVAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasDebitAllowedCURAccount("YES");
                                        totalDebitAllowedCURAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasDebitAllowedOtherAccount("YES");
                                        totalDebitAllowedOTHERAccount++;
                                    }

                                }
                            } else if (restiction != null && "DEBIT".equalsIgnoreCase(restiction)) {
                                // Debit-restricted accounts can only receive, so only the
                                // credit-side checks run here.
                                if (selfServiceFlags.getHasFundTransferCRAccount().equalsIgnoreCase("YES")
                                        && currRuleToCurrency.contains(currency)) {
                                    selfServiceFlags.setHasCreditAccount("YES");
                                    paymentEligible = paymentEligible + ",CREDIT";
                                    if (!creditCurrency.contains(currency)) {
                                        creditCurrency = creditCurrency + "," + currency;
                                    }
                                    totalCreditAccount++;
                                    if ("SAV".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedSAVAccount("YES");
                                        totalCreditAllowedSAVAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedCURAccount("YES");
                                        totalCreditAllowedCURAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedOtherAccount("YES");
                                        totalCreditAllowedOTHERAccount++;
                                    }

                                }
                            } else if (restiction != null && "CREDIT".equalsIgnoreCase(restiction)
                                    && selfServiceFlags.getHasFundTransferDRAccount().equalsIgnoreCase("YES")
                                    && totalBalance > 0 && currRuleFromCurrency.contains(currency)) {
                                // Credit-restricted accounts can only send; this branch is reached
                                // only when the debit conditions in the else-if already hold.
                                selfServiceFlags.setHasDebitAccount("YES");
                                paymentEligible = paymentEligible + ",DEBIT";
                                if (!debitCurrency.contains(currency)) {
                                    debitCurrency = debitCurrency + "," + currency;
                                }
                                totalDebitAccount++;
                                if ("SAV".equalsIgnoreCase(accountType)) {
                                    selfServiceFlags.setHasDebitAllowedSAVAccount("YES");
                                    totalDebitAllowedSAVAccount++;
                                }
                                if ("CUR".equalsIgnoreCase(accountType)) {
                                    selfServiceFlags.setHasDebitAllowedCURAccount("YES");
                                    totalDebitAllowedCURAccount++;
                                }
                                if ("OTHER".equalsIgnoreCase(accountType)) {
                                    selfServiceFlags.setHasDebitAllowedOtherAccount("YES");
                                    totalDebitAllowedOTHERAccount++;
                                }

                            }
                            // The AED counts depend only on account type, restriction type and,
                            // for debit, a positive balance; the fund-transfer flags and currency
                            // rules do not affect them. For example, an unrestricted AED saving
                            // account with balance 100 adds one to both AED totals.
                            if (currency != null && "AED".equalsIgnoreCase(currency)) {
                                if (restiction != null && !"DEBIT".equalsIgnoreCase(restiction)
                                        && !"CREDIT".equalsIgnoreCase(restiction) && !"ALL".equalsIgnoreCase(restiction)) {

                                    if ("SAV".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedAEDSAVAccount("YES");
                                        totalCreditAEDAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedAEDCURAccount("YES");
                                        totalCreditAEDAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedAEDOtherAccount("YES");
                                        totalCreditAEDAccount++;
                                    }

                                    if ("SAV".equalsIgnoreCase(accountType) && totalBalance > 0) {
                                        selfServiceFlags.setHasDebitAllowedAEDSAVAccount("YES");
                                        totalDebitAEDAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType) && totalBalance > 0) {
                                        selfServiceFlags.setHasDebitAllowedAEDCURAccount("YES");
                                        totalDebitAEDAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType) && totalBalance > 0) {
                                        selfServiceFlags.setHasDebitAllowedAEDOtherAccount("YES");
                                        totalDebitAEDAccount++;
                                    }

                                } else if (restiction != null && "DEBIT".equalsIgnoreCase(restiction)) {

                                    if ("SAV".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedAEDSAVAccount("YES");
                                        totalCreditAEDAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedAEDCURAccount("YES");
                                        totalCreditAEDAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType)) {
                                        selfServiceFlags.setHasCreditAllowedAEDOtherAccount("YES");
                                        totalCreditAEDAccount++;
                                    }

                                } else if (restiction != null && "CREDIT".equalsIgnoreCase(restiction)) {

                                    if ("SAV".equalsIgnoreCase(accountType) && totalBalance > 0) {
                                        selfServiceFlags.setHasDebitAllowedAEDSAVAccount("YES");
                                        totalDebitAEDAccount++;
                                    }
                                    if ("CUR".equalsIgnoreCase(accountType) && totalBalance > 0) {
                                        selfServiceFlags.setHasDebitAllowedAEDCURAccount("YES");
                                        totalDebitAEDAccount++;
                                    }
                                    if ("OTHER".equalsIgnoreCase(accountType) && totalBalance > 0) {
                                        selfServiceFlags.setHasDebitAllowedAEDOtherAccount("YES");
                                        totalDebitAEDAccount++;
                                    }
                                }
                            }
                        }
                        // Any returned account with an IBAN field is enough to set this flag.
                        if (iban != null) {
                            selfServiceFlags.setHasIBANAccountNumber("YES");
                        }
                        // PaymentEligible is empty or a comma-prefixed list such as
                        // ",CREDIT,DEBIT"; the counters below test it by substring.
                        acctDetJson.put("PaymentEligible", paymentEligible);
                        acctDetJson.put("EligibleServices", eligibleServices);
                        accountArray.add(acctDetJson);

                        // The following service counters add to instance fields, not locals. A
                        // payment counter needs both the service name in eligibleServices and
                        // DEBIT eligibility, and each also adds to the overall total for that
                        // service.
                        if (eligibleServices.contains("Utility Payment - Debit Account")
                                && "SAV".equalsIgnoreCase(accountType) && paymentEligible.contains("DEBIT")) {
                            TotalDebitAEDSAVAccountUBPDebit++;
                            TotalDebitAEDAccountUBPDebit++;
                        }
                        if (eligibleServices.contains("Utility Payment - Debit Account")
                                && "CUR".equalsIgnoreCase(accountType) && paymentEligible.contains("DEBIT")) {
                            TotalDebitAEDCURAccountUBPDebit++;
                            TotalDebitAEDAccountUBPDebit++;
                        }
                        if (eligibleServices.contains("Utility Payment - Debit Account")
                                && "OTHER".equalsIgnoreCase(accountType) && paymentEligible.contains("DEBIT")) {
                            TotalDebitAEDOTHERAccountUBPDebitt++;
                            TotalDebitAEDAccountUBPDebit++;
                        }

                        if (eligibleServices.contains("Credit Card Payment - Debit Account")
                                && "SAV".equalsIgnoreCase(accountType) && paymentEligible.contains("DEBIT")) {
                            TotalDebitAEDSAVAccountCCPaymentDebit++;
                            TotalDebitAEDAccountCCPaymentDebit++;
                        }
                        if (eligibleServices.contains("Credit Card Payment - Debit Account")
                                && "CUR".equalsIgnoreCase(accountType) && paymentEligible.contains("DEBIT")) {
                            TotalDebitAEDCURAccountCCPaymentDebit++;
                            TotalDebitAEDAccountCCPaymentDebit++;
                        }
                        if (eligibleServices.contains("Credit Card Payment - Debit Account")
                                && "OTHER".equalsIgnoreCase(accountType) && paymentEligible.contains("DEBIT")) {
                            TotalDebitAEDOTHERAccountCCPaymentDebit++;
                            TotalDebitAEDAccountCCPaymentDebit++;
                        }
                        // The balance-and-transaction and cheque-book counters depend only on the
                        // configured service and the account type, not on payment eligibility.
                        if (eligibleServices.contains("Accounts Balance & Transactions")
                                && "OTHER".equalsIgnoreCase(accountType)) {
                            TotalAccountBalanceTransactionAccounts++;
                            TotalAccountBalanceTransactionOTHERAccounts++;
                        }
                        if (eligibleServices.contains("Accounts Balance & Transactions")
                                && "SAV".equalsIgnoreCase(accountType)) {
                            TotalAccountBalanceTransactionAccounts++;
                            TotalAccountBalanceTransactionSAVAccounts++;
                        }
                        if (eligibleServices.contains("Accounts Balance & Transactions")
                                && "CUR".equalsIgnoreCase(accountType)) {
                            TotalAccountBalanceTransactionAccounts++;
                            TotalAccountBalanceTransactionCURAccounts++;
                        }
                        if (eligibleServices.contains("Cheque Book") && "OTHER".equalsIgnoreCase(accountType)) {
                            TotalPrdConfigChequeBookAccounts++;
                            TotalPrdConfigChequeBookOTHERAccounts++;
                        }
                        if (eligibleServices.contains("Cheque Book") && "SAV".equalsIgnoreCase(accountType)) {
                            TotalPrdConfigChequeBookAccounts++;
                            TotalPrdConfigChequeBookSAVAccounts++;
                        }
                        if (eligibleServices.contains("Cheque Book") && "CUR".equalsIgnoreCase(accountType)) {
                            TotalPrdConfigChequeBookAccounts++;
                            TotalPrdConfigChequeBookCURAccounts++;
                        }

                    } else {
                        // Joint accounts are masked over a different range (5 to 8) for logging
                        // than the one used in the stored lists.
                        logger.info("Joint Account :" + commonutil.MaskDataBetweenRange(acctNumber, 5, 8));
                    }

                } else {
                    // Accounts that fail the status or inactive-marker check are only logged.
                    logger.info("Account is inactive or status not active:"
                            + commonutil.MaskDataBetweenRange(acctNumber, 5, 8));

                }
            } // for

            logger.info("creditCurrency:" + creditCurrency);
            logger.info("debitCurrency:" + debitCurrency);
            // The leading comma makes the first split element empty. Pairs that involve it find no
            // target, because no rule target can equal an empty string.
            String[] fromCurrencyArray = debitCurrency.split(",");
            String[] toCurrencyArray = creditCurrency.split(",");

            // Every debit currency is tried against every credit currency, and one allowed pair is
            // enough to set the flag. With debit ",AED", credit ",USD" and rule AED -> "AED or
            // USD", the pair AED to USD returns true.
            for (String fromCurrency : fromCurrencyArray) {
                fromCurrency = fromCurrency.trim();
                for (String toCurrency : toCurrencyArray) {
                    toCurrency = toCurrency.trim();
                    boolean result = checkCurrencyMap(currencyRuleMap, fromCurrency, toCurrency, logger);
                    logger.info("Currency Rule Result for fromCurrency:" + fromCurrency + " and ToCurrency:"
                            + toCurrency + ":" + result);
                    if (result) {
                        selfServiceFlags.setHasCurrencyRuleAllowedAccounts("YES");
                        logger.info("Has Currency Rule Accounts");
                    }

                }

            }

        }
        // The totals are copied after the loop; the "multiple" flags below need counts greater
        // than one, not just one.
        selfServiceFlags.setTotalActiveAccount(activeActCount);
        selfServiceFlags.setTotalCreditAllowedAccount(totalCreditAccount);
        selfServiceFlags.setTotalDebitAllowedAccount(totalDebitAccount);
        selfServiceFlags.setTotalDebitAEDAccountCCPaymentDebit(TotalDebitAEDAccountCCPaymentDebit);

        if (activeActCount > 1) {
            selfServiceFlags.setHasActiveMultipleAccounts("YES");
        }
        // This uses the raw host list size, so inactive and joint accounts also count toward
        // HasMultipleAccounts.
        if (accountList != null && accountList.size() > 1) {
            selfServiceFlags.setHasMultipleAccounts("YES");
        }
        // The flag is also set when there are no classified AED accounts at all, or when all their
        // balances were negative or zero.
        if (totalAEDAmount == 0.0) {
            selfServiceFlags.setHasAllAEDZeroBalance("YES");
        }

        selfServiceFlags.setTotalDebitAllowedSAVAccount(totalDebitAllowedSAVAccount);
        selfServiceFlags.setTotalDebitAllowedCURAccount(totalDebitAllowedCURAccount);
        selfServiceFlags.setTotalDebitAllowedOTHERAccount(totalDebitAllowedOTHERAccount);
        selfServiceFlags.setTotalCreditAllowedSAVAccount(totalCreditAllowedSAVAccount);
        selfServiceFlags.setTotalCreditAllowedCURAccount(totalCreditAllowedCURAccount);
        selfServiceFlags.setTotalCreditAllowedOTHERAccount(totalCreditAllowedOTHERAccount);

        if (totalDebitAEDAccount > 1) {
            selfServiceFlags.setHasMultipleAEDDebitAccount("YES");
        }
        // Stored again as text next to the integer total set above.
        selfServiceFlags.setActiveAccountCount(String.valueOf(activeActCount));

        if (totalCreditAccount > 1) {
            selfServiceFlags.setHasMultipleCreditAccount("YES");
        }
        selfServiceFlags.setTotalAEDDebitAllowedAccount(totalDebitAEDAccount);
        selfServiceFlags.setTotalAEDCreditAccount(totalCreditAEDAccount);
        selfServiceFlags.setTotalDebitAEDOTHERAccountCCPaymentDebit(TotalDebitAEDOTHERAccountCCPaymentDebit);
        selfServiceFlags.setTotalDebitAEDCURAccountCCPaymentDebit(TotalDebitAEDCURAccountCCPaymentDebit);
        selfServiceFlags.setTotalDebitAEDSAVAccountCCPaymentDebit(TotalDebitAEDSAVAccountCCPaymentDebit);
        selfServiceFlags.setTotalDebitAEDAccountUBPDebit(TotalDebitAEDAccountUBPDebit);
        selfServiceFlags.setTotalDebitAEDOTHERAccountUBPDebitt(TotalDebitAEDOTHERAccountUBPDebitt);
        selfServiceFlags.setTotalDebitAEDCURAccountUBPDebit(TotalDebitAEDCURAccountUBPDebit);
        selfServiceFlags.setTotalDebitAEDSAVAccountUBPDebit(TotalDebitAEDSAVAccountUBPDebit);
        selfServiceFlags.setTotalAccountBalanceTransactionAccounts(TotalAccountBalanceTransactionAccounts);
        selfServiceFlags.setTotalAccountBalanceTransactionSAVAccounts(TotalAccountBalanceTransactionSAVAccounts);
        selfServiceFlags.setTotalAccountBalanceTransactionCURAccounts(TotalAccountBalanceTransactionCURAccounts);
        selfServiceFlags.setTotalAccountBalanceTransactionOTHERAccounts(TotalAccountBalanceTransactionOTHERAccounts);
        selfServiceFlags.setTotalPrdConfigChequeBookAccounts(TotalPrdConfigChequeBookAccounts);
        selfServiceFlags.setTotalPrdConfigChequeBookSAVAccounts(TotalPrdConfigChequeBookSAVAccounts);
        selfServiceFlags.setTotalPrdConfigChequeBookCURAccounts(TotalPrdConfigChequeBookCURAccounts);
        selfServiceFlags.setTotalPrdConfigChequeBookOTHERAccounts(TotalPrdConfigChequeBookOTHERAccounts);
        // Only non-joint active accounts are in this array; each carries the annotations added in
        // the loop.
        return accountArray;

    }

    /**
     * Reads CARDS_LIST and, when HOST_RETURN_CODE is "0000", makes one further synchronous JSON
     * host call for card details. Each card then gets a balance prompt and an active-status check,
     * and its block code decides debit and credit eligibility. The card is also looked up in the
     * detail response for APIN and pending-activation status. It returns the same cardList with
     * its objects changed in place, or null when CARDS_LIST is absent.
     */
    public JSONArray parseCreditCardListResponse(JSONObject responseBody, String debitList, String creditList,
                                                 Logger logger, SelfServiceFlags selfServiceFlags, Map<String, Object> requestBody,
                                                 HashMap<String, String> restrictionCodeMap) throws Exception {
        // This report object serves only the single card-detail call made below.
        ReportData objReportData = new ReportData();
        logger.info("credit card response :" + responseBody);
        Configuration conf = Configuration.defaultConfiguration()
                .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
        ReadContext ctx = JsonPath.using(conf).parse(responseBody);
        JSONArray cardList = ctx.read("$.CARDS_LIST");
        // The return code decides whether the detail call is made; without "0000", no card
        // receives HASAPIN or PendingCCStatus.
        String hostCode = ctx.read("$.HOST_RETURN_CODE");
        JSONObject creditCardListAPIResp = null;


        if (hostCode.equalsIgnoreCase("0000")) {
            String urlCardList = System.getenv("HOST_URL_CARDLIST");
            // This request template comes from an environment variable rather than from
            // hostFilesLoader like the other hosts.
            String jsonCardList = System.getenv("RS0012");
            logger.info("GET LIST OF CARD HEADER AND REQUEST: " + jsonCardList);
            // This changes the caller's requestBody, so S_CARDTYPE stays set after this method
            // returns.
            requestBody.put("S_CARDTYPE", "CREDIT");
            // Runs on the calling thread after the parallel calls have finished, so it adds its
            // own latency to the request.
            creditCardListAPIResp = hostCall.executeHostRequest(urlCardList, jsonCardList, "POST", requestBody,
                    logger, objReportData);
            updateReport(requestBody, creditCardListAPIResp, "Get List Of Cards", logger, objReportData, "JSON",
                    "Credit Card List");

        }


        JSONArray ACCT_DETAILS = ctx.read("$.ACCT_DETAILS");
        String lang = (String) requestBody.get("lang");
        // This comma list of card statuses decides which cards count as active; if it is unset,
        // the contains helper returns false and no card is active.
        String requiredCCRespFields = System.getenv("ACTIVE_CC_STATUS");
        int totalActiveApincc = 0;
        int multipleCreditAllowed = 0;
        int activeCCCount = 0;
        int multiplecc = 0;
        int totalMultiplePendingActivation = 0;
        List<String> ccCardList = null;
        String CURR_BAL = null;
        String LAST_PMT_DATE = null;
        String LAST_PMT_AMT = null;
        String MIN_DUE = null;
        String DATE_PMT_DUE = null;
        int debitAllowedAEDCC = 0;
        int creditAllowedAEDCC = 0;
        // Declared outside the loop and reassigned from each matched detail card.
        String hasApin = "N";
        if (cardList != null) {
            logger.info("Credit card exposure have Card Lists");
            ccCardList = new ArrayList<String>();
            String amountprompt = null;
            for (int i = 0; i < cardList.size(); i++) {
                // Counts every listed card whatever its status, so HasMultipleCC means more than
                // one card in the exposure list.
                multiplecc++;
                String paymentEligible = "";
                JSONObject cardDetJson = (JSONObject) cardList.get(i);
                String cardNumber = (String) cardDetJson.get("CARDNUMBER");
                String cardStatus = (String) cardDetJson.get("CARD_STATUS");
                String amount = (String) cardDetJson.get("AVAIL_BAL");
                String cardBlockCode = (String) cardDetJson.get("CARD_BLOCK_CODE");

                logger.info("CardNumber :" + commonutil.MaskDataBetweenRange(cardNumber, 8, 12) + " Card Status : "
                        + cardStatus + " cardBlockCode : " + cardBlockCode + " Amount : "
                        + commonutil.MaskDataAll(amount));

                // A failure while building the prompt is logged and the card keeps going without
                // BALANCEPROMPT.
                try {
                    if (amount != null) {
                        logger.info(commonutil.MaskDataBetweenRange(cardNumber, 8, 12) + " has Amount");
                        // Card balance prompts always use AED, whatever the card's currency.
                        amountprompt = commonutil.getCurrencyAudios("AED", amount, lang, logger);
                        cardDetJson.put("BALANCEPROMPT", amountprompt);
                        cardDetJson.put("CARDNUMBER", cardNumber);
                        cardDetJson.put("CARD_STATUS", cardStatus);

                    }
                } catch (Exception e) {
                    logger.info("Retrive data not found exist in accDetails tag");
                }
                // Active cards are matched as exact, trimmed, case-insensitive tokens. Their
                // unmasked numbers go into ccCardList, which later becomes the active APIN card
                // list.
                if (cardStatus != null && contains(requiredCCRespFields, cardStatus)) {
                    logger.info("The Credit card Number " + commonutil.MaskDataBetweenRange(cardNumber, 8, 12)
                            + " is Active");
                    selfServiceFlags.setHasActiveCC("YES");
                    ccCardList.add(cardNumber);
                    activeCCCount++;
                    // A true result means the status fitted none of the debit, credit, new or
                    // replaced categories, so the card is added to the exclusion list.
                    boolean result = mapCreditCardStatusCodes(cardStatus, debitList, creditList, logger,
                            selfServiceFlags);
                    if (result) {
                        ccExcludedList.add(commonutil.MaskDataBetweenRange(cardNumber, 4, 11));
                    }
                }
                // The same configured debit and credit lists used for statuses are matched here
                // against the block code.
                if (cardBlockCode != null) {
                    logger.info("The Credit card Number " + commonutil.MaskDataBetweenRange(cardNumber, 8, 12)
                            + " has cardBlockCode");
                    if (cardBlockCode.isEmpty()) {
                        // An empty block code is looked up under the literal token "Space -".
                        cardBlockCode = "Space -";
                    }

                    // Debit eligibility needs a positive numeric balance, and a non-numeric
                    // AVAIL_BAL throws. A card allowed both ways ends up with "DEBIT,CREDIT",
                    // while credit alone gives ",CREDIT".
                    if (contains(debitList, cardBlockCode) && amount != null && !amount.isEmpty()
                            && Double.parseDouble(amount) > 0) {
                        debitAllowedAEDCC++;
                        selfServiceFlags.setHasDebitAllowedAEDCC("YES");
                        paymentEligible = paymentEligible + "DEBIT";
                    }

                    if (contains(creditList, cardBlockCode)) {
                        creditAllowedAEDCC++;
                        selfServiceFlags.setHasCreditAlllowedAEDCC("YES");
                        paymentEligible = paymentEligible + ",CREDIT";

                    }

                }
                cardDetJson.put("PaymentEligible", paymentEligible);
                // For each card, the detail response is parsed again and every entry's
                // card_identifier_id is compared with CARDNUMBER, ignoring case.
                if (creditCardListAPIResp != null) {
                    int responsecodeCC = (Integer) creditCardListAPIResp.get("ResponseCode");
                    if (200 == responsecodeCC) {
                        JSONObject respBody = (JSONObject) creditCardListAPIResp.get("ResponseBody");
                        if (respBody != null) {
                            ReadContext cardsCtx = JsonPath.using(conf).parse(respBody);
                            JSONArray listedCards = cardsCtx
                                    .read("$.EE_EAI_MESSAGE.Response.cards");
                            if (listedCards != null && !listedCards.isEmpty()) {
                                for (int j = 0; j < listedCards.size(); j++) {
                                    JSONObject listedCard = (JSONObject) listedCards.get(j);
                                    if (listedCard.get("card_identifier_id") != null && cardNumber
                                            .equalsIgnoreCase((String) listedCard.get("card_identifier_id"))) {
                                        // Every matched card gets PendingCCStatus, defaulting to
                                        // "NO" unless the status scan below finds both markers.
                                        String PendingActiveStatus = "NO";
                                        hasApin = (String) listedCard.get("set_pin_indicator");
                                        logger.info(
                                                "It is Active Card  CARDNUMBER :"
                                                        + commonutil.MaskDataBetweenRange(
                                                        (String) listedCard.get("card_identifier_id"),
                                                        8, 12)
                                                        + " HASAPIN :" + hasApin);
                                        // Only an indicator of "Y", in any case, counts as having
                                        // an APIN.
                                        if (hasApin != null && !hasApin.isEmpty()
                                                && hasApin.equalsIgnoreCase("Y")) {
                                            selfServiceFlags.setHasActiveAPINCC("YES");
                                            selfServiceFlags.setHasApin("YES");
                                            cardDetJson.put("HASAPIN", hasApin);
                                            totalActiveApincc++;
                                        }

                                        // These two markers are reset for each matched card, so
                                        // one card's statuses cannot make another card eligible.
                                        boolean hasLockedPlasticL = false;
                                        boolean hasNewCard = false;
                                        JSONArray objJSONStatusArray = (JSONArray) listedCard.get("statuses");

                                        for (int k = 0; k < objJSONStatusArray.size(); k++) {
                                            JSONObject statusJSON = (JSONObject) objJSONStatusArray.get(k);

                                            // Check if statusJSON and its attributes are not null
                                            if (statusJSON != null && statusJSON.get("description") != null
                                                    && statusJSON.get("type") != null
                                                    && statusJSON.get("value") != null) {
                                                // One status element can set at most one marker, but
                                                // both can come from different elements in any
                                                // order. For example, [New Card, then LOCKED PLASTIC
                                                // L] becomes eligible after the second element.
                                                if (statusJSON.get("description").equals("LOCKED")
                                                        && statusJSON.get("type").equals("PLASTIC")
                                                        && statusJSON.get("value").equals("L")) {
                                                    hasLockedPlasticL = true;
                                                } else {
                                                    logger.info("Description is not LOCKED :: "
                                                            + statusJSON.get("description")
                                                            + " :: Type is not PLASTIC :: "
                                                            + statusJSON.get("type") + " :: Value is not L :: "
                                                            + statusJSON.get("value"));
                                                }

                                                if (statusJSON.get("description").equals("New Card")) {
                                                    hasNewCard = true;
                                                } else {
                                                    logger.info(
                                                            "Description is not New Card :: "
                                                                    + statusJSON.get("description"));
                                                }
                                            } else {
                                                logger.info(
                                                        "JSON Status itself NULL or either description, Type or Value must be null");
                                            }

                                            // Check if both conditions are true
                                            if (hasLockedPlasticL && hasNewCard) {
                                                logger.info("Eligible for Activation and so provisioning the UpFront");
                                                selfServiceFlags.setHasPendingActivationCC("YES");
                                                totalMultiplePendingActivation++;
                                                // The instance counter builds up across cards for
                                                // the flags, while the local total only drives the
                                                // multiple-pending flag.
                                                PendingCardActivationCount++;
                                                PendingActiveStatus = "YES";
                                                // Stops scanning statuses once both markers are
                                                // seen, so a card adds to the counts at most once.
                                                break;
                                            } else {
                                                logger.info("Not Eligible for Activation and so not provisioning the UpFront");
                                            }
                                        }

                                        // The flags receive the same list object, so cards added
                                        // to ccCardList afterwards still show up there.
                                        if (ccCardList != null) {
                                            selfServiceFlags.setActiveAPINCCList(ccCardList);
                                        }
                                        selfServiceFlags.setTotalActiveAPINCC(String.valueOf(totalActiveApincc));

                                        cardDetJson.put("PendingCCStatus", PendingActiveStatus);
                                    } else {
                                        // Logged for each detail entry that is not the current
                                        // card, so the message appears many times per card.
                                        logger.info("Inactive Card ::"
                                                + commonutil.MaskDataBetweenRange(cardNumber, 8, 12));
                                    }

                                }

                            }
                        }
                    }

                }
            }

        }
        if (creditAllowedAEDCC > 1) {
            selfServiceFlags.setHasCreditAlllowedAEDCC("YES");

        }
        // The totals are stored even when zero; the HasMultiple... flags below need more than one
        // card.
        selfServiceFlags.setTotalDebitAllowedAEDCC(debitAllowedAEDCC);
        selfServiceFlags.setTotalCreditAlllowedAEDCC(creditAllowedAEDCC);
        if (activeCCCount > 1) {
            selfServiceFlags.setHasActiveMultipleCCCard("YES");

        }
        if (totalActiveApincc > 1) {
            selfServiceFlags.setHasActiveMultipleCCApinCard("YES");

        }
        if (multipleCreditAllowed > 1) {
            selfServiceFlags.setHasMultipleCreditAllowedCreditCard("Yes");
        }
        if (multiplecc > 1) {
            selfServiceFlags.setHasMultipleCC("YES");
        }
        if (totalMultiplePendingActivation > 1) {
            selfServiceFlags.setHasMultiplePendingActivationCC("YES");
        }
        if (debitAllowedAEDCC > 1) {
            selfServiceFlags.setHasMultipleDebitAllowedAEDCC("YES");
        }
        selfServiceFlags.setPendingCardActivationCount(PendingCardActivationCount);
        // Returns the host's own array with changed entries; getCustemerDetails swaps it in only
        // when it is non-null and non-empty.
        return cardList;

    }

    /**
     * Marks finance products from FINANCE_LIST. Each entry sets HasFinanceAccount. Active entries
     * are counted, and a due flag is set when an active entry has a positive past-due amount. Each
     * entry's CATEGORY is tagged PERSONAL, HOME or AUTO from the configured lists. It returns the
     * same list, or null when the key is absent.
     */
    public JSONArray parseFinanceListResponse(JSONObject responseBody, Logger logger, SelfServiceFlags selfServiceFlags,
                                              String activeFinanceCodes, String homeFinancecodes, String personalFinancecodes, String autoFinancecodes) {
        Configuration conf = Configuration.defaultConfiguration()
                .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
        ReadContext ctx = JsonPath.using(conf).parse(responseBody);
        JSONArray accountList = ctx.read("$.FINANCE_LIST");
        int curntCount = 0;
        double dueAmount = 0.0;
        if (accountList != null) {
            for (int i = 0; i < accountList.size(); i++) {
                String financeType = "";
                selfServiceFlags.setHasFinanceAccount("YES");
                JSONObject acctDetJson = (JSONObject) accountList.get(i);
                String status = (String) acctDetJson.get("STATUS");
                String FINANCE_TYPE = (String) acctDetJson.get("CATEGORY");
                String pastDueAmount = (String) acctDetJson.get("PASTDUE_AMT");
                // Reset for each entry so one product's arrears cannot carry over to the next.
                dueAmount = 0.0;
                if (pastDueAmount != null && !pastDueAmount.isEmpty()) {
                    dueAmount = Double.parseDouble(pastDueAmount);
                }
                // Only active products can raise the past-due flag or count toward multiple
                // finance accounts.
                if (status != null && contains(activeFinanceCodes, status)) {
                    curntCount++;
                    if (dueAmount > 0) {
                        selfServiceFlags.setHasDueInFinanceAccount("YES");
                    }
                }
                // The three type checks are independent, so a category listed under several types
                // takes the last match; for example, personal and auto gives "AUTO" while both
                // flags are set.
                if (FINANCE_TYPE != null && !FINANCE_TYPE.isEmpty() && contains(personalFinancecodes, FINANCE_TYPE)) {
                    financeType = "PERSONAL";
                    selfServiceFlags.setHasCURFinance("YES");
                    selfServiceFlags.setHasPersonalFinance("YES");
                }
                if (FINANCE_TYPE != null && !FINANCE_TYPE.isEmpty() && contains(homeFinancecodes, FINANCE_TYPE)) {
                    financeType = "HOME";
                    selfServiceFlags.setHasCURFinance("YES");
                    selfServiceFlags.setHasHomeFinance("YES");
                }
                if (FINANCE_TYPE != null && !FINANCE_TYPE.isEmpty() && contains(autoFinancecodes, FINANCE_TYPE)) {
                    financeType = "AUTO";
                    selfServiceFlags.setHasCURFinance("YES");
                    selfServiceFlags.setHasAutoFinance("YES");
                }
                // An unmatched category is tagged with an empty FINANCE-TYPE.
                acctDetJson.put("FINANCE-TYPE", financeType);
            } // main for
        }

        // Needs two or more active products; inactive ones do not count.
        if (curntCount > 1) {
            selfServiceFlags.setHasMultipleFinanceAccount("YES");
        }
        return accountList;
    }

    /**
     * Merges the main deposit list and the Wakala deposit list into one new array. Each entry is
     * tagged with its DepositType, and active deposits are counted across both lists. Each list is
     * read only when present, and the Wakala list only when its response code is 200.
     */
    public JSONArray parseDepositResponse(JSONObject responseBody, Logger logger, SelfServiceFlags selfServiceFlags,
                                          String activeDepositCodes, JSONObject wakkalaDepRes) {
        Configuration conf = Configuration.defaultConfiguration()
                .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
        ReadContext ctx = JsonPath.using(conf).parse(responseBody);
        // A new array is always returned, so an empty result is an empty array rather than null.
        JSONArray depositArrays = new JSONArray();
        JSONArray accountList = ctx.read("$.DEPOSITS_LIST");
        int curntCount = 0;
        if (accountList != null) {
            for (int i = 0; i < accountList.size(); i++) {
                selfServiceFlags.setHasDepositAccount("YES");
                JSONObject acctDetJson = (JSONObject) accountList.get(i);
                String status = (String) acctDetJson.get("STATUS");
                acctDetJson.put("DepositType", "MurabahahDeposit");
                depositArrays.add(acctDetJson);
                if (status != null && commonutil.contains(activeDepositCodes, status)) {
                    selfServiceFlags.setHasCURDeposit("YES");
                    // The active count is shared by both lists, so one active deposit of each type
                    // is enough for the multiple flag.
                    curntCount++;
                }
            }
        }
        // The Wakala response must carry an Integer ResponseCode, just like the others.
        int responsecodeWakkalaDeposit = (Integer) wakkalaDepRes.get("ResponseCode");
        if (200 == responsecodeWakkalaDeposit) {
            JSONObject respBody = (JSONObject) wakkalaDepRes.get("ResponseBody");
            // The same context variable is reused to read the Wakala body.
            ctx = JsonPath.using(conf).parse(respBody);
            JSONArray wakkalaDeposit = ctx.read("$.DEPOSITS_LIST");
            if (wakkalaDeposit != null) {
                for (int i = 0; i < wakkalaDeposit.size(); i++) {
                    selfServiceFlags.setHasDepositAccount("YES");
                    JSONObject acctDetJson = (JSONObject) wakkalaDeposit.get(i);
                    String status = (String) acctDetJson.get("STATUS");
                    acctDetJson.put("DepositType", "WakkalaDeposit");
                    depositArrays.add(acctDetJson);
                    if (status != null && commonutil.contains(activeDepositCodes, status)) {
                        selfServiceFlags.setHasCURDeposit("YES");
                        curntCount++;
                    }
                }
            }
        }
        if (curntCount > 1) {
            selfServiceFlags.setHasMultipleDepositAccount("YES");
        }
        return depositArrays;
    }

    /**
     * Splits both strings on a literal pipe and pairs them by position, for example "a|b" with
     * "x|y" giving {a=x, b=y}. A repeated key keeps the later value. String.split drops trailing
     * empty parts, and a null argument throws NullPointerException.
     */
    public Map<String, String> convertToMap(String keysString, String valuesString) {
        Map<String, String> map = new HashMap<String, String>();
        String[] keys = keysString.split("\\|");
        String[] values = valuesString.split("\\|");

        // Different part counts throw rather than pairing part of the lists.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Keys and values must have the same number of elements.");
        }

        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }

        return map;
    }

    /**
     * Both fund-transfer flags are reset to NO first, so they describe only the product code
     * passed in. The other service flags are never reset, so once any account sets one it stays
     * YES. For each known feature whose comma list contains the code, the feature name is appended
     * to eligibleServices with a leading comma.
     */
    public void mapProductCodes(String productCode, Map<String, String> productCodes, Logger logger,
                                SelfServiceFlags selfServiceFlags) {
        selfServiceFlags.setHasFundTransferDRAccount("NO");
        selfServiceFlags.setHasFundTransferCRAccount("NO");

        if (productCodes != null) {
            // HashMap iteration order decides the order of names in eligibleServices; callers only
            // test it by substring, so the order does not matter.
            productCodes.forEach((key, value) -> {

                // This uses this class's contains, an exact trimmed token match, so "100-AED" does
                // not match "1100-AED".
                if (value != null && contains(value, productCode)) {
                    if ("Accounts Balance & Transactions".equalsIgnoreCase(key)) {
                        eligibleServices = eligibleServices + ",Accounts Balance & Transactions";
                        selfServiceFlags.setHasBalanceTransaction("YES");
                    }
                    if ("Internal Fund Transfer - Credit Account".equalsIgnoreCase(key)) {
                        eligibleServices = eligibleServices + ",Internal Fund Transfer - Credit Account";
                        selfServiceFlags.setHasFundTransferCRAccount("YES");
                    }
                    if ("Cheque Book".equalsIgnoreCase(key)) {
                        eligibleServices = eligibleServices + ",Cheque Book";
                        selfServiceFlags.setHasChequeBookProductCodeConfig("YES");
                    }
                    if ("Utility Payment - Debit Account".equalsIgnoreCase(key)) {
                        eligibleServices = eligibleServices + ",Utility Payment - Debit Account";
                        selfServiceFlags.setHasUtilityBillPayDRCRAccount("YES");
                    }
                    if ("Internal Fund Transfer - Debit Account".equalsIgnoreCase(key)) {
                        eligibleServices = eligibleServices + ",Internal Fund Transfer - Debit Account";
                        selfServiceFlags.setHasFundTransferDRAccount("YES");

                    }
                    if ("Credit Card Payment - Debit Account".equalsIgnoreCase(key)) {
                        eligibleServices = eligibleServices + ",Credit Card Payment - Debit Account";
                        selfServiceFlags.setHasCreditCardPaymentDebitAccount("YES");
                    }
                }
            });

        }

    }

    /**
     * Matches the restriction code as a substring of each key, so more than one key can match.
     * Each match sets flags from its value on its own, and an ALL value marks the account as
     * restricted both ways.
     */
    public void mapRestrictionCodes(String restrictionCode, Map<String, String> restrictionCodes, Logger logger,
                                    SelfServiceFlags selfServiceFlags) {
        if (restrictionCodes != null) {
            restrictionCodes.forEach((key, value) -> {
                if (key != null && key.contains(restrictionCode)) {
                    if ("DEBIT".equalsIgnoreCase(value)) {
                        selfServiceFlags.setIsRestrictedFromDebit("YES");

                    } else {
                        selfServiceFlags.setHasDebitAccount("YES");
                    }
                    if ("CREDIT".equalsIgnoreCase(value)) {
                        selfServiceFlags.setHasFundTransferCRAccount("YES");
                    } else {
                        selfServiceFlags.setHasCreditAccount("YES");
                    }
                    if ("ALL".equalsIgnoreCase(value)) {
                        selfServiceFlags.setIsRestrictedFromDebitCredit("YES");
                    }
                }
            });
        }

    }

    /**
     * Returns the type for the first key equal to the code, ignoring case. DEBIT, CREDIT and ALL
     * come back in upper case, and any other value is returned unchanged. The method returns null
     * when no key matches. For example, a map with "05" -> "debit" returns "DEBIT" for code "05".
     */
    public String mapRestrictionCodesAccounts(String restrictionCode, Map<String, String> restrictionCodes,
                                              Logger logger, SelfServiceFlags selfServiceFlags) {
        for (String key : restrictionCodes.keySet()) {
            if (restrictionCode != null && key != null && restrictionCode.equalsIgnoreCase(key)) {
                String value = restrictionCodes.get(key);
                if (value != null && "DEBIT".equalsIgnoreCase(value)) {
                    return "DEBIT";
                } else if (value != null && "CREDIT".equalsIgnoreCase(value)) {
                    return "CREDIT";
                } else if (value != null && "ALL".equalsIgnoreCase(value)) {
                    return "ALL";
                } else {
                    return value;
                }
            }
        }
        // A null result makes the caller skip every eligibility and AED branch for that account.
        return null;

    }

    /**
     * Returns true when the status should go on the exclusion list. The debit list is checked
     * first, then the credit list, then "N" for new and "I" for replaced, and a match clears
     * exclusion. A null or empty status is treated as active in both directions, and three flags
     * are set.
     */
    public boolean mapCreditCardStatusCodes(String status, String cardStatusDebit, String cardStatusCredit,
                                            Logger logger, SelfServiceFlags selfServiceFlags) {
        boolean exclusionList = true;

        if (status != null && !status.isEmpty()) {
            if (contains(cardStatusDebit, status)) {
                selfServiceFlags.setHasActiveDrCC("YES");
                exclusionList = false;
            } else if (contains(cardStatusCredit, status)) {
                selfServiceFlags.setHasActiveCrCC("YES");
                exclusionList = false;
            } else if ("N".equalsIgnoreCase(status)) {
                selfServiceFlags.setHasNewfCC("YES");
                exclusionList = false;
            } else if ("I".equalsIgnoreCase(status)) {
                selfServiceFlags.setHasReplacedCC("YES");
                exclusionList = false;
            }
        } else {
            // With no status, the card is treated as fully active, so it is never excluded.
            selfServiceFlags.setHasActiveCC("YES");
            selfServiceFlags.setHasActiveCrCC("YES");
            selfServiceFlags.setHasActiveDrCC("YES");
            exclusionList = false;
        }

        return exclusionList;
    }

    /**
     * Splits codes on commas, trims each part and compares it with resValue ignoring case. For
     * example, "A, b ,C" contains "B", but "AB" does not contain "A". A null code list or a null
     * resValue gives false.
     */
    public boolean contains(String codes, String resValue) {
        boolean result = false;
        if (codes != null) {
            String[] strArray = codes.split(",");
            for (String value : strArray) {
                if (value != null) {
                    value = value.trim();
                }
                if (value.equalsIgnoreCase(resValue)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Copies only the listed keys that exist in the source, trimming each name first; keys not
     * present are skipped without error.
     */
    public JSONObject filterJsonFields(JSONObject originalJson, String fields) {
        JSONObject filteredJson = new JSONObject();
        String[] fieldNames = fields.split(",");
        for (String fieldName : fieldNames) {
            fieldName = fieldName.trim();
            if (originalJson.containsKey(fieldName)) {
                filteredJson.put(fieldName, originalJson.get(fieldName));
            }
        }
        return filteredJson;
    }

    /**
     * Looks up the target list for fromCurrency and splits it on the literal text "or". For
     * example, "AED or USD" becomes "AED " and " USD", and trimming makes toCurrency USD a match.
     * An unknown source currency gives false.
     */
    public boolean checkCurrencyMap(Map<String, String> currencyMap, String fromCurrency, String toCurrency,
                                    Logger logger) {

        if (currencyMap.containsKey(fromCurrency)) {
            logger.info(fromCurrency + " available in rules MAP");
            String targets = currencyMap.get(fromCurrency);
            logger.info("Targets:" + targets);
            String[] targetCurrencies = targets.split("or");
            logger.info("fromCurrency:" + fromCurrency);
            logger.info("targetCurrencies:" + targetCurrencies);
            for (String target : targetCurrencies) {
                logger.info("target:" + target.trim() + "-toCurrency:" + toCurrency);
                // Remove any spaces and check if the toCurrency matches any of the targets
                if (target.trim().equalsIgnoreCase(toCurrency)) {
                    return true;
                }
            }
            return false;
        } else {
            // The fromCurrency does not exist in the map
            return false;
        }
    }

    /**
     * Writes one transaction-history row for a host call, but only when the response has a
     * ResponseBody key. XML hosts give status and error from HOST_RETURN_CODE and
     * HOST_RETURN_DESCRIPTION, and JSON hosts give them from the EE_EAI_HEADER ReturnCode and
     * ReturnDesc. Every exception is caught and logged, so reporting cannot fail the caller or the
     * async task.
     */
    public void updateReport(Map<String, Object> requestBody, JSONObject responseBody, String serviceName,
                             Logger logger, ReportData objReportData, String hostType, String reqName) {
        try {
            logger.info("update report serviceName -->" + serviceName);
            JSONObject getresponsebody = null;
            String retunCode = "";
            if (responseBody != null && responseBody.containsKey("ResponseBody")) {
                logger.info("update report Response body");

                getresponsebody = (JSONObject) responseBody.get("ResponseBody");

                objReportData.setServer_host_name(serviceName);
                objReportData.setService_name(reqName);
                // This starts as the HTTP response code and is replaced by the host return code in
                // the XML branch, or in the JSON branch when a body exists. For a JSON reply with
                // code 500 and no body, "500" stays.
                objReportData.setError_code(String.valueOf((int) responseBody.get("ResponseCode")));

                if (hostType.equalsIgnoreCase("XML")) {
                    if (getresponsebody != null) {
                        retunCode = (String) getresponsebody.get("HOST_RETURN_CODE");
                    }
                    // Only a return code of exactly "0000" counts as Success; a missing code, or
                    // the empty default when there is no body, is reported as Failure.
                    objReportData.setStatus_in(retunCode != null && "0000".equalsIgnoreCase(retunCode) ? "Success" : "Failure");
                    objReportData.setError_code(retunCode);
                    objReportData.setError_description(
                            getresponsebody != null ? (String) getresponsebody.get("HOST_RETURN_DESCRIPTION")
                                    : (String) responseBody.get("ResponseMessage"));
                } else {
                    if (getresponsebody != null) {
                        Configuration conf = Configuration.defaultConfiguration()
                                .addOptions(Option.DEFAULT_PATH_LEAF_TO_NULL);
                        ReadContext ctx = JsonPath.using(conf).parse(getresponsebody);
                        String returnCode = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnCode");
                        String returnDesc = ctx.read("$.EE_EAI_MESSAGE.EE_EAI_HEADER.ReturnDesc");
                        objReportData.setStatus_in(returnCode != null && "0000".equalsIgnoreCase(returnCode) ? "Success" : "Failure");
                        objReportData.setError_code(returnCode);
                        objReportData.setError_description(getresponsebody != null ? returnDesc
                                : (String) responseBody.get("ResponseMessage"));

                    }
                }

                // The call context comes from the request map, so every report row of one request
                // carries the same session and caller details.
                objReportData.setConversation_id((String) requestBody.get("sessionId"));
                objReportData.setCalling_number((String) requestBody.get("mobilenumber"));
                objReportData.setLanguage_((String) requestBody.get("lang"));
                objReportData.setDnis((String) requestBody.get("dnisname"));
                // Every row written here is recorded as non-financial.
                objReportData.setTransaction_type("NonFinancial");
                String updateReports = commonutil.updateTransactionHistory(objReportData.toJsonResponse());
                logger.info("update reports  status :" + updateReports);
            }
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            logger.error(sw.toString());
        }

    }

    /**
     * Uses Math.ceil, so any fraction rounds up: 2.1 gives "3" and -2.7 gives "-2". Values beyond
     * the int range are clamped to Integer.MAX_VALUE or MIN_VALUE by the int cast.
     */
    public static String roundToNearestWhole(double value) {
        return String.valueOf((int) Math.ceil(value));
    }

}
