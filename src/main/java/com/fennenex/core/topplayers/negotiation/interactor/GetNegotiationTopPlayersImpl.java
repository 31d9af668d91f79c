/*
 * Fetches the data for one top player under negotiation by giving the inherited logic the
 * "TopPlayers/getPlayer" endpoint and the response node to parse.
 */
package com.fennenex.core.topplayers.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.interactor.GetNegotiatingPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class GetNegotiationTopPlayersImpl extends GetNegotiatingPlayerTransactionImpl {

    /**
     * Returns the "TopPlayers" object of the response as a JSON string for the base class to
     * parse.
     */
    @Override
    protected String obtainDataNode(JSONObject data) {
        return Data.getInstance(data).getJSONObject("TopPlayers").toJSONObject().toString();
    }

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/getPlayer";
    }

}
