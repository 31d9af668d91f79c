/*
 * Schedules, through AlarmController, the local notification for the end of one offer's sale. The
 * alarm is keyed by the offer's slot, so slot 1 gives "market_sell#1". A null offer does nothing.
 */
package com.fennenex.core.sellmarket.model;

import com.fennenex.controllers.alarm.AlarmController;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.data.Lang;

import java.util.Calendar;

/**
 * The notification for the end of a player's sale: due when the offer's countdown runs out.
 */
public class MarketAlarm {
    private final Offer offer;

    public MarketAlarm(Offer offer) {
        this.offer = offer;
    }

    public void setAlarm() {
        if (offer == null)
            return;
        String notificationCode = String.format("market_sell#%s", offer.getSlot());
        // Any earlier alarm for this slot is cancelled before the countdown is checked, so an
        // offer whose countdown is already zero or less only clears the old alarm.
        AlarmController.getInstance().cancelAlarm(notificationCode);
        if (offer.getOfferCountdown() <= 0)
            return;
        Calendar date = Calendar.getInstance();
        // The countdown is taken as seconds from now and cast to int before it is added to the
        // calendar.
        date.add(Calendar.SECOND, (int) offer.getOfferCountdown());
        AlarmController.getInstance().setAlarm(notificationCode, date,
                Lang.get("notif_push", "market_sell_finished").replace("$$$", offer.getNickname()));
    }
}
