/*
 * Callback through which the improve-player bar opens improvement for a given footballer.
 */
package com.fennenex.view.improveplayerbar.presenter;

import com.fennenex.data.footballer.Footballer;

public interface ImprovePlayerBarNavigator {
    void launchImprovePlayer(Footballer footballer);
}
