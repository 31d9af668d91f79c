package com.fennenex.core.reputation;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenter;

import javax.inject.Inject;

/**
 * Last reputation screen. For now it holds only what its opener and its injector use.
 */
public class ThirdReputationScreen extends CommonFragment {

    @Inject
    ThirdReputationScreenPresenter presenter;

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
