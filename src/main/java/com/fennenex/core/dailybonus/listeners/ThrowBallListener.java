package com.fennenex.core.dailybonus.listeners;

/**
 * Told by DailyBonusGestureListener which dartboard (0..5) a swipe threw the ball at.
 */
public interface ThrowBallListener {
	void onThrowGestureFinished(int dartboard);
}
