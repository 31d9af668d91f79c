/*
 * Shows a team file screen, either for the current user or, when the arguments say so, for a
 * rival. The placeholder view is inflated first. Arguments are read, then user data is requested
 * from the server, with the rival's ids and server added to the query when the screen is for a
 * rival. On success the real layer is inflated and the header and tab labels are filled, followed
 * by one of three tabs: general, players or equipment. Every tab rebuilds the same container from
 * the fields actual, rival and parent and from receivedData. Bus event handlers refresh cash,
 * roster, bottle count and names, but only after parent exists.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.adapters.FichaEquipoEquipamientosAdapter;
import com.fennenex.adapters.FichaEquipoRosterPlayersAdapter;
import com.fennenex.busevents.lineup.UpdateLineUpNumBottles;
import com.fennenex.busevents.namechange.OnNameChange;
import com.fennenex.busevents.teamfile.UpdateTeamFileCash;
import com.fennenex.busevents.teamfile.UpdateTeamFileRoster;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.editteamandmanagername.EditTeamAndManagerNameFragment;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Equipment;
import com.fennenex.data.Lang;
import com.fennenex.data.Match;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.User;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.ExpandableHeightGridView;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FichaEquipo extends CommonFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only an empty placeholder is returned here; the visible screen is added later as a layer
		// through miInterfaz.setLayer once the server data has arrived.
		return inflater.inflate(R.layout.vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments must be read before loadDatos, because the request's query string is built
		// from rival, id_usuario, id_franquicia and server.
		loadDataFromBundle();
		loadDatos();
	}

	@Override
	public boolean isFullScreenFragment() {
		// The screen counts as full screen only while the team file layer is the topmost layer.
		return miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo);
	}

	@Override
	public boolean hasTransparencies() {
		return false;
	}

	//region [Constantes]
	public static final int GENERAL = 0;
	/**
	 * These tab values double as child positions in setTabActive, so their order must match the
	 * order of the tab children in the tabs layout.
	 */
	public static final int JUGADORES = 1;
	public static final int EQUIPAMIENTOS = 2;
	//endregion

	//region [Atributos]
	private int actual;
	private boolean rival = false;
	/**
	 * When no argument is given, this falls back to the current user's franchise id.
	 */
	private int id_franquicia;
    /**
     * Only the rival request and the challenge button use id_usuario and server.
     */
    private int id_usuario;
	private String server;

	/**
	 * Root of the inflated team file layer; it stays null until data loads, and every event
	 * handler checks it before touching views.
	 */
	private LinearLayout parent;

	/**
	 * All four adapters are recreated on every loadJugadores call, one per position.
	 */
	private FichaEquipoRosterPlayersAdapter jugAdapterDelanteros;
	private FichaEquipoRosterPlayersAdapter jugAdapterMedios;
	private FichaEquipoRosterPlayersAdapter jugAdapterDefensas;
	private FichaEquipoRosterPlayersAdapter jugAdapterPorteros;
	//endregion

	//region [Load datos]
	private void loadDataFromBundle(){
		Bundle bundle = getArguments();
		// A missing arguments bundle is replaced by an empty one so every getter below falls back
		// to its default.
		if(bundle == null) bundle = new Bundle();

		//actual
		actual = bundle.getInt("actual", GENERAL);

		//rival
		rival = bundle.getBoolean("rival", false);

		//id_franquicia
		id_franquicia = bundle.getInt("id_franquicia", UserManager.getInstance().getUser().getFranchiseId());

		//id
		id_usuario = bundle.getInt("id", bundle.getInt("id"));
		//server
		server = bundle.getString("server", bundle.getString("server"));
	}

	private void loadDatos(){
		// Runs after the request completes: if receivedData holds an error the fragment closes,
		// otherwise the layer is built from it.
		Runnable onSuccessLoad = ()->{
			if(ErrorManager.isError(receivedData))
				miInterfaz.finishFragment(); //es un error - salimos
			else
				loadFichaEquipoView();
		};

		// For the current user no extra query parameters are sent; for a rival the user id,
		// franchise id and server are appended.
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Users/getData",
				rival ? "&id_usuario="+id_usuario+"&id_franquicia="+id_franquicia+"&server="+server : "",
				2, rError, onSuccessLoad));
	}
	//endregion [Load datos]

	//region [Events]
	public void onEvent(UpdateTeamFileCash event){
		// Cash updates that arrive before the layer exists are ignored; the cash view is only
		// found while the general tab is shown, and its value comes from UserManager rather than
		// receivedData.
		if(parent != null){
			TextView txtv_cash_num = (TextView) parent.findViewById(R.id.item_ficha_de_equipo_general_cash_num);
			if(txtv_cash_num != null)
				txtv_cash_num.setText(Functions.formatNumber(UserManager.getInstance().getUser().getCash()));
		}
	}
	public void onEvent(UpdateTeamFileRoster event){
		// A roster update rebuilds the players tab only when that tab is the one on show.
		if(parent == null || actual != JUGADORES) return;
		loadJugadores();
	}
	public void onEvent(UpdateLineUpNumBottles event){
		int num_bottles = event.getAmountOfBottle();
		try {
			// The bottle count is written into the cached JSON so that later reads of receivedData
			// see it; a JSON failure is only logged.
			receivedData.getJSONObject("Users").getJSONObject("usuario").put("manten_ef", num_bottles);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void onEvent(OnNameChange event) {
		if (parent != null) {
			// loadTextos sets the header names from receivedData, so the next lines overwrite them
			// with UserManager's current names. loadGeneral then switches to the general tab
			// whatever tab was showing.
			loadTextos();
			TextView tvUser = (TextView) parent.findViewById(R.id.ficha_equipo_header_tv_nombreusuario);
			tvUser.setText(UserManager.getInstance().getUser().getName());
			TextView tvTeam = (TextView) parent.findViewById(R.id.ficha_equipo_header_tv_nombreequipo);
			tvTeam.setText(UserManager.getInstance().getUser().getTeamName());
			loadGeneral();
		}
	}
	//endregion

	private void loadFichaEquipoView() {
		// Order matters: inflation sets parent, and every later step reads views from it.
		loadInflatedView();
		if(parent == null) return;
		initializeHeaderViews();
		loadTextos();
		setListeners();
		loadCurrentSection();
	}

	private void loadInflatedView() {
		// The layout is inflated without attaching; it is given the layout's safe id so that the
		// close button, back handling and isFullScreenFragment can find or remove this layer by
		// id.
		parent = (LinearLayout) Layer.inflar(getActivity(), R.layout.ficha_de_equipo, miInterfaz.getParentViewContainer(), false);
		if(parent == null){
			miInterfaz.finishFragment();
		} else {
			parent.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo));
			miInterfaz.setLayer(parent);
		}
	}

	private void loadCurrentSection() {
		// A value of actual outside the three constants leaves the tab container empty.
		switch (actual) {
			case GENERAL:
				loadGeneral();
				break;
			case JUGADORES:
				loadJugadores();
				break;
			case EQUIPAMIENTOS:
				loadEquipamientos();
		}
	}

	private void initializeHeaderViews() {
		if(parent == null) miInterfaz.finishFragment();

		ImageView ivClose = (ImageView) parent.findViewById(R.id.ficha_de_equipo_iv_close);
		ivClose.setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor()));
		ImageUtils.setTint(ivClose, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);

		ImageView ivBg = (ImageView) parent.findViewById(R.id.ficha_de_equipo_iv_headerbg);
		// A franchise-specific header background is downloaded only for ids below 10000. For
		// example, id 42 requests "personalizada.bg_fichaequipo_42.jpg"; other ids keep whatever
		// the layout provides.
		if(id_franquicia < 10000){
			ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.bg_fichaequipo_"+id_franquicia+".jpg"), ivBg);
		}

		// The division block is hidden unless all four hold: league info exists, the user takes
		// part, the league is not finished, and the division is 0 or more. INVISIBLE keeps its
		// space in the layout. The division shown comes from LeaguesInfo, not from receivedData.
		if(!LeaguesInfo.getInstance().hasLeagueInfo() || !LeaguesInfo.getInstance().isUserTakingPart()
				|| LeaguesInfo.getInstance().isFinished() || LeaguesInfo.getInstance().getUserDivision() <= -1){
			parent.findViewById(R.id.ficha_equipo_header_division_container).setVisibility(View.INVISIBLE);
		}
		else {
			ImageView ivDivision = (ImageView) parent.findViewById(R.id.ficha_equipo_iv_teamdivision);
			ivDivision.setImageResource(Functions.getImgResIdFromDivision(LeaguesInfo.getInstance().getUserDivision()));
			TextView tvDivision = (TextView) parent.findViewById(R.id.ficha_de_equipo_tv_teamdivision);
			// With division 3 the text is "3" followed by the localized word for division.
			tvDivision.setText(String.format("%s %s", LeaguesInfo.getInstance().getUserDivision(), Lang.get("liga", "division")));
		}

		((TextView)parent.findViewById(R.id.ficha_de_equipo_tv_teamvalue)).setTextColor(Functions.getPersonalizedColor());
		ImageUtils.setTint((ImageView) parent.findViewById(R.id.ficha_equipo_header_ribete_nombreequipo), R.drawable.nombre_fichaequipo, R.drawable.nombre_fichaequipo_mask);

		// The medal depends on the current user's league category from UserManager, even on a
		// rival's screen; only categories above 0 show the tag and cup.
		int userLeagueCategory = UserManager.getInstance().getUser().getLeagueCategory();
		if (userLeagueCategory > 0){
			//shows tag + cup
			parent.findViewById(R.id.ficha_equipo_header_iv_bg_nombre_usuario).setVisibility(View.VISIBLE);
			parent.findViewById(R.id.ficha_equipo_header_iv_nombre_usuario_medal).setVisibility(View.VISIBLE);
			ImageView cup = (ImageView)parent.findViewById(R.id.ficha_equipo_header_iv_nombre_usuario_medal);
			cup.setImageResource(Functions.getReputationMedalResId(userLeagueCategory));
		}
		else {
			//hides tag + cup
			parent.findViewById(R.id.ficha_equipo_header_iv_bg_nombre_usuario).setVisibility(View.GONE);
			parent.findViewById(R.id.ficha_equipo_header_iv_nombre_usuario_medal).setVisibility(View.GONE);
		}
	}

	private void loadTextos() {
		((TextView)parent.findViewById(R.id.ficha_equipo_tabs_rl_tab_general).findViewById(R.id.text)).setText(Lang.get("comun", "general"));
		((TextView)parent.findViewById(R.id.ficha_equipo_tabs_rl_tab_jugadores).findViewById(R.id.text)).setText(Lang.get("comun", "jugadores"));
		((TextView)parent.findViewById(R.id.ficha_equipo_tabs_rl_tab_equipamientos).findViewById(R.id.text)).setText(Lang.get("comun", "equipamientos"));

		((TextView)parent.findViewById(R.id.ficha_equipo_header_tv_teamvalue_title)).setText(Lang.get("comun", "team_value"));

		// A rival's team value is never shown; "---" stands in its place, and only the user's own
		// team_value is formatted.
		String teamValue = "---";
		if (!rival){
			teamValue = Functions.formatNumber(Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").getInt("team_value").toInt());
		}
		((TextView)parent.findViewById(R.id.ficha_de_equipo_tv_teamvalue)).setText(teamValue);
		((TextView)parent.findViewById(R.id.ficha_equipo_header_tv_nombreequipo)).setText(Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").getString("nombre_equipo").toString());

		((TextView)parent.findViewById(R.id.ficha_equipo_header_tv_nombreusuario)).setText(Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").getString("nombre").toString());

	}

	private void setListeners() {
		// Each tab button reruns its section loader, which clears and rebuilds the shared tab
		// container.
		parent.findViewById(R.id.ficha_equipo_tabs_rl_tab_general).findViewById(R.id.button).setOnClickListener(v->loadGeneral());
		parent.findViewById(R.id.ficha_equipo_tabs_rl_tab_jugadores).findViewById(R.id.button).setOnClickListener(v->loadJugadores());
		parent.findViewById(R.id.ficha_equipo_tabs_rl_tab_equipamientos).findViewById(R.id.button).setOnClickListener(v->loadEquipamientos());
		// The layer is removed before the fragment finishes, so the team file view does not stay
		// on the screen.
		parent.findViewById(R.id.ficha_de_equipo_iv_close).setOnClickListener(v->{
			miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo));
			miInterfaz.finishFragment();
		});
	}

	/**
	 * pos is compared against the child index inside ficha_de_equipo_tabs. The matching child gets
	 * the personalized bar color and dark text, and every other child gets grey.
	 */
	private void setTabActive(int pos){
		LinearLayout tabs = (LinearLayout)parent.findViewById(R.id.ficha_de_equipo_tabs);
		for(int i=0; i<tabs.getChildCount(); i++){
			if(i==pos){
				tabs.getChildAt(i).findViewById(R.id.active_bar).setBackgroundColor(Functions.getPersonalizedColor());
				((TextView)tabs.getChildAt(i).findViewById(R.id.text)).setTextColor(Color.parseColor("#333333"));
			}
			else {
				tabs.getChildAt(i).findViewById(R.id.active_bar).setBackgroundColor(Color.parseColor("#C5C5C5"));
				((TextView)tabs.getChildAt(i).findViewById(R.id.text)).setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	private void loadGeneral() {
		actual = GENERAL;
		setTabActive(GENERAL);

		LinearLayout tabcontainer = (LinearLayout)parent.findViewById(R.id.inc_ficha_de_equipo_ll_tabcontainer);
		if(tabcontainer == null) return;
		tabcontainer.removeAllViews();
		View afc = Layer.inflar(getActivity(), R.layout.item_ficha_de_equipo_general, tabcontainer, false);
		if (afc == null) return;

		// The same "usuario" object is read twice: as raw JSON for direct fields, and deserialized
		// with UserManager's Gson into a User to reach its roster and planet id.
		JSONObject userJSON =  Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").toJSONObject();
		User user = UserManager.getInstance().getGson().fromJson(Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").toJSONObject().toString(), User.class);

		TextView tvLevel = (TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_level_title);
		tvLevel.setText(Lang.get("comun", "nivel"));
		tvLevel.setTextColor(Functions.getPersonalizedColor());
		((TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_level_number)).setText(Data.getInstance(userJSON).getString("nivel").toString());

		TextView tvAnalisisFinanciero = (TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_tv_areafinanciera_title);
		tvAnalisisFinanciero.setText(Lang.get("ficha_equipo", "area_financiera"));
		tvAnalisisFinanciero.setTextColor(Functions.getPersonalizedColor());

		((TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_tv_areafinanciera_conseguirmas)).setText(Lang.get("ficha_equipo", "conseguir_mas"));
		((TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_cash_tv)).setText(Lang.get("comun", "cash"));
		TextView textView = (TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_cash_num);
		// The cash number starts from "presupuesto" in receivedData; later UpdateTeamFileCash
		// events replace it with UserManager's cash.
		textView.setText(Functions.formatNumber(Data.getInstance(userJSON).getInt("presupuesto").toInt()));

		// On a rival's screen the name editing is hidden. The skills warning appears if any
		// called-up footballer has a stat nullifier or points multiplier, and the loop stops at
		// the first match because one is enough to show it.
		if(rival){
			afc.findViewById(R.id.item_ficha_de_equipo_general_ll_container_edit_name).setVisibility(View.GONE);
			afc.findViewById(R.id.item_ficha_de_equipo_general_vw_bottom_edit_name).setVisibility(View.GONE);
			List<Footballer> rivalFootballers = user.getRoster().getFootballersByStatus(StatusType.CALLED_UP);
			//check if the rival has any player with neutralizer...
			for (Footballer f : rivalFootballers) {
				if (f.playerHasRivalStatNullifier() || f.playerHasRivalPointsMultiplier()){
					afc.findViewById(R.id.item_ficha_de_equipo_general_ll_container_rival_has_skills_player).setVisibility(View.VISIBLE);
					afc.findViewById(R.id.item_ficha_de_equipo_general_vw_bottom_rival_has_skills_player).setVisibility(View.VISIBLE);
					TextView tvRivalRemoveSkills = (TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_tv_rival_has_skills_player);
					tvRivalRemoveSkills.setText(Lang.get("ficha_equipo", "rival_has_skills_player"));
					break;
				}
			}
		} else {
			// The user's own name and team name are taken from UserManager, so they reflect edits
			// made through EditTeamAndManagerNameFragment.
			TextView tvUserName = (TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_tv_username);
			tvUserName.setText(UserManager.getInstance().getUser().getName());
			tvUserName.setTextColor(Functions.getPersonalizedColor());
			((TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_tv_team_name)).setText(UserManager.getInstance().getUser().getTeamName());
			TextView tvEditarNombre = (TextView)afc.findViewById(R.id.item_ficha_de_equipo_general_tv_editar_nombre);
			tvEditarNombre.setText(Lang.get("comun", "edit"));
			View ivEditarNombre = afc.findViewById(R.id.item_ficha_de_equipo_general_iv_editar_nombre);
			ivEditarNombre.setOnClickListener(v->miInterfaz.cambiarDeFragment(new EditTeamAndManagerNameFragment()));
		}

		// The user's own screen hides the challenge button and links "get more" to the coins shop.
		// A rival's screen does the reverse and shows the challenge energy cost from Config.
		if (!rival){
			afc.findViewById(R.id.ficha_de_equipo_rl_retar).setVisibility(View.GONE);
			View imgGoShop = afc.findViewById(R.id.item_ficha_de_equipo_general_iv_areafinanciera_conseguirmas);
			imgGoShop.setOnClickListener(v->miInterfaz.cambiarDeFragment(Shop.newInstance(ShopType.COINS)));
		} else {
			afc.findViewById(R.id.item_ficha_de_equipo_general_rl_areafinanciera_conseguirmas_btn).setVisibility(View.GONE);
			afc.findViewById(R.id.ficha_de_equipo_rl_retar).setVisibility(View.VISIBLE);
			((TextView)afc.findViewById(R.id.ficha_de_equipo_tv_retar)).setText(Lang.get("retos", "retar"));
			((TextView)afc.findViewById(R.id.ficha_de_equipo_tv_retar_energy_price)).setText(String.format("%s", Config.config_reto_coste_energia));
			ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.button_details_"+id_franquicia+".png"), (ImageView) afc.findViewById(R.id.ficha_de_equipo_iv_retar));

			afc.findViewById(R.id.ficha_de_equipo_iv_retar).setOnClickListener((View v)->{
				// The challenge uses the rival's id and the server read from the rival's JSON. The
				// layer and fragment are then closed, so the match flow takes over the screen.
				new Match(miInterfaz, new ConnectToServerAsyncTask()).process(id_usuario, Data.getInstance(userJSON).getString("server").toString(), null, false);
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo));
				miInterfaz.finishFragment();
			});
		}

		// The planet name is looked up from the deserialized user's planet id through
		// Config.planetsManager.
		String planeta = Config.planetsManager.getPlanet(user.getPlanetId()).getName();
		AppCompatTextView ivPlaneta = (AppCompatTextView)afc.findViewById(R.id.item_ficha_de_equipo_general_iv_planet);
		ivPlaneta.setText(planeta);

		// The tab view is attached only after all its fields are filled; an early return above
		// leaves the container empty.
		tabcontainer.addView(afc);
	}

	private void loadJugadores() {
		actual = JUGADORES;
		setTabActive(JUGADORES);

		// The adapters are replaced before they are filled so that entries from an earlier load
		// are not kept; they must exist before addRostermanagerPlayers runs.
		jugAdapterDelanteros = new FichaEquipoRosterPlayersAdapter(this, miInterfaz, id_franquicia, rival, PositionType.FORWARD);
		jugAdapterMedios = new FichaEquipoRosterPlayersAdapter(this, miInterfaz, id_franquicia, rival, PositionType.MIDFIELDER);
		jugAdapterDefensas = new FichaEquipoRosterPlayersAdapter(this, miInterfaz, id_franquicia, rival, PositionType.DEFENSE);
		jugAdapterPorteros = new FichaEquipoRosterPlayersAdapter(this, miInterfaz, id_franquicia, rival, PositionType.GOALKEEPER);

		LinearLayout tabcontainer = (LinearLayout)parent.findViewById(R.id.inc_ficha_de_equipo_ll_tabcontainer);
		if(tabcontainer == null) return;
		tabcontainer.removeAllViews();
		View v = Layer.inflar(getActivity(), R.layout.item_ficha_de_equipo_jugadores, tabcontainer, false);
		if(v == null) return;

		//actualizem el número de jugadors de la plantilla del usuario
		int numjug=0;
		int max=0;
		if(rival) {
			// For a rival the count is the length of "plantilla", and the shown maximum is the
			// larger of that count and the configured roster limit. With a limit of 25, 20 players
			// show 20 of 25 and 27 players show 27 of 27, so a rival's count is never red.
			numjug = Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").getJSONArray("plantilla").toJSONArray().length();
			if(numjug >= Config.config_max_jugadores_plantilla) max = numjug;
			else max = Config.config_max_jugadores_plantilla;
		}
		else {
			// The user's own count excludes collection footballers, and the maximum comes from the
			// roster itself.
			numjug = UserManager.getInstance().getUser().getRoster().getFootballersCountExcludingCollection();
			max = UserManager.getInstance().getUser().getRoster().getMaxNumberOfFootballersInRoster();
		}
		//preparamos las lineas de información de cantidad de jugadores y slots de plantilla, con colores específicos
		String color;
		// The count turns red only when it exceeds the maximum. Otherwise the personalized color
		// is masked to its RGB bits, so 0xFF3366CC becomes "#3366CC".
		if(numjug > max) color = "#ff0000";//red
		else color = String.format("#%06X", (0xFFFFFF & Functions.getPersonalizedColor()));
		// This produces the uppercased players label, the count wrapped in a font tag of that
		// color, then "SLOTS" with the maximum in grey, rendered through Html.fromHtml.
		String html = String.format(Locale.getDefault(),
				"%s: %s%d%s - %s: %s%d%s",
				Lang.get("comun", "jugadores").toUpperCase(), String.format("<font color='%s'>", color), numjug, "</font>",
				"SLOTS", "<font color='#808080'>", max, "</font>");
		//añadimos las lineas de información al inflado de player_slots
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_tv_total_plantilla)).setText(Html.fromHtml(html));

		if(rival) {
			// A rival's roster is deserialized one footballer at a time with a plain Gson into a
			// new Roster, so the same adapter-filling path serves both cases.
			JSONArray rosterJSONArray = Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").getJSONArray("plantilla").toJSONArray();
			Gson gson = new GsonBuilder().create();
			List<Footballer> rivalFootballers = new ArrayList<>();
			for(int i=0; i<rosterJSONArray.length(); i++)
				rivalFootballers.add(gson.fromJson(Data.getInstance(rosterJSONArray).getJSONObject(i).toJSONObject().toString(), Footballer.class));
			addRostermanagerPlayers(new Roster(rivalFootballers));
		}
		else
			addRostermanagerPlayers(UserManager.getInstance().getUser().getRoster());

		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_delanteros_title_num)).setText(String.format("%s", jugAdapterDelanteros.getPlayersShowingCount()));
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_medios_title_num)).setText(String.format("%s", jugAdapterMedios.getPlayersShowingCount()));
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_defensas_title_num)).setText(String.format("%s", jugAdapterDefensas.getPlayersShowingCount()));
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_porteros_title_num)).setText(String.format("%s", jugAdapterPorteros.getPlayersShowingCount()));

		ExpandableHeightGridView gvDelanteros = (ExpandableHeightGridView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_gv_delanteros);
		ExpandableHeightGridView gvMedios = (ExpandableHeightGridView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_gv_medios);
		ExpandableHeightGridView gvDefensas = (ExpandableHeightGridView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_gv_defensas);
		ExpandableHeightGridView gwPorteros = (ExpandableHeightGridView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_gv_porteros);
		gvDelanteros.setExpanded(true);
		gvMedios.setExpanded(true);
		gvDefensas.setExpanded(true);
		gwPorteros.setExpanded(true);
		gvDelanteros.setAdapter(jugAdapterDelanteros);
		gvMedios.setAdapter(jugAdapterMedios);
		gvDefensas.setAdapter(jugAdapterDefensas);
		gwPorteros.setAdapter(jugAdapterPorteros);

		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_delanteros_title)).setText(Lang.get("comun", "delanteros"));
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_medios_title)).setText(Lang.get("comun", "medios"));
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_defensas_title)).setText(Lang.get("comun", "defensas"));
		((TextView)v.findViewById(R.id.item_ficha_de_equipo_jugadores_porteros_title)).setText(Lang.get("comun", "porteros"));

		tabcontainer.addView(v);
	}

	private void addRostermanagerPlayers(Roster roster){
		// Each adapter receives only its own position's footballers, but all four get the same
		// best-player id: that of the highest-value footballer across the whole roster.
		jugAdapterDelanteros.add(roster.getFootballersByPosition(PositionType.FORWARD));
		jugAdapterDelanteros.setBestPlayerId(roster.getMaxPlayerValueFootballer().getId());

		jugAdapterMedios.add(roster.getFootballersByPosition(PositionType.MIDFIELDER));
		jugAdapterMedios.setBestPlayerId(roster.getMaxPlayerValueFootballer().getId());

		jugAdapterDefensas.add(roster.getFootballersByPosition(PositionType.DEFENSE));
		jugAdapterDefensas.setBestPlayerId(roster.getMaxPlayerValueFootballer().getId());

		jugAdapterPorteros.add(roster.getFootballersByPosition(PositionType.GOALKEEPER));
		jugAdapterPorteros.setBestPlayerId(roster.getMaxPlayerValueFootballer().getId());
	}

	private void loadEquipamientos(){
		actual = EQUIPAMIENTOS;
		setTabActive(EQUIPAMIENTOS);

		LinearLayout tabcontainer = (LinearLayout)parent.findViewById(R.id.inc_ficha_de_equipo_ll_tabcontainer);
		if(tabcontainer == null) return;
		tabcontainer.removeAllViews();

		// A rival's equipment is never listed; only the "not allowed" message is shown.
		if(rival){
			View view = Layer.inflar(getActivity(), R.layout.item_ficha_de_equipo_equipamientos_rival, tabcontainer, false);
			if(view == null) return;
			((TextView)view.findViewById(R.id.item_ficha_de_equipo_equipamientos_rival_tv)).setText(Lang.get("ficha_equipo", "no_permitido"));
			tabcontainer.addView(view);
		}
		else{
			JSONArray equipmentJSONArray = Data.getInstance(receivedData).getJSONObject("Users").getJSONObject("usuario").getJSONArray("equipamientos").toJSONArray();
			// With no equipment, the rival layout is reused with the prohibited icon hidden and a
			// "no equipment" message in its place.
			if(equipmentJSONArray.length() == 0) {
				View view = Layer.inflar(getActivity(), R.layout.item_ficha_de_equipo_equipamientos_rival, tabcontainer, false);
				if(view == null) return;
				view.findViewById(R.id.item_ficha_de_equipo_equipamientos_rival_iv_prohibido).setVisibility(View.GONE);
				((TextView)view.findViewById(R.id.item_ficha_de_equipo_equipamientos_rival_tv)).setText(Lang.get("ficha_equipo", "no_equipamientos"));
				tabcontainer.addView(view);
			} else {
				View view = Layer.inflar(getActivity(), R.layout.item_ficha_de_equipo_equipamientos, tabcontainer, false);
				if(view == null) return;
				// The list view is attached before its contents are set up; the adapter and footer
				// are added to it afterwards.
				tabcontainer.addView(view);

				LinkedList<Equipment> equipmentList = new LinkedList<>();
				Gson gson = new GsonBuilder().create();
				for(int i=0; i<equipmentJSONArray.length(); i++)
					equipmentList.add(gson.fromJson(equipmentJSONArray.optJSONObject(i).toString(), Equipment.class));

				final ListView lv = (ListView)view.findViewById(R.id.item_ficha_de_equipo_equipamientos_lv);
				final FichaEquipoEquipamientosAdapter adapter = new FichaEquipoEquipamientosAdapter(this, equipmentList, Config.cdn);

				// The footer is inflated against the list for layout parameters but not attached.
				// It is added as a non-selectable footer before setAdapter and shows the summed
				// bonus.
				View footer = Layer.inflar(getActivity(), R.layout.footer_ficha_equipo_equipments, lv, false);
				if(footer != null){
					((TextView)footer.findViewById(R.id.footer_ficha_equipo_equipments_title))
							.setText(Lang.get("retos", "total_bonus_equipamientos"));
					TextView tvTotal = (TextView)footer.findViewById(R.id.footer_ficha_equipo_equipments_total);
					tvTotal.setTextColor(Functions.getPersonalizedColor());
					tvTotal.setText(String.format("%s", loadTotalBonusEquipment(equipmentList)));
					lv.addFooterView(footer, null, false);
				}
				lv.setAdapter(adapter);
			}
		}
	}

	/**
	 * Each equipment adds its team value once for every called-up footballer whose position
	 * matches the equipment's position, or for all of them when the position is ALL. For example,
	 * an ALL item worth 5 with 11 called-up players gives 55, and a FORWARD item worth 10 with 3
	 * called-up forwards gives 30. The roster is always the current user's.
	 */
	private int loadTotalBonusEquipment(LinkedList<Equipment> equipments){
		int total=0;
		List<Footballer> footballers = UserManager.getInstance().getUser().getRoster().getFootballersByStatus(StatusType.CALLED_UP);
		for (Equipment e : equipments){
			int bonus = 0;
			for (Footballer f : footballers){
				PositionType dorsal = e.getPositionType();
				if(!(PositionType.ALL==dorsal || f.getPositionType() == dorsal)) continue;
				bonus+=e.getTeamValue();
			}
			total += bonus;
		}
		return total;
	}

	@Override
	public boolean onFMBackPressed() {
		// Back is handled here only while the team file is the last layer; returning false lets
		// the press be handled elsewhere.
		if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo))) return false;
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo));
		miInterfaz.finishFragment();
		return true;
	}
}
