/*
 * Keeps process-wide settings in static fields that any code reads without an instance. add()
 * loads the server part through Data, so an absent key reads as 0, "" or false instead of
 * throwing, and it hands nested blocks to Gson. It reassigns each collection field with a new
 * object rather than clearing the old one, so a reference taken before a reload keeps the old
 * contents. Until add() has run, each field it fills holds its declared default.
 */
package com.fennenex.data;

import android.content.Context;
import android.util.DisplayMetrics;

import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.shop.model.CashShopItem;
import com.fennenex.core.shop.model.CashShopItemEntity;
import com.fennenex.core.shop.model.CoinsShopItem;
import com.fennenex.core.shop.model.CoinsShopItemEntity;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.efficiency.Efficiency;
import com.fennenex.data.planets.PlanetsManager;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Global configuration. The launcher and login set the connection values (URLs, licence, device,
 * ticket, screen); add() fills the rest from the "datos" object of the configuration reply, where
 * each value is read from the key of the same name.
 */
public class Config
{
	// Connection and device
	public static String gameURL = "";
	public static String url_services = "";
	public static String ticket = "";
	public static String deviceuid = "";
	public static int lic;
	public static String device_token;
	public static String launcherpackage;
	public static boolean isFreemiumApp;
	public static String version_name;
	public static DisplayMetrics displayMetrics;
	public static float scale;
	public static String img_prefix = "";
	public static boolean is_mobile;
	/**
	 * Stays null until setCacheDir() runs, and from then on ends with the path separator.
	 */
	public static String ruta_images_cache;
	/**
	 * Set to true only as the last step of add(), so it stays unchanged if add() throws partway;
	 * nothing here sets it back to false.
	 */
	public static boolean config_has_data;

	// Server configuration
	public static Cdn cdn = new Cdn("", "");
	public static PlanetsManager planetsManager;
	/**
	 * Keyed by each country's abreviatura; when two countries share one, the later one in the
	 * reply replaces the earlier.
	 */
	public static HashMap<String, Pais> paises = new HashMap<>();
	public static HashMap<String, Idioma> idiomas = new HashMap<>();
	/**
	 * The raw payment product array as received; add() sorts its entries by tipo into
	 * coinsProducts and cashProducts.
	 */
	public static JSONArray products_pagos = new JSONArray();
	public static List<ShopItem> coinsProducts = new ArrayList<>();
	public static List<ShopItem> cashProducts = new ArrayList<>();
	public static List<Integer> configImproveFootballer = new ArrayList<>();
	public static int maxLevelsPerCategory;
	public static long sprints_remaining_time;
	/**
	 * null when the reply has no outdated_data key.
	 */
	public static OutdatedData outdatedData;

	public static String config_appstore_url_twitter;
	public static int config_banco_porcentaje_comision;
	public static boolean config_boton_reputacion_activo;
	public static int config_coste_puja_subastas;
	public static int config_coste_summer_energia;
	public static String config_default_teamname;
	public static Efficiency config_efficiency;
	public static int config_energia_recarga;
	public static boolean config_force_spy_reload;
	public static HashMap<String, String> config_gms_logros_map = new HashMap<>();
	public static String config_hastag;
	public static int config_id_servidor;
	public static int config_improve_player_cost_type;
	public static int config_improve_player_cost_value;
	public static String config_leaderboard_experience_id;
	public static String config_leaderboard_teamvalue_id;
	public static boolean config_league_live_match_enabled;
	public static int config_league_live_movie_time;
	public static JSONObject config_league_teams = new JSONObject();
	public static int config_ligas_jornada_partido_decisivo;
	public static int config_ligas_jornada_tiempo_push;
	public static JSONArray config_ligas_paises = new JSONArray();
	public static int config_max_contract;
	public static int config_max_jugadores_plantilla;
	public static int config_max_tickets;
	public static float config_mejora_base_tiempos;
	public static float config_mejora_jugador_nivel;
	public static int config_min_days_alert;
	public static int config_min_days_warning;
	public static int config_min_nivel_ligas;
	public static int config_min_nivel_socios;
	public static int config_min_planet_renewals;
	public static boolean config_mostrar_mi_cuenta_ftb;
	public static float config_premium_player_levelup_time_multiplier;
	public static String config_private_key_chorizo;
	public static int config_reto_coste_energia;
	public static List<LeagueModel> config_reto_listado_grupos = new ArrayList<>();
	public static String config_server_version;
	public static boolean config_show_legal_message;
	public static SigninDialog[] config_signin_dialog;
	public static int config_summer_duracion_jornada;
	public static int config_summer_duracion_jornada_playoff;
	public static int config_tickets_coins_price;
	public static int config_tickets_recarga;
	public static int config_tickets_time;
	public static int config_torneos_coste_partido;
	/**
	 * Keyed by the JSON key of each team entry, not by the parsed Equipo id, so the two can
	 * differ.
	 */
	public static HashMap<String, Equipo> config_todos_equipos = new HashMap<>();
	public static String config_url_ftbaccount;
	public static String config_zendesk_url;
	public static String config_zendesk_team;

	/**
	 * Notice of an outdated client; type -8 asks for a new version.
	 */
	public static class OutdatedData
	{
		/**
		 * Reads as 0 when the notice carries no type, since Gson leaves the int at its default.
		 */
		@Expose @SerializedName("type") private int type;

		public int getType()
		{
			return type;
		}
	}

	/**
	 * Loads the configuration "datos" object. Image addresses are built with imagePrefix.
	 */
	public static void add(JSONObject datos, String imagePrefix)
	{
		Gson gson = new Gson();
		// If datos is null or not an object, every read below falls back to its default, since
		// Data never throws.
		Data d = Data.getInstance(datos);

		// No separator is inserted between the base and the prefix: with base B, prefix p and
		// image x.png, getUrl gives Bp.x.png. Before add() runs, the default Cdn gives .x.png.
		cdn = new Cdn(d.getString("cdn").toString(), imagePrefix);
		// Gson reads the whole datos object, not one key, so PlanetsManager fields map onto
		// top-level configuration keys.
		planetsManager = gson.fromJson(d.toJSONObject().toString(), PlanetsManager.class);

		paises = new HashMap<>();
		// values() accepts paises either as an array or as an object of country objects.
		for (JSONObject jPais : values(d.getJSONObject("paises")))
		{
			Pais pais = new Pais(jPais);
			paises.put(pais.abreviatura, pais);
		}

		idiomas = new HashMap<>();
		for (JSONObject jIdioma : values(d.getJSONObject("idiomas")))
		{
			Idioma idioma = new Idioma(jIdioma);
			// A later language with the same locale string replaces the earlier one.
			idiomas.put(idioma.getLocaleString(), idioma);
		}

		products_pagos = d.getJSONArray("products_pagos").toJSONArray();
		coinsProducts = new ArrayList<>();
		cashProducts = new ArrayList<>();
		for (JSONObject jProduct : values(Data.getInstance(products_pagos)))
		{
			// tipo may arrive as a number or a numeric string; 1 goes to coins, 2 to cash, and
			// anything else, including a missing tipo read as 0, is dropped.
			int tipo = Data.getInstance(jProduct).getInt("tipo").toInt();
			if (tipo == 1)
				coinsProducts.add(new CoinsShopItem(gson.fromJson(jProduct.toString(), CoinsShopItemEntity.class)));
			else if (tipo == 2)
				cashProducts.add(new CashShopItem(gson.fromJson(jProduct.toString(), CashShopItemEntity.class)));
		}

		configImproveFootballer = new ArrayList<>();
		JSONArray improveTimes = d.getJSONArray("config_improve_footballer").toJSONArray();
		// Keeps array order and length: an entry that is not a number is added as 0 rather than
		// skipped.
		for (int i = 0; i < improveTimes.length(); i++)
			configImproveFootballer.add(Data.getInstance(improveTimes).getInt(i).toInt());

		maxLevelsPerCategory = d.getInt("max_levels_per_category").toInt();
		// Read as long so a value past the int range keeps its full size.
		sprints_remaining_time = d.getLong("sprints_remaining_time").toLong();
		// has() decides between parsing the block and null; an absent key never produces an
		// OutdatedData object.
		outdatedData = d.has("outdated_data") ? gson.fromJson(d.getJSONObject("outdated_data").toJSONObject().toString(), OutdatedData.class) : null;

		// Absent string keys read as "" and absent int keys as 0; the false passed to each boolean
		// read is used only for an absent or null key, so a present string such as "no" still
		// reads as true under Data.toBoolean.
		config_appstore_url_twitter = d.getString("config_appstore_url_twitter").toString();
		config_banco_porcentaje_comision = d.getInt("config_banco_porcentaje_comision").toInt();
		config_boton_reputacion_activo = d.getBoolean("config_boton_reputacion_activo", false).toBoolean();
		config_coste_puja_subastas = d.getInt("config_coste_puja_subastas").toInt();
		config_coste_summer_energia = d.getInt("config_coste_summer_energia").toInt();
		config_default_teamname = d.getString("config_default_teamname").toString();
		config_energia_recarga = d.getInt("config_energia_recarga").toInt();
		config_force_spy_reload = d.getBoolean("config_force_spy_reload", false).toBoolean();
		config_hastag = d.getString("config_hastag").toString();
		config_id_servidor = d.getInt("config_id_servidor").toInt();
		config_improve_player_cost_type = d.getInt("config_improve_player_cost_type").toInt();
		config_improve_player_cost_value = d.getInt("config_improve_player_cost_value").toInt();
		config_leaderboard_experience_id = d.getString("config_leaderboard_experience_id").toString();
		config_leaderboard_teamvalue_id = d.getString("config_leaderboard_teamvalue_id").toString();
		config_league_live_match_enabled = d.getBoolean("config_league_live_match_enabled", false).toBoolean();
		config_league_live_movie_time = d.getInt("config_league_live_movie_time").toInt();
		config_league_teams = d.getJSONObject("config_league_teams").toJSONObject();
		config_ligas_paises = d.getJSONArray("config_ligas_paises").toJSONArray();
		config_ligas_jornada_partido_decisivo = d.getInt("config_ligas_jornada_partido_decisivo").toInt();
		config_ligas_jornada_tiempo_push = d.getInt("config_ligas_jornada_tiempo_push").toInt();
		config_max_contract = d.getInt("config_max_contract").toInt();
		config_max_jugadores_plantilla = d.getInt("config_max_jugadores_plantilla").toInt();
		config_max_tickets = d.getInt("config_max_tickets").toInt();
		// Read as double and narrowed to float; an absent key gives 0.
		config_mejora_base_tiempos = (float) d.getDouble("config_mejora_base_tiempos").toDouble();
		config_mejora_jugador_nivel = (float) d.getDouble("config_mejora_jugador_nivel").toDouble();
		config_min_days_alert = d.getInt("config_min_days_alert").toInt();
		config_min_days_warning = d.getInt("config_min_days_warning").toInt();
		config_min_nivel_ligas = d.getInt("config_min_nivel_ligas").toInt();
		config_min_nivel_socios = d.getInt("config_min_nivel_socios").toInt();
		config_min_planet_renewals = d.getInt("config_min_planet_renewals").toInt();
		config_mostrar_mi_cuenta_ftb = d.getBoolean("config_mostrar_mi_cuenta_ftb", false).toBoolean();
		config_premium_player_levelup_time_multiplier = (float) d.getDouble("config_premium_player_levelup_time_multiplier").toDouble();
		config_private_key_chorizo = d.getString("config_private_key_chorizo").toString();
		config_reto_coste_energia = d.getInt("config_reto_coste_energia").toInt();
		config_server_version = d.getString("config_server_version").toString();
		config_show_legal_message = d.getBoolean("config_show_legal_message", false).toBoolean();
		config_summer_duracion_jornada = d.getInt("config_summer_duracion_jornada").toInt();
		config_summer_duracion_jornada_playoff = d.getInt("config_summer_duracion_jornada_playoff").toInt();
		config_tickets_coins_price = d.getInt("config_tickets_coins_price").toInt();
		config_tickets_recarga = d.getInt("config_tickets_recarga").toInt();
		config_tickets_time = d.getInt("config_tickets_time").toInt();
		config_torneos_coste_partido = d.getInt("config_torneos_coste_partido").toInt();
		config_url_ftbaccount = d.getString("config_url_ftbaccount").toString();
		config_zendesk_url = d.getString("config_zendesk_url").toString();
		config_zendesk_team = d.getString("config_zendesk_team").toString();

		// An absent config_efficiency still yields an Efficiency, since Gson turns the empty {}
		// into an instance with default field values.
		config_efficiency = gson.fromJson(d.getJSONObject("config_efficiency").toJSONObject().toString(), Efficiency.class);
		// The TypeToken keeps the List<LeagueModel> element type that erasure would drop; an
		// absent key parses [] into an empty list, not null.
		config_reto_listado_grupos = gson.fromJson(d.getJSONArray("config_reto_listado_grupos").toJSONArray().toString(),
				new TypeToken<List<LeagueModel>>() {}.getType());
		// Unlike the list above, this stays null, not empty, when the key is absent.
		config_signin_dialog = d.has("config_signin_dialog")
				? gson.fromJson(d.getJSONArray("config_signin_dialog").toJSONArray().toString(), SigninDialog[].class)
				: null;

		// Every "config_gms_logros_*" key names a Play Games achievement id.
		config_gms_logros_map = new HashMap<>();
		// Scans every top-level key; map keys keep the full prefix, so config_gms_logros_win maps
		// to its value as text, with a number becoming its decimal string.
		Iterator<String> keys = d.toJSONObject().keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			if (key.startsWith("config_gms_logros_"))
				config_gms_logros_map.put(key, d.getString(key).toString());
		}

		config_todos_equipos = new HashMap<>();
		JSONObject jEquipos = d.getJSONObject("config_todos_equipos").toJSONObject();
		Iterator<String> teamIds = jEquipos.keys();
		while (teamIds.hasNext())
		{
			String teamId = teamIds.next();
			// A team value that is not an object still yields an Equipo, with every field at 0, ""
			// or false.
			config_todos_equipos.put(teamId, parseEquipo(Data.getInstance(jEquipos).getJSONObject(teamId)));
		}

		config_has_data = true;
	}

	private static Equipo parseEquipo(Data j)
	{
		// Each field absent from j keeps Data's fallback of 0, "" or false, so a partial team
		// entry never throws.
		Equipo e = new Equipo();
		e.id = j.getInt("id").toInt();
		e.ciudad = j.getString("ciudad").toString();
		e.nombre = j.getString("nombre").toString();
		e.confeccion_gratuita = j.getBoolean("confeccion_gratuita", false).toBoolean();
		e.no_confeccion = j.getInt("no_confeccion").toInt();
		e.corporativo = j.getInt("corporativo").toInt();
		e.id_pais = j.getInt("id_pais").toInt();
		e.id_franquicia = j.getInt("id_franquicia").toInt();
		e.estado = j.getInt("estado").toInt();
		e.team_battle_active = j.getInt("team_battle_active").toInt();
		e.team_battle_blocked = j.getInt("team_battle_blocked").toInt();
		e.activo = j.getBoolean("activo", false).toBoolean();
		e.liga = j.getInt("liga").toInt();
		e.descripcion = j.getString("descripcion").toString();
		e.color = j.getString("color").toString();
		e.titulo = j.getString("titulo").toString();
		e.orden = j.getInt("orden").toInt();
		e.coste_escudos = j.getInt("coste_escudos").toInt();
		e.descuento = j.getInt("descuento").toInt();
		e.siglas = j.getString("siglas").toString();
		return e;
	}

	/**
	 * The objects held by a JSON array, or the values of a JSON object.
	 */
	private static List<JSONObject> values(Data data)
	{
		// Only one loop can add anything, because toJSONArray() or toJSONObject() gives an empty
		// container for the other type. Non-object elements are not skipped: [1, {"a":2}] yields
		// two entries, the first an empty JSONObject.
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = data.toJSONArray();
		for (int i = 0; i < array.length(); i++)
			list.add(Data.getInstance(array).getJSONObject(i).toJSONObject());
		JSONObject object = data.toJSONObject();
		Iterator<String> keys = object.keys();
		while (keys.hasNext())
			list.add(Data.getInstance(object).getJSONObject(keys.next()).toJSONObject());
		return list;
	}

	/**
	 * Chooses the image cache folder, keeps its path (ending in "/") and returns it.
	 */
	public static File setCacheDir(Context context)
	{
		// The path is stored whether or not mkdirs() creates the folder, and mkdirs() also reports
		// false when it already exists; the trailing separator lets callers append a file name
		// directly.
		File cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		ruta_images_cache = cacheDir.getAbsolutePath() + File.separator;
		return cacheDir;
	}

	/**
	 * Facebook read permissions the game asks for at login.
	 */
	public static List<String> getFBDefaultPermisions()
	{
		// Arrays.asList gives a fixed-size list, so adding or removing a permission throws
		// UnsupportedOperationException.
		return Arrays.asList("public_profile", "email", "user_friends");
	}

	public static int getServerId()
	{
		// 0 until add() has loaded config_id_servidor.
		return config_id_servidor;
	}

	public static boolean isTicketAvailable()
	{
		// Null and empty tickets both count as unavailable.
		return ticket != null && ticket.length() > 0;
	}
}
