/*
 * Shows a home-screen image button that earns free coins either through a rewarded video or a
 * Tapjoy offer wall, and hides itself when neither applies. On each attach the view registers on
 * the default EventBus and reads the button config from AdsManagerSingleton. When that config is
 * enabled its type is used; otherwise one available mode is picked at random. In video mode, a
 * click shows a loader and asks the MainActivity's ad helper to load a video with this view as
 * VideoCallback. onVideoLoaded, onReward and onError then hide the loader, detach the callback,
 * post a reward event or show an error dialog.
 */
package com.fennenex.view.freecoinsbutton;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fennenex.ads.AdsRemoval;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.DesktopFreeCoinsButtonType;
import com.fennenex.ads.model.network.DesktopFreeCoinsButton;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.interfaces.MiInterfaz;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements VideoCallback to receive the result of the video it requests; desktopFreeCoinsButton
 * holds the last config read.
 */
public class FreeCoinsButtonView extends AppCompatImageView implements VideoCallback {

    //region Model
    private DesktopFreeCoinsButton desktopFreeCoinsButton;
    //endregion

    //region Constructores
    public FreeCoinsButtonView(Context context) {
        super(context);
    }

    public FreeCoinsButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeCoinsButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is what delivers AdsRemoval.OnUserHasBecomePremium to onEventMainThread;
        // the check avoids registering the same view twice across attach cycles.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In the layout editor only a static image is set, and the ad singletons are not
        // consulted.
        if (isInEditMode()) {
            setImageResource(R.drawable.free_coins_home_video);
        } else {
            loadButtonType();
        }
    }

    private void loadButtonType() {
        desktopFreeCoinsButton = AdsManagerSingleton
                .getInstance().getDesktopFreeCoinsButton();

        // An enabled config fixes the type; the random choice below runs only when it is disabled.
        if (desktopFreeCoinsButton.isEnabled()) {
            setVisibility(VISIBLE);
            loadButtonByType(desktopFreeCoinsButton.getType());
        } else {
            // No forced type: pick one at random among the available ones
            List<DesktopFreeCoinsButtonType> types = new ArrayList<>();
            // Tapjoy is added only when both the Tapjoy config and the desktop Tapjoy setting are
            // enabled.
            if (isDesktopVideosAvailable()) {
                types.add(DesktopFreeCoinsButtonType.VIDEOS);
            }
            if (isDesktopTapjoyAvailable()) {
                types.add(DesktopFreeCoinsButtonType.TAPJOY);
            }
            if (!types.isEmpty()) {
                Random random = new Random();
                // nextInt(size) returns 0 to size-1, so with both modes each has an even chance,
                // and a single mode is always chosen.
                DesktopFreeCoinsButtonType selectedType = types.get(random.nextInt(types.size()));
                loadButtonByType(selectedType);
            } else {
                // With no mode available, the button leaves the layout and loses its click
                // listener.
                hide();
            }
        }
    }

    /**
     * show runs first, so the default branch calls hide to undo it for any type that has no mode
     * here.
     */
    private void loadButtonByType(final DesktopFreeCoinsButtonType type) {
        show();
        switch (type) {
            case TAPJOY:
                loadTapjoyMode();
                break;
            case VIDEOS:
                loadVideosMode();
                break;
            default:
                hide();
                break;
        }
    }

    private boolean isDesktopTapjoyAvailable() {
        return AdsManagerSingleton.getInstance().getTapjoyConfig().isEnable()
                && AdsManagerSingleton.getInstance().getDesktopTapjoy().isEnabled();
    }

    private boolean isDesktopVideosAvailable() {
        return AdsManagerSingleton.getInstance().getDesktopVideos().isEnabled();
    }

    private void loadVideosMode() {
        setImageResource(R.drawable.free_coins_home_video);
        // The activity is found by walking the context chain, so a wrapped context still works;
        // with no activity the click does nothing.
        setOnClickListener(view -> {
            final MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.showLoading();
                // The callback is attached before loadVideo so the result reaches this view;
                // onReward and onError detach it again.
                activity.getFMAds().attachVideoCallback(FreeCoinsButtonView.this);
                activity.getFMAds().loadVideo(VideoLocation.FREE_COINS_HOME_BUTTON, FreeCoinsButtonView.this);
            }
        });
    }

    @Nullable
    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until one is an Activity; a chain without one returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /* Tapjoy */
    private void loadTapjoyMode() {
        setImageResource(R.drawable.free_coins_home_box);
        // A click opens the offer wall with OFFERWALL_COINS; no loader or video callback is
        // involved.
        setOnClickListener(view -> ((MainActivity) getContext()).getFMAds().launchTapjoyOfferWall(TapjoyEvent.OFFERWALL_COINS));
    }

    public void hide() {
        // Clearing the listener means a later show alone restores no click action;
        // loadButtonByType sets one after calling show.
        setOnClickListener(null);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onReward(final VideoLocation videoLocation, final String encoins, final String coins, final MetricData metricData) {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // After detaching, further video results reach this view only after another click
            // attaches it again.
            activity.getFMAds().detachVideoCallback(this);
        }
        // The event carries the extra free-coin amount from the video rewards config alongside the
        // amounts passed in.
        EventBus.getDefault().post(new OnUserVideoReward(videoLocation,
                AdsManagerSingleton.getInstance().getVideoRewards().getSections().getFreeCoins().getExtraCoins(),
                encoins, coins, metricData));
    }

    @Override
    public void onVideoLoaded() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            // Only the loader is hidden; the callback stays attached for the reward or error that
            // follows.
            activity.hideLoading();
        }
    }

    @Override
    public void onError() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.getFMAds().detachVideoCallback(this);
            activity.hideLoading();
        }
        // Shows an info dialog built from the alertas/info and shieldcash/videos_no_disponibles
        // entries.
        new ErrorOkWithMessage((MiInterfaz) getActivity()).process(
                Lang.get("alertas", "info"),
                Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so a removed view stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(AdsRemoval.OnUserHasBecomePremium event) {
        // Only hides the view and keeps the click listener; a later attach or reload runs the
        // selection again.
        setVisibility(GONE);
    }

    //region API
    public void reload() {
        // Re-runs the whole selection, including a fresh random pick when the config is disabled.
        desktopFreeCoinsButton = AdsManagerSingleton.getInstance().getDesktopFreeCoinsButton();
        loadButtonType();
    }
    //endregion
}
