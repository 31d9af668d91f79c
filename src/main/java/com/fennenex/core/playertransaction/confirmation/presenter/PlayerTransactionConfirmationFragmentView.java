/*
 * Display and navigation operations the confirmation presenter calls. They fill the header, deal
 * amounts, buttons and player images, show error dialogs and leave the screen.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import android.content.Context;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

public interface PlayerTransactionConfirmationFragmentView extends BaseView
{
    /*
    * HEADER SECTION
    * */

    void loadShield(String shieldUrl);

    void loadHeaderRight(int headerRightResId);

    void setPlayerName(String name);

    void setTitleText(String titleText);

    void setHeaderBackgroundColor(int color);


    /*
    * TRANSACTION DATA SECTION
    * */

    void setPlayersAmount(String playersAmount);

    void setPlayersText(String playersText);

    /**
     * Receives text the presenter has already formatted with locale grouping separators.
     */
    void setCashAmount(String cashAmount);

    void setCashText(String cashText);

    /**
     * Receives the coin count as plain digits with no separators.
     */
    void setCoinsAmount(String coinsAmount);

    void setCoinsText(String coinsText);

    /*
    * COINS SEPARATOR SECTION
    * */

    void setCoinsSeparatorBackgroundColor(int color);


    /*
    * BUTTONS SECTION
    * */

    void setCancelButtonText(String cancelButtonText);

    void setConfirmButtonText(String confirmButtonText);

    void setAcceptButtonBackgroundColor(int color);

    /*
    * PLAYER SECTION
    * */

    void loadPlayer(Footballer player);

    void setImageBackgroundColor(int color);

    void loadAgentImage(Footballer footballer, int employeeStateId);

    /*
    * DIALOGS SECTION
    * */

    void showNotEnoughCoinsError();

    void showNotEnoughCashError();

    /**
     * The title and message arrive already localized from the presenter.
     */
    void showBusyPlayersError(String title, String message);

    /*
    * NAVIGATION SECTION
    * */

    void launchRenewalShow(Footballer footballer);

    /**
     * Receives the same data object whose close message the interactor has just filled.
     */
    void launchNegotiationShow(NegotiationData negotiationData);

    /**
     * The presenter calls this for the close and cancel buttons and again after a successful
     * confirmation.
     */
    void closeFragment();

    Context getContext();
}
