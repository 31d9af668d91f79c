/*
 * Covers the start-up error paths: a server that cannot be reached at launch, the sign-up form's
 * length rule for names, and the server's answer to a call it does not know. Each test gets its
 * own driver; refused and enter fill in the name form and submit it.
 */
package com.fennenex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.fennenex.core.R;
import com.fennenex.testsupport.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartErrorsTest {
    /**
     * Ignores every screen reached on the way, because these tests look only at the activities
     * they get back.
     */
    private static final AppDriver.ScreenListener NO_SCREENS = (name, activity) -> { };
    /**
     * refused waits for this exact text to appear and then to disappear, so it must match the
     * app's message word for word.
     */
    private static final String NAMES_ERROR = "Your name and your team's name must be 3 to 20 characters long.";

    private AppDriver app;

    @Before public void setUp() { app = new AppDriver(); }
    @After public void tearDown() { app.stop(); }

    @Test
    public void launchWithTheServerUnreachableShowsTheClosedGameErrorAndGoesNoFurther() {
        // Stopped before launch, so the app's very first call fails.
        app.server.stop();
        Activity launcher = app.launch();
        app.waitFor("the closed-game dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // No activity has been started, so the app has gone no further than the launcher.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The dialog's positive button finishes the launcher, which is what the final wait checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor("the launcher to close", launcher::isFinishing);
    }

    @Test
    public void teamPresentationTakesOnlyNamesOfThreeToTwentyCharacters() {
        Activity login = app.toLogin(NO_SCREENS);
        login.findViewById(R.id.login_bt_play).performClick();
        Activity signUp = app.toNameForm(app.nextStartedActivity(), NO_SCREENS);

        // "Al" has 2 characters, one too few.
        refused(signUp, "Al", "Harbour United");
        // "Harbour United Football" has 23 characters, three too many.
        refused(signUp, "Alex Coach", "Harbour United Football");
        // "Ali" has 3 characters and "Harbour United Footb" has 20, the two limits, so the form is
        // accepted and the contract card shows.
        enter(signUp, "Ali", "Harbour United Footb");
        app.waitFor("the contract card", () -> AppDriver.shows(signUp, R.id.team_presentation_tv_name_conect));
    }

    @Test
    public void aCallTheServerDoesNotKnowIsRefused() throws Exception {
        app.toLogin(NO_SCREENS);
        // Connect is called directly with no parameters, and the reply is parsed as JSON to read
        // its mensaje field.
        org.json.JSONObject reply = new org.json.JSONObject(com.fennenex.connect.Connect.getInstance().execute("Users/noSuchCall", new java.util.HashMap<>()));
        assertEquals("The server has no call Users/noSuchCall.", reply.getString("mensaje"));
    }

    /**
     * Checks that the contract card stays hidden, then closes the error and waits for it to go, so
     * the next entry starts on a clean form.
     */
    private void refused(Activity signUp, String manager, String team) {
        enter(signUp, manager, team);
        app.waitFor("the names error", () -> AppDriver.visibleText(signUp).contains(NAMES_ERROR));
        assertFalse(AppDriver.shows(signUp, R.id.team_presentation_tv_name_conect));
        signUp.findViewById(R.id.iv_close).performClick();
        app.waitFor("the error to close", () -> !AppDriver.visibleText(signUp).contains(NAMES_ERROR));
    }

    private static void enter(Activity signUp, String manager, String team) {
        ((EditText) signUp.findViewById(R.id.team_presentation_et_name)).setText(manager);
        ((EditText) signUp.findViewById(R.id.team_presentation_et_team)).setText(team);
        // Both fields are set before Continue, because the rule checks them together.
        signUp.findViewById(R.id.team_presentation_btn_continue).performClick();
    }
}
