/*
 * Builds a GiftItem from one JSON entry. The integer "tipo" is read through Data and mapped by
 * GiftType.getGiftType. The resulting type picks one of nine model classes, and Gson then parses
 * the entry's full text into that class. Unhandled types give null.
 */
package com.fennenex.core.starterpack.customviews.giftitems.model;

import com.fennenex.data.Data;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Builds the gift item class matching the entry's "tipo". Unknown types give null.
 */
public class GiftItemFactoryImpl implements GiftItemFactory
{
    private final Gson gson = new GsonBuilder().create();

    @Override
    public GiftItem getGiftItem(JSONObject jsonGiftItem)
    {
        GiftType giftType = GiftType.getGiftType(Data.getInstance(jsonGiftItem).getInt("tipo").toInt());
        Class<? extends GiftItem> giftClass;

        switch (giftType)
        {
            case COINS:
                giftClass = GiftCoins.class;
                break;
            case CASH:
                giftClass = GiftCash.class;
                break;
            case EQUIPMENT:
                giftClass = GiftEquipment.class;
                break;
            case REAL_GIFT:
                giftClass = GiftRealGift.class;
                break;
            case PLAYER:
                giftClass = GiftPlayer.class;
                break;
            case LICENSE:
                giftClass = GiftLicense.class;
                break;
            case RANDOM_PLAYER:
                giftClass = GiftRandomPlayer.class;
                break;
            case RENEWAL_DAYS:
                giftClass = GiftRenewalDays.class;
                break;
            case RENEWAL_PLAYER:
                giftClass = GiftRenewalPlayer.class;
                break;
            // Any other GiftType returns null, and callers have to allow for it.
            default:
                return null;
        }

        // The entry is re-parsed from its toString text; keys the class does not declare, such as
        // "tipo", are ignored.
        return gson.fromJson(jsonGiftItem.toString(), giftClass);
    }
}
