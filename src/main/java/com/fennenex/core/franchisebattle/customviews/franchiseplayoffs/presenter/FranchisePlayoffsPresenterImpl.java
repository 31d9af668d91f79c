/*
 * Shows the playoffs button while the user's own league match is a playoff match, and hides it
 * otherwise. While Liga flags a reward as available, the button collects it; otherwise it opens
 * the league standings. Collecting runs the interactor with this presenter as its callback, and on
 * success the presenter redraws through onLeagueUpdate.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter;

import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor.CollectPlayoffsReward;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.interactor.CollectPlayoffsRewardImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.summerleague.CalendarioLiga;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchisePlayoffsPresenterImpl extends BasePresenterImpl implements FranchisePlayoffsPresenter, CollectPlayoffsReward.Callback {

    private FranchisePlayoffsView view;

    private CollectPlayoffsReward collectPlayoffsReward;

    public FranchisePlayoffsPresenterImpl() {
        collectPlayoffsReward = new CollectPlayoffsRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (FranchisePlayoffsView) view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onLeagueUpdate() {
        final CalendarioLiga miPartido = Liga.getInstance().getMiPartido();
        // With no match known, the view is left unchanged, neither shown nor hidden.
        if (miPartido == null)
            return;

        if (miPartido.isPlayoff()) {
            view.showFranchisePlayoffs();
            loadFranchisePlayoffs();
        } else {
            view.hideFranchisePlayoffs();
        }
    }

    private void loadFranchisePlayoffs() {
        if (Liga.getInstance().isPlayoffsRewardAvailable()) {
            view.loadButtonImage(R.drawable.playoffs_rewards);
            view.setTitleText(Lang.get("liga", "recoger_premio"));

        } else {
            view.loadButtonImage(R.drawable.playoffs_on);
            view.setTitleText(Lang.get("franchise_battle","playoffs"));
            // The title background is only set in this branch, colored from the user's franchise
            // id.
            view.setTitleBackgroundColor(Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));
        }
    }

    @Override
    public void onViewButtonClick() {
        if (Liga.getInstance().isPlayoffsRewardAvailable()) {
            collectPlayoffReward();

        } else {
            view.launchLeagueStandings();
        }
    }

    private void collectPlayoffReward() {
        view.showLoading();
        collectPlayoffsReward.execute(this);
    }

    @Override
    public void onCollectPlayoffsRewardSuccess() {
        view.hideLoading();
        // The interactor has already cleared the reward flag, so this redraw switches the button
        // to the playoffs image and text.
        onLeagueUpdate();
    }
}
