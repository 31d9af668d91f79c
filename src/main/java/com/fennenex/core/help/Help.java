package com.fennenex.core.help;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.view.helplayer.model.HelpType;

/**
 * Help screen for one help type. For now it holds only what its openers use.
 */
public class Help extends CommonFragment {
    private static final String ARG_TYPE = "type";

    public static Help newInstance(HelpType type) {
        Help fragment = new Help();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
