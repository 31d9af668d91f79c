/*
 * Keeps a live league match in step with a realtime Firebase node. setView must come before
 * initialize, because initialize shows loading, attaches a value listener to the match node and
 * marks this user as connected. Each snapshot is parsed into FirebaseMatchData, stored on the
 * match and posted on the EventBus. The first snapshot that reports the match as processed, with a
 * positive timestamp, starts one GetLastMatch request. Its result replaces the held LiveMatch and
 * goes to the view and the bus. onDetach removes the listener.
 */
package com.fennenex.core.livematch.presenter;

import com.fennenex.busevents.league.OnRefreshLiveMatch;
import com.fennenex.busevents.leagues.OnRefreshFirebaseMatchData;
import com.fennenex.core.league.leagueround.interactor.GetLastMatch;
import com.fennenex.core.league.leagueround.interactor.GetLastMatchImpl;
import com.fennenex.core.livematch.model.FirebaseMatchData;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

public class LiveMatchFragmentPresenterImpl extends BasePresenterImpl implements LiveMatchFragmentPresenter, GetLastMatch.Callback {

    private LiveMatchFragmentView view;
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference matchRef;
    private ValueEventListener matchRefValueEventListener;
    private LiveMatch liveMatch;
    private GetLastMatch getLastMatch;
    /**
     * The latest processed_time seen in a snapshot; it stays 0 until a snapshot arrives with that
     * child.
     */
    private long processedTimestamp;
    /**
     * A latch set when the fetch of the processed match starts. Nothing here clears it, so later
     * processed snapshots never fetch again.
     */
    private boolean lastHasBeenProcessed;
    /**
     * The most recent parsed snapshot, reattached to the LiveMatch that replaces the current one
     * after the fetch.
     */
    private FirebaseMatchData firebaseMatchData;

    public LiveMatchFragmentPresenterImpl(LiveMatch liveMatch) {
        this.liveMatch = liveMatch;
        this.getLastMatch = new GetLastMatchImpl();
        this.processedTimestamp = 0L;
        createMatchRefValueEventListener();
    }

    private void createMatchRefValueEventListener() {
        matchRefValueEventListener = new ValueEventListener() {
            @Override
            public synchronized void onDataChange(DataSnapshot dataSnapshot) {
                Timber.i("Firebase callback fired up.");
                view.hideLoading();
                firebaseMatchData = obtainFirebaseMatchData(dataSnapshot);

                Timber.i("firebase data RAW: processed timestamp -> '%s', processed -> '%s', home connected -> '%s', away connected -> '%s'",
                        dataSnapshot.child("processed_time").getValue(), dataSnapshot.child("processed").getValue(),
                        dataSnapshot.child("is_home_user_connected").getValue(), dataSnapshot.child("is_away_user_connected").getValue());
                Timber.i("firebase data: processed timestamp -> '%s', processed -> '%b', home connected -> '%b', away connected -> '%b'",
                        firebaseMatchData.getProcessedTimestamp(), firebaseMatchData.hasBeenProcessed(),
                        firebaseMatchData.isHomeUserConnected(), firebaseMatchData.isAwayUserConnected());

                liveMatch.setFirebaseMatchData(firebaseMatchData);
                // Copied even when the snapshot has no processed_time; the value then comes from a
                // fresh FirebaseMatchData's default.
                processedTimestamp = firebaseMatchData.getProcessedTimestamp();
                LeaguesInfo.getInstance().setLastProcessedTimestamp(processedTimestamp);

                // All three conditions must hold. For example, processed 1 with processed_time 0
                // does not fetch, and a second processed snapshot is skipped because the latch is
                // already set.
                if (!lastHasBeenProcessed && firebaseMatchData.hasBeenProcessed() && processedTimestamp > 0L) {
                    Timber.i("It has to proccess. Calling getLastMatch...");
                    lastHasBeenProcessed = true;
                    getLastMatch.execute(liveMatch.getCurrentRound(), LiveMatchFragmentPresenterImpl.this);
                }
                // Posted for every snapshot, whether or not a fetch started.
                EventBus.getDefault().post(new OnRefreshFirebaseMatchData(firebaseMatchData));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                view.hideLoading();
            }
        };
    }

    private FirebaseMatchData obtainFirebaseMatchData(DataSnapshot dataSnapshot) {
        // Assigns the field as well as returning it. A child that is missing or null leaves its
        // setter uncalled, so that value keeps FirebaseMatchData's default.
        firebaseMatchData = new FirebaseMatchData();
        Integer hasBeenProcessed = dataSnapshot.child("processed").getValue(Integer.class);
        if (hasBeenProcessed != null) {
            firebaseMatchData.setHasBeenProcessed(hasBeenProcessed);
        }
        Integer homeConnected = dataSnapshot.child("is_home_user_connected").getValue(Integer.class);
        if (homeConnected != null) {
            firebaseMatchData.setHomeUserConnected(homeConnected);
        }
        Integer awayConnected = dataSnapshot.child("is_away_user_connected").getValue(Integer.class);
        if (awayConnected != null) {
            firebaseMatchData.setAwayUserConnected(awayConnected);
        }
        Long timestamp = dataSnapshot.child("processed_time").getValue(Long.class);
        if (timestamp != null) {
            firebaseMatchData.setProcessedTimestamp(timestamp);
        }
        return firebaseMatchData;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LiveMatchFragmentView) view;
    }

    @Override
    public void initialize() {
        checkForMatchProcessed();
    }

    private void checkForMatchProcessed() {
        view.showLoading();
        int homeId = liveMatch.getHomePlayer().getId();
        int awayId = liveMatch.getAwayPlayer().getId();
        boolean isUserHome = UserManager.getInstance().getUser().getId() == homeId;

        // With homeId 12 and awayId 34 the node is /league/matches/<lic>/data/12:34/. The trailing
        // slash lets the connected-flag name be appended directly.
        String dbPath = String.format("/league/matches/%s/data/%s/", Config.lic, String.format("%s:%s", homeId, awayId));
        Timber.i(dbPath);
        matchRef = firebaseDatabase.getReference(dbPath);
        matchRef.addValueEventListener(matchRefValueEventListener);
        String connectedUserRefPath = String.format("%sis_%s_user_connected", dbPath, isUserHome ? "home" : "away");
        // Writes 1 to is_home_user_connected or is_away_user_connected, depending on which side
        // the logged-in user plays.
        firebaseDatabase.getReference(connectedUserRefPath).setValue(1);
    }

    @Override
    public void onDetach() {
        if (matchRef != null && matchRefValueEventListener != null) {
            matchRef.removeEventListener(matchRefValueEventListener);
        }
    }

    @Override
    public void onGetLastMatchSuccess(JSONObject jsonObject) {
        Gson gson = new Gson();
        // Expects a "League" object in the reply; its contents replace the whole held LiveMatch.
        LiveMatch liveMatch = gson.fromJson(jsonObject.optJSONObject("League").toString(), LiveMatch.class);
        this.liveMatch = liveMatch;
        // The new match comes from the server without the Firebase state, so the latest timestamp
        // and snapshot data are copied onto it.
        this.liveMatch.setProcessedTimestamp(processedTimestamp);
        view.refreshLiveMatch(liveMatch);
        liveMatch.setFirebaseMatchData(firebaseMatchData);
        EventBus.getDefault().post(new OnRefreshLiveMatch(liveMatch));
    }
}
