package com.fennenex.core.dialogs;

/**
 * Kinds of dialog DialogBuilderImpl can build.
 */
public enum DialogType {
    BASIC,
    SIMPLE,
    BUY,
    PLAYER,
    EASTEREGG,
    GIFTITEM_DESC,
    LOW_ENERGY,
    NO_COINS,
    NO_CASH
}
