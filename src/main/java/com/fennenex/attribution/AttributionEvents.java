/*
 * Holds the fixed strings sent as attribution event names, plus login-method values and the
 * default currency code.
 */
package com.fennenex.attribution;

public class AttributionEvents {
    //Eventos abrir, cerrar, login y tutorial
    public static final String APP_LAUNCH = "app_launch";
    public static final String APP_CLOSE = "app_close";
    /**
     * The string sent is registration, not the constant's name, and the same applies to other
     * pairs here.
     */
    public static final String COMPLETED_LOGIN = "registration";
    public static final String COMPLETED_TUTORIAL = "tutorial_finished";

    //Eventos invitar amigo
    public static final String INVITE_FRIEND = "friend_invited";

    //Eventos informativos
    public static final String STORE_OPEN = "shop_open";

    //Eventos fichajes
    public static final String USER_SIGNS_PLAYER_COIN = "player_bought_coins";
    public static final String USER_SIGNS_PLAYER_CASH = "player_of_the_day_bought_cash";
    public static final String USER_SIGNS_PLAYER_WIN = "player_won_auction";

    //Eventos objetivos
    public static final String ACHIEVED_LEVEL = "level_up";
    /**
     * Sent as its own event, separate from the generic level_up.
     */
    public static final String ACHIEVED_LEVEL_4 = "loyal_user_level_4";

    //Eventos compras
    public static final String POWER_UP_PURCHASE = "powerup_bought";
    public static final String CASH_STORE_OPEN = "buy_cash_open";
    public static final String COIN_STORE_OPEN = "buy_coins_open";
    /**
     * AttributionManager.trackPurchaseEvent always passes this name, so purchases are tracked as
     * purchase.
     */
    public static final String PURCHASED = "purchase";
    public static final String PURCHASED_CANCELED = "transaction_cancelled";
    public static final String CLOSE_COINS_CASH_STORE = "abandon_in_app_purchase";

    //Eventos monetizar
    public static final String AD_VIEW = "ad_view";

    //Eventos registro
    public static final String PARAM_REGISTRATION_FTB = "FTBAccount";
    /**
     * These three are values naming the login method, not event names.
     */
    public static final String PARAM_REGISTRATION_FACEBOOK = "Facebook";
    public static final String PARAM_REGISTRATION_ANONYMOUS = "Anonymous";

    //Moneda por defecto
    public static final String DEFAULT_CURRENCY_CODE = "EUR";
}
