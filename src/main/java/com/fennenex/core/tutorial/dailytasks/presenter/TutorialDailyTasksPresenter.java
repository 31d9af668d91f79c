package com.fennenex.core.tutorial.dailytasks.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the daily tasks tutorial.
 */
public interface TutorialDailyTasksPresenter extends TutorialBasePresenter {
    void onMissionIconClicked(boolean isSequenceOverriden);
}
