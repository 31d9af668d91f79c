/*
 * Rotates a view in 3D on each animation frame by building a Camera rotation matrix. The angle is
 * interpolated linearly: from 0 to 180 at interpolatedTime 0.5 it gives 90 degrees. The camera is
 * created in initialize, so applyTransformation depends on initialize having run first.
 */
package com.fennenex.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D around the axis through (centerX, centerY), from fromDegrees to toDegrees.
 * The axis is vertical when yAxis is true, horizontal otherwise.
 */
public class Flip3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final boolean yAxis;
	private Camera camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, boolean yAxis) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.yAxis = yAxis;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();

		// Saving and restoring around the rotation stops camera state from piling up between
		// frames.
		camera.save();
		if (yAxis)
			camera.rotateY(degrees);
		else
			camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Shifting the center to the origin before the camera matrix and back after makes the turn
		// pivot on (centerX, centerY), not the view's top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
