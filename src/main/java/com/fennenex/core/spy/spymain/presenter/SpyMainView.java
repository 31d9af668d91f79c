package com.fennenex.core.spy.spymain.presenter;

import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.data.currency.Currency;
import com.fennenex.presenter.BaseView;

/**
 * The spy screen: what a report holds, its costs or the countdown to the next one, and the buttons
 * to get a report, skip the countdown or see the last report.
 */
public interface SpyMainView extends BaseView {
    void setTitleText(String text);
    void setDescriptionText(String text);
    void setReportTitle(String text);
    void setReportDescription(String text);
    void setPayButtonText(String text);
    void setSeeReportText(String text);
    void setNoNewReportsText(String text);
    void setReportAvailableText(String text);
    void setCoinsCostToGetReport(String text);
    void setCashCostToGetReport(String text);
    void setCountdown(String text);
    void setCountdownDescription(String text);
    void setFinishCountdownSkipCost(Currency cost);

    void showButtonsLayer();
    void hideButtonsLayer();
    void showSeeReportButton();
    void hideSeeReportButton();
    void showReportAvailableButton();
    void hideReportAvailableButton();
    void showFinishCountdownButton();
    void hideFinishCountdownButton();
    void showInfoLayerCountdown();
    void hideInfoLayerCountdown();
    void showInfoLayerCost();
    void hideInfoLayerCost();
    void showCountdownLabel();
    void hideCountdownLabel();
    void showNoNewReportsLabel();

    /** Calls the presenter's onTimerUpdate once a second. */
    void startTimer();

    void launchSpyReport(SpyData spyData);

    void closeFragment();
}
