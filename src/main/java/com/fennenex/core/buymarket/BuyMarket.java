package com.fennenex.core.buymarket;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Players market buy screen; for now only the members its callers use.
 */
public class BuyMarket extends CommonFragment {

    public static BuyMarket newInstance() {
        return new BuyMarket();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
