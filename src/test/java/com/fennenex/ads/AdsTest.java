package com.fennenex.ads;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.Shop;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.fennenex.view.FMBanner;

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
        app.tap(main, "SHOP");
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void aFreeCoinsVideoThatDoesNotFillShowsTheNoVideoMessageAndCreditsNothing() {
        int coins = app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt();
        app.tap(main, "Coins");
        assertTrue(main.getCurrentFragment() instanceof Shop);
        app.tap(main, "Free coins");
        app.tap(main, "Free offer");
        app.tap(main, "OK");
        assertTrue(AppDriver.visibleText(main).contains("No videos are available right now. Please try again later."));
        // Nothing was credited: the server's coins are as before and no reward was collected.
        assertEquals(coins, app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt());
        assertFalse(app.server.getRequests().contains("Advertisements/collectFreeCoins"));
    }

    @Test
    public void theShopsBannerStaysEmptyWhenNoneFills() {
        FMBanner banner = main.findViewById(R.id.adview);
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getLayoutParams().height);
        assertFalse(app.server.getRequests().contains("Advertisements/setPlacementShown"));
    }
}
