/*
 * Runs the league screen from the data held by the LeaguesInfo singleton. initialize either builds
 * the view at once or first refreshes that data, and in that case continues from
 * onLeagueInfoRefreshed. Building the view sets button states and localized texts, starts an
 * asynchronous tactics load and may open the live match by itself. Tactics come back through
 * onGetTacticsSuccess, which is also used for onTacticChanged and stores them in leagueTactics for
 * the tactic button. setView must run before initialize, because every step calls the cast view
 * field.
 */
package com.fennenex.core.league.league.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.core.league.league.database.LeagueTacticsCache;
import com.fennenex.core.league.league.interactor.GetTactics;
import com.fennenex.core.league.league.interactor.GetTacticsImpl;
import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.core.league.league.model.Threshold;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.league.model.leaguedata.MatchUser;
import com.fennenex.core.league.leagueround.interactor.GetLastMatch;
import com.fennenex.core.league.leagueround.interactor.GetLastMatchImpl;
import com.fennenex.core.livematch.interactor.GetPreMatch;
import com.fennenex.core.livematch.interactor.GetPreMatchImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.OrdinalNumbers;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfo;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfoImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LeaguePresenterImpl extends BasePresenterImpl
        implements LeaguePresenter, GetTactics.Callback, GetLastMatch.Callback,
        GetPreMatch.Callback, UpdateLeagueInfo.UpdateLeagueInfoCallback {

    /**
     * Same object as the base presenter's view, cast once in setView so the league-specific calls
     * need no cast.
     */
    private LeagueView view;
    private LeagueTacticsCache leagueTacticsCache;
    /**
     * Null until the first onGetTacticsSuccess, and hasToHideTacticButton treats null as a reason
     * to keep the tactic button disabled.
     */
    private LeagueTactics leagueTactics;
    private GetTactics getTactics;
    private GetLastMatch getLastMatch;
    private GetPreMatch getPreMatch;

    public LeaguePresenterImpl(LeagueTacticsCache leagueTacticsCache) {
        this.leagueTacticsCache = leagueTacticsCache;
        this.getTactics = new GetTacticsImpl();
        this.getLastMatch = new GetLastMatchImpl();
        this.getPreMatch = new GetPreMatchImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LeagueView) view;
    }

    @Override
    public void initialize() {
        // Skips the network refresh during prime time, or when info is already held and the
        // countdown is still positive; in every other case the refresh runs first.
        if(LeaguesInfo.getInstance().isPrimeTime() ||
                (LeaguesInfo.getInstance().hasLeagueInfo() && LeaguesInfo.getInstance().getCountdown() > 0)) {
            initializeLeagueView();
        } else {
            new UpdateLeagueInfoImpl().execute(this);
        }
    }

    private void initializeLeagueView() {
        // loadResources disables the tactic button before loadTactics starts, so the button stays
        // off until the tactics arrive.
        loadResources();
        loadTexts();
        view.refreshLeagueBanner();
        loadTactics();
        launchLiveMatchIfNeeded();
    }

    private void launchLiveMatchIfNeeded() {
        boolean userTakingPart = LeaguesInfo.getInstance().isUserTakingPart();
        boolean isLive = LeaguesInfo.getInstance().isLive();
        boolean isFinished = LeaguesInfo.getInstance().isFinished();

        // The expression reduces to userTakingPart && (isLive || !isFinished). For example, a
        // participant with isLive false and isFinished true gets false here and nothing is
        // launched.
        boolean showWaitScreen = userTakingPart && ((!isLive && !isFinished) || isLive);
        if(!showWaitScreen) {
            return;
        }

        boolean isPrimeTime = LeaguesInfo.getInstance().isPrimeTime();
        boolean isPreMatch = LeaguesInfo.getInstance().isPreMatch();

        // Even with the wait screen allowed, the live match only opens by itself during prime time
        // or pre-match.
        if(isPrimeTime || isPreMatch) {
            onLaunchLeagueButtonClick();
        }
    }

    private void loadTactics() {
        view.showLoading();
        getTactics.execute(leagueTacticsCache, this);
    }

    private void loadResources() {
        view.hideYourPlayersWaitInstructionsLabel();

        if(hasToHideSpyButton()) {
            view.disableSpyButton();
        } else {
            view.enableSpyButton();
        }

        // Only onGetTacticsSuccess enables this button again, and only when the time-window check
        // passes.
        view.disableTacticButton();

        if(LeaguesInfo.getInstance().hasRanking()) {
            view.enableRankingButton();
        } else {
            view.disableRankingButton();
        }

        if(LeaguesInfo.getInstance().hasRounds()) {
            view.enableMatchDayButton();
        } else {
            view.disableMatchDayButton();
        }
    }

    /**
     * Returns true outside the window from (match time - max seconds) to (match time - min
     * seconds). With countdown 3600, max 3000 and min 600, the window opens 600 s from now and
     * closes 3000 s from now, so right now the button is hidden. A null tactic or threshold also
     * hides it.
     */
    private boolean hasToHideTacticButton() {
        if(leagueTactics == null || leagueTactics.getThreshold() == null) {
            return true;
        }

        Threshold threshold = leagueTactics.getThreshold();

        int countdown = LeaguesInfo.getInstance().getCountdown();

        Calendar nextMatchDate= Calendar.getInstance();
        nextMatchDate.add(Calendar.SECOND, countdown);

        long now = System.currentTimeMillis();

        Calendar justBeforeMatchDateCalendar = Calendar.getInstance();
        justBeforeMatchDateCalendar.setTime(nextMatchDate.getTime());
        justBeforeMatchDateCalendar.add(Calendar.SECOND, -threshold.getMaxSecondsToChangeTactic());

        Calendar untilMatchDateCalendar = Calendar.getInstance();
        untilMatchDateCalendar.setTime(nextMatchDate.getTime());
        untilMatchDateCalendar.add(Calendar.SECOND, -threshold.getMinSecondsToChangeTactic());

        return now < justBeforeMatchDateCalendar.getTimeInMillis() || now > untilMatchDateCalendar.getTimeInMillis();
    }

    private void loadTexts() {
        String sectionTitle = Lang.get("seccion", "liga");
        view.setSectionTitle(sectionTitle);

        // Ordinal-formatted division number, then the localized division word, separated by a
        // space.
        String divisionText = String.format("%s %s", OrdinalNumbers.getInstance().format(LeaguesInfo.getInstance().getUserDivision()), Lang.get("liga", "division"));
        view.setDivisionText(divisionText);

        String positionText = String.format("%s: %s", Lang.get("comun", "posicion"), OrdinalNumbers.getInstance().format(LeaguesInfo.getInstance().getUserPosition()));
        view.setPositionText(positionText);

        String rewardText = Lang.get("comun", "premios");
        view.setRewardsText(rewardText);

        String rankingText = Lang.get("torneos", "clasificacion");
        view.setRankingText(rankingText);

        String matchDayText = Lang.get("comun", "jornada");
        view.setMatchDayText(matchDayText);

        String spyText = Lang.get("comun", "espia");
        view.setSpyText(spyText);

        String spyYourOpponent = Lang.get("espia", "tu_oponente");
        view.setSpyYourOpponent(spyYourOpponent);

        String myTacticText = Lang.get("comun", "tactica");
        view.setTacticText(myTacticText);

        String myTacticToThisMatchText = Lang.get("tactica", "para_partido");
        view.setTacticToTheMatchText(myTacticToThisMatchText);

        String myTacticInstructionsText = Lang.get("tactica", "jugadores_instrucciones");
        view.setTacticInstructionsText(myTacticInstructionsText);
    }

    @Override
    public void onRewardsButtonClick() {
        // Without awards the click does nothing.
        if(LeaguesInfo.getInstance().hasAwards()) {
            view.launchRewards();
        }
    }

    @Override
    public void onRankingButtonClick() {
        view.launchRanking();
    }

    @Override
    public void onSpyButtonClick() {
        LeagueMatch nextMatch = LeaguesInfo.getInstance().getNextMatch();
        // Despite its name, myUser ends up as the opponent: the away user when the current user is
        // at home, otherwise the home user.
        MatchUser myUser = nextMatch.getHomeUser().getId() == UserManager.getInstance().getUser().getId() ?
                nextMatch.getAwayUser() : nextMatch.getHomeUser();

        view.launchSpy(myUser.getId());
    }

    @Override
    public void onTacticButtonClick() {
        view.launchTactic(leagueTactics);
    }

    @Override
    public void onMatchDayButtonClick() {
        view.launchMatchDay();
    }

    private boolean hasToHideSpyButton() {
        boolean userTakingPart = LeaguesInfo.getInstance().isUserTakingPart();
        boolean isLive = LeaguesInfo.getInstance().isLive();
        boolean isFinished = LeaguesInfo.getInstance().isFinished();
        // The middle term reduces to isFinished && !isLive. The button is hidden for
        // non-participants, for a finished round that isn't live, or when the countdown has
        // reached zero or below.
        return !userTakingPart || ((isLive || isFinished) && !isLive) || LeaguesInfo.getInstance().getCountdown() <= 0;
    }

    @Override
    public void onLeagueUpdated() {
        // Runs the whole initialize check again, so the data may be refreshed once more if it
        // still fails the conditions.
        initialize();
    }

    @Override
    public void onGetTacticsSuccess(LeagueTactics leagueTactics) {
        view.hideLoading();
        // Must be stored before hasToHideTacticButton below, which reads the field rather than the
        // parameter.
        this.leagueTactics = leagueTactics;

        if(leagueTactics.hasSelectedTactic()) {
            cancelNotifications();
            view.hideYourPlayersWaitInstructionsLabel();
        } else {
            view.showYourPlayersWaitInstructionsLabel();
        }

        if(hasToHideTacticButton()) {
            view.disableTacticButton();
        } else {
            view.enableTacticButton();
        }
    }

    private void cancelNotifications() {
        // The key joins the number, '#', and the user id: user 42 gives "11#42" here and "12#42"
        // below. Both events set hasToCancel so that subscribers drop those notifications.
        String changeTacticNotificationKey = String.format("%s#%s", 11, UserManager.getInstance().getUser().getId());

        UpdateUserNotifications tacticUserNotifications = new UpdateUserNotifications(changeTacticNotificationKey, null, "");
        tacticUserNotifications.setHasToCancel(true);
        EventBus.getDefault().post(tacticUserNotifications);

        String happensTacticNotificationKey = String.format("%s#%s", 12, UserManager.getInstance().getUser().getId());

        UpdateUserNotifications happensTacticUserNotifications = new UpdateUserNotifications(happensTacticNotificationKey, null, "");
        happensTacticUserNotifications.setHasToCancel(true);
        EventBus.getDefault().post(happensTacticUserNotifications);

        Context context = view.getCustomContext();

        // The context can be null, and the preference flag is only written when it isn't. apply
        // saves asynchronously.
        if(context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("has_user_selected_tactic", true);
            editor.apply();
        }
    }

    @Override
    public void onTacticChanged(LeagueTactics leagueTactics) {
        // A changed tactic goes through the same path as a loaded one, which refreshes the label,
        // the notifications and the button state.
        onGetTacticsSuccess(leagueTactics);
    }

    @Override
    public void onLaunchLeagueButtonClick() {
        // With the live match disabled in Config, the button opens the match day screen instead.
        if(Config.config_league_live_match_enabled) {
            view.showLoading();

            boolean isPrimeTime = LeaguesInfo.getInstance().isPrimeTime();
            boolean isPreMatch = LeaguesInfo.getInstance().isPreMatch();

            // The pre-match request is only used when not in prime time. During prime time the
            // last-match request runs, even if pre-match is also set.
            if(!isPrimeTime && isPreMatch) {
                LeagueMatch leagueMatch = LeaguesInfo.getInstance().getNextMatch();
                Timber.i("Prematch: round -> '%s'", LeaguesInfo.getInstance().getNextRound());
                Timber.i("Prematch: '%s' vs '%s'", leagueMatch.getHomeUser().getName(), leagueMatch.getAwayUser().getName());
                Timber.i("Prematch: '%s' vs '%s'", leagueMatch.getHomeUser().getId(), leagueMatch.getAwayUser().getId());
                getPreMatch.execute(LeaguesInfo.getInstance().getNextRound(), leagueMatch, this);
            } else {
                int round = LeaguesInfo.getInstance().getNextRound();
                getLastMatch.execute(round, this);
            }
        } else {
            onMatchDayButtonClick();
        }
    }

    @Override
    public void onGetLastMatchSuccess(JSONObject response) {
        view.hideLoading();
        JSONObject leagueJSON = response.optJSONObject("League");
        try {
            // Marked as processed, while the pre-match path below sets it to false and adds
            // current_round; both reach the view through the same launchLiveMatch.
            leagueJSON.put("has_been_processed", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.launchLiveMatch(leagueJSON);
    }

    @Override
    public void onGetPreMatchSuccess(JSONObject response, int round) {
        view.hideLoading();
        JSONObject leagueJSON = response.optJSONObject("League");
        try {
            leagueJSON.put("current_round", round);
            leagueJSON.put("has_been_processed", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.launchLiveMatch(leagueJSON);
    }

    @Override
    public void onLeagueInfoRefreshed(JSONObject response) {
        view.hideLoading();
        // If the refresh still leaves no league info, the screen is closed instead of being built.
        if(!LeaguesInfo.getInstance().hasLeagueInfo()) {
            view.closeFragment();
        } else {
            initializeLeagueView();
        }
    }

    @Override
    public void onRefreshError() {
        // A failed refresh also closes the screen, after the loading indicator is cleared.
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public Context getCustomContext() {
        return view.getCustomContext();
    }
}
