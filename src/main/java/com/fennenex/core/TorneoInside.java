/*
 * Shows one tournament screen. It requests the tournament from torneos.php, then draws the current
 * round in one of three ways: a league list, a group-stage sticky list, or a knockout tie with a
 * first and second leg. It also lets the user play that round. Control runs onActivityCreated,
 * then loadData, then (in the server callback) loadJornadas, which chooses a drawer from
 * jornada_actual. The arrow buttons only change the shared fields currentJornada or ida and redraw
 * through the same methods with the same torneo snapshot. Playing goes through procesarJornada,
 * whose callback shows a preview of the round just played and then opens RetosResultado with the
 * whole response held in receivedData.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fennenex.adapters.ClasificacionFaseGruposAdapter;
import com.fennenex.adapters.JornadaFaseGruposAdapter;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.TournamentRankingLoadListener;
import com.fennenex.stickylistheaders.StickyListHeadersListView;
import com.fennenex.tools.Functions;
import com.gameanalytics.android.GameAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TorneoInside extends CommonFragment
{
	/**
	 * id_torneo starts at 1 but is overwritten from the arguments before any request, and it is
	 * only sent by loadData; procesarJornada sends the id from the tournament JSON instead.
	 * currentJornada is the round being drawn. Positive values are league or group rounds, -7 to
	 * -3 are the knockout rounds named in getReferenciaElim, and -2 is the state handled by the
	 * qualification popup.
	 */
	private int id_torneo = 1, currentJornada = 0;
	/**
	 * Which leg of a knockout tie is drawn: true is the first leg (resultado_p1), false the second
	 * (resultado_p2). It is set by loadJornadas and by the knockout arrow buttons, and is also
	 * read by the normal preview.
	 */
	private boolean ida = true;
	/**
	 * Stays null until attachRankingLoadListener is called, and loadRanking dereferences it
	 * without a check.
	 */
	private TournamentRankingLoadListener rankingLoadListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passes false so the view is not attached to container here; the returned view becomes
		// the fragment's view.
		return inflater.inflate(R.layout.torneos_inside, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getArguments() must be non-null, and a missing key yields 0 rather than keeping the
		// field's default of 1.
		id_torneo = getArguments().getInt("id_torneo");
		// Runs after onCreateView, so getView() is available to every step below. loadData goes
		// last because its callback draws into the views these steps prepare.
		loadResources();
		loadTextos();
		setListeners();
		loadData();
	}

	private void loadResources()
	{
		String fondoUrl;
		// Franchise ids below 10000 get their own background, e.g. 37 loads bg_tournaments_37.jpg.
		// Every id of 10000 or more shares bg_tournaments_10000.jpg.
		if(Config.id_franquicia < 10000)
			fondoUrl = Config.cdn.getUrl("mobile.personalizada.bg_tournaments_"+Config.id_franquicia+".jpg");
		else
			fondoUrl = Config.cdn.getUrl("mobile.personalizada.bg_tournaments_10000.jpg");
		ImageDownloader.setImageCache(fondoUrl, ((ImageView)getView().findViewById(R.id.torneos_iv_background)));
	}

	public void loadData()
	{
		// Runs once the request finishes, and draws nothing when the error manager reports a
		// failure. show=false means a finished group stage skips the popup on this first load and
		// goes straight to drawing.
		Runnable rData = new Runnable() {
			@Override
			public void run() {
				if(!isErrorManager())
					loadJornadas(false);
			}
		};

		ConnectToServerAsyncTask dataAT= new ConnectToServerAsyncTask();
		// Asks the server for the tournament data with op=dame_datos. The remaining Connect_Holder
		// arguments are passed through as given, with rData as the completion callback.
		dataAT.execute(
				new Connect_Holder(
						"torneos.php",
						"op=dame_datos"
								+"&id_torneo="+id_torneo,
						2, null, rData));
	}

	/**
	 * Reads jornada_actual from the latest response and routes to a drawer. Any value of 0 or more
	 * goes straight to loadCurrentJornada, and -2 goes there too, optionally after the popup.
	 * Other negative values except -10 go to the knockout drawer once ida is worked out. A value
	 * of -10 matches no branch, so nothing is redrawn, and the show flag only matters for -2.
	 */
	public void loadJornadas(boolean show)
	{
		// Re-read from receivedData on every call, so a call made after a play request works on
		// the state returned by that request.
		final JSONObject torneo = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject();
		currentJornada = Data.getInstance(torneo).getInt("jornada_actual").toInt();
		if(currentJornada < 0)
		{
			if(currentJornada == -2)
			{
				// Counts as qualified only when the field equals exactly 1; any other number
				// counts as not qualified.
				final boolean clasificado = Data.getInstance(torneo).getInt("clasificado").toInt() == 1;

				if(show)
				{
					//create the popup
					final Map<String, String> strings = new HashMap<>();
					strings.put("str_title", Lang.get("torneos", clasificado ? "enhorabuena" : ""));
					strings.put("str_message", Lang.get("torneos", clasificado ? "txt_clasificado" : "no_trophy_msg"));
					strings.put("str_button_yes", Lang.get("comun", "continuar"));
					final boolean esClasificado = clasificado;
					Map<String, View.OnClickListener> ocls = new HashMap<>();
					// Closing the popup removes it, then either draws the group rounds (qualified)
					// or finishes the fragment. The back-button runnable below repeats the same
					// steps, so both exits end in the same state.
					final View.OnClickListener rCerrar = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							miInterfaz.removeLayerById(R.layout.inc_popup_generico);
							if(esClasificado)
								loadCurrentJornada(torneo);
							else
								miInterfaz.finishFragment();
						}
					};
					ocls.put("ocl_button_yes", rCerrar);

					// The dialog is added as a screen layer, and both close paths later remove it
					// through removeLayerById with the generic popup layout id.
					final View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 0);
					miInterfaz.setLayer(vDialog);

					//listener de botones físicos
					miInterfaz.checkBackRunnable(true, new Runnable()
					{
						@Override
						public void run()
						{
							miInterfaz.removeLayerById(R.layout.inc_popup_generico);
							if(esClasificado)
								loadCurrentJornada(torneo);
							else
								miInterfaz.finishFragment();
						}
					});
				}
				else
					loadCurrentJornada(torneo);
			}
			else if(Data.getInstance(torneo).getInt("jornada_actual").toInt() != -10 && Data.getInstance(torneo).getInt("jornada_actual").toInt() != -2)
			{
				// Picks which round decides the leg. If p1's local side shows jugados 0 in the
				// current round, the previous round (jornada_actual - 1, e.g. -5 gives -6) is used
				// unless it is empty. Only ida comes out of this; loadCurrentJornadaElim then
				// draws jornadas[currentJornada] itself.
				JSONObject jJornada;
				// Expects the current round to hold a p1 match with a local side. Its jugados
				// value, 0 or 1, is what the leg logic here and in the drawer compares against.
				int jugado_actual = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+Data.getInstance(torneo).getInt("jornada_actual").toInt()).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt();
				if(jugado_actual == 0)
				{
					if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+(Data.getInstance(torneo).getInt("jornada_actual").toInt() -1)).toJSONObject().length() == 0)
						jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+Data.getInstance(torneo).getInt("jornada_actual").toInt()).toJSONObject();
					else
						jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+(Data.getInstance(torneo).getInt("jornada_actual").toInt() -1)).toJSONObject();
				}
				else
					jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+Data.getInstance(torneo).getInt("jornada_actual").toInt()).toJSONObject();

				// ida becomes false only when jugados is exactly 1; 0 or any other value gives the
				// first leg. Example: a non-empty previous round whose p1 local jugados is 1 opens
				// the current round on its second leg.
				ida = Data.getInstance(jJornada).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt() == 1 ? false : true;
				loadCurrentJornadaElim(torneo);
			}
		}
		else
			loadCurrentJornada(torneo);
	}

	/**
	 * Maps a knockout code to a localized round title. The codes -7, -6, -5, -4 and -3 map to the
	 * dieciseisavos_final, octavos_final, cuartos_final, semifinal and final keys, in that order.
	 * Any other value, such as -2 or a positive round, returns an empty title.
	 */
	private String getReferenciaElim(int jornada)
	{
		String txt = "";
		switch(jornada)
		{
			case -7:
				txt = Lang.get("torneos", "dieciseisavos_final");
				break;
			case -6:
				txt = Lang.get("torneos", "octavos_final");
				break;
			case -5:
				txt = Lang.get("torneos", "cuartos_final");
				break;
			case -4:
				txt = Lang.get("torneos", "semifinal");
				break;
			case -3:
				txt = Lang.get("torneos", "final");
				break;
		}
		return txt;
	}

	/**
	 * Draws one knockout round into the scroll view for the leg chosen by ida, and wires the leg
	 * arrows and the play button. The arrows only flip ida and redraw with the captured torneo, so
	 * switching legs never contacts the server.
	 */
	private void loadCurrentJornadaElim(final JSONObject torneo)
	{
		// The scroll view and the sticky list share one area, and each drawer shows exactly one of
		// them.
		getView().findViewById(R.id.torneos_inside_stickylist).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_sv).setVisibility(View.VISIBLE);
		// The round is looked up by its code as the key, e.g. currentJornada -4 reads
		// jornadas["-4"].
		final JSONObject jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+currentJornada).toJSONObject();

		//ida y vuelta
		getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.VISIBLE);
		// The arrows double as the leg switch. On the first leg only the forward arrow is visible,
		// on the second only the back one, and an invisible arrow takes no clicks, so ida cannot
		// be set to the leg already shown.
		if(ida)
		{
			((TextView)getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta)).setText(Lang.get("torneos", "ida"));
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);
		}
		else
		{
			((TextView)getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta)).setText(Lang.get("torneos", "vuelta"));
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
		}

		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ida = false;
				loadCurrentJornadaElim(torneo);
			}
		});

		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ida = true;
				loadCurrentJornadaElim(torneo);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_titulo)).setText(getReferenciaElim(currentJornada));

		final LinearLayout ll = (LinearLayout) getView().findViewById(R.id.torneos_inside_ll_container);
		// Cleared first because every leg switch redraws into the same container.
		ll.removeAllViews();

		// Matches are expected under consecutive keys p1 to pN, where N is the number of keys in
		// the round. A key outside that sequence is never read.
		for(int i = 1; i<= jJornada.length(); i++)
		{
			//en la final solo se pinta el primer partido
			if(currentJornada == -3 && i > 1)
				break;

			String jid = "p"+i;
			JSONObject currentPartido = Data.getInstance(jJornada).getJSONObject(jid).toJSONObject();
			// Empty match objects are skipped, so gaps in the bracket produce no row.
			if(currentPartido.length() == 0)
				continue;

			JSONObject local = Data.getInstance(currentPartido).getJSONObject("local").toJSONObject();
			JSONObject visitante = Data.getInstance(currentPartido).getJSONObject("visitante").toJSONObject();
			// Inflated against ll only to get layout parameters; the row is added explicitly at
			// the end of this block.
			View v = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, ll, false);
			// On the second leg (ida false) local and visitante swap places, so visitante's name
			// is shown on the home side.
			if(v!=null)
			{
				((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_home)).setText(Data.getInstance(ida? local : visitante).getString("nombre").toString());
				((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_away)).setText(Data.getInstance(ida? visitante : local).getString("nombre").toString());
				// A score is shown only when the local side's result for the chosen leg is not the
				// placeholder "-". Otherwise the row shows the white-tinted vs mark and hides both
				// score views.
				if((ida && !Data.getInstance(local).getString("resultado_p1").toString().equals("-"))
						|| (!ida && !Data.getInstance(local).getString("resultado_p2").toString().equals("-")))
				{
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.VISIBLE);
					((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt(ida? "resultado_p1" : "resultado_p2").toInt()+"");
					((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt(ida? "resultado_p1" : "resultado_p2").toInt()+"");
					((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result)).setText("-");
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.INVISIBLE);
				}
				else
				{
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
					ImageDownloader.setTint((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.VISIBLE);
				}

				//comprobar si somos nosotros para pintarlo con el color personalizado
				if(	Data.getInstance(local).getInt("id").toInt() == Usuario.getInstance().getUserId() ||
						Data.getInstance(visitante).getInt("id").toInt() == Usuario.getInstance().getUserId())
				{
					//convertir imagenes a blancas
					ImageDownloader.setTint((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
					//poner fondo colored
					v.findViewById(R.id.item_torneos_inside_rival_jornada_colored_bg).setBackgroundColor(Functions.getPersonalizedColor(getActivity()));
				}

				// Shields follow the same leg swap as the names: the home shield is local's
				// id_equipo on the first leg and visitante's on the second.
				int id_local = Data.getInstance(ida? local : visitante).getInt("id_equipo").toInt();
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+id_local+".png"), ((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield1)));
				int id_visitante = Data.getInstance(ida? visitante : local).getInt("id_equipo").toInt();
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+id_visitante+".png"), ((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield2)));

				// In the final this overrides whatever the result branch above set, so the final
				// row never shows a score.
				if(isFinalMatch(currentJornada))
				{
					//en la final no se muestra el resultado
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask).setVisibility(View.VISIBLE);
					ImageDownloader.setTint((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.VISIBLE);
				}

				ll.addView(v);
			}
		}

		//TERCER Y CUARTO PUESTO
		if(isFinalMatch(currentJornada))
		{
			// The final has no legs, so the leg label and both arrows are hidden, and the
			// third-place block takes the place of the ad banner.
			getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.GONE);
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.torneos_inside_ll_tercer_y_cuarto).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.home_ad_banner).setVisibility(View.GONE);
			((TextView)getView().findViewById(R.id.torneos_inside_tv_eliminatoria_tercer_y_cuarto)).setText(Lang.get("torneos", "tercer_puesto"));
			// The third-place match is read from p2 of the final round, which the loop above
			// skipped.
			cargarTercerCuartoPuesto(Data.getInstance(jJornada).getJSONObject("p2").toJSONObject(), getView().findViewById(R.id.torneos_inside_ll_tercer_y_cuarto));
		}
		else
		{
			// Every non-final draw hides the third-place block and restores the banner, since
			// these views persist between draws.
			getView().findViewById(R.id.torneos_inside_ll_tercer_y_cuarto).setVisibility(View.GONE);
			getView().findViewById(R.id.home_ad_banner).setVisibility(View.VISIBLE);
		}

		//click en continuar
		getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Knockout plays are always normal paid plays, so faseFinal is false and the
				// energy check in procesarJornada applies.
				procesarJornada(torneo, false);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Lang.get("comun", "continuar"));
		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(Config.config_torneos_coste_partido+"");

		// The play button follows the tie's progress on p1: the first leg is playable while
		// jugados is 0, the second leg while it is 1. Example: with jugados 1, the first-leg view
		// disables the button, and pressing the forward arrow redraws the second leg with it
		// enabled.
		int jugado = Data.getInstance(jJornada).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt();
		if((ida && jugado == 0) || (!ida && jugado == 1))
		{
			//botón jugar -- activado
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.enabled);
			// The animation only changes how the container looks; setEnabled on the image is what
			// stops or allows the click.
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(a);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(true);
		}
		else
		{
			//botón jugar -- desactivado
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.disabled);
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(a);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(false);
		}
	}

	/**
	 * -3 is the code for the final throughout this class.
	 */
	private boolean isFinalMatch(int currentJornada)
	{
		return currentJornada == -3;
	}

	/**
	 * Fills the persistent third-place block, which reuses the match-row view ids, with both
	 * names, the vs mark and both shields from id_equipo. No score is ever shown here.
	 */
	private void cargarTercerCuartoPuesto(JSONObject currentPartido, View v)
	{
		JSONObject local = Data.getInstance(currentPartido).getJSONObject("local").toJSONObject();
		JSONObject visitante = Data.getInstance(currentPartido).getJSONObject("visitante").toJSONObject();

		((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_home)).setText(Data.getInstance(local).getString("nombre").toString());
		((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
		v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
		ImageDownloader.setTint((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
		v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.VISIBLE);

		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Data.getInstance(local).getInt("id_equipo").toInt()+".png"), ((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield1)));
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Data.getInstance(visitante).getInt("id_equipo").toInt()+".png"), ((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield2)));
	}

	/**
	 * The group-stage drawer is used for tipo 2 on a positive round or at -2; everything else,
	 * including tipo 2 with other values, goes to the league drawer. The arrow handlers call back
	 * in here, so this choice is made again after each step.
	 */
	private void loadCurrentJornada(final JSONObject torneo)
	{
		// A null torneo draws nothing.
		if(torneo != null)
		{
			if(Data.getInstance(torneo).getInt("tipo").toInt() == 2 && (currentJornada > 0 || currentJornada == -2))
				loadCurrentJornadaChampionsFaseGrupos(torneo);
			else
				loadCurrentJornadaLiga(torneo);
		}
	}

	/**
	 * Draws a group-stage round through JornadaFaseGruposAdapter in the sticky list, together with
	 * the round arrows and the play button. At -2 the button instead offers the free move to the
	 * knockouts.
	 */
	private void loadCurrentJornadaChampionsFaseGrupos(final JSONObject torneo)
	{
		getView().findViewById(R.id.torneos_inside_sv).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_stickylist).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.GONE);

		// At -2 the group rounds are finished. A currentJornada still at -2 becomes 6, so round 6
		// is shown, while a round already chosen with the arrows is kept.
		if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2)
			currentJornada = currentJornada == -2 ? 6 : currentJornada;

		// A new adapter is created on every draw and replaces the previous one on the list.
		JornadaFaseGruposAdapter fasegruposadapter = new JornadaFaseGruposAdapter(getActivity(),miInterfaz);
		StickyListHeadersListView stickyList = (StickyListHeadersListView) getView().findViewById(R.id.torneos_inside_stickylist);
		stickyList.setAdapter(fasegruposadapter);
		// The adapter receives all rounds and the number of the round to show.
		fasegruposadapter.add(Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject(), currentJornada);
		fasegruposadapter.notifyDataSetChanged();

		//controles (posterior/ anterior)
		if(currentJornada == Data.getInstance(torneo).getInt("total_jornadas").toInt())
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);
		// The arrows are hidden rather than bound-checked in their handlers: posterior disappears
		// at total_jornadas and anterior at round 1, so ++ and -- stay within 1 to total. The
		// title replaces $$$ in the jornada_de text with the round and appends a space and the
		// total, e.g. round 3 of 6 appends " 6".
		if(currentJornada > 1)
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);
		((TextView)getView().findViewById(R.id.torneos_inside_tv_titulo)).setText(Lang.get("comun", "jornada_de").replace("$$$", currentJornada+"")+" "+Data.getInstance(torneo).getInt("total_jornadas").toInt());

		//calbacks flechas anterior/posterior
		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Changes the shared round and reroutes through loadCurrentJornada with the same
				// torneo snapshot, without making a new request.
				currentJornada++;
				loadCurrentJornada(torneo);
			}
		});

		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				currentJornada--;
				loadCurrentJornada(torneo);
			}
		});

		//click en continuar
		getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// At -2 the button moves to the knockouts (faseFinal true, no energy check);
				// otherwise it plays the round at the normal cost.
				if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2)
					procesarJornada(torneo, true);
				else
					procesarJornada(torneo, false);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2 ? Lang.get("torneos", "pasar_eliminatorias") : Lang.get("comun", "continuar"));
		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2 ? "0" : ""+Config.config_torneos_coste_partido);

		// Enabled only on the playable round: round 6 at -2, otherwise the round equal to
		// jornada_actual. Browsing to any other round with the arrows disables it.
		if((Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2 && currentJornada == 6) || 
		   (Data.getInstance(torneo).getInt("jornada_actual").toInt() != -2 && currentJornada == Data.getInstance(torneo).getInt("jornada_actual").toInt()))
		{
			//botón jugar -- activado
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.enabled);
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(a);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(true);
		}
		else
		{
			//botón jugar -- desactivado
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.disabled);
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(a);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(false);
		}
	}

	/**
	 * League drawer: one row per match, with scores once played and the user's match highlighted.
	 * The arrows step through rounds, and the button can play only the current round.
	 */
	private void loadCurrentJornadaLiga(final JSONObject torneo)
	{
		if(getView() == null) return;  //la vista puede ser null
		getView().findViewById(R.id.torneos_inside_stickylist).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_sv).setVisibility(View.VISIBLE);
		// The round is looked up by its number as the key, e.g. currentJornada 4 reads
		// jornadas["4"].
		JSONObject jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+currentJornada).toJSONObject();

		//ida y vuelta
		getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.GONE);

		//controles (posterior/ anterior)
		if(currentJornada == Data.getInstance(torneo).getInt("total_jornadas").toInt())
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);
		if(currentJornada > 1)
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);
		((TextView)getView().findViewById(R.id.torneos_inside_tv_titulo)).setText(Lang.get("comun", "jornada_de").replace("$$$", currentJornada+"")+" "+Data.getInstance(torneo).getInt("total_jornadas").toInt());

		//calbacks flechas anterior/posterior
		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				currentJornada++;
				loadCurrentJornada(torneo);
			}
		});
		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				currentJornada--;
				loadCurrentJornada(torneo);
			}
		});

		final LinearLayout ll = (LinearLayout) getView().findViewById(R.id.torneos_inside_ll_container);
		ll.removeAllViews();

		// Unlike the knockout drawer, this loop skips no empty matches, so every key from p1 to pN
		// is expected to hold a match with both sides.
		for(int i = 1; i<= jJornada.length(); i++)
		{
			String jid = "p"+i;
			JSONObject currentPartido = Data.getInstance(jJornada).getJSONObject(jid).toJSONObject();

			JSONObject local = Data.getInstance(currentPartido).getJSONObject("local").toJSONObject();
			JSONObject visitante = Data.getInstance(currentPartido).getJSONObject("visitante").toJSONObject();
			View v = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, ll, false);
			if(v!=null)
			{
				((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_home)).setText(Data.getInstance(local).getString("nombre").toString());
				((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
				// "-" in local's resultado marks an unplayed match; any other value is read as an
				// integer score for both sides.
				if(Data.getInstance(local).getString("resultado").toString().equals("-"))
				{
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
					ImageDownloader.setTint((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.VISIBLE);
				}
				else
				{
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.VISIBLE);
					((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt("resultado").toInt()+"");
					((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt("resultado").toInt()+"");
					((TextView)v.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result)).setText("-");
					v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.INVISIBLE);
				}

				// Shield URLs are built from each side's id_equipo, e.g. 12 gives
				// mobile.shield_12.png.
				int id_local = Data.getInstance(local).getInt("id_equipo").toInt();
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+id_local+".png"), ((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield1)));
				int id_visitante = Data.getInstance(visitante).getInt("id_equipo").toInt();
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+id_visitante+".png"), ((ImageView)v.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield2)));

				//comprobar si somos nosotros para pintarlo con el color personalizado
				if(Data.getInstance(local).getInt("id").toInt() == Usuario.getInstance().getUserId() ||
				   Data.getInstance(visitante).getInt("id").toInt() == Usuario.getInstance().getUserId())
				{
					//poner fondo colored
					v.findViewById(R.id.item_torneos_inside_rival_jornada_colored_bg).setBackgroundColor(Functions.getPersonalizedColor(getActivity()));
				}

				ll.addView(v);
			}
		}

		//click en continuar
		getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				procesarJornada(torneo, false);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Lang.get("comun", "continuar"));
		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(Config.config_torneos_coste_partido+"");

		// Only the round equal to jornada_actual can be played; earlier or later rounds reached
		// with the arrows leave the button disabled.
		if(currentJornada == Data.getInstance(torneo).getInt("jornada_actual").toInt())
		{
			//botón jugar -- activado
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.enabled);
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(a);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(true);
		}
		else
		{
			//botón jugar -- desactivado
			final Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.disabled);
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(a);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(false);
		}
	}

	private void procesarJornada(final JSONObject torneo, final boolean faseFinal)
	{
		// The energy check happens before the request, so no call is made without enough energy.
		// The move to the knockouts at -2 costs nothing, so it skips this check.
		if(!faseFinal && Usuario.getInstance().getEnergia() < Config.config_torneos_coste_partido)
		{
			loadErrorNoEnergia();
		}
		else
		{
			// After the request succeeds, a paid play shows the preview of the round just played.
			// The free move to the knockouts instead reloads the tournament with show=true, so a
			// -2 state brings up the popup.
			Runnable rJornada = new Runnable() {
				@Override
				public void run() {
					if(!isErrorManager())
					{
						if(!faseFinal)
						{
							// Records the cost of the play as an analytics design event, only when
							// analytics is enabled in Config.
							if(Config.config_game_analytics_abierto)
								GameAnalytics.newDesignEvent("EnergiaGastada:Torneos", Config.config_torneos_coste_partido);
							loadJornadaPreview();
						}
						else
							loadJornadas(true);
					}
				}
			};
			ConnectToServerAsyncTask jornadaAT= new ConnectToServerAsyncTask();
			// The tournament id comes from the JSON rather than the id_torneo field; the remaining
			// arguments are passed through as given.
			jornadaAT.execute(new Connect_Holder("torneos.php", "op=disputar_jornada&id_torneo="+Data.getInstance(torneo).getInt("id").toInt(), 2, null, rJornada, 70));
		}
	}

	/**
	 * Does nothing when the response holds no tournament object. The group preview is used for
	 * tipo 2 only on a positive round, and currentJornada still holds the round shown before the
	 * play.
	 */
	private void loadJornadaPreview()
	{
		if(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject().length() != 0)
		{
			final JSONObject torneo = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject();

			if(Data.getInstance(torneo).getInt("tipo").toInt() == 2 && currentJornada > 0)
				loadJornadaPreviewChampionsFaseGrupos(torneo);
			else
				loadJornadaPreviewNormal(torneo);
		}
	}

	/**
	 * Builds the group-stage preview layer: the round in its sticky list, the user's own match in
	 * a separate container, and a continue button that leads to RetosResultado.
	 */
	private void loadJornadaPreviewChampionsFaseGrupos(final JSONObject torneo)
	{
		// Inflated without a parent; it is shown as a layer only once fully built.
		View v = Layer.inflar(getActivity(), R.layout.inc_torneos_inside_preview, null, false);
		if(v!=null)
		{
			// The layer's view id is set to the layout id so that removeLayerById can find it
			// later.
			v.setId(R.layout.inc_torneos_inside_preview);

			v.findViewById(R.id.inc_torneos_inside_preview_sv).setVisibility(View.GONE);
			v.findViewById(R.id.inc_torneos_inside_preview_sl).setVisibility(View.VISIBLE);
			v.findViewById(R.id.inc_torneos_inside_preview_tv_idavuelta).setVisibility(View.GONE);
			// Back is turned off while the preview is built and shown, so the continue button is
			// the way out.
			miInterfaz.setBackEnabled(false);

			JornadaFaseGruposAdapter fasegruposadapter = new JornadaFaseGruposAdapter(getActivity(),miInterfaz);
			StickyListHeadersListView stickyList = (StickyListHeadersListView)v.findViewById(R.id.inc_torneos_inside_preview_sl);
			stickyList.setAdapter(fasegruposadapter);
			// This variant of add also returns the user's match in the round, or null when the
			// user has none, which leaves the user container empty.
			JSONObject p = fasegruposadapter.add(Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject(), currentJornada, Usuario.getInstance().getUserId());
			fasegruposadapter.notifyDataSetChanged();

			//obtenemos el partido del usuario
			LinearLayout llMyTeam = (LinearLayout) v.findViewById(R.id.inc_torneos_inside_preview_ll_container_myteam);
			if(p != null)
			{
				JSONObject local = Data.getInstance(p).getJSONObject("local").toJSONObject();
				JSONObject visitante = Data.getInstance(p).getJSONObject("visitante").toJSONObject();
				View vv = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, llMyTeam, false);

				((TextView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_home)).setText(Data.getInstance(local).getString("nombre").toString());
				((TextView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
				// Shields here are built from each side's id_franquicia.
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Data.getInstance(local).getInt("id_franquicia").toInt()+".png"), ((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield1)));
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Data.getInstance(visitante).getInt("id_franquicia").toInt()+".png"), ((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield2)));

				vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
				((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_result)).setImageResource(R.drawable.tournament_versus);

				llMyTeam.addView(vv);
			}

			// Removes the preview, then opens RetosResultado with the whole response as a JSON
			// string and the torneo flag set.
			OnClickListener rEntrar = new OnClickListener(){
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.inc_torneos_inside_preview);
					RetosResultado rr = new RetosResultado();
					Bundle b = new Bundle();
					b.putString("data", Data.getInstance(receivedData).toJSONObject().toString());
					b.putBoolean("torneo", true);
					rr.setArguments(b);
					miInterfaz.cambiarDeFragment(rr);
				}
			};

			((TextView)v.findViewById(R.id.inc_torneos_inside_preview_tv_entrar)).setText(Lang.get("comun", "continuar"));
			v.findViewById(R.id.inc_torneos_inside_preview_iv_entrar).setOnClickListener(rEntrar);

			((TextView)v.findViewById(R.id.inc_torneos_inside_preview_tv_tu_partido)).setText(Lang.get("torneos", "tu_partido"));

			// The label names the round just played: 6 when jornada_actual is -2, otherwise
			// jornada_actual - 1, e.g. jornada_actual 4 shows round 3.
			if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2)
				((TextView)v.findViewById(R.id.inc_torneos_inside_preview_tv_jornada)).setText(Lang.get("comun", "jornada")+" "+(6));
			else
				((TextView)v.findViewById(R.id.inc_torneos_inside_preview_tv_jornada)).setText(Lang.get("comun", "jornada")+" "+(Data.getInstance(torneo).getInt("jornada_actual").toInt()-1));

			miInterfaz.setLayer(v);
		}
	}

	private void loadJornadaPreviewNormal(final JSONObject torneo)
	{
		// The normal preview is drawn into the fragment's own second-phase container rather than a
		// separate layer.
		View v = changeBetweenFirstAndSecondPhase(false);
		miInterfaz.setBackEnabled(false);  //desactivar back

		final JSONObject jJornada;
		// Knockout rounds choose which round to show; league and group rounds show jornada_actual
		// - 1, e.g. 5 shows round 4.
		if(currentJornada < 0)
		{
			String current = "";
			// -10 is read as the final (-3) for the current key; any other code is used as it
			// stands.
			if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -10)
				current = (-3)+"";
			else
				current = Data.getInstance(torneo).getInt("jornada_actual").toInt()+"";

			int jugado_actual = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(current).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt();
			// If p1's local jugados is 0 in the current round, the previous round is preferred.
			// When that is empty, the current round is used if its p1 has a local side, otherwise
			// the first round found with the user in it. Example: jornada_actual -4 with jugados 0
			// and a non-empty -5 shows round -5.
			if(jugado_actual == 0)
			{
				if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+(Data.getInstance(torneo).getInt("jornada_actual").toInt() -1)).toJSONObject().length() == 0)
				{  //no hay jornada anterior
					if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(current).getJSONObject("p1").getJSONObject("local").toJSONObject().length() > 0)
					{
						jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+Data.getInstance(torneo).getInt("jornada_actual").toInt()).toJSONObject();
					}
					else  //cogemos una jornada en la que participa el usuario
					{
						jJornada = getLastRoundPlayedByUser(torneo);
					}
				}
				else
					jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+(Data.getInstance(torneo).getInt("jornada_actual").toInt() -1)).toJSONObject();
			}
			else
				jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(current).toJSONObject();

			//ida y vuelta
			v.findViewById(R.id.inc_torneos_inside_preview_tv_idavuelta).setVisibility(View.GONE);
		}
		else
		{
			//enfrentamientos
			v.findViewById(R.id.inc_torneos_inside_preview_tv_idavuelta).setVisibility(View.GONE);
			jJornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+(Data.getInstance(torneo).getInt("jornada_actual").toInt()-1)).toJSONObject();
		}

		LinearLayout ll = (LinearLayout) v.findViewById(R.id.inc_torneos_inside_preview_ll_container);
		LinearLayout llMyTeam = (LinearLayout) v.findViewById(R.id.inc_torneos_inside_preview_ll_container_myteam);
		// Both containers are cleared because the second-phase container keeps its rows between
		// plays.
		llMyTeam.removeAllViews();
		ll.removeAllViews();

		for(int i = 1; i<= jJornada.length(); i++)
		{
			String jid = "p"+i;
			JSONObject currentPartido = Data.getInstance(jJornada).getJSONObject(jid).toJSONObject();
			if(currentPartido != null)
			{
				JSONObject local = Data.getInstance(currentPartido).getJSONObject("local").toJSONObject();
				JSONObject visitante = Data.getInstance(currentPartido).getJSONObject("visitante").toJSONObject();

				View vv;

				// The user's row is inflated against llMyTeam and every other row against ll,
				// matching the container each is added to below.
				if(	Data.getInstance(local).getInt("id").toInt() == Usuario.getInstance().getUserId() ||
						Data.getInstance(visitante).getInt("id").toInt() == Usuario.getInstance().getUserId())
					vv = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, llMyTeam, false);
				else
					vv = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, ll, false);

				if(vv!=null)
				{
					((TextView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_home)).setText(Data.getInstance(local).getString("nombre").toString());
					((TextView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_nombre_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
					ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Data.getInstance(local).getInt("id_equipo").toInt()+".png"), ((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield1)));
					ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+Data.getInstance(visitante).getInt("id_equipo").toInt()+".png"), ((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_shield2)));

					vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);

					// A score is shown only when local's resultado is not "-". Knockouts then read
					// resultado_p1 or resultado_p2 according to ida, and leagues read resultado.
					boolean mostrarResultado;
					if(Data.getInstance(local).getString("resultado").toString().equals("-"))
						mostrarResultado = false;
					else
						mostrarResultado = true;

					if(!mostrarResultado)
					{
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
						ImageDownloader.setTint((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.INVISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.INVISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.VISIBLE);
					}
					else
					{
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.VISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask).setVisibility(View.INVISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.VISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.VISIBLE);
						if (currentJornada < 0) //resultado eliminatorias
						{
							String s = "";
							if (ida)
								s = "resultado_p1";
							else
								s = "resultado_p2";
							((TextView) vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt(s).toInt() + "");
							((TextView) vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt(s).toInt() + "");
						}
						else  //resultado liga
						{
							((TextView) vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt("resultado").toInt() + "");
							((TextView) vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt("resultado").toInt() + "");
						}
						((TextView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result)).setText("-");
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.INVISIBLE);
					}

					//comprobar si somos nosotros para pintarlo con el color personalizado
					if(	Data.getInstance(local).getInt("id").toInt() == Usuario.getInstance().getUserId() ||
							Data.getInstance(visitante).getInt("id").toInt() == Usuario.getInstance().getUserId())
					{
						//ocultar el resultado
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result).setVisibility(View.GONE);
						// The user's own match always shows the vs mark instead of a score,
						// undoing the result branch above, and is placed in the separate user
						// container.
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask).setVisibility(View.VISIBLE);
						ImageDownloader.setTint((ImageView)vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs_mask), R.drawable.vs_mask_partido_lista_torneos, Color.WHITE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home).setVisibility(View.INVISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away).setVisibility(View.INVISIBLE);
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_iv_vs).setVisibility(View.VISIBLE);

						//poner fondo colored
						vv.findViewById(R.id.item_torneos_inside_rival_jornada_colored_bg).setBackgroundColor(Functions.getPersonalizedColor(getActivity()));

						//añadirlo el partido del user
						llMyTeam.addView(vv);
					}
					else
						ll.addView(vv);
				}
			}
		}

		// Continue restores the first-phase container and redraws the tournament from the current
		// response with show=true, so the -2 popup can appear. It then opens RetosResultado with
		// that response.
		OnClickListener rEntrar = new OnClickListener(){
			@Override
			public void onClick(View v) {
				changeBetweenFirstAndSecondPhase(true);
				loadJornadas(true);
				RetosResultado rr = new RetosResultado();
				Bundle b = new Bundle();
				b.putString("data", Data.getInstance(receivedData).toJSONObject().toString());
				b.putBoolean("torneo", true);
				rr.setArguments(b);
				miInterfaz.cambiarDeFragment(rr);
			}
		};

		((TextView)v.findViewById(R.id.inc_torneos_inside_preview_tv_entrar)).setText(Lang.get("comun", "continuar"));
		v.findViewById(R.id.inc_torneos_inside_preview_iv_entrar).setOnClickListener(rEntrar);
	}

	/**
	 * Scans the rounds in the JSON's key iteration order and returns the first round that holds a
	 * match where the local or visitante id equals the user id. Matches without a local object are
	 * skipped, and null is returned when nothing matches.
	 */
	private JSONObject getLastRoundPlayedByUser(final JSONObject torneo)
	{
		JSONObject jornadasJson = Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject();

		Iterator<?> keysJornadas = jornadasJson.keys();
		// This local variable shadows the currentJornada field, so the field is not changed here.
		JSONObject currentJornada;
		while( keysJornadas.hasNext() )
		{
			String currentJornadaKey = (String)keysJornadas.next();
			currentJornada= jornadasJson.optJSONObject(currentJornadaKey);

			Iterator<?> keysPartidos = currentJornada.keys();
			JSONObject currentPartido;
			while( keysPartidos.hasNext() )
			{
				String currentPartidoKey = (String)keysPartidos.next();
				currentPartido = currentJornada.optJSONObject(currentPartidoKey);
				if(currentPartido.optJSONObject("local") != null)
				{
					if(currentPartido.optJSONObject("local").optInt("id") == Usuario.getInstance().getUserId()
							|| currentPartido.optJSONObject("visitante").optInt("id") == Usuario.getInstance().getUserId())
						return currentJornada;
				}
			}
		}

		return null;
	}

	/**
	 * Switches which of the fragment's two containers is visible and returns the one now shown:
	 * false shows and returns the second-phase container, true the first-phase one.
	 */
	private View changeBetweenFirstAndSecondPhase(boolean inverseMode)
	{
		if (!inverseMode)
		{
			getView().findViewById(R.id.item_torneos_inside_rival_jornada_first_phase_container).setVisibility(View.GONE);
			getView().findViewById(R.id.item_torneos_inside_rival_jornada_second_phase_container).setVisibility(View.VISIBLE);

			return getView().findViewById(R.id.item_torneos_inside_rival_jornada_second_phase_container);
		}
		else
		{
			getView().findViewById(R.id.item_torneos_inside_rival_jornada_second_phase_container).setVisibility(View.GONE);
			getView().findViewById(R.id.item_torneos_inside_rival_jornada_first_phase_container).setVisibility(View.VISIBLE);

			return getView().findViewById(R.id.item_torneos_inside_rival_jornada_first_phase_container);
		}
	}

	private void setListeners() {}

	/**
	 * Sets the localized section title in the header.
	 */
	private void loadTextos()
	{
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "torneos"));
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The timed event name built from the class name must match the one ended in onStop, or
		// the event stays open.
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
	}

	@Override
	public void onStop()
	{
		// Ends the timed event started in onStart, before the base class stops.
		FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		// Calls updateTorneos(0) on idr before the base teardown runs.
		idr.updateTorneos(0);
		super.onDestroyView();
	}

	//ranking
	public void loadRanking()
	{
		// Hands the current tournament to the attached listener, so attachRankingLoadListener must
		// have been called first.
		final JSONObject torneo = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject();
		rankingLoadListener.loadRanking(torneo);
	}

	/**
	 * Builds the group-stage ranking layer from the clasificacion object, with close, continue and
	 * reinforce buttons. Closing or continuing redraws the tournament with show=true.
	 */
	private void loadRankingFaseDeGrupos(final JSONObject torneo)
	{
		View v = Layer.inflar(getActivity(), R.layout.inc_torneos_ranking_fase_de_grupos, null, false);
		if(v!=null)
		{
			v.setId(R.layout.inc_torneos_ranking_fase_de_grupos);

			// Shared close path: it removes the ranking layer and redraws, so a -2 state brings up
			// the qualification popup. The back button runs it directly.
			final Runnable rCerrar = new Runnable()
			{
				@Override
				public void run()
				{
					miInterfaz.removeLayerById(R.layout.inc_torneos_ranking_fase_de_grupos);
					loadJornadas(true);
				}
			};

			//backbutton
			miInterfaz.checkBackRunnable(true, rCerrar);

			//fondos
			ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.background_inside_"+Config.id_franquicia+".jpg"), ((ImageView)v.findViewById(R.id.inc_torneos_ranking_iv_background)));

			//controller de listas
			ClasificacionFaseGruposAdapter fasegruposadapter = new ClasificacionFaseGruposAdapter(getActivity(),miInterfaz);
			StickyListHeadersListView stickyList = (StickyListHeadersListView) v.findViewById(R.id.inc_torneos_ranking_lv);
			stickyList.setAdapter(fasegruposadapter);
			// The adapter is fed the tournament's clasificacion object before the list is
			// refreshed.
			fasegruposadapter.add(Data.getInstance(torneo).getJSONObject("clasificacion").toJSONObject());
			fasegruposadapter.notifyDataSetChanged();

			//rótulos
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_pos)).setText(Lang.get("clasificacion", "pos"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_equipo)).setText(Lang.get("comun", "equipo"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_pts)).setText(Lang.get("clasificacion", "ptos"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_pj)).setText(Lang.get("clasificacion", "pj"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_pg)).setText(Lang.get("clasificacion", "pg"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_pe)).setText(Lang.get("clasificacion", "pe"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_pp)).setText(Lang.get("clasificacion", "pp"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_gf)).setText(Lang.get("clasificacion", "gf"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_gc)).setText(Lang.get("clasificacion", "gc"));

			//cerrar (x)
			v.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clears the back runnable before running rCerrar, so back no longer triggers
					// it once the layer is gone.
					miInterfaz.removeLayerById(R.layout.inc_torneos_ranking_fase_de_grupos);
					miInterfaz.checkBackRunnable(false, null);
					rCerrar.run();
				}
			});

			//nombre del torneo
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_nombre)).setText(Data.getInstance(torneo).getString("nombre").toString());

			//reforzar
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_reforzar)).setText(Lang.get("torneos", "reforzar_equipo"));
			((TextView)v.findViewById(R.id.inc_torneos_ranking_tv_continuar)).setText(Lang.get("comun", "continuar"));
			// Reinforce removes the layer and switches to the shop fragment without redrawing the
			// tournament.
			v.findViewById(R.id.inc_torneos_ranking_iv_reforzar).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.inc_torneos_ranking_fase_de_grupos);
					miInterfaz.cambiarDeFragment(new Tienda());
				}
			});

			//continuar
			v.findViewById(R.id.inc_torneos_ranking_iv_continuar).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.inc_torneos_ranking_fase_de_grupos);
					miInterfaz.checkBackRunnable(false, null);
					rCerrar.run();
				}
			});

			//set layer
			miInterfaz.setLayer(v);
		}
	}

	/**
	 * Stores the listener that loadRanking calls; a later call replaces the earlier one.
	 */
	public void attachRankingLoadListener(TournamentRankingLoadListener rankingLoadListener)
	{
		this.rankingLoadListener = rankingLoadListener;
	}

}
