/*
 * Drives the live-match line-up screen. The constructor reads both rosters and chooses the user's
 * own side as the team shown first. initialize fills the header texts for both teams and then
 * shows the selected line-up, and the two button handlers switch the selection and redraw. setView
 * must run before initialize, because every load step calls the view.
 */
package com.fennenex.core.livematch.adapter.lmlineup.presenter;

import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Collections;
import java.util.List;

public class LMLineUpFragmentPresenterImpl extends BasePresenterImpl implements LMLineUpFragmentPresenter {
    private LMLineUpFragmentView view;
    private LiveMatch liveMatch;
    private Roster homeRoster;
    private Roster awayRoster;
    /**
     * True when the current user's id equals the home player's id; it is used only to choose the
     * first team shown.
     */
    private boolean isUserHome;
    /**
     * Decides which roster loadLineUp shows and which team block the view fades.
     */
    private boolean isHomeSelected;

    public LMLineUpFragmentPresenterImpl(LiveMatch liveMatch)
    {
        this.liveMatch = liveMatch;
        this.homeRoster = new Roster(liveMatch.getHomePlayer().getRoster());
        this.awayRoster = new Roster(liveMatch.getAwayPlayer().getRoster());
        this.isUserHome = UserManager.getInstance().getUser().getId() == liveMatch.getHomePlayer().getId();
        this.isHomeSelected = isUserHome;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LMLineUpFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        loadLineUp();
    }

    /**
     * Shows the selected team's called-up footballers, tactic and franchise, unfading that side
     * and fading the other.
     */
    private void loadLineUp()
    {
        List<Footballer> footballers;
        int[] tactic;
        int franchiseId;
        if(isHomeSelected)
        {
            view.unfadeHomeTeam();
            view.fadeAwayTeam();

            footballers     = homeRoster.getFootballersByStatus(StatusType.CALLED_UP);
            tactic          = homeRoster.getTactic();
            franchiseId     = liveMatch.getHomePlayer().getFranchiseId();
        }
        else
        {
            footballers     = awayRoster.getFootballersByStatus(StatusType.CALLED_UP);

            view.fadeHomeTeam();
            view.unfadeAwayTeam();

            tactic          = awayRoster.getTactic();
            franchiseId     = liveMatch.getAwayPlayer().getFranchiseId();
        }

        // Sort by position
        Collections.sort(footballers, new Functions.PositionComparator());

        // The view receives the footballers already in PositionComparator order.
        view.loadFootballers(franchiseId, footballers);
        // The tactic array must hold at least three counts, read as defenders, midfielders and
        // forwards; for example {4, 4, 2} becomes loadTactic(4, 4, 2).
        view.loadTactic(tactic[0], tactic[1], tactic[2]);
    }

    private void loadResources()
    {
    }

    /**
     * Fills both teams' header texts once, whichever team is currently selected.
     */
    private void loadTexts(){
        int[] homeTactic    = homeRoster.getTactic();
        int[] awayTactic    = awayRoster.getTactic();

        // Joins the first three tactic counts with dashes, so {4, 3, 3} gives "4-3-3".
        view.setHomeTacticText(String.format("%s-%s-%s", homeTactic[0], homeTactic[1], homeTactic[2]));
        view.setAwayTacticText(String.format("%s-%s-%s", awayTactic[0], awayTactic[1], awayTactic[2]));

        view.setHomeUsername(liveMatch.getHomePlayer().getName());
        view.setAwayUsername(liveMatch.getAwayPlayer().getName());

        view.setHomeTeamName(liveMatch.getHomePlayer().getTeamName());
        view.setAwayTeamName(liveMatch.getAwayPlayer().getTeamName());
    }


    @Override
    public void onHomeTeamButtonClick() {
        // Redraws the line-up even when home was already selected.
        isHomeSelected = true;
        loadLineUp();
    }

    @Override
    public void onAwayTeamButtonClick() {
        isHomeSelected = false;
        loadLineUp();
    }
}
