package com.fennenex.animations;

import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.core.Views;

/**
 * Animations of the player card layer.
 */
public class FichaJugadorAnimations {
	/**
	 * The card rises from the bottom of the screen.
	 */
	public static void showSelectorJugadorFragment(int screenHeight, Views views) {
		new SimpleAnimation()
				.newAnimation(views.getRoot(), "translationY", screenHeight, 0)
					.setDuration(400)
				.start();
	}

	/**
	 * The card drops below the screen; onEnd runs when it is gone.
	 */
	public static void closeSelectorJugadorFragment(int screenHeight, Views views, Runnable onEnd) {
		new SimpleAnimation()
				.newAnimation(views.getRoot(), "translationY", 0, screenHeight)
					.setDuration(400)
					.addListener(onEnd, false)
				.start();
	}
}
