/*
 * Drives the screen that shows the result of the user's latest league match, and closes it
 * whenever there is nothing new to show. initialize either fetches league data through
 * UpdateLeagueInfo, which answers through onLeagueInfoRefreshed or onRefreshError, or calls
 * onLeagueInfoRefreshed at once when LeaguesInfo already holds data. That callback reads the last
 * match, the season id and the last played round from LeaguesInfo. It then checks a
 * default-SharedPreferences record of the last result shown, fills the view, and stores the
 * current season and round so the same result is not shown twice. setView must run before
 * initialize, since every step goes through the cast view field.
 */
package com.fennenex.core.league.leaguematchresult.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.league.model.leaguedata.MatchUser;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfo;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfoImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.text.NumberFormat;

import org.json.JSONObject;

public class LeagueMatchResultPresenterImpl extends BasePresenterImpl
        implements LeagueMatchResultPresenter, UpdateLeagueInfo.UpdateLeagueInfoCallback {
    /**
     * Preference key whose value is "seasonId:round" for the last result displayed; it is written
     * in onLeagueInfoRefreshed and read in hasToShowLeagueMatchResult.
     */
    private static final String PARAM_LEAGUE_MATCH_RESULT = "param_league_match_result";

    private LeagueMatchResultView view;
    private UpdateLeagueInfo updateLeagueInfo;

    // Data
    private LeagueMatch leagueMatch;
    /**
     * True when LeaguesInfo reports the user as the home side of leagueMatch; it decides which
     * side counts as the user's for texts and colors.
     */
    private boolean isLocalUser;
    private String seasonId;
    /**
     * Last played round, one less than LeaguesInfo's next round; e.g. a next round of 5 gives 4.
     */
    private int round;

    public LeagueMatchResultPresenterImpl() {
        updateLeagueInfo = new UpdateLeagueInfoImpl();
    }

    /* -------------------- INITIALIZE/SETUP -------------------- */
    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Kept as the specific view type so the presenter can call result-screen methods without
        // casting each time.
        this.view = (LeagueMatchResultView) view;
    }

    @Override
    public void initialize() {
        // With no league data loaded, a spinner is shown and the fetch answers through the
        // callbacks below.
        if (!LeaguesInfo.getInstance().hasLeagueInfo()) {
            view.showLoading();
            updateLeagueInfo.execute(this);
        }
        else {
            // Data is already present, so the callback runs directly; it never reads the response,
            // so an empty object is enough.
            onLeagueInfoRefreshed(new JSONObject());
        }
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("liga", "resultado_liga"));
        view.setContinueButtonText(Lang.get("comun", "continuar"));
    }

    private void loadLeagueInfo() {
        // League info
        leagueMatch = LeaguesInfo.getInstance().getLastMatch();

        // Checking if league match is not null
        if (leagueMatch == null) {
            // This only exits this method; the caller must check leagueMatch for null afterwards
            // to stop filling the view.
            view.closeFragment();
            return;
        }

        // User team info
        isLocalUser = LeaguesInfo.getInstance().isLocalUser(leagueMatch);

        // Season info
        seasonId = LeaguesInfo.getInstance().getSeasonId();
        round = LeaguesInfo.getInstance().getNextRound() - 1;
    }

    /* -------------------- LEAGUE INFO CALLBACK -------------------- */
    @Override
    public void onLeagueInfoRefreshed(JSONObject response) {
        // Hiding loading
        view.hideLoading();

        // Checking if league info is loaded
        if (!LeaguesInfo.getInstance().hasLeagueInfo()) {
            view.closeFragment();
            return;
        }

        // User info
        boolean isUserTakingPart = LeaguesInfo.getInstance().isUserTakingPart();
        boolean hasStarted = LeaguesInfo.getInstance().isLive();
        boolean hasFinished = LeaguesInfo.getInstance().isFinished();

        // If the user is taking part and the league is either live or neither live nor finished, show the result
        if (isUserTakingPart && (!hasStarted && !hasFinished || hasStarted)) {
            // Loading data
            loadLeagueInfo();
            // Stops here because loadLeagueInfo has already closed the fragment for a missing last
            // match.
            if (leagueMatch == null) {
                return;
            }

            // Checking if league match result view should be shown
            if (!hasToShowLeagueMatchResult()) {
                view.closeFragment();
                return;
            }

            // Load views, texts and data
            view.loadViews();
            loadTexts();

            MatchUser localUser = leagueMatch.getHomeUser();
            MatchUser awayUser = leagueMatch.getAwayUser();

            // Setting resources
            loadLeagueResources(localUser, awayUser);

            // Setting texts
            loadLeagueTexts(localUser, awayUser);

            // Saving data
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
            // Written only after the view is filled, so hasToShowLeagueMatchResult returns false
            // for this season and round on the next visit; e.g. season s1, round 4 stores "s1:4".
            preferences.edit()
                    .putString(PARAM_LEAGUE_MATCH_RESULT, String.format("%s:%s", seasonId, round))
                    .apply();
        }
        else {
            // Reached when the user is not taking part, or when the league is finished and not
            // live; the condition above reduces to taking part and (live or not finished).
            view.closeFragment();
        }
    }

    /**
     * Shows the result unless the stored record matches both the current season and round; the
     * return value equals !(isSameSeason && isSameRound).
     */
    private boolean hasToShowLeagueMatchResult() {
        // A round of 1 or lower, meaning a next round of 2 or less, never shows a result.
        if (round < 2) {
            // Not enough rounds played yet
            return false;
        }

        // Retrieve the round from sharedPreferences
        Context context = view.getCustomContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, the default is "<seasonId>:0", so the season matches, round 0
        // differs from any round of 2 or more, and the result is shown.
        String roundStr = preferences.getString(PARAM_LEAGUE_MATCH_RESULT, String.format("%s:0", seasonId));
        String[] roundArray = roundStr.split(":");

        String savedSeasonId = roundArray[0];
        int savedRound = Integer.parseInt(roundArray[1]);

        // Checking if it has saved the value in sharedPreferences
        // / or the season has changed
        // / or the round has changed
        boolean isSameSeason = seasonId.equals(savedSeasonId);
        boolean isSameRound = round == savedRound;
        // Example: stored "s1:3" with season s1 and round 4 gives true; with round 3 it gives
        // false; with season s2 it gives true whatever the round.
        return !isSameSeason || isSameSeason && !isSameRound;
    }

    private void loadLeagueTexts(MatchUser localUser, MatchUser awayUser) {
        // Setting texts
        view.setLocalTeamName(localUser.getTeamName());
        view.setAwayTeamName(awayUser.getTeamName());
        // Goals are formatted with the default locale's number format.
        view.setLocalScoreText(NumberFormat.getInstance().format(localUser.getGoals()));
        view.setAwayScoreText(NumberFormat.getInstance().format(awayUser.getGoals()));

        // User team and opponent team
        MatchUser userTeam = isLocalUser ? localUser : awayUser;
        MatchUser opponentTeam = isLocalUser ? awayUser : localUser;

        // Result scenarios
        boolean isWinner = userTeam.getGoals() > opponentTeam.getGoals();
        // Neither winner nor loser means equal goals, which falls to the draw branch.
        boolean isLoser = userTeam.getGoals() < opponentTeam.getGoals();

        // Setting multimedia content
        String message;
        int executivePose;
        if (isWinner) {
            message = Lang.get("liga", "you_won");
            // Pose 2 is used only for a win; a loss and a draw both use pose 4.
            executivePose = 2;

            // Revealing keep moving text
            view.showKeepMovingText();
        }
        else if (isLoser) {
            message = Lang.get("liga", "you_lost");
            executivePose = 4;

            // Hiding keep moving text
            view.hideKeepMovingText();
        }
        else {
            message = Lang.get("liga", "has_empatado");
            executivePose = 4;

            // Hiding keep moving text
            view.hideKeepMovingText();
        }

        // Loading executive image
        String imgUrl = FMEmployeeManager.getInstance()
                .getExecutive()
                .getImageUrlForPose(executivePose);

        // The image URL comes from the executive returned by FMEmployeeManager, for the pose
        // chosen above.
        view.loadEmployeeImage(imgUrl);
        view.setMessageText(message);
        view.setKeepMovingText(Lang.get("comun", "keep_moving"));
    }

    private void loadLeagueResources(MatchUser localUser, MatchUser awayUser) {
        // Only the user's own side gets the personalized color; the other side keeps its default.
        if (isLocalUser) {
            view.setLocalUsernameColor(Functions.getPersonalizedColor());
        }
        else {
            view.setAwayUsernameColor(Functions.getPersonalizedColor());
        }
    }

    /**
     * A failed fetch hides the spinner started in initialize and closes the screen.
     */
    @Override
    public void onRefreshError() {
        // Hiding loading
        view.hideLoading();

        // Closing fragment
        view.closeFragment();
    }

    /* -------------------- LISTENERS -------------------- */
    @Override
    public void onContinueButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public Context getCustomContext() {
        return view.getCustomContext();
    }
}
