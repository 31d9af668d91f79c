package com.fennenex.core.collection;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Collection screen. For now it holds only what its openers use.
 */
public class CollectionFragment extends CommonFragment {

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
