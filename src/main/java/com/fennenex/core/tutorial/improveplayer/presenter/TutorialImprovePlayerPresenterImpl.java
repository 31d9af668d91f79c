/*
 * Runs the improve-player tutorial steps for a TutorialImprovePlayerView on top of the shared base
 * presenter. Action steps are routed by the step's tab bar value, and on tab bar 0 by step index,
 * to place the arrow and arm a button. Click callbacks advance only when the touch lands inside
 * the hitbox. Team, improve and add then close the tutorial, while continue loads the next step in
 * place.
 */
package com.fennenex.core.tutorial.improveplayer.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialImprovePlayerPresenterImpl extends TutorialBasePresenterImpl implements TutorialImprovePlayerPresenter
{
	private TutorialImprovePlayerView view;
	
	public TutorialImprovePlayerPresenterImpl(TutorialNavigator navigator) {
		super(navigator);
	}

	
	@Override
	public void initialize() {
		super.initialize();
		
		// The typed field is set before loadStep, since the action-step code reads it.
		view = (TutorialImprovePlayerView)super.view;
		
		loadStep();
	}

	@Override
	protected void doMessageStepActions() {

	}
	
	@Override
	protected void doActionStep() {
		int tabbar = sequence.getCurrentStep().getTabbar();
		
		if(0 == tabbar){
			placeArrow();
		} else if(3 == tabbar){
			if(view.hasToMoveArrowToTeam()){
				moveArrowToTeam();
			} else {
				sequence.moveToNextStep();
				loadStep();
			}
		} 
	}
	
	private void placeArrow(){
		int step = sequence.getCurrentStep().getIndex();
		
		// Only indexes 2, 5 and 6 place an arrow. Step 2 is skipped when the view reports no move
		// is needed.
		switch(step){
			case 2:
				if(view.hasToMoveArrowToImprove()){
					view.moveArrowToImproveButton();
					view.configImproveButton();
				} else {
					sequence.moveToNextStep();
					loadStep();
				}
				break;
			case 5:
				view.moveArrowToFirstEmptyHolder();
				view.configFirstEmptyHolderButton();
				break;
			case 6:
				view.moveArrowToPlayerToImprove();
				view.configPlayerToImproveButton();
				break;
		}
	}
	

	@Override
	public void onTeamClicked(boolean isIntoHitBox) {
		// A tap outside the hitbox keeps the current step.
		if(!isIntoHitBox) return;
		
		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onFinancesClicked(boolean isIntoHitBox) {
		
	}

	@Override
	public void onShopClicked(boolean isIntoHitBox) {
		
	}

	@Override
	public void onHomeClicked(boolean isIntoHitBox) {
		
	}

	@Override
	public void onMoreClicked(boolean isIntoHitBox) {
		
	}

	@Override
	public void onImprovePlayerClicked(boolean isIntoHitBox) {
		if(!isIntoHitBox) return;
		
		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onAddButtonClicked(boolean isIntoHitBox) {
		if(!isIntoHitBox) return;
		
		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onPlayerToImprovePreview() {
		view.moveArrowToContinue();
		view.configContinueButton();
	}

	@Override
	public void onContinueClicked(boolean isIntoHitBox) {
		if(!isIntoHitBox) return;
		
		nextStepOrSequence();
		// Reloads instead of closing, so the tutorial stays on screen for the next step.
		loadStep();
	}


	@Override
	protected void doRewardAction() {

	}
}
