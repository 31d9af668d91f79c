/*
 * Supplies the top-players endpoint and the JSON node to read to the inherited player-transaction
 * fetch logic.
 */
package com.fennenex.core.topplayers.main.interactor;

import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransactionImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class GetTopPlayerImpl extends GetPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/getData";
    }

    /**
     * Wraps the response, takes its "TopPlayers" object and returns it as a JSON string.
     */
    @Override
    protected String obtainDataNode(JSONObject data) {
        return Data.getInstance(data).getJSONObject("TopPlayers").toJSONObject().toString();
    }

}
