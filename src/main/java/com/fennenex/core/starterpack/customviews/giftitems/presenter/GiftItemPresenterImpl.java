/*
 * Fills a row of gift slots from a list of GiftItem models, pushing text, colors, images and
 * labels to a GiftItemView. A slot's position is the item's index in the list. initialize must run
 * first: it stores the list and looks up the current user's planet, which loadFootballer passes to
 * every footballer slot. changePlayer replaces the list and redraws with the change-player button
 * enabled, and markAsOwned ticks one slot per stored item.
 */
package com.fennenex.core.starterpack.customviews.giftitems.presenter;

import android.text.TextUtils;

import com.fennenex.core.R;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftPlayer;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftRealGift;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftRenewalPlayer;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;
import com.fennenex.view.gifts.model.GiftType;

import java.util.List;

public class GiftItemPresenterImpl implements GiftItemsPresenter
{
    /**
     * Kept between calls so markAsOwned knows how many slots to tick; changePlayer replaces it.
     */
    private List<GiftItem> giftItems;
    /**
     * This is the logged-in user's planet, not each footballer's; it is set once in initialize and
     * reused on redraws.
     */
    private Planet planet;
    private GiftItemView view;

    public GiftItemPresenterImpl(GiftItemView view)
    {
        this.view = view;
    }

    @Override
    public void initialize(List<GiftItem> giftItems, boolean selectPlayerOnFirstPack)
    {
        this.giftItems = giftItems;
        this.planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
        loadGiftItems(selectPlayerOnFirstPack);
    }

    @Override
    public void changePlayer(List<GiftItem> giftItems)
    {
        this.giftItems = giftItems;
        // Always passes true, so after a change PLAYER items keep their change-player button.
        loadGiftItems(true);
    }

    /**
     * Each slot gets its title, border color and subtitle first, then its image, type-specific
     * extras and description icon. Position goes up by one per item, so the third item fills slot
     * 2.
     */
    private void loadGiftItems(boolean selectPlayerOnFirstPack)
    {
        int position= 0;
        for (GiftItem giftItem : giftItems)
        {
            view.setGiftItemTitle(position, giftItem.getTitle());
            view.setGiftItemBorderColor(position, Functions.getPersonalizedColor());
            view.setGiftItemSubtitle(position, giftItem.getSubtitle());

            loadGiftItemImage(position, giftItem, selectPlayerOnFirstPack);
            loadCustomGifts(position, giftItem);
            loadDescription(position, giftItem);
            position++;
        }
    }

    private void loadDescription(int position, GiftItem giftItem)
    {
        // A null or empty description hides the icon; the icon color is set in both cases.
        if(TextUtils.isEmpty(giftItem.getDescription()))
            view.hideDescriptionIcon(position);
        else
            view.showDescriptionIcon(position);

        view.configureDescriptionIcon(position, Functions.getPersonalizedColor());
    }

    private void loadCustomGifts(int position, GiftItem giftItem)
    {
        GiftType giftType = giftItem.getGiftType();
        // Types other than LICENSE and EQUIPMENT get no extra decoration here.
        switch (giftType)
        {
            case LICENSE:
                loadLicenseGift(position);
                break;
            case EQUIPMENT:
                loadEquipmentGift(position);
                break;
        }
    }

    private void loadEquipmentGift(int position)
    {
        view.setSubtitleCompoundDrawable(position, R.drawable.teamvalue_white);
    }

    private void loadLicenseGift(int position)
    {
        view.showLicenseLabel(position);
        view.setGiftItemLicenseLabelText(position, Lang.get("megapremio", "tu_club_gratis"));
    }

    /**
     * REAL_GIFT gets a composed image from its background image plus the CDN image. Every other
     * type gets only the CDN image, and the three player types also show the footballer container.
     */
    private void loadGiftItemImage(int position, GiftItem giftItem, boolean selectPlayerOnFirstPack)
    {
        GiftType giftType = giftItem.getGiftType();

        if(GiftType.REAL_GIFT == giftType)
        {
            String backgroundImage = ((GiftRealGift)giftItem).getBackgroundImage();
            view.loadGiftItemComposedImage(position, backgroundImage, Config.cdn.getUrl(giftItem.getImage()));
        }
        else
        {
            view.loadGiftItemImage(position,  Config.cdn.getUrl(giftItem.getImage()));

            if(GiftType.PLAYER == giftType || GiftType.RANDOM_PLAYER == giftType || GiftType.RENEWAL_PLAYER == giftType)
            {
                view.showFootballerContainer(position);

                if(GiftType.PLAYER == giftType)
                {
                    // The change-player button appears only on PLAYER items, and only when the
                    // flag is true.
                    if (selectPlayerOnFirstPack)
                        view.showChangePlayerButton(position, Lang.get("oferta_principiante", "cambiar_jugador"));

                    loadFootballer(position, ((GiftPlayer) giftItem).getFootballer());
                }
                else if(GiftType.RENEWAL_PLAYER == giftType)
                {
                    GiftRenewalPlayer giftRenewalPlayer = (GiftRenewalPlayer) giftItem;
                    loadFootballer(position, giftRenewalPlayer.getFootballer());
                    view.setRenewalDays(position, giftRenewalPlayer.getAmount());
                    view.showRenewalDays(position);
                    // This hides the planet image that loadFootballer just showed, so it must stay
                    // after that call.
                    view.hideFootballerPlanetImage(position);
                }
                else
                {
                    // RANDOM_PLAYER is never cast to a model, so it gets the default footballer
                    // image and no planet image.
                    view.hideFootballerPlanetImage(position);
                    view.loadDefaultFootballerImage(position);
                }
            }
        }
    }

    private void loadFootballer(int position, Footballer footballer)
    {
        // A level of 4 gives "icon_level4.png", which Config.cdn.getUrl turns into the icon URL.
        String drawableName = String.format("icon_level%s.png", footballer.getLevel());
        String urlLevelIcon = Config.cdn.getUrl(drawableName);

        view.setGiftItemFootballerLevel(position, urlLevelIcon);
        view.loadFootballerImage(position, footballer);
        view.showFootballerPlanetImage(position);
        view.setFootballerPlanetImage(position, planet);
    }

    @Override
    public void markAsOwned()
    {
        int position = 0;
        // Ticks go on positions 0 through size minus one, one per stored item.
        for (GiftItem giftItem : giftItems)
            view.showGiftItemTick(position++);
    }
}
