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
import static org.junit.Assert.assertTrue;

/** From Home: the league's spy button, a report on the next rival, then the countdown to the next one. */
@RunWith(RobolectricTestRunner.class)
public class SpyTest {
    private AppDriver app;
    private MainActivity main;
    private int coins;

    @Before public void setUp() throws Exception {
        // The stand-in league's round is always due; a spy is only sent while the round is more
        // than five minutes away, so this server's round is an hour away.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/game-server-data.json"))).getAsJsonObject();
        seed.getAsJsonObject("league").addProperty("timer_jornada", 3600);
        Path file = Files.writeString(Paths.get("target/spy-seed.json"), seed.toString());
        app = new AppDriver(file);
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.tap(main, "League");
        app.tap(main, "Spy");
        app.waitFor("the spy screen", () -> main.getCurrentFragment() instanceof SpyMain && AppDriver.visibleText(main).contains("Your first report is free."));
        coins = user().get("escudos").getAsInt();
        app.tap(main, "Get report");
        app.waitFor("the report", () -> main.getCurrentFragment() instanceof SpyReport);
    }

    @After public void tearDown() { app.stop(); }

    private JsonObject user() {
        return app.server.getUserByDeviceUid(Config.deviceuid);
    }

    @Test
    public void theFirstReportShowsTheRivalsLineUpForFree() {
        // The next rival, Northport Rovers of Dana Reyes, with its called-up players from the league.
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(Arrays.asList(
                "Spy report", "Dana Reyes", "Leo")));
        assertEquals(coins, user().get("escudos").getAsInt());
        assertTrue(app.server.getRequests().toString(), app.server.getRequests().toString().contains("League/getSpyReport"));
    }
}
