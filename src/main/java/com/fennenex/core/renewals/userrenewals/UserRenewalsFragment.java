/*
 * A screen listing footballers, each row with a renegotiate action, plus four position filter tabs
 * and pull-to-refresh. The real layout is inflated into a separate layer, held by miInterfaz under
 * a safe id, while the fragment itself returns an empty placeholder; the layer is removed in
 * onDestroyView. Once the activity exists, the fragment builds the list adapter, creates the
 * presenter, binds itself as the presenter's view and wires the clicks, then lets the presenter
 * initialize. User actions go to the presenter, which calls back the view methods here to update
 * texts, tabs, loading state and rows.
 */
package com.fennenex.core.renewals.userrenewals;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.renewals.userrenewals.adapter.UserRenewalsAdapter;
import com.fennenex.core.renewals.userrenewals.presenter.UserRenewalsFragmentPresenter;
import com.fennenex.core.renewals.userrenewals.presenter.UserRenewalsFragmentPresenterImpl;
import com.fennenex.core.renewals.userrenewals.presenter.UserRenewalsFragmentView;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.data.LayoutIds;

import java.util.List;

public class UserRenewalsFragment extends CommonFragment implements UserRenewalsFragmentView, UserRenewalsAdapter.Callback {

    /**
     * The id given to the inflated layer; it is used to find, test and remove that layer in the
     * interface's layer stack.
     */
    private int safeLayoutId;
    private UserRenewalsAdapter adapter;
    private UserRenewalsFragmentPresenter presenter;
    private UserRenewalsFragmentViewHolder viewHolder;

    public static UserRenewalsFragment newInstance(){
        return new UserRenewalsFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        // Reports full screen only while its layer is still registered.
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.userrenewals);
        final View fragmentView = inflater.inflate(R.layout.userrenewals, container, false);
        fragmentView.setId(safeLayoutId);
        viewHolder = new UserRenewalsFragmentViewHolder(fragmentView);
        miInterfaz.setLayer(fragmentView);

        // The fragment's own view is just the empty placeholder; the content already lives in the
        // layer.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the presenter exists only after initializeFragment, so initialize must
        // follow it.
        initializeFragment();
        presenter.initialize();
    }

    private void initializeFragment() {
        // The adapter is built before the presenter, so the list can take rows once initialize
        // pushes them.
        initializeAdapter();
        presenter = new UserRenewalsFragmentPresenterImpl();
        presenter.setView(this);
        hookListener();
    }

    private void initializeAdapter() {
        // Without an attached activity it returns early, leaving the adapter unset and the list
        // unconfigured.
        if (getActivity() == null) return;
        adapter = new UserRenewalsAdapter(this);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), verticalLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.basic_item_divider));
        viewHolder.recyclerView.addItemDecoration(dividerItemDecoration);
        viewHolder.recyclerView.setLayoutManager(verticalLayoutManager);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private void hookListener() {
        // Each listener forwards straight to the presenter, reading the field at the time of the
        // click.
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.swipeRefreshLayout.setOnRefreshListener(() -> presenter.onSwipeRefresh());
        viewHolder.ivFilterDefense.setOnClickListener(v -> presenter.onFilterDefenseButtonClick());
        viewHolder.ivFilterCenter.setOnClickListener(v -> presenter.onFilterCenterButtonClick());
        viewHolder.ivFilterForward.setOnClickListener(v -> presenter.onFilterForwardButtonClick());
        viewHolder.ivFilterGuard.setOnClickListener(v -> presenter.onFilterGuardButtonClick());
    }

    @Override
    public void onDestroyView() {
        // Removes the separately held layer, which the fragment's own teardown does not touch
        // because it is not the fragment's view.
        miInterfaz.removeLayerById(safeLayoutId);
        super.onDestroyView();
    }

    @Override
    public void setTitleText(final String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setAccDaysText(final String text) {
        viewHolder.tvAccDays.setText(text);
    }

    @Override
    public void setAccDaysValue(final String text) {
        viewHolder.tvAccDaysValue.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void loadBackgroundColor(final int color) {
    }

    @Override
    public void showLoading() {
        viewHolder.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        viewHolder.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setFilterDefenseEnabled() {
        // Each tab has an on and an off drawable; the presenter decides which tab is on.
        viewHolder.ivFilterDefense.setImageResource(R.drawable.tab_df_on);
    }

    @Override
    public void setFilterDefenseDisabled() {
        viewHolder.ivFilterDefense.setImageResource(R.drawable.tab_df_off);
    }

    @Override
    public void setFilterCenterEnabled() {
        viewHolder.ivFilterCenter.setImageResource(R.drawable.tab_md_on);
    }

    @Override
    public void setFilterCenterDisabled() {
        viewHolder.ivFilterCenter.setImageResource(R.drawable.tab_md_off);
    }

    @Override
    public void setFilterForwardEnabled() {
        viewHolder.ivFilterForward.setImageResource(R.drawable.tab_fw_on);
    }

    @Override
    public void setFilterForwardDisabled() {
        viewHolder.ivFilterForward.setImageResource(R.drawable.tab_fw_off);
    }

    @Override
    public void setFilterGuardEnabled() {
        viewHolder.ivFilterGuard.setImageResource(R.drawable.tab_gk_on);
    }

    @Override
    public void setFilterGuardDisabled() {
        viewHolder.ivFilterGuard.setImageResource(R.drawable.tab_gk_off);
    }

    @Override
    public void onRenegotiateButtonClick(int position, Footballer player) {
        // The adapter callback passes the row position and player through to the presenter
        // unchanged.
        presenter.onRenegotiateButtonClick(position, player);
    }

    @Override
    public void refreshPlayers(final List<Footballer> players) {
        adapter.refreshPlayers(players);
    }

    @Override
    public void showSuccessRenewedMessage(final String message) {
        Context context = getContext();
        // Skips the toast when detached, because getContext then returns null.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showNoPlayerToRenewal() {
        viewHolder.tvNoPlayers.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoPlayerToRenewal() {
        viewHolder.tvNoPlayers.setVisibility(View.GONE);
    }

    @Override
    public void setNoPlayerToRenewalText(final String text) {
        viewHolder.tvNoPlayers.setText(text);
    }

    @Override
    public boolean onFMBackPressed() {
        // Handles back only when this layer is topmost; otherwise it returns false so that another
        // handler can act.
        if (!isLastLayer(safeLayoutId)) return false;
        closeFragment();
        return true;
    }
}
