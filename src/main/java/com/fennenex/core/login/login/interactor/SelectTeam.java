/*
 * Declares the team-selection interactor: one execute whose callback's onTeamSelected receives a
 * SelectTeamResponse.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.core.login.login.model.SelectTeamResponse;
import com.fennenex.executor.Interactor;

public interface SelectTeam extends Interactor {

    void execute(SelectTeamCallback callback);

    interface SelectTeamCallback extends Callback {
        void onTeamSelected(SelectTeamResponse status);
    }
}
