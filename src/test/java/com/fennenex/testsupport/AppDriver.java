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
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.data.Lang;
import com.fennenex.stubserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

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
        // A phone plays the app's sounds (the hired-employee stamp): each lasts half a second here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        server = GameServer.start(PORT, seedFile);
    }

    public void stop() {
        for (ActivityController<?> c : controllers) {
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
        server.stop();
        // A new test makes a new application, which starts WorkManager again.
        WorkManagerImpl.setDelegate(null);
        // ... and not the last test's one, which WorkManager would otherwise hand out again.
        try {
            java.lang.reflect.Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches what the manifest names as MAIN/LAUNCHER. */
    public Activity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (link != null) {
            // As Android opens a link: a VIEW intent, resolved against the manifest's filters.
            intent = new Intent(Intent.ACTION_VIEW, link).setPackage(context.getPackageName());
            android.content.pm.ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        return start(intent);
    }

    /** A link that the app is opened with (launch() then sends it as Android does), or null. */
    public android.net.Uri link;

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
        if (!keepTutorials) shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() || tutorialShowing()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; server saw " + server.getRequests());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new IllegalStateException(e); }
            skipTutorial();
            collectDailyBonus();
            declineVideoOffer();
        }
    }

    /** True for a test of a video offer: an offer to watch a video (a running job's speed-up) is left alone. */
    public boolean keepVideoOffers;

    /** As a person who does not want to watch a video would: taps Cancel on an offer of one. */
    private void declineVideoOffer() {
        if (keepVideoOffers || controllers.isEmpty()) return;
        Activity activity = controllers.get(controllers.size() - 1).get();
        if (shows(activity, R.id.inc_basic_dialog_tv_message) && Lang.get("video_reward", "ver_video")
                .equals(((TextView) activity.findViewById(R.id.inc_basic_dialog_tv_message)).getText().toString())) {
            View cancel = find(activity.findViewById(R.id.inc_basic_dialog_ll_button_container), Lang.get("comun", "btn_cancelar"));
            if (cancel != null) cancel.performClick();
        }
    }

    /** True for the daily bonus's own test: the bonus layer that Home shows at start is left alone. */
    public boolean keepDailyBonus;

    /**
     * As a person would: throws the ball of the daily bonus layer with a swipe up, then taps Continue
     * once the reward is asked for; true while the layer shows.
     */
    private boolean collectDailyBonus() {
        if (keepDailyBonus || controllers.isEmpty()) return false;
        Activity activity = controllers.get(controllers.size() - 1).get();
        if (shows(activity, R.id.inc_dailybonus_tv_continuar) && server.getRequests().contains("daily_bonus.php"))
            activity.findViewById(R.id.inc_dailybonus_tv_continuar).performClick();
        else if (shows(activity, R.id.inc_dailybonus_gesture_detector)) swipeUp(activity.findViewById(R.id.inc_dailybonus_gesture_detector));
        return shows(activity, R.id.inc_dailybonus_row);
    }

    /** True for the tutorials' own tests and the start command: a showing tutorial is left alone. */
    public boolean keepTutorials;

    /** Whether a tutorial is on the screen (waitFor goes on until it has been skipped). */
    private boolean tutorialShowing() {
        if (keepTutorials || controllers.isEmpty()) return false;
        Activity activity = controllers.get(controllers.size() - 1).get();
        if (!(activity instanceof MainActivity) || activity.isFinishing()) return false;
        for (androidx.fragment.app.Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments())
            if (f instanceof TutorialBase) return true;
        return false;
    }

    /**
     * As a person who does not want the tutorial would: taps a showing tutorial's skip control, then
     * OK on the confirmation that the first skip asks for.
     */
    private void skipTutorial() {
        if (keepTutorials || controllers.isEmpty()) return;
        Activity activity = controllers.get(controllers.size() - 1).get();
        if (!(activity instanceof MainActivity) || activity.isFinishing()) return;
        androidx.fragment.app.Fragment tutorial = null;
        for (androidx.fragment.app.Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments())
            if (f instanceof TutorialBase) tutorial = f;
        if (shows(activity, R.id.inc_basic_dialog_tv_title) && TutorialManager.getInstance().hasLayerOnScreen()
                && Lang.get("tutorial", "skip_titulo").equals(((TextView) activity.findViewById(R.id.inc_basic_dialog_tv_title)).getText().toString())) {
            ((ViewGroup) activity.findViewById(R.id.inc_basic_dialog_ll_button_container)).getChildAt(0).performClick();
        } else if (tutorial != null && tutorial != skipping && shows(activity, R.id.tutorial_employee_tv_skip)) {
            skipping = tutorial;
            activity.findViewById(R.id.tutorial_employee_tv_skip).performClick();
        }
    }

    /** The tutorial whose skip was tapped (its skip is answered by the server a moment later). */
    private Object skipping;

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
        // A new user's first tutorial starts over Home; unless kept, it is skipped before going on.
        if (!keepTutorials) settle();
        screens.onScreen("home", main);
        return main;
    }

    /** Launches the app and waits on the Login screen for its play button. */
    public Activity toLogin(ScreenListener screens) {
        Activity launcher = launch();
        screens.onScreen("launcher", launcher);
        Activity login = start(nextStartedActivity());
        waitFor("the play button", () -> shows(login, R.id.login_bt_play));
        // The button shows before the configuration's reply is applied; a tap before that loses the sign-up's home data.
        settle(false);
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
            skipTutorial();
            boolean bonus = collectDailyBonus();
            declineVideoOffer();
            Intent next = followActivities ? app.getNextStartedActivity() : null;
            if (next != null && next.getComponent() != null) start(next);
            // As Android does, an activity that has finished is destroyed (its screens no longer hear the app's events).
            for (ActivityController<?> c : controllers)
                if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
            Activity activity = controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
            if (activity != null && !activity.isFinishing()) draw(activity);
            String now = activity + "|" + server.getRequests().size() + "|" + (activity == null ? "" : screenText(activity));
            still = now.equals(last) && !bonus ? still + 1 : 0;
            last = now;
        }
    }

    /**
     * As a person would: taps the view that a finger on the given text (text or content description,
     * case ignored) reaches, topmost window first: among the visible views with the text, one that
     * takes clicks before one that takes none; "A>B" is the B nearest to A (in the smallest part of
     * the screen that holds both). A text on another page of a carousel is brought in with a swipe.
     * Then lets the app settle.
     */
    public void tap(Activity activity, String text) {
        View found = reach(activity, text);
        if (found == null) found = swipeToPage(activity, text);
        if (found == null)
            throw new AssertionError("nothing shows \"" + text + "\"; the screen shows " + screenText(activity));
        View target = found;
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof android.widget.AbsListView))
            target = (View) target.getParent();
        if (!target.isClickable() && target.getParent() instanceof android.widget.AbsListView) {
            // A row of a list (e.g. a drop-down's item): the list picks it, as under a finger.
            android.widget.AbsListView list = (android.widget.AbsListView) target.getParent();
            int position = list.getPositionForView(target);
            // A list that picks no rows leaves the touch to the row's own views (e.g. a picture under a label).
            if (!list.performItemClick(target, position, list.getItemIdAtPosition(position))) touch(found);
        } else if (target.isClickable()) target.performClick();
        else touch(found);
        settle();
    }

    /** The view a finger on the text reaches in the topmost part of the screen that shows it, or null. */
    private static View reach(Activity activity, String text) {
        List<View> roots = windows(activity);
        View found = null;
        for (int i = roots.size() - 1; i > 0 && found == null; i--) found = reach(roots.get(i), text);
        // In the activity's window, the app's layers (its dialogs) lie over the screen: last one first.
        View layers = activity.findViewById(R.id.layer_generic);
        if (layers instanceof ViewGroup && layers.isShown())
            for (int i = ((ViewGroup) layers).getChildCount() - 1; i >= 0 && found == null; i--)
                found = reach(((ViewGroup) layers).getChildAt(i), text);
        return found != null ? found : reach(roots.get(0), text);
    }

    private static View reach(View root, String text) {
        int near = text.indexOf('>');
        if (near > 0) {
            // A>B: from A outwards, the first part of the screen that also shows B.
            String b = text.substring(near + 1).trim();
            for (View v = reach(root, text.substring(0, near).trim()); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View found = reach(v, b);
                if (found != null) return found;
            }
            return null;
        }
        List<View> shown = new ArrayList<>();
        findAll(root, text, shown);
        for (View v : shown) if (takesClicks(v)) return v;
        return shown.isEmpty() ? null : shown.get(0);
    }

    /**
     * Whether a tap on the view acts: the view is clickable itself, or its nearest clickable ancestor
     * acts on a click (not a screen that only keeps touches from the one below), or a list picks its row.
     */
    private static boolean takesClicks(View v) {
        if (v.isClickable()) return true;
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AbsListView))
            v = (View) v.getParent();
        return v.hasOnClickListeners() || v.getParent() instanceof android.widget.AbsListView;
    }

    /**
     * As a person would: swipes each shown carousel (ViewPager2) a page at a time, on to its last page
     * and back, until a page shows the text; the view a finger on it reaches, or null.
     */
    private View swipeToPage(Activity activity, String text) {
        List<androidx.viewpager2.widget.ViewPager2> pagers = new ArrayList<>();
        for (View root : windows(activity)) pagers(root, pagers);
        for (androidx.viewpager2.widget.ViewPager2 pager : pagers) {
            int pages = pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
            boolean onwards = true;
            for (int i = 0; i < 2 * pages; i++) {
                if (pager.getCurrentItem() == pages - 1) onwards = false;
                else if (pager.getCurrentItem() == 0) onwards = true;
                swipeSideways(pager, onwards);
                settle();
                View found = reach(activity, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void pagers(View v, List<androidx.viewpager2.widget.ViewPager2> out) {
        if (!v.isShown()) return;
        if (v instanceof androidx.viewpager2.widget.ViewPager2) out.add((androidx.viewpager2.widget.ViewPager2) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pagers(((ViewGroup) v).getChildAt(i), out);
    }

    /** A quick swipe across the view, right to left (to the next page) or left to right, as a finger gives it. */
    private static void swipeSideways(View v, boolean onwards) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f, from = v.getWidth() * (onwards ? 0.8f : 0.2f), by = v.getWidth() * (onwards ? -0.2f : 0.2f);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 3; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, from + by * i, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, from + by * 3, y, 0));
    }

    /**
     * A touch at the middle of a view that takes no clicks itself, as the screen would deliver it:
     * to whatever view there does (e.g. a picture under a label).
     */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * As a person would: a quick swipe up over the first visible view (topmost window first) whose
     * text or content description is the given text, then lets the app settle.
     */
    public void swipeUp(Activity activity, String text) {
        View[] found = new View[1];
        try {
            // A view that takes swipes may show only once its screen's entrance is over.
            waitFor(text, () -> {
                List<View> roots = windows(activity);
                for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) found[0] = find(roots.get(i), text);
                return found[0] != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("nothing shows \"" + text + "\"; the screen shows " + screenText(activity));
        }
        swipeUp(found[0]);
        settle();
    }

    /** A quick swipe up over the view, as a finger gives it. */
    private static void swipeUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() * 0.9f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++)
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, y - v.getHeight() * 0.2f * i, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y - v.getHeight() * 0.6f, 0));
    }

    /** Presses the Back key on the activity (the app handles it in onKeyDown), then lets the app settle. */
    public void back(Activity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Types the text into the focused text field, else the first visible empty one (then Done where the field's key is Done). */
    public void type(Activity activity, String text) {
        View focused = activity.getCurrentFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : null;
        List<View> roots = windows(activity);
        for (int i = roots.size() - 1; i >= 0 && field == null; i--) field = focusedField(roots.get(i));
        for (int i = roots.size() - 1; i >= 0 && field == null; i--) field = emptyField(roots.get(i));
        if (field == null)
            throw new AssertionError("no empty text field shows; the screen shows " + screenText(activity));
        field.setText(text);
        // A field whose keyboard key says Done gets it pressed, as a person ends the typing.
        if ((field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION) == android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
            field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        settle();
    }

    private static View find(View v, String text) {
        List<View> shown = new ArrayList<>();
        findAll(v, text, shown);
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** Every visible view under v whose text or content description is the given text, in the order find meets them. */
    private static void findAll(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
        CharSequence d = v.getContentDescription();
        if ((t != null && t.toString().trim().equalsIgnoreCase(text)) || (d != null && d.toString().trim().equalsIgnoreCase(text)))
            out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), text, out);
    }

    /** The field that holds the focus (the window's own focus chain may not reach it). */
    private static EditText focusedField(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof EditText && v.isFocused() && v.isEnabled()) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = focusedField(g.getChildAt(i));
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
