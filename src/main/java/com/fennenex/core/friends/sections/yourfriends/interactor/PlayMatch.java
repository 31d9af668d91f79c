/*
 * Challenges one opponent, named by id and server, optionally skipping the level check; the raw
 * JSON result reaches onPlayMatch.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface PlayMatch extends Interactor {
    interface Callback extends Interactor.Callback {
        void onPlayMatch(JSONObject jData);
    }

    void execute(int opponentId, String opponentServer, boolean hasToSkipLevelCheck, PlayMatch.Callback callback);
}
