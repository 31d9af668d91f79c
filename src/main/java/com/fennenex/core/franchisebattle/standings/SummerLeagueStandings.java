/*
 * Shows the franchise battle standings as one of three panels at a time: the division list, the
 * playoffs bracket or last season's table. The private show method picks the panel by setting
 * visibility. A presenter is built in onActivityCreated and calls back into loadRankingDivisiones,
 * loadPlayoffs and the tab colour setters. The last-year tab is handled inside the fragment with
 * its own adapter. Division rows come from a database cursor of franchise ids and points, and are
 * numbered in the order they are read.
 */
package com.fennenex.core.franchisebattle.standings;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.adapters.summerleague.SummerLeagueLastSeasonStandingAdapter;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.standings.customview.PlayoffsRankingView;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.core.franchisebattle.standings.presenter.SummerLeagueStandingsFragmentPresenter;
import com.fennenex.core.franchisebattle.standings.presenter.SummerLeagueStandingsFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.standings.presenter.SummerLeagueStandingsFragmentView;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.db.Database;
import com.fennenex.lib.core.Views;
import com.fennenex.stickylistheaders.StickyListHeadersListView;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Franchise battle standings: the current season by division (or the playoffs bracket once they
 * are on) and last season's table.
 */
public class SummerLeagueStandings extends CommonFragment implements FranchiseBattle, SummerLeagueStandingsFragmentView {
    private SummerLeagueStandingsFragmentPresenter presenter;
    private Views vw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summer_league_standings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // vw is built from the view inflated in onCreateView, so every vw.get below and in the
        // view callbacks needs onActivityCreated to have run first.
        vw = new Views(getView());
        ((TextView) vw.get(R.id.summer_league_standings_tv_last_year)).setText(Lang.get("liga", "ultima_temporada"));
        presenter = new SummerLeagueStandingsFragmentPresenterImpl();
        // The presenter gets its view before initialize, so any call it makes back into this
        // fragment during initialize already finds it.
        presenter.setView(this);
        presenter.initialize();
        vw.get(R.id.summer_league_standings_tv_division).setOnClickListener(v -> presenter.onDivisionTabButtonClick());
        vw.get(R.id.summer_league_standings_tv_last_year).setOnClickListener(v -> loadLastSeason());
        // The screen opens on the division tab, and the first load goes through the same handler
        // as a tap on that tab.
        presenter.onDivisionTabButtonClick();
    }

    /**
     * Shows only the panel whose id is passed and hides the other two with GONE, so they take no
     * space. An id that matches none of them hides all three.
     */
    private void show(int id) {
        vw.get(R.id.summer_league_standings_lv_divisions).setVisibility(id == R.id.summer_league_standings_lv_divisions ? View.VISIBLE : View.GONE);
        vw.get(R.id.summer_league_standings_hsv_playoffs).setVisibility(id == R.id.summer_league_standings_hsv_playoffs ? View.VISIBLE : View.GONE);
        vw.get(R.id.summer_league_standings_lv_last_year).setVisibility(id == R.id.summer_league_standings_lv_last_year ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a new adapter on every tap of the last-year tab, then reveals that panel.
     */
    private void loadLastSeason() {
        ((StickyListHeadersListView) vw.get(R.id.summer_league_standings_lv_last_year)).setAdapter(new SummerLeagueLastSeasonStandingAdapter(getContext()));
        show(R.id.summer_league_standings_lv_last_year);
    }

    @Override
    public void loadRankingDivisiones() {
        List<String> rows = new ArrayList<>();
        // A null cursor skips the loop, so the division list is still set and shown, only empty.
        Cursor c = Database.db.getRankingFranquicia();
        if (c != null) {
            // position starts at 1 and rises once per row, so the third row reads "3. " followed
            // by the team name, two spaces and the formatted points.
            for (int position = 1; c.moveToNext(); position++) {
                // A team id with no matching Equipo prints an empty name instead of failing.
                Equipo team = Functions.getTeamById(c.getInt(c.getColumnIndexOrThrow("id")));
                rows.add(String.format("%s. %s  %s", position, team != null ? team.nombre : "",
                        Functions.formatNumber(c.getInt(c.getColumnIndexOrThrow("points")))));
            }
            // The cursor is closed once every row has been read into the list.
            c.close();
        }
        ((ListView) vw.get(R.id.summer_league_standings_lv_divisions)).setAdapter(
                new ArrayAdapter<>(getContext(), R.layout.item_summer_league_standings_division, rows));
        show(R.id.summer_league_standings_lv_divisions);
    }

    @Override
    public void setDivisionTabTitle(String title) {
        ((TextView) vw.get(R.id.summer_league_standings_tv_division)).setText(title);
    }

    @Override
    public void setDivisionTabTextColor(int color) {
        ((TextView) vw.get(R.id.summer_league_standings_tv_division)).setTextColor(color);
    }

    @Override
    public void setDivisionTabBackgroundColor(int color) {
        vw.get(R.id.summer_league_standings_tv_division).setBackgroundColor(color);
    }

    @Override
    public void loadPlayoffs(PlayoffRounds playoffs) {
        ((PlayoffsRankingView) vw.get(R.id.summer_league_standings_prv_playoffs)).init(playoffs);
        // The bracket view sits inside the horizontal scroll container, so show reveals that
        // container rather than the bracket view itself.
        show(R.id.summer_league_standings_hsv_playoffs);
    }

    @Override
    public void setLastYearTextColor(int color) {
        ((TextView) vw.get(R.id.summer_league_standings_tv_last_year)).setTextColor(color);
    }

    @Override
    public void setLastYearBackgroundColor(int color) {
        vw.get(R.id.summer_league_standings_tv_last_year).setBackgroundColor(color);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
