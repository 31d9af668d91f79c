/*
 * Fetches the available energies from the server on a worker thread and returns them as shop items
 * on the main thread. The tutorial flag is the only request parameter. The response goes through
 * `updateData`, then the server status notifier, and the items are parsed with
 * `ShopNotCachedParser` only when `ErrorManager` finds no error. Network and JSON failures go to
 * the connection error notifier.
 */
package com.fennenex.core.shop.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.shop.model.ShopNotCachedParser;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEnergiesImpl extends InteractorImpl implements GetEnergies
{
    private GetEnergies.Callback callback;
    private boolean isTutorial;

    public GetEnergiesImpl()
    {

    }

    @Override
    public void execute(boolean isTutorial, GetEnergies.Callback callback)
    {
        this.isTutorial = isTutorial;
        // Both callback fields must be set before the executor starts, because the error paths use
        // the base one.
        super.callback = callback;
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        Map<String, String> params = new HashMap<>();
        params.put("tutorial", isTutorial ? "1" : "0");

        String response;
        try
        {
            response = Connect.getInstance().execute("Shop/getAvailableEnergies", params);
        }
        catch (IOException e)
        {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // updateData
        try
        {
            // A JSON failure while updating the shared data ends the run before the response is
            // checked for errors.
            updateData(response);
        }
        catch (JSONException e)
        {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        try
        {
            JSONObject json = new JSONObject(response);
            // This runs for every parseable response, whether or not it carries an error code.
            notifyStatusServerError(json);

            // Compruebo return code
            if (!ErrorManager.isError(json))
                notifyOnGetEnergiesSuccess(new ShopNotCachedParser(json).obtainShopItems());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * The list is posted to the main thread, so the callback never runs on the worker thread.
     */
    private void notifyOnGetEnergiesSuccess(final List<ShopItem> shopItems)
    {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetEnergiesSuccess(shopItems);
            }
        });
    }
}
