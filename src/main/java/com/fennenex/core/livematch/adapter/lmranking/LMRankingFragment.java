/*
 * Shows a ranking screen with a header image, division, team and points labels, and a list of
 * ranked users. onCreateView inflates the layout and caches its views in
 * LMRankingFragmentViewHolder. onActivityCreated then builds the list adapter, reads the live
 * match from MainActivity, and creates a LMRankingFragmentPresenterImpl. It attaches itself as
 * that presenter's view and calls initialize. The presenter calls back into the LMRankingView
 * setters here, and each setter writes straight into the cached views, so the layout must already
 * be inflated.
 */
package com.fennenex.core.livematch.adapter.lmranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.league.league.model.leaguedata.UserRank;
import com.fennenex.core.livematch.adapter.lmranking.adapter.LMRankingAdapter;
import com.fennenex.core.livematch.adapter.lmranking.presenter.LMRankingFragmentPresenter;
import com.fennenex.core.livematch.adapter.lmranking.presenter.LMRankingFragmentPresenterImpl;
import com.fennenex.core.livematch.adapter.lmranking.presenter.LMRankingView;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.core.mainactivity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LMRankingFragment extends CommonFragment implements LMRankingView {

    private static final String ARG_LIVE_MATCH = "arg_live_match";
    private LMRankingFragmentViewHolder viewHolder;
    private LMRankingFragmentPresenter presenter;
    private LMRankingAdapter adapter;
    private LiveMatch liveMatch;

    public LMRankingFragment() {}

    public static LMRankingFragment newInstance(LiveMatch liveMatch) {
        return new LMRankingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lmranking, container, false);
        viewHolder = new LMRankingFragmentViewHolder(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This must run before presenter.initialize, because initialize ends by calling
        // refreshRanking, which dereferences the adapter created in setupRecyclerView.
        initializeFragment();
        presenter = new LMRankingFragmentPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    private void initializeFragment() {
        setupRecyclerView();

        // With no host activity the list is still set up but liveMatch stays null; the cast below
        // assumes the host is a MainActivity.
        if(getActivity() == null) {
            return;
        }
        liveMatch = ((MainActivity) requireActivity()).getLiveMatch();
    }

    private void setupRecyclerView() {
        // A fresh, empty adapter is created on every onActivityCreated, replacing any earlier one
        // and its rows.
        adapter = new LMRankingAdapter();
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public void loadHeaderImage(String url) {
        // Universal Image Loader fetches the image asynchronously and sets it on the header view
        // when ready.
        ImageLoader.getInstance().displayImage(url, viewHolder.ivHeader);
    }

    @Override
    public void setUserDivisionText(String text) {
        viewHolder.tvDivision.setText(text);
    }

    @Override
    public void setTeamText(String text) {
        viewHolder.tvTeamName.setText(text);
    }

    @Override
    public void setPointsText(String text) {
        viewHolder.tvPoints.setText(text);
    }

    @Override
    public void loadUserPlanetImage(int resourceId) {
        viewHolder.ivPlanet.setImageResource(resourceId);
    }

    @Override
    public void refreshRanking(List<UserRank> rankList) {
        // A null list is ignored by the adapter, which then keeps showing its previous rows.
        adapter.refreshItems(rankList);
    }

}
