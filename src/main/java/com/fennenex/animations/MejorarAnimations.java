/*
 * Plays staged entrance and exit animations for the upgrade screen. Each method builds one
 * SimpleAnimation chain and then starts it. In that chain, views animate a property between two
 * values over a set duration, after a per-view start delay. showMejorarFragment slides five rows
 * in one after another. mejorandoAnimations turns a row's lock icon into its in-progress panel,
 * reveals its details and ends in endless loops. mejorandoFinishedAnimation plays that in reverse.
 * lvlUpAnimation reveals a level-up card piece by piece. Views are looked up by id through Views
 * or under a given root, so those ids must exist in the current layout.
 */
package com.fennenex.animations;

import android.animation.ValueAnimator;
import android.view.View;

import com.fennenex.core.R;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.core.Views;

public class MejorarAnimations {
	/**
	 * Slides rows h1 to h5 from translationY llDesviacion to 0, each over 900 ms and 200 ms after
	 * the previous, so the last row settles at 800 + 900 = 1700 ms. showEndListener is registered
	 * as the general listener of the whole chain rather than of any one row.
	 */
	public static void showMejorarFragment(int llDesviacion, Views views, Runnable showEndListener){
		// Before sliding, each row is put in its idle look, with the in-progress panel gone and
		// the lock icon visible, so every row enters showing the lock icon.
		views.get(R.id.mejorar_rl_h1).findViewById(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
		views.get(R.id.mejorar_rl_h1).findViewById(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.VISIBLE);
		views.get(R.id.mejorar_rl_h2).findViewById(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
		views.get(R.id.mejorar_rl_h2).findViewById(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.VISIBLE);
		views.get(R.id.mejorar_rl_h3).findViewById(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
		views.get(R.id.mejorar_rl_h3).findViewById(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.VISIBLE);
		views.get(R.id.mejorar_rl_h4).findViewById(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
		views.get(R.id.mejorar_rl_h4).findViewById(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.VISIBLE);
		views.get(R.id.mejorar_rl_h5).findViewById(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
		views.get(R.id.mejorar_rl_h5).findViewById(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.VISIBLE);




		// Rows start INVISIBLE and animate from the offset back to 0, so a positive llDesviacion
		// makes them rise into place and a negative one makes them drop in.
		new SimpleAnimation()
				.addListenerGeneral(showEndListener, false)

				.newAnimation(views.get(R.id.mejorar_rl_h1), "translationY", llDesviacion, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(900)

				.newAnimation(views.get(R.id.mejorar_rl_h2), "translationY", llDesviacion, 0)
					.setDuration(900)
					.setStartDelay(200)
					.setVisibilityInitial(View.INVISIBLE)

				.newAnimation(views.get(R.id.mejorar_rl_h3), "translationY", llDesviacion, 0)
					.setDuration(900)
					.setStartDelay(400)
					.setVisibilityInitial(View.INVISIBLE)

				.newAnimation(views.get(R.id.mejorar_rl_h4), "translationY", llDesviacion, 0)
					.setDuration(900)
					.setStartDelay(600)
					.setVisibilityInitial(View.INVISIBLE)

				.newAnimation(views.get(R.id.mejorar_rl_h5), "translationY", llDesviacion, 0)
					.setDuration(900)
					.setStartDelay(800)
					.setVisibilityInitial(View.INVISIBLE)

				.start();
	}

	/**
	 * Swaps an item's lock icon for its in-progress panel, then reveals details in 250 ms steps.
	 * The lock shrinks by 200 ms and the panel grows from 250. Name and quitarlisto drop in at 500
	 * and the level bar at 750. Level ends and shadow come at 1000, then time and arrows at 1250.
	 */
	public static void mejorandoAnimations(Views views){
		// si la vista no existe no hace la animación
		if(views.get(R.id.item_mejorar_rl_mejorando) == null) return;

		// From 1500 ms three loops run with ValueAnimator.INFINITE and REVERSE, so none of them
		// ends by itself. The shadow scales 0 to 1.1 over 2000 ms, and the two arrows fade 1 to 0
		// over 1000 and 1200 ms, so the arrows drift out of step.
		new SimpleAnimation()
				.newAnimation(views.get(R.id.item_mejorar_iv_bloqueado_disponible), "scaleXY", 1, 0)
					.setDuration(200)

				.newAnimation(views.get(R.id.item_mejorar_rl_mejorando), "scaleXY", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(50 + 200)

				.newAnimation(views.get(R.id.item_mejorar_tv_nombre), "translationY", -40, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(500)

				.newAnimation(views.get(R.id.item_mejorar_rl_quitarlisto), "translationY", -60, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(500)

				.newAnimation(views.get(R.id.item_mejorar_rl_level), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(750)

				.newAnimation(views.get(R.id.item_mejorar_iv_levels_background), "scaleX", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(750)

				.newAnimation(views.get(R.id.item_mejorar_iv_level_start), "translationX", 30, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1000)

				.newAnimation(views.get(R.id.item_mejorar_iv_level_start), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1000)

				.newAnimation(views.get(R.id.item_mejorar_iv_level_end), "translationX", -30, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1000)

				.newAnimation(views.get(R.id.item_mejorar_iv_level_end), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1000)

				.newAnimation(views.get(R.id.item_mejorar_iv_sombra), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1000)

				.newAnimation(views.get(R.id.item_mejorar_tv_time_remaining), "translationY", 100, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1250)

				.newAnimation(views.get(R.id.item_mejorar_iv_flechita_1), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1250)

				.newAnimation(views.get(R.id.item_mejorar_iv_flechita_2), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1250)

				.newAnimation(views.get(R.id.item_mejorar_iv_sombra), "scaleXY", 0, 1.1f)
					.setDuration(2000)
					.setStartDelay(1500)
					.setRepeatCount(ValueAnimator.INFINITE)
					.setRepeatMode(ValueAnimator.REVERSE)

				.newAnimation(views.get(R.id.item_mejorar_iv_flechita_1), "alpha", 1, 0)
					.setDuration(1000)
					.setStartDelay(1500)
					.setRepeatCount(ValueAnimator.INFINITE)
					.setRepeatMode(ValueAnimator.REVERSE)
				.newAnimation(views.get(R.id.item_mejorar_iv_flechita_2), "alpha", 1, 0)
					.setDuration(1200)
					.setStartDelay(1500)
					.setRepeatCount(ValueAnimator.INFINITE)
					.setRepeatMode(ValueAnimator.REVERSE)

				.start();
	}
	/**
	 * Reverses mejorandoAnimations. Name and quitarlisto slide back up by the same -40 and -60.
	 * The shadow fades at 250 ms, the level ends at 500, and the level bar and time leave at 750.
	 * The panel shrinks to GONE at 1000 and the lock icon grows back at 1250, finishing at 1450
	 * ms. views is final because the anonymous Runnable captures it.
	 */
	public static void mejorandoFinishedAnimation(final Views views){
		new SimpleAnimation()
				.newAnimation(views.get(R.id.item_mejorar_tv_nombre), "translationY", 0, -40)
					.setVisibility(View.INVISIBLE, false)
					.setDuration(200)
				.newAnimation(views.get(R.id.item_mejorar_rl_quitarlisto), "translationY", 0, -60)
					.setVisibility(View.INVISIBLE, false)
					.setDuration(200)
				.newAnimation(views.get(R.id.item_mejorar_iv_sombra), "alpha", 1, 0)
					.setDuration(200)
					.setStartDelay(250)

				.newAnimation(views.get(R.id.item_mejorar_iv_level_start), "alpha", 1, 0)
					.setDuration(200)
					.setStartDelay(500)
				.newAnimation(views.get(R.id.item_mejorar_iv_level_end), "alpha", 1, 0)
					.setDuration(200)
					.setStartDelay(500)

				.newAnimation(views.get(R.id.item_mejorar_rl_level), "alpha", 1, 0)
					.setDuration(200)
					.setStartDelay(750)
				.newAnimation(views.get(R.id.item_mejorar_tv_time_remaining), "translationY", 0, 100)
					.setDuration(200)
					.setStartDelay(750)

				.newAnimation(views.get(R.id.item_mejorar_rl_mejorando), "scaleXY", 1, 0)
					.setVisibility(View.GONE, false)
					.setDuration(200)
					.setStartDelay(1000)

				.newAnimation(views.get(R.id.item_mejorar_iv_bloqueado_disponible), "scaleXY", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(200)
					.setStartDelay(1250)

				.addListenerGeneral(new Runnable() {
					@Override
					public void run() {
						// Sets the panel GONE again when the chain's general listener runs, in
						// addition to the GONE set on its own scale-out.
						views.get(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
					}
				}, false)

				.start();
	}
	/**
	 * Reveals the card under rl in 300 ms steps of 250 ms animations, from the bottom line at 0 to
	 * the accept button at 2400, with a general start delay of 500 set on the chain.
	 * onLvlUpFinished is attached only to the circle's scale-in at 1800 ms, not to the whole
	 * chain. The percentage, description, accept button and circle fade-out are still scheduled
	 * after that point.
	 */
	public static void lvlUpAnimation(View rl, Runnable onLvlUpFinished){
		// The circle is animated twice: scaled in at 1800 and faded to alpha 0 at 2400, while the
		// accept button slides up.
		new SimpleAnimation()
				.setStartDelayGeneral(500)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_bottomline), "scaleX", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_player), "translationY", 220, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(300)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_tv_player_name), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(600)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_level_up), "scaleXY", 3, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(900)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_old_level), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(1200)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_new_level), "scaleXY", 3, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(1500)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_flekys), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(1500)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_tv_player_value), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(1500)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_circle), "scaleXY", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(1800)
					.addListener(onLvlUpFinished, true)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_tv_percentage), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(2100)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_tv_description), "alpha", 0, 1)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(2100)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_rl_accept), "translationY", 100, 0)
					.setVisibilityInitial(View.INVISIBLE)
					.setDuration(250)
					.setStartDelay(2400)
				.newAnimation(rl.findViewById(R.id.inc_mejorar_iv_circle), "alpha", 1, 0)
					.setDuration(250)
					.setStartDelay(2400)
				.start();
	}
}
