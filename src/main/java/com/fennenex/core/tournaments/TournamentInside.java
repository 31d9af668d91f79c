/*
 * Shows one tournament from the server reply: it fetches the tournament and reads jornada_actual
 * to pick what to draw. That is a league round, a group-stage sticky list, or a knockout round
 * whose arrows switch between first leg and second leg. The fields receivedData, currentJornada
 * and ida drive every render; arrow clicks change currentJornada or ida and redraw. Playing a
 * round goes through procesarJornada, which checks energy and posts the play request; on success
 * it shows a preview of the round just played, or reloads with a qualification dialog after the
 * group stage. Event-bus handlers reload the banner, block back navigation, and start the
 * tournament tutorial or post the ranking.
 */
package com.fennenex.core.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.adapters.JornadaFaseGruposAdapter;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.busevents.tournaments.LoadRankingTournaments;
import com.fennenex.busevents.tournaments.UpdateTournaments;
import com.fennenex.busevents.tournaments.UpdateTournamentsDisableBack;
import com.fennenex.busevents.tournaments.UpdateTournamentsMap;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.error.errortype.ErrorNoEnergy;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.stickylistheaders.StickyListHeadersListView;
import com.fennenex.tools.DataHolder;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Every render reads the tournament from receivedData, which the server-task callbacks consult
 * once the reply has arrived; the drawing methods then capture that tournament object in their
 * click listeners.
 */
public class TournamentInside extends TournamentsAbstract {//Interno del Torneo

	/**
	 * id_torneo is overwritten from the arguments in onActivityCreated. currentJornada is the
	 * round being shown: positive values are league or group rounds, and negative values are the
	 * codes handled in loadJornadas and getReferenciaElim, from -7 to -3 plus -2 and -10.
	 */
	private int id_torneo = 1, currentJornada = 0;
	private int playedRound;
	/**
	 * Chooses which leg of a knockout tie is drawn. When false, the second-leg branch is taken:
	 * names, team names, players and badges swap sides, and results are read from resultado_p2
	 * instead of resultado_p1.
	 */
	private boolean ida = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves the fragment manager to attach the returned view
		// to the container.
		View v = inflater.inflate(R.layout.torneos_inside, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment needs an arguments bundle carrying id_torneo; Bundle.getInt returns 0 when
		// that key is absent, and 0 would then be sent to the server.
		id_torneo = getArguments().getInt("id_torneo");
		loadResources();
		loadTextos();
		// loadData only starts an asynchronous request, so nothing tournament-specific is drawn
		// until its callback runs. That is why loadAd right after it does not depend on tournament
		// data.
		loadData();
		loadAd();
	}

	private void loadAd(){
		// No banner is requested while any tutorial sequence is still pending. The same check
		// applies when an UpdateBanner event calls this again, and getView guards against the view
		// being gone.
		if(getView() != null && !TutorialManager.getInstance().hasUndoneSequence())
			((FMBanner)getView().findViewById(R.id.adview)).loadAd(AdLocation.TOURNAMENTS);
	}

	private void loadResources()
	{
		// Only the background from the parent class is set up here; everything else depends on the
		// server reply.
		loadBackground();
	}

	public void loadData() {
		// Runs once the dame_datos reply has been stored. An error reply stops here and leaves the
		// screen as it was, so no round view is built and the footer buttons keep no listeners.
		Runnable onLoaded = new Runnable() {

			@Override
			public void run() {
				if(ErrorManager.isError(receivedData))
					return;

				// false means this first load never shows the qualification dialog: a tournament
				// at jornada_actual -2 goes straight to the group-stage round display.
				loadJornadas(false);
			}
		};

		// Asks torneos.php for the tournament with the id from the arguments; for id_torneo 7 the
		// body is "op=dame_datos&id_torneo=7".
		new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("torneos.php", "op=dame_datos&id_torneo="+id_torneo, 2, null, onLoaded));
	}

	/**
	 * Exposes the round currently on screen, which arrow clicks and loadJornadas keep changing.
	 */
	public int getCurrentJornada() {
		return currentJornada;
	}

	/**
	 * Reads datos.torneo from the latest reply, stores jornada_actual in currentJornada and
	 * dispatches. Zero or positive goes to loadCurrentJornada. -2 also goes there, after a dialog
	 * when procesando is true. Other negatives except -10 pick the leg and draw the knockout view;
	 * -10 draws nothing here. procesando is true only when called after a round has been played.
	 */
	public void loadJornadas(boolean procesando)
	{
		final JSONObject torneo = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("torneo").toJSONObject();
		int jornadaActual = Data.getInstance(torneo).getInt("jornada_actual").toInt();
		currentJornada = jornadaActual;

		// Round 0 is not negative, so it takes the else branch and is drawn by loadCurrentJornada
		// like any league round.
		if(currentJornada < 0)
		{
			final boolean clasificado;

			if(jornadaActual == -2) {
				// Only a clasificado value of exactly 1 counts as qualified; 0, a missing value
				// read as some other number, or 2 all mean not qualified.
				if(Data.getInstance(torneo).getInt("clasificado").toInt() == 1)
					clasificado = true;
				else
					clasificado = false;

				if(procesando) {
					// The dialog is shown only after a played round (procesando true), so
					// reopening the screen never repeats it.
					final BasicBuilder basicBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
					// OK dismisses the dialog; a qualified player then sees the group-stage
					// rounds, while anyone else leaves the tournament screen through
					// finishFragment.
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							basicBuilder.dismiss();

							if (clasificado)
								loadCurrentJornada(torneo);
							else
								miInterfaz.finishFragment();
						}
					};

					basicBuilder.setTitle(Lang.get("torneos", clasificado? "enhorabuena" : ""));
					basicBuilder.setMessage(Lang.get("torneos", clasificado? "txt_clasificado" : "no_trophy_msg"));
					basicBuilder.setOKButton(Lang.get("comun", "continuar"), listener);
					// The cancel button gets no listener of its own, so only OK and the back
					// runnable below carry the continue-or-leave decision.
					basicBuilder.setCancelButton(Lang.get("comun", "btn_cancelar"), null);

					basicBuilder.show();
					// The runnable handed to checkBackRunnable repeats exactly the OK action, so
					// the back key leads to the same outcome as pressing continue rather than
					// leaving the dialog undecided.
					miInterfaz.checkBackRunnable(true, new Runnable() {

						@Override
						public void run() {
							basicBuilder.dismiss();
							if (clasificado)
								loadCurrentJornada(torneo);
							else
								miInterfaz.finishFragment();
						}
					});
				}
				else
					loadCurrentJornada(torneo);
			}
			else if(Data.getInstance(torneo).getInt("jornada_actual").toInt() != -10 && Data.getInstance(torneo).getInt("jornada_actual").toInt() != -2) {
				// For a knockout round, this picks which round object decides the leg. If the
				// first match of round jornada_actual has local.jugados 0, it uses round
				// jornada_actual - 1, or round jornada_actual when that previous round comes back
				// with no keys. Example: jornada_actual -4 with jugados 0 and round -5 present
				// inspects round -5.
				final JSONObject jornada;
				if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+ Data.getInstance(torneo).getInt("jornada_actual").toInt()).getJSONObject( "p1").getJSONObject( "local").getInt("jugados").toInt() == 0)
				{//hay que mostrar ida de la actual o ida de la anterior (dependiendo de la vuelta)
					if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+ (Data.getInstance(torneo).getInt("jornada_actual").toInt() - 1)).toJSONObject().length() == 0) {
						jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject("" + Data.getInstance(torneo).getInt("jornada_actual").toInt()).toJSONObject();
					}
					else {
						jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject("" + (Data.getInstance(torneo).getInt("jornada_actual").toInt() - 1)).toJSONObject();
					}
				}
				else
				{
					jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject("" + Data.getInstance(torneo).getInt("jornada_actual").toInt()).toJSONObject();
				}

				// ida starts true and flips to false only when the inspected round's
				// p1.local.jugados is exactly 1. The round picked above only decides ida;
				// loadCurrentJornadaElim still draws round currentJornada.
				ida = true;
				if(Data.getInstance(jornada).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt() == 1)
				{//si ya se ha jugado la ida, se pone vuelta
					ida = false;
				}
				// Knockout rounds are drawn in the scroll view; group or league rendering is
				// skipped for every negative code except -2.
				loadCurrentJornadaElim(torneo);
			}
		}
		else
			loadCurrentJornada(torneo);
	}

	/**
	 * Maps a knockout code to its title: -7 to dieciseisavos_final, -6 octavos_final, -5
	 * cuartos_final, -4 semifinal and -3 final. Any other value, such as -2, -10 or a positive
	 * round, gives an empty title.
	 */
	private String getReferenciaElim(int jornada)
	{
		switch (jornada)
		{
			case -7: return Lang.get("torneos", "dieciseisavos_final");
			case -6: return Lang.get("torneos", "octavos_final");
			case -5: return Lang.get("torneos", "cuartos_final");
			case -4: return Lang.get("torneos", "semifinal");
			case -3: return Lang.get("torneos", "final");
		}

		return "";
	}

	/**
	 * Draws knockout round currentJornada into the scroll container using the current ida. It sets
	 * the leg label and arrows, adds one row per match, fills the separate third-place box for the
	 * final, and enables the play button only for the leg that is next to play. It does nothing
	 * once the fragment has no view.
	 */
	private void loadCurrentJornadaElim(final JSONObject torneo)
	{
		if(getView() == null)
			return;

		getView().findViewById(R.id.torneos_inside_stickylist).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_sv).setVisibility(View.VISIBLE);
		// The round is looked up by currentJornada as a string key, for example "-4", inside the
		// tournament's jornadas object.
		JSONObject jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+ currentJornada).toJSONObject();

		//boxes ida/vuelta/posterior/anterior
		getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.VISIBLE);
		// First leg shows only the forward arrow and second leg only the back arrow, so the arrows
		// move between the two legs of the same round, never to another round.
		if(ida) {
			((TextView)getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta)).setText(Lang.get("torneos", "ida"));//"Ida"
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);//no pintar anterior
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);//pintar posterior
		}
		else
		{
			((TextView)getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta)).setText(Lang.get("torneos", "vuelta"));//"Vuelta"
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);//pintar anterior
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);//no pintar posterior
		}
		// Both arrow listeners capture this torneo object, so flipping legs redraws from the same
		// tournament data even if receivedData is replaced meanwhile.
		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ida = false;
				loadCurrentJornadaElim(torneo);
			}
		});
		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ida = true;
				loadCurrentJornadaElim(torneo);
			}
		});

        ((TextView) getView().findViewById(R.id.torneos_inside_tv_titulo)).setText(getReferenciaElim(currentJornada));//Cuartos / Semis / Final / ...

		// The container is emptied first because every leg flip calls this method again and would
		// otherwise stack duplicate rows.
		LinearLayout containerElim = (LinearLayout)getView().findViewById(R.id.torneos_inside_ll_container);
		containerElim.removeAllViews();

		// Matches are read by keys p1, p2 … up to the number of keys in the round; a round with
		// four keys reads p1 to p4, so the keys must be numbered consecutively from 1.
		for(int i=1; i<=jornada.length(); ++i)
		{
			// In the final (-3) only p1 goes in the main list; p2 is the third-place match drawn
			// below by cargarTercerCuartoPuesto.
			if(currentJornada == -3 && i > 1)
				continue;//no cargar partido 3er y 4o puesto, ya que se hace aparte

			String p = "p"+i;
			JSONObject partido = Data.getInstance(jornada).getJSONObject(p).toJSONObject();

			// A match that comes back with no keys is skipped, so a missing pN adds no row.
			if(partido.length() == 0)
				continue;

			JSONObject local = Data.getInstance(partido).getJSONObject("local").toJSONObject();
			JSONObject visitante = Data.getInstance(partido).getJSONObject("visitante").toJSONObject();
			// The row is inflated against the container with attachToRoot false, so it keeps the
			// container's layout params and is added explicitly at the end.
			View jornadaTorneo = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, containerElim, false);

			// A null inflation skips the row. In the second leg every home slot reads visitante
			// and every away slot reads local, for username, team name, player and badge, so the
			// team at home in that leg appears on the left.
			if(jornadaTorneo != null)
			{
				//home usernamebox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_home)).setText(Data.getInstance(ida ? local : visitante).getString("nombre").toString());
				//away usernamebox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_away)).setText(Data.getInstance(ida ? visitante : local).getString("nombre").toString());
				//home teambox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_team_name)).setText(Data.getInstance(ida ? local : visitante).getString("team_name").toString());
				//away teambox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_team_name)).setText(Data.getInstance(ida ? visitante : local).getString("team_name").toString());
				//PlayerBoxes
				Gson gson = new GsonBuilder().create();
				// Each side's player object is turned back into a JSON string and parsed by Gson
				// into a Footballer, which feeds the player view, the value, the name and the
				// badge lookup.
				Footballer footballerHome = gson.fromJson(Data.getInstance(ida ? local : visitante).getJSONObject("player").toJSONObject().toString(), Footballer.class);
				Footballer footballerAway = gson.fromJson(Data.getInstance(ida ? visitante : local).getJSONObject("player").toJSONObject().toString(), Footballer.class);
				((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_home)).drawPlayer(footballerHome);
				((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_away)).drawPlayer(footballerAway);
				//home playervalue
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_player_teamvalue)).setText(String.valueOf(footballerHome.getPlayerValue()));
				//away playervalue
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_player_teamvalue)).setText(String.valueOf(footballerAway.getPlayerValue()));
				//player on fire name
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_home)).setText(String.valueOf(footballerHome.getName()));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_away)).setText(String.valueOf(footballerAway.getName()));
				//player on fire name
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_home)).setText(String.valueOf(footballerHome.getName()));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_away)).setText(String.valueOf(footballerAway.getName()));
				//player on fire description
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_home)).setText(Lang.get("comun", "player_on_fire"));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_away)).setText(Lang.get("comun", "player_on_fire"));
				//Player badge image
				ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerHome.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_home_player_badge));
				// The badge URL is built from the footballer's real team id through the team image
				// name and the CDN configuration.
				ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerAway.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_away_player_badge));
				//resultado
				if((ida && !Data.getInstance(local).getString("resultado_p1").toString().equals("-")) || (!ida && !Data.getInstance(local).getString("resultado_p2").toString().equals("-")))
				{
					// A result is shown once local's key for this leg (resultado_p1 for the first
					// leg, resultado_p2 for the second) is anything but "-". The home score box
					// reads local and the away box reads visitante under that same key, and the
					// dim overlay replaces the versus icon.
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.INVISIBLE);
					//resultado home
					((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt(ida? "resultado_p1" : "resultado_p2").toInt()+"");
					//resultado away
					((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt(ida? "resultado_p1" : "resultado_p2").toInt()+"");
				}
				else
				{
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.GONE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);
				}
				//my team
				if(Data.getInstance(local).getInt("id").toInt() == UserManager.getInstance().getUser().getId() || Data.getInstance(visitante).getInt("id").toInt() == UserManager.getInstance().getUser().getId())
				{
					// The row of any match where the logged-in user is local or visitante gets the
					// user's personalised background colour.
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_colored_bg).setBackgroundColor(Functions.getPersonalizedColor());
				}

				if(isFinalMatch(currentJornada))
				{
					// For the final these settings override the result branch above, so the final
					// row always shows the versus icon and never a score.
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);
				}

				containerElim.addView(jornadaTorneo);
			}
		}

		// The final hides the leg label and both arrows and shows the third-place box; every other
		// knockout round hides that box.
		if(isFinalMatch(currentJornada))
		{
			getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.GONE);//ocultar el cartelito de ida/vuelta
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);//ocultar anterior
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);//ocultar posterior
			getView().findViewById(R.id.torneos_inside_ll_tercer_y_cuarto).setVisibility(View.VISIBLE);//mostrar 3er y 4o
			((TextView)getView().findViewById(R.id.torneos_inside_tv_eliminatoria_tercer_y_cuarto)).setText(Lang.get("torneos", "tercer_puesto"));
			// The third-place match is taken from key p2 of the final round; if that key is absent
			// the box is filled from whatever empty values the lookups return.
			JSONObject partido = Data.getInstance(jornada).getJSONObject("p2").toJSONObject();
			cargarTercerCuartoPuesto(partido, getView().findViewById(R.id.torneos_inside_ll_tercer_y_cuarto));

		}
		else
		{
			getView().findViewById(R.id.torneos_inside_ll_tercer_y_cuarto).setVisibility(View.GONE);//ocultar 3er y 4o
		}



		//footer buttons
		getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The knockout play button always passes faseFinal false, so the energy cost check
				// in procesarJornada applies.
				procesarJornada(torneo, false);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Lang.get("comun", "continuar"));
		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(""+ Config.config_torneos_coste_partido);

		//activar btn jugar (ida o vuelta)
		int jugados = Data.getInstance(jornada).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt();

		// The button is live only when the shown leg is the next one: first leg with
		// p1.local.jugados 0, or second leg with jugados 1. Example: jugados 1 with ida true shows
		// the disabled state, while flipping to the second leg enables it.
		if((ida && jugados == 0) || (!ida && jugados == 1))
		{
			// The animation only changes how the button looks; setEnabled is what actually blocks
			// or allows clicks.
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(true);
		}
		else {
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disabled));
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(false);
		}
	}

	/**
	 * Fills the third-place row already in the layout with no leg swap: local always goes left,
	 * visitante right, and the result area is always hidden in favour of the versus icon.
	 */
	private void cargarTercerCuartoPuesto(JSONObject partido, View itemTercerCuarto)
	{
		JSONObject local = Data.getInstance(partido).getJSONObject("local").toJSONObject();
		JSONObject visitante = Data.getInstance(partido).getJSONObject("visitante").toJSONObject();

		//home usernamebox
		((TextView) itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_home)).setText(Data.getInstance(local).getString("nombre").toString());
		//away usernamebox
		((TextView) itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
		//home teambox
		((TextView) itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_team_name)).setText(Data.getInstance(local).getString("team_name").toString());
		//away teambox
		((TextView) itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_team_name)).setText(Data.getInstance(visitante).getString("team_name").toString());
		//PlayerBoxes
		Gson gson = new GsonBuilder().create();
		// Same Gson round trip as the knockout rows: each side's player object becomes a
		// Footballer for the player view, value, name and badge.
		Footballer footballerHome = gson.fromJson(Data.getInstance(local).getJSONObject("player").toJSONObject().toString(), Footballer.class);
		Footballer footballerAway = gson.fromJson(Data.getInstance(visitante).getJSONObject("player").toJSONObject().toString(), Footballer.class);
		((PlayerView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_pv_home)).drawPlayer(footballerHome);
		((PlayerView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_pv_away)).drawPlayer(footballerAway);
		//home playervalue
		((TextView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_player_teamvalue)).setText(String.valueOf(footballerHome.getPlayerValue()));
		//away playervalue
		((TextView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_player_teamvalue)).setText(String.valueOf(footballerAway.getPlayerValue()));
		//player on fire name
		((TextView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_home)).setText(String.valueOf(footballerHome.getName()));
		((TextView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_away)).setText(String.valueOf(footballerAway.getName()));
		//player on fire description
		((TextView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_home)).setText(Lang.get("comun", "player_on_fire"));
		((TextView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_away)).setText(Lang.get("comun", "player_on_fire"));
		//Player badge image
		ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerHome.getRealTeamId())), (ImageView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_iv_home_player_badge));
		ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerAway.getRealTeamId())), (ImageView)itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_iv_away_player_badge));
		//resultado
		itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
		// Unlike knockout rows, no resultado key is checked here, so a played third-place match
		// still shows no score.
		itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
		itemTercerCuarto.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);
	}

	/**
	 * Chooses the renderer. Tournament tipo 2 with a positive round or -2 uses the group-stage
	 * sticky list; everything else, including tipo 2 at round 0, uses the league view. Example:
	 * tipo 2 at round 3 gives the group list, and tipo 1 at round 3 gives the league view.
	 */
	private void loadCurrentJornada(JSONObject torneo)
	{
		if(torneo == null)
			return;

		if(Data.getInstance(torneo).getInt("tipo").toInt() == 2 && (currentJornada > 0 || currentJornada == -2))
			loadCurrentJornadaChampionsFaseGrupos(torneo);
		else
			loadCurrentJornadaLiga(torneo);
	}

	/**
	 * Draws the group stage through JornadaFaseGruposAdapter in the sticky list, hides the leg
	 * label, sets round arrows and title, and configures the play button. After the group stage
	 * (-2) the button advances to knockouts for free.
	 */
	private void loadCurrentJornadaChampionsFaseGrupos(final JSONObject torneo)
	{
		getView().findViewById(R.id.torneos_inside_sv).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_stickylist).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.GONE);//ocultar el cartelito de ida/vuelta

		// Only the -2 value itself becomes 6. After arrow navigation currentJornada is already
		// positive and is kept: from -2 it shows 6, then pressing back gives 5 and stays 5.
		if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2)
			currentJornada = currentJornada == -2? 6 : currentJornada;//fase de grupos acabada: mostrar la jornada 6

		// A new adapter is built on each redraw and receives the whole jornadas object plus the
		// round to list.
		JornadaFaseGruposAdapter adapter = new JornadaFaseGruposAdapter(getActivity(), miInterfaz);
		StickyListHeadersListView stickyList = ((StickyListHeadersListView)getView().findViewById(R.id.torneos_inside_stickylist));
		stickyList.setAdapter(adapter);

		adapter.add(Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject(), currentJornada);
		adapter.notifyDataSetChanged();

		//flechas jornada
		if(currentJornada == Data.getInstance(torneo).getInt("total_jornadas").toInt())
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);

		// Forward is hidden on the last round (total_jornadas) and back is hidden on round 1 or
		// below, so arrow clicks stay within 1 to total_jornadas.
		if(currentJornada > 1)
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);

		((TextView)getView().findViewById(R.id.torneos_inside_tv_titulo)).setText(Lang.get("comun", "jornada_de").replace("$$$", ""+ currentJornada)+" "+ Data.getInstance(torneo).getInt("total_jornadas").toInt());

		//botones
		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new View.OnClickListener() {
			// Arrows change currentJornada and go back through loadCurrentJornada, so the tipo
			// check picks the renderer again for the new round.
			@Override
			public void onClick(View v) {
				currentJornada++;
				loadCurrentJornada(torneo);
			}
		});

		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentJornada--;
				loadCurrentJornada(torneo);
			}
		});


		// Once the group stage is over (jornada_actual -2) the button passes faseFinal true: no
		// energy check, no preview, and a reload that shows the qualification dialog. Its label
		// becomes pasar_eliminatorias and its cost 0.
		getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				procesarJornada(torneo, Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2? Lang.get("torneos", "pasar_eliminatorias") : Lang.get("comun", "continuar"));
		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2? "0" : ""+ Config.config_torneos_coste_partido);

		//activar/desactivar boton jugar jornada
		if((Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2 && currentJornada == 6) || (Data.getInstance(torneo).getInt("jornada_actual").toInt() != -2 && currentJornada == Data.getInstance(torneo).getInt("jornada_actual").toInt()))
		{
			// Enabled either at -2 while round 6 is shown, or when the shown round equals
			// jornada_actual. Example: jornada_actual 4 while round 3 is shown leaves it disabled.
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(true);
		}
		else {
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disabled));
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(false);
		}
	}

	/**
	 * Draws league round currentJornada into the scroll container: arrows, the "round x of total"
	 * title, one row per match with its result, the play button, and the tutorial check at the
	 * end. It does nothing without a view.
	 */
	private void loadCurrentJornadaLiga(final JSONObject torneo)
	{
		if(getView() == null)
			return;

		getView().findViewById(R.id.torneos_inside_stickylist).setVisibility(View.GONE);
		getView().findViewById(R.id.torneos_inside_sv).setVisibility(View.VISIBLE);
		// A round missing from jornadas yields an object with no keys, so the loop below adds no
		// rows.
		JSONObject jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+ currentJornada).toJSONObject();

		getView().findViewById(R.id.torneos_inside_tv_eliminatoria_idavuelta).setVisibility(View.GONE);//ocultar el cartelito de ida/vuelta

		//flechas jornada
		if(currentJornada == Data.getInstance(torneo).getInt("total_jornadas").toInt())
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.INVISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.VISIBLE);

		// Back is shown only above round 1, forward only below total_jornadas, which keeps
		// navigation inside the defined rounds.
		if(currentJornada > 1)
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.VISIBLE);
		else
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.INVISIBLE);

		((TextView)getView().findViewById(R.id.torneos_inside_tv_titulo)).setText(Lang.get("comun", "jornada_de").replace("$$$", ""+ currentJornada)+" "+ Data.getInstance(torneo).getInt("total_jornadas").toInt());

		//botones
		getView().findViewById(R.id.torneos_inside_iv_posterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentJornada++;
				loadCurrentJornada(torneo);
			}
		});

		getView().findViewById(R.id.torneos_inside_iv_anterior).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentJornada--;
				loadCurrentJornada(torneo);
			}
		});

		// Cleared before each redraw because arrow clicks call this again on the same container.
		LinearLayout container = (LinearLayout)getView().findViewById(R.id.torneos_inside_ll_container);
		container.removeAllViews();
		for(int i=1; i<=jornada.length(); ++i)
		{
			String p = "p"+i;
			// League matches are read as p1 … pN, one per key in the round, with no skip for empty
			// entries.
			JSONObject partido = Data.getInstance(jornada).getJSONObject(p).toJSONObject();
			JSONObject local = Data.getInstance(partido).getJSONObject("local").toJSONObject();
			JSONObject visitante = Data.getInstance(partido).getJSONObject("visitante").toJSONObject();
			View jornadaTorneo = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, container, false);

			if(jornadaTorneo != null)
			{
				//home usernamebox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_home)).setText(Data.getInstance(local).getString("nombre").toString());
				//away usernamebox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
				//home teambox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_team_name)).setText(Data.getInstance(local).getString("team_name").toString());
				//away teambox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_team_name)).setText(Data.getInstance(visitante).getString("team_name").toString());
				//PlayerBoxes
				Gson gson = new GsonBuilder().create();
				Footballer footballerHome = gson.fromJson(Data.getInstance(local).getJSONObject("player").toJSONObject().toString(), Footballer.class);
				Footballer footballerAway = gson.fromJson(Data.getInstance(visitante).getJSONObject("player").toJSONObject().toString(), Footballer.class);
				((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_home)).drawPlayer(footballerHome);
				((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_away)).drawPlayer(footballerAway);
				//home playervalue
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_player_teamvalue)).setText(String.valueOf(footballerHome.getPlayerValue()));
				//away playervalue
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_player_teamvalue)).setText(String.valueOf(footballerAway.getPlayerValue()));
				//player on fire name
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_home)).setText(String.valueOf(footballerHome.getName()));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_away)).setText(String.valueOf(footballerAway.getName()));
				//player on fire description
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_home)).setText(Lang.get("comun", "player_on_fire"));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_away)).setText(Lang.get("comun", "player_on_fire"));
				//Player badge image
				ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerHome.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_home_player_badge));
				ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerAway.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_away_player_badge));
				//resultado
				if(Data.getInstance(local).getString("resultado").toString().equals("-"))
				{
					// A result of "-" counts as not played: score hidden, versus icon shown. Any
					// other value shows both sides' integer resultado under the dim overlay.
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);
				}
				else
				{
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.INVISIBLE);
					//resultado home
					((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt("resultado").toInt()+"");
					//resultado away
					((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt("resultado").toInt()+"");
				}
				//my team
				if(Data.getInstance(local).getInt("id").toInt() == UserManager.getInstance().getUser().getId() || Data.getInstance(visitante).getInt("id").toInt() == UserManager.getInstance().getUser().getId())
				{
					// Highlights the logged-in user's match by comparing the user id with both
					// local.id and visitante.id.
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_colored_bg).setBackgroundColor(Functions.getPersonalizedColor());
				}

				container.addView(jornadaTorneo);
			}
		}


		//footer buttons
		getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Playing from the league view always takes the energy-checked path and, on
				// success, shows the preview.
				procesarJornada(torneo, false);
			}
		});

		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada)).setText(Lang.get("comun", "continuar"));
		((TextView)getView().findViewById(R.id.torneos_inside_tv_jugar_jornada_coste)).setText(""+ Config.config_torneos_coste_partido);

		// Playing is allowed only while the shown round is the server's current round; browsing to
		// any other round disables the button.
		if(currentJornada == Data.getInstance(torneo).getInt("jornada_actual").toInt())
		{
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(true);
		}
		else {
			getView().findViewById(R.id.torneos_inside_rl_jugar_jornada).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disabled));
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setEnabled(false);
		}

		// When currentJornada is past total_jornadas (for example 11 of 10), the title, play
		// button, arrows and the whole button bar are hidden, leaving only the match list.
		if(currentJornada > Data.getInstance(torneo).getInt("total_jornadas").toInt()){
			getView().findViewById(R.id.torneos_inside_tv_titulo).setVisibility(View.GONE);
			getView().findViewById(R.id.torneos_inside_iv_jugar_jornada).setVisibility(View.GONE);
			getView().findViewById(R.id.torneos_inside_iv_anterior).setVisibility(View.GONE);
			getView().findViewById(R.id.torneos_inside_iv_posterior).setVisibility(View.GONE);
			getView().findViewById(R.id.torneos_inside_ll_buttons).setVisibility(View.GONE);
		}

		// Run after the view is filled so the tutorial, if it starts, opens over a complete league
		// screen.
		loadTutorial();

	}

	/**
	 * Only code -3 counts as the final; other knockout codes are treated as two-legged rounds.
	 */
	private boolean isFinalMatch(int jornada)
	{
		if(jornada == -3)
		{
			return true;
		}
		return false;
	}

	/**
	 * Opens the tutorial fragment only when the tournament sequence is pending and no tutorial
	 * layer is already on screen, which avoids opening it twice.
	 */
	private void loadTutorial()
	{
		boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.TOURNAMENT) && !hasLayerOnScreen){
			if(getView() != null){
				// Posting to the view queue defers the fragment change until the current UI work,
				// such as the redraw in progress, has finished.
				getView().post(new Runnable() {
					@Override
					public void run() {
						miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
					}
				});
			}
		}
	}

    /**
     * faseFinal is true only for leaving the group stage. On a successful reply, normal rounds
     * show the played-round preview, while faseFinal reloads through loadJornadas(true) so the
     * qualification dialog appears.
     */
    private void procesarJornada(JSONObject torneo, final boolean faseFinal)
    {
		// An energy value equal to the cost is enough: cost 5 with energy 5 proceeds, but 4 shows
		// the no-energy error and sends no request. Moving on after the group stage costs nothing.
		if(!faseFinal && UserManager.getInstance().getUser().getEnergy() < Config.config_torneos_coste_partido)
		{
			// The no-energy handler takes over from here; returning stops the play request from
			// being sent.
			new ErrorNoEnergy(miInterfaz).process();
			return;
		}

        Runnable onLoaded = new Runnable() {

            @Override
            public void run() {
                // An error reply stops here, so neither the preview nor the reload runs and the
                // current view stays.
                if (ErrorManager.isError(receivedData)) {
                    return;
                }

				if(!faseFinal)
					loadJornadaPreview();
				else
					loadJornadas(true);
            }
        };

		//flags de conexión: distintos durante el tutorial
		int flags = TutorialManager.getInstance().hasUndoneSequence(SequenceType.TOURNAMENT) ? 64 : 4;

        // The tournament id sent comes from the tournament object's own id field; for id 7 the
        // body is "op=disputar_jornada&id_torneo=7".
        new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("torneos.php", "op=disputar_jornada&id_torneo=" + Data.getInstance(torneo).getInt("id").toInt(), 2, null, onLoaded, flags));
    }

	/**
	 * Runs after a play request, reading the updated tournament from the new reply and returning
	 * when it has no keys. currentJornada still holds the round shown before playing, and that
	 * value selects the group preview (tipo 2, positive round) or the normal preview.
	 */
	private void loadJornadaPreview()
	{
		if(Data.getInstance(receivedData).getJSONObject( "datos").getJSONObject( "torneo").toJSONObject().length() == 0)
			return;

		final JSONObject torneo = Data.getInstance(receivedData).getJSONObject( "datos").getJSONObject( "torneo").toJSONObject();

		if(Data.getInstance(torneo).getInt("tipo").toInt() == 2 && currentJornada > 0)
			loadJornadaPreviewChampionsFaseGrupos(torneo);
		else
			loadJornadaPreviewNormal(torneo);
	}

	/**
	 * Builds the preview as a separate layer: the user's match is on top and the round's group
	 * tables are in the sticky list. Back is disabled until the player continues into the match
	 * result screen.
	 */
	private void loadJornadaPreviewChampionsFaseGrupos(JSONObject torneo)//currentJornada > 0
	{
		View v = Layer.inflar(getActivity(), R.layout.inc_torneos_inside_preview, null, false);

		if(v == null)
			return;

		// The layer gets a fixed id from LayoutIds so the continue listener can remove exactly
		// this layer by the same id.
		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_torneos_inside_preview));
		v.findViewById(R.id.inc_torneos_inside_preview_sv).setVisibility(View.GONE);
		v.findViewById(R.id.inc_torneos_inside_preview_sl).setVisibility(View.VISIBLE);
		v.findViewById(R.id.inc_torneos_inside_preview_tv_idavuelta).setVisibility(View.GONE);//ocultar el cartelito de ida/vuelta
		disableBack();

		JornadaFaseGruposAdapter adapter = new JornadaFaseGruposAdapter(getActivity(), miInterfaz);
		StickyListHeadersListView stickyList = ((StickyListHeadersListView)v.findViewById(R.id.inc_torneos_inside_preview_sl));
		stickyList.setAdapter(adapter);
		// This add overload also receives the user id and returns the user's own match in that
		// round, or null when the user has none.
		JSONObject miPartido = adapter.add(Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject(), currentJornada, UserManager.getInstance().getUser().getId());
		adapter.notifyDataSetChanged();

		LinearLayout containerMyTeam = (LinearLayout)v.findViewById(R.id.inc_torneos_inside_preview_ll_container_myteam);

		// Without a match of the user's own, the my-team area stays empty and only the group list
		// is shown.
		if(miPartido != null)
		{
			JSONObject local = Data.getInstance(miPartido).getJSONObject("local").toJSONObject();
			JSONObject visitante = Data.getInstance(miPartido).getJSONObject("visitante").toJSONObject();
			View jornadaTorneo = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, containerMyTeam, false);

			//home usernamebox
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_home)).setText(Data.getInstance(local).getString("nombre").toString());
			//away usernamebox
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
			//home teambox
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_team_name)).setText(Data.getInstance(local).getString("team_name").toString());
			//away teambox
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_team_name)).setText(Data.getInstance(visitante).getString("team_name").toString());
			//PlayerBoxes
			Gson gson = new GsonBuilder().create();
			Footballer footballerHome = gson.fromJson(Data.getInstance(local).getJSONObject("player").toJSONObject().toString(), Footballer.class);
			Footballer footballerAway = gson.fromJson(Data.getInstance(visitante).getJSONObject("player").toJSONObject().toString(), Footballer.class);
			((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_home)).drawPlayer(footballerHome);
			((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_away)).drawPlayer(footballerAway);
			//home playervalue
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_player_teamvalue)).setText(String.valueOf(footballerHome.getPlayerValue()));
			//away playervalue
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_player_teamvalue)).setText(String.valueOf(footballerAway.getPlayerValue()));
			//player on fire name
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_home)).setText(String.valueOf(footballerHome.getName()));
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_away)).setText(String.valueOf(footballerAway.getName()));
			//player on fire description
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_home)).setText(Lang.get("comun", "player_on_fire"));
			((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_away)).setText(Lang.get("comun", "player_on_fire"));
			//Player badge image
			ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerHome.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_home_player_badge));
			ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerAway.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_away_player_badge));
			//resultados
			jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
			jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
			jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);

			containerMyTeam.addView(jornadaTorneo);
		}

		((TextView) v.findViewById(R.id.inc_torneos_inside_preview_tv_entrar)).setText(Lang.get("comun", "continuar"));
		// Continue removes the preview layer and stores datos.mi_partido as a JSON string in
		// DataHolder under key_retos_resultado. It then opens RetosResultado with torneo true,
		// which reads that stored match.
		v.findViewById(R.id.inc_torneos_inside_preview_iv_entrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_torneos_inside_preview));
				RetosResultado resultado = new RetosResultado();
				Bundle bundle = new Bundle();
				DataHolder.INSTANCE.setData("key_retos_resultado", Data.getInstance(receivedData).getJSONObject( "datos").getJSONObject( "mi_partido").toJSONObject().toString());
				bundle.putBoolean("torneo", true);
				resultado.setArguments(bundle);
				miInterfaz.cambiarDeFragment(resultado);
			}
		});

		((TextView) v.findViewById(R.id.inc_torneos_inside_preview_tv_tu_partido)).setText(Lang.get("torneos", "tu_partido"));
		// The round label shows 6 at -2, otherwise jornada_actual minus one; for example
		// jornada_actual 4 is labelled round 3.
		if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -2)
			((TextView) v.findViewById(R.id.inc_torneos_inside_preview_tv_jornada)).setText(Lang.get("comun", "jornada")+" 6");
		else
			((TextView) v.findViewById(R.id.inc_torneos_inside_preview_tv_jornada)).setText(Lang.get("comun", "jornada")+" "+ (Data.getInstance(torneo).getInt("jornada_actual").toInt()-1));

		// setLayer puts the preview on screen above the tournament view.
		miInterfaz.setLayer(v);
	}

	/**
	 * Builds the preview inside the fragment's own view by switching to the second-phase
	 * container, then fills the user's match and the other matches of the round just played. It
	 * uses ida for knockout scores and resultado for league scores, and disables back while the
	 * preview is up.
	 */
	private void loadJornadaPreviewNormal(JSONObject torneo)
	{
		// The returned container is the second-phase one that was just made visible; all preview
		// lookups below happen inside it.
		View v = changeBetweenFirstAndSecondPhase(false);
		disableBack();

		// A negative currentJornada means the knockout preview path; zero or positive means
		// league.
		boolean eliminatorias = currentJornada >= 0? false : true;
		JSONObject jornada;

		if(eliminatorias)
		{
			v.findViewById(R.id.inc_torneos_inside_preview_tv_idavuelta).setVisibility(View.GONE);//ocultar el cartelito de ida/vuelta
			String n = "";
			// n is the round key to inspect: -10 maps to "-3", and any other code is used as is;
			// for example -5 gives "-5".
			if(Data.getInstance(torneo).getInt("jornada_actual").toInt() == -10)
				n = "-3";
			else
				n = ""+Data.getInstance(torneo).getInt("jornada_actual").toInt();

			// If round n's first match has no played legs, the previous round (jornada_actual - 1)
			// is used when it has keys. Otherwise round jornada_actual is used if its p1.local has
			// keys, else the first round containing the user. A round with a played leg is taken
			// directly from n.
			if((Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(n).getJSONObject("p1").getJSONObject("local").getInt("jugados").toInt() == 0))
			{
				if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+ (Data.getInstance(torneo).getInt("jornada_actual").toInt() - 1)).toJSONObject().length() == 0)
				{
					if(Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(n).getJSONObject( "p1").getJSONObject( "local").toJSONObject().length() > 0)
					{
						jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject("" + Data.getInstance(torneo).getInt("jornada_actual").toInt()).toJSONObject();
					}
					else
					{
						// No round with the user gives an empty object, so the loop below adds no
						// rows and the preview shows only its buttons.
						jornada = getLastRoundPlayedByUser(torneo);
						if(jornada == null)
							jornada = new JSONObject();
					}
				}
				else
				{
					jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject("" + (Data.getInstance(torneo).getInt("jornada_actual").toInt() - 1)).toJSONObject();
				}
			}
			else
			{
				jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(n).toJSONObject();
			}
		}
		else
		{
			v.findViewById(R.id.inc_torneos_inside_preview_tv_idavuelta).setVisibility(View.GONE);//ocultar el cartelito de ida/vuelta
			// In the league the round shown is jornada_actual minus one; for example
			// jornada_actual 5 previews round 4.
			jornada = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(""+(Data.getInstance(torneo).getInt("jornada_actual").toInt()-1)).toJSONObject();
		}

		LinearLayout container = (LinearLayout)v.findViewById(R.id.inc_torneos_inside_preview_ll_container);
		LinearLayout containerMyTeam = (LinearLayout)v.findViewById(R.id.inc_torneos_inside_preview_ll_container_myteam);
		// Both containers are cleared so repeated plays do not stack rows from earlier previews.
		containerMyTeam.removeAllViews();
		container.removeAllViews();

		// Reads p1 … pN, one per key in the chosen round.
		for(int i=1; i<=jornada.length(); ++i)
		{
			String p = "p"+i;
			JSONObject partido = Data.getInstance(jornada).getJSONObject(p).toJSONObject();

			if(partido == null)
				continue;

			JSONObject local = Data.getInstance(partido).getJSONObject("local").toJSONObject();
			JSONObject visitante = Data.getInstance(partido).getJSONObject("visitante").toJSONObject();
			View jornadaTorneo;
			// The user's match is inflated against the my-team container, the rest against the
			// general one, matching where each row is added below.
			if((Data.getInstance(local).getInt("id").toInt() == UserManager.getInstance().getUser().getId()) || (Data.getInstance(visitante).getInt("id").toInt() == UserManager.getInstance().getUser().getId()))
			{
				jornadaTorneo = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, containerMyTeam, false);
			}
			else
			{
				jornadaTorneo = Layer.inflar(getActivity(), R.layout.item_torneos_inside_rival_jornada, container, false);
			}

			if(jornadaTorneo != null)
			{
				//home usernamebox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_home)).setText(Data.getInstance(local).getString("nombre").toString());
				//away usernamebox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_away)).setText(Data.getInstance(visitante).getString("nombre").toString());
				//home teambox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_team_name)).setText(Data.getInstance(local).getString("team_name").toString());
				//away teambox
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_team_name)).setText(Data.getInstance(visitante).getString("team_name").toString());
				//PlayerBoxes
				Gson gson = new GsonBuilder().create();
				Footballer footballerHome = gson.fromJson(Data.getInstance(local).getJSONObject("player").toJSONObject().toString(), Footballer.class);
				Footballer footballerAway = gson.fromJson(Data.getInstance(visitante).getJSONObject("player").toJSONObject().toString(), Footballer.class);
				((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_home)).drawPlayer(footballerHome);
				((PlayerView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_pv_away)).drawPlayer(footballerAway);
				//home playervalue
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_home_player_teamvalue)).setText(String.valueOf(footballerHome.getPlayerValue()));
				//away playervalue
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_away_player_teamvalue)).setText(String.valueOf(footballerAway.getPlayerValue()));
				//player on fire name
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_home)).setText(String.valueOf(footballerHome.getName()));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_best_player_away)).setText(String.valueOf(footballerAway.getName()));
				//player on fire description
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_home)).setText(Lang.get("comun", "player_on_fire"));
				((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_lbl_best_player_away)).setText(Lang.get("comun", "player_on_fire"));
				//Player badge image
				ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerHome.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_home_player_badge));
				ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballerAway.getRealTeamId())), (ImageView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_away_player_badge));
				//resultados
				jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
				jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
				jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);

				if(Data.getInstance(local).getString("resultado").toString().equals("-"))
				{
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);
				}
				else
				{
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.INVISIBLE);

					// Knockout scores follow ida with resultado_p1 or resultado_p2, while league
					// scores use resultado.
					if(currentJornada < 0)//eliminatorias
					{
						//resultado home
						((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt(ida? "resultado_p1" : "resultado_p2").toInt()+"");
						//resultado away
						((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt(ida? "resultado_p1" : "resultado_p2").toInt()+"");
					}
					else//liga
					{
						//resultado home
						((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_home)).setText(Data.getInstance(local).getInt("resultado").toInt()+"");
						//resultado away
						((TextView)jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_tv_result_away)).setText(Data.getInstance(visitante).getInt("resultado").toInt()+"");
					}
				}
				//my team
				if(Data.getInstance(local).getInt("id").toInt() == UserManager.getInstance().getUser().getId() || Data.getInstance(visitante).getInt("id").toInt() == UserManager.getInstance().getUser().getId())
				{
					// The user's own match always hides its score and shows the versus icon,
					// whatever resultado holds, then gets the personalised colour and goes into
					// the my-team container.
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_vw_dim).setVisibility(View.INVISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_iv_versus).setVisibility(View.VISIBLE);
					jornadaTorneo.findViewById(R.id.item_torneos_inside_rival_jornada_colored_bg).setBackgroundColor(Functions.getPersonalizedColor());
					containerMyTeam.addView(jornadaTorneo);
				}
				else
				{
					container.addView(jornadaTorneo);
				}
			}
		}

		((TextView) v.findViewById(R.id.inc_torneos_inside_preview_tv_entrar)).setText(Lang.get("comun", "continuar"));
		// Continue switches back to the first-phase container and reloads with procesando true, so
		// -2 can show the qualification dialog. It then stores datos.mi_partido under
		// key_retos_resultado and opens RetosResultado with torneo true.
		v.findViewById(R.id.inc_torneos_inside_preview_iv_entrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeBetweenFirstAndSecondPhase(true);
				loadJornadas(true);
				RetosResultado resultado = new RetosResultado();
				Bundle bundle = new Bundle();
				DataHolder.INSTANCE.setData("key_retos_resultado", Data.getInstance(receivedData).getJSONObject( "datos").getJSONObject( "mi_partido").toJSONObject().toString());
				bundle.putBoolean("torneo", true);
				resultado.setArguments(bundle);
				miInterfaz.cambiarDeFragment(resultado);
			}
		});

		// Same tutorial check as after the league view, run once the preview is filled.
		loadTutorial();
	}

	/**
	 * Walks the rounds in the order keys() gives and returns the first round that has a match in
	 * which the user is local or visitante, or null if none does. The order follows the JSON keys,
	 * not the round numbers.
	 */
	private JSONObject getLastRoundPlayedByUser(JSONObject torneo)
	{
		JSONObject jornadas = Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject();
		Iterator<String> it = jornadas.keys();
		JSONObject jornada;
		JSONObject partidos;
		JSONObject partido;
		JSONObject local;
		JSONObject visitante;

		while(it.hasNext())
		{
			jornada = jornadas.optJSONObject(it.next());
			partidos = jornada;
			Iterator<String> itPartidos = partidos.keys();

			while(itPartidos.hasNext())
			{
				partido = jornada.optJSONObject(itPartidos.next());
				local = partido.optJSONObject( "local");

				// Matches without a local object are skipped; otherwise both local.id and
				// visitante.id are compared with the logged-in user's id through optInt.
				if(local != null && (local.optInt( "id") == UserManager.getInstance().getUser().getId() || partido.optJSONObject( "visitante").optInt( "id") == UserManager.getInstance().getUser().getId()))
					return jornada;
			}

		}

		return null;
	}

	/**
	 * Shows one of the two containers in the fragment view and hides the other, returning the
	 * visible one. false selects the second-phase container used by the preview, and true restores
	 * the first phase.
	 */
	private View changeBetweenFirstAndSecondPhase(boolean isFirstPhaseInsideTournament)
	{
		//changing between the two views ( first phase and second phase of tournament/liga )
		if(!isFirstPhaseInsideTournament) {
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

	//	SET TEXTOS
	private void loadTextos(){
		// Only the section title text is set here.
		setSectionText();
	}

	// 	EVENT BUS
	public void onEvent(UpdateBanner event)
	{
		// A banner update reloads the ad under the same tutorial and view checks as on creation.
		loadAd();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Posted after the view is torn down so any subscriber to UpdateTournamentsMap learns that
		// this tournament screen has closed.
		EventBus.getDefault().post(new UpdateTournamentsMap());
	}

	/**
	 * Sends the current tournament and its recompensa object from the latest reply to any ranking
	 * subscriber through the event bus.
	 */
	public void loadRanking()
	{
		final JSONObject torneo = Data.getInstance(receivedData).getJSONObject( "datos").getJSONObject( "torneo").toJSONObject();
		final JSONObject recompensa = Data.getInstance(receivedData).getJSONObject( "datos").getJSONObject( "recompensa").toJSONObject();
		EventBus.getDefault().post(new LoadRankingTournaments(torneo, recompensa));
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	private void disableBack()
	{
		// Turns off back navigation through the hosting interface; the -2 dialog path instead
		// handles back with its own runnable.
		miInterfaz.setBackEnabled(false);
	}

	public void onEventMainThread(UpdateTournamentsDisableBack updateTournamentsDisableBack)
	{
		// Lets other screens ask this fragment to block back navigation; the handler runs on the
		// main thread.
		disableBack();
	}

	public void onEventMainThread(UpdateTournaments updateTournaments)
	{
		// With the tournament tutorial pending the tutorial is started. The ranking is posted only
		// when no tutorial sequence of any kind is pending, and in any other case the event does
		// nothing.
		if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.TOURNAMENT))
			loadTutorial();
		else if(!TutorialManager.getInstance().hasUndoneSequence())
			loadRanking();
	}
}
