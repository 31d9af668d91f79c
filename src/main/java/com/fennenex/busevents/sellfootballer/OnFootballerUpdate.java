package com.fennenex.busevents.sellfootballer;

import com.fennenex.core.buymarket.myoffers.model.Offer;

/**
 * A player has been put on sale: the offer that now fills its slot.
 */
public class OnFootballerUpdate {
    private final Offer offer;

    public OnFootballerUpdate(Offer offer) {
        this.offer = offer;
    }

    public Offer getOffer() {
        return offer;
    }
}
