/*
 * Source-only annotation whose int constants name free-item kinds: coins 1, cash 2 and energy 3.
 */
package com.fennenex.core.shop.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FreeItemsAdapterType {

	int COINS = 1;
	int CASH = 2;
	int ENERGY = 3;
}
