package com.fennenex.core.renewals.interactor;

import com.fennenex.core.renewals.renegotiate.interactor.RenegotiateUseCase;
import com.fennenex.executor.Interactor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server for the renewal auctions ("Contracts"); the shared renewal flow stores their
 * count and posts them.
 */
public class GetRenewalsImpl extends RenegotiateUseCase implements GetRenewals {

    @Override
    public void execute(Interactor.Callback callback) {
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    protected String getService() {
        return "Contracts/getData";
    }

    @Override
    protected Map<String, String> obtainPost() {
        return new HashMap<>();
    }

    @Override
    protected void notifyOnSuccess(JSONObject response) {
        // The auctions reach the screen through the OnRenewalsUpdate event.
    }
}
