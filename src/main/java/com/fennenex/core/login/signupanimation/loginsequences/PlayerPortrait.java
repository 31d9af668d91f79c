/*
 * Drives one player card through its entrance, a repeating shine over a hidden silhouette, a
 * reveal flash and an exit, each built as a chained SimpleAnimation. Every animation goes into a
 * per-card AnimationPool so that stopAllAnimations can release them together. loadPlayer comes
 * first: it fills the card with a silhouette and sets playerShown, which gates both the delayed
 * shine and tryHidePlayer. revealPlayer then swaps the silhouette for the drawn player. A static
 * chainDelay shared by every instance staggers the shine and reveal of consecutive cards, and
 * resetChainDelay restarts that stagger before each group.
 */
package com.fennenex.core.login.signupanimation.loginsequences;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.AnimationPool;
import com.fennenex.data.Config;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

public class PlayerPortrait {

    /**
     * Shared by every instance, so each card started after another is delayed further. It is an
     * int, so the float additions below are truncated on each step.
     */
    private static int chainDelay = 0;

    private View jugadorView;
    private View scaleRoot;

    /**
     * The layer that the shine fades out and back in. stopAllAnimations restores it to visible at
     * full alpha because a shine can be cut off mid-fade.
     */
    private View hiddenPlayerFront;
    /**
     * Set by loadPlayer and cleared by tryHidePlayer. A shine that fires after the card is hidden
     * does nothing, and hiding a card that was never shown only runs the callback.
     */
    private boolean playerShown = false;
    private boolean isBestPlayer = false;
    private boolean isCollectionPlayer = false;

    private AnimationPool animationPool;

    /**
     * Vertical offsets: the entrance slides jugadorView from 0 to firstTrans, and the exit slides
     * it on from firstTrans to secondTrans.
     */
    private final int firstTrans;
    private final int secondTrans;

    public PlayerPortrait(View jugadorView, int firstTrans, int secondTrans) {
        this.jugadorView = jugadorView;
        scaleRoot = jugadorView.findViewById(R.id.player_with_name_layout_rl_scaleroot);
        hiddenPlayerFront = this.jugadorView.findViewById(R.id.player_with_name_layout_hiddenjugador_front);
        animationPool = new AnimationPool();
        this.firstTrans = firstTrans;
        this.secondTrans = secondTrans;
    }

    /**
     * Called before each group of cards, so the group's first card shines 1500 ms after loading
     * and reveals with no added delay.
     */
    public static void resetChainDelay() {
        chainDelay = 0;
    }

    public void setBestPlayer(boolean isBestPlayer) {
        this.isBestPlayer = isBestPlayer;
    }

    public void setCollectionPlayer(boolean collectionPlayer) {
        isCollectionPlayer = collectionPlayer;
    }

    /**
     * Posted to the view's queue so the animation is built on the UI thread after pending work.
     * The card scales up from 0.001 after the given delay while fading in and sliding to
     * firstTrans. One listener fills the card with the footballer's data and the other runs
     * callback, which may be null.
     */
    public void loadPlayer(final Footballer footballer, final int delay, final Runnable callback) {
        jugadorView.post(new Runnable() {
            @Override
            public void run() {
                SimpleAnimation anim = new SimpleAnimation()
                        .newAnimation(scaleRoot, "scaleXY", 0.001f, 1f)
                        .setVisibilityInitial(View.INVISIBLE)
                        .setStartDelay(delay)
                        .setDuration(225)
                        .addListener(new Runnable() {
                            @Override
                            public void run() {
                                configPlayerView(footballer);
                            }
                        }, true)
                        .addListener(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.run();
                                    }
                                }, false)

                        .newAnimation(jugadorView, "alpha", 0f, 1f)
                        .setDuration(150)
                        .playWithLast()
                        .newAnimation(jugadorView, "translationY", 0f, firstTrans)
                        .setDuration(225)
                        .playWithLast();

                anim.start();
                animationPool.add(anim);
                startHiddenShine();
                playerShown = true;
            }
        });
    }

    /**
     * Draws the player into the real PlayerView but keeps it invisible and shows the silhouette
     * instead, so the player stays hidden until revealPlayer swaps them. The name tag also stays
     * invisible until that reveal animates it in.
     */
    private void configPlayerView(Footballer footballer) {
        PlayerView jv = jugadorView.findViewById(R.id.player_with_name_layout_jugadorview);
        View hiddenJV = jugadorView.findViewById(R.id.player_with_name_layout_hiddenjugador);
        jv.drawPlayer(footballer, false);
        jv.setVisibility(View.INVISIBLE);
        hiddenJV.setVisibility(View.VISIBLE);

        TextView tvName = jugadorView.findViewById(R.id.player_with_name_layout_tv_name);
        View tag = jugadorView.findViewById(R.id.player_with_name_layout_name_tag_container);

        //Escudo
        ImageView teamView = jugadorView.findViewById(R.id.player_with_name_layout_team_badge);
        ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId())), teamView);

        //Nombre
        tvName.setText(footballer.getNickname());
        tag.setVisibility(View.INVISIBLE);

        jugadorView.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the front silhouette out over 112 ms and back in over 150 ms, once per posting. It is
     * skipped if the card has been hidden since it was posted.
     */
    private Runnable shineEffect = new Runnable() {
        public void run() {
            if (playerShown) {
                SimpleAnimation hideAnim = new SimpleAnimation()
                        .newAnimation(hiddenPlayerFront, "alpha", 1f, 0f)
                        .setDuration(112)

                        .newAnimation(hiddenPlayerFront, "alpha", 0f, 1f)
                        .setDuration(150)
                        .playAfterLast();
                hideAnim.start();
                animationPool.add(hideAnim);
            }
        }
    };

    /**
     * With chainDelay reset, three successive loads post their shines at 1500, 1650 and 1800 ms.
     */
    private void startHiddenShine() {
        jugadorView.postDelayed(shineEffect, (long) (chainDelay + 1500f));
        chainDelay += 150f;
    }

    /**
     * The flash fades in over 300 ms, waiting an extra 375 ms on the shared delay for the best
     * player. It then fades out over 375 ms (525 ms for the best player) while the real PlayerView
     * replaces the silhouette. Finally the name tag rises 75 px into place and fades in.
     */
    public void revealPlayer(final Runnable callback) {
        View destello = jugadorView.findViewById(R.id.player_with_name_layout_revealdestello);
        View tag = jugadorView.findViewById(R.id.player_with_name_layout_name_tag_container);

        SimpleAnimation destelloAnimation = new SimpleAnimation()
                // Aparecer destello
                .newAnimation(destello, "alpha", 0f, 1f)
                .setDuration(300)
                .setStartDelay(isBestPlayer ? (long) (chainDelay + 375f) : chainDelay)

                // Ocultar destello
                .newAnimation(destello, "alpha", 1f, 0f)
                .setDuration((long) (isBestPlayer ? 525f : 375f))
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        jugadorView.findViewById(R.id.player_with_name_layout_jugadorview).setVisibility(View.VISIBLE);
                        jugadorView.findViewById(R.id.player_with_name_layout_hiddenjugador).setVisibility(View.GONE);
                    }
                }, true)
                .playAfterLast()

                // Aparicion del tag del jugador
                .newAnimation(tag, "alpha", 0f, 1f)
                .setVisibilityInitial(View.INVISIBLE)
                .setDuration(150)
                .setStartDelay(150)
                .playAfterLast()
                .newAnimation(tag, "translationY", 75, 0)
                .setDuration(150)
                .playWithLast();

        if (callback != null)
            destelloAnimation.addListener(new Runnable() {
                @Override
                public void run() {
                    callback.run();
                }
            }, false);

        destelloAnimation.start();
        animationPool.add(destelloAnimation);

        // Runs before chainDelay is advanced, so the badge delay is measured from this card's own
        // flash delay.
        revealBestPlayer();

        // Truncated to int each time: from 0, three cards reveal at 0, 262 and 524 ms (262 + 262.5
        // = 524.5 becomes 524).
        chainDelay += 262.5f;

        // A collection player gets an icon turning once every 2000 ms at constant speed until the
        // pool is released.
        if (isCollectionPlayer) {
            ImageView ivCollection = jugadorView.findViewById(R.id.player_with_name_layout_iv_collection);
            ivCollection.setVisibility(View.VISIBLE);

            SimpleAnimation sa = new SimpleAnimation();
            sa.newAnimation(ivCollection, "rotation", 0f, 360f);
            sa.setDuration(2000);
            sa.setRepeatCount(ValueAnimator.INFINITE);
            sa.setInterpolator(new LinearInterpolator());
            sa.start();

            animationPool.add(sa);
        }
    }

    /**
     * The best-player view's background must be an AnimationDrawable, or the cast throws. For the
     * best player, the badge fades in and rises 20 px at chainDelay + 750 ms, its frame animation
     * starts and the flash switches image. Otherwise the badge is stopped and removed, and the
     * flash uses the white image.
     */
    private void revealBestPlayer() {
        View view = jugadorView.findViewById(R.id.player_with_name_layout_best_player);
        ImageView ivDestello = jugadorView.findViewById(R.id.player_with_name_layout_revealdestello);
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
        if (isBestPlayer) {
            SimpleAnimation sa = new SimpleAnimation();
            sa.newAnimation(view, "alpha", 0f, 1f);
            sa.setVisibilityInitial(View.INVISIBLE);
            sa.setDuration(150);
            sa.setStartDelay((long) (chainDelay + 750f));
            sa.newAnimation(view, "translationY", 20, 0);
            sa.setDuration(150);
            sa.playWithLast();
            sa.start();
            animationPool.add(sa);
            animationDrawable.start();
            ivDestello.setImageResource(R.drawable.portrait_destello_allo);
        } else {
            animationDrawable.stop();
            view.setVisibility(View.GONE);
            ivDestello.setImageResource(R.drawable.portrait_destello_blanco);
        }
    }

    /**
     * Has the same AnimationDrawable precondition as revealBestPlayer.
     */
    private void hideBestPlayer() {
        View view = jugadorView.findViewById(R.id.player_with_name_layout_best_player);
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
        animationDrawable.stop();
        view.setVisibility(View.GONE);
    }

    /**
     * Returns whether an exit was started. A card that is not shown runs callback at once, so a
     * caller counting callbacks gets exactly one from every card, shown or not.
     */
    public boolean tryHidePlayer(Runnable callback) {
        if (playerShown) {
            animatePlayerExit(callback);
            hideBestPlayer();
            playerShown = false;
            return true;
        } else {
            if(callback != null)
                callback.run();
            return false;
        }
    }

    /**
     * Slides, scales to 1.4 and fades the card together over 225 ms. The listener hides the view
     * before running callback.
     */
    private void animatePlayerExit(final Runnable callback) {
        SimpleAnimation anim = new SimpleAnimation()
                .newAnimation(jugadorView, "translationY", firstTrans, secondTrans)
                .setDuration(225)
                .addListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                jugadorView.setVisibility(View.INVISIBLE);
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }, false)
                .newAnimation(scaleRoot, "scaleXY", 1f, 1.4f)
                .setDuration(225)
                .playWithLast()
                .newAnimation(jugadorView, "alpha", 1f, 0f)
                .setDuration(225)
                .playWithLast();
        anim.start();
        animationPool.add(anim);
    }

    /**
     * Releases every animation this card pooled and cancels any shine not yet fired. The front
     * layer is reset because a cancelled shine may have left it faded.
     */
    public void stopAllAnimations() {
        animationPool.release();
        jugadorView.removeCallbacks(shineEffect);
        hiddenPlayerFront.setVisibility(View.VISIBLE);
        hiddenPlayerFront.setAlpha(1f);
    }

    public boolean isHidden() {
        return !playerShown;
    }

}
