package com.fennenex.core.spy.spyreport.presenter;

import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.presenter.BasePresenter;

/**
 * The spy report's actions.
 */
public interface SpyReportPresenter extends BasePresenter {
    void onCloseButtonClick();

    /** 0 for the first sheet (the verdict and the line-up), 1 for the second (the tactics). */
    void onSheetSelected(int position);

    void onUnlockButtonClick(OptionTacticType unlockTacticType);

    /** Once a second while the screen shows. */
    void onTimerUpdate();
}
