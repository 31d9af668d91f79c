/*
 * Receives line-up tutorial events: button clicks arrive with a validity flag, while drag, fold
 * and player value changes arrive as bus event objects, and onDragAndDropBallAnimationEnd reports
 * that the view's ball animation has ended.
 */
package com.fennenex.core.tutorial.lineup.presenter;

import com.fennenex.busevents.tutorial.UpdateDragStatus;
import com.fennenex.busevents.tutorial.UpdateFoldStatus;
import com.fennenex.busevents.tutorial.UpdatePlayerValue;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the line-up tutorial.
 */
public interface TutorialLineUpPresenter extends TutorialBasePresenter {
    void onDragAndDropBallAnimationEnd();

    void onDragEvent(UpdateDragStatus event);

    void onFoldStatusChanged(UpdateFoldStatus event);

    void onLineUpClicked(boolean isValid);

    void onPlayerValueUpdated(UpdatePlayerValue event);

    void onSaveButtonClicked(boolean isValid);

    void onUnfoldClicked(boolean isValid);
}
