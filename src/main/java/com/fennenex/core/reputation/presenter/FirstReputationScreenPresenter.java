package com.fennenex.core.reputation.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the first reputation screen.
 */
public interface FirstReputationScreenPresenter extends BasePresenter {
    void onContinueButtonClick();
}
