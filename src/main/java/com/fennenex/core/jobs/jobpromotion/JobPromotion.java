package com.fennenex.core.jobs.jobpromotion;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.jobs.jobselector.model.Job;

/**
 * Finished job (promotion) screen; for now only the members its callers use.
 */
public class JobPromotion extends CommonFragment {

    private static final String PARCELLED_JOB = "parcelled_job";

    public static JobPromotion newInstance(Job job) {
        JobPromotion fragment = new JobPromotion();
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
