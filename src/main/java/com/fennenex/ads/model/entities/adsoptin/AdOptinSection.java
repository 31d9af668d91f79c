/*
 * Base Gson model for one ad opt-in section, holding the enabled flag that every section subclass
 * inherits.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdOptinSection implements Serializable {
    private static final long serialVersionUID = -2694228993304702807L;

    /**
     * Defaults to false when the key is absent.
     */
    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
