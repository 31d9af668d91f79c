/*
 * Closes a top-players negotiation by posting to the "TopPlayers/negotiate" endpoint and reading
 * the result from the response's "TopPlayers" object.
 */
package com.fennenex.core.topplayers.confirmation.interactor;

import com.fennenex.core.playertransaction.confirmation.interactor.ClosePlayerTransactionNegotiationImpl;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class CloseTopPlayerNegotiationImpl extends ClosePlayerTransactionNegotiationImpl {
	@Override
	protected String obtainEndpoint() {
		return "TopPlayers/negotiate";
	}
	@Override
	protected JSONObject obtainDataNode(JSONObject jsonObject) {
		return Data.getInstance(jsonObject).getJSONObject("TopPlayers").toJSONObject();
	}
}
