/*
 * Presenter for a contract-renewal list. initialize sets the fixed texts, shows the user's
 * remaining renewal days and requests renewable players, filtered by four position flags that all
 * start enabled. Each filter click flips one flag, updates that button's look and refetches with
 * the current flags. A renegotiate click runs AddContractDays; its success callback shows a
 * message and refetches, and the refetch's success callback re-reads the days value and replaces
 * the list. setView must run before initialize, because every call goes through the cast view
 * field.
 */
package com.fennenex.core.renewals.userrenewals.presenter;

import com.fennenex.core.renewals.userrenewals.interactor.AddContractDays;
import com.fennenex.core.renewals.userrenewals.interactor.AddContractDaysImpl;
import com.fennenex.core.renewals.userrenewals.interactor.GetRenewablePlayers;
import com.fennenex.core.renewals.userrenewals.interactor.GetRenewablePlayersImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.List;
import java.util.Locale;

public class UserRenewalsFragmentPresenterImpl extends BasePresenterImpl
        implements UserRenewalsFragmentPresenter, GetRenewablePlayers.Callback, AddContractDays.Callback {
    /**
     * Same object the base class receives, kept cast to the renewals type so the screen-specific
     * methods can be called.
     */
    private UserRenewalsFragmentView view;
    private GetRenewablePlayers getRenewablePlayers;
    private AddContractDays addContractDays;
    private boolean isFilterDefenseEnabled = true;
    private boolean isFilterMidfielderEnabled = true;
    private boolean isFilterForwardEnabled = true;
    private boolean isFilterGoalKeeperEnabled = true;

    public UserRenewalsFragmentPresenterImpl() {
        getRenewablePlayers = new GetRenewablePlayersImpl();
        addContractDays = new AddContractDaysImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (UserRenewalsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        // "%,d" groups thousands by the device locale, e.g. 12345 becomes "12,345" in English.
        final int acumulatedDays = UserManager.getInstance().getUser().getRenewalsDaysLeft();
        view.setAccDaysValue(String.format(Locale.getDefault(), "%,d", acumulatedDays));
        fetchPlayers();
    }

    private void fetchPlayers() {
        view.showLoading();
        // Arguments go in the order defense, forward, goalkeeper, midfielder, not the order of the
        // fields; keep this matched to the interactor's parameters when changing either side.
        getRenewablePlayers.execute(isFilterDefenseEnabled, isFilterForwardEnabled, isFilterGoalKeeperEnabled, isFilterMidfielderEnabled, this);
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("contracts", "contracts_info"));
        view.setAccDaysText(Lang.get("contracts", "earned_days"));
        view.setNoPlayerToRenewalText(Lang.get("contracts", "no_tienes_jugadores"));
    }

    private void loadResources() {

    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onSwipeRefresh() {
        fetchPlayers();
    }

    @Override
    public void onFilterDefenseButtonClick() {
        // The flag is flipped before the refetch, so two quick clicks restore the original filter
        // but still issue two requests.
        isFilterDefenseEnabled = !isFilterDefenseEnabled;
        if(isFilterDefenseEnabled)
            view.setFilterDefenseEnabled();
        else
            view.setFilterDefenseDisabled();
        fetchPlayers();
    }

    @Override
    public void onFilterCenterButtonClick() {
        isFilterMidfielderEnabled = !isFilterMidfielderEnabled;
        if(isFilterMidfielderEnabled)
            view.setFilterCenterEnabled();
        else
            view.setFilterCenterDisabled();
        fetchPlayers();
    }

    @Override
    public void onFilterForwardButtonClick() {
        isFilterForwardEnabled = !isFilterForwardEnabled;
        if(isFilterForwardEnabled)
            view.setFilterForwardEnabled();
        else
            view.setFilterForwardDisabled();
        fetchPlayers();
    }

    @Override
    public void onFilterGuardButtonClick() {
        isFilterGoalKeeperEnabled = !isFilterGoalKeeperEnabled;
        if(isFilterGoalKeeperEnabled)
            view.setFilterGuardEnabled();
        else
            view.setFilterGuardDisabled();
        fetchPlayers();
    }

    @Override
    public void onGetRenewablePlayersSuccess(List<Footballer> footballers) {
        view.hideLoading();
        // Read again here so the shown value follows whatever UserManager holds after each fetch,
        // including the fetch that follows a renewal.
        final int acumulatedDays = UserManager.getInstance().getUser().getRenewalsDaysLeft();
        view.setAccDaysValue(String.format(Locale.getDefault(), "%,d", acumulatedDays));
        // The list is replaced even when it is empty, so old rows are cleared before the empty
        // notice is shown.
        view.refreshPlayers(footballers);
        if(footballers.isEmpty())
            view.showNoPlayerToRenewal();
        else
            view.hideNoPlayerToRenewal();
    }

    @Override
    public void onRenegotiateButtonClick(int days, Footballer footballer) {
        // The loading indicator stays up through the refetch that the success callback starts, and
        // onGetRenewablePlayersSuccess hides it.
        view.showLoading();
        addContractDays.execute(days, footballer, this);
    }

    @Override
    public void onAddContractDaysSuccess(Footballer footballer, int days) {
        // The shown total is days left plus the added days, e.g. 30 left and 15 added gives "45".
        // The name is upper-cased before it goes into the text.
        String message = Functions.replaceText(Lang.get("contracts", "renewed_player_success"),
                footballer.getName().toUpperCase(),
                String.format(Locale.getDefault(), "%,d", footballer.getDaysLeft() + days));
        view.showSuccessRenewedMessage(message);
        fetchPlayers();
    }
}
