/*
 * Wraps a single Tappx rewarded video. It loads one on construction, retries failed loads with
 * exponential backoff, and loads a new one after playback completes or fails, but not after a
 * close alone. showIfPossible records the location and shows a ready video. When playback starts,
 * the placement is reported to AdsCappingManager, and on completion a reward with metric data goes
 * to every attached callback. Callbacks detached while a video is showing are queued and only
 * dropped when playback ends. The pause and resume flags hold back a scheduled reload until the
 * activity is back in the foreground.
 */
package com.fennenex.ads.fmads;

import android.app.Activity;
import android.util.Log;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.data.MetricData;
import com.fennenex.metrics.Metrics;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TappxRewardedVideoAd implements RewardedVideoAd {
    private final String TAG = "Tappx";
    private final String NETWORK = "tappx";
    private final String AD_TYPE = "videos";
    /**
     * Used to build each TappxRewardedVideo and to post delayed reloads onto the UI thread.
     */
    private final Activity weakActivity;
    /**
     * Copy-on-write list: the reward loop iterates over a snapshot, so an attach or detach during
     * dispatch doesn't throw.
     */
    private final List<VideoCallback> callbacks;
    /**
     * Callbacks detached during playback; they are taken out of callbacks when the video closes,
     * completes or fails.
     */
    private final List<VideoCallback> callbacksToRemove;
    private AdsManager adsManager;
    private TappxRewardedVideo video;
    private VideoLocation videoLocation;
    private String key;
    private String endpoint;
    /**
     * Counts consecutive failed loads since the last success and sets the retry delay.
     */
    private int loadAttempts;
    private boolean onBackground;
    /**
     * Set when a delayed reload fires while the activity is paused, so onResume can run it.
     */
    private boolean isPendingRequest;
    private boolean isShowing;
    /**
     * CPM price of the loaded video; reset to 0 on every load and stays 0 when no price is
     * reported.
     */
    private float ecpm;

    public TappxRewardedVideoAd(Activity activity, String key, String endpoint) {
        this.key = key;
        this.endpoint = endpoint;
        this.loadAttempts = 0;
        this.ecpm = 0f;
        weakActivity = activity;
        videoLocation = VideoLocation.UNKNOWN;
        adsManager = AdsManagerSingleton.getInstance();
        callbacks = new CopyOnWriteArrayList<>();
        callbacksToRemove = new ArrayList<>();

        // videoLocation is set above before this call because the request metric sent by loadVideo
        // reads its id; the first request is tagged UNKNOWN.
        this.loadVideo();
    }

    private void loadVideo() {
        // Each load builds a fresh TappxRewardedVideo, and the previous one is destroyed before it
        // is replaced.
        if (this.video != null) {
            this.video.destroy();
        }
        this.ecpm = 0f;
        this.video = new TappxRewardedVideo(weakActivity, this.key);
        this.video.setListener(this.getListener());
        AdRequest adRequest = new AdRequest();
        adRequest.setEndpoint(this.endpoint);
        this.video.loadAd(adRequest);
        sendAdRequestMetric();
    }

    private void loadVideoWithDelay() {
        // A new scheduler is created for each retry and shut down right after scheduling.
        ScheduledExecutorService scheduler
                = Executors.newSingleThreadScheduledExecutor();

        // Exponential backoff, capped at 2^6 seconds
        long delay = (long) Math.pow(2, Math.min(++loadAttempts, 6));

        // The first failure waits 2 s, then 4, 8, 16 and 32 s, and every failure from the sixth on
        // waits 64 s, because Math.min caps the exponent while loadAttempts keeps rising.
        scheduler.schedule(() -> weakActivity.runOnUiThread(() -> {
            // Runs on the main thread. While paused the reload is deferred, and onResume
            // performs it immediately.
            if (onBackground) {
                isPendingRequest = true;
                return;
            }
            this.loadVideo();
        }), delay, TimeUnit.SECONDS);
        // shutdown refuses new tasks, but the already scheduled reload still runs, and the thread
        // then exits.
        scheduler.shutdown();
    }

    private TappxRewardedVideoListener getListener() {
        return new TappxRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoaded(TappxRewardedVideo video) {
                Log.d(TAG, "Tappx: onRewardedVideoLoaded");
                // A success resets the backoff, so the next failure waits 2 s again.
                loadAttempts = 0;
                try {
                    // A null price makes requireNonNull throw, which the catch turns into an ecpm
                    // of 0.
                    ecpm = Objects.requireNonNull(video.getCPMPrice()).floatValue();
                } catch (Exception e) {
                    ecpm = 0;
                }
            }

            @Override
            public void onRewardedVideoLoadFailed(TappxRewardedVideo video, TappxAdError error) {
                Log.d(TAG, "Tappx: onRewardedLoadFailed");
                loadVideoWithDelay();
            }

            @Override
            public void onRewardedVideoStart(TappxRewardedVideo video) {
                Log.d(TAG, "Tappx: onRewardedVideoStart ");
                // The placement is reported when playback starts, so capping counts the view even
                // if the user closes the video early.
                setPlacement(videoLocation, NETWORK, AD_TYPE);
            }

            @Override
            public void onRewardedVideoClicked(TappxRewardedVideo video) {
                Log.d(TAG, "Tappx: onRewardedVideoClicked");
            }

            @Override
            public void onRewardedVideoPlaybackFailed(TappxRewardedVideo video) {
                Log.d(TAG, "Tappx: onRewardedVideoPlaybackFailed");
                isShowing = false;
                removeDetachedCallbacks();
                // A playback failure reloads at once, without the backoff used for load failures.
                loadVideo();
            }

            @Override
            public void onRewardedVideoClosed(TappxRewardedVideo video) {
                Log.d(TAG, "Tappx: onRewardedVideoClosed");
                isShowing = false;
                // Closing does not start a new load; only the completed and playback-failed
                // handlers reload.
                removeDetachedCallbacks();
            }

            @Override
            public void onRewardedVideoCompleted(TappxRewardedVideo video) {
                Log.d(TAG, "Tappx: onRewardedVideoCompleted");
                // The reward goes out before the detached callbacks are removed, so a callback
                // detached mid-playback still gets onReward.
                onUserEarnedIncentive();
                isShowing = false;
                removeDetachedCallbacks();
                loadVideo();
            }
        };
    }

    public void onUserEarnedIncentive() {
        // showIfPossible stores whatever location it is given, so a null falls back to UNKNOWN
        // before name() is called.
        if (videoLocation == null) {
            videoLocation = VideoLocation.UNKNOWN;
        }

        MetricData metricData = new MetricData();
        metricData.setAdType(AD_TYPE);
        metricData.setNetwork(NETWORK);
        metricData.setThirdPartyNetwork(NETWORK);
        // The placement metric is the enum name in lower case, for example UNKNOWN becomes
        // "unknown".
        metricData.setPlacement(videoLocation.name().toLowerCase());

        for (final VideoCallback videoCallback : callbacks) {
            videoCallback.onReward(videoLocation, "", NETWORK, metricData);
        }
    }

    @Override
    public boolean isLoaded() {
        if (video != null) {
            return video.isReady();
        }
        return false;
    }

    @Override
    public boolean showIfPossible(VideoLocation result) {
        // videoLocation is updated whenever Tappx is enabled and a video object exists, even when
        // it isn't ready yet; in that case the method returns false and shows nothing.
        if (adsManager.getTappxConfig().isEnable() && video != null) {
            videoLocation = result;
            if (video.isReady()) {
                isShowing = true;
                video.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachVideoCallback(VideoCallback videoCallback) {
        // Removing first keeps at most one copy of a callback registered.
        callbacksToRemove.remove(videoCallback);
        callbacks.remove(videoCallback);
        callbacks.add(videoCallback);
    }

    @Override
    public void detachVideoCallback(VideoCallback videoCallback) {
        // A detach during playback is queued so the callback still gets the reward; otherwise it
        // is removed right away.
        callbacksToRemove.add(videoCallback);
        if (!isShowing) {
            removeDetachedCallbacks();
        }
    }

    void removeDetachedCallbacks() {
        for (VideoCallback callback : callbacksToRemove) {
            callbacks.remove(callback);
        }
        // The queue is cleared after each pass, so a callback attached again later is not removed
        // by a stale entry.
        callbacksToRemove.clear();
    }

    /**
     * Clears only the active list; queued removals stay until the next removeDetachedCallbacks.
     */
    void removeAllCallbacks() {
        callbacks.clear();
    }

    @Override
    public void setPlacement(Object videoLocation, String network, String adType) {
        AdsCappingManager.getInstance().setPlacementShown(videoLocation, network, adType);
    }

    @Override
    public void sendAdRequestMetric() {
        // Uses the last location passed to showIfPossible, so a reload after a show is tagged with
        // that show's location.
        Metrics.getInstance().sendAdRequest(videoLocation.getId(), NETWORK, AD_TYPE);
    }

    @Override
    public void onResume(Activity activity) {
        // Runs a reload that was deferred while paused straight away, without a further delay.
        onBackground = false;
        if (isPendingRequest) {
            isPendingRequest = false;
            loadVideo();
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Only raises the flag; a load already in progress carries on.
        onBackground = true;
    }

    /**
     * The TappxRewardedVideo is destroyed only when loadVideo replaces it, so the destroy, start
     * and stop hooks do nothing.
     */
    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
    }
}
