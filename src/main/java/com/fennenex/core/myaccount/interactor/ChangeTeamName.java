/*
 * Declares the team-rename interactor: execute takes the new name and a callback that
 * onTeamNameChanged reports success to.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Interactor;

/**
 * Renames the user's team.
 */
public interface ChangeTeamName extends Interactor {
    interface ChangeTeamNameCallback extends Interactor.Callback {
        void onTeamNameChanged();
    }

    void execute(String teamName, ChangeTeamNameCallback callback);
}
