package com.fennenex.core.shop.model;

/**
 * Position filter of the equipment shop.
 */
public enum ShopFilter {

	ALL,
	GOALKEEPER,
	DEFENSE,
	MIDFIELDER,
	FORWARD
}
