/*
 * Gson model of one of the user's offers. It extends Footballer, so one object carries the
 * player's data together with the sale state, the amounts, the bid count, the slot and the best
 * managers.
 */
package com.fennenex.core.buymarket.myoffers.model;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A player in the players market with the state of its sale. The countdown runs from the moment
 * the offer was read.
 */
public class Offer extends Footballer {

	@Expose @SerializedName("tipo_venta")
	private SellType sellType;

	@Expose @SerializedName("cantidad")
	private int offerAmount;

	@Expose @SerializedName("cantidad_vendido")
	private int soldoutAmount;

	@Expose @SerializedName("num_pujas")
	private int auctionsCount;

	@Expose @SerializedName("countdown")
	private long offerCountdown;

	@Expose @SerializedName("slot")
	private int slot;

	@Expose @SerializedName("mejores_managers")
	private List<Manager> bestManagers = new ArrayList<>();

	/**
	 * Time of construction, which getOfferCountdown treats as the moment the countdown was read.
	 * Being transient, it is kept out of Java serialization.
	 */
	private transient long updateTimestamp = System.currentTimeMillis();

	public SellType getSellType() {
		return sellType;
	}

	public int getOfferAmount() {
		return offerAmount;
	}

	public int getSoldoutAmount() {
		return soldoutAmount;
	}

	public int getAuctionsCount() {
		return auctionsCount;
	}

	/**
	 * Seconds left, never below zero.
	 */
	public long getOfferCountdown() {
		// Integer division drops partial seconds: with a countdown of 120 and 45,900 ms elapsed,
		// the result is 120 - 45 = 75. After 130 s the result is -10, which the next line clamps
		// to 0.
		long rem = offerCountdown - (System.currentTimeMillis() - updateTimestamp) / 1000;
		return rem < 0 ? 0 : rem;
	}

	public int getSlot() {
		return slot;
	}

	public List<Manager> getBestManagers() {
		return bestManagers;
	}
}
