/*
 * Turns one gift entry of a JSON reply into its GiftItem model.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import org.json.JSONObject;

public interface GiftItemFactory
{
    GiftItem getGiftItem(JSONObject jsonGiftItem);
}
