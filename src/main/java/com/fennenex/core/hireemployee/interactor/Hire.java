/*
 * Contract for hiring one employee; onEmployeeHired is its only success callback.
 */
package com.fennenex.core.hireemployee.interactor;

import com.fennenex.data.employees.Employee;
import com.fennenex.executor.Interactor;

public interface Hire extends Interactor {

	interface Callback extends Interactor.Callback {
		void onEmployeeHired();
	}

	void execute(Employee employee, Hire.Callback callback);
}
