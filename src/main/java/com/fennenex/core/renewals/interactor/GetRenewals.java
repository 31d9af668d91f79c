package com.fennenex.core.renewals.interactor;

import com.fennenex.executor.Interactor;

/**
 * Loads the user's renewal auctions; they arrive as an OnRenewalsUpdate event.
 */
public interface GetRenewals extends Interactor {
    void execute(Interactor.Callback callback);
}
