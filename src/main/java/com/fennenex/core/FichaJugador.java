/*
 * Builds a player detail card and shows it as a layer on the host interface. The fragment's own
 * view stays an empty placeholder. The card is filled from a player JSON passed in the arguments:
 * biography, player value breakdown, a bar chart of recent match points with a per-match points
 * table, and, depending on flags, release controls or auction controls. onActivityCreated reads
 * the flags and parses the player, then runs loadTextos, loadResources, setListeners and loadData
 * in that order; all of them share the Views lookup vw and the Jugador j. The public methods let
 * outside code read the auctioned player id, refresh the countdown and install the bid and buy
 * callbacks.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.Views;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.Functions;
import com.fennenex.view.JugadorView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose visible content is a separately inflated card pushed through miInterfaz.setLayer
 * and removed by its view id.
 */
public class FichaJugador extends CommonFragment {
	
	/**
	 * Argument key for the player JSON string; if it does not parse as JSON, the fragment finishes
	 * before any UI is built.
	 */
	public static final String JUGADOR_VALUE = "JUGADOR_VALUE";
	/**
	 * Boolean argument, default false; when true the auction block is made visible, filled by
	 * loadPujas and wired to the three callbacks.
	 */
	public static final String JUGADOR_PUJA_COMPRA = "JUGADOR_PUJA_COMPRA";
	/**
	 * Boolean argument, default true; it controls the value breakdown toggle, the fantasy points
	 * row and the details toggle together.
	 */
	public static final String DESGLOSE_PUNTOS = "desglose_puntos";
	/**
	 * Boolean argument, default false; it shows the release section, plus the train and equipment
	 * shortcuts when their conditions hold.
	 */
	public static final String RELEASE_AVAIABLE = "RELEASE_AVAIABLE";
	/**
	 * Boolean argument, default true, passed straight to JugadorView.drawPlayer.
	 */
	public static final String EXTRA_ISMINE = "extra_is_mine";
	/**
	 * Int argument, defaulting to Config.id_franquicia, passed to JugadorView.drawPlayer together
	 * with isMine.
	 */
	public static final String EXTRA_ID_FRANQUICIA = "extra_id_franquicia";
    /**
     * Id given to the inflated card so removeLayerById(layoutId) can remove it; it stays 0 until
     * onActivityCreated sets it.
     */
    private int layoutId = 0;
	private Jugador j;
	private Views vw;
	/**
	 * Fold state of the value breakdown section; it starts false and is flipped on every toggle
	 * click.
	 */
	private boolean isPlayerUnfold;
	/**
	 * Fold state of the match details section; a toggle click flips it, and a bar click only sets
	 * it to true.
	 */
	private boolean isDetailsUnfold;
	/**
	 * Set through SetCallbacksPujas; while null, the bank bid button does nothing.
	 */
	private Runnable callbackPujarBancoJugador;
	private Runnable callbackPujarCashJugador;
	private Runnable callbackCompraJugador;
	private boolean showReleaseButton;
	private boolean showPujarComprar;
	private boolean showDesglosePuntos;
	private boolean isMine;
	private int idFranquicia;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only an empty layout is returned here; the real card is attached later as a layer of the
		// parent container.
		return inflater.inflate(R.layout.vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Inflated against the host's parent container without attaching it; a null result ends
        // the fragment immediately.
        View v = Layer.inflar(getActivity(), R.layout.inc_ficha_jug, miInterfaz.getParentViewContainer(), false);
        if(v == null) {
        	miInterfaz.finishFragment();
        	return;
        }
		isMine = true;
		idFranquicia = Config.id_franquicia;
		
		Bundle b = getArguments();
		// Missing arguments are treated as an empty bundle, so every flag below falls back to its
		// default.
		if(b == null) b = new Bundle();
		showReleaseButton = b.getBoolean(RELEASE_AVAIABLE, false);
		showPujarComprar = b.getBoolean(JUGADOR_PUJA_COMPRA, false);
		showDesglosePuntos = b.getBoolean(DESGLOSE_PUNTOS, true);
		isMine = b.getBoolean(EXTRA_ISMINE, true);
		idFranquicia = b.getInt(EXTRA_ID_FRANQUICIA, Config.id_franquicia);
        
        layoutId=R.layout.inc_ficha_jug;
        // The card's view id equals its layout resource id, which is the id that the close,
        // release and shortcut handlers remove.
        v.setId(layoutId);
		vw = new Views(v);
		
		try {
			// Reads the JSON through getArguments() directly; a JSONException finishes the
			// fragment, so the loaders below never see an unset j.
			JSONObject jJugador = new JSONObject(getArguments().getString(JUGADOR_VALUE));
			j = new Jugador(jJugador);
		} catch (JSONException e) {
			miInterfaz.finishFragment();
			return;
		}
		
		isPlayerUnfold = false;
		isDetailsUnfold = false;
		
		// Order matters: loadTextos and loadResources read j, loadResources sets the visibility of
		// the sections that setListeners wires, and loadData builds and measures the stats bars.
		loadTextos();
		loadResources();
		setListeners();
		loadData();

		// The card is handed to the host only after every section has been filled.
		miInterfaz.setLayer(v);
	}

	/**
	 * Fills static labels from Lang sections; the "$$$" placeholders take the player's level or
	 * the full name built from nombre and apellidos.
	 */
	private void loadTextos() {
		((TextView) vw.get(R.id.inc_ficha_jug_tv_bday)).setText(Lang.get("ficha_jugador", "nacido"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_altura)).setText(Lang.get("ficha_jugador", "altura"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_nacionalidad)).setText(Lang.get("ficha_jugador", "nacionalidad"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pie)).setText(Lang.get("ficha_jugador", "pie"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_peso)).setText(Lang.get("ficha_jugador", "peso"));
		
		// The value label is built from these literal English strings, not from Lang.
		String player = "PLAYER";
		String value = "VALUE";
		// Worked on "PLAYER\nVALUE" (12 chars): the first color span covers index 6..7, only the
		// newline; "VALUE" (7..12) gets #333333; and 0..7 is drawn at 70% size.
		SpannableString expSpan = new SpannableString(player + "\n" + value); // Colores y tamano distintos para cada parte del texto
		expSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), player.length(), player.length() + 1, 0);
		expSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), player.length() + 1, player.length() + 1 + value.length(), 0);
		expSpan.setSpan(new RelativeSizeSpan(0.7f), 0, player.length() + 1, 0);
		((TextView) vw.get(R.id.inc_ficha_jug_tv_playervalue_txt)).setText(expSpan, BufferType.SPANNABLE);
		
		((TextView) vw.get(R.id.inc_ficha_jug_tv_performance)).setText(Lang.get("ficha_jugador", "fantasy_points"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_level)).setText(Lang.get("ficha_jugador", "bonus_nivel").replace("$$$", j.getNivel() + ""));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_training)).setText(Lang.get("ficha_jugador", "bonus_entrenamiento"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_equipment)).setText(Lang.get("ficha_jugador", "bonus_equipamiento"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_ptos_fantasy_conseguidos)).setText(Lang.get("ficha_jugador", "redimiento_vida_real"));
		
		((TextView) vw.get(R.id.inc_ficha_jug_tv_release_player_button_text)).setText(Lang.get( "ficha_equipo", "vender"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_release_player_description_text)).setText(Lang.get( "ficha_equipo", "recupera_ficha").replace("$$$", j.getNombre() + " " + j.getApellidos()));
		
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_titulo)).setText(Lang.get("subasta", "subasta_termina_en"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_pujar)).setText(Lang.get("subasta", "pujar"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco)).setText(Lang.get("seccion", "banco"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco_tienes)).setText(Lang.get("comun", "tienes"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco_pujar)).setText(Lang.get("subasta", "pujar"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo)).setText(Lang.get("subasta", "disponible"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_tienes)).setText(Lang.get("comun", "tienes"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_pujar)).setText(Lang.get("subasta", "pujar"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_ya_titulo)).setText(Lang.get("subasta", "compra_ya_por"));
	}

	/**
	 * Fills biography, value, breakdown and stats. Breakdown values get a "+" only when strictly
	 * positive, so zero shows without a sign.
	 */
	private void loadData() {
		((TextView) vw.get(R.id.inc_ficha_jug_tv_nombre)).setText(j.getNombre() + " " + j.getApellidos());
		((TextView) vw.get(R.id.inc_ficha_jug_tv_posicion)).setText(j.getPosicionName());
		
		// Birth date must be "yyyy-MM-dd". If parsing fails, the date text stays empty and the age
		// shows 0.
		Calendar cal = Calendar.getInstance(); 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int years = 0;
		String bday = "";
		try {
			Date date = sdf.parse(j.getFechaNacimiento());
			cal.setTime(date);
			
			// The date is formatted in the MEDIUM style of the locale mapped to the user's chosen
			// language in Config.idiomas.
			Locale loc = Config.idiomas.get(Usuario.getInstance().getIdioma()).getLocale();
			DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, loc);
			bday = dateFormatter.format(date);			
			
			// Age is current year minus birth year, ignoring month and day, so someone whose
			// birthday is still to come this year counts a year older.
			years = Calendar.getInstance().get(Calendar.YEAR) - cal.get(Calendar.YEAR);
		} catch (ParseException e) {}
		
		((TextView) vw.get(R.id.inc_ficha_jug_tv_bday_value)).setText(bday + "\n" + Lang.get("ficha_jugador", "anyos_edad").replace("$$$", years+""));
		// Height is stored in centimetres; "#.##" drops trailing zeros, so 185 shows "1.85 m" and
		// 180 shows "1.8 m".
		DecimalFormat df = new DecimalFormat("#.##");
		float altura = j.getAltura() / 100f;
		((TextView) vw.get(R.id.inc_ficha_jug_tv_altura_value)).setText(df.format(altura) + " m");
		((TextView) vw.get(R.id.inc_ficha_jug_tv_nacionalidad_value)).setText(j.getPais());
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pie_value)).setText(j.getPie());
		((TextView) vw.get(R.id.inc_ficha_jug_tv_peso_value)).setText(j.getFM5Peso() + " kg");
		
		((TextView) vw.get(R.id.inc_ficha_jug_tv_playervalue)).setText(Functions.formatearNumero(j.getPlayerValue()));
		// Posted so it runs after layout, when the parent has its bounds; it widens the toggle's
		// touch area by 20 on each side. It is only done when the breakdown is shown.
		if(showDesglosePuntos) vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).post(Functions.getTouchDelegateRun(((ViewGroup) vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).getParent()), vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value), 20, 20, 20, 20));
		vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).setVisibility(showDesglosePuntos ? View.VISIBLE : View.GONE);
		vw.get(R.id.inc_ficha_jug_rl_puntos_fantasy).setVisibility(showDesglosePuntos ? View.VISIBLE : View.GONE);
		vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).setVisibility(showDesglosePuntos ? View.VISIBLE : View.GONE);
		
		((TextView) vw.get(R.id.inc_ficha_jug_tv_performance_value)).setText( (j.getFantasyPuntos() > 0 ? "+" : "") + Functions.formatearNumero(j.getFantasyPuntos()) );
		((TextView) vw.get(R.id.inc_ficha_jug_tv_level_value)).setText( (j.getFantasyNivel() > 0 ? "+" : "") + Functions.formatearNumero(j.getFantasyNivel()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_training_value)).setText( (j.getFantasyEF() > 0 ? "+" : "") + Functions.formatearNumero(j.getFantasyEF()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_equipment_value)).setText( (j.getFantasyVG() > 0 ? "+" : "") + Functions.formatearNumero(j.getFantasyVG()) );
		
		// The details toggle always gets the widened touch area, even when showDesglosePuntos
		// hides it.
		vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).post(Functions.getTouchDelegateRun(((ViewGroup) vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).getParent()), vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles), 20, 20, 20, 20));
		
		// Builds the bar chart and loads the last match into the details section.
		loadPlayerStats();
		
		// Auction figures are only filled when the auction block is shown.
		if(showPujarComprar) loadPujas();
	}

	/**
	 * Wires the card's buttons. The release and auction listeners are only attached under the same
	 * flags that make their sections visible in loadResources.
	 */
	private void setListeners() {
		// Close button
		vw.get(R.id.inc_ficha_jug_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the card layer first, then ends this fragment.
				miInterfaz.removeLayerById(layoutId);
				miInterfaz.finishFragment();
			}
		});
		
		// Despliegue FMV
		vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both sections animate over 600 ms; the arrow rotates over half of that, 300 ms.
				if(isPlayerUnfold) foldView(R.id.inc_ficha_jug_ll_playervalue, R.id.inc_ficha_jug_iv_desplegar_player_value, 600);
				else unfoldView(R.id.inc_ficha_jug_ll_playervalue, R.id.inc_ficha_jug_iv_desplegar_player_value, 600);
				// Flipped right after the animation starts, without waiting, so a quick second
				// click reverses from the newly measured height.
				isPlayerUnfold = !isPlayerUnfold;
			}
		});
		
		// Despliegue stats
		vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDetailsUnfold) foldView(R.id.inc_ficha_jug_rl_details, R.id.inc_ficha_jug_iv_desplegar_detalles, 600);
				else unfoldView(R.id.inc_ficha_jug_rl_details, R.id.inc_ficha_jug_iv_desplegar_detalles, 600);
				isDetailsUnfold = !isDetailsUnfold;
			}
		});
		
		// Without this flag the release, train and equipment buttons get no listeners.
		if(showReleaseButton) {
			vw.get(R.id.inc_ficha_jug_iv_release_player_button).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					releasePlayer();
				}
			});
			// Same condition as the train container's visibility in loadResources: the player must
			// be neither improving nor training.
			if(!j.isMejorando() && !j.isEntrenando()) {
				vw.get(R.id.inc_ficha_jug_iv_add_to_train_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes this card and the team sheet layer, finishing a fragment after
						// each, then asks the host to open training for this player's idJugador.
						miInterfaz.removeLayerById(layoutId);
						miInterfaz.finishFragment();
						miInterfaz.removeLayerById(R.layout.ficha_de_equipo);
						miInterfaz.finishFragment();
						miInterfaz.startTrainningPlayerFromOutside(j.getIdJugador());
					}
				});
			}
			// The equipment shortcut is offered only while the equipment bonus is zero or
			// negative, matching its visibility in loadResources.
			if(j.getFantasyVG() <= 0) {
				vw.get(R.id.inc_ficha_jug_iv_buy_equipment_button).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						miInterfaz.removeLayerById(layoutId);
						miInterfaz.finishFragment();
						miInterfaz.removeLayerById(R.layout.ficha_de_equipo);
						miInterfaz.finishFragment();
						
						// Opens the shop fragment with "actual" set to 0.
						Tienda tienda = new Tienda();
						Bundle b = new Bundle();
						b.putInt("actual", 0);
						tienda.setArguments(b);
						miInterfaz.cambiarDeFragment(tienda);
					}
				});
			}
		}
		
		// Auction listeners; each payment button reads its callback field at click time, so
		// callbacks set after this point still take effect.
		if(showPujarComprar) {
			vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_pujar).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first tap swaps the bid label for the payment options panel; it is never
					// swapped back here.
					vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_pujar).setVisibility(View.GONE);
					vw.get(R.id.inc_ficha_jug_rl_pujar_comprar_formas_pago).setVisibility(View.VISIBLE);
				}
			});
			
			// Bank payment bid, delegated to the runnable set through SetCallbacksPujas.
			vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco_pujar).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Click. Mirar callback
					if(callbackPujarBancoJugador != null) callbackPujarBancoJugador.run();
				}
			});
			
			// Cash payment bid, delegated the same way.
			vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_pujar).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Click. Mirar callback
					if(callbackPujarCashJugador != null) callbackPujarCashJugador.run();
				}
			});
			
			// Buy now, delegated to the compra callback.
			vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_comprar_ya).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Click. Mirar callback
					if(callbackCompraJugador != null) callbackCompraJugador.run();
				}
			});
		}
	}
	
	/**
	 * Shows a yes/no confirmation through Dialogs.createDialog, which takes the texts and
	 * listeners under these fixed keys. Yes sends op=vender for this player's id to
	 * ficha_equipo.php.
	 */
	private void releasePlayer() {
		Map<String, String> strings = new HashMap<String, String>();
		strings.put("str_title", Lang.get("ficha_equipo", "vender_jugador"));
		strings.put("str_message", Lang.get("ficha_equipo", "vender_pregunta").replace("$$$", j.getNombre() + " " + j.getApellidos()));
		
		strings.put("str_button_yes", Lang.get("comun", "si"));
		strings.put("str_button_no", Lang.get("comun", "no"));
		
		Map<String, OnClickListener> ocls = new HashMap<String, OnClickListener>();
		ocls.put("ocl_button_yes", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is removed before the request starts, so the card stays on screen
				// until the response arrives.
				miInterfaz.removeLayerById(R.layout.inc_popup_generico);
				
				Runnable rVender = new Runnable() {
					@Override
					public void run() {
						// Runs after the response. Only when isErrorManager reports no error does
						// it update the user from datos.usuario, ask FichaEquipo fragments to run
						// updateRoster and close the card.
						if(!isErrorManager()) {
							Usuario.getInstance().updateUsuario(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("usuario").toJSONObject(), miInterfaz.getScheduleClient());
							miInterfaz.runInFragments("updateRoster", FichaEquipo.class);
							miInterfaz.removeLayerById(layoutId);
							miInterfaz.finishFragment();
		            	}
					}
				};
				ConnectToServerAsyncTask venderAT = new ConnectToServerAsyncTask();
				// The request carries j.getId(), not getIdJugador, as id_jugador.
				venderAT.execute(new Connect_Holder("ficha_equipo.php", "op=vender&id_jugador="+j.getId(), 2, null, rVender));
			}
		});
		ocls.put("ocl_button_no", new OnClickListener() {
			@Override
			public void onClick(View v) {	miInterfaz.removeLayerById(R.layout.inc_popup_generico);	}
		});
		
		// Dialog type 1 is passed to both createDialog and setAnimation.
		View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 1);
		Dialogs.setAnimation(miInterfaz, 1, vDialog);
		miInterfaz.setLayer(vDialog);
	}

	/**
	 * Collapses a section. The natural height is measured, then the layout height is animated from
	 * it to 0, and the arrow turns from 180 back to 0 degrees. For example, a 240 px section
	 * shrinks to 0 over 600 ms while the arrow turns over 300 ms.
	 */
	private void foldView(int idView, int idButton, int duration) {		
		// Measuring with UNSPECIFIED gives the full content height, whatever the current layout
		// height is.
		vw.get(idView).measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		final float originalHeight = vw.get(idView).getMeasuredHeight();

		final ValueAnimator va = ValueAnimator.ofFloat(originalHeight, 0);
		// The view stays VISIBLE; the section is hidden only by its height reaching 0.
		vw.get(idView).setVisibility(View.VISIBLE);
        va.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                // Each frame writes the height into the layout params and requests a new layout
                // pass so the size change is drawn.
                vw.get(idView).getLayoutParams().height = (int) (value);
                vw.get(idView).requestLayout();
            }
        });
        va.setDuration(duration);
        va.start();
        
		ObjectAnimator rotation = ObjectAnimator.ofFloat(vw.get(idButton), "rotation", 180, 0);
		rotation.setDuration(duration / 2);
		rotation.start();
		vw.get(idView).requestLayout();
	}
	
	/**
	 * Mirror of foldView: the height grows from 0 to the measured content height, and the arrow
	 * turns from 0 to 180 degrees.
	 */
	private void unfoldView(int idView, int idButton, int duration) {		
		// Because the measure ignores the current 0 height, unfolding a previously folded section
		// still reaches its full size.
		vw.get(idView).measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		final float originalHeight = vw.get(idView).getMeasuredHeight();

		final ValueAnimator va = ValueAnimator.ofFloat(0, originalHeight);
		vw.get(idView).setVisibility(View.VISIBLE);
        va.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();      
                // When the animation ends, the height stays fixed at the measured pixel value
                // rather than wrap_content.
                vw.get(idView).getLayoutParams().height = (int) (value);
                vw.get(idView).requestLayout();
            }
        });
        va.setDuration(duration);
        va.start();
        
		ObjectAnimator rotation = ObjectAnimator.ofFloat(vw.get(idButton), "rotation", 0, 180);
		rotation.setDuration(duration / 2);
		rotation.start();
		vw.get(idView).requestLayout();
	}
	
	/**
	 * Loads images and colors, and sets the visibility of the release and auction sections
	 * according to the flags and the player's state.
	 */
	private void loadResources() {
		// Background color segun personalizacion
		((ImageView) vw.get(R.id.inc_ficha_jug_iv_close)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(getActivity())));
		// The close button's background is a ColorDrawable in the personalized color, then setTint
		// is applied with white and the popup corner drawable.
		ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_close), Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
		
		// Escudo
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.ficha_shield_"+j.getIdEquipoReal()+".png"), ((ImageView) vw.get(R.id.inc_ficha_jug_iv_escudo)));
		
		// Fondo personalizado
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.bg_ficha_"+(Config.lic >= 10000 ? 10000 : Config.lic)+".jpg"), ((ImageView) vw.get(R.id.inc_ficha_jug_iv_player_background)));
		
		//Icono de nivel
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.icon_level"+ j.getNivel() +".png"), ((ImageView) vw.get(R.id.inc_ficha_jug_iv_level)));

		// Dibujado del jugador
		((JugadorView) vw.get(R.id.inc_ficha_jug_jv)).drawPlayer(j, isMine, idFranquicia);
		
		// FMV con color personalizado
		((TextView) vw.get(R.id.inc_ficha_jug_tv_playervalue)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		// The value toggle's arrow drawable is tinted white.
		ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value), R.drawable.btn_desplegar_fichas, Color.WHITE);
		((TextView) vw.get(R.id.inc_ficha_jug_tv_performance_value)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_level_value)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_training_value)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_equipment_value)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		
		// Botones de fvalues
		if(j.getFantasyPuntos() <= 0)	((ImageView) vw.get(R.id.inc_ficha_jug_iv_performance_back)).setImageResource(R.drawable.fvalue_btn_off);
		else	ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_performance_back), R.drawable.fvalue_btn_white, Color.WHITE);
		// Each breakdown background uses the off drawable when its value is zero or negative,
		// otherwise the white drawable tinted. The thresholds match the "+" prefix rule in
		// loadData.
		if(j.getFantasyNivel() <= 0)	((ImageView) vw.get(R.id.inc_ficha_jug_iv_level_back)).setImageResource(R.drawable.fvalue_btn_off);
		else	ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_level_back), R.drawable.fvalue_btn_white, Color.WHITE);
		if(j.getFantasyEF() <= 0)	((ImageView) vw.get(R.id.inc_ficha_jug_iv_training_back)).setImageResource(R.drawable.fvalue_btn_off);
		else	ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_training_back), R.drawable.fvalue_btn_white, Color.WHITE);
		if(j.getFantasyVG() <= 0)	((ImageView) vw.get(R.id.inc_ficha_jug_iv_equipment_back)).setImageResource(R.drawable.fvalue_btn_off);
		else	ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_equipment_back), R.drawable.fvalue_btn_white, Color.WHITE);
		
		// Desplegar detalles
		ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles), R.drawable.btn_desplegar_fichas, Color.WHITE);
		// Graficas (color blanco)
		ImageDownloader.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_linea_media), R.drawable.nine_linea_grafico_ficha, Color.WHITE);
		
		
		// Recursos referentes a vender los jugadores
		if(showReleaseButton) {
			// The separator and release row are only made visible under showReleaseButton; the
			// shortcut containers below add their own conditions.
			vw.get(R.id.inc_ficha_jugador_v_release_player_bottom_separator).setVisibility(View.VISIBLE);
			vw.get(R.id.inc_ficha_jug_ll_release_player).setVisibility(View.VISIBLE);
			
			if(!j.isMejorando() && !j.isEntrenando()){
				// Train shortcut shown under the same condition its listener is attached in
				// setListeners.
				vw.get(R.id.inc_ficha_jug_fl_add_to_train_btn_container).setVisibility(View.VISIBLE);
				((TextView) vw.get(R.id.inc_ficha_jug_tv_add_to_train_button_text)).setText(Lang.get( "ficha_jugador", "anyadir"));
			}
			if(j.getFantasyVG() <= 0){
				// Equipment shortcut shown only while getFantasyVG() is zero or negative.
				vw.get(R.id.inc_ficha_jug_fl_buy_equipment_container).setVisibility(View.VISIBLE);
				((TextView) vw.get(R.id.inc_ficha_jug_tv_buy_equipment_button_text)).setText(Lang.get( "ficha_jugador", "anyadir"));
			}
		}
		
		
		// Recursos referentes a pujas/compra/venta jugadores
		if(showPujarComprar) {
			// Auction block visible; its values are filled later by loadPujas from loadData.
			vw.get(R.id.inc_ficha_jug_ll_pujar_comprar).setVisibility(View.VISIBLE);
			
			// Franchise ids above 10000 are clamped to 10000 in the coin image names: 12000 gives
			// "_10000", while 42 gives "_42".
			ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico-coin_"+ (Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia) +".png"), ((ImageView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_comprar_ya_coin)));
			ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.btn_coins_"+ (Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia) +".png"), ((ImageView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco_coste_pujar_coin)));
			ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.btn_coins_"+ (Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia) +".png"), ((ImageView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_coste_pujar_coin)));
		}
	}
	

	/**
	 * Starts a timed analytics event named after this class; onStop ends the event with the same
	 * name.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
	}
	
	@Override
	public void onStop() {
		// The event name must match the one started in onStart, or the timed event is not closed.
		FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
		super.onStop();
	}
	
	/**
	 * Builds the points bar chart. The match info is an object keyed "1" to "n", where n is its
	 * key count; empty entries are skipped. A first pass finds the highest total of the three
	 * point fields, and a second pass inflates one bar per entry, sized against that maximum.
	 */
	private void loadPlayerStats() {
		// Tallest bar height: 59 dp converted to pixels, e.g. 118 px at 2x density.
		final int MAX_HEIGHT = (int) Functions.convertDpToPixel(59);
		
		JSONObject jInfo = j.getFM5InfoPartido();
		float media = 0;
		int max = 0, i;
		JSONObject jSingle;
		
		// Obtenemos el valor maximo de las stats
		for(i = 1; i <= Data.getInstance(jInfo).toJSONObject().length(); i++) {
			jSingle = Data.getInstance(jInfo).getJSONObject(i + "").toJSONObject();
			if(Data.getInstance(jSingle).toJSONObject().length() != 0) {
				int total = 0;
				total += Functions.getIntFromStringWithSignal(Data.getInstance(jSingle).getString("ptos_x_jugar").toString());
				total += Functions.getIntFromStringWithSignal(Data.getInstance(jSingle).getString("ptos_x_jugar_de_titular").toString());
				total += Functions.getIntFromStringWithSignal(Data.getInstance(jSingle).getString("ptos_x_empatar").toString());
				
				if(total > max) max = total;
			}
		}
		// A floor of 1 keeps the height divisions below defined when every total is 0 or there are
		// no entries.
		if(max == 0) max = 1;	// Evita dividir por 0 al calcular las alturas de los stats
		
		for(i = 1; i <= Data.getInstance(jInfo).toJSONObject().length(); i++) {
			jSingle = Data.getInstance(jInfo).getJSONObject(i + "").toJSONObject();
			if(Data.getInstance(jSingle).toJSONObject().length() != 0) {
				
				View v = Layer.inflar(getActivity(), R.layout.item_barstats, ((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)), false);
				if(v != null) {
					v.setTag(i);
					int total = 0;
					total += Functions.getIntFromStringWithSignal(Data.getInstance(jSingle).getString("ptos_x_jugar").toString());
					total += Functions.getIntFromStringWithSignal(Data.getInstance(jSingle).getString("ptos_x_jugar_de_titular").toString());
					total += Functions.getIntFromStringWithSignal(Data.getInstance(jSingle).getString("ptos_x_empatar").toString());
					// Each non-empty total is divided by n, which counts every key, including
					// empty entries. Totals 4 and 8 with one empty entry give 4/3 + 8/3 = 4.
					media += total / (Data.getInstance(jInfo).toJSONObject().length() * 1f);
					
					RelativeLayout rlFill = (RelativeLayout) v.findViewById(R.id.item_barstats_rl_fill);
                    // Integer arithmetic before the float conversion: with 118 px and max 8, a
                    // total of 4 gives 59 px, and a total of 3 gives 354/8 = 44 px.
                    float p = (total * MAX_HEIGHT) / max;
					rlFill.getLayoutParams().height = (int) p;
					rlFill.requestLayout();
					
					((TextView) v.findViewById(R.id.item_barstats_tv_total)).setText(total+"");
					((TextView) v.findViewById(R.id.item_barstats_tv_partido)).setText(Data.getInstance(jSingle).getString("partido").toString());
					((TextView) v.findViewById(R.id.item_barstats_tv_resultado)).setText(Data.getInstance(jSingle).getString("result").toString());
				
					// The bar for key n gets the personalized color, matching the default details
					// loaded at the end of this method.
					if(i == Data.getInstance(jInfo).toJSONObject().length())
						v.findViewById(R.id.item_barstats_rl_fill).setBackgroundColor(Functions.getPersonalizedColor(getActivity()));
				
					// Copies the loop index for the listener; inside this block it shadows the
					// field j.
					final int j = i;
					v.findViewById(R.id.item_barstats_rl_barra).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadInfoDetails(j);
							// A bar tap loads that match and unfolds the details if they are
							// folded; it never folds them.
							if(!isDetailsUnfold) {
								unfoldView(R.id.inc_ficha_jug_rl_details, R.id.inc_ficha_jug_iv_desplegar_detalles, 600);
								isDetailsUnfold = !isDetailsUnfold;
							}
						}
					});
					
					((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)).addView(v);
				}
			}
		}
		
		// Esta ultima vista simula una barra mas para que queden las etiquetas centradas
		View vUltimo = Layer.inflar(getActivity(), R.layout.item_barstats_info, ((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)), false);
		if(vUltimo != null) {
			((TextView) vUltimo.findViewById(R.id.item_barstats_info_tv_partidos)).setTextColor(Functions.getPersonalizedColor(getActivity()));
			((TextView) vUltimo.findViewById(R.id.item_barstats_info_tv_partidos)).setText(Lang.get("ficha_jugador", "partidos"));
			((TextView) vUltimo.findViewById(R.id.item_barstats_info_tv_ultimo_partido)).setTextColor(Functions.getPersonalizedColor(getActivity()));
			((TextView) vUltimo.findViewById(R.id.item_barstats_info_tv_ultimo_partido)).setText(Lang.get("ficha_jugador", "ultimo_partido"));
			
			((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)).addView(vUltimo);
		}
		
		// Hay que centrar la barra
		vw.get(R.id.inc_ficha_jug_ll_statsbars).measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		// Unconstrained widths of the bar row, the scroll container and the stats container are
		// measured before layout, to place the average line.
		int statsBarsWidth = vw.get(R.id.inc_ficha_jug_ll_statsbars).getMeasuredWidth();
    	
		vw.get(R.id.inc_ficha_jug_ll_sv_container).measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		int screenWidth = vw.get(R.id.inc_ficha_jug_ll_sv_container).getMeasuredWidth();
		
		vw.get(R.id.inc_ficha_jug_rl_stats_container).measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		int containerWidth = vw.get(R.id.inc_ficha_jug_rl_stats_container).getMeasuredWidth();
		
		// Ponemos el valor de la media y posicionamos la linea
		((TextView) vw.get(R.id.inc_ficha_jug_tv_media)).setText((int) media + "");
		if(max != 0) {
			// Top margin that puts the average line at the bar height for media. With media 4, max
			// 8 and 118 px, the margin is 118 - 59 = 59 px.
			float p = MAX_HEIGHT - (MAX_HEIGHT * media) / max;
			RelativeLayout rlMedia = ((RelativeLayout) vw.get(R.id.inc_ficha_jug_rl_media));
			RelativeLayout.LayoutParams lpMedia = (LayoutParams) rlMedia.getLayoutParams();
			lpMedia.topMargin = (int) p;
			rlMedia.setLayoutParams(lpMedia);
			rlMedia.requestLayout();
		}
		
		// Ponemos la linea de graficas al ancho combiniente
		if(containerWidth < screenWidth) containerWidth = (int) (screenWidth - Functions.convertDpToPixel(20));
		vw.get(R.id.inc_ficha_jug_iv_linea_media).getLayoutParams().width = containerWidth;
		vw.get(R.id.inc_ficha_jug_iv_linea_media).requestLayout();
		
		// Y posicionamos el layout para que calce con la linea
		if(statsBarsWidth < containerWidth) {
			LayoutParams lp = ((LayoutParams) ((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)).getLayoutParams());
			lp.leftMargin = (int) (containerWidth - statsBarsWidth - Functions.convertDpToPixel(25));
			((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)).setLayoutParams(lp);
		}
		
		// Cargamos los datos del ultimo partido
		loadInfoDetails(Data.getInstance(jInfo).toJSONObject().length());
	}
	
	/**
	 * Fills the countdown, current price, bank and cash balances, the per-bid cost shown twice,
	 * and the buy-now price; the countdown view's tag holds the player id.
	 */
	private void loadPujas() {
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor)).setText(Functions.getFormattedTextFromSecsChrono(j.getFinSubasta()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_coste)).setText(Functions.formatearNumero(j.getPrecioActual()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco_cantidad)).setText(Functions.formatearNumero(Usuario.getInstance().getPresupuestoBanco()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_banco_coste_pujar)).setText(Config.config_coste_puja_subastas + "");
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_cantidad)).setText(Functions.formatearNumero(Usuario.getInstance().getPresupuesto()));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_coste_pujar)).setText(Config.config_coste_puja_subastas + "");
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_comprar_ya)).setText(Functions.formatearNumero(j.getEscudos()));
		
		// getJugadorPujaId reads this tag back.
		vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor).setTag(j.getId());
	}
	
	/**
	 * Returns the id stored by loadPujas, or 0 when the views, the countdown view or the tag are
	 * absent, for example when the auction block was never loaded.
	 */
	public int getJugadorPujaId() {
		int i = 0;
		if(vw != null) {
			TextView tvLayerDisplay = (TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor);
			if(tvLayerDisplay != null) {
				if(tvLayerDisplay.getTag() != null) 
					i = Integer.parseInt(tvLayerDisplay.getTag().toString());
			}
		}
		return i;
	}
	
	/**
	 * The update is posted to the countdown view's message queue. The parameter shadows the field,
	 * so the time comes from the passed Jugador, and no id is compared here.
	 */
	public void updateTimePujas(final Jugador j) {
		final TextView tvLayerDisplay = (TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor);
		if(tvLayerDisplay != null)
			tvLayerDisplay.post(new Runnable() {
				@Override
				public void run() {
					if(tvLayerDisplay != null && j != null)
						tvLayerDisplay.setText(Functions.getFormattedTextFromSecsChrono(j.getFinSubasta()));
				}
			});
	}
	
	/**
	 * Stores the buy, bank bid and cash bid runnables; the click handlers read them when tapped.
	 */
	public void SetCallbacksPujas(Runnable compra, Runnable pujaBanco, Runnable pujaCash) {
		callbackCompraJugador = compra;
		callbackPujarBancoJugador = pujaBanco;
		callbackPujarCashJugador = pujaCash;
	}
	
	/**
	 * Shows match i in the details section: it recolors the bars, sets the date and description,
	 * and rebuilds the points table.
	 */
	private void loadInfoDetails(int i) {
		JSONObject jInfo = j.getFM5InfoPartido();
		// From here on, j is the match entry for key i, not the player field.
		JSONObject j = Data.getInstance(jInfo).getJSONObject(i + "").toJSONObject();
		
		// Pintamos de color personalizado la barra seleccionada
		for(int k = 0; k < ((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)).getChildCount() - 1; k++) {
			View vContainer = ((LinearLayout) vw.get(R.id.inc_ficha_jug_ll_statsbars)).getChildAt(k);
			vContainer.findViewById(R.id.item_barstats_rl_fill).setBackgroundColor((Integer.valueOf(i).equals(vContainer.getTag()) ? Functions.getPersonalizedColor(getActivity()) : Color.parseColor("#333333")));
		}
		
		// Cargamos los datos del partido seleccionado en la parte superior de stats
		Calendar cal = Calendar.getInstance(); 
		// The match date uses the LONG style of the user's locale and stays empty if it does not
		// parse as "yyyy-MM-dd".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String day = "";
		try {
			Date date = sdf.parse(Data.getInstance(j).getString("fecha").toString());
			cal.setTime(date);
			
			Locale loc = Config.idiomas.get(Usuario.getInstance().getIdioma()).getLocale();
			DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, loc);
			day = dateFormatter.format(date);
		} catch (ParseException e) {}
		((TextView) vw.get(R.id.inc_ficha_jug_tv_det_fecha)).setText(day);
		((TextView) vw.get(R.id.inc_ficha_jug_tv_det_desc)).setText(getTipoPartido(Data.getInstance(j).getInt("tipo").toInt()) + Data.getInstance(j).getString("rival").toString());
		
		// The description is the type prefix from getTipoPartido followed by the rival name.
		TableLayout tl = (TableLayout) vw.get(R.id.inc_ficha_jug_tablelayout);
		
		// Rebuilds the table. The entry is copied and its metadata keys are removed; each
		// remaining key becomes a row labelled from Lang "puntos", and its value is summed. The
		// total shows "+" when zero or positive.
		try {
			tl.removeAllViews();
			// The copy goes through toString, so the removals below leave the entry inside the
			// player's match info untouched.
			JSONObject jTable = new JSONObject(j.toString());
			jTable.remove("tipo");
			jTable.remove("referencia_partido");
			jTable.remove("partido");
			jTable.remove("partido_largo");
			jTable.remove("result");
			jTable.remove("rival");
			jTable.remove("fecha");
			jTable.remove("titulo");
			
			Iterator<?> it = jTable.keys();
			int total = 0;
			while (it.hasNext()) {
				TableRow v = (TableRow) Layer.inflar(getActivity(), R.layout.item_ficha_jug_tablerow, tl, false);
				String key = (String) it.next();
				String value = Data.getInstance(jTable).getString(key).toString(); 
				
				if(v != null) {
					// This value has the form "a:b": "a" fills the label's "$$$", and "b" is shown
					// as the points and added to the total. A value without ":" would fail at
					// values[1].
					if(key.equals("ptos_x_marcar_gol")) {
						String[] values = value.split(":");
						((TextView) v.findViewById(R.id.item_ficha_jug_tablerow_tv_desc)).setText(Lang.get("puntos", key).replace("$$$", values[0]));
						((TextView) v.findViewById(R.id.item_ficha_jug_tablerow_tv_value)).setText(values[1]);
						
						total += Functions.getIntFromStringWithSignal(values[1]);
					}
					else {
						((TextView) v.findViewById(R.id.item_ficha_jug_tablerow_tv_desc)).setText(Lang.get("puntos", key));
						((TextView) v.findViewById(R.id.item_ficha_jug_tablerow_tv_value)).setText(value);
						
						total += Functions.getIntFromStringWithSignal(value);
					}
					
					((TextView) v.findViewById(R.id.item_ficha_jug_tablerow_tv_value)).setTextColor(Functions.getPersonalizedColor(getActivity()));
					
					tl.addView(v);
				}
			}
			
			((TextView) vw.get(R.id.inc_ficha_jug_tv_total)).setText((total >= 0 ? "+" : "") + total);
		} catch (JSONException e) { }
	}
	
	/**
	 * Maps match type 1, 2 and 3 to the league, cup and champions labels, each followed by ": ";
	 * any other type returns an empty prefix.
	 */
	private String getTipoPartido(int tipo) {
		String s = "";
		switch(tipo) {
			case 1: s = Lang.get("ficha_jugador", "puntos_partido_liga") + ": "; break;
			case 2: s = Lang.get("ficha_jugador", "puntos_partido_copa") + ": "; break;
			case 3: s = Lang.get("ficha_jugador", "puntos_partido_champios") + ": "; break;
		}
		return s;
	}
}
