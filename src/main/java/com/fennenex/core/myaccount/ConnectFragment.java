package com.fennenex.core.myaccount;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.myaccount.presenter.ConnectPresenter;
import com.fennenex.presenter.BasePresenter;

import javax.inject.Inject;

/**
 * Account-connection page of my account. For now it holds only what its creator and the injector
 * use.
 */
public class ConnectFragment extends InjectionFragment {
    @Inject
    ConnectPresenter connectPresenter;
    private CommonFragment parentFragment;
    private BasePresenter basePresenter;

    public void setParentFragment(CommonFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override
    protected void injectCustomDependencies() {
        injectionFragmentComponent.inject(this);
    }
}
