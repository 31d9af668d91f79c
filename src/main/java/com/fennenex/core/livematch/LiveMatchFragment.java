/*
 * Hosts a league match screen whose four pages swap in a child container. The match arrives as a
 * JSON string argument, is parsed into a LiveMatch and stored in MainActivity, where the live and
 * line-up pages read it; the summary and ranking pages are also handed it directly. A presenter
 * built on the same match starts after the page buttons are wired. It is told when the fragment
 * detaches, and refreshLiveMatch replaces the stored match.
 */
package com.fennenex.core.livematch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmlineup.LMLineUpFragment;
import com.fennenex.core.livematch.adapter.lmlive.LMLiveFragment;
import com.fennenex.core.livematch.adapter.lmranking.LMRankingFragment;
import com.fennenex.core.livematch.adapter.lmsummary.LMSummaryFragment;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.core.livematch.presenter.LiveMatchFragmentPresenter;
import com.fennenex.core.livematch.presenter.LiveMatchFragmentPresenterImpl;
import com.fennenex.core.livematch.presenter.LiveMatchFragmentView;
import com.fennenex.core.mainactivity.MainActivity;
import com.google.gson.Gson;

/**
 * The league match screen that League opens: the match (the "League" object of getLastMatch or
 * getPreMatch) is shared through MainActivity with its pages, the live narration, the
 * line-ups, the summary and the league's ranking, and the presenter follows the match's realtime state until the server has played it.
 */
public class LiveMatchFragment extends CommonFragment implements LiveMatchFragmentView {
    /**
     * Bundle key under which newInstance stores the match's JSON and onActivityCreated reads it
     * back.
     */
    private static final String ARG_LEAGUE = "league";
    private LiveMatchFragmentPresenter presenter;

    public static LiveMatchFragment newInstance(String league) {
        LiveMatchFragment fragment = new LiveMatchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LEAGUE, league);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_match, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Published to MainActivity before any page is shown, because the live and line-up pages
        // take their match from there when their own views are created.
        LiveMatch liveMatch = new Gson().fromJson(getArguments().getString(ARG_LEAGUE), LiveMatch.class);
        ((MainActivity) requireActivity()).setLiveMatch(liveMatch);
        getView().findViewById(R.id.live_match_bt_live).setOnClickListener(v -> showPage(LMLiveFragment.newInstance()));
        getView().findViewById(R.id.live_match_bt_lineup).setOnClickListener(v -> showPage(LMLineUpFragment.newInstance()));
        getView().findViewById(R.id.live_match_bt_summary).setOnClickListener(v -> showPage(LMSummaryFragment.newInstance(liveMatch)));
        getView().findViewById(R.id.live_match_bt_ranking).setOnClickListener(v -> showPage(LMRankingFragment.newInstance(liveMatch)));
        // On recreation the child fragment manager restores whichever page was showing, so the
        // live page is added only on first creation.
        if (savedInstanceState == null)
            showPage(LMLiveFragment.newInstance());
        presenter = new LiveMatchFragmentPresenterImpl(liveMatch);
        presenter.setView(this);
        presenter.initialize();
    }

    private void showPage(Fragment page) {
        // replace drops the current page so only one sits in the container; commit is
        // asynchronous, so the page appears on a later main-thread pass.
        getChildFragmentManager().beginTransaction().replace(R.id.live_match_fl_page, page).commit();
    }

    @Override
    public void onDetach() {
        // The presenter is still null if the fragment detaches before onActivityCreated ran.
        if (presenter != null)
            presenter.onDetach();
        super.onDetach();
    }

    /** The processed match reaches the pages through OnRefreshLiveMatch, which MainActivity keeps. */
    @Override
    public void refreshLiveMatch(LiveMatch liveMatch) {
        ((MainActivity) requireActivity()).setLiveMatch(liveMatch);
    }
}
