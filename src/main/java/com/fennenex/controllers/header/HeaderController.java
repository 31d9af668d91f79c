/*
 * Each update posts a header refresh, then compares the user's coins, cash, team value, level and
 * experience with the last values it reported; only when one of them differs does it store the new
 * values and post the animation deltas.
 */
package com.fennenex.controllers.header;

import com.fennenex.busevents.header.OnHeaderAnimationData;
import com.fennenex.busevents.header.OnHeaderDataUpdate;
import com.fennenex.data.user.User;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.OldUserValues;

import de.greenrobot.event.EventBus;

/**
 * Process-wide singleton that refreshes the header of every fragment and animates the changes of
 * the user's values once. Energy is not compared, since it also changes as it recharges.
 */
public class HeaderController {
    private static HeaderController instance = null;

    /**
     * These start at zero, so on the first call a user whose five compared values are all zero
     * counts as already informed.
     */
    private int lastUpdateCoins, lastUpdateTeamValue, lastUpdateLevel, lastUpdateExperience;
    private long lastUpdateCash;

    public static HeaderController getInstance() {
        if (instance == null) {
            instance = new HeaderController();
        }
        return instance;
    }

    public void update() {
        // Posted on every call, before the check, so headers refresh even when nothing is
        // animated.
        EventBus.getDefault().post(new OnHeaderDataUpdate());

        User user = UserManager.getInstance().getUser();
        if (isUserAlreadyInformed(user))
            return;

        lastUpdateCoins = user.getCoins();
        lastUpdateCash = user.getCash();
        lastUpdateTeamValue = user.getTeamValue();
        lastUpdateLevel = user.getLevel();
        lastUpdateExperience = user.getExperience();

        // Deltas are taken against the user's old values, not the stored last values; e.g. 120
        // coins against 100 old coins animates +20, and the long cash difference is cast to int.
        OldUserValues oldUserValues = user.getOldUserValues();
        EventBus.getDefault().post(new OnHeaderAnimationData(
                user.getCoins() - oldUserValues.getOldCoins(),
                (int) (user.getCash() - oldUserValues.getOldCash()),
                user.getEnergy() - oldUserValues.getOldEnergy(),
                user.getTeamValue() - oldUserValues.getOldTeamValue()));
    }

    private boolean isUserAlreadyInformed(User user) {
        return user.getCoins() == lastUpdateCoins
                && user.getCash() == lastUpdateCash
                && user.getTeamValue() == lastUpdateTeamValue
                && user.getLevel() == lastUpdateLevel
                && user.getExperience() == lastUpdateExperience;
    }
}
