/*
 * Turns a swipe on a detector view into a target index for a ball throw. ACTION_DOWN records the
 * start point and starts a VelocityTracker, and ACTION_MOVE feeds it and computes velocity.
 * ACTION_UP judges the gesture by direction, speed and travel; a valid throw hides the detector
 * and reports an index from 0 to 5 to the ThrowBallListener. The tracker is recycled on UP and
 * CANCEL, so each gesture starts fresh.
 */
package com.fennenex.core.dailybonus.listeners;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.fennenex.tools.Functions;

public class DailyBonusGestureListener implements View.OnTouchListener {

	public enum ThrowDirection {
		LEFT, RIGHT, MIDDLE
	};

	private View gesture_detector;
	private ThrowBallListener throwBallListener;
	private float downX = 0, downY = 0;
	private VelocityTracker mVelocityTracker;

	public DailyBonusGestureListener(View gesture_detector, ThrowBallListener throwBallListener) {
		this.gesture_detector = gesture_detector;
		this.throwBallListener = throwBallListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {

		final int action = e.getActionMasked();
		final int index = e.getActionIndex();
		final int actionId = e.getPointerId(index);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downX = e.getRawX();
			downY = e.getRawY();
			initVelocityTracker();
			mVelocityTracker.addMovement(e);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (mVelocityTracker != null) {
				mVelocityTracker.addMovement(e);
				// Units of 1000 give pixels per second. The velocities read on ACTION_UP come from
				// the last computation made here.
				mVelocityTracker.computeCurrentVelocity(1000);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (mVelocityTracker != null) {
				// Velocidades en pixeles por segundo
				float velocityX = mVelocityTracker.getXVelocity(actionId);
				float velocityY = mVelocityTracker.getYVelocity(actionId);

				// intensidad
				float intensidad = velocityX * velocityX + velocityY * velocityY;

				// intensidad was taken from the raw pixels-per-second values before this division,
				// so its 100000 threshold means a speed of about 316 px/s.
				velocityX /= gesture_detector.getWidth();
				velocityY /= gesture_detector.getWidth();

				// Recoger desplazamiento
				float deltaX = e.getRawX() - downX;
				float deltaY = e.getRawY() - downY;

				logValues(velocityX, velocityY, intensidad, downX, e.getRawX(), deltaX, deltaY);
				// Decidir si lanzamiento es relevante o cancelado
				if (!isIrrelevantGesture(deltaY, velocityY, intensidad)) {

					// Example: width 1000 and height 2000 give a 50 px side threshold and a 500 px
					// high threshold. deltaX -80 picks 0 (left), and deltaY -300 adds 3 because
					// 300 < 500, so 3 is reported.
					int dartboard = getPointedDartboard(deltaX);

					if (isLowDirection(deltaY))
						dartboard += 3;

					// ocultar detector
					gesture_detector.setVisibility(View.GONE);

					// informar
					throwBallListener.onThrowGestureFinished(dartboard);
				}
				// Recycle velocity tracker
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		}
		// Consuming every event keeps the following MOVE and UP events coming to this listener.
		return true;
	}

	private void initVelocityTracker() {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		else
			mVelocityTracker.clear();
	}

	private boolean isIrrelevantGesture(float deltaY, float velocityY, float intensidad) {
		// Screen Y grows downward, so a positive velocityY (a downward swipe) is rejected.
		// Vertical travel must also reach 5% of the detector height.
		return (velocityY > 0 || intensidad < 100000f || Math.abs(deltaY) < minimumYMovePercent());
	}

	private float minimumYMovePercent() {
		return gesture_detector.getHeight() * 0.05f;
	}

	public int getPointedDartboard(float deltaX) {
		int dartboard;
		switch (getThrowDirection(deltaX)) {
		case LEFT:
			dartboard = 0;
			break;

		case RIGHT:
			dartboard = 2;
			break;

		case MIDDLE:
		default:
			dartboard = 1;
			break;
		}
		return dartboard;
	}

	private ThrowDirection getThrowDirection(float deltaX) {
		if (deltaX < 0 && Math.abs(deltaX) > minimumDeltaXToSideShot())
			return ThrowDirection.LEFT;

		if (deltaX > 0 && Math.abs(deltaX) > minimumDeltaXToSideShot())
			return ThrowDirection.RIGHT;

		return ThrowDirection.MIDDLE;
	}

	private float minimumDeltaXToSideShot() {
		return gesture_detector.getWidth() * 0.05f;
	}

	public boolean isLowDirection(float deltaY) {
		return Math.abs(deltaY) < minimumDeltaYToHighShot();
	}

	private float minimumDeltaYToHighShot() {
		return gesture_detector.getHeight() * 0.25f;
	}

	private void logValues(float velocityX, float velocityY, float intensidad, float downX, float rawX, float deltaX, float deltaY) {
		Functions.myLog("DAILYBONUS", "\nVelocidad (" + velocityX + "," + velocityY+")"
				+ "\nintensidad " + intensidad
				+ "\ndownX " + downX
				+ "\nupX " + rawX
				+ "\ndelta X " + deltaX
				+ "\ndelta Y" + deltaY
				+"\nminimumDeltaYToHighShot "+minimumDeltaYToHighShot());
	}
}
