/*
 * Checks that an anonymous sign-up stores both names on the server under the device's uid and that
 * the team name shows at Home.
 */
package com.fennenex.start;

import com.fennenex.core.mainactivity.MainActivity;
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
public class StartTest {
    private AppDriver app;

    @Before public void setUp() { app = new AppDriver(); }
    @After public void tearDown() { app.stop(); }

    @Test
    public void newUserSignsUpAnonymouslyNamesTheManagerAndReachesHome() {
        // signUpToHome runs the whole flow from launch, and its screen listener does nothing here.
        MainActivity main = app.signUpToHome("Alex Coach", "Harbour United", (name, activity) -> { });

        // Config.deviceuid is the key the server files the new user under.
        assertEquals("Alex Coach", app.server.getUserByDeviceUid(Config.deviceuid).get("nombre").getAsString());
        assertEquals("Harbour United", app.server.getUserByDeviceUid(Config.deviceuid).get("nombre_equipo").getAsString());
        assertTrue(AppDriver.visibleText(main).contains("Harbour United"));
    }
}
