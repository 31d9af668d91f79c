/*
 * The contract for the signing screen: callbacks for entering each scene, the continue button, and
 * whether the clock image shows.
 */
package com.fennenex.core.renewals.renewalshow.presenter;

import com.fennenex.presenter.BasePresenter;

public interface RenewalShowFragmentPresenter extends BasePresenter {
    void onSceneAEntered();
    void onSceneBEntered();
    void onContinueButtonClick();
    boolean hasToShowClockImage();
}
