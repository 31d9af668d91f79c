package com.fennenex.core.hireemployee.presenter;

import com.fennenex.data.employees.Employee;
import com.fennenex.presenter.BasePresenter;

public interface HireEmployeePresenter extends BasePresenter {
	/**
	 * Starts the screen for the given employee type (1 coach, 2 marketing director).
	 */
	void initialize(int employeeType);

	void hire(Employee employee);

	boolean hasToLoadTutorial();
}
