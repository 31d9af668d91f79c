/*
 * Turns a player's numeric bid state into named constants. Gson maps the JSON strings "0", "1" and
 * "2" through @SerializedName, and getBidStatus scans values() and returns UNKNOWN for any other
 * id, such as 5.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum BidStatus {
	UNKNOWN(-1),

	@Expose
	@SerializedName("0")
	NOT_BID(0),

	@Expose
	@SerializedName("1")
	HIGHEST_BID(1),

	@Expose
	@SerializedName("2")
	OUTBIDDEN(2),

	;

	private final int value;
	
	private BidStatus(final int value) {
		this.value = value;
	}
	
	public static BidStatus getBidStatus(final int id) {
		final BidStatus[] values = BidStatus.values();
		for (BidStatus value : values) {
			if (value.getId() == id) {
				return value;
			}
		}
		return UNKNOWN;
	}
	
	public int getId() {
		return this.value;
	}
}
