/*
 * Fetches the player transaction list from a server endpoint, turns the JSON into a
 * PlayerTransactionData, drops players whose negotiation countdown has run out and posts the
 * result to the main thread. Subclasses supply the endpoint and the way the data node is pulled
 * out of the response, so one flow serves several sections. A response flagged by ErrorManager
 * produces no success callback. Any exception is reported as a connection error instead.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class GetPlayerTransactionImpl extends InteractorImpl implements GetPlayerTransaction{

    /**
     * Kept alongside the inherited callback because only this narrower type declares
     * onGetPlayersTransactionSuccess.
     */
    private GetPlayerTransaction.Callback callback;

    @Override
    public void execute(GetPlayerTransaction.Callback callback) {
        // Both fields must be set before the executor starts, since run() and the posted Runnable
        // read them later.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            Map<String, String> params = new HashMap<>();
            // No query parameters are sent, so the endpoint alone selects the data.
            String json = Connect.getInstance().execute(obtainEndpoint(), params);
            updateData(json);

            JSONObject response = new JSONObject(json);
            notifyStatusServerError(response);

            // Only a response that ErrorManager does not flag is parsed; otherwise no success
            // callback fires at all.
            if( ! ErrorManager.getInstance().check(response)){
                String data = obtainDataNode(response);

                    PlayerTransactionData playerTransactionData = gson.fromJson(data,
                            PlayerTransactionData.class);
                    filterPlayersTimeRunningOut(playerTransactionData);
                    notifyGetTopPlayersSuccess(playerTransactionData);

            }
        }catch (Exception e){
            // Any failure in the steps above ends here, including a network error or malformed
            // JSON, rather than propagating to the executor.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void filterPlayersTimeRunningOut(PlayerTransactionData playerTransactionData){
        // Locks on the list itself, the same monitor RefreshPlayerTransactionDataImpl uses, so two
        // prunes of one list never interleave.
        synchronized(playerTransactionData.getPlayerTransactions()) {
            List<PlayerTransaction> playerTansactionsToRemove = new ArrayList<>();
            for( PlayerTransaction player : playerTransactionData.getPlayerTransactions()){
                if(player.getNegotiationCountdown() <= 0)
                    playerTansactionsToRemove.add(player);
            }
            // Removing after the loop avoids the ConcurrentModificationException that removing
            // while iterating would throw.
            playerTransactionData.getPlayerTransactions().removeAll(playerTansactionsToRemove);
        }
    }

    protected abstract String obtainEndpoint();
    protected abstract String obtainDataNode(JSONObject response);

    private void notifyGetTopPlayersSuccess(final PlayerTransactionData playerTransactionData) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetPlayersTransactionSuccess(playerTransactionData);
            }
        });
    }
}
