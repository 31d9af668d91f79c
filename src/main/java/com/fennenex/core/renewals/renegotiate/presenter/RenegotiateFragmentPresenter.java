/*
 * Button entry points that RenegotiateFragment calls, one per button; setView and initialize come
 * from BasePresenter.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.presenter.BasePresenter;

public interface RenegotiateFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onPayButtonClick();

    void onCancelButtonClick();

    void onConfirmButtonClick();
}
