/*
 * Fragment screen for the "socios" referral feature: it shows the player's own code, the people
 * linked to it, Facebook friends, sent and received invitations, and reward tiers unlocked by the
 * number of socios. Data comes from requests to socios.php. Each request passes a Runnable to
 * ConnectToServerAsyncTask, and the Runnable reads the inherited receivedData field. Every list
 * and counter on the screen reads the same "datos" object from receivedData, so a response that
 * replaces it changes what each tab shows. Each load method first calls setTabActive,
 * checkInvitacionesRestantes and ocultarTodo, and only then shows its own panel. SociosAdapter
 * serves four lists, switched by its add(tipo); two further adapters handle Facebook invites and
 * rewards.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.UsuarioGraph;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalListView;
import com.fennenex.view.JugadorView;
import com.gameanalytics.android.GameAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Socios extends CommonFragment{
	/**
	 * Index of a child in socios_ll_sections, used by setTabActive, and the value kept in
	 * tab_activa. The order of the tab views in the layout must match these numbers. The amigos
	 * and invitaciones indexes each cover several views chosen from a dropdown.
	 */
	private static int TAB_FANS = 0;
	private static int TAB_AMIGOS = 1;
	private static int TAB_INVITACIONES = 2;
	private static int TAB_PREMIOS = 3;

	/**
	 * Selects both the array under "datos" that SociosAdapter.add reads and the row layout that
	 * SociosAdapter.getView inflates.
	 */
	private static int LISTA_FANS = 0;
	private static int LISTA_ENVIADAS = 1;
	private static int LISTA_RECIBIDAS = 2;
	private static int LISTA_FACEBOOK = 3;

	/**
	 * Starts at -1, which matches no tab, so the first click on the fans or premios tab always
	 * loads its content.
	 */
	private int tab_activa = -1;
	/**
	 * Created in the constructor. onActivityCreated creates socadap and premiosAdapter again if
	 * onDestroyView has set them to null.
	 */
	private SociosAdapter socadap;
	private SociosPremiosAdapter premiosAdapter;
	private SociosAmigosAdapter amigosAdapter;
	/**
	 * The second child (index 1) of socios_ll_invitar, looked up in onActivityCreated. Its text is
	 * the friend code sent by the invite request.
	 */
	private EditText socios_et_cod;

	public Socios(){
		super();
		this.socadap = new SociosAdapter();
		this.premiosAdapter = new SociosPremiosAdapter();
		this.amigosAdapter = new SociosAmigosAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.socios, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(socadap==null)
			socadap = new SociosAdapter();
		if(premiosAdapter==null)
			premiosAdapter = new SociosPremiosAdapter();
		// Found by position, not by id. If another view is placed before it in socios_ll_invitar,
		// this cast fails or picks the wrong child.
		this.socios_et_cod = (EditText) ((LinearLayout) getView().findViewById(R.id.socios_ll_invitar)).getChildAt(1);
		
		// Listeners and texts are set on the freshly inflated view before the data request starts.
		// The initial tab is chosen only when the response callback runs.
		loadResources();
		loadListeners();
		loadTextos();
		loadDatos();

		((TextView) getView().findViewById(R.id.socios_tv_codigo_socio)).setText(Usuario.getInstance().getCodigoSocio());
	}

	@SuppressWarnings("unused")
	private void loadResources() {

	}

	/**
	 * Requests op=dame_datos. On success the callback updates the received-invitations badge and
	 * the socios count, then opens the first view. For example, 3 entries in "socios" opens the
	 * fans list, and 0 opens the invite-by-code form. The Facebook login callback calls this again
	 * to refresh the whole screen.
	 */
	public void loadDatos() {
		Runnable rSocios = new Runnable() {

			@Override
			public void run() {
				// When isErrorManager() reports an error, nothing on screen is touched and the
				// previous state stays.
				if(!isErrorManager()){
					// The badge shows the length of "recibidas" and is hidden (GONE) when that
					// length is 0. checkInvitacionesRestantes later keeps it current in the same
					// way.
					if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length() > 0){
						getView().findViewById(R.id.socios_tv_count).setVisibility(View.VISIBLE);
						((TextView) getView().findViewById(R.id.socios_tv_count)).setText(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length()+"");
					}
					else
						getView().findViewById(R.id.socios_tv_count).setVisibility(View.GONE);

					((TextView) getView().findViewById(R.id.socios_tv_num_socios)).setText(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios").toJSONArray().length()+"");
					if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios").toJSONArray().length() > 0)
						loadTusSocios();
					else
						loadInvitar();
				}
			}
		};

		ConnectToServerAsyncTask sociosAT = new ConnectToServerAsyncTask();
		// The holder carries the script name, the query that selects the server operation, and
		// rSocios, which reads receivedData when it runs.
		sociosAT.execute(new Connect_Holder("socios.php", "op=dame_datos", 2, null, rSocios));
	}

	/**
	 * Wires every click handler on the current view. It runs once per onActivityCreated, and root
	 * is captured final for the inner classes.
	 */
	private void loadListeners() {
		final View root = getView();

		//Listener tab TusSocios
		root.findViewById(R.id.socios_rl_tab_tussocios).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the reload when the fans tab is already showing, so the list is not
				// rebuilt and its scroll position is not reset.
				if(tab_activa != TAB_FANS)
					loadTusSocios();
			}
		});

		//Listener tab Amigos
		root.findViewById(R.id.socios_rl_tab_amigos).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The amigos tab loads nothing itself. It toggles its own dropdown and always
				// closes the invitations dropdown, so at most one dropdown is open.
				boolean isVisible = getView().findViewById(R.id.socios_ll_capa_selector_amigos).getVisibility()==View.VISIBLE;
				getView().findViewById(R.id.socios_ll_capa_selector_amigos).setVisibility(isVisible?View.INVISIBLE:View.VISIBLE);
				getView().findViewById(R.id.socios_ll_capa_selector_invitaciones).setVisibility(View.INVISIBLE);
			}
		});

		//Listener tab Invitaciones
		root.findViewById(R.id.socios_rl_tab_invitaciones).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the invitations dropdown. Only when it is opening, the "received" option
				// label is rebuilt with the current count. For example, 2 received invitations
				// show as the label followed by " (2)", and 0 shows the bare label.
				boolean isVisible = getView().findViewById(R.id.socios_ll_capa_selector_invitaciones).getVisibility()==View.VISIBLE;
				getView().findViewById(R.id.socios_ll_capa_selector_invitaciones).setVisibility(isVisible?View.INVISIBLE:View.VISIBLE);
				if(!isVisible){
					getView().findViewById(R.id.socios_ll_capa_selector_invitaciones).setVisibility(View.VISIBLE);
					int rec = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length();
					if(rec > 0)
						((TextView) root.findViewById(R.id.socios_tv_option_recibidos)).setText(Lang.get("socios", "recibidas")+" ("+rec+")");
					else
						((TextView) root.findViewById(R.id.socios_tv_option_recibidos)).setText(Lang.get("socios", "recibidas"));
				}
				// Closing the amigos dropdown here keeps the two dropdowns exclusive, as in the
				// amigos tab handler.
				getView().findViewById(R.id.socios_ll_capa_selector_amigos).setVisibility(View.INVISIBLE);
			}
		});

		//Listener tab Premios
		root.findViewById(R.id.socios_rl_tab_premios).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the fans tab: the reward tiers are rebuilt only when switching to
				// them from another tab.
				if(tab_activa != TAB_PREMIOS)
					loadPremios();
			}
		});

		//Listener de Amigos de Facebook
		root.findViewById(R.id.socios_tv_option_tusamigos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the empty-data message before switching views. The same applies to each
				// dropdown option below.
				root.findViewById(R.id.socios_no_datos).setVisibility(View.GONE);
				loadAmigosFB();
			}
		});

		//Listener de Invitar amigos de Facebook
		root.findViewById(R.id.socios_tv_option_invitaramigos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.findViewById(R.id.socios_no_datos).setVisibility(View.GONE);
				loadInvitarFB();
			}
		});

		//Listener Invitacion al juego
		root.findViewById(R.id.socios_tv_option_invitar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.findViewById(R.id.socios_no_datos).setVisibility(View.GONE);
				loadInvitar();
			}
		});

		//Listener de Invitaciones Recibidas
		root.findViewById(R.id.socios_tv_option_recibidos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.findViewById(R.id.socios_no_datos).setVisibility(View.GONE);
				loadRecibidos();
			}
		});

		//Listener de Invitaciones Enviadas
		root.findViewById(R.id.socios_tv_option_enviados).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.findViewById(R.id.socios_no_datos).setVisibility(View.GONE);
				loadEnviadas();
			}
		});

		//Listener del código de socio
		root.findViewById(R.id.socios_tv_codigo_socio).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Copies the code as currently shown, using the older
				// android.text.ClipboardManager fetched by the "clipboard" service name. The toast
				// text replaces the "$$$" placeholder with the copied code.
				String txt = ((TextView) getView().findViewById(R.id.socios_tv_codigo_socio)).getText().toString();
				ClipboardManager cb = (ClipboardManager) getActivity().getSystemService("clipboard");
				cb.setText(txt);
				Toast.makeText(getActivity(), Lang.get("socios", "copiado_ok").replace("$$$", txt), Toast.LENGTH_SHORT).show();
			}
		});

		// Listener de compartir FanCode
		getView().findViewById(R.id.socios_iv_shared_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LoadCompartirFanCode();
			}
		});

		// Login permissions come from Config. On click, the activity is given a callback that
		// calls loadDatos again only when UsuarioGraph.currentFBUser is set, so the lists refresh
		// after a successful login.
		LoginButton authButton = (LoginButton) getView().findViewById(R.id.loginButton);
		authButton.setReadPermissions(Config.getFBDefaultPermisions()); // Ponemos los permisos necesarios
		authButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Runnable myFacebookCallback = new Runnable() {

					@Override
					public void run() {
						if(UsuarioGraph.currentFBUser != null){
							loadDatos();
						}
					}
				};
				getCommonActivity().SetFacebookCallbacks(myFacebookCallback, null);
			}
		});

		//Listener de Invitar amigos
		getView().findViewById(R.id.socios_tv_fb_tbn_invitar).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getCommonActivity().sendInviteDialog();
			}
		});

		// Captured once for both arrow buttons. Both assume every item is as wide as the first
		// visible child.
		final HorizontalListView lista = (HorizontalListView) getView().findViewById(R.id.socios_fb_lv);
		//Listener botón izquierda
		getView().findViewById(R.id.socios_fb_izq).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Moves back by one item. For example, with items 120 px wide and position 3 first
				// visible, next is 2 and the target offset is 2*120=240. The child-count check
				// avoids reading the width of a child that does not exist.
				if(lista!=null && lista.getChildCount()!=0){
					int itemWidth = lista.getChildAt(0).getWidth();
					int next = lista.getFirstVisiblePosition() - 1;
					lista.scrollTo(next*itemWidth);
				}
			}
		});

		//Listener botón derecha
		getView().findViewById(R.id.socios_fb_drch).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(lista!=null && lista.getChildCount()!=0){
					int itemWidth = lista.getChildAt(0).getWidth();
					// Moves forward by one item past the last visible position. For example, last
					// visible 5 and width 120 give a target offset of 6*120=720.
					int next = lista.getLastVisiblePosition() + 1;
					lista.scrollTo(next*itemWidth);
				}
			}
		});
	}

	/**
	 * Resets the content area. The dropdowns become INVISIBLE, which keeps their space; the panels
	 * and the empty message become GONE. Every load method calls this before showing its own
	 * panel, so only one panel is visible at a time.
	 */
	private void ocultarTodo(){
		View v = getView();
		v.findViewById(R.id.socios_ll_capa_selector_amigos).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.socios_ll_capa_selector_invitaciones).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.socios_lv).setVisibility(View.GONE);
		v.findViewById(R.id.socios_ll_invitar).setVisibility(View.GONE);
		v.findViewById(R.id.socios_ll_fb_invitar).setVisibility(View.GONE);
		v.findViewById(R.id.socios_ll_connect_facebook).setVisibility(View.GONE);
		v.findViewById(R.id.socios_no_datos).setVisibility(View.GONE);
	}

	/**
	 * Shows the socios list. When the "socios" array is empty, the no_socios message is shown as
	 * well.
	 */
	private void loadTusSocios(){
		setTabActive(getView(), TAB_FANS);
		tab_activa = TAB_FANS;
		checkInvitacionesRestantes();

		ocultarTodo();
		getView().findViewById(R.id.socios_lv).setVisibility(View.VISIBLE);

		// add(LISTA_FANS) refills the rows and sets the row type before setAdapter. Setting the
		// adapter again clears the ListView's recycled views, so rows inflated with another tipo's
		// layout are not reused with the wrong layout.
		socadap.add(LISTA_FANS);
		((ListView) getView().findViewById(R.id.socios_lv)).setAdapter(socadap);
		socadap.notifyDataSetChanged();

		((TextView) getView().findViewById(R.id.socios_tv_title)).setText(Lang.get("socios", "tus_socios"));

		if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios").toJSONArray().length() == 0){
			getView().findViewById(R.id.socios_no_datos).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.socios_no_datos)).setText(Lang.get("socios", "no_socios"));
		}
	}

	/**
	 * Facebook friends who play. Without an open Session, only the connect panel is shown and the
	 * method returns before the list is touched. Otherwise rows come from the "socios_fb" array.
	 */
	private void loadAmigosFB(){
		setTabActive(getView(), TAB_AMIGOS);
		tab_activa = TAB_AMIGOS;
		checkInvitacionesRestantes();

		ocultarTodo();
		((TextView) getView().findViewById(R.id.socios_tv_title)).setText(Lang.get("socios", "tus_amigos"));

		if(Session.getActiveSession() == null || !Session.getActiveSession().isOpened()){
			getView().findViewById(R.id.socios_ll_connect_facebook).setVisibility(View.VISIBLE);
			return;
		}

		getView().findViewById(R.id.socios_lv).setVisibility(View.VISIBLE);

		socadap.add(LISTA_FACEBOOK);
		((ListView) getView().findViewById(R.id.socios_lv)).setAdapter(socadap);
		socadap.notifyDataSetChanged();
		if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios_fb").toJSONArray().length() == 0){
			getView().findViewById(R.id.socios_no_datos).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.socios_no_datos)).setText(Lang.get("socios", "no_socios"));
		}
	}

	/**
	 * Facebook friends to invite, behind the same open-Session check as loadAmigosFB. The show
	 * Runnable fills the horizontal list from UsuarioGraph. When the friend list has not been
	 * fetched yet, obtenerDatosFacebook is asked to run show afterwards; otherwise show runs at
	 * once.
	 */
	private void loadInvitarFB(){
		setTabActive(getView(), TAB_AMIGOS);
		tab_activa = TAB_AMIGOS;
		checkInvitacionesRestantes();

		ocultarTodo();
		final View root = getView();
		((TextView) root.findViewById(R.id.socios_tv_title)).setText(Lang.get("socios", "invitar_amigos"));

		if(Session.getActiveSession() == null || !Session.getActiveSession().isOpened()){
			root.findViewById(R.id.socios_ll_connect_facebook).setVisibility(View.VISIBLE);
			return;
		}

		Runnable show = new Runnable() {
			@Override
			public void run() {
				root.findViewById(R.id.socios_ll_fb_invitar).setVisibility(View.VISIBLE);
				((TextView) root.findViewById(R.id.socios_tv_fb_invitar_buscar_title)).setText(Lang.get("socios", "buscar_amigos"));
				((TextView) root.findViewById(R.id.socios_tv_fb_invitar_buscar_desc)).setText(Lang.get("socios", "buscar_exp"));

				amigosAdapter.add();
				((HorizontalListView) getView().findViewById(R.id.socios_fb_lv)).setAdapter(amigosAdapter);
				amigosAdapter.notifyDataSetChanged();
			}
		};

		if(UsuarioGraph.fb_friends == null){
			getCommonActivity().obtenerDatosFacebook(show, null);
		}else{
			show.run();
		}
	}

	/**
	 * Shows the invite-by-code form. The send listener is set again on every call, replacing the
	 * previous one, and reads socios_et_cod only at click time.
	 */
	private void loadInvitar(){
		setTabActive(getView(), TAB_INVITACIONES);
		tab_activa = TAB_INVITACIONES;
		View root = getView();
		checkInvitacionesRestantes();

		ocultarTodo();
		root.findViewById(R.id.socios_ll_invitar).setVisibility(View.VISIBLE);
		int colorP = Functions.getPersonalizedColor(root.getContext());

		((TextView) getView().findViewById(R.id.socios_tv_title)).setText(Lang.get("socios", "invitar"));

		TextView titleintroduce = ((TextView) getView().findViewById(R.id.socios_tv_introduce));
		titleintroduce.setText(Lang.get("socios", "introduce_codigo"));
		titleintroduce.setTextColor(colorP);

		((TextView) getView().findViewById(R.id.socios_tv_enviar_inv)).setText(Lang.get("socios", "btn_enviar_inv"));
		getView().findViewById(R.id.socios_tv_enviar_inv).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Runnable rInvitar = new Runnable() {

					@Override
					public void run() {
						// Every list reads receivedData. On error it is put back to
						// lastReceivedData, so the screen keeps the data it had. On success
						// loadEnviadas reads "datos"/"enviadas" from the new receivedData, so that
						// response must carry the same "datos" shape.
						if(isErrorManager()){
							receivedData = lastReceivedData;
						}else{
							if(Config.config_game_analytics_abierto)
								GameAnalytics.newDesignEvent("Socios:Enviada", 0f);
							loadEnviadas();
						}
					}
				};
				ConnectToServerAsyncTask rechazarAT = new ConnectToServerAsyncTask();
				rechazarAT.execute(new Connect_Holder("socios.php", "op=enviar_invitacion&codigo_amigo="+socios_et_cod.getEditableText().toString(), 2, null, rInvitar));
			}
		});
	}

	/**
	 * Received invitations. When "recibidas" is empty, the no_hay_inv message is shown.
	 */
	private void loadRecibidos(){
		setTabActive(getView(), TAB_INVITACIONES);
		tab_activa = TAB_INVITACIONES;
		checkInvitacionesRestantes();

		ocultarTodo();
		getView().findViewById(R.id.socios_lv).setVisibility(View.VISIBLE);

		socadap.add(LISTA_RECIBIDAS);
		((ListView) getView().findViewById(R.id.socios_lv)).setAdapter(socadap);
		socadap.notifyDataSetChanged();

		((TextView) getView().findViewById(R.id.socios_tv_title)).setText(Lang.get("socios", "inv_recibidas"));

		if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length() == 0){
			getView().findViewById(R.id.socios_no_datos).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.socios_no_datos)).setText(Lang.get("socios", "no_hay_inv"));
		}
	}

	/**
	 * Sent invitations. Each row's state label is chosen in SociosAdapter.getView from estado.
	 */
	private void loadEnviadas(){
		setTabActive(getView(), TAB_INVITACIONES);
		tab_activa = TAB_INVITACIONES;
		checkInvitacionesRestantes();

		ocultarTodo();
		getView().findViewById(R.id.socios_lv).setVisibility(View.VISIBLE);

		socadap.add(LISTA_ENVIADAS);
		((ListView) getView().findViewById(R.id.socios_lv)).setAdapter(socadap);
		socadap.notifyDataSetChanged();

		((TextView) getView().findViewById(R.id.socios_tv_title)).setText(Lang.get("socios", "inv_enviadas"));

		if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("enviadas").toJSONArray().length() == 0){
			getView().findViewById(R.id.socios_no_datos).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.socios_no_datos)).setText(Lang.get("socios", "no_hay_inv"));
		}
	}

	/**
	 * Reward tiers. The current number of socios is the length of the "socios" array, and
	 * premiosAdapter uses it to compute each tier's progress.
	 */
	private void loadPremios(){
		setTabActive(getView(), TAB_PREMIOS);
		tab_activa = TAB_PREMIOS;
		checkInvitacionesRestantes();

		ocultarTodo();
		getView().findViewById(R.id.socios_lv).setVisibility(View.VISIBLE);

		int actual = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios").toJSONArray().length();
		JSONArray premios = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("premios").toJSONArray();
		premiosAdapter.add(premios, actual);
		((ListView) getView().findViewById(R.id.socios_lv)).setAdapter(premiosAdapter);
		premiosAdapter.notifyDataSetChanged();

		((TextView) getView().findViewById(R.id.socios_tv_title)).setText(Lang.get("comun", "premios"));
	}

	/**
	 * Highlights the child at index id with the personalized color bar and dark text, and greys
	 * all the others. For example, id 2 highlights the third child, the invitations tab.
	 */
	private void setTabActive(View v, int id){
		LinearLayout ll = ((LinearLayout) v.findViewById(R.id.socios_ll_sections));

		for(int i=0; i<ll.getChildCount(); i++){
			if(i==id){
				ll.getChildAt(i).findViewById(R.id.active_bar).setBackgroundColor(Functions.getPersonalizedColor(v.getContext()));
				((TextView) ll.getChildAt(i).findViewById(R.id.text)).setTextColor(Color.parseColor("#333333"));
			}else{
				ll.getChildAt(i).findViewById(R.id.active_bar).setBackgroundColor(Color.parseColor("#C5C5C5"));
				((TextView) ll.getChildAt(i).findViewById(R.id.text)).setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	/**
	 * Opens the player sheet for a socio's player. The player JSON and flags are passed under the
	 * keys the FichaJugador fragment reads; release and bid/buy are off, and extra_is_mine is
	 * true.
	 */
	private void loadFichaJugador(Jugador j, int idFranquicia){
		FichaJugador fichaJugador = new FichaJugador();
		Bundle b = new Bundle();
		b.putString("JUGADOR_VALUE", j.getJSONObjectRaw().toString());
		b.putBoolean("RELEASE_AVAIABLE", false);
		b.putBoolean("JUGADOR_PUJA_COMPRA", false);
		b.putBoolean("extra_is_mine", true);
		b.putInt("extra_id_franquicia", idFranquicia);
		fichaJugador.setArguments(b);
		miInterfaz.cambiarDeFragment(fichaJugador);
	}

	/**
	 * Opens the team sheet of another user. rival is true, with that user's franchise id and user
	 * id.
	 */
	private void loadFichaEquipo(int id_franquicia, int id){
		FichaEquipo fe = new FichaEquipo();
		Bundle b = new Bundle();
		b.putBoolean("rival", true);
		b.putInt("id_franquicia", id_franquicia);
		b.putInt("id", id);
		fe.setArguments(b);
		miInterfaz.cambiarDeFragment(fe);
	}

	/**
	 * Sets the localized labels, looked up by section and key, and the personalized color on the
	 * option backgrounds, counters and code. The "received" option gets only its color here; its
	 * text is set when the invitations dropdown opens.
	 */
	private void loadTextos() {
		final View root = getView();
		int colorP = Functions.getPersonalizedColor(root.getContext());

		((TextView) root.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "socios"));

		((TextView) root.findViewById(R.id.socios_tv_socios)).setText(Lang.get("seccion", "socios"));
		((TextView) root.findViewById(R.id.socios_tv_codigo_de_socio)).setText(Lang.get("socios", "codigo_socio"));
		((TextView) root.findViewById(R.id.socios_tv_texto_facebook)).setText(Lang.get("socios", "no_connected"));

		TextView tvTusAmigos = (TextView) root.findViewById(R.id.socios_tv_option_tusamigos);
		tvTusAmigos.setText(Lang.get("socios", "tus_amigos"));
		tvTusAmigos.setBackgroundColor(colorP);

		TextView tvInvitarAmigos = (TextView) root.findViewById(R.id.socios_tv_option_invitaramigos);
		tvInvitarAmigos.setBackgroundColor(colorP);
		tvInvitarAmigos.setText(Lang.get("socios", "invitar_amigos"));

		TextView tvInvitar = (TextView) root.findViewById(R.id.socios_tv_option_invitar);
		tvInvitar.setText(Lang.get("socios", "invitar"));
		tvInvitar.setBackgroundColor(colorP);

		TextView tvEnviadas = (TextView) root.findViewById(R.id.socios_tv_option_enviados);
		tvEnviadas.setBackgroundColor(colorP);
		tvEnviadas.setText(Lang.get("socios", "enviadas"));

		TextView tvRecibidos = (TextView) root.findViewById(R.id.socios_tv_option_recibidos);
		tvRecibidos.setBackgroundColor(colorP);

		//Textos pestañas
		((TextView) root.findViewById(R.id.socios_rl_tab_tussocios).findViewById(R.id.text)).setText(Lang.get("socios", "tus_socios"));
		((TextView) root.findViewById(R.id.socios_rl_tab_amigos).findViewById(R.id.text)).setText(Lang.get("socios", "tus_amigos"));
		((TextView) root.findViewById(R.id.socios_rl_tab_invitaciones).findViewById(R.id.text)).setText(Lang.get("socios", "invitaciones"));
		((TextView) root.findViewById(R.id.socios_rl_tab_premios).findViewById(R.id.text)).setText(Lang.get("comun", "premios"));

		// Colores
		((TextView) root.findViewById(R.id.socios_tv_num_socios)).setTextColor(colorP);
		((TextView) root.findViewById(R.id.socios_tv_codigo_socio)).setTextColor(colorP);
		// Draws the share button from its mask drawable, tinted white.
		ImageDownloader.setTint(((ImageView) root.findViewById(R.id.socios_iv_shared_btn)), R.drawable.btn_share_mask, Color.WHITE);
	}


	/**
	 * Passes the received-invitations count to updateNumSolicitudesSocios and refreshes the badge
	 * and the socios count. Every load method calls this, so the header follows receivedData after
	 * an accept, reject or collect response replaces it.
	 */
	private void checkInvitacionesRestantes(){
		// Actualizar el número de invitaciones recibidas
		updateNumSolicitudesSocios(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length());

		if(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length() > 0){
			getView().findViewById(R.id.socios_tv_count).setVisibility(View.VISIBLE);
			((TextView) getView().findViewById(R.id.socios_tv_count)).setText(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray().length()+"");
		}
		else
			getView().findViewById(R.id.socios_tv_count).setVisibility(View.GONE);

		((TextView) getView().findViewById(R.id.socios_tv_num_socios)).setText(Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios").toJSONArray().length()+"");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a timed Flurry event named after the class. onStop ends it with the same name, so
		// the two strings must stay identical.
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
	}

	@Override
	public void onStop() {
		FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Adapters are dropped with the view; onActivityCreated creates them again.
		if(socadap!=null)
			socadap=null;
		if(premiosAdapter!=null)
			premiosAdapter=null;

		// Releases the field's drawables before dropping the reference, so the destroyed view is
		// not kept alive by this fragment.
		LiberarMemoria.unbindDrawablesSingle(socios_et_cod);
		socios_et_cod = null;

		super.onDestroyView();
	}


	/**
	 * One adapter for the fans, Facebook, sent and received lists. add(tipo) fills the rows from
	 * the matching array and stores tipo, and getView uses tipo to choose the row layout and the
	 * extra controls. getItemId returns 0 for every row.
	 */
	private class SociosAdapter extends BaseAdapter{
		private List<Holder> list;
		private int tipo;
		public SociosAdapter(){
			this.tipo = 0;
			this.list = new ArrayList<Holder>();
		}
		public void clear(){
			this.list.clear();
		}
		@Override
		public int getCount() { return list.size(); }
		@Override
		public Holder getItem(int position) { return list.get(position); }
		@Override
		public long getItemId(int id) { return 0; }

		/**
		 * Returning false here and from isEnabled means rows cannot be selected or clicked as a
		 * whole. Only the buttons and images inside a row react to touches.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Holder h = list.get(position);
			ViewHolder vh;

			// Es la primera vez
			if(view == null) {
				LayoutInflater inflate = LayoutInflater.from(getActivity());
				// Fans and Facebook rows share the tussocios layout. Every caller of add passes
				// one of the four LISTA constants, so one branch always inflates a view.
				if(tipo == LISTA_FANS || tipo == LISTA_FACEBOOK){
					view = inflate.inflate(R.layout.item_socios_tussocios, parent, false);
				}else if(tipo == LISTA_ENVIADAS){
					view = inflate.inflate(R.layout.item_socios_enviadas, parent, false);
				}else if(tipo == LISTA_RECIBIDAS){
					view = inflate.inflate(R.layout.item_socios_recibidas, parent, false);
				}

				vh = new ViewHolder();
				vh.item_socios_tussocios_tv_nivel = (TextView) view.findViewById(R.id.item_socios_tussocios_tv_nivel);
				vh.item_socios_tussocios_tv_nombre = (TextView) view.findViewById(R.id.item_socios_tussocios_tv_nombre);
				vh.item_socios_tussocios_tv_bestplayer_title = (TextView) view.findViewById(R.id.item_socios_tussocios_tv_title_bestplayer);
				vh.item_socios_tussocios_tv_bestplayer = (TextView) view.findViewById(R.id.item_socios_tussocios_tv_bestplayer);
				vh.item_socios_tussocios_iv_escudo = (ImageView) view.findViewById(R.id.item_socios_iv_shield);
				vh.item_socios_tussocios_jugador_puntos = (TextView) view.findViewById(R.id.item_socios_tussocios_jugador_puntos);
				vh.item_socios_jugadorview = (JugadorView) view.findViewById(R.id.item_socios_jugador_jv);

				// Solo existen en el layout del tipo de lista correspondiente
				vh.item_socios_recibidas_aceptar = (TextView) view.findViewById(R.id.item_socios_recibidas_aceptar);
				vh.item_socios_recibidas_rechazar = (TextView) view.findViewById(R.id.item_socios_recibidas_rechazar);
				vh.item_socios_enviadas_tv_tipo = (TextView) view.findViewById(R.id.item_socios_enviadas_tv_tipo);

				vh.item_socios_recibidas_iv_aceptar = (ImageView) view.findViewById(R.id.item_socios_recibidas_iv_aceptar);
				vh.item_socios_iv_back = (ImageView) view.findViewById(R.id.item_socios_iv_back);
				// Used for every tipo without a null check, so this id must exist in all three row
				// layouts.
				vh.item_socios_tussocios_tv_btn_verficha = view.findViewById(R.id.item_socios_tussocios_tv_btn_verficha);

				// Guardarlo
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// Listeners are set on each bind, not only on inflation, because a recycled row view
			// is reused for another position and must act on that position's Holder h.
			vh.item_socios_tussocios_tv_btn_verficha.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					loadFichaEquipo(h.id_franquicia, h.id);
				}
			});

			// The level number is appended directly after the localized label, with no separator
			// added here.
			vh.item_socios_tussocios_tv_nivel.setText(Lang.get("comun", "nivel")+h.nivel);
			vh.item_socios_tussocios_tv_nombre.setText(h.nombre);
			vh.item_socios_tussocios_tv_bestplayer_title.setText(Lang.get("comun", "player_on_fire"));
			vh.item_socios_tussocios_tv_bestplayer.setText(h.j.getNombre());
			vh.item_socios_tussocios_jugador_puntos.setText(Functions.formatearNumero(h.j.getPlayerValue()));
			// The shield image name is built from the franchise id, for example
			// "mobile.shield_7.png" for franchise 7, and resolved through Config.cdn.
			ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_"+h.id_franquicia+".png"), vh.item_socios_tussocios_iv_escudo);
			vh.item_socios_tussocios_iv_escudo.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					loadFichaEquipo(h.id_franquicia, h.id);
				}
			});
			// Tints the frame mask white with the color of the row's franchise, not the user's
			// own.
			ImageDownloader.setTint(vh.item_socios_iv_back, R.drawable.frame_club_fans_mask, Color.WHITE, Functions.getPersonalizedColor(view.getContext(), h.id_franquicia));

			vh.item_socios_jugadorview.drawPlayer(h.j, true, h.id_franquicia);
			vh.item_socios_jugadorview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					loadFichaJugador(h.j, h.id_franquicia);
				}
			});

			// Fans and Facebook rows need nothing beyond the common fields.
			if(tipo == LISTA_FANS) {}
			else if(tipo == LISTA_ENVIADAS) {
				// estado 0 shows as pending and 1 as rejected; any other value, such as 2, shows
				// as accepted.
				if(h.estado == 0){
					vh.item_socios_enviadas_tv_tipo.setBackgroundResource(R.drawable.info_pending);
					vh.item_socios_enviadas_tv_tipo.setText(Lang.get("socios", "inv_pendiente"));
				}else if(h.estado == 1){
					vh.item_socios_enviadas_tv_tipo.setBackgroundResource(R.drawable.info_rejected);
					vh.item_socios_enviadas_tv_tipo.setText(Lang.get("socios", "inv_rechazada"));
				}else{
					vh.item_socios_enviadas_tv_tipo.setBackgroundResource(R.drawable.info_accepted);
					vh.item_socios_enviadas_tv_tipo.setText(Lang.get("socios", "inv_aceptada"));
				}
			} else if(tipo == LISTA_RECIBIDAS) {
				vh.item_socios_recibidas_aceptar.setText(Lang.get("socios", "aceptar_inv"));
				vh.item_socios_recibidas_rechazar.setText(Lang.get("socios", "rechazar_inv"));
				
				// Reject is offered only for entries with a positive id. Visibility is set in both
				// branches because the row view may be recycled from an entry where it was the
				// other way.
				if(h.id > 0){
					vh.item_socios_recibidas_rechazar.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Runnable rRechazar = new Runnable() {
								@Override
								public void run() {
									// Same error restore as the invite request. On success the
									// received list is rebuilt from the new receivedData.
									if(isErrorManager()){
										receivedData = lastReceivedData;
									}else{
										if(Config.config_game_analytics_abierto)
											GameAnalytics.newDesignEvent("Socios:Rechazada", 0f);
										loadRecibidos();
									}
								}
							};

							ConnectToServerAsyncTask rechazarAT = new ConnectToServerAsyncTask();
							rechazarAT.execute(new Connect_Holder("socios.php", "op=rechazar_invitacion&id_usuario="+h.id+"&server="+h.id_server, 2, null, rRechazar));
						}
					});

					vh.item_socios_recibidas_rechazar.setVisibility(View.VISIBLE);
				}else{
					vh.item_socios_recibidas_rechazar.setVisibility(View.GONE);
				}


				// Accept is wired to the image, and the item_socios_recibidas_aceptar text view
				// only gets its label. Unlike reject, accept is not gated on id > 0. On success
				// the screen moves to the socios list.
				vh.item_socios_recibidas_iv_aceptar.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Runnable rAceptar = new Runnable() {
							@Override
							public void run() {
								if(isErrorManager()){
									receivedData = lastReceivedData;
								}else{
									if(Config.config_game_analytics_abierto)
										GameAnalytics.newDesignEvent("Socios:Aceptada", 0f);
									loadTusSocios();
								}
							}
						};

						ConnectToServerAsyncTask aceptarAT = new ConnectToServerAsyncTask();
						// id_server comes from the entry's "server" key, which is -1 when the key
						// is absent, and goes to the server as sent.
						aceptarAT.execute(new Connect_Holder("socios.php", "op=aceptar_invitacion&id_usuario="+h.id+"&server="+h.id_server, 2, null, rAceptar));
					}
				});

			}

			return view;
		}
		/**
		 * Clears the rows, picks the array for tipo, and builds one Holder per entry. An unknown
		 * tipo leaves the empty JSONArray, so no rows are built. tipo is stored so that getView
		 * matches the data just loaded.
		 */
		public void add(int tipo){
			clear();
			JSONArray j = new JSONArray();
			if(tipo == LISTA_FANS)
				j = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios").toJSONArray();
			else if(tipo == LISTA_ENVIADAS)
				j = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("enviadas").toJSONArray();
			else if(tipo == LISTA_RECIBIDAS)
				j = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("recibidas").toJSONArray();
			else if(tipo == LISTA_FACEBOOK)
				j = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("socios_fb").toJSONArray();

			for(int i=0; i<j.length(); i++){
				JSONObject jj = Data.getInstance(j).getJSONObject(i).toJSONObject();
				Holder h = new Holder();
				h.division = Data.getInstance(jj).getInt("division").toInt();
				h.estado = Data.getInstance(jj).getInt("estado").toInt();
				h.id = Data.getInstance(jj).getInt("id").toInt();
				h.nivel = Data.getInstance(jj).getInt("nivel").toInt();
				h.nombre = Data.getInstance(jj).getString("nombre").toString();
				h.id_server = Data.getInstance(jj).getInt("server", -1).toInt();
				h.id_franquicia = Data.getInstance(jj).getInt("id_franquicia").toInt();
				h.j = new Jugador(Data.getInstance(jj).getJSONObject("player").toJSONObject());
				list.add(h);
			}

			this.tipo = tipo;
		}
		private class ViewHolder{
			TextView
			item_socios_tussocios_tv_nivel,
			item_socios_tussocios_tv_nombre,
			item_socios_tussocios_tv_bestplayer_title,
			item_socios_tussocios_tv_bestplayer,
			item_socios_tussocios_jugador_puntos,
			item_socios_recibidas_aceptar,
			item_socios_recibidas_rechazar,
			item_socios_enviadas_tv_tipo;
			View item_socios_tussocios_tv_btn_verficha;
			ImageView
			item_socios_tussocios_iv_escudo,
			item_socios_recibidas_iv_aceptar,
			item_socios_iv_back;
			JugadorView item_socios_jugadorview;

		}
		private class Holder {
			int id_franquicia;
			int division;
			int estado;
			int id;
			int id_server;
			int nivel;
			Jugador j;
			String nombre;
		}
	}



	/**
	 * Lists Facebook friends who are not yet linked in the game, each with an invite button that
	 * passes the friend's Facebook id to sendInvite.
	 */
	public class SociosAmigosAdapter extends BaseAdapter{
		private List<Holder> list;

		public SociosAmigosAdapter(){
			this.list = new ArrayList<Holder>();
		}

		public void clear(){
			this.list.clear();
		}

		@Override
		public int getCount() { return list.size(); }

		@Override
		public Holder getItem(int position) { return list.get(position); }

		@Override
		public long getItemId(int id) { return 0; }

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Holder h = list.get(position);
			ViewHolder vh;

			// Es la primera vez
			if(view == null) {
				LayoutInflater inflate = LayoutInflater.from(getActivity().getApplicationContext());
				view = inflate.inflate(R.layout.item_socios_amigos, parent, false);

				vh = new ViewHolder();
				vh.socios_tv_fb_invitar_amigo_invitar = (TextView) view.findViewById(R.id.socios_tv_fb_invitar_amigo_invitar);
				vh.socios_iv_fb_invitar_fondo = (ImageView) view.findViewById(R.id.socios_iv_fb_invitar_fondo);
				vh.socios_iv_fb_invitar_foto_amigo = (ImageView) view.findViewById(R.id.socios_iv_fb_invitar_foto_amigo);

				// Guardarlo
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			vh.socios_tv_fb_invitar_amigo_invitar.setText(Lang.get("socios", "invitar"));
			ImageDownloader.setTint(vh.socios_iv_fb_invitar_fondo, R.drawable.celda_invitar_facebook_mask, Color.WHITE);

			// Limpiar la imagen anterior antes de cargar la nueva
			vh.socios_iv_fb_invitar_foto_amigo.setImageBitmap(null);
			// redirect=true makes the Graph picture endpoint answer with the image itself at the
			// requested 200x200 size, so ImageDownloader can load it straight from this URL.
			ImageDownloader.setImageCache("https://graph.facebook.com/"+h.id+"/picture?height=200&width=200&redirect=true", vh.socios_iv_fb_invitar_foto_amigo);
			vh.socios_iv_fb_invitar_fondo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					getCommonActivity().sendInvite(h.id);
				}
			});



			return view;
		}

		/**
		 * Rebuilds the list from UsuarioGraph and keeps only friends whose id is not found in
		 * UsuarioGraph.amigos. For example, 5 friends, 2 of them found, give 3 rows.
		 */
		public void add(){
			clear();

			if(UsuarioGraph.fb_friends==null || UsuarioGraph.fb_friends.size()==0)
				return;

			for(int i=0; i<UsuarioGraph.fb_friends.size(); i++){
				GraphUser amigo = UsuarioGraph.fb_friends.get(i);
				boolean playing = false;

				// When UsuarioGraph.amigos is null or empty, no friend is marked as playing and
				// every friend is listed.
				// Matches by Facebook id; the scan runs over all amigos for each friend.
				if(UsuarioGraph.amigos != null)
				for(AmigoFB amigoJ : UsuarioGraph.amigos){
					// Ids are compared as strings with equals, so the stored Facebook id and the
					// GraphUser id must be in the same form.
					if(amigoJ.getFb_id().equals(amigo.getId())){
						playing = true;
						break;
					}
				}

				if(!playing){
					Holder h = new Holder();
					h.id = amigo.getId();
					list.add(h);
				}
			}

		}
		private class ViewHolder{
			TextView socios_tv_fb_invitar_amigo_invitar;
			ImageView socios_iv_fb_invitar_fondo;
			ImageView socios_iv_fb_invitar_foto_amigo;
		}
		private class Holder {
			String id;
		}
	}





	/**
	 * One row per reward tier. Each tier needs a given number of socios and shows progress, a
	 * collect button or a done tick, and the reward itself.
	 */
	public class SociosPremiosAdapter extends BaseAdapter{
		private List<Holder> list;

		public SociosPremiosAdapter(){
			this.list = new ArrayList<Holder>();
		}

		public void clear(){
			this.list.clear();
		}

		@Override
		public int getCount() { return list.size(); }

		@Override
		public Holder getItem(int position) { return list.get(position); }

		@Override
		public long getItemId(int id) { return 0; }

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final Holder h = list.get(position);
			ViewHolder vh;

			// Es la primera vez
			if(view == null) {
				LayoutInflater inflate = LayoutInflater.from(getActivity().getApplicationContext());
				view = inflate.inflate(R.layout.item_socios_premios, parent, false);

				vh = new ViewHolder();
				vh.item_socios_premios_ll = view.findViewById(R.id.item_socios_premios_ll);
				vh.item_socios_premios_tv_num_socios = (TextView) view.findViewById(R.id.item_socios_premios_tv_num_socios);
				vh.item_socios_premios_pb_progreso = (ProgressBar) view.findViewById(R.id.item_socios_premios_pb_progreso);
				vh.item_socios_premios_tipob_ll = view.findViewById(R.id.item_socios_premios_tipob_ll);
				vh.item_socios_premios_rl_progreso = view.findViewById(R.id.item_socios_premios_rl_progreso);
				vh.item_socios_premios_rl_tick = view.findViewById(R.id.item_socios_premios_rl_tick);
				vh.item_socios_premios_tv_recoger = (TextView) view.findViewById(R.id.item_socios_premios_tv_recoger);
				vh.item_socios_premios_tv_progreso = (TextView) view.findViewById(R.id.item_socios_premios_tv_progreso);
				vh.item_socios_premios_tipob_iv = (ImageView) view.findViewById(R.id.item_socios_premios_tipob_iv);
				vh.item_socios_premios_tipob_tv_titulo = (TextView) view.findViewById(R.id.item_socios_premios_tipob_tv_titulo);
				vh.item_socios_premios_tipob_tv_cantidad = (TextView) view.findViewById(R.id.item_socios_premios_tipob_tv_cantidad);

				// Guardarlo
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// A tier counts as done when it is at 100% or already collected. The collect button
			// shows only when done and not yet collected; the progress block and the tick are
			// mutually exclusive.
			boolean listo = h.porcentaje >= 100 || h.isRecogido;
			int background;
			if(listo)
				background = R.drawable.celda_regalos_recoger;
			else
				background = R.drawable.celda_regalos_progreso;
			vh.item_socios_premios_ll.setBackgroundResource(background);

			vh.item_socios_premios_tv_num_socios.setText(h.socios+"");

			if(listo && !h.isRecogido)
				vh.item_socios_premios_tv_recoger.setVisibility(View.VISIBLE);
			else
				vh.item_socios_premios_tv_recoger.setVisibility(View.GONE);

			vh.item_socios_premios_rl_progreso.setVisibility(listo?View.GONE:View.VISIBLE);
			vh.item_socios_premios_rl_tick.setVisibility(listo?View.VISIBLE:View.GONE);

			// The reward type chooses the detail block. 1 is shields and 2 is cash, both shown
			// with an amount; 3 and 4 show the item's name, valid matches and image from "datos";
			// any other type hides the block.
			final int tipo = Data.getInstance(h.premio).getInt("tipo").toInt();

			vh.item_socios_premios_tv_recoger.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Sends the tier's required socios count, which the request uses to name the
					// tier, and the type, which decides the analytics event after collecting.
					recogerPremio(h.socios, tipo);
				}
			});
			vh.item_socios_premios_tv_recoger.setText(Lang.get("comun", "recoger"));

			vh.item_socios_premios_tv_progreso.setText(h.porcentaje+"%");
			vh.item_socios_premios_pb_progreso.setProgress(h.porcentaje);

			if(tipo==1 || tipo==2){
				vh.item_socios_premios_tipob_ll.setVisibility(View.VISIBLE);
				vh.item_socios_premios_tipob_tv_titulo.setText(Functions.formatearNumero(Data.getInstance(h.premio).getInt("cantidad").toInt())+" "+Lang.get("comun", tipo==1?"escudos":"cash"));
				vh.item_socios_premios_tipob_tv_cantidad.setText("");
				if(tipo == 1){
					// The shield image uses Config.id_franquicia, the user's own franchise, so
					// every shield reward shows the same image.
					ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.directiva_general.imagen.4_"+Config.id_franquicia+".jpg"), vh.item_socios_premios_tipob_iv, AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
				}else{
					vh.item_socios_premios_tipob_iv.setImageResource(R.drawable.icobig_cash);
				}
			}else if(tipo==3 || tipo==4){
				vh.item_socios_premios_tipob_ll.setVisibility(View.VISIBLE);
				vh.item_socios_premios_tipob_tv_titulo.setText(Data.getInstance(h.premio).getJSONObject("datos").getString("nombre").toString());
				vh.item_socios_premios_tipob_tv_cantidad.setText(Functions.formatearNumero(Data.getInstance(h.premio).getJSONObject("datos").getInt("partidos_valido").toInt())+" "+Lang.get("comun", "partidos"));
				ImageDownloader.setImageCache(Config.cdn.getUrl("mobile."+Data.getInstance(h.premio).getJSONObject("datos").getString("imagen").toString()), vh.item_socios_premios_tipob_iv, AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
			}else{
				vh.item_socios_premios_tipob_ll.setVisibility(View.GONE);
			}

			return view;
		}
		/**
		 * Fills one Holder per tier and computes its progress from nActual. At or above the
		 * threshold it is 100; otherwise it is the rounded ratio. For example, 7 of 15 gives
		 * 46.67, which rounds to 47. A threshold of 0 always gives 100, so there is no division by
		 * zero.
		 */
		public void add(JSONArray premios, int nActual){
			clear();
			for(int i=0; i<premios.length(); i++){
				Holder h = new Holder();
				JSONObject j = Data.getInstance(premios).getJSONObject(i).toJSONObject();
				h.socios= Data.getInstance(j).getInt("socios").toInt();
				h.premio= Data.getInstance(j).getJSONObject("recompensa").toJSONObject();
				// Only a value of 1 marks the tier as collected; any other value, or 0, leaves it
				// collectable once the threshold is reached.
				h.isRecogido = Data.getInstance(j).getInt("recogido").toInt()==1;
				h.porcentaje = nActual>=h.socios?100:Math.round(((float)nActual/(float)h.socios)*100f);
				list.add(h);
			}
		}
		private class ViewHolder{
			View item_socios_premios_ll, item_socios_premios_rl_progreso, item_socios_premios_rl_tick, item_socios_premios_tipob_ll;
			ImageView item_socios_premios_tipob_iv;
			ProgressBar item_socios_premios_pb_progreso;
			TextView
			item_socios_premios_tipob_tv_titulo,
			item_socios_premios_tipob_tv_cantidad,
			item_socios_premios_tv_num_socios,
			item_socios_premios_tv_progreso,
			item_socios_premios_tv_recoger;
		}
		private class Holder {
			JSONObject premio;
			int socios;
			int porcentaje;
			boolean isRecogido;
		}
	}
	/**
	 * Asks the server to collect the tier for nsocios. On error receivedData is restored. On
	 * success the analytics amount is the difference between Usuario's current and previous
	 * shields or budget, and loadPremios then rebuilds the tiers from the new receivedData.
	 */
	private void recogerPremio(int nsocios, final int tipo){
		Runnable rRecoger = new Runnable() {
			@Override
			public void run() {
				if(isErrorManager()){
					receivedData = lastReceivedData;
				}else{
					if(Config.config_game_analytics_abierto){
						if(tipo == 1){ //Escudos
							GameAnalytics.newDesignEvent("Shields:Socios", Usuario.getInstance().getEscudos()-Usuario.getInstance().getOldEscudos());
						}else if(tipo == 2){ //Cash
							GameAnalytics.newDesignEvent("Cash:Socios", Usuario.getInstance().getPresupuesto()-Usuario.getInstance().getOldPresupuesto());
						}
					}
					loadPremios();
				}
			}
		};

		ConnectToServerAsyncTask recogerAT = new ConnectToServerAsyncTask();
		recogerAT.execute(new Connect_Holder("socios.php", "op=recoger_premio&cantidad_socios="+nsocios, 2, null, rRecoger));
	}
}
