/*
 * Presenter contract for collecting a promotion's reward: it takes the promotion and handles
 * accept.
 */
package com.fennenex.view.rewardcollector.presenter;

import com.fennenex.model.promotions.NormalPromotion;
import com.fennenex.presenter.BasePresenter;

public interface RewardCollectorPresenter extends BasePresenter
{
	void onAcceptClick();

	void setPromotion(NormalPromotion promotion);
}
