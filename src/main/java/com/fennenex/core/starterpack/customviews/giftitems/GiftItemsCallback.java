/*
 * Receives taps on a gift item card, and on its change-player button along with the card's
 * position.
 */
package com.fennenex.core.starterpack.customviews.giftitems;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;

public interface GiftItemsCallback {

    void onGiftItemClick(GiftItem giftItem);

    void onGiftItemButtonClick(GiftItem giftItem, int index);

}
