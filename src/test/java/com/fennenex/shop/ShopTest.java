/*
 * Drives the Shop tab through the real screens against the server held by AppDriver, then checks
 * both the visible text and the user's record on that server. Each test starts from a freshly
 * signed-up user at Home and stops the driver afterwards. openEnergyShop is the shared route to
 * the energy pack's confirmation, so a test only has to tap Buy. Before tapping, a test can change
 * a server value or the session ticket to reach the no-coins and expired-session paths.
 */
package com.fennenex.shop;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Shop tab's shops: buying with coins, what happens without them or without a session, and a real-money purchase. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Recreated by setUp for every test, so no purchase carries over from one test to the next.
     */
    private AppDriver app;
    /**
     * The Home activity that signUpToHome ends on; every tap and every read of the screen goes
     * through it.
     */
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        // The screen listener does nothing, so the screens passed on the way to Home are ignored.
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void energyBoughtWithCoinsShowsInTheHeaderAndOnTheServer() {
        // Energy starts at 3, so the 5-energy pack brings it to 8, which stays under the 10 shown
        // as the maximum.
        app.server.setUserValue(Config.deviceuid, "energia", 3);
        openEnergyShop();
        app.tap(main, "Buy");
        // The purchase's answer arrives asynchronously, so the test waits for its message before
        // it reads the server.
        app.waitFor("the purchase", () -> AppDriver.visibleText(main).contains("You bought 5 energy."));
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // 25 is the 30 coins that the untouched tests find, less the pack's 5.
        assertEquals(25, user.get("escudos").getAsInt());
        assertEquals(8, user.get("energia").getAsInt());
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(java.util.Arrays.asList("25", "8/10")));
    }

    @Test
    public void withoutTheCoinsTheNoCoinsDialogShowsAndNothingIsBought() {
        // Two coins are too few for the pack, so the app must stop before it calls the server.
        app.server.setUserValue(Config.deviceuid, "escudos", 2);
        openEnergyShop();
        app.tap(main, "Buy");
        app.waitFor("the no-coins dialog", () -> AppDriver.visibleText(main).contains("You do not have enough coins."));
        // No Shop/buyItem request means the refusal came from the app itself; the energy stays at
        // the signed-up value of 10.
        assertFalse(app.server.getRequests().contains("Shop/buyItem"));
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(2, user.get("escudos").getAsInt());
        assertEquals(10, user.get("energia").getAsInt());
    }

    @Test
    public void aRealMoneyPurchaseEndsUnpaidAndCreditsNothing() {
        // The tab is clicked by its position in the widget, which is TabId.SHOP's ordinal, so the
        // enum's order must match the tabs.
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.SHOP.ordinal()).performClick();
        app.waitFor("the shop menu", () -> AppDriver.visibleText(main).contains("Coins"));
        app.tap(main, "Coins");
        app.waitFor("the coin packs", () -> AppDriver.visibleText(main).contains("Handful of coins"));
        app.tap(main, "Buy");
        // No request starting with InAPPPurchases/ may be sent, so no payment is recorded; coins
        // stay at 30 and there is no pagos entry.
        assertFalse(app.server.getRequests().toString(), app.server.getRequests().stream().anyMatch(r -> r.startsWith("InAPPPurchases/")));
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(30, user.get("escudos").getAsInt());
        assertFalse(user.has("pagos"));
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(java.util.Arrays.asList("Handful of coins", "30")));
    }

    @Test
    public void aPurchaseOnceTheSessionHasExpiredIsRefusedAndNothingIsBought() {
        openEnergyShop();
        // The ticket is changed only after the shop has loaded, so only the buy request carries
        // the expired ticket.
        Config.ticket = "expired";
        app.tap(main, "Buy");
        app.waitFor("the refusal", () -> AppDriver.visibleText(main).contains("The session has expired."));
        assertEquals(30, app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt());
    }

    /** Shop tab, Energy, then the first pack's price. */
    private void openEnergyShop() {
        // Shared by the energy tests; it returns once the confirmation's Buy is on screen.
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.SHOP.ordinal()).performClick();
        app.waitFor("the shop menu", () -> AppDriver.visibleText(main).contains("Energy"));
        app.tap(main, "Energy");
        app.waitFor("the energy packs", () -> AppDriver.visibleText(main).contains("5 energy"));
        // findViewById returns the first view with this id, which is the first pack's button.
        main.findViewById(R.id.item_shop_base_tvp_buy_button).performClick();
        // Waiting here means the caller's tap on Buy finds the confirmation rather than the pack
        // list.
        app.waitFor("the confirmation", () -> AppDriver.visibleText(main).contains("Buy"));
    }
}
