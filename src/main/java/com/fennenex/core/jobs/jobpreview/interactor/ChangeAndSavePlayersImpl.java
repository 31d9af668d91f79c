/*
 * Builds the line-up from the call-ups and substitutions, posts it through the shared Connect, and
 * calls onRosterSaved on the main thread when the response holds no error. Failures go to the base
 * class's server or connection error notifications. execute stores its arguments before handing
 * the interactor to the thread executor, so run sees them set.
 */
package com.fennenex.core.jobs.jobpreview.interactor;

import android.util.SparseArray;

import com.fennenex.connect.Connect;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Puts each substitute in the place of the called-up player it replaces and saves the line-up with
 * "Roster/setLineUp", in the line-up's own format: {"1":"<goalkeeper>","2":"<defender>",...}, by
 * position (goalkeeper 1, defenders from 2, midfielders from 7, forwards from 12).
 */
public class ChangeAndSavePlayersImpl extends InteractorImpl implements ChangeAndSavePlayers {
    private ChangeAndSavePlayers.Callback callback;
    private List<Footballer> callups;
    private SparseArray<Integer> changes;

    @Override
    public void run() {
        // Next free place per line; each player of that type takes the current value and moves it
        // up by one.
        int defender = 2, midfielder = 7, forward = 12;
        StringBuilder lineUp = new StringBuilder();
        for (Footballer footballer : callups) {
            // changes is keyed by the called-up player's id; SparseArray.get gives null when there
            // is no substitute, and the player then keeps the place.
            Integer substitute = changes.get(footballer.getId());
            int id = substitute != null ? substitute : footballer.getId();
            int place;
            // Example: goalkeeper 10, defender 20, defender 21 with change 21 to 30, midfielder 40
            // give "1":"10","2":"20","3":"30","7":"40"; places follow the order of callups, and
            // any other position type counts as forward.
            switch (footballer.getPositionType()) {
                case GOALKEEPER: place = 1; break;
                case DEFENSE: place = defender++; break;
                case MIDFIELDER: place = midfielder++; break;
                default: place = forward++; break;
            }
            // A comma goes only between entries, so no call-ups give {}.
            if (lineUp.length() > 0) lineUp.append(',');
            lineUp.append('"').append(place).append("\":\"").append(id).append('"');
        }
        Map<String, String> params = new HashMap<>();
        params.put("alineacion", "{" + lineUp + "}");
        try {
            String response = Connect.getInstance().execute("Roster/setLineUp", params);
            updateData(response);
            JSONObject res = new JSONObject(response);
            notifyStatusServerError(res);
            if (!ErrorManager.isError(res))
                mainThread.post(() -> callback.onRosterSaved());
        } catch (Exception e) {
            // Any failure, including a response that is not JSON, is reported as a connection
            // error.
            notifyOnConnectionError(e.getMessage());
        }
    }

    @Override
    public void execute(List<Footballer> callups, SparseArray<Integer> changes, ChangeAndSavePlayers.Callback callback) {
        this.callups = callups;
        this.changes = changes;
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }
}
