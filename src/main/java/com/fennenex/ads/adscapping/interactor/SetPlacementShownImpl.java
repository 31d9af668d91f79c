/*
 * Reports a shown ad placement to the server and, when the reply parses into a non-error entity
 * carrying capping data, hands that capping to AdsCappingManager to replace the current one.
 * execute stores the placement id, network and ad type in fields and passes this instance to
 * threadExecutor, which calls run; run then builds the request from those same fields. Because the
 * fields carry the data between the two calls, each instance serves a single report, and
 * AdsCappingManager creates a new one for every shown placement.
 */
package com.fennenex.ads.adscapping.interactor;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.model.AdsCappingEntity;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Set as shown a placement. Send to server placement, network and adType
 */
public class SetPlacementShownImpl<T> extends InteractorImpl implements SetPlacementShown<T> {

    private AdsCappingManager adsCappingManager;

    private String placementId;
    private String network;
    private String adType;

    public SetPlacementShownImpl() {
        super();
        this.adsCappingManager = AdsCappingManager.getInstance();
        this.gson = AdsCappingEntity.obtainAdsCappingEntityGson().create();
    }

    @Override
    public void execute(T placement, String network, String adType) {
        // Any placement that is not an AdAction is cast to VideoLocation, so a value of another
        // type throws ClassCastException here.
        if (placement instanceof AdAction){
            this.placementId = ((AdAction) placement).getId();
        } else {
            this.placementId = ((VideoLocation) placement).getId();
        }
        this.network = network;
        this.adType = adType;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("placement", this.placementId);
        params.put("network", this.network);
        params.put("ad_type", this.adType);

        try {
            String json = Connect.getInstance().execute("Advertisements/setPlacementShown", params);
            final AdsCappingEntity entity = gson.fromJson(json, AdsCappingEntity.class);

            // The capping is replaced only on a non-error reply that carries capping data, so an
            // error keeps the previous limits.
            if (!ErrorManager.isError(entity) && entity.getAdsCapping() != null) {
                adsCappingManager.updateAdsCapping(entity.getAdsCapping());
            }

        } catch (Exception e) {
            // A failure in the request or in parsing is reported as a connection error, and the
            // current capping stays unchanged.
            notifyOnConnectionError(e.getMessage());
        }
    }
}
