/*
 * Picks, once at construction, whether the standings screen works in playoff mode: that happens
 * only when Liga has a current match from getMiPartido and that match reports isPlayoff.
 * initialize then sets the division tab title from that mode. A click on the division tab either
 * restyles the tabs and loads Liga's playoff rounds, or loads the division ranking. setView must
 * be called before initialize or the click handler, because both use the stored view.
 */
package com.fennenex.core.franchisebattle.standings.presenter;

import android.graphics.Color;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class SummerLeagueStandingsFragmentPresenterImpl extends BasePresenterImpl
        implements SummerLeagueStandingsFragmentPresenter {

    private SummerLeagueStandingsFragmentView view;

    /**
     * Computed only in the constructor, so a change to Liga's current match afterwards does not
     * switch the mode until a new presenter is built.
     */
    private boolean isPlayoffs;

    public SummerLeagueStandingsFragmentPresenterImpl() {
        // The null check comes first so that a missing match gives false instead of calling
        // isPlayoff on null.
        isPlayoffs = Liga.getInstance().getMiPartido() != null && Liga.getInstance().getMiPartido().isPlayoff();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (SummerLeagueStandingsFragmentView) view;
    }

    @Override
    public void initialize() {
        if(isPlayoffs) {
            view.setDivisionTabTitle(Lang.get("franchise_battle", "playoffs"));
        } else {
            view.setDivisionTabTitle(Lang.get("liga", "por_division"));
        }
    }

    @Override
    public void onDivisionTabButtonClick() {
        if(isPlayoffs) {
            // The tab colour is derived from the user's franchise team id through
            // Functions.getPersonalizedColor.
            view.setDivisionTabBackgroundColor(Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));
            view.setLastYearTextColor(view.getContext().getResources().getColor(R.color.blanco_general));
            view.setLastYearBackgroundColor(Color.parseColor("#2f2f2f"));
            view.loadPlayoffs(Liga.getInstance().getPlayoffRounds());
        } else {
            view.loadRankingDivisiones();
        }
    }
}
