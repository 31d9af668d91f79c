/*
 * Fragment for the finances screen. In onActivityCreated it builds a FinancesPresenterImpl around
 * the inherited employeeManager, binds itself as the view, initializes the presenter and then
 * wires the friends, jobs and hire-employee buttons to presenter calls. The presenter drives it
 * back through the FinancesView methods, which toggle button visibility, set texts, load the
 * employee image and the banner ad, and navigate by passing new fragments to
 * miInterfaz.cambiarDeFragment. EventBus onEvent handlers forward update events to the presenter,
 * and the banner is reloaded each time the fragment becomes visible again. loadEmployeeImage and
 * loadAd do nothing while the tutorial has an undone sequence.
 */
package com.fennenex.core.finances;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.busevents.finances.UpdateFinancesButtons;
import com.fennenex.busevents.finances.UpdateFinancesResources;
import com.fennenex.busevents.tutorial.OnTutorialFinished;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.finances.presenter.FinancesPresenter;
import com.fennenex.core.finances.presenter.FinancesPresenterImpl;
import com.fennenex.core.finances.presenter.FinancesView;
import com.fennenex.core.friends.host.Friends;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.jobs.jobpromotion.JobPromotion;
import com.fennenex.core.jobs.jobrunning.JobRunning;
import com.fennenex.core.jobs.jobselector.Jobs;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.core.jobs.jobvariablerunning.JobVariableRunning;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.employees.Employee;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;
import com.fennenex.view.button.Button;

public class Finances extends CommonFragment implements FinancesView {
    private FinancesPresenter presenter;
    private Views vw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finanzas, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // vw must exist before presenter.initialize, because initialize immediately calls back
        // into setters that look up views through it.
        vw = new Views(getView());
        presenter = new FinancesPresenterImpl(employeeManager);
        // The view must be set before initialize, which reads it from the base class and casts it
        // to FinancesView.
        presenter.setView(this);
        presenter.initialize();
        // Listeners are hooked after initialize, so no click can reach the presenter before it is
        // built and initialized.
        hookListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The ad is requested only when the fragment turns visible, not when it is hidden.
        if(!hidden) {
            loadAd();
        }
    }

    private void hookListeners() {
        hookFriendsListener();
        hookJobsButtonListener();
        hookHireEmployeeListener();
    }

    private void hookFriendsListener() {
        vw.get(R.id.finances_bt_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFriendsButtonClick();
            }
        });
    }

    private void hookJobsButtonListener() {
        vw.get(R.id.finances_bt_jobs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onJobsButtonClick();
            }
        });
    }

    private void hookHireEmployeeListener() {
        vw.get(R.id.finances_bt_hire_employe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHireEmployeeClicked();
            }
        });
    }

    @Override
    public void loadEmployeeImage(Employee employee) {
        // During an undone tutorial sequence the image view keeps whatever visibility the layout
        // gives it and no download is started.
        if(TutorialManager.getInstance().hasUndoneSequence()) {
            return;
        }
        ImageView ivEmployee = vw.get(R.id.finanzas_iv_employee);
        ivEmployee.setVisibility(View.VISIBLE);
        ImageDownloaderProvider.get().setImageMainSectionEmployee(ivEmployee, employee, true);
    }

    @Override
    public void launchTutorial(CommonFragment tutorialFragment) {
        miInterfaz.cambiarDeFragment(tutorialFragment);
    }

    /**
     * Null-guarded like the handler below, because these events can arrive before
     * onActivityCreated has created the presenter.
     */
    public void onEvent(UpdateFinancesButtons button) {
        if(presenter != null)
            presenter.onEventUpdateFinancesButtons();
    }

    public void onEvent(UpdateFinancesResources resources) {
        // Guarded because the presenter is null before onActivityCreated has run.
        if(presenter != null)
            presenter.onEventUpdateFinancesResources();
    }

    public void onEvent(UpdateBanner banner) {
        if(presenter != null)
            presenter.onEventUpdateBanner();
    }

    @Override
    public void hideJobsButton() {
        vw.get(R.id.finances_bt_jobs).setVisibility(View.GONE);
    }

    @Override
    public void showJobsButton() {
        vw.get(R.id.finances_bt_jobs).setVisibility(View.VISIBLE);
    }

    @Override
    public void setJobsButtonText(String text) {
        com.fennenex.view.button.Button btJobs = vw.get(R.id.finances_bt_jobs);
        btJobs.setText(text);
    }

    @Override
    public void launchJobs(JobsManager jobsManager) {
        miInterfaz.cambiarDeFragment(Jobs.newInstance(jobsManager));
    }

    @Override
    public void launchJobRunning(Job job) {
        miInterfaz.cambiarDeFragment(JobRunning.newInstance(job));
    }

    @Override
    public void showHireEmployeeButton() {
        vw.get(R.id.finances_bt_hire_employe).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHireEmployeeButton() {
        vw.get(R.id.finances_bt_hire_employe).setVisibility(View.GONE);
    }

    @Override
    public void setHireEmployeeText(String text) {
        ((Button) vw.get(R.id.finances_bt_hire_employe)).setText(text);
    }

    @Override
    public void launchHireEmployee() {
        HireEmployee hireEmployee = HireEmployee.newInstance(2);
        miInterfaz.cambiarDeFragment(hireEmployee, true);
    }

    @Override
    public void launchJobPromotion(Job job) {
        miInterfaz.cambiarDeFragment(JobPromotion.newInstance(job));
    }

    @Override
    public void launchJobVariableRunning(Job job) {
        miInterfaz.cambiarDeFragment(JobVariableRunning.newInstance(job));
    }

    /**
     * Unlike the onEvent handlers this one has no null guard, so it assumes onActivityCreated has
     * already run.
     */
    @Override
    public void onEventMainThread(OnTutorialFinished tutorialFinished) {
        presenter.onTutorialFinished();
    }

    @Override
    public void loadAd() {
        // vw is checked because onHiddenChanged can call this before onActivityCreated. The banner
        // is checked because the adview id may not be found in the layout.
        if(!TutorialManager.getInstance().hasUndoneSequence()) {
            if(vw != null){
                FMBanner fmBanner = vw.get(R.id.adview);
                if(fmBanner != null) {
                    fmBanner.loadAd(AdLocation.FINANCES);
                }
            }
        }
    }

    /**
     * This method and the two fans-badge methods below have empty bodies, so badge calls from the
     * presenter change nothing on this screen.
     */
    @Override
    public void hideFansBadgeIcon() {

    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public void setFansBadgeIconText(String fansNewCount) {

    }

    @Override
    public void showFansBadgeIcon() {

    }

    @Override
    public void setFriendsButtonText(String text) {
        ((Button) vw.get(R.id.finances_bt_friends)).setText(text);
    }

    @Override
    public void launchFriends() {
        miInterfaz.cambiarDeFragment(Friends.newInstance());
    }

}
