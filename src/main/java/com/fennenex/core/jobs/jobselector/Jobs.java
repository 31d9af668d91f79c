package com.fennenex.core.jobs.jobselector;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.jobs.jobselector.model.JobsManager;

/**
 * Jobs selector screen; for now only the members its callers use.
 */
public class Jobs extends CommonFragment {

    private JobsManager jobsManager;

    /**
     * A null manager means the screen loads the jobs itself.
     */
    public static Jobs newInstance(JobsManager jobsManager) {
        Jobs fragment = new Jobs();
        fragment.jobsManager = jobsManager;
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
