/*
 * Shows the shop screen: it fetches the catalog from tienda.php, turns the reply's limited,
 * general and equipamientos arrays into one full list of Equipamiento entries, and lets
 * TiendaAdapter show in a GridView the subset picked by the current tab. The field actual holds
 * that tab: K_GENERAL for the general tab, 0 for all equipment, and 1 to 4 for one position. The
 * tab and submenu handlers set it and call populateList, which re-filters, pads and sorts the
 * grid. A Timer ticks every second to count down limited offers and repaint the visible
 * countdowns; when one reaches zero it messages the main-thread Handler, which refetches the
 * catalog. Buying goes through a confirm dialog and a second request, after which the lists and
 * header are rebuilt; loadEquipamientos and the countdown lock the same fragment, so parsing and
 * decrementing never overlap.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.animations.Flip3dAnimation;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.Views;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.Functions;
import com.gameanalytics.android.GameAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tienda extends CommonFragment
{		
	public static final String VERDE = "#33cc00";
	public static final String NARANJA = "#ff9900";
	public static final String ROJO = "#cc3333";
	public static final String GRIS = "#cccccc";
	
	/**
	 * Value of actual that selects the general tab. It sits well away from 0..4, which select
	 * equipment tabs, so the two kinds of filter never collide.
	 */
	public static final int K_GENERAL = -50;
	
	/**
	 * Lookup over the inflated shop layout. It stays null until loadTiendaView runs, which is why
	 * populateList checks it.
	 */
	private Views vw;
	private TiendaAdapter tiendaAdapter;
	/**
	 * Drives the one-second countdown. It is created in loadTiendaView and cancelled in
	 * onDestroyView.
	 */
	private Timer t;
	/**
	 * Every parsed entry from the last server reply, in arrival order: limited, then general, then
	 * equipment. The adapter's list is always a filtered copy rebuilt from this one.
	 */
	private List<TiendaAdapter.Equipamiento> listaCompleta;
	/**
	 * Current tab filter. It starts on the general tab; when the fragment has arguments it takes
	 * their "actual" value instead, which defaults to 1 if that key is missing.
	 */
	private int actual = K_GENERAL;
	private TimerTask tt;
	
	/**
	 * Bound to the main looper, so a reload requested from the Timer thread is started from the UI
	 * thread. Only messages whose data carry "update" = true trigger a reload, and one is sent
	 * each time a countdown reaches zero, so two entries expiring on the same tick cause two
	 * fetches.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			if(msg.getData().getBoolean("update"))
				recargarDatos();
		}
	};
	
	/**
	 * Refetches the catalog after a countdown expires. Unlike loadDatos it passes no error
	 * runnable and does not rebuild the view: it re-parses and re-filters into the existing grid.
	 * When isErrorManager reports an error, it puts lastReceivedData back into receivedData so the
	 * previous reply stays current.
	 */
	private void recargarDatos(){
		Runnable rRecarga = new Runnable()
		{
			@Override
			public void run()
			{
				if(isErrorManager())
					receivedData = lastReceivedData;
				else{
					loadEquipamientos();
					populateList();
				}
			}
		};
		
		ConnectToServerAsyncTask recargaAT = new ConnectToServerAsyncTask();
		recargaAT.execute(new Connect_Holder("tienda.php", "op=dame_datos", 2, null, rRecarga));
	}
	
	/**
	 * The adapter and the full list exist before any data arrives. loadEquipamientos needs
	 * tiendaAdapter to create the inner Equipamiento objects, and populateList can run without
	 * null checks on either.
	 */
	public Tienda()
	{
		super();
		tiendaAdapter = new TiendaAdapter();
		listaCompleta = new ArrayList<TiendaAdapter.Equipamiento>();
	}

	/**
	 * Returns an empty placeholder layout. The real shop layout is added later as a layer through
	 * miInterfaz.setLayer, once the first reply has loaded.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.vacio, container, false);
	}
	
	/**
	 * Reads the starting tab from the arguments, then starts the first fetch. The shop view is
	 * built only after the data comes back.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null)
			actual = getArguments().getInt("actual", 1);
		
		loadDatos();
	}
	
	@Override
	public void onDestroyView()
	{
		// Stops the countdown thread. Without this, the TimerTask would keep decrementing and
		// posting to the grid after the view is destroyed.
		if(t != null)
			t.cancel();
		super.onDestroyView();
	}
	
	/**
	 * First load. On success it parses, builds the shop view (which also starts the timer), then
	 * fills the grid; populateList has to follow loadTiendaView so that vw exists and the submenu
	 * reset and scroll take effect. On error the fragment finishes itself, and rError is passed as
	 * the error callback.
	 */
	private void loadDatos(){
		
		Runnable rDatos = new Runnable()
		{
			@Override
			public void run()
			{				
				if (isErrorManager())
				{
					miInterfaz.finishFragment();
				}
				else
				{					
					loadEquipamientos();
					loadTiendaView();
					populateList();
				}
			}
		};
		
		ConnectToServerAsyncTask datosAT = new ConnectToServerAsyncTask();
		datosAT.execute(new Connect_Holder("tienda.php", "op=dame_datos", 2, rError, rDatos));	
	}
	
	/**
	 * Rebuilds listaCompleta from receivedData.datos. It acts only when at least one of the
	 * general, equipamientos or limited arrays is present; otherwise both lists keep their old
	 * contents. Entries keep server order within each array, and only those from general get the
	 * general flag. The adapter's list is emptied here but refilled only by populateList. The
	 * method synchronizes on the fragment, the same lock decrementarContadores takes, so the timer
	 * never walks the list while it is being cleared and refilled.
	 */
	private synchronized void loadEquipamientos()
	{
		if(receivedData != null && receivedData.optJSONObject("datos") != null)
		{
			JSONArray general = receivedData.optJSONObject("datos").optJSONArray("general");
			JSONArray equipamientos = receivedData.optJSONObject("datos").optJSONArray("equipamientos");
			JSONArray limitados = receivedData.optJSONObject("datos").optJSONArray("limited");
			
			if(general != null || equipamientos != null || limitados != null)
			{
				listaCompleta.clear();
				
				if(tiendaAdapter != null)
					tiendaAdapter.clear();
				
				if(limitados != null){
					for(int i = 0; i < limitados.length(); i++){
						TiendaAdapter.Equipamiento e = tiendaAdapter.new Equipamiento(limitados.optJSONObject(i), false);
						listaCompleta.add(e);
					}
				}
				
				if(general != null){
					for(int i = 0; i < general.length(); i++){
						TiendaAdapter.Equipamiento e = tiendaAdapter.new Equipamiento(general.optJSONObject(i), true);
						listaCompleta.add(e);
					}
				}
					
				if(equipamientos != null){
					for(int i = 0; i < equipamientos.length(); i++){
						TiendaAdapter.Equipamiento e = tiendaAdapter.new Equipamiento(equipamientos.optJSONObject(i), false);
						listaCompleta.add(e);
					}
				}
			}
		}
	}
	
	/**
	 * Inflates the shop layer, wires it, attaches the adapter and starts the countdown. If
	 * inflation returns null, the fragment finishes and no timer starts. vw must be assigned
	 * before loadResources, loadTextos, setListeners and updateHeader, since all of them read
	 * views through it.
	 */
	private View loadTiendaView(){
		final View v = Layer.inflar(getActivity(), R.layout.tienda, null, false);
		
		if(v == null){
			miInterfaz.finishFragment();
			return null;
		}
		
		// The layer's id is set to the layout id so that the close button can later remove this
		// exact layer with removeLayerById.
		v.setId(R.layout.tienda); 
		
		vw = new Views(v);
		
		loadResources();
		loadTextos();
		setListeners();
		updateHeader();
		
		((GridView)v.findViewById(R.id.tienda_gv)).setAdapter(tiendaAdapter);
		
		// The decrement runs on the Timer thread and the UI pass is posted to the grid's thread.
		// Both lock the adapter, so they never interleave.
		final GridView gvTienda = (GridView)v.findViewById(R.id.tienda_gv);
		// Each tick first decrements the countdowns, then queues the repaint. The repaint
		// therefore reads values that already include this second.
		tt = new TimerTask() {
			public synchronized void run() {
				if(tiendaAdapter != null){
					tiendaAdapter.decrementarContadores(mHandler);
					gvTienda.post(new Runnable() {
						public void run() {
							tiendaAdapter.updateContadoresUI(gvTienda);
						}
					});
				}
			}
		};
		
		t = new Timer();
		// Zero delay, then once every 1000 ms. Each tick takes one off every running
		// fecha_limited, which the rows display through getFormattedTextFromSecs.
		t.scheduleAtFixedRate(tt, 0, 1000);
		
		// The position submenu starts closed. It only opens through the equipment tab's toggle.
		vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
		
		miInterfaz.setLayer(v);
		return v;
	}

	/**
	 * Fills the tab and submenu labels with localized text from the "comun" section.
	 */
	private void loadTextos() {
		((TextView)vw.get(R.id.tienda_tv_equipamientos_todos)).setText(Lang.get("comun", "todos"));
		((TextView)vw.get(R.id.tienda_tv_equipamientos_porteros)).setText(Lang.get("comun", "portero"));
		((TextView)vw.get(R.id.tienda_tv_equipamientos_defensas)).setText(Lang.get("comun", "defensa"));
		((TextView)vw.get(R.id.tienda_tv_equipamientos_medios)).setText(Lang.get("comun", "medio"));
		((TextView)vw.get(R.id.tienda_tv_equipamientos_delanteros)).setText(Lang.get("comun", "delantero"));
		((TextView)vw.get(R.id.tienda_tv_general)).setText(Lang.get("comun", "general"));
		((TextView)vw.get(R.id.tienda_tv_equipamientos)).setText(Lang.get("comun", "equipamientos"));
	}

	/**
	 * Shows the budget, shields, energy and team value from the Usuario singleton. It runs again
	 * after each purchase.
	 */
	private void updateHeader() {
		((TextView)vw.get(R.id.tienda_tv_cash)).setText(Functions.formatearNumero(Usuario.getInstance().getPresupuesto()));
		((TextView)vw.get(R.id.tienda_tv_escudos)).setText(Functions.formatearNumero(Usuario.getInstance().getEscudos()));
		((TextView)vw.get(R.id.tienda_tv_energy)).setText(Functions.formatearNumero(Usuario.getInstance().getEnergia()));
		((TextView)vw.get(R.id.tienda_tv_team_value)).setText(Functions.formatearNumero(Usuario.getInstance().getTeamValue()));
	}

	/**
	 * Re-filters the adapter from listaCompleta for the current tab and redraws. When the view
	 * exists, it also closes the position submenu and scrolls back to the first cell, so every tab
	 * change starts at the top.
	 */
	@SuppressWarnings("deprecation")
	private void populateList() {
		tiendaAdapter.add();
		tiendaAdapter.notifyDataSetChanged();
		
		if(vw != null){
			vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
			((GridView)vw.get(R.id.tienda_gv)).smoothScrollToPosition(0);
		}
	}

	/**
	 * Tints the close button, the header totals and the general tab's active bar with the
	 * personalized color, and loads the shields header image for this franchise. The franchise id
	 * in the file name is capped at 10000: id 37 asks for header_shop_shields_37.png, and id 12345
	 * asks for header_shop_shields_10000.png.
	 */
	private void loadResources() {
		((ImageView)vw.get(R.id.iv_close)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(getActivity())));
		ImageDownloader.setTint((ImageView)vw.get(R.id.iv_close), Color.WHITE,R.drawable.lineas_top_left_popup_contenido);
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.header_shop_shields_"+(Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia)+".png"), (ImageView) vw.get(R.id.tienda_iv_shields));
		
		((TextView)vw.get(R.id.tienda_tv_cash)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		((TextView)vw.get(R.id.tienda_tv_escudos)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		((TextView)vw.get(R.id.tienda_tv_energy)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		((TextView)vw.get(R.id.tienda_tv_team_value)).setTextColor(Functions.getPersonalizedColor(getActivity()));
		
		((ImageView)vw.get(R.id.tienda_iv_general_active_bar)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(getActivity())));
	}

	private void setListeners() {
		// Closing removes the shop layer by the id set in loadTiendaView, then finishes the
		// fragment.
		vw.get(R.id.iv_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				miInterfaz.removeLayerById(R.layout.tienda);
				miInterfaz.finishFragment();
			}
		});
		
		// The cash and shields icons both open EscudosCash; the isEscudos argument tells it which
		// of the two to show.
		vw.get(R.id.tienda_iv_cash).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EscudosCash ec = new EscudosCash();
				Bundle b = new Bundle();
				b.putBoolean("isEscudos", false);
				ec.setArguments(b);
				miInterfaz.cambiarDeFragment(ec);
			}
		});
		
		vw.get(R.id.tienda_iv_shields).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EscudosCash ec = new EscudosCash();
				Bundle b = new Bundle();
				b.putBoolean("isEscudos", true);
				ec.setArguments(b);
				miInterfaz.cambiarDeFragment(ec);
			}
		});
		
		// Equipment tab. From the general tab it switches to the all-equipment filter (0) and
		// refills. When an equipment filter is already active, a further tap only shows or hides
		// the position submenu.
		vw.get(R.id.tienda_iv_equipamientos).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{				
				((TextView)vw.get(R.id.tienda_tv_general)).setTextColor(0xFF816A63);
				((TextView)vw.get(R.id.tienda_tv_equipamientos)).setTextColor(Color.BLACK);
				((ImageView)vw.get(R.id.tienda_iv_general_active_bar)).setImageResource(R.color.tab_bar_my_account_selector_not_pressed);
				((ImageView)vw.get(R.id.tienda_iv_equipamientos_active_bar)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(getActivity())));
				
				if(K_GENERAL == actual){
					actual = 0;
					populateList();
				}
				else{
					// Toggles the submenu: VISIBLE becomes GONE, and any other state becomes
					// VISIBLE.
					boolean ocultar = vw.get(R.id.tienda_ll_equipamientos_submenu).getVisibility() == View.VISIBLE;
					vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(ocultar ? View.GONE : View.VISIBLE);
				}
			}
		});
		
		// General tab. It does nothing when the general tab is already active, so repeated taps
		// don't re-filter or scroll.
		vw.get(R.id.tienda_iv_general).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(K_GENERAL != actual){
					((TextView)vw.get(R.id.tienda_tv_general)).setTextColor(Color.BLACK);
					((TextView)vw.get(R.id.tienda_tv_equipamientos)).setTextColor(0xFF816A63);
					vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
					((ImageView)vw.get(R.id.tienda_iv_general_active_bar)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(getActivity())));
					((ImageView)vw.get(R.id.tienda_iv_equipamientos_active_bar)).setImageResource(R.color.tab_bar_my_account_selector_not_pressed);
					actual = K_GENERAL;
					populateList();
				}
			}
		});
		
		// Each submenu entry closes the submenu and sets actual to its filter: 0 for all, or 1 to
		// 4 for one position. These are the numbers the adapter compares with each entry's
		// posicion.
		vw.get(R.id.tienda_tv_equipamientos_todos).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
				actual = 0;
				populateList();
			}
		});
		
		vw.get(R.id.tienda_tv_equipamientos_porteros).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
				actual = 1;
				populateList();
			}
		});
		
		vw.get(R.id.tienda_tv_equipamientos_defensas).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
				actual = 2;
				populateList();
			}
		});
		
		vw.get(R.id.tienda_tv_equipamientos_medios).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
				actual = 3;
				populateList();
			}
		});
		
		vw.get(R.id.tienda_tv_equipamientos_delanteros).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				vw.get(R.id.tienda_ll_equipamientos_submenu).setVisibility(View.GONE);
				actual = 4;
				populateList();
			}
		});
	}
	
	/**
	 * Values of Equipamiento.tipo, as compared in the buy handlers. ESPECIAL only navigates to
	 * EscudosCash, ESCUDOS items are checked against the shields balance, and DINERO items against
	 * the cash budget.
	 */
	public static final int ESPECIAL = 0;
	public static final int ESCUDOS = 1;
	public static final int DINERO = 2;
	
	/**
	 * Grid adapter that holds the filtered, padded and sorted subset of listaCompleta. It reads
	 * the fragment's actual and listaCompleta directly, so it works only as an inner class of this
	 * fragment.
	 */
	private class TiendaAdapter extends BaseAdapter{

		/**
		 * Rows currently shown. The list is rebuilt by add and may end with one padding cell that
		 * exists nowhere else.
		 */
		private List<Equipamiento> list;
		
		public TiendaAdapter(){
			super();
			list = new ArrayList<Equipamiento>();
		}
		
		/**
		 * Does not notify the grid. Callers reach notifyDataSetChanged through populateList.
		 */
		public void clear(){
			list.clear();
		}
		
		@Override
		public int getCount(){
			return list.size();
		}

		@Override
		public Equipamiento getItem(int position){
			return list.get(position);
		}

		/**
		 * Every row reports 0. Rows are matched each second by the id stored in the countdown
		 * view's tag, not by this value.
		 */
		@Override
		public long getItemId(int id){
			return 0;
		}
		
		/**
		 * One shop entry. limitado marks a limited-time offer, general marks entries taken from
		 * the general array, and vacio marks a padding cell that draws as blank space.
		 */
		public class Equipamiento implements Comparable<Equipamiento>{
			/**
			 * These hold the same values as Tienda.DINERO, ESCUDOS and ESPECIAL.
			 */
			public static final int TIPO_CASH = 2;
			public static final int TIPO_COINS = 1;
			public static final int TIPO_PASARELA = 0;
			
			/**
			 * partidos_valido feeds the row's xN label and contador the (tienes N) label.
			 * fecha_limited is the countdown, which the timer decrements in place on these
			 * objects.
			 */
			public int id, min_nivel, tipo_limitado, tipo, coste, posicion, team_value, partidos_valido, contador, stock;
			public String imagen, img_comun, nombre, descripcion, op;
			public long fecha_limited;
			public boolean nuevo, bloqueado, vacio, limitado, general;
			
			/**
			 * Builds a padding cell. Only the three flags are set, so numbers stay 0 and strings
			 * null. It lives only in the adapter's list, so the timer, which walks listaCompleta,
			 * never sees it.
			 */
			public Equipamiento(boolean general, boolean limitado, boolean vacio){
				this.vacio = vacio;
				this.limitado = limitado;
				this.general = general;
			}
			
			/**
			 * Reads one entry with opt getters, so a missing number becomes 0 and a missing string
			 * becomes an empty string. If e itself is null, every field keeps its default: numbers
			 * 0 and strings null. limitado is derived rather than read: tipo_limited 1 or 2 makes
			 * the entry limited, while 0 does not.
			 */
			public Equipamiento(JSONObject e, boolean general){
				if(e != null){
					id = e.optInt("id");
					min_nivel = e.optInt("min_nivel");
					tipo_limitado = e.optInt("tipo_limited");
					tipo = e.optInt("tipo");
					coste = e.optInt("coste");
					imagen = e.optString("imagen");
					posicion = e.optInt("posicion");
					team_value = e.optInt("team_value");
					nuevo = e.optInt("nuevo") == 1;
					partidos_valido  = e.optInt("partidos_valido");
					img_comun = e.optString("img_comun");
					contador = e.optInt("contador");
					bloqueado = e.optInt("bloqueado") == 1;
					nombre = e.optString("nombre");
					descripcion = e.optString("desc");
					fecha_limited = e.optLong("fecha_limited");
					stock = e.optInt("stock");
					op = e.optString("op");
				}
				
				vacio = false;
				limitado = tipo_limitado > 0;
				this.general = general;
			}


			/**
			 * Limited entries sort first, and all others compare equal; a limited entry against a
			 * normal one gives 0 - 1 = -1. Collections.sort is stable, so entries keep their
			 * filtered order within each group, and a padding cell added last ends the limited
			 * group.
			 */
			@Override
			public int compareTo(Equipamiento another){
				int v1 = limitado ? 0 : 1;
				int v2 = another.limitado ? 0 : 1;
				return v1 - v2;
			}
		}
		
		/**
		 * Caches every subview of both row variants, which are both present in
		 * item_tienda_item_general. A recycled row then needs no findViewById calls.
		 */
		private class ViewHolder{
			public TextView item_tienda_limitado_tv_tiempo, item_tienda_limitado_tv_titulo, item_tienda_limitado_tv_value, item_tienda_limitado_tv_info, item_tienda_limitado_tv_usos, item_tienda_limitado_tv_tienes, item_tienda_limitado_tv_coste, item_tienda_limitado_tv_requiere;
			public ImageView item_tienda_limitado_iv_imagen, item_tienda_limitado_iv_info, item_tienda_limitado_iv_posicion, item_tienda_limitado_iv_coste, item_tienda_limitado_iv_new, item_tienda_limitado_iv_bloqueado;
			public LinearLayout item_tienda_limitado_ll_value, item_tienda_limitado_ll_info;
			public View item_tienda_limitado_button, include_item_tienda_limitado, include_item_tienda_normal;
			public RelativeLayout item_tienda_limitado_rl_imagen;
			
			public TextView item_tienda_normal_tv_titulo, item_tienda_normal_tv_value, item_tienda_normal_tv_info, item_tienda_normal_tv_usos, item_tienda_normal_tv_tienes, item_tienda_normal_tv_coste, item_tienda_normal_tv_requiere;
			public ImageView item_tienda_normal_iv_imagen, item_tienda_normal_iv_info, item_tienda_normal_iv_posicion, item_tienda_normal_iv_coste, item_tienda_normal_iv_new, item_tienda_normal_iv_bloqueado;
			public LinearLayout item_tienda_normal_ll_value, item_tienda_normal_ll_info;
			public View item_tienda_normal_button;
			public RelativeLayout item_tienda_normal_rl_imagen;
			
		}

		/**
		 * Binds one entry to a row that holds both the limited and the normal layout, and shows
		 * exactly one of them. Every visibility and text is set on each call, because a recycled
		 * row may carry the other variant's state.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent){
			
			final Equipamiento e = list.get(position);
			final ViewHolder vh;

			// New rows are inflated and their subviews looked up once. The holder is then stored
			// in the tag for reuse.
			if (view == null)
			{
				vh = new ViewHolder();
				LayoutInflater inflate = LayoutInflater.from(getActivity());
				view = inflate.inflate(R.layout.item_tienda_item_general, parent, false);
				
				//Assignar los elementos del item_tienda_limitado
				vh.item_tienda_limitado_tv_tiempo = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_tiempo); 
				vh.item_tienda_limitado_tv_titulo = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_titulo);
				vh.item_tienda_limitado_iv_imagen = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_imagen);
				vh.item_tienda_limitado_iv_new = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_new);
				vh.item_tienda_limitado_iv_info = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_info);
				vh.item_tienda_limitado_ll_value = (LinearLayout) view.findViewById(R.id.item_tienda_limitado_ll_value);
				vh.item_tienda_limitado_tv_value = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_value);
				vh.item_tienda_limitado_iv_posicion = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_posicion);
				vh.item_tienda_limitado_iv_bloqueado = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_bloqueado);
				vh.item_tienda_limitado_ll_info = (LinearLayout) view.findViewById(R.id.item_tienda_limitado_ll_info);
				vh.item_tienda_limitado_tv_info = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_info);
				vh.item_tienda_limitado_tv_usos = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_usos);
				vh.item_tienda_limitado_tv_tienes = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_tienes);
				vh.item_tienda_limitado_button = view.findViewById(R.id.item_tienda_limitado_button);
				vh.item_tienda_limitado_tv_coste = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_coste);
				vh.item_tienda_limitado_iv_coste = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_coste);
				vh.item_tienda_limitado_tv_requiere = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_requiere);
				vh.item_tienda_limitado_rl_imagen = (RelativeLayout) view.findViewById(R.id.item_tienda_limitado_rl_imagen);
				
				
				//Assignar los elementos del item_tienda_normal
				vh.item_tienda_normal_tv_titulo = (TextView) view.findViewById(R.id.item_tienda_normal_tv_titulo);
				vh.item_tienda_normal_iv_imagen = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_imagen);
				vh.item_tienda_normal_iv_new = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_new);
				vh.item_tienda_normal_iv_info = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_info);
				vh.item_tienda_normal_ll_value = (LinearLayout) view.findViewById(R.id.item_tienda_normal_ll_value);
				vh.item_tienda_normal_tv_value = (TextView) view.findViewById(R.id.item_tienda_normal_tv_value);
				vh.item_tienda_normal_iv_posicion = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_posicion);
				vh.item_tienda_normal_iv_bloqueado = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_bloqueado);
				vh.item_tienda_normal_ll_info = (LinearLayout) view.findViewById(R.id.item_tienda_normal_ll_info);
				vh.item_tienda_normal_tv_info = (TextView) view.findViewById(R.id.item_tienda_normal_tv_info);
				vh.item_tienda_normal_tv_usos = (TextView) view.findViewById(R.id.item_tienda_normal_tv_usos);
				vh.item_tienda_normal_tv_tienes = (TextView) view.findViewById(R.id.item_tienda_normal_tv_tienes);
				vh.item_tienda_normal_button = view.findViewById(R.id.item_tienda_normal_button);
				vh.item_tienda_normal_tv_coste = (TextView) view.findViewById(R.id.item_tienda_normal_tv_coste);
				vh.item_tienda_normal_iv_coste = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_coste);
				vh.item_tienda_normal_tv_requiere = (TextView) view.findViewById(R.id.item_tienda_normal_tv_requiere);
				vh.item_tienda_normal_rl_imagen = (RelativeLayout) view.findViewById(R.id.item_tienda_normal_rl_imagen);
				
				//Asignar los elementos generales del viewholder
				vh.include_item_tienda_normal = view.findViewById(R.id.include_item_tienda_normal);
				vh.include_item_tienda_limitado = view.findViewById(R.id.include_item_tienda_limitado);
				
				//Asignar los elementos del item_tienda_limitado
				vh.item_tienda_limitado_tv_tiempo = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_tiempo); 
				vh.item_tienda_limitado_tv_titulo = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_titulo);
				vh.item_tienda_limitado_iv_imagen = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_imagen);
				vh.item_tienda_limitado_iv_new = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_new);
				vh.item_tienda_limitado_iv_info = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_info);
				vh.item_tienda_limitado_ll_value = (LinearLayout) view.findViewById(R.id.item_tienda_limitado_ll_value);
				vh.item_tienda_limitado_tv_value = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_value);
				vh.item_tienda_limitado_iv_posicion = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_posicion);
				vh.item_tienda_limitado_iv_bloqueado = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_bloqueado);
				vh.item_tienda_limitado_ll_info = (LinearLayout) view.findViewById(R.id.item_tienda_limitado_ll_info);
				vh.item_tienda_limitado_tv_info = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_info);
				vh.item_tienda_limitado_tv_usos = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_usos);
				vh.item_tienda_limitado_tv_tienes = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_tienes);
				vh.item_tienda_limitado_button = view.findViewById(R.id.item_tienda_limitado_button);
				vh.item_tienda_limitado_tv_coste = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_coste);
				vh.item_tienda_limitado_iv_coste = (ImageView) view.findViewById(R.id.item_tienda_limitado_iv_coste);
				vh.item_tienda_limitado_tv_requiere = (TextView) view.findViewById(R.id.item_tienda_limitado_tv_requiere);
				vh.item_tienda_limitado_rl_imagen = (RelativeLayout) view.findViewById(R.id.item_tienda_limitado_rl_imagen);
				
				
				//Assignar los elementos del item_tienda_normal
				vh.item_tienda_normal_tv_titulo = (TextView) view.findViewById(R.id.item_tienda_normal_tv_titulo);
				vh.item_tienda_normal_iv_imagen = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_imagen);
				vh.item_tienda_normal_iv_new = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_new);
				vh.item_tienda_normal_iv_info = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_info);
				vh.item_tienda_normal_ll_value = (LinearLayout) view.findViewById(R.id.item_tienda_normal_ll_value);
				vh.item_tienda_normal_tv_value = (TextView) view.findViewById(R.id.item_tienda_normal_tv_value);
				vh.item_tienda_normal_iv_posicion = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_posicion);
				vh.item_tienda_normal_iv_bloqueado = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_bloqueado);
				vh.item_tienda_normal_ll_info = (LinearLayout) view.findViewById(R.id.item_tienda_normal_ll_info);
				vh.item_tienda_normal_tv_info = (TextView) view.findViewById(R.id.item_tienda_normal_tv_info);
				vh.item_tienda_normal_tv_usos = (TextView) view.findViewById(R.id.item_tienda_normal_tv_usos);
				vh.item_tienda_normal_tv_tienes = (TextView) view.findViewById(R.id.item_tienda_normal_tv_tienes);
				vh.item_tienda_normal_button = view.findViewById(R.id.item_tienda_normal_button);
				vh.item_tienda_normal_tv_coste = (TextView) view.findViewById(R.id.item_tienda_normal_tv_coste);
				vh.item_tienda_normal_iv_coste = (ImageView) view.findViewById(R.id.item_tienda_normal_iv_coste);
				vh.item_tienda_normal_tv_requiere = (TextView) view.findViewById(R.id.item_tienda_normal_tv_requiere);
				vh.item_tienda_normal_rl_imagen = (RelativeLayout) view.findViewById(R.id.item_tienda_normal_rl_imagen);
				
				view.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) view.getTag();
			}

			// A recycled row may still be mid-flip or hold the previous entry's listeners.
			// Clearing them first keeps a flip or tap meant for the old entry from acting on this
			// one.
			vh.item_tienda_limitado_ll_info.clearAnimation();
			vh.item_tienda_limitado_ll_info.setOnClickListener(null);
			vh.item_tienda_limitado_rl_imagen.clearAnimation();
			vh.item_tienda_limitado_rl_imagen.setOnClickListener(null);
			vh.item_tienda_normal_ll_info.clearAnimation();
			vh.item_tienda_normal_ll_info.setOnClickListener(null);
			vh.item_tienda_normal_rl_imagen.clearAnimation();
			vh.item_tienda_normal_rl_imagen.setOnClickListener(null);
			
			// Limited rows hide the normal layout entirely.
			if(e.limitado){
				
				vh.include_item_tienda_normal.setVisibility(View.GONE);
				
				// INVISIBLE keeps the padding cell's space in the grid, while GONE on the normal
				// layout removes that layout's space.
				if(e.vacio)
					vh.include_item_tienda_limitado.setVisibility(View.INVISIBLE);
				else{
					vh.include_item_tienda_limitado.setVisibility(View.VISIBLE);
				
					vh.item_tienda_limitado_tv_titulo.setText(e.nombre);
					vh.item_tienda_limitado_tv_value.setText("+"+Functions.formatearNumero(e.team_value));
					vh.item_tienda_limitado_tv_usos.setText("x"+Functions.formatearNumero(e.partidos_valido));
					vh.item_tienda_limitado_tv_tienes.setText("("+Lang.get("comun", "tienes")+" "+Functions.formatearNumero(e.contador)+")");
					ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+e.imagen), vh.item_tienda_limitado_iv_imagen);
					vh.item_tienda_limitado_iv_posicion.setImageResource(Functions.getIdImgPosJugador(e.posicion));
					vh.item_tienda_limitado_iv_new.setVisibility(e.nuevo ? View.VISIBLE : View.GONE);
					
					// Blocked entries hide the buy button and show the level requirement instead.
					// $$$ in the localized text is replaced by min_nivel, so min_nivel 12 puts 12
					// in its place.
					if(e.bloqueado){
						vh.item_tienda_limitado_iv_bloqueado.setVisibility(View.VISIBLE);
						vh.item_tienda_limitado_button.setVisibility(View.GONE);
						vh.item_tienda_limitado_tv_requiere.setVisibility(View.VISIBLE);
						vh.item_tienda_limitado_tv_requiere.setText(Lang.get("comun", "bloqueado_nivel").replace("$$$", e.min_nivel+""));
					}
					else{
						vh.item_tienda_limitado_iv_bloqueado.setVisibility(View.GONE);
						vh.item_tienda_limitado_button.setVisibility(View.VISIBLE);
						vh.item_tienda_limitado_tv_requiere.setVisibility(View.GONE);
						vh.item_tienda_limitado_tv_coste.setText(Functions.formatearNumero(e.coste));
						
						// For shields prices, a bundled coin icon is set first, then setImageCache
						// is asked for the franchise coin image. The franchise id is capped at
						// 10000, as in the header.
						if(e.tipo == Tienda.ESCUDOS){
							vh.item_tienda_limitado_iv_coste.setImageResource(R.drawable.ico_coins);
							ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico-coin_"+(Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia)+".png"), vh.item_tienda_limitado_iv_coste);
						}
						else if(e.tipo == Tienda.DINERO)
							vh.item_tienda_limitado_iv_coste.setImageResource(R.drawable.ico_cash);
					}
					
					// With partidos_valido 0, both counters are hidden with INVISIBLE, so they
					// keep their place in the layout.
					if(e.partidos_valido == 0){
						vh.item_tienda_limitado_tv_usos.setVisibility(View.INVISIBLE);
						vh.item_tienda_limitado_tv_tienes.setVisibility(View.INVISIBLE);
					}
					else{
						vh.item_tienda_limitado_tv_usos.setVisibility(View.VISIBLE);
						vh.item_tienda_limitado_tv_tienes.setVisibility(View.VISIBLE);
						vh.item_tienda_limitado_tv_usos.setText("x"+Functions.formatearNumero(e.partidos_valido));
						vh.item_tienda_limitado_tv_tienes.setText("("+Lang.get("comun", "tienes")+" "+Functions.formatearNumero(e.contador)+")");
					}
					
					// With team_value 0, the whole "+value" row is removed.
					if(e.team_value == 0)
						vh.item_tienda_limitado_ll_value.setVisibility(View.GONE);
					else{
						vh.item_tienda_limitado_ll_value.setVisibility(View.VISIBLE);
						vh.item_tienda_limitado_tv_value.setText("+"+Functions.formatearNumero(e.team_value));
					}
					
					// Each bind starts face up, with the image shown and the description hidden. A
					// row reused after a flip therefore doesn't open on its back.
					vh.item_tienda_limitado_rl_imagen.setVisibility(View.VISIBLE);
					vh.item_tienda_limitado_ll_info.setVisibility(View.GONE);
					
					// An empty description means no info icon and no flip. Otherwise, tapping
					// either face flips to the other through flipViews.
					if(e.descripcion.equals("")){
						vh.item_tienda_limitado_iv_info.setVisibility(View.GONE);
						vh.item_tienda_limitado_rl_imagen.setOnClickListener(null);
					}
					else{
						vh.item_tienda_limitado_tv_info.setText(e.descripcion); 
						vh.item_tienda_limitado_iv_info.setVisibility(View.VISIBLE);

						vh.item_tienda_limitado_rl_imagen.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								flipViews(vh.item_tienda_limitado_rl_imagen, vh.item_tienda_limitado_ll_info);
							}
						});
						vh.item_tienda_limitado_ll_info.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								flipViews(vh.item_tienda_limitado_ll_info, vh.item_tienda_limitado_rl_imagen);
							}
						});

					}
					
					// On a buy tap, ESPECIAL entries only navigate: to the shields page when op is
					// ir_a_comprar_escudos, and to the cash page otherwise. Paid entries first
					// compare their currency balance with coste: with 500 cash, a 700-cash entry
					// runs loadErrorNoCash, while 700 or more reaches comprarItem. Normal rows
					// follow the same rules.
					vh.item_tienda_limitado_tv_coste.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							if(e.tipo == Tienda.ESPECIAL){
								EscudosCash ec = new EscudosCash();
								Bundle b = new Bundle();
								b.putBoolean("isEscudos", e.op.equals("ir_a_comprar_escudos"));
								ec.setArguments(b);
								miInterfaz.cambiarDeFragment(ec);
							}
							else if(e.tipo == Tienda.DINERO && Usuario.getInstance().getPresupuesto() < e.coste)
								loadErrorNoCash();
							else if(e.tipo == Tienda.ESCUDOS && Usuario.getInstance().getEscudos() < e.coste)
								loadErrorNoEscudos();
							else
								comprarItem(e);
						}
					});
					
					// fecha_limited 0 means there is no countdown, so the cell shows the units
					// left from stock. Otherwise it shows the remaining time, which the timer
					// keeps refreshing.
					if(e.fecha_limited == 0){
						vh.item_tienda_limitado_tv_tiempo.setText(Lang.get("comun", "unidades_2")+": "+e.stock);
					}
					else{
						vh.item_tienda_limitado_tv_tiempo.setText(Functions.getFormattedTextFromSecs(e.fecha_limited));
					}
					
					// updateContadoresUI uses the entry id stored in this tag to find the row's
					// entry each second.
					vh.item_tienda_limitado_tv_tiempo.setTag(e.id);
				}
			}
			else{
				//PINTO ITEM ESTANDARD

				vh.include_item_tienda_normal.setVisibility(View.VISIBLE);
				// Normal rows hide the limited layout and fill the normal one.
				vh.include_item_tienda_limitado.setVisibility(View.GONE);
				
				vh.item_tienda_normal_tv_titulo.setText(e.nombre);
				
				// As for limited rows, partidos_valido 0 hides both counters but keeps their
				// space.
				if(e.partidos_valido == 0){
					vh.item_tienda_normal_tv_usos.setVisibility(View.INVISIBLE);
					vh.item_tienda_normal_tv_tienes.setVisibility(View.INVISIBLE);
				}
				else{
					vh.item_tienda_normal_tv_usos.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_tv_tienes.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_tv_usos.setText("x"+Functions.formatearNumero(e.partidos_valido));
					vh.item_tienda_normal_tv_tienes.setText("("+Lang.get("comun", "tienes")+" "+Functions.formatearNumero(e.contador)+")");
				}
				
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+e.imagen), vh.item_tienda_normal_iv_imagen);
				
				// A team_value of 0 removes the "+value" row.
				if(e.team_value == 0)
					vh.item_tienda_normal_ll_value.setVisibility(View.GONE);
				else{
					vh.item_tienda_normal_ll_value.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_tv_value.setText("+"+Functions.formatearNumero(e.team_value));
				}
				
				// The row starts face up on every bind, for the same reason as for limited rows.
				vh.item_tienda_normal_rl_imagen.setVisibility(View.VISIBLE);
				vh.item_tienda_normal_ll_info.setVisibility(View.GONE);
				
				if(e.descripcion.equals("")){ 
					vh.item_tienda_normal_iv_info.setVisibility(View.GONE);
					vh.item_tienda_normal_rl_imagen.setOnClickListener(null);
				}
				else{
					vh.item_tienda_normal_tv_info.setText(e.descripcion);
					vh.item_tienda_normal_iv_info.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_rl_imagen.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							flipViews(vh.item_tienda_normal_rl_imagen, vh.item_tienda_normal_ll_info);
						}
					});
					vh.item_tienda_normal_ll_info.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							flipViews(vh.item_tienda_normal_ll_info, vh.item_tienda_normal_rl_imagen);
						}
					});
				}
				
				// General entries show no position icon. Equipment entries show the icon for their
				// posicion.
				if(e.general)
					vh.item_tienda_normal_iv_posicion.setVisibility(View.GONE);
				else{
					vh.item_tienda_normal_iv_posicion.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_iv_posicion.setImageResource(Functions.getIdImgPosJugador(e.posicion));
				}
				
				vh.item_tienda_normal_iv_new.setVisibility(e.nuevo ? View.VISIBLE : View.GONE);
				
				if(e.bloqueado){
					vh.item_tienda_normal_iv_bloqueado.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_button.setVisibility(View.GONE);
					vh.item_tienda_normal_tv_requiere.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_tv_requiere.setText(Lang.get("comun", "bloqueado_nivel").replace("$$$", e.min_nivel+""));
				}
				else{
					vh.item_tienda_normal_iv_bloqueado.setVisibility(View.GONE);
					vh.item_tienda_normal_button.setVisibility(View.VISIBLE);
					vh.item_tienda_normal_tv_requiere.setVisibility(View.GONE);
					
					// A cost of 0 turns the button into a "buy more" label with no currency icon.
					if(e.coste == 0){
						vh.item_tienda_normal_tv_coste.setText(Lang.get("comun", "comprar_mas"));
						vh.item_tienda_normal_iv_coste.setVisibility(View.GONE);
					}
					else{
						vh.item_tienda_normal_iv_coste.setVisibility(View.VISIBLE);
						vh.item_tienda_normal_tv_coste.setText(Functions.formatearNumero(e.coste));
						
						if(e.tipo == Tienda.ESCUDOS){
							vh.item_tienda_normal_iv_coste.setImageResource(R.drawable.ico_coins);
							ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico-coin_"+((Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia))+".png"), vh.item_tienda_normal_iv_coste);
						}
						else if(e.tipo == Tienda.DINERO)
							vh.item_tienda_normal_iv_coste.setImageResource(R.drawable.ico_cash);
					}
				}
				
				// The buy handler follows the same currency checks as for limited rows.
				vh.item_tienda_normal_tv_coste.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(e.tipo == Tienda.ESPECIAL){
							EscudosCash ec = new EscudosCash();
							Bundle b = new Bundle();
							b.putBoolean("isEscudos", e.op.equals("ir_a_comprar_escudos"));
							ec.setArguments(b);
							miInterfaz.cambiarDeFragment(ec);
						}
						else if(e.tipo == Tienda.DINERO && Usuario.getInstance().getPresupuesto() < e.coste)
							loadErrorNoCash();
						else if(e.tipo == Tienda.ESCUDOS && Usuario.getInstance().getEscudos() < e.coste)
							loadErrorNoEscudos();
						else
							comprarItem(e);
					}
				});
			}
			
			return view;
		}

		/**
		 * Rebuilds the list for the current tab. On the general tab it keeps only entries flagged
		 * general. On equipment tabs it keeps entries not flagged general: all of them when actual
		 * is 0, otherwise those whose posicion equals actual or is 0 (actual 3 keeps posicion 3
		 * and 0 and drops 1, 2 and 4). An empty listaCompleta returns at once and leaves the
		 * current list as it was.
		 */
		public void add(){
			if(listaCompleta.size() == 0)
				return;
			
			clear();
			
			for(int i = 0; i < listaCompleta.size(); i++){
				
				Equipamiento e = listaCompleta.get(i);
				
				if(actual == K_GENERAL && e.general)
					list.add(e);
				else if(!e.general && actual != K_GENERAL && (actual == 0 || e.posicion == 0 || actual == e.posicion))
					list.add(e);
			}
			
			// 0 means no padding, 1 means a padding cell for the general tab, and 2 means one for
			// an equipment tab. The value 1 also sets the cell's general flag.
			int anyadirVacio = anyadirVacio(listaCompleta);
			
			if(anyadirVacio != 0){
				Equipamiento e = new Equipamiento(anyadirVacio == 1, true, true);
				list.add(e);
			}
			
			// The sort runs after padding, so the blank cell lands at the end of the limited
			// group.
			Collections.sort(list);
		}

		/**
		 * Called once per timer tick from the Timer thread. It walks listaCompleta rather than the
		 * filtered list, so countdowns keep running for entries on other tabs. It locks on the
		 * fragment, the same lock loadEquipamientos holds, so the list is never cleared mid-walk.
		 * Entries already at 0 are skipped, so only the tick that takes an entry from 1 to 0 sends
		 * its one update message.
		 */
		public synchronized void decrementarContadores(Handler h){
			synchronized(Tienda.this){
				for(Equipamiento e : listaCompleta){
					if(e.fecha_limited > 0){
						e.fecha_limited--;

						if(e.fecha_limited == 0 && h != null){
							Message msg = new Message();
							msg.getData().putBoolean("update", true);
							h.sendMessage(msg);
						}
					}
				}
			}
		}

		/**
		 * Runs on the grid's thread, posted by the TimerTask. Only children currently laid out are
		 * touched, and each is matched to its entry through the id in the countdown view's tag. A
		 * child whose tag is unset, or whose id is not in the adapter's list, throws inside the
		 * try and is skipped. Entries whose countdown is already 0 are left as drawn.
		 */
		public synchronized void updateContadoresUI(GridView gv){
			if(gv == null)
				return;
			for(int i = 0; i < gv.getChildCount(); i++){
				View hijo = gv.getChildAt(i);
				final TextView display = (TextView) hijo.findViewById(R.id.item_tienda_limitado_tv_tiempo);
				if(display != null){
					try{
						int key = Integer.parseInt(display.getTag().toString());
						final Equipamiento e = getEquipamientoFromId(key);
						// The text change is posted to the view's own thread. A counter that
						// has reached 0 is not repainted here.
						if(display != null && e.fecha_limited > 0){
							display.post(new Runnable() {
								public void run() {
									if(display != null){
										try{
											display.setText(Functions.getFormattedTextFromSecs(e.fecha_limited));
										}catch (Exception ex) {}
									}
								}
							});
						}
					}catch (Exception ex) {}
				}
			}
		}

		/**
		 * Linear search of the filtered list. It returns the first entry with that id, or null
		 * when none matches, so among duplicate ids only the first is ever found.
		 */
		public Equipamiento getEquipamientoFromId(int id){
			boolean encontrado = false;
			int i = 0;

			while(!encontrado && i < list.size()){
				if(list.get(i).id == id)
					encontrado = true;
				else
					i++;
			}

			return encontrado ? list.get(i) : null;
		}
	}
	
	/**
	 * Shows a confirm dialog naming the item, its cost and its currency: tipo 1 reads as shields,
	 * anything else as cash. Only the yes button gets a listener here. It closes the popup and
	 * sends op=comprar with the entry id, and with tipo 1 for general entries or 2 otherwise; a
	 * general entry with id 40 sends op=comprar&id=40&tipo=1.
	 */
	private void comprarItem(final TiendaAdapter.Equipamiento e){
		Map<String, String> strings = new HashMap<String, String>();
		strings.put("str_message", Functions.replaceText(Lang.get("tienda", "aviso_equipamiento"), e.nombre, Functions.formatearNumero(e.coste), Lang.get("comun", e.tipo == 1 ? "escudos" : "cash")));
		strings.put("str_button_yes", Lang.get("comun", "comprar"));
		strings.put("str_button_no", Lang.get("comun", "btn_cancelar"));
		
		Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
		ocls.put("ocl_button_yes", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				miInterfaz.removeLayerById(R.layout.inc_popup_generico);
				
				Runnable rBuy = new Runnable()
				{
					@Override
					public void run()
					{
						// On error, the previous reply is put back so later reads still see a
						// complete catalog.
						if(isErrorManager())
							receivedData = lastReceivedData;
						else{
							// Logs the spend only when analytics is enabled. The event name
							// depends on the currency, with coste as the value and the entry id as
							// text.
							if(Config.config_game_analytics_abierto){
								GameAnalytics.newDesignEvent(e.tipo == 1 ? "ShieldsGastados:TiendaGeneral" : "CashGastado:TiendaGeneral", e.coste, ""+e.id, 0.0F, 0.0F, 0.0F);
							}
							// The purchase message is read from this reply first. Then the lists
							// are rebuilt from the same reply, and the grid and header totals are
							// refreshed.
							loadMensajeCompra(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("mensaje").toJSONObject());
							loadEquipamientos();
							populateList();
							updateHeader();
							
						}
					}
				};
				
				ConnectToServerAsyncTask buyAT = new ConnectToServerAsyncTask();
				buyAT.execute(new Connect_Holder("tienda.php", "op=comprar&id="+e.id+"&tipo="+(e.general ? "1" : "2"), 2, null, rBuy));
			}
		});
		
		View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 0);
		miInterfaz.setLayer(vDialog);
	}
	
	/**
	 * Counts limited entries in listaCompleta that belong to the current tab. On the general tab
	 * it counts tipo_limitado 1. On equipment tabs it counts tipo_limitado 2: any position when
	 * actual is 0, otherwise posicion equal to actual or 0. Any other value of actual counts
	 * nothing.
	 */
	private int anyadirVacio(List<TiendaAdapter.Equipamiento> limited){
		int num_limitados = 0;
		
		for(int i = 0; i < limited.size(); i++){
			if(limited.get(i).limitado){
				switch (actual)
				{
					case K_GENERAL:
						if(limited.get(i).tipo_limitado == 1)
							num_limitados++;
						break;
					case 0:
						if(limited.get(i).tipo_limitado == 2)
							num_limitados++;
						break;
					case 1:
						if(limited.get(i).tipo_limitado == 2 && (limited.get(i).posicion == 1 || limited.get(i).posicion == 0))
							num_limitados++;
						break;
					case 2:
						if(limited.get(i).tipo_limitado == 2 && (limited.get(i).posicion == 2 || limited.get(i).posicion == 0))
							num_limitados++;
						break;
					case 3:
						if(limited.get(i).tipo_limitado == 2 && (limited.get(i).posicion == 3 || limited.get(i).posicion == 0))
							num_limitados++;
						break;
					case 4:
						if(limited.get(i).tipo_limitado == 2 && (limited.get(i).posicion == 4 || limited.get(i).posicion == 0))
							num_limitados++;
						break;
				}
			}
		}
		
		// An odd count asks for one padding cell so the limited cells come out even. Three
		// matching entries on tab 2 return 2, and four return 0.
		return num_limitados % 2 != 0 ? (actual == K_GENERAL ? 1 : 2) : 0;
	}

	
	/**
	 * Two-stage flip between the two faces of a row. Whichever face is visible is the one turned
	 * away; if vorigen_o is hidden, the roles swap and the rotation runs the other way. The
	 * visible face turns from 0 to -90 degrees (or to 90) in 300 ms. Then it is hidden, the other
	 * face is shown and turns from 90 (or -90) back to 0, so the motion continues in one
	 * direction.
	 */
	private void flipViews(View vorigen_o, final View vdestino_o) {
		final int anguloInicio, anguloFin, anguloReinicio;
		final boolean izquierda = vorigen_o.getVisibility() == View.VISIBLE;
		anguloInicio = izquierda ? 0: 0;
		anguloFin = izquierda ? -90: 90;
		anguloReinicio = izquierda ? 90: -90;
		final View vorigen = izquierda ? vorigen_o: vdestino_o;
		final View vdestino = izquierda ? vdestino_o: vorigen_o;
		
		// Posted so the pivot uses the measured size. A 200 x 120 view turns around (100, 60).
		vorigen.post(new Runnable() {
			public void run() {
				final float x = (float)vorigen.getWidth()/2;
				final float y = (float)vorigen.getHeight()/2;
				Flip3dAnimation r = new Flip3dAnimation(anguloInicio, anguloFin, x, y, true);
				r.setDuration(300);
				r.setInterpolator(new LinearInterpolator());
				r.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						vorigen.setVisibility(View.GONE);
						vdestino.setVisibility(View.VISIBLE);
						Flip3dAnimation r = new Flip3dAnimation(anguloReinicio, 0, x, y, true);
						r.setDuration(300);
						r.setInterpolator(new LinearInterpolator());
						// Keeps the second stage's final angle of 0 applied after the animation
						// ends.
						r.setFillAfter(true);
						vdestino.startAnimation(r);
					}
				});
				vorigen.startAnimation(r);
			}
		});
	}
}
