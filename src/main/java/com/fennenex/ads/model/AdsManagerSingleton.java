/*
 * Keeps one process-wide AdsManager in a static field. initializeAds parses a JSON config into an
 * AdEntity and replaces the manager with one built from it. getInstance returns whatever is
 * stored, and creates a manager from a null entity if initializeAds has not run yet. Callers that
 * called getInstance first keep that earlier manager after it is swapped out.
 */
package com.fennenex.ads.model;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.entities.AdEntity;
import com.fennenex.ads.model.entities.FreeCoinsType;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSectionFactory;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSectionFactoryImpl;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.fennenex.gson.FreeCoinsTypeTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManagerSingleton {

    //region Variables
    private static AdsManager adsManager;
    //endregion

    private AdsManagerSingleton() {

    }

    public static AdsManager getInstance() {
        if (adsManager == null) {
            adsManager = AdsManager.newInstance(null);
        }
        return adsManager;
    }

    public static void initializeAds(JSONObject params) {
        // The deserializer below is registered for this exact generic map type, and that is how
        // the sections map of AdsOptinEntity gets built.
        Type adsSections = new TypeToken<Map<AdOptinType, AdOptinSection>>(){}.getType();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(FreeCoinsType.class, new FreeCoinsTypeTypeAdapter())
                .registerTypeAdapter(adsSections, (JsonDeserializer<HashMap>) (json, typeOfT, context) -> {
                    final AdOptinSectionFactory factory = new AdOptinSectionFactoryImpl();
                    JSONObject jsonObject;
                    try {
                        // The Gson tree is reparsed as an org.json object because the section
                        // factory reads JSONObject; on a parse error the trace is printed and an
                        // empty object is passed instead.
                        jsonObject = new JSONObject(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObject = new JSONObject();
                    }
                    return factory.getSections(jsonObject);
                })
                .create();
        adsManager = AdsManager.newInstance(gson.fromJson(params.toString(), AdEntity.class));
    }

    public static void initialize(AdEntity adEntity) {
    }

}
