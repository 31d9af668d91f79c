package com.fennenex.billing;

import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Renewal days added to a contract from the player profile's renewal days screen. */
@RunWith(RobolectricTestRunner.class)
public class ContractDaysTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void daysPickedInTheDropDownAreAddedToTheContract() {
        app.tap(main, "TEAM");
        app.tap(main, "15/18");
        app.tap(main, "Sergio Vidal");
        app.tap(main, "days of contract");
        // The first row (Mateo, 3 days left): its button opens the day picker's drop-down, a pick of 5, then Renew.
        app.tap(main, "Userrenewals spinner");
        app.tap(main, "5");
        app.tap(main, "Renew");

        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(5, user.get("dias_renovaciones").getAsInt());
        int mateoDays = -1;
        for (JsonElement player : user.getAsJsonArray("plantilla"))
            if (player.getAsJsonObject().get("id").getAsInt() == 115)
                mateoDays = player.getAsJsonObject().get("dias_restantes").getAsInt();
        assertEquals(8, mateoDays);

        assertEquals("Contract renewed!", ShadowToast.getTextOfLatestToast());
        assertEquals("5", ((TextView) main.findViewById(R.id.userrenewals_tv_acc_days_left)).getText().toString());
        // Mateo's row, now with the most days left, is the list's second: scrolled to, as a person would.
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.userrenewals_recyclerview)).scrollToPosition(1);
        app.settle();
        List<String> shown = AppDriver.visibleText(main);
        int mateo = shown.lastIndexOf("Mateo");
        assertTrue(shown.toString(), mateo >= 0 && shown.get(mateo + 1).equals("08"));
    }
}
