/*
 * Background interactor that asks "Offers/getSelectableOfferPlayers" for the players selectable
 * for one gift id. run passes the raw text to updateData and then parses it twice: once as a
 * JSONObject for the status and error checks, and once into LoadSelectPlayerListResponse. Success
 * is posted on the main thread only when ErrorManager reports no error. An IOException or any
 * other exception is reported as a connection error.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.starterpack.customviews.giftitems.model.LoadSelectPlayerListResponse;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSelectPlayerListImpl extends InteractorImpl implements GetSelectPlayerList
{
    private GetSelectPlayerList.Callback callback;

    private String id;

    @Override
    public void execute(String giftId, GetSelectPlayerList.Callback callback)
    {
        // Setting both fields lets the base class error notifications and this class's success
        // post use the same callback.
        super.callback = this.callback = callback;
        this.id = giftId;

        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", id);

            final String response;
            try
            {
                response = Connect.getInstance().execute("Offers/getSelectableOfferPlayers", params);
            }
            catch (IOException e)
            {
                notifyOnConnectionError(e.getMessage());
                // Returning here stops run from going on to parse when there is no response.
                return;
            }

            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);

            // The response object is built before the error checks, even when those checks then
            // block success.
            LoadSelectPlayerListResponse selectPayerListResponse = new LoadSelectPlayerListResponse(response);
            notifyStatusServerError(jsonResponse);

            if(!ErrorManager.getInstance().check(jsonResponse))
            {
                notifyOnGetSelectPlayerListSuccess(selectPayerListResponse);
            }
        }
        catch (Exception e)
        {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetSelectPlayerListSuccess(final LoadSelectPlayerListResponse selectPayerListResponse)
    {
        // The result is posted through mainThread rather than handed to the callback directly from
        // run.
        mainThread.post(() -> callback.onSetSelectPlayerListSuccess(selectPayerListResponse));
    }
}
