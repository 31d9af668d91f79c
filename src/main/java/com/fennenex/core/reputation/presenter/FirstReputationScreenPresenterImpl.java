/*
 * Drives the first reputation screen. initialize takes the user's Reputation, asks the view to
 * close if the status does not match, sets the texts and the title tint, and then shows either a
 * multi-game picker or a single-game layout. On continue, it works out the user and game ids,
 * blanks Config.ticket, and runs getReputationData with itself as the callback. When data arrives,
 * it puts the ticket back and hands the response to the view for the second screen.
 */
package com.fennenex.core.reputation.presenter;

import com.fennenex.core.R;
import com.fennenex.core.reputation.interactor.GetReputationData;
import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.core.reputation.view.FirstReputationScreenView;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.Reputation;
import com.fennenex.data.user.model.ReputationGame;
import com.fennenex.presenter.BasePresenterImpl;

import java.util.List;

import javax.inject.Inject;

public class FirstReputationScreenPresenterImpl extends BasePresenterImpl implements FirstReputationScreenPresenter,
		GetReputationData.GetReputationDataCallback{
	
	private FirstReputationScreenView firstReputationScreenView;
	private Reputation userReputation;
	private GetReputationData getReputationData;
	/**
	 * Holds Config.ticket while the request runs; it is restored only in onReputationDataReceived,
	 * so if that callback never fires the ticket stays empty.
	 */
	private String ticketAux;

	@Inject FirstReputationScreenPresenterImpl(GetReputationData getReputationData){
		this.getReputationData = getReputationData;
	}
		
	@Override
	public void initialize(){
		// Must run after the base view is attached. checkReputationStatus has to come first
		// because it loads the userReputation that displayScreenVersion reads.
		firstReputationScreenView = (FirstReputationScreenView) view;
		
		checkReputationStatus();
		setInitialTexts();
		setInitialColors();
		displayScreenVersion();
	}

	/**
	 * Asking the view to close does not return early here; initialize still runs the remaining
	 * setup steps.
	 */
	private void checkReputationStatus(){
		userReputation = UserManager.getInstance().getUser().getReputation();
		// 615 is the status that shows this screen
		if(615 != userReputation.getStatus())
			firstReputationScreenView.closeReputationScreen();
	}

	private void setInitialTexts() {
		firstReputationScreenView.setScreenTitle(Lang.get(R.string.reputation_welcomeback));
		firstReputationScreenView.setSubtitle(Lang.get(R.string.reputation_thanks_playing));
		firstReputationScreenView.setContinueButtonText(Lang.get(R.string.common_continue));
	}

	private void setInitialColors() {
		firstReputationScreenView.tintScreenTitle();
	}

	private void displayScreenVersion() {
		List<ReputationGame> games = userReputation.getGames();

		// With one game the single-game layout gets games.get(0); an empty games list throws
		// IndexOutOfBoundsException there.
		if(isMultilicense())
			firstReputationScreenView.displayMultilicenseVersion(games);
		else
			firstReputationScreenView.displaySingleLicenseVersion(games.get(0));
	}
	
	@Override
	public void onContinueButtonClick(){
		// Saved before blanking so it can be restored once the data comes back.
		ticketAux = Config.ticket;
		Config.ticket = "";
		int gameId, userId;

		if(isMultilicense()){
			ReputationGame selectedGame = firstReputationScreenView.getMultilicenseSelectedGame();
			gameId = selectedGame.getGameId();
			userId = selectedGame.getUserId();
		}else{
			gameId = userReputation.getGames().get(0).getGameId();
			userId = userReputation.getGames().get(0).getUserId();
		}

		// Passes this presenter as the callback, which leads to onReputationDataReceived.
		getReputationData.execute(userReputation.getWebservice(), userId, gameId, this);
	}

	@Override
	public void onReputationDataReceived(GetReputationDataResponse response) {
		Config.ticket = ticketAux;
		firstReputationScreenView.moveToSecondReputationScreen(response);
	}

	private boolean isMultilicense(){
		// True only with two or more games; a list of one game uses the single-game path.
		return userReputation.getGames().size() > 1;
	}

}
