/*
 * Calls the finances screen makes on its presenter: three update events (buttons, resources,
 * banner) and taps on the jobs, hire-employee and friends buttons.
 */
package com.fennenex.core.finances.presenter;

import com.fennenex.presenter.BasePresenter;

public interface FinancesPresenter extends BasePresenter {
    void onEventUpdateFinancesButtons();

    void onEventUpdateFinancesResources();

    void onEventUpdateBanner();

    void onJobsButtonClick();

    void onHireEmployeeClicked();

    void onFriendsButtonClick();
}
