package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TrainingArcEntrenamientoView extends View {
    private Paint paint;
    private RectF arcRect;
    private int progress;
    
    public TrainingArcEntrenamientoView(Context context) {
        super(context);
        init();
    }
 
    public TrainingArcEntrenamientoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
 
    public TrainingArcEntrenamientoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
 
    /**
     * The paint must exist before setProgress below, since setProgress sets its color.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(9);
 
        // Arc will be drawn into this rect later on
        arcRect = new RectF(0, 0, 0, 0); // initialized with dummy coordinates
 
        // set default progress
        setProgress(100);
    }
    
    public int getProgress() {
        return progress;
    }
 
    public void setProgress(int progress) {
        this.progress = progress;
        paint.setColor(getArcColor());
        // cause re-drawing of arc
        invalidate();
    }
    
    /**
     * Color bands by progress: up to 29, 30 to 59, 60 to 94, then 95 and above.
     */
    private int getArcColor() {
    	if(progress <= 29){
    		return Color.parseColor("#CB0026");
    	}else if(progress >= 30 && progress <= 59){
    		return Color.parseColor("#E5813C");
    	}else if(progress >= 60 && progress <= 94){
    		return Color.parseColor("#FFB132");
    	}else{
    		return Color.parseColor("#04A764");
    	}
    }
    
    /**
     * The arc starts at the top (-90) and the negated sweep runs counterclockwise.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Draw the arc using the settings of the Paint object
        canvas.drawArc(
                arcRect, // Bounds of the Arc
                -90, // Start angle
                getProgressInGrades()*-1, // Sweep angle. Could be positive or negative
                false, // Used Center
                paint // The Paint object used to style the drawn Arc
        );
    }
    
    /**
     * 3.6 degrees per unit, so progress 100 gives a full 360 degree circle; values are not
     * clamped.
     */
    public float getProgressInGrades() {
        return progress * 3.6f;
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The left, top and right insets are 8% of the width and the bottom inset is 8% of the
        // height; e.g. 100x100 gives 8,8,92,92. Until this runs, arcRect is empty and nothing
        // shows.
        final float margin = w * 0.08f;
 
        arcRect = new RectF(
        		(int)(margin),
        		(int)(margin),
        		(int)(w-margin), 
        		(int)(h-0.08f*h)
        );
    }
}
