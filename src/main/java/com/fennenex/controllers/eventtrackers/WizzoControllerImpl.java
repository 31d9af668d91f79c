/*
 * Lazily created, synchronized singleton that logs a purchase only the first time its order id
 * arrives; every caller shares one set of seen ids.
 */
package com.fennenex.controllers.eventtrackers;

import com.fennenex.tools.Functions;

import java.util.HashSet;
import java.util.Set;

/**
 * Sends each purchase once: an order already reported is not reported again.
 */
public class WizzoControllerImpl implements WizzoController {

    private static WizzoControllerImpl instance;

    private final Set<String> sentOrders = new HashSet<>();

    private WizzoControllerImpl() {
    }

    public static synchronized WizzoControllerImpl getInstance() {
        if (instance == null) {
            instance = new WizzoControllerImpl();
        }
        return instance;
    }

    @Override
    public synchronized void sendPurchaseEventIfNeeded(double price, String currencyCode, String orderId) {
        // Set.add returns false for an id already present, so a second call with the same order
        // returns before logging; the set is never cleared.
        if (!sentOrders.add(orderId)) {
            return;
        }
        Functions.myLog("Wizzo", "purchase " + orderId + ": " + price + " " + currencyCode);
    }
}
