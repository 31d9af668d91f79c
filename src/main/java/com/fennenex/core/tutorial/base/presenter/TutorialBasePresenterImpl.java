/*
 * Shared presenter logic for a tutorial screen that walks the steps of one sequence, taken from
 * TutorialManager at construction. loadStep shows the current step as a message, action or reward
 * step, leaving screen-specific work to the abstract hooks. onNextStep advances steps; once the
 * last step is passed, nextSequence marks the sequence done, moves the manager's pointer and
 * either opens the next sequence's screen or posts OnTutorialFinished. Skipping runs the
 * SkipSequence interactor, whose onSequenceSkipped callback ends the sequence the same way but
 * without the MarkSequenceAsDone request. initialize must run before loadStep, since it binds the
 * view and the metric client.
 */
package com.fennenex.core.tutorial.base.presenter;

import com.fennenex.busevents.tutorial.OnTutorialFinished;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.interactor.MarkSequenceAsDone;
import com.fennenex.core.tutorial.base.interactor.MarkSequenceAsDoneImpl;
import com.fennenex.core.tutorial.base.interactor.SkipSequence;
import com.fennenex.core.tutorial.base.interactor.SkipSequenceImpl;
import com.fennenex.core.tutorial.model.Sequence;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.core.tutorial.model.Step;
import com.fennenex.core.tutorial.model.StepType;
import com.fennenex.data.Lang;
import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricCategory;
import com.fennenex.externalmetrics.ExternalMetricEventType;
import com.fennenex.externalmetrics.ExternalMetricImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TutorialBasePresenterImpl extends BasePresenterImpl implements TutorialBasePresenter, SkipSequence.Callback, MarkSequenceAsDone.Callback
{
    /**
     * Used for the employee entrance and exit and for the message box exit; the employee exit is
     * delayed by a third of it, 200.
     */
    private final int EMPLOYEE_ANIMATION_DURATION = 600;

    protected Sequence sequence;
    private int stepCounter;
    protected TutorialBaseView view;
    protected TutorialNavigator navigator;
    ExternalMetric externalMetric;

    public TutorialBasePresenterImpl(TutorialNavigator navigator)
    {
        this.navigator = navigator;
        // Bound once, so a later move of the manager's pointer does not change which sequence this
        // presenter plays.
        sequence = TutorialManager.getInstance().getCurrentSequence();
    }

    @Override
    public void initialize()
    {
        view = (TutorialBaseView)super.view;
        externalMetric = new ExternalMetricImpl(view.getCustomContext());

        // One-based position of the step the sequence resumes at; index 0 gives 1.
        stepCounter = sequence.getCurrentStep().getIndex()+1;
    }

    protected void loadStep()
    {
        // Marks that a tutorial layer is shown; other code can query it through hasLayerOnScreen.
        TutorialManager.getInstance().setLayerFlag();

        // The onboarding-started metric is sent only at the first step of the DAILY_BONUS
        // sequence.
        if(sequence.getType() == SequenceType.DAILY_BONUS
                && sequence.getCurrentStep().getIndex() == 0) sendExternalMetricTutorialStarted();

        StepType stepType = sequence.getCurrentStep().getType();
        // Any step type other than these three closes the tutorial.
        if(StepType.MESSAGE == stepType) loadMessageStep();
        else if(StepType.ACTION == stepType) loadActionStep();
        else if(StepType.REWARD == stepType) loadRewardStep();
        else navigator.closeTutorial();
    }

    private void loadRewardStep()
    {
        view.hideActionStepComponents();
        view.showRewardMessageStepComponents();

        view.hideEmployee();

        view.animateNextStepArrows();
        loadStepMessage();
        loadStepEmployee();
        loadRewardBox();

        doRewardAction();
    }

    private void sendExternalMetricTutorialStarted()
    {
        externalMetric.execute(ExternalMetricEventType.ONBOARDING_STARTED.getId(),
                ExternalMetricCategory.ACTIVATION.getId(),
                null);
    }

    /**
     * Always updates the local sequence. The loading indicator and the MarkSequenceAsDone request
     * happen only when showLoading is true, and onSequenceMarkedAsDone hides the indicator again.
     */
    private void markSequenceAsDone(boolean showLoading)
    {
        sequence.markAsDone();
        if(showLoading){
            view.showLoading();
            MarkSequenceAsDoneImpl markSequenceAsDone = new MarkSequenceAsDoneImpl();
            markSequenceAsDone.execute(sequence.getType().getValue(), this);
        }
    }

    /**
     * Each reward row is shown only for a positive amount, formatted by Functions.formatNumber;
     * zero or a negative amount hides it.
     */
    private void loadRewardBox()
    {
        if(sequence.getCash() > 0)
        {
            view.showCashReward();
            view.setCashReward(Functions.formatNumber(sequence.getCash()));
        }
        else view.hideCashReward();

        if(sequence.getExperience() > 0)
        {
            view.showExperienceReward();
            view.setExperienceReward(Functions.formatNumber(sequence.getExperience()));
        }
        else view.hideExperienceReward();
    }

    private void loadActionStep()
    {
        view.hideMessageStepComponents();
        view.showActionComponents();

        doActionStep();

        view.animateArrow();
    }

    private void loadMessageStep()
    {
        view.hideActionStepComponents();
        view.showMessageStepComponents();

        loadStepEmployee();
        loadStepMessage();
        view.animateNextStepArrows();
    }

    private void loadStepEmployee()
    {
        int typeEmployee = sequence.getTypeEmployee();
        int faceEmployee = sequence.getCurrentStep().getEmployeeFace();
        view.loadEmployee(typeEmployee, faceEmployee);
    }

    private void loadStepMessage()
    {
        view.hideMessage();
        view.setStepMessage(sequence.getCurrentStep().getText());

        // No delay when this step has the same type as the previous one, 300 otherwise;
        // onEmployeeImageLoaded follows the same rule for the employee.
        int messageDelay = sequence.isEqualsStepTypePreviousAndCurrent() ? 0 : 300;
        // Subclass hook that runs after the text is set and before the message animates in.
        doMessageStepActions();
        view.animateMessage(200, messageDelay);
    }

    @Override
    public void onSkipStep()
    {
        // The first skip asks for confirmation with localized texts, and onAcceptDialog then
        // skips. The flag is set in onSequenceSkipped and lives on the singleton, so later skips
        // on any screen go straight to the request.
        if(!TutorialManager.getInstance().hasSkippedBefore()){
            String title = Lang.get("tutorial", "skip_titulo");
            String text = Lang.get("tutorial", "skip_descripcion");
            view.showFirstSkipConfirmation(title, text);
        }else doSkipStep();
    }

    @Override
    public void onNextStep()
    {
        // With steps left, the next one loads at once. On the last step the boxes animate out and
        // the employee animation's callback ends the sequence.
        if(sequence.hasNextStep())
        {
            nextStepOrSequence();
            loadStep();
        }
        else
        {
            animateOutMessageBox();
            animateOutEmployee();
        }
    }

    private void animateOutEmployee()
    {
        view.animateOutEmployeeBox(EMPLOYEE_ANIMATION_DURATION, EMPLOYEE_ANIMATION_DURATION/3, new Runnable()
        {
            @Override
            public void run()
            {
                // Read before nextStepOrSequence, because moving past the last step changes the
                // answer. On the last step nextStepOrSequence ends the sequence and nothing is
                // reloaded.
                boolean hasNextStep = sequence.hasNextStep();
                nextStepOrSequence();
                if(hasNextStep) loadStep();
            }
        });
    }

    private void animateOutMessageBox()
    {
        view.animateOutMessageBox(EMPLOYEE_ANIMATION_DURATION);
    }

    protected void nextStepOrSequence()
    {
        // Kept so the metric reports the id of the step just left, not the new current one.
        Step step = sequence.getCurrentStep();
        sequence.moveToNextStep();

        if(!sequence.hasStep()){
            // The counter returns to 1 for the next sequence.
            view.setStepCounter(1);
            nextSequence(true);
        }else {
            Map<String, String> eventParamsMap = new HashMap<>();
            // Joins the sequence type's value with the view's counter, so type value 3 at count 2
            // gives "3.2". The map is sent as its toString text.
            eventParamsMap.put("step", "" + sequence.getType().getValue() + "." + view.getStepCount());
            eventParamsMap.put("step_comment", sequence.getType().name());
            eventParamsMap.put("step_id", String.valueOf(step.getId()));

            externalMetric.execute(ExternalMetricEventType.ONBOARDING_PROGRESSED.getId(),
                    ExternalMetricCategory.ACTIVATION.getId(),
                    eventParamsMap.toString());

            view.incrementStepCounter();
        }
    }

    @Override
    public void onCancelDialog()
    {
        view.hideSkipDialog();
    }

    @Override
    public void onAcceptDialog()
    {
        doSkipStep();
    }

    private void doSkipStep()
    {
        view.showLoading();
        int sequenceType = sequence.getType().getValue();
        SkipSequence skipSequence = new SkipSequenceImpl();
        skipSequence.execute(sequenceType, this);
    }

    private void nextSequence(boolean showLoading)
    {
        // Marks the presenter's own sequence, then reads the sequence under the manager's pointer
        // through a local that shadows the field.
        markSequenceAsDone(showLoading);
        Sequence sequence = TutorialManager.getInstance().getCurrentSequence();
        SequenceType sequenceType = sequence.getType();
        // A DAILY_BONUS sequence only advances the pointer and closes; it never launches a
        // following sequence or posts the finished event.
        if(SequenceType.DAILY_BONUS == sequenceType)
        {
            TutorialManager.getInstance().moveToNextSequence();
            navigator.closeTutorial();
        }
        else
        {
            TutorialManager.getInstance().moveToNextSequence();
            // Checks from the new pointer onward at the user's level. The tutorial is closed
            // before the next screen is launched, or before OnTutorialFinished is posted on the
            // default EventBus when nothing reachable remains.
            if(TutorialManager.getInstance().hasUndoneSequence())
            {
                navigator.closeTutorial();
                launchNavigatorSequence();
            }
            else
            {
                navigator.closeTutorial();
                EventBus.getDefault().post(new OnTutorialFinished());
            }
        }
    }

    /**
     * Opens the screen for the sequence under the pointer; a type missing from this chain opens
     * nothing.
     */
    private void launchNavigatorSequence()
    {
        Sequence currentSequence = TutorialManager.getInstance().getCurrentSequence();
        SequenceType sequenceType = currentSequence.getType();
        if(SequenceType.INTRO == sequenceType) navigator.launchIntro();
        else if(SequenceType.MATCHES == sequenceType) navigator.launchMatches();
        else if(SequenceType.LINEUP == sequenceType) navigator.launchLineUp();
        else if(SequenceType.TOURNAMENT == sequenceType) navigator.launchTournament();
        else if(SequenceType.FREE_AGENTS == sequenceType) navigator.launchFreeAgents();
        else if(SequenceType.IMPROVE_PLAYER == sequenceType) navigator.launchImprovePlayer();
        else if(SequenceType.MISSIONS == sequenceType) navigator.launchMissions();
        else if(SequenceType.FANS == sequenceType) navigator.launchFans();
        else if(SequenceType.HEAD_COACH == sequenceType) navigator.launchHeadCoach();
        else if(SequenceType.SHOP == sequenceType) navigator.launchShop();
        else if(SequenceType.LEAGUE == sequenceType) navigator.launchLeagues();
        else if(SequenceType.MARKETING_DIRECTOR == sequenceType) navigator.launchMarketingDirector();
        else if(SequenceType.SPRINTS == sequenceType) navigator.launchSprints();
        else if(SequenceType.CLUB_SHOP == sequenceType) navigator.launchClubShop();
    }

    @Override
    public void onSequenceSkipped()
    {
        view.hideLoading();
        TutorialManager.getInstance().setTutorialSkipped();
        view.hideSkipDialog();
        // Passing false gives only the local done mark and navigation, with no loading indicator
        // or MarkSequenceAsDone request.
        nextSequence(false);
    }

    @Override
    public void onEmployeeImageLoaded()
    {
        // Animates the employee in only when the step type changed; otherwise it appears at once,
        // so consecutive steps of one type don't replay the entrance.
        if(!sequence.isEqualsStepTypePreviousAndCurrent())
        {
            view.animateEmployee(EMPLOYEE_ANIMATION_DURATION);
        }
        else view.showEmployee();
    }

    @Override
    public void onMessageAnimationStart()
    {
        view.showMessage();
    }

    @Override
    public void onSequenceMarkedAsDone()
    {
        view.hideLoading();
    }

    protected void moveArrowToTeam()
    {
        view.moveArrowToTeam();
        view.configTeamButton();
    }

    protected abstract void doRewardAction();

    protected abstract void doActionStep();

    @Override
    public abstract void onTeamClicked(boolean withView);

    @Override
    public abstract void onShopClicked(boolean withView);

    @Override
    public abstract void onMoreClicked(boolean withView);

    @Override
    public abstract void onHomeClicked(boolean withView);

    @Override
    public abstract void onFinancesClicked(boolean withView);

    protected abstract void doMessageStepActions();

    protected void moveArrowToShop()
    {
        view.moveArrowToShop();
    }

    protected void moveArrowToMore()
    {
        view.moveArrowToMore();
    }

    protected void moveArrowToHome()
    {
        view.moveArrowToHome();
        view.configHomeButton();
    }

    protected void moveArrowToTransfers()
    {
        view.moveArrowToTransfers();
        view.configTransfersButton();
    }

    protected void moveArrowToFinances()
    {
        view.moveArrowToFinances();
        view.configFinancesButton();
    }

    @Override
    public void onTutorialException()
    {
        // After an error the sequence still ends on its reward when it has one. A reward step in
        // progress, or a sequence whose last step is not a reward, ends the sequence; otherwise it
        // jumps to the reward step and shows it. The steps list must be non-empty for the
        // last-step lookup.
        Step currentStep = this.sequence.getCurrentStep();
        if(StepType.REWARD == currentStep.getType()) nextSequence(true);
        else
        {
            List<Step> stepsList = this.sequence.getStepsList();
            Step lastStep = stepsList.get(stepsList.size()-1);
            if(StepType.REWARD != lastStep.getType()) nextSequence(true);
            else
            {
                this.sequence.moveToRewardStep();
                loadStep();
            }
        }
    }
}
