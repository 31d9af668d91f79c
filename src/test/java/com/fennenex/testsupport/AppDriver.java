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
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.impl.WorkManagerImpl;

import com.fennenex.core.R;
import com.fennenex.core.home.Home;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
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
        // A new test makes a new application, which starts WorkManager again.
        WorkManagerImpl.setDelegate(null);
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

    /** Called with each screen the app shows on its way in. */
    public interface ScreenListener {
        void onScreen(String name, Activity activity);
    }

    /**
     * As a person would: starts the app, plays as a guest, goes through the team presentation,
     * enters the two names and signs the contract; returns the MainActivity showing Home.
     */
    public MainActivity signUpToHome(String manager, String team, ScreenListener screens) {
        Activity login = toLogin(screens);
        login.findViewById(R.id.login_bt_play).performClick();
        Intent toSignUp = nextStartedActivity();
        Activity signUp = toNameForm(toSignUp, screens);
        ((EditText) signUp.findViewById(R.id.team_presentation_et_name)).setText(manager);
        ((EditText) signUp.findViewById(R.id.team_presentation_et_team)).setText(team);
        signUp.findViewById(R.id.team_presentation_btn_continue).performClick();
        waitFor("the contract card", () -> shows(signUp, R.id.team_presentation_tv_name_conect));
        screens.onScreen("contract", signUp);
        signUp.findViewById(R.id.team_presentation_tv_name_conect).performClick();
        shadowOf(login).receiveResult(toSignUp, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());

        MainActivity main = (MainActivity) start(nextStartedActivity());
        waitFor("Home", () -> main.getSupportFragmentManager().findFragmentByTag(TabId.HOME.getValue()) instanceof Home);
        screens.onScreen("home", main);
        return main;
    }

    /** Launches the app and waits on the Login screen for its play button. */
    public Activity toLogin(ScreenListener screens) {
        Activity launcher = launch();
        screens.onScreen("launcher", launcher);
        Activity login = start(nextStartedActivity());
        waitFor("the play button", () -> shows(login, R.id.login_bt_play));
        screens.onScreen("login", login);
        return login;
    }

    /** Starts the team presentation and goes on (skip, or a tap) until the name form shows. */
    public Activity toNameForm(Intent toSignUp, ScreenListener screens) {
        Activity signUp = start(toSignUp);
        screens.onScreen("team-presentation", signUp);
        tapUntilShown("the name form", signUp, R.id.team_presentation_et_name,
                R.id.team_presentation_tvp_skip, R.id.team_presentation_root);
        screens.onScreen("name-form", signUp);
        return signUp;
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
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
