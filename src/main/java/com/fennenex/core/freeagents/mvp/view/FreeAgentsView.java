/*
 * Declares the operations a free-agents presenter calls on its screen: text and filter state, the
 * refresh indicator, the player list, buy and error dialogs, countdown control, tutorials and
 * navigation to the slots shop. The view also reports state back to the presenter through its
 * getters, namely the pending footballer id and which free-agents list it shows.
 */
package com.fennenex.core.freeagents.mvp.view;

import android.text.Spanned;

import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface FreeAgentsView extends BaseView {
    void loadFilterColor(int colorId);

    void setUserBidsText(String userBidsText);

    void setFeedText(Spanned feedText);

    void showRefresh();

    void hideRefresh();

    void drawPlayers(List<Footballer> footballers);

    void showBidsButton();

    void hideBidsButton();

    /**
     * Takes the title, description and price as strings that the caller has already formatted, so
     * the view only displays them.
     */
    void showBuyConfirmationDialog(Footballer footballer, String title, String description, String price);

    void showBuyWithCashConfirmationDialog(Footballer footballer, String price);

    void hideBuyConfirmationDialog();

    void loadAd();

    void changeForwardFilterStatus();

    void changeMidfielderFilterStatus();

    void changeDefenseFilterStatus();

    void changeGoalkeeperFilterStatus();

    void syncPlayerSignedAchievements();

    /**
     * Pairs with getPendingFootballerId, so a pending footballer can be handled once and then
     * cleared.
     */
    void clearPendingFootballerId();

    int getPendingFootballerId();

    void closePlayerView();

    void displayBoughtPlayerDialog(Footballer footballer, String title);

    void sendBoughtPlayerAttributionEvent();

    void changeUserBidsFilterStatusTo(boolean userBidsFilterIsOn);

    void showNotEnoughCashDialog();

    void showNotEnoughCoinsDialog();

    void loadTutorial();

    void stopCountdowns();

    void loadTutorialForced();

    /**
     * The list gives the shop items needed, with a product id and quantity for each.
     */
    void goToSlotsShop(List<ShopItem> requiredForProductIdAndQuantity);

    void showPendingFootballerView(Footballer footballer);

    /**
     * Lets the presenter tell which kind of list the screen is showing, as the view holds that
     * choice.
     */
    FreeAgentsType getFreeAgentsType();

    void showNoFreeGapsInRosterDialogError(String title, String text, String textBtn);

    void showRosterHeaderButton();
}
