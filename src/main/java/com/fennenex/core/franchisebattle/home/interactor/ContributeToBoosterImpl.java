/*
 * Contributes coins to the shared league booster. execute stores the callback and queues run on
 * the thread executor. run sends the request and hands the reply to the base handlers. When
 * ErrorManager finds no error, it builds a booster from datos.equipamiento, stores it in Liga,
 * refreshes the ads capping from the same reply and posts the booster to the main thread.
 */
package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.model.AdsCapping;
import com.fennenex.ads.adscapping.model.AdsCappingEntity;
import com.fennenex.connect.Connect;
import com.fennenex.data.summerleague.CollaborativeBooster;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContributeToBoosterImpl extends InteractorImpl implements ContributeToBooster {

    private ContributeToBooster.Callback callback;

    @Override
    public void execute(ContributeToBooster.Callback callback) {
        super.callback = callback;
        this.callback = callback;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            final Map<String, String> params = new HashMap<>();
            params.put("op", "ayudar_equipamiento");

            String responseServerJson = Connect.getInstance().execute("league.php", params);
            updateData(responseServerJson);
            JSONObject obJson = new JSONObject(responseServerJson);
            notifyStatusServerError(obJson);

            if (!ErrorManager.getInstance().check(obJson)) {
                Data data = Data.getInstance(obJson);
                CollaborativeBooster collaborativeBooster = CollaborativeBooster.newInstance(data.getJSONObject("datos").getJSONObject("equipamiento").toJSONObject().toString());
                // This is the same call the presenter makes after reading
                // hasIncrementedPointsPercent, done here before the booster is stored or returned.
                collaborativeBooster.updateOldNewPointsPercent();
                Liga.getInstance().setCollaborativeBooster(collaborativeBooster);
                // The capping refresh feeds AdsCappingManager, whose hasToShowVideo state the home
                // presenter checks before allowing another contribution.
                updateAdsCapping(obJson);
                notifyContributeToBoosterSuccess(collaborativeBooster);
            }

        } catch (Exception e) {
            // Any exception thrown along the way, in the request, the JSON parse or the capping
            // update, is reported as a connection error with its message.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void updateAdsCapping(JSONObject obJson) {
        final Data data = Data.getInstance(obJson);
        final JSONObject adsJson = data.getJSONObject("Advertisements").toJSONObject();
        final String adsStringJson = adsJson.toString();

        // The Advertisements object is turned back into a string so the Gson built by
        // AdsCappingEntity can map it onto AdsCapping.
        final AdsCapping adsCapping = AdsCappingEntity.obtainAdsCappingEntityGson().create().fromJson(adsStringJson, AdsCapping.class);
        AdsCappingManager.getInstance().updateAdsCapping(adsCapping);
    }

    private void notifyContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster) {
        mainThread.post(() -> callback.onContributeToBoosterSuccess(collaborativeBooster));
    }
}
