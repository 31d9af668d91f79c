/*
 * Fragment-scoped Dagger subcomponent that does members injection: each inject method fills the
 * injected fields of the object passed to it. It covers CommonFragment and the account, hiring,
 * free-agent and three reputation screens. A parent component must create it, because a
 * subcomponent has no builder of its own.
 */
package com.fennenex.di.di2.fragments;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.myaccount.MyAccount;
import com.fennenex.core.reputation.FirstReputationScreen;
import com.fennenex.core.reputation.SecondReputationScreen;
import com.fennenex.core.reputation.ThirdReputationScreen;
import com.fennenex.di.di2.scopes.FragmentScope;

import dagger.Subcomponent;

@FragmentScope
@Subcomponent
public interface CommonFragmentComponent {
    /**
     * Dagger injects by the declared parameter type, so a subclass passed here gets only
     * CommonFragment's fields, not its own.
     */
    void inject(CommonFragment commonFragment);

    void inject(MyAccount myAccount);
    void inject(HireEmployee hireEmployee);
    void inject(FreeAgents freeAgents);
    void inject(FirstReputationScreen firstReputationScreen);
    void inject(SecondReputationScreen secondReputationScreen);
    void inject(ThirdReputationScreen thirdReputationScreen);
}
