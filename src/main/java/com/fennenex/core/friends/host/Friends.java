package com.fennenex.core.friends.host;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Friends screen; for now only the members its callers use.
 */
public class Friends extends CommonFragment {

    public static Friends newInstance() {
        return new Friends();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
