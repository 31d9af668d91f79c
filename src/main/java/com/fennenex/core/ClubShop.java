/*
 * Shows a grid of team licences built from the shared `Config.config_todos_equipos` map, and lets
 * the user buy or equip them. Tapping a locked cell opens a purchase layer with a price, a
 * description and an animated row of players. Confirming the purchase sends `comprar_skin` to
 * `licencias.php`. On success it marks matching entries `EQUIPABLE` and then equips the licence
 * locally. The equip button sends `equipar` and, once the response arrives, updates the `estado`
 * values in the map, the user's franchise id, the background, the header and the tab bar. Every
 * change to the map is followed by `populateList`, which rebuilds the grid from the map, so the
 * map is the only source of cell state.
 */
package com.fennenex.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.shop.OnConnectItemClick;
import com.fennenex.busevents.tutorial.OnClubEquipped;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalListView;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ClubShop extends CommonFragment {
	/**
	 * Values stored in each `estado` field. Locked cells open the purchase layer and equipable
	 * cells show an equip button. Equipped cells, and any other value, are drawn as "on".
	 * `NO_DISPONIBLE` entries are left out of the grid entirely.
	 */
	public static final int BLOQUEADO = 0;
	public static final int EQUIPADO = 1;
	public static final int EQUIPABLE = 2;
	public static final int NO_DISPONIBLE = 3;
	private GridView gv;
	private FranAdapter franAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflar, ViewGroup grupo,
			Bundle savedInstanceState) {
		return inflar.inflate(R.layout.club_shop, grupo, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		gv = (GridView) getView().findViewById(R.id.club_shop_gv);
		// The adapter must exist before `loadDatos` runs, because `populateList` calls
		// `franAdapter.add` directly.
		franAdapter = new FranAdapter();
		gv.setAdapter(franAdapter);
		
		loadResources();
		loadTextos();
		loadListeners();
		loadDatos();
		loadTutorial();
	}
	
	private void loadTutorial() {
		// Only opens a tutorial when no tutorial layer is already showing. Any undone sequence
		// takes precedence over the club-shop-specific one.
		if (!TutorialManager.getInstance().hasLayerOnScreen()) {
			if (TutorialManager.getInstance().hasUndoneSequence()) {
				miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
			} else if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.CLUB_SHOP)) {
				miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.CLUB_SHOP));
			}
		}
	}
	
	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	private void loadTextos() {
		TextView cabecera_02_tv_seccion = (TextView)getView().findViewById(R.id.cabecera_02_tv_seccion);
			cabecera_02_tv_seccion.setText(Lang.get("seccion", "licencias"));
	}
	
	private void loadResources(){
		// `getView` is checked because this also runs from `loadEquipar`'s network callback, which
		// can arrive after the view is gone.
		if(!(getView() == null)){
			// Only franchise ids below 10000 load a tinted background. For example, id 42 loads
			// `bg_light_42.jpg`, while id 10000 or higher keeps whatever background is already
			// there.
			if(UserManager.getInstance().getUser().getFranchiseId()<10000){
				ImageView iv = (ImageView) getView().findViewById(R.id.club_shop_iv_background);
				ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.bg_light_"+UserManager.getInstance().getUser().getFranchiseId()+".jpg"), iv);
			}
		}
	}
	
	private void loadListeners(){
		
	}
	
	public void loadDatos(){
		populateList();
	}
	
	private void loadClubShop(final FranAdapter.Holder item){
		View layer;
		layer = Layer.inflar(getActivity(), R.layout.inc_comprar_equipo, null, false);
		if(layer == null)return;
		// A stable id is given to the layer so that `buySkin` and `onEventMainThread` can later
		// remove it with `removeLayerById`.
		layer.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_comprar_equipo));
		ImageView iv = (ImageView)layer.findViewById(R.id.inc_comprar_equipo_iv_imagen);
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.skin_"+item.id_franquicia+".jpg"), iv);
		((TextView)layer.findViewById(R.id.inc_comprar_equipo_tv_nombre)).setText(item.nombre);
		((TextView)layer.findViewById(R.id.inc_comprar_equipo_tv_descuento)).setText(item.descuento+"% "+Lang.get("comun", "descuento"));
		// With a discount of 0 the label is hidden, even though its text was set to "0% ...".
		layer.findViewById(R.id.inc_comprar_equipo_tv_descuento).setVisibility( (item.descuento>0?View.VISIBLE:View.GONE) );
		((TextView)layer.findViewById(R.id.inc_comprar_equipo_tv_nombre2)).setText(item.nombre);
		((TextView)layer.findViewById(R.id.inc_comprar_equipo_tv_desc)).setText(item.descripcion);
		
		final ImageView imageViewCoin = (ImageView)layer.findViewById(R.id.inc_comprar_equipo_iv_comprarequipar_coste);		
		
		// A price is shown only when the cost is positive and the user is not on a free franchise.
		// Otherwise the "free" text appears and the coin icon is hidden.
		if(item.coste_escudos>0 && !UserManager.getInstance().getUser().isFreeFranchise()){
			((TextView)layer.findViewById(R.id.inc_comprar_equipo_tv_comprarequipar_coste)).setText(Functions.formatNumber(item.coste_escudos));
			imageViewCoin.setVisibility(View.VISIBLE);
		} else {
			((TextView)layer.findViewById(R.id.inc_comprar_equipo_tv_comprarequipar_coste)).setText(Lang.get("comun", "gratis"));
			imageViewCoin.setVisibility(View.GONE);
		}
		
		//Launch Tutorial
		layer.findViewById(R.id.inc_comprar_equipo_tv_comprarequipar_coste).post(new Runnable() {
			@Override
			public void run() {
				// Posting this delays the tutorial check until after the view is laid out, so the
				// check runs with the purchase layer in place.
				loadTutorial();
			}
		});
		
		// The coin icon follows the user's current franchise id, capped at 10000. For example, id
		// 42 gives `ico-coin_42.png` and id 12000 gives `ico-coin_10000.png`.
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_"+( UserManager.getInstance().getUser().getFranchiseId()<10000 ? UserManager.getInstance().getUser().getFranchiseId() : 10000 )+".png"), imageViewCoin);
		
		layer.findViewById(R.id.inc_comprar_equipo_iv_comprarequipar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same free-franchise exception as the price label. When coins are short,
				// `ErrorNoCoins` is shown and no confirmation dialog opens.
				if(UserManager.getInstance().getUser().getCoins()<item.coste_escudos && !UserManager.getInstance().getUser().isFreeFranchise()){
					new ErrorNoCoins(miInterfaz).process();
				} else {
					String texto = Lang.get("licencias", (UserManager.getInstance().getUser().isFreeFranchise() ? "pregunta_comprar_gratis" : "pregunta_comprar"));
						// The `$$$` placeholder in the localized question is replaced by the team
						// name.
						texto = texto.replace("$$$", item.nombre);
					
					DialogBuilderImpl builder = new DialogBuilderImpl(miInterfaz);
					final BasicBuilder b = (BasicBuilder) builder.getBuilder(DialogType.BASIC);
					b.setMessage(texto);
					b.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
					b.setOKButton(null, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the purchase request starts. Cancel
							// does nothing beyond closing it.
							b.dismiss();
							buySkin(item);
						}
					});
					b.show();
				}
					
			}	
		});
		
		final HorizontalListView lv_players = (HorizontalListView) layer.findViewById(R.id.inc_comprar_equipo_jugadores);
		// A negative divider makes adjacent player views overlap by 20 pixels.
		lv_players.setDividerWidth(-20);
		final FootballerAdapter adapter = new FootballerAdapter();
		adapter.add(item.footballers);
		lv_players.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		// The list stays hidden until the slide-in animation starts, so the initial jump to its
		// end is never seen.
		lv_players.setVisibility( View.INVISIBLE);
		
		//scroll automático del listview
		lv_players.post(new Runnable() {

			@Override
			public void run() {
				if(lv_players != null) {
					// If no child has been laid out yet, the whole animation is skipped and the
					// list stays invisible.
					if(lv_players.getChildCount() != 0) {
						// Content width is estimated from the first child. For example, 11 players
						// at 80 px each give 880.
						int width = lv_players.getChildAt(0).getWidth() * adapter.getCount();
						lv_players.scrollTo(width);
						
						
						// Slides the list in from one full width to the left: it waits 500 ms,
						// then moves linearly for 500 ms.
						ObjectAnimator anim = ObjectAnimator.ofFloat(lv_players, "translationX", -lv_players.getMeasuredWidth(), 0);
						anim.setDuration(500);
						anim.setInterpolator(new LinearInterpolator());
						anim.setStartDelay(500);
						anim.addListener(new AnimListener() {
							
							@Override
							public void onAnimationStart(Animator animation) {
								lv_players.setVisibility( View.VISIBLE);
							}
						});
						anim.start();
						
						// Scrolls back from the end to the start over 3 s. For example, with 880
						// of content and a visible width of 400, the scroll goes from 480 down to
						// 0.
						ValueAnimator anim2 = ValueAnimator.ofFloat(width - lv_players.getMeasuredWidth(), 0);
						anim2.addUpdateListener(new AnimatorUpdateListener() {
							
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								lv_players.scrollTo(((Float)animation.getAnimatedValue()).intValue());
							}
						});
						anim2.setDuration(3000);
						anim2.setStartDelay(200);
						anim2.start();
					}
				}
			}
		});
		
		miInterfaz.setLayer(layer);
	}
	
	/**
	 * On a successful response, every map entry with this franchise id becomes equipable. The
	 * layer is then closed, the grid rebuilt, and the licence equipped with `auto` set to true, so
	 * no second request is sent.
	 */
	private void buySkin(FranAdapter.Holder i){
		final FranAdapter.Holder item = i;
		ConnectToServerAsyncTask c = new ConnectToServerAsyncTask();
			String url = "licencias.php";
			String parameters = "op=comprar_skin&id_franquicia="+item.id_franquicia;
			Runnable afterPost = new Runnable() {
				@Override
				public void run() {
					// On an error response nothing changes, and the purchase layer stays open.
					if(ErrorManager.isError(receivedData))return;
					
					Set<Entry<String, Equipo>> set = Config.config_todos_equipos.entrySet();
					Iterator<Entry<String, Equipo>> it = set.iterator();
					while(it.hasNext()){
					    Map.Entry<String, Equipo> entry = it.next();
					    Equipo e = entry.getValue();
					    if(e.id_franquicia==item.id_franquicia){
					    	e.estado = EQUIPABLE;
					    }
					}
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_comprar_equipo));
					
					populateList();
					loadEquipar(item.id_franquicia, true);
					
					// The free-franchise flag is cleared only when the bought item had a cost.
					// Buying a zero-cost item keeps it.
					if(UserManager.getInstance().getUser().isFreeFranchise()&&item.coste_escudos>0){
						UserManager.getInstance().getUser().setFreeFranchise(false);
					}
					HeaderController.getInstance().update();
					
					EventBus.getDefault().post(new OnClubEquipped());
				}
			};
		c.execute(new Connect_Holder(url, parameters, 2, null, afterPost));
	}
	
	/**
	 * With `auto` true, `r` runs at once and reuses the current `receivedData`. With `auto` false,
	 * an `equipar` request is sent and `r` runs after its response.
	 */
	private void loadEquipar(final int id_franquicia, boolean auto){
		Runnable r = new Runnable(){
			@Override
			public void run() {
				if(ErrorManager.isError(receivedData))return;
						
					Set<Entry<String, Equipo>> set = Config.config_todos_equipos.entrySet();
					Iterator<Entry<String, Equipo>> it = set.iterator();
					while(it.hasNext()){
					    Map.Entry<String, Equipo> entry = it.next();
					    Equipo e = entry.getValue();
					    
					    if(e.id_franquicia==id_franquicia){
					    	e.estado = EQUIPADO;
					    }else{
					    	// Whatever was equipped before drops to equipable. Entries in any
					    	// other state keep that state.
					    	e.estado = (e.estado==EQUIPADO ? EQUIPABLE : e.estado);
					    }
					}
					// The franchise id is changed before `resetPersonlizedColor`, `loadResources`
					// and `setCabeceraLayout`, so each of these calls sees the new id.
					UserManager.getInstance().getUser().setFranchiseId(id_franquicia);
					Functions.resetPersonlizedColor();
					
					populateList();
					
					loadResources();
					
					//cambiar la cabecera
					setCabeceraLayout();
					
					EventBus.getDefault().post(new UpdateTabbarColor());
			}
		};
		if(auto){
			r.run();
		}else{
			String url = "licencias.php", parameters = "op=equipar&id_franquicia="+id_franquicia;
				ConnectToServerAsyncTask c = new ConnectToServerAsyncTask();
					c.execute(new Connect_Holder(url, parameters, 2, null, r));
		}	
	}
	
	private void populateList(){
		// Rebuilds the adapter's list from the config map and then redraws the grid.
		franAdapter.add();
		franAdapter.notifyDataSetChanged();
	}
	
	public View getFantasyTeamViewFromGrid(){
		// The adapter position is used directly as a child index. When no entry has id 9997, the
		// first child is returned.
		int pos = franAdapter.getFantasyTeamPosition();
		return gv.getChildAt(pos);
	}
	
	private class FranAdapter extends BaseAdapter{
		private List<Holder> list = new ArrayList<FranAdapter.Holder>();
		
		public void clear(){
			list.clear();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Holder getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		public int getFantasyTeamPosition(){
			// Returns the index of the first entry whose `id_franquicia` is 9997, or 0 if there is
			// none.
			for(int i=0; i<list.size(); i++){
				if(list.get(i).id_franquicia==9997) return i;
			}
			return 0;
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			final Holder item = getItem(position);
			
			// Recycled rows reuse the `ViewHolder` stored in the view's tag, which avoids repeated
			// `findViewById` calls.
			if(v == null){
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				view = inflater.inflate(R.layout.item_club_shop, parent, false);
				
				holder.item_club_shop_iv_escudo = (ImageView)view.findViewById(R.id.item_club_shop_iv_escudo);
				holder.item_club_shop_iv_status = (ImageView)view.findViewById(R.id.item_club_shop_iv_status);
				holder.item_club_shop_tv_equipar = (TextView)view.findViewById(R.id.item_club_shop_tv_equipar);
				holder.item_club_shop_tv_nombre = (TextView)view.findViewById(R.id.item_club_shop_tv_nombre);
				
				view.setTag(holder);
			}else{
				view = v;
				holder = (ViewHolder) view.getTag();
			}
			
			holder.item_club_shop_tv_nombre.setText(item.nombre);
			ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(Functions.getTeamImgName(item.id_franquicia)), holder.item_club_shop_iv_escudo);
			
			switch(item.estado){
			case BLOQUEADO:
				holder.item_club_shop_iv_status.setImageResource(R.drawable.celda_clubshop_off);
				holder.item_club_shop_tv_equipar.setVisibility(View.GONE);
				// Listeners are reset in every case, because a recycled row would otherwise keep
				// the click handler of its previous state.
				holder.item_club_shop_tv_equipar.setOnClickListener(null);
				holder.item_club_shop_iv_status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadClubShop(item);
					}
				});
			break;
			case EQUIPABLE:
				holder.item_club_shop_iv_status.setImageResource(R.drawable.celda_clubshop_off);
				holder.item_club_shop_iv_status.setOnClickListener(null);
				holder.item_club_shop_tv_equipar.setVisibility(View.VISIBLE);
				holder.item_club_shop_tv_equipar.setText(Lang.get("licencias", "equipar"));
				holder.item_club_shop_tv_equipar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadEquipar(item.id_franquicia, false);
					}
				});
			break;
			default:
				// Covers `EQUIPADO` and any other unhandled `estado` value. These cells are drawn
				// as "on" and have no click action.
				holder.item_club_shop_iv_status.setImageResource(R.drawable.celda_clubshop_on);
				holder.item_club_shop_iv_status.setOnClickListener(null);
				holder.item_club_shop_tv_equipar.setVisibility(View.GONE);
			break;
			}
			
			return view;
		}
		
		/**
		 * Holds a per-row copy of an `Equipo`'s fields, except that the footballer map is shared
		 * by reference. Rows sort by ascending `orden`. For example, orders 3 and 1 compare as 3 -
		 * 1 = 2, so the row with order 1 comes first.
		 */
		public class Holder implements Comparable<Holder>{
			int id_franquicia;
			String nombre;
			String descripcion;
			int estado;
			int coste_escudos;
			int descuento;
			int orden;
			HashMap<String, Footballer> footballers;

			@Override
			public int compareTo(Holder another) {
				return this.orden-another.orden;
			}
		}
		
		private class ViewHolder{
			ImageView item_club_shop_iv_escudo;
			ImageView item_club_shop_iv_status;
			TextView item_club_shop_tv_equipar;
			TextView item_club_shop_tv_nombre;
		}
		
		public void add(){
			// The list is always cleared first, so a null or empty config map leaves the grid
			// empty.
			clear();
			
			if(Config.config_todos_equipos==null || Config.config_todos_equipos.size()==0){
				return;
			}else{
				Set<Entry<String, Equipo>> listSet = Config.config_todos_equipos.entrySet();
				
				Holder item;
				Entry<String, Equipo> equipo;
				Equipo eq;
				Iterator<Entry<String, Equipo>> iterator = listSet.iterator();
				
				while(iterator.hasNext()){
					// A new `Holder` is created before the skip test and is simply discarded when
					// the entry is skipped.
					item = new Holder();
					equipo = iterator.next();
					eq = equipo.getValue();
					// Entries with `no_confeccion` equal to 1 or marked `NO_DISPONIBLE` never
					// appear in the grid.
					if(eq.no_confeccion==1 || eq.estado==NO_DISPONIBLE) continue;
					
					item.nombre = eq.nombre;
					item.descuento = eq.descuento;
					item.coste_escudos = eq.coste_escudos;
					item.orden = eq.orden;
					item.estado = eq.estado;
					item.id_franquicia = eq.id_franquicia;
					item.descripcion = eq.descripcion;
					item.footballers = eq.footballers;
					list.add(item);
				}
				// Map iteration order is not relied on; the rows are sorted by `orden` after
				// copying.
				Collections.sort(list);
			}
		}
	}
	
	private class FootballerAdapter extends BaseAdapter{
		private List<Footballer> list = new ArrayList<Footballer>();
		
		public void clear(){
			list.clear();
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Footballer getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			final Footballer item = getItem(position);
			
			if(v == null){
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				view = inflater.inflate(R.layout.item_club_shop_jugadores, parent, false);
				
				// The inflated layout's root is itself the `PlayerView`, so the row view is cast
				// directly.
				holder.item_club_shop_jugadores_jv_jugador = (PlayerView)view;
				
				view.setTag(holder);
			}else{
				view = v;
				holder = (ViewHolder) view.getTag();
			}
			
			// Each row redraws its player using the player's real team id.
			holder.item_club_shop_jugadores_jv_jugador.drawPlayer(item, false, item.getRealTeamId());
			
			return view;
		}
		
		private class ViewHolder{
			PlayerView item_club_shop_jugadores_jv_jugador;
		}
		
		public void add(HashMap<String, Footballer> footballers) {
			// A null map returns before `clear`, so whatever the list held before is kept.
			if(footballers == null) return;
			
			clear();
			Set<Entry<String, Footballer>> listSet = footballers.entrySet();
			Iterator<Entry<String, Footballer>> iterator = listSet.iterator();
			Entry<String, Footballer> footballer;
			
			while(iterator.hasNext()){
				footballer = iterator.next();
				
				list.add(footballer.getValue());
			}
			// Players are ordered by `Functions.PositionComparator` rather than by map order.
			Collections.sort(list, new Functions.PositionComparator());
		}
	}
	
	//EVENTO DE CONNECT
	public void onEventMainThread(OnConnectItemClick event) {
		// An `OnConnectItemClick` event closes the purchase layer if one is open.
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_comprar_equipo));
	}

}
