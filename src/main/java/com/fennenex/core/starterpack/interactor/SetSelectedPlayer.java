/*
 * Interactor contract that submits the chosen player ids; success carries no data.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.executor.Interactor;

public interface SetSelectedPlayer
{
    void execute(String ids, Callback callback);

    interface Callback extends Interactor.Callback
    {
        void onSetSelectPlayerSuccess();
    }
}
