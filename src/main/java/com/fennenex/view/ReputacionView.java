/*
 * Draws an animated five-axis radar shape over a pentagon background image. Each entry of `list`
 * says how far its vertex sits from its outer corner toward the centre. onSizeChanged stores the
 * size and posts updateSizes, which recomputes the corner points and sizes both children.
 * startAnimation takes the vertices from the current values and corners, then starts
 * PathDrawable's animator, which grows the outline edge by edge and drops a dot at each vertex it
 * reaches. Values set after startAnimation do not affect the animation already running.
 */
package com.fennenex.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReputacionView extends RelativeLayout {
	private int width = 0;
	private int height = 0;
	/**
	 * These are the defaults until setReputationValues. The index order is top, left, bottom-left,
	 * bottom-right, right. A value of 0 puts the vertex on the outer corner and 1 puts it on the
	 * centre.
	 */
	private float[] list = {0.65f, 0.45f, 0.15f, 0.25f, 0.0f};
	private ImageView ivFondo;
	Point topPoint;
	Point leftPoint;
	Point bottomLeftPoint;
	Point bottomRightPoint;
	Point rightPoint;
	Point centerPoint;
	Point topAnimPoint;
	Point leftAnimPoint;
	Point bottomLeftAnimPoint;
	Point bottomRightAnimPoint;
	Point rightAnimPoint;
	
	private View vPentax;
	private PathDrawable pathDrawable;
	private List<Point> lPointsToDraw;
	
	public ReputacionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public ReputacionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ReputacionView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Width and height are still 0 here, so every corner starts at the origin; the real positions
	 * come from updateSizes. removeAllViews leaves only the background and the overlay view, and
	 * the overlay is added last so it draws on top.
	 */
	private void init() {
		centerPoint = new Point(width/2, (int)(height/1.83));
		topPoint = new Point(width/2, 0);
		leftPoint = new Point(0, (int)(height*0.385));
		bottomLeftPoint = new Point((int)(width*0.195), height);
		bottomRightPoint = new Point((int)(width*0.81), height);
		rightPoint = new Point(width, (int)(height*0.385));
		topAnimPoint = new Point();
		leftAnimPoint = new Point();
		bottomLeftAnimPoint = new Point();
		bottomRightAnimPoint = new Point();
		rightAnimPoint = new Point();
		lPointsToDraw = new ArrayList<Point>();
		
		removeAllViews();
		
		ivFondo = new ImageView(getContext());
		ivFondo.setScaleType(ImageView.ScaleType.FIT_XY);
		ivFondo.setImageResource(R.drawable.pentagono_reputation);
		vPentax = new View(getContext());
		pathDrawable = new PathDrawable();
		// The PathDrawable is the overlay's background, so it is drawn over the overlay's whole
		// bounds.
		vPentax.setBackgroundDrawable(pathDrawable);
		addView(ivFondo);
		addView(vPentax);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
		// The update is posted so it runs after the current size-change callback, not inside it.
		post(new Runnable() {
			@Override
			public void run() {
				updateSizes();
			}
		});
	}
	
	/**
	 * Each axis stores 1 minus its percentage; a porcentaje of 0.8 becomes 0.2, which places the
	 * vertex 20% of the way toward the centre. The new values take effect at the next
	 * startAnimation.
	 */
	public void setReputationValues(JSONObject json){
		
		list = new float [5];
		
		list [0] = (float)(1 - Data.getInstance(json).getJSONObject("torneos").getDouble("porcentaje").toDouble());
		list [1] = (float)(1 - Data.getInstance(json).getJSONObject("nivel").getDouble("porcentaje").toDouble());
		list [2] = (float)(1 - Data.getInstance(json).getJSONObject("cash_shields").getDouble("porcentaje").toDouble());
		list [3] = (float)(1 - Data.getInstance(json).getJSONObject("jugadores").getDouble("porcentaje").toDouble());
		list [4] = (float)(1 - Data.getInstance(json).getJSONObject("ligas").getDouble("porcentaje").toDouble());
	}

	private void updateSizes() {
		// Corners are fractions of the size: top at the horizontal centre, left and right at 38.5%
		// of the height, bottom corners at 19.5% and 81% of the width. The centre is at
		// height/1.83, so a 200x183 view puts the centre at (100,100).
		centerPoint = new Point(width/2, (int)(height/1.83));
		topPoint = new Point(width/2, 0);
		leftPoint = new Point(0, (int)(height*0.385));
		bottomLeftPoint = new Point((int)(width*0.195), height);
		bottomRightPoint = new Point((int)(width*0.81), height);
		rightPoint = new Point(width, (int)(height*0.385));
		
		// The layout editor preview skips the child layout params.
		if(!isInEditMode()) {
			LayoutParams layoutParams = new LayoutParams(width, height);
			ivFondo.setLayoutParams(layoutParams);
			vPentax.setLayoutParams(layoutParams);
		}
		invalidate();
	}
	
	/**
	 * Old dots are cleared and the five vertices are taken now, so later value or size changes do
	 * not move an animation already running.
	 */
	public void startAnimation(int duracion) {
		synchronized (lPointsToDraw) {
			lPointsToDraw.clear();
		}
		topAnimPoint = getPointInRect(0);
		leftAnimPoint = getPointInRect(1);
		bottomLeftAnimPoint = getPointInRect(2);
		bottomRightAnimPoint = getPointInRect(3);
		rightAnimPoint = getPointInRect(4);
		pathDrawable.startAnimating(duracion);
	}
	
	/**
	 * The vertex is a linear step from the chosen corner toward the centre by list[index]. For
	 * example, top (100,0) with centre (100,100) and 0.65 gives (100,65).
	 */
	private Point getPointInRect(int index) {
		Point point = new Point();
		float collMultiply = list[index];
		Point pointRect = new Point();
		
		switch (index) {
			case 0: // Punto superior
				pointRect = topPoint;
				break;
				
			case 1: // Punto izquierdo superior
				pointRect = leftPoint;
				break;
				
			case 2: // Punto izquierdo inferior
				pointRect = bottomLeftPoint;
				break;
				
			case 3: // Punto derecho inferior
				pointRect = bottomRightPoint;
				break;
				
			case 4: // Punto derecho superior
				pointRect = rightPoint;
				break;
		}
		
		point.x = (int) (pointRect.x + (centerPoint.x - pointRect.x) * collMultiply);
		point.y = (int) (pointRect.y + (centerPoint.y - pointRect.y) * collMultiply);
		
		return point;
	}

	/**
	 * Interpolates from p1 to p2: a variation of 0 gives p1, 1 gives p2 and 0.5 gives the
	 * midpoint, with each coordinate truncated to int.
	 */
	private Point getPointInRect(Point p1, Point p2, float variation) {
		Point point = new Point();
		point.x = (int) (p1.x + (p2.x - p1.x) * variation);
		point.y = (int) (p1.y + (p2.y - p1.y) * variation);
		return point;
	}

	/**
	 * Holds the outline path, whose points are rebuilt on every animator frame, and draws it with
	 * a border, a fill and vertex dots.
	 */
	private class PathDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {
		private Path mPath = new Path();
		private Paint mPaintBorder, mPaintFill, mPaintCircle;
		private int circleRatio;
		private ValueAnimator mAnimator;
		private ArgbEvaluator argbEv;
		private Rect rOriginalBounds;
		private int offset_rect;
		
		public PathDrawable() {
			mPaintBorder = new Paint();
			mPaintBorder.setColor(0xDDEB6140);
			mPaintBorder.setStrokeWidth(3);
			mPaintBorder.setAntiAlias(true);
			mPaintBorder.setStyle(Paint.Style.STROKE);
			
			mPaintFill = new Paint();
			mPaintFill.setColor(0x88EB6140);
			mPaintFill.setAntiAlias(true);
			mPaintFill.setStrokeWidth(2);
			mPaintFill.setStyle(Paint.Style.FILL);
			
			mPaintCircle = new Paint();
			mPaintCircle.setColor(0xffeeeeee);
			mPaintCircle.setAntiAlias(true);
			mPaintCircle.setStrokeWidth(2);
			mPaintCircle.setStyle(Paint.Style.FILL);
			
			circleRatio = 0;
			offset_rect = 0;
			argbEv = new ArgbEvaluator();
		}
		
		/**
		 * Sizes scale with the view width; a width of 200 gives a dot radius of 3, a stroke of 2
		 * and a clip offset of 3. Any earlier animator is cancelled so only one updates the path.
		 * It runs from 0 to duracion over duracion milliseconds, so value divided by duration is
		 * the progress from 0 to 1.
		 */
		public void startAnimating(int duracion){
			circleRatio = (int) (width * 0.015);
			mPaintBorder.setStrokeWidth((int) (width * 0.012));
			offset_rect = (int) (width * 0.018);
			invalidate(rOriginalBounds);
			if (mAnimator != null) mAnimator.cancel();
			mAnimator = ValueAnimator.ofInt(0, duracion);
			mAnimator.setDuration(duracion);
			mAnimator.addUpdateListener(this);
			mAnimator.start();
		}
		
		@Override
		public void draw(Canvas canvas) {
			// The border is drawn, then the fill, then the dots; save and restore undo the clip
			// that drawPoints applies.
			canvas.drawPath(mPath, mPaintBorder);
			canvas.drawPath(mPath, mPaintFill);
			canvas.save();
			drawPoints(canvas);
			canvas.restore();
		}
		
		private void drawPoints(Canvas canvas) {
			Rect clip = canvas.getClipBounds();
			// The clip bounds are widened by offset_rect and applied by intersection.
			// The first widened clip is kept as the area to invalidate on later starts.
			clip.inset(-offset_rect, -offset_rect);
			if(rOriginalBounds == null) rOriginalBounds = clip;
			canvas.clipRect(clip);
			synchronized (lPointsToDraw) {
				for (Point point : lPointsToDraw) canvas.drawCircle(point.x, point.y, circleRatio, mPaintCircle);
			}
		}
		
		/**
		 * Alpha and colour filter requests are ignored, and the drawable always reports itself as
		 * translucent.
		 */
		@Override
		public void setAlpha(int alpha) {}
		@Override
		public void setColorFilter(ColorFilter cf) {}
		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			mPath.reset();
			// Progress is split into five 0.2 slices, one per edge. At duracion 1000 and value
			// 500, progress is 0.5: the first two edges are complete and the third reaches halfway
			// from bottom-left to bottom-right.
			float momentTime = (float)(int)animation.getAnimatedValue()/animation.getDuration();
			mPath.moveTo(topAnimPoint.x, topAnimPoint.y);

			if(momentTime < 0.2f){
				Point pointPath = getPointInRect(topAnimPoint, leftAnimPoint, momentTime/0.2f);
				mPath.lineTo(pointPath.x, pointPath.y);
			}else{
				mPath.lineTo(leftAnimPoint.x, leftAnimPoint.y);
			}
			
			if(momentTime >= 0.2f && momentTime < 0.4f){
				Point pointPath = getPointInRect(leftAnimPoint, bottomLeftAnimPoint, (momentTime-0.2f)/0.2f);
				mPath.lineTo(pointPath.x, pointPath.y);
			}else if(momentTime >= 0.4f){
				mPath.lineTo(bottomLeftAnimPoint.x, bottomLeftAnimPoint.y);
			}
			
			if(momentTime >= 0.4f && momentTime < 0.6f){
				Point pointPath = getPointInRect(bottomLeftAnimPoint, bottomRightAnimPoint, (momentTime-0.4f)/0.2f);
				mPath.lineTo(pointPath.x, pointPath.y);
			}else if(momentTime >= 0.6f){
				mPath.lineTo(bottomRightAnimPoint.x, bottomRightAnimPoint.y);
			}
			
			if(momentTime >= 0.6f && momentTime < 0.8f){
				Point pointPath = getPointInRect(bottomRightAnimPoint, rightAnimPoint, (momentTime-0.6f)/0.2f);
				mPath.lineTo(pointPath.x, pointPath.y);
			}else if(momentTime >= 0.8f){
				mPath.lineTo(rightAnimPoint.x, rightAnimPoint.y);
			}
			
			// The last slice draws the closing edge back toward the top vertex.
			if(momentTime >= 0.8f){
				Point pointPath = getPointInRect(rightAnimPoint, topAnimPoint, (momentTime-0.8f)/0.2f);
				mPath.lineTo(pointPath.x, pointPath.y);
			}
			
			// During each slice, every frame appends the vertex where that slice's edge starts, so
			// the dot shows as soon as the outline reaches it. At exactly 1.0 nothing is added.
			synchronized (lPointsToDraw) {
				if(momentTime < 0.2f) lPointsToDraw.add(topAnimPoint);
				if(momentTime >= 0.2f && momentTime < 0.4f) lPointsToDraw.add(leftAnimPoint);
				if(momentTime >= 0.4f && momentTime < 0.6f) lPointsToDraw.add(bottomLeftAnimPoint);
				if(momentTime >= 0.6f && momentTime < 0.8f) lPointsToDraw.add(bottomRightAnimPoint);
				if(momentTime >= 0.8f && momentTime < 1.0f) lPointsToDraw.add(rightAnimPoint);
			}
			
			// The fill colour blends from the first colour to the second as progress goes from 0
			// to 1.
			mPaintFill.setColor((Integer) argbEv.evaluate(momentTime, 0x884070EA, 0x88EB6140));
			invalidateSelf();
		}
	}

}
