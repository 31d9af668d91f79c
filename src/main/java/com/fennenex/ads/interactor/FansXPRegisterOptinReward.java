/*
 * Declares how a FansXP opt-in video reward is registered: an amount and a location go in, and a
 * callback reports both back on success.
 */
package com.fennenex.ads.interactor;

import com.fennenex.ads.model.FansXPLocation;

public interface FansXPRegisterOptinReward extends RegisterOptinVideoReward {

    interface FansXPCallback extends Callback {

        void onRegisteredOptinVideoReward(FansXPLocation fansXPLocation, int amount);
    }

    void execute(int amount, FansXPLocation fansXPLocation, FansXPCallback callback);
}
