/*
 * Drives the sell-footballer screen, from choosing a price to confirming the sale. initialize
 * fills the view with texts, images, the confirm cost and the wheel's price range.
 * onAmountSelected stores the chosen price in currentPrize, works out both taxes and the total
 * locally, and passes them to onGetPrizeDetailsSuccess. Continue and Cancel swap the choose and
 * confirm containers. Confirm shows loading and starts DoSellImpl with the footballer id,
 * currentPrize and slot. On success the presenter sets a market alarm for the updated offer, posts
 * OnFootballerUpdate on the EventBus, and closes the view.
 */
package com.fennenex.core.sellmarket.sellfootballer.presenter;

import com.fennenex.busevents.sellfootballer.OnFootballerUpdate;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.sellmarket.interactor.GetPrizeDetails;
import com.fennenex.core.sellmarket.model.MarketAlarm;
import com.fennenex.core.sellmarket.model.SellConfig;
import com.fennenex.core.sellmarket.model.SellPlayersMarket;
import com.fennenex.core.sellmarket.sellfootballer.interactor.DoSell;
import com.fennenex.core.sellmarket.sellfootballer.interactor.DoSellImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.FootballerManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class SellFootballerPresenterImpl extends BasePresenterImpl implements SellFootballerPresenter, GetPrizeDetails.GetPrizeDetailsCallback, DoSell.DoSellCallback
{
	// Members
	private SellFootballerView view;

	private Footballer footballer;
	private SellConfig config;
	/**
	 * The last price picked on the wheel; it stays 0 until onAmountSelected runs, so Continue or
	 * Confirm before any pick use 0.
	 */
	private int currentPrize;
	/**
	 * Passed to DoSellImpl unchanged.
	 */
	private int slot;
	
	// Constructor
	public SellFootballerPresenterImpl(Footballer footballer, int slot, SellConfig config)
	{
		super();
		this.footballer = footballer;
		this.config = config;
		this.slot = slot;
	}
	
	@Override
	public void initialize()
	{
		// The base view must already be set, because every load method below goes through this
		// typed field.
		view = (SellFootballerView) super.view;
		
		showChooseContainer();
		loadTexts();
		loadResources();
		loadWheelRange();
	}

	private void showChooseContainer()
	{
		// Ensure that the container is the correct one
		view.hideConfirmContainer();
		view.showChooseContainer();
	}

	private void loadWheelRange()
	{
		FootballerManager fManager = new FootballerManager(footballer);
		// The wheel bounds come from the footballer and the configured percentages, and are
		// recomputed on each initialize.
		int min = fManager.obtainMinSellRange(config.getMinRangePercent());
		int max = fManager.obtainMaxSellRange(config.getMaxRangePercent());
		view.setWheelRange(min, max);
	}
	
	private void loadResources()
	{
		// Employees image
		String rosterAssistantsImageUrl = FMEmployeeManager.getInstance().getRosterEmployee().getImageUrlForPose(1);
		view.loadEmployeeImage(rosterAssistantsImageUrl);

		// Level image
		String imageLevelUrl = Config.cdn.getUrl("icon_level"+footballer.getLevel()+".png");
		view.loadLevelImage(imageLevelUrl);
		
		// Footballer
		view.drawFootballer(footballer);
		
		// Cost
		Currency coins = new Currency(CurrencyType.COINS, config.getSellCoinsCost());
		view.setConfirmCost(coins);
	}

	private void loadTexts()
	{
		// The labels show each tax multiplied by 100. onAmountSelected multiplies by the tax value
		// itself.
		String agentTax = String.format("%s", config.getAgentTax() * 100);
		String marketTax = String.format("%s", config.getMarketTax() * 100);
		
		view.setSectionText(Lang.get("seccion", "mercado_vender"));
		view.setTitleText(Lang.get("vender_jugador", "vas_a_vender"));
		view.setFootballerName(footballer.getNickname());
		view.setFootballerPlayerValue(Functions.formatNumber(footballer.getPlayerValue()));
		view.setChoosePrizeText(Lang.get("vender_jugador", "elige_precio"));
		view.setPrizeText(Lang.get("comun", "precio"));
		view.setFootballerTaxText(Lang.get("vender_jugador", "comision_x").replace("$$$", agentTax));
		view.setMarketTaxText(Lang.get("vender_jugador", "impuesto_fm").replace("$$$", marketTax));
		view.setContinueText(Lang.get("comun", "continuar"));
		view.setTotalPrizeText(Lang.get("vender_jugador", "precio_venta_final"));
		view.setDescriptionText(Lang.get("vender_jugador", "duracion_venta_txt"));
		view.setCancelText(Lang.get("comun", "btn_cancelar"));
		view.setConfirmText(Lang.get("comun", "vender"));
	}

	@Override
	public void onAmountSelected(int prize)
	{
		currentPrize = prize;
		
		// The cast drops any fraction, so a price of 1000 with an agent tax of 0.05 gives 50.
		int footballerTax = (int) (prize * config.getAgentTax());

		String footballerTaxText = String.format("+ %s", Functions.formatNumber(footballerTax));
		
		int marketTax = (int) (currentPrize * config.getMarketTax());
		String marketTaxText = String.format("+ %s", Functions.formatNumber(marketTax));

		// Both taxes are added to the price, not taken off it: price 1000 with taxes 0.05 and 0.1
		// gives 1000 + 50 + 100 = 1150.
		int totalPrize = currentPrize + footballerTax + marketTax;
		String totalPrizeText = String.format("%s", Functions.formatNumber(totalPrize));

		// The details are computed here and handed straight to this presenter's own callback
		// method; no interactor is involved.
		onGetPrizeDetailsSuccess(footballerTaxText, marketTaxText, totalPrizeText);
	}

	@Override
	public void onGetPrizeDetailsSuccess(String footballerTax, String marketTax, String totalPrize)
	{
		view.setFootballerTax(footballerTax);
		view.setMarketTax(marketTax);
		view.setTotalPrize(totalPrize);
	}

	@Override
	public void onContinueButtonClick()
	{
		// Update the cash given
		view.setCashToWin(Functions.formatNumber(currentPrize));
		showConfirmContainer();
	}
	
	private void showConfirmContainer()
	{
		view.hideChooseContainer();
		view.showConfirmContainer();
	}

	@Override
	public void onCancelButtonClick()
	{
		showChooseContainer();
	}

	@Override
	public void onConfirmButtonClick()
	{
		view.showLoading();
		// A new DoSellImpl is created for each confirmation, with this presenter as its callback.
		new DoSellImpl().execute(footballer.getId(), currentPrize, slot, this);
	}

	@Override
	public void onDoSellSuccess(SellPlayersMarket sellPlayersMarket)
	{
		// The alarm is set and the update event is posted before loading is hidden and the view is
		// finished.
		setMarketAlarm(sellPlayersMarket.getUpdateFootballer());
		EventBus.getDefault().post(new OnFootballerUpdate(sellPlayersMarket.getUpdateFootballer()));

		view.hideLoading();
		view.finish();
	}

	private void setMarketAlarm(Offer updatedFootballer)
	{
		new MarketAlarm(updatedFootballer).setAlarm();
	}
}
