/*
 * Lists what the reward-claim presenter asks of its screen: setting texts and images, running the
 * two reclaim animations keyed by reward type, toggling the reclaim-and-next button, showing the
 * error dialog and closing.
 */
package com.fennenex.core.videorewardclaimant.presenter;

import android.content.Context;

import com.fennenex.presenter.BaseView;

public interface VideoRewardClaimantFragmentView extends BaseView
{
	void loadBackgroundImage(String backgroundImage);

	/**
	 * Receives a franchise id rather than an image path, so the view resolves the shield image
	 * itself.
	 */
	void loadShieldImage(int franchiseId);

	void closeFragment();

	void setTitleText(String text);

	void setReclaimButtonText(String text);

	void setReclaimAndNextButtonText(String text);

	void loadRewardImage(int imageId);

	void setRewardAmount(String amount);

	void startReclaimAnimation(int rewardType);

	void startReclaimAndNextAnimation(int rewardType);

	void showVideoErrorDialog();

	void showReclaimAndNext();

	void hideReclaimAndNext();

	Context getContext();
}
