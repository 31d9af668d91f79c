/*
 * Declares the presenter operations for the common fragment: reacting to daily-task updates,
 * collecting a completed task, and granting a reward after a video watched at a given location.
 */
package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.data.MetricData;
import com.fennenex.presenter.BasePresenter;

public interface CommonFragmentPresenter extends BasePresenter
{
	void onDailyTasksUpdate();
	void onCollectButtonClick(DailyTask dailyTask);
	void videoRewardToUser(VideoLocation videoLocation, int duration, String title, String description, MetricData metrics);
}
