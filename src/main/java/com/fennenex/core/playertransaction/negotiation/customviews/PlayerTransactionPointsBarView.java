/*
 * Custom layout that draws a two-stage progress bar for negotiation points. The first half of the
 * bar fills toward the points needed to see conditions, and the second half fills toward the
 * maximum negotiation points. setPoints turns raw points into a percent, moves a spacer according
 * to the maximum discount and animates from the previous percent. Each animation frame calls
 * setProgress, which resizes the filled bar and switches between the see-conditions label and the
 * two discount labels. The hasToSeeConditions and currentPercent fields carry state between calls.
 */
package com.fennenex.core.playertransaction.negotiation.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Lang;

import java.util.Locale;

public class PlayerTransactionPointsBarView extends ConstraintLayout {

    /**
     * Alpha for a discount label whose threshold the bar has not reached yet.
     */
    private static final float DISABLED_ALPHA = 0.5f;

    private ViewHolder viewHolder;
    /**
     * Target percent from the last setPoints call; the next animation starts from this value.
     */
    private float currentPercent;
    /**
     * Set by setPoints before the animation starts, because setProgress reads it on every
     * animation frame to choose which labels are visible.
     */
    private boolean hasToSeeConditions;

    public PlayerTransactionPointsBarView(Context context) {
        super(context);
        initialize();
    }

    public PlayerTransactionPointsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PlayerTransactionPointsBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Inflation must run first because ViewHolder looks up children of the inflated layout. The
     * spacer and the bar are then drawn for a maximum discount of 100 and zero progress.
     */
    private void initialize() {
        inflateView();
        viewHolder = new ViewHolder(this);
        loadTexts();
        currentPercent = 0;
        draw50PercentMark(100);
        setProgress(currentPercent, 100);
    }

    public void setBarColor(int color) {
        viewHolder.vFilledBar.setBackgroundColor(color);
    }

    /**
     * Called on every animation frame. It resizes the bar, then shows the two discount labels past
     * the threshold or the see-conditions label below it.
     */
    private void setProgress(float percent, float maxDiscount) {
        drawFilledBar(percent);
        if (hasToSeeConditions) {
            viewHolder.tvSeeConditions.setVisibility(GONE);
            viewHolder.tv50Off.setVisibility(VISIBLE);
            viewHolder.tv80Off.setVisibility(VISIBLE);
            changeOffAlpha(percent, maxDiscount);
        } else {
            viewHolder.tvSeeConditions.setVisibility(VISIBLE);
            viewHolder.tv50Off.setVisibility(GONE);
            viewHolder.tv80Off.setVisibility(GONE);
        }
    }

    /**
     * Both labels are dimmed first and then lit by threshold. The first label lights at 50 +
     * 2500/maxDiscount percent: with maxDiscount 80 that is 81.25, and with 50 it is 100. The
     * second label lights only when the bar is full.
     */
    private void changeOffAlpha(float percent, float maxDiscount) {

        viewHolder.tv50Off.setAlpha(DISABLED_ALPHA);
        viewHolder.tv80Off.setAlpha(DISABLED_ALPHA);

        if (percent >= 50f + (2500 / maxDiscount)) {
            viewHolder.tv50Off.setAlpha(1);
        }

        if (percent >= 100f) {
            viewHolder.tv80Off.setAlpha(1);
        }
    }

    /**
     * Converts a percent of the bar image's current width to pixels; for example, 75 on a 400 px
     * bar gives 300 px.
     */
    private void drawFilledBar(float percent) {
        float width = (percent * viewHolder.ivBar.getWidth()) / 100f;
        LayoutParams params = (LayoutParams) viewHolder.vFilledBar.getLayoutParams();
        params.width = (int) (width);
        viewHolder.vFilledBar.setLayoutParams(params);
    }

    private void loadTexts() {
        viewHolder.tvSeeConditions.setText(Lang.get("top_players", "see_conditions"));
    }

    /**
     * Removes any existing children before inflating the layout into this view as its parent.
     */
    private void inflateView() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.player_transaction_points_bar, this, true);
    }

    /**
     * Maps points onto a 0–100 percent whose midpoint is the see-conditions threshold, then
     * animates the bar to that value.
     */
    public void setPoints(float points, PlayerTransaction playerTransaction) {
        float maxNegotiationPoints = playerTransaction.getMaxNegotiationPoints();
        float pointsToSeeConditions = playerTransaction.getPointsToSeeConditions();
        hasToSeeConditions = points >= pointsToSeeConditions;

        // The maximum discount is truncated to an int, so 80.0 is shown as "80% OFF".
        viewHolder.tv80Off.setText(String.format(Locale.getDefault(), "%d%% OFF", (int) playerTransaction.getMaxDiscount()));

        draw50PercentMark(playerTransaction.getMaxDiscount());
        float percent;

        // Above the threshold, points map into 50–100. With threshold 100, maximum 300 and 200
        // points, (200−100)·100/200 = 50, and 50/2 + 50 = 75. Below the threshold, points map into
        // 0–50, so 40 points gives 20.
        if (hasToSeeConditions) {
            percent = (points - pointsToSeeConditions) * 100f / (maxNegotiationPoints - pointsToSeeConditions);
            percent = percent / 2f + 50f;
        } else {
            percent = points * 100f / pointsToSeeConditions;
            percent = percent / 2f;
        }

        startBarAnimation(currentPercent, percent, playerTransaction.getMaxDiscount());
        // Stored at once, so a call made during an animation starts from this target rather than
        // from the frame on screen.
        currentPercent = percent;
    }


    /**
     * Sets the right spacer's left margin to 50/maxDiscount of half the bar width. With a 400 px
     * bar and maxDiscount 80, that is 50·200/80 = 125 px.
     */
    private void draw50PercentMark(float maxDiscount) {
        float margin = 50f * (viewHolder.ivBar.getWidth() / 2f) / maxDiscount;
        LayoutParams params = (LayoutParams) viewHolder.spaceRight.getLayoutParams();
        params.leftMargin = (int) margin;
        viewHolder.spaceRight.setLayoutParams(params);
    }

    /**
     * Runs for 300 ms and passes each interpolated percent to setProgress with the same
     * maxDiscount.
     */
    private void startBarAnimation(float from, float to, float maxDiscount) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue(), maxDiscount));
        valueAnimator.start();
    }

    /**
     * Holds the child views, found once after inflation.
     */
    private class ViewHolder {

        ImageView ivBar;
        View vFilledBar;
        View spaceCenter;
        View spaceLeft;
        View spaceRight;
        AppCompatTextView tvSeeConditions;
        TextView tv50Off;
        TextView tv80Off;

        ViewHolder(View v) {
            ivBar = v.findViewById(R.id.player_transaction_points_bar_iv_bar);
            vFilledBar = v.findViewById(R.id.player_transaction_points_bar_v_filled_bar);
            spaceCenter = v.findViewById(R.id.space_bar_center);
            spaceLeft = v.findViewById(R.id.space_bar_left);
            spaceRight = v.findViewById(R.id.space_bar_right);
            tvSeeConditions = v.findViewById(R.id.player_transaction_points_bar_tv_see_conditions);
            tv50Off = v.findViewById(R.id.player_transaction_points_bar_tv_50off);
            tv80Off = v.findViewById(R.id.player_transaction_points_bar_tv_80off);
        }
    }
}
