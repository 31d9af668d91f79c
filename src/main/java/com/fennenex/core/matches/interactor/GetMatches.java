/*
 * Declares the use case that loads one league's rivals as Challenge objects. There are two
 * overloads; one also takes the in-game Facebook friends so matching rivals can be marked.
 */
package com.fennenex.core.matches.interactor;

import android.util.SparseArray;

import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Loads the rivals of one league, optionally marking the in-game Facebook friends among them.
 */
public interface GetMatches extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetMatchesSuccess(List<Challenge> challenges);
    }

    void execute(LeagueModel leagueModel, Callback callback);

    /**
     * facebookInGameFriends is a SparseArray, so friends are looked up by an int key. The
     * implementation decides which Challenge field it is matched against.
     */
    void execute(LeagueModel leagueModel, SparseArray<FacebookFriend> facebookInGameFriends, Callback callback);
}
