package com.fennenex.view.shine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Sparkles drawn over a highlighted free-agent row (the player of the day): a few light dots
 * spread across the view.
 */
public class Shiners extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Shiners(Context context) {
        super(context);
        paint.setColor(0x99FFFFFF);
    }

    public Shiners(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 20f;
        for (int i = 1; i <= 4; i++)
            canvas.drawCircle(getWidth() * i / 5f, getHeight() * ((i % 2) + 1) / 3f, radius, paint);
    }
}
