package com.fennenex.core.jobs.jobvariablerunning;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.jobs.jobselector.model.Job;

/**
 * Running variable job screen; for now only the members its callers use.
 */
public class JobVariableRunning extends CommonFragment {

    private static final String PARCELLED_JOB = "parcelled_job";

    public static JobVariableRunning newInstance(Job job) {
        JobVariableRunning fragment = new JobVariableRunning();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
