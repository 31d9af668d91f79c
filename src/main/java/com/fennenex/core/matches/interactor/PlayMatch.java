package com.fennenex.core.matches.interactor;

import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.matches.model.PlayMatchType;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Plays a match against a rival; the list position comes back with the result.
 */
public interface PlayMatch extends Interactor {
    interface Callback extends Interactor.Callback {
        void onPlayMatchSuccess(JSONObject data, int position);
    }

    void execute(int position, PlayMatchType type, Challenge challenge, Callback callback);
}
