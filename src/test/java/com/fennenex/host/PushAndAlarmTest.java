/*
 * Tests how pushed messages and scheduled alarms reach the player. Messages are handed straight to
 * FCMMessageService's onMessageReceived; while the game is in front they end in
 * NotificationReceiver's dialog, and once toBackground reports the process as cached they end as
 * tray notifications whose content intent starts Launcher. Every test runs after setUp has named
 * the process and signed a user up to home, and the tray tests call toBackground before
 * delivering, since the path a message takes depends on that order.
 */
package com.fennenex.host;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.fmfootball2015.FCMMessageService;
import com.fennenex.fmfootball2015.launcher.Launcher;
import com.fennenex.testsupport.AppDriver;
import com.google.firebase.messaging.RemoteMessage;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndAlarmTest {
    private AppDriver app;
    /**
     * The Robolectric application, the source of the activity and notification managers and of the
     * WorkManager instance the tests query.
     */
    private Context context;

    @Before public void setUp() {
        // As on a device, the app's process is named after its package (WorkManager runs work only there).
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        app = new AppDriver();
        app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        context = RuntimeEnvironment.getApplication();
    }

    @After public void tearDown() { app.stop(); }

    /** The app is in the background, as Android then reports its process. */
    private void toBackground() {
        // The list handed to the shadow holds only this process, so whatever asks the activity
        // manager for running processes sees the app's package at cached importance rather than in
        // front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), new String[] {context.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Reads every notification posted so far through the shadowed notification manager, so within
     * a test the count grows with each delivery.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void deliver() { deliver("A new offer is waiting in the shop."); }

    /**
     * Builds a data-only RemoteMessage with accion GENERICO, the ticker that becomes the title and
     * the given text, and feeds it to a freshly set-up service on the calling thread.
     */
    private void deliver(String message) {
        Map<String, String> data = new HashMap<>();
        data.put("accion", "GENERICO");
        data.put("ticker", "Harbour United");
        data.put("message", message);
        Robolectric.setupService(FCMMessageService.class).onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Requires exactly one notification, so it only suits a test whose tray starts empty.
     */
    private Notification push() {
        toBackground();
        deliver();
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    /** Opens the notification as a person would; returns the activity it starts. */
    private Intent open(Notification notification) {
        // The intent saved in the notification's PendingIntent is what a tap would send; starting
        // it, waiting for MainActivity and settling once more lets the screen finish before its
        // text is read.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Launcher.class.getName(), intent.getComponent().getClassName());
        app.start(intent);
        app.waitFor("the main screen", () -> { app.settle(); return app.current() instanceof MainActivity; });
        app.settle();
        return intent;
    }

    @Test
    public void aPushMessageWhileTheGameShowsReachesItsReceiverInsteadOfTheTray() {
        deliver();
        app.settle();
        assertTrue(notifications().isEmpty());
        // NotificationReceiver shows it in a dialog (Robolectric hands the receiver the sender's
        // context, so the dialog is found as the latest one rather than among the activity's windows).
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new offer is waiting in the shop.", shadowOf(dialog).getMessage().toString());
        assertEquals("Harbour United", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aPushMessageWithoutALinkOpensTheLauncherWithoutOne() {
        Notification notification = push();
        assertEquals("Harbour United", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new offer is waiting in the shop.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = open(notification);
        assertNull(intent.getData());
        List<String> shown = AppDriver.screenText(app.current());
        assertTrue(shown.toString(), shown.contains("A new offer is waiting in the shop.") && !shown.contains("Power-ups"));
    }

    @Test
    public void twoPushMessagesEachOpenTheLauncherWithTheirOwnText() {
        toBackground();
        deliver("A new offer is waiting in the shop.");
        deliver("Your stadium upgrade is finished.");
        assertEquals(2, notifications().size());
        // After the loop, text holds the second notification's text, the one opened below, so the
        // final check shows the opened screen carries that notification's own message.
        String text = null;
        for (Notification notification : notifications()) {
            text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // Each content intent is checked to carry the same text as its notification under the
            // "notificacion" bundle's "message" key.
            assertEquals(text, shadowOf(notification.contentIntent).getSavedIntent().getBundleExtra("notificacion").getString("message"));
        }
        open(notifications().get(1));
        List<String> shown = AppDriver.screenText(app.current());
        assertTrue(shown.toString(), shown.contains(text));
    }

    @Test
    public void anAlarmTheGameSetsShowsItsNotificationWhenWorkManagerRunsIt() throws Exception {
        // Energy is refilling: 9 of 10, the last point in 2 seconds. The player comes back to the game.
        app.server.setUserValue(Config.deviceuid, "energia", 9);
        app.server.setUserValue(Config.deviceuid, "countdown", 2);
        // A fresh launch makes the game read the new energy values from the server, which is when
        // it sets the alarm checked below.
        app.launch();
        app.waitFor("the main screen", () -> { app.settle(); return app.current() instanceof MainActivity; });

        // The unique work name is "3#" followed by the server's id for this user; its first entry
        // must still be enqueued while the game is in front.
        String key = "3#" + app.server.getUserByDeviceUid(Config.deviceuid).get("id").getAsString();
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork(key).get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        toBackground();
        // Only after the move to the background is the notification expected; waitFor polls until
        // the work has run and posted it, after which the same work reads as succeeded.
        app.waitFor("the energy notification", () -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("Your energy is full again.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(key).get().get(0).getState());
        assertEquals(Launcher.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewMessagingTokenIsRegistered() {
        // The new token is passed straight to the service, and the test polls the server until the
        // token arrives rather than checking at once.
        Robolectric.setupService(FCMMessageService.class).onNewToken("token-after-reinstall");
        app.waitFor("the token on the server", () -> "token-after-reinstall".equals(app.server.getDeviceTokenByDeviceUid(Config.deviceuid)));
        assertTrue(app.server.getRequests().contains("FTBConfig/registerDeviceToken"));
    }
}
