/*
 * Drives the leagues tutorial steps for a TutorialLeaguesView. On tab bar 0, step 2 points to the
 * league button. Other tab bar values point to home, unless the view says that is unneeded, in
 * which case the next step loads at once. Home and league clicks inside the hitbox advance the
 * sequence and close the tutorial.
 */
package com.fennenex.core.tutorial.leagues.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialLeaguePresenterImpl extends TutorialBasePresenterImpl implements TutorialLeaguePresenter{
	private TutorialLeaguesView view;

	public TutorialLeaguePresenterImpl(TutorialNavigator navigator) {
		super(navigator);
	}

	@Override
	public void initialize() {
		super.initialize();

		// Set before loadStep, since the step code reads it.
		this.view = (TutorialLeaguesView)super.view;
		
		loadStep();
	}

	@Override
	protected void doMessageStepActions() {

	}

	@Override
	protected void doActionStep() {
		int blTabbar = sequence.getCurrentStep().getTabbar();

		if(blTabbar == 0 ){
			placeArrow();
		}else{
			if(view.hasToMoveArrowToHome()){
				moveArrowToHome();
			}else{
				sequence.moveToNextStep();
				loadStep();
			}
		}
	}

	/**
	 * Step indexes other than 2 place nothing.
	 */
	private void placeArrow(){
		int blPaso = sequence.getCurrentStep().getIndex();

		switch (blPaso)
		{
			case 2:
				if(view.hasToMoveArrowToLeague()){
					view.moveArrowToLeagueButton();

				} else {
					sequence.moveToNextStep();
					loadStep();
				}
				break;
		}
	}

	@Override
	public void onTeamClicked(boolean isIntoHitBox) {

	}

	@Override
	protected void doRewardAction() {

	}

	@Override
	public void onFinancesClicked(boolean isIntoHitBox) {

	}

	@Override
	public void onShopClicked(boolean isIntoHitBox) {

	}

	@Override
	public void onHomeClicked(boolean isIntoHitBox) {
		goToNextStepIfPossible(isIntoHitBox);
	}

	@Override
	public void onLeagueButtonClicked(boolean isIntoHitBox) {
		goToNextStepIfPossible(isIntoHitBox);
	}

	@Override
	public void onMoreClicked(boolean isIntoHitBox) {

	}

	private void goToNextStepIfPossible(boolean isIntoHitBox)
	{
		//Si ha hecho click fuera del boton, se mantiene el mismo step
		if(!isIntoHitBox) return;

		nextStepOrSequence();
		navigator.closeTutorial();
	}

}
