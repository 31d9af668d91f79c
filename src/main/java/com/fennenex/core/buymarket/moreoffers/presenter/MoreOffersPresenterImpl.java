/*
 * Drives the screen that lists other sales for one player. initialize takes the view from the base
 * class, then fills texts, images and the sales list, in that order. The list is kept in step with
 * the timer: a non-empty list starts the view's timer, and an empty one stops it and closes the
 * screen. onUpdateRequest, called when a sale expires, drops every sale whose cooldown is zero or
 * less before redrawing, and onSaleSelected closes this screen and opens the chosen sale.
 */
package com.fennenex.core.buymarket.moreoffers.presenter;

import com.fennenex.core.buymarket.model.Config;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class MoreOffersPresenterImpl extends BasePresenterImpl implements MoreOffersPresenter {

	private Player player;
	private Config config;
	private MoreOffersView view;

	public MoreOffersPresenterImpl(Player player, Config config) {
		this.player = player;
		this.config = config;
	}

	@Override
	public void initialize() {
		// Relies on the base class holding the view before initialize runs; the cast fails if that
		// view is not a MoreOffersView.
		view = (MoreOffersView) super.view;
		loadTexts();
		loadResources();
		refreshSalesList();
	}

	private void refreshSalesList()	{
		view.refreshOffers(player.getSales(), player.getFootballer());
		if(player.getSales().size() > 0)	{
			view.startListTimer();
		}else	{
			view.stopListTimer();
			view.finish();
		}
	}

	private void loadResources() {
		view.setPlayerPositionImage(player.getFootballer().getPositionType());
		view.drawPlayer(player.getFootballer());
		String playerShieldUrl = com.fennenex.data.Config.cdn.getUrl(Functions.getTeamImgName(player.getFootballer().getRealTeamId()));
		view.drawTeamShield(playerShieldUrl);
	}

	private void loadTexts()	{
		view.setSectionText(Lang.get("seccion", "mercado_comprar"));
		view.setPlayerName(player.getFootballer().getNickname());
	}

	@Override
	public void onUpdateRequest() {
		List<Sale> newSales = new ArrayList<>();
		for(Sale sale: player.getSales()){
			if(sale.getCooldown() > 0){
				newSales.add(sale);
			}
		}
		// The filtered list replaces the player's sales, so refreshSalesList sees only live sales;
		// if none are left, it stops the timer and finishes the screen.
		player.setSales(newSales);
		refreshSalesList();
	}

	@Override
	public void onSaleSelected(Sale sale) {
		view.finish();
		view.launchOffer(sale, player.getFootballer(), config);
	}
}
