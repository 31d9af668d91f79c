/*
 * Fills a five-slot player panel for a daily contest. Which slots show, and the order they are
 * filled in, both depend on pick, a value from 1 to 5 used as a column or row index into two
 * tables. The constructor runs getViews before setupSlots and setListeners because both work on
 * the slot views it looks up. Tapping a filled slot toggles its highlight, and through
 * fillPlayerInfo it fills the stats area with the player's position, points and name, then either
 * the next match or the breakdown panel. createRivalPopup stands apart: it builds a closable
 * overlay layer and touches no instance state.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;

public class DailyContestInfoApuestas {
	/**
	 * Number of slots in use, from 1 to 5; every table lookup subtracts one, so 0 or a value above
	 * 5 throws an index exception.
	 */
	int pick = 0;

	// Rows are slots, columns are indexed by pick - 1
	boolean slotsVisibilities[][] = {
			{false, false, false, true, true},
			{true, false, true, false, true},
			{false, false, false, true, true},
			{false, true, true, true, true},
			{false, true, true, true, true},
			};
	// Slot fill order, indexed by pick - 1
	int slotsFillOrder[][] = { { 1 },
			{ 3, 4 },
			{ 1, 3, 4 },
			{ 3, 4, 0, 2 },
			{ 1, 3, 4, 0, 2 },
	};

	/**
	 * Index of the highlighted slot, or -1 when none; focusPlayer uses it to clear the old
	 * highlight and to detect a second tap on the same slot.
	 */
	int currentSlot = -1;
	/**
	 * Root of the panel; every slot and stats-area lookup in this class searches under it.
	 */
	View rootApuestaInfoPlayer;

	/**
	 * Contest data, read only by fillPlayerInfo to ask for the next match.
	 */
	DailyContestData datos;

	/**
	 * Slot views by index 0 to 4, filled by getViews; index i matches row i of the visibility
	 * table.
	 */
	View playerSlots[] = { null,
			null,
			null,
			null,
			null
	};
	/**
	 * Footballer shown in each slot, null for an empty slot; click listeners read it to ignore
	 * taps on empty slots, and focusPlayer passes it to fillPlayerInfo.
	 */
	Footballer jugadoresTemp[] = { null,
			null,
			null,
			null,
			null
	};
	/**
	 * Stats area, shown when a player is focused and hidden when the same slot is tapped again.
	 */
	View inc_daily_contest_apuesta_player_stats = null;
	/**
	 * fillStatsNextMatch hides this breakdown panel; fillStatsDesglosadas does not change its
	 * visibility.
	 */
	View inc_daily_contest_apuesta_desglose_stats = null;
	/**
	 * Pending-match panel, shown by fillStatsNextMatch and hidden by fillStatsDesglosadas.
	 */
	View inc_daily_contest_apuesta_partido_pendiente = null;

	/**
	 * jugadores may hold at most pick footballers, placed in the fill order for that pick; a
	 * longer list runs past the end of the fill-order row.
	 */
	public DailyContestInfoApuestas(int pick, View rootApuestaInfoPlayer,
			DailyContestData dailyContestData, ArrayList<Footballer> jugadores) {
		this.pick = pick;
		this.rootApuestaInfoPlayer = rootApuestaInfoPlayer;
		this.datos = dailyContestData;
		getViews();
		setupSlots(jugadores);
		setListeners();

	}

	/**
	 * Inflates the rival overlay, gives its root the id LayoutIds returns for that layout and
	 * hands it to the activity as a layer. The close button later removes the layer by asking for
	 * the id of the same layout, so both calls must name the same resource. If inflation yields no
	 * view, it returns null and adds nothing.
	 */
	public static View createRivalPopup(final CommonActivity miInterfaz) {
		final View root = miInterfaz.getLayoutInflater().inflate(R.layout.inc_daily_contest_apuestarival, null, false);
		if (root == null)
			return null;
		root.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_apuestarival));
		final int COLOR = Functions.getDailyContestColor();

		root.findViewById(R.id.inc_daily_contest_apuestarival_cerrar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_apuestarival));
			}
		});
		root.findViewById(R.id.inc_daily_contest_apuestarival_linea_superior).setBackgroundColor(COLOR);
		root.findViewById(R.id.inc_daily_contest_apuestarival_linea_inferior).setBackgroundColor(COLOR);

		// setFillAfter keeps the animation's final state, so the overlay stays fully shown after
		// the fade-in ends.
		final Animation animation = AnimationUtils.loadAnimation(miInterfaz, R.anim.abc_fade_in);
		animation.setFillAfter(true);
		root.startAnimation(animation);
		miInterfaz.setLayer(root);
		return root;
	}

	/**
	 * Looks up the five slot views and the three stats areas once; the rest of the class assumes
	 * these fields are set.
	 */
	public void getViews() {
		playerSlots[0] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador1);
		playerSlots[1] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador2);
		playerSlots[2] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador3);
		playerSlots[3] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador4);
		playerSlots[4] = rootApuestaInfoPlayer.findViewById(R.id.daily_contest_detalle_jugador5);
		inc_daily_contest_apuesta_player_stats = rootApuestaInfoPlayer.findViewById(R.id.inc_daily_contest_apuesta_player_stats);
		inc_daily_contest_apuesta_desglose_stats = rootApuestaInfoPlayer.findViewById(R.id.inc_daily_contest_apuesta_desglose_stats);
		inc_daily_contest_apuesta_partido_pendiente = rootApuestaInfoPlayer.findViewById(R.id.inc_daily_contest_apuesta_partido_pendiente);
	}

	public void setupSlots(ArrayList<Footballer> jugadores) {
		for (int i = 0; i < playerSlots.length; i++) {
			// Visibility comes from table column pick - 1. With pick 4 the column is true for
			// slots 0, 2, 3 and 4, so slot 1 is INVISIBLE but still takes up its space.
			playerSlots[i].setVisibility(slotsVisibilities[i][pick - 1] ? View.VISIBLE : View.INVISIBLE);
			playerSlots[i].findViewById(R.id.item_daily_contest_detalle_player_add).setVisibility(View.GONE);
		}

		// Clearing all five entries first means slots the list below does not reach stay null and
		// ignore taps.
		jugadoresTemp[0] = null;
		jugadoresTemp[1] = null;
		jugadoresTemp[2] = null;
		jugadoresTemp[3] = null;
		jugadoresTemp[4] = null;

		for (int i = 0; i < jugadores.size(); i++) {
			// The i-th footballer goes to the slot named by the fill-order row. With pick 3 the
			// row is {1, 3, 4}, so players land in slots 1, 3 and 4, the same slots the visibility
			// column made visible.
			int index = slotsFillOrder[pick - 1][i];
			setJugadorSlot(index, jugadores.get(i));
			jugadoresTemp[index] = jugadores.get(i);
		}
	}

	/**
	 * Each non-null slot gets its own listener, which captures that slot's index; a tap on a slot
	 * with no footballer in jugadoresTemp does nothing.
	 */
	public void setListeners() {
		for (int i = 0; i < playerSlots.length; i++) {
			if (null != playerSlots[i]) {
				final int slotIndex = i;
				playerSlots[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null == jugadoresTemp[slotIndex])
							return;
						focusPlayer(slotIndex);
					}
				});
			}
		}
	}

	/**
	 * Toggles the highlight. The previous slot's selected background is hidden first, and tapping
	 * the highlighted slot again also hides the stats area and resets currentSlot to -1. Any other
	 * slot becomes current, gets its background tinted with the contest color and fills the stats
	 * for its footballer.
	 */
	private void focusPlayer(int slot) {
		View v = playerSlots[slot];
		if (currentSlot >= 0) {
			playerSlots[currentSlot].findViewById(R.id.item_daily_contest_detalle_back_selected).setVisibility(View.GONE);
			if (currentSlot == slot) {
				inc_daily_contest_apuesta_player_stats.setVisibility(View.INVISIBLE);
				currentSlot = -1;
				return;
			}
		}
		currentSlot = slot;
		final ImageView iv = (ImageView) playerSlots[currentSlot].findViewById(R.id.item_daily_contest_detalle_back_selected);
		iv.setVisibility(View.VISIBLE);
		final int color = Functions.getDailyContestColor();
		iv.setColorFilter(color);

		fillPlayerInfo(rootApuestaInfoPlayer, jugadoresTemp[currentSlot]);
	}

	/**
	 * Draws one slot. The no-player marker and the PlayerView switch on whether jugador is null,
	 * and the add icon's image follows the same test even though the icon itself ends up hidden.
	 * The points box is shown with the footballer's total points.
	 */
	private void setJugadorSlot(int slot, Footballer jugador) {
		View v = playerSlots[slot];

		v.findViewById(R.id.item_daily_contest_detalle_player_noplayer).setVisibility(null == jugador ? View.VISIBLE : View.GONE);
		final ImageView ivAdd = (ImageView) v.findViewById(R.id.item_daily_contest_detalle_player_add);
		ivAdd.setImageResource(null == jugador ? R.drawable.daily_contest_grid_add_player : R.drawable.daily_contest_grid_edit_player);

		final PlayerView playerView = (PlayerView) v.findViewById(R.id.item_daily_contest_detalle_player_playerview);
		playerView.setVisibility(null != jugador ? View.VISIBLE : View.GONE);
		if (null != jugador)
			playerView.drawPlayer(jugador);

		v.findViewById(R.id.item_daily_contest_detalle_player_add).setVisibility(View.GONE);
		v.findViewById(R.id.item_daily_contest_detalle_player_points).setVisibility(View.VISIBLE);
		final TextView tvPoints = (TextView) v.findViewById(R.id.item_daily_contest_detalle_player_tv_points);
		tvPoints.setText(Functions.formatNumber(jugador.getTotalPoints()));
	}

	/**
	 * Fills the shared stats area for one footballer: position badge, points in the contest color
	 * followed by the localized points label, and name. It then asks the contest data for the next
	 * match and shows it if there is one; otherwise it falls back to the breakdown path.
	 */
	public void fillPlayerInfo(View parentView, Footballer player) {
		final int COLOR = Functions.getDailyContestColor();
		int idPos = 0;

		switch (player.getPositionType()) {
			case GOALKEEPER:
				idPos = R.drawable.position_circle_gk;
				break;
			case DEFENSE:
				idPos = R.drawable.position_circle_df;
				break;
			case MIDFIELDER:
				idPos = R.drawable.position_circle_md;
				break;
			case FORWARD:
				idPos = R.drawable.position_circle_fwd;
				break;
			// A position type outside the four cases leaves idPos at 0.
			default:
				break;
		}

		((ImageView) parentView.findViewById(R.id.inc_daily_contest_apuestarival_iv_posjugador)).setImageResource(idPos);
		final TextView tvPoints = ((TextView) parentView.findViewById(R.id.inc_daily_contest_apuestarival_tv_pointsjugador));
		tvPoints.setTextColor(COLOR);
		tvPoints.setText(Functions.formatNumber(player.getTotalPoints()) + " " + Lang.get("daily_contest", "puntos"));
		((TextView) parentView.findViewById(R.id.inc_daily_contest_apuestarival_tv_nombrejugador)).setText(player.getName());

		inc_daily_contest_apuesta_player_stats.setVisibility(View.VISIBLE);
		DailyContestData.GamesData partido = datos.getNextMatch(1);

		if (null != partido) { // si hay partido que mostrar
			fillStatsNextMatch(parentView, partido);
		} else {
			fillStatsDesglosadas(parentView, player);
		}
	}

	/**
	 * Taken when there is no next match; it hides the pending-match panel and sets nothing else.
	 */
	public void fillStatsDesglosadas(View parentView, Footballer player) {
		inc_daily_contest_apuesta_partido_pendiente.setVisibility(View.GONE);
		final int COLOR = Functions.getDailyContestColor();
	}

	/**
	 * Fills the pending-match panel from one game: the formatted date and the home and away team
	 * names, looked up in the global team table by their ids as strings. The team text is white
	 * once the game is processed and in the contest color before that.
	 */
	private void fillStatsNextMatch(View parentView, DailyContestData.GamesData partido) {
		inc_daily_contest_apuesta_desglose_stats.setVisibility(View.GONE);
		inc_daily_contest_apuesta_partido_pendiente.setVisibility(View.VISIBLE);

		final int COLOR = Functions.getDailyContestColor();
		final TextView tvDate = (TextView) parentView.findViewById(R.id.item_daily_contest_games_tv_fecha);
		final TextView tvTeams = (TextView) parentView.findViewById(R.id.item_daily_contest_games_tv_equipos);

		tvDate.setText(Functions.formatDailyContestDates(partido.gameDate, true));
		tvTeams.setText(Config.config_todos_equipos.get(partido.home + "").nombre + " vs " + Config.config_todos_equipos.get(partido.away + "").nombre);
		tvTeams.setTextColor(partido.processed ? Color.WHITE : COLOR);

		// A live game shows the two ball icons and hides the circle and center icons; a game that
		// is not live shows the reverse.
		final boolean isLive = partido.isLive();

		parentView.findViewById(R.id.item_daily_contest_games_iv_circle).setVisibility(!isLive ? View.VISIBLE : View.GONE);
		parentView.findViewById(R.id.item_daily_contest_games_iv_center).setVisibility(!isLive ? View.VISIBLE : View.GONE);

		parentView.findViewById(R.id.item_daily_contest_games_iv_ballcurrent).setVisibility(isLive ? View.VISIBLE : View.GONE);
		parentView.findViewById(R.id.item_daily_contest_games_iv_ballback).setVisibility(isLive ? View.VISIBLE : View.GONE);

		parentView.findViewById(R.id.item_daily_contest_games_iv_flowtop).setBackgroundColor(COLOR);
		parentView.findViewById(R.id.item_daily_contest_games_iv_flowbot).setBackgroundColor(COLOR);

		((ImageView) parentView.findViewById(R.id.item_daily_contest_games_iv_circle)).setColorFilter(Functions.getDailyContestColor());
		((ImageView) parentView.findViewById(R.id.item_daily_contest_games_iv_ballcurrent)).setColorFilter(Functions.getDailyContestColor());

		final TextView tvPend = ((TextView) parentView.findViewById(R.id.inc_daily_contest_apuesta_partido_tv_pendiente));
		tvPend.setText(Lang.get("daily_contest", "partido_no_disputado"));
	}
}
