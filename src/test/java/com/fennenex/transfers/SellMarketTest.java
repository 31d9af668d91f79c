/*
 * Sells one squad player through the sell market and then collects the proceeds, checking each
 * step against the screen and the user record on app.server. The flow opens the sell market, waits
 * for its data call with settle, picks a slot and a player, reads the fee and tax lines, confirms,
 * and then waits for the sale to end before collecting. Unlike the tap in FreeAgentsTest, the
 * local tap climbs from the matched label to the nearest ancestor with a click listener, so text
 * inside a clickable container still triggers it.
 */
package com.fennenex.transfers;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.core.sellmarket.SellMarket;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SellMarketTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.TRANSFERS.ordinal()).performClick();
        app.waitFor("the transfers tab", () -> AppDriver.visibleText(main).contains("Sell players"));
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aPlayerSoldLeavesTheSquadAndItsSaleIsCollectedIntoTheCash() {
        main.findViewById(R.id.transfers_bt_market_sell).performClick();
        app.waitFor("the sell market", () -> main.getCurrentFragment() instanceof SellMarket
                && AppDriver.visibleText(main).contains("Select a player"));
        // Waits for getSellData plus half a second, so the default slot is tapped only after that
        // data has been applied.
        settle("PlayersMarket/getSellData");
        main.findViewById(R.id.sell_market_tv_default_1).performClick();
        app.waitFor("the squad to pick from", () -> AppDriver.visibleText(main).contains("O. Hart"));
        tap("O. Hart");
        app.waitFor("the price", () -> AppDriver.visibleText(main).contains("Final sale price"));
        // The fee and the tax are fractions of the price, shown as percentages.
        List<String> shown = AppDriver.visibleText(main);
        // If either line is missing, the failure message lists all the visible text.
        assertTrue(shown.toString(), shown.contains("Agent's fee (5.0%)") && shown.contains("Market tax (5.0%)"));
        // The local tap does not wait afterwards, so Sell has to be on screen as soon as Continue
        // is clicked.
        tap("Continue");
        tap("Sell");
        app.waitFor("the player on sale", () -> main.getCurrentFragment() instanceof SellMarket
                && AppDriver.visibleText(main).contains("O. Hart"));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // Player 102 has left plantilla, and the coins fell from 30 to 28.
        assertFalse(hasPlayer(user, 102));
        assertEquals(28, user.get("escudos").getAsInt());
        // 15/18 at sign-up, less the player on sale, gives 14/18.
        app.waitFor("the squad's count in the header", () -> AppDriver.visibleText(main).contains("14/18"));

        // The stand-in's rival managers buy at the asked price at once: the sale is over.
        app.waitFor("the sale's end", () -> AppDriver.visibleText(main).contains("Collect cash"));
        tap("Collect cash");
        app.waitFor("the sale's amount", () -> AppDriver.visibleText(main).contains("Sold for 1,000,000."));
        tap("Collect");
        // Worked example: the 500,000 held at sign-up plus the 1,000,000 shown as sold gives
        // 1,500,000, both in the header and in presupuesto.
        app.waitFor("the cash in the header", () -> AppDriver.visibleText(main).contains("1,500,000"));
        assertEquals(1500000, app.server.getUserByDeviceUid(Config.deviceuid).get("presupuesto").getAsLong());
        // Once the sale is collected, its slot no longer shows O. Hart.
        app.waitFor("the emptied slot", () -> !AppDriver.visibleText(main).contains("O. Hart"));
    }

    /** Waits until the server has answered the call and the app has had time to apply it. */
    private void settle(String call) {
        // Seeing the call in the request log only proves that it reached the server; the fixed
        // delay that follows gives the app time to handle the reply.
        app.waitFor(call, () -> app.server.getRequests().contains(call));
        // The deadline is fixed once, before the second wait, so that wait ends at least 500 ms
        // after this line.
        long until = System.currentTimeMillis() + 500;
        app.waitFor("the reply applied", () -> System.currentTimeMillis() > until);
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!v.isShown() || !text.equals(((TextView) v).getText().toString())) continue;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            return;
        }
        // Reached only when no shown view has exactly this text; the message lists what was
        // visible.
        throw new AssertionError("no " + text + " in " + AppDriver.visibleText(main));
    }

    private static boolean hasPlayer(JsonObject user, int id) {
        for (JsonElement p : user.getAsJsonArray("plantilla")) if (p.getAsJsonObject().get("id").getAsInt() == id) return true;
        return false;
    }
}
