/*
 * Presenter of the HelpReward layer. It receives the gift item to show and the layer's close and
 * continue clicks.
 */
package com.fennenex.core.friends.customviews.helpreward.presenter;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.presenter.BasePresenter;

public interface HelpRewardPresenter extends BasePresenter {
    void loadGiftItem(GiftItem giftItem);

    void onCloseButtonClick();

    void onContinueButtonClick();
}
