/*
 * Sends a negotiation's player id, cash, coins and selected player ids to a server endpoint. When
 * the reply passes the error check, it stores the reply's message in the NegotiationData and posts
 * success through the inherited mainThread. execute saves the data and callback, then hands this
 * object to the inherited threadExecutor, and run does the request. Subclasses choose the endpoint
 * and the JSON node that holds the message.
 */
package com.fennenex.core.playertransaction.confirmation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ClosePlayerTransactionNegotiationImpl extends InteractorImpl implements CloseNegotiation {
    private NegotiationData negotiationData;
    private CloseNegotiation.Callback callback;

    @Override
    public void execute(NegotiationData negotiationData, CloseNegotiation.Callback callback)
    {
        // Sets the inherited callback field as well; the typed field below is the one
        // notifyOnCloseNegotiation uses to reach onCloseNegotiationSuccess.
        super.callback = callback;
        this.callback = callback;
        this.negotiationData = negotiationData;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> postdata = new HashMap<>();
            postdata.put("idPlayer", negotiationData.getPlayerTransaction().getId() + "");
            postdata.put("negotiationCash", negotiationData.getCash() + "");
            postdata.put("negotiationCoins", negotiationData.getCoins() + "");
            JSONArray jsonArray = new JSONArray();

            // Each selected item adds its id, so numeric ids 12 and 40 give the text [12,40], and
            // an empty selection sends [].
            for (PlayerExchangeDataItem playerExchangeDataItem : negotiationData.getSelectedPlayers())
                jsonArray.put(playerExchangeDataItem.getId());

            postdata.put("negotiationPlayers", jsonArray.toString());
            String response = Connect.getInstance().execute(obtainEndpoint(), postdata);
            updateData(response);
            JSONObject data = new JSONObject(response);
            notifyStatusServerError(data);

            // When ErrorManager's check returns true, run stops here, so the message stays empty
            // and no success is sent.
            if (ErrorManager.getInstance().check(data))
                return;

            data = obtainDataNode(data);
            String message = Data.getInstance(data).getString("message").toString();
            negotiationData.setCloseNegotiationMessage(message);
            notifyOnCloseNegotiation();
        }
        catch (Exception e)
        {
            // Any exception from the request, JSON parsing or a missing field ends here, and its
            // message goes to the connection-error notice.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnCloseNegotiation()
    {
        mainThread.post(() -> callback.onCloseNegotiationSuccess());
    }

    protected abstract String obtainEndpoint();
    protected abstract JSONObject obtainDataNode(JSONObject data);
}
