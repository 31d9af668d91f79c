package com.fennenex.core.renewals;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Contract renewals screen; for now only the members its callers use.
 */
public class RenewalsFragment extends CommonFragment {

    public static RenewalsFragment newInstance() {
        return new RenewalsFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
