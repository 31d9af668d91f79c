package com.fennenex.ads.adscapping.interactor;

/**
 * Tells the server a placement was shown. T is the placement enum (AdAction or VideoLocation).
 */
public interface SetPlacementShown<T> {

    void execute(T placement, String network, String adType);
}
