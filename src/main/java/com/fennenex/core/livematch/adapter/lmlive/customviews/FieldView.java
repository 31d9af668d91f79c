package com.fennenex.core.livematch.adapter.lmlive.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pitch the live match is narrated on: grass, the halfway line, the centre circle and the two
 * penalty areas, drawn to the view's size.
 */
public class FieldView extends View {
    private final Paint grass = new Paint();
    private final Paint lines = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grass.setColor(0xff2e7d32);
        lines.setColor(0xffe8f5e9);
        lines.setStyle(Paint.Style.STROKE);
        lines.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, grass);
        canvas.drawRect(2, 2, w - 2, h - 2, lines);
        canvas.drawLine(w / 2, 0, w / 2, h, lines);
        canvas.drawCircle(w / 2, h / 2, h / 6, lines);
        canvas.drawRect(2, h / 4, w / 6, h * 3 / 4, lines);
        canvas.drawRect(w * 5 / 6, h / 4, w - 2, h * 3 / 4, lines);
    }
}
