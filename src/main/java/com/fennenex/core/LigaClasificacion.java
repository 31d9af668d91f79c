/*
 * Shows the league table as a full-screen layer on top of a fragment whose own view is an empty
 * layout. onActivityCreated inflates the layer, gives it the safe layout id, fills the header and
 * column titles, loads the ranking into the adapter and hands the layer to the interface. The
 * adapter copies each UserRank from LeaguesInfo into a plain holder, marks every other row, and
 * draws the current user's row with its own layout and view type. The close button and the back
 * key both remove the layer by id and finish the fragment; the back key does so only when this
 * layer is on top.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.league.league.model.leaguedata.UserRank;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.ArrayList;
import java.util.List;

public class LigaClasificacion extends CommonFragment{

	/**
	 * Created in the constructor so it exists before onActivityCreated attaches it to the list and
	 * fills it.
	 */
	private ClasifAdapter clasifadapter;
	
	public LigaClasificacion() {
		super();
		clasifadapter = new ClasifAdapter();
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment's own view stays empty; the visible table is the layer pushed through
		// miInterfaz in onActivityCreated.
		return inflater.inflate(R.layout.vacio, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View layer = Layer.inflar(getActivity(), R.layout.liga_clasificacion, null, false);
		// If inflation fails, the method returns before anything is loaded or added to the
		// interface.
		if(layer == null)
			return;
		
		layer.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_clasificacion));
		
		((ListView)layer.findViewById(R.id.liga_clasificacion_lv)).setAdapter(clasifadapter);

		loadTextos(layer);
		loadCabeceraLiga(layer);
		loadClasificacion();
		
		miInterfaz.setLayer(layer);
	}
	
	public boolean isFullScreenFragment(){
		// True only while the topmost layer carries this table's safe layout id.
		return miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_clasificacion);
	}
	
	private void loadTextos(View layer){
		
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_pos)).setText(Lang.get("clasificacion", "pos"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_equipo)).setText(Lang.get("comun", "equipo"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_pts)).setText(Lang.get("clasificacion", "ptos"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_pj)).setText(Lang.get("clasificacion", "pj"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_pg)).setText(Lang.get("clasificacion", "pg"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_pe)).setText(Lang.get("clasificacion", "pe"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_pp)).setText(Lang.get("clasificacion", "pp"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_gf)).setText(Lang.get("clasificacion", "gf"));
		((TextView)layer.findViewById(R.id.liga_clasificacion_tv_gc)).setText(Lang.get("clasificacion", "gc"));
	}
	
	/**
	 * add() clears and refills the whole list from LeaguesInfo, so calling this again replaces
	 * rows instead of appending them.
	 */
	private void loadClasificacion(){
		clasifadapter.add();
		clasifadapter.notifyDataSetChanged();
	}

	private void loadCabeceraLiga(View layer)
	{
		TextView nombre = ((TextView)layer.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo));
		int color = Functions.getPersonalizedColor();
		nombre.setTextColor(color);
		
		nombre.setText(Lang.get("comun", "clasificacion"));
		
		
		final ImageView iv_close = (ImageView) layer.findViewById(R.id.iv_close);

		//hago una costura con el botón de cerrar
		ColorDrawable bg_costura = new ColorDrawable(color);
		iv_close.setImageDrawable(bg_costura);
		ImageUtils.setTint(iv_close, 0xffffffff, R.drawable.lineas_top_left_popup_contenido);
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removes the layer before finishing the fragment, the same order onFMBackPressed
				// uses.
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_clasificacion));
				miInterfaz.finishFragment();
			}
		});
		
	

		((TextView)layer.findViewById(R.id.cabecera_pop_rl_titulo_tv_pretitulo)).setText(LeaguesInfo.getInstance().getUserDivision()+" "+Lang.get("liga", "division")+" - "+Lang.get("comun", "posicion")+": "+LeaguesInfo.getInstance().getUserPosition());
	}

	public boolean hasTransparencies()
	{
		return false;
	}
	
	
	/**
	 * Adapter over a snapshot of the ranking; rows keep the order LeaguesInfo returns, and the
	 * shown position is the row index plus one.
	 */
	private class ClasifAdapter extends BaseAdapter
	{
		private List<Holder> list;
		
		
		
		public ClasifAdapter() {
			super();
			this.list = new ArrayList<Holder>();
		}

		
		public void clear()
		{
			list.clear();
		}
		
		public void add()
		{
			clear();
			
			List<UserRank> clasif = LeaguesInfo.getInstance().getRanking();
			Holder holder;
			UserRank currentRank;
			// The flag starts true and flips per row, so rows 0, 2, 4 are marked and rows 1, 3, 5
			// are not; getView uses it for the faded background.
			boolean impar = true;
			for(int i = 0; i < clasif.size(); i++)
			{
				currentRank = clasif.get(i);
				holder = new Holder();
				holder.id = currentRank.getId();
				holder.gc = currentRank.getPointsAgainst();
				holder.gf = currentRank.getPointsInFavor();
				holder.teamName = currentRank.getTeamName();
				holder.pe = currentRank.getDrawMatches();
				holder.pg = currentRank.getWonMatches();
				holder.pj = currentRank.getPlayedMatches();
				holder.pp = currentRank.getLostMatches();
				holder.ptos = currentRank.getPoints();
				holder.impar = impar;
				list.add(holder);
								
				impar = !impar;
			}
		}

		public int getCount() {
			return list.size();
		}

		public Holder getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0; the list does not rely on stable ids here.
			return 0;
		}

		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * Type 1 is the current user's row; separate types keep the list from recycling the user's
		 * special layout for another team or the other way round, since getView chooses the layout
		 * only when it inflates a new view.
		 */
		public int getItemViewType(int position) {
			return UserManager.getInstance().getUser().getId() == list.get(position).id ? 1 : 0;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			final Holder holder = list.get(position);
			
			ViewHolder viewholder;
			if(view == null){
				LayoutInflater li = LayoutInflater.from(getActivity());
				if(UserManager.getInstance().getUser().getId() == holder.id)
					view = li.inflate(R.layout.item_liga_clasificacion_fila_mycell, parent, false);
				else
					view = li.inflate(R.layout.item_liga_clasificacion_fila, parent, false);
				viewholder = new ViewHolder();
				viewholder.item_liga_clasificacion_fila_iv = view.findViewById(R.id.item_liga_clasificacion_fila_iv);
				viewholder.item_liga_clasificacion_fila_tv_posicion = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_posicion);
				viewholder.item_liga_clasificacion_fila_tv_team_name = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_nombre);
				viewholder.item_liga_clasificacion_fila_tv_ptos = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_ptos);
				viewholder.item_liga_clasificacion_fila_tv_pj = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_pj);
				viewholder.item_liga_clasificacion_fila_tv_pg = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_pg);
				viewholder.item_liga_clasificacion_fila_tv_pe = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_pe);
				viewholder.item_liga_clasificacion_fila_tv_pp = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_pp);
				viewholder.item_liga_clasificacion_fila_tv_gf = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_gf);
				viewholder.item_liga_clasificacion_fila_tv_gc = (TextView) view.findViewById(R.id.item_liga_clasificacion_fila_tv_gc);
				viewholder.item_liga_clasificacion_fila_iv_fondo = view.findViewById(R.id.item_liga_clasificacion_fila_iv_fondo);
				view.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) view.getTag();
			}
			
			float fondo_alpha;
			
			// The user's row is always fully opaque and its background is tinted; other rows
			// alternate between alpha 1 and 0.7 by the impar flag.
			if(UserManager.getInstance().getUser().getId() == holder.id){
				fondo_alpha = 1;
				
				ImageView iv_fondo = (ImageView) viewholder.item_liga_clasificacion_fila_iv_fondo;
				ImageUtils.setTint(iv_fondo, R.drawable.liga_clasificacion_celda_mask, 0xffffffff);
			} else {
				fondo_alpha = holder.impar ? 1f : .7f;
			}
			viewholder.item_liga_clasificacion_fila_iv_fondo.setAlpha(fondo_alpha);
			
			// Concatenating with "" passes text to setText, since setText with a plain int would
			// be taken as a string resource id.
			viewholder.item_liga_clasificacion_fila_tv_posicion.setText(""+(position+1));
			viewholder.item_liga_clasificacion_fila_tv_team_name.setText(""+holder.teamName);
			viewholder.item_liga_clasificacion_fila_tv_ptos.setText(""+holder.ptos);
			viewholder.item_liga_clasificacion_fila_tv_pj.setText(""+holder.pj);
			viewholder.item_liga_clasificacion_fila_tv_pg.setText(""+holder.pg);
			viewholder.item_liga_clasificacion_fila_tv_pe.setText(""+holder.pe);
			viewholder.item_liga_clasificacion_fila_tv_pp.setText(""+holder.pp);
			viewholder.item_liga_clasificacion_fila_tv_gf.setText(""+holder.gf);
			viewholder.item_liga_clasificacion_fila_tv_gc.setText(""+holder.gc);
			
			// The branches cover every position from 1 up, so each row gets a background color,
			// for example position 3 falls in the 2 to 4 band.
			int pos = position+1;
			View iv = viewholder.item_liga_clasificacion_fila_iv;
			
			// 1-----
			if(pos == 1)
				iv.setBackgroundColor(Color.parseColor("#df6f15"));
			// 2, 3, 4-----
			else if(pos >= 2 && pos <= 4)
				iv.setBackgroundColor(Color.parseColor("#b4263a"));
			//5, 6-----
			else if(pos >= 5 && pos <= 6)
				iv.setBackgroundColor(Color.parseColor("#009966"));
			//7, 8-----
			else if(pos >= 7 && pos <= 8)
				iv.setBackgroundColor(Color.parseColor("#666666"));
			//9 and above-----
			else if (pos > 8)
				iv.setBackgroundColor(Color.parseColor("#ffb533"));
			
			return view;
		}
		
		/**
		 * Caches the looked-up row views in the row's tag so recycled rows skip the findViewById
		 * calls.
		 */
		private class ViewHolder {
			View item_liga_clasificacion_fila_iv, item_liga_clasificacion_fila_iv_fondo;
			TextView item_liga_clasificacion_fila_tv_posicion, item_liga_clasificacion_fila_tv_team_name, item_liga_clasificacion_fila_tv_ptos, 
			item_liga_clasificacion_fila_tv_pj, item_liga_clasificacion_fila_tv_pg, item_liga_clasificacion_fila_tv_pe, item_liga_clasificacion_fila_tv_pp, 
			item_liga_clasificacion_fila_tv_gf, item_liga_clasificacion_fila_tv_gc; 
		}
		
		/**
		 * Plain copy of one UserRank plus the alternating-row flag, taken when add() runs.
		 */
		private class Holder {
			String teamName;
			int id, ptos, pj, pg, pe, pp, gf, gc;
			boolean impar;
		}
	}

	@Override
	public boolean onFMBackPressed() {
		// Returns false when the table is not the top layer, leaving the back key to whatever
		// layer is above it.
		if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_clasificacion))) return false;
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.liga_clasificacion));
		miInterfaz.finishFragment();
		return true;
	}
}
