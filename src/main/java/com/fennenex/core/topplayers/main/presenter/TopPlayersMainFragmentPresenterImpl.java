/*
 * Presenter for the top-players main screen that reuses the generic player-transaction presenter
 * and supplies top-player texts, images, the countdown and the interactor. After a successful
 * load, once the base class has handled the data, it stores the number of returned transactions on
 * the current user and broadcasts the same count on the default EventBus. That keeps other screens
 * in step with how many top players can be negotiated.
 */
package com.fennenex.core.topplayers.main.presenter;

import com.fennenex.ads.fmads.FMAds;
import com.fennenex.busevents.topplayers.OnAvailableTopPlayersUpdate;
import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenterImpl;
import com.fennenex.core.topplayers.main.interactor.GetTopPlayerImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;

import de.greenrobot.event.EventBus;

public class TopPlayersMainFragmentPresenterImpl extends PlayerTransactionMainFragmentPresenterImpl {

    public TopPlayersMainFragmentPresenterImpl(FMAds fmAds) {
        super(fmAds);
    }

    @Override
    protected int obtainBackgroundResId() {
        return R.drawable.top_players_bg;
    }

    @Override
    protected String obtainNoPlayersText() {
        return Lang.get("top_players","new_top_players_in");
    }

    @Override
    protected String obtainSectionTitleText() {
        return Lang.get("seccion","top_players");
    }

    @Override
    protected String obtainTipsDescriptionText() {
        return Lang.get("top_players", "top_players_info");
    }

    @Override
    protected String obtainTipsAccText() {
        return Lang.get("seccion", "top_players");
    }

    @Override
    protected void loadResources() {
        super.loadResources();

        // Runs after the base loading, so these two view calls override whatever the base set for
        // the tips image and accent text.
        view.hideTipsImage();
        view.showTipsAccText();
    }

    @Override
    protected GetPlayerTransaction obtainPlayerTransactionInteractor() {
        return new GetTopPlayerImpl();
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData) {

        // Without a view the base handling, the user update and the event are all skipped, so
        // nothing changes when the screen is gone.
        if (view == null) return;

        super.onGetPlayersTransactionSuccess(playerTransactionData);

        // The transaction list size becomes the user's available negotiations; for example, three
        // returned players set it to 3.
        UserManager.getInstance().getUser().setAvailableNegotiations(playerTransactionData.getPlayerTransactions().size());

        // Posts the same count so that any subscriber to OnAvailableTopPlayersUpdate can refresh
        // without reloading.
        EventBus.getDefault().post(new OnAvailableTopPlayersUpdate(playerTransactionData.getPlayerTransactions().size()));
    }

    @Override
    protected String obtainNegotiationDialogText() {
        return Lang.get("top_players", "negociar_con");
    }

    @Override
    protected String obtainTipsLogoUriImage() {
        return String.format("drawable://%s",R.drawable.ball);
    }

    @Override
    protected int getCountdown() {
        // Reads the countdown from the inherited playerTransactionData field, not from a value
        // held in this class.
        return playerTransactionData.getCountdown();
    }

}
