/*
 * Energy opt-in section carrying an extra energy amount from the extra_energy key, an int left at
 * 0 when the key is absent.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionEnergy extends AdOptinSection {
    private static final long serialVersionUID = 3571906807843531382L;

    @Expose
    @SerializedName("extra_energy")
    private int extraEnergy;

    public int getExtraEnergy() {
        return extraEnergy;
    }
}
