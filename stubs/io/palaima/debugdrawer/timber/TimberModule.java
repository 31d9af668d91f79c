// Stand-in for DebugDrawer's Timber log module (io.palaima.debugdrawer:debugdrawer-timber; see
// DebugDrawer): shows nothing.
package io.palaima.debugdrawer.timber;

/** Drawer section listing the Timber log. */
public class TimberModule {
}
