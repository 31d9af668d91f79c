/*
 * Walks a new user through the in-game tutorials with the driver's keepTutorials set, so that the
 * first sequence starts at home instead of being skipped. setUp waits until the tutorial
 * employee's message shows; tutorial() then finds the open TutorialBase fragment, and its turning
 * null marks a closed tutorial. Each test ends by checking what the server recorded under the
 * user's tutorial map and what it paid.
 */
package com.fennenex.host;

import androidx.fragment.app.Fragment;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.matches.TutorialMatches;
import com.fennenex.core.tutorial.shop.TutorialShop;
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
public class TutorialTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        // Set before signUpToHome, since sign-up is where the first tutorial would start; without
        // it tutorial "2" ends skipped as in the other tests.
        app.keepTutorials = true;
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.waitFor("the first tutorial", () -> AppDriver.shows(main, R.id.tutorial_employee_tv_message));
        app.settle();
    }

    @After public void tearDown() { app.stop(); }

    private JsonObject user() { return app.server.getUserByDeviceUid(Config.deviceuid); }

    /**
     * Returns the first TutorialBase among the activity's fragments, or null when none is
     * attached.
     */
    private Fragment tutorial() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof TutorialBase) return f;
        return null;
    }

    @Test
    public void aNewUserGoesThroughTheMatchesTutorialAtHomeAndGetsItsReward() {
        assertTrue(tutorial() instanceof TutorialMatches);
        assertTrue(AppDriver.visibleText(main).contains("Welcome to your club, manager! I am your assistant and I will show you around."));
        app.tap(main, "Next");
        app.tap(main, "Next");
        List<String> reward = AppDriver.visibleText(main);
        assertTrue(reward.toString(), reward.contains("Here is a first reward to get you started. Good luck!") && reward.contains("5,000"));
        app.tap(main, "Next");
        app.waitFor("the tutorial to close", () -> tutorial() == null);
        app.settle();

        assertTrue(app.server.getRequests().contains("Tutorial/markSequenceAsDone"));
        assertEquals("done", user().getAsJsonObject("tutorial").get("2").getAsString());
        // 505000 is the 500000 a skipped sequence leaves plus the reward of 5,000 shown on the
        // third screen.
        assertEquals(505000, user().get("presupuesto").getAsInt());
        // A reply to an earlier request may still bring the old cash; the header shows the reward once the user is refreshed.
        ((com.fennenex.commons.commonfragment.CommonFragment) main.getCurrentFragment()).refreshUser();
        app.waitFor("the header's new cash", () -> AppDriver.visibleText(main).contains("505,000"));
    }

    @Test
    public void aSkippedSequenceIsMarkedSkippedAndDoesNotStartAgain() {
        app.tap(main, "Skip tutorial");
        // The confirmation dialog is tapped only if its title shows, so the test holds whether or
        // not skipping asks first.
        if (AppDriver.shows(main, R.id.inc_basic_dialog_tv_title)) app.tap(main, "OK");
        app.waitFor("the tutorial to close", () -> tutorial() == null);
        assertEquals("skipped", user().getAsJsonObject("tutorial").get("2").getAsString());
        assertEquals(500000, user().get("presupuesto").getAsInt());

        // Leaving home for the team tab and coming back re-enters home, the point where a sequence
        // still pending would start again.
        app.tap(main, "TEAM");
        app.tap(main, "HOME");
        assertEquals(null, tutorial());
        assertFalse(AppDriver.visibleText(main).contains("Skip tutorial"));
    }

    @Test
    public void theShopTabStartsTheShopTutorialOnceTheFirstIsOver() {
        app.tap(main, "Skip tutorial");
        if (AppDriver.shows(main, R.id.inc_basic_dialog_tv_title)) app.tap(main, "OK");
        app.waitFor("the tutorial to close", () -> tutorial() == null);

        // The shop tutorial opens on the shop tab only because the first sequence is over, here by
        // skipping it.
        app.tap(main, "SHOP");
        app.waitFor("the shop tutorial", () -> tutorial() instanceof TutorialShop && AppDriver.shows(main, R.id.tutorial_employee_tv_message));
        app.settle();
        assertTrue(AppDriver.visibleText(main).contains("The shop sells coins, cash and energy."));
        app.tap(main, "Next");
        app.tap(main, "Next");
        app.waitFor("the shop tutorial to close", () -> tutorial() == null);
        app.settle();
        // The shop sequence is recorded under "12", apart from the first one under "2".
        assertEquals("done", user().getAsJsonObject("tutorial").get("12").getAsString());
        assertEquals(32, user().get("escudos").getAsInt());
    }
}
