/*
 * Presenter for the free-agents tutorial sequence. On each action step it uses the step's tab-bar
 * position and index to have the view point at transfers, the free-agents button or the first
 * agent's purchase button. It skips steps whose target screen is already open. On message step 3
 * it puts the first agent's name into another step's text. Free-agents and home clicks advance and
 * close the tutorial, while a purchase advances and reloads in place. initialize must run before
 * the step handlers, since it sets the typed view they use.
 */
package com.fennenex.core.tutorial.freeagents.presenter;

import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;
import com.fennenex.core.tutorial.freeagents.model.AgentInfo;
import com.fennenex.core.tutorial.model.Step;

public class TutorialFreeAgentsPresenterImpl
        extends TutorialBasePresenterImpl
        implements TutorialFreeAgentsPresenter
{
    /**
     * A position in the steps list, not a step index, naming the step whose text holds the
     * agent-name placeholder.
     */
    private final static int AGENT_NAME_STEP_NUMBER = 4;

    private TutorialFreeAgentsView view;

    public TutorialFreeAgentsPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();

        view = (TutorialFreeAgentsView) super.view;

        loadStep();
    }

    @Override protected void doActionStep() {
        int tabbarPosition = sequence.getCurrentStep().getTabbar();
        // Only tab-bar positions 0 and 2 are handled; any other position does nothing.
        if (tabbarPosition == 0) {
            placeArrow();
            return;
        }

        if(tabbarPosition == 2) {
            if(view.hasToMoveArrowToTransfers()) {
                moveArrowToTransfers();
            }
            else {
                sequence.moveToNextStep();
                loadStep();
            }
            return;
        }
    }

    @Override protected void doRewardAction() {
    }

    @Override protected void doMessageStepActions() {
        // Only message step 3 triggers the substitution; other message steps need no extra action.
        if(sequence.getCurrentStep().getIndex() == 3) {
            changeStepMessage();
        }
    }

    private void changeStepMessage() {
        // Must come first, because it stores the agent info that getAgentInfo reads below.
        view.loadFirstAgentInfo();

        Step nameAgentStep = sequence.getStepsList().get(AGENT_NAME_STEP_NUMBER);
        final String message = nameAgentStep.getText();
        AgentInfo agentInfo = TutorialManager.getInstance().getAgentInfo();

        if(agentInfo != null) {
            // A missing agent or a null or empty name leaves the step text unchanged.
            if(agentInfo.getName() != null && agentInfo.getName().length() != 0) {
                nameAgentStep.setText(message.replace("&nombrejugador&", agentInfo.getName()));
            }
        }
    }

    private void placeArrow() {
        int stepNumber = sequence.getCurrentStep().getIndex();

        // Only indices 2 and 5 act. At 2 the step is skipped when the free-agents screen is
        // already open.
        switch (stepNumber) {
            case 2:
                if (view.hasToMoveArrowToFreeAgents()) {
                    view.moveArrowToFreeAgents();
                    view.configFreeAgentsButton();
                }
                else {
                    sequence.moveToNextStep();
                    loadStep();
                }
                break;
            case 5:
                view.moveArrowToFirstAgentPurchaseButton();
                view.configFirstAgentPurchaseButton();
                break;
        }
    }

    @Override public void onHomeClicked(boolean dispatchedEvent) {
        if(!dispatchedEvent)
            return;

        nextStepOrSequence();

        navigator.closeTutorial();
    }

    @Override public void onFreeAgentsClicked(boolean dispatchedEvent) {
        if(!dispatchedEvent)
            return;

        nextStepOrSequence();

        navigator.closeTutorial();
    }

    @Override public void onAgentPurchased() {
        // Unlike the click handlers, this does not close the tutorial, so the next step is shown
        // at once.
        nextStepOrSequence();
        loadStep();
    }

    @Override public void onFinancesClicked(boolean dispatchedEvent) {}

    @Override public void onShopClicked(boolean dispatchedEvent) {
    }

    @Override public void onTeamClicked(boolean dispatchedEvent) {
    }

    @Override public void onMoreClicked(boolean dispatchedEvent) {
    }
}
