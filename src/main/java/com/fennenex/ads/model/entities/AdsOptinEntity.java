/*
 * Opt-in ads settings: an integer "abierto" flag returned as is, and a map from opt-in type to
 * section. The map starts empty. When it is parsed through the Gson of AdsManagerSingleton, the
 * section factory builds it instead of Gson filling it field by field.
 */
package com.fennenex.ads.model.entities;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdsOptinEntity implements Serializable {

    private static final long serialVersionUID = -891240121309347460L;

    @Expose
    @SerializedName("abierto")
    private int enabled;

    @Expose
    @SerializedName("sections")
    private Map<AdOptinType, AdOptinSection> sections = new HashMap<>();

    //region Getters
    public int getEnabled() {
        return enabled;
    }

    public Map<AdOptinType, AdOptinSection> getSections() {
        return sections;
    }

    //endregion
}
