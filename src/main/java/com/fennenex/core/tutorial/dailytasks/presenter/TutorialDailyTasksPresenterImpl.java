/*
 * Steps the daily tasks tutorial forward through the view. In the action-step hook, a tabbar value
 * of zero points the arrow at the daily tasks icon. Any other value first leads the user back to
 * Home, or skips the step when Home is already showing. Taps on Home or on the mission icon
 * advance the sequence and close the tutorial, while the other tab callbacks do nothing. The
 * reward hook reports tutorial completion.
 */
package com.fennenex.core.tutorial.dailytasks.presenter;

import android.os.Bundle;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.events.OnFacebookEvent;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

import de.greenrobot.event.EventBus;

public class TutorialDailyTasksPresenterImpl extends TutorialBasePresenterImpl implements TutorialDailyTasksPresenter {

    private TutorialDailyTasksView view;

    public TutorialDailyTasksPresenterImpl(TutorialNavigator tutorialNavigator) {
        super(tutorialNavigator);
    }

    @Override
    public void initialize() {
        super.initialize();
        // This keeps a typed copy of the view that the base class stored through setView, so
        // setView must have been called first.
        this.view = (TutorialDailyTasksView) super.view;
        loadStep();
    }

    @Override
    protected void doActionStep() {
        if (sequence.getCurrentStep().getTabbar() == 0) {
            placeArrow();
        } else {
            if (view.hasToMoveArrowToHome()) {
                moveArrowToHome();
            } else {
                // Advancing and then reloading skips steps whose goal is already met. A run of
                // such steps is passed over one after another.
                sequence.moveToNextStep();
                loadStep();
            }
        }
    }

    @Override
    protected void doMessageStepActions() {

    }

    @Override
    protected void doRewardAction() {
        // Posts the completion event with fb_success set to true on the default EventBus, and
        // records "tutorial_finished" with attribution tracking.
        Bundle parameters = new Bundle();
        parameters.putBoolean( "fb_success", true );
        EventBus.getDefault().post(new OnFacebookEvent("fb_mobile_tutorial_completion", parameters));
        AttributionManager.getInstance().trackEvent("tutorial_finished");
    }

    private void placeArrow() {
        // Only step index 4 acts here. If the missions layer is already open, the icon tap is
        // unnecessary and the step is skipped.
        if (sequence.getCurrentStep().getIndex() == 4) {
            if (view.hasToMoveArrowToMissionIcon()) {
                view.moveArrowToDailyTasksIcon();
                view.configDailyTasksButton();
            } else {
                sequence.moveToNextStep();
                loadStep();
            }
        }
    }

    @Override
    public void onHomeClicked(boolean isSequenceOverriden) {
        // The sequence's done state is reset even when the tap is not counted below.
        TutorialManager.getInstance().getCurrentSequence().resetDone();
        goToNextStepIfPossible(isSequenceOverriden);
    }

    @Override
    public void onTeamClicked(boolean isSequenceOverriden) { }

    @Override
    public void onShopClicked(boolean isSequenceOverriden) { }

    @Override
    public void onFinancesClicked(boolean isSequenceOverriden) { }

    @Override
    public void onMoreClicked(boolean isSequenceOverriden) { }

    @Override
    public void onMissionIconClicked(boolean isSequenceOverriden) {
        // This advances regardless of the flag, unlike onHomeClicked.
        nextStepOrSequence();
        navigator.closeTutorial();
    }

    private void goToNextStepIfPossible(boolean isSequenceOverriden) {
        // The sequence advances only when the home tab actually consumed the forwarded touch.
        if (!isSequenceOverriden) {
            return;
        }

        nextStepOrSequence();
        navigator.closeTutorial();
    }
}
