// Stand-in for the Google Play Games SDK's leaderboards (play-services-games is not served by the registries here).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.Result;

/** The leaderboards' result types. */
public interface Leaderboards {

    /** The result of submitting a score. */
    interface SubmitScoreResult extends Result {
    }
}
