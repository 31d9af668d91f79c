/*
 * Actions the starter-pack screen reports to its presenter, such as timer ticks, buttons, billing
 * results and player swaps, plus queries it makes for skill texts, players already gifted and
 * extra billing data.
 */
package com.fennenex.core.starterpack.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BasePresenter;

import java.util.ArrayList;

public interface StarterPackPresenter extends BasePresenter {
    void onTimerUpdate();

    void onBuyButtonClick();

    void onCloseButtonClick();

    void onContinueButtonClick();

    void onBillingProccessSuccess();

    void onBillingProccessError();


    /**
     * changePlayer replaces the gift at the index last passed to updateIndexOfPlayer, so that call
     * comes first.
     */
    void changePlayer(Footballer player);
    void updateIndexOfPlayer(int position);

    void getPlayerSelectList();
    ArrayList<Footballer> getPlayersNotToShow ();
    String getSkillTitleText();
    String getSkillText(Footballer player);
    String getExtraParamBilling();


}
