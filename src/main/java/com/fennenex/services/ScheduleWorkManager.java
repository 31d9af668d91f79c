/*
 * Lazy singleton around WorkManager. setAlarmForNotification packs the message, key, launcher
 * package and show flag into the work input and delays the job until the alarm time, and
 * cancelAlarm removes the job by the same key.
 */
package com.fennenex.services;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fennenex.data.Config;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the local notification alarms as WorkManager jobs run by AlarmWorker. Each alarm is
 * unique work named by its key, so setting it again replaces it.
 */
public class ScheduleWorkManager {
	private static ScheduleWorkManager instance;

	private ScheduleWorkManager() {
	}

	public static synchronized ScheduleWorkManager getInstance() {
		if (instance == null)
			instance = new ScheduleWorkManager();
		return instance;
	}

	public void setAlarmForNotification(String key, Calendar alarmTime, String message, boolean hasToShowNotification) {
		Data inputData = new Data.Builder()
				.putString("msg", message)
				.putString("type", key)
				.putString("launcherPackage", Config.launcherpackage)
				.putBoolean("hasToShowNotification", hasToShowNotification)
				.build();

		// The delay is measured from now: an alarm 5 minutes ahead gives 300000 ms, and a time
		// already passed gives a negative value.
		long delay = alarmTime.getTimeInMillis() - System.currentTimeMillis();
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AlarmWorker.class)
				.setInitialDelay(delay, TimeUnit.MILLISECONDS)
				.setInputData(inputData)
				.build();

		// REPLACE cancels any pending work under the same key, so rescheduling one alarm type
		// never leaves two copies queued.
		WorkManager.getInstance().enqueueUniqueWork(key, ExistingWorkPolicy.REPLACE, request);
	}

	public void cancelAlarm(String key) {
		WorkManager.getInstance().cancelUniqueWork(key);
	}
}
