/*
 * Operations the transfers presenter calls on its screen. They set button and badge texts and
 * colors, show or hide the market section and each button, open other screens, load the employee
 * image and banner ad, and set the top players button's visibility, texts, count and lock state.
 * Transfers implements it, and TransfersPresenterImpl reaches it by casting its inherited view.
 */
package com.fennenex.core.transfers.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.data.employees.RosterEmployee;
import com.fennenex.presenter.BaseView;

public interface TransfersView extends BaseView {
    void setDirectPurchaseText(String text);

    void setAuctionText(String text);

    void setRenewalsText( String text);

    void launchFreeAgents(FreeAgentsType type);

    void loadEmployeeImage(RosterEmployee rosterEmployee);

    void setMarketBuyText(String text);

    void setMarketSellText(String text);

    void launchSellMarket();

    void launchBuyMarket();

    void hideMarketSection();

    void showMarketSection();

    void refreshMarketBuyBadge();

    void refreshMarketSellBadge();

    void showAuctionButton();

    void hideAuctionButton();

    void showBuyNowButton();

    void hideBuyNowButton();

    void launchTutorial(CommonFragment fragment);

    void loadAd(AdLocation transfers);

    void showRenewalsButton();

    void hideRenewalsButton();

    void launchRenewals();

    void showRenewalsBadge();

    void hideRenewalsBadge();

    void setRenewalsBadgeText(String text);

    /**
     * Applied by Transfers as a tint on the renewals badge background.
     */
    void setRenewalsBadgeColor(int personalizedColor);

    void setTopPlayersButtonVisible();

    void setTopPlayersButtonHide();

    void setTopPlayersTitleText(String title);

    void setTopPlayersSubtitleText(String subtitle);

    /**
     * The presenter passes the user's available negotiations as num.
     */
    void setTopPlayersNotificationNumber(int num);

    void setTopPlayersButtonUnlocked();

    void setTopPlayersButtonLocked();
}
