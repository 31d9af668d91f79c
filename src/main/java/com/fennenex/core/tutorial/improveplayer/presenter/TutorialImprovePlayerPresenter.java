/*
 * Receives the improve player tutorial's taps; the three click callbacks carry a flag for whether
 * the touch landed inside the hit box, and onPlayerToImprovePreview carries none.
 */
package com.fennenex.core.tutorial.improveplayer.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the improve player tutorial.
 */
public interface TutorialImprovePlayerPresenter extends TutorialBasePresenter {
    void onAddButtonClicked(boolean isIntoHitBox);

    void onContinueClicked(boolean isIntoHitBox);

    void onImprovePlayerClicked(boolean isIntoHitBox);

    void onPlayerToImprovePreview();
}
