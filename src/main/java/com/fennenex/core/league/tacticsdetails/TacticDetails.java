/*
 * Fragment that shows the tactic details of a match result in two scenes. It gets the
 * ChallengeResult from its arguments and builds a TacticDetailsPresenterImpl from that result and
 * a LeagueTacticsCache. It then carries out the presenter's view calls through
 * TacticDetailsViewHolder. Scene A fades in over 500 ms and reports the end of that fade with
 * onSceneAAnimationEnd. A separately posted runnable calls onTimeToTransition 2500 ms after start,
 * so the presenter decides when scene B replaces scene A. The cache is opened in onActivityCreated
 * and closed in onDestroyView, where the pending transition is also cancelled.
 */
package com.fennenex.core.league.tacticsdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.model.ChallengeResult;
import com.fennenex.core.league.league.database.LeagueTacticsCache;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.core.league.tacticsdetails.presenter.TacticDetailsPresenter;
import com.fennenex.core.league.tacticsdetails.presenter.TacticDetailsPresenterImpl;
import com.fennenex.core.league.tacticsdetails.presenter.TacticDetailsView;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

/**
 * Tactic details of a match result: scene A tells how the user's tactic did, then scene B shows
 * the rival's score for each tactic option.
 */
public class TacticDetails extends CommonFragment implements TacticDetailsView {
    private static final String ARG_RESULT = "result";
    /** How long scene A stays before scene B, in milliseconds. */
    private static final long SCENE_A_DURATION = 2500;
    private TacticDetailsPresenter presenter;
    private TacticDetailsViewHolder viewHolder;
    private LeagueTacticsCache leagueTacticsCache;
    /**
     * Kept in a field so that onDestroyView can remove this exact Runnable instance; a fresh
     * lambda there would not match the posted one.
     */
    private final Runnable transition = () -> presenter.onTimeToTransition();

    /**
     * The result travels in the arguments Bundle, which onActivityCreated reads back, so create
     * the fragment through this factory and not with the bare constructor.
     */
    public static TacticDetails newInstance(ChallengeResult challengeResult) {
        TacticDetails fragment = new TacticDetails();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RESULT, challengeResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tactic_details, container, false);
        // The holder is created here and first used in onActivityCreated, which runs after
        // onCreateView.
        viewHolder = new TacticDetailsViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opened here and closed in onDestroyView; the presenter receives this same instance.
        leagueTacticsCache = new LeagueTacticsCache(getActivity());
        presenter = new TacticDetailsPresenterImpl((ChallengeResult) getArguments().getSerializable(ARG_RESULT), leagueTacticsCache);
        presenter.setView(this);
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        // Scene B starts hidden until the presenter calls showSceneB.
        viewHolder.svSceneB.setVisibility(View.GONE);
        // initialize runs after setView so the presenter can fill texts and images through this
        // view; the fade of scene A from alpha 0 starts only after that.
        presenter.initialize();
        viewHolder.sceneA.view.setAlpha(0f);
        viewHolder.sceneA.view.animate().alpha(1f).setDuration(500).withEndAction(() -> {
            // The end action can run after the fragment has been removed; isAdded keeps the
            // presenter from being called then.
            if (isAdded())
                presenter.onSceneAAnimationEnd();
        });
        // The 2500 ms delay counts from this post, so it overlaps the 500 ms fade rather than
        // starting after it.
        viewHolder.view.postDelayed(transition, SCENE_A_DURATION);
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending runnable keeps onTimeToTransition from firing once the view is
        // gone.
        viewHolder.view.removeCallbacks(transition);
        leagueTacticsCache.close();
        super.onDestroyView();
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void loadSceneAEmployeeImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, viewHolder.sceneA.ivEmployee);
    }

    @Override
    public void loadStatusImage(int resource) {
        viewHolder.sceneA.ivStatus.setImageResource(resource);
    }

    @Override
    public void showOptionTactic(OptionTacticType type) {
        viewHolder.tacticRows.get(type).llTacticLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptionTactic(OptionTacticType type) {
        viewHolder.tacticRows.get(type).llTacticLayer.setVisibility(View.GONE);
    }

    @Override
    public void setBackgroundRowColor(OptionTacticType type, int color) {
        viewHolder.tacticRows.get(type).llTacticLayer.setBackgroundColor(color);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setTacticName(OptionTacticType type, String text) {
        viewHolder.tacticRows.get(type).tvTacticName.setText(text);
    }

    @Override
    public void setSceneATitle(String text) {
        viewHolder.sceneA.tvTitle.setText(text);
    }

    @Override
    public void setSceneADescription(String text) {
        viewHolder.sceneA.tvDescription.setText(text);
    }

    @Override
    public void showSceneB() {
        viewHolder.svSceneB.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSceneA() {
        viewHolder.sceneA.view.setVisibility(View.GONE);
    }

    @Override
    public void setTacticProgress(OptionTacticType type, int score) {
        viewHolder.tacticRows.get(type).tacticProgressBar.setProgress(score);
    }
}
