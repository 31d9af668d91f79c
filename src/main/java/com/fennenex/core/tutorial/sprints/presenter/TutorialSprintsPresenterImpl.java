/*
 * Drives the sprints tutorial: each action step either points the arrow at a sprints-screen
 * control chosen by step index, sends it back home, or advances the sequence and reloads. Click
 * callbacks advance with nextStepOrSequence and close the overlay, and Continue can loop back to
 * step 6.
 */
package com.fennenex.core.tutorial.sprints.presenter;

import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialSprintsPresenterImpl extends TutorialBasePresenterImpl implements TutorialSprintsPresenter
{
	private TutorialSprintsView	view;

	public TutorialSprintsPresenterImpl(TutorialNavigator tutorialNavigator)
	{
		super(tutorialNavigator);
	}

	@Override
	public void initialize()
	{
		super.initialize();
		view = (TutorialSprintsView) super.view;

		loadStep();
	}

	@Override
	protected void doActionStep()
	{
		// With tab bar 0 the arrow is placed on the current screen; any other value sends it home
		// when the view asks, or skips ahead.
		if (sequence.getCurrentStep().getTabbar() == 0)
		{
			placeArrow();
		}
		else if (view.hasToMoveArrowToHome())
		{
			moveArrowToHome();
		}
		else
		{
			sequence.moveToNextStep();
			loadStep();
		}
	}

	private void placeArrow()
	{
		int actualStepId = sequence.getCurrentStep().getIndex();

		// Step 3 is skipped when the view no longer needs the arrow on sprints; indexes other than
		// 3, 5, 6 and 7 do nothing.
		if(actualStepId == 3){
            if(view.hasToMoveArrowToSprints()){
				view.moveArrowToSprints();
			}else{
				sequence.moveToNextStep();
				loadStep();
			}
		}else if(actualStepId == 5){
            view.moveArrowToActiveSprint();
            view.configActiveSprintButton();
        }else if(actualStepId == 6){
            view.moveArrowToOpponentList();
            view.configOpponentListButton();
        }else if(actualStepId == 7){
            view.moveArrowToMatchResult();
            view.configMatchResultButton();
        }
	}

	@Override
	protected void doRewardAction()
	{

	}

	@Override
	protected void doMessageStepActions()
	{
	}

	@Override
	public void onHomeClicked(boolean fromWhere)
	{
		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onTeamClicked(boolean fromWhere)
	{

	}

	@Override
	public void onSprintsClicked(boolean fromWhere)
	{
		// Only clicks with fromWhere true advance the tutorial.
		if(!fromWhere)
			return;

		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onFinancesClicked(boolean fromWhere)
	{

	}

	@Override
	public void onShopClicked(boolean fromWhere)
	{

	}

	@Override
	public void onMoreClicked(boolean fromWhere)
	{

	}

	@Override
	public void onActiveSprintClicked(boolean fromWhere)
	{
		if(!fromWhere)
			return;

		nextStepOrSequence();
		navigator.closeTutorial();
	}

    @Override
    public void onSingleOpponentClicked()
    {
        nextStepOrSequence();
        navigator.closeTutorial();
    }

	@Override
	public void onContinueClicked()
	{
	    int serverResult = view.getServerOpponetsPlayed();
	    int tutorialResult = TutorialManager.getInstance().getSprintOpponentsPlayed();

		// Loops back to step 6 while the counts allow; e.g. server 1 and tutorial 2 gives 2 <= 2,
		// so tutorial becomes 3 and the pointer resets; next time 3 <= 2 fails and the sequence
		// moves on.
		if(tutorialResult <= 3-serverResult)
		{
			tutorialResult++;
			TutorialManager.getInstance().setSprintOpponentsPlayed(tutorialResult);
			TutorialManager.getInstance().getCurrentSequence().setStepPointer(6);
		}
		else
		{
			nextStepOrSequence();
		}
		navigator.closeTutorial();
	}
}
