package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.view.gifts.model.GiftType;

/**
 * One item of a promotion or reward pack. getImage is an image name on the CDN or a
 * "drawable://" uri.
 */
public interface GiftItem
{
    String getTitle();

    String getSubtitle();

    String getImage();

    GiftType getGiftType();

    String getDescription();
}
