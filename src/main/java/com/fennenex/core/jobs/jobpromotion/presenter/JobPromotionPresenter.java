/*
 * Presenter for the finished-job screen; its one action is the promote tap.
 */
package com.fennenex.core.jobs.jobpromotion.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobPromotionPresenter extends BasePresenter {
    void onPromoteClick();
}
