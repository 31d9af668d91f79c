package com.fennenex.shop;

import com.fennenex.core.ClubShop;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The promotions: the club shop from Home's (a kit bought with coins and worn, then the old one worn again), the starter pack from the shop's (bought once). */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {
    private AppDriver app;
    private MainActivity main;

    /** A new user signs up on the given driver's server and reaches Home. */
    private void signUp(AppDriver driver) {
        app = driver;
        // A person waits on each screen for it to settle, as the start command does.
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> app.settle(false));
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aKitBoughtWithCoinsIsWornAndTheOldOneCanBeWornAgain() {
        signUp(new AppDriver());
        // Home's promotions carousel turns by itself: the tap swipes it back to the club shop's page.
        ((androidx.viewpager2.widget.ViewPager2) main.findViewById(com.fennenex.core.R.id.home_vp_promotions)).setCurrentItem(1, false);
        app.settle();
        app.tap(main, "Club shop");
        assertTrue(main.getCurrentFragment() instanceof ClubShop);
        app.tap(main, "Northgate Athletic");
        app.tap(main, "Buy kit");
        app.tap(main, "OK");

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(10, user.get("escudos").getAsInt());
        assertEquals(10001, user.getAsJsonArray("skins").get(0).getAsInt());
        assertEquals(10001, user.get("id_franquicia").getAsInt());
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("10"));

        // The club's own kit, now one to wear again.
        app.tap(main, "Equip");
        assertEquals(10000, app.server.getUserByDeviceUid(Config.deviceuid).get("id_franquicia").getAsInt());
    }

    @Test
    public void aKitCostingAThousandCoinsOrMoreShowsItsPriceAndCanBeBought() throws Exception {
        // A server whose Northgate Athletic kit costs 1500 coins and whose new users have them.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/game-server-data.json"))).getAsJsonObject();
        seed.getAsJsonObject("teams").getAsJsonObject("10001").addProperty("coste_escudos", 1500);
        seed.getAsJsonObject("new_user").addProperty("escudos", 1505);
        signUp(new AppDriver(Files.writeString(Paths.get("target/club-shop-seed.json"), seed.toString())));

        ((androidx.viewpager2.widget.ViewPager2) main.findViewById(com.fennenex.core.R.id.home_vp_promotions)).setCurrentItem(1, false);
        app.settle();
        app.tap(main, "Club shop");
        int coins = app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt();
        app.tap(main, "Northgate Athletic");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("1,500"));
        app.tap(main, "Buy kit");
        app.tap(main, "OK");

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(coins - 1500, user.get("escudos").getAsInt());
        assertEquals(10001, user.get("id_franquicia").getAsInt());
    }

    // A screen tall enough for the shop menu down to the starter pack.
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp")
    public void aStarterPackBoughtWithCoinsGivesItsGifts() {
        signUp(new AppDriver());
        app.tap(main, "SHOP");
        app.tap(main, "Starter pack");
        app.tap(main, "Buy");
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(60, user.get("escudos").getAsInt());
        assertEquals(700000, user.get("presupuesto").getAsInt());
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Continue"));
        // Bought once, up to its limit: the shop menu no longer offers it.
        app.tap(main, "Continue");
        assertFalse(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Starter pack"));
    }
}
