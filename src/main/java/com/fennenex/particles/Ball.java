/*
 * Models one sprite that moves in straight lines inside a w by h area, bounces off its edges,
 * slows under friction and spins as it travels. The caller alternates updatePhysics, which moves
 * the sprite, and doDraw, which paints the bitmap at its position, rotated by the angle built up
 * so far.
 */
package com.fennenex.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Ball {

	public int x, y;
	
	private static final float ROZAMIENTO = 0.9f;
	private static final int ROZAMIENTO_UPDATE = 500;
	private int w, h;
	
	private int velX, velY;
	/**
	 * Grows by ROZAMIENTO on each application and is never reset, so braking gets stronger over
	 * time: round(0.9)=1, then round(1.8)=2, then round(2.7)=3.
	 */
	private float rozamientoAcumulado;
	private Bitmap b;
	private int degrees = 0;
	
	private long rozamientoLastupdate = 0;
	
	public Ball(int w, int h, int x, int y, int velX, int velY, Bitmap b) {
		this.w = w;
		this.h = h;
		
		
		this.x = x;
		this.y = y;
		
		this.velX = velX;
		this.velY = velY;
		
		this.b = b;
	}
	
	public void doDraw(Canvas canvas) {		
		Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setDither( true );
		
		Matrix m = new Matrix();
		m.preTranslate(x, y);
		// The pivot is the bitmap's centre after the translation, so the sprite spins in place
		// rather than around the canvas origin.
		m.postRotate(degrees, x + b.getWidth() / 2, y + b.getHeight() / 2);
		canvas.drawBitmap(b, m, paint);
	}
	
	public void updatePhysics() {
		x += velX;
		y += velY;
		
		//collisions
		if (x + b.getWidth() >= w && velX > 0)
			velX = -velX;
		
		if (x <= 0 && velX < 0)
			velX = -velX;
		
		if (velY > 0 && y + b.getHeight() >= h)
			velY = -velY;
		
		if (velY < 0 && y <= 0)
			velY = -velY;
		
		//rozamiento
		if (System.currentTimeMillis() - rozamientoLastupdate > ROZAMIENTO_UPDATE) {
			procesarRozamiento();
			rozamientoLastupdate = System.currentTimeMillis();
		}
		
		//rotate
		if (velX > 0)
			degrees += (int) Math.sqrt(Math.abs(velX * velX) + Math.abs(velY * velY)) % 360;
		else if (velY < 0)
			degrees -= (int) Math.sqrt(Math.abs(velX * velX) + Math.abs(velY * velY)) % 360;
	}
	
	/**
	 * Each axis is clamped at zero, so friction stops the sprite but never reverses its direction.
	 */
	private void procesarRozamiento() {
		rozamientoAcumulado += ROZAMIENTO;
		
		if (velX > 0) {
			velX -= Math.round(rozamientoAcumulado);
			if (velX < 0) velX = 0;
		}
		else if (velX < 0) {
			velX += Math.round(rozamientoAcumulado);
			if (velX > 0) velX = 0;
		}
		
		if (velY > 0) {
			velY -= Math.round(rozamientoAcumulado);
			if (velY < 0) velY = 0;
		}
		else if (velY < 0) {
			velY += Math.round(rozamientoAcumulado);
			if (velY > 0) velY = 0;
		}
		
	}

}
