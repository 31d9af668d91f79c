package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

/**
 * Kinds of prize, by the server's "tipo": 1 coins, 2 cash, 3 equipment, 4 player, 5 renewal days.
 */
public enum GiftBonusType {
    COINS(1), CASH(2), EQUIPMENT(3), PLAYER(4), RENEWALS_DAYS(5), UNKNOWN(0);

    private final int id;

    GiftBonusType(int id) {
        this.id = id;
    }

    public static GiftBonusType getType(int id) {
        for (GiftBonusType type : values())
            if (type.id == id)
                return type;
        return UNKNOWN;
    }
}
