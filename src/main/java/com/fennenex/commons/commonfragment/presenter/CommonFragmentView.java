/*
 * Lists what the common fragment's screen must offer the presenter: showing and filling the
 * daily-task collect layer, wiring its collect button, and opening the newspaper or video-reward
 * claim screens.
 */
package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.presenter.BaseView;

public interface CommonFragmentView extends BaseView
{
	void showDailyTaskCollectLayer();
	void setEmployeeImage(String imageUrl);
	void setCongratsText(String congrats);
	void setYouCompletedText(String youCompleted);
	void setDailyTaskTitle(String dailyTaskTitle);
	/**
	 * The presenter passes equal values here (10, 10) to show a completed task.
	 */
	void setCircularProgressTo(int current, int total);
	void hideCircularProgressLabel();
	void setYouGotText(String youGot);
	void setRewardText(String rewardText);
	void setCollectButtonText(String collectText);
	void hookCollectButtonListener(DailyTask dailyTask);
	void hideDailyTaskCollectLayer();
	void launchNewspaperSection(FTBLink ftbLink);
	void launchVideoRewardClaiment(VideoLocation videoLocation, int metric, int duration);
}
