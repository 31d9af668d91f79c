/*
 * Builds the desktop free coins button settings from its entity, defaulting to disabled with type
 * VIDEOS when the entity is null. The enabled flag can be changed afterwards through setEnabled,
 * and every holder of the same instance sees that change; the type is fixed once newInstance
 * returns.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.DesktopFreeCoinsButtonEntity;
import com.fennenex.ads.model.entities.DesktopFreeCoinsButtonType;

public class DesktopFreeCoinsButton {
    private boolean isEnabled = false;
    private DesktopFreeCoinsButtonType type = DesktopFreeCoinsButtonType.VIDEOS;

    private DesktopFreeCoinsButton() {}

    public static DesktopFreeCoinsButton newInstance(DesktopFreeCoinsButtonEntity entity) {
        DesktopFreeCoinsButton configuration = new DesktopFreeCoinsButton();
        if (entity == null) {
            return configuration;
        }

        // Only an entity value of exactly 1 enables the button.
        configuration.isEnabled = entity.getEnabled() == 1;
        configuration.type = entity.getType();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public DesktopFreeCoinsButtonType getType() {
        return type;
    }
}
