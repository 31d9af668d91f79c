/*
 * Custom view that paints a background rectangle over its whole area, then a fill rectangle from
 * the left edge whose width is the stored percentage of the view's width.
 */
package com.fennenex.core.league.tacticsdetails.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled to a percentage (0 to 100): a tactic's score, or a team's share of a
 * match statistic.
 */
public class TacticProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public TacticProgressBar(Context context) {
        this(context, null);
    }

    public TacticProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0xff455a64);
        fillPaint.setColor(0xffffb300);
    }

    public void setProgress(int progress) {
        // Clamped so the fill never goes past either edge: -5 becomes 0 and 130 becomes 100;
        // invalidate schedules onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backPaint);
        // Float division keeps partial widths: a progress of 37 on a 200 px wide view fills 74 px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), fillPaint);
    }
}
