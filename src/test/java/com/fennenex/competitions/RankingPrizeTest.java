package com.fennenex.competitions;

import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.ranking.rankingfinalrewards.RankingFinalRewards;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From Home: the ranking's period has ended, its promotion opens the prize of the user's last position (9th: 200 coins). */
@RunWith(RobolectricTestRunner.class)
public class RankingPrizeTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() throws Exception {
        // The ranking's countdown has run out; no other promotion, so Home's pager holds still on the prize.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/game-server-data.json"))).getAsJsonObject();
        seed.getAsJsonObject("competitions").getAsJsonObject("ranking").addProperty("countdown", 0);
        seed.getAsJsonObject("home").add("promociones", new JsonArray());
        // EventBus keeps its default instance, with its main-thread poster, from an earlier test's
        // main looper; the collected promotions reach Home through it.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = new AppDriver(Files.writeString(Paths.get("target/ranking-ended-seed.json"), seed.toString()));
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.tap(main, "Ranking prize");
        assertTrue(main.getCurrentFragment() instanceof RankingFinalRewards);
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("200", "You finished in position 9 of last month's ranking.")));
    }

    @After public void tearDown() { app.stop(); }

    private int coins() {
        return app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt();
    }

    @Test
    public void thePrizeIsCollectedAndItsPromotionGoes() {
        app.tap(main, "Collect");
        app.waitFor("the new coins, the promotion gone", () -> AppDriver.visibleText(main).contains("230") && !AppDriver.visibleText(main).contains("Ranking prize"));
        assertEquals(230, coins());
    }

    @Test
    public void thePrizeIsPaidOnce() throws Exception {
        // The same account collects it first from another device.
        java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + AppDriver.PORT + "/services/Desktop/collectPromotion").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write(("ticket=" + app.server.getTicketByDeviceUid(Config.deviceuid) + "&tipo_promo=3").getBytes());
        assertEquals(200, other.getResponseCode());
        assertEquals(230, coins());

        app.tap(main, "Collect");
        app.waitFor("the server's refusal", () -> AppDriver.visibleText(main).contains("There is no ranking prize to collect."));
        assertEquals(230, coins());
    }
}
