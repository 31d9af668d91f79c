/*
 * Abstract base holding the fields every shop item shares. Subclass factories and constructors
 * fill them through the setters.
 */
package com.fennenex.core.shopselector.model;

import com.fennenex.core.shop.model.ShopType;

import java.io.Serializable;

/**
 * Base of every item sold in the shop. Currency type 1 is coins and 2 is cash.
 */
public abstract class ShopItem implements Serializable, Comparable<ShopItem> {

	private int id;
	/**
	 * Has no default, so it stays null until setType is called.
	 */
	private ShopType type;
	private int currencyType;
	private int value;
	private String name = "";
	private String imageUrl = "";
	private boolean isEmpty;

	/**
	 * Every pair compares as equal. Because Collections.sort and List.sort are stable, sorting a
	 * list of shop items leaves its order unchanged.
	 */
	@Override
	public int compareTo(ShopItem another) {
		return 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ShopType getType() {
		return type;
	}

	public void setType(ShopType type) {
		this.type = type;
	}

	public int getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(int currencyType) {
		this.currencyType = currencyType;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public void setIsEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}
}
