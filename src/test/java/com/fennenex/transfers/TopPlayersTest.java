/*
 * Tests top-player negotiations: the user offers two squad players and pays the agent's terms to
 * get a top player, or is refused for lack of coins or level. setUp goes one screen deeper than
 * the other transfer tests, into the top players screen, and waits for a Negotiate button. offer
 * opens a negotiation and selects the two players. Every tap goes through Touch.tap, which taps
 * the centre of the exact-text view and then waits about 700 ms, so a check right after a tap sees
 * its effect. negotiationsLeft reads the number of negotiations left from the user record.
 */
package com.fennenex.transfers;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.core.topplayers.main.TopPlayersMainFragment;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopPlayersTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.TRANSFERS.ordinal()).performClick();
        app.waitFor("the transfers tab", () -> AppDriver.visibleText(main).contains("Top players"));
        tap("Top players");
        app.waitFor("the top players", () -> main.getCurrentFragment() instanceof TopPlayersMainFragment
                && AppDriver.visibleText(main).contains("Negotiate"));
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aTopPlayerSignsForTheOfferedPlayersCoinsAndCash() {
        // Uses the first shown Negotiate button and offers M. Serrano and O. Hart.
        offer("Negotiate", "M. Serrano", "O. Hart");
        // The agent's terms are 13 coins and 425,000 cash.
        app.waitFor("the agent's terms", () -> AppDriver.visibleText(main).containsAll(Arrays.asList("13", "425,000")));
        // The user record must read 2 once this negotiation is open.
        assertEquals(2, negotiationsLeft());
        tap("Exchange");
        tap("Sign");
        app.waitFor("the signing", () -> AppDriver.visibleText(main).contains("M. BELLINI has signed for your team!"));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertTrue(hasPlayer(user, 7001));
        assertFalse(hasPlayer(user, 115) || hasPlayer(user, 102));
        // Worked example: 30 coins less 13 is 17, and 500000 less 425000 is 75000; ids 115 and 102
        // are both gone, and 7001 has joined.
        assertEquals(17, user.get("escudos").getAsInt());
        assertEquals(75000, user.get("presupuesto").getAsLong());
        tap("OK");
        // Goes back to a screen whose header shows the cash and 14/18, that is 15 less the two
        // players offered plus the one signed.
        main.onBackPressed();
        app.waitFor("the header's cash", () -> AppDriver.visibleText(main).containsAll(Arrays.asList("75,000", "14/18")));
    }

    @Test
    public void anOfferTheServerRefusesLeavesBothSquadsAsTheyWere() {
        offer("Negotiate", "M. Serrano", "O. Hart");
        // the coins went elsewhere meanwhile (another device), so the agent's terms can't be paid
        app.server.setUserValue(Config.deviceuid, "escudos", 5);
        tap("Exchange");
        tap("Sign");
        app.waitFor("the refusal", () -> AppDriver.visibleText(main).contains("The agent turns your offer down: you don't have the coins you offered."));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertFalse(hasPlayer(user, 7001));
        // Both offered ids are still in plantilla, and the cash is still the 500000 held at
        // sign-up.
        assertTrue(hasPlayer(user, 115) && hasPlayer(user, 102));
        assertEquals(500000, user.get("presupuesto").getAsLong());
    }

    @Test
    public void aPlayerWhoseRequirementsTheUserMissesShowsTheRequirementsError() {
        // The row is chosen by the name Erik, so offer taps that row's own Negotiate button
        // through Touch.tapNear.
        offer("Erik", "M. Serrano", "O. Hart");
        // Tapping the requirement notice dismisses it, and the next line checks that it is gone
        // before Sign is tried.
        tap("Only managers of level 5 or higher can sign this player.");
        assertFalse(AppDriver.visibleText(main).contains("Only managers of level 5 or higher can sign this player."));
        tap("Exchange");
        tap("Sign");
        app.waitFor("the requirements", () -> AppDriver.visibleText(main).containsAll(Arrays.asList(
                "You need to reach level 5 to sign E. Lindqvist.", "Only managers of level 5 or higher can sign this player.")));

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertFalse(hasPlayer(user, 7003));
        assertTrue(hasPlayer(user, 115) && hasPlayer(user, 102));
        // The coins stay at the 30 held at sign-up, since the refusal takes none.
        assertEquals(30, user.get("escudos").getAsInt());
    }

    @Test
    public void onePlayerWorthTheAgentsTermsTurnsAddAllIntoRemoveAll() {
        tap("Negotiate");
        // The condition first scrolls every shown list toward the name, so the row comes into
        // sight on a later check once the squad has loaded.
        app.waitFor("the squad to offer", () -> { Touch.scrollListsTo(app, main, "M. Serrano"); return AppDriver.visibleText(main).contains("M. Serrano"); });
        assertTrue(AppDriver.visibleText(main).contains("Add all"));
        // After only M. Serrano is selected, the bulk button must read Remove all and no longer
        // Add all.
        tap("M. Serrano");
        assertTrue(AppDriver.visibleText(main).contains("Remove all"));
        assertFalse(AppDriver.visibleText(main).contains("Add all"));
    }

    /** Opens the negotiation of the row (its Negotiate button, or the row's name) and offers the two players. */
    private void offer(String row, String first, String second) {
        // Any row text other than Negotiate names a player's row; the literal Negotiate taps the
        // first shown button with that text.
        if (!row.equals("Negotiate")) {
            // the row's own Negotiate button
            Touch.tapNear(app, main, row, "Negotiate");
        } else {
            tap(row);
        }
        // The squad comes with the negotiation's data; a person scrolls its list to the player.
        app.waitFor("the squad to offer", () -> { Touch.scrollListsTo(app, main, first); return AppDriver.visibleText(main).contains(first); });
        // Each tap selects one player and then waits about 700 ms in Touch.settle, so the first
        // selection is applied before the second tap.
        tap(first);
        tap(second);
    }

    private int negotiationsLeft() {
        // Reads botones.fichajes.available_negotiation; if any of these levels is missing, the
        // next call is made on null and throws.
        return app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("botones").getAsJsonObject("fichajes").get("available_negotiation").getAsInt();
    }

    private void tap(String text) {
        // Touch.tap first scrolls the lists if the text is not shown, then taps the centre of the
        // view whose trimmed text matches exactly.
        Touch.tap(app, main, text);
    }

    private static boolean hasPlayer(JsonObject user, int id) {
        for (JsonElement p : user.getAsJsonArray("plantilla")) if (p.getAsJsonObject().get("id").getAsInt() == id) return true;
        return false;
    }
}
