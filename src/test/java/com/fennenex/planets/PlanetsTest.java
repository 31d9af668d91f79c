package com.fennenex.planets;

import com.fennenex.core.home.Home;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.core.planetinfo.tutorial.PlanetInfoTutorial;
import com.fennenex.core.planetup.PlanetUp;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.data.Config;
import com.fennenex.stubserver.GameServer;
import com.fennenex.testsupport.AppDriver;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlanetsTest {
    private AppDriver app;
    private MainActivity main;

    @After public void tearDown() { app.stop(); }

    /** A new user, at the given level, signs up and reaches Home (the first tutorial skipped). */
    private void signUpAtLevel(int level) throws Exception {
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(GameServer.SEED_FILE))).getAsJsonObject();
        seed.getAsJsonObject("new_user").addProperty("nivel", level);
        app = new AppDriver(Files.writeString(Paths.get("target/planets-seed.json"), seed.toString()));
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.settle();
    }

    @Test
    public void aMatchThatReachesTheNextPlanetsLevelOpensThePlanetLevelUp() throws Exception {
        signUpAtLevel(1);
        app.server.setUserValue(Config.deviceuid, "nivel", 9);
        app.server.setUserValue(Config.deviceuid, "experiencia", 95);
        app.tap(main, "Play match");
        app.tap(main, "Play");
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(2, user.get("id_planet").getAsInt());
        assertTrue(main.getFragmentList().stream().anyMatch(f -> f instanceof PlanetUp));
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Congratulations! A new planet", "Moon player")));
    }

    @Test
    public void thePlanetInfoTutorialShowsOnceAtAHomeThatKnowsTheLeagueAndHomeGoesOn() throws Exception {
        MainActivity again = planetInfoTutorialAtTheLeaguesLevel();
        assertFalse(again.getFragmentList().stream().anyMatch(f -> f instanceof TutorialBase));
        // The planet, clear of the dimming, opens its screen; when that closes, Home's next steps come.
        app.tap(again, "Earth");
        assertTrue(again.getCurrentFragment() instanceof PlanetInfo);
        app.back(again);
        app.waitFor("Home's tutorial step", () -> again.getFragmentList().stream().anyMatch(f -> f instanceof TutorialBase));
        app.keepTutorials = false;
        app.settle();
        MainActivity third = reopen();
        assertFalse(third.getFragmentList().stream().anyMatch(f -> f instanceof PlanetInfoTutorial));
    }

    @Test
    public void backOverThePlanetInfoTutorialClosesItAndHomeGoesOn() throws Exception {
        MainActivity again = planetInfoTutorialAtTheLeaguesLevel();
        app.back(again);
        assertSame(again, app.current());
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlanetInfoTutorial));
        app.waitFor("Home's tutorial step", () -> again.getFragmentList().stream().anyMatch(f -> f instanceof TutorialBase));
    }

    @Test
    public void thePlanetsScreenClosedAfterTheFirstTutorialReturnsToHome() throws Exception {
        // At the leagues' level the first Home shows the planet; its first tutorial came from the
        // daily bonus's close, so Home's own tutorial step finds none left.
        signUpAtLevel(9);
        app.tap(main, "Earth");
        assertTrue(main.getCurrentFragment() instanceof PlanetInfo);
        app.back(main);
        assertSame(main, app.current());
        assertTrue(main.getCurrentFragment() instanceof Home);
    }

    /** A user who reaches the leagues' level sees the planet-info tutorial at the next Home (the first built its steps before the league was known). */
    private MainActivity planetInfoTutorialAtTheLeaguesLevel() throws Exception {
        signUpAtLevel(1);
        app.server.setUserValue(Config.deviceuid, "nivel", 5);
        app.keepTutorials = true;
        MainActivity again = reopen();
        assertTrue(again.getCurrentFragment() instanceof PlanetInfoTutorial);
        return again;
    }

    /** As a person would: Back at Home leaves the app, whose icon opens it again (the same process). */
    private MainActivity reopen() {
        MainActivity before = (MainActivity) app.current();
        app.back(before);
        app.launch();
        app.waitFor("the main screen", () -> { app.settle(); return app.current() instanceof MainActivity && app.current() != before; });
        return (MainActivity) app.current();
    }
}
