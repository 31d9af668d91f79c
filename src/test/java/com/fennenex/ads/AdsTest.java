/*
 * Robolectric tests of the app's ad placements, each starting from a fresh sign-up on the shop
 * screen. They cover a free coins video that does not fill, the video reward claimant screen
 * opened as a rewarded video's end opens it, the shop's banner staying collapsed, the ads debugger
 * opened by shaking the device, and a won match's interstitial that fails to load. The tests check
 * that nothing was credited or recorded by reading back the server's user record and its request
 * log.
 */
package com.fennenex.ads;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.videorewardclaimant.VideoRewardClaimantFragment;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.fennenex.view.FMBanner;
import com.weldedor.android.xmediator.core.debugger.view.DebuggerSuiteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        // The device has an accelerometer, so a shake can open the ads SDK's debugger.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        // Every test begins on the shop, so the taps in each test are relative to that screen.
        app.tap(main, "SHOP");
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aFreeCoinsVideoThatDoesNotFillShowsTheNoVideoMessageAndCreditsNothing() {
        // The coins are read before the offer so that the final check compares the same server
        // field before and after.
        int coins = app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt();
        app.tap(main, "Coins");
        assertTrue(main.getCurrentFragment() instanceof Shop);
        app.tap(main, "Free coins");
        app.tap(main, "Free offer");
        app.tap(main, "OK");
        assertTrue(AppDriver.visibleText(main).contains("No videos are available right now. Please try again later."));
        // Nothing was credited: the server's coins are as before and no reward was collected.
        assertEquals(coins, app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt());
        assertFalse(app.server.getRequests().contains("Advertisements/collectFreeCoins"));
    }

    @Test
    public void aWatchedVideosRewardOffersTheNextVideoWhileTheCappingAllowsOne() {
        app.tap(main, "Coins");
        // The claimant offers another video only while the capping allows one, so this assertion
        // pins that precondition before the launch.
        assertTrue(AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.FREE_COINS));
        // as the rewarded video's end hands the reward to the screen
        ((CommonFragment) main.getCurrentFragment()).launchVideoRewardClaiment(VideoLocation.FREE_COINS, 1, 100);
        // settle lets the pending fragment transaction run before the current fragment is checked.
        app.settle();
        assertTrue(main.getCurrentFragment() instanceof VideoRewardClaimantFragment);
        assertTrue(AppDriver.visibleText(main).containsAll(java.util.List.of("Collect", "Watch and collect")));
    }

    @Test
    public void theShopsBannerStaysEmptyWhenNoneFills() {
        // With no ad filled, the banner has no child views and a layout height of zero, and the
        // server never logs a shown placement.
        FMBanner banner = main.findViewById(R.id.adview);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getLayoutParams().height);
        assertFalse(app.server.getRequests().contains("Advertisements/setPlacementShown"));
    }

    @Test
    public void aShakeOffersTheAdsDebuggerWhichShowsTheStartedSdk() {
        // Two accelerometer events swinging x from +40 to -40 are what this test feeds the
        // detector as a shake.
        shake(40f);
        shake(-40f);
        app.tap(main, "Debugger");
        Activity debugger = app.current();
        assertTrue(debugger instanceof DebuggerSuiteActivity);
        // The app info may not be drawn at once, so waitFor polls until the debugger's own package
        // name appears in its text.
        app.waitFor("the debugger's app info", () -> AppDriver.visibleText(debugger).contains(debugger.getPackageName()));
        assertTrue(AppDriver.visibleText(debugger).contains("No ad networks are integrated."));
        app.tap(debugger, "Back");
        // Back must finish the debugger activity, not just cover it.
        assertTrue(debugger.isFinishing());
    }

    @Test
    public void aWonMatchsInterstitialThatFailedToLoadDoesNotStopTheResultScreen() throws ReflectiveOperationException {
        // The next session, a new process: the user manager, which keeps a first login for its
        // process, starts over. A returning user passes the interstitials' capping, so the won match asks for one.
        java.lang.reflect.Field users = com.fennenex.data.user.UserManager.class.getDeclaredField("instance");
        // Clearing the static instance by reflection makes getInstance build a new manager, as a
        // new process would. Without this, the first-login flag from this run's sign-up would
        // still be set and the capping would not ask for an interstitial.
        users.setAccessible(true);
        users.set(null, null);
        // The wait accepts only a MainActivity other than the first one, settling the looper on
        // every poll.
        app.launch();
        app.waitFor("the main screen", () -> { app.settle(); return app.current() instanceof MainActivity && app.current() != main; });
        MainActivity again = (MainActivity) app.current();
        // This is the precondition for the interstitial request: the user must count as returning.
        assertFalse(com.fennenex.data.user.UserManager.getInstance().isFirstLogin());
        app.tap(again, "Play match");
        app.tap(again, "Play");
        assertTrue(again.getCurrentFragment() instanceof RetosResultado);
        assertTrue(AppDriver.visibleText(again).toString(), AppDriver.visibleText(again).contains("Victory"));
        // No interstitial filled: none shows, and the result's Continue goes on to the rivals.
        assertFalse(app.server.getRequests().contains("Advertisements/setPlacementShown"));
        app.tap(again, "Continue");
        // Leaving the result screen on Continue shows that the missing interstitial did not hold
        // it.
        assertFalse(again.getCurrentFragment() instanceof RetosResultado);
        assertTrue(AppDriver.visibleText(again).toString(), AppDriver.visibleText(again).contains("Northport Rovers"));
    }

    /**
     * Sends one accelerometer event, with the given x and zero y and z, to every listener
     * registered with the shadowed sensor manager.
     */
    private void shake(float x) {
        SensorManager sensors = main.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {x, 0f, 0f}).build());
    }
}
