/*
 * Shows the current auctions as a filterable list with live countdowns, and lets the user bid on
 * or buy a player. onActivityCreated wires the views and filters and calls loadDatos, whose reply
 * loadJugadores parses into hmJugadores. populateList then has SubastaAdapter.add copy the entries
 * that pass the filtros_estado flags into the adapter's list and restart a one-second Timer. Each
 * tick redraws the visible countdowns and, once an auction reaches zero, reloads everything on the
 * UI thread. The buy and bid dialogs post to subastas.php and, on success, rebuild the list from
 * that reply, so every server round trip ends in the same loadJugadores then populateList
 * sequence.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.iab.IabManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.Functions;
import com.fennenex.view.JugadorView;
import com.gameanalytics.android.GameAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class Subastas extends CommonFragment{
    private ListView lvSubastas;
    private SubastaAdapter subadapter;
    private Timer timer;
    private TextView tvNoPuja;
    /**
     * Indexed by the FILTRO_* constants: the four position flags start on and mis pujas starts
     * off, the same defaults resetFiltros writes back.
     */
    private boolean filtros_estado[] = {true, true, true, true, false};//Creamos una  matriz para tener los estados de los filtros
    
    //Inicializamos una matriz de filtro con las imagenes
    private int filtros_on[] ={R.drawable.tab_fw_on,
                               R.drawable.tab_md_on,
                               R.drawable.tab_df_on,
                               R.drawable.tab_gk_on,
                               R.drawable.tab_mispujas_on};
    /**
     * filtros_on and filtros_off are parallel to filtros_estado, so entry i of each is the icon
     * for filter i in its on or off state.
     */
    private int filtros_off[] ={R.drawable.tab_fw_off,
                                R.drawable.tab_md_off,
                                R.drawable.tab_df_off,
                                R.drawable.tab_gk_off,
                                R.drawable.tab_mispujas_off};
    /**
     * The listeners and resetFiltros use getChildAt with the FILTRO_* values, so children 0 to 3
     * of this layout must be the FW, MD, DF and GK ImageViews in that order.
     */
    private LinearLayout ll_filtros;
    /**
     * Set only by loadPujarComprar; the timer uses it to refresh the countdown inside the open
     * player sheet, and the sheet's buy and bid callbacks use it to find their player.
     */
    private FichaJugador fichaView = null;
    /**
     * A player id that setJugadorAVisualizar stores before the data arrives; 0 means none, and
     * loadDatos clears it after one attempt.
     */
    private int jugadorPendienteVisualizar = 0;
    /**
     * Keyed by player id in the order the server sent them, which is also the order rows appear
     * in, because add walks this map.
     */
    private LinkedHashMap<Integer, Jugador> hmJugadores = new LinkedHashMap<Integer, Jugador>();
    /**
     * Indexes into filtros_estado, filtros_on and filtros_off; the first four are also child
     * positions in ll_filtros.
     */
    private static int FILTRO_FW = 0;
    private static int FILTRO_MD = 1;
    private static int FILTRO_DF = 2;
    private static int FILTRO_GK = 3;
    private static int FILTRO_MP = 4;
    /**
     * Values of Jugador.getEstadoPuja: no bid, the user holds the top bid, or the user's bid has
     * been outbid.
     */
    private static int NO_PUJADO = 0;
    private static int PUJA_MAXIMA = 1;
    private static int PUJA_SUPERADA = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	return inflater.inflate(R.layout.subastas_1, container, false);
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
        
	// compra de los escudos
	if(miInterfaz.getIabManager() == null){
	    // Built only when the host has none, so the billing setup runs once and later screens
	    // reuse the same manager through miInterfaz.
	    IabManager iabManager = new IabManager(getActivity(), new Handler(),
		Config.config_google_public_publisher_key);
	    iabManager.setDebugLogging(false);
	    iabManager.startSetup();
	    miInterfaz.setIabManager(iabManager);
	}

	//objectos de la pantalla
	lvSubastas = (ListView) getView().findViewById(R.id.subastas_lv);
	// The adapter must exist before loadListeners and loadDatos, because both end in populateList,
	// which calls subadapter.add.
	subadapter = new SubastaAdapter();
	lvSubastas.setAdapter(subadapter);
	tvNoPuja = (TextView)getView().findViewById(R.id.subastas_tv_no_puja);
	ll_filtros = (LinearLayout)getView().findViewById(R.id.subastas_ll_cabecera_box);
	
	//Ponemos los explicativos
	loadResources();
	loadTextos();
	loadListeners();
	// loadToolbar runs resetFiltros, which pushes the default flags onto the filter icons so the
	// icons match the state that add will filter with.
	loadToolbar();
	
	//cargamos las subastas
	loadDatos();
    }
	
    private void loadTextos(){
	((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "subasta"));
	((TextView) getView().findViewById(R.id.subastas_tv_no_puja)).setText(Lang.get("subasta", "no_tienes_pujas"));
    }

    /**
     * Requests op=dame_datos and, in rDatos, replaces hmJugadores with the reply and rebuilds the
     * list; the buy and bid paths call this again to reload after an error or an expiry.
     */
    public void loadDatos(){
	
	//declaramos el runnable
	Runnable rDatos = new Runnable() {
	    @Override
	    public void run() {
		if(!isErrorManager()){
		    loadJugadores();
		    populateList();
		    
		    //Miramos si viene el jugador Pendiente de visualizar
		    if(jugadorPendienteVisualizar>0){
			// A pending id missing from the reply, or belonging to a limited offer, opens nothing;
			// limited offers are bought from the row, not from the bid sheet.
			Jugador j = hmJugadores.get(jugadorPendienteVisualizar);
			if(j != null && !j.isLimited()) loadPujarComprar(j);
			// Cleared whether or not the sheet opened, so a later reload never reopens it.
			jugadorPendienteVisualizar = 0;
		    }
		}
	    }
	};
		
	//datos
	ConnectToServerAsyncTask datosAT = new ConnectToServerAsyncTask();
	// rDatos reads receivedData through loadJugadores, so it relies on the task having stored this
	// reply there before it runs.
	datosAT.execute(new Connect_Holder("subastas.php", "op=dame_datos", 2, null, rDatos));
	}
	
    /**
     * This lock and the one on populateList are the fragment's monitor. The countdown timer also
     * takes the fragment's monitor before updateContadoresUI, so they exclude each other.
     */
    private synchronized void loadJugadores(){
	//cargamos todos los jugadores de la subasta
	JSONArray subastas = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("subastas_actuales").toJSONArray();
	// Every response replaces hmJugadores and the adapter, so an empty auction list empties them.
	if(subadapter != null)subadapter.clear();
	hmJugadores.clear();
	if(subastas.length() > 0){
	    for(int i=0;i<subastas.length();i++){
		Jugador j = new Jugador(Data.getInstance(subastas).getJSONObject(i).toJSONObject());
		// With a LinkedHashMap a repeated id keeps its first position but takes the later player
		// object, so ids 5, 8, 5 give two rows, ordered 5 then 8.
		hmJugadores.put(j.getId(), j);;
	    }
	}
    }
	
    /**
     * Each position toggle flips its flag, swaps its icon between the on and off drawables and
     * rebuilds the list at once.
     */
    private void loadListeners(){
	ll_filtros.getChildAt(FILTRO_GK).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		filtros_estado[FILTRO_GK] = !filtros_estado[FILTRO_GK];
		((ImageView)v).setImageResource(filtros_estado[FILTRO_GK] ? filtros_on[FILTRO_GK] :  filtros_off[FILTRO_GK]);
		populateList();
	    }
	});
		
	ll_filtros.getChildAt(FILTRO_DF).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		filtros_estado[FILTRO_DF] = !filtros_estado[FILTRO_DF];
		((ImageView)v).setImageResource(filtros_estado[FILTRO_DF] ? filtros_on[FILTRO_DF] :  filtros_off[FILTRO_DF]);
		populateList();
	    }
	});
		
	ll_filtros.getChildAt(FILTRO_MD).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		filtros_estado[FILTRO_MD] = !filtros_estado[FILTRO_MD];
		((ImageView)v).setImageResource(filtros_estado[FILTRO_MD] ? filtros_on[FILTRO_MD] :  filtros_off[FILTRO_MD]);
		populateList();
	    }
	});
		
	ll_filtros.getChildAt(FILTRO_FW).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		filtros_estado[FILTRO_FW] = !filtros_estado[FILTRO_FW];
		((ImageView)v).setImageResource(filtros_estado[FILTRO_FW] ? filtros_on[FILTRO_FW] :  filtros_off[FILTRO_FW]);
		populateList();
	    }
	});
		
	// Mis pujas is found by id rather than by child index, and it shows its state as a background
	// rather than an image resource.
	ll_filtros.findViewById(R.id.item_subastas_cabecera_tv_mis_pujas).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		filtros_estado[FILTRO_MP] = !filtros_estado[FILTRO_MP];
		ll_filtros.findViewById(R.id.item_subastas_cabecera_tv_mis_pujas).setBackgroundResource(filtros_estado[FILTRO_MP] ? filtros_on[FILTRO_MP] : filtros_off[FILTRO_MP]);
		populateList();
	    }
	});
    }

    /**
     * Skipped when the view is gone; the background URL is picked per franchise through
     * Config.id_franquicia.
     */
    private void loadResources() {
	//personalizada  
	if(getView()!=null){
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.bg_light_"+Config.id_franquicia+".jpg"),
		((ImageView) getView().findViewById(R.id.subastas_iv_background)));
	}
    }
	
    /**
     * Rebuilds the visible rows from hmJugadores and recounts the user's bids, holding the
     * fragment monitor so the countdown tick cannot read the list mid-rebuild.
     */
    private synchronized void populateList(){
	// The old timer is stopped before the rows change; notifyDataSetChanged below starts a fresh
	// one.
	if(timer!=null)timer.cancel();
	subadapter.add();
	subadapter.notifyDataSetChanged();
		
	//generamos el contador de Mis Pujas
	Iterator<Integer> it = hmJugadores.keySet().iterator();
	LinkedHashMap<Integer, Jugador> hm = hmJugadores;
	int mispujas = 0;
	// Counts over every player in hmJugadores, not just the filtered rows: with states 0, 1 and 2
	// the badge shows 2 even if the mis pujas filter hides nothing.
	while(it.hasNext()){
	    int key = it.next();
	    Jugador j = hm.get(key);
	    //Si ha pujado por el jugador
	    if(j.getEstadoPuja() == PUJA_MAXIMA || j.getEstadoPuja() == PUJA_SUPERADA) mispujas++;
	}
		
	//Actualizamos la UI del contador
	((TextView)getView().findViewById(R.id.item_subastas_cabecera_tv_mis_pujas_num)).setText(Functions.formatearNumero(mispujas));
	
    }
	
    private void loadToolbar(){
	resetFiltros();
	((TextView)ll_filtros.findViewById(R.id.item_subastas_cabecera_tv_mis_pujas)).setText(Lang.get("subasta", "mis_pujas"));
    }
	
    /**
     * Without a view the flags are left as they are, because the icons they would be synced to do
     * not exist yet.
     */
    private void resetFiltros(){
		//Revisamos todos los filtros para cambiarle la imagen
		if(getView()!=null) {
			//Por defecto los filtros posición están "true", no lo estarán si se pulsa la opción, por eso ponemos el estado a "true"
			filtros_estado[FILTRO_FW] = true;
			filtros_estado[FILTRO_MD] = true;
			filtros_estado[FILTRO_DF] = true;
			filtros_estado[FILTRO_GK] = true;
			filtros_estado[FILTRO_MP] = false;
	
			//ahora que tenemos los nuevos estados les cambiamos la imagen
			((ImageView) ll_filtros.getChildAt(FILTRO_GK)).setImageResource(filtros_on[FILTRO_GK]); //Posición Portero
			((ImageView) ll_filtros.getChildAt(FILTRO_DF)).setImageResource(filtros_on[FILTRO_DF]); //Posición Defensa
			((ImageView) ll_filtros.getChildAt(FILTRO_MD)).setImageResource(filtros_on[FILTRO_MD]); //Posición Medio
			((ImageView) ll_filtros.getChildAt(FILTRO_FW)).setImageResource(filtros_on[FILTRO_FW]); //Posición Delantero
			// Mis pujas is set to off here, matching filtros_estado[FILTRO_MP] = false above.
			ll_filtros.findViewById(R.id.item_subastas_cabecera_tv_mis_pujas).setBackgroundResource(filtros_off[FILTRO_MP]);//Opción Mis pujas
		}
    }
	
    /**
     * Stops the countdown once the list view is torn down; updateContadoresUI also returns early
     * when getActivity is null, for a tick already in flight.
     */
    @Override
    public void onDestroyView() {
	//cancelamos el timer de las subastas
	if(timer != null){
	    timer.cancel();
	    timer = null;
	}
		
	super.onDestroyView();
    }
	
    /**
     * Opens the player sheet in bid-or-buy mode and keeps it in fichaView so the timer can update
     * its clock.
     */
    private void loadPujarComprar(Jugador j){
		//abrimos el fragment
		FichaJugador fichaJugador = new FichaJugador();
		Bundle b = new Bundle();
		b.putString("JUGADOR_VALUE", j.getJSONObjectRaw().toString());
		b.putBoolean("RELEASE_AVAIABLE", false);
		b.putBoolean("JUGADOR_PUJA_COMPRA", true);
		b.putBoolean("desglose_puntos", false);
		b.putBoolean("extra_is_mine", false);
		fichaJugador.setArguments(b);
		miInterfaz.cambiarDeFragment(fichaJugador);
		
		//Establecemos el callback de las pujas en UI
		fichaView = fichaJugador;
		// The sheet reports only a player id, and each callback looks that id up in hmJugadores at
		// click time, so it gets the latest parsed copy of that player.
		fichaView.SetCallbacksPujas(new Runnable() { //COMPRAR
			@Override
			public void run() {loadConfirmacionComprar(hmJugadores.get(fichaView.getJugadorPujaId()), true);}
		},new Runnable() { //PUJAR DE BANCO
			@Override
			public void run() {loadPujarJugador(hmJugadores.get(fichaView.getJugadorPujaId()), true);}
		},new Runnable() { //PUJAR
			@Override
			public void run() {loadPujarJugador(hmJugadores.get(fichaView.getJugadorPujaId()), false);}
		});
	}
	
    /**
     * Same sheet as loadPujarComprar but read-only; fichaView is not set, so the timer leaves this
     * sheet alone.
     */
    private void loadFichaJugador(Jugador j){
	//abrimos el fragment
	FichaJugador fichaJugador = new FichaJugador();
	Bundle b = new Bundle();
	b.putString("JUGADOR_VALUE", j.getJSONObjectRaw().toString());
	b.putBoolean("RELEASE_AVAIABLE", false);
	b.putBoolean("JUGADOR_PUJA_COMPRA", false);
	b.putBoolean("desglose_puntos", false);
	b.putBoolean("extra_is_mine", false);
	fichaJugador.setArguments(b);
	miInterfaz.cambiarDeFragment(fichaJugador);
    }
	
    /**
     * Buys with shields: the dialog opens only when the user's shields cover j.getEscudos(), for
     * example 40 against 35, otherwise the no-shields error is shown.
     */
    private void loadConfirmacionComprar(final Jugador j, final boolean desdeFicha){
	if (Usuario.getInstance().getEscudos() >= j.getEscudos()){
	    Map<String, String> strings = new HashMap<String, String>();
	    strings.put("str_message", Functions.replaceText(Lang.get("subasta", "agregar_a"),  
		j.getNombre(),  Functions.formatearNumero(j.getEscudos())));

	    //listeners
	    Map<String, OnClickListener> ocls = new HashMap<String, OnClickListener>();
	    ocls.put("ocl_button_yes", new OnClickListener() {
		@Override
		public void onClick(View v) {
		    //cerramos el popup
		    miInterfaz.removeLayerById(R.layout.inc_popup_small);
		    
		    //loading de comprar al server
		    Runnable rComprar = new Runnable() {
			@Override
			public void run() {
			    if(isErrorManager()){
				// The failed reply is dropped by putting the previous response back before the
				// list is fetched again.
				receivedData = lastReceivedData;
				loadDatos();
			    }
			    else{
				//cerramos el fragment si viene de ficha jugador
				if(desdeFicha){
				    // Only a purchase started from the player sheet closes it; a purchase from a
				    // row's buy button leaves the screen in place.
				    miInterfaz.removeLayerById(R.layout.inc_ficha_jug);
				    miInterfaz.finishFragment();
				}
		
				//GA
				if(Config.config_game_analytics_abierto){
				    // The analytics event is chosen by player kind, checking crack before limited,
				    // so a player that is both is logged as a legend purchase.
				    if(j.isCrack()) 
					GameAnalytics.newDesignEvent("ShieldsGastados:JugadorLeyenda", j.getEscudos());
				    else if(j.isLimited())
					GameAnalytics.newDesignEvent("ShieldsGastados:JugadorLimitado", j.getEscudos());
				    else 
					GameAnalytics.newDesignEvent("ShieldsGastados:CompraDirecta", j.getEscudos());
				}
				
				//AppsFlyer, evento de compra de jugador
				if (Config.config_appsflyer_abierto){
				    AppsFlyerLib.sendTrackingWithEvent(getActivity(),
				             "loyal_user_buy_player","");
				}
				
				// Parses the comprar reply itself as the new auction list, so that reply is
				// expected to carry datos.subastas_actuales like dame_datos does.
				loadJugadores();
				populateList();
			    }
			}
		    };

		    ConnectToServerAsyncTask comprarAT = new ConnectToServerAsyncTask();
		    comprarAT.execute(new Connect_Holder("subastas.php", "op=comprar&id_jugador="+j.getId(),2, null, rComprar));					

		}
	    });

	    View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 3);
	    miInterfaz.setLayer(vDialog);
	}
	else loadErrorNoEscudos();
    }
    
    /**
     * Starts a Flurry timed event named after the class; onStop ends it with the same string, so
     * both names must keep matching.
     */
    @Override
    public void onStart() {
	super.onStart();
	
	//Flurry. Fragment
	FlurryAgent.onPageView();
	FlurryAgent.logEvent("Fragment: "+this.getClass().getName(), true);
    }
    
    @Override
    public void onStop() {
	FlurryAgent.endTimedEvent("Fragment: "+this.getClass().getName());
	super.onStop();
    }
	
    /**
     * Bids the next price from either the bank or the normal budget; the dialog opens only when
     * the chosen budget covers getPrecioSiguiente, otherwise the no-cash error is shown.
     */
    private void loadPujarJugador(final Jugador j, final boolean deBanco){
	int dinero = deBanco ? Usuario.getInstance().getPresupuestoBanco() : Usuario.getInstance().getPresupuesto();
	if (dinero >= j.getPrecioSiguiente() ){
	    //Creamos las listas de parametros
	    Map<String, String> strings = new HashMap<String, String>();
	    strings.put("str_message", Functions.replaceText(Lang.get("subasta", "pujar_por") , Functions.formatearNumero(j.getPrecioSiguiente()), j.getNombre()));
	    strings.put("str_jugador", j.getJSONObjectRaw().toString());

	    //creamos un listener dependiendo del botón
	    Map<String, OnClickListener> ocls = new HashMap<String, OnClickListener>();
	    ocls.put("ocl_button_yes", new OnClickListener() {
		@Override
		public void onClick(View v) {
		    //cerramos el popup
		    miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
	
		    //loading de comprar al server
		    final Runnable rPujar = new Runnable() {
			@Override
			public void run() {
			    //cerramos el fragment
			    miInterfaz.removeLayerById(R.layout.inc_ficha_jug);
			    // Unlike the buy flow, the sheet is closed and the fragment finished before the
			    // error check, so this happens on failure too.
			    miInterfaz.finishFragment();
			    
			    if(isErrorManager()){
				receivedData = lastReceivedData;
				loadDatos();
			    }
			    else{
				//GA
				if(Config.config_game_analytics_abierto){
				    GameAnalytics.newDesignEvent("ShieldsGastados:Pujas", Config.config_coste_puja_subastas);
				}
				
				loadJugadores();
				populateList();
			    }
			}
		    };

		    ConnectToServerAsyncTask pujarAT = new ConnectToServerAsyncTask();
		    // Built from the captured j at click time: a player with id 7, next price 1500, paid
		    // from the bank gives op=pujar&id_jugador=7&cantidad=1500&tipo_pago=2.
		    pujarAT.execute(new Connect_Holder("subastas.php", "op=pujar&id_jugador="+j.getId()+"&cantidad="+j.getPrecioSiguiente()+"&tipo_pago="+(deBanco ? "2" : "1"),2, null, rPujar));					
		}
	    });
		
	    //Callback de cancel
	    ocls.put("ocl_button_no", new OnClickListener() {
		@Override
		public void onClick(View v) {
		    //cerramos el popup
		    miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
		}
	    });
		
	    //Callback de cerrar
	    ocls.put("ocl_close", new OnClickListener() {
		@Override
		public void onClick(View v) {
		    //cerramos el popup
		    miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
		}
	    });
		
	    // Cancel and close both only dismiss the popup; nothing is sent to the server.
	    View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 8);
	    miInterfaz.setLayer(vDialog);
	}
	else loadErrorNoCash();
    }
    
    /**
     * Stores the id for loadDatos to act on after the next data load; it does not open anything by
     * itself.
     */
    public void setJugadorAVisualizar(int id){
	jugadorPendienteVisualizar = id;
    }
	
    /**
     * Holds the filtered rows built by add, and its notifyDataSetChanged owns restarting the
     * countdown timer.
     */
    private class SubastaAdapter extends BaseAdapter{
	private List<Jugador> list = new ArrayList<Jugador>();
		
	public void clear(){
	    list.clear();
	}

	public int getCount() {
	    return list.size();
	}

	public Jugador getItem(int position) {
	    return list.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int id) {
	    return 0;
	}
		
	/**
	 * A cancelled java.util.Timer cannot be reused, so each refresh creates a new one; the first
	 * tick comes one second later and then every second, on the timer's own thread.
	 */
	@Override
	public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
		
	    //cancelamos el timer
			if(timer != null) timer.cancel();
			
			//creamos el nuevo timer que actualizara la UI de contadores
			timer = new Timer();
			// The task locks Subastas.this, the monitor that loadJugadores and populateList hold,
			// so the tick never sees hmJugadores while it is being replaced.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {synchronized(Subastas.this){updateContadoresUI();}}
			}, 1000, 1000);
		}

	/**
	 * Fills one row; because rows are recycled, every visibility that differs between limited and
	 * normal auctions is set again here instead of relying on the inflated defaults.
	 */
	public View getView(int position, View view, ViewGroup parent) {
	    final Jugador j = list.get(position); 
			
	    ViewHolder vh;
	    // Rows are inflated once and their child views cached in a ViewHolder on the view's tag;
	    // recycled rows reuse those lookups.
	    if (view == null) {
	        LayoutInflater inflate = LayoutInflater.from(getActivity());
			view = inflate.inflate(R.layout.item_subastas_pujar, parent, false);

			//holder
			vh = new ViewHolder();
			vh.item_subastas_iv_cara = (JugadorView) view.findViewById(R.id.item_subastas_iv_cara);
			vh.item_subastas_tv_nombre = (TextView) view.findViewById(R.id.item_subastas_tv_nombre);
			vh.item_subastas_iv_shield = (ImageView) view.findViewById(R.id.item_subastas_iv_shield);
			vh.item_subastas_iv_nivel = (ImageView) view.findViewById(R.id.item_subastas_iv_nivel);
			vh.item_subastas_iv_posicion = (ImageView) view.findViewById(R.id.item_subastas_iv_posicion);
			vh.item_subastas_tv_puntos = (TextView) view.findViewById(R.id.item_subastas_tv_puntos);
			vh.item_subastas_rl_pujas = view.findViewById(R.id.item_subastas_rl_pujas);
			vh.item_subastas_tv_tiempo_puja = (TextView) view.findViewById(R.id.item_subastas_tv_tiempo_puja);
			vh.item_subastas_tv_precio_puja = (TextView) view.findViewById(R.id.item_subastas_tv_precio_puja);
			vh.item_subastas_rl_pujar_ahora = view.findViewById(R.id.item_subastas_rl_pujar_ahora);
			vh.item_subastas_tv_pujar_ahora = (TextView) view.findViewById(R.id.item_subastas_tv_pujar_ahora);
			vh.item_subastas_iv_estado_puja = (TextView) view.findViewById(R.id.item_subastas_iv_estado_puja);
			vh.item_subastas_rl_ofertas = view.findViewById(R.id.item_subastas_rl_ofertas);
			vh.item_subastas_rl_tiempo_oferta = view.findViewById(R.id.item_subastas_rl_tiempo_oferta);
			vh.item_subastas_tv_tiempo_oferta = (TextView) view.findViewById(R.id.item_subastas_tv_tiempo_oferta);
			vh.item_subastas_tv_precio_descuento_oferta = (TextView) view.findViewById(R.id.item_subastas_tv_precio_descuento_oferta);
			vh.item_subastas_iv_coin_descuento_oferta = (ImageView) view.findViewById(R.id.item_subastas_iv_coin_descuento_oferta);
			vh.item_subastas_rl_comprar = view.findViewById(R.id.item_subastas_rl_comprar);
			vh.item_subastas_tv_comprar = (TextView) view.findViewById(R.id.item_subastas_tv_comprar);
			vh.item_subastas_iv_coin_comprar = (ImageView) view.findViewById(R.id.item_subastas_iv_coin_comprar);
			vh.item_subastas_iv_fondo_limitada = view.findViewById(R.id.item_subastas_iv_fondo_limitada);
			view.setTag(vh);
	    }
	    else vh = (ViewHolder) view.getTag();
		
	    //cargamos la cara del jugador
	    vh.item_subastas_iv_cara.drawPlayer(j, false, j.getIdEquipoReal());
	    // A tap on the face opens the read-only sheet, while the bid button opens the bid sheet.
	    vh.item_subastas_iv_cara.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {loadFichaJugador(j);}
	    });
			
	    //cargamos el nivel, escudo y demas textos
	    ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.icon_level"+j.getNivel()+".png"), vh.item_subastas_iv_nivel);
	    vh.item_subastas_tv_nombre.setText(j.getApodo());
	    ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+j.getIdEquipoReal()+".png"), vh.item_subastas_iv_shield);
	    vh.item_subastas_iv_posicion.setImageResource(Functions.getIdImgPosJugador(j.getPosicion()));
	    vh.item_subastas_tv_puntos.setText(Functions.formatearNumero(j.getPlayerValue()));
			
	    //guardamos el id del jugador en el tag del nombre para luego usarlo en la actualizacion del timer
	    vh.item_subastas_tv_nombre.setTag(j.getId());
			
	    //si la puja es limitada o no
	    if(j.isLimited()){
		//pujas
		vh.item_subastas_rl_pujas.setVisibility(View.GONE);
		// Limited offers hide the bid block and show the offer block with the discounted and full
		// shield prices.
		vh.item_subastas_iv_estado_puja.setVisibility(View.GONE);
		vh.item_subastas_rl_ofertas.setVisibility(View.VISIBLE);
		vh.item_subastas_iv_fondo_limitada.setVisibility(View.VISIBLE);
				
		//ofertas limited
		vh.item_subastas_tv_precio_descuento_oferta.setText(Functions.formatearNumero(j.getEscudosSin()));
				
		//comprobamos si hay tiempo limitado
		if(j.getFechaLimited() == 0) vh.item_subastas_rl_tiempo_oferta.setVisibility(View.GONE);
		else{
		    // The offer clock and its buy button are shown only when getFechaLimited is non-zero,
		    // and the buy button hides once getFinSubasta reaches zero or below.
		    vh.item_subastas_rl_tiempo_oferta.setVisibility(View.VISIBLE);
		    vh.item_subastas_tv_tiempo_oferta.setText(Functions.getFormattedTextFromSecsChronoSubastas(j.getFinSubasta()));
									
		    //si expiro la oferta quitamos el boton de comprar
		    if(j.getFinSubasta() <= 0) vh.item_subastas_rl_comprar.setVisibility(View.GONE);
		    else vh.item_subastas_rl_comprar.setVisibility(View.VISIBLE);
		}
				
		//precio del boton de comprar
		vh.item_subastas_tv_comprar.setText(Functions.formatearNumero(j.getEscudos()));
		vh.item_subastas_tv_comprar.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {loadConfirmacionComprar(j, false);}
		});
				
		//personalizada
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico-coin_"+(Config.id_franquicia > 10000 ? 10000 : Config.id_franquicia)+".png"), vh.item_subastas_iv_coin_comprar);
		// Both expressions cap the franchise id at 10000, so 42 gives ico-coin_42 and 12000 gives
		// ico-coin_10000 for both coin icons.
		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico-coin_"+(Config.id_franquicia <= 10000 ? Config.id_franquicia : 10000)+".png"), vh.item_subastas_iv_coin_descuento_oferta);
	    }
	    else{
		//pujas
		vh.item_subastas_rl_pujas.setVisibility(View.VISIBLE);
		// Normal auctions show the clock and current price; the bid button hides once the time is
		// up, though the bid-state checks below set it again.
		vh.item_subastas_rl_ofertas.setVisibility(View.GONE);
		vh.item_subastas_iv_fondo_limitada.setVisibility(View.GONE);
				
		//tiempo y precio puja
		vh.item_subastas_tv_tiempo_puja.setText(Functions.getFormattedTextFromSecsChronoSubastas(j.getFinSubasta()));
		if(j.getFinSubasta() <= 0) vh.item_subastas_rl_pujar_ahora.setVisibility(View.GONE);
		else vh.item_subastas_rl_pujar_ahora.setVisibility(View.VISIBLE);
		vh.item_subastas_tv_precio_puja.setText(Functions.formatearNumero(j.getPrecioActual()));
				
		//cargamos los textos
		vh.item_subastas_tv_pujar_ahora.setText(Lang.get("subasta", "pujar_ahora"));
		vh.item_subastas_tv_pujar_ahora.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {loadPujarComprar(j);}
		});
		
		//comprobamos el estado de las pujad del usuario
		if(j.getEstadoPuja() == NO_PUJADO){
		    // The bid state decides the final label: no bid shows only the button, top bid shows
		    // the last-offer tag and hides the button, outbid shows both tag and button.
		    vh.item_subastas_iv_estado_puja.setVisibility(View.GONE);
		    vh.item_subastas_rl_pujar_ahora.setVisibility(View.VISIBLE);
		}
		else if(j.getEstadoPuja() == PUJA_MAXIMA){
		    //colocamos la etiqueta de ultima puja
		    vh.item_subastas_iv_estado_puja.setVisibility(View.VISIBLE);
		    vh.item_subastas_iv_estado_puja.setBackgroundResource(R.drawable.icon_ultima_puja);
		    vh.item_subastas_iv_estado_puja.setText(Lang.get("subasta", "ultima_oferta"));
		    vh.item_subastas_rl_pujar_ahora.setVisibility(View.GONE);
		}
		else if(j.getEstadoPuja() == PUJA_SUPERADA){
		    //colocamos la etiqueta de superado y el boton de ultima puja
		    vh.item_subastas_rl_pujar_ahora.setVisibility(View.VISIBLE);
		    vh.item_subastas_iv_estado_puja.setVisibility(View.VISIBLE);
		    vh.item_subastas_iv_estado_puja.setBackgroundResource(R.drawable.icon_ultima_sobrepasada);
		    vh.item_subastas_iv_estado_puja.setText(Lang.get("subasta", "oferta_superada"));
		}
	    }
			
	    return view;
	}
	
	/**
	 * Cached child views of one item_subastas_pujar row, filled once at inflation.
	 */
	private class ViewHolder{
	    JugadorView item_subastas_iv_cara;
	    TextView item_subastas_tv_nombre;
	    ImageView item_subastas_iv_shield;
	    ImageView item_subastas_iv_nivel;
	    ImageView item_subastas_iv_posicion;
	    TextView  item_subastas_tv_puntos;
	    View item_subastas_rl_pujas;
	    TextView  item_subastas_tv_tiempo_puja;
	    TextView  item_subastas_tv_precio_puja;
	    View item_subastas_rl_pujar_ahora;
	    TextView  item_subastas_tv_pujar_ahora;
	    TextView  item_subastas_iv_estado_puja;
	    View item_subastas_rl_ofertas;
	    View item_subastas_rl_tiempo_oferta;
	    TextView  item_subastas_tv_tiempo_oferta;
	    TextView  item_subastas_tv_precio_descuento_oferta;
	    ImageView item_subastas_iv_coin_descuento_oferta;
	    View item_subastas_rl_comprar;
	    TextView  item_subastas_tv_comprar;
	    ImageView item_subastas_iv_coin_comprar;
	    View item_subastas_iv_fondo_limitada;
	}

	//add
	public void add() {
	    //limpiamos la lista
	    clear();
			
	    //recorremos y anadimos los jugadores
	    Iterator<Integer> it = hmJugadores.keySet().iterator();
	    LinkedHashMap<Integer, Jugador> hm = hmJugadores;
	    // A player is kept when its position filter is on (1 GK, 2 DF, 3 MD, 4 FW) and, if mis
	    // pujas is on, the user has bid on it: with GK off, a keeper the user leads is still
	    // dropped.
	    while(it.hasNext()){
		int key = it.next();
		Jugador j = hm.get(key);

		//comprobamos los filtros (posicion 1 portero, 2 defensa, 3 medio, 4 delantero)
		if(	(
			 (filtros_estado[FILTRO_GK] && j.getPosicion() == 1) ||
			 (filtros_estado[FILTRO_DF] && j.getPosicion() == 2) ||
			 (filtros_estado[FILTRO_MD] && j.getPosicion() == 3) ||
			 (filtros_estado[FILTRO_FW] && j.getPosicion() == 4)
			) &&
			(
			 (filtros_estado[FILTRO_MP] && (j.getEstadoPuja() == 1 || j.getEstadoPuja() == 2)) ||
			 (!filtros_estado[FILTRO_MP])
			)
		){
		    // When nothing passes, the list is left empty and tvNoPuja is shown instead.
		    list.add(j);
		}
	    }
			
	    //mostramos el mensajito si no hay nada
	    if(list.size() == 0) tvNoPuja.setVisibility(View.VISIBLE);
	    else tvNoPuja.setVisibility(View.GONE);
	}
		
	//actualizar los contadores de las pujas
	private synchronized void updateContadoresUI(){
	    //Hay veces que estas null
	    if(getActivity()==null || lvSubastas == null)return;
			
	    //recorremos todos los item visible y actualizamos el contador
	    for (int i = 0; i < lvSubastas.getChildCount(); i++){
		// Only rows currently on screen are visited, and each is matched to its player through the
		// id that getView stored on the name view's tag.
		View hijo = lvSubastas.getChildAt(i);

		//recogemos el id del jugador guardado en el nombre
		View display = hijo.findViewById(R.id.item_subastas_tv_nombre);
		if(display!=null && display.getTag()!=null){
		    int key= (Integer.parseInt(display.getTag().toString()));
					 
		    //buscamos el jugador en la lista
		    final Jugador j = hmJugadores.get(key);
		    // A row whose player is no longer in hmJugadores is skipped.
		    if(j!=null){
			//la subasta ha expirado, hay que recargar los datos
			if(j.getFinSubasta() <= 0){
			    // The first expired auction stops the timer and posts a reload to the UI thread;
			    // loadDatos then rebuilds the list and starts a new timer.
			    if(timer!=null)timer.cancel();
			    getActivity().runOnUiThread(new Runnable() {
						public void run() {
							//cerramos el fragment
							miInterfaz.removeLayerById(R.layout.inc_ficha_jug);
							
							//recargamos las subastas
							loadDatos();
					    }
			    });
			    // Stops scanning, since the reload will redraw every row anyway.
			    break;
			}

			//recogemos el textview del tiemp
			final TextView tvTiempo = (TextView)hijo.findViewById(j.isLimited() ? R.id.item_subastas_tv_tiempo_oferta : R.id.item_subastas_tv_tiempo_puja);
			if(tvTiempo != null){
			    // The text is set through post so it runs on the UI thread, not on the timer
			    // thread this method runs on.
			    tvTiempo.post(new Runnable() {
					public void run() {
						//comprobamos de nuevo
			    		if(tvTiempo!=null){
			    			tvTiempo.setText(Functions.getFormattedTextFromSecsChronoSubastas(j.getFinSubasta()));
			    		}
			    	}
			    });
			}
		    }
		}
	    }
			
	    //actualizamos el tiempo en la ficha abierta
	    if(fichaView != null){
		//Cargamos los textos del tiempo
		Jugador j = hmJugadores.get(fichaView.getJugadorPujaId());
		// The open bid sheet's clock is refreshed only while its player is still in hmJugadores.
		if(j!=null)fichaView.updateTimePujas(j);
	    }
	}
    }
}
