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
        try {
            MainActivity main = app.signUpToHome(System.getProperty("manager", "Alex Coach"),
                    System.getProperty("team", "Harbour United"), (name, activity) -> {
                        app.settle(false);
                        show(name, activity);
                    });
            String tab = System.getProperty("tab", "");
            if (!tab.isEmpty()) {
                TabId tabId = TabId.valueOf(tab.toUpperCase());
                main.getTabHost().getTabWidget().getChildTabViewAt(tabId.ordinal()).performClick();
                app.waitFor("the " + tab + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tabId.getValue()) != null);
                app.settle();
                show(tabId.getValue(), main);
            }
            String taps = System.getProperty("tap", "");
            for (String entry : taps.isEmpty() ? new String[0] : taps.split(",")) {
                String step = entry.trim();
                Activity activity = app.current();
                try {
                    if (step.equalsIgnoreCase("back")) app.back(activity);
                    else if (step.startsWith("type:")) app.type(activity, step.substring(5));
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
