package com.fennenex.core;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Challenge history screen. For now it holds only what its openers use.
 */
public class RetosHistorico extends CommonFragment {

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
