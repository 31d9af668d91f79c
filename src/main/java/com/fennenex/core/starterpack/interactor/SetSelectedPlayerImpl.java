/*
 * Background interactor that sends the chosen player ids to "Offers/setSelectableOfferPlayer" and
 * reports a bare success on the main thread. It follows the same steps as the other interactors
 * here: store the callback and argument, run on the executor, pass the raw reply to updateData,
 * report status errors, then signal success only if ErrorManager finds none. Any exception,
 * network or parsing, ends in notifyOnConnectionError.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetSelectedPlayerImpl extends InteractorImpl implements SetSelectedPlayer
{
    private SetSelectedPlayer.Callback callback;
    private String ids;

    @Override
    public void execute(String idsSelectedGift, SetSelectedPlayer.Callback callback)
    {
        super.callback = this.callback = callback;
        this.ids = idsSelectedGift;

        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            // The ids string is sent unchanged as the single "player_ids" parameter.
            params.put("player_ids", ids);

            final String response;
            try
            {
                response = Connect.getInstance().execute("Offers/setSelectableOfferPlayer", params);
            }
            catch (IOException e)
            {
                notifyOnConnectionError(e.getMessage());
                return;
            }

            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);

            notifyStatusServerError(jsonResponse);

            // Success is signalled only when ErrorManager finds no error in the reply.
            if(!ErrorManager.getInstance().check(jsonResponse))
            {
                notifyOnSetSelectPlayerSuccess();
            }
        }
        catch (Exception e)
        {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnSetSelectPlayerSuccess()
    {
        // Posted through mainThread rather than called directly from run.
        mainThread.post(() -> callback.onSetSelectPlayerSuccess());
    }
}
