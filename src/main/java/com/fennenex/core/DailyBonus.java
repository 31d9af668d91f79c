/*
 * Runs a once-a-day bonus screen as a penalty-kick mini game driven by a daily JSON object.
 * loadDailyBonus either runs onEnd at once or inflates the layout; it then calls LoadVista to bind
 * the views, EntradaDailyBonus to fill the day row and play the intro, and PreloadRecompensas to
 * fill today's reward. After the ball's entrance, a swipe picks one of six targets, and a chain of
 * animation callbacks runs in order: LanzarPelotaDaily, GoalDailyBonus, IluminaDia, ShowRewards
 * and TurnDianas. All state lives in static fields, so one screen works at a time, and the
 * Continue button sends a collect request whose callback removes the layer and runs onEnd.
 */
package com.fennenex.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.VelocityTrackerCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.ImageViewPulsado;
import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only LoadVista creates an instance, because Diana_Back is a non-static inner class and needs an
 * enclosing instance.
 */
public class DailyBonus 
{
	/**
	 * day_rows has one child per bonus day. orgpos holds the ball's on-screen centre, which
	 * EntradaDailyBonus fills after layout and LanzarPelotaDaily uses as the shot's start point.
	 */
	static ViewGroup day_rows;
	static ImageView flechas, pelota;
	static int[] orgpos = new int[2];
	/**
	 * Six targets in two rows of three: indices 0 to 2 are the first row and 3 to 5 the second,
	 * and dianas_back uses the same indices.
	 */
	private static ImageView[] dianas = new ImageView[6] ;
	private static Diana_Back[] dianas_back = new Diana_Back[6] ;
	private static TextView tvCartelGol = null;
	private static View bloque_cash_coins = null;
	private static ImageView iv_cash_coins = null;
	private static TextView tv_cash_coins = null;
	private static View bloque_recompensa = null;
	private static ImageView ivRecompensa = null;
	private static TextView tvRecompensa = null;
	private static TextView tvRecompensaValue = null;
	private static View rlRecompensaPuntos = null;
	private static TextView tvRecompensaDesc = null;
	private static TextView tvRecompensaPie = null;
	private static ImageView ivRecompensaPosicion = null;
	private static ImageViewPulsado btnContinue = null;
	private static View bloqueContinue = null;
	private static View root;
	private static View ivDailyBack,ivGradas,rlCampo;
	private static View dianas_root;
	static CommonFragment commonFragment = null;
	
	private static JSONObject daily = null;
	/**
	 * bonus has one entry per day, indexed by day_row. TurnDianas reads bonus_not in order for the
	 * five targets that were not hit, so it reads entries 0 to 4.
	 */
	private static JSONArray bonus = null;
	private static JSONArray bonus_not = null;
	
	/**
	 * Runs either at once, when there is nothing to show, or from the collect callback after the
	 * layer is removed.
	 */
	static Runnable onEnd = null;
	
	/**
	 * A value of -1 means no shot yet. LanzarPelotaDaily acts only while this is negative, so any
	 * later swipe does nothing.
	 */
	private static int diana_seleccionada = -1;
	/**
	 * PreloadRecompensas sets this to true for tipo 3 and 4 (large reward block) and false for
	 * tipo 1 and 2 (coins/cash block).
	 */
	private static boolean show_bloque = false;
	/**
	 * Zero-based index of today, used both in the bonus array and among the children of day_rows.
	 */
	static int day_row;
	
	/**
	 * Shows nothing and runs onEnd when daily is empty, its bonus array is empty, hasRecibidoHoy
	 * is 1, or inflation returns null. Otherwise it disables back navigation and builds the
	 * screen. LoadVista must run first because the later steps read the fields it assigns.
	 */
	public static void loadDailyBonus(CommonFragment _commonFragment, JSONObject _daily, Runnable _onEnd)
	{
		commonFragment = _commonFragment;
		onEnd = _onEnd;
		daily = _daily;
		if(daily.length() != 0 && 
			Data.getInstance(daily).getJSONArray("bonus").toJSONArray().length() != 0 && 
			daily.optInt("hasRecibidoHoy") != 1)
		{
			View v = Layer.inflar(_commonFragment.getActivity(), R.layout.inc_dailybonus, null, false);
			if(v == null) onEnd.run();
			else
			{
				_commonFragment.miInterfaz.setBackEnabled(false);
				// The view id is set to the layout id, so removeLayerById can later find this
				// layer by that same id.
				v.setId(R.layout.inc_dailybonus);
				bonus = Data.getInstance(daily).getJSONArray("bonus").toJSONArray();
				bonus_not = Data.getInstance(daily).getJSONArray("bonus_not").toJSONArray();
				day_row = daily.optInt("day_inRow");
				// Reset because the static field keeps its value from any earlier showing; without
				// it the guard in LanzarPelotaDaily would block the shot.
				diana_seleccionada = -1;
				LoadVista(v);
				EntradaDailyBonus();
				PreloadRecompensas();
				// If an inc_alta_02 layer is on screen, the bonus layer goes behind it instead of
				// on top.
				if(_commonFragment.miInterfaz.getLayerById(R.layout.inc_alta_02) == null)
					_commonFragment.miInterfaz.setLayer(v);
				else
					_commonFragment.miInterfaz.setLayerDetrasDe(v, R.layout.inc_alta_02);
			}
		}
		else onEnd.run();
	}
	/**
	 * A full-screen view that receives the swipe; it is hidden after the shot, so no further
	 * touches reach its listener.
	 */
	static View gesture_detector;
	/**
	 * Each target row must hold three children, and each child must contain both a diana view and
	 * a bonus view.
	 */
	private static void LoadVista(View v)
	{
		root = v;
		gesture_detector = root.findViewById(R.id.inc_dailybonus_gesture_detector);
		day_rows = (ViewGroup)v.findViewById(R.id.inc_dailybonus_row);
		flechas = (ImageView)v.findViewById(R.id.inc_dailybonus_flechas);
		pelota = (ImageView)v.findViewById(R.id.inc_dailybonus_pelota);
		dianas_root = v.findViewById(R.id.inc_dailybonus_dianas_rows);
		ViewGroup row1 = (ViewGroup)v.findViewById(R.id.inc_dailybonus_dianas_row1);
		ViewGroup row2 = (ViewGroup)v.findViewById(R.id.inc_dailybonus_dianas_row2);
		dianas[0] = (ImageView)row1.getChildAt(0).findViewById(R.id.diana);
		dianas[1] = (ImageView)row1.getChildAt(1).findViewById(R.id.diana);
		dianas[2] = (ImageView)row1.getChildAt(2).findViewById(R.id.diana);
		dianas[3] = (ImageView)row2.getChildAt(0).findViewById(R.id.diana);
		dianas[4] = (ImageView)row2.getChildAt(1).findViewById(R.id.diana);
		dianas[5] = (ImageView)row2.getChildAt(2).findViewById(R.id.diana);
		DailyBonus dbo = new DailyBonus();
		dianas_back[0] = dbo.new Diana_Back(row1.getChildAt(0).findViewById(R.id.bonus));
		dianas_back[1] = dbo.new Diana_Back(row1.getChildAt(1).findViewById(R.id.bonus));
		dianas_back[2] = dbo.new Diana_Back(row1.getChildAt(2).findViewById(R.id.bonus));
		dianas_back[3] = dbo.new Diana_Back(row2.getChildAt(0).findViewById(R.id.bonus));
		dianas_back[4] = dbo.new Diana_Back(row2.getChildAt(1).findViewById(R.id.bonus));
		dianas_back[5] = dbo.new Diana_Back(row2.getChildAt(2).findViewById(R.id.bonus));
		tvCartelGol = (TextView)v.findViewById(R.id.inc_dailybonus_tv_goal);
		tvCartelGol.setText(Lang.get("daily", "gool"));
		bloqueContinue = v.findViewById(R.id.inc_dailybonus_rl_continuar);
		btnContinue = (ImageViewPulsado) v.findViewById(R.id.inc_dailybonus_iv_continuar);
		bloque_cash_coins = v.findViewById(R.id.inc_dailybonus_rl_cash_coins);
		iv_cash_coins = (ImageView)v.findViewById(R.id.inc_dailybonus_iv_cash_coins);
		tv_cash_coins = (TextView)v.findViewById(R.id.inc_dailybonus_tv_cash_coins);
		bloque_recompensa = v.findViewById(R.id.inc_dailybonus_rl_recompensa);
		ivRecompensa = (ImageView)v.findViewById(R.id.inc_dailybonus_iv_recompensa);
		tvRecompensa = (TextView)v.findViewById(R.id.inc_dailybonus_tv_recompensa_item);
		tvRecompensaValue = (TextView)v.findViewById(R.id.inc_dailybonus_tv_recompensa_valor);
		tvRecompensaDesc = (TextView)v.findViewById(R.id.inc_dailybonus_tv_desc);
		tvRecompensaPie = (TextView)v.findViewById(R.id.inc_dailybonus_tv_pie);
		ivRecompensaPosicion = (ImageView)v.findViewById(R.id.inc_dailybonus_iv_recompensa_position);
		rlRecompensaPuntos = v.findViewById(R.id.inc_dailybonus_rl_recompensa_puntos);
		TextView continueBtnTv = (TextView) v.findViewById(R.id.inc_dailybonus_tv_continuar);
		continueBtnTv.setText(Lang.get("comun", "continuar"));
		
		ivDailyBack = v.findViewById(R.id.inc_dailybonus_iv_row);
		// post defers the work until after layout, so getHeight returns the measured height. For h
		// = 200, the goal label and the day row both get top margin 80 and height 124, so they
		// occupy the same band.
		ivDailyBack.post(new Runnable() {
			@Override
			public void run() {
				int h = ivDailyBack.getHeight();
				float hinicio = h * 0.4f;
				float htam = h * 0.62f;
				tvCartelGol.getLayoutParams().height = (int)htam;
				((ViewGroup.MarginLayoutParams)tvCartelGol.getLayoutParams()).topMargin = (int)hinicio;
				tvCartelGol.requestLayout();
				day_rows.getLayoutParams().height = (int)htam;
				((ViewGroup.MarginLayoutParams)day_rows.getLayoutParams()).topMargin = (int)hinicio;
				day_rows.requestLayout();
			}
		});
		
		ivGradas = v.findViewById(R.id.inc_dailybonus_gradas);
		rlCampo = v.findViewById(R.id.inc_dailybonus_campo);
		// Worked example for h = 300: the field is pulled up by 96, and the target area gets
		// height 114 with a top margin of 30.
		ivGradas.post(new Runnable() {
			@Override
			public void run() {
				int h = ivGradas.getHeight();
				float offset = h*0.32f;
				((ViewGroup.MarginLayoutParams)rlCampo.getLayoutParams()).topMargin = -(int)offset;
				rlCampo.requestLayout();
				
				float offsetDianas = h * 0.1f;
				float areadianas = h * 0.38f;
				dianas_root.getLayoutParams().height = (int)areadianas;
				((ViewGroup.MarginLayoutParams)dianas_root.getLayoutParams()).topMargin = (int)offsetDianas;
				dianas_root.requestLayout();
			}
		});
	}
	/**
	 * Fills today's reward from bonus[day_row] according to tipo: 1 shows shields, 2 shows cash, 3
	 * shows a named item with a description, and 4 shows a named item with team_value,
	 * partidos_valido and posicion. Any other tipo sets nothing and leaves show_bloque as it was.
	 */
	private static void PreloadRecompensas()
	{
		JSONObject current_bonus = bonus.optJSONObject(day_row);
		int tipo = current_bonus.optInt("tipo");
		switch(tipo)
		{
			case 1:
				show_bloque = false;
				// A bundled drawable is set first, and then setImageCache is given a CDN URL for
				// the same view.
				iv_cash_coins.setImageResource(R.drawable.dailyprize_coins);
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.shields_inicio_"+Config.id_franquicia+".png"),iv_cash_coins);
				// The label spans two lines: a "+" with the formatted amount, then the localized
				// word for the currency.
				tv_cash_coins.setText("+"+Functions.formatearNumero(Data.getInstance(current_bonus).getInt("cantidad").toInt())+"\n"+Lang.get("comun","escudos"));
				break;
			case 2:
				show_bloque = false;
				iv_cash_coins.setImageResource(R.drawable.dailyprize_cash);
				tv_cash_coins.setText("+"+Functions.formatearNumero(Data.getInstance(current_bonus).getInt("cantidad").toInt())+"\n"+Lang.get("comun","cash"));
				break;
			case 3:
				show_bloque = true;
				tvRecompensa.setText(Data.getInstance(current_bonus).getJSONObject("datos").getString("nombre").toString());
				tvRecompensaDesc.setText(Data.getInstance(current_bonus).getJSONObject("datos").getString("desc").toString());
				ivRecompensa.setImageResource(R.drawable.bebida_defecto);
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+Data.getInstance(current_bonus).getJSONObject("datos").getString("imagen").toString()),ivRecompensa);
				// The large reward block is shared by tipo 3 and tipo 4, so each case sets the
				// visibility of the description, footer and points row explicitly.
				tvRecompensaDesc.setVisibility(View.VISIBLE);
				tvRecompensaPie.setVisibility(View.GONE);
				rlRecompensaPuntos.setVisibility(View.GONE);
				break;
			case 4:
				show_bloque = true;
				tvRecompensa.setText(Data.getInstance(current_bonus).getJSONObject("datos").getString("nombre").toString());
				int textColor = Color.parseColor("#473D3A");
				tvRecompensa.setTextColor(textColor);
				tvRecompensaValue.setText("+"+Functions.formatearNumero(Data.getInstance(current_bonus).getJSONObject("datos").getInt("team_value").toInt()));
				tvRecompensaValue.setTextColor(Functions.getPersonalizedColor(tvRecompensaValue.getContext()));
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+Data.getInstance(current_bonus).getJSONObject("datos").getString("imagen").toString()),ivRecompensa);
				tvRecompensaPie.setText(Functions.formatearNumero(Data.getInstance(current_bonus).getJSONObject("datos").getInt("partidos_valido").toInt())+" "+Lang.get("comun", "partidos"));
				tvRecompensaPie.setTextColor(textColor);
				ivRecompensaPosicion.setImageResource(Functions.getIdImgPosJugador(Data.getInstance(current_bonus).getJSONObject("datos").getInt("posicion").toInt()));
				tvRecompensaDesc.setVisibility(View.GONE);
				tvRecompensaPie.setVisibility(View.VISIBLE);
				rlRecompensaPuntos.setVisibility(View.VISIBLE);
				break;
		}
	}
	/**
	 * Fills a target's back face from bonus_not[norecompensa]. The label defaults to the formatted
	 * cantidad, but for tipo 3 and 4 it becomes "x" followed by the formatted partidos_valido.
	 */
	private static void LoadNoRecompensas(Diana_Back diana_back, int norecompensa)
	{
		JSONObject current_bonus = bonus_not.optJSONObject(norecompensa);
		int tipo = current_bonus.optInt("tipo");
		String cantidad = Functions.formatearNumero(current_bonus.optInt("cantidad"));
		switch(tipo)
		{
			case 1:
				diana_back.icono.setImageResource(R.drawable.diana_coins);
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.diana_coins_"+Config.id_franquicia+".png"), diana_back.icono);
				break;
				
			case 2:
				diana_back.icono.setImageResource(R.drawable.diana_cash);
				break;
		
			case 3:
				diana_back.icono.setImageResource(R.drawable.bebida_defecto);
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+Data.getInstance(current_bonus).getJSONObject("datos").getString("imagen").toString()),diana_back.icono);
				cantidad = "x"+Functions.formatearNumero(current_bonus.optJSONObject("datos").optInt("partidos_valido"));
				break;
				
			case 4:
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+Data.getInstance(current_bonus).getJSONObject("datos").getString("imagen").toString()),diana_back.icono);
				cantidad = "x"+Functions.formatearNumero(current_bonus.optJSONObject("datos").optInt("partidos_valido"));
				break;				
		}
		diana_back.texto.setText(cantidad);
	}
	/**
	 * For each day up to and including today, the "on" icon is used only when recogido is 1; later
	 * days always get the "off" icon. Days at index 4 and above use the special variant. For
	 * example, with day_row 2 and bonus[1].recogido 1, day 2 shows "on" and day 3 stays "off"
	 * until IluminaDia lights it. day_rows needs at least as many children as there are bonus
	 * entries.
	 */
	private static void EntradaDailyBonus()
	{
		// This local shadows the field but reads the same array again from daily.
		JSONArray bonus = Data.getInstance(daily).getJSONArray("bonus").toJSONArray();
		for(int i=0; i<bonus.length(); i++)
		{
			ImageView icono = (ImageView)day_rows.getChildAt(i).findViewById(R.id.image);
			TextView texto = (TextView)day_rows.getChildAt(i).findViewById(R.id.text);
			if(i <= day_row)
			{
				boolean recogido = false;
				if(bonus.optJSONObject(i).optInt("recogido") == 1) recogido = true;
				
				if(recogido)
				{
					icono.setImageResource(i < 4? R.drawable.day_on : R.drawable.day_special_on);
				}
				else
				{
					icono.setImageResource(i < 4? R.drawable.day_off : R.drawable.day_special_off);
				}
			} 
			else
			{
				if(i < 4) icono.setImageResource(R.drawable.day_off);
				else icono.setImageResource(R.drawable.day_special_off);
			}
			// The label is the localized word plus i+1, so index 0 is shown as day 1.
			texto.setText(Lang.get("daily", "dia")+" " + (i+1));
		}
		((ImageView)root.findViewById(R.id.inc_dailybonus_color_valla)).setBackgroundColor(Functions.getPersonalizedColor(root.getContext()));
		// The arrows start animating now but stay hidden until the ball's entrance ends.
		AnimationDrawable flechasAnim = (AnimationDrawable) flechas.getDrawable();
        flechasAnim.start();
        flechas.setVisibility(View.GONE);
        pelota.post(new Runnable() {
			
			@Override
			public void run() {
				pelota.getLocationOnScreen(orgpos);
				// Compound assignment casts the float sum back to int, so half-pixel centres are
				// truncated.
				orgpos[0] += pelota.getWidth()/2.f;
				orgpos[1] += pelota.getHeight()/2.f;
				TextView texto_dia = (TextView)day_rows.getChildAt(day_row).findViewById(R.id.text);
				// Timeline in ms: today's label flashes from 500 in 200 ms runs, four runs in
				// total (one plus three repeats). The ball rises from 1700 to 2700, and the
				// targets fade in from 2300 to 3000.
				ObjectAnimator animEntradaTexto = ObjectAnimator.ofInt(texto_dia, "textColor", Color.parseColor("#333333"), Color.parseColor("#ffffff")).setDuration(200);
				animEntradaTexto.setStartDelay(500);
				animEntradaTexto.setRepeatCount(3);
				animEntradaTexto.setRepeatMode(ValueAnimator.RESTART);
				animEntradaTexto.setEvaluator(new ArgbEvaluator());
				animEntradaTexto.start();
				// The ball starts one full height below its resting place and ends at translationY
				// 0, which LanzarPelotaDaily relies on as its starting point.
				ObjectAnimator animEntradaPelota = ObjectAnimator.ofFloat(pelota, "translationY", pelota.getHeight(),0).setDuration(1000);
				animEntradaPelota.setStartDelay(1700);
				animEntradaPelota.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						pelota.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						flechas.setVisibility(View.VISIBLE);
						// The touch listener is attached only here, so swipes made before the
						// ball's entrance finishes have no effect.
						SetupListenersDianas();
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animEntradaPelota.start();
				AlphaAnimation animDianas = new AlphaAnimation(0, 1);
				animDianas.setDuration(700);
				animDianas.setStartOffset(2300);
				dianas_root.startAnimation(animDianas);
			}
		});
	}
	/**
	 * Velocities are in px/s and both axes are divided by the view's width. A swipe is ignored if
	 * it moves downward (yVal > 0) or if x² + y² is below 100000, which is a speed of about 316
	 * px/s.
	 */
	static void SetupListenersDianas()
	{
		gesture_detector.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int index = event.getActionIndex();
			    final int action = event.getAction();
			    final int pointerId = event.getPointerId(index);
			    switch (action) {
			    case MotionEvent.ACTION_DOWN:
			    	if(mVelocityTracker == null) {
				        mVelocityTracker = VelocityTracker.obtain();
				    } else {
				        mVelocityTracker.clear();
				    }
				    mVelocityTracker.addMovement(event);
				    break;
			    case MotionEvent.ACTION_MOVE:
			        mVelocityTracker.addMovement(event);
			        mVelocityTracker.computeCurrentVelocity(1000 /* 1000 pixels/second ; units */);
			        break;
			    case MotionEvent.ACTION_UP:
			        float x = VelocityTrackerCompat.getXVelocity(mVelocityTracker, pointerId);
			        float y = VelocityTrackerCompat.getYVelocity(mVelocityTracker, pointerId);
			        float xVal = x / gesture_detector.getWidth();
			        float yVal = y / gesture_detector.getWidth();
			        float intensidad = x*x + y*y;
			        Functions.myLog("Velocidad ("+xVal+","+yVal+") Intensidad "+intensidad);
			        if(yVal > 0 || intensidad < 100000) break;
			        
			        // Column from the horizontal velocity, row from the vertical one
			        int diana = 0;
			        
			        // Example with width 1000 and velocity (-500, -12000): xVal = -0.5 and yVal =
			        // -12. Neither column test holds, so the column is the centre (1), and since
			        // yVal ≤ -9 the shot is high, giving target 1. With velocity (0, -5000), yVal
			        // = -5 > -9, so the shot is low and gives target 4.
			        if(xVal < -1.5 || xVal < yVal){Functions.myLog("Tiro a la izda"); diana = 0;}
			        else if(xVal > 1.5 || -xVal < yVal){Functions.myLog("Tiro a la drch"); diana = 2;}
			        else {Functions.myLog("Tiro al centro"); diana = 1;}
			        
			        if(yVal > -9) {Functions.myLog("Tiro bajo"); diana += 3;}
			        else {Functions.myLog("Tiro alto");}
			        
			        // The detector is hidden before launching, which allows only one shot per
			        // screen.
			        gesture_detector.setVisibility(View.GONE);
			        LanzarPelotaDaily(diana);
			        break;
			    // The tracker is recycled and set to null on cancel; the next ACTION_DOWN obtains
			    // a new one.
			    case MotionEvent.ACTION_CANCEL: 
			        mVelocityTracker.recycle();
			        mVelocityTracker = null;
			        break;
			    }   
			    return true;
			}
		});
	}
	/**
	 * Moves the ball from orgpos to the centre of the chosen target, shrinking it to 10% over 600
	 * ms with linear timing. At the end it calls GoalDailyBonus.
	 */
	private static void LanzarPelotaDaily(final int nDiana)
	{
		if(diana_seleccionada < 0)
		{
			diana_seleccionada = nDiana;
			View dest = dianas[nDiana];
			int[] destpos = new int[2];
			dest.getLocationOnScreen(destpos);
			destpos[0] += dest.getWidth()/2.f;
			destpos[1] += dest.getHeight()/2.f;
			// These distances serve directly as translation end values because the ball's
			// translation is zero when the shot starts.
			float distX = destpos[0] - orgpos[0];
			float distY = destpos[1] - orgpos[1];
			AnimatorSet set = new AnimatorSet();
			set.playTogether(
				ObjectAnimator.ofFloat(pelota, "translationX", 0, distX),
				ObjectAnimator.ofFloat(pelota, "translationY", 0, distY),
				ObjectAnimator.ofFloat(pelota, "scaleX", 1f, 0.1f),
				ObjectAnimator.ofFloat(pelota, "scaleY", 1f, 0.1f)
			);
			set.setInterpolator(new LinearInterpolator());
			set.addListener(new Animator.AnimatorListener() {
					
				@Override
				public void onAnimationStart(Animator animation) {
					flechas.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animator animation) {}
				@Override
				public void onAnimationEnd(Animator animation) {GoalDailyBonus();}
				@Override
				public void onAnimationCancel(Animator animation) {}
			});
			set.setDuration(600).start();
			// The ball's drawable is replaced with a frame animation that plays while it flies.
			pelota.setImageDrawable(root.getContext().getResources().getDrawable(R.drawable.animacion_balon_daily));
			AnimationDrawable ballAnim = (AnimationDrawable) pelota.getDrawable();
			ballAnim.start();
		}
		
	}
	/**
	 * Marks the hit target and fades the day row out over 700 ms before hiding it. At 700 ms the
	 * goal label fades in for 200 ms and the ball is hidden. The label then blinks out via
	 * animGol2, and only after that does IluminaDia run.
	 */
	private static void GoalDailyBonus()
	{
		dianas[diana_seleccionada].setImageResource(R.drawable.diana0);
		
		final AlphaAnimation animGol2 = new AlphaAnimation(1, 0);
		animGol2.setDuration(400);
		animGol2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {IluminaDia();}
		});
		// A repeat count of 2 plays the fade three times (1200 ms). onAnimationEnd fires only
		// after the last run.
		animGol2.setRepeatCount(2);
		animGol2.setRepeatMode(Animation.RESTART);
		
		AlphaAnimation animDias = new AlphaAnimation(1, 0);
		animDias.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {day_rows.setVisibility(View.GONE);}
		});
		animDias.setDuration(700);
		day_rows.startAnimation(animDias);
		
		AlphaAnimation animGol = new AlphaAnimation(0, 1);
		animGol.setStartOffset(700);
		animGol.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {tvCartelGol.setVisibility(View.VISIBLE); pelota.setVisibility(View.GONE);}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {tvCartelGol.startAnimation(animGol2);}
		});
		animGol.setDuration(200);
		tvCartelGol.startAnimation(animGol);
	}

	/**
	 * Fades the day row back in (400 ms delay, 800 ms long) and fades out the goal label, then
	 * hides it. Today's shine fades in at 1200 ms; when that ends, today's icon switches to "on"
	 * and ShowRewards starts.
	 */
	private static void IluminaDia()
	{
		AlphaAnimation animDias = new AlphaAnimation(0, 1);
		animDias.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {day_rows.setVisibility(View.VISIBLE);}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		animDias.setDuration(800);
		animDias.setStartOffset(400);
		day_rows.startAnimation(animDias);
		
		AlphaAnimation animGol = new AlphaAnimation(1, 0);
		animGol.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {tvCartelGol.setVisibility(View.GONE);}
		});
		animGol.setDuration(400);
		tvCartelGol.startAnimation(animGol);
		
		final ImageView shine_dia = (ImageView) day_rows.getChildAt(day_row).findViewById(R.id.shine);
		final AlphaAnimation animShineDia2 = new AlphaAnimation(1, 0);
		animShineDia2.setDuration(500);
		AlphaAnimation animShineDia = new AlphaAnimation(0, 1);
		animShineDia.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {shine_dia.setVisibility(View.VISIBLE);}
			@Override
			public void onAnimationRepeat(Animation animation) {}		
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				ImageView icono_dia = (ImageView) day_rows.getChildAt(day_row).findViewById(R.id.image);
				// Uses the same rule as EntradaDailyBonus: days below index 4 get the regular icon
				// and the rest get the special one.
				icono_dia.setImageResource((day_row < 4)? R.drawable.day_on : R.drawable.day_special_on);
				shine_dia.startAnimation(animShineDia2);
				shine_dia.setVisibility(View.GONE);
				ShowRewards();
			}
		});
		animShineDia.setDuration(500);
		animShineDia.setStartOffset(1200);
		shine_dia.startAnimation(animShineDia);
	}
	/**
	 * Fades in whichever block show_bloque selects over 500 ms, and calls TurnDianas when that
	 * ends. The Continue block appears after 2500 ms. A click sends op=recoger to daily_bonus.php,
	 * with rRecoger as the callback.
	 */
	private static void ShowRewards()
	{
		AnimatorSet set = new AnimatorSet();
		if(show_bloque) 
		{
			bloque_recompensa.setVisibility(View.VISIBLE);
			// ObjectAnimator builds the setter name from the property name, so "Alpha" resolves to
			// setAlpha.
			set.playTogether(ObjectAnimator.ofFloat(bloque_recompensa, "Alpha", 0f, 1f));
		}
		else 
		{
			bloque_cash_coins.setVisibility(View.VISIBLE);
			set.playTogether(ObjectAnimator.ofFloat(bloque_cash_coins, "Alpha", 0f, 1f));
		}
		set.setInterpolator(new LinearInterpolator());
		set.addListener(new Animator.AnimatorListener() {
				
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {TurnDianas();}
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		set.setDuration(500).start();
		
		AlphaAnimation animContinuar = new AlphaAnimation(0, 1);
		animContinuar.setAnimationListener(new Animation.AnimationListener() {		
			@Override
			public void onAnimationStart(Animation animation) {bloqueContinue.setVisibility(View.VISIBLE);}		
			@Override
			public void onAnimationRepeat(Animation animation) {}		
			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		animContinuar.setDuration(300);
		animContinuar.setStartOffset(2500);
		bloqueContinue.startAnimation(animContinuar);
		
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Runnable rRecoger = new Runnable() {
					
					@Override
					public void run() {
						// If the error manager reports a failure, only receivedData is restored;
						// the layer stays up, so Continue can be pressed again.
						if(commonFragment.isErrorManager()) commonFragment.receivedData = commonFragment.lastReceivedData;
						else
						{
							// hasRecibidoHoy is set on the current response, and any JSONException
							// from put is ignored.
							try{commonFragment.receivedData.optJSONObject("datos").optJSONObject("daily").put("hasRecibidoHoy", 1);}catch(JSONException e){}
							commonFragment.miInterfaz.setBackEnabled(true);
							commonFragment.miInterfaz.removeLayerById(R.layout.inc_dailybonus);
							// onEnd runs while receivedData still refers to the collect response.
							// Afterwards receivedData goes back to lastReceivedData, and daily is
							// removed from that object's datos.
							onEnd.run();
							commonFragment.receivedData = commonFragment.lastReceivedData;
							Data.getInstance(commonFragment.receivedData).getJSONObject("datos").toJSONObject().remove("daily");
						}
					}
				};
				commonFragment.miInterfaz.setTransition(true);
				CommonFragment.ConnectToServerAsyncTask recogerAT = commonFragment.new ConnectToServerAsyncTask();
				// Connect_Holder carries the script name, the op parameter and rRecoger as the
				// callback.
				recogerAT.execute(new Connect_Holder("daily_bonus.php", "op=recoger", 2, null, rRecoger));
			}
		});
	}
	/**
	 * Every target except the selected one gets a back face from bonus_not in order, plays its
	 * one-shot flip animation, and fades its back face in from 500 ms over 600 ms. For example, if
	 * target 1 was hit, targets 0, 2, 3, 4 and 5 receive bonus_not entries 0 to 4.
	 */
	private static void TurnDianas()
	{
		int next = 0;
		for(int i=0; i<dianas_back.length; i++)
		{
			if(i == diana_seleccionada) continue;
			final Diana_Back diana_back = dianas_back[i];
			LoadNoRecompensas(diana_back, next);
			final ImageView diana = dianas[i];
			diana.setImageResource(R.drawable.animacion_diana_daily);
			AnimationDrawable dianaAnim = (AnimationDrawable) diana.getDrawable();
			// One-shot makes the flip stop on its last frame instead of looping.
			dianaAnim.setOneShot(true);
			dianaAnim.start();
			AlphaAnimation animDianaBack = new AlphaAnimation(0, 1);
			animDianaBack.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					diana_back.root.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {}
			});
			animDianaBack.setDuration(600);
			animDianaBack.setStartOffset(500);
			diana_back.root.startAnimation(animDianaBack);
			next++;
		}
	}
	/**
	 * A single tracker shared across touches: obtained or cleared on ACTION_DOWN, and recycled on
	 * ACTION_CANCEL.
	 */
	private static VelocityTracker mVelocityTracker = null;
	
	/**
	 * Holds the back face of one target along with its image and text children, which
	 * LoadNoRecompensas fills in.
	 */
	public class Diana_Back
	{
		public View root;
		public ImageView icono;
		public TextView texto;
		public Diana_Back(View _view)
		{
			root = _view;
			icono = (ImageView) root.findViewById(R.id.image);
			texto = (TextView) root.findViewById(R.id.text);
		}
	}
}
