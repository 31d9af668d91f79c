/*
 * Shows the reward tiers of a ranking as twelve category tiles split into two rows, plus a detail
 * panel for the selected tier. onActivityCreated reads the tier array and the user's own category
 * from the arguments and picks a starting selection. It then sets the fixed texts, wires the tile
 * click listeners and draws everything through updateViews. Each tile click changes current_premio
 * and calls updateViews again, which rebuilds both rows and the detail panel from scratch. Tiers
 * are matched to tiles by position: row one reads array entries from 0, and row two continues
 * after row one's child count, so the array must follow the order used by getIndexFromCategoria.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SprintsRecompensas extends CommonFragment{
	/**
	 * Constants are declared from best to worst, and each one's position matches the tier index
	 * returned by getIndexFromCategoria; NONE is what getCategoriaFromStr returns for any string
	 * it does not recognise.
	 */
	public enum Categoria {AP, A, BP, B, CP, C, DP, D, EP, E, FP, F, NONE};
	/**
	 * Tier list parsed from the "data" argument, one object per category in index order (0 for A+
	 * through 11 for F); updateViews reads "posiciones", "posicion_inicio", "posicion_fin" and
	 * "premios" from each entry.
	 */
	private JSONArray premios;
	/**
	 * The user's own category string, such as "B+"; it is set to empty instead of null, so the
	 * comparisons in updateViews simply find no matching tile.
	 */
	private String mi_categoria;
	/**
	 * Category whose tier is shown in the header and detail panel; it is never NONE once
	 * onActivityCreated has run, because NONE falls back to AP.
	 */
	private Categoria current_premio;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.sprints_recompensas, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments there is nothing to show, so the fragment closes itself before any
		// view is touched.
		if(getArguments() != null){
			try {
				// A missing "data" key falls back to an empty string, which org.json rejects with
				// a JSONException, so both absent and malformed data end the fragment here.
				premios = new JSONArray(getArguments().getString("data", ""));
			} catch (JSONException e) {
				miInterfaz.finishFragment();
				return;
			}
			
			mi_categoria = getArguments().getString("mi_categoria");
			if(mi_categoria == null)
				mi_categoria = "";
		}else{
			miInterfaz.finishFragment();
			return;
		}

		// An unrecognised category, for example an empty string, maps to NONE and the selection
		// starts on the A+ tile; mi_categoria keeps its raw value, so in that case no tile gets
		// the own-rank frame.
		current_premio = getCategoriaFromStr(mi_categoria);
		current_premio = (current_premio == Categoria.NONE)? Categoria.AP: current_premio;
		
		// All three calls use getView(), so they rely on onCreateView having returned the inflated
		// layout; updateViews draws the initial state once the listeners are in place.
		loadTextos();
		setListener();
		updateViews();
	}
	
	@Override
	public boolean isFullScreenFragment() {
		return false;
	}
	
	/**
	 * Attaches a click listener to child 5 of every tile in both rows. Each tile is cast to a
	 * RelativeLayout whose sixth child is the clickable background image, so reordering the
	 * children in the layout would break these casts.
	 */
	private void setListener(){
		LinearLayout sprints_recompensas_ll_fila_1 = (LinearLayout)getView().findViewById(R.id.sprints_recompensas_ll_fila_1);
		LinearLayout sprints_recompensas_ll_fila_2 = (LinearLayout)getView().findViewById(R.id.sprints_recompensas_ll_fila_2);
		
		for(int i = 0; i < sprints_recompensas_ll_fila_1.getChildCount(); ++i){
			RelativeLayout rlChild = (RelativeLayout)sprints_recompensas_ll_fila_1.getChildAt(i);
			ImageView ivFondo = (ImageView)rlChild.getChildAt(5);
			
			// Copied into a final local so each anonymous listener captures its own tile position
			// rather than the loop counter.
			final int fi = i;
			ivFondo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A position in row one maps to A+ through C; updateViews then redraws both
					// rows, which clears the previous selection marker.
					current_premio = getCategoriaFromIndex(true, fi);
					updateViews();
				}
			});
		}
		
		for(int i = 0; i < sprints_recompensas_ll_fila_2.getChildCount(); ++i){
			RelativeLayout rlChild = (RelativeLayout)sprints_recompensas_ll_fila_2.getChildAt(i);
			ImageView ivFondo = (ImageView)rlChild.getChildAt(5);
			
			final int fi = i;
			ivFondo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same position in row two maps to D+ through F.
					current_premio = getCategoriaFromIndex(false, fi);
					updateViews();
				}
			});
		}
	}
	
	/**
	 * Redraws the whole screen from current_premio and mi_categoria: the selection marker and
	 * header for the selected tile, either the own-rank frame or the position range on each tile,
	 * and finally the reward panels for the selected tier.
	 */
	private void updateViews(){
		LinearLayout sprints_recompensas_ll_fila_1 = (LinearLayout)getView().findViewById(R.id.sprints_recompensas_ll_fila_1);
		LinearLayout sprints_recompensas_ll_fila_2 = (LinearLayout)getView().findViewById(R.id.sprints_recompensas_ll_fila_2);
		
		/******************************** Fila 1 ********************************/
		for(int i = 0; i < sprints_recompensas_ll_fila_1.getChildCount(); ++i){
			// Each tile's children are read by position: 0 is the label, 1 the range, 2 the frame
			// image, 3 the frame label and 4 the selection marker.
			RelativeLayout rlChild = (RelativeLayout)sprints_recompensas_ll_fila_1.getChildAt(i);
			TextView tvClasificado = (TextView)rlChild.getChildAt(0);
			TextView tvRango = (TextView)rlChild.getChildAt(1);
			ImageView ivMarco = (ImageView)rlChild.getChildAt(2);
			TextView tvMarco = (TextView)rlChild.getChildAt(3);
			ImageView ivSelected = (ImageView)rlChild.getChildAt(4);
			
			// Only the tile matching current_premio shows its marker and pushes its rank icon and
			// positions into the header.
			if(current_premio == getCategoriaFromIndex(true, i)){
				ivSelected.setVisibility(View.VISIBLE);
				
				// Actualizamos cabecera
				((ImageView)getView().findViewById(R.id.sprints_recompensas_iv_rank))
					.setImageResource(getDrawableFromCategoria(getCategoriaFromIndex(true, i)));
				((TextView)getView().findViewById(R.id.sprints_recompensas_tv_rank_subtitulo))
					.setText(Lang.get("clasificacion", "clasificado"));
				// The header title set here is replaced further down by the start and end
				// positions of the same tier.
				try {
					((TextView)getView().findViewById(R.id.sprints_recompensas_tv_rank_titulo))
						.setText(Data.getInstance(premios.getJSONObject(i)).getString("posiciones").toString());
				} catch (JSONException e) {
					miInterfaz.finishFragment();
				}
			}else{
				ivSelected.setVisibility(View.GONE);
			}
			
			// The user's own tile hides its range text and shows the frame with the localized rank
			// word, with any colons removed.
			if(getCategoriaFromIndex(true, i) == getCategoriaFromStr(mi_categoria)){
				tvClasificado.setVisibility(View.GONE);
				tvRango.setVisibility(View.GONE);
				ivMarco.setVisibility(View.VISIBLE);
				tvMarco.setVisibility(View.VISIBLE);
				tvMarco.setText(Lang.get("sprints", "rank").replace(":", ""));
			}else{
				tvClasificado.setVisibility(View.VISIBLE);
				tvRango.setVisibility(View.VISIBLE);
				ivMarco.setVisibility(View.GONE);
				tvMarco.setVisibility(View.GONE);
				
				tvClasificado.setText(Lang.get("clasificacion", "clasificado"));
				// A position in row one is also its index in premios, since row one starts the
				// array.
				try {
					tvRango.setText(Data.getInstance(premios.getJSONObject(i)).getString("posiciones").toString());
				} catch (JSONException e) {
					miInterfaz.finishFragment();
				}
			}
		}
		
		/******************************** Fila 2 ********************************/
		for(int i = 0; i < sprints_recompensas_ll_fila_2.getChildCount(); ++i){
			RelativeLayout rlChild = (RelativeLayout)sprints_recompensas_ll_fila_2.getChildAt(i);
			TextView tvClasificado = (TextView)rlChild.getChildAt(0);
			TextView tvRango = (TextView)rlChild.getChildAt(1);
			ImageView ivMarco = (ImageView)rlChild.getChildAt(2);
			TextView tvMarco = (TextView)rlChild.getChildAt(3);
			ImageView ivSelected = (ImageView)rlChild.getChildAt(4);
			
			if(current_premio == getCategoriaFromIndex(false, i)){
				ivSelected.setVisibility(View.VISIBLE);
				
				// Actualizamos cabecera
				((ImageView)getView().findViewById(R.id.sprints_recompensas_iv_rank))
					.setImageResource(getDrawableFromCategoria(getCategoriaFromIndex(false, i)));
				((TextView)getView().findViewById(R.id.sprints_recompensas_tv_rank_subtitulo))
					.setText(Lang.get("clasificacion", "clasificado"));
				// Row two's tiers come after row one's: with six tiles in row one, position 0 here
				// reads premios index 6, the same index getIndexFromCategoria gives for D+.
				try {
					((TextView)getView().findViewById(R.id.sprints_recompensas_tv_rank_titulo))
						.setText(Data.getInstance(premios.getJSONObject(sprints_recompensas_ll_fila_1.getChildCount() + i)).getString("posiciones").toString());
				} catch (JSONException e) {
					miInterfaz.finishFragment();
				}
			}else{
				ivSelected.setVisibility(View.GONE);
			}
			
			if(getCategoriaFromIndex(false, i) == getCategoriaFromStr(mi_categoria)){
				tvClasificado.setVisibility(View.GONE);
				tvRango.setVisibility(View.GONE);
				ivMarco.setVisibility(View.VISIBLE);
				tvMarco.setVisibility(View.VISIBLE);
				tvMarco.setText(Lang.get("sprints", "rank").replace(":", ""));
			}else{
				tvClasificado.setVisibility(View.VISIBLE);
				tvRango.setVisibility(View.VISIBLE);
				ivMarco.setVisibility(View.GONE);
				tvMarco.setVisibility(View.GONE);
				
				tvClasificado.setText(Lang.get("clasificacion", "clasificado"));
				try {
					// This uses the same offset as the header lookup above, so row two's range
					// texts read entries 6 to 11.
					tvRango.setText(Data.getInstance(premios.getJSONObject(sprints_recompensas_ll_fila_1.getChildCount() + i)).getString("posiciones").toString());
				} catch (JSONException e) {
					miInterfaz.finishFragment();
				}
			}
		}
		
		// Controles premios
		TextView sprints_recompensas_tv_rank_titulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_rank_titulo);
		TextView sprints_recompensas_tv_rank_subtitulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_rank_subtitulo);
		
		RelativeLayout sprints_recompensas_rl_tipo_1 = (RelativeLayout)getView().findViewById(R.id.sprints_recompensas_rl_tipo_1);
		TextView sprints_recompensas_tv_premio_1 = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_tipo_1);
		
		RelativeLayout sprints_recompensas_rl_tipo_2 = (RelativeLayout)getView().findViewById(R.id.sprints_recompensas_rl_tipo_2);
		TextView sprints_recompensas_tv_premio_2 = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_tipo_2);
		
		RelativeLayout sprints_recompensas_rl_tipo_4 = (RelativeLayout)getView().findViewById(R.id.sprints_recompensas_rl_tipo_4);
		TextView sprints_recompensas_tv_tipo_4_titulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_tipo_4_titulo);
		TextView sprints_recompensas_tv_tipo_4_subtitulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_tipo_4_subtitulo);
		ImageView sprints_recompensas_iv_tipo_4 = (ImageView)getView().findViewById(R.id.sprints_recompensas_iv_tipo_4);
		
		RelativeLayout sprints_recompensas_rl_jugador = (RelativeLayout)getView().findViewById(R.id.sprints_recompensas_rl_jugador);
		TextView sprints_recompensas_tv_jugador_titulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_jugador_titulo);
		TextView sprints_recompensas_tv_jugador_subtitulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_jugador_subtitulo);
		ImageView sprints_recompensas_iv_nivel = (ImageView)getView().findViewById(R.id.sprints_recompensas_iv_nivel);
		ImageView sprints_recompensas_iv_jugador = (ImageView)getView().findViewById(R.id.sprints_recompensas_iv_jugador);
		PlayerView sprints_recompensas_jv_jugador = (PlayerView)getView().findViewById(R.id.sprints_recompensas_jv_jugador);
		
		RelativeLayout sprints_recompensas_rl_tipo_1_2_9 = (RelativeLayout)getView().findViewById(R.id.sprints_recompensas_rl_tipo_1_2_9);

		RelativeLayout sprints_recompensas_rl_premio_fisico = (RelativeLayout)getView().findViewById(R.id.sprints_recompensas_rl_premio_fisico);
		ImageView sprints_recompensas_iv_premio_fisico = (ImageView)getView().findViewById(R.id.sprints_recompensas_iv_premio_fisico);
		TextView sprints_recompensas_tv_premio_fisico_titulo = (TextView)getView().findViewById(R.id.sprints_recompensas_tv_premio_fisico_titulo);
		
		// The selected tier is fetched by category index, not by tile position; the two agree as
		// long as each row has six tiles laid out in Categoria order. AP, the default, reads index
		// 0.
		JSONObject jPremioActual = Data.getInstance(premios).getJSONObject(getIndexFromCategoria(current_premio)).toJSONObject();
		// Overwrites the title set in the row loops with the tier's bounds; for example,
		// posicion_inicio 1 and posicion_fin 10 give "1 - 10".
		sprints_recompensas_tv_rank_titulo.setText(Data.getInstance(jPremioActual).getString("posicion_inicio").toString() + " - " + 
				Data.getInstance(jPremioActual).getString("posicion_fin").toString());
		sprints_recompensas_tv_rank_subtitulo.setText(Functions.replaceText(Lang.get("clasificacion", "clasificado")));
		
		// This local shadows the field: from here on, premios means the reward list of the
		// selected tier, not the list of all tiers.
		JSONArray premios = Data.getInstance(jPremioActual).getJSONArray("premios").toJSONArray();
		
		// Every panel is reset before the loop, so a tier without a given reward type hides that
		// panel. The shields panel uses INVISIBLE and keeps its space in the layout, the others
		// use GONE and collapse, and the 1_2_9 container is always shown.
		sprints_recompensas_rl_tipo_1.setVisibility(View.INVISIBLE);
		sprints_recompensas_rl_tipo_2.setVisibility(View.GONE);
		sprints_recompensas_rl_tipo_4.setVisibility(View.GONE);
		sprints_recompensas_rl_jugador.setVisibility(View.GONE);
		sprints_recompensas_rl_tipo_1_2_9.setVisibility(View.VISIBLE);
		sprints_recompensas_rl_premio_fisico.setVisibility(View.GONE);
		// Each reward turns on the panel for its tipo, and types not handled below are skipped; if
		// a tier lists one type twice, the later entry's text and image replace the earlier one's.
		for(int i = 0; i < premios.length(); ++i){
			JSONObject premio = Data.getInstance(premios).getJSONObject(i).toJSONObject();
			int tipo_premio = Data.getInstance(premio).getInt("tipo").toInt();
			// Amounts for types 1 and 2 are formatted by Functions.formatNumber and followed by
			// the localized currency word.
			if(1 == tipo_premio){
				// Escudos
				sprints_recompensas_tv_premio_1.setText(Functions.formatNumber(
						Data.getInstance(premio).getInt("cantidad").toInt()) + " " +
						Lang.get("comun", "escudos"));
				sprints_recompensas_rl_tipo_1.setVisibility(View.VISIBLE);
			}else if(2 == tipo_premio){
				// Cash
				sprints_recompensas_tv_premio_2.setText(Functions.formatNumber(
						Data.getInstance(premio).getInt("cantidad").toInt()) + " " +
						Lang.get("comun", "cash"));
				sprints_recompensas_rl_tipo_2.setVisibility(View.VISIBLE);
			}else if(4 == tipo_premio){
				// Equipamiento
				JSONObject equipamiento = Data.getInstance(premio).getJSONObject("datos").toJSONObject();
				sprints_recompensas_tv_tipo_4_titulo.setText(Lang.get("sprints", "equipamiento_exclusivo"));
				sprints_recompensas_tv_tipo_4_subtitulo.setText(
						Data.getInstance(equipamiento).getString("nombre").toString());
				ImageDownloaderProvider.get().setImageCacheTagged(
						Config.cdn.getUrl(Data.getInstance(equipamiento).getString("imagen").toString()), 
						sprints_recompensas_iv_tipo_4);
				sprints_recompensas_rl_tipo_4.setVisibility(View.VISIBLE);
			}else if(8 == tipo_premio){
				// Premio fisico
				sprints_recompensas_tv_premio_fisico_titulo.setText(
						Data.getInstance(premio).getJSONObject("datos").getString("texto").toString());
				ImageDownloaderProvider.get().setImageCacheTagged(
						Config.cdn.getUrl(Data.getInstance(premio).getJSONObject("datos").getString("imagen").toString()), 
						sprints_recompensas_iv_premio_fisico);
				sprints_recompensas_rl_premio_fisico.setVisibility(View.VISIBLE);
			}else if(11 == tipo_premio){
				// Jugador sorpresa
				sprints_recompensas_iv_jugador.setVisibility(View.VISIBLE);
				sprints_recompensas_jv_jugador.setVisibility(View.GONE);
				// The level icon name is built from the "nivel" value in datos; for example, level
				// 3 yields "icon_level3.png", which is then resolved through the CDN.
				ImageDownloaderProvider.get().setImageCacheTagged(
						Config.cdn.getUrl("icon_level" + Data.getInstance(premio).getJSONObject("datos").
								getString("nivel").toString() + ".png"), 
						sprints_recompensas_iv_nivel);
				sprints_recompensas_tv_jugador_titulo.setText(Lang.get("sprints", "jugador_sorpresa"));
				sprints_recompensas_tv_jugador_subtitulo.setText(
						Data.getInstance(premio).getJSONObject("datos").getString("tv_minimo").toString());
				sprints_recompensas_rl_jugador.setVisibility(View.VISIBLE);
			}else if(9 == tipo_premio){
				// Jugador asignado
				sprints_recompensas_iv_jugador.setVisibility(View.GONE);
				sprints_recompensas_jv_jugador.setVisibility(View.VISIBLE);
				Jugador j = new Jugador(Data.getInstance(premio).getJSONObject("datos").toJSONObject());
				sprints_recompensas_jv_jugador.drawPlayer(UserManager.getInstance().getGson().fromJson(Data.getInstance(premio).getJSONObject("datos").toJSONObject().toString(), Footballer.class), false);
				ImageDownloaderProvider.get().setImageCacheTagged(
						Config.cdn.getUrl("icon_level" + j.getNivel() + ".png"),
						sprints_recompensas_iv_nivel);
				sprints_recompensas_tv_jugador_titulo.setText(j.getApodo());
				// Points per match are converted to text first, because passing the raw int to
				// setText would be taken as a string resource id.
				sprints_recompensas_tv_jugador_subtitulo.setText(Integer.toString(j.getPtosPartido()));				
				sprints_recompensas_rl_jugador.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Sets the screen's fixed texts once: the section title in the shared header and the prompt
	 * above the tiles.
	 */
	private void loadTextos(){
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).
			setText(Lang.get("sprints", "recompensas"));
		((TextView)getView().findViewById(R.id.sprints_recompensas_tv_selecciona)).
			setText(Lang.get("sprints", "selecciona_categoria"));
	}
	
	/**
	 * Maps a category string to its constant by exact, case-sensitive match, so "a+" and null both
	 * give NONE.
	 */
	public static Categoria getCategoriaFromStr(String cat){
		return "A+".equals(cat) ? Categoria.AP:
			"A".equals(cat)?    Categoria.A:
			"B+".equals(cat)?   Categoria.BP:
			"B".equals(cat)?    Categoria.B:
			"C+".equals(cat)?   Categoria.CP:
			"C".equals(cat)?    Categoria.C:
			"D+".equals(cat)?   Categoria.DP:
			"D".equals(cat)?    Categoria.D:
			"E+".equals(cat)?   Categoria.EP:
			"E".equals(cat)?    Categoria.E:
			"F+".equals(cat)?   Categoria.FP:
			"F".equals(cat)?    Categoria.F: Categoria.NONE;
	}
	
	/**
	 * Rank icon for a category; NONE and any other unmatched value fall back to the A icon.
	 */
	public static int getDrawableFromCategoria(Categoria cat){
		return Categoria.AP == cat ? R.drawable.ranks_a_plus:
			Categoria.A == cat ?     R.drawable.ranks_a:
			Categoria.BP == cat ?    R.drawable.ranks_b_plus:
			Categoria.B == cat ?     R.drawable.ranks_b:
			Categoria.CP == cat ?    R.drawable.ranks_c_plus:
			Categoria.C == cat ?     R.drawable.ranks_c:
			Categoria.DP == cat ?    R.drawable.ranks_d_plus:
			Categoria.D == cat ?     R.drawable.ranks_d:
			Categoria.EP == cat ?    R.drawable.ranks_e_plus:
			Categoria.E == cat ?     R.drawable.ranks_e:
			Categoria.FP == cat ?    R.drawable.ranks_f_plus:
			Categoria.F == cat ?     R.drawable.ranks_f:			
			R.drawable.ranks_a;
	}
	
	/**
	 * Position of a category's tier in the array; NONE falls back to 0, the A+ tier, which matches
	 * the fallback used for current_premio.
	 */
	public static int getIndexFromCategoria(Categoria cat){
		return Categoria.AP == cat ? 0:
			Categoria.A == cat ?     1:
			Categoria.BP == cat ?    2:
			Categoria.B == cat ?     3:
			Categoria.CP == cat ?    4:
			Categoria.C == cat ?     5:
			Categoria.DP == cat ?    6:
			Categoria.D == cat ?     7:
			Categoria.EP == cat ?    8:
			Categoria.E == cat ?     9:
			Categoria.FP == cat ?    10:
			Categoria.F == cat ?     11: 0;
	}
	
	/**
	 * Inverse of the tile layout: positions 0 to 5 give A+, A, B+, B, C+, C in row one and D+, D,
	 * E+, E, F+, F in row two. Any other position returns AP, so a seventh tile in either row
	 * would act as A+.
	 */
	private Categoria getCategoriaFromIndex(boolean is_fila_uno, int index){
		Categoria ret;
		switch(index){
		case 0:
			ret = is_fila_uno? Categoria.AP:Categoria.DP;
			break;
		case 1:
			ret = is_fila_uno? Categoria.A:Categoria.D;
			break;
		case 2:
			ret = is_fila_uno? Categoria.BP:Categoria.EP;
			break;
		case 3:
			ret = is_fila_uno? Categoria.B:Categoria.E;
			break;
		case 4:
			ret = is_fila_uno? Categoria.CP:Categoria.FP;
			break;
		case 5:
			ret = is_fila_uno? Categoria.C:Categoria.F;
			break;
		default:
			ret = Categoria.AP;
			break;
		}
		
		return ret;
	}
}
