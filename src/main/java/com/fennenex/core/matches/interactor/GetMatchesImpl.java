/*
 * Fetches the rival list for a league in the background and reports it on the main thread. Each
 * execute overload stores its arguments, sets the callback on both this class and the base
 * interactor, and hands itself to the thread executor, which calls run. run posts to
 * Matches/getRivals, sending Facebook friends when asked, and parses the reply into MatchesEntity.
 * It then marks rivals who are in-game friends and posts the list to the callback.
 */
package com.fennenex.core.matches.interactor;

import android.util.SparseArray;

import com.fennenex.connect.Connect;
import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.matches.model.MatchesEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMatchesImpl extends InteractorImpl implements GetMatches
{
    private LeagueModel leagueModel;
    private GetMatches.Callback callback;
    private SparseArray<FacebookFriend> facebookInGameFriends;
    /**
     * Set only by the friends overload and never cleared, so after it has been used once, later
     * plain execute calls on the same instance also send the stored friends.
     */
    private boolean areFacebookInGameFriends;

    public GetMatchesImpl()
    {
        this.facebookInGameFriends = new SparseArray<FacebookFriend>();
    }

    @Override
    public void execute(LeagueModel leagueModel, GetMatches.Callback callback)
    {
        super.callback = this.callback = callback;
        this.leagueModel = leagueModel;
        threadExecutor.run(this);
    }

    @Override
    public void execute(LeagueModel leagueModel, SparseArray<FacebookFriend> facebookInGameFriends, GetMatches.Callback callback)
    {
        super.callback = this.callback = callback;
        this.facebookInGameFriends = facebookInGameFriends;
        this.areFacebookInGameFriends = true;
        this.leagueModel = leagueModel;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        Map<String, String> params = new HashMap<>();
        params.put("id_franquicia", leagueModel.toString());

        if (areFacebookInGameFriends)
        {
            JSONArray friendsArray = new JSONArray();

            // Each friend becomes its own JSON object, and the whole array is sent as text under
            // lista_amigos; an empty map sends an empty array.
            for (int i = 0; i < facebookInGameFriends.size(); i++)
            {
                int key = facebookInGameFriends.keyAt(i);
                FacebookFriend facebookFriend = facebookInGameFriends.get(key);
                JSONObject jsonObject = facebookFriend.toJSONObject();
                friendsArray.put(jsonObject);
            }

            params.put("lista_amigos", friendsArray.toString());
        }

        try
        {
            String result = Connect.getInstance().execute("Matches/getRivals", params);

            updateData(result);

            MatchesEntity entity = gson.fromJson(result, MatchesEntity.class);

            notifyStatusServerError(entity);

            // Only a reply that ErrorManager does not flag reaches onGetMatchesSuccess.
            if (!ErrorManager.isError(entity))
            {
                List<Challenge> challenges = entity.getChallenges();

                updateChallengesFacebookData(challenges);

                notifyOnGetMatchesSuccess(challenges);
            }
        }
        catch (Exception e)
        {
            // Any exception, whether from the request, the parse or the friend marking, is
            // reported as a connection error carrying the exception's message.
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * Rival ids are used as keys into the friends map. A rival is marked only when a friend is
     * stored under its id and that friend's own id matches, e.g. rival 42 with friend 42 stored
     * under key 42. With the empty map from the constructor, nothing is marked.
     */
    private void updateChallengesFacebookData(List<Challenge> challenges)
    {
        for (Challenge challenge : challenges)
        {
            int challengeId = challenge.getId();

            if (facebookInGameFriends.get(challengeId) == null)
                continue;

            FacebookFriend friend = facebookInGameFriends.get(challengeId);

            if (challengeId == friend.getId())
            {
                challenge.setIsFacebookInGameFriend(true);
                challenge.setFacebookInGameFriend(friend);
            }
        }
    }

    private void notifyOnGetMatchesSuccess(final List<Challenge> challenges)
    {
        // Posting to mainThread makes the callback run on the UI thread rather than on the
        // executor's thread.
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onGetMatchesSuccess(challenges);
            }
        });
    }
}
