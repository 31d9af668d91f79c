/*
 * Contract for an interactor that takes a promo offer id and reports success with the reply as a
 * raw JSONObject.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface GetPromoOffer extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void onSetPromoOfferSuccess(JSONObject response);
    }

    void execute(String idPromoOffer, GetPromoOffer.Callback callback);
}
