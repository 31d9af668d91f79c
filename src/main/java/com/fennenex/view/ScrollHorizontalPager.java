/*
 * Horizontal pager that reports its scroll position and scroll range to an IBoxPreview listener.
 * init registers a one-time global layout listener that calls setup after measurement, when maxX
 * and maxY can be computed. Every scroll change then passes the scroll position and these limits
 * to the listener, if one is set.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fennenex.interfaces.IBoxPreview;

public class ScrollHorizontalPager extends HorizontalPager {
    public ScrollHorizontalPager(Context context) {
		super(context);
		init();
	}
    
	public ScrollHorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	int maxX = 0;
	int maxY = 0;
	int childNumber = 0;

	private IBoxPreview ipreview = null;
	
	public void init(){
		getViewTreeObserver().addOnGlobalLayoutListener(
        	new ViewTreeObserver.OnGlobalLayoutListener() {
        		@Override
        		public void onGlobalLayout() {
        			getViewTreeObserver().removeGlobalOnLayoutListener(this);
        			setup();
        		}
        	}
		);
	}
	
	/**
	 * With content, the limits are how far the first child is larger than the view. When there is
	 * no content child, or it has no children, the view's own size is used instead.
	 */
	public void setup(){
		if(getChildAt(0)!=null && ((ViewGroup) getChildAt(0)).getChildCount()!=0){
			maxX = getChildAt(0).getMeasuredWidth() - getWidth();
			maxY = getChildAt(0).getMeasuredHeight() - getHeight();
			childNumber = ((ViewGroup) getChildAt(0)).getChildCount();
		}
		else{
			maxX = getWidth();
			maxY = getHeight();
			childNumber = 0;
		}
	}
	
	public void setInterface(IBoxPreview ip){
		ipreview = ip;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onScrollChanged(int newX, int newY, int oldX, int oldY){
		super.onScrollChanged(newX, newY, oldX, oldY);
		
		if(ipreview!=null)
			ipreview.moveLittleBox(getScrollX(), getScrollY(), maxX, maxY);
	}
}
