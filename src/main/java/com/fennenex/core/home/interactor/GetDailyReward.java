/*
 * Needs only a callback; the response comes back as an unparsed JSONObject through
 * onRewardCollected.
 */
package com.fennenex.core.home.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Collects the daily bonus reward.
 */
public interface GetDailyReward extends Interactor {
    interface Callback extends Interactor.Callback {
        void onRewardCollected(JSONObject response);
    }

    void execute(Callback callback);
}
