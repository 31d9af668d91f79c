/*
 * Everything the renegotiate presenter may change on screen, implemented by RenegotiateFragment:
 * panel toggles, text setters, image loaders, navigation and currency errors. Calls are only valid
 * once the fragment has created its views.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

public interface RenegotiateFragmentView extends BaseView {
    /**
     * showRegularViews with showOutbiddenViews, and showTwoButtonsViews with
     * showContinueButtonView, work as pairs, where each call hides the other member of its pair.
     */
    void showRegularViews();

    void showTwoButtonsViews();

    void showContinueButtonView();

    void showOutbiddenViews();

    /**
     * Takes a drawable resource id, whereas setImageBackgroundColor takes a color value.
     */
    void loadOfferCurrencyImage(int resId);

    void setOfferAmountText(String text);

    void setPayButtonData(String amount, String text);

    void setDescUpper1Text(String text);

    void setDescUpper2Text(String text);

    void setDescLower2Text(String text);

    void setPlayerName(String name);

    void setTitleText(String text);

    void setRenovationOfferText(String text);

    void setCancelButtonText(String text);

    void setConfirmButtonText(String text);

    void setImageBackgroundColor(int color);

    void loadPlayer(Footballer player);

    void loadShield(String url);

    void loadAgentImage(Footballer player, int type);

    void loadAgentDaysImage(Footballer player);

    void closeFragment();

    void showNotEnoughCashError();

    void showNotEnoughCoinsError();

    void launchRenewalShow(Footballer player);
}
