package com.fennenex.core.improve;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.footballer.Footballer;

/**
 * Improve player screen; for now only the members its callers use.
 */
public class ImproveFootballer extends CommonFragment {

    private static final String FOOTBALLER = "footballer";

    public static ImproveFootballer newInstance() {
        return new ImproveFootballer();
    }

    /**
     * Opens the screen with the given footballer selected.
     */
    public static ImproveFootballer newInstance(Footballer footballer) {
        ImproveFootballer fragment = new ImproveFootballer();
        Bundle args = new Bundle();
        args.putSerializable(FOOTBALLER, footballer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
