/*
 * Buys tickets on a background thread by sending op=comprar_tickets to league.php. The raw
 * response goes to updateData and is then parsed as JSON for server-status and error checks. The
 * success callback is posted to the main thread only when no error is found. Any exception,
 * including a response that is not valid JSON, is reported as a connection error with its message.
 */
package com.fennenex.core.franchisebattle.tickets.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyTicketsImpl extends InteractorImpl implements BuyTickets {

    private BuyTickets.Callback callback;

    @Override
    public void execute(BuyTickets.Callback callback) {
        // The same callback is stored in the inherited field and in the typed field, so the typed
        // field can call onBuyTicketsSuccess.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("op", "comprar_tickets");

            String response = Connect.getInstance().execute("league.php", params);
            // Runs before parsing, so it receives the response even when the JSON parsing below
            // throws.
            updateData(response);

            JSONObject json = new JSONObject(response);

            notifyStatusServerError(json);
            // Success is reported only when ErrorManager.check returns false; the status check
            // above runs either way.
            if (!ErrorManager.getInstance().check(json))
                notifyOnBuyTicketsSuccess();
        } catch (Exception ex) {
            notifyOnConnectionError(ex.getMessage());
        }
    }

    private void notifyOnBuyTicketsSuccess() {
        mainThread.post(() -> callback.onBuyTicketsSuccess());
    }
}
