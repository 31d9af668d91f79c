package com.fennenex.core.livematch.adapter.lmsummary.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the live match's summary page.
 */
public interface LMSummaryPresenter extends BasePresenter {
    void onSeeTacticsDetailsButtonClick();

    void onLiveMatchSeen();
}
