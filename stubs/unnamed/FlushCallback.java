// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here).
package unnamed;

/** Told when a flush of the stored events has ended. */
public interface FlushCallback {
    void onCompletedFlush();
}
