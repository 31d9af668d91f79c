/*
 * What the friends presenter can ask of its screen beyond BaseView: header and button texts, the
 * banner, the HelpReward layer, Facebook login and a confirmation dialog.
 */
package com.fennenex.core.friends.host.presenter;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.presenter.BaseView;

public interface FriendsView extends BaseView {
    void setSectionTitle(String title);

    void setAddFriendsText(String text);

    void loadAd();

    void launchHelpReward(GiftItem giftItem);

    void doFacebookLogin();

    void showNewFriendsConfirmationDialog(String title, String message);
}
