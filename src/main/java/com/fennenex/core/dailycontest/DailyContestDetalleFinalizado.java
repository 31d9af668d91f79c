/*
 * Shows the detail screen of a finished daily contest for one event: the player's final position,
 * score or unclaimed prize, the footballers they picked and the event ranking. onActivityCreated
 * fills the static views in a fixed order, then asks the server for the ranking; when it arrives
 * the ranking list is drawn and, if a prize is still unclaimed, a coin-rain overlay is shown.
 * Tapping the collect button sends a collect request and, on success, switches the reward panel
 * back to the score panel. Tapping a ranking row fetches that rival's picks and opens them in a
 * popup.
 */
package com.fennenex.core.dailycontest;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.DailyContest;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Callers supply the contest, the event and an optional list listener through the constructor;
 * everything shown is read from the event's position, points, pick, players and prize_picked flag.
 */
public class DailyContestDetalleFinalizado extends CommonFragment {
	/**
	 * Copy of the ranking column header that is made visible only when the in-scroll header has
	 * scrolled out of view.
	 */
	View daily_contest_detalle_sticky_ranking_header;
	View stickchecker;

	/**
	 * Draws the ranking rows into a plain LinearLayout rather than a list view, so every row is
	 * inflated at once.
	 */
	DailyContestEventRankingFinalizadoAdapter rankingAdapter = new DailyContestEventRankingFinalizadoAdapter();
	/**
	 * Cached server ranking; while it is non-null loadDatosRanking makes no new request.
	 */
	DailyContestRanking rankingData;
	/**
	 * May be null; only notified after a prize is successfully collected, so the contest list can
	 * refresh.
	 */
	DailyContest.DataContestListCallback listListener;
	ScrollView scrollView;
	/**
	 * Kept as fields so onDestroyView can unregister the same listener instance from the same
	 * scroll view.
	 */
	ViewTreeObserver.OnScrollChangedListener scrollListener;

	/**
	 * Indexed as [slot][pick - 1]: each column lists which of the five slots show for that pick
	 * count. For pick 2, column 1 gives false, false, false, true, true, so only slots 3 and 4 are
	 * shown. Each column matches the slots listed in the slotsFillOrder row for the same pick.
	 */
	boolean [][] slotsVisibilities = new boolean[][]{
			{false,false,false,true,true},
			{true,false,true,false,true},
			{false,false,false,true,true},
			{false,true,true,true,true},
			{false,true,true,true,true}
	};
	/**
	 * Row pick - 1 gives the slot each chosen footballer is drawn into, in list order. With pick 3
	 * the players go to slots 1, 3 and 4. A row has exactly pick entries, so the event must hold
	 * no more players than its pick value.
	 */
	int [][] slotsFillOrder = new int [][]{
			{1},
			{3,4},
			{1,3,4},
			{3,4,0,2},
			{1,3,4,0,2}
	};
	/**
	 * Filled in setupPlayers; index i is the view of the (i + 1)th player slot in the layout.
	 */
	View [] playerSlots = new View[]{null, null, null, null, null};
	/**
	 * Records which footballer was placed in each slot, indexed like playerSlots, and reset before
	 * every fill.
	 */
	Footballer [] jugadoresTemp = new Footballer[]{null, null, null, null, null};

	DailyContestData.EventData evento;
	DailyContestData datos;

	public DailyContestDetalleFinalizado(DailyContestData datos, DailyContestData.EventData evento, DailyContest.DataContestListCallback listListener){
		super();

		this.datos = datos;
		this.evento = evento;
		this.listListener = listListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.daily_contest_detalle_finalizado, container, false);
		return v;
	}

	@Override
	public void onDestroyView() {
		if(scrollView != null && scrollListener != null)
			scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		super.onDestroyView();
	}

	@Override
	public boolean isFullScreenFragment(){
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTextos();
		setHeader();
		setupPlayers();
		setListeners();
		setBackground();
		loadDatosRanking();
	}

	/**
	 * The same labels are set on the in-scroll ranking header and on its sticky copy, so both read
	 * the same.
	 */
	private void setTextos() {
		View v = getView();

		((TextView)v.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("daily_contest", "terminado"));

		((TextView)v.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_pos)).setText(Lang.get("daily_contest", "pos"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_manager)).setText(Lang.get("daily_contest", "manager"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_points)).setText(Lang.get("daily_contest", "puntos"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_prize)).setText(Lang.get("daily_contest", "premio"));

		((TextView)v.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_pos)).setText(Lang.get("daily_contest", "pos"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_manager)).setText(Lang.get("daily_contest", "manager"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_points)).setText(Lang.get("daily_contest", "puntos"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_sticky_tab_ranking_tv_prize)).setText(Lang.get("daily_contest", "premio"));

		((TextView)v.findViewById(R.id.daily_contest_detalle_tv_recoger)).setText(Lang.get("comun", "recoger"));

		v.findViewById(R.id.daily_contest_detalle_recoger_back).setBackgroundColor(Functions.getDailyContestColor());

		// The reward panel shows only when the final position has a prize that is not yet
		// collected. Otherwise the plain score panel shows. recogerPremio's callback repeats the
		// score branch after a successful collect.
		DailyContestData.EventData.Prize premio = evento.getPrizeForPos(evento.position);
		if(premio == null || evento.prize_picked){
			((TextView)v.findViewById(R.id.daily_contest_detalle_tv_yourscore_label)).setText(Lang.get("daily_contest", "tu_puntuacion"));
			((TextView)v.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setText(Functions.formatNumber(evento.points));
			((TextView)v.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setTextColor(Functions.getDailyContestColor());

			v.findViewById(R.id.daily_contest_detalle_recompensa).setVisibility(View.GONE);
			v.findViewById(R.id.daily_contest_detalle_yourscore).setVisibility(View.VISIBLE);

		}else{
			((TextView)v.findViewById(R.id.daily_contest_detalle_tv_recompensa_label)).setText(Lang.get("daily_contest", "has_ganado"));
			((TextView)v.findViewById(R.id.daily_contest_detalle_tv_recompensa_value)).setText(Functions.formatNumber(premio.cantidad));

			v.findViewById(R.id.daily_contest_detalle_recompensa).setVisibility(View.VISIBLE);
			v.findViewById(R.id.daily_contest_detalle_yourscore).setVisibility(View.GONE);
		}

	}
	/**
	 * Positions 1, 2 and 3 get fixed badge and text colours. Every other position, including 0 or
	 * negative values, falls back to the contest colours. The initial assignments are overwritten
	 * by every branch of the switch.
	 */
	private void setHeader() {
		View v = getView();

		int color = Functions.getDailyContestColor(); // Color de texto y del fondo del badge
		int color_txt = Functions.getDailyContestSecondaryColor(); // Color del texto del badge

		switch(evento.position){
			case 1:
				color = Color.parseColor("#cd9317");
				color_txt = Color.parseColor("#2f2f2f");
				break;
			case 2:
				color = Color.parseColor("#969696");
				color_txt = Color.parseColor("#2f2f2f");
				break;
			case 3:
				color = Color.parseColor("#bd6d2c");
				color_txt = Color.parseColor("#2f2f2f");
				break;
			default:
				color = Functions.getDailyContestColor();
				color_txt = Functions.getDailyContestSecondaryColor();
				break;
		}

		// Borde de las pestañas
		v.findViewById(R.id.daily_contest_detalle_iv_borde_tabbar).setBackgroundColor(Functions.getDailyContestColor());

		((TextView)v.findViewById(R.id.inc_daily_contest_header_tv_nombre)).setText(datos.name);
		((TextView)v.findViewById(R.id.inc_daily_contest_header_tv_finished)).setText(Lang.get("daily_contest", "concurso_terminado"));

		TextView tvRankPos = (TextView)v.findViewById(R.id.daily_contest_detalle_tv_rank_pos);
		tvRankPos.setText(Functions.formatNumber(evento.position));
		tvRankPos.setTextColor(color_txt);
		v.findViewById(R.id.inc_daily_contest_header_resultado_posicion).setBackgroundColor(color);
		((TextView)v.findViewById(R.id.daily_contest_detalle_tv_rank_label)).setTextColor(color_txt);
	}
	/**
	 * pick must be 1 to 5, because it is used as pick - 1 to index both slot tables.
	 */
	private void setupPlayers() {
		View v = getView();

		playerSlots[0] = v.findViewById(R.id.daily_contest_detalle_jugador1);
		playerSlots[1] = v.findViewById(R.id.daily_contest_detalle_jugador2);
		playerSlots[2] = v.findViewById(R.id.daily_contest_detalle_jugador3);
		playerSlots[3] = v.findViewById(R.id.daily_contest_detalle_jugador4);
		playerSlots[4] = v.findViewById(R.id.daily_contest_detalle_jugador5);

		// Una vez leídos los elementos, podemos ocultarlos/mostrarlos
		// según comprobemos el valor pick de los datos del evento
		for(int i = 0; i < playerSlots.length; i++){
			// Unused slots are made INVISIBLE rather than GONE, so they keep their space and the
			// visible slots stay in their layout positions. The add control is hidden in every
			// slot because a finished contest cannot be edited.
			playerSlots[i].setVisibility (slotsVisibilities[i][evento.pick-1] ? View.VISIBLE : View.INVISIBLE);
			playerSlots[i].findViewById(R.id.item_daily_contest_detalle_player_add).setVisibility(View.GONE);
		}

		// Clears any footballers left from an earlier call, so slots not filled below stay null.
		jugadoresTemp[0] = jugadoresTemp[1] = jugadoresTemp[2] = jugadoresTemp[3] = jugadoresTemp[4] = null;

		// The i-th picked footballer goes to slotsFillOrder[pick - 1][i]. A null entry is passed
		// to setJugadorSlot, which shows the empty-slot view for it.
		for(int i = 0; i < evento.jugadores.size(); i++){
			int slot = slotsFillOrder[evento.pick-1][i];
			setJugadorSlot(slot, evento.jugadores.get(i));
			jugadoresTemp[slot] = evento.jugadores.get(i);
		}
	}
	private void setListeners() {
		View v = getView();

		daily_contest_detalle_sticky_ranking_header = v.findViewById(R.id.daily_contest_detalle_sticky_ranking_header);
		stickchecker = v.findViewById(R.id.stickchecker);

		// Kept as a final local so the anonymous listener can read it. The field copy is only used
		// for removal in onDestroyView.
		final ScrollView scroll = (ScrollView) v.findViewById(R.id.daily_contest_detalle_scroll);
		scrollView = scroll;
		scroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				// getLocalVisibleRect fills the given rect and returns true while any part of
				// stickchecker is on screen. The sticky header therefore appears only once that
				// marker has scrolled fully out of view, and hides again when it returns.
				Rect scrollBounds = new Rect();
				scroll.getHitRect(scrollBounds);
				daily_contest_detalle_sticky_ranking_header.setVisibility (stickchecker.getLocalVisibleRect(scrollBounds) ? View.GONE : View.VISIBLE);
			}
		});

		// The collect button's background view is the click target, so the whole coloured area
		// responds to taps.
		v.findViewById(R.id.daily_contest_detalle_recoger_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recogerPremio();
			}
		});
	}

	/**
	 * The points box stays visible even for a null player, but its text is only updated when a
	 * player exists, so an empty slot keeps whatever text the layout already had.
	 */
	private void setJugadorSlot(int slot, Footballer player){
		View v = playerSlots[slot];

		v.findViewById(R.id.item_daily_contest_detalle_player_noplayer).setVisibility (player == null ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.item_daily_contest_detalle_player_points).setVisibility (View.VISIBLE);
		if(player != null)
			((TextView)v.findViewById(R.id.item_daily_contest_detalle_player_tv_points)).setText(Functions.formatNumber(player.getTotalPoints()));

		PlayerView pv = (PlayerView) v.findViewById(R.id.item_daily_contest_detalle_player_playerview);
		pv.setVisibility(player != null ? View.VISIBLE : View.GONE);
		if(player != null)
			pv.drawPlayer(player);
	}

	/**
	 * setOnHeight receives true on non-mobile devices. The drawable is set as the background, not
	 * the image source, of the same view found on the line above.
	 */
	private void setBackground(){

		ResizableImageView iv_back = ((ResizableImageView)getView().findViewById(R.id.daily_contest_detalle_iv_background));

		iv_back.setOnHeight(!Config.is_mobile);

		((ImageView)getView().findViewById(R.id.daily_contest_detalle_iv_background)).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_friends, null));
	}

	/**
	 * Sends a collect request for this event. On success the callback marks the prize as picked,
	 * so a later setTextos or showAnimacionPremio on this event shows the score instead of the
	 * reward.
	 */
	private void recogerPremio(){

		Runnable cbr = new Runnable() {
			@Override
			public void run() {
				// A true result from ErrorManager.check means the reply is an error, and then
				// nothing changes on screen or in the event.
				if(!ErrorManager.getInstance().check(receivedData)){
					evento.prize_picked = true;

					View v = getView();

					((TextView)v.findViewById(R.id.daily_contest_detalle_tv_yourscore_label)).setText(Lang.get("daily_contest", "tu_puntuacion"));
					((TextView)v.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setText(Functions.formatNumber(evento.points));
					((TextView)v.findViewById(R.id.daily_contest_detalle_tv_yourscore_value)).setTextColor(Functions.getDailyContestColor());

					v.findViewById(R.id.daily_contest_detalle_recompensa).setVisibility(View.GONE);
					v.findViewById(R.id.daily_contest_detalle_yourscore).setVisibility(View.VISIBLE);

					if(listListener != null)
						listListener.setDataChanged();
				}
			}
		};

		// The callback reads receivedData, which is not declared in this class.
		new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/collectPrize", "id_event="+evento.id, 2, null, cbr));
	}

	/**
	 * Requests the ranking at most once per fragment instance. The early return skips both the
	 * request and showRanking when data is already held.
	 */
	private void loadDatosRanking(){

		if(rankingData != null) return;

		Runnable cbr = new Runnable() {
			@Override
			public void run() {
				if(ErrorManager.getInstance().check(receivedData)) return;

				// A reply without a DailyContest object is ignored silently, leaving the ranking
				// empty and the prize overlay unshown.
				if(receivedData.has("DailyContest")) {
					rankingData = new DailyContestRanking(receivedData.optJSONObject("DailyContest"));
					showRanking();
					// The prize overlay is triggered only after the ranking has been drawn, so it
					// is laid over a filled screen.
					showAnimacionPremio();
				}
			}
		};

		new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/getEventRanking", "id="+evento.id, 2, null, cbr));
	}
	/**
	 * The listener routes a row tap to getRivalInfo and the prizes action to DailyContestPrizes.
	 * The true flag and the target layout are passed through to the adapter.
	 */
	public void showRanking(){

		LinearLayout lv = (LinearLayout)getView().findViewById(R.id.inc_daily_contest_ranking_lv);
		rankingAdapter.setRanking(rankingData, evento, new DailyContestEventRankingFinalizadoAdapter.DailyContestEventRankingListener() {
			@Override
			public void usuarioElegido(DailyContestRanking.DailyContestRankingPosition user) {
				getRivalInfo(user);
			}

			@Override
			public void showPrices() {
				DailyContestPrizes.showPrizes(evento, (CommonActivity) miInterfaz);
			}
		}, true, lv);
	}

	/**
	 * Same condition as setTextos, so the overlay appears only while the reward panel is showing.
	 */
	private void showAnimacionPremio(){
		DailyContestData.EventData.Prize premio = evento.getPrizeForPos(evento.position);
		if(premio == null || evento.prize_picked){ return; }

		final View root = LayoutInflater.from(getActivity()).inflate(R.layout.inc_daily_contest_animacion_finalizado, null, false);
		// The overlay gets a fixed id derived from its layout, and the click handler removes the
		// layer by that same id, so tapping anywhere on the overlay dismisses it.
		root.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_animacion_finalizado));

		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_animacion_finalizado));
			}
		});

		int color = Functions.getDailyContestColor();
		((ImageView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_recompensa_border)).setColorFilter(color);
		((ImageView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_rank_border)).setColorFilter(color);
		((ImageView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_score_border)).setColorFilter(color);

		((TextView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_recompensa_label)).setText (Lang.get("daily_contest", "has_ganado"));
		((TextView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_rank_label)).setText (Lang.get("daily_contest", "tu_posicion"));
		((TextView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_score_label)).setText (Lang.get("daily_contest", "tu_puntuacion"));

		TextView tv_premio = (TextView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_recompensa_value);
		tv_premio.setText (Functions.formatNumber(premio.cantidad));
		tv_premio.setTextColor(color);

		TextView tv_rank = (TextView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_rank_value);
		tv_rank.setText (Functions.formatNumber(evento.position));
		tv_rank.setTextColor(color);

		TextView tv_score = (TextView)root.findViewById(R.id.daily_contest_animacion_finalizado_tv_score_value);
		tv_score.setText (Functions.formatNumber(evento.points));
		tv_score.setTextColor(color);

		// Posting defers the coin animation until after setLayer below has attached root, so the
		// coin views have been laid out and getHeight returns their real size rather than zero.
		root.post(new Runnable() {
			@Override
			public void run() {
				playLluviaDeMonedas(root);
			}
		});

		miInterfaz.setLayer(root);
	}
	/**
	 * The coins are laid out as three columns of two. Each coin falls from just above its own top
	 * edge, at -height, to the screen height and repeats forever.
	 */
	public void playLluviaDeMonedas(View root){

		View [][] monedas = new View[3][2];
		monedas[0][0] = root.findViewById(R.id.inc_daily_contest_finalizado_lluvia11);
		monedas[0][1] = root.findViewById(R.id.inc_daily_contest_finalizado_lluvia12);
		monedas[1][0] = root.findViewById(R.id.inc_daily_contest_finalizado_lluvia21);
		monedas[1][1] = root.findViewById(R.id.inc_daily_contest_finalizado_lluvia22);
		monedas[2][0] = root.findViewById(R.id.inc_daily_contest_finalizado_lluvia31);
		monedas[2][1] = root.findViewById(R.id.inc_daily_contest_finalizado_lluvia32);

		// The full display height is used as the end of the fall, so coins leave the bottom of any
		// overlay that fits the screen.
		Display display = ((CommonActivity)(miInterfaz)).getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int pantallaAlto = size.y;

		SimpleAnimation sa = new SimpleAnimation();
		for (int i = 0; i < monedas.length; i++) {
			// Cada vez cambiará el total de tiempo de animación, creando desincronización en las misma
			// columnas de monedas
			for (int j = 0; j < monedas[i].length; j++) {

				final View moneda = monedas[i][j];
				// Coins start fully transparent, and the runnable given to addListener sets them
				// back to opaque.
				moneda.setAlpha(0);

				int alto = moneda.getHeight();
				// Column i runs for 3000 + 300 * i ms and its second coin waits half of that.
				// Column 0 therefore uses 3000 ms with delays 0 and 1500, column 1 uses 3300 ms
				// with 0 and 1650, and column 2 uses 3600 ms with 0 and 1800. The columns drift
				// out of step with each other.
				int total_animacion = 3000 + i * 300;
				int total_espera = total_animacion / 2;
				sa.newAnimation(moneda, "translationY", -alto, pantallaAlto)
						.setDuration(total_animacion)
						.setStartDelay (total_espera * j)
						.setRepeatCount(ValueAnimator.INFINITE)
						.setRepeatMode(ValueAnimator.RESTART)
						.addListener(new Runnable() {
							@Override
							public void run() {
								moneda.setAlpha(1);
							}
						}, true)
						.playWithLast();
					}
		}

		// All six animations are queued first and started together here.
		sa.start();
	}

	/**
	 * Fetches the picks of the ranking user tapped, identified by event, user id and world, and
	 * shows them in a rival popup.
	 */
	public void getRivalInfo(final DailyContestRanking.DailyContestRankingPosition user) {

		Runnable cbr = new Runnable() {
			@Override
			public void run() {
				if(ErrorManager.getInstance().check(receivedData)) return;

				if(receivedData.has("DailyContest")) {

					final ArrayList<Footballer> jugadores = new ArrayList<>();

					// Each player object is passed through Data.getInstance, turned back into a
					// JSON string and then parsed by Gson into a Footballer, keeping the server's
					// order.
					JSONArray players = receivedData.optJSONObject("DailyContest").optJSONArray("players");

					Gson gson = new GsonBuilder().create();
					for(int i = 0; i < players.length(); i++){
						Footballer f = gson.fromJson(Data.getInstance(players.optJSONObject(i)).toJSONObject().toString(), Footballer.class);
						jugadores.add(f);
					}

					View popup = DailyContestInfoApuestas.createRivalPopup((CommonActivity)miInterfaz);

					TextView puntos = (TextView)popup.findViewById(R.id.daily_contest_detalle_infapuesta_puntos);
					puntos.setText(user.points + " " + Lang.get("daily_contest", "puntos"));
					puntos.setTextColor(Functions.getDailyContestColor());

					((TextView)popup.findViewById(R.id.daily_contest_detalle_infapuesta_manager)).setText(user.name);
					((TextView)popup.findViewById(R.id.inc_daily_contest_apuesta_tv_label_eligejugador)).setText("");

					// The object is created only for its effect on the popup. The event's pick
					// value decides the slot layout, the same way it does in setupPlayers.
					new DailyContestInfoApuestas(evento.pick, popup, datos, jugadores);
				}
			}
		};

		// The query string joins the raw ids directly, with no encoding step.
		new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/getUserPlayers", "id_event="+evento.id+"&id_user="+user.id+"&id_world="+user.server, 2, null, cbr));
	}
}
