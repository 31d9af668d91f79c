/*
 * Bus event carrying a list of promotions. It stores the caller's list reference as is, so the
 * getter returns that same list.
 */
package com.fennenex.busevents.home;

import com.fennenex.model.promotions.Promotion;

import java.util.List;

public class OnNewPromotion {

    private List<Promotion> promotions;

    public OnNewPromotion(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    public List<Promotion> getPromotion() {
        return promotions;
    }
}
