/*
 * Plays a two-scene reveal over one inflated layout. A shield and background fade in, the first
 * scene's views appear through a layout transition, and then a second scene fades in over it while
 * its child views fade in one after another. The nested holders look up their views and fill the
 * two shared lists that every visibility and fade step iterates. A scene-type setter called before
 * animate adds extra views to the first scene's list, so they are hidden and revealed with the
 * rest. Timing runs on a main-thread handler, and a Callback hears when each scene arrives and
 * decides whether the clock image fades in.
 */
package com.fennenex.core.renewals.renewalshow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.R;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.view.PlayerView;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;
import java.util.List;

class RenewalShowFragmentViewHolder {

    /**
     * Root handed to TransitionManager, so the first scene's visibility change is animated across
     * the whole layout.
     */
    private ViewGroup itemView;
    View vBackground;
    ImageView ivShield;
    SceneAViewHolder sceneAViewHolder;
    SceneBViewHolder sceneBViewHolder;
    /**
     * Filled by SceneAViewHolder's constructor and extended at the front by the scene-type
     * setters; changeSceneAVisibility acts on exactly these views.
     */
    private List<View> sceneAViews;
    /**
     * Filled by SceneBViewHolder's constructor; its order sets the fade-in sequence, 500 ms apart
     * per position.
     */
    private List<View> sceneBViews;
    /**
     * Bound to the main looper so the delayed scene steps run on the UI thread, where views may be
     * touched.
     */
    private Handler handler;

    class SceneBViewHolder {

        ConstraintLayout clSceneB;
        ImageView ivAgent;
        TextView tvDisplayTitle;
        AppCompatTextView tvDisplayPlayerName;
        PlayerView playerView;
        TextView tvDescription;
        TextViewPulsado tvpContinue;
        ImageView ivClock;
        ImageView ivBackground;

        SceneBViewHolder(View view) {
            clSceneB = view.findViewById(R.id.renewalshow_cl_scene_b);
            ivAgent = view.findViewById(R.id.renewalshow_b_iv_agent);
            tvDisplayTitle = view.findViewById(R.id.renewalshow_b_tv_display_title);
            tvDisplayPlayerName = view.findViewById(R.id.renewalshow_b_tv_display_playername);
            playerView = view.findViewById(R.id.renewalshow_b_playerview);
            tvDescription = view.findViewById(R.id.renewalshow_b_tv_description);
            tvpContinue = view.findViewById(R.id.renewalshow_b_tvp_continue);
            ivClock = view.findViewById(R.id.renewalshow_b_iv_clock);
            ivBackground = view.findViewById(R.id.renewalshow_b_iv_background);
            // The container starts GONE and becomes visible only when its fade-in starts in
            // animateSceneBEnter.
            clSceneB.setVisibility(View.GONE);

            // ivBackground and clSceneB are left out, so they take no part in the staggered
            // fade-in.
            sceneBViews = new ArrayList<>();
            sceneBViews.add(ivAgent);
            sceneBViews.add(tvDisplayTitle);
            sceneBViews.add(tvDisplayPlayerName);
            sceneBViews.add(ivClock);
            sceneBViews.add(playerView);
            sceneBViews.add(tvDescription);
            sceneBViews.add(tvpContinue);
        }
    }

    class SceneAViewHolder {

        TextView tvTeamName;
        ImageView ivPlayerBackground;
        ImageView ivContractGradient;
        ImageView ivPlayerShield;
        PlayerView playerView;
        ImageView ivTopPlayer;
        ImageView ivContract;
        TextView tvPlayerName;
        TextView tvPlayerPosition;
        TextView tvRenewalTitle;
        ImageView ivDays;
        TextView tvSignature;
        ImageView ivAgent;
        ImageView ivSignature;
        ImageView ivFolder;
        ImageView ivTopPlayerCash;
        TextView tvTopPlayerCash;
        TextView tvTopPlayerCashDescription;
        ImageView ivTopPlayerCoins;
        TextView tvTopPlayerCoins;
        TextView tvTopPlayerCoinsDescription;
        ImageView ivTopPlayerPlayers;
        TextView tvTopPlayerPlayers;
        TextView tvTopPlayerPlayersDescription;

        SceneAViewHolder(View view) {
            tvTeamName = view.findViewById(R.id.renewalshow_tv_teamname);
            ivPlayerBackground = view.findViewById(R.id.renewalshow_iv_contract_player_background);
            ivContractGradient = view.findViewById(R.id.renewalshow_iv_contract_gradient);
            ivPlayerShield = view.findViewById(R.id.renewalshow_iv_player_shield);
            playerView = view.findViewById(R.id.renewalshow_pv);
            ivTopPlayer = view.findViewById(R.id.renewalshow_iv_top_player);
            ivContract = view.findViewById(R.id.renewalshow_iv_contract);
            tvPlayerName = view.findViewById(R.id.renewalshow_tv_playername);
            tvPlayerPosition = view.findViewById(R.id.renewalshow_tv_player_position);
            tvRenewalTitle = view.findViewById(R.id.renewalshow_tv_renewal_title);
            ivDays = view.findViewById(R.id.renewalshow_iv_days);
            tvSignature = view.findViewById(R.id.renewalshow_tv_signature);
            ivAgent = view.findViewById(R.id.renegotiate_iv_agent);
            ivSignature = view.findViewById(R.id.renewalshow_iv_signature);
            ivFolder = view.findViewById(R.id.renewalshow_iv_folder);
            ivTopPlayerCash = view.findViewById(R.id.renewalshow_tp_iv_cash);
            tvTopPlayerCash = view.findViewById(R.id.renewalshow_tp_tv_cash);
            tvTopPlayerCashDescription = view.findViewById(R.id.renewalshow_tp_tv_cash_description);
            ivTopPlayerCoins = view.findViewById(R.id.renewalshow_tp_iv_coins);
            tvTopPlayerCoins = view.findViewById(R.id.renewalshow_tp_tv_coins);
            tvTopPlayerCoinsDescription = view.findViewById(R.id.renewalshow_tp_tv_coins_description);
            ivTopPlayerPlayers = view.findViewById(R.id.renewalshow_tp_iv_players);
            tvTopPlayerPlayers = view.findViewById(R.id.renewalshow_tp_tv_players);
            tvTopPlayerPlayersDescription = view.findViewById(R.id.renewalshow_tp_tv_players_description);

            // ivDays and the top-player views are left out here; the scene-type setters decide
            // which of them join the list.
            sceneAViews = new ArrayList<>();
            sceneAViews.add(ivFolder);
            sceneAViews.add(tvTeamName);
            sceneAViews.add(ivPlayerBackground);
            sceneAViews.add(ivContractGradient);
            sceneAViews.add(ivPlayerShield);
            sceneAViews.add(playerView);
            sceneAViews.add(ivTopPlayer);
            sceneAViews.add(ivContract);
            sceneAViews.add(tvPlayerName);
            sceneAViews.add(tvPlayerPosition);
            sceneAViews.add(tvRenewalTitle);
            sceneAViews.add(tvSignature);
            sceneAViews.add(ivAgent);
            sceneAViews.add(ivSignature);
        }
    }

    RenewalShowFragmentViewHolder(ViewGroup itemView) {
        this.itemView = itemView;
        handler = new Handler(Looper.getMainLooper());
        vBackground = itemView.findViewById(R.id.renewalshow_v_background);
        ivShield = itemView.findViewById(R.id.renewalshow_iv_shield);
        sceneAViewHolder = new SceneAViewHolder(itemView);
        sceneBViewHolder = new SceneBViewHolder(itemView);
    }

    void changeSceneAVisibility(int visibility) {
        for (View view : sceneAViews) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Timeline from the call: shield and background fade over 300 ms, the first scene appears at
     * about 1300 ms, and the second begins fading in at about 3300 ms, covering the first by about
     * 3600 ms.
     */
    void animate(Callback callback) {
        // INVISIBLE rather than GONE keeps the views' layout space, so the later reveal changes
        // only visibility.
        changeSceneAVisibility(View.INVISIBLE);

        ivShield.setAlpha(0F);
        ObjectAnimator shieldAnimator = ObjectAnimator.ofFloat(ivShield, "alpha", 0F, 1F);
        shieldAnimator.setDuration(300);
        shieldAnimator.start();

        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(vBackground, "alpha", 0F, 1F);
        backgroundAnimator.setDuration(300);
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The first scene waits 1000 ms after the background fade ends. The second scene
                // is chained inside this runnable, so its 2000 ms delay counts from the first
                // scene's reveal.
                handler.postDelayed(() -> {
                    animateSceneAEnter();
                    callback.onSceneAIn();
                    handler.postDelayed(() -> animateSceneBEnter(callback), 2000);
                }, 1000);
            }
        });
        backgroundAnimator.start();
    }


    /**
     * ENTER ANIMATIONS
     **/

    void animateSceneBEnter(Callback callback) {
        // Children start transparent so the container fades in empty and they can appear one by
        // one afterwards.
        for (View view : sceneBViews) {
            view.setAlpha(0F);
        }

        ObjectAnimator clSceneBAnimator = ObjectAnimator.ofFloat(sceneBViewHolder.clSceneB, "alpha", 0F, 1F);
        clSceneBAnimator.setDuration(300);
        clSceneBAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sceneBViewHolder.clSceneB.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The first scene is removed only once the second fully covers it; then the
                // staggered child fades begin and the callback is told.
                changeSceneAVisibility(View.GONE);
                startSceneBInnerAnimations(callback);
                callback.onSceneBIn();
            }
        });
        clSceneBAnimator.start();
    }

    private void startSceneBInnerAnimations(Callback callback) {
        for (int i = 0; i < sceneBViews.size(); i++) {
            // The delay grows 500 ms per position; with seven views the last starts at 3000 ms and
            // ends at 3300 ms.
            int delay = i * 500;
            View view = sceneBViews.get(i);

            // Every view but the clock fades in, and the clock fades in only if the callback asks.
            // Short-circuit evaluation means hasToShowClockImage is queried only for the clock. A
            // skipped clock keeps alpha 0 and leaves its 1500 ms slot empty, so later views keep
            // their timing.
            if (view.getId() != R.id.renewalshow_b_iv_clock || callback.hasToShowClockImage()) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0F, 1F);
                animator.setStartDelay(delay);
                animator.setDuration(300);
                animator.start();
            }
        }

    }




    private void animateSceneAEnter() {
        // Must come before the visibility change: the transition records the current state and
        // animates the difference, here the first scene going from INVISIBLE to VISIBLE.
        TransitionManager.beginDelayedTransition(itemView);
        changeSceneAVisibility(View.VISIBLE);
    }






    /**
     * Shows the days image and hides the top-player group. ivDays goes to the front of the first
     * scene's list so animate hides it with the rest and the reveal brings it back.
     */
    void setSceneARenewalType() {
        sceneAViewHolder.ivDays.setVisibility(View.VISIBLE);
        changeTopPlayersVisibility(View.GONE);
        sceneAViews.add(0, sceneAViewHolder.ivDays);
    }

    /**
     * Here ivDays is hidden and stays out of the list, so reveals leave it GONE. The nine
     * top-player views are shown and each is inserted at index 0, leaving them at the front in
     * reverse insertion order.
     */
    void setSceneATopPlayerType() {
        sceneAViewHolder.ivDays.setVisibility(View.GONE);
        changeTopPlayersVisibility(View.VISIBLE);
        sceneAViews.add(0, sceneAViewHolder.ivTopPlayerCash);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCash);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCashDescription);
        sceneAViews.add(0, sceneAViewHolder.ivTopPlayerCoins);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCoins);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerCoinsDescription);
        sceneAViews.add(0, sceneAViewHolder.ivTopPlayerPlayers);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerPlayers);
        sceneAViews.add(0, sceneAViewHolder.tvTopPlayerPlayersDescription);
    }

    /**
     * Sets one visibility on all nine top-player views, whether or not they are in the first
     * scene's list.
     */
    private void changeTopPlayersVisibility(int visibility) {
        sceneAViewHolder.ivTopPlayerCash.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCash.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCashDescription.setVisibility(visibility);
        sceneAViewHolder.ivTopPlayerCoins.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCoins.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerCoinsDescription.setVisibility(visibility);
        sceneAViewHolder.ivTopPlayerPlayers.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerPlayers.setVisibility(visibility);
        sceneAViewHolder.tvTopPlayerPlayersDescription.setVisibility(visibility);
    }

    /**
     * Passed to animate and on to the second scene's steps. onSceneAIn fires right after the first
     * scene's reveal begins, and onSceneBIn after the second scene's container finishes fading in.
     */
    interface Callback {
        void onSceneAIn();

        void onSceneBIn();

        boolean hasToShowClockImage();
    }
}
