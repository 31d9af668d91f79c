package com.fennenex.core.league.league;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * League screen. For now it holds only what its openers use.
 */
public class League extends CommonFragment {

    public static League newInstance() {
        return new League();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
