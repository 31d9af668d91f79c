/*
 * Navigation contract for the home screen; only four entries carry data: the daily bonus JSON, the
 * news and updated-players arrays, and the buy message with an extra Runnable for showBuyDialog.
 */
package com.fennenex.core.home.presenter;

import com.fennenex.core.shop.model.BuyMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screens and layers the home presenter opens.
 */
public interface HomeNavigator {
    void launchMatches();
    void launchTournaments();
    void launchSprints();
    void launchDailyTasks();
    void launchRanking();
    void launchDailyBonus(JSONObject dailyBonus);
    void launchNewspaper(JSONArray news);
    void launchPointsUpdate(JSONArray updatedPlayers);
    void launchPlanetInfoTutorial();
    void launchPlanetLevelUp();
    void launchLeagueMatchResult();
    void launchLeagueSeasonResult();
    void launchTapjoyAppLaunch();
    void showBuyDialog(BuyMessage buyMessage, Runnable extra);
}
