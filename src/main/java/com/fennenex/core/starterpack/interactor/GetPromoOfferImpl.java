/*
 * Background interactor that sends a promo offer id to "Offers/buy" and returns the nested
 * "megapremio" object to the caller on the main thread. execute stores the callback in both this
 * class and the base class before scheduling run. That way the base error notifications and the
 * success post reach the same callback. I/O errors and any other exception both end in
 * notifyOnConnectionError.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPromoOfferImpl extends InteractorImpl implements GetPromoOffer
{
    private GetPromoOffer.Callback callback;
    private String id;

    @Override
    public void execute(String idPromoOffer, GetPromoOffer.Callback callback)
    {
        // Both fields must be set before threadExecutor.run, because run reads them.
        super.callback = this.callback = callback;
        this.id = idPromoOffer;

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
                response = Connect.getInstance().execute("Offers/buy", params);
            }
            catch (IOException e)
            {
                notifyOnConnectionError(e.getMessage());
                return;
            }

            // updateData gets the raw response before any status or error check.
            updateData(response);
            JSONObject jsonResponse = new JSONObject(response);

            // Status errors are reported first, and success is sent only when the ErrorManager
            // check returns false.
            notifyStatusServerError(jsonResponse);

            if(!ErrorManager.getInstance().check(jsonResponse))
            {
                // The payload sits at Offers.megapremio.megapremio in the response.
                notifyOnGetPromoOfferSuccess(jsonResponse.optJSONObject("Offers").optJSONObject("megapremio").optJSONObject("megapremio"));
            }
        }
        catch (Exception e)
        {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetPromoOfferSuccess(final JSONObject jsonData)
    {
        mainThread.post(() -> callback.onSetPromoOfferSuccess(jsonData));
    }
}
