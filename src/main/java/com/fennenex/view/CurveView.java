/*
 * Draws two connector lines from the middle of one edge to the top and bottom of the opposite
 * edge. Each line runs horizontally to the centre, then vertically to its point's height, then out
 * to that edge.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CurveView extends View
{
	private ArrayList<Point> lista;
	private int height = 0;
	private int width  = 0;
	private Paint paint;
	private boolean izq = true;
	
	public CurveView(Context c, AttributeSet attrs)
	{
		super(c,attrs);
		lista = new ArrayList<Point>();
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#04365B"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.0f);
		
		izq = true;
	}
	
	public void setDirection(boolean izq)
	{
		this.izq = izq;
		// Points already created by onSizeChanged are moved to the new edge; before the first size
		// change the list is empty and nothing is drawn.
		for(Point pto : lista)
			pto.x = (izq)?0:width;
		invalidate();
	}
    
    @Override
    public void onDraw(Canvas canvas)
    {
    	
    	Path p = new Path();
    	Point mover = new Point();
    	// Lines start at mid-height on one side. Each point's x is set from izq on the
    	// opposite side.
    	mover.x = (izq)?width:0;
    	mover.y = height/2;
    	
    	for(Point pto : lista)
    	{
    		p = new Path();
    		p.moveTo(mover.x, height/2);
    		p.lineTo(width/2, height/2);
    		p.lineTo(width/2, pto.y);
    		p.lineTo(pto.x, pto.y);
    		// The last segment returns to the centre column, so each path ends on the vertical
    		// line rather than at the edge.
    		p.lineTo(width/2, pto.y);
    	
    		if(paint != null)
    		canvas.drawPath(p, paint);
    		
    	}
    	invalidate();
    }
    
    @Override public void onSizeChanged (int w, int h, int oldw, int oldh)
    {
    	width  = w;
    	height = h;
    	
    	lista.clear();
    	for(int pos = 0; pos <= 1; pos++)
    	{
	    	Point p = new Point();
	    	
	    	p.x = (izq)?0:w;
	    	// pos 0 gives y = 0 and pos 1 gives y = h, so there are two points, top and bottom.
	    	p.y = pos*h;
	    
	    	lista.add(p);
    	}
    	
    }
    
    private class Point
    {
    	float x;
    	float y;
    }
}
