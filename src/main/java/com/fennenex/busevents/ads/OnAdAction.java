/*
 * Wraps one AdAction for subscribers; the value is stored as passed, null included.
 */
package com.fennenex.busevents.ads;

import com.fennenex.ads.model.AdAction;

public class OnAdAction {

    private final AdAction adAction;

    public OnAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public AdAction getAdAction() {
        return adAction;
    }
}
