/*
 * execute takes the current round number and reports the reply to the callback as raw JSON rather
 * than a parsed model.
 */
package com.fennenex.core.league.leagueround.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Fetches the user's last league match (League/getLastMatch).
 */
public interface GetLastMatch extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetLastMatchSuccess(JSONObject data);
    }

    void execute(int currentRound, Callback callback);
}
