/*
 * Reports whether any job still pending in the system JobScheduler targets a component with the
 * given class name, and answers false when no scheduler service is returned.
 */
package com.fennenex.lib.utils;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.List;

public class ServiceHelper {

	public static boolean isServiceRunning(Context context, String serviceClassName){
        JobScheduler mgr = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(mgr != null){
            List<JobInfo> allPendingJobs = mgr.getAllPendingJobs();
            for(JobInfo j : allPendingJobs){
                // The match is on the exact component class name.
                if(serviceClassName.equals(j.getService().getClassName()))
                    return true;
            }
        }
        return false;
    }
}
