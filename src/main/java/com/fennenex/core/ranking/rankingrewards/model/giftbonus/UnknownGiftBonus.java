package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

/**
 * A prize of a kind this client does not show.
 */
public class UnknownGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 1L;
}
