/*
 * Runs PostgreSQL stored functions by host id and returns their first result row as a JSONObject.
 * Each public method looks up a function descriptor under its own id in
 * AjmanbankApplication.getStoredProcedureMap and hands it to callProcedure, along with the request
 * body. callProcedure builds a SELECT with one placeholder per descriptor input and binds each
 * input from the body by name through setInput. It then reads the outputs column by column through
 * readOutput. Because inputs and outputs are matched by position, each descriptor map's iteration
 * order has to follow the function's parameter and result column order. Each call opens and closes
 * its own connection from the injected DataSource, so calls share no state.
 */
package com.telvador.ajmanbank.repository;

import com.telvador.ajmanbank.AjmanbankApplication;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/*
 * Each method calls one PostgreSQL stored function described in configfiles/dbfiles/ (host id ->
 * procedure name, input and output names and types): inputs are read from the request body by
 * their names, outputs come back as a JSONObject keyed by the output names.
 */
@Repository
public class UserRepository {

	/**
	 * Injected by Spring; callProcedure takes one connection from it per call and closes it in
	 * try-with-resources.
	 */
	@Autowired
	private DataSource dataSource;

	/**
	 * Forwards the whole body; only keys that the DB001 descriptor names as inputs are read, and
	 * other keys are ignored. Every public method below follows the same pattern with its own host
	 * id.
	 */
	public JSONObject getCallerInfo(Map<String, Object> requestBody) {
		return callProcedure("DB001", requestBody);
	}

	public JSONObject getAllFlagDetails(Map<String, Object> requestBody) {
		return callProcedure("DB002", requestBody);
	}

	public JSONObject updatePreferedLanguage(Map<String, Object> requestBody) {
		return callProcedure("DB003", requestBody);
	}

	public JSONObject getLanguage(Map<String, Object> requestBody) {
		return callProcedure("DB004", requestBody);
	}

	public JSONObject languageUpdateAndInsert(Map<String, Object> requestBody) {
		return callProcedure("DB005", requestBody);
	}

	public JSONObject getCustomerDetails(Map<String, Object> requestBody) {
		return callProcedure("DB006", requestBody);
	}

	public JSONObject updateTpinBlockFlag(Map<String, Object> requestBody) {
		return callProcedure("DB007", requestBody);
	}

	public JSONObject updateTpin(Map<String, Object> requestBody) {
		return callProcedure("DB008", requestBody);
	}

	public JSONObject getTpin(Map<String, Object> requestBody) {
		return callProcedure("DB009", requestBody);
	}

	public JSONObject getCIDFlags(Map<String, Object> requestBody) {
		return callProcedure("DB010", requestBody);
	}

	public JSONObject updateCustomerSegment(Map<String, Object> requestBody) {
		return callProcedure("DB011", requestBody);
	}

	public JSONObject updateTansactionCallDetail(Map<String, Object> requestBody) {
		return callProcedure("DB012", requestBody);
	}

	public JSONObject getAllProductCodeList(Map<String, Object> requestBody) {
		return callProcedure("DB013", requestBody);
	}

	public JSONObject getBranchCode(Map<String, Object> requestBody) {
		return callProcedure("DB014", requestBody);
	}

	public JSONObject insertCustomerDetails(Map<String, Object> requestBody) {
		return callProcedure("DB015", requestBody);
	}

	public JSONObject insertDebitCardDetails(Map<String, Object> requestBody) {
		return callProcedure("DB016", requestBody);
	}

	public JSONObject getServiceInfo(Map<String, Object> requestBody) {
		return callProcedure("DB017", requestBody);
	}

	public JSONObject getFavMenuList(Map<String, Object> requestBody) {
		return callProcedure("DB018", requestBody);
	}

	public JSONObject updateDeleteFavMenuList(Map<String, Object> requestBody) {
		return callProcedure("DB019", requestBody);
	}

	public JSONObject getDeniedService(Map<String, Object> requestBody) {
		return callProcedure("DB020", requestBody);
	}

	public JSONObject updateDeniedService(Map<String, Object> requestBody) {
		return callProcedure("DB021", requestBody);
	}

	public JSONObject sesGetFavMenu(Map<String, Object> requestBody) {
		return callProcedure("DB022", requestBody);
	}

	public JSONObject sesUpdateDeleteFavMenu(Map<String, Object> requestBody) {
		return callProcedure("DB023", requestBody);
	}

	public JSONObject sesBinCheck(Map<String, Object> requestBody) {
		return callProcedure("DB024", requestBody);
	}

	public JSONObject sesGetTransactionLimits(Map<String, Object> requestBody) {
		return callProcedure("DB025", requestBody);
	}

	public JSONObject sesGetToCurrency(Map<String, Object> requestBody) {
		return callProcedure("DB026", requestBody);
	}

	public JSONObject getTransactionLimits(Map<String, Object> requestBody) {
		return callProcedure("DB027", requestBody);
	}

	public JSONObject updatePaymentTransactionDetails(Map<String, Object> requestBody) {
		return callProcedure("DB028", requestBody);
	}

	public JSONObject getSmstemplate(Map<String, Object> requestBody) {
		return callProcedure("DB029", requestBody);
	}

	public JSONObject logInterest(Map<String, Object> requestBody) {
		return callProcedure("DB030", requestBody);
	}

	public JSONObject updateTransactionHistory(Map<String, Object> requestBody) {
		return callProcedure("DB031", requestBody);
	}

	/**
	 * Throws IllegalStateException when the host id has no descriptor or the database call fails.
	 * A result with no rows is not an error and gives an empty JSONObject.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject callProcedure(String hostId, Map<String, Object> requestBody) {
		// The descriptor is checked before any connection is opened, so an unknown id never
		// touches the database.
		Map<String, Object> procedure = AjmanbankApplication.getStoredProcedureMap().get(hostId);
		if (procedure == null) {
			throw new IllegalStateException("Stored procedure descriptor not loaded: " + hostId);
		}
		Map<String, String> inputs = (Map<String, String>) procedure.get("inputParamsMap");
		Map<String, String> outputs = (Map<String, String>) procedure.get("outputParamsMap");
		// The keys are copied into a list once, so the same index drives both the placeholder
		// position and the type and value lookups. With no inputs map the list is empty.
		List<String> inputNames = inputs == null ? Collections.emptyList() : new ArrayList<String>(inputs.keySet());
		// With procedure name fn_a and two inputs this gives SELECT * FROM fn_a(?,?); with no
		// inputs it gives fn_a().
		String sql = "SELECT * FROM " + procedure.get("procedureName") + "("
				+ String.join(",", Collections.nCopies(inputNames.size(), "?")) + ")";
		JSONObject result = new JSONObject();
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			// JDBC placeholders count from 1, hence i + 1. A key absent from the body arrives as
			// null, and setInput binds it as a null value.
			for (int i = 0; i < inputNames.size(); i++) {
				setInput(statement, i + 1, inputs.get(inputNames.get(i)), requestBody.get(inputNames.get(i)));
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				// Only the first row is read and any further rows are ignored; with no row the
				// JSONObject stays empty.
				if (resultSet.next()) {
					// Columns are taken by position in the order the outputs map yields its
					// entries; result column names are never compared with output names.
					int column = 1;
					for (Map.Entry<String, String> output : outputs.entrySet()) {
						result.put(output.getKey(), readOutput(resultSet, column++, output.getValue()));
					}
				}
			}
		} catch (SQLException e) {
			// Keeps the SQLException as the cause and names the procedure. Unchecked errors from
			// setInput, such as a malformed number, pass through without this wrapping.
			throw new IllegalStateException("Stored procedure " + procedure.get("procedureName") + " failed: "
					+ e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Chooses the binding by the descriptor's type name, compared without regard to case. Any
	 * other type, including a null one, is bound as text.
	 */
	private void setInput(PreparedStatement statement, int index, String type, Object value) throws SQLException {
		// The value is first turned into trimmed text, so JSON numbers and numeric strings bind
		// alike: 42 and " 42 " both become "42".
		String text = value == null ? null : String.valueOf(value).trim();
		if ("INTEGER".equalsIgnoreCase(type)) {
			// A missing or blank INTEGER input is bound as SQL NULL of type INTEGER.
			if (text == null || text.isEmpty()) {
				statement.setNull(index, Types.INTEGER);
			} else {
				// Parsing through BigDecimal accepts "42" and "42.0" as 42. "42.5", a value
				// outside int range, or non-numeric text throws an unchecked exception.
				statement.setInt(index, new BigDecimal(text).intValueExact());
			}
		} else if ("NUMERIC".equalsIgnoreCase(type)) {
			// A missing or blank NUMERIC input passes null. Otherwise "10.50" is bound as 10.50
			// with its scale kept.
			statement.setBigDecimal(index, text == null || text.isEmpty() ? null : new BigDecimal(text));
		} else {
			// Text keeps an empty string as empty, whereas the numeric branches turn blank input
			// into null.
			statement.setString(index, text);
		}
	}

	/**
	 * INTEGER outputs come back as Integer or null; every other type comes back as the column's
	 * text.
	 */
	private Object readOutput(ResultSet resultSet, int column, String type) throws SQLException {
		if ("INTEGER".equalsIgnoreCase(type)) {
			// getInt yields 0 for SQL NULL, so wasNull is checked so that null is returned instead
			// of a misleading 0.
			int value = resultSet.getInt(column);
			return resultSet.wasNull() ? null : value;
		}
		return resultSet.getString(column);
	}
}
