-- Ajman Bank IVR: tables, stored functions (one per configfiles/dbfiles descriptor) and seed rows.
-- Applied at every start; every statement is idempotent.

CREATE TABLE IF NOT EXISTS tbl_ivr_config (
	config_key varchar(100) PRIMARY KEY,
	config_value text
);

CREATE TABLE IF NOT EXISTS tbl_customer_details (
	id bigserial PRIMARY KEY,
	mobilenumber varchar(20) UNIQUE NOT NULL,
	customerid varchar(20),
	language varchar(10) DEFAULT 'ENG',
	updateddate timestamp DEFAULT now(),
	aniblockflag varchar(1) DEFAULT 'N',
	cidblockflag varchar(1) DEFAULT 'N',
	tpin varchar(200),
	tpin_flag varchar(1) DEFAULT 'N',
	tpinrestricted varchar(1) DEFAULT 'N',
	tpinblocked varchar(1) DEFAULT 'N',
	tpincreated_date timestamp,
	tpinupdated_date timestamp
);

CREATE TABLE IF NOT EXISTS tbl_segment (
	sector varchar(20) PRIMARY KEY,
	segmentdescription varchar(100),
	ivraccessallowed varchar(1)
);

CREATE TABLE IF NOT EXISTS tbl_customer_segment (
	customer_id varchar(20) PRIMARY KEY,
	segment varchar(20),
	updateddate timestamp DEFAULT now()
);

CREATE TABLE IF NOT EXISTS tbl_call_details (
	sessionid varchar(100) PRIMARY KEY,
	mobilenumber varchar(20),
	dnis varchar(50),
	language varchar(10),
	cid varchar(20),
	sector varchar(20),
	segment varchar(100),
	calltime timestamp DEFAULT now()
);

CREATE TABLE IF NOT EXISTS tbl_customer_session (
	sessionid varchar(100) PRIMARY KEY,
	accountlist text,
	dclist text,
	cclist text,
	deposit text,
	finance text,
	updateddate timestamp DEFAULT now()
);

CREATE TABLE IF NOT EXISTS tbl_fav_menu (
	cid varchar(20) NOT NULL,
	menu_name varchar(100) NOT NULL,
	created timestamp DEFAULT clock_timestamp(),
	PRIMARY KEY (cid, menu_name)
);

CREATE TABLE IF NOT EXISTS tbl_denied_services (
	cid varchar(20) PRIMARY KEY,
	servicename text,
	updateddate timestamp DEFAULT now()
);

CREATE TABLE IF NOT EXISTS tbl_bin_range (
	bin_from varchar(6) PRIMARY KEY,
	bin_to varchar(6) NOT NULL,
	card_type varchar(10) NOT NULL
);

CREATE TABLE IF NOT EXISTS tbl_transaction_limits (
	transaction_type varchar(50) PRIMARY KEY,
	min_limit numeric,
	max_limit numeric,
	daily_limit numeric,
	multiples varchar(10)
);

CREATE TABLE IF NOT EXISTS tbl_currency_rule (
	from_currency varchar(3) PRIMARY KEY,
	to_currencies varchar(100)
);

CREATE TABLE IF NOT EXISTS tbl_payment_transactions (
	id bigserial PRIMARY KEY,
	accound_id varchar(20),
	transferamount integer,
	paymentservicename varchar(100),
	sessionid varchar(100),
	created timestamp DEFAULT now()
);

CREATE TABLE IF NOT EXISTS tbl_sms_template (
	smstype varchar(50) NOT NULL,
	language varchar(10) NOT NULL,
	template text,
	template_id varchar(50),
	PRIMARY KEY (smstype, language)
);

CREATE TABLE IF NOT EXISTS tbl_interest_log (
	id bigserial PRIMARY KEY,
	sessionid varchar(100),
	cid varchar(20),
	mobilenumber varchar(20),
	productname varchar(100),
	created timestamp DEFAULT now()
);

CREATE TABLE IF NOT EXISTS tbl_transaction_history (
	id bigserial PRIMARY KEY,
	conversation_id varchar(100), transaction_date_time varchar(50), transaction_id varchar(100),
	transaction_type varchar(50), service_name varchar(200), customer_id varchar(20), customer_sector varchar(20),
	customer_segment varchar(100), calling_number varchar(20), dnis varchar(50), language_ varchar(10),
	from_account varchar(50), source_currency varchar(10), to_account varchar(50), to_consumer_number varchar(50),
	to_credit_card_number varchar(50), destination_currency varchar(10), amount varchar(30), status_in varchar(20),
	error_code varchar(20), error_description text, channel varchar(20), media varchar(20), media_value varchar(50),
	soap_request text, soap_response text, server_host_name varchar(100), reserve_1 text, reserve_2 text,
	reserve_3 text, reserve_4 text, reserve_5 text
);

CREATE OR REPLACE FUNCTION ivr_config(p_key varchar) RETURNS text LANGUAGE sql STABLE AS $$
	SELECT config_value FROM tbl_ivr_config WHERE config_key = p_key
$$;

-- DB001
CREATE OR REPLACE FUNCTION get_caller_info(p_mobilenumber varchar, OUT preferredlang varchar,
	OUT eng_welcome_welmsg varchar, OUT arb_welcome_welmsg varchar, OUT hin_welcome_welmsg varchar,
	OUT wavfileenglish_emergency varchar, OUT wavfilearabic_emergency varchar, OUT wavfilehindi_emergency varchar,
	OUT emergencyflag varchar, OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	SELECT c.language INTO preferredlang FROM tbl_customer_details c WHERE c.mobilenumber = p_mobilenumber;
	status := CASE WHEN FOUND THEN 'FOUND' ELSE 'NOTFOUND' END;
	eng_welcome_welmsg := ivr_config('welcome_ENG');
	arb_welcome_welmsg := ivr_config('welcome_ARB');
	hin_welcome_welmsg := ivr_config('welcome_HIN');
	wavfileenglish_emergency := ivr_config('emergency_ENG');
	wavfilearabic_emergency := ivr_config('emergency_ARB');
	wavfilehindi_emergency := ivr_config('emergency_HIN');
	emergencyflag := ivr_config('emergencyflag');
END $$;

-- DB002
CREATE OR REPLACE FUNCTION get_all_flag_details(OUT enable_services text, OUT otp_feature varchar,
	OUT enable_fav_menu_services text) LANGUAGE plpgsql AS $$
BEGIN
	enable_services := ivr_config('enableServices');
	otp_feature := ivr_config('OTPFeature');
	enable_fav_menu_services := ivr_config('enableFavMenuServices');
END $$;

-- DB003
CREATE OR REPLACE FUNCTION update_prefered_language(p_mobilenumber varchar, p_language varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	IF p_mobilenumber IS NULL OR p_language IS NULL THEN
		status := 'InvalidRequest';
		RETURN;
	END IF;
	INSERT INTO tbl_customer_details (mobilenumber, language, updateddate) VALUES (p_mobilenumber, p_language, now())
	ON CONFLICT (mobilenumber) DO UPDATE SET language = EXCLUDED.language, updateddate = now();
	status := 'Success';
END $$;

-- DB004
CREATE OR REPLACE FUNCTION get_language(p_mobilenum varchar, OUT cust_lang varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	SELECT c.language INTO cust_lang FROM tbl_customer_details c WHERE c.mobilenumber = p_mobilenum;
	status := CASE WHEN FOUND THEN 'Success' ELSE 'NOTFOUND' END;
END $$;

-- DB005
CREATE OR REPLACE FUNCTION language_update_and_insert(p_mobilenum varchar, p_custlang varchar, OUT cust_lang varchar,
	OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO tbl_customer_details (mobilenumber, language, updateddate) VALUES (p_mobilenum, p_custlang, now())
	ON CONFLICT (mobilenumber) DO UPDATE SET language = EXCLUDED.language, updateddate = now();
	cust_lang := p_custlang;
	status := 'Success';
END $$;

-- DB006
CREATE OR REPLACE FUNCTION get_customer_details(p_mobilenumber varchar, OUT customerid varchar, OUT language varchar,
	OUT aniblockflag varchar, OUT cidblockflag varchar, OUT tpin_flag varchar, OUT tpinrestricted varchar,
	OUT tpinblocked varchar, OUT tpincreated_date varchar, OUT tpinupdated_date varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	SELECT c.customerid, c.language, c.aniblockflag, c.cidblockflag, c.tpin_flag, c.tpinrestricted, c.tpinblocked,
		c.tpincreated_date::varchar, c.tpinupdated_date::varchar
	INTO customerid, language, aniblockflag, cidblockflag, tpin_flag, tpinrestricted, tpinblocked, tpincreated_date,
		tpinupdated_date
	FROM tbl_customer_details c WHERE c.mobilenumber = p_mobilenumber;
	status := CASE WHEN FOUND THEN 'Success' ELSE 'NOTFOUND' END;
END $$;

-- DB007
CREATE OR REPLACE FUNCTION update_tpin_block_flag(p_mobilenumber varchar, p_tpinblocked varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	UPDATE tbl_customer_details SET tpinblocked = p_tpinblocked, tpinupdated_date = now()
	WHERE mobilenumber = p_mobilenumber;
	status := CASE WHEN FOUND THEN 'Success' ELSE 'NOTFOUND' END;
END $$;

-- DB008
CREATE OR REPLACE FUNCTION update_tpin(p_mobilenumber varchar, p_cid varchar, p_tpin varchar, OUT status varchar,
	OUT is_new_tpin_entry varchar) LANGUAGE plpgsql AS $$
DECLARE
	v_old_tpin varchar;
BEGIN
	SELECT tpin INTO v_old_tpin FROM tbl_customer_details WHERE mobilenumber = p_mobilenumber;
	is_new_tpin_entry := CASE WHEN v_old_tpin IS NULL THEN 'Y' ELSE 'N' END;
	INSERT INTO tbl_customer_details (mobilenumber, customerid, tpin, tpin_flag, tpinblocked, tpincreated_date,
		tpinupdated_date)
	VALUES (p_mobilenumber, p_cid, p_tpin, 'Y', 'N', now(), now())
	ON CONFLICT (mobilenumber) DO UPDATE SET tpin = EXCLUDED.tpin, tpin_flag = 'Y', tpinblocked = 'N',
		customerid = COALESCE(EXCLUDED.customerid, tbl_customer_details.customerid),
		tpincreated_date = COALESCE(tbl_customer_details.tpincreated_date, now()), tpinupdated_date = now();
	status := 'Success';
END $$;

-- DB009
CREATE OR REPLACE FUNCTION get_tpin(p_mobilenumber varchar, OUT tpin varchar, OUT tpinblocked varchar,
	OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	SELECT c.tpin, c.tpinblocked INTO tpin, tpinblocked FROM tbl_customer_details c
	WHERE c.mobilenumber = p_mobilenumber;
	status := CASE WHEN tpin IS NOT NULL THEN 'Success' ELSE 'NOTFOUND' END;
END $$;

-- DB010
CREATE OR REPLACE FUNCTION get_cid_flags(p_cid varchar, p_sector varchar, OUT allowedsegments text,
	OUT segmentdescription varchar, OUT wealth_banking_segment text, OUT wealth_banking_dnis varchar,
	OUT priority_banking_segment text, OUT priority_banking_dnis varchar, OUT staffbankingsegment text,
	OUT ivraccessallowed varchar) LANGUAGE plpgsql AS $$
BEGIN
	allowedsegments := ivr_config('allowedsegments');
	wealth_banking_segment := ivr_config('wealthBankingsegment');
	wealth_banking_dnis := ivr_config('wealthBankingdnis');
	priority_banking_segment := ivr_config('priorityBankingsegment');
	priority_banking_dnis := ivr_config('priorityBankingdnis');
	staffbankingsegment := ivr_config('staffbankingsegment');
	SELECT s.segmentdescription, s.ivraccessallowed INTO segmentdescription, ivraccessallowed
	FROM tbl_segment s WHERE s.sector = p_sector;
	IF EXISTS (SELECT 1 FROM tbl_customer_details c WHERE c.customerid = p_cid AND c.cidblockflag = 'Y') THEN
		ivraccessallowed := 'N';
	END IF;
END $$;

-- DB011
CREATE OR REPLACE FUNCTION update_customer_segment(p_customer_id varchar, p_segment varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	IF p_customer_id IS NULL THEN
		status := 'NOTFOUND';
		RETURN;
	END IF;
	INSERT INTO tbl_customer_segment (customer_id, segment, updateddate) VALUES (p_customer_id, p_segment, now())
	ON CONFLICT (customer_id) DO UPDATE SET segment = EXCLUDED.segment, updateddate = now();
	status := 'Success';
END $$;

-- DB012
CREATE OR REPLACE FUNCTION update_transaction_call_detail(p_sessionid varchar, p_mobilenumber varchar,
	p_dnis varchar, p_language varchar, p_cid varchar, p_sector varchar, p_segment varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	IF p_sessionid IS NULL THEN
		status := 'InvalidRequest';
		RETURN;
	END IF;
	INSERT INTO tbl_call_details (sessionid, mobilenumber, dnis, language, cid, sector, segment)
	VALUES (p_sessionid, p_mobilenumber, p_dnis, p_language, p_cid, p_sector, p_segment)
	ON CONFLICT (sessionid) DO UPDATE SET
		mobilenumber = COALESCE(EXCLUDED.mobilenumber, tbl_call_details.mobilenumber),
		dnis = COALESCE(EXCLUDED.dnis, tbl_call_details.dnis),
		language = COALESCE(EXCLUDED.language, tbl_call_details.language),
		cid = COALESCE(EXCLUDED.cid, tbl_call_details.cid),
		sector = COALESCE(EXCLUDED.sector, tbl_call_details.sector),
		segment = COALESCE(EXCLUDED.segment, tbl_call_details.segment);
	status := 'Success';
END $$;

-- DB013
CREATE OR REPLACE FUNCTION get_all_product_code_list(OUT features text, OUT productcodes text,
	OUT restrictioncodes text, OUT restrictiontypes text, OUT activeaccountcodes text, OUT ccdebitcodes text,
	OUT cccreditcodes text, OUT savingaccountcodes text, OUT currentaccountcodes text, OUT otheraccountcodes text,
	OUT allowedfinancestatuses text, OUT alloweddepositstatuses text, OUT home_finance_codes text,
	OUT personal_finance_codes text, OUT auto_finance_codes text, OUT from_currency text, OUT to_currency text)
	LANGUAGE plpgsql AS $$
BEGIN
	features := ivr_config('features');
	productcodes := ivr_config('productcodes');
	restrictioncodes := ivr_config('restrictioncodes');
	restrictiontypes := ivr_config('restrictiontypes');
	activeaccountcodes := ivr_config('activeaccountcodes');
	ccdebitcodes := ivr_config('ccdebitcodes');
	cccreditcodes := ivr_config('cccreditcodes');
	savingaccountcodes := ivr_config('savingaccountcodes');
	currentaccountcodes := ivr_config('currentaccountcodes');
	otheraccountcodes := ivr_config('otheraccountcodes');
	allowedfinancestatuses := ivr_config('allowedfinancestatuses');
	alloweddepositstatuses := ivr_config('alloweddepositstatuses');
	home_finance_codes := ivr_config('homeFinancecodes');
	personal_finance_codes := ivr_config('personalFinancecodes');
	auto_finance_codes := ivr_config('autoFinancecodes');
	SELECT string_agg(r.from_currency, '|' ORDER BY r.from_currency), string_agg(r.to_currencies, '|' ORDER BY r.from_currency)
	INTO from_currency, to_currency FROM tbl_currency_rule r;
END $$;

-- DB014
CREATE OR REPLACE FUNCTION get_branch_code(OUT branch_code_get text) LANGUAGE plpgsql AS $$
BEGIN
	branch_code_get := ivr_config('chequebookbranches');
END $$;

-- DB015
CREATE OR REPLACE FUNCTION insert_customer_details(p_sessionid varchar, p_accountlist text, p_dclist text,
	p_cclist text, p_deposit text, p_finance text, OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	IF p_sessionid IS NULL THEN
		status := 'InvalidRequest';
		RETURN;
	END IF;
	INSERT INTO tbl_customer_session (sessionid, accountlist, dclist, cclist, deposit, finance)
	VALUES (p_sessionid, p_accountlist, p_dclist, p_cclist, p_deposit, p_finance)
	ON CONFLICT (sessionid) DO UPDATE SET accountlist = EXCLUDED.accountlist,
		dclist = COALESCE(EXCLUDED.dclist, tbl_customer_session.dclist), cclist = EXCLUDED.cclist,
		deposit = EXCLUDED.deposit, finance = EXCLUDED.finance, updateddate = now();
	status := 'Success';
END $$;

-- DB016
CREATE OR REPLACE FUNCTION insert_debit_card_details(p_sessionid varchar, p_dclist text, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	IF p_sessionid IS NULL THEN
		status := 'InvalidRequest';
		RETURN;
	END IF;
	INSERT INTO tbl_customer_session (sessionid, dclist) VALUES (p_sessionid, p_dclist)
	ON CONFLICT (sessionid) DO UPDATE SET dclist = EXCLUDED.dclist, updateddate = now();
	status := 'Success';
END $$;

-- DB017: statuscode 0 when the call stored the asked list, 1 when not
CREATE OR REPLACE FUNCTION get_service_info(p_sessionid varchar, p_getservice varchar, OUT statuscode varchar,
	OUT service text) LANGUAGE plpgsql AS $$
BEGIN
	SELECT CASE lower(p_getservice) WHEN 'accountlist' THEN s.accountlist WHEN 'cclist' THEN s.cclist
		WHEN 'dclist' THEN s.dclist WHEN 'deposit' THEN s.deposit WHEN 'finance' THEN s.finance END
	INTO service FROM tbl_customer_session s WHERE s.sessionid = p_sessionid;
	statuscode := CASE WHEN service IS NOT NULL THEN '0' ELSE '1' END;
END $$;

-- DB018
CREATE OR REPLACE FUNCTION get_fav_menu_list(p_cid varchar, OUT status_code varchar, OUT final_values text,
	OUT denied_services text) LANGUAGE plpgsql AS $$
BEGIN
	SELECT string_agg(menu_name, ',' ORDER BY created) INTO final_values FROM tbl_fav_menu WHERE cid = p_cid;
	SELECT servicename INTO denied_services FROM tbl_denied_services WHERE cid = p_cid;
	status_code := CASE WHEN final_values IS NOT NULL THEN 'success' ELSE 'notfound' END;
END $$;

-- DB019
CREATE OR REPLACE FUNCTION update_delete_fav_menu(p_cid varchar, p_menuname varchar, p_action varchar,
	OUT status_code varchar) LANGUAGE plpgsql AS $$
BEGIN
	IF upper(p_action) = 'DELETE' THEN
		DELETE FROM tbl_fav_menu WHERE cid = p_cid AND menu_name = p_menuname;
		status_code := CASE WHEN FOUND THEN 'success' ELSE 'notfound' END;
	ELSIF upper(p_action) = 'ADD' AND p_cid IS NOT NULL AND p_menuname IS NOT NULL THEN
		INSERT INTO tbl_fav_menu (cid, menu_name) VALUES (p_cid, p_menuname) ON CONFLICT DO NOTHING;
		status_code := 'success';
	ELSE
		status_code := 'invalidaction';
	END IF;
END $$;

-- DB020
CREATE OR REPLACE FUNCTION get_denied_service(p_cid varchar, OUT servicename_out text) LANGUAGE plpgsql AS $$
BEGIN
	SELECT servicename INTO servicename_out FROM tbl_denied_services WHERE cid = p_cid;
END $$;

-- DB021
CREATE OR REPLACE FUNCTION update_denied_service(p_cid varchar, p_servicename text, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO tbl_denied_services (cid, servicename) VALUES (p_cid, p_servicename)
	ON CONFLICT (cid) DO UPDATE SET servicename = EXCLUDED.servicename, updateddate = now();
	status := 'Success';
END $$;

-- DB022
CREATE OR REPLACE FUNCTION ses_get_fav_menu(p_cid varchar, OUT status_code varchar, OUT favmenulist text)
	LANGUAGE plpgsql AS $$
BEGIN
	SELECT string_agg(menu_name, ',' ORDER BY created) INTO favmenulist FROM tbl_fav_menu WHERE cid = p_cid;
	status_code := CASE WHEN favmenulist IS NOT NULL THEN 'success' ELSE 'notfound' END;
END $$;

-- DB023: the SESTEK flow sends the whole favourite list
CREATE OR REPLACE FUNCTION ses_update_delete_fav_menu(p_cid varchar, p_favmenulist text, OUT status_code varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	IF p_cid IS NULL THEN
		status_code := 'invalidrequest';
		RETURN;
	END IF;
	DELETE FROM tbl_fav_menu WHERE cid = p_cid;
	INSERT INTO tbl_fav_menu (cid, menu_name)
	SELECT p_cid, trim(t.item) FROM unnest(string_to_array(p_favmenulist, ',')) WITH ORDINALITY AS t(item, n)
	WHERE trim(t.item) <> '' ORDER BY t.n ON CONFLICT DO NOTHING;
	status_code := 'success';
END $$;

-- DB024
CREATE OR REPLACE FUNCTION ses_bin_check(p_cardnumber varchar, OUT status varchar, OUT cardtype varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	SELECT b.card_type INTO cardtype FROM tbl_bin_range b
	WHERE left(p_cardnumber, 6) BETWEEN b.bin_from AND b.bin_to AND length(p_cardnumber) >= 6;
	status := CASE WHEN cardtype IS NOT NULL THEN 'VALIDBIN' ELSE 'INVALIDBIN' END;
END $$;

-- DB025
CREATE OR REPLACE FUNCTION ses_get_transaction_limits(p_transactiontype varchar, OUT minlimit varchar,
	OUT maxlimit varchar, OUT multiples varchar, OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	SELECT t.min_limit::varchar, t.max_limit::varchar, t.multiples INTO minlimit, maxlimit, multiples
	FROM tbl_transaction_limits t WHERE t.transaction_type = p_transactiontype;
	status := CASE WHEN FOUND THEN 'Success' ELSE 'NOTFOUND' END;
END $$;

-- DB026
CREATE OR REPLACE FUNCTION ses_get_to_currency(p_fromcurrency varchar, OUT tocurrency varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	SELECT r.to_currencies INTO tocurrency FROM tbl_currency_rule r WHERE r.from_currency = upper(p_fromcurrency);
	status := CASE WHEN FOUND THEN 'Success' ELSE 'NOTFOUND' END;
END $$;

-- DB027: limits of a payment type, with what the customer already paid today under it
CREATE OR REPLACE FUNCTION get_transaction_limits(p_transfertype varchar, p_amount numeric, p_cid varchar,
	OUT minlimit varchar, OUT maxlimit varchar, OUT dailylimit varchar, OUT multiplesflag varchar,
	OUT usedtoday varchar, OUT limitstatus varchar) LANGUAGE plpgsql AS $$
DECLARE
	v_limit tbl_transaction_limits%ROWTYPE;
	v_used numeric;
BEGIN
	SELECT * INTO v_limit FROM tbl_transaction_limits WHERE transaction_type = p_transfertype;
	IF NOT FOUND THEN
		limitstatus := 'NOTFOUND';
		multiplesflag := 'NO';
		RETURN;
	END IF;
	SELECT COALESCE(sum(transferamount), 0) INTO v_used FROM tbl_payment_transactions
	WHERE accound_id = p_cid AND paymentservicename LIKE p_transfertype || '%' AND created >= current_date;
	minlimit := v_limit.min_limit::varchar;
	maxlimit := v_limit.max_limit::varchar;
	dailylimit := v_limit.daily_limit::varchar;
	multiplesflag := COALESCE(v_limit.multiples, 'NO');
	usedtoday := v_used::varchar;
	limitstatus := CASE WHEN p_amount < v_limit.min_limit THEN 'BELOW_MIN_LIMIT'
		WHEN p_amount > v_limit.max_limit THEN 'ABOVE_MAX_LIMIT'
		WHEN v_used + p_amount > v_limit.daily_limit THEN 'DAILY_LIMIT_EXCEEDED'
		ELSE 'WITHIN_LIMIT' END;
END $$;

-- DB028
CREATE OR REPLACE FUNCTION update_payment_transaction_details(p_accound_id varchar, p_transferamount integer,
	p_paymentservicename varchar, p_sessionid varchar, OUT error_code varchar, OUT status varchar)
	LANGUAGE plpgsql AS $$
BEGIN
	IF p_accound_id IS NULL OR p_transferamount IS NULL THEN
		error_code := '1';
		status := 'InvalidRequest';
		RETURN;
	END IF;
	INSERT INTO tbl_payment_transactions (accound_id, transferamount, paymentservicename, sessionid)
	VALUES (p_accound_id, p_transferamount, p_paymentservicename, p_sessionid);
	error_code := '0';
	status := 'Success';
END $$;

-- DB029: status_code 1 when no template is kept for the type and language
CREATE OR REPLACE FUNCTION get_sms_template(p_smstype varchar, p_language varchar, OUT status_code varchar,
	OUT template text, OUT template_id varchar) LANGUAGE plpgsql AS $$
BEGIN
	SELECT t.template, t.template_id INTO template, template_id FROM tbl_sms_template t
	WHERE t.smstype = p_smstype AND t.language = COALESCE(p_language, 'ENG');
	status_code := CASE WHEN FOUND THEN '0' ELSE '1' END;
END $$;

-- DB030
CREATE OR REPLACE FUNCTION log_interest(p_sessionid varchar, p_cid varchar, p_mobilenumber varchar,
	p_productname varchar, OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	IF p_productname IS NULL THEN
		status := 'InvalidRequest';
		RETURN;
	END IF;
	INSERT INTO tbl_interest_log (sessionid, cid, mobilenumber, productname)
	VALUES (p_sessionid, p_cid, p_mobilenumber, p_productname);
	status := 'Success';
END $$;

-- DB031: one ReportData row, given as its JSON map
CREATE OR REPLACE FUNCTION update_transaction_history(p_reportdata text, OUT status varchar) LANGUAGE plpgsql AS $$
BEGIN
	INSERT INTO tbl_transaction_history (conversation_id, transaction_date_time, transaction_id, transaction_type,
		service_name, customer_id, customer_sector, customer_segment, calling_number, dnis, language_, from_account,
		source_currency, to_account, to_consumer_number, to_credit_card_number, destination_currency, amount, status_in,
		error_code, error_description, channel, media, media_value, soap_request, soap_response, server_host_name,
		reserve_1, reserve_2, reserve_3, reserve_4, reserve_5)
	SELECT r.conversation_id, r.transaction_date_time, r.transaction_id, r.transaction_type, r.service_name,
		r.customer_id, r.customer_sector, r.customer_segment, r.calling_number, r.dnis, r.language_, r.from_account,
		r.source_currency, r.to_account, r.to_consumer_number, r.to_credit_card_number, r.destination_currency, r.amount,
		r.status_in, r.error_code, r.error_description, COALESCE(r.channel, 'IVR'), r.media, r.media_value,
		r.soap_request, r.soap_response, r.server_host_name, r.reserve_1, r.reserve_2, r.reserve_3, r.reserve_4,
		r.reserve_5
	FROM json_populate_record(NULL::tbl_transaction_history, p_reportdata::json) r;
	status := 'Success';
END $$;

-- Seed rows: codes match the stand-in host's data (stubs/eai) and the env file
INSERT INTO tbl_ivr_config (config_key, config_value) VALUES
	('welcome_ENG', 'ENG_welcome'), ('welcome_ARB', 'ARB_welcome'), ('welcome_HIN', 'HIN_welcome'),
	('emergency_ENG', 'ENG_emergency_msg'), ('emergency_ARB', 'ARB_emergency_msg'), ('emergency_HIN', 'HIN_emergency_msg'),
	('emergencyflag', 'N'),
	('enableServices', 'Etisalat Wasel Recharge,Du-GSM,DEWA,SEWA,Salik'),
	('OTPFeature', 'Y'),
	('enableFavMenuServices', 'Fund_transfer_between_accounts,DEWA,SEWA,Salik,CCPayment,Du_GSM'),
	('allowedsegments', '1001,2001,3001,4001'),
	('wealthBankingsegment', '3001'), ('wealthBankingdnis', '8003333'),
	('priorityBankingsegment', '2001'), ('priorityBankingdnis', '8002222'),
	('staffbankingsegment', '4001'),
	('features', 'Accounts Balance & Transactions|Internal Fund Transfer - Credit Account|Internal Fund Transfer - Debit Account|Cheque Book|Utility Payment - Debit Account|Credit Card Payment - Debit Account'),
	('productcodes', '6001-AED,6002-AED,6002-USD|6001-AED,6002-AED,6002-USD|6001-AED,6002-AED,6002-USD|6001-AED|6001-AED,6002-AED|6001-AED,6002-AED'),
	('restrictioncodes', 'BLANK|25|30|40'),
	('restrictiontypes', 'NONE|DEBIT|CREDIT|ALL'),
	('activeaccountcodes', 'ACTV'),
	('ccdebitcodes', 'Space -,A'),
	('cccreditcodes', 'Space -,A,D'),
	('savingaccountcodes', '6002-AED,6002-USD'),
	('currentaccountcodes', '6001-AED'),
	('otheraccountcodes', '6003-AED'),
	('allowedfinancestatuses', 'CUR'),
	('alloweddepositstatuses', 'CUR'),
	('homeFinancecodes', '21051'),
	('personalFinancecodes', '21050'),
	('autoFinancecodes', '21052'),
	('chequebookbranches', '101,102,103')
ON CONFLICT (config_key) DO NOTHING;

INSERT INTO tbl_segment (sector, segmentdescription, ivraccessallowed) VALUES
	('1001', 'RETAIL', 'Y'), ('2001', 'PRIORITY', 'Y'), ('3001', 'WEALTH', 'Y'), ('4001', 'STAFF', 'Y'),
	('5001', 'MINOR', 'N')
ON CONFLICT (sector) DO NOTHING;

INSERT INTO tbl_customer_details (mobilenumber, customerid, language) VALUES
	('971501234567', '100001', 'ENG'), ('971559876543', '100002', 'ARB')
ON CONFLICT (mobilenumber) DO NOTHING;

INSERT INTO tbl_bin_range (bin_from, bin_to, card_type) VALUES
	('456789', '456789', 'CREDIT'), ('523456', '523499', 'DEBIT')
ON CONFLICT (bin_from) DO NOTHING;

INSERT INTO tbl_transaction_limits (transaction_type, min_limit, max_limit, daily_limit, multiples) VALUES
	('INTERNAL_FUND_TRANSFER', 1, 50000, 100000, 'NO'),
	('UTILITY_BILL_PAYMENT', 10, 10000, 20000, '5'),
	('CREDIT_CARD_BILL_PAYMENT', 50, 25000, 50000, '10')
ON CONFLICT (transaction_type) DO NOTHING;

INSERT INTO tbl_currency_rule (from_currency, to_currencies) VALUES
	('AED', 'AED or USD'), ('USD', 'AED or USD')
ON CONFLICT (from_currency) DO NOTHING;

INSERT INTO tbl_sms_template (smstype, language, template, template_id) VALUES
	('OTP', 'ENG', 'S_OTP is your Ajman Bank OTP for the card ending S_CARD_END. Date Time', 'TPL_OTP_ENG'),
	('OTP', 'ARB', 'S_OTP رمز التحقق لبطاقتك المنتهية بـ S_CARD_END. Date Time', 'TPL_OTP_ARB')
ON CONFLICT (smstype, language) DO NOTHING;
