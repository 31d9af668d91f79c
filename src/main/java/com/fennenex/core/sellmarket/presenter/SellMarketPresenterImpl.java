/*
 * Drives a sell-market screen with two sale slots. initialize draws the texts, images and hidden
 * controls and then fetches sell data. The result is kept in sellPlayersMarket and drawn by
 * updateSlots, which resets both slots and fills each one from the offer whose slot is 1 or 2.
 * Choosing a footballer for a slot records currentSlot and opens the sell screen with the fetched
 * config, and a returned offer is appended and redrawn. A timer refreshes countdowns while offers
 * exist and refetches when an on-sale offer runs out. Confirming an action collects the sale and
 * replaces the offer list.
 */
package com.fennenex.core.sellmarket.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.buymarket.myoffers.model.SellType;
import com.fennenex.core.footballerpicker.model.FootballerPickerSellConfig;
import com.fennenex.core.footballerpicker.presenter.FootballerPickerCallback;
import com.fennenex.core.sellmarket.interactor.CollectSell;
import com.fennenex.core.sellmarket.interactor.CollectSellImpl;
import com.fennenex.core.sellmarket.interactor.GetSellData;
import com.fennenex.core.sellmarket.interactor.GetSellDataImpl;
import com.fennenex.core.sellmarket.model.SellPlayersMarket;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class SellMarketPresenterImpl extends BasePresenterImpl implements SellMarketPresenter, FootballerPickerCallback, GetSellData.GetSellDataCallback, CollectSell.CollectSellCallback
{
	private static final long serialVersionUID = -3868742797261087059L;

	private SellMarketView view;
	private SellPlayersMarket sellPlayersMarket;
	private int currentSlot;
	
	@Override
	public void initialize() 
	{
		// The base view is cast once so later calls can use the sell-market methods.
		view = (SellMarketView) super.view;
		view.loadAd(AdLocation.SELLMARKET);
		loadTexts();
		loadResources();
		// The fetch runs last, and its result arrives later in onGetSellDataSuccess.
		obtainData();
	}

	private void obtainData()
	{
		view.showLoading();
		new GetSellDataImpl().execute(this);
	}
	
	private void loadResources() 
	{
		final String url = FMEmployeeManager.getInstance().getRosterEmployee().getImageUrlForPose(1);
		view.loadEmployeeImage(url);
		view.setFootballerIcon(1, R.drawable.icon_crono);
		view.hideAuctions(1);
		view.hideAuctions(2);
		view.hideFootballerActionButton(1);
		view.hideFootballerActionButton(2);
	}

	private void loadTexts() 
	{
		view.setSectionTitle(Lang.get("seccion", "mercado_vender"));
		view.setSelectFootballerText(Lang.get("comun", "selecciona_jugador"));
	}

	@Override
	public void onPickerOneButtonClick() 
	{
		// currentSlot remembers which slot opened the picker, because onFootballerSelected
		// receives only the footballer.
		currentSlot = 1;
		launchFootballerPicker();
	}

	@Override
	public void onPickerTwoButtonClick() 
	{
		currentSlot = 2;
		launchFootballerPicker();
	}
	
	private void launchFootballerPicker() 
	{
		final String url = FMEmployeeManager.getInstance().getRosterEmployee().getImageUrlForPose(1);
		final FootballerPickerSellConfig config = new FootballerPickerSellConfig();
		config.setTitle(Lang.get("seccion", "sell_player"));
		config.setCallback(this);
		config.setEmployeeUrl(url);
		config.setMessage(Lang.get("vender_jugador", "selecciona_jugador"));
		view.launchFootballerPicker(config);
	}
	
	@Override
	public void onFootballerSelected(Footballer footballer) 
	{
		// This relies on sellPlayersMarket having been set by onGetSellDataSuccess.
		view.launchSellFootballer(footballer, currentSlot, sellPlayersMarket.getConfig());
	}
	
	@Override
	public void onGetSellDataSuccess(final SellPlayersMarket data) 
	{
		view.hideLoading();
		sellPlayersMarket = data;
		updateSlots();
	}
	
	private void updateSlots()
	{
		// Both slots are reset first, so a slot without an offer falls back to its default look.
		loadDefaultSlots();
		// A null list is replaced with an empty one, so the loop below and onFootballerUpdate can
		// use it.
		if(sellPlayersMarket.getFootballers() == null)
		{
			sellPlayersMarket.setFootballers(new ArrayList<Offer>());
		}
		final List<Offer> footballers = sellPlayersMarket.getFootballers();
		
		for(Offer offer : footballers)
		{
			updateSlots(offer);
		}
		
		// The timer runs only while at least one offer exists; with none it is stopped.
		if(footballers.size() > 0)
		{
			view.startTimer();
		}
		else
		{
			view.stopTimer();
		}
	}
	
	private void loadDefaultSlots() 
	{
		for(int i = 1; i <= 2; i++)
		{
			view.hideFootballerActionButton(i);
			view.hideAuctions(i);
			view.showDefaultSlot(i);
			view.hideFootballerSlot(i);
		}
	}

	private void updateSlot(int slot, Offer offer)
	{
		view.hideDefaultSlot(slot);
		view.showFootballerSlot(slot);
		view.showAuctions(slot);
		view.setAuctionsCount(slot, Functions.formatNumber(offer.getAuctionsCount()));
		view.drawPlayer(slot, offer);
		view.setFootballerTime(slot, Functions.getFormattedTextFromSecs(offer.getOfferCountdown()));
		view.setFootballerName(slot, offer.getNickname());
		final String levelUrl = Config.cdn.getUrl("icon_level"+offer.getLevel()+".png");
		view.drawFootballerLevel(slot, levelUrl);
		loadActionButton(slot, offer);
		
		// The auctions panel stays shown only for a count above zero, so a count of 0 ends hidden.
		if(offer.getAuctionsCount() > 0)
		{
			view.showAuctions(slot);
		}
		else
		{
			view.hideAuctions(slot);
		}
	}

	private void loadActionButton(final int slot, final Offer offer) 
	{
		final SellType sellType = offer.getSellType();
		
		// An offer with no sell type gets no action button, since loadDefaultSlots has already
		// hidden it.
		if(sellType == null)
		{
			view.hideAuctions(slot);
			return;
		}
		
		switch(sellType)
		{
			// A player still on sale gets no action button.
			case ON_SALE:
				view.hideAuctions(slot);
				break;
				
			case OBTAIN_CASH:
				loadObtainCashButton(slot, offer);
				break;
				
			case OBTAIN_PLAYER:
				loadObtainPlayerButton(slot, offer);
				break;
		}
	}

	private void loadObtainPlayerButton(int slot, Offer offer) 
	{
		view.showFootballerActionButton(slot);
		view.setBackgroundActionButtonColor(slot, 0xffe46161);
		view.setActionButtonText(slot, Lang.get("vender_jugador", "recover_player"));
		view.setActionButtonListener(slot, offer);
	}

	private void loadObtainCashButton(final int slot, final Offer offer) 
	{
		view.showFootballerActionButton(slot);
		view.setBackgroundActionButtonColor(slot, 0xff4cc189);
		view.setActionButtonText(slot, Lang.get("vender_jugador", "recoger_cash"));
		view.setActionButtonListener(slot, offer);
	}
	
	@Override
	public void onTimerUpdate() 
	{
		if(sellPlayersMarket == null)
		{
			view.stopTimer();
			return;
		}
		
		// Offers with a slot other than 1 or 2 are not redrawn, but they are still checked for
		// expiry below.
		for(Offer offer : sellPlayersMarket.getFootballers())
		{
			switch(offer.getSlot())
			{
				case 1:
					updateTimer(1, offer);
					break;
					
				case 2:
					updateTimer(2, offer);
					break;
			}
			
			// Once an on-sale offer's countdown reaches 0 or below, the timer stops and the data
			// is fetched again. Returning here stops another expired offer from starting a second
			// fetch.
			if(SellType.ON_SALE == offer.getSellType() && offer.getOfferCountdown() <= 0)
			{
				view.stopTimer();
				obtainData();
				return;
			}
		}
	}

	private void updateTimer(int slot, Offer offer) 
	{
		view.setFootballerTime(slot, Functions.getFormattedTextFromSecs(offer.getOfferCountdown()));
	}

	@Override
	public void onFootballerUpdate(Offer offer) 
	{
		if(sellPlayersMarket.getFootballers() == null)
		{
			sellPlayersMarket.setFootballers(new ArrayList<Offer>());
		}
		// The offer is appended, and then both slots are redrawn from the whole list.
		sellPlayersMarket.getFootballers().add(offer);
		updateSlots();
	}

	private void updateSlots(Offer offer) 
	{
		// Slot numbers other than 1 and 2 are ignored.
		switch(offer.getSlot())
		{
			case 1:
				updateSlot(1, offer);
				break;
				
			case 2:
				updateSlot(2, offer);
				break;
		}		
	}
	
	@Override
	public void onActionButtonClick(Offer offer) 
	{
		view.showActionDialog(offer);
	}

	@Override
	public void onActionDialogConfirmed(Offer offer) 
	{
		view.showLoading();
		// The offer's id is sent as the id that the collect request posts to the server.
		new CollectSellImpl().execute(offer.getId(), this);
	}

	@Override
	public void onCollectSellSuccess(SellPlayersMarket sellPlayersMarket) 
	{
		// Only the offer list is taken from the response, so the config from the first fetch stays
		// in place.
		this.sellPlayersMarket.setFootballers(sellPlayersMarket.getFootballers());
		view.hideLoading();
		updateSlots();
	}

}
