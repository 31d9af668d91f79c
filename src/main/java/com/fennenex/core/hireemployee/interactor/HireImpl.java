/*
 * execute keeps the employee and callback in fields and runs on the thread executor. run sends the
 * id and type, hands the raw reply to updateData, then parses it again: network and JSON failures
 * go to notifyOnConnectionError, the parsed reply goes to notifyStatusServerError, and
 * onEmployeeHired is posted to the main thread only when ErrorManager finds no error.
 */
package com.fennenex.core.hireemployee.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.employees.Employee;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hires the given employee through "Employees/hire". The user's employees come back in the reply
 * and are stored by updateData.
 */
public class HireImpl extends InteractorImpl implements Hire {

	private Hire.Callback callback;
	private Employee employee;

	@Inject
	public HireImpl() {}

	@Override
	public void execute(Employee employee, Hire.Callback callback) {
		super.callback = callback;
		this.callback = callback;
		this.employee = employee;
		threadExecutor.run(this);
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<>();
		params.put("id", employee.getId() + "");
		params.put("tipo", employee.getType() + "");

		String response;
		try {
			response = Connect.getInstance().execute("Employees/hire", params);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			// updateData sees the reply before the error check, error replies included.
			updateData(response);
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			JSONObject json = new JSONObject(response);
			notifyStatusServerError(json);
			if (!ErrorManager.isError(json))
				mainThread.post(() -> callback.onEmployeeHired());
		} catch (JSONException e) {
			e.printStackTrace();
			notifyOnConnectionError(e.getMessage());
		}
	}
}
