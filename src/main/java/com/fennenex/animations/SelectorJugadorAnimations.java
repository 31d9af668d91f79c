package com.fennenex.animations;

import android.view.View;

import com.fennenex.core.R;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.core.Views;

/**
 * Animations of the player selector layer.
 */
public class SelectorJugadorAnimations {
	/**
	 * The selector rises from the bottom of the screen.
	 */
	public static void showSelectorJugadorFragment(int height, Views views) {
		new SimpleAnimation()
				.newAnimation(views.getRoot(), "translationY", height, 0)
					.setDuration(400)
				.start();
	}

	/**
	 * The selector drops below the screen; onEnd runs when it is gone.
	 */
	public static void closeSelectorJugadorFragment(int height, Views views, Runnable onEnd) {
		new SimpleAnimation()
				.newAnimation(views.getRoot(), "translationY", 0, height)
					.setDuration(400)
					.addListener(onEnd, false)
				.start();
	}

	/**
	 * The improvement preview of the chosen player fades in; onEnd runs when it is shown.
	 */
	public static void selectPlayerAnimation(Views views, Runnable onEnd) {
		new SimpleAnimation()
				.newAnimation(views.get(R.id.inc_selector_jugador_ll_preview_mejorar), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(300)
					.addListener(onEnd, false)
				.start();
	}
}
