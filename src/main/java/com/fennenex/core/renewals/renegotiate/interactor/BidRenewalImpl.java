/*
 * Places a renewal bid for one footballer: execute stores the player and callback, then hands
 * itself to threadExecutor, and the shared request flow in RenegotiateUseCase calls back into
 * getService, obtainPost and notifyOnSuccess.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.footballer.Footballer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BidRenewalImpl extends RenegotiateUseCase implements BidRenewal {
    private Footballer player;
    private BidRenewal.Callback callback;

    public void execute(Footballer player, BidRenewal.Callback callback){
        // Both callback fields are set: the inherited one and the typed one that notifyOnSuccess
        // posts to.
        super.callback = callback;
        this.callback = callback;
        this.player = player;

        threadExecutor.run(this);
    }

    @Override
    protected String getService() {
        return "Contracts/bid";
    }

    @Override
    protected void notifyOnSuccess(JSONObject response) {
        mainThread.post(callback::onBidRenewalSuccess);
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.format("%s", player.getId()));
        params.put("tipo_pago", "1");
        params.put("cantidad", player.getNextPrize() + "");
        return params;
    }
}
