/*
 * Turns a player's footedness code 0 to 3 into constants. Gson maps the strings "0" to "3" through
 * @SerializedName, and getFootType scans values() linearly and returns UNKNOWN for any id with no
 * match, such as 7.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FootType {
	UNKNOWN(-1),

	@Expose
	@SerializedName("0")
	NOT_FOOTED(0),

	@Expose
	@SerializedName("1")
	RIGHT_FOOTED(1),

	@Expose
	@SerializedName("2")
	LEFT_FOOTED(2),

	@Expose
	@SerializedName("3")
	BOTH_FOOTED(3),

	;

	private final int value;

	private FootType(final int value) {
		this.value = value;
	}

	public static FootType getFootType(final int id) {
		final FootType[] values = FootType.values();
		for (FootType value : values) {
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
