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
 * stand-in game server, follows each screen to Home (and the tab named by -Dtab=), prints each
 * screen's visible text and writes its picture under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private int screen;

    @Test
    public void run() throws IOException {
        AppDriver app = new AppDriver();
        try {
            MainActivity main = app.signUpToHome(System.getProperty("manager", "Alex Coach"),
                    System.getProperty("team", "Harbour United"), this::show);
            String tab = System.getProperty("tab", "");
            if (!tab.isEmpty()) {
                TabId tabId = TabId.valueOf(tab.toUpperCase());
                main.getTabHost().getTabWidget().getChildTabViewAt(tabId.ordinal()).performClick();
                app.waitFor("the " + tab + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tabId.getValue()) != null);
                show(tabId.getValue(), main);
            }
        } finally {
            app.stop();
        }
    }

    private void show(String name, Activity activity) {
        File png = new File("target/screens", String.format("%02d-%s.png", ++screen, name));
        try {
            AppDriver.screenshot(activity, png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") -> " + png);
        for (String text : AppDriver.visibleText(activity)) System.out.println("   " + text);
    }
}
