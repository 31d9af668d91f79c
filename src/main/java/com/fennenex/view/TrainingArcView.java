package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TrainingArcView extends View {
    private Paint paint,pBackground;
    private final int COLOR_BACKGROUND = Color.parseColor("#303030");
    private RectF arcRect;
    private int progress;
 
    public TrainingArcView(Context context) {
        super(context);
        init();
    }
 
    public TrainingArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
 
    public TrainingArcView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
 
    /**
     * Both paints must exist before setProgress below, which colors the arc; the default of 90
     * sweeps 324 degrees.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        
        pBackground = new Paint();
        pBackground.setAntiAlias(true);
        pBackground.setStyle(Paint.Style.FILL_AND_STROKE);
        pBackground.setColor(COLOR_BACKGROUND);
        pBackground.setStrokeWidth(5);
        
 
        // Arc will be drawn into this rect later on
        arcRect = new RectF(0, 0, 0, 0); // initialized with dummy coordinates
 
        // set default progress
        setProgress(90);
    }
 
    public void setProgress(int progress) {
        this.progress = progress;
        paint.setColor(getArcColor());
        // cause re-drawing of arc
        invalidate();
    }
    
    /**
     * The color bands match the other arc view: up to 29, 30 to 59, 60 to 94, then 95 and above.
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
     * The full background disk is drawn first, filled through the center, so the progress stroke
     * lies on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Draw the arc using the settings of the Paint object
        canvas.drawArc(
                arcRect,
                0, // Start angle
                360,
                true,
                pBackground
        );
    	// The arc starts at the top (-90) and sweeps counterclockwise by the negated angle.
    	canvas.drawArc(
                arcRect, // Bounds of the Arc
                -90, // Start angle
                getProgressInGrades()*-1, // Sweep angle. Could be positive or negative
                false, // Used Center
                paint // The Paint object used to style the drawn Arc
        );
        
        
    }
    
    /**
     * 3.6 degrees per unit, so 100 is a full circle and 50 is 180 degrees.
     */
    public float getProgressInGrades() {
        return progress * 3.6f;
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Edges are inset 10%, with the bottom based on height; e.g. 200x200 gives 20,20,180,180,
        // truncated to whole pixels.
        final float margin = (w * 0.1f);
 
        arcRect = new RectF(
        		(int)(margin),
        		(int)(margin),
        		(int)(w-margin), 
        		(int)(h-0.1f*h)
        );
    }
}
