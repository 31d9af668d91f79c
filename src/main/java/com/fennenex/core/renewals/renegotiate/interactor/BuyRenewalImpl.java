/*
 * Buys a renewal outright for one footballer, using the same execute-then-hook pattern as the bid
 * request but sending only the player id. On success it rebuilds the player from the reply and
 * passes that new object, not the one sent, to the callback.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.data.Data;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyRenewalImpl extends RenegotiateUseCase implements BuyRenewal {
    private Footballer player;
    private BuyRenewal.Callback callback;

    public void execute(Footballer player, BuyRenewal.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.player = player;

        threadExecutor.run(this);
    }

    @Override
    protected String getService() {
        return "Contracts/buy";
    }

    @Override
    protected void notifyOnSuccess(JSONObject response) {
        // Reads Contracts.jugador from the reply and maps it to a Footballer with Gson; any
        // exception thrown here reaches the catch in RenegotiateUseCase.run.
        JSONObject jsonPlayer = Data.getInstance(response).getJSONObject("Contracts").getJSONObject("jugador").toJSONObject();
        Footballer player = new GsonBuilder().create().fromJson(jsonPlayer.toString(), Footballer.class);
        notifyOnBuyRenewalSuccess(player);
    }

    private void notifyOnBuyRenewalSuccess(Footballer player) {
        mainThread.post(() -> callback.onBuyRenewalSuccess(player));
    }

    @Override
    protected Map<String, String> obtainPost() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.format("%s", player.getId()));
        return params;
    }
}
