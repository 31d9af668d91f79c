/*
 * Adds a variant of reward registration that also takes a player id.
 */
package com.fennenex.ads.interactor;

import com.fennenex.data.MetricData;

public interface DraftRegisterOptinVideoReward extends RegisterOptinVideoReward {
    void execute(int playerId, MetricData metricData, RegisterOptinVideoReward.Callback callback);
}
