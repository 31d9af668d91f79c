/*
 * initialize(int) casts the base view, stores the type, then loads the ad and the list. A
 * confirmed hire shows loading and runs Hire; on success it posts UpdateFinancesResources on
 * EventBus and reloads. The hasHired flag carries that hire over to the next load, which scrolls
 * once. Each load ends by checking for the type's tutorial.
 */
package com.fennenex.core.hireemployee.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.finances.UpdateFinancesResources;
import com.fennenex.core.hireemployee.interactor.Hire;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHire;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.employees.Employee;
import com.fennenex.presenter.BasePresenterImpl;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * Hire employee screen: lists the employees of one type, asks for confirmation before hiring
 * and, once hired, reloads the list and moves to the newly hired employee. Type 1 is the head
 * coach and type 2 the marketing director, each with its own tutorial.
 */
public class HireEmployeePresenterImpl extends BasePresenterImpl implements HireEmployeePresenter, Hire.Callback, LoadEmployeesToHire.Callback {
	/**
	 * Any other type, including the 0 the field starts with, is treated as marketing director.
	 */
	private static final int COACH = 1;

	private HireEmployeeView view;
	private final Hire hire;
	private final LoadEmployeesToHire loadEmployeesToHire;
	private int employeeType;
	private boolean hasHired;

	@Inject
	public HireEmployeePresenterImpl(Hire hire, LoadEmployeesToHire loadEmployeesToHire) {
		this.hire = hire;
		this.loadEmployeesToHire = loadEmployeesToHire;
	}

	@Override
	public void initialize() {
		// Reuses the stored type; before initialize(int) has run that is 0, which takes the
		// marketing director branches.
		initialize(employeeType);
	}

	@Override
	public void initialize(int employeeType) {
		// setView must have run with a HireEmployeeView; the cast accepts nothing else.
		view = (HireEmployeeView) super.view;
		this.employeeType = employeeType;
		view.loadAd(AdLocation.HIRE_EMPLOYEE);
		loadEmployees();
	}

	private void loadEmployees() {
		view.showLoading();
		loadEmployeesToHire.execute(employeeType, this);
	}

	@Override
	public void onEmployeesToHireLoaded(List<Employee> employees) {
		view.hideLoading();
		view.showEmployees(employees);
		// Cleared before scrolling, so only the first load after a hire scrolls to the last
		// employee.
		if (hasHired) {
			hasHired = false;
			view.scrollToLastEmployee();
		}
		loadTutorial();
	}

	@Override
	public void hire(final Employee employee) {
		view.showConfirmationAlert(employee, () -> {
			view.showLoading();
			hire.execute(employee, this);
		});
	}

	@Override
	public void onEmployeeHired() {
		view.hideLoading();
		// Both are hidden before loadEmployees shows loading again for the reload.
		view.hideConfirmationAlert();
		hasHired = true;
		EventBus.getDefault().post(new UpdateFinancesResources());
		loadEmployees();
	}

	@Override
	public boolean hasToLoadTutorial() {
		return TutorialManager.getInstance().hasUndoneSequence(obtainSequenceType());
	}

	private void loadTutorial() {
		// Also skipped while a tutorial layer is already on screen, whatever the sequence.
		if (!hasToLoadTutorial() || TutorialManager.getInstance().hasLayerOnScreen())
			return;
		if (COACH == employeeType)
			view.launchHeadCoachTutorial();
		else
			view.launchMarketingDirectorTutorial();
	}

	private SequenceType obtainSequenceType() {
		return (COACH == employeeType) ? SequenceType.HEAD_COACH : SequenceType.MARKETING_DIRECTOR;
	}
}
