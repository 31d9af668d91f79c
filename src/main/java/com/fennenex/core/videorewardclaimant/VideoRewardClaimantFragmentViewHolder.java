/*
 * Holds the claim screen's views and runs the claim animation. startReclaimAnimation disables both
 * buttons and fades out the decorative views and both button rows. It then sends the reward image
 * and amount text toward the top of the screen while shrinking them. The caller's Runnable runs
 * when the amount text's animation ends. The fragment sets text, images, visibility and listeners
 * directly on the package-visible fields.
 */
package com.fennenex.core.videorewardclaimant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.lib.views.TextViewPulsado;

class VideoRewardClaimantFragmentViewHolder {

    private View vShadow;
    private ImageView ivBackgroundAlpha;
    private ImageView ivNbaLogo;
    private View ivNbaLogoBackground;
    private View itemView;
    ImageView ivShield;
    ImageView ivBackground;
    TextView tvTitle;
    ImageView ivReward;
    AutoScaleTextView tvRewardAmount;
    TextViewPulsado tvpReclaimAndNext;
    TextViewPulsado tvpReclaim;
    RelativeLayout rlReclaimAndNext;
    private RelativeLayout rlReclaim;

    VideoRewardClaimantFragmentViewHolder(View rootView) {
        itemView = rootView;
        ivShield = itemView.findViewById(R.id.videoreward_claimant_iv_shield);
        ivBackground = itemView.findViewById(R.id.videoreward_claimant_iv_background);
        tvTitle = itemView.findViewById(R.id.videoreward_claimant_tv_title);
        ivReward = itemView.findViewById(R.id.videoreward_claimant_iv_reward);
        tvRewardAmount = itemView.findViewById(R.id.videoreward_claimant_tv_reward_amount);
        tvpReclaimAndNext = itemView.findViewById(R.id.videoreward_claimant_tvp_reclaim_and_next);
        tvpReclaim = itemView.findViewById(R.id.videoreward_claimant_tvp_reclaim);
        rlReclaimAndNext = itemView.findViewById(R.id.videoreward_claimant_rl_reclaim_and_next);
        rlReclaim = itemView.findViewById(R.id.videoreward_claimant_rl_reclaim);
        vShadow = itemView.findViewById(R.id.videoreward_claimant_v_shadow);
        ivBackgroundAlpha = itemView.findViewById(R.id.videoreward_claimant_v_background_alpha);
        ivNbaLogo = itemView.findViewById(R.id.videoreward_claimant_iv_nba_logo);
        ivNbaLogoBackground = itemView.findViewById(R.id.videoreward_claimant_v_nba_logo_background);
    }

    public void startReclaimAnimation(int type, Runnable runnable) {
        // Both buttons are disabled first so further taps can't start a second animation or claim
        // while this one runs; nothing here re-enables them.
        tvpReclaim.setEnabled(false);
        tvpReclaimAndNext.setEnabled(false);

        // Nine views fade out over 300 ms, all starting at once, while the reward and amount
        // animations start 200 ms later.
        fadeOut(ivShield);
        fadeOut(ivBackground);
        fadeOut(tvTitle);
        fadeOut(rlReclaimAndNext);
        fadeOut(rlReclaim);
        fadeOut(vShadow);
        fadeOut(ivBackgroundAlpha);
        fadeOut(ivNbaLogo);
        fadeOut(ivNbaLogoBackground);

        animateReward(type, runnable);
    }

    private void animateReward(int type, Runnable callback) {
        int[] rewardLocationOnScreen = new int[2];
        ivReward.getLocationOnScreen(rewardLocationOnScreen);
        // Targets come from the views' current screen positions. The Y shift moves the top edge to
        // screen row 0, and only type 2 also moves left by three quarters of the X position. For
        // example, an image at (400, 800) moves by (-300, -800) for type 2 and by (0, -800)
        // otherwise.
        float xTranslation = 2 == type ? -rewardLocationOnScreen[0] * 0.75F : 0;
        float yTranslation = -rewardLocationOnScreen[1];
        // The pivot sits on the right edge, centred vertically, so the image shrinks to a quarter
        // toward its right side.
        ivReward.setPivotX(ivReward.getWidth());
        ivReward.setPivotY(ivReward.getHeight() / 2F);
        // The alpha keyframes 1, 1, 1, 0 are evenly spaced, so the view stays opaque for the first
        // two thirds and fades only in the last third, about 167 of the 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                ivReward,
                PropertyValuesHolder.ofFloat("translationX", 0, xTranslation),
                PropertyValuesHolder.ofFloat("translationY", 0, yTranslation),
                PropertyValuesHolder.ofFloat("scaleX", 1, 0.25F),
                PropertyValuesHolder.ofFloat("scaleY", 1, 0.25F),
                PropertyValuesHolder.ofFloat("alpha", 1, 1, 1, 0));
        objectAnimator.setStartDelay(200L);
        objectAnimator.setDuration(500);
        objectAnimator.start();

        // AmountText Anim
        int[] amountLocationOnScreen = new int[2];
        tvRewardAmount.getLocationOnScreen(amountLocationOnScreen);
        xTranslation = 2 == type ? -amountLocationOnScreen[0] * 0.75F : 0;
        yTranslation = -amountLocationOnScreen[1];
        // Opposite pivot to the image: the amount shrinks toward its left edge.
        tvRewardAmount.setPivotX(0);
        tvRewardAmount.setPivotY(tvRewardAmount.getHeight() / 2F);
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                tvRewardAmount,
                PropertyValuesHolder.ofFloat("translationX", 0, xTranslation),
                PropertyValuesHolder.ofFloat("translationY", 0, yTranslation),
                PropertyValuesHolder.ofFloat("scaleX", 1, 0.25F),
                PropertyValuesHolder.ofFloat("scaleY", 1, 0.25F),
                PropertyValuesHolder.ofFloat("alpha", 1, 1, 1, 0));

        objectAnimator.setStartDelay(200L);
        objectAnimator.setDuration(500);
        // Only this animator carries the callback. Both animators share the 200 ms delay and 500
        // ms duration, so the callback runs about 700 ms after the start, after the fade-outs have
        // ended.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A null callback is allowed; the animation then ends with no follow-up.
                if (callback == null) {
                    return;
                }

                callback.run();
            }
        });
        objectAnimator.start();
    }

    private void fadeOut(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}
