/*
 * Maps status codes to constants. The codes are 0, 1, 3, 5 and 7, so getStatysType returns UNKNOWN
 * for gaps such as 2 or 4.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum StatusType {
	
	UNKNOWN(-1),
    @Expose @SerializedName("0") IDLE(0),
    @Expose @SerializedName("1") CALLED_UP(1),
    @Expose @SerializedName("3") IMPROVING(3),
    @Expose @SerializedName("5") WORKING(5),
    @Expose @SerializedName("7") SELLING(7);
	
	private final int value;
	
	private StatusType(int value) {
		this.value = value;
	}
	
	/**
	 * Linear scan of values(); -1 matches UNKNOWN directly.
	 */
	public static StatusType getStatysType(int id) {
		StatusType[] types = StatusType.values();
		for (StatusType type : types) {
			if(type.getId() == id) return type;
		}

		return UNKNOWN;  
	}
	
	public int getId() {
        return value;
    }

}
