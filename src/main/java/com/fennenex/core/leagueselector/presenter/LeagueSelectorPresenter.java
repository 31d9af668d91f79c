/*
 * Declares the league selector's events: choosing an item, back press, the change and confirm
 * clicks, and a query for whether the league step is active.
 */
package com.fennenex.core.leagueselector.presenter;

import com.fennenex.core.leagueselector.model.LeagueSelectorItem;
import com.fennenex.presenter.BasePresenter;

public interface LeagueSelectorPresenter extends BasePresenter {
    void onItemSelected(LeagueSelectorItem item);

    boolean onBackPressed();

    boolean isSelectingLeague();

    void onChangeClick();

    void onConfirmClick();
}
