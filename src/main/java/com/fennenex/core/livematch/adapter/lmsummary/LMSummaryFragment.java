/*
 * Shows a live match summary: a header with both users, team names, team values and scores, plus
 * the tactic with its status image and description, a stats list, a goals list and a lock overlay.
 * onActivityCreated fetches the LiveMatch from MainActivity. Only when one exists does it set up
 * both lists, wrap the match in a LMSummaryFragmentPresenterImpl, bind itself as view, initialize
 * it and wire the tactic-details button. The presenter then fills the screen through the
 * LMSummaryView setters. Two onEventMainThread handlers forward a "seen" notice to the presenter
 * and rebuild everything from a refreshed match.
 */
package com.fennenex.core.livematch.adapter.lmsummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.busevents.league.OnRefreshLiveMatch;
import com.fennenex.busevents.leagues.OnLiveMatchSeen;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.league.tacticsdetails.TacticDetails;
import com.fennenex.core.livematch.adapter.lmsummary.adapter.SummaryGoalsAdapter;
import com.fennenex.core.livematch.adapter.lmsummary.adapter.SummaryStatsAdapter;
import com.fennenex.core.livematch.adapter.lmsummary.model.GoalInfo;
import com.fennenex.core.livematch.adapter.lmsummary.presenter.LMSummaryFragmentPresenterImpl;
import com.fennenex.core.livematch.adapter.lmsummary.presenter.LMSummaryPresenter;
import com.fennenex.core.livematch.adapter.lmsummary.presenter.LMSummaryView;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.core.livematch.model.Stat;
import com.fennenex.core.mainactivity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LMSummaryFragment extends CommonFragment implements LMSummaryView{

    private static final String ARG_LIVE_MATCH = "arg_live_match";
    private LMSummaryViewHolder viewHolder;
    private LMSummaryPresenter presenter;
    private SummaryStatsAdapter adapter;
    private SummaryGoalsAdapter goalsAdapter;
    private LiveMatch liveMatch;
    /**
     * Whether the page has been visible since the last onActivityCreated; setUserVisibleHint uses
     * it to force one stats redraw on first display.
     */
    private boolean hasBeenSaw;

    public LMSummaryFragment() {}

    public static LMSummaryFragment newInstance(LiveMatch liveMatch) {
        return new LMSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lmsummary, container, false);
        viewHolder = new LMSummaryViewHolder(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returning here leaves the adapters and presenter unset and the button without a
        // listener.
        if(getActivity() == null) {
            return;
        }

        liveMatch = ((MainActivity) requireActivity()).getLiveMatch();

        // Without a live match nothing below runs, so both lists stay without adapters and
        // presenter stays null.
        if(liveMatch == null) {
            return;
        }

        // Reset on each onActivityCreated, so the next visibility change triggers one stats
        // redraw.
        hasBeenSaw = false;

        initializeFragment();
        hookListeners();
    }

    private void initializeFragment() {
        // The adapters are created before the presenter, so refresh calls made during initialize
        // find them.
        setupRecyclerView();

        // Each call builds a new presenter for the current liveMatch, so after a refresh event the
        // old presenter and adapters are simply replaced.
        presenter = new LMSummaryFragmentPresenterImpl(liveMatch);
        presenter.setView(this);
        presenter.initialize();
    }

    private void setupRecyclerView() {
        adapter = new SummaryStatsAdapter();
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes never resize the list view itself, which saves
        // layout passes.
        viewHolder.recyclerView.setHasFixedSize(true);

        goalsAdapter = new SummaryGoalsAdapter();
        viewHolder.goalsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.goalsRecyclerView.setAdapter(goalsAdapter);
    }

    private void hookListeners() {
        // The lambda reads the presenter field when clicked, so after a refresh it reaches the
        // newest presenter.
        viewHolder.btSeeTacticDetails.setOnClickListener(v -> presenter.onSeeTacticsDetailsButtonClick());
    }

    @Override
    public void setVersusText(String vs) {
        viewHolder.tvVersus.setText(vs);
    }

    @Override
    public void setTacticText(String tacticName) {
        viewHolder.tvTactic.setText(tacticName);
    }

    @Override
    public void setSeeTacticDetailsButtonText(String seeTacticsDetails) {
        viewHolder.btSeeTacticDetails.setText(seeTacticsDetails);
    }

    @Override
    public void setStatsText(String stats) {
        viewHolder.tvStats.setText(stats);
    }

    @Override
    public void loadHeaderImage(String headerUrl) {
        ImageLoader.getInstance().displayImage(headerUrl, viewHolder.ivHeaderBackground);
    }

    @Override
    public void launchTacticDetails(LiveMatch liveMatch) {
        miInterfaz.cambiarDeFragment(TacticDetails.newInstance(liveMatch));
    }

    @Override
    public void setHomeUsernameText(String oldNick) {
        viewHolder.tvHomeUsername.setText(oldNick);
    }

    @Override
    public void setAwayUsernameText(String oldNick) {
        viewHolder.tvAwayUsername.setText(oldNick);
    }

    @Override
    public void setHomeTeamNameText(String oldTeamName) {
        viewHolder.tvHomeTeamName.setText(oldTeamName);
    }

    @Override
    public void setAwayTeamNameText(String oldTeamName) {
        viewHolder.tvAwayTeamName.setText(oldTeamName);
    }

    @Override
    public void setHomeTeamValue(String oldTeamValue) {
        viewHolder.tvHomeTeamValue.setText(oldTeamValue);
    }

    @Override
    public void setAwayTeamValue(String oldTeamValue) {
        viewHolder.tvAwayTeamValue.setText(oldTeamValue);
    }

    @Override
    public void setHomeGoal(String homeGoal) {
        viewHolder.tvHomeScore.setText(homeGoal);
    }

    @Override
    public void setAwayGoal(String awayGoal) {
        viewHolder.tvAwayScore.setText(awayGoal);
    }

    @Override
    public void setTacticDescriptionText(String description) {
        viewHolder.tvTacticMessage.setText(description);
    }

    @Override
    public void loadTacticImageStatus(int resourceId) {
        viewHolder.ivTacticStatus.setImageResource(resourceId);
    }

    @Override
    public void refreshStats(List<Stat> statList) {
        adapter.refreshStats(statList);
    }

    @Override
    public void lockPanel() {
        // lockPanel and unlockPanel toggle the same three views in opposite states; the details
        // button is hidden whenever the lock text and overlay show.
        viewHolder.tvLocked.setVisibility(View.VISIBLE);
        viewHolder.vLocked.setVisibility(View.VISIBLE);
        viewHolder.btSeeTacticDetails.setVisibility(View.GONE);
    }

    @Override
    public void unlockPanel() {
        viewHolder.tvLocked.setVisibility(View.GONE);
        viewHolder.vLocked.setVisibility(View.GONE);
        viewHolder.btSeeTacticDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLockedText(String panelLocked) {
        viewHolder.tvLocked.setText(panelLocked);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void onEventMainThread(OnLiveMatchSeen event) {
        presenter.onLiveMatchSeen();
    }

    public void onEventMainThread(OnRefreshLiveMatch event) {
        // Swaps in the new match and re-runs initializeFragment, creating new adapters and a new
        // presenter; hasBeenSaw is left as it was.
        liveMatch = event.getLiveMatch();
        initializeFragment();
    }

    @Override
    public void refreshGoals(List<GoalInfo> summaryGoals) {
        // Posting defers the update to the list's message queue. The activity is checked again at
        // run time because the fragment may have lost its host or be finishing by then.
        viewHolder.goalsRecyclerView.post(() -> {
            if(getActivity() == null) {
                return;
            }

            if(getActivity().isFinishing()) {
                return;
            }
            goalsAdapter.refreshItems(summaryGoals);
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Redraws the stats only on the first visible hint after setup and only once an adapter
        // exists. For example, false then true triggers one redraw, and a later true does nothing.
        if(!hasBeenSaw && isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if(isVisibleToUser) {
            hasBeenSaw = true;
        }
    }
}
