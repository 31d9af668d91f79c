/*
 * Builds a two-sided knockout bracket from a tournament JSON object whose "jornadas" entries,
 * keyed by round, hold matches "p1", "p2" and so on. init clears the view and starts ThreadRender,
 * which inflates each round column and its connector column on a worker thread, fills the match
 * cells through fillItemData or fillItemDataFinal, and places each cell with top margins from
 * getVerticalMargin so it sits midway between the two cells it follows. After building a column
 * the worker sends a numbered message to mHandler, which adds that column to this horizontal
 * LinearLayout, so the send order sets the left-to-right order. The full flag, set when a 16avos
 * round exists, decides which grid every later round uses.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

public class ClasificacionEliminatoriaView2 extends LinearLayout {

	//Variables para rellenar los uniones y los lados locales y visitantes de los partidos/eliminatorias
	private static final int E_16 = -7;
	/**
	 * These values, turned into strings, are the keys of each round inside the "jornadas" object
	 * and also select a grid in getVerticalMargin, where E_1 has no grid of its own.
	 */
	private static final int E_8 = -6;
	private static final int E_4 = -5;
	private static final int E_2 = -4;
	private static final int E_1 = -3;
	
	//Todo lo siguiente es para definir las coordenadas de los uniones
	private static final int HEIGHT_CELDA_IN_DP= 46;
	/**
	 * A cell is 46 dp tall. In the 16avos grid the two cells of a pair are 15 dp apart (30 / 2)
	 * and consecutive pairs are 30 dp apart.
	 */
	private static final int TOP_MARGIN_IN_DP = 30;
	
	
	//VARIABLES GENERALES
	private RelativeLayout izq_16, izq_8, izq_4, izq_2, izq_1, der_16, der_8, der_4, der_2;
	/**
	 * Connector columns: the _izq ones sit left of the final and the _der ones right of it, and
	 * the _der ones are inflated from the same layouts as the _izq ones.
	 */
	private RelativeLayout uniones_8_4_izq, uniones_4_2_izq, uniones_2_1_izq, uniones_final_izq;
	private RelativeLayout uniones_8_4_der, uniones_4_2_der, uniones_2_1_der, uniones_final_der;
	/**
	 * Chooses the grid of every inner round. When true, 8avos, cuartos and semifinals use E_8, E_4
	 * and E_2. When false, each shifts one grid outward to E_16, E_8 and E_4.
	 */
	private boolean full;
	private JSONObject torneo;
	private TDSEliminatoria tdse;
	//--------------------------------------------------------------------------------------
	
	public ClasificacionEliminatoriaView2(Context context) {
		super(context);
		this.full = false;
	}
	public ClasificacionEliminatoriaView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.full = false;
	}
	/**
	 * A null torneo only sets the orientation and stores the arguments, leaving any existing
	 * columns in place. Otherwise the old columns are removed on the caller's thread before the
	 * worker starts, and full is reset, so a repeat call rebuilds every column.
	 */
	public void init(JSONObject torneo, TDSEliminatoria tdse){
		setOrientation(LinearLayout.HORIZONTAL);
		
		this.torneo = torneo;
		this.tdse = tdse;
		if(torneo == null)
			return;
		
		removeAllViews();
		full = false;
		new ThreadRender().start();
	}
	
	/**
	 * Thread que inicializa todas las vistas
	 */
	private class ThreadRender extends Thread{
		public void run(){
			// Gives the worker thread a Looper, since creating a Handler on a thread that has none
			// throws.
			Looper.prepare();
			currentThread().setPriority(Thread.MAX_PRIORITY);
			
			// add16avos(true) has to run first because it is the only place that sets full to true, and
			// every later round reads full to choose its grid. The right-hand rounds then run from
			// the semifinal outward, so their views are queued after the final.
			add16avos(true);	
			add8avos(true);
			addCuartos(true);
			addSemifinales(true);
			addFinal();
			addSemifinales(false);
			addCuartos(false);
			add8avos(false);
			add16avos(false);
			// Without the 16avos round 116 is never sent, so setup is queued after the last column.
			if(!full)
				mHandler.post(new Runnable(){ public void run(){ tdse.setup(); } });
		}
	}
	
	
	/**
	 * Created in a field initializer, so it is bound to the Looper of the thread that constructs
	 * the view, and addView runs there rather than on ThreadRender. Messages are handled in the
	 * order they were sent: 101 to 109 for the left half and the final, then 117, 110 and 111 to
	 * 116 for the right half, which puts the right final connector just before der_2. Each case
	 * adds the field that the sender assigned just before sending.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case 101:
					addView(izq_16);
					break;
				case 110:
					addView(der_2);
					break;
				case 112:
					addView(der_4);
					break;
				case 114:
					addView(der_8);
					break;
				case 116:
					addView(der_16);
					// 116 is the last message of a full bracket, so setup runs after every column
					// is queued. When the 16avos round is absent, ThreadRender queues setup itself.
					tdse.setup();
					break;
				case 103:
					addView(izq_8);
					break;
				case 105:
					addView(izq_4);
					break;
				case 107:
					addView(izq_2);
					break;
				case 109:
					addView(izq_1);
					break;
				case 102:
					addView(uniones_8_4_izq);
					break;
				case 104:
					addView(uniones_4_2_izq);
					break;
				case 106:
					addView(uniones_2_1_izq);
					break;
				case 108:
					addView(uniones_final_izq);
					break;
				case 111:
					addView(uniones_2_1_der);
					break;
				case 113:
					addView(uniones_4_2_der);
					break;
				case 115:
					addView(uniones_8_4_der);
					break;
				case 117:
					addView(uniones_final_der);
					break;
			}
		}
	};
	
	/**
	 * Draws the short line between a semifinal cell and the final, with its top at the centre of
	 * the semifinal cell. With full that is getVerticalMargin(E_2, 0) + 23 = 236 + 23 = 259 dp,
	 * and without it getVerticalMargin(E_4, 0) + 23 = 99 + 23 = 122 dp. The full parameter shadows
	 * the field and carries the same value.
	 */
	private void addUnionesFinal(boolean full, boolean direction){
		RelativeLayout unionesContainerFinal;
		View unionesContainerFinalInt;
		if(direction){
			unionesContainerFinal = uniones_final_izq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
			unionesContainerFinalInt = unionesContainerFinal.getChildAt(0);
			

			int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_2 : E_4, 0) + HEIGHT_CELDA_IN_DP / 2);
			// The height is 2 raw pixels and is not converted from dp like the margin.
			int finalHeight = 2;

			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) unionesContainerFinalInt.getLayoutParams();
			p.topMargin = topMargin;		
			p.height = finalHeight;
			unionesContainerFinalInt.setLayoutParams(p);
			mHandler.sendEmptyMessage(108);
		}
		else{
			// Inflates the same layout with the same top margin and height as the left branch.
			// Only the stored field and the message, 117, differ.
			unionesContainerFinal = uniones_final_der = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
			unionesContainerFinalInt = unionesContainerFinal.getChildAt(0);
			
			int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_2 : E_4, 0) + HEIGHT_CELDA_IN_DP / 2);
			int finalHeight = 2;

			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) unionesContainerFinalInt.getLayoutParams();
			p.topMargin = topMargin;		
			p.height = finalHeight;
			unionesContainerFinalInt.setLayoutParams(p);
			mHandler.sendEmptyMessage(117);
		}
	}
	
	
	/**
	 * Returns a cell's top offset in dp, before conversion to pixels, for match index partido in
	 * the grid chosen by eliminatoria. The E_16 grid is built recursively as 0, 61, 137, 198, 274,
	 * 335, 411 and 472 for indices 0 to 7, adding 46 + 15 after an even index and 46 + 30 after an
	 * odd one. E_8 takes the midpoint of E_16 cells 2p and 2p+1 (index 1: 137 + 61/2 = 167). E_4
	 * takes the midpoint of cells 4p and 4p+3 (index 1: 274 + 198/2 = 373). E_2 ignores partido
	 * and returns 472/2 = 236. All divisions are integer.
	 */
	private int getVerticalMargin(int eliminatoria, int partido) {
		if (eliminatoria == E_16) {
			if (partido == 0)
				return 0;
			if (partido == 1)
				return HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP / 2; 
			return getVerticalMargin(eliminatoria, partido - 1) + HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP / (partido % 2 != 0 ? 2 : 1);
		}
		else if (eliminatoria == E_8)
			return getVerticalMargin(E_16, partido * 2) + (getVerticalMargin(E_16, (partido * 2) + 1) + HEIGHT_CELDA_IN_DP - getVerticalMargin(E_16, partido * 2) - HEIGHT_CELDA_IN_DP) / 2;		
		else if (eliminatoria == E_4)
			return getVerticalMargin(E_16, partido * 4) + (getVerticalMargin(E_16, ((partido + 1) * 4) - 1) - getVerticalMargin(E_16, partido * 4)) / 2;
		else if (eliminatoria == E_2)
			return getVerticalMargin(E_16, 7) / 2;
		// E_1 and any other value fall through here, so the final's own grid yields 0.
		return 0;
	}

	
	/**
	 * Rellena los datos de cada partido
	 * @param eliminatoria
	 * @param item
	 */
	private void fillItemData(View eliminatoria, JSONObject item){
		// A missing match or cell leaves the cell with whatever text its layout holds, and so does
		// a match that lacks either side, below.
		if(item == null || eliminatoria == null)
			return;
		
		JSONObject j1 = item.optJSONObject("local");
		JSONObject j2 = item.optJSONObject("visitante");
		
		if(j1 == null || j2 == null)
			return;
		
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1)).setText(j1.optString("nombre"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_1)).setText(j1.optString("resultado_p1"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_vuelta_1)).setText(j1.optString("resultado_p2"));
		// A missing "id" reads as 0 through optInt before it is compared with the logged-in user's
		// id.
		if(j1.optInt("id") == UserManager.getInstance().getUser().getId()){
			((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1)).setTextColor(Functions.getPersonalizedColor());
		}
		else{
			((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1)).setTextColor(Color.parseColor("#333333"));
		}
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_2)).setText(j2.optString("nombre"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_2)).setText(j2.optString("resultado_p1"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_vuelta_2)).setText(j2.optString("resultado_p2"));
	}
	
	/**
	 * Rellena los datos de la final y del tercer puesto
	 * @param eliminatoria
	 * @param item1
	 * @param item2
	 */
	private void fillItemDataFinal(View eliminatoria, JSONObject item1, JSONObject item2){
		// item1 is the final and item2 the third-place match. The two headings are set whenever
		// item1 and the view exist. The four names are written only when both matches have both
		// sides, so a null item2 leaves every name unwritten.
		if(item1 == null || eliminatoria == null)
			return;
		
		JSONObject semifinalJugador1 = item1.optJSONObject("local");
		JSONObject semifinalJugador2 = item1.optJSONObject("visitante");
		
		JSONObject consolacionJugador3 = item2 == null ? null : item2.optJSONObject("local");
		JSONObject consolacionJugador4 = item2 == null ? null : item2.optJSONObject("visitante");
		
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_tv_final)).setText(Lang.get("torneos", "final"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_tv_34)).setText(Lang.get("torneos", "tercer_puesto"));
		
		if(semifinalJugador1 == null || semifinalJugador2 == null || consolacionJugador3 == null || consolacionJugador4 == null)
			return;
		
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_1)).setText(semifinalJugador1.optString("nombre"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_2)).setText(semifinalJugador2.optString("nombre"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_3)).setText(consolacionJugador3.optString("nombre"));
		((TextView)eliminatoria.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_4)).setText(consolacionJugador4.optString("nombre"));
	}
	
	/**
	 * Agrega la eliminatoria de 16avos
	 * @param direction
	 */
	private void add16avos(boolean direction){
		// direction true builds the left column from match p1 onward, and false builds the right
		// column from p9 onward. isNull is true both for an absent key and for a JSON null, so
		// either skips the round. A tournament without a "jornadas" object makes optJSONObject
		// return null, and this call then throws on the worker thread.
		if(direction){
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_16))) {
				full = true;
				
				izq_16 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq, ClasificacionEliminatoriaView2.this, false);
				
				if (izq_16 == null)
					return;
				
				// Cell 0 keeps the top position its layout gives it, which matches
				// getVerticalMargin(E_16, 0) = 0, so only cells from index 1 get an explicit
				// margin.
				JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_16)).optJSONObject("p"+1);
				fillItemData(izq_16.getChildAt(0), match);
				
				// The loop runs over the layout's children, so the cell count comes from the
				// layout and not from the JSON. A missing "pN" leaves that cell unfilled but still
				// positioned.
				for(int i = 1; i < izq_16.getChildCount(); i++){
					match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_16)).optJSONObject("p"+(i+1));
					
					fillItemData(izq_16.getChildAt(i), match);
					
					int marginTop = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, i));
					LinearLayout llContainerInt = (LinearLayout) izq_16.getChildAt(i);
					
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llContainerInt.getLayoutParams();
					p.topMargin = marginTop;
					
					llContainerInt.setLayoutParams(p);
				}
				
				// The left column is queued before its connectors, so the connector column lands
				// to its right.
				mHandler.sendEmptyMessage(101);
				
				addUniones8_4(direction);
			}
		}
		else{
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_16))) {
				full = true;
				
				der_16 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_der, ClasificacionEliminatoriaView2.this, false);
				
				if (der_16 == null)
					return;
				
				// On the right the connectors are queued first (115 before 116), placing them
				// between der_8 and der_16.
				addUniones8_4(direction);
				
				// Right-hand cell i shows match p(9+i), so eight cells would cover p9 to p16.
				JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_16)).optJSONObject("p"+9);
				
				fillItemData(der_16.getChildAt(0), match);
				
				for(int i = 1; i < der_16.getChildCount(); i++){
					match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_16)).optJSONObject("p"+(9+i));
					
					fillItemData(der_16.getChildAt(i), match);
					
					int marginTop = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, i));
					LinearLayout llContainerInt = (LinearLayout) der_16.getChildAt(i);
					
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llContainerInt.getLayoutParams();
					p.topMargin = marginTop;
					
					llContainerInt.setLayoutParams(p);
				}
				
				mHandler.sendEmptyMessage(116);
			}
		}
	}
	
	/**
	 * Agrega las uniones entre 8avos y 4osavos
	 */
	private void addUniones8_4(boolean direction){
		// Connector i spans from the centre of 16avos cell 2i to the centre of cell 2i+1. For i =
		// 0 the top is 0 + 23 = 23 dp and the bottom 61 + 23 = 84 dp. The height is the difference
		// of the two converted pixel values, not a conversion of 61 dp.
		if(direction){
			uniones_8_4_izq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, ClasificacionEliminatoriaView2.this, false);
			
			for(int i = 0; i < uniones_8_4_izq.getChildCount(); i++){
				View v = uniones_8_4_izq.getChildAt(i);

				int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, i * 2) + HEIGHT_CELDA_IN_DP / 2);
				int finalHeight = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, (i * 2) + 1) + HEIGHT_CELDA_IN_DP / 2) - topMargin;
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
				p.topMargin = topMargin;
				
				p.height = finalHeight;
				
				v.setLayoutParams(p);
			}
			
			mHandler.sendEmptyMessage(102);
		}
		else{
			uniones_8_4_der = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, ClasificacionEliminatoriaView2.this, false);
			
			for(int i = 0; i < uniones_8_4_der.getChildCount(); i++){
				// Every child of this layout is cast to CurveView, so all of them must be one.
				// setDirection(false) is the only difference from the left branch.
				CurveView cv = (CurveView)uniones_8_4_der.getChildAt(i);
				
				cv.setDirection(false);
				
				int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, i * 2) + HEIGHT_CELDA_IN_DP / 2);
				int finalHeight = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, (i * 2) + 1) + HEIGHT_CELDA_IN_DP / 2) - topMargin;
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cv.getLayoutParams();
				p.topMargin = topMargin;
				
				p.height = finalHeight;
				
				cv.setLayoutParams(p);
			}
			
			mHandler.sendEmptyMessage(115);
		}
	}
	
	/**
	 * Agrega los octavos de final
	 * @param direction
	 */
	private void add8avos(boolean direction){
		// Left cells show p1 onward and right cells p5 onward. Without a 16avos round the cells
		// take the E_16 positions, so this round then uses the tight first grid. With full they
		// sit at the E_8 midpoints.
		if(direction){
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_8))) {
				izq_8 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq, ClasificacionEliminatoriaView2.this, false);
				
				if (izq_8 == null)
					return;
						
				for(int i = 0; i < izq_8.getChildCount(); i++){
					JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_8)).optJSONObject("p"+(i+1));
					
					fillItemData(izq_8.getChildAt(i), match);
					
					// With full, cell 1 lands at 167 dp, midway between 16avos cells 2 and 3 (137
					// and 198). Without it, cell 1 lands at 61 dp.
					int marginTop = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_8 : E_16, i));
					LinearLayout llContainerInt = (LinearLayout) izq_8.getChildAt(i);
					
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llContainerInt.getLayoutParams();
					p.topMargin = marginTop;
					
					llContainerInt.setLayoutParams(p);
				}
				
				mHandler.sendEmptyMessage(103);
				
				addUniones4_2(direction);
			}
		}
		else{
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_8))) {
				der_8 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_der, ClasificacionEliminatoriaView2.this, false);
				
				if (der_8 == null)
					return;
				
				// As in add16avos, the right connector column (113) is queued before the right
				// cells (114).
				addUniones4_2(direction);
						
				for(int i = 0; i < der_8.getChildCount(); i++){
					JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_8)).optJSONObject("p"+(i+5));
					
					fillItemData(der_8.getChildAt(i), match);
					
					int marginTop = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_8 : E_16, i));
					LinearLayout llContainerInt = (LinearLayout) der_8.getChildAt(i);
					
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llContainerInt.getLayoutParams();
					p.topMargin = marginTop;
					
					llContainerInt.setLayoutParams(p);
				}
				
				mHandler.sendEmptyMessage(114);
			}
		}
	}

	/**
	 * Agrega las uniones entre 4os y 2os
	 */
	private void addUniones4_2(boolean direction){
		// Follows the same scheme as addUniones8_4, one grid inward: connector i spans the centres
		// of cells 2i and 2i+1 of the grid this round's cells use. With full, i = 0 runs from 30 +
		// 23 = 53 dp to 167 + 23 = 190 dp.
		if(direction){
			uniones_4_2_izq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, ClasificacionEliminatoriaView2.this, false);
			
			for(int i = 0; i < uniones_4_2_izq.getChildCount(); i++){
				View v = uniones_4_2_izq.getChildAt(i);
	
				int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_8 : E_16, i * 2) + HEIGHT_CELDA_IN_DP / 2);
				int finalHeight = (int) Functions.convertDpToPixel(getVerticalMargin( full ?E_8 : E_16,(i * 2) + 1) + HEIGHT_CELDA_IN_DP / 2) - topMargin;
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
				p.topMargin = topMargin;
				p.height = finalHeight;
				v.setLayoutParams(p);
			}
			
			mHandler.sendEmptyMessage(104);
		}
		else{
			uniones_4_2_der = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, ClasificacionEliminatoriaView2.this, false);
			
			for(int i = 0; i < uniones_4_2_der.getChildCount(); i++){
				CurveView cv = (CurveView)uniones_4_2_der.getChildAt(i);
				
				cv.setDirection(false);
				
				int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_8 : E_16, i * 2) + HEIGHT_CELDA_IN_DP / 2);
				int finalHeight = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_8 : E_16, (i * 2) + 1) + HEIGHT_CELDA_IN_DP / 2) - topMargin;
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cv.getLayoutParams();
				p.topMargin = topMargin;
				
				p.height = finalHeight;
				
				cv.setLayoutParams(p);
			}
			
			mHandler.sendEmptyMessage(113);
		}
	}

	/**
	 * Agrega los cuartos de final
	 */
	private void addCuartos(boolean direction){
		// Left cells show p1 onward and right cells p3 onward. With full they sit on the E_4 grid
		// (99 and 373 dp), and without it on the E_8 grid (30 and 167 dp).
		if(direction){
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_4))) {
				izq_4 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq, ClasificacionEliminatoriaView2.this, false);
				
				if (izq_4 == null)
					return;
						
				for(int i = 0; i < izq_4.getChildCount(); i++){
					JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_4)).optJSONObject("p"+(i+1));
					
					fillItemData(izq_4.getChildAt(i), match);
					
					int marginTop = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_4 : E_8, i));
					LinearLayout llContainerInt = (LinearLayout) izq_4.getChildAt(i);
					
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llContainerInt.getLayoutParams();
					p.topMargin = marginTop;
					
					llContainerInt.setLayoutParams(p);
				}
				
				mHandler.sendEmptyMessage(105);
				
				addUniones2_1(direction);
			}
		}
		else{
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_4))) {
				der_4 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_der, ClasificacionEliminatoriaView2.this, false);
				
				if (der_4 == null)
					return;
				
				addUniones2_1(direction);
						
				for(int i = 0; i < der_4.getChildCount(); i++){
					JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_4)).optJSONObject("p"+(i+3));
					
					fillItemData(der_4.getChildAt(i), match);
					
					int marginTop = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_4 : E_8, i));
					LinearLayout llContainerInt = (LinearLayout) der_4.getChildAt(i);
					
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llContainerInt.getLayoutParams();
					p.topMargin = marginTop;
					
					llContainerInt.setLayoutParams(p);
				}
				
				mHandler.sendEmptyMessage(112);
			}
		}
	}
	
	/**
	 * Agrega las uniones entre cuartos de final y semifinales
	 */
	private void addUniones2_1(boolean direction){
		// Joins the two quarter-final cells on one side. With full, i = 0 spans 99 + 23 = 122 dp
		// to 373 + 23 = 396 dp.
		if(direction){
			uniones_2_1_izq = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, ClasificacionEliminatoriaView2.this, false);
			
			for(int i = 0; i < uniones_2_1_izq.getChildCount(); i++){
				View v = uniones_2_1_izq.getChildAt(i);
	
				int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_4 : E_8, i * 2) + HEIGHT_CELDA_IN_DP / 2);
				int finalHeight = (int) Functions.convertDpToPixel(getVerticalMargin( full ?E_4 : E_8,(i * 2) + 1) + HEIGHT_CELDA_IN_DP / 2) - topMargin;
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
				p.topMargin = topMargin;
	
				p.height = finalHeight;
	
				v.setLayoutParams(p);
			}
			
			mHandler.sendEmptyMessage(106);
		}
		else{
			uniones_2_1_der = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, ClasificacionEliminatoriaView2.this, false);
			
			for(int i = 0; i < uniones_2_1_der.getChildCount(); i++){
				CurveView cv = (CurveView)uniones_2_1_der.getChildAt(i);
				
				cv.setDirection(false);
				
				int topMargin = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_4 : E_8, i * 2) + HEIGHT_CELDA_IN_DP / 2);
				int finalHeight = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_4 : E_8, (i * 2) + 1) + HEIGHT_CELDA_IN_DP / 2) - topMargin;
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) cv.getLayoutParams();
				p.topMargin = topMargin;
				
				p.height = finalHeight;
				
				cv.setLayoutParams(p);
			}
			
			mHandler.sendEmptyMessage(111);
		}
	}
	
	/**
	 * Agrega las semifinales
	 */
	private void addSemifinales(boolean direction){
		// The left semifinal shows p1 and the right one p2. Both use index 0 of the E_2 grid (236
		// dp) with full, or of the E_4 grid (99 dp) without, the same base addUnionesFinal uses
		// for its line.
		if(direction){
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_2))) {
				izq_2 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column1_izq, ClasificacionEliminatoriaView2.this, false);

				if(izq_2 == null)
					return;
				JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_2)).optJSONObject("p"+1);
				
				fillItemData(izq_2.getChildAt(0), match);
				
				int marginTopContainer = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_2 : E_4, 0));
				LinearLayout innerLLContainer = (LinearLayout)izq_2.getChildAt(0);
	
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) innerLLContainer.getLayoutParams();
				p.topMargin = marginTopContainer;
	
				innerLLContainer.setLayoutParams(p);
				
				mHandler.sendEmptyMessage(107);
					
				// On the left the cell is queued before the final connector. On the right the
				// connector is queued first, so it sits between the final and der_2.
				addUnionesFinal(full, direction);
			}
		}
		else{
			if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_2))) {
				der_2 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column1_der, ClasificacionEliminatoriaView2.this, false);

				if(der_2 == null)
					return;

				JSONObject match = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_2)).optJSONObject("p"+2);
				
				fillItemData(der_2.getChildAt(0), match);
				
				int marginTopContainer = (int) Functions.convertDpToPixel(getVerticalMargin(full ?E_2 : E_4, 0));
				LinearLayout innerLLContainer = (LinearLayout)der_2.getChildAt(0);

				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) innerLLContainer.getLayoutParams();
				p.topMargin = marginTopContainer;

				innerLLContainer.setLayoutParams(p);
				
				addUnionesFinal(full, direction);
				
				mHandler.sendEmptyMessage(110);
			}
		}
	}
	
	/**
	 * Agrega la final
	 */
	private void addFinal(){
		// Match p1 is the final and p2 the third-place match, and both are shown in this one
		// column.
		if(!torneo.optJSONObject("jornadas").isNull(String.valueOf(E_1))) {
			izq_1 = (RelativeLayout) Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_columnfinal_izq, ClasificacionEliminatoriaView2.this, false);
		
			if(izq_1 == null)
				return;
			
			// The offset always starts from the E_2 grid. With full it is 236 / 2 + 70 = 188 dp,
			// and without it 118 - (46 + 19) = 53 dp.
			int marginTopContainer = (int) Functions.convertDpToPixel(getVerticalMargin(E_2, 0) / 2 - (full ? -70 : (HEIGHT_CELDA_IN_DP + 19)) );
			
			JSONObject finalJugador1 = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_1)).optJSONObject("p"+1);
			JSONObject finalJugador2 = torneo.optJSONObject("jornadas").optJSONObject(String.valueOf(E_1)).optJSONObject("p"+2);
			
			fillItemDataFinal(izq_1, finalJugador1, finalJugador2);
			
			// Unlike the other columns, the margin goes on izq_1 itself, which case 109 adds
			// directly to this LinearLayout, instead of on an inner cell.
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) izq_1.getLayoutParams();
			p.topMargin = marginTopContainer;
			
			izq_1.setLayoutParams(p);
			mHandler.sendEmptyMessage(109);
		}
	}
}
