/*
 * Maps integer limit codes to constants; Gson reads the quoted codes, and getLimitedType scans the
 * values in order.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum LimitedType {
	
	/**
	 * Has no serialized code; getLimitedType returns it for any id that matches no constant, for
	 * example 3.
	 */
	UNKNOWN(-1),
    @Expose @SerializedName("0") NOT_LIMITED(0),
    @Expose @SerializedName("1") LIMITED(1),
    @Expose @SerializedName("2") PLAYER_OF_THE_DAY(2);
	
	private final int value;
	
	private LimitedType(int value) {
		this.value = value;
	}
	
	public static LimitedType getLimitedType(int id) {
		LimitedType[] types = LimitedType.values();
		for (LimitedType type : types) {
			if(type.getId() == id) return type;
		}

		return UNKNOWN;  
	}
	
	public int getId() {
        return value;
    }

}
