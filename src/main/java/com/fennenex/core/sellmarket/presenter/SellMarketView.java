package com.fennenex.core.sellmarket.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.footballerpicker.model.FootballerPickerSellConfig;
import com.fennenex.core.sellmarket.model.SellConfig;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

/**
 * The sell market screen: two slots (1 and 2), each empty (a button to pick a player) or holding
 * a player on sale with its countdown, offers count and, once the sale ends, an action button.
 */
public interface SellMarketView extends BaseView {
    void loadAd(AdLocation adLocation);

    void setSectionTitle(String text);

    void setSelectFootballerText(String text);

    void loadEmployeeImage(String url);

    void setFootballerIcon(int slot, int drawableId);

    void showAuctions(int slot);

    void hideAuctions(int slot);

    void setAuctionsCount(int slot, String count);

    void showFootballerActionButton(int slot);

    void hideFootballerActionButton(int slot);

    void setBackgroundActionButtonColor(int slot, int color);

    void setActionButtonText(int slot, String text);

    void setActionButtonListener(int slot, Offer offer);

    void showDefaultSlot(int slot);

    void hideDefaultSlot(int slot);

    void showFootballerSlot(int slot);

    void hideFootballerSlot(int slot);

    void drawPlayer(int slot, Offer offer);

    void setFootballerTime(int slot, String time);

    void setFootballerName(int slot, String name);

    void drawFootballerLevel(int slot, String url);

    void startTimer();

    void stopTimer();

    void launchFootballerPicker(FootballerPickerSellConfig config);

    void launchSellFootballer(Footballer footballer, int slot, SellConfig config);

    void showActionDialog(Offer offer);
}
