package com.fennenex.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fennenex.core.R;
import com.fennenex.core.home.Home;
import com.fennenex.core.login.login.Login;
import com.fennenex.core.login.signupanimation.SignUpAnimationActivity;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.testsupport.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppDriver app;

    @Before public void setUp() { app = new AppDriver(); }
    @After public void tearDown() { app.stop(); }

    @Test
    public void newUserSignsUpAnonymouslyNamesTheManagerAndReachesHome() {
        app.launch();
        Intent toLogin = app.nextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());

        Activity login = app.start(toLogin);
        app.waitFor("the play button", () -> AppDriver.shows(login, R.id.login_bt_play));
        login.findViewById(R.id.login_bt_play).performClick();

        Intent toSignUp = app.nextStartedActivity();
        assertEquals(SignUpAnimationActivity.class.getName(), toSignUp.getComponent().getClassName());
        Activity signUp = app.start(toSignUp);
        app.tapUntilShown("the name form", signUp, R.id.team_presentation_et_name,
                R.id.team_presentation_tvp_skip, R.id.team_presentation_root);
        ((EditText) signUp.findViewById(R.id.team_presentation_et_name)).setText("Alex Coach");
        ((EditText) signUp.findViewById(R.id.team_presentation_et_team)).setText("Harbour United");
        signUp.findViewById(R.id.team_presentation_btn_continue).performClick();
        app.waitFor("the contract card", () -> AppDriver.shows(signUp, R.id.team_presentation_tv_name_conect));
        signUp.findViewById(R.id.team_presentation_tv_name_conect).performClick();
        assertTrue(signUp.isFinishing());
        shadowOf(login).receiveResult(toSignUp, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());

        Intent toMain = app.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = (MainActivity) app.start(toMain);
        app.waitFor("Home", () -> main.getSupportFragmentManager().findFragmentByTag("home") instanceof Home);

        String deviceUid = com.fennenex.data.Config.deviceuid;
        assertEquals("Alex Coach", app.server.getUserByDeviceUid(deviceUid).get("nombre").getAsString());
        assertTrue(AppDriver.visibleText(main).contains("Harbour United"));
    }
}
