/*
 * Declares what the reward presenter drives on screen: the promotion's title, colour, description
 * and image, the collect button text, and the coin or renewal-day layers with their amounts.
 */
package com.fennenex.view.rewardcollector.presenter;

import com.fennenex.presenter.BaseView;

public interface RewardCollectorView extends BaseView
{
	void setTitle(String title);
	void setTitleColor(int color);
	void setDescription(String description);
	void setImage(String uri);
	void setCollectText(String collect);
	void loadCoinsLayer();
	void loadRenewalDaysLayer();
	void setCoinsRewardImage(String url);
	void setCoinsRewardCoinsText(String coinsText);
	void setCoinsRewardAmount(String amount);
	void closeLayer();
	void setRenewalDaysAmount(String renewalDays);
}
