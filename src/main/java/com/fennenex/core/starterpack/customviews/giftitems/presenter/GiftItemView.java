/*
 * The contract the presenter uses to fill gift slots. Every method except getContext and
 * changePlayer names a slot by its zero-based position in the presenter's list. The show and hide
 * pairs switch parts of that slot on and off.
 */
package com.fennenex.core.starterpack.customviews.giftitems.presenter;

import android.content.Context;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.planets.Planet;

import java.util.List;

public interface GiftItemView
{

    void setGiftItemTitle(int position, String title);

    void setGiftItemSubtitle(int position, String subTitle);

    void loadGiftItemImage(int position, String image);

    /**
     * For a real gift, top gets its background image and bottom gets the CDN URL of its image.
     */
    void loadGiftItemComposedImage(int position, String top, String bottom);

    void loadFootballerImage(int position, Footballer footballer);

    void setGiftItemBorderColor(int position, int borderColor);

    void loadDefaultFootballerImage(int position);

    /**
     * The image argument is the CDN URL of a level icon, not a drawable id.
     */
    void setGiftItemFootballerLevel(int position, String image);

    void showChangePlayerButton(int position, String text);

    void setFootballerPlanetImage(int position, Planet planet);

    void showFootballerPlanetImage(int position);

    void hideFootballerPlanetImage(int position);

    void showLicenseLabel(int position);

    void setGiftItemLicenseLabelText(int position, String text);

    Context getContext();

    /**
     * Takes a drawable resource id; the presenter sends one for EQUIPMENT items.
     */
    void setSubtitleCompoundDrawable(int position, int drawable);

    void changePlayer(List<GiftItem> giftitem);

    void showGiftItemTick(int position);

    void showFootballerContainer(int position);

    void showDescriptionIcon(int position);

    void configureDescriptionIcon(int position, int color);

    void hideDescriptionIcon(int position);

    /**
     * The amount is the renewal gift's "cantidad" value; showRenewalDays is called right after to
     * make it visible.
     */
    void setRenewalDays(int position, int amount);

    void showRenewalDays(int position);
}
