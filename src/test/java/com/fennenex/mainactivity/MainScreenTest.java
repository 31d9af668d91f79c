package com.fennenex.mainactivity;

import androidx.fragment.app.Fragment;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void eachTabOpensFromHomeWithTheUsersData() {
        for (TabId tab : TabId.values()) {
            Fragment root = openTab(tab);
            System.out.println("== " + tab + " " + root.getClass().getSimpleName() + " " + AppDriver.visibleText(main));
            assertTrue(tab + ": " + AppDriver.visibleText(main), AppDriver.visibleText(main).contains("Harbour United"));
        }
    }

    @Test
    public void aScreenOpenedFromTheTeamTabClosesWithBack() {
        Fragment team = openTab(TabId.TEAM);
        main.findViewById(R.id.equipo_bt_lineup).performClick();
        app.waitFor("the line-up", () -> main.getCurrentFragment() != team);
        System.out.println("== pushed " + main.getCurrentFragment());

        main.onBackPressed();
        app.waitFor("the team tab again", () -> main.getCurrentFragment() == team);
        assertSame(team, main.getSupportFragmentManager().findFragmentByTag(TabId.TEAM.getValue()));
    }

    @Test
    public void aBasicDialogShowsItsTextAndClosesWithOk() {
        BasicBuilder dialog = (BasicBuilder) new DialogBuilderImpl(main).getBuilder(DialogType.BASIC);
        dialog.setTitle("Season over");
        dialog.setMessage("Your team finished third.");
        dialog.setOKButton("OK", null);
        dialog.show();
        app.waitFor("the dialog", () -> AppDriver.visibleText(main).contains("Your team finished third."));
        assertTrue(AppDriver.visibleText(main).contains("Season over"));

        tapText("OK");
        app.waitFor("the dialog to go", () -> !AppDriver.visibleText(main).contains("Your team finished third."));
        assertFalse(AppDriver.visibleText(main).contains("Season over"));
    }

    @Test
    public void theHeaderShowsNewCoinsAndEnergyAfterARefresh() {
        app.server.setUserValue(Config.deviceuid, "escudos", 1234);
        app.server.setUserValue(Config.deviceuid, "energia", 7);

        ((CommonFragment) main.getCurrentFragment()).refreshUser();

        try {
            app.waitFor("the new coins and energy in the header",
                    () -> AppDriver.visibleText(main).contains("1,234") && AppDriver.visibleText(main).contains("7/10"));
        } catch (AssertionError e) {
            throw new AssertionError("shown " + AppDriver.visibleText(main), e);
        }
    }

    private Fragment openTab(TabId tab) {
        main.getTabHost().getTabWidget().getChildTabViewAt(tab.ordinal()).performClick();
        app.waitFor("the " + tab + " tab", () -> main.getSupportFragmentManager().findFragmentByTag(tab.getValue()) != null
                && main.getSupportFragmentManager().findFragmentByTag(tab.getValue()).isResumed());
        return main.getSupportFragmentManager().findFragmentByTag(tab.getValue());
    }

    private void tapText(String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }
}
