/*
 * Presenter actions for the job preview's close bar, OK button and reward video.
 */
package com.fennenex.core.jobs.jobpreview.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobPreviewPresenter extends BasePresenter {
    void onCloseBarClick();

    void onOkClick();

    void onVideoRewardClick();
}
