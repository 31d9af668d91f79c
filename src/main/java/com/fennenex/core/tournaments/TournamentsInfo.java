package com.fennenex.core.tournaments;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Tournament pack information screen. For now it holds only what the tournaments tutorial uses;
 * it shows no tournament, so none is started or cooling down.
 */
public class TournamentsInfo extends CommonFragment {

    public boolean isAlreadyStarted() {
        return false;
    }

    public boolean isInCooldown() {
        return false;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
