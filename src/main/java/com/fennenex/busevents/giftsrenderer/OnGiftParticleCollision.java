/*
 * Carries one GiftType, so receivers can branch on which gift the event concerns.
 */
package com.fennenex.busevents.giftsrenderer;

import com.fennenex.view.gifts.model.GiftType;

public class OnGiftParticleCollision {

    private final GiftType type;

    public OnGiftParticleCollision(GiftType type) {
        this.type = type;
    }

    public GiftType getType() {
        return type;
    }
}
