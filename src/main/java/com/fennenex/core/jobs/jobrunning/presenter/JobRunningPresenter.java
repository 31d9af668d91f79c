/*
 * Lists the running-job screen's events: countdown updates, plus the cancel and finish buttons and
 * the confirm in each of their dialogs.
 */
package com.fennenex.core.jobs.jobrunning.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobRunningPresenter extends BasePresenter {
    void onCountdownUpdated();

    void onCancelClick();

    void onCancelDialogConfirmClick();

    void onFinishClick();

    void onFinishDialogConfirmClick();
}
