/*
 * Shrinks a TextView's font until the baseline of its last line falls within the view's height.
 * Calling setFitTextToBox seeds three sizes from the current pixel text size and starts
 * _shrinkToFit. _shrinkToFit measures the text on the UI thread, adjusts the size, applies it in
 * pixels and then posts itself again. The fields size, sizeOld and sizeTmp carry the search state
 * from one pass to the next.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextFitTextView extends TextView
{
	static final String TAG = "TextFitTextView";
	boolean fit = false;
	private float size = 0, sizeOld = 0, sizeTmp = 0;
	
	public TextFitTextView(Context context) {
		super(context);
	}
	
	public TextFitTextView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
	
	public TextFitTextView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
	
	public void setFitTextToBox(Boolean fitText)
	{
        this.fit = fitText;
        this.size = this.getTextSize();
        this.sizeOld = this.getTextSize();
        this.sizeTmp = this.getTextSize();
        this._shrinkToFit();
	}

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }
    
    // Binary search for a text size whose last line fits in the view's height
    protected void _shrinkToFit() 
	{
        TextFitTextView.this.post(new Runnable(){
            @Override
            public void run()
            {
				int availableHeight = TextFitTextView.this.getHeight();
	            int lastLine = TextFitTextView.this.getLineCount()-1;

	            Rect bounds = new Rect();
	            TextFitTextView.this.getLineBounds(0, bounds);

	            // getLineBounds returns the baseline y of the last line, so this compares that
	            // baseline, not a line height, with the view height.
	            int lineHeight = TextFitTextView.this.getLineBounds(lastLine, bounds);

	            if(lineHeight > availableHeight)
	            {
	            	// sizeTmp holds the last size that fit. For example, starting at 40, an
	            	// overflow gives 20; if 20 fits, the search moves to 30; if 30 overflows, it
	            	// falls back to 20 with sizeOld set to 30.
	            	if(sizeTmp < size)
	            	{
	            		sizeOld = size;
	            		size = sizeTmp;
	            	}
	            	else
	            	{
	            		sizeOld = size;
	            		size = size/2;
	            		sizeTmp = size;
	            	}
	            	TextFitTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	            	_shrinkToFit();
	            	return;
	            }
	            
	            // The search stops once the fitting size is within one pixel of the last size
	            // tried.
	            if(Math.abs(sizeOld-size)<1) return;
	            
	            sizeTmp = size;
	            size = (sizeOld+size)/2;
	            TextFitTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	            _shrinkToFit();
            }
        });
    }
}
