/*
 * Exercises the free-agent screens reached from the transfers tab: an instant signing paid in
 * coins, a bid that holds cash, and a purchase refused for lack of cash. Each test first calls
 * open, which waits for the FreeAgents fragment and scrolls until the player's name shows. rowView
 * then finds a button inside that player's row, and the test clicks it directly with performClick
 * rather than through a hit test. Results are checked on screen and in the user record from
 * app.server, and the server's request log shows that no buy call was made when cash was short.
 */
package com.fennenex.transfers;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.freeagents.FreeAgents;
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

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FreeAgentsTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.TRANSFERS.ordinal()).performClick();
        app.waitFor("the transfers tab", () -> AppDriver.visibleText(main).contains("Buy now"));
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void buyNowSignsTheFreeAgentForCoins() {
        // Row 0 means that, while waiting, the list is only ever scrolled to its first position.
        open(R.id.transfer_bt_direct_buy, "R. Costa", 0);
        rowView("R. Costa", R.id.item_subastas_tv_comprar).performClick();
        // The dialog names the player by first name and gives the price, 10 coins.
        app.waitFor("the confirmation", () -> AppDriver.visibleText(main).contains("Sign Rafael for 10?"));
        // The local tap clicks the first shown TextView whose whole text is OK, without climbing
        // to a clickable parent.
        tap("OK");
        app.waitFor("the signing", () -> AppDriver.visibleText(main).contains("R. Costa has joined your team!"));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // Worked example: 30 coins at sign-up less the price of 10 leaves 20, and 5101 must now be
        // in plantilla.
        assertEquals(20, user.get("escudos").getAsInt());
        assertTrue(hasPlayer(user, 5101));
        app.waitFor("the squad's count in the header", () -> AppDriver.visibleText(main).contains("16/18"));
    }

    @Test
    public void aBidHoldsTheCashAndShowsTheHighestBid() {
        open(R.id.transfer_bt_auction, "L. Moreau", 0);
        rowView("L. Moreau", R.id.item_subastas_tv_pujar_ahora).performClick();
        app.waitFor("the highest bid", () -> AppDriver.visibleText(main).contains("Highest bid"));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // 500000 less the 22000 bid is 478000, which the header shows as 478,000 below; a coin is
        // also spent, 30 becoming 29.
        assertEquals(500000 - 22000, user.get("presupuesto").getAsLong());
        assertEquals(29, user.get("escudos").getAsInt());
        app.waitFor("the cash and the bid", () -> AppDriver.visibleText(main).containsAll(java.util.Arrays.asList("478,000", "My bids 1")));
    }

    @Test
    public void withoutTheCashThePlayerOfTheDayShowsNoCashAndBuysNothing() {
        app.server.setUserValue(Config.deviceuid, "presupuesto", 1000);
        // K. Mensah is expected at row 2, so open scrolls to position 2 once the adapter holds at
        // least 3 items.
        open(R.id.transfer_bt_direct_buy, "K. Mensah", 2);
        // the header takes the new cash with the list's reply
        app.waitFor("the new cash", () -> AppDriver.visibleText(main).contains("1,000"));
        // This clicks the row's buy area, item_subastas_rl_comprar, not the text
        // item_subastas_tv_comprar that the first test uses.
        rowView("K. Mensah", R.id.item_subastas_rl_comprar).performClick();
        app.waitFor("the no-cash dialog", () -> AppDriver.visibleText(main).contains("You do not have enough cash."));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // Nothing changed: no player 5103, the cash is still 1000 and the log has no
        // FreeAgents/buy, so the app refused before calling the server.
        assertFalse(hasPlayer(user, 5103));
        assertEquals(1000, user.get("presupuesto").getAsLong());
        assertFalse(app.server.getRequests().contains("FreeAgents/buy"));
    }

    /**
     * The condition stays false until FreeAgents is the current fragment and the name shows; on
     * each failed check it scrolls the list to row, but only once the adapter holds more than row
     * items.
     */
    private void open(int button, String player, int row) {
        main.findViewById(button).performClick();
        app.waitFor(player + " on the list", () -> {
            if (!(main.getCurrentFragment() instanceof FreeAgents)) return false;
            if (AppDriver.visibleText(main).contains(player)) return true;
            // as a person scrolls down to the row
            RecyclerView list = main.findViewById(R.id.freeAgentList);
            if (list.getAdapter().getItemCount() > row) list.scrollToPosition(row);
            return false;
        });
    }

    /** The view of the row that shows the player's name. */
    private View rowView(String player, int id) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the name, ignoring case, and
        // only the first match is used; no match makes get(0) throw IndexOutOfBoundsException.
        main.findViewById(R.id.freeAgentList).findViewsWithText(found, player, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (row.getParent() != main.findViewById(R.id.freeAgentList)) row = (View) row.getParent();
        // The climb stops at the child of the list, which is the row, so id is looked up only
        // within that player's row.
        return row.findViewById(id);
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The whole text must equal text, because the search also returns views that merely
        // contain it.
        for (View v : found) if (v.isShown() && text.equals(((android.widget.TextView) v).getText().toString())) { v.performClick(); return; }
        throw new AssertionError("no " + text + " in " + AppDriver.visibleText(main));
    }

    private static boolean hasPlayer(JsonObject user, int id) {
        for (JsonElement p : user.getAsJsonArray("plantilla")) if (p.getAsJsonObject().get("id").getAsInt() == id) return true;
        return false;
    }
}
