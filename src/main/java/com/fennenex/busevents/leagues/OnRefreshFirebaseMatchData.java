package com.fennenex.busevents.leagues;

import com.fennenex.core.livematch.model.FirebaseMatchData;

/**
 * The realtime feed's state of the live match changed.
 */
public class OnRefreshFirebaseMatchData {
    private final FirebaseMatchData firebaseMatchData;

    public OnRefreshFirebaseMatchData(FirebaseMatchData firebaseMatchData) {
        this.firebaseMatchData = firebaseMatchData;
    }

    public FirebaseMatchData getFirebaseMatchData() {
        return firebaseMatchData;
    }
}
