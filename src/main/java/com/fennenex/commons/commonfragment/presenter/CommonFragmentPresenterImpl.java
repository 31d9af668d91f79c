/*
 * Drives the common fragment's daily-task and video-reward screens. onDailyTasksUpdate reads the
 * current user's tasks and fills the view's collect layer. The collect click hides that layer and
 * passes the task to CollectDailyTaskImpl. Video rewards go to UserVideoRewardImpl, which calls
 * back onUserVideoRewarded. The view field is set only in initialize, so initialize must run
 * before any method that touches the view, and this presenter registers itself as the callback for
 * both interactors.
 */
package com.fennenex.commons.commonfragment.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.CollectDailyTask;
import com.fennenex.commons.commonfragment.interactor.CollectDailyTaskImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.UserVideoRewardImpl;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

public class CommonFragmentPresenterImpl extends BasePresenterImpl
	implements CommonFragmentPresenter,	CollectDailyTask.Callback, UserVideoReward.Callback
{
	private CommonFragmentView view;
	private EmployeeManager employeeManager;
	
	public CommonFragmentPresenterImpl(EmployeeManager employeeManager)
	{
		this.employeeManager = employeeManager;
	}
	
	@Override
	public void initialize()
	{
		// Narrows the base presenter's view to this fragment's view interface; the cast fails if a
		// view of another type was attached.
		view = (CommonFragmentView) super.view;
	}
	
	@Override
	public void onDailyTasksUpdate()
	{
		DailyTasks dailyTasks = UserManager.getInstance().getUser().getDailyTasks();
		
		// Nothing is shown when no task is ready to collect, so updates without a finished task
		// leave the view untouched.
		if(!dailyTasks.hasDailyTasksToCollect())
			return;
		
		DailyTask dailyTask = dailyTasks.getDailyTaskToCollect();
		
		view.showDailyTaskCollectLayer();
		
		view.setEmployeeImage(employeeManager.getAssistant().getImageUrlForPose(2));
		view.setCongratsText(Lang.get("comun", "enhorabuena"));
		view.setYouCompletedText(Lang.get("misiones", "mision_completada")+":");
		view.setDailyTaskTitle(dailyTask.getTitle());
		// Passing equal current and total values draws the ring as full, since the task being
		// shown is already complete.
		view.setCircularProgressTo(10, 10);
		view.hideCircularProgressLabel();
		view.setYouGotText(Lang.get("comun", "has_conseguido")+":");
		view.setRewardText(Functions.formatNumber(dailyTask.getReward()));
		view.setCollectButtonText(Lang.get("comun", "recoger"));
		// The listener gets the same task whose title and reward were just shown, so the click
		// collects exactly that task.
		view.hookCollectButtonListener(dailyTask);
	}
	
	@Override
	public void onCollectButtonClick(DailyTask dailyTask)
	{
		view.hideDailyTaskCollectLayer();
		// The layer is hidden before collecting starts; the success callback below does nothing
		// further.
		new CollectDailyTaskImpl().execute(dailyTask, this);
	}
	
	@Override
	public void videoRewardToUser(VideoLocation videoLocation, int duration, String title, String description, MetricData metrics)
	{
		new UserVideoRewardImpl().execute(videoLocation, duration, title, description, metrics, this);
	}
	
	@Override
	public void onCollectDailyTaskSuccess() {}
	
	@Override
	public void onUserVideoRewarded(VideoLocation videoLocation, int duration)
	{
		// 1 for the free coins locations, 2 for the rest
		int metric = VideoLocation.FREE_COINS != videoLocation &&
						VideoLocation.FREE_COINS_HOME_BUTTON != videoLocation ?
								2 : 1;
		
		// Only the three listed locations launch the claim screen. For example, FREE_CASH is not a
		// free-coins location, so it launches with metric 2, while every other location is
		// ignored.
		switch(videoLocation)
		{
			case FREE_COINS:
			case FREE_CASH:
			case FREE_COINS_HOME_BUTTON:
				view.launchVideoRewardClaiment(videoLocation, metric, duration);
				break;
			default:
				break;
		}
	}
}
