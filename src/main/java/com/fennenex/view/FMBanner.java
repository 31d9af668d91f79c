/*
 * Hosts a mediated banner ad inside a frame that stays collapsed to zero height until an ad has
 * loaded. loadAd checks the user, tutorial and ad configuration, then replaces any previous
 * banner, starts a load and reports the request to metrics. When the listener reports a load, the
 * ad view is added and the frame grows to the banner height. Impressions are forwarded to metrics
 * and attribution. Attaching the view to a window collapses it again.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.metrics.Metrics;

public class FMBanner extends FrameLayout  {

    private AdLocation adLocation;
    private AdsManager adsManager;

    /**
     * Reset for each new banner so the shown metric is sent once per load, while attribution is
     * tracked on every impression.
     */
    private boolean eventAdViewedSent;
    private boolean bannerShowing;


    private String TAG = "X3MAdsBanner";
    private Banner bannerX3M;
    Banner.Size sizeBannerX3M;
    private final String NETWORK_X3M = "x3m";
    private final String AD_TYPE = "banner";

    public FMBanner(Context context) {
        super(context);
        init();
    }

    public FMBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FMBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        adsManager = AdsManagerSingleton.getInstance();
    }

    private void contractView() {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Layout params are absent until the view has a parent, so resizing before that is
        // skipped.
        if(layoutParams == null)
        {
            return;
        }

        layoutParams.height = 0;

        setLayoutParams(layoutParams);

        invalidate();
    }

    private void expandView(float heightDp) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if(layoutParams == null)
        {
            return;
        }
        // The banner height is given in dp and converted to pixels with the display density; for
        // example 50 dp at density 2.0 becomes 100 px.
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());
        setLayoutParams(layoutParams);

        invalidate();
    }


    public void loadAd(AdLocation adLocation) {

        this.adLocation = adLocation;

        // Collapsing first means a skipped or failed load leaves no empty space where an earlier
        // banner was.
        contractView();

        // No banner is loaded in any of these cases: a tutorial sequence is pending with no
        // tutorial layer shown, the user is a payer, the location is not configured to show ads,
        // or the mediation config is disabled, has an empty banner id or is not yet initialised.
        if(TutorialManager.getInstance().hasUndoneSequence() && !TutorialManager.getInstance().hasLayerOnScreen()
            || UserManager.getInstance().getUser().isPayer() || !adsManager.getBannerConfig().hasToShowAd(adLocation)
                || !adsManager.getX3mConfig().isEnable() || adsManager.getX3mConfig().getBannerId().isEmpty() || !adsManager.x3mInitialized){
            return;
        }
        loadX3MBanner();


    }

    private void loadX3MBanner() {
        String bannerId = adsManager.getX3mConfig().getBannerId();

        if (Config.is_mobile) {sizeBannerX3M = Banner.Size.Phone.INSTANCE;} else { sizeBannerX3M = Banner.Size.Tablet.INSTANCE;}
        // The previous banner's view is detached and that banner destroyed before a new one is
        // created, so only one banner is held at a time.
        if (bannerX3M != null) {
            removeView(bannerX3M.getView());
            bannerX3M.destroy();
        }
        eventAdViewedSent = false;
        bannerX3M = Banner.create(bannerId, sizeBannerX3M);
        bannerX3M.setListener(getBannerX3MListener());
        bannerX3M.load();

        Metrics.getInstance().sendAdRequest(adLocation.getId(), NETWORK_X3M, AD_TYPE);

    }

    private Banner.Listener getBannerX3MListener() {
        return new Banner.Listener() {
            @Override
            public void onPrebiddingFinished(PrebiddingResults prebiddingResults) {
                Log.d(TAG, "Banner client-side bidding finished!");
            }

            @Override
            public void onLoaded(LoadResult loadResult) {
                Log.d(TAG, "Banner loaded!");

                // The ad view is detached from any earlier parent, since a view can have only one
                // parent when it is added below.
                if(bannerX3M != null && bannerX3M.getView().getParent() != null){
                    ((ViewGroup)(bannerX3M.getView().getParent())).removeView(bannerX3M.getView());
                }

                ((MainActivity)getContext()).runOnUiThread(() -> {

                    float sizeHeight = sizeBannerX3M.getHeight();
                    View viewBanner = bannerX3M.getView();
                    addView(viewBanner);

                    expandView(sizeHeight);

                });
            }

            @Override
            public void onFailedToShow(ShowError showError) {

            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onFailedToLoad(LoadError loadError, LoadResult loadResult) {
                Log.d(TAG, "Banner failed to load. Reason: " + loadError.getMessage());
            }

            @Override
            public void onNetworkImpression(LoadResult loadResult) {

            }

            @Override
            public void onImpression(ImpressionData impressionData) {
                Log.d(TAG, "Banner impression, with revenue: " + impressionData.getRevenue());
                Log.d(TAG, "Impression network: " + impressionData.getNetworkName());

                if (!eventAdViewedSent) {
                    Metrics.getInstance().sendAdShown(adLocation.getId(), NETWORK_X3M, AD_TYPE);
                    eventAdViewedSent = true;
                }

                // Track the ad_view event
                AttributionManager.getInstance().trackEvent("ad_view");
                AttributionManager.getInstance().trackX3mRevenue(impressionData);
            }

            @Override
            public void onShowed() {

            }

            @Override
            public void onClicked() {

            }

        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Collapses the frame on attach, so it takes no space before an ad loads.
        contractView();
    }

}
