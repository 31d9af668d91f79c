/*
 * Contract for turning an ad opt-in JSON object into typed sections keyed by type.
 */
package com.fennenex.ads.model.entities.adsoptin;

import java.util.HashMap;

import org.json.JSONObject;

public interface AdOptinSectionFactory {
    HashMap<AdOptinType,AdOptinSection> getSections(JSONObject adOptinJSON);
}
