/*
 * Drives the signed-up app through the transfers tab's buy market with taps, then checks both the
 * screen text and the user record that app.server holds. setUp builds the driver, signs up, opens
 * the transfers tab and waits for it before each test, and tearDown stops the driver, so main is
 * set only between them. One test makes an offer and follows it until the player joins the squad.
 * The other opens the list of all of one player's sales.
 */
package com.fennenex.transfers;

import com.fennenex.core.buymarket.BuyMarket;
import com.fennenex.core.buymarket.moreoffers.MoreOffers;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyMarketTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        // Clicks the tab at the index of TRANSFERS in TabId, so the tab widget's order has to
        // match that enum's order.
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.TRANSFERS.ordinal()).performClick();
        app.waitFor("the transfers tab", () -> AppDriver.visibleText(main).contains("Buy players"));
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void anOfferForASaleHoldsTheCashAndTheWonPlayerJoinsTheSquad() {
        Touch.tap(app, main, "Buy players");
        app.waitFor("the market", () -> main.getCurrentFragment() instanceof BuyMarket && AppDriver.visibleText(main).contains("D. Alves"));
        // Touch.tap needs the exact trimmed text of a shown TextView; this picks the 120,000 sale
        // before Make an offer submits it.
        Touch.tap(app, main, "120,000");
        Touch.tap(app, main, "Make an offer");
        app.waitFor("the market again", () -> main.getCurrentFragment() instanceof BuyMarket);

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // Worked example: the cash field presupuesto drops from 500000 to 380000 while the 120,000
        // offer is held, and the coins field escudos goes from 30 to 29.
        assertEquals(380000, user.get("presupuesto").getAsLong());
        assertEquals(29, user.get("escudos").getAsInt());
        Touch.tap(app, main, "My offers");
        app.waitFor("the offer", () -> AppDriver.visibleText(main).containsAll(Arrays.asList("D. Alves", "120,000", "1 offers")));

        // The sale ends (the stand-in's first sale lasts seconds) and the best offer, the user's, wins.
        app.waitFor("the won offer", () -> {
            // While the offer is not yet won, switching to the market tab and back to My offers
            // reloads the list, so a later check can find Get player.
            if (AppDriver.visibleText(main).contains("Get player")) return true;
            main.findViewById(com.fennenex.core.R.id.buy_market_tv_tab_market).performClick();
            main.findViewById(com.fennenex.core.R.id.buy_market_tv_tab_my_offers).performClick();
            return false;
        });
        Touch.tap(app, main, "Get player");
        // The header's squad count rises by one, from 15/18 to 16/18.
        app.waitFor("the player in the squad", () -> AppDriver.visibleText(main).contains("16/18"));
        // 6001 is the id looked for in the user's plantilla array once the player is taken.
        assertTrue(hasPlayer(app.server.getUserByDeviceUid(Config.deviceuid), 6001));
    }

    @Test
    public void theMoreSalesButtonListsAllThePlayersSales() {
        Touch.tap(app, main, "Buy players");
        app.waitFor("the market", () -> main.getCurrentFragment() instanceof BuyMarket && AppDriver.visibleText(main).contains("D. Alves"));
        // D. Alves has 3 sales: the row shows two and a "1" button for the third, 160,000. (The
        // 120,000 one lasts seconds, so it may have ended and left the list.)
        Touch.tapNear(app, main, "D. Alves", "1");
        app.waitFor("all his sales", () -> main.getCurrentFragment() instanceof MoreOffers
                && AppDriver.visibleText(main).containsAll(Arrays.asList("D. Alves", "90,000", "160,000")));
    }

    /**
     * Scans plantilla for an element whose id equals id and returns false on an empty squad; a
     * missing plantilla array gives a NullPointerException.
     */
    private static boolean hasPlayer(JsonObject user, int id) {
        for (JsonElement p : user.getAsJsonArray("plantilla")) if (p.getAsJsonObject().get("id").getAsInt() == id) return true;
        return false;
    }
}
