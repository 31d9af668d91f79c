/*
 * Lets the live-match line-up view report which team's line-up the user picked.
 */
package com.fennenex.core.livematch.adapter.lmlineup.presenter;

import com.fennenex.presenter.BasePresenter;

public interface LMLineUpFragmentPresenter extends BasePresenter {
    void onHomeTeamButtonClick();
    void onAwayTeamButtonClick();
}
