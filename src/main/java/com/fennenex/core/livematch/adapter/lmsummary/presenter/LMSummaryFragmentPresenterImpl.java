/*
 * Drives the live match summary panel through LMSummaryView. setView must be called before
 * initialize, because every step reads the view, including the context used to read preferences.
 * initialize either locks the panel with an unavailable message, or unlocks it and pushes the
 * header image, the tactic status image, all labels, player and team data, the stats list and the
 * computed goal rows. onLiveMatchSeen reruns initialize, so the lock is checked again against the
 * stored seen marker.
 */
package com.fennenex.core.livematch.adapter.lmsummary.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmsummary.model.GoalInfo;
import com.fennenex.core.livematch.model.GoalData;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LMSummaryFragmentPresenterImpl extends BasePresenterImpl implements LMSummaryPresenter {

    private LMSummaryView view;
    private LiveMatch liveMatch;

    //CONSTRUCTOR
    public LMSummaryFragmentPresenterImpl(LiveMatch liveMatch) {
        super();
        this.liveMatch = liveMatch;

    }

    //METODOS
    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // The base view is cast here, so it must implement LMSummaryView.
        this.view = (LMSummaryView) baseView;
    }

    @Override
    public void initialize() {

        if (isSummaryLocked()){
            view.setLockedText(Lang.get("league", "unavailable_content"));
            view.lockPanel();
        } else {
            view.unlockPanel();
            loadResources();
            loadTexts();
        }


    }

    private boolean isSummaryLocked(){
        // Locked only when the user has not seen this match and LeaguesInfo reports the pre-match
        // or prime time phase; outside those phases an unseen match still shows its summary.
        if (!hasUserSeenTheMatch() && (LeaguesInfo.getInstance().isPreMatch() || LeaguesInfo.getInstance().isPrimeTime())){
            return true;
        } else {
            return false;
        }

    }

    private boolean hasUserSeenTheMatch(){
        boolean userHasSeeTheMatch;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
        // The stored value is read as round#matchId, for example 12#abc. The empty default splits
        // into a single element, so it counts as not seen.
        String roundAndMatchSeen = sharedPreferences.getString(LiveMatch.ARG_LIVE_MATCH_SEEN, "");
        String[] split = roundAndMatchSeen.split("#");
        if (split.length != 2) {
            userHasSeeTheMatch = false;
        } else {
            int round = Integer.parseInt(split[0]);
            String matchId = split[1];

            // Counts as seen only when both the round and the match id equal those of the current
            // live match.
            if (round == liveMatch.getCurrentRound() && matchId.equals(liveMatch.getMatchId())) {
                userHasSeeTheMatch = true;
            } else {
                userHasSeeTheMatch = false;
            }
        }

        return userHasSeeTheMatch;
    }

    private void loadResources() {
        // The franchise id is capped at 10000 when picking the header background, so 12345 maps to
        // 10000 while 42 keeps its own image.
        int num = UserManager.getInstance().getUser().getFranchiseId() <= 10000 ? UserManager.getInstance().getUser().getFranchiseId() : 10000;
        String uri = String.format("personalizada.bg_fichaequipo_%s.jpg", num);
        String headerImgUrl = Config.cdn.getUrl(uri);
        view.loadHeaderImage(headerImgUrl);

        // Stays 0 if the finger type matches none of the three cases; the status image is
        // requested only when a finger type exists.
        int resourceId = 0;
        if (liveMatch != null && liveMatch.getFingerType() != null) {
            switch (liveMatch.getFingerType()) {
                case BAD:
                    resourceId = R.drawable.etiqueta_derrota;
                    break;
                case NORMAL:
                    resourceId = R.drawable.etiqueta_empate;
                    break;
                case GOOD:
                    resourceId = R.drawable.etiqueta_victoria;
                    break;
            }

            view.loadTacticImageStatus(resourceId);
        }
    }

    private void loadTexts() {
        //Labels
        view.setVersusText("-");
        view.setTacticText(Lang.get("comun", "tactica"));
        view.setSeeTacticDetailsButtonText(Lang.get("tactic_details", "title"));
        view.setStatsText(Lang.get("puntos", "ptos_estadisticas"));

        //Player info
        view.setHomeUsernameText(liveMatch.getHomePlayer().getName());
        view.setAwayUsernameText(liveMatch.getAwayPlayer().getName());
        view.setHomeTeamNameText(liveMatch.getHomePlayer().getTeamName());
        view.setAwayTeamNameText(liveMatch.getAwayPlayer().getTeamName());

        //Team info
        view.setHomeTeamValue(String.format(Locale.getDefault(), "%d", liveMatch.getHomePlayer().getTeamValue()));
        view.setAwayTeamValue(String.format(Locale.getDefault(), "%d", liveMatch.getAwayPlayer().getTeamValue()));
        view.setHomeGoal(String.format("%s", liveMatch.getHomePlayer().getGoals()));
        view.setAwayGoal(String.format("%s", liveMatch.getAwayPlayer().getGoals()));

        view.setTacticDescriptionText(liveMatch.getFingerText());
        view.refreshStats(liveMatch.getStats());


        loadGoals();
    }

    private void loadGoals() {
        List<GoalInfo> goalInfoList = new ArrayList<>();
        // Scorer names are looked up in each side's roster by footballer id.
        Roster homeRoster = new Roster(liveMatch.getHomePlayer().getRoster());
        Roster awayRoster = new Roster(liveMatch.getAwayPlayer().getRoster());

        // Running tallies give each goal row the score right after that goal: goals by home, away,
        // home produce 1-0, 1-1, 2-1.
        int goalsHome = 0;
        int goalsAway = 0;
        for (GoalData goalData : liveMatch.getGoals()) {
            GoalInfo goalInfo = new GoalInfo();

            // A goal counts as a home goal only when its side string equals local; any other value
            // is treated as an away goal.
            boolean isHomeGoal = goalData.getIsHome().equals("local");
            goalInfo.setIsHomeGoal(isHomeGoal);

            String message;
            if (isHomeGoal) {
                goalInfo.setHomeScore(++goalsHome);
                goalInfo.setAwayScore(goalsAway);
                // Home messages put the minute first and away messages put it last, matching the
                // start or end alignment that the row holder applies to each side.
                message = String.format("%s' %s", goalData.getMinute(), homeRoster.getFootballerById(goalData.getFootballerId()).getName());
            } else {
                goalInfo.setHomeScore(goalsHome);
                goalInfo.setAwayScore(++goalsAway);
                message = String.format("%s %s'", awayRoster.getFootballerById(goalData.getFootballerId()).getName(), goalData.getMinute());
            }
            goalInfo.setMessage(message);

            goalInfoList.add(goalInfo);
        }

        view.refreshGoals(goalInfoList);
    }

    @Override
    public void onSeeTacticsDetailsButtonClick() {
        view.launchTacticDetails(liveMatch);

    }

    @Override
    public void onLiveMatchSeen() {
        initialize();
    }
}
