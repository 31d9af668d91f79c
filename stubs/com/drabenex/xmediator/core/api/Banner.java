// Stand-in for the XMediator ad mediation SDK (not served by the registries here): shows no ads;
// every load reports no fill, so there is never a banner view.
package com.drabenex.xmediator.core.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.api.entities.ShowError;

/** A banner ad for one placement. */
public class Banner {

    private Listener listener;

    private Banner() {
    }

    public static Banner create(String placementId, Size size) {
        return new Banner();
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

    /** Releases the banner: a load still pending reports nothing. */
    public void destroy() {
        listener = null;
    }

    /** The loaded banner's view; null, as nothing is ever loaded. */
    public View getView() {
        return null;
    }

    /** Banner sizes, with their height in dp. */
    public abstract static class Size {

        private final float height;

        private Size(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }

        public static final class Phone extends Size {
            public static final Phone INSTANCE = new Phone();

            private Phone() {
                super(50);
            }
        }

        public static final class Tablet extends Size {
            public static final Tablet INSTANCE = new Tablet();

            private Tablet() {
                super(90);
            }
        }
    }

    public interface Listener {
        void onPrebiddingFinished(PrebiddingResults prebiddingResults);

        void onLoaded(LoadResult loadResult);

        void onFailedToShow(ShowError showError);

        void onDismissed();

        void onFailedToLoad(LoadError loadError, LoadResult loadResult);

        void onNetworkImpression(LoadResult loadResult);

        void onImpression(ImpressionData impressionData);

        void onShowed();

        void onClicked();
    }
}
