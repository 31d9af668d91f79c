/*
 * Screen calls of the hire presenter; the runnable passed to showConfirmationAlert is the hire
 * itself, which shows loading and starts it, to be run on confirmation.
 */
package com.fennenex.core.hireemployee.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.data.employees.Employee;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface HireEmployeeView extends BaseView {
	void launchMarketingDirectorTutorial();

	void launchHeadCoachTutorial();

	void showEmployees(List<Employee> employees);

	void showConfirmationAlert(Employee employee, Runnable runnable);

	void hideConfirmationAlert();

	void scrollToLastEmployee();

	void loadAd(AdLocation adLocation);
}
