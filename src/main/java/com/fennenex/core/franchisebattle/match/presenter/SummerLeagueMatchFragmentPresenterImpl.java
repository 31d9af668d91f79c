/*
 * Fills the match screen's booster banner from a CollaborativeBooster. On initialize it reads the
 * booster held by Liga and, if there is one, runs the same update path that later changes use.
 * Each update enables the banner, writes the label with the booster's points percent, colours it
 * for the user's franchise and shows the x2 mark while the booster is active. setView must come
 * before initialize, because both paths write to the cast view.
 */
package com.fennenex.core.franchisebattle.match.presenter;

import com.fennenex.data.Lang;
import com.fennenex.data.summerleague.CollaborativeBooster;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

/**
 * Shows the franchise's booster on the match screen: how full it is, in the franchise's colour,
 * with its x2 while it runs. The banner stays hidden until a booster is known.
 */
public class SummerLeagueMatchFragmentPresenterImpl extends BasePresenterImpl implements SummerLeagueMatchFragmentPresenter {

    private SummerLeagueMatchFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (SummerLeagueMatchFragmentView) view;
    }

    @Override
    public void initialize() {
        CollaborativeBooster collaborativeBooster = Liga.getInstance().getCollaborativeBooster();
        if (collaborativeBooster != null)
            onCollaborativeBoosterUpdated(collaborativeBooster);
    }

    @Override
    public void onCollaborativeBoosterUpdated(CollaborativeBooster collaborativeBooster) {
        view.enableCollaborativeBoosterBanner();
        view.setCollaborativeBoosterBannerText(String.format("%s %s%%",
                Lang.get("franchise_battle", "points_booster"), collaborativeBooster.getPointsPercent()));
        view.setCollaborativeBoosterBannerBackgroundColor(
                Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));
        // The x2 mark is only ever shown here and never hidden.
        if (collaborativeBooster.isActive())
            view.showCollaborativeBoosterX2();
    }
}
