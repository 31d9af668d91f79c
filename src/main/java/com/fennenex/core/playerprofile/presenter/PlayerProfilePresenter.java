/*
 * Loads a player's match stats, either by player and planet id or from an already loaded
 * MatchesInfo.
 */
package com.fennenex.core.playerprofile.presenter;

import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.presenter.BasePresenter;

public interface PlayerProfilePresenter extends BasePresenter {
    void loadMatchesInfo(int playerId, int planetId);
    void loadMatchesInfo(MatchesInfo matchesInfo);
}
