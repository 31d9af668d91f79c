/*
 * Drives the transfers screen from the current user's data. initialize casts the inherited view to
 * TransfersView, then sets texts, loads the employee image, sets section visibility and refreshes
 * the market badges. It ends by either launching the tutorial or loading the banner ad, never
 * both. Section visibility comes from the user's Transfers section flags in UserManager. The top
 * players button is recomputed during setup and again on each user update, and the click handlers
 * only forward to view navigation methods.
 */
package com.fennenex.core.transfers.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.RosterEmployee;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.sections.Transfers;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

public class TransfersPresenterImpl extends BasePresenterImpl implements TransfersPresenter 
{
	private TransfersView view;
	
	@Override
	public void initialize() 
	{
		// Must run first, because every later step calls this typed field; setView has to have
		// been called on the base presenter beforehand.
		view = (TransfersView) super.view;
		
		loadTexts();
		
		loadEmployeeImage();
		
		loadSections();
		
		view.refreshMarketBuyBadge();
		view.refreshMarketSellBadge();
		
		// When a tutorial is launched, the ad load below is skipped.
		if(hasToLoadTutorial()) {
			loadTutorial();
			return;
		}
		
		view.loadAd(AdLocation.TRANSFERS);
	}

	private void loadTutorial() 
	{
		CommonFragment tutorialFragment = TutorialManager.getInstance().getTutorialFragment();
		view.launchTutorial(tutorialFragment);
		
	}

	private void loadSections() 
	{
		Transfers transfers = UserManager.getInstance().getUser().getSections().getTransfers();
		
		if(transfers.isMarketEnable()) view.showMarketSection();
		else view.hideMarketSection();
		
		if(transfers.isAuctionEnable()) view.showAuctionButton();
		else view.hideAuctionButton();
		
		if(transfers.isMarketBuyNowEnable()) view.showBuyNowButton();
		else view.hideBuyNowButton();
		
		if(transfers.isRenewalsEnable())
		{
			view.showRenewalsButton();
			
			// This reads the same Transfers section held in transfers above.
			int availableRenewals = UserManager.getInstance().getUser().getSections().getTransfers().getAvailableRenewals();
			
			if(availableRenewals > 0)
			{
				view.showRenewalsBadge();
				// A count of 3 shows "3", 9 shows "9", and 10 or more shows "9+"; zero or fewer
				// hides the badge instead.
				view.setRenewalsBadgeText(availableRenewals<10 ? availableRenewals+"" : "9+");
				view.setRenewalsBadgeColor(Functions.getPersonalizedColor());
			}
			else
			{
				view.hideRenewalsBadge();
			}
		}
		else
		{
			// The badge is hidden along with the button, so no count remains on screen when
			// renewals are off.
			view.hideRenewalsButton();
			view.hideRenewalsBadge();
		}



		updateTopPlayersButton();
	}

	private void loadTopPlayersButtonTexts()
	{
		view.setTopPlayersTitleText(Lang.get("seccion", "top_players"));
		view.setTopPlayersSubtitleText(Lang.get("top_players", "top_players_coming_soon"));
		// The notification count shown on the top players button is the user's available
		// negotiations.
		view.setTopPlayersNotificationNumber(UserManager.getInstance().getUser().getAvailableNegotiations());
	}

	private void loadEmployeeImage() 
	{
		// The employee image is not loaded while a tutorial sequence is unfinished.
		if(TutorialManager.getInstance().hasUndoneSequence()) return;
		
		RosterEmployee rosterEmployee = FMEmployeeManager.getInstance().getRosterEmployee();
		view.loadEmployeeImage(rosterEmployee);
	}

	private void loadTexts() 
	{
		view.setDirectPurchaseText(Lang.get("seccion", "compra_directa"));
		view.setAuctionText(Lang.get("seccion", "subastas"));
		view.setRenewalsText(Lang.get("seccion", "renovaciones"));
		
		view.setMarketBuyText(Lang.get("seccion", "mercado_comprar"));
		view.setMarketSellText(Lang.get("seccion", "mercado_vender"));
		
		loadTopPlayersButtonTexts();
		
	}

	@Override
	public void onDirectPurchaseButtonClick() 
	{
		view.launchFreeAgents(FreeAgentsType.DIRECT_BUY);
		
	}

	@Override
	public void onAuctionButtonClick() 
	{
		view.launchFreeAgents(FreeAgentsType.AUCTION);
		
	}

	@Override
	public void onMarketSellButtonClick() 
	{
		view.launchSellMarket();
		
	}

	@Override
	public void onMarketBuyButtonClick() 
	{
		view.launchBuyMarket();
		
	}
	
	@Override
	public void onRenewalsButtonClick()
	{
		view.launchRenewals();
	}

	@Override
	public boolean hasToLoadTutorial()
	{
		boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		boolean hasUndoneSequence = TutorialManager.getInstance().hasUndoneSequence();
		// True only when a sequence is unfinished and no tutorial layer is on screen. An
		// unfinished sequence with a layer showing gives false, so initialize and the fragment's
		// loadAd go on to load the ad.
		return hasUndoneSequence && !hasLayerOnScreen;
	}

	@Override
	public void onEventUpdateBanner()
	{
		view.loadAd(AdLocation.TRANSFERS);
	}

	@Override
	public void onUserUpdate( )
	{
		updateTopPlayersButton();
	}

	private void updateTopPlayersButton()
	{
		// Gives three states: hidden, visible and unlocked, or visible and locked; the view
		// ignores visibility calls that would not change it.
		if(UserManager.getInstance().getUser().getSections().getTransfers().isTopPlayersVisible())
		{
			view.setTopPlayersButtonVisible();

			if(UserManager.getInstance().getUser().isTopPlayersAvailable())
			{
				view.setTopPlayersButtonUnlocked();
			}
			else
			{
				view.setTopPlayersButtonLocked();
			}
		}
		else
		{
			view.setTopPlayersButtonHide();
		}
	}
}
