package com.fennenex.core.jobs.jobrunning;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.jobs.jobselector.model.Job;

/**
 * Running job screen; for now only the members its callers use.
 */
public class JobRunning extends CommonFragment {

    private static final String PARCELLED_JOB = "parcelled_job";
    private static final String IS_NEW_JOB = "is_new_job";

    public static JobRunning newInstance(Job job) {
        JobRunning fragment = new JobRunning();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    public static JobRunning newInstance(Job job, boolean isNewJob) {
        JobRunning fragment = newInstance(job);
        fragment.getArguments().putBoolean(IS_NEW_JOB, isNewJob);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
