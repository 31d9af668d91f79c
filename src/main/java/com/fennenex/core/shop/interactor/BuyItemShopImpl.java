/*
 * Buys one shop item on a worker thread and reports the purchased entity back on the main thread.
 * `execute` stores the request and callback, then hands this object to the executor, whose thread
 * calls `run`. `run` posts the item id, item type id and tutorial flag to the buy endpoint, passes
 * the raw response to `updateData`, then parses it. A network or JSON failure goes to
 * `notifyOnConnectionError`. A parsed response always goes through `notifyStatusServerError`, and
 * a `ShopEntity` built for the stored shop type is delivered only when `ErrorManager` reports no
 * error.
 */
package com.fennenex.core.shop.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shop.model.shopentity.ShopEntity;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyItemShopImpl extends InteractorImpl implements BuyItemShop
{
    private BuyItemShop.Callback callback;

    private ShopItem shopItem;
    private boolean isTutorial;
    private ShopType shopType;

    public BuyItemShopImpl()
    {

    }

    @Override
    public void execute(ShopType shopType, ShopItem shopItem, boolean isTutorial, BuyItemShop.Callback callback)
    {
        // The base class keeps its own callback for the shared error notifiers, while this typed
        // field is what the success notifier calls, so both must be set.
        super.callback = callback;
        this.callback = callback;
        this.shopItem = shopItem;
        this.isTutorial = isTutorial;
        this.shopType = shopType;
        // Every field that `run` reads is assigned above, so this must stay the last step.
        this.threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        Map<String, String> params = new HashMap<>();
        // Ids are turned into strings by concatenating them with an empty string, because every
        // request parameter is a string.
        params.put("id", shopItem.getId()+"");
        params.put("tipo", shopItem.getType().getId()+"");
        params.put("tutorial", isTutorial ? "1" : "0");

        String response;
        try
        {
            // This is a blocking network call, which is why it runs on the executor thread rather
            // than the main thread.
            response = Connect.getInstance().execute("Shop/buyItem", params);
        }
        catch (IOException e)
        {
            notifyOnConnectionError(e.getMessage());
            return;
        }

        // updateData
        try
        {
            // `updateData` sees the response before the success check, so it runs even when the
            // server returns an error code; a JSON failure here stops the flow before any
            // callback.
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
            notifyStatusServerError(json);

            // Compruebo return code
            if (!ErrorManager.isError(json))
                notifyBuyItemShopSuccess(ShopEntity.newInstance(shopType, json));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }


    }

    /**
     * Posting to `mainThread` means `onBoughtItemShop` runs on the main thread, never on the
     * worker thread.
     */
    private void notifyBuyItemShopSuccess(final ShopEntity shopEntity)
    {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onBoughtItemShop(shopEntity);
            }
        });
    }
}
