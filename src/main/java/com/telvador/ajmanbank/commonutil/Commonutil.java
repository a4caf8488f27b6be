/*
 * Turns amounts, numbers, digit strings and host dates into audio prompt names, masks PIN values
 * and long card or account numbers inside JSON, formats today's date and time, builds keypad menus
 * and stores transaction reports. The audio helpers put prefix in front of their prompt names, so
 * each starts with the upper-cased language code and an underscore, or ENG_ when no language is
 * given. Amounts and dates hand their whole numbers to getAudios, which splits them into billion,
 * million and thousand groups and lets addBelowThousand speak each group. The selection menus all
 * go through buildMenu, which pairs a spoken prompt with a grammar from keys to item ids; the
 * menus differ only in how each item is spoken and whether an announcement comes before it. Apart
 * from the injected repository used for reports, the class keeps no state between calls.
 */
package com.telvador.ajmanbank.commonutil;

import com.telvador.ajmanbank.repository.UserRepository;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 * Shared helpers: audio prompt names (LANG_word, joined with commas) for amounts, numbers, digits
 * and dates, masking for the logs, dates, selection menus and the transaction report.
 */
@Component
public class Commonutil {

	/**
	 * Spoken names for 0 to 19, looked up by value; addBelowThousand reads it for the hundreds
	 * digit, 1 to 9, and for any remainder under 20, so an index of 20 or more would throw.
	 */
	private static final String[] UNITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
			"14", "15", "16", "17", "18", "19" };
	/**
	 * Host dates are eight digits in year, month, day order with no separators; checkDateStatus
	 * and getDatePrompts both parse with it.
	 */
	private static final DateTimeFormatter HOST_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter CURRENT_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	/**
	 * Used only by updateTransactionHistory to store the report.
	 */
	@Autowired
	private UserRepository userRepository;

	// ---------------- masking ----------------

	@SuppressWarnings("unchecked")
	public JSONObject maskJSONObject(JSONObject json) {
		// Builds a new object rather than editing the input, and a null input gives null. Nested
		// objects, and objects inside lists, are masked by recursion, while other list items are
		// copied as they are.
		if (json == null) {
			return null;
		}
		JSONObject masked = new JSONObject();
		for (Object entry : json.entrySet()) {
			Map.Entry<Object, Object> field = (Map.Entry<Object, Object>) entry;
			// Keys are lower-cased only for matching, so PIN, tPin and CardNo all match; the
			// output keeps the original key.
			String key = String.valueOf(field.getKey()).toLowerCase();
			Object value = field.getValue();
			if (value instanceof JSONObject) {
				value = maskJSONObject((JSONObject) value);
			} else if (value instanceof List) {
				List<Object> items = new ArrayList<Object>();
				for (Object item : (List<Object>) value) {
					items.add(item instanceof JSONObject ? maskJSONObject((JSONObject) item) : item);
				}
				value = items;
			} else if (value instanceof String && key.contains("pin")) {
				// Every string under a key containing pin is fully replaced, whatever it holds.
				// This branch comes first, so a key such as cardpin is fully masked rather than
				// partly.
				value = MaskDataAll((String) value);
			} else if (value instanceof String && (key.contains("card") || key.contains("acc"))
					&& ((String) value).matches("\\d{8,}")) {
				String text = (String) value;
				// Only strings of eight or more digits are touched, and the first and last four
				// digits stay visible: a 16-digit value keeps digits 1 to 4 and 13 to 16 with
				// eight X between them. An 8-digit value comes out unchanged because the masked
				// range is empty, and values held as numbers or written with spaces or dashes pass
				// through.
				value = MaskDataBetweenRange(text, 4, text.length() - 4);
			}
			masked.put(field.getKey(), value);
		}
		return masked;
	}

	/**
	 * Replaces the characters from index from up to but not including to with X. Both ends are
	 * clamped to the string, so out-of-range bounds never throw and a from at or past to changes
	 * nothing: ABCDEFG with 2 and 5 gives ABXXXFG.
	 */
	public String MaskDataBetweenRange(String value, int from, int to) {
		if (value == null) {
			return null;
		}
		StringBuilder masked = new StringBuilder(value);
		for (int i = Math.max(from, 0); i < Math.min(to, value.length()); i++) {
			masked.setCharAt(i, 'X');
		}
		return masked.toString();
	}

	/**
	 * The result has the input's length with every character X, so the masked value still shows
	 * how long it was.
	 */
	public String MaskDataAll(String value) {
		return value == null ? null : "X".repeat(value.length());
	}

	/**
	 * Checks whether value is one entry of a comma-separated list, ignoring case and spaces around
	 * entries: SAV, CUR with cur gives true. A null on either side gives false.
	 */
	public boolean contains(String codes, String value) {
		if (codes == null || value == null) {
			return false;
		}
		for (String code : codes.split(",")) {
			if (code.trim().equalsIgnoreCase(value.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any exception, including one from malformed Base64 or a null input, is logged and turned
	 * into null, so callers must check for null; the logger itself must not be null. The decoded
	 * bytes are read as UTF-8.
	 */
	public String decode(String base64String, Logger logger) {
		try {
			return new String(Base64.getDecoder().decode(base64String), StandardCharsets.UTF_8);
		} catch (Exception e) {
			logger.error("Invalid Base64 string: " + e.getMessage());
			return null;
		}
	}

	// ---------------- audio prompts ----------------

	public String getCurrencyAudios(String currency, String amount, String lang, Logger logger) {
		// A null or blank amount yields an empty string. Text that is still not a number once
		// commas are removed throws NumberFormatException to the caller.
		if (amount == null || amount.trim().isEmpty()) {
			return "";
		}
		// Commas are taken as thousands separators, and the value is rounded half up to two
		// places: 1,234.567 becomes 1234.57.
		BigDecimal value = new BigDecimal(amount.trim().replace(",", "")).setScale(2, java.math.RoundingMode.HALF_UP);
		List<String> prompts = new ArrayList<String>();
		if (value.signum() < 0) {
			// The minus prompt carries no language prefix, unlike the other prompts here.
			prompts.add("std_minus");
			value = value.negate();
		}
		// With scale two the plain string always has a point and two digits, so parts[1] exists:
		// 1234.50 splits into 1234 and 50.
		String[] parts = value.toPlainString().split("\\.");
		prompts.addAll(getAudios(lang, parts[0], logger));
		prompts.add(prefix(lang) + "currency_" + currency);
		// The fils part is spoken as a number, not digit by digit, and is left out when it is
		// zero. For example, currency AED, amount 12.05 and lang eng give ENG_12,
		// ENG_currency_AED, ENG_and, ENG_5, ENG_fils.
		if (Integer.parseInt(parts[1]) > 0) {
			prompts.add(prefix(lang) + "and");
			prompts.addAll(getAudios(lang, String.valueOf(Integer.parseInt(parts[1])), logger));
			prompts.add(prefix(lang) + "fils");
		}
		return String.join(",", prompts);
	}

	/**
	 * Speaks the whole part as a number and anything after the first point digit by digit: 3.05
	 * gives ENG_3, ENG_point, ENG_0, ENG_5. A value without a point gives the number alone.
	 */
	public List<String> getDecimalAudios(String lang, String value, Logger logger) {
		String[] parts = value.trim().split("\\.");
		List<String> prompts = getAudios(lang, parts[0], logger);
		if (parts.length > 1) {
			prompts.add(prefix(lang) + "point");
			prompts.addAll(getCharacterAudios(lang, parts[1], logger));
		}
		return prompts;
	}

	/**
	 * A null gives an empty list. Anything that is not only digits after trimming, such as -5 or
	 * 1.5, is read out one character per prompt, and only pure digit strings are spoken as a
	 * number.
	 */
	public List<String> getAudios(String lang, String number, Logger logger) {
		List<String> prompts = new ArrayList<String>();
		if (number == null || !number.trim().matches("\\d+")) {
			return number == null ? prompts : getCharacterAudios(lang, number.trim(), logger);
		}
		// Digit strings beyond the long range throw NumberFormatException.
		long value = Long.parseLong(number.trim());
		if (value == 0) {
			// Zero needs its own prompt because the group loop and addBelowThousand emit nothing
			// for 0.
			prompts.add(prefix(lang) + "0");
			return prompts;
		}
		long[] scales = { 1000000000L, 1000000L, 1000L };
		String[] names = { "billion", "million", "thousand" };
		// Takes the largest group first. For example, 1234567 gives ENG_1, ENG_million, then 234
		// as ENG_2, ENG_hundred, ENG_30, ENG_4, ENG_thousand, then 567 as ENG_5, ENG_hundred,
		// ENG_60, ENG_7. Each group passed on stays below 1000 except the billion count, which
		// reaches 1000 once the value is 10^12 or more.
		for (int i = 0; i < scales.length; i++) {
			if (value >= scales[i]) {
				addBelowThousand(prompts, lang, (int) (value / scales[i]));
				prompts.add(prefix(lang) + names[i]);
				value = value % scales[i];
			}
		}
		addBelowThousand(prompts, lang, (int) value);
		return prompts;
	}

	/**
	 * Speaks 0 to 999 and adds nothing for 0. Tens above 19 become one multiple-of-ten prompt
	 * followed by the units, so 305 gives 3, hundred, 5 and 47 gives 40, 7.
	 */
	private void addBelowThousand(List<String> prompts, String lang, int value) {
		if (value >= 100) {
			prompts.add(prefix(lang) + UNITS[value / 100]);
			prompts.add(prefix(lang) + "hundred");
			value = value % 100;
		}
		if (value >= 20) {
			prompts.add(prefix(lang) + (value / 10 * 10));
			value = value % 10;
		}
		if (value > 0) {
			prompts.add(prefix(lang) + UNITS[value]);
		}
	}

	/**
	 * Each character, digit or not, becomes one prompt, so 007 gives ENG_0, ENG_0, ENG_7. A null
	 * or empty input gives an empty list.
	 */
	public static ArrayList<String> getCharacterAudios(String lang, String digits, Logger logger) {
		ArrayList<String> prompts = new ArrayList<String>();
		if (digits != null) {
			for (char character : digits.toCharArray()) {
				prompts.add(prefix(lang) + character);
			}
		}
		return prompts;
	}

	/**
	 * Day and month come out as their own day_N and month_N names without leading zeros, so a
	 * seventh day gives day_7, and the year is spoken as a number. A null, blank or wrongly
	 * formatted date is logged and yields an empty string.
	 */
	public String getDatePrompts(String date, String lang, Logger logger) {
		try {
			LocalDate day = LocalDate.parse(date.trim(), HOST_DATE);
			List<String> prompts = new ArrayList<String>();
			prompts.add(prefix(lang) + "day_" + day.getDayOfMonth());
			prompts.add(prefix(lang) + "month_" + day.getMonthValue());
			prompts.addAll(getAudios(lang, String.valueOf(day.getYear()), logger));
			return String.join(",", prompts);
		} catch (Exception e) {
			logger.error("Date prompts not built for date " + date);
			return "";
		}
	}

	/**
	 * A null or empty language falls back to ENG; any other code is upper-cased, so arb becomes
	 * ARB_.
	 */
	private static String prefix(String lang) {
		return (lang == null || lang.isEmpty() ? "ENG" : lang.toUpperCase()) + "_";
	}

	// ---------------- dates ----------------

	public String checkDateStatus(String date) {
		// A null or blank input gives null rather than a status. Any other input must be eight
		// digits in year, month, day order, or the parse throws to the caller.
		if (date == null || date.trim().isEmpty()) {
			return null;
		}
		// Counts whole days from today, by the system clock and zone, to the given date; the count
		// is negative for past dates.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date.trim(), HOST_DATE));
		if (days < 0) {
			return "Expired";
		}
		// Zero to 60 days inclusive, today included, counts as close to expiry; 61 days or more is
		// Valid.
		return days <= 60 ? "Within60daystoexpire" : "Valid";
	}

	public String getCurrentDate() {
		return LocalDate.now().format(CURRENT_DATE);
	}

	/**
	 * A negative number of days gives a past date.
	 */
	public String getCurrentDateWithAddDays(int days) {
		return LocalDate.now().plusDays(days).format(CURRENT_DATE);
	}

	public String getFormattedDateDMY() {
		return LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	public String getCurrentTimeHHmm() {
		return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
	}

	// ---------------- menus ----------------

	@SuppressWarnings("unchecked")
	public JSONObject getWelcomeMsg(JSONObject dbValues) {
		// Each language's prompt is the database value under its welcome key followed by pressN,
		// and the repeat announcement ends the text. A missing database value or an unset
		// TO_REPEAT_ANNC shows up in the text as null, because that is how StringBuilder appends a
		// null.
		JSONObject welcome = new JSONObject();
		// Grammar keys here are the integers 1 to 3, mapped to ENG, ARB and HIN, unlike the string
		// keys buildMenu uses.
		Map<Integer, String> grammar = new HashMap<Integer, String>();
		StringBuilder prompt = new StringBuilder();
		String[][] languages = { { "ENG", "eng_welcome_welmsg" }, { "ARB", "arb_welcome_welmsg" },
				{ "HIN", "hin_welcome_welmsg" } };
		for (int i = 0; i < languages.length; i++) {
			prompt.append(dbValues.get(languages[i][1])).append(",press").append(i + 1).append(",");
			grammar.put(i + 1, languages[i][0]);
		}
		welcome.put("WelcomeMenuPrompt", prompt.append(System.getenv("TO_REPEAT_ANNC")).toString());
		welcome.put("WelcomeMenuGrammer", new JSONObject(grammar));
		return welcome;
	}

	/**
	 * Each account is spoken as its type, the last four digits of ACCOUNT_ID and its currency, and
	 * its key maps to ACCOUNT_ID. The digit names carry the ENG_ prefix whatever the caller's
	 * language, while the type and currency names carry none.
	 */
	public JSONObject getAccountSelectionMenu(List<JSONObject> accounts, Logger logger) {
		return buildMenu(accounts, "ACCOUNT_ID", account -> "acct_type_" + account.get("ACCOUNT_TYPE") + ","
				+ lastDigitPrompts((String) account.get("ACCOUNT_ID")) + ",currency_" + account.get("CURRENCY"), true, logger);
	}

	/**
	 * The card type passed in is spoken the same way for every card, followed by the last four
	 * digits of CARDNUMBER, which the key maps to.
	 */
	public JSONObject getCardSelectionMenu(List<JSONObject> cards, Logger logger, String cardType) {
		return buildMenu(cards, "CARDNUMBER",
				card -> "card_type_" + cardType + "," + lastDigitPrompts((String) card.get("CARDNUMBER")), true, logger);
	}

	// DepositAccountSelection already starts each item's FinalPrompts with FAV_MENU_ANNC_FOR_1
	public JSONObject getDepositAccountSelectionMenu(List<JSONObject> deposits, Logger logger) {
		// Each deposit's FinalPrompts goes in unchanged, and its key maps to CONTRACT_ID.
		return buildMenu(deposits, "CONTRACT_ID", deposit -> (String) deposit.get("FinalPrompts"), false, logger);
	}

	public JSONObject getLoanAccountSelectionMenu(List<JSONObject> loans, Logger logger) {
		// Loans also use their FinalPrompts, but with the announcement put before each one.
		return buildMenu(loans, "CONTRACT_ID", loan -> (String) loan.get("FinalPrompts"), true, logger);
	}

	/**
	 * Makes one menu item per comma-separated branch code, trimmed and in the given order, with
	 * duplicates kept. A null or empty input gives a menu with no items, only the closing
	 * announcements, and no logger is passed, so nothing is logged.
	 */
	public JSONObject getBarchListMenu(String branchCodes) {
		List<JSONObject> branches = new ArrayList<JSONObject>();
		if (branchCodes != null && !branchCodes.isEmpty()) {
			for (String code : branchCodes.split(",")) {
				branches.add(new JSONObject(Map.of("BRANCH_CODE", code.trim())));
			}
		}
		return buildMenu(branches, "BRANCH_CODE", branch -> "branch_" + branch.get("BRANCH_CODE"), true, null);
	}

	private String lastDigitPrompts(String number) {
		// Uses the last four characters, or all of them when the string is shorter, so 0123456789
		// gives ENG_6,ENG_7,ENG_8,ENG_9. A null gives an empty piece, which leaves two commas side
		// by side in the item prompt.
		String digits = number == null ? "" : number.substring(Math.max(0, number.length() - 4));
		return String.join(",", getCharacterAudios("ENG", digits, null));
	}

	// menu prompt and grammar (key pressed -> item id) in the form GetFavMenuService builds the favourite menu
	@SuppressWarnings("unchecked")
	private JSONObject buildMenu(List<JSONObject> items, String idKey, Function<JSONObject, String> itemPrompt,
			boolean announceFor, Logger logger) {
		// For two accounts the prompt reads: announcement, first item, press1, announcement,
		// second item, press2, then the repeat, previous and hash announcements. The grammar maps
		// 1 and 2 to the two ids plus the * and # entries. Keys count from 1 in list order, so a
		// tenth item gets key 10, and an unset environment value shows up as null in the text.
		JSONObject menu = new JSONObject();
		JSONObject grammar = new JSONObject();
		StringBuilder prompt = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (announceFor) {
				prompt.append(System.getenv("FAV_MENU_ANNC_FOR_1")).append(",");
			}
			prompt.append(itemPrompt.apply(items.get(i))).append(",press").append(i + 1).append(",");
			// The id is stored as found, so an item without idKey maps its key to null.
			grammar.put(String.valueOf(i + 1), items.get(i).get(idKey));
		}
		prompt.append(System.getenv("TO_REPEAT_ANNC")).append(",").append(System.getenv("PREVIOUS_ANNC")).append(",")
				.append(System.getenv("PRESS_HASH_ANNC"));
		grammar.put("*", "REPEAT_INFO");
		grammar.put("#", "PREV_MENU");
		menu.put("menuPrompt", prompt.toString());
		menu.put("menuGrammer", grammar);
		menu.put("menuItems", items);
		// Counts items only, not the * and # entries.
		menu.put("menuCount", items.size());
		if (logger != null) {
			logger.info("Menu built with " + items.size() + " items");
		}
		return menu;
	}

	// ---------------- transaction report ----------------

	public String updateTransactionHistory(Map<String, Object> reportMap) {
		// Writes into the caller's map. The timestamp is set to the current local date-time only
		// when it is missing or null, so a value already there is kept.
		try {
			reportMap.put("transaction_date_time", reportMap.get("transaction_date_time") == null
					? java.time.LocalDateTime.now().toString() : reportMap.get("transaction_date_time"));
			Map<String, Object> request = new HashMap<String, Object>();
			// The whole map goes to the repository as one JSON string under reportdata.
			request.put("reportdata", new JSONObject(reportMap).toJSONString());
			// Returns the repository's status. Any exception, including a status that is not a
			// string, becomes Failure: followed by the message instead of propagating.
			return (String) userRepository.updateTransactionHistory(request).get("status");
		} catch (Exception e) {
			return "Failure:" + e.getMessage();
		}
	}
}
