/*
 * One falling piece of confetti that moves at a fixed random velocity and spins at a fixed random
 * rate. The particle system sets it up, advances it with updatePhysics and paints it with doDraw,
 * reading its public position and active flag to decide when it is gone.
 */
package com.fennenex.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ConfetiParticle {

	public int xpos, ypos;
	public int speedX, speedY;
	public boolean active;
	public Bitmap b;
	private static final int MAX_DEGREES = 10;
	private float degrees = 0;
	private boolean ccw = true; //counter clockwise
	private int degrees_offset;

	public ConfetiParticle(int xpos, int ypos, int xMinSpeed, int xSpeedRange, int yMinSpeed, int ySpeedRange, Bitmap b) {
		this.xpos = xpos;
		// Starts above the given y by 1.5 times the larger bitmap side, so it enters from
		// off-screen; e.g. a 40x20 bitmap at y 0 starts at -60.
		this.ypos = ypos - (int) (1.5 * Math.max(b.getWidth(), b.getHeight()));
		// The sideways direction is a coin flip; the magnitude lies in [xMinSpeed, xMinSpeed +
		// xSpeedRange) and is truncated to an int.
		this.speedX = (int) ((Math.random() >= 0.5 ? 1 : -1) * (xMinSpeed + Math.random() * xSpeedRange));
		this.speedY = (int) (yMinSpeed + Math.random() * ySpeedRange);
		this.degrees = (float) (Math.random() * 360);
		this.active = true;
		this.b = b;

		this.ccw = (Math.random() >= 0.5);
		// Spin per update is a whole number from 0 to 9 degrees, added or subtracted depending on
		// ccw.
		this.degrees_offset = (int) (Math.random() * MAX_DEGREES);
	}

	/**
	 * Velocity never changes, so the path is a straight line.
	 */
	public void updatePhysics(int h) {
		ypos += speedY;
		xpos += speedX;

		degrees = this.ccw ? this.degrees + this.degrees_offset : this.degrees - this.degrees_offset;

	}

	public void doDraw(Canvas canvas, int h) {		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither( true );

		// A particle without a bitmap is skipped.
		if (b != null) {
			Matrix m = new Matrix();
			m.preTranslate (xpos, ypos);
			m.setRotate(this.degrees);
			m.postTranslate (xpos + (b.getWidth()/2), ypos + (b.getHeight()/2));			
			canvas.drawBitmap (b, m, paint);
		}
	}

	public boolean outOfSight() {
		return false;
	}

}
