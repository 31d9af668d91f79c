/*
 * Robolectric tests that drive the main screen of a freshly signed-up user through AppDriver,
 * clicking real views and pressing Back, then polling with waitFor until the screen or fragment
 * state matches. setUp signs a user up to Home before each test and tearDown stops the driver
 * afterwards, so every test starts from its own new app. The openTab helper is shared by two
 * tests. It clicks the tab widget's child at the tab's ordinal, which only works while TabId's
 * declaration order matches the order of the tab views. It then waits for the fragment tagged with
 * the tab's value to be resumed and returns it.
 */
package com.fennenex.mainactivity;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Alineacion;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set up fresh in setUp for each test; the server behind it is reached as app.server.
     */
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        // The lambda runs at each sign-up screen and does nothing here, so the driver moves
        // straight on to Home.
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void eachTabOpensFromHomeWithTheUsersData() {
        // What each tab's root shows of its own.
        String[] own = {"Play match", "Buy players", "LINE-UP", "Jobs", "Power-ups", "More"};
        // own is indexed by ordinal, so it needs one entry per TabId in declaration order; a
        // seventh tab value would throw ArrayIndexOutOfBoundsException.
        for (TabId tab : TabId.values()) {
            Fragment root = openTab(tab);
            // The Shop menu comes from Shop/getData, so it shows a moment after the tab opens.
            String text = own[tab.ordinal()];
            // The snapshot on the next line is only taken after the tab's own text appears, so
            // late-loading content is included.
            app.waitFor(tab + " showing " + text, () -> AppDriver.visibleText(main).contains(text));
            List<String> shown = AppDriver.visibleText(main);
            // The fragment found by tag must be the very instance the activity reports as current,
            // not just one of the same type.
            assertSame(tab.toString(), root, main.getCurrentFragment());
            // The header carries the signed-up user's data from the server: team, coins, energy.
            assertTrue(tab + ": " + shown, shown.containsAll(Arrays.asList("Alex Coach", "Harbour United", "30", "10/10")));
        }
    }

    @Test
    public void aScreenOpenedFromTheTeamTabClosesWithBack() {
        Fragment team = openTab(TabId.TEAM);
        main.findViewById(R.id.equipo_bt_lineup).performClick();
        // This waits on identity rather than type, because the team fragment stays current until
        // the line-up replaces it.
        app.waitFor("the line-up", () -> main.getCurrentFragment() != team);
        assertTrue(main.getCurrentFragment() instanceof Alineacion);

        main.onBackPressed();
        app.waitFor("the team tab again", () -> main.getCurrentFragment() == team);
        // Back must return the same team instance under its tag, not a rebuilt one.
        assertSame(team, main.getSupportFragmentManager().findFragmentByTag(TabId.TEAM.getValue()));
    }

    @Test
    public void aBasicDialogShowsItsTextAndClosesWithOk() {
        // The cast holds only while getBuilder(BASIC) returns a BasicBuilder; any other type
        // throws ClassCastException here.
        BasicBuilder dialog = (BasicBuilder) new DialogBuilderImpl(main).getBuilder(DialogType.BASIC);
        dialog.setTitle("Season over");
        dialog.setMessage("Your team finished third.");
        dialog.setOKButton("OK", null);
        dialog.show();
        // The OK search below is scoped to this layer, so "OK" text elsewhere on the screen is not
        // counted.
        ViewGroup layer = main.findViewById(R.id.layer_generic);
        app.waitFor("the dialog", () -> AppDriver.visibleText(main).contains("Your team finished third."));
        assertTrue(AppDriver.visibleText(main).contains("Season over"));

        ArrayList<View> ok = new ArrayList<>();
        layer.findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the layer may carry "OK".
        assertEquals(1, ok.size());
        ok.get(0).performClick();
        app.waitFor("the dialog to go", () -> !AppDriver.visibleText(main).contains("Your team finished third."));
        assertFalse(AppDriver.visibleText(main).contains("Season over"));
    }

    @Test
    public void theHeaderShowsNewCoinsAndEnergyAfterARefresh() {
        // These values change only on the server; the header shows them only after refreshUser
        // fetches the user again.
        app.server.setUserValue(Config.deviceuid, "escudos", 1234);
        app.server.setUserValue(Config.deviceuid, "energia", 7);

        ((CommonFragment) main.getCurrentFragment()).refreshUser();

        // Both values must appear together: 1234 is shown grouped as "1,234" and energy 7 as
        // "7/10", in the same form as the "10/10" of the first test.
        app.waitFor("the new coins and energy in the header",
                () -> AppDriver.visibleText(main).contains("1,234") && AppDriver.visibleText(main).contains("7/10"));
    }

    private Fragment openTab(TabId tab) {
        main.getTabHost().getTabWidget().getChildTabViewAt(tab.ordinal()).performClick();
        // A fragment can be found by its tag before it is resumed, so the check also requires
        // isResumed before the tab counts as open.
        app.waitFor("the " + tab + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tab.getValue()) != null
                && main.getSupportFragmentManager().findFragmentByTag(tab.getValue()).isResumed());
        return main.getSupportFragmentManager().findFragmentByTag(tab.getValue());
    }
}
