package com.fennenex.data.employees.validator;

import com.fennenex.data.Data;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Reads the employees from the user block of a reply: usuario.empleados.
 */
public class FMEmployeeParser implements EmployeeParser
{
	@Inject
	public FMEmployeeParser() { }

	@Override
	public JSONObject parseEmployeesForResponse(JSONObject response)
	{
		JSONObject employees = Data.getInstance(response).getJSONObject("usuario").getJSONObject("empleados").toJSONObject();
		return employees.length() > 0 ? employees : null;
	}
}
