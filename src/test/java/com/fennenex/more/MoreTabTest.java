package com.fennenex.more;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.fennenex.core.R;
import com.fennenex.core.crashreport.CrashReport;
import com.fennenex.core.login.login.Login;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab's jobs, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private AppDriver app;
    private MainActivity main;

    private void start(String team) {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", team, (n, a) -> { });
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.MORE.ordinal()).performClick();
        app.settle();
    }

    @After public void tearDown() { app.stop(); }

    private JsonObject user() { return app.server.getUserByDeviceUid(Config.deviceuid); }

    private boolean shows(String text) { return AppDriver.screenText(app.current()).contains(text); }

    private void tap(String... texts) { for (String t : texts) app.tap(app.current(), t); }

    /** Taps the button of the dialog on the screen (the dialogs show in the layer over the screen). */
    private void tapDialog(String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        main.findViewById(R.id.layer_generic).findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        app.settle();
    }

    @Test public void theTeamNameChangedInMyAccountShowsInTheHeader() {
        start("Team 1");
        tap("My account", "Edit");
        tapDialog("Change");
        EditText name = main.findViewById(R.id.mi_cuenta_et_title);
        name.setText("Harbour United");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        app.back(main);
        assertTrue(AppDriver.screenText(main).toString(), shows("Harbour United"));
        assertEquals("Harbour United", user().get("nombre_equipo").getAsString());
    }

    @Test public void supportFilesATicketThatTheServerKeeps() {
        start("Harbour United");
        tap("Support");
        assertTrue(app.current() instanceof CrashReport);
        assertTrue(AppDriver.screenText(app.current()).toString(), shows("Your message has been sent to support."));
        String ticket = user().getAsJsonArray("tickets_soporte").get(0).getAsJsonObject().get("description").getAsString();
        assertTrue(ticket, ticket.contains("MANAGER NAME: Alex Coach"));
    }

    @Test public void helpShowsTheHelpPageOfItsType() {
        start("Harbour United");
        tap("Help");
        WebView page = main.findViewById(R.id.help_wv);
        assertTrue(shows("Help"));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("ayuda.php?seccion=ayuda&idioma=en&lic=" + Config.lic));
    }
}
