/*
 * Follows the hire interactor's flow: execute stores the type and callback and runs on the thread
 * executor; run sends the type, passes the reply to updateData, then parses it and reports it
 * through notifyStatusServerError. When ErrorManager finds no error it maps the employee array and
 * posts the list to the main thread. IO and JSON failures go to notifyOnConnectionError.
 */
package com.fennenex.core.hireemployee.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.data.Data;
import com.fennenex.data.employees.Employee;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the hireable employees of one type from "Employees/getData" ("Employees.empleados").
 */
public class LoadEmployeesToHireImpl extends InteractorImpl implements LoadEmployeesToHire {

	/**
	 * Written by execute and read by run on the worker thread.
	 */
	private LoadEmployeesToHire.Callback callback;
	private int employeeType;

	@Inject
	public LoadEmployeesToHireImpl() {}

	@Override
	public void execute(int employeeType, LoadEmployeesToHire.Callback callback) {
		super.callback = callback;
		this.callback = callback;
		this.employeeType = employeeType;
		threadExecutor.run(this);
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<>();
		params.put("tipo", employeeType + "");

		String response;
		try {
			response = Connect.getInstance().execute("Employees/getData", params);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			updateData(response);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			JSONObject json = new JSONObject(response);
			notifyStatusServerError(json);
			if (!ErrorManager.isError(json)) {
				JSONArray jEmployees = Data.getInstance(json).getJSONObject("Employees").getJSONArray("empleados").toJSONArray();
				// Mapping happens on the worker thread; only the finished list is posted.
				final List<Employee> employees = FMEmployeeManager.getInstance().mapDomainEmployeeListFromJson(jEmployees);
				mainThread.post(() -> callback.onEmployeesToHireLoaded(employees));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}
}
