package com.fennenex.start;

import android.app.Activity;

import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.testsupport.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * The program's start (README): Robolectric launches the app from its manifest against the
 * stand-in game server, follows each screen to Home (and the tab named by -Dtab=), then acts on the
 * screens as -Dtap= says; prints each screen's visible text, dialogs included, and writes its
 * picture under target/screens/. -Dseed= seeds the stand-in server from another file. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private int screen;
    private AppDriver app;

    @Test
    public void run() throws IOException {
        app = new AppDriver(java.nio.file.Paths.get(System.getProperty("seed", com.fennenex.stubserver.GameServer.SEED_FILE)));
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) app.link = android.net.Uri.parse(link);
        // The first tutorial is gone through as a person would; later ones are skipped.
        app.keepTutorials = true;
        String taps = System.getProperty("tap", "");
        // The daily bonus is collected on the way, unless the job throws its ball (then the tutorial follows it).
        app.keepDailyBonus = taps.startsWith("swipe:");
        try {
            MainActivity main = app.signUpToHome(System.getProperty("manager", "Alex Coach"),
                    System.getProperty("team", "Harbour United"), (name, activity) -> {
                        app.settle(false);
                        show(name, activity);
                    });
            if (!app.keepDailyBonus) throughFirstTutorial(main);
            app.keepTutorials = false;
            app.settle();
            if (!link.isEmpty()) show("link", app.current());
            String tab = System.getProperty("tab", "");
            if (!tab.isEmpty()) {
                TabId tabId = TabId.valueOf(tab.toUpperCase());
                main.getTabHost().getTabWidget().getChildTabViewAt(tabId.ordinal()).performClick();
                app.waitFor("the " + tab + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tabId.getValue()) != null);
                app.settle();
                show(tabId.getValue(), main);
            }
            for (String entry : taps.isEmpty() ? new String[0] : taps.split(",")) {
                String step = entry.trim();
                Activity activity = app.current();
                try {
                    if (step.equalsIgnoreCase("back")) app.back(activity);
                    else if (step.startsWith("type:")) app.type(activity, step.substring(5));
                    else if (step.startsWith("swipe:")) app.swipeUp(activity, step.substring(6));
                    else app.tap(activity, step);
                } catch (AssertionError e) {
                    System.out.println("== " + step + ": " + e.getMessage());
                    show("failed-" + name(step), activity);
                    throw e;
                }
                show(name(step), app.current());
            }
        } finally {
            app.stop();
        }
    }

    /** Taps each step's Next of the tutorial showing at Home until it closes. */
    private void throughFirstTutorial(MainActivity main) {
        app.waitFor("the first tutorial", () -> AppDriver.shows(main, com.fennenex.core.R.id.tutorial_employee_tv_message));
        app.settle();
        androidx.fragment.app.Fragment first = tutorial(main);
        for (int step = 1; first != null && tutorial(main) == first; step++) {
            show("tutorial-" + step, main);
            if (!AppDriver.shows(main, com.fennenex.core.R.id.tutorial_employee_iv_arrow_right)) break;
            app.tap(main, "Next");
        }
    }

    private static androidx.fragment.app.Fragment tutorial(MainActivity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.fennenex.core.tutorial.base.TutorialBase) return f;
        return null;
    }

    private static String name(String step) {
        return step.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    private void show(String name, Activity activity) {
        File png = new File("target/screens", String.format("%02d-%s.png", ++screen, name));
        try {
            AppDriver.screenshot(activity, png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + png);
        for (String text : AppDriver.screenText(activity)) System.out.println("   " + text);
    }
}
