/*
 * Maps integer position codes 0 to 4 to constants, with ALL at 0; getPositionType does a linear
 * scan.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum PositionType {

	/**
	 * Returned by getPositionType for any id outside -1 to 4, for example 5; it has no serialized
	 * code.
	 */
	UNKNOWN(-1),
	@Expose @SerializedName("0") ALL(0),
    @Expose @SerializedName("1") GOALKEEPER(1),
    @Expose @SerializedName("2") DEFENSE(2),
    @Expose @SerializedName("3") MIDFIELDER(3),
    @Expose @SerializedName("4") FORWARD(4);
	
	private final int value;
	
	private PositionType(int value) {
		this.value = value;
	}
	
	public static PositionType getPositionType(int id) {
		PositionType[] types = PositionType.values();
		for (PositionType type : types) {
			if(type.getId() == id) return type;
		}

		return UNKNOWN;  
	}
	
	public int getId() {
        return value;
    }

}
