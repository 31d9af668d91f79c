/*
 * Base for the buy market interactors: a subclass supplies the endpoint and parameters,
 * run(callback) stores the callback and starts the executor, and run then fetches the reply,
 * updates data, parses a BuyPlayersMarketEntity and posts its market to the main thread.
 */
package com.fennenex.core.buymarket.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.buymarket.model.BuyPlayersMarketEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

/**
 * The buy market's calls: each sends its parameters and hands on the buy market of the reply.
 */
abstract class BuyMarketInteractorImpl extends InteractorImpl {
    private BuyMarketCallback marketCallback;

    void run(BuyMarketCallback callback) {
        super.callback = this.marketCallback = callback;
        threadExecutor.run(this);
    }

    protected abstract String obtainEndpoint();

    protected abstract Map<String, String> obtainParams();

    @Override
    public void run() {
        // Each of the three stages stops at its first failure and reports it as a connection
        // error, so later stages never see a missing reply.
        String data;
        try {
            data = Connect.getInstance().execute(obtainEndpoint(), obtainParams());
        } catch (IOException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        try {
            updateData(data);
        } catch (JSONException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        final BuyPlayersMarketEntity entity;
        try {
            entity = gson.fromJson(data, BuyPlayersMarketEntity.class);
        } catch (RuntimeException e) {
            notifyOnConnectionError(e.getMessage());
            return;
        }
        // Called with every parsed reply; the success callback is posted only when ErrorManager
        // finds no error.
        notifyStatusServerError(entity);
        if (!ErrorManager.isError(entity))
            mainThread.post(() -> marketCallback.onBuyMarket(entity.getBuyPlayersMarket()));
    }
}
