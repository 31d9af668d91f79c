/*
 * Adds a number of contract days to a player; on success the callback receives the player and the
 * number of days.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.Interactor;

public interface AddContractDays extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void onAddContractDaysSuccess(Footballer footballer, int days);
    }

    void execute(int days, Footballer player, AddContractDays.Callback callback);
}
