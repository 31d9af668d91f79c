package com.fennenex.core.buymarket.myoffers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A manager who made one of the best offers for a player.
 */
public class Manager implements Serializable {

	@Expose @SerializedName("nombre")
	private String name;

	@Expose @SerializedName("cantidad")
	private int offerAmount;

	public String getName() {
		return name;
	}

	public int getOfferAmount() {
		return offerAmount;
	}
}
