/*
 * Display contract that LeagueSeasonResultPresenterImpl drives to fill in and close the season
 * result screen; the setters need loadViews to have run.
 */
package com.fennenex.core.league.leagueseasonresult.presenter;

import com.fennenex.model.promotions.Promotion;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface LeagueSeasonResultView extends BaseView {

    void closeFragment();

    void setTitleText(String value);

    void loadEmployeeImage(String value);

    void setMessageText(String value);

    void showKeepMovingText();

    void hideKeepMovingText();

    void setKeepMovingText(String value);

    void setContinueButtonText(String value);

    void setTitleTextColor(int value);

    void setNextWeekText(String value);

    void showOval();

    void hideOval();

    void setOvalColor(int value);

    void setRewardTitleText(String value);

    void showRewardLayer();

    void hideRewardLayer();

    void setCashCoinsText(String value);

    void setCashCoinsTextDrawable(int drawable);

    /**
     * Supplies the promotions the presenter scans for a league NormalPromotion.
     */
    List<Promotion> getPromotions();

    void hideNextWeekText();

    void showNextWeekText();

    /**
     * Inflates and binds the result layer; the presenter calls it only for an unseen season.
     */
    void loadViews();
}
