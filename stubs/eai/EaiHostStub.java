/*
 * STAND-IN for the bank's integration host (EAI) and its SMS gateway, which cannot be had here.
 * A small loopback HTTP server holding its own small data set (customers, accounts with
 * transactions, credit and debit cards, finance and deposit contracts, bills, exchange rates)
 * and doing the called operations on it: XML requests are dispatched by their root element,
 * JSON requests (card list, SMS) by EE_EAI_HEADER.MsgFormat. Return code 0000 is success;
 * E0101 not found, E0203 wrong PIN, E0301 insufficient funds, E0402 not allowed, E0404 no transactions.
 * Run: java stubs/eai/EaiHostStub.java PORT   (PIN_ENCRYPTION_KEY from the env file decrypts PIN blocks)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EaiHostStub {

	record Customer(String cid, String mobile, String name, String sector, String dob, String nationality,
			String chequeBook, List<String[]> legalIds) {
	}

	static class Account {
		String id, cid, category, status, currency, joint, restriction;
		BigDecimal balance;
		List<String[]> transactions = new ArrayList<>(); // date, CR/DR, amount

		Account(String id, String cid, String category, String status, String currency, String balance, String joint,
				String restriction) {
			this.id = id; this.cid = cid; this.category = category; this.status = status; this.currency = currency;
			this.balance = new BigDecimal(balance); this.joint = joint; this.restriction = restriction;
		}
	}

	static class Card {
		String number, cid, account, type, status, blockCode = "", pin, lastPaymentDate = "20261115", dueDate = "20261225";
		BigDecimal limit, outstanding, lastPayment = new BigDecimal("500.00");
		boolean pinSet;
		List<String[]> transactions = new ArrayList<>(); // date, C/D, amount, currency

		Card(String number, String cid, String account, String type, String status, String pin, String limit,
				String outstanding) {
			this.number = number; this.cid = cid; this.account = account; this.type = type; this.status = status;
			this.pin = pin; this.pinSet = pin != null;
			this.limit = limit == null ? null : new BigDecimal(limit);
			this.outstanding = outstanding == null ? null : new BigDecimal(outstanding);
		}
	}

	static final Map<String, Customer> customers = new LinkedHashMap<>();
	static final Map<String, Account> accounts = new LinkedHashMap<>();
	static final Map<String, Card> cards = new LinkedHashMap<>();
	static final List<String[]> finances = new ArrayList<>();
	static final List<String[]> deposits = new ArrayList<>();
	static final Map<String, BigDecimal> bills = new LinkedHashMap<>();
	static final Map<String, BigDecimal> rates = new LinkedHashMap<>();
	static final List<String> smsLog = new ArrayList<>();
	static final AtomicInteger reference = new AtomicInteger(1000);
	static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

	static void seed() {
		String soon = LocalDate.now().plusDays(30).format(DateTimeFormatter.BASIC_ISO_DATE);
		customers.put("100001", new Customer("100001", "971501234567", "AHMED ALI", "1001", "19850312", "AE", "YES",
				List.of(new String[] { "Passport", "P1234567", "20250101" },
						new String[] { "National ID", "784198512345671", "20301231" })));
		customers.put("100002", new Customer("100002", "971559876543", "FATIMA SAEED", "2001", "19900720", "IN", "NO",
				List.<String[]>of(new String[] { "National ID", "784199012345672", soon })));
		account(new Account("0011001001", "100001", "6001", "ACTV", "AED", "15250.75", "", ""));
		account(new Account("0011001002", "100001", "6002", "ACTV", "AED", "3200.00", "", ""));
		account(new Account("0011001003", "100001", "6002", "ACTV", "USD", "1000.00", "", ""));
		account(new Account("0011001004", "100001", "6001", "ACTV", "AED", "500.00", "100009", ""));
		account(new Account("0011001005", "100001", "6001", "ACTV", "AED", "750.00", "", "25"));
		account(new Account("0011001006", "100001", "6001", "CLSD", "AED", "0.00", "", ""));
		account(new Account("0022002001", "100002", "6001", "ACTV", "AED", "12000.00", "", ""));
		Account main = accounts.get("0011001001");
		main.transactions.add(new String[] { "2026-11-20", "CR", "25000.00" });
		main.transactions.add(new String[] { "2026-11-25", "DR", "-1200.50" });
		main.transactions.add(new String[] { "2026-12-01", "DR", "-349.25" });
		main.transactions.add(new String[] { "2026-12-05", "CR", "800.00" });
		card(new Card("4567891234561001", "100001", null, "CREDIT", "A", "1357", "10000.00", "2000.50"));
		card(new Card("4567891234561002", "100001", null, "CREDIT", "N", null, "10000.00", "0.00"));
		card(new Card("4567891234562001", "100002", null, "CREDIT", "A", "9753", "20000.00", "15000.00"));
		card(new Card("4567891234562002", "100002", null, "CREDIT", "A", null, "5000.00", "0.00"));
		card(new Card("5234560012341001", "100001", "0011001001", "DEBIT", "00", "2468", null, null));
		card(new Card("5234560012341002", "100001", "0011001002", "DEBIT", "PA", null, null, null));
		Card credit = cards.get("4567891234561001");
		credit.transactions.add(new String[] { "2026-11-28", "D", "230.00", "AED" });
		credit.transactions.add(new String[] { "2026-12-02", "C", "500.00", "AED" });
		// contract id, cid, status, category, past due, amount, currency, rate, installment, next due date, next due amount, maturity
		finances.add(new String[] { "FIN1001", "100001", "CUR", "21050", "0.00", "45000.00", "AED", "4.255", "1500.00",
				"20270105", "1500.00", "20291205" });
		finances.add(new String[] { "FIN1002", "100001", "CUR", "21052", "250.00", "60000.00", "AED", "3.5", "2100.00",
				"", "", "20300301" });
		finances.add(new String[] { "FIN1003", "100001", "CUR", "21050", "0.00", "20000.00", "AED", "", "800.00",
				"20270110", "800.00", "20280110" });
		// type, contract id, cid, status, start, tenor, principal, currency, maturity
		deposits.add(new String[] { "MURABAHA", "DEP1001", "100001", "CUR", "20260101", "12", "50000.00", "AED", "20270101" });
		deposits.add(new String[] { "WAKALA", "WAK1001", "100001", "CUR", "20260601", "6", "25000.00", "AED", "20261201" });
		deposits.add(new String[] { "MURABAHA", "DEP1002", "100001", "MAT", "20240101", "12", "10000.00", "AED", "20250101" });
		bills.put("DEWA|2001234567", new BigDecimal("350.00"));
		bills.put("SEWA|3009876543", new BigDecimal("120.50"));
		rates.put("AED", BigDecimal.ONE);
		rates.put("USD", new BigDecimal("3.6725"));
		rates.put("EUR", new BigDecimal("4.0100"));
	}

	static void account(Account account) {
		accounts.put(account.id, account);
	}

	static void card(Card card) {
		cards.put(card.number, card);
	}

	public static void main(String[] args) throws Exception {
		seed();
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getenv().getOrDefault("EAI_STUB_PORT", "18090"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", EaiHostStub::handle);
		server.start();
		System.out.println("EAI stand-in host listening on 127.0.0.1:" + port);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String answer;
		String type = "application/xml";
		try {
			synchronized (EaiHostStub.class) {
				if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/sms")) {
					answer = String.join("\n", smsLog);
					type = "text/plain";
				} else if (body.trim().startsWith("{")) {
					answer = json(body);
					type = "application/json";
				} else {
					answer = xml(body);
				}
			}
		} catch (Exception e) {
			answer = "<RESPONSE><HOST_RETURN_CODE>E0500</HOST_RETURN_CODE><HOST_RETURN_DESCRIPTION>" + e
					+ "</HOST_RETURN_DESCRIPTION></RESPONSE>";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ---------------- XML operations ----------------

	static String xml(String body) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Map<String, String> in = new LinkedHashMap<>();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				in.put(((Element) node).getTagName(), node.getTextContent().trim());
			}
		}
		Xml out = new Xml();
		switch (root.getTagName()) {
		case "CUSTOMER_SEARCH_BY_MOBILE": {
			for (Customer c : customers.values()) {
				if (c.mobile().equals(in.get("MOBILE_NUMBER"))) {
					out.open("CUSTOMER_LIST").leaf("CUSTOMER_NUMBER", c.cid()).leaf("BIRTH_INCORP_DATE", c.dob())
							.leaf("SECTOR", c.sector()).close("CUSTOMER_LIST");
				}
			}
			return out.count("CUSTOMER_LIST") > 0 ? out.ok() : out.fail("E0101", "No customer for this mobile number");
		}
		case "CUSTOMER_PROFILE": {
			Customer c = customers.get(in.get("CUSTOMER_ID"));
			if ("CARD".equals(in.get("SEARCH_TYPE"))) {
				Card card = cards.get(in.get("CARD_NUMBER"));
				c = card == null ? null : customers.get(card.cid);
			}
			if (c == null) {
				return out.fail("E0101", "Customer not found");
			}
			out.leaf("CUSTOMER_NUMBER", c.cid()).leaf("SECTOR", c.sector()).leaf("SMS1", c.mobile())
					.leaf("CUSTOMER_STATUS", "ACTIVE").leaf("NATIONALITY", c.nationality())
					.leaf("BIRTH_INCORP_DATE", c.dob()).leaf("SHORT_NAME", c.name()).leaf("ISSUE_CHEQUES", c.chequeBook());
			for (String[] id : c.legalIds()) {
				out.open("LEGAL_ID").leaf("LEGAL_ID_TYPE", id[0]).leaf("LEGAL_ID_NO", id[1]).leaf("EXPIRY_DATE", id[2])
						.close("LEGAL_ID");
			}
			return out.ok();
		}
		case "ACCOUNT_LIST": {
			for (Account a : accounts.values()) {
				if (a.cid.equals(in.get("CUSTOMER_ID"))) {
					out.open("ACCOUNT_DETAILS").leaf("ACCOUNT_ID", a.id).leaf("CATEGORY", a.category)
							.leaf("STATUS", a.status).leaf("INACTIV_MARKER", "N").leaf("AVAIL_BALANCE", money(a.balance))
							.leaf("CURRENCY", a.currency).leaf("JOINT_HOLDER", a.joint).leaf("IBAN", "AE07033" + a.id)
							.leaf("POSTING_RISTRICT", a.restriction).close("ACCOUNT_DETAILS");
				}
			}
			return out.count("ACCOUNT_DETAILS") > 0 ? out.ok() : out.fail("E0101", "No accounts");
		}
		case "ACCOUNT_BALANCE": {
			Account a = accounts.get(in.get("ACCOUNT_NUMBER"));
			return a == null ? out.fail("E0101", "Account not found")
					: out.leaf("BALANCE", money(a.balance)).leaf("CURRENCY", a.currency).ok();
		}
		case "CREDIT_CARD_EXPOSURE": {
			String cid = in.get("CUSTOMER_ID");
			if (in.containsKey("CARD_NUMBER")) {
				Card card = cards.get(in.get("CARD_NUMBER"));
				cid = card == null ? null : card.cid;
			}
			for (Card card : cards.values()) {
				if ("CREDIT".equals(card.type) && card.cid.equals(cid)
						&& (!in.containsKey("CARD_NUMBER") || card.number.equals(in.get("CARD_NUMBER")))) {
					out.open("CARDS_LIST").leaf("CARDNUMBER", card.number).leaf("CARD_STATUS", card.status)
							.leaf("AVAIL_BAL", money(card.limit.subtract(card.outstanding)))
							.leaf("CARD_BLOCK_CODE", card.blockCode).close("CARDS_LIST");
					out.open("ACCT_DETAILS").leaf("CURR_BAL", money(card.outstanding))
							.leaf("LAST_PMT_DATE", card.lastPaymentDate).leaf("LAST_PMT_AMT", money(card.lastPayment))
							.leaf("MIN_DUE", money(card.outstanding.multiply(new BigDecimal("0.05"))))
							.leaf("DATE_PMT_DUE", card.dueDate).close("ACCT_DETAILS");
				}
			}
			return out.count("CARDS_LIST") > 0 ? out.ok() : out.fail("E0101", "No credit cards");
		}
		case "FINANCE_LIST": {
			for (String[] f : finances) {
				if (f[1].equals(in.get("CUSTOMER_ID"))) {
					out.open("FINANCE_LIST").leaf("CONTRACT_ID", f[0]).leaf("STATUS", f[2]).leaf("CATEGORY", f[3])
							.leaf("PASTDUE_AMT", f[4]).leaf("AMOUNT", f[5]).leaf("CURRENCY", f[6])
							.leaf("MB_PROFIT_RATE", f[7]).leaf("INSTALLMENT", f[8]).leaf("NEXT_DUE_INST_DATE", f[9])
							.leaf("NEXT_DUE_INST_AMT", f[10]).leaf("MATURITY_DATE", f[11]).close("FINANCE_LIST");
				}
			}
			return out.count("FINANCE_LIST") > 0 ? out.ok() : out.fail("E0101", "No finance contracts");
		}
		case "DEPOSIT_LIST": {
			for (String[] d : deposits) {
				if (d[0].equals(in.get("DEPOSIT_TYPE")) && d[2].equals(in.get("CUSTOMER_ID"))) {
					out.open("DEPOSITS_LIST").leaf("CONTRACT_ID", d[1]).leaf("STATUS", d[3]).leaf("START_DATE", d[4])
							.leaf("TENOR", d[5]).leaf("PRINCIPAL", d[6]).leaf("CURRENCY", d[7])
							.leaf("MATURITY_DATE", d[8]).close("DEPOSITS_LIST");
				}
			}
			return out.count("DEPOSITS_LIST") > 0 ? out.ok() : out.fail("E0101", "No deposits");
		}
		case "ACCOUNT_TRANSACTIONS": {
			Account a = accounts.get(in.get("ACCOUNT_NUMBER"));
			if (a == null) {
				return out.fail("E0101", "Account not found");
			}
			if (a.transactions.isEmpty()) {
				return out.fail("E0404", "No transactions");
			}
			out.leaf("AC_CCY", a.currency);
			for (int i = a.transactions.size() - 1; i >= 0; i--) {
				String[] t = a.transactions.get(i);
				out.open("TRANSACTION_LIST").leaf("TXN_DATE", t[0]).leaf("CR_DR", t[1]).leaf("TXN_AMOUNT", t[2])
						.close("TRANSACTION_LIST");
			}
			return out.ok();
		}
		case "CHEQUE_BOOK_REQUEST": {
			Account a = accounts.get(in.get("ACCOUNT_NUMBER"));
			if (a == null || !"6001".equals(a.category) || !"ACTV".equals(a.status)) {
				return out.fail("E0402", "Cheque book not allowed for this account");
			}
			return out.leaf("REFERENCE", "CHQ" + reference.incrementAndGet()).ok();
		}
		case "PIN_VERIFY": {
			Card card = cards.get(in.get("CARD_NUMBER"));
			if (card == null || !card.pinSet) {
				return out.fail("E0101", "Card not found or PIN not set");
			}
			return card.pin.equals(pinFromBlock(in.get("PIN_BLOCK"), card.number)) ? out.ok()
					: out.fail("E0203", "Incorrect PIN");
		}
		case "SET_PIN": {
			Card card = cards.get(in.get("CARD_NUMBER"));
			if (card == null || !card.type.equals(in.get("CARD_TYPE"))) {
				return out.fail("E0101", "Card not found");
			}
			card.pin = pinFromBlock(in.get("PIN_BLOCK"), card.number);
			card.pinSet = true;
			return out.ok();
		}
		case "CROSS_CURRENCY_VALIDATE":
		case "FUND_TRANSFER": {
			Account debit = accounts.get(in.get("DEBIT_ACCOUNT"));
			Account credit = accounts.get(in.get("CREDIT_ACCOUNT"));
			if (debit == null || credit == null) {
				return out.fail("E0101", "Account not found");
			}
			BigDecimal amount = new BigDecimal(in.get("DEBIT_AMOUNT"));
			BigDecimal rate = rates.get(debit.currency).divide(rates.get(credit.currency), 6, RoundingMode.HALF_UP);
			BigDecimal credited = amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
			if (debit.balance.compareTo(amount) < 0) {
				return out.fail("E0301", "Insufficient funds");
			}
			if ("FUND_TRANSFER".equals(root.getTagName())) {
				move(debit, amount, credit, credited);
			}
			return out.leaf("TRANSACTION_ID", "FT" + reference.incrementAndGet())
					.leaf("AMOUNT_CREDITED", money(credited) + credit.currency).leaf("CUSTOMER_RATE", rate.toPlainString())
					.leaf("CREDIT_CURRENCY", credit.currency).leaf("TREASURY_RATE", rate.toPlainString()).ok();
		}
		case "ACCOUNT_TRANSFER": {
			Account debit = accounts.get(in.get("DEBIT_ACCOUNT"));
			Account credit = accounts.get(in.get("CREDIT_ACCOUNT"));
			if (debit == null || credit == null) {
				return out.fail("E0101", "Account not found");
			}
			BigDecimal amount = new BigDecimal(in.get("AMOUNT"));
			BigDecimal debited = amount.multiply(rates.get(credit.currency)).divide(rates.get(debit.currency), 2,
					RoundingMode.HALF_UP);
			if (debit.balance.compareTo(debited) < 0) {
				return out.fail("E0301", "Insufficient funds");
			}
			move(debit, debited, credit, amount);
			return out.leaf("TRANSACTION_ID", "AT" + reference.incrementAndGet()).ok();
		}
		case "EXCHANGE_RATES": {
			for (Map.Entry<String, BigDecimal> rate : rates.entrySet()) {
				out.open("RATE_LIST").leaf("CURRENCY", rate.getKey()).leaf("BUY_RATE", rate.getValue().toPlainString())
						.close("RATE_LIST");
			}
			return out.ok();
		}
		case "CREDIT_CARD_TRANSACTIONS": {
			Card card = cards.get(in.get("CARD_NUMBER"));
			if (card == null) {
				return out.fail("E0101", "Card not found");
			}
			for (int i = card.transactions.size() - 1; i >= 0; i--) {
				String[] t = card.transactions.get(i);
				out.open("TRANS_LIST").leaf("TXN_DATE", t[0]).leaf("TXN_TYPE", t[1]).leaf("TXN_AMT", t[2])
						.leaf("TXN_CUR", t[3]).close("TRANS_LIST");
			}
			return out.ok();
		}
		case "CREDIT_CARD_BLOCK":
		case "CC_BLOCK_REQUEST": {
			Card card = cards.get(in.get("CARD_NUMBER"));
			if (card == null) {
				return out.fail("E0101", "Card not found");
			}
			if ("B".equals(card.status)) {
				return out.fail("E0402", "Card already blocked");
			}
			card.status = "B";
			card.blockCode = "B";
			return out.leaf("CARD_STATUS", card.status).ok();
		}
		case "BILL_INQUIRY": {
			BigDecimal due = bills.get(in.get("COMPANY") + "|" + in.get("CONSUMER_NUMBER"));
			return due == null ? out.fail("E0101", "Consumer number not found") : out.leaf("AMOUNT_DUE", money(due)).ok();
		}
		case "BILL_PAYMENT": {
			String bill = in.get("COMPANY") + "|" + in.get("CONSUMER_NUMBER");
			Account debit = accounts.get(in.get("DEBIT_ACCOUNT"));
			if (!bills.containsKey(bill) || debit == null) {
				return out.fail("E0101", "Consumer number or account not found");
			}
			BigDecimal amount = new BigDecimal(in.get("AMOUNT"));
			if (debit.balance.compareTo(amount) < 0) {
				return out.fail("E0301", "Insufficient funds");
			}
			move(debit, amount, null, null);
			bills.put(bill, bills.get(bill).subtract(amount).max(BigDecimal.ZERO));
			return out.leaf("TRANSACTION_ID", "BP" + reference.incrementAndGet()).ok();
		}
		case "CC_PAYMENT": {
			Account debit = accounts.get(in.get("DEBIT_ACCOUNT"));
			Card card = cards.get(in.get("CARD_NUMBER"));
			if (debit == null || card == null || !"CREDIT".equals(card.type)) {
				return out.fail("E0101", "Account or card not found");
			}
			BigDecimal amount = new BigDecimal(in.get("AMOUNT"));
			if (debit.balance.compareTo(amount) < 0) {
				return out.fail("E0301", "Insufficient funds");
			}
			move(debit, amount, null, null);
			card.outstanding = card.outstanding.subtract(amount);
			card.lastPayment = amount;
			card.lastPaymentDate = TODAY;
			card.transactions.add(new String[] { LocalDate.now().toString(), "C", money(amount), "AED" });
			return out.leaf("TRANSACTION_ID", "CP" + reference.incrementAndGet()).ok();
		}
		default:
			return out.fail("E0400", "Unknown operation " + root.getTagName());
		}
	}

	static void move(Account debit, BigDecimal debited, Account credit, BigDecimal credited) {
		String date = LocalDate.now().toString();
		debit.balance = debit.balance.subtract(debited);
		debit.transactions.add(new String[] { date, "DR", money(debited.negate()) });
		if (credit != null) {
			credit.balance = credit.balance.add(credited);
			credit.transactions.add(new String[] { date, "CR", money(credited) });
		}
	}

	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	// ISO 9564 format-0 PIN block under the double-length 3DES key of PIN_ENCRYPTION_KEY
	static String pinFromBlock(String hexBlock, String cardNumber) throws Exception {
		byte[] key = HexFormat.of().parseHex(System.getenv("PIN_ENCRYPTION_KEY"));
		byte[] tripleKey = new byte[24];
		System.arraycopy(key, 0, tripleKey, 0, 16);
		System.arraycopy(key, 0, tripleKey, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(tripleKey, "DESede"));
		byte[] block = cipher.doFinal(HexFormat.of().parseHex(hexBlock));
		String pan = cardNumber.substring(0, cardNumber.length() - 1);
		byte[] panField = HexFormat.of().parseHex("0000" + pan.substring(pan.length() - 12));
		for (int i = 0; i < block.length; i++) {
			block[i] ^= panField[i];
		}
		String clear = HexFormat.of().formatHex(block);
		return clear.substring(2, 2 + Character.digit(clear.charAt(1), 16));
	}

	static class Xml {
		final StringBuilder body = new StringBuilder();

		Xml leaf(String name, String value) {
			body.append('<').append(name).append('>').append(value == null ? "" : value.replace("&", "&amp;")
					.replace("<", "&lt;")).append("</").append(name).append('>');
			return this;
		}

		Xml open(String name) {
			body.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name) {
			body.append("</").append(name).append('>');
			return this;
		}

		int count(String name) {
			return body.toString().split("<" + name + ">", -1).length - 1;
		}

		String ok() {
			return "<RESPONSE><HOST_RETURN_CODE>0000</HOST_RETURN_CODE><HOST_RETURN_DESCRIPTION>Success"
					+ "</HOST_RETURN_DESCRIPTION>" + body + "</RESPONSE>";
		}

		String fail(String code, String description) {
			return "<RESPONSE><HOST_RETURN_CODE>" + code + "</HOST_RETURN_CODE><HOST_RETURN_DESCRIPTION>" + description
					+ "</HOST_RETURN_DESCRIPTION></RESPONSE>";
		}
	}

	// ---------------- JSON operations ----------------

	static String field(String json, String name) {
		Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return matcher.find() ? matcher.group(1).replace("\\/", "/").replace("\\\"", "\"") : null;
	}

	static String json(String body) {
		String format = field(body, "MsgFormat");
		if ("SEND_SMS".equals(format)) {
			String mobile = field(body, "mobile_number");
			String text = field(body, "message");
			if (mobile == null || !mobile.matches("\\d{9,15}") || text == null || text.isEmpty()) {
				return header("E0101", "Invalid mobile number or message", "SMS rejected", "");
			}
			smsLog.add(mobile + "|" + field(body, "template_id") + "|" + text);
			return header("0000", "Success", "SMS sent to " + mobile, "");
		}
		if ("GET_LIST_OF_CARDS".equals(format)) {
			String cid = field(body, "customer_id");
			String account = field(body, "account_number");
			String type = field(body, "card_type");
			StringBuilder list = new StringBuilder();
			for (Card card : cards.values()) {
				boolean match = "DEBIT".equals(type) ? "DEBIT".equals(card.type) && card.account.equals(account)
						: "CREDIT".equals(card.type) && card.cid.equals(cid);
				if (match) {
					String statuses = "N".equals(card.status)
							? "{\"type\":\"PLASTIC\",\"value\":\"L\",\"description\":\"LOCKED\"},"
									+ "{\"type\":\"card_status\",\"value\":\"N\",\"description\":\"New Card\"},"
									+ "{\"type\":\"EMBOSS\",\"value\":\"E\",\"description\":\"Embossed\"}"
							: "{\"type\":\"card_status\",\"value\":\"" + card.status + "\",\"description\":\"Card status\"}";
					list.append(list.length() > 0 ? "," : "").append("{\"card_identifier_id\":\"").append(card.number)
							.append("\",\"set_pin_indicator\":\"").append(card.pinSet ? "Y" : "N")
							.append("\",\"statuses\":[").append(statuses).append("]}");
				}
			}
			return list.length() == 0 ? header("E0101", "No cards", "No cards", "")
					: header("0000", "Success", "Success", ",\"Response\":{\"cards\":[" + list + "]}");
		}
		return header("E0400", "Unknown message format", "Unknown message format", "");
	}

	static String header(String code, String description, String hostDescription, String rest) {
		return "{\"EE_EAI_MESSAGE\":{\"EE_EAI_HEADER\":{\"ReturnCode\":\"" + code + "\",\"ReturnDesc\":\"" + description
				+ "\",\"HostDesc\":\"" + hostDescription + "\"}" + rest + "}}";
	}
}
