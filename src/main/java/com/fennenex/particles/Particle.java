/*
 * A particle placed at random inside a rectangle, launched upward with random speed and pulled
 * back down by a constant decay, for a fountain or burst effect.
 */
package com.fennenex.particles;

public class Particle {

	public int xpos, ypos;
	public int speedX, speedY;
	public boolean active;
	private int decayY;

	public Particle(int xpos, int ypos, int width, int height, int xMinSpeed, int xSpeedRange, int yMinSpeed, int ySpeedRange, int decay) {
		this.xpos = xpos + (int) (Math.random() * width);
		this.ypos = ypos + (int) (Math.random() * height);
		this.speedX = (int) ((Math.random() >= 0.5 ? 1 : -1) * (xMinSpeed + Math.random() * xSpeedRange));
		this.speedY = (int) (yMinSpeed + Math.random() * ySpeedRange);
		this.decayY = decay;
		this.active = true;
	}

	/**
	 * While speedY is positive the particle rises, and decay slows it; e.g. speed 5 with decay 1
	 * rises 5, 4, 3, 2, 1 and then falls.
	 */
	public void updatePhysics(int h) {
		ypos -= speedY;
		xpos -= speedX;

		speedY -= decayY;
	}

	public boolean outOfSight() {
		return false;
	}

}
