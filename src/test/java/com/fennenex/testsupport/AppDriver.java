package com.fennenex.testsupport;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fennenex.stubserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android would: the launcher intent from the manifest, then each
 * activity the app starts, against the stand-in game server on this machine.
 */
public class AppDriver {
    public static final int PORT = 18765;

    public final GameServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    public AppDriver() {
        // Frames come as the clock moves (waitFor moves it), so endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        // A phone is in touch mode: no view takes focus by itself (a focused tab would select itself).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A device with animations on: the window session takes the window manager's scale (0 here)
        // when it is first made, and the app's looping animations need real durations.
        WindowManagerGlobal.getWindowSession();
        ValueAnimator.setDurationScale(1f);
        server = GameServer.start(PORT);
    }

    public void stop() {
        for (ActivityController<?> c : controllers) {
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        server.stop();
    }

    /** Launches what the manifest names as MAIN/LAUNCHER. */
    public Activity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Builds, shows and records the activity that the intent names. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; server saw " + server.getRequests());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
    }

    /** As a person would: taps the first of the given views that shows until the target shows. */
    public void tapUntilShown(String what, Activity activity, int targetId, int... tapIds) {
        waitFor(what, () -> {
            if (shows(activity, targetId)) return true;
            for (int id : tapIds) {
                if (shows(activity, id)) { activity.findViewById(id).performClick(); break; }
            }
            return false;
        });
    }

    /** Waits for the app to start an activity and returns its intent. */
    public Intent nextStartedActivity() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    public static boolean shows(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /** The text a person sees on the activity's window. */
    public static List<String> visibleText(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws java.io.IOException {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
