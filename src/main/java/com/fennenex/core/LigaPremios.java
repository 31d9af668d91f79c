/*
 * Builds a league rewards screen as a layer shown on top of the current screen. onCreateView
 * returns only a placeholder view. onActivityCreated inflates the real layout, gives it a fixed
 * safe layout id, fills it and passes it to miInterfaz.setLayer. The rows come from the reward
 * list in LeaguesInfo: the first reward fills the champion row that is already in the layout, and
 * every later reward gets its own inflated row. Each row's prize string and classification pick
 * its colours, icons and texts. The same layout id is used to remove the layer on close or back,
 * and to decide whether the fragment counts as full screen.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.league.league.model.leaguedata.LeagueReward;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.List;

public class LigaPremios extends CommonFragment{

	public LigaPremios(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment's own view is an empty placeholder; everything visible lives in the
		// separate layer built in onActivityCreated.
		return inflater.inflate(R.layout.vacio, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// inflamos
		View v = Layer.inflar(getActivity(), R.layout.liga_premios, null, false);
		// If inflation fails, no layer is added and the fragment keeps only its placeholder view.
		if(v == null)
			return;
		// This id is how removeLayerById, isFullScreenFragment and onFMBackPressed find this exact
		// layer later; all of them compute it with the same getSafeLayoutId call.
		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_premios));
		
		// imagen de titulo
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada." + "liga-premios_" + UserManager.getInstance().getUser().getFranchiseId() + ".jpg"), (ImageView) v.findViewById(R.id.liga_premios_iv_titulo));
		
		// cerrar
		ImageView iv_close = (ImageView) v.findViewById(R.id.iv_close);
		// The close icon starts as a plain drawable in the personalized colour, and setTint is
		// then applied to it with white and the popup corner drawable.
		iv_close.setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor()));
		ImageUtils.setTint(iv_close, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These are the same two steps, in the same order, as onFMBackPressed: first the
				// layer is removed, then the fragment is finished.
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_premios));
				miInterfaz.finishFragment();
			}
		});
		
		// cargar
		loadDatosPremios(v);
		// The rows, headings and division header are all filled before setLayer, so the layer is
		// already complete when it is added.
		loadTextos(v);
		loadCabeceraLiga(v);

		// añadir
		miInterfaz.setLayer(v);
	}

	@Override
	public boolean hasTransparencies(){
		return false;
	}	
	
	@Override
	public boolean isFullScreenFragment() {
		// Returns true only while this layer is the topmost one; as soon as another layer is
		// stacked above it, the result is false.
		return miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_premios);
	}
	
	private void loadTextos(View v){
		TextView liga_premios_tv_campeon = (TextView) v.findViewById(R.id.liga_premios_tv_campeon);
		liga_premios_tv_campeon.setText(Lang.get("liga", "campeon"));
		
		TextView liga_premios_tv_otros = (TextView) v.findViewById(R.id.liga_premios_tv_otros);
		liga_premios_tv_otros.setText(Lang.get("clasificacion", "otros_premios"));
	}
	
	/**
	 * Fills the header with the user's division, followed by the localized division word. It also
	 * shows the position line, but only when the position is positive.
	 */
	private void loadCabeceraLiga(View v){
		TextView liga_estado_normal_tv_division_y_grupo = (TextView) v.findViewById(R.id.liga_estado_normal_tv_division_y_grupo);
		liga_estado_normal_tv_division_y_grupo.setText(LeaguesInfo.getInstance().getUserDivision() + " " + Lang.get("liga", "division"));
		
		int live_user_position = LeaguesInfo.getInstance().getUserPosition();
		TextView liga_estado_normal_tv_posicion = (TextView) v.findViewById(R.id.liga_estado_normal_tv_posicion);
		// A position of zero or less hides the line completely (GONE). A position of 3 shows the
		// localized posicion word followed by ": 3".
		if(live_user_position > 0){
			String posicion = Lang.get("comun", "posicion") + ": " + live_user_position;
			liga_estado_normal_tv_posicion.setText(posicion);
			liga_estado_normal_tv_posicion.setVisibility(View.VISIBLE);
		} else {
			liga_estado_normal_tv_posicion.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reward 0 goes into the champion row that already exists in the layout. Rewards 1, 2, 3 and
	 * so on are inflated into liga_premios_ll with the alphas 1, 0.70, 1, and so on. An empty list
	 * leaves the champion row as inflated. If an inflation returns null, the method returns at
	 * once, so that reward and every later one are left out.
	 */
	private void loadDatosPremios(View v){
		final List<LeagueReward> list = LeaguesInfo.getInstance().getRewards();
		
		LinearLayout liga_premios_ll = (LinearLayout) v.findViewById(R.id.liga_premios_ll);
		
		LeagueReward reward;
		
		boolean odd = true;
		View itemPremioView;
		
		for(int i = 0; i < list.size(); i++){
			reward = list.get(i);

			if(i == 0){
				itemPremioView = v.findViewById(R.id.liga_premios_item_campeon);
				loadPremio(itemPremioView, reward);
				// The champion row always gets 0.70 alpha, whatever the value of odd.
				itemPremioView.findViewById(R.id.item_liga_premios_fila_fondo).setAlpha(0.70f);
			} else {
				itemPremioView = Layer.inflar(getActivity(), R.layout.item_liga_premios_fila, liga_premios_ll, false);
				if(itemPremioView == null)
					return;
				loadPremio(itemPremioView, reward);
				// rellenamos fila
				itemPremioView.findViewById(R.id.item_liga_premios_fila_fondo).setAlpha(odd?1:0.70f);
				liga_premios_ll.addView(itemPremioView);
				// odd is toggled only for inflated rows, so the champion row does not shift the
				// alternation.
				odd = !odd;
			}
		}
	}
	
	/**
	 * Parses the prize as "tipo=cantidad": "1=500" gives tipo 1 and cantidad 500, and "2" gives
	 * tipo 2 and cantidad 0. A null prize, an empty prize or the literal "null" leaves both values
	 * at 0. A part that is not a number makes parseInt throw NumberFormatException, and nothing
	 * here catches it.
	 */
	private void loadPremio(View itemPremioView, LeagueReward reward){
		int posicion, tipo = 0, cantidad = 0;
		String premio_string = reward.getPrize();
		// formato "tipo=cantidad"
		if(premio_string != null && !premio_string.equals("") && !premio_string.equals("null")){
			String[] premio = premio_string.split("=");
			tipo = Integer.parseInt(premio[0]);
			if( premio.length > 1 )
			cantidad = Integer.parseInt(premio[1]);
		} 
		posicion = reward.getPosition();
		int clasificacion = reward.getClasification();
		
		ImageView item_liga_premios_fila_asciende = (ImageView) itemPremioView.findViewById(R.id.item_liga_premios_fila_asciende);
		ImageView item_liga_premios_fila_premium_iv_especials = (ImageView) itemPremioView.findViewById(R.id.item_liga_premios_fila_premium_iv_especials);
		TextView item_liga_premios_fila_tv_premio = (TextView) itemPremioView.findViewById(R.id.item_liga_premios_fila_tv_premio);
		View item_liga_premios_fila_rl_asciende = itemPremioView.findViewById(R.id.item_liga_premios_fila_rl_asciende);

		// Classification -1, 0 and 1 set the indicator colour, the label and the arrow. A value of
		// 2 only hides the arrow. Any other value leaves the row as it was inflated.
		if(clasificacion == -1){
			// descendido
			itemPremioView.findViewById(R.id.item_liga_premios_fila_iv_tipo).setBackgroundColor(Color.parseColor("#b4263a"));
			item_liga_premios_fila_tv_premio.setText(Lang.get("clasificacion", "desciende"));
			item_liga_premios_fila_asciende.setImageResource(R.drawable.descendicon_prizes);
			item_liga_premios_fila_asciende.setVisibility(ImageView.VISIBLE);
			item_liga_premios_fila_rl_asciende.setVisibility(LinearLayout.GONE);
		} else if(clasificacion == 0){
			// permanencia
			item_liga_premios_fila_asciende.setVisibility(ImageView.INVISIBLE);
			item_liga_premios_fila_rl_asciende.setVisibility(LinearLayout.GONE);
			item_liga_premios_fila_tv_premio.setText(Lang.get("clasificacion", "permanencia"));
			// Only the stay case takes its indicator colour from the prize type. The other cases
			// use fixed colours, and classification 2 keeps the colour from the layout.
			if(tipo == 1){
				itemPremioView.findViewById(R.id.item_liga_premios_fila_iv_tipo).setBackgroundColor(Color.parseColor("#df6f15"));
			} else if(tipo == 2){
				itemPremioView.findViewById(R.id.item_liga_premios_fila_iv_tipo).setBackgroundColor(Color.parseColor("#009966"));
			} else {
				itemPremioView.findViewById(R.id.item_liga_premios_fila_iv_tipo).setBackgroundColor(Color.parseColor("#666666"));
			}
		} else if(clasificacion == 1){
			// ascendido
			itemPremioView.findViewById(R.id.item_liga_premios_fila_iv_tipo).setBackgroundColor(Color.parseColor("#ffb533"));
			item_liga_premios_fila_tv_premio.setText(Lang.get("clasificacion", "asciende"));
			item_liga_premios_fila_asciende.setImageResource(R.drawable.ascendicon_prizes);
			item_liga_premios_fila_asciende.setVisibility(ImageView.VISIBLE);
			item_liga_premios_fila_rl_asciende.setVisibility(LinearLayout.GONE);
		} else if(clasificacion == 2) {
			item_liga_premios_fila_asciende.setVisibility(ImageView.GONE);
		}
		
		// When tipo is 1 or 2, the amount text replaces the classification text set above. For
		// tipo 1, the franchise id in the coin URL is capped at 10000: id 42 gives
		// ico-coin_42.png, and id 12000 gives ico-coin_10000.png.
		if(tipo == 1){
			// escudos
			String uri = Config.cdn.getUrl("personalizada." + "ico-coin_" + (UserManager.getInstance().getUser().getFranchiseId() <= 10000 ? UserManager.getInstance().getUser().getFranchiseId() : 10000 ) + ".png");
			ImageDownloaderProvider.get().setImageCacheTagged(uri, item_liga_premios_fila_premium_iv_especials);
			item_liga_premios_fila_tv_premio.setText(Functions.formatNumber(cantidad) + " " + Lang.get("comun", "escudos"));
		} else if(tipo == 2){
			// cash
			item_liga_premios_fila_premium_iv_especials.setImageResource(R.drawable.ico_cash);
			item_liga_premios_fila_tv_premio.setText(Functions.formatNumber(cantidad) + " " + Lang.get("comun", "cash"));
		} else {
			// Any other tipo, including the 0 left by an empty prize, hides the icon but keeps its
			// space, and keeps the classification text.
			item_liga_premios_fila_premium_iv_especials.setVisibility(ImageView.INVISIBLE);
		}
		TextView item_liga_premios_fila_tv_clasificado = (TextView) itemPremioView.findViewById(R.id.item_liga_premios_fila_tv_clasificado);
		// Shows the reward's position, so position 3 gives "3" followed by the localized
		// clasificado word.
		item_liga_premios_fila_tv_clasificado.setText(posicion + " " + Lang.get("clasificacion", "clasificado"));

	}

	@Override
	public boolean onFMBackPressed() {
		// Handles back only while this layer is topmost and otherwise returns false. When it does
		// handle it, it closes exactly as the close button does and consumes the event.
		if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_premios))) return false;
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_premios));
		miInterfaz.finishFragment();
		return true;
	}
}
