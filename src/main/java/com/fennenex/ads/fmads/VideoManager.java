/*
 * Builds the rewarded-video sources from the AdsManager config: at most one Tappx source and up to
 * two X3M ones, for the primary and the backup id. It passes lifecycle events and callback
 * registration to all of them, Tappx sources first. loadVideo first asks AdsCappingManager whether
 * the location may play, then shows the first ready Tappx video, or else the first ready X3M
 * video, and reports onVideoLoaded or onError to the given callback.
 */
package com.fennenex.ads.fmads;

import android.app.Activity;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.VideoLocation;

import java.util.ArrayList;
import java.util.Optional;

class VideoManager {

    private ArrayList<X3MRewardedVideoAd> collection;
    /**
     * Kept apart from collection because loadVideo checks Tappx sources before any X3M source.
     */
    private ArrayList<TappxRewardedVideoAd> collectionTappx;
    private AdsCappingManager adsCappingManager;

    VideoManager(AdsManager adsManager, Activity weakActivity) {
        collection = new ArrayList<>();
        collectionTappx = new ArrayList<>();
        adsCappingManager = AdsCappingManager.getInstance();

        // The Tappx source is created only if enabled at construction; its showIfPossible checks
        // the flag again at show time.
        if (adsManager.getTappxConfig().isEnable()) {
            collectionTappx.add(
                    new TappxRewardedVideoAd(
                            weakActivity,
                            adsManager.getTappxConfig().getKey(),
                            adsManager.getTappxConfig().getEndpoint()
                    )
            );
        }

        if (adsManager.getX3mConfig().isEnable() && !adsManager.getX3mConfig().getRewardedId().isEmpty()) {
            collection.add(new X3MRewardedVideoAd(adsManager.getX3mConfig().getRewardedId(), weakActivity));
        }

        // The backup id adds a second X3M source, which comes after the primary in list order, so
        // findFirst picks it only when the primary is not loaded.
        if (adsManager.getX3mConfig().isEnable() && !adsManager.getX3mConfig().getRewardedBackupId().isEmpty()) {
            collection.add(new X3MRewardedVideoAd(adsManager.getX3mConfig().getRewardedBackupId(), weakActivity));
        }
    }

    /**
     * Only X3M sources are preloaded here; the Tappx source starts loading in its own constructor.
     */
    public void preloadWeldeDor() {
        for (final X3MRewardedVideoAd item : collection) {
            item.loadVideo();
        }
    }

    /**
     * The callback passed here only learns whether a video was picked; in TappxRewardedVideoAd,
     * rewards go to callbacks registered through attachVideoCallback.
     */
    void loadVideo(VideoLocation location, final VideoCallback videoCallback) {
        // A blocked location, for example one whose global timeToBlock is still in the future,
        // ends with onError and no source is consulted.
        if (!adsCappingManager.hasToShowVideo(location)) {
            if (videoCallback != null) {
                videoCallback.onError();
            }
            return;
        }

        // Both searches run before the branch, so X3M sources are checked for readiness even when
        // a Tappx video is ready.
        Optional<TappxRewardedVideoAd> present = collectionTappx.stream().filter(TappxRewardedVideoAd::isLoaded).findFirst();
        Optional<X3MRewardedVideoAd> video = collection.stream().filter(X3MRewardedVideoAd::isLoaded).findFirst();

        if (present.isPresent()) {
            present.get().showIfPossible(location);
            if (videoCallback != null) {
                videoCallback.onVideoLoaded();
            }
        } else if (video.isPresent()) {
            video.get().showIfPossible(location);
            if (videoCallback != null) {
                videoCallback.onVideoLoaded();
            }
        } else if (videoCallback != null) {
            videoCallback.onError();
        }
    }

    /**
     * The same callback goes to every source, so whichever source plays delivers the reward; Tappx
     * sources keep at most one copy of it.
     */
    void attachVideoCallback(VideoCallback videoCallback) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.attachVideoCallback(videoCallback);
        }

        for (final RewardedVideoAd item : collection) {
            item.attachVideoCallback(videoCallback);
        }
    }

    /**
     * Each source decides when to drop the callback; Tappx defers the removal while its video is
     * showing.
     */
    void detachVideoCallback(VideoCallback videoCallback) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.detachVideoCallback(videoCallback);
        }

        for (final RewardedVideoAd item : collection) {
            item.detachVideoCallback(videoCallback);
        }
    }

    /**
     * Like the other lifecycle methods below, this forwards to Tappx sources first and then to X3M
     * ones.
     */
    public void onStart(Activity activity) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.onStart(activity);
        }

        for (final RewardedVideoAd item : collection) {
            item.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.onResume(activity);
        }

        for (final RewardedVideoAd item : collection) {
            item.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.onPause(activity);
        }

        for (final RewardedVideoAd item : collection) {
            item.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.onStop(activity);
        }

        for (final RewardedVideoAd item : collection) {
            item.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (final RewardedVideoAd item : collectionTappx) {
            item.onDestroy(activity);
        }

        for (final RewardedVideoAd item : collection) {
            item.onDestroy(activity);
        }
    }
}
