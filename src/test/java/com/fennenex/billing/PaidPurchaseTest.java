/*
 * Buys the first coin pack with the billing client switched to paid mode, then checks the server's
 * user record. The payment must be appended to pagos with the earlier entry's token, and the
 * pack's coins must be credited and shown. setUp turns paid mode on before the driver starts, and
 * tearDown turns it off after stopping it, so later tests get the default billing again.
 */
package com.fennenex.billing;

import com.android.billingclient.api.BillingClient;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A coin pack bought with real money in a store that this test opens (the billing stand-in set to paid). */
@RunWith(RobolectricTestRunner.class)
public class PaidPurchaseTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        BillingClient.setPaidForTest(true);
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() {
        app.stop();
        BillingClient.setPaidForTest(false);
    }

    @Test
    public void aPaidCoinPackIsRecordedAndCredited() {
        app.tap(main, "SHOP");
        app.tap(main, "Coins");
        app.waitFor("the coin packs", () -> AppDriver.visibleText(main).contains("Handful of coins"));
        app.tap(main, "Buy");
        // waitFor polls until the payment request reaches the server; settle then lets the app
        // handle the reply before the record is read.
        app.waitFor("the payment", () -> app.server.getRequests().contains("InAPPPurchases/insertPago"));
        app.settle();

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        JsonArray payments = user.getAsJsonArray("pagos");
        // pagos holds one entry from before this purchase and the new one after it, so the
        // purchase is the second entry.
        assertEquals(payments.toString(), 2, payments.size());
        JsonObject paid = payments.get(1).getAsJsonObject();
        assertEquals("pago", paid.get("tipo").getAsString());
        assertEquals("coins_pack_1", paid.get("producto").getAsString());
        // The purchase must carry the same token as the earlier entry.
        assertEquals(payments.get(0).getAsJsonObject().get("token"), paid.get("token"));
        assertEquals(60, user.get("escudos").getAsInt());
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("60"));
    }
}
