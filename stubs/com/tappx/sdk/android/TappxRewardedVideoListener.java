// Stand-in for the Tappx ads SDK (not served by the registries here).
package com.tappx.sdk.android;

/** Receives the events of one rewarded video. */
public interface TappxRewardedVideoListener {
    void onRewardedVideoLoaded(TappxRewardedVideo video);

    void onRewardedVideoLoadFailed(TappxRewardedVideo video, TappxAdError error);

    void onRewardedVideoStart(TappxRewardedVideo video);

    void onRewardedVideoClicked(TappxRewardedVideo video);

    void onRewardedVideoPlaybackFailed(TappxRewardedVideo video);

    void onRewardedVideoClosed(TappxRewardedVideo video);

    void onRewardedVideoCompleted(TappxRewardedVideo video);
}
