/*
 * Supplies the top-players styling and server call to the shared confirmation presenter: a fixed
 * red main color, the user's personalized secondary color, the user's team shield from the CDN, a
 * top-players header icon and CloseTopPlayerNegotiationImpl for closing the deal.
 */
package com.fennenex.core.topplayers.confirmation.presenter;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenterImpl;
import com.fennenex.core.topplayers.confirmation.interactor.CloseTopPlayerNegotiationImpl;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

public class TopPlayersConfirmationFragmentPresenterImpl extends PlayerTransactionConfirmationFragmentPresenterImpl {
    public TopPlayersConfirmationFragmentPresenterImpl(NegotiationData negotiationData) {
        super(negotiationData);
    }

    @Override
    protected int getMainColor() {
        // Reads resources through the view's context, so this needs the view attached to the
        // presenter.
        return ResourcesCompat.getColor(view.getContext().getResources(), R.color.red_top_players, null);
    }

    @Override
    protected int getSecondaryColor() {
        return Functions.getPersonalizedColor();
    }

    @Override
    protected String getShieldUrl() {
        // The shield image name is built from the current user's franchise id and turned into a
        // full address by the CDN config.
        return Config.cdn.getUrl(
                Functions.getTeamImgName(UserManager.getInstance().getUser().getFranchiseId())
        );
    }

    @Override
    protected int getHeaderRightResId() {
        return R.drawable.top_players_on;
    }

    @Override
    protected CloseNegotiation obtainCloseNegotiationInteractor() {
        return new CloseTopPlayerNegotiationImpl();
    }
}
