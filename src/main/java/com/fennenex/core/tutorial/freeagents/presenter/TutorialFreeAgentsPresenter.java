/*
 * Adds to the base step flow the free agents tutorial's events: a free agent was bought, and the
 * free agents entry was tapped.
 */
package com.fennenex.core.tutorial.freeagents.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the free agents tutorial.
 */
public interface TutorialFreeAgentsPresenter extends TutorialBasePresenter {
    void onAgentPurchased();

    /**
     * The flag reports whether the tap was passed on to the free agents entry.
     */
    void onFreeAgentsClicked(boolean dispatchedEvent);
}
