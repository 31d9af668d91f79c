/*
 * Contract between the renewals presenter and its screen: the presenter pushes texts, filter
 * button states, the days value, the player list and the empty-list notice, and asks the screen to
 * close.
 */
package com.fennenex.core.renewals.userrenewals.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface UserRenewalsFragmentView extends BaseView{

    void closeFragment();

    void loadBackgroundColor(int color);

    void setTitleText(String text);

    /**
     * Each filter has a disabled and enabled pair, chosen by the presenter after it flips that
     * filter's flag.
     */
    void setFilterDefenseDisabled();

    void setFilterCenterDisabled();

    void setFilterForwardDisabled();

    void setFilterGuardDisabled();

    void setFilterDefenseEnabled();

    void setFilterCenterEnabled();

    void setFilterForwardEnabled();

    void setFilterGuardEnabled();

    void setAccDaysText(String text);

    void setAccDaysValue(String value);

    void setNoPlayerToRenewalText(String text);

    void showNoPlayerToRenewal();

    void hideNoPlayerToRenewal();

    void refreshPlayers(List<Footballer> footballers);

    void showSuccessRenewedMessage(String message);
}
