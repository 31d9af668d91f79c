/*
 * Contract for rewarding a watched video with collaborative booster points. execute takes the
 * amount, security token, provider and metrics, and the callback receives the booster entity
 * parsed from the server reply.
 */
package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.data.MetricData;
import com.fennenex.data.summerleague.CollaborativeBoosterEntity;
import com.fennenex.executor.Interactor;

public interface CollaborativeBoosterUserVideoReward {

    interface Callback extends Interactor.Callback {
        void onCollaborativeBoosterUserVideoRewarded(CollaborativeBoosterEntity collaborativeBoosterResponse);
    }

    void execute(int amount, String securityToken, String provider, MetricData metricData, Callback callback);

}
