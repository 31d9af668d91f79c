/*
 * Builds a horizontal knockout bracket from a PlayoffRounds map. init clears the view and appends
 * columns left to right: the left rounds from outermost inward, then the final, then the right
 * rounds outward. Each round column is inflated from a layout, and fillItemData fills its cells
 * with team names and won-match counts. getVerticalMargin sets the cells' top margins so that
 * inner cells sit midway between the cells that feed them. Connector columns of curves go between
 * the round columns and use the same margins. The full flag is set while the -7 round is added and
 * decides the spacing for every later round, so the add methods must run in init's order.
 */
package com.fennenex.core.franchisebattle.standings.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.standings.model.PlayoffFranchise;
import com.fennenex.core.franchisebattle.standings.model.PlayoffMatch;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRound;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;
import com.fennenex.view.CurveView;

public class PlayoffsRankingView extends LinearLayout
{
	/**
	 * Height of one match cell in dp. getVerticalMargin adds it between consecutive cells, and the
	 * connector code adds 23 dp, half this height, so its lines meet the middle of a cell.
	 */
	private static final int HEIGHT_CELDA_IN_DP = 46;
	/**
	 * Gap in dp between two pairs of outer cells; the two cells inside one pair are only half of
	 * it, 15 dp, apart.
	 */
	private static int TOP_MARGIN_IN_DP = 30;

	/**
	 * Static, so every instance shares both colours and the most recent init call decides them.
	 */
	private static int COLOR1;
	private static int COLOR2;

	/**
	 * Rounds keyed by the string of an E_ constant, such as "-7"; each round's matches are keyed
	 * "p1", "p2" and so on.
	 */
	private PlayoffRounds playoffRounds;
	/**
	 * Set to true by add16avos when the -7 round exists. It is reset to false by init.
	 */
	private boolean full;

	/**
	 * Keys of the rounds, from the widest round (-7) down to the final (-3); getVerticalMargin
	 * also takes them to pick a spacing scheme.
	 */
	private static final int E_16 = -7;
	private static final int E_8 = -6;
	private static final int E_4 = -5;
	private static final int E_2 = -4;
	private static final int E_1 = -3;


	public PlayoffsRankingView(Context context)
	{
		super(context);
		full = false;
	}

	public PlayoffsRankingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		full = false;
	}

	/**
	 * Rebuilds the bracket on every call. With a null argument it returns before removeAllViews,
	 * so views already added stay while the field becomes null.
	 */
	public void init(PlayoffRounds playoffRounds)
	{
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.playoffRounds = playoffRounds;
		// The side ahead in won matches shows them in the franchise's colour, the other in grey.
		COLOR1 = Functions.getPersonalizedColor();
		COLOR2 = Color.parseColor("#333333");
		if(playoffRounds == null)
			return;
		removeAllViews();
		// full must be cleared before add16avos, the only place that sets it, because every later
		// step reads it.
		full = false;
		add16avos(true);
		add8avos(true);
		addCuartos(true);
		addSemifinales(true);
		addFinal();
		// The right half repeats the rounds in reverse order; full keeps the value set by
		// add16avos(true), so both halves use the same spacing.
		addSemifinales(false);
		addCuartos(false);
		add8avos(false);
		add16avos(false);
	}

	private void addUnionesFinal(boolean izq)
	{
		RelativeLayout uniones = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
		View curve = uniones.getChildAt(0);
		int top = (int)Functions.convertDpToPixel(getVerticalMargin(izq ? E_2 : E_4, 0) + 23);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) curve.getLayoutParams();
		rlp.topMargin = top;
		rlp.height = 2;
		curve.setLayoutParams(rlp);
		addView(uniones);
	}

	/**
	 * Returns a cell's top offset in dp within its column, measured on the -7 grid; each inner
	 * round centres its cell between the outer cells it covers. For -7 positions 0 to 7 this gives
	 * 0, 61, 137, 198, 274, 335, 411, 472.
	 */
	private int getVerticalMargin(int elim, int posicion)
	{
		if(elim == E_16)
		{
			if(posicion == 0)
				return 0;
			if(posicion == 1)
			{
				return HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP / 2;
			}
			// Recurses down to position 1, adding a cell height plus 15 dp before an odd position
			// and 30 dp before an even one. Nothing is cached, so position n costs n-1 nested
			// calls.
			return getVerticalMargin(elim, posicion - 1) + HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP / (posicion % 2 != 0 ? 2 : 1);
		}
		else if(elim == E_8)
		{
			// Centres -6 cell p between -7 cells 2p and 2p+1. For p=0 this is 0 + (107 - 0 - 46)/2
			// = 30, and for p=1 it is 137 + 30 = 167; integer division drops the half dp.
			posicion = posicion * 2;
			int margenInit = getVerticalMargin(E_16, posicion);
			int margenEnd = getVerticalMargin(E_16, posicion + 1) + HEIGHT_CELDA_IN_DP;
			return margenInit + ((margenEnd - margenInit - HEIGHT_CELDA_IN_DP)/2);
		}
		else if(elim == E_4)
		{
			// Centres -5 cell p between the tops of -7 cells 4p and 4p+3: p=0 gives 198/2 = 99,
			// p=1 gives 274 + 99 = 373.
			posicion = posicion * 4;
			int margenInit = getVerticalMargin(E_16, posicion);
			int margenEnd = getVerticalMargin(E_16, posicion + 4 - 1);
			return margenInit + ((margenEnd - margenInit)/2);
		}
		else if(elim == E_2)
			return getVerticalMargin(E_16, 7) / 2;
		// Any other key, including -3, yields 0.
		return 0;
	}

	/**
	 * Fills one match cell; a null item or match leaves the cell as inflated. When the match
	 * exists, the first-leg score views are hidden and the return-leg views carry each franchise's
	 * won matches.
	 */
	private void fillItemData(View item, PlayoffMatch match)
	{
		if(item == null || match == null)
			return;
		PlayoffFranchise homeFranchise = match.getHomeFranchise();
		PlayoffFranchise awayFranchise = match.getAwayFranchise();

		TextView tvGoles1 = (TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_1);
		TextView tvGolesVuelta1 = (TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_vuelta_1);
		TextView tvGoles2 = (TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_2);
		TextView tvGolesVuelta2 = (TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_vuelta_2);

		tvGoles1.setVisibility(View.GONE);
		tvGoles2.setVisibility(View.GONE);

		if(homeFranchise != null && awayFranchise != null)
		{
			tvGolesVuelta1.setText(Functions.formatNumber(homeFranchise.getWonMatches()));
			tvGolesVuelta2.setText(Functions.formatNumber(awayFranchise.getWonMatches()));

			// Ties go to the away side: at 2 to 2 the away count gets COLOR1.
			if(homeFranchise.getWonMatches() > awayFranchise.getWonMatches())
			{
				tvGolesVuelta1.setTextColor(COLOR1);
				tvGolesVuelta2.setTextColor(COLOR2);
			}
			else
			{
				tvGolesVuelta1.setTextColor(COLOR2);
				tvGolesVuelta2.setTextColor(COLOR1);
			}
		}
		else
		{
			// With either franchise missing, both counts read "-" and neither the text colours nor
			// the team names are touched.
			tvGolesVuelta1.setText("-");
			tvGolesVuelta2.setText("-");
		}

		if(homeFranchise != null && awayFranchise != null)
		{
			// Names are uppercased here but not in the final's card; a team id with no Equipo
			// leaves that name as inflated.
			Equipo team = Functions.getTeamById(homeFranchise.getTeamId());
			if(team != null)
			{
				TextView tv = (TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1);
				tv.setText(team.nombre.toUpperCase());
			}

			team = Functions.getTeamById(awayFranchise.getTeamId());
			if(team != null)
			{
				TextView tv = (TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_2);
				tv.setText(team.nombre.toUpperCase());
			}
		}
	}

	/**
	 * Fills the final's card. It hides the two views whose ids end in _34, and only when both
	 * franchises exist sets the localised title and the team names, which keep their case.
	 */
	private void fillItemDataFinal(View item, PlayoffMatch match)
	{
		if(item == null || match == null)
			return;

		item.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_tv_34).setVisibility(View.GONE);
		item.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_rv_34).setVisibility(View.GONE);

		PlayoffFranchise homeFranchise = match.getHomeFranchise();
		PlayoffFranchise awayFranchise = match.getAwayFranchise();

		if(homeFranchise != null && awayFranchise != null)
		{
			((TextView) item.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_tv_final)).setText(Lang.get("torneos", "final"));
			Equipo team = Functions.getTeamById(homeFranchise.getTeamId());
			if(team != null)
				((TextView)item.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_1)).setText(team.nombre);
			team = Functions.getTeamById(awayFranchise.getTeamId());
			if(team != null)
				((TextView)item.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_2)).setText(team.nombre);
		}
	}


	/**
	 * Adds the -7 round column, if present, and sets full. On the left, children take p1, p2 and
	 * onward in order, and the connector column is added after, to their right. On the right, the
	 * connector is added first, between the inner round and this column, and children take p9
	 * onward.
	 */
	private void add16avos(boolean izq)
	{
		PlayoffRound round = playoffRounds.getRounds().get(String.valueOf(E_16));
		if(round != null)
		{
			if(izq)
			{
				full = true;
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq, this, false);
				if(column != null)
				{
					// Child 0 keeps its layout margin, which matches getVerticalMargin's 0 for
					// position 0, so the loop starts at 1.
					PlayoffMatch match = round.getMatches().get("p1");
					View item = column.getChildAt(0);
					fillItemData(item, match);
					for(int i = 1; i < column.getChildCount(); i++)
					{
						match = round.getMatches().get(String.format("p%s", i + 1));
						item = column.getChildAt(i);
						fillItemData(item, match);
						// The dp offset is converted to pixels and truncated to int. The casts
						// below need each child to be a LinearLayout inside the RelativeLayout
						// column.
						int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, i));
						LinearLayout itemLayout = (LinearLayout) column.getChildAt(i);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
						params.topMargin = verticalMargin;
						itemLayout.setLayoutParams(params);
					}
					addView(column);
					addUniones8_4(izq);
				}
			}
			else
			{
				full = true;
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_der, this, false);
				if(column != null)
				{
					addUniones8_4(izq);
					PlayoffMatch match = round.getMatches().get("p9");
					View item = column.getChildAt(0);
					fillItemData(item, match);
					for(int i = 1; i < column.getChildCount(); i++)
					{
						match = round.getMatches().get(String.format("p%s", i + 9));
						item = column.getChildAt(i);
						fillItemData(item, match);
						int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, i));
						LinearLayout itemLayout = (LinearLayout) column.getChildAt(i);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
						params.topMargin = verticalMargin;
						itemLayout.setLayoutParams(params);
					}
					addView(column);
				}
			}
		}
	}

	/**
	 * Sizes each curve i to join -7 cells 2i and 2i+1 at their mid-height; for i=0 it runs from 23
	 * dp to 84 dp, a span of 61 dp. Both sides inflate the same left layout. The right side casts
	 * each child to CurveView and flips it with setDirection(false).
	 */
	private void addUniones8_4(boolean izq)
	{
		if(izq)
		{
			RelativeLayout uniones = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, this, false);
			for(int i = 0; i < uniones.getChildCount(); i++)
			{
				View view = uniones.getChildAt(i);
				int ini = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, i*2) + 23);
				int fin = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, (i*2)+1) + 23);
				int height = fin - ini;
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlp.topMargin = ini;
				rlp.height = height;
				view.setLayoutParams(rlp);
			}
			addView(uniones);
		}
		else
		{
			RelativeLayout uniones = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, this, false);
			for(int i = 0; i < uniones.getChildCount(); i++)
			{
				CurveView view = (CurveView) uniones.getChildAt(i);
				view.setDirection(false);
				int ini = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, i*2) + 23);
				int fin = (int)Functions.convertDpToPixel(getVerticalMargin(E_16, (i*2)+1) + 23);
				int height = fin - ini;
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlp.topMargin = ini;
				rlp.height = height;
				view.setLayoutParams(rlp);
			}
			addView(uniones);
		}
	}

	/**
	 * Adds the -6 column. When full is false it is the outermost round and takes the tighter -7
	 * spacing instead. Left children take p1 onward and right children p5 onward; the connector
	 * order mirrors add16avos.
	 */
	private void add8avos(boolean izq)
	{
		PlayoffRound round = playoffRounds.getRounds().get(String.valueOf(E_8));
		if(round != null)
		{
			if(izq)
			{
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq, this, false);
				if(column != null)
				{
					// Unlike add16avos, every child here, child 0 included, gets its margin set.
					for(int i = 0; i < column.getChildCount(); i++)
					{
						PlayoffMatch match = round.getMatches().get(String.format("p%s", i + 1));
						View item = column.getChildAt(i);
						fillItemData(item, match);
						int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, i));
						LinearLayout itemLayout = (LinearLayout) column.getChildAt(i);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
						params.topMargin = verticalMargin;
						itemLayout.setLayoutParams(params);
					}
					addView(column);
					addUniones4_2(izq);
				}
			}
			else
			{
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_der, this, false);
				if(column != null)
				{
					addUniones4_2(izq);
					for(int i = 0; i < column.getChildCount(); i++)
					{
						PlayoffMatch match = round.getMatches().get(String.format("p%s", i + 5));
						View item = column.getChildAt(i);
						fillItemData(item, match);
						int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, i));
						LinearLayout itemLayout = (LinearLayout) column.getChildAt(i);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
						params.topMargin = verticalMargin;
						itemLayout.setLayoutParams(params);
					}
					addView(column);
				}
			}
		}
	}

	/**
	 * Joins -6 cells 2i and 2i+1 the way addUniones8_4 does, using -6 spacing when full and -7
	 * otherwise, so the curves line up with add8avos's cells. With full, curve 0 spans 53 dp to
	 * 190 dp.
	 */
	private void addUniones4_2(boolean izq)
	{
		if(izq)
		{
			RelativeLayout uniones = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, this, false);
			for(int i = 0; i < uniones.getChildCount(); i++)
			{
				View view = uniones.getChildAt(i);
				int ini = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, i*2) + 23);
				int fin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, (i * 2) + 1) + 23);
				int height = fin - ini;
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlp.topMargin = ini;
				rlp.height = height;
				view.setLayoutParams(rlp);
			}
			addView(uniones);
		}
		else
		{
			RelativeLayout uniones = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, this, false);
			for(int i = 0; i < uniones.getChildCount(); i++)
			{
				CurveView view = (CurveView) uniones.getChildAt(i);
				view.setDirection(false);
				int ini = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, i*2) + 23);
				int fin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, (i*2)+1) + 23);
				int height = fin - ini;
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlp.topMargin = ini;
				rlp.height = height;
				view.setLayoutParams(rlp);
			}
			addView(uniones);
		}
	}

	/**
	 * Adds the -5 column and shifts one spacing scheme outward when full is false: -5 spacing with
	 * full, -6 without. Right-side children take p3 onward.
	 */
	private void addCuartos(boolean izq)
	{
		PlayoffRound round = playoffRounds.getRounds().get(String.valueOf(E_4));
		if(round != null)
		{
			if(izq)
			{
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq, this, false);
				if(column != null)
				{
					for(int i = 0; i < column.getChildCount(); i++)
					{
						PlayoffMatch match = round.getMatches().get(String.format("p%s", i + 1));
						View item = column.getChildAt(i);
						fillItemData(item, match);
						int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, i));
						LinearLayout itemLayout = (LinearLayout) column.getChildAt(i);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
						params.topMargin = verticalMargin;
						itemLayout.setLayoutParams(params);
					}
					addView(column);
					addUniones2_1(izq);
				}
			}
			else
			{
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_der, this, false);
				if(column != null)
				{
					addUniones2_1(izq);
					for(int i = 0; i < column.getChildCount(); i++)
					{
						PlayoffMatch match = round.getMatches().get(String.format("p%s", i + 3));
						View item = column.getChildAt(i);
						fillItemData(item, match);
						int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, i));
						LinearLayout itemLayout = (LinearLayout) column.getChildAt(i);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
						params.topMargin = verticalMargin;
						itemLayout.setLayoutParams(params);
					}
					addView(column);
				}
			}
		}
	}

	/**
	 * Joins quarter cells 2i and 2i+1 with the same spacing choice as addCuartos; with full, curve
	 * 0 runs from 122 dp to 396 dp.
	 */
	private void addUniones2_1(boolean izq)
	{
		if(izq)
		{
			RelativeLayout uniones = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
			for(int i = 0; i < uniones.getChildCount(); i++)
			{
				View view = uniones.getChildAt(i);
				int ini = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, i*2) + 23);
				int fin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, (i*2)+1) + 23);
				int height = fin - ini;
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlp.topMargin = ini;
				rlp.height = height;
				view.setLayoutParams(rlp);
			}
			addView(uniones);
		}
		else
		{
			RelativeLayout uniones = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
			for(int i = 0; i < uniones.getChildCount(); i++)
			{
				CurveView view = (CurveView) uniones.getChildAt(i);
				view.setDirection(false);
				int ini = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, i*2) + 23);
				int fin = (int)Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, (i*2)+1) + 23);
				int height = fin - ini;
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				rlp.topMargin = ini;
				rlp.height = height;
				view.setLayoutParams(rlp);
			}
			addView(uniones);
		}
	}

	/**
	 * Adds one semifinal cell per side, p1 on the left and p2 on the right. It sits at -4 spacing
	 * (236 dp) with full, or at -5 position 0 (99 dp) without. The left side adds the line after
	 * its column and the right side before it, so the line always sits next to the final.
	 */
	private void addSemifinales(boolean izq)
	{
		PlayoffRound round = playoffRounds.getRounds().get(String.valueOf(E_2));
		if(round != null)
		{
			if(izq)
			{
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column1_izq, this, false);
				if(column != null)
				{
					PlayoffMatch match = round.getMatches().get("p1");
					View item = column.getChildAt(0);
					fillItemData(item, match);
					int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(!full ? E_4 : E_2, 0));

					LinearLayout itemLayout = (LinearLayout) column.getChildAt(0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
					params.topMargin = verticalMargin;
					itemLayout.setLayoutParams(params);

					addView(column);
					addUnionesFinal(full);
				}
			}
			else
			{
				RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column1_der, this, false);
				if(column != null)
				{
					PlayoffMatch match = round.getMatches().get("p2");
					View item = column.getChildAt(0);
					fillItemData(item, match);

					int verticalMargin = (int)Functions.convertDpToPixel(getVerticalMargin(!full ? E_4 : E_2, 0));

					LinearLayout itemLayout = (LinearLayout) column.getChildAt(0);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
					params.topMargin = verticalMargin;
					itemLayout.setLayoutParams(params);

					addUnionesFinal(full);
					addView(column);
				}
			}
		}
	}

	/**
	 * Adds the final card between the two halves. Its margin is half the -4 offset, 118 dp, plus
	 * 70 dp with full (188 dp) or minus 65 dp without (53 dp).
	 */
	private void addFinal()
	{
		PlayoffRound round = playoffRounds.getRounds().get(String.valueOf(E_1));
		if(round != null)
		{
			RelativeLayout column = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_columnfinal_izq, this, false);
			if(column != null)
			{
				int verticalMargin = (int)Functions.convertDpToPixel((getVerticalMargin(E_2, 0) / 2.0F) - (full ? -70 : 65));
				PlayoffMatch match = round.getMatches().get("p1");
				fillItemDataFinal(column, match);
				// Unlike in the round columns, the margin goes on the whole card, read as
				// LinearLayout.LayoutParams of this horizontal layout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) column.getLayoutParams();
				params.topMargin = verticalMargin;
				column.setLayoutParams(params);
				addView(column);
			}
		}
	}

}
