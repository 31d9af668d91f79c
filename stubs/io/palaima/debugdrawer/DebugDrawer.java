// Stand-in for DebugDrawer (io.palaima.debugdrawer; the served 0.8.0 lacks the onStart/onResume/
// onPause/onStop the callers use and needs the unserved old support library): shows no drawer.
package io.palaima.debugdrawer;

import android.app.Activity;

import io.palaima.debugdrawer.timber.TimberModule;

/** A developer drawer attached to an activity. */
public class DebugDrawer {

    private DebugDrawer() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public static class Builder {

        public Builder(Activity activity) {
        }

        public Builder modules(TimberModule... modules) {
            return this;
        }

        public DebugDrawer build() {
            return new DebugDrawer();
        }
    }
}
