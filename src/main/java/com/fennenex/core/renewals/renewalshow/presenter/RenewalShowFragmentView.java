/*
 * Screen operations the signing presenter calls: texts for the contract scene A and the
 * confirmation scene B, colours and images, scene and signature animations, visibility toggles, a
 * message dialog, closing, and the jump to an event lineup.
 */
package com.fennenex.core.renewals.renewalshow.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

public interface RenewalShowFragmentView extends BaseView {
    void setTeamNameText(String text);
    void setPlayerName(String text);
    void setPlayerPosition(String text);
    void setSceneARenewalType();
    void setSceneATopPlayerType();
    void setRenewalTitle(String text);
    void setTopPlayerCashText(String text);
    void setTopPlayerCoinsText(String text);
    void setTopPlayerExchangeText(String text);
    void setTopPlayerCashValueText(String text);
    void setTopPlayerCoinsValueText(String text);
    void setTopPlayerExchangeValueText(String text);
    void setSceneBDisplayTitleText(String title);
    void setSceneBDescriptionText(String text);
    void setSceneBPlayerName(String text);
    void setSceneBContinueButtonText(String text);
    void setSignatureText(String text);
    void setClockImage();
    /**
     * The presenter passes colour ints from Functions.getPersonalizedColor here and to the team
     * name and contract gradient loaders.
     */
    void loadBackgroundColor(int color);
    void loadShieldImage(String teamImage);
    void loadTeamNameBackgroundColor(int color);
    void loadContractGradientColor(int color);
    void loadPlayerBackgroundImage(String background);
    void loadPlayerShieldImage(String teamImage);
    /**
     * Takes the single int that Functions.getPosColor returns for the player's position type.
     */
    void loadPlayerPositionColors(int colors);
    /**
     * The agent images are keyed by the player's agent id, not by an Agent object.
     */
    void loadAgentImage(int agentId);
    void loadAgentDaysImage(int agentId);
    void loadSceneBAgentImage(int agentId);
    void loadSceneBPlayer(Footballer player);
    void loadPlayer(Footballer player);
    void loadTopPlayerImage(Footballer player);
    void startSignatureAnimation();
    void startSceneAAnimations();
    void startSceneBAnimations();
    void hidePlayer();
    void showPlayer();
    void hideTopPlayerImage();
    void showTopPlayerImage();
    void setSuperstarImage();
    void closeFragment();
    void showClockImage();
    void hideClockImage();
    void showDialog(final String text);
    void showGoToEventLineup(final Footballer player);
}
