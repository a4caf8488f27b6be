/*
 * Exercises the service end to end over HTTP. start first launches the EAI stub as a separate java
 * process and waits for its port. It then boots the application inside this JVM on port 18081 and
 * fetches one customer's details under the session sel- plus RUN, which the selection tests read
 * back later. Requests go through post and data, which parse the JSON reply and require a status
 * member of 200. queryOne reads the local PostgreSQL tables directly to check what a call stored.
 * Because the service shares this JVM, CapturedOutput sees its log lines, and the masking checks
 * rely on that.
 */
package com.telvador.ajmanbank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/*
 * Every endpoint of AppController, called over HTTP as the IVR calls it, against the service started
 * through AjmanbankApplication.main (with the env file's settings), PostgreSQL on this machine and
 * the stand-in EAI host of stubs/eai.
 */
@ExtendWith(OutputCaptureExtension.class)
class IvrEndpointsTest {

	/**
	 * Port 18081 matches the --server.port argument that start passes to main, so every request
	 * reaches the instance this class boots.
	 */
	private static final String SERVICE = "http://127.0.0.1:18081/";
	/**
	 * One shared client serves all requests, including the concurrent pairs sent by atOnce.
	 */
	private static final HttpClient CLIENT = HttpClient.newHttpClient();
	/**
	 * Eight characters of a random UUID, mixed into customer ids, mobile numbers, session ids and
	 * SMS text. This keeps rows written by one run apart from rows left by an earlier run.
	 */
	private static final String RUN = UUID.randomUUID().toString().substring(0, 8);
	/**
	 * Handle of the stub process. startStub replaces it, which lets the unreachable-host test stop
	 * the stub and launch it again.
	 */
	private static Process stub;
	/**
	 * Filled once in start from fetchCustomerDetails for customer 100001. The flag tests read it
	 * instead of calling again.
	 */
	private static JSONObject customerDetails;
	/**
	 * Created before the service starts and removed afterwards; deleteIfExists removes it only
	 * while it is empty.
	 */
	private static final Path ARCHIVE = Path.of("configfiles/dbfiles/archive");

	/**
	 * Order matters here. The stub must be listening before the service starts and before the
	 * first fetchCustomerDetails call, which reaches the host. That call's session is the one that
	 * selection later reuses.
	 */
	@BeforeAll
	static void start() throws Exception {
		startStub();
		Files.createDirectories(ARCHIVE); // a folder beside the descriptors must not stop the start
		// main runs the service inside this JVM, which is why CapturedOutput can see the service's
		// log lines in the masking checks.
		AjmanbankApplication.main(new String[] { "--server.port=18081" });
		customerDetails = data("fetchCustomerDetails", "{\"sessionId\":\"sel-" + RUN
				+ "\",\"S_CID\":\"100001\",\"cid\":\"100001\",\"mobilenumber\":\"971501234567\",\"lang\":\"ENG\"}");
	}

	@AfterAll
	static void stop() throws Exception {
		// The stub runs as a separate OS process and is not ended with the test JVM, so it is
		// destroyed explicitly.
		stub.destroy();
		Files.deleteIfExists(ARCHIVE);
	}

	/**
	 * Launches the stub's single source file with the java launcher, passing the port from
	 * EAI_STUB_PORT. It then polls that port, where a successful connect means the stub is
	 * listening. 100 tries 200 ms apart give it about 20 seconds before giving up.
	 */
	private static void startStub() throws Exception {
		String port = System.getenv("EAI_STUB_PORT");
		stub = new ProcessBuilder("java", "stubs/eai/EaiHostStub.java", port).inheritIO().start();
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(200);
			}
		}
		throw new IllegalStateException("stand-in host did not start");
	}

	/**
	 * Posts a JSON body and parses the reply as a JSON object. A reply that is not a JSON object
	 * fails with a parse or cast exception.
	 */
	private static JSONObject post(String path, String body) throws Exception {
		HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(SERVICE + path))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		return (JSONObject) new JSONParser().parse(response.body());
	}

	/**
	 * Returns only the data member, so callers see the endpoint's own status fields, such as
	 * NOTFOUND or a ResponseCode of 503, inside it.
	 */
	private static JSONObject data(String path, String body) throws Exception {
		JSONObject answer = post(path, body);
		// json-simple reads whole numbers as Long, hence 200L. The full reply becomes the failure
		// message.
		assertEquals(200L, answer.get("status"), answer.toString());
		return (JSONObject) answer.get("data");
	}

	// the same endpoint called for two callers at the same time, as two calls of the IVR can reach it
	private static JSONObject[] atOnce(String path, String first, String second) {
		// Both calls start before either is joined, so the service handles them at the same time.
		// The results come back in argument order, whatever order they finish in.
		List<CompletableFuture<JSONObject>> calls = new ArrayList<>();
		for (String body : new String[] { first, second }) {
			calls.add(CompletableFuture.supplyAsync(() -> {
				try {
					return data(path, body);
				} catch (Exception e) {
					// The supplier cannot throw checked exceptions, so they are wrapped here. join
					// then rethrows them inside a CompletionException, which fails the test.
					throw new IllegalStateException(e);
				}
			}));
		}
		return new JSONObject[] { calls.get(0).join(), calls.get(1).join() };
	}

	/**
	 * Walks nested objects key by key: at(json, "ResponseBody", "BALANCE") gives the BALANCE
	 * member of json's ResponseBody. A missing intermediate key throws NullPointerException at the
	 * next step, and a non-object value throws ClassCastException.
	 */
	private static Object at(JSONObject json, String... keys) {
		Object node = json;
		for (String key : keys) {
			node = ((JSONObject) node).get(key);
		}
		return node;
	}

	/**
	 * A fresh conversation id per call, so queryOne can pick out the report rows of exactly one
	 * request.
	 */
	private static String session() {
		return "t-" + UUID.randomUUID();
	}

	/**
	 * Reads the database directly on port 5432, using the database named by DB_NAME or ajmanbank.
	 * It binds a single parameter and returns the first column of the first row as text, or null
	 * when there is no row.
	 */
	private static String queryOne(String sql, String value) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/"
				+ System.getenv().getOrDefault("DB_NAME", "ajmanbank"), "postgres", "");
				PreparedStatement statement = connection.prepareStatement(sql)) {
			statement.setString(1, value);
			ResultSet resultSet = statement.executeQuery();
			return resultSet.next() ? resultSet.getString(1) : null;
		}
	}

	/**
	 * Reads the balance through the service, not the database. Callers compare with
	 * BigDecimal.equals, which also compares scale, so 1000.00 plus 100 must come back as 1100.00
	 * and not 1100.
	 */
	private static BigDecimal accountBalance(String account) throws Exception {
		return new BigDecimal((String) at(data("getBalanceByAccount", "{\"sessionId\":\"" + session()
				+ "\",\"S_ACCOUNT_NUMBER\":\"" + account + "\",\"Currency\":\"AED\",\"Lang\":\"ENG\"}"), "ResponseBody",
				"BALANCE"));
	}

	// ---------------- caller and customer ----------------

	@Test
	void statusCheckAnswersTheGreeting() throws Exception {
		// The first request is a GET that still carries a JSON body, and the second is a bare GET.
		// Both must get the same greeting text.
		HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(SERVICE + "statusCheck"))
				.header("Content-Type", "application/json").method("GET", HttpRequest.BodyPublishers.ofString("{}"))
				.build(), HttpResponse.BodyHandlers.ofString());
		assertEquals("Hi You have reached the AJMAN ECS service", response.body());
		HttpResponse<String> probe = CLIENT.send(HttpRequest.newBuilder(URI.create(SERVICE + "statusCheck")).GET().build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("Hi You have reached the AJMAN ECS service", probe.body());
	}

	@Test
	void callerInfoFindsTheCidOfAKnownNumberAndNoneForAnUnknownOne() throws Exception {
		JSONObject known = data("callerInfo", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\"971501234567\"}");
		assertEquals("YES", at(known, "Ani_Info", "API_FLAGS", "HasCID"));
		assertEquals("[\"100001\"]", at(known, "Ani_Info", "API_FLAGS", "CIDList").toString());
		assertEquals("RETAIL", at(known, "CID_Flags", "segmentdescription"));
		// An unknown number still answers with status 200 and the default feature flags; only
		// HasCID shows that no customer was found.
		JSONObject unknown = data("callerInfo", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\"971500000099\"}");
		assertEquals("N", at(unknown, "Ani_Info", "API_FLAGS", "HasCID"));
		assertEquals("Y", at(unknown, "Ani_Info", "API_FLAGS", "Flags", "OTPFeatures"));
		assertEquals("Fund_transfer_between_accounts,DEWA,SEWA,Salik,CCPayment,Du_GSM",
				at(unknown, "Ani_Info", "API_FLAGS", "Flags", "EnableFavMenuServices"));
	}

	@Test
	void searchCidByCidAndByCardReturnsProfileAndLeavesItsReportRow() throws Exception {
		String sessionId = session();
		JSONObject byCid = data("searchCID", "{\"sessionId\":\"" + sessionId
				+ "\",\"ValidationType\":\"CID\",\"S_CID\":\"100001\",\"cidlist\":\"100001\",\"dnisname\":\"8001111\"}");
		assertEquals("100001", at(byCid, "ResponseBody", "CustomerNumber"));
		assertEquals("Y", at(byCid, "ResponseBody", "ValidCid"));
		assertNotNull(at(byCid, "CustomerDetails", "Flags"));
		// The first report row of the session, ordered by id, is the one the profile search
		// writes.
		assertEquals("Customer Profile", queryOne(
				"SELECT service_name FROM tbl_transaction_history WHERE conversation_id = ? ORDER BY id LIMIT 1", sessionId));
		JSONObject byCard = data("searchCID", "{\"sessionId\":\"" + session()
				+ "\",\"ValidationType\":\"CARD\",\"S_CARD_NUMBER\":\"4567891234562001\",\"dnisname\":\"8002222\"}");
		assertEquals("100002", at(byCard, "ResponseBody", "CustomerNumber"));
		// This session's search finds nothing, and its report row must then hold an empty sector
		// even though earlier searches in this method found customers.
		String unknownSession = session();
		JSONObject unknown = data("searchCID", "{\"sessionId\":\"" + unknownSession
				+ "\",\"ValidationType\":\"CID\",\"S_CID\":\"999999\"}");
		assertEquals("N", at(unknown, "ResponseBody", "HasCID"));
		assertEquals("", queryOne("SELECT customer_sector FROM tbl_transaction_history WHERE conversation_id = ?"
				+ " AND service_name = 'Customer Profile'", unknownSession), "not the sector of the customer before");
	}

	@Test
	void fetchCustomerDetailsDerivesFlagsFromAccountsAndCards() throws Exception {
		JSONObject flags = (JSONObject) at(customerDetails, "CustomerDetails", "Flags");
		assertEquals("YES", flags.get("HasJointAccount"));
		assertEquals("BANKINGCARDS", flags.get("CustomerProfileContext"));
		assertEquals(4, ((Number) flags.get("TotalActiveAccount")).intValue(), "the joint and closed accounts are not active");
		assertEquals("YES", flags.get("HasActiveCC"));
		assertEquals("YES", flags.get("HasPendingActivationCC"));
		assertEquals(1, ((Number) flags.get("PendingCardActivationCount")).intValue(), "one new card with three statuses");
		assertEquals("YES", flags.get("HasCurrencyRuleAllowedAccounts"));
		assertEquals("YES", flags.get("HasPersonalFinance"));
		assertEquals("YES", flags.get("HasCURDeposit"));
		assertEquals("Success", at(customerDetails, "CustomerDetails", "DbInsertionData", "status"));
		// In the SQL, AND binds tighter than OR, so each host name is paired with its own request
		// prefix. The count comes back as text.
		assertEquals("3", queryOne("SELECT count(*) FROM tbl_transaction_history WHERE conversation_id = ? AND ("
				+ "server_host_name = 'EAI_EXT_ACCT_SUMMARY' AND soap_request LIKE '<ACCOUNT_LIST>%' OR "
				+ "server_host_name = 'EAI_EXT_FIN_ACCT_SUMMARY' AND soap_request LIKE '<FINANCE_LIST>%' OR "
				+ "server_host_name = 'EAI_CREDIT_CARD_EXPOSURE_CC' AND soap_request LIKE '<CREDIT_CARD_EXPOSURE>%')",
				"sel-" + RUN), "each host call's report holds its own request");
		// Two customers fetched at the same time must each get only their own accounts: four for
		// the first and one for the second.
		JSONObject[] both = atOnce("fetchCustomerDetails", "{\"sessionId\":\"" + session()
				+ "\",\"S_CID\":\"100001\",\"cid\":\"100001\"}", "{\"sessionId\":\"" + session()
				+ "\",\"S_CID\":\"100002\",\"cid\":\"100002\"}");
		// Account numbers in the flags are masked, keeping the first character and the last five:
		// 0011001001 becomes 0XXXX01001.
		assertEquals("[\"0XXXX01001\",\"0XXXX01002\",\"0XXXX01003\",\"0XXXX01005\"]",
				at(both[0], "CustomerDetails", "Flags", "ActAccList").toString());
		assertEquals("[\"0XXXX02001\"]", at(both[1], "CustomerDetails", "Flags", "ActAccList").toString());
	}

	@Test
	void legalIdExpiryIsFlaggedExpiredOrWithinSixtyDays() throws Exception {
		// Reuses the customer fetched in start; the second customer below is fetched here with its
		// own session.
		JSONObject ahmed = (JSONObject) at(customerDetails, "CustomerDetails", "Flags");
		assertEquals("YES", ahmed.get("IS_PASSPORT_EXPIRED"));
		assertEquals("NO", ahmed.get("IS_EMIRATESID_EXPIRED"));
		JSONObject fatima = (JSONObject) at(data("fetchCustomerDetails", "{\"sessionId\":\"" + session()
				+ "\",\"S_CID\":\"100002\",\"cid\":\"100002\",\"lang\":\"ENG\"}"), "CustomerDetails", "Flags");
		// The second customer's ID card is not yet expired but falls within the sixty-day window.
		assertEquals("YES", fatima.get("IS_EMIRATESID_EXPIRED_LESS60DAYS"));
		assertEquals("NO", fatima.get("IS_EMIRATESID_EXPIRED"));
	}

	@Test
	void customerDetailsShowsTheTpinBlockedFlagThatWasSet() throws Exception {
		// A per-run number, so rows left for it by earlier runs cannot interfere.
		String mobile = "9715" + RUN.hashCode();
		data("setPreferedLanguage", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\"" + mobile + "\",\"preflang\":\"ENG\"}");
		assertEquals("Success", data("updateTpinBlockedFlag", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\""
				+ mobile + "\",\"tpinBlocked\":\"Y\"}").get("status"));
		JSONObject details = data("customerDetails", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\"" + mobile + "\"}");
		assertEquals("Y", details.get("tpinBlocked"));
		// An unknown number answers status NOTFOUND inside data, while the reply as a whole still
		// carries 200.
		assertEquals("NOTFOUND", data("customerDetails", "{\"sessionId\":\"" + session()
				+ "\",\"mobilenumber\":\"000\"}").get("status"));
	}

	@Test
	void setPreferedLanguageThenLanguageReadsAndUpdatesIt() throws Exception {
		String mobile = "9716" + RUN.hashCode();
		JSONObject set = data("setPreferedLanguage", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\"" + mobile
				+ "\",\"preflang\":\"HIN\"}");
		assertEquals("Success", at(set, "PrefLangUpdate", "status"));
		assertEquals("Y", at(set, "FlagDetails", "OTPFeature"));
		// Without custLang the language endpoint reads the stored value; with custLang, as on the
		// next line, it writes ARB.
		assertEquals("HIN", data("language", "{\"sessionId\":\"s\",\"mobileNum\":\"" + mobile + "\"}").get("custLang"));
		data("language", "{\"sessionId\":\"s\",\"mobileNum\":\"" + mobile + "\",\"custLang\":\"ARB\"}");
		assertEquals("ARB", data("language", "{\"sessionId\":\"s\",\"mobileNum\":\"" + mobile + "\"}").get("custLang"));
	}

	// ---------------- TPIN and card PIN ----------------

	@Test
	void updateTpinStoresCiphertextAndValidateTpinAcceptsOnlyThatTpin() throws Exception {
		String mobile = "9717" + RUN.hashCode();
		assertEquals("Y", data("updateTpin", "{\"sessionId\":\"" + session() + "\",\"mobilenumber\":\"" + mobile
				+ "\",\"cid\":\"100001\",\"tpin\":\"4826\"}").get("isNewTpinEntry"));
		String stored = queryOne("SELECT tpin FROM tbl_customer_details WHERE mobilenumber = ?", mobile);
		// The stored column must not contain the four digits as plain text, yet validateTpin below
		// still accepts them.
		assertFalse(stored.contains("4826"));
		assertEquals("Y", data("validateTpin", "{\"sessionId\":\"s\",\"mobilenumber\":\"" + mobile + "\",\"tpin\":\"4826\"}")
				.get("isValidTpin"));
		assertEquals("N", data("validateTpin", "{\"sessionId\":\"s\",\"mobilenumber\":\"" + mobile + "\",\"tpin\":\"4827\"}")
				.get("isValidTpin"));
	}

	@Test
	void validateTpinPatternRefusesSequentialRepeatedAndDateOfBirthTpins() throws Exception {
		// Each row holds the TPIN, the expected isValidTpinPattern and the expected
		// isTpinEqualsDob for birth date 19850312. 1234 and 9876 are runs and 4477 repeats digits.
		// 1985, 0312 and 1203 are the year, month-day and day-month of that date, so they pass the
		// pattern yet match the date. 4826 passes both checks.
		String[][] cases = { { "1234", "N", "N" }, { "9876", "N", "N" }, { "4477", "N", "N" }, { "1985", "Y", "Y" },
				{ "0312", "Y", "Y" }, { "1203", "Y", "Y" }, { "4826", "Y", "N" } };
		for (String[] tpinCase : cases) {
			JSONObject answer = data("validateTpinPattern", "{\"sessionId\":\"s\",\"tpin\":\"" + tpinCase[0]
					+ "\",\"dob\":\"19850312\"}");
			assertEquals(tpinCase[1], answer.get("isValidTpinPattern"), tpinCase[0]);
			assertEquals(tpinCase[2], answer.get("isTpinEqualsDob"), tpinCase[0]);
		}
	}

	@Test
	void validateCardpinPatternAppliesTheSameRulesToCardPins() throws Exception {
		// 1203 is the day then the month of 19850312, so it matches the date; 5555 fails the
		// pattern without matching the date.
		JSONObject dob = data("validateCardpinPattern", "{\"sessionId\":\"s\",\"pin\":\"1203\",\"dob\":\"19850312\"}");
		assertEquals("Y", dob.get("isPinEqualsDob"));
		JSONObject repeated = data("validateCardpinPattern", "{\"sessionId\":\"s\",\"pin\":\"5555\",\"dob\":\"19850312\"}");
		assertEquals("N", repeated.get("isValidPinPattern"));
		assertEquals("N", repeated.get("isPinEqualsDob"));
	}

	@Test
	void setChangePinThenValidateCcDcPinAcceptsOnlyTheNewPin(CapturedOutput output) throws Exception {
		JSONObject set = data("setChangePin", "{\"sessionId\":\"s\",\"S_PIN\":\"8642\",\"S_CARD_TYPE\":\"DEBIT\","
				+ "\"S_CARD_NUMBER\":\"5234560012341001\",\"S_REQUEST_TYPE\":\"CHANGE\"}");
		assertEquals("0000", at(set, "ResponseBody", "HOST_RETURN_CODE"));
		assertEquals("0000", at(data("validateCcDcPin", "{\"sessionId\":\"s\",\"S_PIN\":\"8642\","
				+ "\"S_CARD_NUMBER\":\"5234560012341001\"}"), "ResponseBody", "HOST_RETURN_CODE"));
		// A different PIN on the same card answers E0203.
		assertEquals("E0203", at(data("validateCcDcPin", "{\"sessionId\":\"s\",\"S_PIN\":\"2468\","
				+ "\"S_CARD_NUMBER\":\"5234560012341001\"}"), "ResponseBody", "HOST_RETURN_CODE"));
		String shortCard = session();
		// With an eight-digit card number, this session's report row is checked for the PIN digits
		// in clear.
		data("validateCcDcPin", "{\"sessionId\":\"" + shortCard + "\",\"S_PIN\":\"8642\",\"S_CARD_NUMBER\":\"52345600\"}");
		assertFalse(queryOne("SELECT soap_request FROM tbl_transaction_history WHERE conversation_id = ?", shortCard)
				.contains("8642"), "a PIN that could not be encrypted is not sent");
		assertTrue(output.getOut().contains("\"S_PIN\":\"XXXX\""));
		assertTrue(output.getOut().contains("5234XXXXXXXX1001"));
		assertFalse(output.getOut().contains("\"S_CARD_NUMBER\":\"5234560012341001\""));
	}

	@Test
	void setChangePinRefusesMissingOrMismatchedValues() throws Exception {
		// Holds the fields all three requests share, despite its name. Each request changes one
		// value: an empty PIN, a fifteen-digit card number, or an unrecognised card type.
		String card = "\"S_REQUEST_TYPE\":\"CHANGE\",\"sessionId\":\"s\"";
		// An empty PIN is reported as invalidRequestValue, while values that are present but do
		// not fit the card give NomatchRequestValue.
		assertEquals("invalidRequestValue", data("setChangePin", "{\"S_PIN\":\"\",\"S_CARD_TYPE\":\"DEBIT\","
				+ "\"S_CARD_NUMBER\":\"5234560012341001\"," + card + "}").get("status"));
		assertEquals("NomatchRequestValue", data("setChangePin", "{\"S_PIN\":\"8642\",\"S_CARD_TYPE\":\"DEBIT\","
				+ "\"S_CARD_NUMBER\":\"523456001234100\"," + card + "}").get("status"));
		assertEquals("NomatchRequestValue", data("setChangePin", "{\"S_PIN\":\"8642\",\"S_CARD_TYPE\":\"PREPAID\","
				+ "\"S_CARD_NUMBER\":\"5234560012341001\"," + card + "}").get("status"));
	}

	// ---------------- favourites, denied services and SESTEK lookups ----------------

	@Test
	void getFavMenuListListsStoredFavouritesThatTheFlagsAllow() throws Exception {
		// A per-run customer id starts with no stored favourites, so the list holds exactly what
		// this test adds.
		String cid = "FAV" + RUN;
		for (String menu : new String[] { "DEWA", "CCPayment", "SEWA" }) {
			assertEquals("success", data("updateDeleteFavMenu", "{\"sessionId\":\"s\",\"cid\":\"" + cid
					+ "\",\"menuName\":\"" + menu + "\",\"action\":\"ADD\"}").get("status_code"));
		}
		// The third menu added is deleted again, so it must not appear even though the request
		// below enables it.
		data("updateDeleteFavMenu", "{\"sessionId\":\"s\",\"cid\":\"" + cid + "\",\"menuName\":\"SEWA\",\"action\":\"DELETE\"}");
		// Flags travels as a string that holds JSON, so its quotes are escaped once for the JSON
		// body and again for Java source.
		String flags = "{\\\"HasAEDDebitAccount\\\":\\\"YES\\\",\\\"HasDebitAllowedAEDSAVAccount\\\":\\\"YES\\\","
				+ "\\\"HasDebitAllowedAEDOtherAccount\\\":\\\"YES\\\",\\\"HasDebitAllowedAEDCURccount\\\":\\\"YES\\\","
				+ "\\\"HasDebitAllowedAEDCC\\\":\\\"YES\\\"}";
		JSONObject list = data("getFavMenuList", "{\"sessionId\":\"s\",\"cid\":\"" + cid
				+ "\",\"EnabledFavMenuServices\":\"DEWA,SEWA,CCPayment\",\"Flags\":\"" + flags + "\"}");
		assertEquals("DEWA", list.get("favMenuList"), "CCPayment needs HasCreditAlllowedAEDCC, SEWA was deleted");
		assertEquals("YES", list.get("hasFavouriteMenu"));
		// The prompt must end with the standard repeat, previous-menu and hash options after the
		// last item.
		assertTrue(list.get("favMenuPrompt").toString().endsWith(",press1,std_to_repeat_press_star,std_previous_menu,std_press_hash"),
				list.toString());
	}

	@Test
	void updateDeniedServiceKeepsOneEntryPerServiceWithItsLatestDate() throws Exception {
		String cid = "DEN" + RUN;
		// A favourite is stored first for the per-run id, and its denied services are then read
		// back through getFavMenuList.
		data("updateDeleteFavMenu", "{\"sessionId\":\"s\",\"cid\":\"" + cid + "\",\"menuName\":\"DEWA\",\"action\":\"ADD\"}");
		// Denying the same service for 3 days and then 5 days must leave one entry, dated five
		// days from today.
		for (String days : new String[] { "3", "5" }) {
			assertEquals("Success", data("updateDeniedService", "{\"sessionId\":\"s\",\"cid\":\"" + cid
					+ "\",\"servicename\":\"DEWA\",\"days\":\"" + days + "\"}").get("status"));
		}
		data("updateDeniedService", "{\"sessionId\":\"s\",\"cid\":\"" + cid + "\",\"servicename\":\"SEWA\",\"days\":\"1\"}");
		String denied = (String) data("getFavMenuList", "{\"sessionId\":\"s\",\"cid\":\"" + cid
				+ "\",\"EnabledFavMenuServices\":\"DEWA\",\"Flags\":\"{}\"}").get("deniedservices");
		// The expected date uses the test machine's clock in the reply's dd-MM-yyyy form, for
		// example today plus 5 days.
		String inFiveDays = java.time.LocalDate.now().plusDays(5)
				.format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		assertTrue(denied.contains("DEWA|" + inFiveDays), denied);
		// Two entries: the service denied twice and the other service denied once.
		assertEquals(2, denied.split(",").length, denied);
	}

	@Test
	void aServiceThatThrowsAnswersThroughTheExceptionHandler() throws Exception {
		// The days field is left out. post is used rather than data because the reply's status is
		// 500, which data would reject.
		JSONObject answer = post("updateDeniedService", "{\"sessionId\":\"s\",\"cid\":\"X\",\"servicename\":\"DEWA\"}");
		assertEquals(500L, answer.get("status"));
		// The handler's message carries the exception text, which for this request includes null.
		assertTrue(((String) answer.get("message")).contains("null"));
	}

	@Test
	void sesUpdateDeleteFavMenuStoresTheListThatSesGetFavMenuListReads() throws Exception {
		String cid = "SES" + RUN;
		assertEquals("success", data("sesUpdateDeleteFavMenu", "{\"sessionId\":\"s\",\"cid\":\"" + cid
				+ "\",\"favMenuList\":\"Salik,DEWA\"}").get("status_code"));
		// The list is stored and read back as the same comma-separated text, order included.
		assertEquals("Salik,DEWA", data("sesGetFavMenuList", "{\"sessionId\":\"s\",\"cid\":\"" + cid + "\"}")
				.get("favMenuList"));
	}

	@Test
	void sesBinCheckKnowsCardsInsideTheSeededRanges() throws Exception {
		// A card number inside a seeded BIN range reports that range's card type; one outside all
		// ranges answers INVALIDBIN.
		JSONObject inside = data("sesBinCheck", "{\"sessionId\":\"s\",\"cardNumber\":\"5234780000000001\"}");
		assertEquals("VALIDBIN", inside.get("status"));
		assertEquals("DEBIT", inside.get("cardType"));
		assertEquals("INVALIDBIN", data("sesBinCheck", "{\"sessionId\":\"s\",\"cardNumber\":\"4111110000000001\"}")
				.get("status"));
	}

	@Test
	void sesGetTransactionLimitsAnswersTheTypesLimits() throws Exception {
		// Limits come back as text, and they match the numbers the getPaymentChecklist test
		// applies for the same transaction type.
		JSONObject limits = data("sesGetTransactionLimits", "{\"sessionId\":\"s\",\"transactionType\":\"UTILITY_BILL_PAYMENT\"}");
		assertEquals("10", limits.get("minLimit"));
		assertEquals("10000", limits.get("maxLimit"));
		assertEquals("5", limits.get("multiples"));
	}

	@Test
	void sesGetToCurrencyFollowsTheCurrencyRules() throws Exception {
		// Lower-case usd is accepted, so the source currency is matched regardless of case; a
		// currency with no rule answers NOTFOUND.
		assertEquals("AED or USD", data("sesGetToCurrency", "{\"sessionId\":\"s\",\"fromCurrency\":\"usd\"}").get("toCurrency"));
		assertEquals("NOTFOUND", data("sesGetToCurrency", "{\"sessionId\":\"s\",\"fromCurrency\":\"JPY\"}").get("status"));
	}

	@Test
	void logInterestStoresTheInterest() throws Exception {
		String sessionId = session();
		assertEquals("Success", data("logInterest", "{\"sessionId\":\"" + sessionId
				+ "\",\"cid\":\"100001\",\"productName\":\"Home Finance\"}").get("status"));
		// The row is found by the session id, which is fresh for this call.
		assertEquals("Home Finance", queryOne("SELECT productname FROM tbl_interest_log WHERE sessionid = ?", sessionId));
		// Without productName the request is refused with InvalidRequest.
		assertEquals("InvalidRequest", data("logInterest", "{\"sessionId\":\"s\",\"cid\":\"100001\"}").get("status"));
	}

	@Test
	void getPaymentChecklistAppliesTheMultiplesRuleAndLimits() throws Exception {
		// A format template whose %s is the amount. For this transfer type, amounts must be
		// multiples of 5 and lie between 10 and 10000.
		String request = "{\"sessionId\":\"s\",\"cid\":\"100001\",\"CURRENCY\":\"AED\",\"Lang\":\"ENG\","
				+ "\"transfer_Type\":\"UTILITY_BILL_PAYMENT\",\"transferAmount\":\"%s\"}";
		// 100 is a multiple of 5 within the limits, and it is spoken as 1 hundred followed by the
		// currency.
		JSONObject valid = data("getPaymentChecklist", String.format(request, "100"));
		assertEquals("YES", valid.get("ValidMultiplesAmount"));
		assertEquals("WITHIN_LIMIT", valid.get("limitstatus"));
		assertEquals("ENG_1,ENG_hundred,ENG_currency_AED", valid.get("TRANSFER_AMOUNT_PROMPT"));
		// 102 leaves a remainder of 2 when divided by 5; 20000 is above the 10000 maximum.
		JSONObject broken = data("getPaymentChecklist", String.format(request, "102"));
		assertEquals("NO", broken.get("ValidMultiplesAmount"));
		assertEquals("ABOVE_MAX_LIMIT", data("getPaymentChecklist", String.format(request, "20000")).get("limitstatus"));
		// Removing the amount field, placeholder included, leaves a body with no %s, so it is sent
		// unformatted and still reports the minimum.
		assertEquals("10", data("getPaymentChecklist", request.replace(",\"transferAmount\":\"%s\"", "")).get("minlimit"));
	}

	// ---------------- selections from what fetchCustomerDetails / fetchDebitCard stored ----------------

	private static String selection(String path, String fields) throws Exception {
		// Every selection uses the session of the fetch made in start, so menus are built from
		// what that call stored. The fields are appended after a comma, so they must be at least
		// one JSON member.
		return data(path, "{\"sessionId\":\"sel-" + RUN + "\",\"Lang\":\"ENG\"," + fields + "}").toString();
	}

	@Test
	void getAccountSelectionOffersTheDebitAllowedAccounts(CapturedOutput output) throws Exception {
		String menu = selection("getAccountSelection", "\"ACCOUNT_TYPE\":\"DebitAccount\"");
		assertTrue(menu.contains("\"1\":\"0011001001\""), menu);
		assertFalse(menu.contains("0011001004"), "joint account");
		assertFalse(menu.contains("0011001006"), "closed account");
		// The service logs menu items masked, so the account id in clear must not appear in the
		// captured output.
		assertFalse(output.getOut().contains("\"ACCOUNT_ID\":\"0011001001\""), "the logged menu items are masked");
		// Choosing 0011001003 as the debit account leaves a single AED savings account to credit,
		// so no second item exists.
		String aedCredit = selection("getAccountSelection", "\"ACCOUNT_TYPE\":\"CreditAEDAccountSAV\",\"AccountNumberDr\":\"0011001003\"");
		assertTrue(aedCredit.contains("\"1\":\"0011001002\""), aedCredit);
		assertFalse(aedCredit.contains("\"2\":"), "neither the USD account nor the debit account already picked");
	}

	@Test
	void getCardSelectionOffersTheActiveCreditCards() throws Exception {
		// Only the active credit card is offered; the card pending activation is left out.
		String menu = selection("getCardSelection", "\"CARDTYPE\":\"CREDIT\",\"SelectionType\":\"ActiveCCList\"");
		assertTrue(menu.contains("\"1\":\"4567891234561001\""), menu);
		assertFalse(menu.contains("\"2\":\"4567891234561002\""), "pending activation card");
	}

	@Test
	void getDepositAccountSelectionNamesEachCurrentDeposit() throws Exception {
		// A dummy member fills the field slot, since selection always adds a comma before the
		// fields.
		String menu = selection("getDepositAccountSelection", "\"x\":\"\"");
		assertTrue(menu.contains("\"1\":\"DEP1001\"") && menu.contains("\"2\":\"WAK1001\""), menu);
		assertFalse(menu.contains("DEP1002"), "matured deposit");
		// A principal of 50,000 is spoken as 50 thousand, and a deposit number is spelled one
		// character at a time.
		assertTrue(menu.contains("std_principal_amount,ENG_50,ENG_thousand,ENG_currency_AED"), menu);
		assertTrue(menu.contains("press1,std_for,WakkalaDeposit,std_deposit_account_number,ENG_A,ENG_K,ENG_1,ENG_0,ENG_0,"
				+ "ENG_1,std_deposit_start_date_is"), menu);
		assertFalse(menu.contains("std_for,std_for"), menu);
	}

	@Test
	void getLoanAccountSelectionNamesTheFinanceAmountsAndDates() throws Exception {
		String menu = selection("getLoanAccountSelection", "\"FINANCE_TYPE\":\"PERSONAL_FINANCE\"");
		assertTrue(menu.contains("\"1\":\"FIN1001\""), menu);
		// An outstanding 45,000 is spoken as 40, 5, thousand; a maturity on 5 December 2029 is
		// spoken as day 5, month 12, 2 thousand 20 9.
		assertTrue(menu.contains("std_outstanding_amount,ENG_40,ENG_5,ENG_thousand,ENG_currency_AED"), menu);
		assertTrue(menu.contains("std_finance_matures_on,ENG_day_5,ENG_month_12,ENG_2,ENG_thousand,ENG_20,ENG_9"), menu);
		assertTrue(menu.contains("\"2\":\"FIN1003\""), menu);
		// The menu came back as text, so it is parsed again to reach the second item's prompts.
		JSONObject noRate = (JSONObject) ((List<?>) ((JSONObject) new JSONParser().parse(menu)).get("menuItems")).get(1);
		assertFalse(noRate.get("FinalPrompts").toString().matches(".*(std_percent|null).*"), "FIN1003 has no profit rate");
	}

	@Test
	void fetchDebitCardListsTheCardsThatGetCardSelectionOffers() throws Exception {
		String sessionId = session();
		// A fresh session: the card selections below read the cards this call stores under it.
		JSONObject cards = data("fetchDebitCard", "{\"sessionId\":\"" + sessionId
				+ "\",\"S_ACCOUNTLIST\":\"0011001002,0011001001\"}");
		assertEquals("YES", cards.get("HasActiveDC"));
		assertEquals("YES", cards.get("HasPendingActivationDC"), "the pending card is on the first account");
		JSONObject menu = data("getCardSelection", "{\"sessionId\":\"" + sessionId
				+ "\",\"CARDTYPE\":\"DEBIT\",\"SelectionType\":\"ActiveDCList\"}");
		assertEquals("5234560012341001", at(menu, "menuGrammer", "1"));
		JSONObject pending = data("getCardSelection", "{\"sessionId\":\"" + sessionId
				+ "\",\"CARDTYPE\":\"DEBIT\",\"SelectionType\":\"PendingActivationDC\"}");
		assertEquals("5234560012341002", at(pending, "menuGrammer", "1"));
		// Concurrent calls with one account each. The first account alone has no pending card and
		// the second has no active one, so the two answers must not mix.
		JSONObject[] both = atOnce("fetchDebitCard", "{\"sessionId\":\"" + session() + "\",\"S_ACCOUNTLIST\":\"0011001001\"}",
				"{\"sessionId\":\"" + session() + "\",\"S_ACCOUNTLIST\":\"0011001002\"}");
		assertEquals("NO", both[0].get("HasPendingActivationDC"));
		assertEquals("NO", both[1].get("HasActiveDC"));
	}

	// ---------------- balances and statements ----------------

	@Test
	void getBalanceByAccountSpeaksTheBalanceAndCurrency() throws Exception {
		JSONObject balance = data("getBalanceByAccount", "{\"sessionId\":\"s\",\"S_ACCOUNT_NUMBER\":\"0022002001\","
				+ "\"Currency\":\"AED\",\"Lang\":\"ARB\"}");
		// A balance of 12,000 with Lang ARB is spoken as 12, thousand, then the currency.
		assertEquals("ARB_12,ARB_thousand,ARB_currency_AED", balance.get("BalanceAudio"));
	}

	@Test
	void aHostThatCannotBeReachedAnswersItsStatusAndNoBalance() throws Exception {
		stub.destroy();
		// waitFor makes sure the stub has exited before the service tries to reach it.
		stub.waitFor();
		try {
			JSONObject balance = data("getBalanceByAccount", "{\"sessionId\":\"s\",\"S_ACCOUNT_NUMBER\":\"0022002001\","
					+ "\"Currency\":\"AED\",\"Lang\":\"ENG\"}");
			// The service still answers with status 200, reporting the host failure as
			// ResponseCode 503 and NA for the audio.
			assertEquals(503L, balance.get("ResponseCode"));
			assertEquals("NA", balance.get("BalanceAudio"));
			assertEquals(503L, data("sendSms", "{\"sessionId\":\"s\",\"S_MobileNo\":\"971501234567\",\"S_LanguageId\":\"ENG\","
					+ "\"S_SMSType\":\"OTP\",\"S_CardNumber\":\"4567891234561001\"}").get("ResponseCode"));
		} finally {
			// The stub is restarted in finally because test order is not fixed and later tests
			// need the host.
			startStub();
		}
	}

	@Test
	void getBalanceByCardSpeaksTheCardEndingAndItsBalances() throws Exception {
		JSONObject card = (JSONObject) data("getBalanceByCard", "{\"sessionId\":\"s\",\"S_CARD_NUMBER\":\"4567891234562001\","
				+ "\"R_lang\":\"ENG\"}").get("ResponseBody");
		assertEquals("5000.00", card.get("AVAIL_BAL"));
		// The card ending is spelled digit by digit from the last four of 4567891234562001, then
		// 5,000.00 is spoken as 5 thousand.
		assertTrue(((String) card.get("FINALPROMPT")).startsWith("std_your_card_ending_with,ENG_2,ENG_0,ENG_0,ENG_1,"
				+ "std_available_balance_of,ENG_5,ENG_thousand,ENG_currency_AED"));
	}

	@Test
	void getAccountMiniStatementSpeaksTheLatestTransactionsWithAndWithoutFils() throws Exception {
		JSONObject statement = data("getAccountMiniStatement", "{\"sessionId\":\"s\",\"S_ACCOUNT_NUMBER\":\"0011001001\","
				+ "\"MaxTransaction\":\"2\",\"Lang\":\"ENG\"}");
		assertEquals("Enabled", statement.get("Flag"));
		// Two transactions, separated by an empty item. First, 800 credited on 5 December 2026;
		// then 349.25 debited on 1 December 2026, spoken as 3 hundred 40 9 and 20 5 fils.
		assertEquals("std_your_last_transactions,std_amount_of,ENG_8,ENG_hundred,ENG_currency_AED,std_was,std_credited,"
				+ "std_on,ENG_day_5,ENG_month_12,ENG_2,ENG_thousand,ENG_20,ENG_6,,std_amount_of,ENG_3,ENG_hundred,ENG_40,"
				+ "ENG_9,ENG_currency_AED,ENG_and,ENG_20,ENG_5,ENG_fils,std_was,std_debited,std_on,ENG_day_1,ENG_month_12,"
				+ "ENG_2,ENG_thousand,ENG_20,ENG_6", statement.get("initialPrompts_1"));
		// An account the host does not know turns the statement flag to Disabled.
		assertEquals("Disabled", data("getAccountMiniStatement", "{\"sessionId\":\"s\",\"S_ACCOUNT_NUMBER\":\"0099\","
				+ "\"MaxTransaction\":\"2\",\"Lang\":\"ENG\"}").get("Flag"));
	}

	@Test
	void creditCardTransactionsDetailsSpeaksTheCardTransactions() throws Exception {
		JSONObject transactions = data("creditCardTransactionsDetails", "{\"sessionId\":\"s\","
				+ "\"S_CARD_NUMBER\":\"4567891234561001\",\"MaxTransaction\":\"5\",\"R_LANG\":\"ENG\"}");
		// 230 is spoken as 2 hundred 30.
		assertTrue(((String) transactions.get("initialPrompts_1"))
				.contains("std_amount_of,ENG_2,ENG_hundred,ENG_30,ENG_currency_AED,std_was,std_debited"));
	}

	// ---------------- transfers and payments ----------------

	@Test
	void accountFundTransferReqMovesTheAmountOrRefusesWithoutFunds() throws Exception {
		// Balances carry over between runs, so the check compares with the balance read just
		// before the transfer.
		BigDecimal before = accountBalance("0011001005");
		JSONObject transfer = data("accountFundTransferReq", "{\"sessionId\":\"" + session() + "\","
				+ "\"S_DEBIT_ACCT_NO\":\"0011001002\",\"S_CREDIT_ACCT_NO\":\"0011001005\",\"S_CREDIT_AMOUNT\":\"100\","
				+ "\"S_CREDIT_CURRENCY\":\"AED\",\"S_CID\":\"100001\"}");
		assertEquals("Success", at(transfer, "ResponseBody", "DB_STATUS"));
		assertEquals(before.add(new BigDecimal("100")), accountBalance("0011001005"));
		JSONObject withFils = data("accountFundTransferReq", "{\"sessionId\":\"" + session() + "\","
				+ "\"S_DEBIT_ACCT_NO\":\"0011001002\",\"S_CREDIT_ACCT_NO\":\"0011001005\",\"S_CREDIT_AMOUNT\":\"10.50\","
				+ "\"S_CREDIT_CURRENCY\":\"AED\",\"S_CID\":\"100001\"}");
		assertEquals("Success", at(withFils, "ResponseBody", "DB_STATUS"));
		// This request names no accounts and carries Optional1 Y; its GBP amount yields NA as the
		// converted amount.
		assertEquals("NA", data("accountFundTransferReq", "{\"sessionId\":\"s\",\"Optional1\":\"Y\","
				+ "\"S_CREDIT_AMOUNT\":\"100\",\"S_CREDIT_CURRENCY\":\"GBP\"}").get("ConvertedAedAmount"), "no GBP rate");
		// Moving 900000 out of the account credited above is refused by the host with E0301.
		JSONObject refused = data("accountFundTransferReq", "{\"sessionId\":\"s\",\"S_DEBIT_ACCT_NO\":\"0011001005\","
				+ "\"S_CREDIT_ACCT_NO\":\"0011001002\",\"S_CREDIT_AMOUNT\":\"900000\",\"S_CREDIT_CURRENCY\":\"AED\"}");
		assertEquals("E0301", at(refused, "ResponseBody", "HOST_RETURN_CODE"));
	}

	@Test
	void crsfundTransferRequestValidatesThenProcessesTheConversion() throws Exception {
		// The session is built into the template once, so VALIDATE and PROCESS share one
		// conversation.
		String request = "{\"sessionId\":\"" + session() + "\",\"S_ACTION\":\"%s\",\"S_DEBIT_ACCT_NO\":\"0011001003\","
				+ "\"S_CREDIT_ACCT_NO\":\"0011001002\",\"S_DEBIT_AMOUNT\":\"100\",\"S_DEBIT_CURRENCY\":\"USD\","
				+ "\"S_CREDIT_CURRENCY\":\"AED\",\"R_LANG\":\"ENG\",\"S_CID\":\"100001\"}";
		JSONObject validate = data("crsfundTransferRequest", String.format(request, "VALIDATE"));
		// 100 USD validates to 367.25 AED credited, while ConvertedAedAmount is the whole number
		// 368.
		assertEquals("367.25AED", validate.get("AMOUNT_CREDITED"));
		assertEquals("368", validate.get("ConvertedAedAmount"));
		// The balance is read after VALIDATE, so only PROCESS is expected to credit the 367.25.
		BigDecimal before = accountBalance("0011001002");
		JSONObject process = data("crsfundTransferRequest", String.format(request, "PROCESS"));
		assertEquals("Success", process.get("DB_STATUS"));
		assertEquals(before.add(new BigDecimal("367.25")), accountBalance("0011001002"));
	}

	@Test
	void getBillInquiryThenGetBillPaymentLowersTheAmountDue() throws Exception {
		String bill = "\"sessionId\":\"s\",\"S_COMPANYNAME\":\"SEWA\",\"S_CONSUMER_NUMBER\":\"3009876543\",\"R_LANG\":\"ENG\"";
		assertEquals("120.50", data("getBillInquiry", "{" + bill + "}").get("DueAmount"));
		JSONObject payment = data("getBillPayment", "{" + bill + ",\"S_DR_ACCOUNT_NUMBER\":\"0011001002\","
				+ "\"S_AMOUNT\":\"20\",\"Optional1\":\"100001\",\"Optional2\":\"SEWA\"}");
		assertEquals("Success", payment.get("DB_STATUS"));
		JSONObject after = data("getBillInquiry", "{" + bill + "}");
		// 120.50 minus the 20 paid leaves 100.50, spoken as 1 hundred with the currency and then
		// 50 fils.
		assertEquals("100.50", after.get("DueAmount"));
		assertEquals("ENG_1,ENG_hundred,ENG_currency_AED,ENG_and,ENG_50,ENG_fils", after.get("DueAmountAudio"));
	}

	@Test
	void getCCPaymentLowersTheCardOutstanding() throws Exception {
		String card = "{\"sessionId\":\"s\",\"S_CARD_NUMBER\":\"4567891234561001\",\"R_lang\":\"ENG\"}";
		BigDecimal before = new BigDecimal((String) at(data("getBalanceByCard", card), "ResponseBody", "OUTSTANDINGAMT"));
		JSONObject payment = data("getCCPayment", "{\"sessionId\":\"s\",\"S_ACCOUNT_NUMBER\":\"0011001002\","
				+ "\"S_CARD_NUMBER\":\"4567891234561001\",\"S_AMOUNT\":\"250\",\"S_CURR\":\"AED\",\"S_CID\":\"100001\"}");
		assertEquals("Success", payment.get("DB_STATUS"));
		BigDecimal after = new BigDecimal((String) at(data("getBalanceByCard", card), "ResponseBody", "OUTSTANDINGAMT"));
		// BigDecimal.equals also compares scale, so the outstanding must come back with the same
		// scale as before.
		assertEquals(before.subtract(new BigDecimal("250")), after);
	}

	@Test
	void getCCBlockBlocksTheCardOnce() throws Exception {
		String request = "{\"sessionId\":\"s\",\"S_CARD_NO\":\"4567891234562001\",\"S_BLOCK_REASON\":\"LOST\"}";
		assertEquals("B", at(data("getCCBlock", request), "ResponseBody", "CARD_STATUS"));
		// A second block of the same card is refused with E0402.
		assertEquals("E0402", at(data("getCCBlock", request), "ResponseBody", "HOST_RETURN_CODE"));
	}

	@Test
	void creditCardBlockChangesTheCardStatus() throws Exception {
		// Uses a different card from the getCCBlock test, so neither test depends on the other's
		// block.
		JSONObject block = data("creditCardBlock", "{\"sessionId\":\"s\",\"S_CARD_NUMBER\":\"4567891234562002\","
				+ "\"S_BLOCK_REASON\":\"STOLEN\"}");
		assertEquals("B", at(block, "ResponseBody", "CARD_STATUS"));
	}

	@Test
	void chequeBookRequestIsAcceptedForCurrentAccountsOnly() throws Exception {
		String request = "{\"sessionId\":\"s\",\"S_ACCOUNT_NUMBER\":\"%s\",\"S_BRANCH_CODE\":\"101\",\"S_LEAVES\":\"25\"}";
		assertTrue(((String) at(data("chequeBookRequest", String.format(request, "0011001001")), "ResponseBody",
				"REFERENCE")).startsWith("CHQ"));
		// The current account gets a reference starting with CHQ; the other account answers E0402.
		assertEquals("E0402", at(data("chequeBookRequest", String.format(request, "0011001002")), "ResponseBody",
				"HOST_RETURN_CODE"));
	}

	// ---------------- SMS ----------------

	private static String smsLog() throws Exception {
		// Asks the stub over HTTP for its record of sent SMS. Each entry holds mobile, template
		// and text separated by |, as the asserts below match them.
		return CLIENT.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + System.getenv("EAI_STUB_PORT")
				+ "/eai/sms")).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	void sendSmsSendsTheGeneratedOtp(CapturedOutput output) throws Exception {
		JSONObject otp = (JSONObject) data("sendSms", "{\"sessionId\":\"s\",\"S_MobileNo\":\"971501234567\","
				+ "\"S_LanguageId\":\"ENG\",\"S_SMSType\":\"OTP\",\"S_CardNumber\":\"4567891234561001\"}").get("ResponseBody");
		String code = (String) otp.get("GENERATED_OTP");
		assertEquals("0000", otp.get("HOST_RETURN_CODE"));
		// The OTP comes from the reply's GENERATED_OTP, and the SMS record must carry it in the
		// OTP template text with the card's last four digits.
		assertTrue(smsLog().contains("971501234567|TPL_OTP_ENG|" + code + " is your Ajman Bank OTP for the card ending 1001"));
		// The OTP text must not appear in the service's own log output.
		assertFalse(output.getOut().contains(code + " is your Ajman Bank OTP"), "the OTP is not logged");
	}

	@Test
	void otpValidationSendsTheSmsTextOrReportsTheRefusal() throws Exception {
		// RUN in the text ties the SMS record entry to this run.
		String text = "Request " + RUN + " received";
		JSONObject sent = data("otpValidation", "{\"sessionId\":\"s\",\"S_MobileNo\":\"971559876543\","
				+ "\"S_SMSTextValue\":\"" + text + "\",\"S_SMSTemplateId\":\"TPL_INFO\"}");
		assertEquals("0000", at(sent, "ResponseBody", "EE_EAI_MESSAGE", "EE_EAI_HEADER", "ReturnCode"));
		assertTrue(smsLog().contains("971559876543|TPL_INFO|" + text));
		// A two-digit mobile number with no template id is refused with a return code other than
		// 0000.
		JSONObject refused = data("otpValidation", "{\"sessionId\":\"s\",\"S_MobileNo\":\"12\",\"S_SMSTextValue\":\"x\"}");
		assertNotEquals("0000", at(refused, "ResponseBody", "EE_EAI_MESSAGE", "EE_EAI_HEADER", "ReturnCode"));
	}
}
