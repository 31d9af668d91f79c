package com.fennenex.controllers.eventtrackers;

/**
 * Reports the user's purchases to the Wizzo event tracker.
 */
public interface WizzoController {

    void sendPurchaseEventIfNeeded(double price, String currencyCode, String orderId);
}
