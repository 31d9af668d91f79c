/*
 * Maps the transfers section's JSON keys to fields via Gson. The market, buy-now, auction,
 * renewals and top-players flags read as true only when their int is exactly 1. The renewal and
 * negotiation counts are plain ints whose setters overwrite the parsed value.
 */
package com.fennenex.data.user.model.sections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transfers extends Section
{
	@Expose
	@SerializedName("market_players")
	private int market = 0;
	@Expose
	@SerializedName("market_buy_now")
	private int buyNow = 0;
	@Expose
	@SerializedName("market_auction")
	private int auctions = 0;
	@Expose
	@SerializedName("renovaciones")
	private int renewals = 0;
	@Expose
	@SerializedName("available_renewal")
	private int availableRenewals;
	@Expose
	@SerializedName("available_negotiation")
	private int availableNegotiations;
	/**
	 * An int despite its is-prefixed name; isTopPlayersVisible() turns it into a boolean by
	 * comparing it with 1, so 0 or any other value hides top players.
	 */
	@Expose
	@SerializedName("top_players")
	private int isTopPlayersVisible;

	public boolean isMarketEnable()
	{
		return market == 1;
	}
	public boolean isMarketBuyNowEnable()
	{
		return buyNow == 1;
	}
	public boolean isAuctionEnable()
	{
		return auctions == 1;
	}
	public boolean isRenewalsEnable()
	{
		return renewals == 1;
	}
	public int getAvailableRenewals()
	{
		return availableRenewals;
	}
	public void setAvailableRenewals(int availableRenewals)
	{
		this.availableRenewals = availableRenewals;
	}
	public int getAvailableNegotiations()
	{
		return availableNegotiations;
	}
	public void setAvailableNegotiations(int availableNegotiations)
	{
		this.availableNegotiations = availableNegotiations;
	}
	public boolean isTopPlayersVisible()
	{
		return isTopPlayersVisible == 1;
	}
}
