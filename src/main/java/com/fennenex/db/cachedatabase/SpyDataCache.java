package com.fennenex.db.cachedatabase;

import com.fennenex.core.spy.spymain.model.SpyData;

/**
 * Local cache of a user's spy data, with the league round it belongs to.
 */
public interface SpyDataCache {
    /** Null when nothing is cached. */
    SpyData getSpyData();

    /** The round of the cached data, 0 when nothing is cached. */
    int getRound();

    void saveSpyData(SpyData spyData, int round);

    void close();
}
