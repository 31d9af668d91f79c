/*
 * Events the friends screen forwards to its presenter: add-button clicks, Facebook login, newly
 * invited ids, help gift items and banner updates.
 */
package com.fennenex.core.friends.host.presenter;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.presenter.BasePresenter;

import java.util.List;

public interface FriendsPresenter extends BasePresenter {
    void onAddFriendsButtonClick();

    void onNewFriendsAdded(List<String> ids);

    void onFacebookUserConnected();

    void onGetHelps(GiftItem giftItem);

    void onEventUpdateBanner();
}
