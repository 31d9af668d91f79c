/*
 * Goes from Home to the league's spy screen, gets the free first report in setUp, then checks that
 * report, unlocking a hidden option, and paying to end the countdown. setUp runs the driver on a
 * copy of the seed whose league round is an hour away, and it resets the cache database helper
 * before signing up. The coins field holds the balance from just before the first report, so each
 * test states costs relative to it. backToTheSpy returns from a report to the spy screen, which by
 * then offers the last report.
 */
package com.fennenex.spy;

import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.spy.spymain.SpyMain;
import com.fennenex.core.spy.spyreport.SpyReport;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From Home: the league's spy button, a report on the next rival, then the countdown to the next one. */
@RunWith(RobolectricTestRunner.class)
public class SpyTest {
    private AppDriver app;
    private MainActivity main;
    /**
     * Costs measured from this value: unlocking costs 2, ending the countdown costs 3, and a new
     * report costs 5, which gives coins - 2, coins - 3 and coins - 8.
     */
    private int coins;

    @Before public void setUp() throws Exception {
        // The stand-in league's round is always due; a spy is only sent while the round is more
        // than five minutes away, so this server's round is an hour away.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/game-server-data.json"))).getAsJsonObject();
        // Only the parsed copy in memory is changed; the seed file under stubs stays as it was.
        seed.getAsJsonObject("league").addProperty("timer_jornada", 3600);
        // Files.writeString replaces any earlier copy, so every test seeds from the same rewritten
        // data.
        Path file = Files.writeString(Paths.get("target/spy-seed.json"), seed.toString());
        app = new AppDriver(file);
        // A new process: no cache database kept open on an earlier test's files.
        java.lang.reflect.Field helper = com.fennenex.db.cachedatabase.CacheDatabaseImpl.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.waitFor("the league button", () -> AppDriver.visibleText(main).contains("League"));
        app.tap(main, "League");
        app.tap(main, "Spy");
        // Both conditions are needed: the fragment can appear before its text loads, and the
        // free-report line shows that this is the first visit.
        app.waitFor("the spy screen", () -> main.getCurrentFragment() instanceof SpyMain && AppDriver.visibleText(main).contains("Your first report is free."));
        // Read just before the first report, so the free report's cost is measured too.
        coins = user().get("escudos").getAsInt();
        app.tap(main, "Get report");
        app.waitFor("the report", () -> main.getCurrentFragment() instanceof SpyReport);
    }

    @After public void tearDown() { app.stop(); }

    /**
     * Fetched anew on each call, so every assertion sees the server's current balance.
     */
    private JsonObject user() {
        return app.server.getUserByDeviceUid(Config.deviceuid);
    }

    private void backToTheSpy() {
        app.tap(main, "Close");
        app.tap(main, "Spy");
        // "See the last report" appears only once a report exists, so it tells this screen apart
        // from the first visit.
        app.waitFor("the spy screen", () -> main.getCurrentFragment() instanceof SpyMain && AppDriver.visibleText(main).contains("See the last report"));
    }

    @Test
    public void theFirstReportShowsTheRivalsLineUpForFreeAndStartsTheCountdown() {
        // The next rival, Dana Reyes's Northport Rovers: the verdict and its called-up players.
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(Arrays.asList(
                "Spy report", "Alex Coach", "Dana Reyes", "Favourite", "Leo", "Zeke")));
        // The first report is free, so the balance is unchanged.
        assertEquals(coins, user().get("escudos").getAsInt());
        backToTheSpy();
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(Arrays.asList("New report", "Finish")));
        // While the countdown runs, no price for a new report is shown; "5 Coins" appears only
        // after Finish.
        assertFalse(AppDriver.visibleText(main).contains("5 Coins"));
    }

    @Test
    public void unlockingAHiddenOptionPaysItsPriceAndShowsIt() {
        app.tap(main, "1/2");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(Arrays.asList("4-4-2 - Balanced", "Hidden", "2 Coins")));
        app.tap(main, "Unlock");
        app.waitFor("the star player's option", () -> AppDriver.visibleText(main).contains("65%"));
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("20,000 Cash"));
        assertEquals(coins - 2, user().get("escudos").getAsInt());
    }

    @Test
    public void finishingTheCountdownPaysTheSkipCoinsAndANewReportItsPrice() {
        backToTheSpy();
        app.tap(main, "Finish");
        app.waitFor("a new report's price", () -> AppDriver.visibleText(main).contains("5 Coins"));
        // Ending the countdown costs 3 coins; the new report costs 5 more, for a total of 8.
        assertEquals(coins - 3, user().get("escudos").getAsInt());
        app.tap(main, "New report");
        app.waitFor("the report", () -> main.getCurrentFragment() instanceof SpyReport);
        assertEquals(coins - 8, user().get("escudos").getAsInt());
        assertEquals(450000, user().get("presupuesto").getAsLong());
    }

    @Test
    public void finishingTheCountdownWithoutTheCoinsIsRefused() {
        backToTheSpy();
        // Set after the screen has loaded: 2 coins are fewer than the 3 needed to end the
        // countdown.
        app.server.setUserValue(Config.deviceuid, "escudos", 2);
        app.tap(main, "Finish");
        // Checked right after the tap with no wait, and the balance must stay at 2.
        assertTrue(AppDriver.screenText(main).toString(), AppDriver.screenText(main).contains("You don't have enough coins."));
        assertEquals(2, user().get("escudos").getAsInt());
        assertFalse(AppDriver.visibleText(main).contains("5 Coins"));
    }
}
