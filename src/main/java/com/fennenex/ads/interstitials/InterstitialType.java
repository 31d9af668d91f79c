/*
 * Maps integer ids from -1 to 5 to interstitial kinds, with UNKNOWN as the fallback.
 */
package com.fennenex.ads.interstitials;

/**
 * Definición de los Interstitial soportados por la aplicación.
 */
public enum InterstitialType {
    UNKNOWN(-1),
    NORMAL(0),
    WIN_MATCH(1),
    CHARTBOOST(2),
    MOBUSI(3),
    ADDAPPTR(4),
    ADMOB(5);

    private final int value;

    InterstitialType(int val) {
        value = val;
    }

    /**
     * Linear scan over values(); an id with no match, such as 9, returns UNKNOWN, so callers never
     * get null.
     */
    public static InterstitialType getInerstitialType(int id){
        for(InterstitialType iType : InterstitialType.values()){
            if(iType.getId() == id){
                return iType;
            }
        }
        return UNKNOWN;
    }

    public int getId() {
        return value;
    }
}
