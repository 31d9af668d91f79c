package com.fennenex.shop;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.finances.Finances;
import com.fennenex.core.jobs.jobareas.JobAreas;
import com.fennenex.core.jobs.jobpreview.JobPreview;
import com.fennenex.core.jobs.jobrunning.JobRunning;
import com.fennenex.core.jobs.jobselector.Jobs;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs from the Finances tab: starting one, cancelling it, finishing it for coins, collecting and promoting, the video to finish sooner that does not fill, and a preview's video reward that the server does not take. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() throws ReflectiveOperationException {
        // EventBus keeps its default instance, with its main-thread poster, from an earlier test's
        // main looper; the running job's countdown is posted from a timer thread through it.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = new AppDriver();
        // A person waits on each screen for it to settle, as the start command does.
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> app.settle(false));
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.FINANCES.ordinal()).performClick();
        app.settle();
        app.tap(main, "Jobs");
        app.tap(main, "Sign autographs");
        app.tap(main, "Start job");
    }

    /** A new job first offers a video to finish it sooner; no thanks. */
    private void declineTheVideo() {
        app.tap(main, "No");
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aJobStartedFromFinancesRunsOnTheServersClock() {
        declineTheVideo();
        assertTrue(main.getCurrentFragment() instanceof JobRunning);
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Sign autographs"));
        app.waitFor("the countdown", () -> AppDriver.visibleText(main).stream().anyMatch(t -> t.matches("00:(09:5\\d|10:00)")));
        assertEquals(1, app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("trabajo").get("tipo").getAsInt());
    }

    @Test
    public void aCancelledJobGoesBackToTheList() {
        declineTheVideo();
        app.tap(main, "Cancel");
        app.tap(main, "OK");
        assertTrue(main.getCurrentFragment() instanceof Jobs);
        assertTrue(AppDriver.visibleText(main).containsAll(java.util.Arrays.asList("Sign autographs", "Open a sports shop", "World tour", "Advertising campaign")));
        assertFalse(app.server.getUserByDeviceUid(Config.deviceuid).has("trabajo"));
    }

    @Test
    public void aPreviewsVideoRewardThatCannotBeRegisteredShowsTheConnectionError() {
        declineTheVideo();
        app.tap(main, "Cancel");
        app.tap(main, "OK");
        app.tap(main, "Sign autographs");
        assertTrue(main.getCurrentFragment() instanceof JobPreview);
        app.server.stop();
        // as the rewarded video's end hands the reward to the preview
        ((VideoCallback) ReflectionHelpers.getField(main.getCurrentFragment(), "presenter")).onReward(VideoLocation.JOBS, "", "", new MetricData());
        app.waitFor("the connection error", () -> AppDriver.visibleText(main).contains(Lang.get("error", "error")));
    }

    @Test
    public void aJobFinishedForCoinsPaysItsRewardAndAPromotedAreasGift() {
        declineTheVideo();
        app.tap(main, "Finish now");
        app.tap(main, "OK");
        app.tap(main, "Collect");
        app.tap(main, "Promote");
        app.tap(main, "Europe");
        app.tap(main, "Collect");
        assertTrue(main.getCurrentFragment() instanceof JobAreas);
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("OK"));
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // Ten minutes left at one coin a minute: 9 or 10 coins, as the server's clock has moved on;
        // then Europe's gift, one coin.
        int coins = user.get("escudos").getAsInt();
        assertTrue(String.valueOf(coins), coins == 21 || coins == 22);
        assertEquals(520000, user.get("presupuesto").getAsInt());
        assertFalse(user.has("trabajo"));
        for (int i = 0; i < 4 && !(main.getCurrentFragment() instanceof Finances); i++) app.back(main);
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(java.util.Arrays.asList(String.valueOf(coins), "520,000")));
    }

    @Test
    public void aVideoToFinishSoonerThatDoesNotFillChangesNothing() {
        app.tap(main, "Watch video");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("No videos are available right now. Please try again later."));
        assertFalse(app.server.getRequests().toString(), app.server.getRequests().stream().anyMatch(r -> r.equals("Jobs/accelerateJob") || r.startsWith("Advertisements/registerJob")));
        JsonObject work = app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("trabajo");
        assertTrue(work.toString(), work.get("fin").getAsLong() - System.currentTimeMillis() / 1000 > 590);
    }
}
