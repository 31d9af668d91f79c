package com.fennenex.core.home.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.webapi.tools.PremiumUserTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the daily bonus reward from the server and passes the response to the presenter on the
 * main thread.
 */
public class GetDailyRewardImpl extends InteractorImpl implements GetDailyReward {

    private GetDailyReward.Callback callback;

    public GetDailyRewardImpl() {
        // Sets one bit of the inherited flags and leaves the rest as they are.
        flags|=0x40;
    }

    @Override
    public void run() {
        // Sacamos los datos básicos para el POST.
        String jsonString = "{}";
        Map<String, String> params = new HashMap<>();
        params.put("op", "recoger");
        Connect connect = Connect.getInstance();
        // Adds the premium user parameter only when PremiumUserTools decides it is needed. The
        // other parameters stay as they are.
        PremiumUserTools.addPremiumUserIfNeeded(params);
        try {
            jsonString = connect.execute("daily_bonus.php", params);
        } catch (final IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Actualizo Data
        try {
            // A failed data update stops here, so onRewardCollected is only reached after the
            // shared data is refreshed.
            updateData(jsonString);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Parseo la respuesta y notifico al Presenter.
        try {

            // Construimos el jSon.
            final JSONObject jData = new JSONObject(jsonString);

            // Notificamos en caso de que se encuentre mantenimientos en servidor.
            notifyStatusServerError(jData);

            // Verificamos si se recibió un error.
            if (!ErrorManager.isError(jData)) {

                // Notificamos al callback que se ha recogido la recompensa.
                notifyDailyRewardCollected(jData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    // Notifico al Presenter que se ha recogido la recompensa diaria.
    private void notifyDailyRewardCollected(final JSONObject jData) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardCollected(jData);
            }
        });
    }

    @Override
    public void execute(GetDailyReward.Callback callback) {
        // The inherited callback receives connection and server status errors. This field receives
        // the reward result.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }
}
