/*
 * Tells the server that the user watched a daily-bonus opt-in video. execute stores the metric
 * data and callback, then hands this object to the thread executor so that run does the work off
 * the caller's thread. run turns the metric data into POST parameters, adds a hash made from the
 * user id, posts the request, and refreshes shared data from the reply. Only a reply without an
 * error is posted to the callback on the main thread; network and JSON failures go to the
 * inherited connection-error notification.
 */
package com.fennenex.core.home.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyBonusRegisterOptinVideoRewardImpl extends InteractorImpl implements DailyBonusRegisterOptinVideoReward {

    private MetricData metricData;
    private DailyBonusRegisterOptinVideoReward.Callback callback;

    @Override
    public void execute(MetricData metricData, DailyBonusRegisterOptinVideoReward.Callback callback) {
        // The inherited field is set as well as the typed one, so base-class code that reads it
        // sees the same callback.
        super.callback = callback;
        this.callback = callback;
        this.metricData = metricData;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        String response = "{}";
        Map<String, String> params = new HashMap<>();
        Connect connect = Connect.getInstance();
        Type mapType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The metric data is converted to text and parsed back as a flat string map, so each of
        // its top-level fields becomes one request parameter.
        Map<String, String> metricMap = gson.fromJson(metricData.toString(), mapType);
        for (Map.Entry<String, String> entry : metricMap.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        // Encriptamos el user id para usarlo en el hash.
        params.put("hash", Functions.encriptar_chorizo(String.format("%s", UserManager.getInstance().getUser().getId()), Config.config_private_key_chorizo));

        try {

            // Realizamos la petición al server.
            response = connect.execute("Advertisements/registerDailyRewardVideoWatched", params);

        } catch (final IOException e) {
            // Returning here skips both the data update and the callback, so a failed request
            // reaches the caller only as a connection error.
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // Actualizamos datos con la respuesta.
        try {
            updateData(response);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try {

            // Construimos el jSon.
            final JSONObject jData = new JSONObject(response);

            // Notificamos en caso de que se encuentre mantenimientos en servidor.
            notifyStatusServerError(jData);

            // Verificamos si se recibió un error.
            if (!ErrorManager.isError(jData)) {

                // Notificamos al callback que el registro ha finalizado.
                mainThread.post(() -> callback.onDailyBonusRegisterOptinVideoReward(jData));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }
}
