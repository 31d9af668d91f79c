// Stand-in for the Tapjoy SDK (see Tapjoy): a placement never has content; every content request
// fails, as the SDK is not connected.
package com.tapjoy;

/** A named spot where Tapjoy content (offerwall, promotions) can be shown. */
public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    /** Reports the request as failed to the listener at once. */
    public void requestContent() {
        if (listener != null) {
            listener.onRequestFailure(this, new TJError(TJError.NOT_CONNECTED, "Tapjoy is not connected"));
        }
    }

    public boolean isContentReady() {
        return false;
    }

    /** Nothing is shown, as content is never ready. */
    public void showContent() {
    }
}
