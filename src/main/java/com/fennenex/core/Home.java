/*
 * Builds and drives the home screen from the server payload held in receivedData, which the host
 * supplies when the activity is created. After filling texts, images, buttons and the league
 * banner, it retries unsent purchase records and reschedules alarms. It then starts a chain of
 * one-time screens through loadSistemaMensajes: step 0 is the welcome squad pager, step 1 the
 * points update, step 2 the daily bonus, step 3 moves on to step 4, and step 4 is the newspaper.
 * The points screen chains its animations through callbacks that share index and skip fields. The
 * tMega, tMejorar and tLigas timers and the delayed refresh are stopped in onDestroyView.
 */
package com.fennenex.core;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.ResizableHeightImageView;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.GestorAlarmas;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Ligas;
import com.fennenex.data.Promo;
import com.fennenex.data.Usuario;
import com.fennenex.db.Database;
import com.fennenex.iab.IabManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;
import com.fennenex.view.JugadorView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends CommonFragment {
	
	/**
	 * The background-scroll animator that is currently live. Its listener restarts the loop only
	 * for the animator stored here, so setting this to null before cancelling stops the loop.
	 */
	private ValueAnimator va_playerpoints;
	private Handler handler = new Handler();
	/**
	 * The start value for the background scroll. The loop listener resets it to 0, so every
	 * restarted loop scrolls from 0 up to the full width again.
	 */
	private int last_scrollx_completed = 0;
	/**
	 * Cursors into the points payload: ix_anim_partido indexes partidos_ligas, and
	 * ix_anim_partido_info indexes the current league's partidos array. Both advance only when an
	 * animation ends, and the info index returns to 0 each time the league index advances.
	 */
	private int ix_anim_partido = 0, ix_anim_partido_info = 0;
	/**
	 * Set by the skip button. While true, every points-screen animation and delay that checks it
	 * runs with duration 0, so the rest of the sequence finishes at once. The continue button
	 * clears it again.
	 */
	private boolean saltar_anim_puntos = false;
	/**
	 * Collects the AnimatorSets started for the big player card so the skip button can cancel all
	 * of them and empty the list.
	 */
	private List<AnimatorSet> lAnims = new ArrayList<AnimatorSet>();
	/**
	 * Four slots recorded the first time the big card moves onto a small card. Once this is
	 * non-null, cargarDatosCarta resets the big card instantly before it is reused.
	 */
	private int [] locGOriginal = null;
	/**
	 * Becomes true when the user leaves the points layer. Later calls to loadAnimPuntos then go
	 * straight to step 2 and do not show the animation again.
	 */
	private boolean isAnimPuntosMostrado = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.home, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// lastReceivedData gets the same object reference, not a copy. A key removed through one
		// of the two fields is therefore gone from both.
		receivedData = miInterfaz.getHomeFirstData();
		lastReceivedData = receivedData;
		
		// These three calls look views up through getView(), which has a value by the time
		// onActivityCreated runs.
		loadResources();
		loadTextos();
		setListeners();
		actualizarHomeLigas();
		
		// Purchases stored locally but not yet confirmed are sent again before any screen content
		// waits on the user.
		loadRetryPagosConsumedAsync();
		
		// Pending alarms are rescheduled for four kinds, passed as the strings "3", "2", "4" and
		// "1", each through the host's schedule client.
		GestorAlarmas.getInstance().setAllPendingAlarms(miInterfaz.getScheduleClient(), "3");
		GestorAlarmas.getInstance().setAllPendingAlarms(miInterfaz.getScheduleClient(), "2");
		GestorAlarmas.getInstance().setAllPendingAlarms(miInterfaz.getScheduleClient(), "4");
		GestorAlarmas.getInstance().setAllPendingAlarms(miInterfaz.getScheduleClient(), "1");
		Usuario.getInstance().setNotifs(miInterfaz.getScheduleClient()); 
		
		// Starts the one-time screen chain at step 0; each step moves on to the next id itself.
		loadSistemaMensajes(0);
		loadSubirNivel();
		loadNotificacionSubasta();
		
		
		updateNumSocios();
		
		loadMensajes();
		loadMisiones();
		loadPromocion();

		errorManager();
	}
	
	/**
	 * Dispatches one step of the startup chain. Each loader calls this again with the next id once
	 * it has nothing to show or once the user dismisses it: 0 goes to 1, 1 to 2, 2 to 3 through
	 * the daily bonus callback, and 3 to 4. An id outside 0–4 only performs the checkBackRunnable
	 * call.
	 */
	private void loadSistemaMensajes( int id ){
		// This runs on every step, including unknown ids, before the dispatch below.
		miInterfaz.checkBackRunnable(false, null);
		
		if( id == 0 )
			loadBienvenida();
		else if( id == 1 )
			loadAnimPuntos();
		else if( id == 2 )
			loadDailyBonus();
		else if( id == 3 ){
			loadIdiomaNoSoportado();
		} else if( id == 4 ) {
			loadPeriodico();
		}
	}
	
	/**
	 * Posted through loadDelayedData. It sends a request to escritorio.php on a new task, and its
	 * callback refreshes Promo from datos.promo when that key is present in receivedData.
	 */
	private Runnable rUpdateData = new Runnable() {
		@Override
		public void run() {			
			Runnable rData = new Runnable() {	
				@Override
				public void run() {
					// The callback stops without touching Promo when isErrorManager reports true.
					if( isErrorManager() )
						return;
					
					if( Data.getInstance(receivedData).getJSONObject("datos")
							.toJSONObject().has("promo") )
					{
						Promo.getInstance().updatePromo(
								Data.getInstance(receivedData)
									.getJSONObject("datos")
									.getJSONObject("promo")
									.toJSONObject());
					}
				}
			};		
			
			CommonFragment.ConnectToServerAsyncTask dataAT = new ConnectToServerAsyncTask(true);	
			dataAT.execute(new Connect_Holder("escritorio.php", null, 2, null, rData, 4));
		}
	};
	
	/**
	 * Schedules rUpdateData on the fragment's handler after mTime milliseconds; 0 means at the
	 * next turn of the handler's queue. onDestroyView removes any pending run, so it cannot fire
	 * after the view is gone.
	 */
	public void loadDelayedData( int mTime ) {
		handler.postDelayed(rUpdateData, mTime);
	}
	
	/**
	 * Resends each purchase row returned by queryAllPagosNotSent to googleplay.php with op=final,
	 * using one task and one callback per row. When the server answers with status 0, that row is
	 * marked as sent and a user refresh is requested. The database is initialized here because
	 * this runs before other database use on this screen.
	 */
	private void loadRetryPagosConsumedAsync() {
		Database.initialize(getActivity());
		
		// Debuggable builds print the payments table first, for inspection.
		if( Compatibility.debuggable )
			Database.db.showTable("payments");
		
		final Cursor c = Database.db.queryAllPagosNotSent();
		// A null or empty cursor sends nothing, and the close below is skipped as well.
		if( c != null && c.getCount() != 0 ) {
			if (c.moveToFirst()) {
	            do {
	            	String purchaseJson = c.getString(c.getColumnIndex("data"));
	            	// Each loop pass captures its own final orderId, so every callback marks the
	            	// row that produced its request.
	            	final String orderId = c.getString(c.getColumnIndex("orderId"));
	            	
	        		// The stored data is passed through desencriptarChorizo, and only the part
	        		// before the first '#' is kept. The current Config.ticket is then appended
	        		// after '#' and the whole is encoded again with the same key. For example, a
	        		// decoded "P#X" becomes "P#" plus the current ticket before encoding.
	        		String[] tmp = Functions.desencriptarChorizo(purchaseJson, Config.config_private_key_chorizo).split("#");
	        		purchaseJson = tmp[0];
	        		final String encrypted = Functions.encriptar_chorizo(purchaseJson+"#"+Config.ticket, Config.config_private_key_chorizo);
	        		
	        		final ConnectToServerPagosAsyncTask pagosAT = new ConnectToServerPagosAsyncTask();
	        		Runnable rPagos = new Runnable() {
						@Override public void run() {
							// A missing status reads as -1, so the row stays unsent and will be
							// retried on the next start.
							if( Data.getInstance(pagosAT.receivedData).getInt("status", -1).toInt() == 0 ){
								Database.db.setPagoEnviado(orderId, true);
								
								ConnectToServerAsyncTask updateAT = new ConnectToServerAsyncTask(true);
								// After the server accepts a purchase, usuario_refresh.php is
								// requested, and its result is not handled here.
								updateAT.execute(new Connect_Holder("usuario_refresh.php", null, 0, null, null, 2));
							}
						}
					};
					pagosAT.execute(new Connect_Holder("googleplay.php", "op=final&data="+encrypted, 2, null, rPagos));
					
	            } while (c.moveToNext());
	        }
			Database.db.close();
		}
	}
	
	/**
	 * Fills the static button and notification labels from Lang, each looked up by a section and
	 * key pair.
	 */
	private void loadTextos() {
		((TextView)getView().findViewById(R.id.home_tv_jugar_partido)).setText(Lang.get("seccion", "btn_jugar_partido"));
		
		((TextView)getView().findViewById(R.id.home_tv_fichajes)).setText(Lang.get("seccion", "btn_fichajes"));
		
		((TextView)getView().findViewById(R.id.home_tv_jugar_torneo)).setText(Lang.get("seccion", "btn_jugar_torneo"));
		
		((TextView)getView().findViewById(R.id.home_tv_sprints)).setText(Lang.get("seccion","sprints"));
		((TextView)getView().findViewById(R.id.home_tv_sprints_live)).setText(Lang.get("sprints","live"));
		
		((TextView)getView().findViewById(R.id.home_tv_notification_title)).setText(Lang.get("alertas","aviso"));
	}
	
	/**
	 * Public refresh entry for new data. It does nothing while the view is absent. When
	 * loadAnimPuntos puts up the points layer, the remaining loaders are left to the chain that
	 * continues from that layer. When it returns false, it has already moved the chain to step 2,
	 * and the loaders below then run directly.
	 */
	public void loadData() {
		if( getView() != null ) {
			updateNumSocios();
			
			loadMensajes();
			loadMisiones();
			loadNotificacionSubasta();
			loadPromocion();
			

			if( !loadAnimPuntos() ) {
				loadSubirNivel();
				loadPeriodico();
				loadDailyBonus();
				loadAlertaSoporte();
				loadPagosPendientes();
			}
		}
	}

	/**
	 * Two independent parts. The shaking phone icon depends on the number of new missions, and the
	 * count badge depends on the total number of missions. The second part runs last, so it sets
	 * the final visibility of home_rl_misiones: with a total of 0 it is hidden even if the first
	 * part showed it.
	 */
	public void loadMisiones() {
		if (getView() != null) {
			if (MissionController.getInstance().getNumNewMision()>0) {
				getView().findViewById(R.id.home_rl_misiones).setVisibility(
						View.VISIBLE);

				getView().findViewById(R.id.home_misiones_iv_mobile)
						.setVisibility(View.VISIBLE);
				// Rocks the icon between 0 and 5 degrees around its centre every 100 ms, reversing
				// forever. A random start offset of 0–20 ms varies the phase between calls.
				RotateAnimation ra = new RotateAnimation(0, 5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setStartOffset((long) (Math.random() * 20));
				ra.setDuration(100);
				ra.setRepeatCount(Animation.INFINITE);
				ra.setRepeatMode(Animation.REVERSE);
				ra.setInterpolator(new LinearInterpolator());
				getView().findViewById(R.id.home_misiones_iv_mobile)
						.startAnimation(ra);
			} else {
				// The running infinite animation is cancelled and detached before the icon is
				// hidden, so it does not keep going on a gone view.
				if (getView().findViewById(R.id.home_misiones_iv_mobile)
						.getAnimation() != null) {
					getView().findViewById(R.id.home_misiones_iv_mobile)
							.getAnimation().cancel();
					getView().findViewById(R.id.home_misiones_iv_mobile)
							.setAnimation(null);
				}
				getView().findViewById(R.id.home_misiones_iv_mobile)
						.setVisibility(View.GONE);
			}
			
			int num_total_misiones = MissionController.getInstance()
					.getMisionesCount();
			// The badge tint and the count text are refreshed on every call. In the else branch
			// the text is still written, but the badge container stays hidden.
			if (num_total_misiones > 0) {
				getView().findViewById(R.id.home_tv_misiones_num_container).setVisibility(View.VISIBLE);
				
				ImageDownloader.setTint(
						(ImageView) getView().findViewById(
								R.id.home_tv_misiones_num_mask),
								R.drawable.circulito_amigos_mask,
								Color.WHITE
						);
				
				getView().findViewById(R.id.home_rl_misiones).setVisibility(View.VISIBLE);
				((TextView) getView().findViewById(R.id.home_tv_misiones_num))
						.setText(num_total_misiones + "");
			} else {
				getView().findViewById(R.id.home_tv_misiones_num_container).setVisibility(View.GONE);
				getView().findViewById(R.id.home_rl_misiones).setVisibility(View.GONE);
				((TextView) getView().findViewById(R.id.home_tv_misiones_num))
				.setText(num_total_misiones+"");
			}
		}
	}
		
	/**
	 * Reads datos.num_solicitudes_socios from the current payload and passes it to the inherited
	 * badge updater.
	 */
	private void updateNumSocios() {
		int num_solicitudes_socios = Data.getInstance(receivedData).getJSONObject("datos").getInt("num_solicitudes_socios").toInt();
		updateNumSolicitudesSocios(num_solicitudes_socios);
	}
	
//MEJORAS////////////////////////////////////////////////////////////////////////////////////////////
	private Timer tMejorar;
	/**
	 * Sizes the upgrade progress bar to the elapsed share of 98dp. For example, with total 600 s
	 * and countdown 150 s, the width is 450/600 of the pixel size of 98dp, which is 147px when
	 * 98dp equals 196px. A total of 0 leaves the width at 0 and avoids dividing by zero.
	 */
	private void updateMejorarBarra(Jugador j) {
		int countdown = j.getCountdownMejora(); //segundos
		int total = j.getTiempoTotalMejora(); //segundos
		
		//countdown -> ancho
		//total -> total
		
		float w = 0;
		if( total != 0 )
			w = ( (total-countdown) * Functions.convertDpToPixel(98) ) / total;
		
		ImageView iv = (ImageView) getView().findViewById(R.id.home_iv_mejora);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
		// The pixel width is truncated to an int before the new layout params are applied.
		lp.width = (int) w;
		iv.setLayoutParams(lp); 
		
		iv.invalidate();
	}
	
// MEGAPREMIO //////////////////////////////////////////////////////////////////////////////////////
	private Timer tMega;
	/**
	 * Per-second countdown timer for the megaprize popup layer. It is replaced each time the popup
	 * is opened.
	 */
	private Timer tMegaLayer;
	/**
	 * Shows the megaprize banner, makes a tap on the trophy open a popup layer, starts the
	 * banner's per-second countdown and places the spinner behind the trophy after layout. Both
	 * countdowns compute the remaining time as time_megapremio minus the whole seconds since
	 * Promo's last update. For example, 3600 with an update 90 s ago shows 3510 formatted. At 0 or
	 * below, each countdown hides its view and cancels its own timer.
	 */
	private void loadMegapremio() {
		View vMega = (View) getView().findViewById(R.id.home_rl_megapremio);
		vMega.setVisibility(View.VISIBLE);
		
		
		final ImageView iv_megapremio = (ImageView) vMega.findViewById(R.id.home_iv_megapremio_copa);		
		vMega.findViewById(R.id.home_iv_megapremio_copa).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				final View vMegaLayer = Layer.inflar(getActivity(), R.layout.inc_megapremio, miInterfaz.getParentViewContainer(), false);
				if( vMegaLayer != null ) {
					// The layout id is used as the view id, the same id later passed to
					// removeLayerById to close this popup.
					vMegaLayer.setId(R.layout.inc_megapremio);
					
					// Any earlier popup timer is cancelled first, so reopening the popup does not
					// leave two timers writing to the counter.
					if (tMegaLayer!=null) {
						tMegaLayer.cancel();
					}
					tMegaLayer = new Timer();
					tMegaLayer.scheduleAtFixedRate(new TimerTask() {					
						@Override
						public void run() {
							Functions.myLog("zzz", "tMegaLayer");
							// Timer tasks run off the main thread, so the view work is posted to
							// the UI thread. The step is skipped once the fragment has no
							// activity.
							if (getActivity()!=null){
								getActivity().runOnUiThread(new Runnable() {								
									@Override
									public void run() {
										if ( vMegaLayer != null ) {
											int time_megapremio = Data.getInstance(Promo.getInstance().getPromo()).getInt("time_megapremio").toInt();
											long mLastUpdate = Promo.getInstance().getLastUpdate();
											int transcurrido = (int) (System.currentTimeMillis() - mLastUpdate)/1000;
											int restante = time_megapremio - transcurrido;
											// When the time has run out, the popup closes itself
											// and its timer stops.
											if( restante <= 0 ) {
												miInterfaz.removeLayerById(R.layout.inc_megapremio);
												
												if (tMegaLayer!=null) {
													tMegaLayer.cancel();
												}
											} else {
												TextView tvCrono = (TextView) vMegaLayer.findViewById(R.id.inc_megapremio_contador);
												// If the counter view can no longer be found, the
												// timer stops instead of firing every second.
												if( tvCrono != null ) {
													tvCrono.setText( Functions.getFormattedTextFromSecs(restante) );
												} else {
													if (tMegaLayer!=null) {
														tMegaLayer.cancel();
													}
												}
											}
										}
									}
								});
							}
						}
					}, 0, 1000);
					
					ImageDownloader.setImageCache(
							Config.cdn.getUrl("mobile.personalizada.megaprize_"+Config.id_franquicia+".png"),
							(ImageView) vMegaLayer.findViewById(R.id.inc_megapremio_iv_premio), 
							AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
					
					vMegaLayer.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							miInterfaz.removeLayerById(R.layout.inc_megapremio);
						}
					});
					
					
					((TextView)vMegaLayer.findViewById(R.id.inc_megapremio_bt_continuar)).setText(Lang.get("comun", "continuar"));
					((TextView)vMegaLayer.findViewById(R.id.inc_megapremio_titulo)).setText(Lang.get("oferta_principiante", "titulo"));
					
					vMegaLayer.findViewById(R.id.inc_megapremio_iv_rising).setAnimation(
							AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_spinner));
					
					((TextView)vMegaLayer.findViewById(R.id.inc_megapremio_subtit1)).setText(Lang.get("oferta_principiante", "antes_de").replace("$$$", Config.config_escudos_principiante+""));
					((TextView)vMegaLayer.findViewById(R.id.inc_megapremio_subtit2)).setText(Lang.get("oferta_principiante", "regalamos").replace("$$$", Functions.formatearNumero(Config.config_oferta_principiante)));
					((TextView)vMegaLayer.findViewById(R.id.inc_megapremio_subtit3)).setText(Lang.get("oferta_principiante", "no_puedes"));
					
					// The continue button closes the popup, calls
					// setPublicidadVisibility(View.INVISIBLE) and switches to EscudosCash with
					// isEscudos set to true.
					vMegaLayer.findViewById(R.id.inc_megapremio_bt_continuar).setOnClickListener(new OnClickListener() {						
						@Override
						public void onClick(View v) {
							miInterfaz.removeLayerById(R.layout.inc_megapremio);
							
							setPublicidadVisibility(View.INVISIBLE);
							EscudosCash ec = new EscudosCash();
							Bundle b = new Bundle();
							b.putBoolean("isEscudos", true);
							ec.setArguments(b);
							miInterfaz.cambiarDeFragment(ec);
						}
					});
					
					
					// The layer is handed to the host only after all its texts, images and
					// listeners are set.
					miInterfaz.setLayer(vMegaLayer);
				}	
			}
		});
		
		ImageDownloader.setImageCache(
			Config.cdn.getUrl("mobile.personalizada.home_megaprize_"+Config.id_franquicia+".png"),
			iv_megapremio,
			AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in),
			ImageOptions.getInstance().getImageMegapremioOptions());		
		
		iv_megapremio.setVisibility(ImageView.VISIBLE);
		
		// Cancels a previous banner timer so repeated calls keep a single countdown.
		if(tMega!=null) tMega.cancel();
		tMega = new Timer();
		tMega.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							// The view can be gone when a queued tick runs, so each tick checks
							// for it first.
							if ( getView() != null ){
								int time_megapremio = Data.getInstance(Promo.getInstance().getPromo()).getInt("time_megapremio").toInt();
								long mLastUpdate = Promo.getInstance().getLastUpdate();
								int transcurrido = (int) (System.currentTimeMillis() - mLastUpdate)/1000;
								int restante = time_megapremio - transcurrido;
								if( restante <= 0 ) {
									getView().findViewById(R.id.home_rl_megapremio).setVisibility(View.GONE);
									
									getView().findViewById(R.id.home_iv_megapremio_spinner).clearAnimation();
									getView().findViewById(R.id.home_iv_megapremio_spinner).setVisibility(ImageView.INVISIBLE);
									
									if(tMega!=null) tMega.cancel();
								} else {
									TextView tvCrono = (TextView) getView().findViewById(R.id.home_tv_megapremio_contador);
									if( tvCrono != null ){
										tvCrono.setText( Functions.getFormattedTextFromSecs(restante) );
									} else {
										if(tMega!=null) tMega.cancel();
									}
								}
							}
						}
					});
				}
			}
		}, 0, 1000);
		
		// Posting waits for layout, so that getLocationOnScreen and getHeight return real values
		// for the trophy.
		iv_megapremio.post(new Runnable() {		
			@Override
			public void run() {
				if ( getView() != null &&  getView().findViewById(R.id.home_iv_megapremio_spinner) != null ){
					final int[] loc = new int[2];
					iv_megapremio.getLocationOnScreen(loc);

					final ImageView iv_megapremio_spinner = (ImageView) getView().findViewById(R.id.home_iv_megapremio_spinner);
					iv_megapremio_spinner.setVisibility(ImageView.VISIBLE);
					iv_megapremio_spinner.post(new Runnable() {	
						@Override
						public void run() {
							int[] locSpinner = new int[2];
						      iv_megapremio_spinner.getLocationOnScreen(locSpinner);
						      ViewGroup.LayoutParams lp = iv_megapremio_spinner.getLayoutParams();
						      ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(lp);
						      // The spinner is centred vertically on the trophy: the trophy's
						      // screen y minus half the trophy height minus half the spinner
						      // height. For example, with y 400, a 200px trophy and a 300px
						      // spinner, the top is 400 − 100 − 150 = 150. The left margin is the
						      // spinner's own screen x minus 1.
						      int top = loc[1] - iv_megapremio.getHeight()/2 - iv_megapremio_spinner.getHeight()/2;
						      marginParams.setMargins(locSpinner[0]-1 , top, 0, 0);
						      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
						      iv_megapremio_spinner.setLayoutParams(layoutParams);
						      iv_megapremio_spinner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_spinner));
						}
					});
				}
			}
		});
	}
	
	/**
	 * Stops the three timers and any pending delayed refresh before the view is destroyed, since
	 * their callbacks look up views.
	 */
	@Override
	public void onDestroyView() {
		if( tMega != null ) {
			tMega.cancel();
			tMega = null;
		}
		
		if( tMejorar != null ) {
			tMejorar.cancel();
			tMejorar = null;
		}
		
		if( tLigas != null ) {
			tLigas.cancel();
			tLigas = null;
		}
		
		handler.removeCallbacks(rUpdateData);

		super.onDestroyView();
	}	

	/**
	 * Slides the notification body in from the left and makes it visible.
	 */
	private View.OnClickListener oclNotificationOpen = new View.OnClickListener() {
		public void onClick(View v) {
			
			getView().findViewById(R.id.home_rl_notification_body).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_left));
			getView().findViewById(R.id.home_rl_notification_body).setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Starts the slide-out on the notification body and marks it invisible.
	 */
	private View.OnClickListener oclNotificationClose = new View.OnClickListener() {
		public void onClick(View v) {
			getView().findViewById(R.id.home_rl_notification_body).startAnimation(
					AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left_2));
			getView().findViewById(R.id.home_rl_notification_body).setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Wires the home buttons. Most of them switch fragments through miInterfaz.cambiarDeFragment,
	 * some with an extra boolean argument.
	 */
	private void setListeners() {
		getView().findViewById(R.id.home_iv_open_notification).setOnClickListener(
				oclNotificationOpen);
		getView().findViewById(R.id.home_iv_close_notification).setOnClickListener(
				oclNotificationClose);
		
		getView().findViewById(R.id.home_iv_message).setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Mensajes());
			}
		});
		
		getView().findViewById(R.id.home_iv_jugar_partido).setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Retos(), true);
			}
		});
		
		getView().findViewById(R.id.home_iv_fichajes).setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Subastas(), false);
			}
		});
		
		getView().findViewById(R.id.home_iv_torneos).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Tournaments());
			}
		});
		
		getView().findViewById(R.id.home_iv_misiones_bt)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Missions are marked not new before loadMisiones runs, so the shaking
						// icon stops before the mission flow is launched.
						MissionController.getInstance().setAllMisionToNotNew();
						loadMisiones();
						MissionController.getInstance().launchMision(miInterfaz,
								iMisiones, getActivity());
					}
				});
		
		getView().findViewById(R.id.home_iv_sprints).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Sprints());
			}
		});


		
	}
	
	/**
	 * Loads the CDN message icon for this franchise and the player image, then animates the
	 * buttons. Nothing happens while the view is absent.
	 */
	public void loadResources() {
		if( getView() != null ) {
			ImageDownloader.setImageCache(
					Config.cdn.getUrl("mobile.personalizada.home_message_"+Config.id_franquicia+".png"), 
					(ImageView) getView().findViewById(R.id.home_iv_message),
					AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
			
			ImageView ivPlayer = (ImageView) getView().findViewById(R.id.home_iv_jugador);
			// Integer.parseInt("4") yields the int 4, which is passed along with -1 to
			// setImageEmployed.
			ImageDownloader.setImageEmployed(
					ivPlayer,
					Integer.parseInt("4"),
					-1);
			
			animButtons();
		}
	}	
	
	
	
//PROMOCION LIGA Y RECOGER PREMIO PROMO LIGA///////////////////////////////////////////////////////
	
	public void loadPromocion() {
		// Hides both promo panels and clears the spinner first. It then refreshes Promo from
		// datos.promociones when that key is present. A league promo shows its panel. For
		// PROMO_MEGAPREMIO nothing is called here, so both panels stay hidden. Any other type
		// keeps the promo panel hidden.
		getView().findViewById(R.id.home_rl_promocion).setVisibility(View.GONE);
		getView().findViewById(R.id.home_rl_megapremio).setVisibility(View.GONE);
		getView().findViewById(R.id.home_iv_megapremio_spinner).clearAnimation();
		getView().findViewById(R.id.home_iv_megapremio_spinner).setVisibility(View.INVISIBLE);
		
		if (Data.getInstance(receivedData).getJSONObject("datos").toJSONObject().has("promociones")) {
			Promo.getInstance().updatePromo(Data.getInstance(receivedData).getJSONObject("datos")
					.getJSONObject("promociones").toJSONObject());
		}
		
		// An empty promo object skips every branch below and leaves all panels hidden.
		if (Promo.getInstance().getPromo().length()!=0){
			int tipo_promo = Promo.getInstance().getTipoPromo();
			if (tipo_promo!=Promo.PROMO_MEGAPREMIO){
				if(tipo_promo==Promo.PROMO_LIGA){
					loadPromocionPremiosLiga();
				}else {
					getView().findViewById(R.id.home_rl_promocion).setVisibility(View.GONE);
				}
			}
		}
	}
	
	

	
	/**
	 * Shows the league promo panel with its countdown hidden, tints the go button and loads the
	 * image named by the promo's imagen field from the CDN. A tap runs the inherited
	 * loadRecogidaPremioLiga, and its callback hides the panel.
	 */
	public void loadPromocionPremiosLiga(){
		final View vPromo = getView().findViewById(R.id.home_rl_promocion);
		ImageView iv = (ImageView) getView().findViewById(R.id.home_iv_promocion); 
		
		if( vPromo != null )
			vPromo.setVisibility(View.VISIBLE);
		
		final View countdown = getView().findViewById(R.id.home_tv_promocion_countdown);
		if( countdown != null )
			countdown.setVisibility(View.GONE);
		
		ImageDownloader.setTint(
				(ImageView)getView().findViewById(R.id.home_iv_promocion_btn_ir_background),
				R.drawable.go_home_megapremio_mask, -1 );
		((TextView)getView().findViewById(R.id.home_tv_promocion_btn_ir)).setText(Lang.get("comun", "ir"));
		
		// The previous image is cleared first, so the old picture does not stay visible while the
		// new one downloads.
		iv.setImageResource(0);
		ImageDownloader.setImageCache(
				Config.cdn.getUrl( "mobile."+Data.getInstance( Promo.getInstance().getPromo() ).getString("imagen").toString() ),
				iv );
		
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vv) { 
				loadRecogidaPremioLiga(new Runnable() {				
					@Override
					public void run() {
						if( vPromo != null )
							vPromo.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	
	
//DAILY BONUS////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override public void onPause() {
		// Only logs the lifecycle step before the normal pause handling.
		Functions.myLog("cicloVidaHome", "onPause");
		super.onPause();
	}
	
	
	/**
	 * Timer handed to the league banner loaders. It is replaced each time a banner is set up and
	 * cancelled in onDestroyView.
	 */
	private Timer tLigas;

	
	
	/**
	 * Passes datos.daily to DailyBonus.loadDailyBonus, and its callback continues the startup
	 * chain with step 3.
	 */
	private void loadDailyBonus() {
		DailyBonus.loadDailyBonus(
				this, 
				Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("daily").toJSONObject(),
				new Runnable() {					
					@Override
					public void run() {
						loadSistemaMensajes(3);
					}
				});
	}
	
	
//BIENVENIDA Y PERSONALIZAR
	
	private void loadBienvenida(){
		// Step 0: an empty plantilla object skips the welcome and goes straight to the points
		// step.
		if( Data.getInstance(lastReceivedData).getJSONObject("plantilla").toJSONObject().length() == 0 )
			loadSistemaMensajes(1);
		else
			loadBienvenida02();
	}
	
	/**
	 * Builds the welcome layer: a pager with one page each for positions 1–4 (porteros, defensas,
	 * medios, delanteros), then a cash page and a shields page. It advances one page every 2 s
	 * with touch disabled, and only then can the user continue to loadBienvenida03. Players whose
	 * position is not 1–4 are not placed on any page.
	 */
	private void loadBienvenida02(){
		final JSONObject plantilla = Data.getInstance(lastReceivedData).getJSONObject("plantilla").toJSONObject();
		
		if( plantilla.length() == 0 )
			loadSistemaMensajes(1);
		else {
			// When the layer cannot be inflated, the chain moves on to step 1 instead.
			final View v = Layer.inflar(getActivity(), R.layout.inc_alta_02, null, false);
			
			if( v != null )
			{
				v.setId(R.layout.inc_alta_02);
					
				ImageDownloader.setImageCache(
						Config.cdn.getUrl("mobile.personalizada.bg_create_team_"+Config.lic+".jpg"), 
						(ImageView) v.findViewById(R.id.inc_alta_02_iv_fondo),
						AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
				
				ImageDownloader.setTint( (ImageView) v.findViewById(R.id.inc_alta_02_create_account_step_01_iv_header), R.drawable.header_over, R.drawable.header_mask);
				ImageDownloader.setTint( (ImageView) v.findViewById(R.id.inc_alta_02_create_account_step_01_iv_guardar_editar), R.drawable.btn_name, R.drawable.mask_name);
				
				TextView teamName = ((TextView) v.findViewById(R.id.inc_alta_02_create_account_step_01_et_nombre_equipo)); 
				teamName.setText((Usuario.getInstance().getNombreEquipo()));
				
				final HorizontalPager hp = (HorizontalPager) v
						.findViewById(R.id.inc_alta_02_hp_container);
				
				final View continuarBtn = v.findViewById(R.id.item_alta_03_rl_continuar);
				
				// Each page switch updates the caption for that page. Screen 5, the shields page,
				// also reveals the continue button.
				hp.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
					@Override
					public void onScreenSwitched(int screen) {
						switch(screen){
							case 0:
								((TextView)v.findViewById(R.id.inc_alta_02_create_account_step_01_tv_guardar_editar)).setText(Lang.get("animacion", "tus_porteros"));
								break;
							case 1:
								((TextView)v.findViewById(R.id.inc_alta_02_create_account_step_01_tv_guardar_editar)).setText(Lang.get("animacion", "tus_defensas"));
								break;
							case 2:
								((TextView)v.findViewById(R.id.inc_alta_02_create_account_step_01_tv_guardar_editar)).setText(Lang.get("animacion", "tus_medios"));
								break;
							case 3:
								((TextView)v.findViewById(R.id.inc_alta_02_create_account_step_01_tv_guardar_editar)).setText(Lang.get("animacion", "tus_delanteros"));
								
								break;
							case 4:
								((TextView)v.findViewById(R.id.inc_alta_02_create_account_step_01_tv_guardar_editar)).setText(Lang.get("animacion", "cash_ini"));
								
								break;
							case 5:
								((TextView)v.findViewById(R.id.inc_alta_02_create_account_step_01_tv_guardar_editar)).setText(Lang.get("animacion", "shields_ini"));
								
								// The fade to 1 over 250 ms and the click listener are set only
								// while the button is still fully transparent, so returning to
								// screen 5 does not start them again.
								if( continuarBtn.getAlpha() == 0 ) {
									ObjectAnimator.ofFloat(continuarBtn, "alpha", 0,1,1).setDuration(250).start();
									
									v.findViewById(R.id.item_alta_03_iv_continuar).setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											miInterfaz.removeLayerById(R.layout.inc_alta_02);
											loadBienvenida03();
										}
									});
								}
								break;
						}
					}
				});
				
				// Clears the pager before the pages are added and jumps to the first page without
				// animation.
				hp.setFadingEdgeLength(60);
				hp.removeAllViews();
				hp.setItemDivider(1);
				hp.setCurrentScreen(0, false);
				
				List<Jugador> porteros = new ArrayList<Jugador>();
				List<Jugador> defensas = new ArrayList<Jugador>();
				List<Jugador> medios = new ArrayList<Jugador>();
				List<Jugador> delanteros = new ArrayList<Jugador>();
				
				Iterator<?> it = plantilla.keys();
				while( it.hasNext() ){
					String k = (String) it.next();
					Jugador j = new Jugador(Data.getInstance(plantilla).getJSONObject(k).toJSONObject());
					
					// Positions 1 to 4 select the goalkeeper, defender, midfielder and forward
					// lists in that order.
					if( j.getPosicion() == 1 )
						porteros.add(j);
					else if( j.getPosicion() == 2 )
						defensas.add(j);
					else if( j.getPosicion() == 3 )
						medios.add(j);
					else if( j.getPosicion() == 4 )
						delanteros.add(j);
				}
				
				hp.addView(buildPlayersPageView(porteros));
				hp.addView(buildPlayersPageView(defensas));
				hp.addView(buildPlayersPageView(medios));
				hp.addView(buildPlayersPageView(delanteros));
				
				
				
				View cash = Layer.inflar(getActivity(), R.layout.item_alta_03, hp, false);
				if( cash != null ) {
					((TextView)cash.findViewById(R.id.item_alta_03_tv_cantidad)).setText( Functions.formatearNumero( Usuario.getInstance().getPresupuesto() ) + " " + Lang.get("comun", "cash") );
					
					hp.addView(cash);
				}
				
				View shields = Layer.inflar(getActivity(), R.layout.item_alta_03, null, false);				
				((TextView)shields.findViewById(R.id.item_alta_03_tv_cantidad)).setText( Functions.formatearNumero( Usuario.getInstance().getEscudos() ) + " " + Lang.get("comun", "escudos") );
				((ImageView)shields.findViewById(R.id.item_alta_03_iv)).setImageResource(R.drawable.shield_inicio);
				
				// When Config.lic is below 10000, the franchise's shield image from the CDN
				// replaces the bundled shield_inicio drawable.
				if( Config.lic < 10000 )
					ImageDownloader.setImageCache(
							Config.cdn.getUrl("mobile.personalizada.shield_inicio_"+Config.id_franquicia+".png"),
							(ImageView)shields.findViewById(R.id.item_alta_03_iv), 
							AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
				
				((TextView)v.findViewById(R.id.item_alta_03_tv_continuar)).setText( Lang.get("comun", "continuar") );
				
				if( shields != null )
					hp.addView(shields);
				
				hp.setSeparadorView((LinearLayout)v.findViewById(R.id.inc_alta_02_ll_pageindicator));
				
				// Each runnable advances one screen and schedules the next, so screens 1 to 5
				// appear at 2, 4, 6, 8 and 10 s. Touch is enabled again only after screen 5.
				final Handler h = new Handler();
				h.postDelayed(new Runnable() {					
					@Override
					public void run() {
						hp.setCurrentScreen(1, true);
						h.postDelayed(new Runnable() {						
							@Override
							public void run() {
								hp.setCurrentScreen(2, true);
								h.postDelayed(new Runnable() {
									@Override
									public void run() {
										hp.setCurrentScreen(3, true);
										h.postDelayed(new Runnable() {
											@Override
											public void run() {
												hp.setCurrentScreen(4, true);
												h.postDelayed(new Runnable() {
													@Override
													public void run() {
														hp.setCurrentScreen(5, true);
														hp.setTouchable(true);
													}
												}, 2000);
											}
										}, 2000);
									};
								}, 2000);
							};
						}, 2000);
					}
				}, 2000);
				// Touch is disabled immediately, before the first delay fires, so the user cannot
				// swipe during the automatic tour.
				hp.setTouchable(false);
				
				miInterfaz.setLayer(v,false);
			}
			else
				loadSistemaMensajes(1);
		}
	}
	
	/**
	 * Splits a position's players into two rows. Indices below playerPositionToChangeRow go to the
	 * bottom row and the rest to the top row. The split is 3 by default, and 2 when there are
	 * exactly four players. For example, 5 players put indices 0–2 at the bottom and 3–4 on top,
	 * while 4 players give 2 and 2.
	 */
	private View buildPlayersPageView(List<Jugador> playerList){
		View porterosPageLayout = Layer.inflar(getActivity(), R.layout.item_alta_02, null, false);
		
		LinearLayout topPlayerRow = (LinearLayout) porterosPageLayout.findViewById(R.id.item_alta_02_ll_toprow);
		LinearLayout bottomPlayerRow = (LinearLayout) porterosPageLayout.findViewById(R.id.item_alta_02_ll_bottomrow);
		int playerPositionToChangeRow = 3;
		
		if(playerList.size() == 4) {
			playerPositionToChangeRow = 2;
		}
		
		for (int i = 0; i < playerList.size(); i++) {
			Jugador currentPlayer = playerList.get(i);
			View currentPlayerView = buildPlayerView(currentPlayer);
			
			LinearLayout rowToInsertPlayerIn;
			if(i >= playerPositionToChangeRow) {
				rowToInsertPlayerIn = topPlayerRow;
			}else {
				rowToInsertPlayerIn = bottomPlayerRow;
			}
			
			rowToInsertPlayerIn.addView(currentPlayerView);
		}
		
		return porterosPageLayout;
	}
	
	/**
	 * Inflates one player card, draws the player, shows the first name and surnames together with
	 * the real team, and shows a tinted free label only when isFreePlayer is true.
	 */
	private View buildPlayerView(Jugador player) {
		View playerWithNameLayout = Layer.inflar(getActivity(), R.layout.player_with_name_layout, null, false);
		
		JugadorView playerView = (JugadorView) playerWithNameLayout.findViewById(R.id.player_with_name_layout_jugadorview);
		playerView.drawPlayer(player);
		
		TextView playerName = (TextView) playerWithNameLayout.findViewById(R.id.player_with_name_tv_playername);
		TextView playerTeam = (TextView) playerWithNameLayout.findViewById(R.id.player_with_name_tv_playerteam);
		
		playerName.setText(player.getNombre() + " " + player.getApellidos());
		playerTeam.setText(player.getEquipoReal());
		
		ImageView ivFree = (ImageView) playerWithNameLayout.findViewById(R.id.player_with_name_layout_iv_free);
		if(player.isFreePlayer()) {
			ivFree.setVisibility(View.VISIBLE);
			ImageDownloader.setTint(ivFree, R.drawable.label_free2, R.drawable.mask_label_free2);
		}else { 
			ivFree.setVisibility(View.GONE);
		}
		
		return playerWithNameLayout;
	}
	
	/**
	 * Closes the inc_black layer and enables back again. It removes plantilla from
	 * lastReceivedData, the object the welcome step reads, and then moves on to step 1.
	 */
	private void loadBienvenida03(){		
		miInterfaz.removeLayerById(R.layout.inc_black);
		miInterfaz.setBackEnabled(true);
		
		lastReceivedData.remove("plantilla");
		
		loadSistemaMensajes(1);
	}
	
// NOTIFICACIONES SUBASTA, ENTRENANDO O MEJORAR/////////////////////////////////////////////////////
	private void loadNotificacionSubasta(){		
		// Opens the layer matching the accion of the host's pending notification bundle. A null
		// bundle or an unlisted accion does nothing.
		Bundle b = miInterfaz.getHomeNotificacion();
		
		if( b != null ) {
			String tipo = b.getString("accion");
				
			if(tipo.equals("SUBASTA"))
				miInterfaz.loadSubastaLayer(b);
			else if(tipo.equals("ENTRENAMIENTO"))
				miInterfaz.loadEntrenandoLayer(b);
			else if(tipo.equals("MEJORAR"))
				miInterfaz.loadMejorarLayer(b);
			else if(tipo.equals("SOCIOS"))
				miInterfaz.loadSociosLayer(b);
				
		}
	}
	
//FLURRY///////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onStart() {
		super.onStart();
		// Logs a page view and starts a timed event named after this class. onStop ends the event
		// with the same name.
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
	}

	@Override
	public void onStop() {
		FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
		super.onStop();
	}
	
//	OTRAS FUNCIONES//////////////////////////////////////////////////////////////////////////////////
	
	//cuando el usuario pulsa en el icono de mejora y debe pagar io acelerar
	private void terminaYaMejorar( final Jugador j ){
		// Runs after the server confirms finishing the upgrade: it stops the upgrade timer, hides
		// the bar and posts an immediate data refresh. It is skipped when isErrorManager reports
		// true.
		Runnable rTermina = new Runnable() {				
			@Override
			public void run() {
				if( isErrorManager() )
					return;
				
				if( tMejorar != null ) {
					tMejorar.cancel();
					tMejorar = null;
				}
					
				getView().findViewById(R.id.home_ll_barra_mejora).setVisibility(View.GONE);
				
				loadDelayedData(0);
			}
		};
		
		// The price is one unit for every started 600 s left. For example, 1250 s gives ceil(2.08)
		// = 3, 600 s gives 1, and 0 s gives 0.
		int coste = (int) Math.ceil((float) j.getCountdownMejora() / 600);
		
		Map<String, String> strings = new HashMap<String, String>();
		strings.put("str_message", Functions.replaceText(Lang.get("mejorar", "completar_mejora"), j.getNombre(), coste+""));
		strings.put("str_button_yes", Lang.get("comun", "si"));
		strings.put("str_button_no", Lang.get("comun", "no"));	
		strings.put("str_jugador", j.getJSONObjectRaw().toString());
		
		Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
		ocls.put("ocl_button_yes", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On yes, the dialog layer is removed before the request to mejorar_jugador.php
				// with op=termina for this player's id.
				miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
				
				ConnectToServerAsyncTask terminaAT = new ConnectToServerAsyncTask();
				terminaAT.execute(new Connect_Holder(	"mejorar_jugador.php",
							"op=termina&escritorio=1&jugador="+j.getId(), 2, null, rTermina));
			}
		});
		
		// The texts and the yes listener are passed to Dialogs.createDialog as maps keyed by name,
		// and the resulting view is shown as a layer.
		View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 2);
		miInterfaz.setLayer(vDialog);
	}


// ANIMACION PUNTOS ///////////////////////////////////////////////////////////////////////////////
	
	private boolean loadAnimPuntos() {
		// Returns true only when it puts up the points layer. When datos.ptos is empty, the
		// animation was already shown, or inflation fails, it moves the chain to step 2 and
		// returns false.
		if( Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("ptos").toJSONObject().length() == 0 || isAnimPuntosMostrado )
						
			loadSistemaMensajes(2);
		else 
		{
			final View vRoot = Layer.inflar(getActivity(), R.layout.anim_puntos_01, null, false); 
			if( vRoot == null )
				loadSistemaMensajes(2);
			else {
				// Back is disabled while the points sequence runs; the final continue enables it
				// again.
				miInterfaz.setBackEnabled(false);
				
				((TextView)vRoot.findViewById(R.id.anim_puntos_01_tv_head)).setText( Lang.get("puntos", "tit_actualizacion_ptos") );
				((TextView)vRoot.findViewById(R.id.anim_puntos_01_tv_skip)).setText( Lang.get("comun", "saltar") );
				((TextView)vRoot.findViewById(R.id.anim_puntos_01_tv_continuar)).setText( Lang.get("comun", "continuar") );
				((TextView)vRoot.findViewById(R.id.anim_puntos_02_tv_head)).setText( Lang.get("puntos", "tit_actualizacion_players") );
				
				// The layout id becomes the view id so that
				// removeLayerById(R.layout.anim_puntos_01) can close this layer.
				vRoot.setId(R.layout.anim_puntos_01);
				
				// The work waits for layout, so the background image's original width is known.
				// The scroll runs linearly from last_scrollx_completed to that width over 40 s,
				// and its listener restarts it to form a loop.
				vRoot.post(new Runnable() {
					@Override
					public void run() {
						final RelativeLayout rl = (RelativeLayout) vRoot.findViewById(R.id.anim_puntos_01_rl_bg);
						
						final float completed = ((ResizableHeightImageView)rl.getChildAt(0)).getOriginalWidth();
						
						final int duration = 40000;
						
						va_playerpoints = ValueAnimator.ofObject(new ScrollXEvaluator(rl), last_scrollx_completed, (int)completed); 
						va_playerpoints.setInterpolator( new LinearInterpolator() );
						va_playerpoints.setDuration(duration);
						va_playerpoints.addListener( getAnimPuntosListener(rl, completed, duration) );
						va_playerpoints.start();
						
						// The league rows start only after the background animator is running.
						loadAnimPuntosPartidosLigas(vRoot);
					}
				});
				
				// The layer is attached right after the post is queued, so the posted work runs
				// once vRoot is attached and laid out.
				miInterfaz.setLayer(vRoot);
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Wires the skip and continue buttons for the points layer, then starts the league-by-league
	 * match sequence.
	 */
	private void loadAnimPuntosPartidosLigas(final View vRoot) {
		final JSONObject ptos = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("ptos").toJSONObject();
		final JSONArray partidos_ligas = Data.getInstance(ptos).getJSONArray("partidos_ligas").toJSONArray();
		
		vRoot.findViewById(R.id.anim_puntos_01_iv_skip).setOnClickListener(
				new OnClickListener() {
					@Override public void onClick(View v) {
						// Setting the flag makes every later step in the chains run with zero
						// duration, so the sequence completes at once.
						saltar_anim_puntos = true;
						
						List<View> children = new ArrayList<View>(); 
						boolean encontrada_anim = false;
						children.add(vRoot);
						// A breadth-first walk from vRoot finds the first view with a started,
						// unfinished view Animation and clears it. Only that one view is stopped;
						// the chain it belongs to then continues at zero speed.
						while( children.size() > 0 && !encontrada_anim ) {
							View actual = children.remove(0);
							if( actual.getAnimation() != null &&
								actual.getAnimation().hasStarted() &&
								!actual.getAnimation().hasEnded() ) 
							{
								encontrada_anim = true;
								actual.clearAnimation();
							}
							else
								if( actual instanceof ViewGroup ) {
									for( int i = 0; i < ((ViewGroup)actual).getChildCount(); i++ )
										children.add( ((ViewGroup)actual).getChildAt(i) );
								}
						}
						
						
						// The big-card AnimatorSets are cancelled as well, and the list is emptied
						// so old sets are not cancelled again.
						for( AnimatorSet as : lAnims )
							as.cancel();
						lAnims.clear();
						
						children.clear();
						
						vRoot.findViewById(R.id.anim_puntos_01_rl_skip).setVisibility(View.INVISIBLE);
						vRoot.findViewById(R.id.anim_puntos_01_rl_continuar).setVisibility(View.VISIBLE);
					}
			}
		);
		
		vRoot.findViewById(R.id.anim_puntos_01_iv_continuar).setOnClickListener(
			new OnClickListener() {
				// Works through a state kept in the button's tag: no tag or "up" shows the up list
				// if it is non-empty and moves to "down"; "down" shows the down list if it is
				// non-empty and moves to "end". Otherwise the layer closes. For example, with
				// three up players and no down players, the first tap shows the up list and the
				// second tap closes.
				@Override public void onClick(final View v) {
					
					// Clears skip so the next list animates at normal speed.
					saltar_anim_puntos = false;
					
					// The first results page is hidden, its drawables are released and it is
					// removed from the layer before the player lists appear.
					View vTmp = vRoot.findViewById(R.id.anim_puntos_01_rl_p01);
					if( vTmp != null ) {
						vTmp.setVisibility(View.GONE);
						LiberarMemoria.unbindDrawablesIt(vTmp);
						((ViewGroup)vRoot).removeView(vTmp);
					}
					
					vRoot.findViewById(R.id.anim_puntos_01_rl_skip).setVisibility(View.VISIBLE);
					vRoot.findViewById(R.id.anim_puntos_01_rl_continuar).setVisibility(View.GONE);
					vRoot.findViewById(R.id.anim_puntos_01_rl_p02).setVisibility(View.VISIBLE);

					boolean down;
					if( v.getTag() == null || ( v.getTag() != null && v.getTag().toString().equals("up") ) ) {
						if( Data.getInstance(ptos).getJSONObject("up").toJSONObject().length() > 0 ) {
							down = false;
							((TextView)vRoot.findViewById(R.id.anim_puntos_02_tv_points_title)).setText(Lang.get("puntos", "ptos_arriba"));
							((RelativeLayout)vRoot.findViewById(R.id.anim_puntos_02_rl_head_pointsup)).setBackgroundResource(R.drawable.head_pointsup);
							v.setTag("down");
							
							loadAnimPuntos02(vRoot, ptos, down);
							return;
						} else
							v.setTag("down");
					}
					
					if( v.getTag() != null && v.getTag().toString().equals("down") ) {
						if( Data.getInstance(ptos).getJSONObject("down").toJSONObject().length() > 0 ) {
							down = true;
							((TextView)vRoot.findViewById(R.id.anim_puntos_02_tv_points_title)).setText(Lang.get("puntos", "ptos_abajo"));
							((RelativeLayout)vRoot.findViewById(R.id.anim_puntos_02_rl_head_pointsup)).setBackgroundResource(R.drawable.head_pointsdown);
							v.setTag("end");
							
							loadAnimPuntos02(vRoot, ptos, down);
							return;
						} else
							v.setTag("end");
					}
					
					miInterfaz.removeLayerById(R.layout.anim_puntos_01);
					if( va_playerpoints != null ) {
						// The field is set to null before cancelling. The cancel also reports the
						// end, and the loop listener ignores an animator that is no longer in the
						// field, so the background loop does not restart.
						ValueAnimator vaTmp = va_playerpoints;
						va_playerpoints = null;
						vaTmp.cancel();
					}
					miInterfaz.setBackEnabled(true);
					// Marks the points screen as shown so later refreshes go straight to the daily
					// bonus.
					isAnimPuntosMostrado = true;
					
					loadSistemaMensajes(2);
				}
			}
		);
		
		setAnimationPartidoLiga(vRoot, partidos_ligas);
	}
	
	/**
	 * Adds the row for league ix_anim_partido once the container has been laid out. An empty
	 * object at that index ends the list and shows continue. Otherwise the row slides in from the
	 * left over 500 ms (0 when skipping), and when it ends the row's match lines start.
	 */
	private void setAnimationPartidoLiga(final View vRoot, final JSONArray partidos_ligas) {
		((ScrollView)vRoot.findViewById(R.id.anim_puntos_01_sv)).fullScroll(ScrollView.FOCUS_DOWN);
		
		final LinearLayout ll = (LinearLayout) vRoot.findViewById(R.id.anim_puntos_01_ll_container);
		ll.post(new Runnable() {			
			@Override
			public void run() {
				final View vLiga = Layer.inflar(getActivity(), R.layout.item_anim_puntos_01_liga, null, true); 
				if( vLiga != null ) {
					final LinearLayout ll_info = (LinearLayout) vLiga.findViewById(R.id.item_anim_puntos_01_liga_ll_container_info_partidos);
					
					JSONObject partido = Data.getInstance(partidos_ligas).getJSONObject(ix_anim_partido).toJSONObject();
					if( partido.length() == 0 ) {
						vRoot.findViewById(R.id.anim_puntos_01_rl_skip).setVisibility(View.INVISIBLE);
				        vRoot.findViewById(R.id.anim_puntos_01_rl_continuar).setVisibility(View.VISIBLE);
					}
					else {
						String imageName = "leagues_flags_"+Data.getInstance(partido).getString("abreviatura").toString()+".png";
						ImageDownloader.setImageCache(
								Config.cdn.getUrl( "mobile."+imageName ),
								((ImageView)vLiga.findViewById(R.id.item_anim_puntos_01_liga_iv_flag)),
								AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
						
						((TextView)vLiga.findViewById(R.id.item_anim_puntos_01_liga_tv_nombre_liga)).setText( Data.getInstance(partido).getString("nombre").toString() );
						
						ll.addView(vLiga);
						vLiga.post(new Runnable() {
							@Override
							public void run() {
								int[] loc = new int[2];
						        vLiga.getLocationOnScreen(loc);
								
						        // The row starts one full row width to the left and moves to the x
						        // offset taken from its screen position.
						        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, -vLiga.getWidth(), Animation.ABSOLUTE, loc[0], Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
								ta.setInterpolator(new AccelerateInterpolator());
								ta.setDuration( (!saltar_anim_puntos)?500:0 );
								ta.setAnimationListener(new AnimationListener() {
									// The scroll view is pushed to the bottom as each row starts,
									// so the newest row stays in view.
									@Override public void onAnimationStart(Animation animation) { ((ScrollView)vRoot.findViewById(R.id.anim_puntos_01_sv)).fullScroll(ScrollView.FOCUS_DOWN); }
									@Override public void onAnimationRepeat(Animation animation) { }
									@Override public void onAnimationEnd(Animation animation) {	setAnimationPartidoInfo(ll_info, partidos_ligas, vRoot); }
								});
								vLiga.startAnimation(ta);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Adds one match line for the current league and calls itself again when that line's animation
	 * ends. An empty string at ix_anim_partido_info moves to the next league. For example, leagues
	 * [A: m1, m2] and [B: m3] show A, m1, m2, then B, m3, and then continue appears.
	 */
	private void setAnimationPartidoInfo( final View vLiga, final JSONArray partidos_ligas, final View vRoot ) {
		JSONObject partido = Data.getInstance(partidos_ligas).getJSONObject(ix_anim_partido).toJSONObject();
		final JSONArray info = Data.getInstance(partido).getJSONArray("partidos").toJSONArray();
		if( Data.getInstance(info).getString(ix_anim_partido_info).toString().length() == 0 ) {
			ix_anim_partido++;
			ix_anim_partido_info = 0;
			setAnimationPartidoLiga(vRoot, partidos_ligas);
		}
		else {
			// The vLiga parameter is the container itself, and View.findViewById returns the view
			// itself when its id matches.
			final LinearLayout ll_partidos = (LinearLayout) vLiga.findViewById(R.id.item_anim_puntos_01_liga_ll_container_info_partidos);
			
			final View vInfo = Layer.inflar(getActivity(), R.layout.item_anim_puntos_01_liga_info_partido, null, false);
			if( vInfo != null ) {
				final TextView tvInfo = (TextView) vInfo;
				tvInfo.setText( Data.getInstance(info).getString(ix_anim_partido_info).toString() );
				// The line stays invisible until its slide starts, so it does not flash at its
				// final spot first.
				tvInfo.setVisibility(View.INVISIBLE);
				tvInfo.post(new Runnable() {				
					@Override
					public void run() {
						int[] loc = new int[2];
				        vInfo.getLocationOnScreen(loc);
						
				        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, vLiga.getWidth(), Animation.ABSOLUTE, loc[0], Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						ta.setInterpolator(new AccelerateInterpolator());
						ta.setDuration( (!saltar_anim_puntos)?500:0 );
						ta.setAnimationListener(new AnimationListener() {
							@Override public void onAnimationStart(Animation animation) { ((ScrollView)vRoot.findViewById(R.id.anim_puntos_01_sv)).fullScroll(ScrollView.FOCUS_DOWN); tvInfo.setVisibility(View.VISIBLE); }
							@Override public void onAnimationRepeat(Animation animation) { }
							@Override public void onAnimationEnd(Animation animation) {
								// The index advances on end before the recursive call, so the next
								// call reads the following match line.
								ix_anim_partido_info++;
								tvInfo.setVisibility(View.VISIBLE);
								setAnimationPartidoInfo(vLiga, partidos_ligas, vRoot);
							}
						});
						tvInfo.startAnimation(ta);
					}	
				});
				
				ll_partidos.addView(vInfo);
			}
		}
	}

	/**
	 * Builds the listener that keeps the background scroll looping. When the current animator
	 * ends, a new one is created from 0 to the full width with the same duration and a fresh
	 * listener, so the scroll repeats until the continue button clears va_playerpoints.
	 */
	private AnimatorListener getAnimPuntosListener(final View v, final float completed, final int duration) {
		AnimatorListener al= new AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Ends from animators that were replaced or cleared are ignored; only the live one
				// restarts the loop.
				if( animation != va_playerpoints )
					return;
				last_scrollx_completed = 0;
				
				int init = last_scrollx_completed;
				if( va_playerpoints != null )
					va_playerpoints.cancel();
				
				if (v!=null){
					va_playerpoints = ValueAnimator.ofObject(new ScrollXEvaluator(v), init, (int)completed); 
					va_playerpoints.setInterpolator( new LinearInterpolator() );
					va_playerpoints.setDuration(duration);
					va_playerpoints.addListener( getAnimPuntosListener(v, completed, duration) );
					va_playerpoints.start();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		};
		
		return al;		 
	}
	
	/**
	 * Rebuilds the grid for the up or down player list. Players are sorted with ComparadorPeso and
	 * placed three per row: row i/3, column i%3, so i = 4 lands in row 1, column 1. The first row
	 * uses its own layout. The continue button calls this only for a non-empty object, so
	 * lista.get(0) exists.
	 */
	private void loadAnimPuntos02(final View vRoot, final JSONObject ptos, final boolean down) {
		final LinearLayout ll = (LinearLayout) vRoot.findViewById(R.id.anim_puntos_02_ll);
		ll.removeAllViews();
		
		JSONObject jugadores = Data.getInstance(ptos).getJSONObject(
				(down)?"down":"up"
		).toJSONObject();
		
		Iterator<?> it = jugadores.keys();
		List<Jugador> lista = new ArrayList<Jugador>();
		while( it.hasNext() ) {
			String key = it.next().toString();
			JSONObject j = Data.getInstance(jugadores).getJSONObject(key).toJSONObject();
			Jugador jug = new Jugador(j);
			
			lista.add(jug);
		}
		
		Collections.sort(lista, new Functions.ComparadorPeso());
		
		for( int i = 0; i < lista.size(); i++ ){
			
			int s = i/3;
			int r = i%3;
			
			LinearLayout v;
			// Rows are inflated only when missing, so an earlier list's rows are reused by index.
			if( ll.getChildAt(s) == null ) {
				v = (LinearLayout) Layer.inflar(
						getActivity(), 
						( (s == 0)?R.layout.item_anim_puntos_02_fila_primera:R.layout.item_anim_puntos_02_fila ), 
						null, 
						false);
				ll.addView(v);
			} else
				v = (LinearLayout) ll.getChildAt(s);
			
			if( v != null ) {
				View carta = ((LinearLayout)v.getChildAt(r)).getChildAt(0);
				if( carta != null ) {
					// The true tag marks the slot as filled; setAnimPuntos02 animates only tagged
					// cards. Filled cards stay hidden until their own step.
					carta.setTag(true);
					cargarDatosCarta(carta, lista.get(i), false, down);
					carta.setVisibility(View.GONE);
				}
			}
		}
		
		View cartaGrande = ((LinearLayout)vRoot.findViewById(R.id.anim_puntos_02_ll_carta_grande)).getChildAt(0); 
		cargarDatosCarta(cartaGrande, lista.get(0), true, down);
		
		setAnimPuntos02(vRoot, ll, 0, lista.get(0), down);
	}

	/**
	 * Fills a card. The big card shows the previous attack and defence in grey, while small cards
	 * show the current values in red for the down list or green for the up list. The shirt URL
	 * gets the "pt_" prefix for position 1. Small cards open the player detail when tapped.
	 */
	private void cargarDatosCarta( final View carta, final Jugador j, final boolean grande, final boolean down ) {
		if( carta != null && j != null ) {
			((TextView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_nombre)).setText( j.getNombre() );
			((TextView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_equipo)).setText( j.getEquipoReal() );
			((TextView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque)).setText( Functions.formatearNumero( (grande)?j.getAtaqueAnterior():j.getAtaque() ) );
			((TextView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa)).setText( Functions.formatearNumero( (grande)?j.getDefensaAnterior():j.getDefensa() ) );
			
			((TextView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque)).setTextColor( (grande)?Color.parseColor("#cccccc"):(down)?Color.parseColor("#cc6666"):Color.parseColor("#66cc66") );
			((TextView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa)).setTextColor( (grande)?Color.parseColor("#cccccc"):(down)?Color.parseColor("#cc6666"):Color.parseColor("#66cc66") );
			
			
			ImageDownloader.setCaraCamiseta(
					Config.cdn.getUrl("mobile.r_"+j.getIdJugador()+".png"),  
					Config.cdn.getUrl("mobile.oficial_"+(j.getPosicion()==1?"pt_":"")+Config.id_franquicia+".png"),
					j, 
					((ImageView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_iv_cara)),
					((ImageView)carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_iv_camiseta)),
					AnimationUtils.loadAnimation(carta.getContext(), R.anim.fade_in));
			
			if( !grande ) {
				carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_rl_raiz).setOnClickListener(
					new OnClickListener() {
						@Override public void onClick(View v) { loadFichaJugador(j); }
					}
				);
			} else {
				// For a reused big card, a zero-duration set restores alpha 1, moves the card to
				// the translation held in the first two slots of locGOriginal and brings the stat
				// texts back to scale 1, undoing the previous shrink.
				if( locGOriginal != null ) {
					ObjectAnimator alphaG = ObjectAnimator.ofFloat(carta, "alpha", 0, 1);
					alphaG.setDuration(0);
					
					ObjectAnimator translateX = ObjectAnimator.ofFloat(carta, "translationX", 0, locGOriginal[0]);
					translateX.setDuration(0);
					
					ObjectAnimator translateY = ObjectAnimator.ofFloat(carta, "translationY", 0, locGOriginal[1]);
					translateY.setDuration(0);
					
					ObjectAnimator scaleXAt = ObjectAnimator.ofFloat(carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque), "scaleX", 1f, 1f);
					scaleXAt.setDuration(0);
					
					ObjectAnimator scaleYAt = ObjectAnimator.ofFloat(carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque), "scaleY", 1f, 1f);
					scaleYAt.setDuration(0);
					
					ObjectAnimator scaleXDf = ObjectAnimator.ofFloat(carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa), "scaleX", 1f, 1f);
					scaleXDf.setDuration(0);
					
					ObjectAnimator scaleYDf = ObjectAnimator.ofFloat(carta.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa), "scaleY", 1f, 1f);
					scaleYDf.setDuration(0);
					
					AnimatorSet as = new AnimatorSet();
					as.playTogether(alphaG, translateX, translateY, scaleXAt, scaleYAt, scaleXDf, scaleYDf);
					as.start();
				}
			}
		}
	}
	
	/**
	 * Animates card ix and then calls itself with ix + 1. Index 0 runs the big-card sequence:
	 * scale in over 750 ms, then the stats count from old to new values with a colour change over
	 * 2 s, a 1 s pause, and a 400 ms shrink onto the small card. Other cards slide in over 250 ms.
	 * Every duration becomes 0 while skipping.
	 */
	private void setAnimPuntos02( final View vRoot, final LinearLayout ll, final int ix, final Jugador j, final boolean down ) {
		final int s = ix/3;
		final int r = ix%3;
		
		final ScrollView sv = (ScrollView) ll.getParent();
		if( sv != null ) {
			sv.fullScroll(ScrollView.FOCUS_DOWN);
			
			// Running past the last row ends the sequence. For example, 5 players give 2 rows, so
			// ix 6 (row 2) stops here; ix 5 is an untagged slot and reaches the else branch below.
			if( ll.getChildCount() <= s ) {
				vRoot.findViewById(R.id.anim_puntos_01_rl_continuar).setVisibility(View.VISIBLE);
		        vRoot.findViewById(R.id.anim_puntos_01_rl_skip).setVisibility(View.INVISIBLE);
		        
		        return;
			}
			
			final LinearLayout v = (LinearLayout) ll.getChildAt(s);
			final View carta = ((LinearLayout)v.getChildAt(r)).getChildAt(0);
				
			// Only slots tagged true by loadAnimPuntos02 are animated. Any other slot ends the
			// sequence by showing continue.
			if( carta.getTag() != null && ( carta.getTag() == null || (Boolean)carta.getTag() ) ) {
				if( s == 0 && r == 0 && j != null ) {
					final RelativeLayout rl = (RelativeLayout) sv.getParent();
					final View cartaGrande = ((LinearLayout)rl.findViewById(R.id.anim_puntos_02_ll_carta_grande)).getChildAt(0);
					
					AnimatorSet as = new AnimatorSet();
					lAnims.add(as);
					// 750 ms, or 0 when skipping.
					int i1 = (saltar_anim_puntos)?0:750;
					ObjectAnimator scaleX = ObjectAnimator.ofFloat(cartaGrande, "scaleX", 0, 1);
					scaleX.setDuration(i1);
					
					ObjectAnimator scaleY = ObjectAnimator.ofFloat(cartaGrande, "scaleY", 0, 1);
					scaleY.setDuration(i1);
					
					as.playTogether(scaleX, scaleY);
					as.setInterpolator(new DecelerateInterpolator());
					as.addListener(new AnimatorListener() {						
						@Override public void onAnimationStart(Animator animation) {
							((LinearLayout)rl.findViewById(R.id.anim_puntos_02_ll_carta_grande)).setVisibility(View.VISIBLE);
						}						
						@Override public void onAnimationRepeat(Animator animation) {}
						@Override 
						public void onAnimationEnd(Animator animation) {							
							int i2 = (saltar_anim_puntos)?0:2000; 
							ObjectAnimator scaleXAt = ObjectAnimator.ofFloat(cartaGrande.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque), "scaleX", 1f, 1.4f);
							scaleXAt.setDuration(i2);
							
							ObjectAnimator scaleYAt = ObjectAnimator.ofFloat(cartaGrande.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque), "scaleY", 1f, 1.4f);
							scaleYAt.setDuration(i2);
							
							ObjectAnimator scaleXDf = ObjectAnimator.ofFloat(cartaGrande.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa), "scaleX", 1f, 1.4f);
							scaleXDf.setDuration(i2);
							
							ObjectAnimator scaleYDf = ObjectAnimator.ofFloat(cartaGrande.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa), "scaleY", 1f, 1.4f);
							scaleYDf.setDuration(i2);
							
							// The evaluator writes each interpolated value into the attack text.
							// For example, going from 120 to 150, the text shows 135 at fraction
							// 0.5.
							ValueAnimator at = ValueAnimator.ofObject(new AtColorEvaluator(cartaGrande), j.getAtaqueAnterior(), j.getAtaque());
							at.setDuration(i2);
							
							ValueAnimator df = ValueAnimator.ofObject(new DfColorEvaluator(cartaGrande), j.getDefensaAnterior(), j.getDefensa());
							df.setDuration(i2);
							
							final TextView tvAt = ((TextView)cartaGrande.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque));
							final TextView tvDf = ((TextView)cartaGrande.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa));
							// ArgbEvaluator blends the packed colour channels separately. Plain
							// int interpolation would pass through unrelated colours between grey
							// and red or green.
							ValueAnimator cat = ObjectAnimator.ofInt(tvAt, "textColor", Color.parseColor("#cccccc"), (down)?Color.parseColor("#cc6666"):Color.parseColor("#66cc66"));
							cat.setDuration(i2);
							cat.setEvaluator(new ArgbEvaluator());
							
							ValueAnimator cdf = ObjectAnimator.ofInt(tvDf, "textColor", Color.parseColor("#cccccc"), (down)?Color.parseColor("#cc6666"):Color.parseColor("#66cc66"));
							cdf.setDuration(i2);
							cdf.setEvaluator(new ArgbEvaluator());
							
							AnimatorSet as = new AnimatorSet();
							lAnims.add(as);
							as.playTogether(scaleXAt, scaleYAt, scaleXDf, scaleYDf, at, df, cat, cdf);
							as.setInterpolator(new DecelerateInterpolator());
							as.addListener(new AnimatorListener() {
								@Override public void onAnimationStart(Animator animation) {}
								@Override public void onAnimationRepeat(Animator animation) {}
								@Override public void onAnimationEnd(Animator animation) {
									// The 1 s pause (0 when skipping) lets the final numbers stay
									// visible before the card moves.
									new Handler().postDelayed(new Runnable() {							
										@Override
										public void run() {
											carta.setVisibility(View.INVISIBLE);
											final int[] loc = new int[2];
									        carta.getLocationOnScreen(loc);
									        
									        int[] locG = new int[2];
									        // The slots are filled only once, on the first move in
									        // the life of this fragment.
									        if( locGOriginal == null ) {
									        	locGOriginal = new int[4];
									        	locGOriginal[0] = locG[0];
									        	locGOriginal[1] = locG[1];
									        	locGOriginal[2] = loc[0];
									        	locGOriginal[3] = loc[1];
									        }
									      
									        cartaGrande.getLocationOnScreen(locG);
									        
									        Functions.myLog("zzz", "Pos. Grande -> ("+locG[0]+", "+locG[1]+")");
									        Functions.myLog("zzz", "Pos. Pequeña -> ("+loc[0]+", "+loc[1]+")");
									        
									        // toX = (big card x + half its width) − half the small
									        // card's width. For example, 100 + 150 − 70 = 180. toY
									        // is the difference between the two centres: a big
									        // card at y 300 with height 400 gives 500, a small
									        // card at y 900 with height 200 gives 1000, so toY is
									        // −500 and the big card moves down 500px.
									        int pmGx = locG[0] + cartaGrande.getLayoutParams().width/2;
									        int pmx = carta.getLayoutParams().width/2;
									        int toX = pmGx - pmx;
									        
									        int pmGy = locG[1] + cartaGrande.getLayoutParams().height/2;
									        int pmy = loc[1] + carta.getLayoutParams().height/2;
									        int toY = pmGy - pmy;
									        
											AnimatorSet as = new AnimatorSet();
											lAnims.add(as);
											int i = (saltar_anim_puntos)?0:400; 
											ObjectAnimator translateX = ObjectAnimator.ofFloat(cartaGrande, "translationX", 0, -toX);
											translateX.setDuration(i);
											
											ObjectAnimator translateY = ObjectAnimator.ofFloat(cartaGrande, "translationY", 0, -toY);
											translateY.setDuration(i);
											
											// The card shrinks to 0.48 of its size while fading
											// out, as the small card fades in at the target spot.
											ObjectAnimator scaleX = ObjectAnimator.ofFloat(cartaGrande, "scaleX", 1f, 0.48f);
											scaleX.setDuration(i);										
											
											ObjectAnimator scaleY = ObjectAnimator.ofFloat(cartaGrande, "scaleY", 1f, 0.48f);
											scaleY.setDuration(i);
											
											ObjectAnimator alphaG = ObjectAnimator.ofFloat(cartaGrande, "alpha", 1, 0);
											alphaG.setDuration(i);
											
											ObjectAnimator alpha = ObjectAnimator.ofFloat(carta, "alpha", 0, 1);
											alpha.setDuration(i);
											
											as.playTogether(translateX, translateY, scaleX, scaleY, alpha, alphaG);
											as.setInterpolator(new DecelerateInterpolator());
											as.addListener(new AnimatorListener() {											
												@Override public void onAnimationStart(Animator animation) { carta.setVisibility(View.VISIBLE); }
												@Override public void onAnimationRepeat(Animator animation) {}
												@Override public void onAnimationEnd(Animator animation) {
													((LinearLayout)rl.findViewById(R.id.anim_puntos_02_ll_carta_grande)).setVisibility(View.GONE);
													// Moving to the next card with a null player means
													// only index 0 ever runs the big-card branch.
													setAnimPuntos02(vRoot, ll, ix+1, null, down);
												}												
												@Override public void onAnimationCancel(Animator animation) {}
											});
											as.start();
										}
									}, (saltar_anim_puntos)?0:1000);
								}
								
								@Override public void onAnimationCancel(Animator animation) {}
							});
							as.start();
						}						
						@Override public void onAnimationCancel(Animator animation) {}
					});
					as.start();
				} else {
					// The slide starts offset by the value convertPixelsToDp returns for the
					// screen width and ends at 0.
					ObjectAnimator translateX = ObjectAnimator.ofFloat(carta, "translationX", Functions.convertPixelsToDp( Compatibility.getScreenSize(getActivity())[0] ), 0);
					translateX.setDuration( (saltar_anim_puntos)?0:250 );
					translateX.setInterpolator(new DecelerateInterpolator());
					translateX.addListener(new AnimatorListener() {
						@Override public void onAnimationStart(Animator animation) { carta.setVisibility(View.VISIBLE); }
						@Override public void onAnimationRepeat(Animator animation) {}
						@Override public void onAnimationEnd(Animator animation) {
							sv.fullScroll(ScrollView.FOCUS_DOWN);
							setAnimPuntos02(vRoot, ll, ix+1, null, down);
						}
						@Override public void onAnimationCancel(Animator animation) {}
					});
					translateX.start();
				}
			} else {
				vRoot.findViewById(R.id.anim_puntos_01_rl_continuar).setVisibility(View.VISIBLE);
		        vRoot.findViewById(R.id.anim_puntos_01_rl_skip).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Opens the player detail with the player's raw JSON and RELEASE_AVAIABLE set to false.
	 */
	private void loadFichaJugador(Jugador j) {
		FichaJugador fichaJugador = new FichaJugador();
        Bundle b = new Bundle();
        b.putString("JUGADOR_VALUE", j.getJSONObjectRaw().toString());
        b.putBoolean("RELEASE_AVAIABLE",false);
        fichaJugador.setArguments(b);
        miInterfaz.cambiarDeFragment(fichaJugador);
	}
	
	/**
	 * An integer interpolator that, on every frame, also writes the formatted value into the big
	 * card's attack text.
	 */
	private class AtColorEvaluator extends IntEvaluator {
		private View v;
		
		public AtColorEvaluator(View v) {
			this.v = v;
		}
		
		@Override
		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			int num = super.evaluate(fraction, startValue, endValue);
			
			TextView tvAtaque = (TextView) v.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_ataque);
			tvAtaque.setText( Functions.formatearNumero(num) );
			
			return num;
		}		
	}
	
	/**
	 * Request task for purchase retries. It keeps the response in its own public receivedData,
	 * where the rPagos callback reads it through the task reference.
	 */
	private class ConnectToServerPagosAsyncTask extends ConnectToServerAsyncTaskMaster {
		public JSONObject receivedData;
		
		public ConnectToServerPagosAsyncTask() {}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Response_Holder rh) {
			// The response is stored only for holder modes 1 and 2, and before
			// super.onPostExecute, so anything run from there already sees it.
			if( holder.getMode() != 0 ) {
				if( holder.getMode() == 1 )
					receivedData = rh.getResponse();
				else if( holder.getMode() == 2 )
					receivedData = rh.getResponse();
			}
			
			super.onPostExecute(rh);
		}
	}
	
	/**
	 * Same as the attack evaluator, but it writes into the defence text.
	 */
	private class DfColorEvaluator extends IntEvaluator {
		private View v;
		
		public DfColorEvaluator(View v) {
			this.v = v;
		}
		
		@Override
		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			int num = super.evaluate(fraction, startValue, endValue);
			
			TextView tvDefensa = (TextView) v.findViewById(R.id.anim_puntos_02_jugador_carta_grande_tv_defensa);
			tvDefensa.setText( Functions.formatearNumero(num) );
			
			return num;
		}
	}
	
	/**
	 * Scrolls two stacked background images together to make an endless strip. Child 0 starts one
	 * full width to the side of child 1, and whichever image reaches exactly endValue jumps back
	 * by two widths. The offsets start at 0 for each new evaluator, that is, for each loop.
	 */
	private class ScrollXEvaluator extends IntEvaluator {
		private View v;
		private ImageView iv_a, iv_b;
		private int scroll_x_iva, scroll_x_ivb;
		
		public ScrollXEvaluator(View v) {
			this.v = v;
			this.iv_a = (ImageView) ((RelativeLayout)v).getChildAt(1);
			this.iv_b = (ImageView) ((RelativeLayout)v).getChildAt(0);
			this.scroll_x_iva = 0;
		}
		
		@Override
		public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
			// With any view missing, the loop animator is cancelled and 0 is returned, so no
			// scrolling is attempted.
			if( v == null || iv_a == null || iv_b == null ) {
				if( va_playerpoints != null )
					va_playerpoints.cancel();
				
				return 0;
			}
			
			int num = super.evaluate(fraction, startValue, endValue);
			
			// On the first frame, with both images at 0, child 0 is placed one width back. For
			// example, with width 1000 it sits at −1000, so at num 500 the two images are at 500
			// and −500.
			if (iv_a.getScrollX()==0 && iv_b.getScrollX()==0) {
				iv_b.scrollTo(-endValue, 0);
				this.scroll_x_ivb = -endValue;
			} else {
				// The jump happens only when a scroll value equals endValue exactly.
				if (iv_a.getScrollX()==endValue){
					iv_a.scrollTo(-endValue, 0);
					this.scroll_x_iva = -endValue;
				}else if (iv_b.getScrollX()==endValue){
					iv_b.scrollTo(-endValue, 0);
					this.scroll_x_ivb = -endValue;
				}
			}
			
			iv_a.scrollTo(this.scroll_x_iva+num, 0);
			iv_b.scrollTo(this.scroll_x_ivb+num, 0);
			
			return num;
		}
	}
	
//LIGAS /////////////////////////////////////////////////////////////////////////	
	@Override
	protected void actualizarHomeLigas() {
		// Does nothing without a view, when leagues are closed or when the user's level is below
		// the minimum. The running timer is cancelled before new data is fetched or drawn.
		if( getView() == null || !Config.config_ligas_abiertas ||
			Config.config_min_nivel_ligas > Usuario.getInstance().getNivel() )
			return;
		
		
		if( tLigas != null ) {
			tLigas.cancel();
		}

		// League data is fetched again when there is none or its countdown has run out; otherwise
		// the banner is drawn at once.
		if( !Ligas.hasData() || Ligas.getInstance().getCountdown() <= 0 ) {			
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					actualizarHomeLigasCallback();
				}
			};
			
			Ligas.updateLigas(callback, this);	
		} else
			actualizarHomeLigasCallback();
	}	
	
	/**
	 * Hides the current banner and picks one. The normal banner shows when the user is taking
	 * part, nothing is being processed, and the league is live or not finished. Otherwise the
	 * not-started, finished or vacancies banner shows. For example, a finished league that is
	 * still live gets the normal banner.
	 */
	public void actualizarHomeLigasCallback() {
		if( getView() == null || !Ligas.getInstance().isLigas() )
			return;
		
		final RelativeLayout rl = (RelativeLayout) getView().findViewById(R.id.home_ll_liga);
		
		for( int i = 0; i < rl.getChildCount(); i++ ){
			View v = rl.getChildAt(i);
			// Uninflated stubs are skipped. An inflated banner has replaced its stub in this
			// layout and is hidden here.
			if( !(v instanceof ViewStub) )
				v.setVisibility(View.GONE);
		}
		
		boolean participando = Ligas.getInstance().getParticipandoLiga();
		boolean procesando = Ligas.getInstance().getProcesando();
		boolean isDirecto = Ligas.getInstance().isDirecto();
		boolean isFinalizada = Ligas.getInstance().isFinalizada();
		
		if( participando && !procesando && ((!isDirecto && !isFinalizada) || isDirecto) ){
			loadLigaNormal();
		}
		else {
			loadLigaNoEmpezadaFinalizadaVacantes();
		}
	}
	
	/**
	 * Inflates the normal banner's stub the first time the banner cannot be found, then shows the
	 * banner. A new tLigas is handed to Liga.loadBannerNormalData with a callback that re-runs the
	 * banner choice. A tap opens Liga.
	 */
	private void loadLigaNormal(){
		final RelativeLayout rl = (RelativeLayout) getView().findViewById(R.id.home_ll_liga);
		View home_liga_normal = rl.findViewById(R.id.home_liga_normal);
		//inflamos
		if( home_liga_normal == null ){
			ViewStub vs = (ViewStub) rl.findViewById(R.id.home_vs_liga_normal);
			home_liga_normal = vs.inflate();
		}
				
		home_liga_normal.setVisibility(View.VISIBLE);
		
		// The previous timer is cancelled so only one banner timer is live.
		if( tLigas != null ) tLigas.cancel();
		tLigas = new Timer();
		Liga.loadBannerNormalData(home_liga_normal, tLigas, new Runnable() {				
			@Override public void run() {
				actualizarHomeLigasCallback();
			}
		}, this);	
		
		home_liga_normal.findViewById(R.id.liga_estado_normal_ll_info).setVisibility(View.GONE);
		home_liga_normal.findViewById(R.id.home_liga_iv_escudo_boton).setVisibility(View.VISIBLE);
		
		TextView tvLigaBoton = ((TextView)home_liga_normal.findViewById(R.id.home_liga_tv_ir_a_liga));
		tvLigaBoton.setText(Lang.get("liga", "ir_a_liga"));
		
		ImageDownloader.setTint(
				(ImageView)home_liga_normal.findViewById(R.id.home_liga_iv_boton),
				R.drawable.btn_ligas_mask, Color.WHITE );
		
		((ImageView)home_liga_normal.findViewById(R.id.liga_normal_banner_iv_back)).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Liga liga = new Liga();
				miInterfaz.cambiarDeFragment(liga, false);
			}
		});
	}
	
	/**
	 * Same flow as loadLigaNormal for the other banner, using loadBannerFinalizadaData. This
	 * banner does not hide an info panel.
	 */
	private void loadLigaNoEmpezadaFinalizadaVacantes(){
		final RelativeLayout rl = (RelativeLayout) getView().findViewById(R.id.home_ll_liga);
		View home_liga_no_empezada_finalizada_vacantes = rl.findViewById(R.id.home_liga_no_empezada_finalizada_vacantes);
		//inflamos
		if( home_liga_no_empezada_finalizada_vacantes == null ){
			ViewStub vs = (ViewStub) rl.findViewById(R.id.home_vs_liga_no_empezada_finalizada_vacantes);
			home_liga_no_empezada_finalizada_vacantes = vs.inflate();
		}
				
		home_liga_no_empezada_finalizada_vacantes.setVisibility(View.VISIBLE);
		
		if( tLigas != null ) tLigas.cancel();
		tLigas = new Timer();
		Liga.loadBannerFinalizadaData(home_liga_no_empezada_finalizada_vacantes, tLigas, new Runnable() {				
			@Override public void run() {
				actualizarHomeLigasCallback();
			}
		}, this);	
			
		home_liga_no_empezada_finalizada_vacantes.findViewById(R.id.home_liga_iv_escudo_boton).setVisibility(View.VISIBLE);
			
		TextView tvLigaBoton = ((TextView)home_liga_no_empezada_finalizada_vacantes.findViewById(R.id.home_liga_tv_ir_a_liga));
		tvLigaBoton.setText(Lang.get("liga", "ir_a_liga"));
			
		ImageDownloader.setTint(
				(ImageView)home_liga_no_empezada_finalizada_vacantes.findViewById(R.id.home_liga_iv_boton),
				R.drawable.btn_ligas_mask, Color.WHITE );
			
		((ImageView)home_liga_no_empezada_finalizada_vacantes.findViewById(R.id.liga_normal_banner_iv_back)).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				Liga liga = new Liga();
				miInterfaz.cambiarDeFragment(liga, false);
			}
		});
	}

	//IDIOMA NO SOPORTADO /////////////////////////////////////////////////////////////////////////////	
	private void loadIdiomaNoSoportado() {
		// Step 3 moves straight on to step 4.
		loadSistemaMensajes(4);
	}
	
//ALERTA SOPORTE /////////////////////////////////////////////////////////////////////////	
	private void loadAlertaSoporte() {
		// Hides the icon and body first, then shows the icon with the aviso text of the first
		// support alert when there is one. Later entries in the array are not shown.
		getView().findViewById(R.id.home_iv_open_notification).setVisibility(View.GONE);
		
		getView().findViewById(R.id.home_rl_notification_body).setVisibility(View.GONE);
		
		JSONArray jsonAlerta = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("alerta_soporte").toJSONArray();
		
		if( jsonAlerta.length() == 0 )
			getView().findViewById(R.id.home_iv_open_notification).setVisibility(View.GONE);
		else {
			String texto = Data.getInstance(jsonAlerta).getJSONObject(0).getString("aviso").toString();
			
			getView().findViewById(R.id.home_iv_open_notification).setVisibility(View.VISIBLE);
			
			((TextView) getView().findViewById(R.id.home_tv_notification_msg)).setText(texto);
		}
	}
	
	
//MENSAJES NO LEIDOS //////////////////////////////////////////////////////////////////////////////////////	
	
	
	public void loadMensajes() {
		// A value other than -1 in usuario.num_mensajes_no_leidos is copied into Usuario and then
		// overwritten with -1 in the payload, so each server value is applied once. Later calls
		// use the stored count.
		if( getView() != null ) {
			if( Data.getInstance(receivedData).getJSONObject("usuario")
					.getInt("num_mensajes_no_leidos", -1).toInt() != -1 )
			{
				Usuario.getInstance().setNumMensajesNoLeidos(
						Data.getInstance(receivedData).getJSONObject("usuario")
						.getInt("num_mensajes_no_leidos", 0).toInt());
				
				try {
					receivedData.optJSONObject("usuario").put("num_mensajes_no_leidos", -1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			int num_mensajes_no_leidos = Usuario.getInstance().getNumMensajesNoLeidos();
			
			if( num_mensajes_no_leidos > 0 )
			{
				// If either badge view is missing, the method returns before the host's unread
				// count is updated.
				if( getView().findViewById(R.id.home_fl_mensajes_num) == null ||
					getView().findViewById(R.id.home_rl_mensajes) == null )
					return;
				
				getView().findViewById(R.id.home_rl_mensajes).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.home_fl_mensajes_num).setVisibility(View.VISIBLE);
				
				ImageDownloader.setTint(
						(ImageView) getView().findViewById(
								R.id.home_tv_mensajes_num_mask),
						R.drawable.circulito_amigos_mask, 
						Color.WHITE);
				
				((TextView) getView().findViewById(R.id.home_tv_mensajes_num))
								.setText(num_mensajes_no_leidos + "");
			} else {
				if( getView().findViewById(R.id.home_fl_mensajes_num) == null ||
					getView().findViewById(R.id.home_rl_mensajes) == null )
					return;
				
				getView().findViewById(R.id.home_rl_mensajes).setVisibility(View.GONE);
				getView().findViewById(R.id.home_fl_mensajes_num).setVisibility(View.GONE);
			}
			
			// The host is told to refresh its own unread counter after the home badge has been
			// updated.
			miInterfaz.updateNumMensajesNoLeidos();
		}
	}
	
	
	/**
	 * Creates an IabManager with a new Handler and the configured publisher key and starts its
	 * setup; what setup does happens inside IabManager.
	 */
	public void loadPagosPendientes() {
		IabManager iabManager = new IabManager(getActivity(), new Handler(), Config.config_google_public_publisher_key);
		iabManager.startSetup();
	}

}
