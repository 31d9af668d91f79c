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
        this(java.nio.file.Paths.get(GameServer.SEED_FILE));
    }

    /** As AppDriver(), with the stand-in server seeded from the given file. */
    public AppDriver(java.nio.file.Path seedFile) {
        // Frames come as the clock moves (waitFor moves it), so endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        // A phone is in touch mode: no view takes focus by itself (a focused tab would select itself).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // A device with animations on: the window session takes the window manager's scale (0 here)
        // when it is first made, and the app's looping animations need real durations.
        WindowManagerGlobal.getWindowSession();
        ValueAnimator.setDurationScale(1f);
        // A new process: no league kept from an earlier test's server (LeaguesInfo is a singleton).
        com.fennenex.view.leaguebanner.model.LeaguesInfo.getInstance().refreshInfo(null);
        server = GameServer.start(PORT, seedFile);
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

    /** The text a person sees: the activity's window, then each dialog or popup window over it. */
    public static List<String> screenText(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View root : windows(activity)) collect(root, out);
        return out;
    }

    /** The activity's window and the windows shown over it (its dialogs and popups), bottom first. */
    public static List<View> windows(Activity activity) {
        List<View> out = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        out.add(decor);
        android.os.IBinder token = activity.getWindow().getAttributes().token;
        android.os.IBinder decorToken = decor.getWindowToken();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View root = wm.getRootView(name);
            if (root == null || root == decor || !root.isShown()
                    || !(root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams)) continue;
            android.os.IBinder owner = ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).token;
            if (owner != null && (owner == token || owner == decorToken)) out.add(root);
        }
        return out;
    }

    /** The activity the app shows now: the last one started that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        throw new IllegalStateException("no activity is showing");
    }

    /**
     * Waits until the app has settled: every activity it started is shown, its requests are answered
     * and the screen no longer changes.
     */
    public void settle() {
        settle(true);
    }

    /** As settle(), but leaves an activity that the app started to the caller unless told to follow it. */
    public void settle(boolean followActivities) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 15000;
        String last = null;
        int still = 0;
        while (still < 8 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            Intent next = followActivities ? app.getNextStartedActivity() : null;
            if (next != null && next.getComponent() != null) start(next);
            Activity activity = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
            if (activity != null && !activity.isFinishing()) draw(activity);
            String now = activity + "|" + server.getRequests().size() + "|" + (activity == null ? "" : screenText(activity));
            still = now.equals(last) ? still + 1 : 0;
            last = now;
        }
    }

    /**
     * As a person would: taps the first visible view (topmost window first) whose text or content
     * description is the given text, case ignored, then lets the app settle.
     */
    public void tap(Activity activity, String text) {
        List<View> roots = windows(activity);
        View found = null;
        for (int i = roots.size() - 1; i >= 0 && found == null; i--) found = find(roots.get(i), text);
        if (found == null)
            throw new AssertionError("nothing shows \"" + text + "\"; the screen shows " + screenText(activity));
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target.isClickable() ? target : found).performClick();
        settle();
    }

    /** Presses Back on the activity, then lets the app settle. */
    public void back(Activity activity) {
        activity.onBackPressed();
        settle();
    }

    /** Types the text into the focused text field, else the first visible empty one. */
    public void type(Activity activity, String text) {
        View focused = activity.getCurrentFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : null;
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0 && field == null; i--) field = emptyField(roots.get(i));
        if (field == null)
            throw new AssertionError("no empty text field shows; the screen shows " + screenText(activity));
        field.setText(text);
        settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
        CharSequence d = v.getContentDescription();
        if ((t != null && t.toString().trim().equalsIgnoreCase(text)) || (d != null && d.toString().trim().equalsIgnoreCase(text)))
            return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText emptyField(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText && ((EditText) v).getText().length() == 0) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = emptyField(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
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

    /** Draws the activity's window, and each dialog or popup over it, into a PNG file. */
    public static File screenshot(Activity activity, File file) throws java.io.IOException {
        Bitmap bitmap = draw(activity);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The frame's time, which the window sets before it draws and view animations read. */
    private static void setDrawingTime(View root) {
        try {
            java.lang.reflect.Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            if (info == null) return;
            java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws a frame as the screen would: view animations move on only as frames are drawn. */
    private static Bitmap draw(Activity activity) {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = windows(activity);
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (i == 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            } else {
                canvas.drawARGB(128, 0, 0, 0);
                if (root.getWidth() == 0) {
                    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                    root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                }
            }
            setDrawingTime(root);
            int save = canvas.save();
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }
}
