package com.fennenex.ads;

import android.view.View;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.core.shop.Shop;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.fennenex.view.FMBanner;

import android.widget.GridView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aFreeCoinsVideoThatDoesNotFillShowsTheNoVideoMessageAndCreditsNothing() {
        int coins = app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt();
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.SHOP.ordinal()).performClick();
        app.waitFor("the shop menu", () -> AppDriver.visibleText(main).contains("Coins"));
        tap("Coins");
        app.waitFor("the coins shop", () -> main.getCurrentFragment() instanceof Shop);
        main.findViewById(R.id.shop_tv_free_coins).performClick();
        app.waitFor("the free coins", () -> AppDriver.visibleText(main).contains("Watch a video"));
        GridView free = main.findViewById(R.id.shop_gv_free_coins);
        free.getChildAt(0).findViewById(R.id.image).performClick();
        app.waitFor("the warning", () -> AppDriver.visibleText(main).contains("The reward can take a moment to arrive."));
        tap("OK");
        app.waitFor("the no-video message", () -> AppDriver.visibleText(main).contains("No videos are available right now. Please try again later."));
        // Nothing was credited: the server's coins are as before and no reward was collected.
        assertEquals(coins, app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt());
        assertFalse(app.server.getRequests().contains("Advertisements/collectFreeCoins"));
        assertTrue(AppDriver.visibleText(main).contains("30"));
    }

    @Test
    public void theShopsBannerStaysEmptyWhenNoneFills() {
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.SHOP.ordinal()).performClick();
        app.waitFor("the shop menu", () -> AppDriver.visibleText(main).contains("Coins"));
        FMBanner banner = main.findViewById(R.id.adview);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getLayoutParams().height);
        assertFalse(app.server.getRequests().contains("Advertisements/setPlacementShown"));
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(found.size() - 1);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }
}
