/*
 * Routes incoming HTTP requests to banking back-end beans for cards, PINs, accounts, transfers,
 * bills, OTP and SMS, favourite menus and language. Every POST handler follows the same steps. It
 * reads sessionId from the JSON body, which arrives as a map, and stores it in the SLF4J MDC under
 * SessionId. It logs the request after passing a copy through commonutil.maskJSONObject, then
 * hands the original map to one injected service or repository method. The returned JSONObject
 * goes to globalExceptionHandler.buildResponse with HTTP 200 and "Success"; an Exception from that
 * call goes to globalExceptionHandler.handleException with the session id and an operation label.
 * The controller keeps no per-request fields, and statusCheck alone skips the MDC and the response
 * builder.
 */
package com.telvador.ajmanbank.controller;

import com.telvador.ajmanbank.commonutil.Commonutil;
import com.telvador.ajmanbank.repository.UserRepository;
import com.telvador.ajmanbank.service.AccountSelection;
import com.telvador.ajmanbank.service.AccountTransactionList;
import com.telvador.ajmanbank.service.BalanceByAccountNumber;
import com.telvador.ajmanbank.service.BalanceByCardNumber;
import com.telvador.ajmanbank.service.BillInquiry;
import com.telvador.ajmanbank.service.BillPayment;
import com.telvador.ajmanbank.service.CCBlock;
import com.telvador.ajmanbank.service.CCPayment;
import com.telvador.ajmanbank.service.CallerInfoService;
import com.telvador.ajmanbank.service.CardSelection2;
import com.telvador.ajmanbank.service.ChequeBookRequest;
import com.telvador.ajmanbank.service.CreditCardBlock;
import com.telvador.ajmanbank.service.CreditCardTransactionList;
import com.telvador.ajmanbank.service.DeniedFavMenu;
import com.telvador.ajmanbank.service.DepositAccountSelection;
import com.telvador.ajmanbank.service.FetchCustDetByCIDCardService;
import com.telvador.ajmanbank.service.FetchCustomerDetailsService;
import com.telvador.ajmanbank.service.FetchDebitCard;
import com.telvador.ajmanbank.service.FundTransferRequest;
import com.telvador.ajmanbank.service.GetFavMenuService;
import com.telvador.ajmanbank.service.LanguageChange;
import com.telvador.ajmanbank.service.LoanAccountSelection;
import com.telvador.ajmanbank.service.OtpGenerate;
import com.telvador.ajmanbank.service.PaymentChecklist;
import com.telvador.ajmanbank.service.SMSApi;
import com.telvador.ajmanbank.service.SesGetFavMenuService;
import com.telvador.ajmanbank.service.SesSimpleDBCallFunctions;
import com.telvador.ajmanbank.service.SesUpdateDeleteFavMenuService;
import com.telvador.ajmanbank.service.SetPin;
import com.telvador.ajmanbank.service.UpdateDeleteFavMenuService;
import com.telvador.ajmanbank.service.UserService;
import com.telvador.ajmanbank.service.VerifyCardPin;

import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AppController {

	/**
	 * Backs six endpoints: customer details, preferred language, TPIN update, TPIN validation,
	 * TPIN pattern and card PIN pattern. Only setTPIN and validateTPIN receive the controller's
	 * logger; the other four get the body alone.
	 */
	@Autowired
	private UserService userService;

	/**
	 * Backs /sendSms through otpGenerate. /otpValidation goes to smsApi instead, so the field
	 * names do not line up with the paths that use them.
	 */
	@Autowired
	private OtpGenerate otpgeneration;

	/**
	 * Called directly as an ordinary bean. Every POST handler builds both its success response and
	 * its failure response through it, so status codes and payload layout for the whole controller
	 * are decided there.
	 */
	@Autowired
	private GlobalExceptionHandler globalExceptionHandler;

	@Autowired
	private CallerInfoService callerInfoService;

	@Autowired
	private GetFavMenuService getFavMenuService;

	@Autowired
	private UpdateDeleteFavMenuService updateDeleteFavMenuService;

	@Autowired
	private FetchCustDetByCIDCardService fetchCustDetByCIDCardService;

	@Autowired
	private AccountTransactionList accountTransactionList;

	@Autowired
	private ChequeBookRequest chequeBookRequest;

	/**
	 * Shared by two endpoints: accountFundTransferReq and crsFundTransferReq call different
	 * methods on this one bean.
	 */
	@Autowired
	private FundTransferRequest fundTransferRequest;

	@Autowired
	private VerifyCardPin verifyCardPin;

	@Autowired
	private CardSelection2 cardSelection;

	@Autowired
	private SetPin setPin;

	@Autowired
	private AccountSelection accountSelection;

	@Autowired
	private DepositAccountSelection depositaccountSelection;

	@Autowired
	private LoanAccountSelection loanaccountSelection;

	/**
	 * Two endpoints call the repository directly with no service in between and no logger
	 * argument: /updateTpinBlockedFlag and /logInterest.
	 */
	@Autowired
	private UserRepository userRepository;

	@Autowired
	private PaymentChecklist paymentCheckList;

	/**
	 * Used only by /otpValidation, through its smshost method.
	 */
	@Autowired
	private SMSApi smsApi;

	@Autowired
	private CreditCardTransactionList creditCardTrasncationList;

	@Autowired
	private CreditCardBlock creditCardBlock;

	@Autowired
	private BillInquiry billInquiry;

	@Autowired
	private BillPayment billPayment;

	@Autowired
	private CCPayment ccPayment;

	@Autowired
	private CCBlock ccBlock;

	@Autowired
	private BalanceByAccountNumber balanceByAccountNumber;

	@Autowired
	private BalanceByCardNumber balanceByCardNumber;

	@Autowired
	private DeniedFavMenu deniedFavMenu;

	@Autowired
	private FetchDebitCard fetchDebitCard;

	/**
	 * Every request log line in this class passes through maskJSONObject. The /language handler
	 * also passes its outgoing response through it.
	 */
	@Autowired
	private Commonutil commonutil;

	@Autowired
	private FetchCustomerDetailsService fetchCustomerDetailsService;

	@Autowired
	private LanguageChange languageChange;

	@Autowired
	private SesGetFavMenuService sesGetFavMenuService;

	@Autowired
	private SesUpdateDeleteFavMenuService sesUDeleteFavMenuService;

	/**
	 * One bean backs three endpoints: /sesBinCheck, /sesGetTransactionLimits and
	 * /sesGetToCurrency.
	 */
	@Autowired
	private SesSimpleDBCallFunctions sesSimpleDBCallFunctions;

	/**
	 * Static and shared by all requests. Most handlers pass this same instance into their
	 * delegate, so the delegate's lines are logged under this class's logger name and also carry
	 * the MDC SessionId set by the handler.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AppController.class);

	/**
	 * Handles /setChangePin by passing the body and logger to setPin.setCardPin. As in every POST
	 * handler, the cast, the MDC call and the log line sit before the try. A failure in any of
	 * them escapes through the throws clause to Spring's own error handling and never reaches
	 * handleException.
	 */
	@PostMapping("/setChangePin")
	public ResponseEntity<?> setChagePin(@RequestBody Map<String, Object> requestBody) throws Exception {
		// The value is cast, not converted. If the caller sends "sessionId": 123, the JSON binding
		// produces an Integer and this line throws ClassCastException. A missing key yields null,
		// which passes the cast and flows on into the MDC, the log and both response builders.
		String sessionId = (String) requestBody.get("sessionId");
		// Stores the id in this thread's mapped diagnostic context. Log lines written on the
		// thread after this call, including those the delegate writes, carry it under the
		// SessionId key.
		MDC.put("SessionId", sessionId);
		// The map is copied into a json-simple JSONObject before masking. Any change
		// maskJSONObject makes to the top-level entries affects only that copy, and requestBody
		// goes on unchanged to the delegate.
		logger.info("Controller:setChagePin Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		// Only the delegate call and buildResponse are guarded. Any Exception from them, checked
		// or unchecked, turns into the handleException response; an Error is not caught.
		try {
			JSONObject setChagePin = setPin.setCardPin(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", setChagePin, sessionId,
					"setChangePin");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "setChangePin");
		}
	}

	/**
	 * Delegates to cardSelection.getCardSelction on the CardSelection2 bean, passing the body and
	 * the shared logger. The path, the log tag and both labels all read getCardSelection.
	 */
	@PostMapping("/getCardSelection")
	public ResponseEntity<?> getCardSelection(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("Controller:getCardSelection Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject cardSelectionRes = cardSelection.getCardSelction(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", cardSelectionRes, sessionId,
					"getCardSelection");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getCardSelection");
		}
	}

	/**
	 * The route is /validateCcDcPin, not the Java method name. Callers, log lines and both
	 * response labels all use the path form.
	 */
	@PostMapping("/validateCcDcPin")
	public ResponseEntity<?> validateCC_DC_Pin(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("Controller:validateCcDcPin Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject validateCcDcPinRes = verifyCardPin.validateCcDcPin(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", validateCcDcPinRes, sessionId,
					"validateCcDcPin");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "validateCcDcPin");
		}
	}

	/**
	 * Passes only the body to userService.getCustomerDetails, with no logger. Log lines the
	 * service writes through its own loggers still carry SessionId from the MDC, because they run
	 * on the same thread.
	 */
	@PostMapping("/customerDetails")
	public ResponseEntity<?> getCustomerDetails(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		// From this handler on, the log text begins with START: followed by the raw id, so a
		// request without sessionId logs START:null and then the rest of the message.
		logger.info("START:" + sessionId + "Controller:customerDetails Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));

		try {
			JSONObject responseBody = userService.getCustomerDetails(requestBody);

			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"customerDetails");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "customerDetails");
		}
	}

	/**
	 * Delegates to callerInfoService.getCallerInfoDetails with the body and logger. The result is
	 * returned as the success payload without inspection.
	 */
	@PostMapping("/callerInfo")
	public ResponseEntity<?> getCallerInfo(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		// The {} placeholder defers no work here. The full string, including the masking call, is
		// concatenated before logger.info is entered, even when INFO logging is off.
		logger.info("{}", "START:" + sessionId + "Controller:callerInfo Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = callerInfoService.getCallerInfoDetails(requestBody, logger);

			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"callerInfo");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "callerInfo");
		}
	}

	/**
	 * /setPreferedLanguage calls userService.setPrefLangAndGetFlagDetails with the body only. It
	 * is separate from /language further down, which is served by the LanguageChange bean with the
	 * logger.
	 */
	@PostMapping("/setPreferedLanguage")
	public ResponseEntity<?> setPrefaredLanguage(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:setPreferedLanguage Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = userService.setPrefLangAndGetFlagDetails(requestBody);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"setPreferedLanguage");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "setPreferedLanguage");
		}
	}

	/**
	 * Passes body and logger to userService.setTPIN. Any JSONObject the service returns, including
	 * one that describes a business rejection, still goes out through the 200 "Success" path; only
	 * a thrown exception switches to handleException.
	 */
	@PostMapping("/updateTpin")
	public ResponseEntity<?> updateTpin(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:updateTpin Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {

			JSONObject responseBody = userService.setTPIN(requestBody, logger);

			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"updateTpin");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "updateTpin");
		}
	}

	/**
	 * /updateTpinBlockedFlag goes straight to userRepository.updateTpinBlockFlag. An exception
	 * raised by the data access code reaches handleException without any service layer in between.
	 */
	@PostMapping("/updateTpinBlockedFlag")
	public ResponseEntity<?> updateTpinFlag(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:updateTpinBlockedFlag Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = userRepository.updateTpinBlockFlag(requestBody);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"updateTpinBlockedFlag");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "updateTpinBlockedFlag");
		}
	}

	/**
	 * Delegates TPIN checking to userService.validateTPIN with the logger. Compare
	 * /validateTpinPattern below, which uses a different userService method and gets no logger.
	 */
	@PostMapping("/validateTpin")
	public ResponseEntity<?> validateTpin(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:validateTpin Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));

		try {
			JSONObject responseBody = userService.validateTPIN(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"validateTpin");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "validateTpin");
		}
	}

	/**
	 * Routes /validateTpinPattern to userService.validateTpinPattern with the body only. The label
	 * passed to both response builders is the path name.
	 */
	@PostMapping("/validateTpinPattern")
	public ResponseEntity<?> validateTpinPatter(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:validateTpinPattern Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = userService.validateTpinPattern(requestBody);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"validateTpinPattern");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "validateTpinPattern");
		}
	}

	/**
	 * Reads the favourite menu list through getFavMenuService.getFavMenu. /sesGetFavMenuList near
	 * the end serves the same kind of request through a separate bean.
	 */
	@PostMapping("/getFavMenuList")
	public ResponseEntity<?> getFavMenuList(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getFavMenuList Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = getFavMenuService.getFavMenu(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getFavMenuList");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getFavMenuList");
		}
	}

	/**
	 * Updates or deletes favourite menu entries through updateDeleteFavMenuService. Its
	 * counterpart /sesUpdateDeleteFavMenu uses a different bean, so a change to one path does not
	 * affect the other.
	 */
	@PostMapping("/updateDeleteFavMenu")
	public ResponseEntity<?> updateDeleteFavMenu(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:updateDeleteFavMenu Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = updateDeleteFavMenuService.updateDeleteFavMenu(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"updateDeleteFavMenu");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "updateDeleteFavMenu");
		}
	}

	/**
	 * /searchCID is served by fetchCustDetByCIDCardService.getCusterIdDetails.
	 * /fetchCustomerDetails and /customerDetails each use a different bean, so the three customer
	 * lookups can differ in input and output.
	 */
	@PostMapping("/searchCID")
	public ResponseEntity<?> getCID(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:searchCID Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = fetchCustDetByCIDCardService.getCusterIdDetails(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"searchCID");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "searchCID");
		}
	}

	/**
	 * Delegates to accountTransactionList.getAccountTransDetails with the logger. The handler adds
	 * nothing to the statement data it returns.
	 */
	@PostMapping("/getAccountMiniStatement")
	public ResponseEntity<?> getAccountMiniStatement(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getAccountMiniStatement Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {

			JSONObject responseBody = accountTransactionList.getAccountTransDetails(requestBody, logger);

			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getAccountMiniStatement");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getAccountMiniStatement");
		}
	}

	/**
	 * The first of three account-selection endpoints. The general, deposit and loan variants each
	 * call their own bean with the same body and logger.
	 */
	@PostMapping("/getAccountSelection")
	public ResponseEntity<?> getAccountSelection(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getAccountSelection Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {

			JSONObject responseBody = accountSelection.getAccountSelection(requestBody, logger);

			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getAccountSelection");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getAccountSelection");
		}
	}

	/**
	 * Submits the request through chequeBookRequest.executeChequeBookReq. Labels and log tag use
	 * chequeBookRequest, the path name, not the Java method name chequeBookReq.
	 */
	@PostMapping("/chequeBookRequest")
	public ResponseEntity<?> chequeBookReq(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:chequeBookRequest Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = chequeBookRequest.executeChequeBookReq(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"chequeBookRequest");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "chequeBookRequest");
		}
	}

	/**
	 * Deposit-account variant of account selection, delegated to
	 * depositaccountSelection.getDepositAccountSelection.
	 */
	@PostMapping("/getDepositAccountSelection")
	public ResponseEntity<?> getDepositAccountSelection(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getDepositAccountSelection Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {

			JSONObject responseBody = depositaccountSelection.getDepositAccountSelection(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getAccountSelection");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getDepositAccountSelection");
		}
	}

	/**
	 * Loan-account variant, delegated to loanaccountSelection.getLoanAccountSelection with the
	 * logger.
	 */
	@PostMapping("/getLoanAccountSelection")
	public ResponseEntity<?> getLoanAccountSelection(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getLoanAccountSelection Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = loanaccountSelection.getLoanAccountSelection(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getLoanAccountSelection");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getLoanAccountSelection");
		}
	}

	/**
	 * Delegates to paymentCheckList.getPaymentChecklist; the result is returned unchanged as the
	 * success payload.
	 */
	@PostMapping("/getPaymentChecklist")
	public ResponseEntity<?> getPaymentChecklist(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getPaymentChecklist Reached: Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {

			JSONObject responseBody = paymentCheckList.getPaymentChecklist(requestBody, logger);

			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getPaymentChecklist");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getPaymentChecklist");
		}
	}

	/**
	 * Account fund transfer through fundTransferRequest.accountFundTransferReq. The crs variant
	 * below uses the same bean but a different method.
	 */
	@PostMapping("/accountFundTransferReq")
	public ResponseEntity<?> accountFundTransferReq(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:accountFundTransferReq Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = fundTransferRequest.accountFundTransferReq(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"accountFundTransferReq");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "accountFundTransferReq");
		}
	}

	/**
	 * Routes /crsfundTransferRequest, with a lower-case f in the path, to
	 * fundTransferRequest.crsFundTransferReq. Callers must use the path exactly as written.
	 */
	@PostMapping("/crsfundTransferRequest")
	public ResponseEntity<?> crsFundTransferReq(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:crsfundTransferRequest Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = fundTransferRequest.crsFundTransferReq(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"crsfundTransferRequest");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "crsfundTransferRequest");
		}
	}

	/**
	 * /logInterest writes through userRepository.logInterest directly, with no service layer and
	 * no logger argument.
	 */
	@PostMapping("/logInterest")
	public ResponseEntity<?> setPromoConfirmation(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:logInterest Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = userRepository.logInterest(requestBody);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"logInterest");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "setPromo");
		}
	}

	/**
	 * Despite the Java name sendsms, this serves /otpValidation and delegates to smsApi.smshost
	 * with the logger.
	 */
	@PostMapping("/otpValidation")
	public ResponseEntity<?> sendsms(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:otpValidation Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = smsApi.smshost(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"otpValidation");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "otpValidation");
		}
	}

	/**
	 * The log tag and both labels use CreditCardTransactionsDetails with a capital C rather than
	 * the path spelling, so search the logs for that form. Work is delegated to
	 * creditCardTrasncationList.CreditCardTransDetails.
	 */
	@PostMapping("/creditCardTransactionsDetails")
	public ResponseEntity<?> CC_transactionsDetails(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:CreditCardTransactionsDetails Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = creditCardTrasncationList.CreditCardTransDetails(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"CreditCardTransactionsDetails");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "CreditCardTransactionsDetails");
		}
	}

	/**
	 * One of two card-block endpoints. This one uses the CreditCardBlock bean's
	 * CreditCardBlockService method; /getCCBlock uses the CCBlock bean.
	 */
	@PostMapping("/creditCardBlock")
	public ResponseEntity<?> creditCardBlock(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:creditCardBlock Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = creditCardBlock.CreditCardBlockService(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"creditCardBlock");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "creditCardBlock");
		}
	}

	/**
	 * /sendSms is served by otpgeneration.otpGenerate. Its log line uses the tag smsGeneration and
	 * has no request-source text before the masked body.
	 */
	@PostMapping("/sendSms")
	public ResponseEntity<?> smsGeneration(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:smsGeneration Reached:"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = otpgeneration.otpGenerate(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"smsGeneration");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "smsGeneration");
		}
	}

	/**
	 * Checks the card PIN pattern through userService.validateCardPattern with the body only. The
	 * TPIN version of this check is /validateTpinPattern.
	 */
	@PostMapping("/validateCardpinPattern")
	public ResponseEntity<?> validateCardpinPattern(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:validateCardpinPattern Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = userService.validateCardPattern(requestBody);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"validateCardpinPattern");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "validateCardpinPattern");
		}
	}

	/**
	 * Delegates to billInquiry.getBillInquiry with the logger; the result is returned as the
	 * success payload.
	 */
	@PostMapping("/getBillInquiry")
	public ResponseEntity<?> getBillInquiry(@RequestBody Map<String, Object> requestBody) throws Exception {

		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getBillInquiry Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = billInquiry.getBillInquiry(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getBillInquiry");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getBillInquiry");
		}
	}

	/**
	 * Bill payment goes through billPayment.getBillPayment. The handler adds no checks of its own
	 * before calling the service.
	 */
	@PostMapping("/getBillPayment")
	public ResponseEntity<?> getBillPayment(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getBillPayment Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=billPayment.getBillPayment(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getBillPayment");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getBillPayment");
		}
	}

	/**
	 * Credit card payment through ccPayment.getCCPayment, with the same request and response
	 * handling as the bill endpoints.
	 */
	@PostMapping("/getCCPayment")
	public ResponseEntity<?> getCCPayment(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getCCPayment Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=ccPayment.getCCPayment(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getCCPayment");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getCCPayment");
		}
	}

	/**
	 * The second card-block endpoint, delegated to ccBlock.getCCBlock. It is independent of
	 * /creditCardBlock above.
	 */
	@PostMapping("/getCCBlock")
	public ResponseEntity<?> getCCBlock(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getCCBlock Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=ccBlock.getCCBlock(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getCCBlock");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getCCBlock");
		}
	}

	/**
	 * Balance looked up by account number via balanceByAccountNumber. The by-card variant follows
	 * and uses a separate bean.
	 */
	@PostMapping("/getBalanceByAccount")
	public ResponseEntity<?> getBalanceByAccount(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getBalanceByAccount Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=balanceByAccountNumber.getBalanceByAccountNumber(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getBalanceByAccount");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getBalanceByAccount");
		}
	}

	/**
	 * Balance looked up by card number via balanceByCardNumber.getBalanceByCardNumber, with the
	 * logger.
	 */
	@PostMapping("/getBalanceByCard")
	public ResponseEntity<?> getBalanceByCard(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:getBalanceByCard Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=balanceByCardNumber.getBalanceByCardNumber(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"getBalanceByCard");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "getBalanceByCard");
		}
	}

	/**
	 * /updateDeniedService is served by deniedFavMenu.updateDeniedFavMenu. The log tag and both
	 * labels use the path name.
	 */
	@PostMapping("/updateDeniedService")
	public ResponseEntity<?> updateDeniedService(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:updateDeniedService Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=deniedFavMenu.updateDeniedFavMenu(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"updateDeniedService");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "updateDeniedService");
		}
	}

	/**
	 * Delegates to fetchCustomerDetailsService.fetchCustomerDetails with the logger. This bean is
	 * separate from the ones behind /customerDetails and /searchCID.
	 */
	@PostMapping("/fetchCustomerDetails")
	public ResponseEntity<?> fetchCustomerDetails(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:fetchCustomerDetails Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=fetchCustomerDetailsService.fetchCustomerDetails(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"fetchCustomerDetails");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "fetchCustomerDetails");
		}
	}

	/**
	 * The only GET endpoint. The body is optional, so a plain GET with no body reaches the method
	 * with requestBody null instead of being rejected. The handler has no try, no MDC call and no
	 * response builder; it returns a fixed String, so any exception goes to Spring's default
	 * handling.
	 */
	@GetMapping("/statusCheck")
	public String statusCheck(@RequestBody(required = false) Map<String, Object> requestBody) throws Exception {

		// With no body the ternary yields null, masking is skipped, and concatenation prints the
		// text null after the colon. With a body, the map is copied and masked as in the POST
		// handlers.
		logger.info("Controller:statusCheck: Genesys Request:"
				+ (requestBody == null ? null : commonutil.maskJSONObject(new JSONObject(requestBody))));
		return "Hi You have reached the AJMAN ECS service";
	}

	/**
	 * Delegates to fetchDebitCard.getDebitCard with the logger and wraps the result like the other
	 * POST handlers.
	 */
	@PostMapping("/fetchDebitCard")
	public ResponseEntity<?> fetchDebitCard(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:fetchDebitCard Reached:Genesys Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody=fetchDebitCard.getDebitCard(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"fetchDebitCard");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "fetchDebitCard");
		}
	}
	/**
	 * Served by the LanguageChange bean. Its request log uses a different source tag from the
	 * earlier handlers, shared with the ses endpoints below.
	 */
	@PostMapping("/language")
	public ResponseEntity<?> languageChange(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:languageChange Reached:SESTEK Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = languageChange.languageChange(requestBody, logger);
			// The only handler that logs its outgoing payload. This line is inside the try, so an
			// exception while masking or logging the response is answered by handleException, like
			// a delegate failure.
			logger.info("END Controller LanguageChange ResponseBody:"+commonutil.maskJSONObject(responseBody));
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"LanguageChange");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "LanguageChange");
		}
	}
	/**
	 * Favourite menu read for the second request source, through sesGetFavMenuService. It shares
	 * nothing with /getFavMenuList above apart from this controller.
	 */
	@PostMapping("/sesGetFavMenuList")
	public ResponseEntity<?> sesGetFavMenuList(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:sesGetFavMenuList Reached: SESTEK Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = sesGetFavMenuService.sesGetFavMenu(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"sesGetFavMenuList");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "sesGetFavMenuList");
		}
	}
	/**
	 * Favourite menu update or delete for the same source, through the
	 * SesUpdateDeleteFavMenuService bean held in sesUDeleteFavMenuService.
	 */
	@PostMapping("/sesUpdateDeleteFavMenu")
	public ResponseEntity<?> sesUpdateDeleteFavMenu(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:sesUpdateDeleteFavMenu Reached: SESTEK Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = sesUDeleteFavMenuService.sesUpdateDeleteFavMenu(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"sesUpdateDeleteFavMenu");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "sesUpdateDeleteFavMenu");
		}
	}
	/**
	 * The first of three endpoints on sesSimpleDBCallFunctions. Each passes the body and logger to
	 * a different method of the bean.
	 */
	@PostMapping("/sesBinCheck")
	public ResponseEntity<?> sesBinCheck(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:sesBinCheck Reached: SESTEK Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = sesSimpleDBCallFunctions.sesBinCheck(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"sesBinCheck");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "sesBinCheck");
		}
	}
	/**
	 * Calls sesSimpleDBCallFunctions.sesGetTransactionLimits. The label on both response paths
	 * matches the path name.
	 */
	@PostMapping("/sesGetTransactionLimits")
	public ResponseEntity<?> sesGetTransactionLimits(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:sesGetTransactionLimits Reached: SESTEK Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = sesSimpleDBCallFunctions.sesGetTransactionLimits(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"sesGetTransactionLimits");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "sesGetTransactionLimits");
		}
	}
	/**
	 * The third sesSimpleDBCallFunctions endpoint, calling sesGetToCurrency, with request handling
	 * identical to the two before it.
	 */
	@PostMapping("/sesGetToCurrency")
	public ResponseEntity<?> sesGetToCurrency(@RequestBody Map<String, Object> requestBody) throws Exception {
		String sessionId = (String) requestBody.get("sessionId");
		MDC.put("SessionId", sessionId);
		logger.info("START:" + sessionId + "Controller:sesGetToCurrency Reached: SESTEK Request :"
				+ commonutil.maskJSONObject(new JSONObject(requestBody)));
		try {
			JSONObject responseBody = sesSimpleDBCallFunctions.sesGetToCurrency(requestBody, logger);
			return globalExceptionHandler.buildResponse(HttpStatus.OK, "Success", responseBody, sessionId,
					"sesGetToCurrency");
		} catch (Exception e) {
			return globalExceptionHandler.handleException(e, sessionId, "sesGetToCurrency");
		}
	}
}
