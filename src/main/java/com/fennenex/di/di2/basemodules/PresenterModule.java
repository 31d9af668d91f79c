/*
 * Maps each presenter interface to its Impl class for Dagger. Every @Provides method takes the
 * implementation as a parameter, so Dagger must have a binding for that Impl, and the method
 * returns the same object typed as the interface. The module holds no state and none of its
 * methods carries a scope, so each injection gets whatever the Impl binding yields.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenter;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenterImpl;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenter;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenterImpl;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenter;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenterImpl;
import com.fennenex.core.myaccount.presenter.ConnectPresenter;
import com.fennenex.core.myaccount.presenter.ConnectPresenterImpl;
import com.fennenex.core.myaccount.presenter.MorePresenter;
import com.fennenex.core.myaccount.presenter.MorePresenterImpl;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.core.myaccount.presenter.MyAccountPresenterImpl;
import com.fennenex.core.myaccount.presenter.MyDataPresenter;
import com.fennenex.core.myaccount.presenter.MyDataPresenterImpl;
import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenter;
import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenterImpl;
import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenter;
import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenterImpl;
import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenter;
import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Clase donde se construyen y proveen las dependencias (Presenters) que
 * se inyectarán posteriormente.
 */
@Module
public class PresenterModule {


    // ****************************************************************
    //                           PRESENTERS
    // ****************************************************************


    @Provides
    MyDataPresenter provideMyDataPresenter(MyDataPresenterImpl presenter) {
        // Returns the argument unchanged. Dagger resolves MyDataPresenterImpl, and this method
        // only widens it to MyDataPresenter.
        return presenter;
    }


    /**
     * Same pattern for ConnectPresenter: requesting the interface yields the ConnectPresenterImpl
     * that Dagger built.
     */
    @Provides
    ConnectPresenter provideConnectPresenter(ConnectPresenterImpl presenter) {
        return presenter;
    }

    @Provides
    MorePresenter provideMorePresenter(MorePresenterImpl presenter) {
        return presenter;
    }

    /**
     * A change of implementation for MyAccountPresenter only needs a different parameter type
     * here, as long as that type implements the interface.
     */
    @Provides
    MyAccountPresenter provideMyAccountPresenter(MyAccountPresenterImpl presenter) {
        return presenter;
    }

    /**
     * Any null returned here is rejected by the factory's null check with a NullPointerException.
     */
    @Provides
    LeagueSelectorPresenter provideLeagueSelectorPresenter(LeagueSelectorPresenterImpl presenter) {
        return presenter;
    }


    @Provides
    HireEmployeePresenter provideHireEmployeePresenter(HireEmployeePresenterImpl presenter) {
        return presenter;
    }


    /**
     * FirstReputationScreenPresenter is bound the same way, and the second and third reputation
     * screens have their own methods below.
     */
    @Provides
    FirstReputationScreenPresenter provideFirstReputationScreenPresenter(FirstReputationScreenPresenterImpl presenter) {
        return presenter;
    }


    /**
     * FreeAgentsPresenterImpl is handed back as FreeAgentsPresenter without wrapping.
     */
    @Provides
    FreeAgentsPresenter provideFreeAgentsPresenter(FreeAgentsPresenterImpl presenter) {
        return presenter;
    }


    // SecondReputationScreenPresenter
    @Provides
    SecondReputationScreenPresenter provideSecondReputationScreenPresenter(SecondReputationScreenPresenterImpl presenter) {
        return presenter;
    }

    // ThirdReputationScreenPresenter
    @Provides
    ThirdReputationScreenPresenter provideThirdReputationScreenPresenter(ThirdReputationScreenPresenterImpl presenter) {
        return presenter;
    }
}
