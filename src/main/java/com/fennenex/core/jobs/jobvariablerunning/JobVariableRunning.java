package com.fennenex.core.jobs.jobvariablerunning;

import android.os.Bundle;

import com.fennenex.core.jobs.jobrunning.JobRunning;
import com.fennenex.core.jobs.jobselector.model.Job;

/**
 * Running variable job screen: the variable job (its reward is chosen by area once it is done) runs
 * as any other job does, with its countdown, cancel and finish now.
 */
public class JobVariableRunning extends JobRunning {

    private static final String PARCELLED_JOB = "parcelled_job";

    public static JobVariableRunning newInstance(Job job) {
        JobVariableRunning fragment = new JobVariableRunning();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }
}
