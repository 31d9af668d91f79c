package com.fennenex.core.hireemployee.interactor;

import com.fennenex.data.employees.Employee;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface LoadEmployeesToHire extends Interactor {

	interface Callback extends Interactor.Callback {
		void onEmployeesToHireLoaded(List<Employee> employees);
	}

	/**
	 * Loads the employees of the given type (1 coach, 2 marketing director) that can be hired.
	 */
	void execute(int employeeType, LoadEmployeesToHire.Callback callback);
}
