/*
 * Shows a player's match stats from a local cache when the player's entry is cached and already
 * read this session. Otherwise it asks GetMatchesInfoImpl for them, passing the cached last-update
 * time. When the server replies, a result with no info is filled from the cache, then saved back
 * and drawn as stat bars.
 */
package com.fennenex.core.playerprofile.presenter;

import com.fennenex.core.playerprofile.interactor.GetMatchesInfo;
import com.fennenex.core.playerprofile.interactor.GetMatchesInfoImpl;
import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.db.cachedatabase.PlayerMatchesInfo;
import com.fennenex.db.cachedatabase.PlayerMatchesInfoImpl;
import com.fennenex.presenter.BasePresenterImpl;

import org.json.JSONObject;

public class PlayerProfilePresenterImpl extends BasePresenterImpl implements PlayerProfilePresenter, GetMatchesInfo.Callback {

    /*
     *   ATTRIBUTES
     */
    private PlayerProfileView view;
    private PlayerMatchesInfo playerMatchesInfo;


    /*
     *   CUSTOM METHODS
     */
    @Override
    public void initialize() {
        view = (PlayerProfileView) super.view;

        // The cache store needs the view's context, so it is created here once the view is known.
        playerMatchesInfo = new PlayerMatchesInfoImpl(view.getCustomContext());

    }

    @Override
    public void loadMatchesInfo(int playerId, int planetId) {
        boolean isCached = playerMatchesInfo.isCached(playerId);
        boolean hasBeenReadInSession = playerMatchesInfo.hasBeenReadInSession(playerId);

        // Both conditions are needed. A cached entry not yet read this session is refreshed from
        // the server with its stored lastUpdate.
        if (isCached && hasBeenReadInSession) {
            JSONObject jMatchesInfo = playerMatchesInfo.getPlayerMatchesInfo(playerId);
            view.drawStatBars(jMatchesInfo);
        } else {
            view.showLoading();
            GetMatchesInfo getMatchesInfo = new GetMatchesInfoImpl();
            long lastUpdate = playerMatchesInfo.getLastUpdate(playerId);
            getMatchesInfo.execute(playerId, planetId, lastUpdate, this);
        }
    }

    @Override
    public void loadMatchesInfo(MatchesInfo matchesInfo) {
        JSONObject jMatchesInfo = matchesInfo.getMatchesInfo();
        view.drawStatBars(jMatchesInfo);
    }

    @Override
    public void onGetMatchesInfo(int playerId, MatchesInfo matchesInfo) {
        // Pairs with showLoading in the server branch of loadMatchesInfo.
        view.hideLoading();

        // When the reply has no info, the cached JSON is reused. The server's new timestamp is
        // then saved with the old stats.
        if (!matchesInfo.hasInfo()) {
            JSONObject rawMatchesInfo = playerMatchesInfo.getPlayerMatchesInfo(playerId);
            matchesInfo.setMatchesInfo(rawMatchesInfo);
        }

        playerMatchesInfo.savePlayerMatchesInfo(playerId, matchesInfo);
        view.drawStatBars(matchesInfo.getMatchesInfo());
    }
}
