package com.fennenex.model.promotions;

import java.io.Serializable;

/**
 * Stands in for a missing or unknown promotion. Its type is PromotionType.NULL and it has no
 * action.
 */
public class NullPromotion extends Promotion implements Serializable {
	private static final long serialVersionUID = 1L;

	public NullPromotion() {
		setTitle("");
		setImageUri("");
	}
}
