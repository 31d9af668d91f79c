/*
 * Drives the negotiation confirmation screen and fills the view with the deal's texts, colours and
 * images. Before confirming, it checks the user's coins and cash and the selected players, then
 * runs the close-negotiation interactor with itself as the callback. On success it closes the
 * screen and posts OnPlayerTransactionCloseNegotiation on the default EventBus. It then opens the
 * negotiation result view with the same data, which now holds the server message. Subclasses
 * supply the interactor, shield URL, header image and colours.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.busevents.topplayers.OnPlayerTransactionCloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.interactor.CloseNegotiation;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.model.OnPlayerTransactionRequirementsError;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.data.Data;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.json.JSONObject;

public abstract class PlayerTransactionConfirmationFragmentPresenterImpl extends BasePresenterImpl implements PlayerTransactionConfirmationFragmentPresenter, CloseNegotiation.Callback
{
    private CloseNegotiation closeNegotiation;
    private NegotiationData negotiationData;
    protected PlayerTransactionConfirmationFragmentView view;

    /**
     * obtainCloseNegotiationInteractor is called during this constructor, before any subclass
     * constructor body runs, so an implementation must not rely on subclass fields.
     */
    public PlayerTransactionConfirmationFragmentPresenterImpl(NegotiationData negotiationData)
    {
        this.negotiationData = negotiationData;
        closeNegotiation = obtainCloseNegotiationInteractor();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        this.view = (PlayerTransactionConfirmationFragmentView) view;
    }

    @Override
    public void initialize()
    {
        loadResources();
        loadTexts();
    }

    private void loadTexts()
    {
        view.setPlayerName(negotiationData.getPlayerTransaction().getName());
        view.setTitleText(Lang.get("top_players", "agent_agree", negotiationData.getPlayerTransaction().getName()));
        view.setCancelButtonText(Lang.get("top_players", "cancel_agree"));
        view.setConfirmButtonText(Lang.get("top_players", "sign_agree"));
        view.setPlayersAmount(Lang.get("top_players", "agreed_players1", negotiationData.getSelectedPlayers().size() + ""));
        view.setPlayersText(Lang.get("top_players", "agreed_players2"));
        // Cash gets grouping separators for the default locale, so 1500000 shows as 1,500,000 in
        // an English locale, while coins below are shown as plain digits.
        view.setCashAmount(String.format(Locale.getDefault(), "%,d", negotiationData.getCash()));
        view.setCashText(Lang.get("comun", "cash"));
        view.setCoinsAmount(negotiationData.getCoins() + "");
        view.setCoinsText(Lang.get("comun", "escudos"));
    }

    private void loadResources()
    {
        int mainColor = getMainColor();
        view.loadShield(getShieldUrl());
        view.loadHeaderRight(getHeaderRightResId());
        view.setHeaderBackgroundColor(mainColor);
        view.setCoinsSeparatorBackgroundColor(mainColor);
        view.setAcceptButtonBackgroundColor(mainColor);
        view.setImageBackgroundColor(getSecondaryColor());
        view.loadPlayer(negotiationData.getPlayerTransaction());
        view.loadAgentImage(negotiationData.getPlayerTransaction(), 2);
    }

    @Override
    public void onCloseButtonClick()
    {
        view.closeFragment();
    }

    @Override
    public void onCancelButtonClick()
    {
        view.closeFragment();
    }

    /**
     * The checks run in the order coins, cash, busy players, and the first one that fails shows
     * its error and stops. A balance equal to the price passes: 10 coins against a 10-coin offer
     * is enough. Only when all three pass does loading show and the request start.
     */
    @Override
    public void onConfirmButtonClick()
    {
        if(UserManager.getInstance().getUser().getCoins() < negotiationData.getCoins())
        {
            view.showNotEnoughCoinsError();
            return;
        }

        if(UserManager.getInstance().getUser().getCash() < negotiationData.getCash())
        {
            view.showNotEnoughCashError();
            return;
        }

        if(hasBusyPlayers())
        {
            view.showBusyPlayersError(Lang.get("alertas", "oops"), Lang.get("top_players", "busy_player_error"));
            return;
        }

        view.showLoading();
        closeNegotiation.execute(negotiationData, this);
    }

    /**
     * Returns true at the first busy selected item; an empty selection gives false.
     */
    private boolean hasBusyPlayers()
    {
        for (PlayerExchangeDataItem playerExchangeDataItem : negotiationData.getSelectedPlayers())
        {
            if(playerExchangeDataItem.isBusy())
                return true;
        }

        return false;
    }

    /**
     * The fragment closes first, and then the event is posted for the list screen's
     * onEventMainThread handler. After that the result view opens with negotiationData, whose
     * message the interactor has just set.
     */
    @Override
    public void onCloseNegotiationSuccess()
    {
        view.hideLoading();
        view.closeFragment();
        EventBus.getDefault().post(new OnPlayerTransactionCloseNegotiation());
        view.launchNegotiationShow(negotiationData);
    }

    protected abstract CloseNegotiation obtainCloseNegotiationInteractor();
    protected abstract String getShieldUrl();
    protected abstract int getHeaderRightResId();
    protected abstract int getMainColor();
    protected abstract int getSecondaryColor();

    /**
     * Runs the base handling first. Statuses 801 and 701 then also post
     * OnPlayerTransactionRequirementsError, while any other status gets only the base handling.
     */
    @Override
    public void onStatusServerError(JSONObject data)
    {
        super.onStatusServerError(data);
        int status = Data.getInstance(data).getInt("status").toInt();

        switch (status)
        {
            case 801:
            case 701:
                EventBus.getDefault().post(new OnPlayerTransactionRequirementsError());
                break;
        }
    }
}
