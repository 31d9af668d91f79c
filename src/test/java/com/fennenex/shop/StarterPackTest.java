package com.fennenex.shop;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.starterpack.playerselect.PlayerSelect;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shop's selectable-player pack: its player changed for one of the list, then bought with real money
 * in a store that this test opens (the billing stand-in set to paid).
 */
@RunWith(RobolectricTestRunner.class)
public class StarterPackTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        BillingClient.setPaidForTest(true);
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> app.settle(false));
    }

    @After public void tearDown() {
        app.stop();
        BillingClient.setPaidForTest(false);
    }

    // A screen tall enough for the whole shop menu, the selectable-player pack its last entry.
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h1100dp")
    public void aPlayerChosenInThePackJoinsTheSquadWhenItIsBought() {
        app.tap(main, "SHOP");
        app.tap(main, "Rookie pick");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Teo"));
        app.tap(main, "Change player");
        // The server's list less the pack's own player.
        assertTrue(main.getCurrentFragment() instanceof PlayerSelect);
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.player_select_recycler)).getAdapter().getItemCount());
        app.tap(main, "Milo");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Milo"));
        app.tap(main, "Buy");
        app.waitFor("the payment", () -> app.server.getRequests().contains("InAPPPurchases/insertPago"));
        app.settle();

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        JsonArray squad = user.getAsJsonArray("plantilla");
        assertEquals(703, squad.get(squad.size() - 1).getAsJsonObject().get("id").getAsInt());
        assertEquals(16, squad.size());
        assertEquals(60, user.get("escudos").getAsInt());
        assertFalse(user.has("oferta_jugadores"));
        // The pack, paid, shows its chosen player and no longer its Buy.
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("Milo", "+30", "Continue")));
        assertFalse(AppDriver.visibleText(main).contains("Buy"));
    }
}
