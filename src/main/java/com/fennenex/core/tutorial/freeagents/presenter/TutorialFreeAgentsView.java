/*
 * Screen contract for the free agents tutorial: two boolean checks report where the guide arrow
 * must go, while config and move methods prepare and target each button.
 */
package com.fennenex.core.tutorial.freeagents.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the free agents tutorial.
 */
public interface TutorialFreeAgentsView extends TutorialBaseView {
    void configFirstAgentPurchaseButton();

    void configFreeAgentsButton();

    boolean hasToMoveArrowToFreeAgents();

    boolean hasToMoveArrowToTransfers();

    void loadFirstAgentInfo();

    void moveArrowToFirstAgentPurchaseButton();

    void moveArrowToFreeAgents();
}
