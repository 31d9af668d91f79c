package com.fennenex.view.unlocktournaments.interactor;

import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.executor.Interactor;

/**
 * Fetches the tasks that unlock a tournament pack (Tasks/getTournamentTasks).
 */
public interface GetTasks {
	void execute(int packId, Callback callback);

	interface Callback extends Interactor.Callback {
		void onGetTasksSuccess(DailyTasks dailyTasks);
	}
}
