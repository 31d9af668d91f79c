/*
 * Declares the home presenter's operations: refreshing home, league, promotion and button state,
 * handling taps on the home entries, stepping through the home sequence via processStep, and
 * reacting to fragments opened or closed over home.
 */
package com.fennenex.core.home.presenter;

import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.data.MetricData;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.presenter.BasePresenter;

import java.util.List;

public interface HomePresenter extends BasePresenter {
    void onUpdateHome();
    void onUpdateHomeLeagues();
    void onUpdatePromotion();
    void onNewPromotions(List<Promotion> promotionList);
    void onDailyTaskButtonClick();
    void onDailyReward(Runnable runnable);
    void onDailyTasksUpdate();
    void onSupportAlertClick();
    void onUpdateHomeButtons();
    void onPlanetUp();
    void processStep();
    void onDailyClose();
    void onSprintsClick();
    void onTournamentsClick();
    void onRankingClick();
    void onPlayMatchClick();
    void onPlayGamesClick();
    void onPromotionClick(Promotion promotion);
    void onLaunchFirstSequence();
    void onFragmentClosedOverHome();
    void onNewFragmentOpenedOverHome();
    void onUpdatePlayGamesStatus(final UpdatePlayGamesStatus event);
    void registerOptionVideoReward(MetricData metricData);
}
