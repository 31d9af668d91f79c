// Stand-in for the XMediator ad mediation SDK (not served by the registries here): shows no ads;
// every load reports no fill, so no reward is ever earned.
package com.drabenex.xmediator.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;

/** A rewarded video ad for one placement. */
public class Rewarded {

    private Listener listener;

    private Rewarded() {
    }

    public static Rewarded create(Activity activity, String placementId) {
        return new Rewarded();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Reports no fill on the main thread. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onFailedToLoad(new LoadError("No fill"), new LoadResult(null));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onPrebiddingFinished(PrebiddingResults prebiddingResults);

        void onLoaded(LoadResult loadResult);

        void onFailedToLoad(LoadError loadError, LoadResult loadResult);

        void onFailedToShow(ShowError showError);

        void onShowed();

        void onClicked();

        void onImpression(ImpressionData impressionData);

        void onDismissed();

        void onEarnedReward();
    }
}
