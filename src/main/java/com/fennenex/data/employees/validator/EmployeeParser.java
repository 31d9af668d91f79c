package com.fennenex.data.employees.validator;

import org.json.JSONObject;

/**
 * Finds the employees block of a server reply.
 */
public interface EmployeeParser
{
	/**
	 * The employees keyed by type ("1", "2", ...), or null when the reply carries none.
	 */
	JSONObject parseEmployeesForResponse(JSONObject response);
}
