package com.fennenex.core.spy.spymain.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * The spy screen's actions.
 */
public interface SpyMainPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onReportAvailableButtonClick();

    void onFinishCountdownButtonClick();

    void onSeeReportButtonClick();

    /** Once a second while the screen shows. */
    void onTimerUpdate();
}
