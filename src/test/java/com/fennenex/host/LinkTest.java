/*
 * Robolectric tests that start the app with a deep link, sign a new user up and check which screen
 * the link leaves showing once the first tutorial is over. Each test builds its launch through
 * openWith, then checks the shown fragment, its text and the server's record of tutorial "2".
 */
package com.fennenex.host;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.fennenex.core.home.Home;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    private AppDriver app;

    @Before public void setUp() { app = new AppDriver(); }

    @After public void tearDown() { app.stop(); }

    /**
     * The link is set on the driver before signUpToHome, so the launch that sign-up makes carries
     * it; settle follows so the checks read the screen after the link has been acted on.
     */
    private MainActivity openWith(String link) {
        app.link = Uri.parse(link);
        MainActivity main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.settle();
        return main;
    }

    @Test
    public void aLinkOpenedAtLaunchOpensTheScreenItNamesOnceTheTutorialIsOver() {
        // With seccion=periodico and id=3 the link ends on ShopSelector, whose text holds
        // "Power-ups".
        MainActivity main = openWith("fmfootball2015://game?seccion=periodico&id=3");
        Fragment shown = main.getCurrentFragment();
        assertTrue(String.valueOf(shown), shown instanceof ShopSelector);
        assertTrue(AppDriver.visibleText(main).contains("Power-ups"));
        // The user skipped the first tutorial, which the server keeps.
        assertEquals("skipped", app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("tutorial").get("2").getAsString());
    }

    @Test
    public void aLinkNamingAnUnknownActionLeavesHomeShowing() {
        // 9 is a link (training) that no action handles: DefaultActionImpl does nothing.
        MainActivity main = openWith("fmfootball2015://game?seccion=periodico&id=9");
        assertTrue(String.valueOf(main.getCurrentFragment()), main.getCurrentFragment() instanceof Home);
        assertTrue(AppDriver.visibleText(main).contains("Play match"));
        assertEquals("skipped", app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("tutorial").get("2").getAsString());
    }
}
