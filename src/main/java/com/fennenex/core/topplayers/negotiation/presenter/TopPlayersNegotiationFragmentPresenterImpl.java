/*
 * Presenter for the top-player negotiation screen that adapts the generic negotiation presenter.
 * It supplies colours: the personalised colour for the title, buttons and bar, and a fixed grey
 * for coins and cash. It also gives the background images, the team shield URL and the section
 * title, and passes the held transaction straight to the view. Its two factory overrides return
 * the top-players interactors that fetch the negotiation data and save the selection.
 */
package com.fennenex.core.topplayers.negotiation.presenter;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenterImpl;
import com.fennenex.core.topplayers.main.adapter.TopPlayersMainAdapterViewHolder;
import com.fennenex.core.topplayers.negotiation.interactor.GetNegotiationTopPlayersImpl;
import com.fennenex.core.topplayers.negotiation.interactor.SaveSelectedTopPlayerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class TopPlayersNegotiationFragmentPresenterImpl extends PlayerTransactionNegotiationFragmentPresenterImpl {

    public TopPlayersNegotiationFragmentPresenterImpl(PlayerTransaction playerTransaction) {
        super(playerTransaction);
    }

    /**
     * The title, add/remove button and bar all use the same personalised colour from Functions.
     */
    @Override
    protected int getTitleBackgroundColor() {
        return Functions.getPersonalizedColor();
    }

    @Override
    protected int getAddRemoveButtonColor() {
        return Functions.getPersonalizedColor();
    }

    @Override
    protected int getBarColor() {
        return Functions.getPersonalizedColor();
    }

    @Override
    protected int getCoinsCashColor() {
        // Resolves the colour through the view's context, so it needs an attached view; passing a
        // null theme means no theme is applied to the lookup.
        return ResourcesCompat.getColor(view.getContext().getResources(), R.color.grey3, null);
    }

    @Override
    protected int getBackgroundResId() {
        return R.drawable.top_players_bg;
    }

    @Override
    protected int getPlayerBackgroundResId() {
        // Reuses the main list's view holder helper, called with true, so the player background
        // matches the style used for the same transaction in the list.
        return TopPlayersMainAdapterViewHolder.obtainTopPlayersBackgroundResId(playerTransaction, true);
    }

    @Override
    protected String getShieldUrl(int teamId) {
        // The shield image name is derived from the team id and resolved to a full address through
        // the configured CDN.
        return Config.cdn.getUrl(Functions.getTeamImgName(teamId));
    }

    /**
     * Hands the transaction given to the constructor directly to the view; nothing is fetched
     * here.
     */
    @Override
    protected void loadPlayer() {
        view.loadPlayerView(playerTransaction);
    }

    @Override
    protected String getSectionTitleText() {
        return Lang.get("seccion", "top_players");
    }

    @Override
    protected GetNegotiatingPlayerTransaction obtainGetNegotiationInteractor() {
        return new GetNegotiationTopPlayersImpl();
    }

    @Override
    protected SaveSelectedPlayerTransaction obtainSaveSelectedInteractor() {
        return new SaveSelectedTopPlayerImpl();
    }
}
