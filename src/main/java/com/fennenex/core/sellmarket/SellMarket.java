package com.fennenex.core.sellmarket;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Players market sell screen; for now only the members its callers use.
 */
public class SellMarket extends CommonFragment {

    public static SellMarket newInstance() {
        return new SellMarket();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
