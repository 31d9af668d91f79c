package com.fennenex.core.transfers;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.OnUserUpdate;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.BuyMarket;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.renewals.RenewalsFragment;
import com.fennenex.core.sellmarket.SellMarket;
import com.fennenex.core.topplayers.main.TopPlayersMainFragment;
import com.fennenex.core.transfers.presenter.TransfersPresenter;
import com.fennenex.core.transfers.presenter.TransfersPresenterImpl;
import com.fennenex.core.transfers.presenter.TransfersView;
import com.fennenex.data.employees.RosterEmployee;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;
import com.fennenex.view.button.Button;
import com.fennenex.view.button.MarketButton;
import com.fennenex.view.button.topplayersbutton.TopPlayerButton;

/**
 * Fragment for the transfers screen, built on a presenter that decides what is shown. onCreateView
 * inflates the layout and caches its views in vw. onActivityCreated then creates a
 * TransfersPresenterImpl, attaches this fragment as its view, runs initialize and hooks the click
 * listeners. Most button clicks go to the presenter, which calls back into the TransfersView
 * methods here to set texts, visibility, badges and ads, or to open another screen through
 * miInterfaz.cambiarDeFragment. The top players button opens its screen directly. onEvent and
 * onEventMainThread pass banner and user updates on to the presenter.
 */
public class Transfers extends CommonFragment implements TransfersView
{
	/**
	 * Looks up child views of the inflated layout by id; null until onCreateView runs.
	 */
	private Views vw;
	/**
	 * Null until onActivityCreated, which is why loadAd checks it.
	 */
	private TransfersPresenter presenter;
	private TopPlayerButton topPlayerButton;

	public static Transfers newInstance()
	{
		return new Transfers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transfers, container, false);
		vw = new Views(view);
		// The view at this id must be a TopPlayerButton or the cast throws.
		topPlayerButton = (TopPlayerButton) vw.get(R.id.transfers_top_players);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// setView must come before initialize, because initialize casts the presenter's stored
		// view. Listeners are hooked only after initialize, so no click reaches the presenter
		// before it is set up.
		presenter = new TransfersPresenterImpl();
		presenter.setView(this);
		presenter.initialize();
		hookListeners();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The ad is reloaded only when the fragment becomes visible again, not when it is hidden.
		if(!hidden) {
			loadAd(AdLocation.TRANSFERS);
		}
	}

	@Override
	public boolean isFullScreenFragment()
	{
		return false;
	}
	
	private void hookListeners() 
	{
		hookDirectPurchaseListener();
		hookAuctionListener();
		hookMarketBuyListener();
		hookMarketSellListener();
		hookRenewalsListener();
		hookTopPlayersListener();
	}

	private void hookTopPlayersListener() {
		// This click switches fragments here rather than going through the presenter, unlike the
		// other buttons.
		topPlayerButton.setOnClickListener( v -> miInterfaz.cambiarDeFragment( TopPlayersMainFragment.newInstance()) );
	}

	private void hookMarketSellListener() 
	{
		vw.get(R.id.transfers_bt_market_sell)
		.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				presenter.onMarketSellButtonClick();
			}
		});
	}

	private void hookMarketBuyListener() 
	{
		vw.get(R.id.transfers_bt_market_buy)
		.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				presenter.onMarketBuyButtonClick();
			}
		});
	}

	private void hookAuctionListener() 
	{
		vw.get(R.id.transfer_bt_auction)
		.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				presenter.onAuctionButtonClick();
			}
		});
	}

	private void hookDirectPurchaseListener() 
	{
		vw.get(R.id.transfer_bt_direct_buy)
		.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				presenter.onDirectPurchaseButtonClick();	
			}
		});
	}
	
	private void hookRenewalsListener()
	{
		// Renewals clicks go to the presenter, which then calls launchRenewals.
		vw.get(R.id.transfer_bt_renewals).setOnClickListener( view -> presenter.onRenewalsButtonClick());
	}

	@Override
	public void setDirectPurchaseText(String text) 
	{
		((Button)vw.get(R.id.transfer_bt_direct_buy)).setText(text);	
	}

	@Override
	public void setAuctionText(String text) 
	{
		((Button)vw.get(R.id.transfer_bt_auction)).setText(text);
	}

	@Override
	public void setRenewalsText(String text)
	{
		((android.widget.Button)vw.get(R.id.transfer_bt_renewals)).setText(text);
	}

	@Override
	public void launchFreeAgents(FreeAgentsType freeAgentsType) 
	{
		miInterfaz.cambiarDeFragment(FreeAgents.newInstance(freeAgentsType));
	}

	@Override
	public void loadEmployeeImage(RosterEmployee rosterEmployee) 
	{
		ImageView imageView = (ImageView) vw.get(R.id.transfers_iv_employee);
		imageView.setVisibility(View.VISIBLE);
		// The image view is made visible before the image is set, so it shows only once the
		// presenter asks for an employee image.
		ImageDownloaderProvider.get().setImageMainSectionEmployee(imageView, rosterEmployee, true);
	}

	@Override
	public void setMarketBuyText(String text) 
	{
		((MarketButton)vw.get(R.id.transfers_bt_market_buy)).setText(text);
	}

	@Override
	public void setMarketSellText(String text) 
	{
		((MarketButton)vw.get(R.id.transfers_bt_market_sell)).setText(text);	
	}

	@Override
	public void launchSellMarket() 
	{
		miInterfaz.cambiarDeFragment(SellMarket.newInstance());
	}
	
	@Override
	public void launchRenewals()
	{
		miInterfaz.cambiarDeFragment(RenewalsFragment.newInstance());
	}

	@Override
	public void launchBuyMarket() 
	{
		miInterfaz.cambiarDeFragment(BuyMarket.newInstance());
	}

	@Override
	public void hideMarketSection() 
	{
		vw.get(R.id.transfers_ll_market_container).setVisibility(View.GONE);
	}

	@Override
	public void showMarketSection() 
	{
		vw.get(R.id.transfers_ll_market_container).setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshMarketBuyBadge() 
	{
		((MarketButton)vw.get(R.id.transfers_bt_market_buy)).onEventMainThread(new OnUserUpdate());
	}

	@Override
	public void refreshMarketSellBadge() 
	{
		((MarketButton)vw.get(R.id.transfers_bt_market_sell)).onEventMainThread(new OnUserUpdate());
	}

	@Override
	public void showAuctionButton() 
	{
		vw.get(R.id.transfer_bt_auction).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideAuctionButton() 
	{
		vw.get(R.id.transfer_bt_auction).setVisibility(View.GONE);
	}

	@Override
	public void showBuyNowButton() 
	{
		vw.get(R.id.transfer_bt_direct_buy).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideBuyNowButton() 
	{
		vw.get(R.id.transfer_bt_direct_buy).setVisibility(View.GONE);
	}

	@Override
	public void launchTutorial(CommonFragment fragment) 
	{
		miInterfaz.cambiarDeFragment(fragment);
	}

	@Override
	public void loadAd(AdLocation adLocation) 
	{
		// Leaves the banner unloaded if the presenter is not yet created or a tutorial should be
		// shown.
		if(presenter == null) return;
		if(presenter.hasToLoadTutorial()) return;

		// Also returns early if the views are not inflated yet or the layout has no adview.
		if(vw == null) return;
		FMBanner banner = (FMBanner) vw.get(R.id.adview);
		if(banner == null) return;

		banner.loadAd(adLocation);
	}

	@Override
	public void showRenewalsButton()
	{
		vw.get(R.id.transfer_bt_renewals).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRenewalsButton()
	{
		vw.get(R.id.transfer_bt_renewals).setVisibility(View.GONE);
	}

	@Override
	public void showRenewalsBadge()
	{
		vw.get(R.id.transfer_tv_renewals_badge).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideRenewalsBadge()
	{
		vw.get(R.id.transfer_tv_renewals_badge).setVisibility(View.GONE);
	}

	@Override
	public void setRenewalsBadgeText(String text)
	{
		((TextView)vw.get(R.id.transfer_tv_renewals_badge)).setText(text);
	}

	@Override
	public void setRenewalsBadgeColor(int color)
	{
		// SRC mode replaces the badge background's colors with the given color; the presenter
		// passes Functions.getPersonalizedColor().
		vw.get(R.id.transfer_tv_renewals_badge).getBackground().setColorFilter( color, PorterDuff.Mode.SRC );
	}
	
	/**
	 * An UpdateBanner has the presenter call loadAd again, which still goes through the guards in
	 * loadAd.
	 */
	public void onEvent( UpdateBanner updateBanner )
	{
		presenter.onEventUpdateBanner();
	}
	
	/**
	 * A user update has the presenter recompute the top players button state.
	 */
	public void onEventMainThread(OnUserUpdate onUserUpdate)
	{
		presenter.onUserUpdate();
	}

	@Override
	public void setTopPlayersButtonVisible() {
		// setActived is called only when the state actually changes.
		if( topPlayerButton.isActived() ){
			return;
		}else{
			topPlayerButton.setActived( true );
		}
	}

	@Override
	public void setTopPlayersButtonHide() {
		// This is the mirror check: the button is deactivated only when it is currently active.
		if( ! topPlayerButton.isActived() ){
			return;
		}else{
			topPlayerButton.setActived( false );
		}
	}

	@Override
	public void setTopPlayersTitleText(String title) {
		topPlayerButton.setTitle( title );
	}

	@Override
	public void setTopPlayersSubtitleText(String subtitle) {
		topPlayerButton.setSubtitle( subtitle );
	}

	@Override
	public void setTopPlayersNotificationNumber(int number) {
		topPlayerButton.setNumNotifications( number );
	}

	@Override
	public void setTopPlayersButtonUnlocked() {
		topPlayerButton.setUnlocked();
	}

	@Override
	public void setTopPlayersButtonLocked() {
		topPlayerButton.setLocked();
	}


}
