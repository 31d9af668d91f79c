/*
 * Draws the league screen, driven by LeaguePresenterImpl. onActivityCreated sets up a Views helper
 * and a LeagueTacticsCache handed to the presenter, attaches the five button listeners, then
 * initializes the presenter. The presenter fills the texts, enables or disables the buttons and
 * asks for navigation through LeagueView. The LeagueBanner talks back through
 * LeagueBannerNavigator: refreshLeagueBanner hands it this fragment, and its launchLeague call is
 * forwarded to the presenter. The banner and the cache are both torn down in onDestroyView.
 */
package com.fennenex.core.league.league;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.busevents.leagues.UpdateLeague;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.LigaClasificacion;
import com.fennenex.core.LigaPremios;
import com.fennenex.core.R;
import com.fennenex.core.league.league.database.LeagueTacticsCache;
import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.core.league.league.presenter.LeaguePresenter;
import com.fennenex.core.league.league.presenter.LeaguePresenterImpl;
import com.fennenex.core.league.league.presenter.LeagueView;
import com.fennenex.core.league.leagueround.LeagueRound;
import com.fennenex.core.livematch.LiveMatchFragment;
import com.fennenex.core.spy.spymain.SpyMain;
import com.fennenex.lib.core.Views;
import com.fennenex.view.leaguebanner.LeagueBanner;
import com.fennenex.view.leaguebanner.LeagueBannerNavigator;

import org.json.JSONObject;

/**
 * League screen: the user's division and position, the banner of the next round, and the buttons
 * to the standings, the rewards, the round, the spy report and the tactic.
 */
public class League extends CommonFragment implements LeagueView, LeagueBannerNavigator {
    private LeaguePresenter presenter;
    /**
     * Opened in onActivityCreated and closed in onDestroyView, so its lifetime follows the view,
     * not the fragment.
     */
    private LeagueTacticsCache leagueTacticsCache;
    /**
     * Lookup helper over the fragment's root view, used for every view access after setup.
     */
    private Views vw;

    public static League newInstance() {
        return new League();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.league, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views wraps the root view, so it can only be built once onCreateView has returned.
        vw = new Views(getView());
        leagueTacticsCache = new LeagueTacticsCache(getActivity());
        presenter = new LeaguePresenterImpl(leagueTacticsCache);
        // setView and all listeners come before initialize, so a tap right after setup already
        // reaches a presenter with a view.
        presenter.setView(this);
        vw.get(R.id.league_bt_ranking).setOnClickListener(v -> presenter.onRankingButtonClick());
        vw.get(R.id.league_bt_rewards).setOnClickListener(v -> presenter.onRewardsButtonClick());
        vw.get(R.id.league_bt_match_day).setOnClickListener(v -> presenter.onMatchDayButtonClick());
        vw.get(R.id.league_bt_spy).setOnClickListener(v -> presenter.onSpyButtonClick());
        vw.get(R.id.league_bt_tactic).setOnClickListener(v -> presenter.onTacticButtonClick());
        presenter.initialize();
    }

    /** A vacancy bought in another division: the league loads again. */
    public void onEventMainThread(UpdateLeague event) {
        presenter.onLeagueUpdated();
    }

    @Override
    public void onDestroyView() {
        ((LeagueBanner) vw.get(R.id.league_banner)).onDestroyView();
        // Closed together with the banner's teardown, before super.onDestroyView. A new cache is
        // opened if onActivityCreated runs again.
        leagueTacticsCache.close();
        super.onDestroyView();
    }

    /**
     * Buttons are TextViews as well, so this helper also sets the labels of the rewards, ranking,
     * match day, spy and tactic buttons.
     */
    private void setText(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    private void setEnabled(int id, boolean enabled) {
        vw.get(id).setEnabled(enabled);
        // A disabled button is dimmed to 40% opacity as well as made untappable, and enabling
        // restores full opacity.
        vw.get(id).setAlpha(enabled ? 1f : 0.4f);
    }

    @Override public void hideYourPlayersWaitInstructionsLabel() { vw.get(R.id.league_tv_tactic_instructions).setVisibility(View.GONE); }
    @Override public void showYourPlayersWaitInstructionsLabel() { vw.get(R.id.league_tv_tactic_instructions).setVisibility(View.VISIBLE); }
    @Override public void enableSpyButton() { setEnabled(R.id.league_bt_spy, true); }
    @Override public void disableSpyButton() { setEnabled(R.id.league_bt_spy, false); }
    @Override public void enableTacticButton() { setEnabled(R.id.league_bt_tactic, true); }
    @Override public void disableTacticButton() { setEnabled(R.id.league_bt_tactic, false); }
    @Override public void enableRankingButton() { setEnabled(R.id.league_bt_ranking, true); }
    @Override public void disableRankingButton() { setEnabled(R.id.league_bt_ranking, false); }
    @Override public void enableMatchDayButton() { setEnabled(R.id.league_bt_match_day, true); }
    @Override public void disableMatchDayButton() { setEnabled(R.id.league_bt_match_day, false); }

    /** The banner's button here starts the round's match. */
    @Override
    public void refreshLeagueBanner() {
        ((LeagueBanner) vw.get(R.id.league_banner)).update(this);
    }

    @Override
    public void launchLeague() {
        // LeagueBannerNavigator callback invoked by the banner. What happens next is left to the
        // presenter.
        presenter.onLaunchLeagueButtonClick();
    }

    @Override public void setSectionTitle(String text) { setText(R.id.league_tv_title, text); }
    @Override public void setDivisionText(String text) { setText(R.id.league_tv_division, text); }
    @Override public void setPositionText(String text) { setText(R.id.league_tv_position, text); }
    @Override public void setRewardsText(String text) { setText(R.id.league_bt_rewards, text); }
    @Override public void setRankingText(String text) { setText(R.id.league_bt_ranking, text); }
    @Override public void setMatchDayText(String text) { setText(R.id.league_bt_match_day, text); }
    @Override public void setSpyText(String text) { setText(R.id.league_bt_spy, text); }
    @Override public void setSpyYourOpponent(String text) { setText(R.id.league_tv_spy_opponent, text); }
    @Override public void setTacticText(String text) { setText(R.id.league_bt_tactic, text); }
    @Override public void setTacticToTheMatchText(String text) { setText(R.id.league_tv_tactic_match, text); }
    @Override public void setTacticInstructionsText(String text) { setText(R.id.league_tv_tactic_instructions, text); }

    @Override
    public void launchRewards() {
        // LigaPremios, LigaClasificacion and LeagueRound are created directly, with no arguments.
        miInterfaz.cambiarDeFragment(new LigaPremios());
    }

    @Override
    public void launchRanking() {
        miInterfaz.cambiarDeFragment(new LigaClasificacion());
    }

    @Override
    public void launchSpy(int rivalId) {
        // The spy screen is opened for the rival id the presenter passes.
        miInterfaz.cambiarDeFragment(SpyMain.newInstance(rivalId));
    }

    @Override
    public void launchTactic(LeagueTactics leagueTactics) {
        // The tactic screen is not in this tree: nothing opens.
    }

    @Override
    public void launchMatchDay() {
        miInterfaz.cambiarDeFragment(new LeagueRound());
    }

    @Override
    public void launchLiveMatch(JSONObject league) {
        // The live match screen receives the league as its JSON string form.
        miInterfaz.cambiarDeFragment(LiveMatchFragment.newInstance(league.toString()));
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }
}
