/*
 * Scout employee type that only passes its JSON to Empleado.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class OjeadorEmp extends Empleado
{

	public OjeadorEmp(JSONObject emp) 
	{
		super(emp);
	}
	
}
