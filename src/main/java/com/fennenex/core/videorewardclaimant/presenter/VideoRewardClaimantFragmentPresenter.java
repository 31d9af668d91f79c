/*
 * Declares the clicks and animation-end events that the reward-claim screen reports to its
 * presenter.
 */
package com.fennenex.core.videorewardclaimant.presenter;

import com.fennenex.presenter.BasePresenter;

public interface VideoRewardClaimantFragmentPresenter extends BasePresenter
{
	void onReclaimButtonClick();

	void onReclaimAnimationStopped();

	void onReclaimAndNextButtonClick();

	void onReclaimAndNextAnimationStopped();
}
