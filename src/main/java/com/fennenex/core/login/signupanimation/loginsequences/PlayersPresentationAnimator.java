/*
 * Sequences the login presentation scene: logos over a white background, a position label, and
 * batches of up to three player cards held in PlayerPortrait slots, with the end of each phase
 * reported through the listener. The expected order is showLogos, then loadPlayers, which creates
 * the slots lazily and shows silhouettes, then revealPlayersHidden, then hidePlayers or
 * finishScene. A later batch is taken from the queue that loadPlayers returns. Within a phase, the
 * int chainDelay accumulates start delays as each step adds its own length. The scene's animations
 * share one AnimationPool, which stopAllAnimations releases together with the slots' pools.
 */
package com.fennenex.core.login.signupanimation.loginsequences;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.AnimationPool;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.animations.SimpleAnimation;

import java.util.LinkedList;
import java.util.Queue;

public class PlayersPresentationAnimator {

    public final static float ANIM_FACTOR = .75f;

    /**
     * Supplies the scene's views and receives the phase-completion callbacks. isRunning lets a
     * deferred label update stop early once the scene is no longer running.
     */
    public interface LoginPlayersPresentationListener {
        View getViewById(int id);
        boolean isRunning();
        void logosReady();
        void playersHiddenReady();
        void playersRevealed();
        void playersGone();
        void finished();
    }

    /**
     * Start delay in ms for the next step, reset at the start of showLogos and loadPlayers.
     */
    private int chainDelay = 0;
    /**
     * Index of the last slot that was given a footballer. It is written only when a footballer is
     * loaded, so a batch with no footballers keeps the previous value.
     */
    private int nLastSlotUsed = 0;
    /**
     * Slot index from 0 to 2 that is marked best; any other value marks no slot.
     */
    private int currentBatchBestPlayerId;
    private Queue<Footballer> currentBatch = new LinkedList<>();
    private PlayerPortrait[] playerSlots;
    private LoginPlayersPresentationListener listener;
    /**
     * Countdown of the exit callbacks that hidePlayers still expects.
     */
    private int nPlayersToHide = 0;
    private AnimationPool animationPool;

    public PlayersPresentationAnimator(LoginPlayersPresentationListener listener) {
        this.listener = listener;
        animationPool = new AnimationPool();
    }

    //MOSTRAR LOGOS
    public void showLogos() {
        // Worked timeline: the background fades in from 0 ms, the three texts slide in at 150, 375
        // and 600 ms, the logos rise at 825 ms, and the glow fades in at 1200 ms, after which
        // logosReady fires.
        chainDelay = 0;
        showWhiteBackground();
        animateLogosEntrance();
        riseLogos();
        showResplandor();
    }

    private void showWhiteBackground() {
        View background = listener.getViewById(R.id.team_presentation_v_logos_background);
        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(background, "alpha", 0, 1)
                .setDuration(225)
                .setVisibilityInitial(View.INVISIBLE);

        sa.start();
        animationPool.add(sa);
        chainDelay += 150f;
    }

    /**
     * The texts alternate direction (left, right, left), each starting 225 ms after the previous
     * one, and the step adds 675 ms to cover all three. The layout is shown at once while each
     * text starts invisible.
     */
    private void animateLogosEntrance() {
        View logoLayout = listener.getViewById(R.id.team_presentation_ll_players_logo);

        TextView tvPlayerPack1 = (TextView) listener.getViewById(R.id.team_presentation_tv_player_pack01);
        TextView tvPlayerPack2 = (TextView) listener.getViewById(R.id.team_presentation_tv_player_pack02);
        TextView tvPlayerPack3 = (TextView) listener.getViewById(R.id.team_presentation_tv_player_pack03);

        animateTeamPresentationLogoText(tvPlayerPack1, true, chainDelay, 225);
        animateTeamPresentationLogoText(tvPlayerPack2, false, chainDelay + 225, 225);
        animateTeamPresentationLogoText(tvPlayerPack3, true, chainDelay + 450, 225);

        logoLayout.setVisibility(View.VISIBLE);
        logoLayout.setAlpha(1f);

        chainDelay += 675;
    }

    /**
     * Starts the text off by its screen x plus its width. From the left, its right edge therefore
     * begins at the screen's left edge: at x = 40 with width 200 it starts at translationX -240,
     * and from the right at +240. The view must already be laid out for its width and position to
     * be meaningful.
     */
    private void animateTeamPresentationLogoText(View textView, boolean fromLeft, int chainAmount, int time) {
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        int inverse = fromLeft ? -1 : 1;
        int realX = inverse * (location[0] + textView.getWidth());

        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(textView, "translationX", realX, 0)
                .setDuration(time)
                .setStartDelay(chainAmount)
                .setVisibilityInitial(View.INVISIBLE);
        sa.start();
        animationPool.add(sa);
    }

    /**
     * Moves the logos up by their window y so they reach the window top, shrinking them to 0.8
     * while the white background fades out.
     */
    private void riseLogos() {
        View logos = listener.getViewById(R.id.team_presentation_ll_players_logo);
        View background = listener.getViewById(R.id.team_presentation_v_logos_background);

        int location[] = new int[2];
        logos.getLocationInWindow(location);

        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(logos, "translationY", 0, -location[1])
                .setStartDelay(chainDelay)
                .setDuration(375)

                .newAnimation(logos, "scaleXY", 1, .8f)
                .setDuration(375)
                .playWithLast()

                .newAnimation(background, "alpha", 1, 0)
                .setDuration(375)
                .setStartDelay(150)
                .playWithLast();
        sa.start();
        animationPool.add(sa);

        chainDelay += 375f;
    }

    /**
     * This last step's listener sends logosReady, which marks the end of showLogos.
     */
    private void showResplandor() {
        View resplandor = listener.getViewById(R.id.team_presentation_iv_bgresplandor);
        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(resplandor, "alpha", 0, 1)
                .setDuration(225)
                .setStartDelay(chainDelay)
                .setVisibilityInitial(View.INVISIBLE)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.logosReady();
                    }
                }, false);
        sa.start();
        animationPool.add(sa);
        chainDelay += 150f;
    }

    /**
     * An empty label first slides down by its height and fades out. Its listener then, if the
     * scene is still running, sets the text, a top pivot, and a top margin equal to the logo
     * layout's height. In both cases the label then drops in from one height above and fades in,
     * while the second listener sets the text and background colour.
     */
    public void showPositionLabel(final String position, final int color) {
        final TextView tvPosition = (TextView) listener.getViewById(R.id.team_presentation_tv_players_position);

        boolean needsMovement = tvPosition.getText().equals("");

        SimpleAnimation sa = new SimpleAnimation();

        //Si aun no hay texto, lo mueve hacia abajo, lo desvanece y ajusta el margen
        if (needsMovement)
            sa.newAnimation(tvPosition, "translationY", 0, tvPosition.getHeight())
                    .setDuration(225)
                    .addListener(new Runnable() {
                        @Override
                        public void run() {
                            if (!listener.isRunning()) return;
                            tvPosition.setPivotY(0);
                            tvPosition.setText(Lang.get("comun", position));
                            //Config de margen de seguridad.
                            RelativeLayout.LayoutParams rel = (RelativeLayout.LayoutParams) tvPosition.getLayoutParams();
                            View teamLayout = listener.getViewById(R.id.team_presentation_ll_players_logo);
                            rel.topMargin = teamLayout.getHeight();
                            tvPosition.setLayoutParams(rel);
                        }
                    }, false)
                    .newAnimation(tvPosition, "alpha", 1, 0)
                    .setDuration(225)
                    .playWithLast();


        //Una vez terminado el movimiento, o en caso de que no haya, mueve el nuevo hacia abajo y lo hace aparecer
        sa.newAnimation(tvPosition, "translationY", -tvPosition.getHeight(), 0)
                .setDuration(225)
                .playAfterLast()
                .newAnimation(tvPosition, "alpha", 0, 1)
                .setDuration(225)
                .playWithLast()
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        tvPosition.setText(Lang.get("comun", position));
                        tvPosition.setBackgroundColor(color);
                    }
                }, true);
        sa.start();
        animationPool.add(sa);
    }

    //MOSTRAR JUGADORES
    public Queue<Footballer> loadPlayers(Queue<Footballer> footballerQueue, int bestPlayerPosition) {
        // Consumes up to three footballers and returns the same queue holding the rest, for a
        // later call. chainDelay stays 0 through this call, so all cards in a batch scale in
        // together and only their shines are staggered.
        chainDelay = 0;
        preloadReferences();
        return showPlayers(footballerQueue, bestPlayerPosition);
    }

    private Queue<Footballer> showPlayers(Queue<Footballer> footballers, int bestPlayerPosition) {
        footballers = extractCurrentBatch(footballers);
        currentBatchBestPlayerId = bestPlayerPosition;
        showCurrentBatch();
        return footballers;
    }

    /**
     * Runs once, so later batches reuse the same three portraits. Both offsets are 0, so the exit
     * animation does not move the cards vertically.
     */
    private void preloadReferences() {
        if (playerSlots != null) return;
        playerSlots = new PlayerPortrait[3];

        playerSlots[0] = new PlayerPortrait(
                listener.getViewById(R.id.team_presentation_rl_player_01),
                0, 0);

        playerSlots[1] = new PlayerPortrait(
                listener.getViewById(R.id.team_presentation_rl_player_02),
                0, 0);

        playerSlots[2] = new PlayerPortrait(
                listener.getViewById(R.id.team_presentation_rl_player_03),
                0, 0);
    }

    /**
     * Polls exactly once per slot and drops the nulls from a short queue, so a queue of two yields
     * a batch of two and leaves the caller's queue empty.
     */
    private Queue<Footballer> extractCurrentBatch(Queue<Footballer> footballers) {
        currentBatch.clear();
        for (int n = 0; n < playerSlots.length; n++) {
            Footballer footballer = footballers.poll();
            if (footballer != null) {
                currentBatch.add(footballer);
            }
        }
        return footballers;
    }

    /**
     * Every slot is marked best or not, even one that gets no footballer. The callback goes to the
     * card that takes the batch's last footballer. With two footballers, slot 0 gets no callback
     * because one footballer remains, slot 1 gets playersHiddenReady, and slot 2 is skipped,
     * leaving nLastSlotUsed at 1.
     */
    private void showCurrentBatch() {

        PlayerPortrait.resetChainDelay();

        for (int n = 0; n < playerSlots.length; n++) {

            playerSlots[n].setBestPlayer(currentBatchBestPlayerId == n);
            final Footballer footballerToShow = currentBatch.poll();

            if (footballerToShow != null) {

                final boolean lastSlot = n == playerSlots.length - 1;
                final boolean emptyBatch = currentBatch.size() == 0;

                // Clears any earlier animations and pending shine on the slot before it is reused.
                playerSlots[n].stopAllAnimations();
                playerSlots[n].setCollectionPlayer(footballerToShow.isCollectionPlayer());
                playerSlots[n].loadPlayer(footballerToShow, chainDelay, !lastSlot && !emptyBatch ? null : new Runnable() {
                    public void run() {
                        listener.playersHiddenReady();
                    }
                });

                nLastSlotUsed = n;
            }
        }

    }

    private int getPlayersToHide() {
        int n = 0;
        for (PlayerPortrait playerSlot : playerSlots)
            if (!playerSlot.isHidden())
                n++;
        return n;
    }

    /**
     * Restarts the shared stagger so that each card reveals about 262 ms after the one before.
     * playersRevealed is attached to slot nLastSlotUsed, the latest of the used slots to start.
     * Only slots up to that index are stopped first, but revealPlayer runs on all three.
     */
    public void revealPlayersHidden() {

        PlayerPortrait.resetChainDelay();

        for (int n = 0; n < playerSlots.length; n++) {

            if (n <= nLastSlotUsed)
                playerSlots[n].stopAllAnimations();

            playerSlots[n].revealPlayer(n == nLastSlotUsed ? new Runnable() {
                public void run() {
                    listener.playersRevealed();
                }
            } : null);
        }
    }

    //FINALIZADOR
    public void finishScene() {
        // Fades the logos out over 375 ms and then reports finished. The players are hidden at the
        // same time without sending playersGone.
        final View view = listener.getViewById(R.id.team_presentation_ll_players_logo);
        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(view, "alpha", 1, 0)
                .setDuration(375)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.finished();
                    }
                }, false);
        sa.start();
        animationPool.add(sa);
        hidePlayers(false);
    }

    //OCULTAR JUGADORES
    public void hidePlayers(final boolean withcallback) {
        // With no card shown, only the optional playersGone is sent. Otherwise the count starts at
        // the slot count rather than the shown count, because tryHidePlayer calls back at once for
        // hidden cards and after the exit for shown ones. playersGone therefore fires on the third
        // callback.
        if (getPlayersToHide() == 0) {
            if (withcallback) listener.playersGone();
        } else {
            nPlayersToHide = playerSlots.length;

            Runnable hiddenCallback = new Runnable() {
                @Override
                public void run() {
                    nPlayersToHide--;
                    if (nPlayersToHide == 0 && withcallback) {
                        listener.playersGone();
                    }
                }
            };

            for (PlayerPortrait player : playerSlots) {
                player.stopAllAnimations();
                player.tryHidePlayer(hiddenCallback);
            }
        }
    }

    /**
     * Fades only the given view, over 150 ms, and then reports finished.
     */
    public void hideAllSkipping(View view) {
        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(view, "alpha", 1, 0)
                .setDuration(150)
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.finished();
                    }
                }, false)
                .playWithLast();
        sa.start();
        animationPool.add(sa);
    }

    public void stopAllAnimations() {
        animationPool.release();
        // Slots exist only after the first loadPlayers call, hence the null check.
        if (playerSlots != null) {
            for (PlayerPortrait player : playerSlots) {
                player.stopAllAnimations();
            }
        }
    }

}
