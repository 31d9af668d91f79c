/*
 * Wraps the parsed AdsOptinEntity as a Serializable config that holds an enabled flag and a map of
 * sections keyed by AdOptinType. A null entity gives a disabled config with an empty HashMap.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AdsOptinEntity;
import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.fennenex.ads.model.entities.adsoptin.AdOptinType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdsOptinConfig implements Serializable {
    /**
     * Serializing an instance also writes the sections map, so its AdOptinType and AdOptinSection
     * entries must be serializable; changing this id makes previously stored instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6098012101899565958L;

    private boolean isEnabled;
    private Map<AdOptinType, AdOptinSection> sections = new HashMap<>();

    private AdsOptinConfig() {}

    public static AdsOptinConfig newInstance(AdsOptinEntity entity) {
        AdsOptinConfig configuration = new AdsOptinConfig();
        if (entity == null) {
            return configuration;
        }

        // The entity's flag is numeric, and only 1 enables, so 0, 2 or -1 all read as disabled.
        configuration.isEnabled = entity.getEnabled() == 1;
        // Stores the reference the entity returns, replacing the empty default map; no copy is
        // made here.
        configuration.sections = entity.getSections();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public Map<AdOptinType, AdOptinSection> getSections() {
        return sections;
    }
}
