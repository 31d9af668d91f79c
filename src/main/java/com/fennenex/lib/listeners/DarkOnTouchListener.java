/*
 * Touch listener that dims a pressed, enabled view with a translucent black filter while the
 * finger is down or moving, and removes the filters on any other action. Both passes walk the view
 * tree the same way: a group filters its own background and recurses into its children, an image
 * view filters its drawable, and any other view filters its background.
 */
package com.fennenex.lib.listeners;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DarkOnTouchListener implements View.OnTouchListener{

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			if(v.isEnabled())
				recursiveDarken(v);
        }else{
        	// ACTION_UP and ACTION_CANCEL both land here, so the tint is also cleared when the
        	// gesture is aborted.
        	if(v.isEnabled())
				recursiveLighten(v);
        }
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
	
	private void recursiveDarken(View v){
		if(v instanceof ViewGroup){
			if(v.getBackground()!=null){
	    		v.getBackground().setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC_ATOP);
	    	}
	    	for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				recursiveDarken(child);
	    	}
		}else if(v instanceof ImageView){
    		((ImageView) v).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC_ATOP);
    	}else if(v.getBackground()!=null){
			v.getBackground().setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC_ATOP); 
		}
	}
	
	private void recursiveLighten(View v){
		if(v instanceof ViewGroup){
			if(v.getBackground()!=null){
	    		v.getBackground().setColorFilter(null);
	    	}
	    	for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				recursiveLighten(child);
	    	}
		}else if(v instanceof ImageView){
    		((ImageView) v).setColorFilter(null);
    	}else if(v.getBackground()!=null){
			v.getBackground().setColorFilter(null);
		}
	}
	
	/**
	 * Makes a colour 20% darker by scaling the HSV value channel. For example, a value of 1.0
	 * becomes 0.8 while hue and saturation stay the same.
	 */
	private int darkenColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

}
