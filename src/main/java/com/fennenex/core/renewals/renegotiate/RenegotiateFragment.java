package com.fennenex.core.renewals.renegotiate;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.footballer.Footballer;

/**
 * Renegotiation screen for an outbid footballer. For now it holds only what its openers use.
 */
public class RenegotiateFragment extends CommonFragment {
    private static final String ARG_PLAYER = "player";

    public static RenegotiateFragment newInstance(Footballer footballer) {
        RenegotiateFragment fragment = new RenegotiateFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLAYER, footballer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
