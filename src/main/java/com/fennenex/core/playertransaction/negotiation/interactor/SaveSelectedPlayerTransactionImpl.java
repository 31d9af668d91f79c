/*
 * Sends the ids of the selected players to a subclass-chosen endpoint on a worker thread. It runs
 * the shared error checks on the JSON reply and posts success to the main thread only when those
 * checks pass. Any exception is reported as a connection error.
 */
package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.negotiation.model.SelectedPlayers;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SaveSelectedPlayerTransactionImpl extends InteractorImpl implements SaveSelectedPlayerTransaction {

    private int playerTransactionId;
    private SelectedPlayers selectedPlayers;
    private SaveSelectedPlayerTransaction.Callback callback;

    protected abstract String obtainEndpoint();

    @Override
    public void execute(int playerTransactionId, SelectedPlayers selectedPlayers, SaveSelectedPlayerTransaction.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.selectedPlayers = selectedPlayers;
        this.playerTransactionId = playerTransactionId;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            // The transaction id is sent under the key idPlayer.
            params.put("idPlayer", playerTransactionId + "");
            JSONArray playersArray = new JSONArray();

            for (PlayerExchangeDataItem player : selectedPlayers.getAsList()) {
                playersArray.put(player.getId());
            }

            // The ids go as a JSON array string, for example [12,34]; an empty selection sends [].
            params.put("players", playersArray.toString());

            final Connect c = Connect.getInstance();
            final String endpoint = obtainEndpoint();

            final String response = c.execute(endpoint, params);

            updateData(response);

            JSONObject jsonResponse = new JSONObject(response);

            notifyStatusServerError(jsonResponse);

            // When the error check returns true, no success callback is posted.
            if (ErrorManager.getInstance().check(jsonResponse)) return;

            notifyOnSaveSelectedPlayerTransaction();

        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnSaveSelectedPlayerTransaction() {
        mainThread.post(callback::onSaveSelectedPlayerTransaction);
    }

}
