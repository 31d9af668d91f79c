/*
 * Presenter for the finances fragment. initialize takes the view stored by the base class and
 * then, in order, loads the finance employee's image, the button texts, button visibility from the
 * user's finances section flags, the banner ad and possibly a tutorial. The jobs button shows a
 * loading state and runs GetDataImpl with this presenter as callback, and onRefreshedData chooses
 * which job screen to open. Update events and tutorial completion reload the image, the buttons or
 * the banner.
 */
package com.fennenex.core.finances.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.jobs.jobselector.interactor.GetData;
import com.fennenex.core.jobs.jobselector.interactor.GetDataImpl;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobType;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.sections.Finances;
import com.fennenex.presenter.BasePresenterImpl;

public class FinancesPresenterImpl extends BasePresenterImpl implements FinancesPresenter, GetData.Callback{
    private FinancesView view;

    private EmployeeManager employeeManager;

    public FinancesPresenterImpl(EmployeeManager employeeManager) {
        this.employeeManager = employeeManager;
    }

    @Override
    public void initialize() {
        // super.view must already hold a FinancesView set through setView; otherwise this throws
        // NullPointerException later, or ClassCastException here.
        this.view = (FinancesView)super.view;
        loadEmployeeImage();
        loadTexts();
        onEventUpdateFinancesButtons();
        view.loadAd();
        loadTutorial();
    }

    private void loadTexts() {
        view.setFriendsButtonText(Lang.get("seccion", "amigos"));
        view.setJobsButtonText(Lang.get("seccion", "trabajos"));
        view.setHireEmployeeText(Lang.get("seccion", "contratar_director"));
    }

    private void loadEmployeeImage() {
        Employee employee = employeeManager.getFinance();
        view.loadEmployeeImage(employee);
    }

    private void loadTutorial() {
        boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
        // A tutorial fragment is launched only when a sequence is undone and no tutorial layer is
        // already on screen.
        if(TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen) {
            CommonFragment tutorialFragment = TutorialManager.getInstance().getTutorialFragment();
            view.launchTutorial(tutorialFragment);
        }
    }

    @Override
    public void onEventUpdateFinancesButtons() {
        Finances finances = UserManager.getInstance().getUser().getSections().getFinances();

        // The flags are read again from the current user on every call, so update events show the
        // latest enabled state.
        if(finances.isImproveEmployeEnable())
            view.showHireEmployeeButton();
        else
            view.hideHireEmployeeButton();

        if(finances.isJobsEnable()) {
            view.showJobsButton();
        } else {
            view.hideJobsButton();
        }
    }

    @Override
    public void onEventUpdateFinancesResources() {
        loadEmployeeImage();
    }

    @Override
    public void onEventUpdateBanner() {
        view.loadAd();
    }

    @Override
    public void onJobsButtonClick() {
        view.showLoading();
        GetData getData = new GetDataImpl();
        getData.execute(this);
    }

    @Override
    public void onHireEmployeeClicked() {
        view.launchHireEmployee();
    }

    @Override
    public void onRefreshedData(JobsManager jobsManager) {
        // Ends the loading state that onJobsButtonClick started.
        view.hideLoading();

        // With exactly one job, a THREE job always opens the variable screen. Otherwise
        // timeToFinish 0 or less, for example 0, opens the promotion, and a positive value, for
        // example 120, clears selected areas and opens the running screen. Any other count clears
        // areas and opens the job list.
        if(jobsManager.getJobsCount() == 1) {
            boolean finished;
            Job job = jobsManager.getCurrentJob();
            finished = (job.getTimeToFinish() <= 0);

            if(JobType.THREE == job.getType()) {
                view.launchJobVariableRunning(job);
            } else {
                if(finished) {
                    view.launchJobPromotion(job);
                } else {
                    clearSelectedAreas(jobsManager);
                    view.launchJobRunning(job);
                }
            }
        } else {
            clearSelectedAreas(jobsManager);
            view.launchJobs(jobsManager);
        }
    }

    private void clearSelectedAreas(JobsManager jobsManager) {
        // The current job's area manager clears entries using the default SharedPreferences of the
        // view's context together with the user's id.
        Context activity = view.getCustomContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int userId = UserManager.getInstance().getUser().getId();

        jobsManager.getCurrentJob().getJobAreaManager().clearSelectedAreas(prefs, userId);
    }

    @Override
    public void onTutorialFinished() {
        loadEmployeeImage();
    }

    @Override
    public void onFriendsButtonClick() {
        view.launchFriends();
    }
}
