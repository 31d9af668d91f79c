/*
 * Sends one play-match request in the background. execute stores the match type, rival and list
 * position, then the thread executor calls run. run posts to Matches/playMatch and parses the
 * reply as JSON. Unless ErrorManager flags the reply, it is handed to the callback on the main
 * thread together with the original position.
 */
package com.fennenex.core.matches.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.matches.model.PlayMatchType;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayMatchImpl extends InteractorImpl implements PlayMatch
{
    private Challenge challenge;
    private PlayMatchType playMatchType;
    private PlayMatch.Callback callback;
    private int position;

    @Override
    public void execute(int position, PlayMatchType type, Challenge challenge, PlayMatch.Callback callback)
    {
        super.callback = this.callback = callback;
        this.playMatchType = type;
        this.challenge = challenge;
        this.position = position;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        Map params = new HashMap<>();
        params.put("op", playMatchType.getId());
        params.put("rival", challenge.getId() + "");
        params.put("servidor", challenge.getServer());
        // Rivals marked as in-game Facebook friends are sent with no_checks set to 1.
        if(challenge.isFacebookInGameFriend())
            params.put("no_checks", "1");

        try
        {
            String result = Connect.getInstance().execute("Matches/playMatch", params);

            updateData(result);

            JSONObject jData = new JSONObject(result);

            notifyStatusServerError(jData);

            if (!ErrorManager.isError(jData))
            {
                notifyOnPlayMatchSuccess(jData);
            }
        }
        catch (Exception e)
        {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnPlayMatchSuccess(final JSONObject jData)
    {
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The position travels back unchanged so the caller can tell which row was played.
                callback.onPlayMatchSuccess(jData, position);
            }
        });
    }
}
