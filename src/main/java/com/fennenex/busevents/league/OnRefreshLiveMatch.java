/*
 * Carries one LiveMatch fixed at construction, returned by the getter exactly as passed, null
 * included.
 */
package com.fennenex.busevents.league;

import com.fennenex.core.livematch.model.LiveMatch;

public class OnRefreshLiveMatch {

    private final LiveMatch liveMatch;

    public OnRefreshLiveMatch(LiveMatch liveMatch) {
        this.liveMatch = liveMatch;
    }

    public LiveMatch getLiveMatch() {
        return liveMatch;
    }
}
