/*
 * Shows a single franchise-battle league match: a scoreboard with each side's share bar, a prize
 * panel, and either a list of rival challenges or a feed of match comments. loadView parses the
 * match from the "matchInfo" argument, draws the scoreboard and chooses rivals or comments from
 * the match state. It then builds the shared Runnable rRivales and sends one league.php request
 * that runs it on the reply. A one-second Timer drives updateMarcador, which counts down and
 * reloads the view when the next match starts. Playing a rival sends a second request whose reply
 * updates the points and opens the result screen.
 */
package com.fennenex.core.franchisebattle.match;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.franchisebattle.home.SummerLeagueHome;
import com.fennenex.core.franchisebattle.match.presenter.SummerLeagueMatchFragmentPresenter;
import com.fennenex.core.franchisebattle.match.presenter.SummerLeagueMatchFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.match.presenter.SummerLeagueMatchFragmentView;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.tickets.FranchiseBattleTicketsFragment;
import com.fennenex.core.matches.adapter.ChallengesAdapter;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.league.ItemPremioLiga;
import com.fennenex.data.league.PremioLiga;
import com.fennenex.data.summerleague.CalendarioLiga;
import com.fennenex.data.summerleague.CollaborativeBooster;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.data.summerleague.PremioSummerLeague;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.Database;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.tools.DataHolder;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment base with three roles: the view side of the match presenter, the callback target of
 * ChallengesAdapter's row buttons, and the franchise-battle contract. Most work reads the server
 * reply that the request callbacks find in receivedData.
 */
public class SummerLeagueMatch extends CommonFragment implements FranchiseBattle, SummerLeagueMatchFragmentView, ChallengesAdapter.Callback
{
	/**
	 * Prefix for the message sent to Crashlytics when decoding a director portrait runs out of
	 * memory.
	 */
	private static final String LOG_TAG = "SummerLeagueMatch";

	/**
	 * The match being shown, parsed from the JSON string argument. After a challenge is played,
	 * its point totals are overwritten with the values from the reply.
	 */
	private CalendarioLiga matchInfo;
	/**
	 * Set from outside. onStop asks it to reload so the home screen reflects any match just
	 * played.
	 */
	public SummerLeagueHome summerHome;
	/**
	 * Ticks once a second into updateMarcador. It is cancelled before every reschedule, when a
	 * countdown ends, and in onDestroyView.
	 */
	private Timer tMarcadorHome;
	/**
	 * Rivals parsed from the latest reply, shared with the adapter. Its index is the position
	 * passed to onPlayChallengeButtonClick.
	 */
	private ArrayList<Challenge> rivalesList = new ArrayList<>();
	/**
	 * Created lazily by the first updateRivals, so it stays null until a rivals reply has arrived.
	 */
	private ChallengesAdapter rivalesAdapter;
	/**
	 * Callback handed to the league.php request in loadData. loadRivales or loadComments must
	 * assign it first, since it decides what the reply is used for.
	 */
	private Runnable rRivales;
	/**
	 * Countdown label in the scoreboard, captured by loadMarcador and written by updateMarcador
	 * and loadWinJornada.
	 */
	private TextView tvMarcador;

	/**
	 * Built in onCreateView. The collaborative-booster banner methods at the end of the class go
	 * through it.
	 */
	private SummerLeagueMatchFragmentViewHolder viewHolder;
	/**
	 * Created and bound to this fragment in initializeFragment before any reply can call
	 * onCollaborativeBoosterUpdated.
	 */
	private SummerLeagueMatchFragmentPresenter presenter;

	/**
	 * Inflates the match layout and wraps it in the view holder. All other view lookups happen
	 * later, from onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.summer_league_match , container, false);
		viewHolder = new SummerLeagueMatchFragmentViewHolder(rootView);
		return rootView;
	}

	/**
	 * The presenter is set up before loadView because the request callbacks that loadView
	 * schedules pass booster data to it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initializeFragment();
		loadView();
	}

	private void loadResources()
	{
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	/**
	 * Binds the presenter to this fragment as its view before initialize, so anything initialize
	 * pushes back already has a target.
	 */
	private void initializeFragment(){
		presenter = new SummerLeagueMatchFragmentPresenterImpl();
		presenter.setView(this);
		presenter.initialize();
	}

	/**
	 * Tells the owning home screen to refresh before the fragment stops. This runs on every stop,
	 * not only after a match is played.
	 */
	@Override
	public void onStop() {
		if(summerHome != null){
			summerHome.ReloadAfterMatch();
		}
		super.onStop();
	}

	/**
	 * Order matters here. matchInfo must be parsed before the scoreboard and the state check read
	 * it. The rivals or comments Runnable must exist before loadData sends the request that runs
	 * it. The updateMarcador countdown calls this method again to switch to the next match.
	 */
	private void loadView(){

		getBundleArguments();
		loadResources();
		loadMarcador();

		// The scoreboard step checks the view on its own, but everything after this line needs it.
		if(getView() == null) return;

		// Works from the kickoff time and playoff flag rather than matchInfo's own state field.
		// Only state 0 shows the rivals list; every other value shows the comments feed.
		int estadoPartido = Functions.getEstadoPartidoLiga(matchInfo.getGame_mktime(), matchInfo.isPlayoff());

		if(estadoPartido == 0){
			getView().findViewById(R.id.summer_league_match_ll_rivales).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.summer_league_match_sv_comments).setVisibility(View.GONE);
			loadRivales();
		}else{
			getView().findViewById(R.id.summer_league_match_ll_rivales).setVisibility(View.GONE);
			getView().findViewById(R.id.summer_league_match_sv_comments).setVisibility(View.VISIBLE);
			loadComments();
		}

		// Must follow loadRivales or loadComments, because the request captures whichever rRivales
		// they just built.
		loadData();
		loadTextos();
		loadListeners();
		loadPremio();
	}

	/**
	 * Reads the match JSON string stored under "matchInfo". If it fails to parse, the stack trace
	 * is printed and matchInfo keeps its earlier value, which is null on first load; loadMarcador
	 * logs that case and returns.
	 */
	private void getBundleArguments()
	{
		Bundle arguments = getArguments();
		try{
			matchInfo = new CalendarioLiga(new JSONObject(arguments.getString("matchInfo")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fills the header with the match description and sets the reward and rivals captions from the
	 * language tables.
	 */
	private void loadTextos() {
		if(getView() == null) return;

		((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(matchInfo.getGame_desc());
		((TextView) getView().findViewById(R.id.summer_league_match_tv_reward_texto)).setText(Lang.get("comun", "recompensa"));
		((TextView) getView().findViewById(R.id.summer_league_match_tv_opponents))
				.setText(Lang.get(R.string.league_defeatRivals));
	}


	/**
	 * The reward caption and the close icon both open the rewards layer. The update icon rebuilds
	 * the rivals callback and requests the match data again.
	 */
	private void loadListeners(){
		if(getView() == null) return;
		getView().findViewById(R.id.summer_league_match_tv_reward_texto).setOnClickListener(v -> showRewards());
		getView().findViewById(R.id.summer_league_match_iv_cerrar_premio).setOnClickListener(v -> showRewards());
		// Refreshing always builds the rivals callback, whatever the match state, so the reply
		// refills the rival list and the scores.
		getView().findViewById(R.id.summer_league_match_iv_update).setOnClickListener(v -> {
			loadRivales();
			loadData();
		});
	}

	/**
	 * Builds the rewards layer from the inc_prize layout and shows it on top of the interface. All
	 * prize blocks start hidden and each prize item reveals its own block. If the prize position
	 * has no database row, the method returns before the layer is added, so nothing appears.
	 */
	private void showRewards(){
		final View vIncPrize = Layer.inflar(getActivity(), R.layout.inc_prize, null, false);
		if(vIncPrize != null){

			// Gives the layer a fixed id so the accept button can later remove exactly this layer
			// with removeLayerById.
			vIncPrize.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_prize));

			ImageDownloaderProvider.get().setImageMainSectionEmployee(
					(ImageView) vIncPrize.findViewById(R.id.inc_prize_iv_employee), FMEmployeeManager.getInstance().getExecutive());

			// Hidden up front so that only blocks matching a prize item become visible.
			vIncPrize.findViewById(R.id.inc_prize_rl_player).setVisibility(View.GONE);
			vIncPrize.findViewById(R.id.inc_prize_rl_power_up).setVisibility(View.GONE);
			vIncPrize.findViewById(R.id.inc_prize_rl_cash).setVisibility(View.GONE);
			vIncPrize.findViewById(R.id.inc_prize_rl_coins).setVisibility(View.GONE);

			// Colour tied to the user's own franchise, used for the titles, amounts and the accept
			// button background.
			int mainColor = Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle());

			((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_title)).setText(Lang.get("comun", "recompensa"));
			((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_subtitle)).setText(Lang.get(R.string.levelup_youGot));
			((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_power_up_title)).setText(Lang.get(R.string.common_powerUp));
			((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_power_up_title)).setTextColor(mainColor);
			((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_accept)).setText(Lang.get(R.string.common_btnAccept));
			((View) vIncPrize.findViewById(R.id.inc_prize_tv_accept).getParent()).setBackgroundColor(mainColor);
			//cargamos premios
			if(!matchInfo.getPrize_home().equals("null") &&
					!matchInfo.getPrize_visitor().equals("null") && !TextUtils.isEmpty(matchInfo.getPrize_home())){
				((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_subtitle)).setText(Lang.get(R.string.league_franchiseWins));

				// A prize is shown only when neither prize string is the literal text "null" and
				// the home one is not empty. The position comes from whichever side holds the
				// user's franchise. If the franchise is on neither side, -1 is used as the query
				// value.
				int posicion = -1;
				int mi_franquicia = UserManager.getInstance().getUser().getIdFranchiseTeamBattle();
				// Example: the user's franchise equals the home team id and getPrize_home is "3",
				// so posicion becomes 3 and the prize row with posicion 3 is read.
				if(mi_franquicia == matchInfo.getId_team_home()){
					posicion = Integer.parseInt(matchInfo.getPrize_home());
				}else if(mi_franquicia == matchInfo.getId_team_visitor()){
					posicion = Integer.parseInt(matchInfo.getPrize_visitor());
				}

				String[] args = {Integer.toString(posicion)};
				// Parameterised lookup of the prize row for that position. Only the first row is
				// used, and the cursor is closed before the early return below.
				Cursor c = Database.db.getPremios("posicion=?", args, null);
				PremioSummerLeague premioSummerLeague = null;
				if(c.moveToFirst()){
					premioSummerLeague = new PremioSummerLeague(c);
				}
				c.close();
				// Leaves without adding the layer when no prize row matches.
				if(premioSummerLeague == null) return;

				// Each item reveals its own block, so one reward can show coins, cash, a power-up,
				// days and a player together. An item type not listed in the switch shows nothing.
				for(ItemPremioLiga premio :premioSummerLeague.getPremios()){

					switch (premio.getTipoPremio()){
						case 1:
							vIncPrize.findViewById(R.id.inc_prize_rl_coins).setVisibility(View.VISIBLE);
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_coins)).setText(String.format("%s %s", Functions.formatNumber(premio.getCantidadPremio()), Lang.get(R.string.common_coins)));
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_coins)).setTextColor(mainColor);
							break;
						case 2:
							vIncPrize.findViewById(R.id.inc_prize_rl_cash).setVisibility(View.VISIBLE);
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_cash)).setText(String.format("%s  %s",
									Functions.formatNumber(premio.getCantidadPremio()), Lang.get(R.string.common_cash)));
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_cash)).setTextColor(mainColor);
							break;
						case 4:
							vIncPrize.findViewById(R.id.inc_prize_rl_power_up).setVisibility(View.VISIBLE);
							ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl(premio.getDatosEquipamiento().getImage()),
									(ImageView) vIncPrize.findViewById(R.id.inc_prize_iv_power_up));
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_power_up_description)).setText(premio.getDatosEquipamiento().getName());
							break;
						// "%,d" adds grouping separators for the default locale. For example, 1500
						// days shows as "1,500" followed by the days text in an English locale.
						case 16:
							String dias = String.format(Locale.getDefault(), "%,d %s", premio.getCantidadPremio(),
									Lang.get("contracts", "days_left"));
							vIncPrize.findViewById(R.id.inc_prize_rl_renewals_days).setVisibility(View.VISIBLE);
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_renewals_days)).setText(dias);
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_renewals_days)).setTextColor(
									Functions.getPersonalizedColor(UserManager.getInstance().getUser()
											.getIdFranchiseTeamBattle())
							);
							break;
						// Draws the prize footballer with its level and nickname, coloured with
						// the user's franchise colour.
						case 9:
							Footballer jugador = premio.getDatosJugador();

							vIncPrize.findViewById(R.id.inc_prize_rl_player).setVisibility(View.VISIBLE);
							((PlayerView) vIncPrize.findViewById(R.id.inc_prize_iv_player)).drawPlayer(jugador);
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_player_level_title)).
									setText(Lang.get(R.string.common_level));
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_player_level_number)).
									setText(Functions.formatNumber(jugador.getLevel()));
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_player_name)).setText(jugador.getNickname());
							((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_player_name)).setTextColor(
									Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle())
							);
							break;
					}
				}

			}else{
				((TextView) vIncPrize.findViewById(R.id.inc_prize_tv_subtitle)).setText(Lang.get(R.string.league_noPrize));
			}

			// Removes the layer by the same safe id assigned above, so only this rewards layer is
			// closed.
			vIncPrize.findViewById(R.id.inc_prize_tv_accept).setOnClickListener(v
					-> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_prize)));

			// Hands the finished layer to the host interface, which shows it over the fragment.
			miInterfaz.setLayer(vIncPrize);
		}
	}

	/**
	 * Fills the inline reward panel on the match screen. The position is the home prize when the
	 * user's franchise is the home team, and otherwise the visitor prize. The "+ \"\"" turns the
	 * prize value into the query argument string.
	 */
	private void loadPremio() {
		String[] args = {(matchInfo.getId_team_home() == UserManager.getInstance().
				getUser().getIdFranchiseTeamBattle() ? matchInfo.getPrize_home() + "" : matchInfo.getPrize_visitor() + "")};
		// Same table and filter as showRewards, but the row is read as a PremioLiga. Only the
		// first matching row is used.
		Cursor c = Database.db.getPremios("posicion=?", args, null);
		PremioLiga premioLiga = null;
		if(c.moveToFirst()){
			premioLiga = new PremioLiga(c);
		}
		c.close();
		// The panel is optional in the layout. When it is absent, the looked-up prize is simply
		// not displayed.
		RelativeLayout rlPremio = (RelativeLayout) getView().findViewById(R.id.summer_league_match_rl_premio);
		if(rlPremio != null){
			((TextView) rlPremio.findViewById(R.id.summer_league_match_tv_titulo_premio)).setText(Lang.get("comun", "recompensa"));
			((TextView) rlPremio.findViewById(R.id.summer_league_match_tv_subtitulo_premio)).setText(Lang.get("liga", "franquicia_gana"));

			// A missing row or a null item list shows the "no prizes" text in place of the prize
			// row.
			if(premioLiga == null || premioLiga.getPremios() == null)
			{
				((TextView) rlPremio.findViewById(R.id.summer_league_match_tv_no_premio)).setText(Lang.get("liga", "no_premios"));
				rlPremio.findViewById(R.id.summer_league_match_ll_premio).setVisibility(View.GONE);
				rlPremio.findViewById(R.id.summer_league_match_tv_no_premio).setVisibility(View.VISIBLE);
			}
			else
			{
				rlPremio.findViewById(R.id.summer_league_match_ll_premio).setVisibility(View.VISIBLE);
				rlPremio.findViewById(R.id.summer_league_match_tv_no_premio).setVisibility(View.GONE);

				// Only the first prize item is displayed here, even when the row holds several. An
				// empty list leaves the prize row visible but unfilled.
				ItemPremioLiga item = null;
				if(premioLiga.getPremios() != null && premioLiga.getPremios().size() > 0)
					item = premioLiga.getPremios().get(0);
				if(item != null)
				{
					// Types 1 and 2 show a localised label with the amount. Types 3 and 4 show "x"
					// plus the item's valid match count, for example "x5". Only type 4 also loads
					// the item image.
					switch(item.getTipoPremio())
					{
						case 1:
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_premio)).setText(Lang.get("comun", "escudos"));
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_cantidad_premio)).setText(Functions.formatNumber(item.getCantidadPremio()));
							break;
						case 2:
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_premio)).setText(Lang.get("comun", "cash"));
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_cantidad_premio)).setText(Functions.formatNumber(item.getCantidadPremio()));
							break;
						case 3:
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_premio)).setText(Lang.get("ficha_equipo", "bebidas_isotonicas"));
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_cantidad_premio)).setText(String.format("x%s", Functions.formatNumber(item.getDatosEquipamiento().getValidMatches())));
							break;
						case 4:
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_premio)).setText(item.getDatosEquipamiento().getName().toUpperCase());
							((TextView)rlPremio.findViewById(R.id.summer_league_match_tv_cantidad_premio)).setText(String.format("x%s", Functions.formatNumber(item.getDatosEquipamiento().getValidMatches())));
							ImageDownloaderProvider.get().setImageCache(
									Config.cdn.getUrl(item.getDatosEquipamiento().getImage()),
									((ImageView)rlPremio.findViewById(R.id.summer_league_match_iv_premio)));
							break;
					}
				}
			}
		}

	}


	/**
	 * Only builds the callback; nothing is fetched until loadData sends the request. On the reply
	 * it applies booster data, the scores and the rival list, then attaches the adapter to the
	 * list view.
	 */
	private void loadRivales() {
		rRivales = new Runnable()
		{
			public void run()
			{
				// Order: booster first, then the score labels, then updateRivals, which creates
				// the adapter the lines below attach.
				loadCollaborativeBoosterData();
				loadScores();
				updateRivals();

				// The reply can arrive after the view is gone. The data above is still stored, but
				// the list is not touched.
				if(getView() == null) return;
				ListView lvRivales = (ListView) getView().findViewById(R.id.summer_league_match_lv_rivales);
				lvRivales.setAdapter(rivalesAdapter);
				rivalesAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Parses datos.equipamiento from the reply into a booster. A non-null result is stored in the
	 * Liga singleton and passed to the presenter, which can then drive the banner methods at the
	 * end of this class.
	 */
	private void loadCollaborativeBoosterData() {
		CollaborativeBooster collaborativeBooster = CollaborativeBooster.newInstance
				(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("equipamiento").toJSONObject().toString());
				if(collaborativeBooster != null) {
					Liga.getInstance().setCollaborativeBooster(collaborativeBooster);
					presenter.onCollaborativeBoosterUpdated(collaborativeBooster);
				}
	}

	/**
	 * Writes both sides' point totals from datos.resultado_partido in the current reply.
	 */
	private void loadScores() {
		if(getView() == null) return;

		int localPoints = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("resultado_partido")
				.getInt("home_pts").toInt();
		// A zero or negative reply value falls back to matchInfo. For example, home_pts 0 with
		// getHome_pts_big 1200 shows 1200 points.
		if (localPoints <= 0) localPoints = matchInfo.getHome_pts_big();

		((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_local))
				.setText(String.format("%s %s", Functions.formatNumber(localPoints), Lang.get(R.string.playerInfo_points)));

		int visitorPoints = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("resultado_partido")
				.getInt("visitor_pts").toInt();
		if (visitorPoints <= 0) visitorPoints = matchInfo.getVisitor_pts_big();

		((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_visitante))
				.setText(String.format("%s %s", Functions.formatNumber(visitorPoints), Lang.get(R.string.playerInfo_points)));
	}

	/**
	 * Comments-mode callback for the shared request. It applies booster data and renders every
	 * entry of datos.comentarios in order; the scores and rival list are not touched.
	 */
	private void loadComments() {
		rRivales = new Runnable()
		{
			public void run()
			{
				loadCollaborativeBoosterData();

				JSONArray comments = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("comentarios").toJSONArray();

				// Entries that are not JSON objects are skipped. Each other entry adds one row
				// below those already in the container.
				for (int i = 0; i < comments.length(); i++) {
					JSONObject comment = comments.optJSONObject(i);
					if (comment != null) {
						// The opt getters return defaults for missing keys: 0 for the type and an
						// empty string for the text fields. Type 0 matches no branch in
						// showComment.
						int tipoComentario = comment.optInt("tipo");
						String texto = comment.optString("texto");
						String autor = comment.optString("autor");
						String link = comment.optString("link");

						showComment(tipoComentario, texto, autor, link);
					}
				}
			}
		};
	}

	/**
	 * Adds one comment row to the comments container and shows the block that matches the type.
	 * Types 1 and 2 use the right-hand bubble, 3 the rl_twitter block, and 4 or 5 the left-hand
	 * bubble. Any other type leaves all three blocks hidden but the empty row stays added.
	 */
	private void showComment(int tipoComentario, String texto, String autor, String link) {
		if(getView() == null) return;

		// Inflated against the container for its layout params but not attached; it is added
		// explicitly on the next step.
		View vComment = Layer.inflar(getActivity(), R.layout.item_summer_league_match_comment,
				(ViewGroup)getView().findViewById(R.id.summer_league_match_ll_comments), false);

		if(vComment == null) return;

		((LinearLayout)getView().findViewById(R.id.summer_league_match_ll_comments)).addView(vComment);

		// All three layouts start hidden; the type branch below reveals exactly one of them.
		vComment.findViewById(R.id.item_summer_league_match_comment_rl_left).setVisibility(View.GONE);
		vComment.findViewById(R.id.item_summer_league_match_comment_rl_right).setVisibility(View.GONE);
		vComment.findViewById(R.id.item_summer_league_match_comment_rl_twitter).setVisibility(View.GONE);

		int primaryColor = Functions.getPersonalizedColor(UserManager.getInstance().
				getUser().getIdFranchiseTeamBattle());

		// Coach comment: the portrait follows the roster employee's level, and the author name is
		// appended to the text in the franchise colour.
		if(tipoComentario == 1){

			vComment.findViewById(R.id.item_summer_league_match_comment_rl_right).setVisibility(View.VISIBLE);

			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_back_right))
					.setColorFilter(primaryColor);
			// The level selects one of six trainer drawables through getCoachImageById.
			int personalId = FMEmployeeManager.getInstance().getRosterEmployee().getLevel();
			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_person))
					.setImageResource(getCoachImageById(personalId));
			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_arrow_right))
					.setColorFilter(primaryColor);
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_person_title))
					.setText(Lang.get(R.string.summerSeason_yourCoach));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_person_name))
					.setText(FMEmployeeManager.getInstance().getRosterEmployee().getNombre());

			// The span covers only the trailing author. For example, texto "Great" and autor
			// "Coach" give "Great Coach", and the colour covers characters 6 to 11.
			SpannableString s = new SpannableString(texto + " " + autor);
			s.setSpan(new ForegroundColorSpan(primaryColor), s.length()-autor.length(), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_description_right)).setText(s);

		}else if(tipoComentario == 2){

			vComment.findViewById(R.id.item_summer_league_match_comment_rl_right).setVisibility(View.VISIBLE);

			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_back_right))
					.setColorFilter(primaryColor);
			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_person))
					.setImageResource(R.drawable.summer_play_comment_presenter);
			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_arrow_right))
					.setColorFilter(primaryColor);
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_person_title))
					.setText(Lang.get(R.string.summerSeason_commentator));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_person_name))
					.setText(Lang.get(R.string.summerSeason_commentatorName));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_description_right)).setText(texto);

		}else if(tipoComentario == 3){

			// The title and name come from the language tables with a fixed dark arrow colour; the
			// go button opens the entry's link.
			vComment.findViewById(R.id.item_summer_league_match_comment_rl_twitter).setVisibility(View.VISIBLE);

			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_arrow_twitter))
					.setColorFilter(Color.parseColor("#2f2f2f"));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_twitter_title))
					.setText(Lang.get(R.string.summerSeason_twitter));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_twitter_name))
					.setText(Lang.get(R.string.summerSeason_twitterName));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_description_twitter)).setText(texto);

			// Opens the link with ACTION_VIEW, so the system picks an app that can handle the URI.
			vComment.findViewById(R.id.item_summer_league_match_comment_iv_button_go).setOnClickListener((View.OnClickListener) v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
            });

		}else if(tipoComentario == 4 || tipoComentario == 5){

			// Director comment: the portrait is a CDN image named after the finance employee's
			// level, and the text goes in the left-hand bubble.
			vComment.findViewById(R.id.item_summer_league_match_comment_rl_left).setVisibility(View.VISIBLE);

			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_back_left))
					.setColorFilter(primaryColor);

			try {
				// With finance level 3 the name is "employed_0_3_popup.png", which the CDN config
				// turns into a full URL.
				String url = String.format("employed_%s_%d_popup.png", 0 + "", FMEmployeeManager.getInstance().getFinance().getLevel());
				// The image arrives through a callback. Cropping to the top half keeps the upper
				// part of the portrait.
				ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl(url), (bitmapToSet) -> {
					// only the top half of the image is shown
					Bitmap topHalf = Bitmap.createBitmap(bitmapToSet, 0, 0, bitmapToSet.getWidth(),
							bitmapToSet.getHeight() / 2);
					// The row may have been discarded by the time the image loads, so the lookup
					// is checked before use.
					if(vComment.findViewById(R.id.item_summer_league_match_comment_iv_director) == null) return;
					((ImageView) vComment.findViewById(R.id.item_summer_league_match_comment_iv_director)).setImageBitmap(topHalf);
				});
			} catch (OutOfMemoryError e) {
				// An out-of-memory error is logged to Crashlytics and the method returns, leaving
				// this row's arrow colour, titles and text unset.
				String error = String.format("E/%s: %s", LOG_TAG, e.getMessage());
				FirebaseCrashlytics.getInstance().log(error);
				return;
			}

			((ImageView)vComment.findViewById(R.id.item_summer_league_match_comment_iv_arrow_left))
					.setColorFilter(primaryColor);
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_director_title))
					.setText(Lang.get(R.string.summerSeason_yourDirector));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_director_name))
					.setText(Lang.get(R.string.summerSeason_directorName));
			((TextView)vComment.findViewById(R.id.item_summer_league_match_comment_tv_description_left)).setText(texto);
		}
	}

	/**
	 * Maps levels 1 to 6 to the six trainer drawables; any other level returns -1.
	 */
	private int getCoachImageById(int personalId){
		switch (personalId){
			case 1:
				return R.drawable.summer_play_comment_trainer_1;
			case 2:
				return R.drawable.summer_play_comment_trainer_2;
			case 3:
				return R.drawable.summer_play_comment_trainer_3;
			case 4:
				return R.drawable.summer_play_comment_trainer_4;
			case 5:
				return R.drawable.summer_play_comment_trainer_5;
			case 6:
				return R.drawable.summer_play_comment_trainer_6;
			// -1 is not a drawable id; it is passed straight to setImageResource by the coach
			// branch.
			default:
				return  -1;
		}
	}

	/**
	 * Requests the rivals of this match from league.php. The reply runs whichever callback
	 * rRivales currently holds, which reads the response from receivedData.
	 */
	private void loadData(){
        new ConnectToServerAsyncTask().execute(new Connect_Holder("league.php", "op=get_rivales&id_partido=" + matchInfo.getId(), 2, null, rRivales));
	}

	/**
	 * Draws the scoreboard: team gradients and flags, ranking positions, the state-specific date
	 * and bar layout, and then the countdown timer and entry animation. It reads the state from
	 * matchInfo.getEstadoPartido: 0 is live, 2 shows the upcoming kickoff, and any other value the
	 * final result.
	 */
	private void loadMarcador(){
		// Null when the argument JSON failed to parse; the whole scoreboard is skipped.
		if(matchInfo == null)
		{
			Functions.myLog(getClass().getName(), "cal is null");
			return;
		}

		if(getView() == null) return;

		LinearLayout llMarcador = (LinearLayout) getView().findViewById(R.id.summer_league_match_ll_marcador);

		if(llMarcador == null) return;

		// Each side fades from transparent to its team colour toward the outer edge: home right to
		// left, visitor left to right.
		GradientDrawable gdLocal = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				new int[]{getResources().getColor(R.color.transparente), Functions.getPersonalizedColor(matchInfo.getId_team_home())});
		((ImageView) llMarcador.findViewById(R.id.inc_liga_marcador_iv_decor_left_background)).setImageDrawable(gdLocal);
		// Team flags are fetched by team id, for example "battle_flag_12.png" for team 12.
		ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl("battle_flag_" + matchInfo.getId_team_home() + ".png"),
				((ImageView)llMarcador.findViewById(R.id.inc_liga_marcador_iv_decor_left)));

		GradientDrawable gdVisitante = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{getResources().getColor(R.color.transparente), Functions.getPersonalizedColor(matchInfo.getId_team_visitor())});
		((ImageView) llMarcador.findViewById(R.id.inc_liga_marcador_iv_decor_right_background)).setImageDrawable(gdVisitante);
		ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl("battle_flag_" + matchInfo.getId_team_visitor() + ".png"),
				((ImageView)llMarcador.findViewById(R.id.inc_liga_marcador_iv_decor_right)));

		((ImageView) llMarcador.findViewById(R.id.inc_liga_marcador_iv_scoreboard_layer)).setImageAlpha(180);

		((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_title))
				.setText(Lang.get(R.string.classification_pos));
		((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_value))
				.setText(Integer.toString(Liga.getInstance().getPosicionRankingFranquicias(matchInfo.getId_team_home())));

		((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_title))
				.setText(Lang.get(R.string.classification_pos));
		((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_value))
				.setText(Integer.toString(Liga.getInstance().getPosicionRankingFranquicias(matchInfo.getId_team_visitor())));

		// recompensa
		((ImageView) getView().findViewById(R.id.summer_league_match_reward_background))
				.setColorFilter(Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));


		((ImageView) llMarcador.findViewById(R.id.inc_liga_marcador_iv_marcador))
				.setImageResource(R.drawable.summer_box_background_next);

		// The go button is always hidden on this screen. The countdown label is kept for
		// updateMarcador.
		llMarcador.findViewById(R.id.inc_liga_marcador_iv_button_go).setVisibility(View.GONE);
		tvMarcador = (TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_tiempo);

		String fecha;
		// Live state: the date shows "live now" and the bars are sized from the current point
		// percentages.
		if(matchInfo.getEstadoPartido()==0)
		{
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_date_day)).setText(Lang.get(R.string.league_liveNow));
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_date_hour)).setText("");

			// data
			llMarcador.post(() -> {
			// Posted so the bar container has been measured; before layout, getWidth would return
			// 0 and both bars would get zero width.
			int anchoBarras = llMarcador.findViewById(R.id.inc_liga_marcador_ll_barras).getWidth();
			float proporcionLocal = matchInfo.getHome_pts_big_percent() / 100f;
			float proporcionVisitante = matchInfo.getVisitor_pts_big_percent() / 100f;
			// Example: container 400 px, home 25% and visitor 75% give bar widths of 100 and 300
			// px.
			float anchoLocal = proporcionLocal * anchoBarras;
			float anchoVisitante = proporcionVisitante * anchoBarras;

			LinearLayout.LayoutParams paramsLocal = (LinearLayout.LayoutParams)
					llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.getLayoutParams();
			paramsLocal.width = (int) anchoLocal;
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setLayoutParams(paramsLocal);

			LinearLayout.LayoutParams paramsVisitante = (LinearLayout.LayoutParams)
					llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.getLayoutParams();
			paramsVisitante.width = (int) anchoVisitante;
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setLayoutParams(paramsVisitante);

			RelativeLayout.LayoutParams paramsInd = (RelativeLayout.LayoutParams)
					llMarcador.findViewById(R.id.inc_liga_marcador_iv_sign).getLayoutParams();

			int anchoInd = llMarcador.findViewById(R.id.inc_liga_marcador_iv_sign).getWidth();

			// The indicator is clamped to the bar ends. With a 40 px indicator and home at 100 of
			// 400 px, the margin is 100 - 20 = 80, centring it on the split. Home at 20 px gives
			// 0, and home at 380 px gives 360.
			if(anchoLocal <= anchoInd)
				paramsInd.leftMargin = 0;
			else if(anchoBarras - anchoLocal <= anchoInd)
				paramsInd.leftMargin = anchoBarras - anchoInd;
			else
				paramsInd.leftMargin = ((int)anchoLocal) - (anchoInd / 2);

			llMarcador.findViewById(R.id.inc_liga_marcador_iv_sign)
					.setLayoutParams(paramsInd);

			// The home bar pivots at its inner end and the visitor bar at its left edge, so a
			// horizontal scale grows each bar from the split point.
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setPivotX(anchoLocal);
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setPivotX(0);
			});
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_percent_left))
					.setText(((int)matchInfo.getHome_pts_big_percent())+"%");
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setBackgroundColor(Functions.getPersonalizedColor(matchInfo.getId_team_home()));
			((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_local))
					.setText(String.format("%s %s", Functions.formatNumber(matchInfo.getHome_pts_big()), Lang.get(R.string.playerInfo_points)));
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_percent_right))
					.setText(((int)matchInfo.getVisitor_pts_big_percent())+"%");
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setBackgroundColor(Functions.getPersonalizedColor(matchInfo.getId_team_visitor()));
			((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_visitante))
					.setText(String.format("%s %s", Functions.formatNumber(matchInfo.getVisitor_pts_big()), Lang.get(R.string.playerInfo_points)));
		}
		else if(matchInfo.getEstadoPartido()==2)
		{
			// Uses Liga's next match rather than matchInfo, with the default locale and, like the
			// hour below, the US eastern time zone.
			// The day keeps its first three letters in upper case, so "Monday" becomes "MON"; the
			// day name must have at least three characters.
			SimpleDateFormat formatoDia = new SimpleDateFormat("EEEE");
			formatoDia.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			fecha = formatoDia.format(Liga.getInstance().getMiProximoPartido().getGame_date_time());
			fecha = fecha.substring(0, 3);
			fecha = fecha.toUpperCase();

			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_date_day)).setText(fecha);

			// The hour is framed like "| 19:30 ET", matching the eastern time zone used for
			// formatting.
			String pre = "| ";
			String sufijo = " ET";
			SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm");
			formatoHora.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			String hour = formatoHora.format(Liga.getInstance().getMiProximoPartido().getGame_date_time()).toUpperCase();
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_date_hour)).setText(pre + hour + sufijo);
			// data
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_percent_left)).setText("50%");
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_percent_right)).setText("50%");
			((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_local))
					.setText(String.format("%s %s", 0, Lang.get(R.string.playerInfo_points)));
			((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_visitante))
					.setText(String.format("%s %s", 0, Lang.get(R.string.playerInfo_points)));
		}else
		{
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_date_day)).setText(Lang.get(R.string.league_complete));
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_date_hour)).setText("");
			// data
			llMarcador.post(() -> {
			// Final state repeats the live bar layout with the final percentages, after layout for
			// the same reason.
			int anchoBarras = llMarcador.findViewById(R.id.inc_liga_marcador_ll_barras).getWidth();
			float proporcionLocal = matchInfo.getHome_pts_big_percent() / 100f;
			float proporcionVisitante = matchInfo.getVisitor_pts_big_percent() / 100f;
			float anchoLocal = proporcionLocal * anchoBarras;
			float anchoVisitante = proporcionVisitante * anchoBarras;

			LinearLayout.LayoutParams paramsLocal = (LinearLayout.LayoutParams)
					llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.getLayoutParams();
			paramsLocal.width = (int) anchoLocal;
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setLayoutParams(paramsLocal);

			LinearLayout.LayoutParams paramsVisitante = (LinearLayout.LayoutParams)
					llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.getLayoutParams();
			paramsVisitante.width = (int) anchoVisitante;
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setLayoutParams(paramsVisitante);

			RelativeLayout.LayoutParams paramsInd = (RelativeLayout.LayoutParams)
					llMarcador.findViewById(R.id.inc_liga_marcador_iv_sign).getLayoutParams();

			int anchoInd = llMarcador.findViewById(R.id.inc_liga_marcador_iv_sign).getWidth();

			if(anchoLocal <= anchoInd)
				paramsInd.leftMargin = 0;
			else if(anchoBarras - anchoLocal <= anchoInd)
				paramsInd.leftMargin = anchoBarras - anchoInd;
			else
				paramsInd.leftMargin = ((int)anchoLocal) - (anchoInd / 2);

			llMarcador.findViewById(R.id.inc_liga_marcador_iv_sign)
					.setLayoutParams(paramsInd);

			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setPivotX(anchoLocal);
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setPivotX(0);
			});

			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_percent_left))
					.setText(((int)matchInfo.getHome_pts_big_percent())+"%");
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setBackgroundColor(Functions.getPersonalizedColor(matchInfo.getId_team_home()));
			((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_local))
					.setText(String.format("%s %s", Functions.formatNumber(matchInfo.getHome_pts_big()), Lang.get(R.string.playerInfo_points)));

			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_percent_right))
					.setText(((int)matchInfo.getVisitor_pts_big_percent())+"%");
			llMarcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setBackgroundColor(Functions.getPersonalizedColor(matchInfo.getId_team_visitor()));
			((TextView) getView().findViewById(R.id.summer_league_match_tv_puntos_visitante))
					.setText(String.format("%s %s", Functions.formatNumber(matchInfo.getVisitor_pts_big()), Lang.get(R.string.playerInfo_points)));

			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_title)).setText("");
			((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_title)).setText("");

			// The two labels replace the ranking positions, coloured with the game_win and
			// game_lose colours. A draw gives both sides the win label.
			SpannableString pgSpan = new SpannableString(Lang.get(R.string.classification_pg));
			pgSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.game_win)),
					0, pgSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			SpannableString ppSpan = new SpannableString(Lang.get(R.string.classification_pp));
			ppSpan.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.game_lose)),
					0, ppSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			if(matchInfo.getHome_pts_big() > matchInfo.getVisitor_pts_big()){
				((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_value)).setText(pgSpan);
				((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_value)).setText(ppSpan);
			}else if(matchInfo.getHome_pts_big() < matchInfo.getVisitor_pts_big()){

				((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_value)).setText(ppSpan);
				((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_value)).setText(pgSpan);
			}else{
				((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_home_pos_value)).setText(pgSpan);
				((TextView) llMarcador.findViewById(R.id.inc_liga_marcador_tv_away_pos_value)).setText(pgSpan);
			}
			// The home flag stays fully opaque only when the home side has more points. On a draw
			// the home flag is dimmed to 0.3 and the visitor flag stays opaque.
			llMarcador.findViewById(R.id.inc_liga_marcador_iv_decor_left).setAlpha
					(matchInfo.getHome_pts_big() > matchInfo.getVisitor_pts_big() ? 1f : 0.3f);
			llMarcador.findViewById(R.id.inc_liga_marcador_iv_decor_right).setAlpha
					(matchInfo.getHome_pts_big() > matchInfo.getVisitor_pts_big() ? 0.3f : 1f);
		}

		// Cancelled first because loadView can run again from the countdown, and a second timer
		// would tick alongside the old one.
		if(tMarcadorHome != null) tMarcadorHome.cancel();
		// Only state 1 gets no countdown timer; live and upcoming matches tick every second.
		if(matchInfo.getEstadoPartido() != 1) {
			tMarcadorHome = new Timer();
			// Each tick passes Liga's current match, not matchInfo, so a later swap to the next
			// match is picked up.
			tMarcadorHome.scheduleAtFixedRate(new TimerTask() {public void run() {SummerLeagueMatch.this.updateMarcador(Liga.getInstance().getMiPartido());}},
					0, 1000);
		}

		// Slides the scoreboard in after it has been filled.
		loadAnimMarcador(getView().findViewById(R.id.summer_league_match_ll_marcador));
	}

	/**
	 * Drops the view from one height above into place over one second with a bounce. The view is
	 * made visible only when the animation starts, and the animation is cancelled if the
	 * fragment's view is already gone.
	 */
	private void loadAnimMarcador(final View vMarcador){
		final ObjectAnimator animMarcador = ObjectAnimator.ofFloat(vMarcador, "translationY", -vMarcador.getHeight(), 0);
		animMarcador.setDuration(1000);
		animMarcador.setInterpolator(new BounceInterpolator());
		animMarcador.addListener(new AnimListener()
		{
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if(getView() == null || vMarcador == null) {
					animMarcador.cancel();
				}else{
					vMarcador.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
		animMarcador.start();
	}

	/**
	 * Runs on the timer thread and is synchronized so ticks do not overlap. The UI work is posted
	 * to the main thread, which checks the view and countdown label again because the fragment may
	 * have been torn down in between.
	 */
	private synchronized void updateMarcador(final CalendarioLiga miPartido){
		if(getActivity() == null) return;

		getActivity().runOnUiThread(() -> {
			if(getView() == null || tvMarcador == null) return;

			if(miPartido == null) return;

			// States 0 and 1 count down to the end of the match day. State 2 counts down to
			// kickoff.
			if(miPartido.getEstadoPartido() == 0 || miPartido.getEstadoPartido() == 1){
				// The remaining time is the transformed kickoff value plus the match-day length,
				// using the regular length for round 0 and the playoff length otherwise.
				long tiempo = miPartido.getGame_mktime_trans() + (miPartido.getRound() == 0
						? Config.config_summer_duracion_jornada : Config.config_summer_duracion_jornada_playoff);

				Functions.myLog("devlog", "tiempo jornada:" + Functions.getFormattedTextFromSecs(tiempo));

				// While time remains, the label shows the formatted time followed by the "left"
				// text.
				if(tiempo > 0){
					tvMarcador.setText(String.format("%s %s",
							Functions.getFormattedTextFromSecs(tiempo), Lang.get("comun", "countdown_left")));
				}else{
					Functions.myLog("devlog", "fin jornada");
					// When time runs out, the winner badge is shown, the home screen is flagged
					// for refresh, and ticking stops so the end is handled once.
					loadWinJornada();
					Liga.getInstance().setUpdateHome(true);
					tMarcadorHome.cancel();
				}

			}else if(miPartido.getEstadoPartido() == 2){
				// Seconds until kickoff, measured against the server clock held by Liga rather
				// than the device clock.
				long tiempo = miPartido.getGame_mktime() - Liga.getInstance().getServer_time();
				if(tiempo > 0){
					tvMarcador.setText(String.format("%s %s", Lang.get("comun", "countdown_starts")
							, Functions.getFormattedTextFromSecs(tiempo)));
				}else{
					tvMarcador.setText("");
					Liga.getInstance().setUpdateHome(true);
					// At kickoff the next match becomes the current one, and the timer stops
					// before loadView rebuilds the screen and may start a new one.
					Liga.getInstance().setMiPartido(Liga.getInstance().getMiProximoPartido());
					tMarcadorHome.cancel();
					loadView();
				}
			}
		});
	}

	/**
	 * Opens the footballer's sheet as someone else's player, passing the franchise id the adapter
	 * supplies.
	 */
	@Override
	public void onFootballerButtonClick(Footballer footballer, int idFranquicia) {
		FichaJugador jugador = new FichaJugador();
		Bundle b = new Bundle();
		b.putSerializable("JUGADOR_VALUE", footballer);
		b.putBoolean("extra_is_mine", false);
		b.putInt("extra_id_franquicia", idFranquicia);
		jugador.setArguments(b);
		miInterfaz.cambiarDeFragment(jugador);
	}

	/**
	 * Opens a rival team sheet for the given id, franchise and server.
	 */
	@Override
	public void onShieldButtonClick(int id, int idFranquicia, String server) {
		FichaEquipo ficha = new FichaEquipo();
		Bundle b = new Bundle();
		b.putBoolean("rival", true);
		b.putInt("id_franquicia", idFranquicia);
		b.putInt("id", id);
		b.putString("server", server);
		ficha.setArguments(b);
		miInterfaz.cambiarDeFragment(ficha);
	}

	/**
	 * Plays against the rival at the given position. Without enough tickets, the tickets screen
	 * opens in place of the request. Otherwise the reply updates the points and opens the
	 * challenge result screen.
	 */
	@Override
	public void onPlayChallengeButtonClick(int position) {
		// The ticket cost comes from Config. A balance below it goes to the tickets screen.
		if(UserManager.getInstance().getUser().getTickets() < Config.config_coste_summer_energia){
			miInterfaz.cambiarDeFragment(FranchiseBattleTicketsFragment.newInstance());
			return;
		}

		Runnable task= new Runnable()
		{
			public void run()
			{
			    // On an error reply the previous response is restored, so the rival list and
			    // scores keep working from the last good data.
			    if(ErrorManager.getInstance().check(receivedData)){
			        receivedData = lastReceivedData;
                    return;
                }
				// Positive victory points flag the league home for refresh; a missing key reads as
				// 0.
				int puntosVictoria = Data.getInstance(receivedData).getJSONObject("datos")
						.getInt("puntos_victoria", 0).toInt();
				if(puntosVictoria > 0) Liga.getInstance().setUpdateHome(true);

				updateRivals();

				rivalesAdapter.notifyDataSetChanged();

				int localPoints = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("resultado_partido")
						.getInt("home_pts").toInt();
				int visitorPoints = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("resultado_partido")
						.getInt("visitor_pts").toInt();

				// Points are written to both Liga's current match and matchInfo, so the countdown
				// ticks and this screen's scoreboard agree.
				CalendarioLiga miPartido = Liga.getInstance().getMiPartido();

				miPartido.setHome_pts_big(localPoints);
				miPartido.setVisitor_pts_big(visitorPoints);

				matchInfo.setHome_pts_big(localPoints);
				matchInfo.setVisitor_pts_big(visitorPoints);

				updatePuntosMarcador();

				Bundle b = new Bundle();
				RetosResultado rResultado = new RetosResultado();
				// The result payload is passed through DataHolder rather than the Bundle.
				// RetosResultado reads it under "key_retos_resultado".
				DataHolder.INSTANCE.setData("key_retos_resultado",
						Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("resultado")
								.getJSONObject("datos").toJSONObject().toString());
				b.putBoolean("torneo", true);
				b.putBoolean("isFranchiseBattle", true);
				b.putInt("victory_points", puntosVictoria);
				rResultado.setArguments(b);
				miInterfaz.cambiarDeFragment(rResultado);
			}
		};

		ConnectToServerAsyncTask c = new ConnectToServerAsyncTask();
		// The position indexes rivalesList. The match id sent comes from Liga's current match, not
		// matchInfo.
		Challenge rival = rivalesList.get(position);
		c.execute(new Connect_Holder("league.php",
				"op=jugar_partido&id_rival="+rival.getId()+"&id_server="+rival.getServer()+"&id_partido="+Liga.getInstance().getMiPartido().getId(),
				2, null, task, 22));
	}

	/**
	 * Rebuilds the rival list from datos.rivales with Gson and pushes it to the adapter. The
	 * adapter is created on first use with this fragment as its button callback.
	 */
	private void updateRivals() {
		JSONArray rivales = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("rivales").toJSONArray();
		// An empty reply keeps the previous rivals, so a failed or empty refresh does not blank
		// the list.
		if(rivales.length() > 0) rivalesList.clear();
		for (int i = 0; i < rivales.length(); i++) {
			JSONObject rival = rivales.optJSONObject(i);
			Challenge newRival = new Gson().fromJson(rival.toString(), Challenge.class);
			rivalesList.add(i, newRival);
		}
		if(rivalesAdapter == null) rivalesAdapter = new ChallengesAdapter(this, true);
		rivalesAdapter.refreshChallenges(rivalesList);
		rivalesAdapter.notifyDataSetChanged();
	}


	/**
	 * Shows the match-end text and places the winner badge on the side with more points. A draw
	 * places it on the right. The rivals list is then hidden.
	 */
	private void loadWinJornada() {
		tvMarcador.setText(Lang.get(R.string.league_game));
		if(getView() == null) return;

		ImageView ilWin = (ImageView) getView().findViewById(R.id.inc_liga_marcador_iv_w);
		RelativeLayout.LayoutParams pil = (RelativeLayout.LayoutParams) ilWin.getLayoutParams();
		// The home side must strictly exceed the visitor for the badge to sit on the left.
		if(matchInfo.getHome_pts_big() > matchInfo.getVisitor_pts_big()){
			pil.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			pil.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		ilWin.setLayoutParams(pil);
		getView().findViewById(R.id.inc_liga_marcador_iv_w).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.summer_league_match_ll_rivales).setVisibility(View.GONE);
	}

	/**
	 * Re-sizes the bars and indicator from matchInfo right after a challenge, and only while the
	 * match is live. It runs without a post because the scoreboard has already been laid out by
	 * then. Other states are left unchanged.
	 */
	public void updatePuntosMarcador(){
		if(getView() == null) return;

		LinearLayout marcador = (LinearLayout) getView().findViewById(R.id.summer_league_match_ll_marcador);
		if(matchInfo.getEstadoPartido() == 0)
		{
			ImageView iMarcador = ((ImageView) marcador.findViewById(R.id.inc_liga_marcador_iv_sign));

			int anchoBarras = marcador.findViewById(R.id.inc_liga_marcador_ll_barras).getWidth();
			float proporcionLocal = matchInfo.getHome_pts_big_percent() / 100f;
			float proporcionVisitante = matchInfo.getVisitor_pts_big_percent() / 100f;
			float anchoLocal = proporcionLocal * anchoBarras;
			float anchoVisitante = proporcionVisitante * anchoBarras;

			//LOCAL
			LinearLayout.LayoutParams paramsLocal = (LinearLayout.LayoutParams)
					marcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
							.getLayoutParams();
			paramsLocal.width = (int) anchoLocal;
			marcador.findViewById(R.id.inc_liga_marcador_v_barra_left)
					.setLayoutParams(paramsLocal);

			//VISITANTE
			LinearLayout.LayoutParams paramsVisitante = (LinearLayout.LayoutParams)
					marcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
							.getLayoutParams();
			paramsVisitante.width = (int) anchoVisitante;
			marcador.findViewById(R.id.inc_liga_marcador_v_barra_right)
					.setLayoutParams(paramsVisitante);

			RelativeLayout.LayoutParams paramsInd =
					(RelativeLayout.LayoutParams) iMarcador.getLayoutParams();

			int anchoInd = iMarcador.getWidth();

			if(anchoLocal <= anchoInd){
				paramsInd.leftMargin = 0;
			}else if(anchoBarras - anchoLocal <= anchoInd){
				paramsInd.leftMargin = anchoBarras - anchoInd;
			}else{
				paramsInd.leftMargin = ((int) anchoLocal) - (anchoInd / 2);
			}

			iMarcador.setLayoutParams(paramsInd);

			((TextView) marcador.findViewById(R.id.inc_liga_marcador_tv_percent_left))
					.setText(((int)matchInfo.getHome_pts_big_percent())+"%");
			((TextView) marcador.findViewById(R.id.inc_liga_marcador_tv_percent_right))
					.setText(((int)matchInfo.getVisitor_pts_big_percent())+"%");
			// Refreshes the point labels from the reply, falling back to matchInfo for
			// non-positive values.
			loadScores();
		}
	}

	/**
	 * Stops the timer so no tick runs updateMarcador against a destroyed view.
	 */
	@Override
	public void onDestroyView() {
		if(tMarcadorHome != null) tMarcadorHome.cancel();
		super.onDestroyView();
	}


	/**
	 * Banner setters called by the presenter through the view interface; they depend on the view
	 * holder built in onCreateView.
	 */
	@Override
	public void setCollaborativeBoosterBannerText(String text) {
		viewHolder.collaborativeBoosterBanner.tvTitle.setText(text);
	}

	@Override
	public void showCollaborativeBoosterX2() {
		viewHolder.collaborativeBoosterBanner.ivX2Mask.setVisibility(View.VISIBLE);
	}

	/**
	 * The title background and the x2 mask share the booster colour by tinting the mask's
	 * drawable.
	 */
	@Override
	public void setCollaborativeBoosterBannerBackgroundColor(int backgroundColor) {
		viewHolder.collaborativeBoosterBanner.tvTitle.setBackgroundColor(backgroundColor);
		DrawableCompat.setTint(viewHolder.collaborativeBoosterBanner.ivX2Mask.getDrawable(), backgroundColor);
	}

	/**
	 * Reveals the whole booster banner; nothing in this class hides it again.
	 */
	@Override
	public void enableCollaborativeBoosterBanner() {
		viewHolder.collaborativeBoosterBanner.itemView.setVisibility(View.VISIBLE);
	}
}
