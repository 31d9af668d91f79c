/*
 * Declares an interactor that collects a promotion's reward by type id and hands back the reward
 * JSON.
 */
package com.fennenex.view.rewardcollector.interactor;

import com.fennenex.executor.Interactor;

import org.json.JSONObject;

public interface CollectReward extends Interactor
{
	interface Callback extends Interactor.Callback
	{
		void onCollectRewardSuccess(JSONObject reward);
	}

	void execute(Callback callback, int promotionTypeId);
}
