/*
 * Contract for the holder of the club's employees: it stores them from a reply object or from a
 * login array, maps a JSON array to Employee objects, and returns them by role or by id, type or
 * index, where each of the last three lookups takes a forLogin flag.
 */
package com.fennenex.controllers.employees;

import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.employees.FinanceEmployee;
import com.fennenex.data.employees.RosterEmployee;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the club's employees as the server sends them.
 */
public interface EmployeeManager
{
	void storeEmployeesIfAvailable(JSONObject responseObject);

	void storeLoginEmployees(JSONArray employeesArray);

	List<Employee> mapDomainEmployeeListFromJson(JSONArray employeesList);

	CoachEmployee getCoach();

	Employee getHome();

	FinanceEmployee getFinance();

	Employee getExecutive();

	Employee getAssistant();

	Employee getLoginCoach();

	Employee getLoginFinance();

	Employee getEmployeeById(int id, boolean forLogin);

	Employee getEmployeeByType(int type, boolean forLogin);

	Employee getEmployeeByIndex(int index, boolean forLogin);

	RosterEmployee getRosterEmployee();

	int getEmployeeCount();
}
