/*
 * Runs the matches tutorial on top of the base tutorial presenter, reading steps from the shared
 * sequence. For action steps, doActionStep places the guide arrow, moves it home, or skips to the
 * next step and reloads. The home, matches and single-match click callbacks call
 * nextStepOrSequence and then close the tutorial; the other tab callbacks do nothing.
 */
package com.fennenex.core.tutorial.matches.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialMatchesPresenterImpl extends TutorialBasePresenterImpl implements TutorialMatchesPresenter {

	private TutorialMatchesView view;

	public TutorialMatchesPresenterImpl(TutorialNavigator navigator) {
		super(navigator);
	}

	@Override
	public void initialize() {
		super.initialize();

		// Para no hacer casting todo el rato
		view = (TutorialMatchesView) super.view;

		// The narrowed view field is read by doActionStep and placeArrow, so it is assigned before
		// any step is loaded.
		loadStep();
	}

	@Override
	protected void doActionStep() {
		// A tabbar of 0 means the arrow points inside the current screen and placeArrow chooses
		// the spot by step index.
		if(sequence.getCurrentStep().getTabbar() == 0) {
			placeArrow();
		}else if(view.hasToMoveArrowToHome()){
			moveArrowToHome();

		}else{
			sequence.moveToNextStep();
			loadStep();
		}
	}

	@Override
	protected void doMessageStepActions() {

	}

	@Override
	protected void doRewardAction() {

	}

	private void placeArrow(){
		int stepId = sequence.getCurrentStep().getIndex();
		// Only indexes 2 and 4 are handled; any other index leaves the arrow where it is. Index is
		// the step's position in the JSON array.
		switch (stepId){
			case 2:
				if (view.hasToMoveArrowToPlayMatch()){
					view.moveArrowToPlayMatch();
					view.configMatchesButton();
				}else{
					// When the arrow need not move, step 2 is skipped rather than shown.
					sequence.moveToNextStep();
					loadStep();
				}
				break;

			case 4:
				view.moveArrowToSingleMatch();
				break;
		}
	}

	@Override
	public void onHomeClicked(boolean event) {
		if (!event) return;

		// The step or sequence advances before the tutorial closes; a false event changes nothing.
		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onMatchesClicked(boolean event) {
		if (!event) return;

		nextStepOrSequence();
		navigator.closeTutorial();
	}

	@Override
	public void onTeamClicked(boolean event) {

	}

	@Override
	public void onFinancesClicked(boolean event) {

	}

	@Override
	public void onShopClicked(boolean event) {

	}

	@Override
	public void onMoreClicked(boolean event) {

	}

	@Override
	public void onPlaySingleMatchButtonClick(boolean event) {
		if (!event) return;

		nextStepOrSequence();
		navigator.closeTutorial();
	}
}
