/*
 * Contract for saving the selected players of a transaction in the background and reporting
 * success to a callback without data.
 */
package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.model.SelectedPlayers;
import com.fennenex.executor.Interactor;

public interface SaveSelectedPlayerTransaction extends Interactor {

    interface Callback extends Interactor.Callback {
        void onSaveSelectedPlayerTransaction();
    }

    void execute(int topPlayerId, SelectedPlayers selectedPlayers, Callback callback);

}
