package com.fennenex.core.tournaments;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Tournaments screen. For now it holds only what its openers use.
 */
public class Tournaments extends CommonFragment {

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
