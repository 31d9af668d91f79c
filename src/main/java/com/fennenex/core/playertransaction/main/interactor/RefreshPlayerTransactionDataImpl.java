/*
 * Removes players whose negotiation countdown has reached zero from an already loaded
 * PlayerTransactionData, then posts that same object back to the main thread. Nothing is fetched.
 * execute stores the data and the callback and hands the interactor to threadExecutor, and run()
 * does the pruning.
 */
package com.fennenex.core.playertransaction.main.interactor;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;
import java.util.List;

public class RefreshPlayerTransactionDataImpl extends InteractorImpl implements RefreshPlayerTransactionData {
    private PlayerTransactionData playerTransactionData;
    private RefreshPlayerTransactionData.Callback callback;

    @Override
    public void execute(PlayerTransactionData playerTransactionData, RefreshPlayerTransactionData.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.playerTransactionData = playerTransactionData;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // Uses the same monitor and the same collect-then-removeAll pattern as the fetch
        // interactor. A concurrent prune of this list therefore waits, and iteration is not
        // disturbed by removal.
        synchronized (playerTransactionData.getPlayerTransactions()) {
            List<PlayerTransaction> playersTimeRunningOut = new ArrayList<>();
            for (PlayerTransaction playerTransaction : playerTransactionData.getPlayerTransactions()) {

                // The getter clamps at zero, so this test matches exactly the expired entries.
                if(playerTransaction.getNegotiationCountdown() <= 0){
                    playersTimeRunningOut.add(playerTransaction);
                }
            }
            playerTransactionData.getPlayerTransactions().removeAll(playersTimeRunningOut);
        }
        notifyOnRefreshPlayerTransactionData(playerTransactionData);
    }

    private void notifyOnRefreshPlayerTransactionData(final PlayerTransactionData playerTransactionData){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onRefreshPlayerTransactionData(playerTransactionData);
            }
        });
    }
}
