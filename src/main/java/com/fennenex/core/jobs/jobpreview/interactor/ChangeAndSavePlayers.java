/*
 * Contract for saving a line-up: execute takes the called-up players, their substitutions keyed by
 * player id, and a callback told onRosterSaved on success.
 */
package com.fennenex.core.jobs.jobpreview.interactor;

import android.util.SparseArray;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface ChangeAndSavePlayers extends Interactor {
    interface Callback extends Interactor.Callback {
        void onRosterSaved();
    }

    void execute(List<Footballer> callups, SparseArray<Integer> changes, ChangeAndSavePlayers.Callback callback);
}
