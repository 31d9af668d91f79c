/*
 * Releases a fixed batch of 100 confetti particles from random x positions across the width and
 * drops them down the screen. updatePhysics runs at most once every UPDATE_TIME ms and lets a few
 * more particles move on each run, so the batch pours out over about EMISOR_TIME ms. It turns off
 * each particle that falls below the bottom edge, and doDraw paints only active particles.
 */
package com.fennenex.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ConfetiParticleSystem {

	private ConfetiParticle[] particles;
	private int h;
	
	private static final int UPDATE_TIME = 50;
	private static final int EMISOR_TIME = 1500;
	private static final int NUM_PARTICLES = 100;

	private long lastUpdatePhysics = 0;
	
	private int particles_activadas = 0;
	/**
	 * 100 / (1500 / 50) = 3.33, rounded to 3 particles released per update.
	 */
	private int particlesPerTick = Math.round(((float) NUM_PARTICLES) / (((float)EMISOR_TIME) / ((float)UPDATE_TIME)));
	
	public ConfetiParticleSystem(int y, int xMinSpeed, int xSpeedRange, int yMinSpeed, int ySpeedRange, Bitmap[] bitmaps, int w, int h) {
		//crear NUM_PARTICLES de golpe
		
		this.h = h;
		this.particles = new ConfetiParticle[NUM_PARTICLES];
		for (int i = 0; i < particles.length; i++) {
			// bitmaps must not be empty; each particle picks one at random.
			Bitmap b = bitmaps[(int) (Math.random() * bitmaps.length)];
			int xrand = (int) (Math.random() * w);
			particles[i] = new ConfetiParticle(xrand, 0, xMinSpeed, xSpeedRange, yMinSpeed, ySpeedRange, b);
		}
	}

	public void doDraw(Canvas canvas) {
		for (ConfetiParticle p : particles) {
			if (p.active) p.doDraw(canvas, this.h);
		}
	}

	public void updatePhysics(int h) {
		// Throttles physics to one step per 50 ms no matter how often it is called.
		if (System.currentTimeMillis() - lastUpdatePhysics > UPDATE_TIME) {
			if (particles_activadas < NUM_PARTICLES)
				particles_activadas += particlesPerTick;

			for (int i = 0; i < particles.length; i++) {
				ConfetiParticle p = particles[i];
				// Only indices up to the released count move; e.g. after the first step indices 0
				// to 3 move and the rest wait at their start positions.
				if (p.active && i <= particles_activadas) {
					p.updatePhysics(h);

					// deactivate once the particle has fallen below the bottom edge
					if (p.ypos - Math.max(p.b.getWidth(), p.b.getHeight()) > this.h)
						p.active = false;
				}
			}

			// The timestamp is taken after the work, so the interval is measured from the end of
			// the last step.
			lastUpdatePhysics = System.currentTimeMillis();
		}		
	}
}
