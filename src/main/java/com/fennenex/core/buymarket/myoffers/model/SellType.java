package com.fennenex.core.buymarket.myoffers.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * State of a market offer: still on sale, or finished with the player obtained or the cash
 * obtained.
 */
public enum SellType {
	@Expose @SerializedName("0") ON_SALE,
	@Expose @SerializedName("1") OBTAIN_PLAYER,
	@Expose @SerializedName("2") OBTAIN_CASH
}
