/*
 * Fills a fragment's header with the current values from the Usuario singleton: level, experience,
 * team value, budget, shields and energy. A fragment layout holds two header variants,
 * cabecera_cab01 and cabecera_cab02, and only the visible one is filled; cab01 also gets an
 * experience bar and a second shield image. When asked to animate, updateVisualHeader compares
 * each value with the user's old value and floats a green or red signed difference over the header
 * returned by miInterfaz.getAnimHeader. The lastUpdate fields are shared across calls through the
 * singleton, so a second call with unchanged values does not replay the animation. The
 * one-argument overload hands the refresh to miInterfaz by method name.
 */
package com.fennenex.controllers;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.core.EscudosCash;
import com.fennenex.core.R;
import com.fennenex.core.Tienda;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.data.Views;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.Functions;

/**
 * Single shared controller, so the lastUpdate snapshot survives across fragments and calls.
 */
public class HeaderController {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static HeaderController instance = null;
	
	/**
	 * Snapshot of the user's values taken the last time deltas were animated; as int fields they
	 * start at 0.
	 */
	int lastUpdateEscudos, lastUpdatePresupuesto, lastUpdateEnergia, lastUpdateTeamValue, lastUpdateExperiencia;
	
	public static HeaderController getInstance() {
        if (instance == null) {
            instance = new HeaderController();
        }
        return instance;
    }
	
	/**
	 * Does nothing unless fragmentView has both header containers; then cab01 wins if it is
	 * visible, otherwise cab02 is filled only if it is visible, and with neither visible nothing
	 * changes.
	 */
	public void actualizarCabecera(boolean anim, View fragmentView, final Activity context, final MiInterfaz miInterfaz){
		if(headerMustBeUpdated(fragmentView)){
			if(fragmentView.findViewById(R.id.cabecera_cab01).getVisibility() == View.VISIBLE)
			{
				final Views vw;
				vw = new Views(fragmentView.findViewById(R.id.cabecera_cab01));
				
				// The animation works on the separate header from miInterfaz, not on vw, so it can
				// start before the values below are written.
				if(anim)updateVisualHeader(true, fragmentView, miInterfaz);
								
				vw.get(R.id.cabecera_01_ll_down).setBackgroundColor(Functions.getPersonalizedColor(context));
				vw.get(R.id.cabecera_01_iv_exp_bar).setBackgroundColor(Functions.getPersonalizedColor(context));
				
				((TextView)vw.get(R.id.cabecera_01_tv_lvl)).setText("LVL " + Usuario.getInstance().getNivel());
				((TextView)vw.get(R.id.cabecera_01_tv_lvl)).setTextColor(Functions.getPersonalizedColor(context));
				// Builds "exp/max", e.g. exp 120 and max 200 give "120/200"; the slash covers 3..4
				// and "200" covers 4..7, both drawn dark and the max at 80% size, while the
				// TextView's own color applies to "120".
				String exp_1 = Usuario.getInstance().getExperiencia() + "", slash = "/", exp_2 = Usuario.getInstance().getExpMaxNivel() + "";
				SpannableString expSpan = new SpannableString(exp_1+slash+exp_2);
				expSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), exp_1.length() , exp_1.length()+slash.length(), 0);
				expSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#303030")), exp_1.length()+slash.length() , exp_1.length()+slash.length()+exp_2.length(), 0);
				expSpan.setSpan(new RelativeSizeSpan(0.8f), exp_1.length()+slash.length(), exp_1.length()+slash.length()+exp_2.length(), 0);
				((TextView)vw.get(R.id.cabecera_01_tv_exp)).setText(expSpan, TextView.BufferType.SPANNABLE);
				((TextView)vw.get(R.id.cabecera_01_tv_exp)).setTextColor(Functions.getPersonalizedColor(context));

				// Scale the experience bar to the progress within the current level
				vw.get(R.id.cabecera_01_iv_exp_bar).post(new Runnable() {
					
					// Runs through post so it executes later on the UI thread, after the current
					// work, when the bar's layout params are in place.
					@Override
					public void run() {
						View v = vw.get(R.id.cabecera_01_iv_exp_bar);
						// Full bar width in pixels, taken from the max_xp_bar_width dimension.
						int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.max_xp_bar_width);
						
						final int expMinNivel, expMaxNivel;
						// A negative level minimum is treated as 0.
						if(Usuario.getInstance().getExpMinNivel() > -1)
							expMinNivel = Usuario.getInstance().getExpMinNivel();
						else
							expMinNivel = 0;
						
						expMaxNivel = Usuario.getInstance().getExpMaxNivel();
						// Progress inside the level, e.g. min 100, max 200, experience 150 gives
						// 0.5, so the bar gets half of maxWidth.
						float porcentaje = (float)(Usuario.getInstance().getExperiencia() - expMinNivel) / (float)(expMaxNivel - expMinNivel);
						float width = porcentaje * maxWidth;
						
						// The cast requires the bar's parent to be a RelativeLayout.
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
						params.width = (int)width;
						v.setLayoutParams(params);
						v.requestLayout();
						
					}
				});
				((TextView)vw.get(R.id.cabecera_01_tv_team_value)).setTextColor(Functions.getPersonalizedColor(context));
				((TextView)vw.get(R.id.cabecera_01_tv_team_value)).setText(Functions.formatearNumero(Usuario.getInstance().getTeamValue()));
				((TextView)vw.get(R.id.cabecera_01_tv_presupuesto)).setText(Functions.formatearNumero(Usuario.getInstance().getPresupuesto()));
				((TextView)vw.get(R.id.cabecera_01_tv_escudos)).setText(Functions.formatearNumero(Usuario.getInstance().getEscudos()));
				
				// Same "value/max" layout as the experience text, with the slash and maximum in
				// light grey and the maximum at 80% size.
				String ener_1 = Usuario.getInstance().getEnergia() + "", ener_slash = "/", ener_2 = Usuario.getInstance().getEnergiaMaxima() + "";
				SpannableString enerSpan = new SpannableString(ener_1+ener_slash+ener_2);
				enerSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#C2C4C3")), ener_1.length() , ener_1.length()+ener_slash.length(), 0);
				enerSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#C2C4C3")), ener_1.length()+ener_slash.length() , ener_1.length()+ener_slash.length()+ener_2.length(), 0);
				enerSpan.setSpan(new RelativeSizeSpan(0.8f), ener_1.length()+ener_slash.length(), ener_1.length()+ener_slash.length()+ener_2.length(), 0);
				((TextView)vw.get(R.id.cabecera_01_tv_energy)).setText(enerSpan, TextView.BufferType.SPANNABLE);
				
				// Tapping the shields icon opens EscudosCash with isEscudos true; the budget icon
				// below opens the same fragment with false.
				vw.get(R.id.cabecera_01_iv_shields).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EscudosCash ec = new EscudosCash();
						Bundle b = new Bundle();
						b.putBoolean("isEscudos", true);
						ec.setArguments(b);
						miInterfaz.cambiarDeFragment(ec);	
					}
				});
				
				vw.get(R.id.cabecera_01_iv_budget).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {  
						EscudosCash ec = new EscudosCash();
						Bundle b = new Bundle();
						b.putBoolean("isEscudos", false);
						ec.setArguments(b);  
						miInterfaz.cambiarDeFragment(ec);
					} 
				});
				
				// Tapping energy opens Tienda with "actual" set to -50 in its arguments.
				vw.get(R.id.cabecera_01_iv_energy).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tienda tienda = new Tienda();

						Bundle b = new Bundle();
						b.putInt("actual", -50);
						tienda.setArguments(b);

						miInterfaz.cambiarDeFragment(tienda);
					}
				});
				
				// The header shield image caps the franchise id at 10000, e.g. id 12000 loads
				// header_shields_10000.png and id 42 loads header_shields_42.png; the shieldmaster
				// image below uses the id uncapped.
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.header_shields_"+(Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia)+".png"), (ImageView)vw.get(R.id.cabecera_01_iv_shields));
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Config.id_franquicia+".png"), (ImageView)vw.get(R.id.cabecera_01_iv_shieldmaster));
				
				vw.get(R.id.cabecera_01_ll_down).setBackgroundColor(Functions.getPersonalizedColor(context));
			}
			else
			{
				// The second variant has no experience bar and no shieldmaster image, and shows
				// budget in cabecera_02_tv_cash.
				if(fragmentView.findViewById(R.id.cabecera_cab02).getVisibility() == View.VISIBLE)
				{
					final Views vw;
					vw = new Views(fragmentView.findViewById(R.id.cabecera_cab02));
					
					if(anim)updateVisualHeader(false, fragmentView, miInterfaz);
					
					vw.get(R.id.cabecera_02_ll_up).setBackgroundColor(Functions.getPersonalizedColor(context));
					((TextView)vw.get(R.id.cabecera_02_tv_lvl)).setText("LVL " + Usuario.getInstance().getNivel());
					((TextView)vw.get(R.id.cabecera_02_tv_team_value)).setText(Functions.formatearNumero(Usuario.getInstance().getTeamValue()));
					
					String ener_1 = Usuario.getInstance().getEnergia() + "", ener_slash = "/", ener_2 = Usuario.getInstance().getEnergiaMaxima() + "";
					SpannableString enerSpan = new SpannableString(ener_1+ener_slash+ener_2);
					enerSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#C2C4C3")), ener_1.length() , ener_1.length()+ener_slash.length(), 0);
					enerSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#C2C4C3")), ener_1.length()+ener_slash.length() , ener_1.length()+ener_slash.length()+ener_2.length(), 0);
					enerSpan.setSpan(new RelativeSizeSpan(0.8f), ener_1.length()+ener_slash.length(), ener_1.length()+ener_slash.length()+ener_2.length(), 0);
					((TextView)vw.get(R.id.cabecera_02_tv_energy)).setText(enerSpan, TextView.BufferType.SPANNABLE);
					((TextView)vw.get(R.id.cabecera_02_tv_cash)).setText(Functions.formatearNumero(Usuario.getInstance().getPresupuesto()));
					((TextView)vw.get(R.id.cabecera_02_tv_escudos)).setText(Functions.formatearNumero(Usuario.getInstance().getEscudos()));
					
					vw.get(R.id.cabecera_02_iv_shields).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EscudosCash ec = new EscudosCash();
							Bundle b = new Bundle();
							b.putBoolean("isEscudos", true);
							ec.setArguments(b);
							miInterfaz.cambiarDeFragment(ec);	
						}
					});
					
					vw.get(R.id.cabecera_02_iv_cash).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { 
							EscudosCash ec = new EscudosCash();
							Bundle b = new Bundle();
							b.putBoolean("isEscudos", false);
							ec.setArguments(b); 
							miInterfaz.cambiarDeFragment(ec);
						} 
					});
					
					vw.get(R.id.cabecera_02_iv_energy).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Tienda tienda = new Tienda();
	
							Bundle b = new Bundle();
							b.putInt("actual", -50);
							tienda.setArguments(b);
	
							miInterfaz.cambiarDeFragment(tienda);
						}
					});
					ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.header_shields_"+(Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia)+".png"), (ImageView)vw.get(R.id.cabecera_02_iv_shields));
				}
			}
		}
	}
	
	/**
	 * Animates the change of each value since the user's old value, using overlay TextViews looked
	 * up by id in the RelativeLayout from miInterfaz.getAnimHeader; it stops if either view is
	 * null.
	 */
	protected void updateVisualHeader(boolean primeraCabecera, View fragmentView, final MiInterfaz miInterfaz){
		TextView tv;
		int cifra;
		final RelativeLayout rl;
		
		rl = (RelativeLayout)miInterfaz.getAnimHeader();
		
		if(fragmentView != null && rl != null)
		{
			// Proceeds only when some value differs from the snapshot, then stores the current
			// values first, so an immediate repeat call finds them equal and animates nothing.
			if(!isUserAlreadyInformed()){
				lastUpdateEscudos = Usuario.getInstance().getEscudos();
				lastUpdatePresupuesto = Usuario.getInstance().getPresupuesto();
				lastUpdateEnergia = Usuario.getInstance().getEnergia();
				lastUpdateTeamValue = Usuario.getInstance().getTeamValue();
				lastUpdateExperiencia = Usuario.getInstance().getExperiencia();
				
				if(primeraCabecera)
				{			
					// Difference from the old value, e.g. 50 shields now and 30 before gives +20;
					// a zero difference shows nothing.
					if((cifra = Usuario.getInstance().getEscudos() - Usuario.getInstance().getOldEscudos()) != 0)
					{
						tv = (TextView)rl.findViewById(R.id.cabecera_01_tv_escudos);
						setAnimHeader(tv, cifra);
					}
						
					if((cifra = Usuario.getInstance().getPresupuesto() - Usuario.getInstance().getOldPresupuesto()) != 0)
					{
							tv = (TextView)rl.findViewById(R.id.cabecera_01_tv_presupuesto);
							setAnimHeader(tv, cifra);
					}
					
					if((cifra = Usuario.getInstance().getTeamValue() - Usuario.getInstance().getOldTeamValue()) != 0)
					{
							tv = (TextView)rl.findViewById(R.id.cabecera_01_tv_team_value);
							setAnimHeader(tv, cifra);
					}			
				}
				else
				{
					// The second header also animates energy, and its budget overlay id is
					// cabecera_02_tv_presupuesto, not the cash view that shows the value.
					if((cifra = Usuario.getInstance().getEscudos() - Usuario.getInstance().getOldEscudos()) != 0)
					{
						tv = (TextView)rl.findViewById(R.id.cabecera_02_tv_escudos);
						setAnimHeader(tv, cifra);
					}
						
					if((cifra = Usuario.getInstance().getPresupuesto() - Usuario.getInstance().getOldPresupuesto()) != 0)
					{
						tv = (TextView)rl.findViewById(R.id.cabecera_02_tv_presupuesto);
						setAnimHeader(tv, cifra);
					}
						
					if((cifra = Usuario.getInstance().getEnergia() - Usuario.getInstance().getOldEnergia()) != 0)
					{
						tv = (TextView)rl.findViewById(R.id.cabecera_02_tv_energia);
						setAnimHeader(tv, cifra);
					}
						
					if((cifra = Usuario.getInstance().getTeamValue() - Usuario.getInstance().getOldTeamValue()) != 0)
					{
							tv = (TextView)rl.findViewById(R.id.cabecera_02_tv_team_value);
							setAnimHeader(tv, cifra);
					}	
				}
			}
		}
	}
	
	/**
	 * Shows cifra as a signed number for 2000 ms and then clears it; a null tv is ignored.
	 */
	private void setAnimHeader(final TextView tv, final int cifra){
		if(tv != null)
		{
			// Green for zero or gains, red for losses; callers pass only non-zero differences.
			tv.setTextColor(Color.parseColor(cifra >= 0 ? "#33cc00" : "#cc3333"));
			
			TranslateAnimation ta;
			// A gain slides up from two of its own heights below into place while slowing; a loss
			// starts in place and drops two heights while speeding up.
			ta = new TranslateAnimation(	Animation.RELATIVE_TO_SELF, 0.0f,	Animation.RELATIVE_TO_SELF, 0.0f,
											Animation.RELATIVE_TO_SELF, cifra >= 0 ? 2.0f : 0 , Animation.RELATIVE_TO_SELF, cifra >= 0 ? 0 : 2.0f												);
			ta.setDuration(2000);
			ta.setInterpolator(cifra >= 0 ? new DecelerateInterpolator() : new AccelerateInterpolator());
			ta.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {
					// Text is set only when the animation starts, e.g. 1500 shows "+" plus the
					// formatted 1500, while a negative value keeps its own minus sign from
					// formatting.
					if(tv != null)
						tv.setText((cifra >= 0 ? "+" : "") + Functions.formatearNumero(cifra));
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the text leaves the overlay view empty until the next animation.
					if(tv != null)
						tv.setText("");
				}
			});
		
			tv.startAnimation(ta);
		}
	}
	
	/**
	 * Both containers must exist, not just the one that gets filled, and a null fragmentView
	 * returns false.
	 */
	private boolean headerMustBeUpdated(View fragmentView){
		return fragmentView!=null && fragmentView.findViewById(R.id.cabecera_cab01) != null && fragmentView.findViewById(R.id.cabecera_cab02) != null;
	}
	
	/**
	 * True only when all five values match the snapshot; because the fields start at 0, a user
	 * whose values are all 0 counts as already informed from the start.
	 */
	private boolean isUserAlreadyInformed(){
		return 	Usuario.getInstance().getEscudos()==lastUpdateEscudos
				&& Usuario.getInstance().getPresupuesto()==lastUpdatePresupuesto
				&& Usuario.getInstance().getEnergia()==lastUpdateEnergia
				&& Usuario.getInstance().getTeamValue()==lastUpdateTeamValue
				&& Usuario.getInstance().getExperiencia()==lastUpdateExperiencia;
	}
	
	/**
	 * Passes the name "actualizarCabecera" and CommonFragment.class to miInterfaz.runInFragments.
	 */
	public void actualizarCabecera(MiInterfaz miInterfaz)
	{
		miInterfaz.runInFragments("actualizarCabecera", CommonFragment.class);
	}
}
