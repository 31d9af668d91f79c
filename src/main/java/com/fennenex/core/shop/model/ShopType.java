/*
 * Maps shop category codes to constants; the ids are not contiguous, since SLOTS is 15.
 */
package com.fennenex.core.shop.model;

public enum ShopType {
	
	COINS(1),
	CASH(2),
	ENERGY(3),
	EQUIPMENT(4),
	SLOTS(15);
	
	private final int value;
	
	// ShopType constructor 
	private ShopType(int value) {
		this.value = value;
	}
	
	public static ShopType getShopType(int value) {
		for (ShopType type : ShopType.values()) {
			if (type.getId() == value)
				return type;
		}
		
		// An unmatched id such as 5 yields EQUIPMENT rather than null.
		return EQUIPMENT;
	}
	
	public int getId() {
		return value;
	}
}
