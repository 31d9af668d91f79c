/*
 * Declares what the home presenter needs from its screen: getters for the first home payload, the
 * saved promotions and the notification Bundle, one-shot flags, and setters and show/hide calls
 * for each home element. HomePresenterImpl drives these calls, posting some of them to the main
 * thread from its countdown Timer.
 */
package com.fennenex.core.home.presenter;

import android.os.Bundle;

import com.fennenex.busevents.usernotifications.OnDailyTasksUpdate;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.presenter.BaseView;

import java.util.List;

import org.json.JSONObject;

public interface HomeView extends BaseView {
    /**
     * Read by the presenter's loadData as the source of the support alert, daily bonus, points
     * changes, news and promotions.
     */
    JSONObject getHomeFirstData();
    /**
     * Used by loadData as the fallback list when the payload holds no promotions.
     */
    List<Promotion> getSavedPromotions();

    boolean hasToShowPlanetInfoTutorial();
    boolean hasToShowTapjoyAppLaunch();
    /**
     * The presenter reads the flag during initialize and then sets it to false, so the launch step
     * is planned once.
     */
    void setHasToShowTapjoyAppLaunch(boolean hasToShowTapjoyAppLaunch);

    void loadLogoImage(String logoUrl);
    void loadLoginError(JSONObject loginResponse);
    void loadPromotions(List<Promotion> promotions);
    void savePromotions(List<Promotion> promotions);
    void removeDailyBonusLayer();

    void hideSupportAlert();
    void showSupportAlert();

    void showSupportAlertDialog(String tittle, String text);
    void launchPromotionAction(Promotion promotion);
    void launchTutorialSequence();

    Bundle getHomeNotification();
    void showGenericNotification(String title, String text);

    void hidePlayGamesIcon();
    void showPlayGamesIcon();

    void setHasBeenSpiedText(String text);
    void setSprintsText(String text);
    void setPlayMatchText(String text);
    void setTournamentText(String text);
    void setRankingButtonPointsTitle(String text);
    void setRankingButtonPointsSubtitle(String text);

    void updateLeagueBanner();
    void loadLeagueBannerPlanetColor();

    void hidePlayTournamentButton();
    void hideDailyContestButton();
    void hideLeagueButton();
    void hideSprintsButton();

    void showSpiedLayer();
    void showPlayTournamentButton();
    void showDailyContestButton();
    void showLeagueButton();
    void showSprintsButton();

    /**
     * Called once per second while a sprint countdown runs, with the remaining time already
     * formatted.
     */
    void setSuperleagueCounterText(String text);
    void setSuperleagueLiveMode();
    /**
     * The presenter sets waiting mode first, then switches to live mode only when time remains.
     */
    void setSuperleagueWaitingMode();

    void setDailyContestButtonImage(String imageUrl);
    void setCurrentDailyTasksNumber(String dailyTasks);
    /**
     * Called directly by the presenter in initialize with a fresh event, besides any delivery
     * through the bus.
     */
    void onEventMainThread(OnDailyTasksUpdate event);

    void hideSpiedLayer();
    void requestNotificationsPermissionIfNecessary();
}
