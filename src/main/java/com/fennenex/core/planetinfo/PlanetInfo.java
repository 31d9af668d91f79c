package com.fennenex.core.planetinfo;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Planet information screen. For now it holds only what its openers use.
 */
public class PlanetInfo extends CommonFragment {

    public static PlanetInfo newInstance() {
        return new PlanetInfo();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
