package com.fennenex.planets;

import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.core.planetinfo.tutorial.PlanetInfoTutorial;
import com.fennenex.core.planetup.PlanetUp;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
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

@RunWith(RobolectricTestRunner.class)
public class PlanetsTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.settle();
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aMatchThatReachesTheNextPlanetsLevelOpensThePlanetLevelUp() {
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
    public void thePlanetInfoTutorialShowsOnceAtAHomeThatKnowsTheLeagueAndHomeGoesOn() {
        // The leagues' level; the first Home built its steps before the league was known.
        app.server.setUserValue(Config.deviceuid, "nivel", 5);
        app.keepTutorials = true;
        MainActivity again = reopen();
        assertTrue(again.getCurrentFragment() instanceof PlanetInfoTutorial);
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

    /** As a person would: Back at Home leaves the app, whose icon opens it again (the same process). */
    private MainActivity reopen() {
        MainActivity before = (MainActivity) app.current();
        app.back(before);
        app.launch();
        app.waitFor("the main screen", () -> { app.settle(); return app.current() instanceof MainActivity && app.current() != before; });
        return (MainActivity) app.current();
    }
}
