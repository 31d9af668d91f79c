/*
 * Calls a finances presenter makes on its screen. They show, hide and label the jobs,
 * hire-employee and friends controls and the fans badge, and load an employee image and an ad.
 * They also open the tutorial, the jobs list (given the whole JobsManager), the running,
 * variable-running or promotion screen for one Job, hiring, and friends.
 */
package com.fennenex.core.finances.presenter;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.employees.Employee;
import com.fennenex.presenter.BaseView;

public interface FinancesView extends BaseView {
    void loadEmployeeImage(Employee employee);

    void launchTutorial(CommonFragment tutorialFragment);

    void hideJobsButton();

    void showJobsButton();

    void setJobsButtonText(String text);

    void launchJobs(JobsManager jobsManager);

    void launchJobRunning(Job job);

    void showHireEmployeeButton();

    void hideHireEmployeeButton();

    void setHireEmployeeText(String text);

    void launchHireEmployee();

    void launchJobPromotion(Job job);

    void launchJobVariableRunning(Job job);

    void loadAd();

    void hideFansBadgeIcon();

    void setFansBadgeIconText(String fansNewCount);

    void showFansBadgeIcon();

    void setFriendsButtonText(String text);

    void launchFriends();
}
