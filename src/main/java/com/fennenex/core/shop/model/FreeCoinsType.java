/*
 * Lists free-coin offer sources, each with a fixed integer id that getFreeCoinsType maps back to
 * its constant.
 */
package com.fennenex.core.shop.model;

public enum FreeCoinsType {

	UNKNOWN(0),
	TAPJOY_VIDEO(1),
	SUPERSONIC(2),
	TAPJOY_OFFERWALL(3);
	
	private final int value;
	
	// FreeCoinsType constructor 
	private FreeCoinsType(int value) {
		this.value = value;
	}
	
	/**
	 * Scans values() linearly, and an unmatched id such as 7 gives UNKNOWN, never null.
	 */
	public static FreeCoinsType getFreeCoinsType(int value) {
		for (FreeCoinsType type : FreeCoinsType.values()) {
			if (type.getId() == value)
				return type;
		}
		
		return UNKNOWN;
	}
	
	public int getId() {
		return value;
	}
}
