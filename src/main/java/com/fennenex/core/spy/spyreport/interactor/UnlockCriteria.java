package com.fennenex.core.spy.spyreport.interactor;

import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.executor.Interactor;

/**
 * Pays to reveal one locked tactic option of the spy report (League/unlockSpyCriteria).
 */
public interface UnlockCriteria extends Interactor {
    void execute(OptionTacticType type, SpyData spyData, Callback callback);

    interface Callback extends Interactor.Callback {
        void onUnlockCriteriaSuccess(SpyData spyData);
    }
}
