/*
 * Draws a knockout bracket as a horizontal row of columns built from a tournament JSON object
 * whose "jornadas" map holds each round under the string of its negative code. init clears the
 * view, then adds the left half from the outermost round inward, then the final, then the right
 * half outward, skipping any round the map lacks. Left columns add their connector curves after
 * themselves and right columns add them before, so the connectors sit between a round and the next
 * inner one. getVerticalMargin turns a round and row index into a top offset in dp, and every row
 * and connector is positioned from it. When the 16avos round is missing, each inner round borrows
 * the spacing of the next outer round so the outermost shown column takes the widest grid; full
 * records which case applies and is read by all later columns, so add16avos(true) must run first.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

public class ClasificacionEliminatoriaView extends LinearLayout{
	
	/**
	 * Round codes; String.valueOf of each (for example "-7") is the key of that round inside
	 * "jornadas", and E_16 also names the base grid used by getVerticalMargin.
	 */
	private static final int E_16 = -7;
	private static final int E_8 = -6;
	private static final int E_4 = -5;
	private static final int E_2 = -4;
	private static final int E_1 = -3;
	/**
	 * Gap in dp between match pairs on the outermost grid; half of it (15) separates the two
	 * matches inside a pair.
	 */
	private static final int TOP_MARGIN_IN_DP = 30;
	/**
	 * Height of one match cell in dp; half of it (23) is the cell's vertical centre, where the
	 * connector curves start and end.
	 */
	private static final int HEIGHT_CELDA_IN_DP = 46;
	/**
	 * Reset in init before any column is built, so the value from a previous tournament does not
	 * carry over into the new layout.
	 */
	private boolean full = false; //Si existen dieciseisavos
	/**
	 * Kept by init for every add method; they read it without a null check and only run after init
	 * has passed its null guard.
	 */
	private JSONObject torneo;
	
	public ClasificacionEliminatoriaView(Context context) {
        super(context);
    }
    public ClasificacionEliminatoriaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Rebuilds the bracket for a tournament. With null the field is stored but the existing
     * children stay on screen and nothing is rebuilt. removeAllViews comes before the adds so a
     * repeated call replaces the previous bracket instead of appending to it.
     */
    public void init(JSONObject torneo){
    	setOrientation(LinearLayout.HORIZONTAL);
    	this.torneo = torneo;
    	if(torneo==null)
    		return;
    	removeAllViews();
    	full = false;
    	
    	// Left half outermost to innermost, final, then right half innermost to outermost;
    	// add16avos(true) must stay first because it sets full, which every later margin choice
    	// reads.
    	add16avos(true);
    	add8avos(true);
    	addCuartos(true);
    	addSemifinales(true);
    	addFinal();
    	addSemifinales(false);
    	addCuartos(false);
    	add8avos(false);
    	add16avos(false);
    }
     
    //Calculamos el margenTop de cada elemento segun la eliminatoria a la que pertenca
    private int getVerticalMargin(int eliminatoria, int posicion){
    	if(eliminatoria==E_16){
    		if(posicion==0) return 0;
    		// Row 1 is written out as 61, which equals 0 + 46 + 15 from the odd-row formula.
    		if(posicion==1) return 61;
    			// Odd rows are the second match of a pair and sit only half a gap below the cell
    			// above; even rows start a new pair with the full 30 dp gap.
    			if(posicion%2 != 0)
    				return getVerticalMargin(eliminatoria, posicion-1) + HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP/(2);
    			else
    				return getVerticalMargin(eliminatoria, posicion-1) + HEIGHT_CELDA_IN_DP + TOP_MARGIN_IN_DP;
    	}
    	else if(eliminatoria==E_8){
    		// Row p of this round merges grid rows 2p and 2p+1; the cell heights cancel, leaving
    		// the midpoint of their tops rounded down: p=0 gives 61 / 2 = 30, p=1 gives 137 + (198
    		// - 137) / 2 = 167.
    		posicion = posicion * 2;
    		return getVerticalMargin(E_16, posicion) 
    				+ 
    				(getVerticalMargin(E_16, posicion + 1) + HEIGHT_CELDA_IN_DP - getVerticalMargin(E_16, posicion) - HEIGHT_CELDA_IN_DP) / 2;
    	}
    	else if(eliminatoria==E_4){
    		// Midpoint between the first and the last of the four grid rows this match merges: p=0
    		// gives 0 + 198 / 2 = 99, p=1 gives 274 + (472 - 274) / 2 = 373.
    		return getVerticalMargin(E_16, (posicion) * 4) + 
    				(getVerticalMargin(E_16, ((posicion+1) * 4) - 1) - getVerticalMargin(E_16, (posicion) * 4)) / 2;
    	}
    	else if(eliminatoria==E_2){
    		// Half of the top of grid row 7, 472 / 2 = 236; posicion is ignored because each side
    		// has a single semifinal.
    		return getVerticalMargin(E_16, 7)/2;
    	}
    	else if(eliminatoria==E_1){
    		return 0;
    	}
    	
    	// Unknown codes fall back to the top of the column.
    	return 0;
    }
    
    /**
     * Writes one match into a row: both team names plus "resultado_p1" and "resultado_p2" for each
     * side. If data or the row is null, or either side's object is empty, the row keeps whatever
     * its layout shows. Every id looked up here must exist in the row layout.
     */
    private void fillItemData(View fila, JSONObject data){
    	if(data==null || fila==null) return;
    	if(Data.getInstance(data).getJSONObject("local").toJSONObject().length()==0 
    			||
    			Data.getInstance(data).getJSONObject("visitante").toJSONObject().length()==0)
    		return;
    	JSONObject local = Data.getInstance(data).getJSONObject("local").toJSONObject();
    	JSONObject visitante = Data.getInstance(data).getJSONObject("visitante").toJSONObject();
    	
    	TextView tv_name_local = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1);
    	tv_name_local.setText(Data.getInstance(local).getString("team_name").toString());
    	
    	TextView tv_goles_ida_local = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_1);
    	tv_goles_ida_local.setText(Data.getInstance(local).getString("resultado_p1").toString());
    	
    	TextView tv_goles_vuelta_local = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_vuelta_1);
    	tv_goles_vuelta_local.setText(Data.getInstance(local).getString("resultado_p2").toString());
    	
    	// Highlights the signed-in user's team: its name gets the personalized colour and the
    	// opponent's name is set to #333333. Home is tested first, so if both ids match only home
    	// is highlighted; if neither matches, both names keep their layout colours.
    	if(Data.getInstance(local).getInt("id").toInt()==UserManager.getInstance().getUser().getId()){
    		tv_name_local.setTextColor(Functions.getPersonalizedColor());
    		((TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_2)).setTextColor(Color.parseColor("#333333"));
    	}
    	else
    	if(Data.getInstance(visitante).getInt("id").toInt()==UserManager.getInstance().getUser().getId()){
    		((TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_1)).setTextColor(Color.parseColor("#333333"));
    		((TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_2)).setTextColor(Functions.getPersonalizedColor());
    	}
    	
    	TextView tv_name_visitante = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_nombre_2);
    	tv_name_visitante.setText(Data.getInstance(visitante).getString("team_name").toString());
    	
    	TextView tv_goles_ida_visitante = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_2);
    	tv_goles_ida_visitante.setText(Data.getInstance(visitante).getString("resultado_p1").toString());
    	
    	TextView tv_goles_vuelta_visitante = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_vuelta_2);
    	tv_goles_vuelta_visitante.setText(Data.getInstance(visitante).getString("resultado_p2").toString());
    }
    
    /**
     * Fills the final column from two matches, writing team names only, with no scores and no user
     * highlight. Both matches need non-empty home and away objects; if any is missing nothing is
     * written, not even the translated labels, because the checks come first.
     */
    private void fillItemDataFinal(View fila, JSONObject ida, JSONObject vuelta){
    	if(ida==null || fila==null) return;
    	if(Data.getInstance(ida).getJSONObject("local").toJSONObject().length()==0 
    			||
    			Data.getInstance(ida).getJSONObject("visitante").toJSONObject().length()==0)
    		return;
    	
    	if(Data.getInstance(vuelta).getJSONObject("local").toJSONObject().length()==0 
    			||
    			Data.getInstance(vuelta).getJSONObject("visitante").toJSONObject().length()==0)
    		return;
    	
    	JSONObject localida = Data.getInstance(ida).getJSONObject("local").toJSONObject();
    	JSONObject visitanteida = Data.getInstance(ida).getJSONObject("visitante").toJSONObject();
    	
    	JSONObject localvuelta = Data.getInstance(vuelta).getJSONObject("local").toJSONObject();
    	JSONObject visitantevuelta = Data.getInstance(vuelta).getJSONObject("visitante").toJSONObject();
    	
    	//INICIO. Añadir la palabra de final en multiidioma.
    	TextView tv_final = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_tv_final);
    	// Labels come from the "torneos" section of Lang, so they follow the app language rather
    	// than text in the layout.
    	tv_final.setText(Lang.get("torneos", "final"));
    	
    	TextView tv_3_4 = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_tv_34);
    	tv_3_4.setText(Lang.get("torneos", "tercer_puesto"));
    	//FIN. Añadir la palabra de final en multiidioma.
    	
    	//INICIO. Los nombres de los jugadores de la final.
    	TextView tv_name_local = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_1);
    	tv_name_local.setText(Data.getInstance(localida).getString("team_name").toString());
    	
    	TextView tv_name_visitante = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_2);
    	tv_name_visitante.setText(Data.getInstance(visitanteida).getString("team_name").toString());
    	//FIN. Los nombres de los jugadores de la final.
    	
    	//INICIO. Los nombres de los jugadores de la final II
    	TextView tv_name_local_vuelta = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_3);
    	tv_name_local_vuelta.setText(Data.getInstance(localvuelta).getString("team_name").toString());
    	
    	TextView tv_name_visitante_vuelta = (TextView)fila.findViewById(R.id.item_torneos_clasif_eliminatoria_columnfinal_izq_tv_nombre_4);
    	tv_name_visitante_vuelta.setText(Data.getInstance(visitantevuelta).getString("team_name").toString());
    	//FIN. Los nombres de los jugadores de la final II
    }
    
    /**
     * Adds the outermost round if "jornadas" holds it. Left reads matches from p1 and adds its
     * connectors after the column; right reads from p9 and adds its connectors first, so on both
     * sides they face the inner rounds. full is set before inflation, so it stays true even when
     * the column cannot be built.
     */
    private void add16avos(boolean izquierda){
    	//Columna
    	if(izquierda){
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_16))){
    			full = true;
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq, this, false);
    			if(columna==null) return;
    			// Row 0 is filled outside the loop and keeps its layout margin, which matches grid
    			// offset 0.
    			View fila_local = columna.getChildAt(0);
    			JSONObject local = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_16)).getJSONObject("p1").toJSONObject();
    			fillItemData(fila_local, local);
    			for (int i = 1; i < columna.getChildCount(); i++) {
    				View fila = columna.getChildAt(i); //Son los elementos [1...n] de la columna
    				// Row i takes match p(i+1), so row 0 holds p1 and row 3 holds p4.
    				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_16)).getJSONObject("p"+String.valueOf(i+1)).toJSONObject();
    				fillItemData(fila, item);
    				//Calculamos su margenTop
    				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(E_16, i));
    				// Same child as fila; the cast requires each row to be a LinearLayout carrying
    				// RelativeLayout params.
    				LinearLayout container = (LinearLayout)columna.getChildAt(i);
    				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    				lp.topMargin = margenTop16tavos;
    				container.setLayoutParams(lp);
    			}
    			addView(columna);
    			addUniones8_4(izquierda);
    		}
    	}
    	else{
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_16))){
    			full = true;
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_der, this, false);
    			if(columna==null) return;
    			// Added before the column so the mirrored connectors sit to its left, between it
    			// and the 8avos column.
    			addUniones8_4(izquierda);
    			View fila_local = columna.getChildAt(0);
    			JSONObject local = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_16)).getJSONObject("p9").toJSONObject();
    			fillItemData(fila_local, local);
    			for (int i = 1; i < columna.getChildCount(); i++) {
    				View fila = columna.getChildAt(i); //Son los elementos [1...n] de la columna
    				// Right rows take p(i+9), so row 1 is p10; margins restart at grid row 0 so
    				// both halves line up at the same heights.
    				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_16)).getJSONObject("p"+String.valueOf(i+9)).toJSONObject();
    				fillItemData(fila, item);
    				//Calculamos su margenTop
    				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(E_16, i));
    				LinearLayout container = (LinearLayout)columna.getChildAt(i);
    				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    				lp.topMargin = margenTop16tavos;
    				container.setLayoutParams(lp);
    			}
    			addView(columna);
    		}
    	}
    }
    
    /**
     * Adds curves that join each pair of outermost rows. Curve i runs from the centre of grid row
     * 2i to the centre of row 2i+1: curve 0 starts at 23 dp and is 61 dp tall. Both ends are
     * converted to pixels before subtracting, so the curve's bottom lands exactly on the pixel of
     * the second row's centre. The right side reuses the left layout and flips each curve with
     * setDirection(false), which needs every child to be a CurveView.
     */
    private void addUniones8_4(boolean izquierda){
    	if(izquierda){
    		//Curvas
    		RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, this, false);
    		//16tavos
    		for (int i = 0; i < curvas.getChildCount(); i++) {
				View curva = curvas.getChildAt(i);
				int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				int heightCurva16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, 2*i+1)+HEIGHT_CELDA_IN_DP/2) - 
				(int) Functions.convertDpToPixel( getVerticalMargin(E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
				lp.topMargin = margenTopCurva16tavos;
				//Calculamos la altura de la curva
				lp.height = heightCurva16tavos;
				curva.setLayoutParams(lp);
			}
    		addView(curvas);
    	}
    	else{
    		RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column8_izq_curvas, this, false);
    		//16tavos
    		for (int i = 0; i < curvas.getChildCount(); i++) {
				CurveView curva = (CurveView)curvas.getChildAt(i);
				curva.setDirection(false);
				int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				int heightCurva16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(E_16, 2*i+1)+HEIGHT_CELDA_IN_DP/2) - 
				(int) Functions.convertDpToPixel( getVerticalMargin(E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
				lp.topMargin = margenTopCurva16tavos;
				//Calculamos la altura de la curva
				lp.height = heightCurva16tavos;
				curva.setLayoutParams(lp);
			}
    		addView(curvas);
    	}
    }
    
    /**
     * Adds the 8avos columns. With full, rows use E_8 midpoints (30, 167, 304, 441 dp); without it
     * they take the outer grid (0, 61, 137, 198) as the outermost column. Unlike add16avos, the
     * loop sets a margin on row 0 too.
     */
    private void add8avos(boolean izquierda){
    	//Columna
    	if(izquierda){
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_8))){
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq, this, false);
    			if(columna==null) return;
    			for (int i = 0; i < columna.getChildCount(); i++) {
    				View fila = columna.getChildAt(i);
    				// Left rows read from p1; the right half starts at p5.
    				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_8)).getJSONObject("p"+String.valueOf(i+1)).toJSONObject();
    				fillItemData(fila, item);
    				 
    				//Calculamos su margenTop
    				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(full ? E_8 : E_16, i));
    				LinearLayout container = (LinearLayout)columna.getChildAt(i);
    				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    				lp.topMargin = margenTop16tavos;
    				container.setLayoutParams(lp);
    			}
    			addView(columna);
    			//Curvas
    			addUniones4_2(izquierda);
    		}
    	}
    	else{
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_8))){
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_der, this, false);
    			if(columna==null) return;
    			//Curvas
    			addUniones4_2(izquierda);
    			//Columna
    			for (int i = 0; i < columna.getChildCount(); i++) {
    				View fila = columna.getChildAt(i);
    				// Right row i is match p(i+5), so row 0 holds p5.
    				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_8)).getJSONObject("p"+String.valueOf((i+5))).toJSONObject();
    				fillItemData(fila, item);
    				//Calculamos su margenTop
    				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(full ? E_8 : E_16, i));
    				LinearLayout container = (LinearLayout)columna.getChildAt(i);
    				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    				lp.topMargin = margenTop16tavos;
    				container.setLayoutParams(lp);
    			}
    			addView(columna);
    		}
    	}
    }
    /**
     * Joins pairs of rows from add8avos with the same grid choice, so the curve ends meet those
     * rows. With full, curve 0 spans from 30 + 23 = 53 dp to 167 + 23 = 190 dp, a height of 137
     * dp.
     */
    private void addUniones4_2(boolean izquierda){
    	if(izquierda){
    		//Curvas
    		RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, this, false);
    		for (int i = 0; i < curvas.getChildCount(); i++) {
				View curva = curvas.getChildAt(i);
				int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(full ? E_8 : E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				int heightCurva16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, 2*i+1)+HEIGHT_CELDA_IN_DP/2) - 
				(int) Functions.convertDpToPixel( getVerticalMargin(full ? E_8 : E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
				lp.topMargin = margenTopCurva16tavos;
				//Calculamos la altura de la curva
				lp.height = heightCurva16tavos;
				curva.setLayoutParams(lp);
			}
    		addView(curvas);
    	}
    	else{
    		RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column4_izq_curvas, this, false);
    		for (int i = 0; i < curvas.getChildCount(); i++) {
				CurveView curva = (CurveView)curvas.getChildAt(i);
				curva.setDirection(false);
				int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(full ? E_8 : E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				int heightCurva16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_8 : E_16, 2*i+1)+HEIGHT_CELDA_IN_DP/2) - 
				(int) Functions.convertDpToPixel( getVerticalMargin(full ? E_8 : E_16, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
				lp.topMargin = margenTopCurva16tavos;
				//Calculamos la altura de la curva
				lp.height = heightCurva16tavos;
				curva.setLayoutParams(lp);
			}
    		addView(curvas);
    	}
    }
    
    /**
     * Adds the quarter-final columns; with full rows sit at the E_4 offsets 99 and 373 dp,
     * otherwise at the E_8 offsets 30 and 167. Left reads from p1, right from p3, and connectors
     * again go on the inner side.
     */
    private void addCuartos(boolean izquierda){
    	if(izquierda){
    		//Columna
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_4))){
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq, this, false);
    			if(columna==null) return;
    			for (int i = 0; i < columna.getChildCount(); i++) {
    				View fila = columna.getChildAt(i);
    				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_4)).getJSONObject("p"+String.valueOf(i+1)).toJSONObject();
    				fillItemData(fila, item);
    				//Calculamos su margenTop
    				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(full ? E_4 : E_8, i));
    				LinearLayout container = (LinearLayout)columna.getChildAt(i);
    				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    				lp.topMargin = margenTop16tavos;
    				container.setLayoutParams(lp);
    			}
    			addView(columna);
    			//Curvas
    			addUniones2_1(izquierda);
    		}
    	}
    	else{
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_4))){
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_der, this, false);
    			if(columna==null) return;
    			//Curvas
    			addUniones2_1(izquierda);
    			//Columna
    			for (int i = 0; i < columna.getChildCount(); i++) {
    				View fila = columna.getChildAt(i);
    				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_4)).getJSONObject("p"+String.valueOf((i+3))).toJSONObject();
    				fillItemData(fila, item);
    				//Calculamos su margenTop
    				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(full ? E_4 : E_8, i));
    				LinearLayout container = (LinearLayout)columna.getChildAt(i);
    				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    				lp.topMargin = margenTop16tavos;
    				container.setLayoutParams(lp);
    			}
    			addView(columna);
    		}
    	}
    }
    /**
     * Joins the two quarter-final rows on each side; with full, curve 0 runs from 99 + 23 = 122 dp
     * to 373 + 23 = 396 dp, a height of 274 dp.
     */
    private void addUniones2_1(boolean izquierda){
    	if(izquierda){
    		//Curvas
    		RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
    		for (int i = 0; i < curvas.getChildCount(); i++) {
				View curva = curvas.getChildAt(i);
				int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(full ? E_4 : E_8, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				int heightCurva16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, 2*i+1)+HEIGHT_CELDA_IN_DP/2) - 
				(int) Functions.convertDpToPixel( getVerticalMargin(full ? E_4 : E_8, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
				lp.topMargin = margenTopCurva16tavos;
				//Calculamos la altura de la curva
				lp.height = heightCurva16tavos;
				curva.setLayoutParams(lp);
			}
    		addView(curvas);
    	}
    	else{
    		RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
    		for (int i = 0; i < curvas.getChildCount(); i++) {
				CurveView curva = (CurveView)curvas.getChildAt(i);
				curva.setDirection(false);
				int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(full ? E_4 : E_8, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				int heightCurva16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(full ? E_4 : E_8, 2*i+1)+HEIGHT_CELDA_IN_DP/2) - 
				(int) Functions.convertDpToPixel( getVerticalMargin(full ? E_4 : E_8, 2*i)+HEIGHT_CELDA_IN_DP/2 );
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
				lp.topMargin = margenTopCurva16tavos;
				//Calculamos la altura de la curva
				lp.height = heightCurva16tavos;
				curva.setLayoutParams(lp);
			}
    		addView(curvas);
    	}
    }
    
    /**
     * Adds one semifinal per side, p1 on the left and p2 on the right, at 236 dp with full or 99
     * dp without. The stub toward the final is added after the left column and before the right
     * one, so it lies next to the final on both sides.
     */
    private void addSemifinales(boolean izquierda){
    	if(izquierda){
    		//Columna
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_2))){
    			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column1_izq, this, false);
    			if(columna==null) return;
    			View fila = columna.getChildAt(0);
    			JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_2)).getJSONObject("p1").toJSONObject();
    			fillItemData(fila, item);
    			//Calculamos su margenTop
    			int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(full ? E_2 : E_4, 0));
    			LinearLayout container = (LinearLayout)columna.getChildAt(0);
    			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
    			lp.topMargin = margenTop16tavos;
    			container.setLayoutParams(lp);
    			addView(columna);
    			//Curvas
    			addUnionesFinal(full);
    		}
    		
    	}
    	else{
    		if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_2))){
	    		RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column1_der, this, false);
	    		if(columna==null) return;
				View fila = columna.getChildAt(0);
				JSONObject item = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_2)).getJSONObject("p2").toJSONObject();
				fillItemData(fila, item);
				//Calculamos su margenTop
				int margenTop16tavos = (int) Functions.convertDpToPixel( this.getVerticalMargin(full ? E_2 : E_4, 0));
				LinearLayout container = (LinearLayout)columna.getChildAt(0);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
				lp.topMargin = margenTop16tavos;
				container.setLayoutParams(lp);
				//Curvas
				addUnionesFinal(full);
				addView(columna);
    		}
    	}
    }
    /**
     * Adds one horizontal line at the vertical centre of the semifinal cell: a true flag picks E_2
     * (236 + 23 = 259 dp), false picks E_4 (99 + 23 = 122 dp). Only the first child of the
     * inflated layout is positioned, and the 23 equals half of HEIGHT_CELDA_IN_DP.
     */
    private void addUnionesFinal(boolean izquierda){
    	RelativeLayout curvas = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_column2_izq_curvas, this, false);
		View curva = curvas.getChildAt(0);
		int margenTop = (izquierda ? E_2 : E_4) ;  
		int margenTopCurva16tavos = (int) Functions.convertDpToPixel( getVerticalMargin(margenTop, 0) + 23  );
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)curva.getLayoutParams();
		lp.topMargin = margenTopCurva16tavos;
		//Calculamos la altura de la curva
		lp.height = 2;
		curva.setLayoutParams(lp);
		addView(curvas);
    }
    
    /**
     * Adds the final column between the halves when round E_1 exists, filled from p1 and p2. Its
     * margin is not taken from getVerticalMargin(E_1, ...) but from half the semifinal offset plus
     * a fixed shift: 236 / 2 = 118, so 118 + 70 = 188 dp with full and 118 - 65 = 53 dp without.
     */
    private void addFinal(){
    	if(!Data.getInstance(torneo).getJSONObject("jornadas").toJSONObject().isNull(String.valueOf(E_1))){
			RelativeLayout columna = (RelativeLayout)Layer.inflar(getContext(), R.layout.item_torneos_clasif_eliminatoria_columnfinal_izq, this, false);
			if(columna==null) return;
			//Calculamos margen.
			int margenTop16tavos = (int) Functions.convertDpToPixel(getVerticalMargin(E_2, 0)/2 - (full ? -70 : 65));
			JSONObject item1 = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_1)).getJSONObject("p1").toJSONObject();
			JSONObject item2 = Data.getInstance(torneo).getJSONObject("jornadas").getJSONObject(String.valueOf(E_1)).getJSONObject("p2").toJSONObject();
			fillItemDataFinal(columna, item1, item2);
			//Margen top
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) columna.getLayoutParams();
			lp.topMargin = margenTop16tavos;
			columna.setLayoutParams(lp);
			addView(columna);
		}
    }
    
}
