/*
 * Holds one transaction report record as a set of string fields covering the conversation,
 * customer, accounts, amount, status, error, channel, SOAP exchange, server host and five reserve
 * slots. Callers fill it through setters and read it back through getters. toJsonResponse then
 * copies the fields into a map keyed by field name, ready to be serialized. No setter validates or
 * converts its input, so whatever text a caller supplies is what the map reports.
 */
package com.telvador.ajman.report;

import java.util.HashMap;
import java.util.Map;

public class ReportData {

	/**
	 * Every field starts as null and stays null until its setter is called. toJsonResponse still
	 * emits a key for an unset field, with a null value, rather than leaving the key out.
	 */
	private String conversation_id = null;
	private String transaction_date_time = null;
	private String transaction_id = null;
	private String transaction_type = null;
	private String service_name = null;
	private String customer_id = null;
	private String customer_sector = null;
	private String customer_segment = null;
	private String calling_number = null;
	private String dnis = null;
	/**
	 * The map key keeps the trailing underscore ("language_"), so consumers of the JSON see that
	 * exact name.
	 */
	private String language_ = null;
	private String from_account = null;
	private String source_currency = null;
	private String to_account = null;
	private String to_consumer_number = null;
	private String to_credit_card_number = null;
	private String destination_currency = null;
	/**
	 * The amount is kept as text with no parsing or scale handling, so "100" and "100.00" pass
	 * through as given.
	 */
	private String amount = null;
	private String status_in = null;
	private String error_code = null;
	private String error_description = null;
	private String channel = null;
	private String media = null;
	private String media_value = null;
	/**
	 * The full request and response bodies are stored as single strings, so a record can be much
	 * larger than its other fields suggest.
	 */
	private String soap_request = null;
	private String soap_response = null;
	private String server_host_name = null;
	/**
	 * The five reserve slots have no meaning in this class; they are copied out like any other
	 * field.
	 */
	private String reserve_1 = null;
	private String reserve_2 = null;
	private String reserve_3 = null;
	private String reserve_4 = null;
	private String reserve_5 = null;

	/**
	 * The accessors keep the underscore in their names (getConversation_id), so JavaBeans
	 * introspection sees properties such as conversation_id rather than camel-case names.
	 */
	public String getConversation_id() {
		return conversation_id;
	}

	public void setConversation_id(String conversation_id) {
		this.conversation_id = conversation_id;
	}

	public String getTransaction_date_time() {
		return transaction_date_time;
	}

	public void setTransaction_date_time(String transaction_date_time) {
		this.transaction_date_time = transaction_date_time;
	}

	public String getTransaction_id() {
		return transaction_id;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public String getTransaction_type() {
		return transaction_type;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer_sector() {
		return customer_sector;
	}

	public void setCustomer_sector(String customer_sector) {
		this.customer_sector = customer_sector;
	}

	public String getCustomer_segment() {
		return customer_segment;
	}

	public void setCustomer_segment(String customer_segment) {
		this.customer_segment = customer_segment;
	}

	public String getCalling_number() {
		return calling_number;
	}

	public void setCalling_number(String calling_number) {
		this.calling_number = calling_number;
	}

	public String getDnis() {
		return dnis;
	}

	public void setDnis(String dnis) {
		this.dnis = dnis;
	}

	public String getLanguage_() {
		return language_;
	}

	public void setLanguage_(String language_) {
		this.language_ = language_;
	}

	public String getFrom_account() {
		return from_account;
	}

	public void setFrom_account(String from_account) {
		this.from_account = from_account;
	}

	public String getSource_currency() {
		return source_currency;
	}

	public void setSource_currency(String source_currency) {
		this.source_currency = source_currency;
	}

	public String getTo_account() {
		return to_account;
	}

	public void setTo_account(String to_account) {
		this.to_account = to_account;
	}

	public String getTo_consumer_number() {
		return to_consumer_number;
	}

	public void setTo_consumer_number(String to_consumer_number) {
		this.to_consumer_number = to_consumer_number;
	}

	public String getTo_credit_card_number() {
		return to_credit_card_number;
	}

	public void setTo_credit_card_number(String to_credit_card_number) {
		this.to_credit_card_number = to_credit_card_number;
	}

	public String getDestination_currency() {
		return destination_currency;
	}

	public void setDestination_currency(String destination_currency) {
		this.destination_currency = destination_currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus_in() {
		return status_in;
	}

	public void setStatus_in(String status_in) {
		this.status_in = status_in;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_description() {
		return error_description;
	}

	public void setError_description(String error_description) {
		this.error_description = error_description;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMedia_value() {
		return media_value;
	}

	public void setMedia_value(String media_value) {
		this.media_value = media_value;
	}

	public String getSoap_request() {
		return soap_request;
	}

	public void setSoap_request(String soap_request) {
		this.soap_request = soap_request;
	}

	public String getSoap_response() {
		return soap_response;
	}

	public void setSoap_response(String soap_response) {
		this.soap_response = soap_response;
	}

	public String getServer_host_name() {
		return server_host_name;
	}

	public void setServer_host_name(String server_host_name) {
		this.server_host_name = server_host_name;
	}

	public String getReserve_1() {
		return reserve_1;
	}

	public void setReserve_1(String reserve_1) {
		this.reserve_1 = reserve_1;
	}

	public String getReserve_2() {
		return reserve_2;
	}

	public void setReserve_2(String reserve_2) {
		this.reserve_2 = reserve_2;
	}

	public String getReserve_3() {
		return reserve_3;
	}

	public void setReserve_3(String reserve_3) {
		this.reserve_3 = reserve_3;
	}

	public String getReserve_4() {
		return reserve_4;
	}

	public void setReserve_4(String reserve_4) {
		this.reserve_4 = reserve_4;
	}

	public String getReserve_5() {
		return reserve_5;
	}

	public void setReserve_5(String reserve_5) {
		this.reserve_5 = reserve_5;
	}
	
	/**
	 * Builds the map from the field values read at call time. Strings are immutable, so later
	 * setter calls do not change a map that was already returned. The returned map is a new
	 * mutable HashMap on each call, so a caller may add or remove entries without touching this
	 * object.
	 */
	public Map<String, Object> toJsonResponse() {
		// HashMap allows null values and gives no iteration order, so a serializer walking this
		// map will not follow the order of the put calls below.
		Map<String, Object> responseMAp = new HashMap<String, Object>();
		// Keys are literal strings that match the field names. Renaming a field does not rename
		// its key, so the two must be changed together.
		responseMAp.put("conversation_id", this.conversation_id);
		responseMAp.put("transaction_date_time", this.transaction_date_time);
		responseMAp.put("transaction_id", this.transaction_id);
		responseMAp.put("transaction_type", this.transaction_type);
		responseMAp.put("service_name", this.service_name);
		responseMAp.put("customer_id", this.customer_id);
		responseMAp.put("customer_sector", this.customer_sector);
		responseMAp.put("customer_segment", this.customer_segment);
		responseMAp.put("calling_number", this.calling_number);
		responseMAp.put("dnis", this.dnis);
		responseMAp.put("language_", this.language_);
		responseMAp.put("from_account", this.from_account);
		responseMAp.put("source_currency", this.source_currency);
		responseMAp.put("from_account", this.from_account);
		responseMAp.put("to_account", this.to_account);
		responseMAp.put("to_consumer_number", this.to_consumer_number);
		responseMAp.put("to_credit_card_number", this.to_credit_card_number);
		responseMAp.put("destination_currency", this.destination_currency);
		responseMAp.put("amount", this.amount);
		responseMAp.put("error_code", this.error_code);
		responseMAp.put("error_description", this.error_description);
		responseMAp.put("channel", this.channel);
		responseMAp.put("media", this.media);
		// status_in sits among the channel fields here, but with a HashMap the position of a put
		// has no effect on the result.
		responseMAp.put("status_in", this.status_in);
		responseMAp.put("media_value", this.media_value);
		responseMAp.put("soap_request", this.soap_request);
		responseMAp.put("soap_response", this.soap_response);
		responseMAp.put("server_host_name", this.server_host_name);
		responseMAp.put("reserve_1", this.reserve_1);
		responseMAp.put("reserve_2", this.reserve_2);
		responseMAp.put("reserve_3", this.reserve_3);
		responseMAp.put("reserve_4", this.reserve_4);
		responseMAp.put("reserve_5", this.reserve_5);
		return responseMAp;
	}

}
