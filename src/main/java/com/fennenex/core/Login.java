/*
 * Drives the sign-in screen. It checks the launch intent for a server error, asks
 * configuracion_login.php for settings, and then takes one of three paths: the game-closed screen,
 * straight on to MainActivity when the reply already holds a login, or sliding in the sign-in
 * buttons. Name-and-country, Facebook and FTB-Account sign-ups each post to usuario_login.php with
 * tipo_login 1, 2 or 3. Success stores the ticket and leads to the licence box or launchHome. A
 * status 615 failure runs a three-screen reputation flow that saves encrypted rewards in
 * misPremios and repeats the Facebook or FTB-Account sign-up. Callbacks share receivedData,
 * lastLogin, misPremios and jFTBData, and onKeyDown walks back through the stacked layers.
 */
package com.fennenex.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.CookieManager;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.facebook.android.Facebook;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.ResizableHeightImageView;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.MissionController;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Empleados;
import com.fennenex.data.Equipo;
import com.fennenex.data.GestorAlarmas;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.data.Promo;
import com.fennenex.data.Usuario;
import com.fennenex.data.UsuarioGraph;
import com.fennenex.data.Views;
import com.fennenex.db.Database;
import com.fennenex.evaluators.FBConnectScrollEvaluator;
import com.fennenex.evaluators.ReputacionCategoriaEvaluator;
import com.fennenex.iab.IabManager;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.services.UpdateCacheService;
import com.fennenex.tools.Functions;
import com.gameanalytics.android.GameAnalytics;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on CommonActivity's shared state. Each request goes through ConnectToServerAsyncTask with
 * a Connect_Holder whose Runnable reads the reply from receivedData and tests it with
 * isErrorManager. Screens are stacked with setLayer and cleared with removeAllViews.
 */
public class Login extends CommonActivity
{
    //Variables para el manejo de Facebook
    public static Facebook facebook=null;
    /**
     * jFacebookData holds the graph taken from UsuarioGraph at Facebook sign-up. jFTBData holds
     * the JSON passed by the FTB-Account page, kept so the reputation flow can send it again.
     * launchHome resets both to empty objects.
     */
    private JSONObject jFacebookData, jFTBData;

    /**
     * Created with the activity, so work posted to it runs on the UI thread. WebAppInterface posts
     * through it because WebView calls JavaScript bridge methods off the UI thread, where views
     * must not be touched.
     */
    private Handler handler = new Handler();

    /**
     * Bundle taken from the launch intent's notificacion extra; launchHome forwards it to
     * MainActivity only when it is not null.
     */
    private Bundle notificacion = null;

    //Array con las locs de los botones
    private int[] locBotones, locCrear;
    /**
     * Holds 1 for the name-and-country sign-up, 2 for Facebook and 3 for FTB-Account. The button
     * handlers set it, and loadReputacionLastYear3 reads it to choose which sign-up to send again.
     */
    private int lastLogin;
    /**
     * POST body of the last Facebook or FTB-Account sign-up; launchHome empties it.
     */
    private String loginPost;

    /**
     * False while a screen must not be left with the back key (licence box, closed-game screen).
     * onKeyDown then consumes the key without acting, apart from closing the FTB-Account panel.
     */
    private boolean isBackEnabled = true;
    /**
     * One-shot back action stored by checkBackRunnable and cleared by onKeyDown before it runs;
     * checkBack true means that action alone answers the key.
     */
    private Runnable rBack = null;
    private boolean checkBack = false;
    /**
     * Encrypted copy of the reputation reply, built in loadReputacionLastYear3. When non-empty it
     * is appended as mis_premios to the sign-up and team-selection posts; launchHome empties it.
     */
    private String misPremios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // The device id is stored on the Usuario singleton before any request is built; the
        // sign-up posts read the same id again from Compatibility.
        Usuario.getInstance().setDeviceUid(Compatibility.getUniqueUserID(getApplicationContext()));

        // Reads the manifest's debuggable bit; the flag later switches on billing debug logging
        // and sets the GameAnalytics log level.
        Compatibility.debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        boolean logout = false;
        // Extras may be absent, which leaves logout false and notificacion null.
        Bundle b = getIntent().getExtras();
        if(b != null){
            logout = b.getBoolean("logout");
            notificacion = b.getBundle("notificacion");
        }

        // The normal setup runs on a logout extra or when the received_data extra parses without
        // an error. A missing or unparsable extra makes isPreviousError return true, so without
        // logout the errorManager path is taken instead.
        if(logout || !isPreviousError())
        {
            // Cookies are accepted from here on; creationSuccess switches acceptance off and
            // removes all cookies once the FTB-Account page reports a new account.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // Database and cache directory are set up before the configuration request, on which
            // every later step depends.
            Database.initialize(this);
            Config.setCacheDir(getApplicationContext());

            // Display metrics and density are stored on Config for pixel conversions made
            // elsewhere.
            Config.displayMetrics = getResources().getDisplayMetrics();
            Config.scale = getResources().getDisplayMetrics().density;

            // Tints the buttons now; the configuration callback calls this again after the texts
            // are loaded.
            loadResources();
            setListeners();
            // The buttons stay hidden until loadMenuBotones slides them in. They are never shown
            // when an existing login goes straight to MainActivity.
            findViewById(R.id.login_rl_botones).setVisibility(View.INVISIBLE);

            // Every later step starts from the reply to this request.
            loadConfiguracionLogin();
        }
        else
            errorManager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A session opens on resume and closes on pause only while the configuration enables
        // GameAnalytics, so start and stop stay paired.
        if(Config.config_game_analytics_abierto)
            GameAnalytics.startSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(Config.config_game_analytics_abierto)
            GameAnalytics.stopSession();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //Comprueba si los datos recibidos en el Intent traen un error
    private boolean isPreviousError()
    {
        // Raw JSON handed over by the previous screen. new JSONObject throws on null or malformed
        // text, and the catch reports that as an error.
        String r = getIntent().getStringExtra("received_data");
        try {
            JSONObject j = new JSONObject(r);

            // Stored in both fields so that isErrorManager and errorManager work on this reply,
            // while lastReceivedData keeps a copy that later screens can restore.
            receivedData = j;
            lastReceivedData = j;
            return isErrorManager();
        } catch (Exception e) {
            return true;
        }
    }

    //Solicita al servidor la configuración del login
    private void loadConfiguracionLogin()
    {
        // Runs once the configuration request finishes. receivedData is then the whole reply, from
        // which datos, login and usuario are read.
        final Runnable rConfigLogin = new Runnable(){
            @Override
            public void run() {
                if(!isErrorManager())
                {
                    // The datos object is merged into Config first, so every config_ flag read
                    // below reflects this reply.
                    Config.add(Data.getInstance(receivedData).getJSONObject("datos").toJSONObject());

                    // When the game is closed for good, only the closed screen is shown, and no
                    // SDK is started.
                    if(Config.config_cierre_definitivo_juego)
                        loadCierreDefinitivo();
                    else
                    {
                        //iabManager
                        if(getIabManager() == null)
                        {
                            // Built only when none exists yet, so running this callback again
                            // keeps a single billing manager. Setup starts right after creation,
                            // and the manager is then registered on the activity.
                            IabManager iabManager = new IabManager(getApplicationContext(), new Handler(), Config.config_google_public_publisher_key);
                            iabManager.setDebugLogging(Compatibility.debuggable);
                            iabManager.startSetup();
                            setIabManager(iabManager);
                        }

                        if(Config.config_game_analytics_abierto)
                        {
                            // Initialised with the secret and key from the configuration; on a
                            // debuggable build the log level is set to 0.
                            GameAnalytics.initialise(Login.this, Config.config_secret_game_analytics, Config.config_key_game_analytics);
                            if(Compatibility.debuggable)
                                GameAnalytics.setDebugLogLevel(0);
                        }


                        //appsflyer
                        if(Config.config_appsflyer_abierto && !Config.is_appsflyer_started)
                        {
                            // Tracking starts once, because is_appsflyer_started stays true
                            // afterwards and later runs skip this block. sendTracking comes after
                            // the key, the EUR currency, the package id and the same device id
                            // sent to the server are set.
                            AppsFlyerLib.setAppsFlyerKey(Config.config_appsflyer_key);
                            AppsFlyerLib.setCurrencyCode("EUR");
                            AppsFlyerLib.setAppId(getPackageName());
                            AppsFlyerLib.setAppUserId(Compatibility.getUniqueUserID(getApplicationContext()));

                            AppsFlyerLib.sendTracking(getApplicationContext());

                            Config.is_appsflyer_started = true;
                        }

                        // A promo object is optional inside login.datos and updates Promo only
                        // when present.
                        if(Data.getInstance(receivedData).getJSONObject("login").getJSONObject("datos").toJSONObject().has("promo"))
                            Promo.getInstance().updatePromo(Data.getInstance(receivedData).getJSONObject("login").getJSONObject("datos").getJSONObject("promo").toJSONObject());


                        // Lang must be built from the reply's texts before loadTextos, which reads
                        // every label through Lang.get.
                        new Lang(Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("textos").toJSONObject(), Data.getInstance(receivedData).getJSONObject("datos").getString("updatesTextos").toString());

                        loadTextos();
                        loadResources();
                        // Fills the country spinner from Config.paises, which the merged
                        // configuration supplies.
                        setAdapterPaises();


                        // A non-empty login object means the server already knows this device, so
                        // the sign-in buttons are skipped.
                        if(Data.getInstance(receivedData).getJSONObject("login").toJSONObject().length() > 0)
                        {
                            // Franchise, ticket, user and missions are read from the top-level
                            // reply before receivedData is narrowed.
                            Config.id_franquicia = Data.getInstance(receivedData).getJSONObject("usuario").getInt("id_franquicia").toInt();
                            Config.ticket = Data.getInstance(receivedData).getJSONObject("login").getString("ticket").toString();

                            Usuario.getInstance().updateUsuario(Data.getInstance(receivedData).getJSONObject("usuario").toJSONObject());
                            MissionController.getInstance().loadMisiones(Data.getInstance(receivedData).getJSONObject("usuario").getJSONObject("misiones").toJSONObject());

                            // receivedData is replaced by the login object because launchHome
                            // reads usuario and datos at that level.
                            receivedData = Data.getInstance(receivedData).getJSONObject("login").toJSONObject();

                            // A licence of 10000 with franchise 0 opens the licence box; any other
                            // combination goes straight on to MainActivity.
                            if(10000 == Config.lic && 0 == Config.id_franquicia) {
                                loadBoxLicencias();
                            }
                            else
                                launchHome();
                        }
                        else
                            loadMenuBotones();
                    }

                }
            }
        };
        ConnectToServerAsyncTask configLoginAT = new ConnectToServerAsyncTask();
        String post = Functions.getPost(this);
        // Posts the device data built by Functions.getPost; rConfigLogin handles the reply.
        configLoginAT.execute(new Connect_Holder("configuracion_login.php", post, 2, null, rConfigLogin));
    }

    //Carga todos los textos de la Activity
    private void loadTextos(){
        ((TextView)findViewById(R.id.login_tv_jugar)).setText(Lang.get("animacion", "jugar"));
        ((TextView)findViewById(R.id.login_tv_facebook)).setText(Lang.get("mi_cuenta", "conectar"));
        ((TextView)findViewById(R.id.login_tv_ftb)).setText(Lang.get("mi_cuenta", "conectar"));


        ((TextView)findViewById(R.id.login_tv_aviso_politica)).setText(Lang.get("comun", "acepto_terms_cond"));
        ((EditText)findViewById(R.id.login_et_crear_nombre)).setHint(Lang.get("mi_cuenta", "nombre_manager"));
        ((TextView)findViewById(R.id.login_tv_crear_aceptar)).setText(Lang.get("comun", "btn_aceptar"));
        ((TextView)findViewById(R.id.login_tv_crear_cancelar)).setText(Lang.get("comun", "btn_cancelar"));
    }

    //Muestra el menu principal del login con animación
    private void loadMenuBotones(){
        final RelativeLayout login_rl_botones = (RelativeLayout) findViewById(R.id.login_rl_botones);

        int loc[] = new int[2];
        login_rl_botones.getLocationInWindow(loc);

        // Starts the panel above the window by its top plus its height, then overshoots back to
        // its layout place. For example, a top of 400 px and a height of 300 px start it at -700.
        ObjectAnimator ty = ObjectAnimator.ofFloat(login_rl_botones, "translationY", -loc[1] - login_rl_botones.getHeight(), 0);
        ty.setDuration(750);
        ty.setInterpolator(new OvershootInterpolator());
        // Visibility switches on when the animation begins, so the panel is never drawn at its
        // resting place first.
        ty.addListener(new AnimListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                login_rl_botones.setVisibility(View.VISIBLE);
            }
        });
        ty.start();
    }

    //Check error en crear cuenta con nombre y país
    private boolean checkForErrors(){
        // The policy box is checked before the name, so with both problems only the policy message
        // is shown; each call shows at most one dialog.
        CheckBox cbPolitica = (CheckBox)findViewById(R.id.login_cb_politica);

        boolean haHabidoError = false;
        String error = "";

        if(!cbPolitica.isChecked())
        {
            error = Lang.get("error", "politica_ko");
            haHabidoError = true;
        }
        else if(((EditText)findViewById(R.id.login_et_crear_nombre)).getEditableText().toString().length() == 0)
        {
            error = Lang.get("error", "debes_rellenar");
            haHabidoError = true;
        }

        // The dialog is pushed as a layer, and returning true makes the caller skip the sign-up
        // request.
        if(haHabidoError)
        {
            Map<String, String> strings = new HashMap<String, String>();
            strings.put("str_title", Lang.get("error", "error"));
            strings.put("str_message", error);

            View v = Dialogs.createDialog(this, strings);
            Dialogs.setAnimation(this, 0, v);
            setLayer(v);
        }

        return haHabidoError;
    }

    //Obtiene el país según el idioma/location
    private int getLocaleSelection(List<Pais> l){
        // Country code of the default locale in lower case; for example es_ES gives es. Splitting
        // on - leaves plain codes unchanged.
        String locale = Locale.getDefault().getCountry().split("-")[0].toLowerCase();
        // Index 0 is the fallback when no country's abreviatura matches, which includes a locale
        // with an empty country.
        int sel = 0;

        for(int i = 0 ; i < l.size(); i++){
            Pais p = l.get(i);
            if(p.abreviatura.equals(locale)){
                sel = i;
                break;
            }
        }

        return sel;
    }

    //Pide al servidor el alta de un usuario
    private void loadUsuarioAlta(){
        // Reply handler for the name-and-country sign-up. The licence check below reads
        // id_franquicia from this reply's usuario object.
        Runnable rAlta = new Runnable() {
            @Override
            public void run() {
                if(!isErrorManager())
                {
                    loadFranquicias();


                    if(Config.config_game_analytics_abierto)
                        GameAnalytics.newUserEvent("LOGIN:Android", 'x', 0, 0);

                    // The session ticket is read from the top level of the reply.
                    Config.ticket = Data.getInstance(receivedData).getString("ticket").toString();


                    if (10000 == Config.lic && 0 == Data.getInstance(receivedData).getJSONObject("usuario").getInt("id_franquicia").toInt())
                        loadBoxLicencias();
                    else
                        launchHome();
                }
                else
                {
                    // Status is read only when present. A status of -2 wipes every default shared
                    // preference, last_user_id included, before the reputation check.
                    if(receivedData != null && !receivedData.isNull("status") && Data.getInstance(receivedData).getInt("status").toInt() == -2)
                    {
                        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor edit = p.edit();
                        edit.clear();
                        edit.commit();
                    }

                    // Runs on any error; loadReputacionLastYear acts only when status is 615 and
                    // does nothing otherwise.
                    loadReputacionLastYear();
                }
            }
        };
        ConnectToServerAsyncTask altaAT = new ConnectToServerAsyncTask();
        // tipo_login 1 marks this sign-up type. Name, country and alta_usuario are added only
        // while the create-account panel is shown.
        String post = "lic=" + Config.lic +
                "&deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
                "&tipo_login=" + 1 +
                "&idioma=" + Functions.getDefaultLanguage();
        if(findViewById(R.id.login_rl_crear_cuenta).getVisibility() == View.VISIBLE){
            // The list is rebuilt in Config.paises iteration order, the same order
            // setAdapterPaises used, so the spinner position maps back to the same country.
            List<Pais> lPaises = new ArrayList<Pais>();
            for(Map.Entry<String, Pais> entry : Config.paises.entrySet())
            {
                lPaises.add(entry.getValue());
            }
            // The manager name is URL-encoded before it goes into the form body.
            String nombre = URLEncoder.encode(((EditText)findViewById(R.id.login_et_crear_nombre)).getEditableText().toString());
            String pais = lPaises.get(((Spinner)findViewById(R.id.login_sp_paises)).getSelectedItemPosition()).abreviatura;

            post += "&nombre=" + nombre + "&pais=" + pais + "&alta_usuario=1";
        }
        altaAT.execute(new Connect_Holder("usuario_login.php", post, 2, null, rAlta));
    }

    private void loadUsuarioAltaFacebook()
    {
        // Reads the Facebook graph that loadFacebookConnectOnLogin left in UsuarioGraph. It is
        // kept in jFacebookData so the repeat after the reputation flow can use it.
        jFacebookData = UsuarioGraph.getInstance().getFbGraph();

        Runnable rAlta = new Runnable() {
            @Override
            public void run() {
                if(!isErrorManager())
                {
                    loadFranquicias();

                    if(Config.config_game_analytics_abierto)
                        GameAnalytics.newUserEvent("LOGIN:Facebook", 'x', 0, 0);


                    Config.ticket = Data.getInstance(receivedData).getString("ticket").toString();

                    if (10000 == Config.lic && 0 == Config.id_franquicia)
                        loadBoxLicencias();
                    else
                        launchHome();
                }
                else
                {
                    // Status -2 clears the default shared preferences and 615 opens the reputation
                    // flow; any other error is left to isErrorManager.
                    int status = Data.getInstance(receivedData).getInt("status").toInt();
                    if(status == -2)
                    {
                        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor edit = p.edit();
                        edit.clear();
                        edit.commit();
                    }
                    else if(615 == status)
                        loadReputacionLastYear();
                }
            }
        };

        ConnectToServerAsyncTask altaAT = new ConnectToServerAsyncTask();
        // tipo_login 2 sends the graph JSON as datos together with its name field. mis_premios
        // appears only on the repeat that follows the reputation flow, when misPremios is
        // non-empty.
        loginPost = "lic=" + Config.lic +
                "&deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
                "&tipo_login=" + 2 +
                "&idioma=" + Functions.getDefaultLanguage() +
                "&datos=" + Data.getInstance(jFacebookData).toJSONObject().toString() +
                "&nombre=" + Data.getInstance(jFacebookData).getString("name").toString() +
                "&alta_usuario=1" +
                ((misPremios != null && misPremios.length() > 0) ? "&mis_premios=" + misPremios : "");
        altaAT.execute(new Connect_Holder("usuario_login.php", loginPost, 2, null, rAlta));
    }

    /**
     * Same reply handling as the Facebook sign-up, with tipo_login 3 and the page's JSON sent as
     * datos. j is jFTBData, passed either from creationSuccess or from the reputation repeat.
     */
    private void loadUsuarioAltaFTBAccount(JSONObject j)
    {
        Runnable rAlta = new Runnable() {
            @Override
            public void run() {
                if(!isErrorManager())
                {
                    loadFranquicias();

                    if(Config.config_game_analytics_abierto)
                        GameAnalytics.newUserEvent("LOGIN:FTBAccount", 'x', 0, 0);


                    Config.ticket = Data.getInstance(receivedData).getString("ticket").toString();

                    if (10000 == Config.lic && 0 == Config.id_franquicia)
                        loadBoxLicencias();
                    else
                        launchHome();
                }
                else
                {
                    int status = Data.getInstance(receivedData).getInt("status").toInt();
                    if(status == -2)
                    {
                        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor edit = p.edit();
                        edit.clear();
                        edit.commit();
                    }
                    else if(615 == status)
                        loadReputacionLastYear();
                }
            }
        };

        ConnectToServerAsyncTask altaAT = new ConnectToServerAsyncTask();
        loginPost = "lic=" + Config.lic +
                "&deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
                "&tipo_login=" + 3 +
                "&idioma=" + Functions.getDefaultLanguage() +
                "&datos=" + j.toString() +
                "&alta_usuario=1" +
                ((misPremios != null && misPremios.length() > 0) ? "&mis_premios=" + misPremios : "");
        altaAT.execute(new Connect_Holder("usuario_login.php", loginPost, 2, null, rAlta));
    }

    //Lanza la Activity Home
    private void launchHome(){
        // Shows the transition, drops every layer and re-enables back before leaving.
        setTransition(true);
        removeAllViews();
        setBackEnabled(true);

        // The cache service starts only when no instance is running. It gets the cache path, CDN
        // base, ticket, game URL, the mobile image prefix, the licence and nameGeneratorExtra set
        // to 1.
        if(!Functions.isServiceRunning(getApplicationContext(), "com.fennenex.lib.services.UpdateCacheService"))
        {
            Functions.myLog("UpdateCacheService", "Service initialized");
            Intent intent = new Intent(this, UpdateCacheService.class);
            intent.putExtra("cachePathExtra", Config.ruta_images_cache);
            intent.putExtra("cdnUrlExtra", Config.cdn.getCdnBaseUrl());
            intent.putExtra("ticketExtra", Config.ticket);
            intent.putExtra("gameUrlExtra", Config.gameURL);
            intent.putExtra("imagePreExtra", "mobile");
            intent.putExtra("licenciaExtra", Config.lic);
            intent.putExtra("nameGeneratorExtra", 1);
            startService(intent);
        }
        else
            Functions.myLog("UpdateCacheService", "The service already exists");

        // After 700 ms the transition ends and the reply is applied. receivedData must hold
        // usuario at this level, which is why the configuration callback narrows it to login
        // first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTransition(false);

                //Creando los empleados del usuario
                if(receivedData.optJSONObject("datos") != null){
                    JSONObject empleadosJson = receivedData.optJSONObject("datos").optJSONObject("empleados");
                    if(empleadosJson != null){
                        Empleados.loadEmpleados(empleadosJson);
                    }
                }

                //Cargando misiones y datos del usuario
                MissionController.getInstance().loadMisiones(Data.getInstance(receivedData).getJSONObject("usuario").toJSONObject());
                Usuario.getInstance().updateUsuario(Data.getInstance(receivedData).getJSONObject("usuario").toJSONObject());


                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The user id is saved as last_user_id before the alarms manager loads from the
                // same preferences.
                p.edit().putInt("last_user_id", Usuario.getInstance().getUserId()).commit();

                GestorAlarmas.getInstance().loadSharedPref(p);
                GestorAlarmas.getInstance().loadJson();

                Intent intent = new Intent(Login.this, MainActivity.class);
                // The whole reply travels to MainActivity as a string in datos_home.
                intent.putExtra("datos_home", receivedData.toString());
                if(notificacion != null)
                    intent.putExtra("notificacion", notificacion);
                if(Config.config_appsflyer_abierto)
                    AppsFlyerLib.sendTrackingWithEvent(getApplicationContext(), "registration", "");

                // Sign-up state is reset before starting MainActivity. finish then removes this
                // screen, so back from MainActivity does not return to it.
                loginPost = "";
                misPremios = "";
                jFacebookData = new JSONObject();
                jFTBData = new JSONObject();
                startActivity(intent);
                finish();
            }
        }, 700);
    }



    //Establece los Resources necesarios en la Activity
    private void loadResources(){
        // Each button gets an overlay drawable and a mask drawable for its tint.
        ImageDownloader.setTint((ImageView)findViewById(R.id.login_iv_jugar), R.drawable.btn_play_over, R.drawable.btn_play_mask);
        ImageDownloader.setTint((ImageView)findViewById(R.id.login_iv_crear_aceptar), R.drawable.btn_accept_over, R.drawable.btn_accept_mask);
    }

    //Carga FTB-Account
    private void loadFtbAccount()
    {
        // Shows the FTB-Account panel and exposes WebAppInterface to page scripts under the name
        // Android; each call adds the interface to the same WebView again.
        findViewById(R.id.login_rl_ftb_account).setVisibility(View.VISIBLE);
        WebView w = (WebView) findViewById(R.id.login_webview);
        w.addJavascriptInterface(new WebAppInterface(getApplicationContext()), "Android");
        w.setWebViewClient(new WebViewClient());
        w.setInitialScale(90);
        w.getSettings().setDefaultZoom(ZoomDensity.FAR);
        w.getSettings().setBuiltInZoomControls(true);
        w.getSettings().setSupportZoom(true);
        w.getSettings().setSaveFormData(true);
        // Form data is saved but passwords are not. JavaScript is enabled, so the page's scripts
        // can call the bridge.
        w.getSettings().setSavePassword(false);
        w.getSettings().setJavaScriptEnabled(true);
        w.loadUrl(Config.config_url_ftbaccount);
    }

    //Comprueba que la URL pertenece al mismo origen que FTB-Account
    private boolean isFtbAccountOrigin(String url)
    {
        // A null URL or an unset configured URL never matches.
        if(url == null || Config.config_url_ftbaccount == null)
            return false;
        // Host and scheme compare case-insensitively, ports exactly. Uri.getPort gives -1 when no
        // port is written, so a URL with an explicit default port does not match one without it.
        Uri actual = Uri.parse(url);
        Uri expected = Uri.parse(Config.config_url_ftbaccount);
        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getPort() == actual.getPort();
    }

    /**
     * Bridge object reachable from the page as Android; each of its methods hops to the UI thread
     * through handler.
     */
    public class WebAppInterface {
        Context context;

        WebAppInterface(Context c) {
            context = c;
        }

        /**
         * Called by the page to close the panel without signing up.
         */
        public void salir()
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.login_rl_ftb_account).setVisibility(View.GONE);
                }
            });
        }

        /**
         * Called by the page with the new account's JSON.
         */
        public void creationSuccess(final String jsonString)
        {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    WebView w = (WebView) findViewById(R.id.login_webview);
                    // Ignored unless the WebView currently shows the configured FTB-Account
                    // origin, so a page from any other origin loaded in it does not start a
                    // sign-up.
                    if(w == null || !isFtbAccountOrigin(w.getUrl()))
                        return;

                    // Cookie acceptance is turned off and all cookies are cleared before the
                    // sign-up post.
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(false);
                    cookieManager.removeAllCookie();

                    findViewById(R.id.login_rl_ftb_account).setVisibility(View.GONE);
                    // Malformed JSON is dropped with the panel already hidden, and no sign-up
                    // request is made.
                    try {
                        jFTBData = new JSONObject(jsonString);

                        loadUsuarioAltaFTBAccount(jFTBData);


                    } catch (JSONException e) {

                    }

                }
            });
        }

    }

    public void crearEquipo1() {}

    //Carga Box para selección de Licencias
    public void loadBoxLicencias()
    {
        Context cxt;
        // When Compatibility.version() is 10 or less the layout is inflated with the activity
        // itself; otherwise the application context is used.
        if(Compatibility.version() <= 10)
            cxt = this;
        else
            cxt = getApplicationContext();

        final RelativeLayout rl = (RelativeLayout) Layer.inflar(cxt, R.layout.inc_paises_lic, null, false);
        if(rl != null)
        {
            // The layout id doubles as the view id, so the layer can be found and removed by that
            // id.
            rl.setId(R.layout.inc_paises_lic);

            removeAllViews();
            setBackEnabled(false);

            // Posted so the header is laid out, and its margin known, before the slide starts.
            rl.post(new Runnable() {
                @Override
                public void run() {
                    licBoxAnimHeader(rl);
                }
            });

            setLayer(rl);

            // The login container under the layers is emptied.
            ViewGroup rlCaja = (ViewGroup) findViewById(R.id.login_rl_caja);
            rlCaja.removeAllViews();
        }
    }

    //Animación Cabecera licencias
    private void licBoxAnimHeader(final RelativeLayout rl)
    {
        final LinearLayout ll = (LinearLayout) rl.findViewById(R.id.inc_paises_lic_ll_header);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll.getLayoutParams();

        // Slides the header down from minus its top margin to its place after a 750 ms delay, with
        // a strong overshoot.
        ObjectAnimator ty = ObjectAnimator.ofFloat(ll, "translationY", - lp.topMargin, 0);
        ty.addListener(new AnimListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // When the header lands, the dots drawable starts, fades in over 750 ms, and the
                // country balls begin.
                final ImageView ivDots = (ImageView) rl.findViewById(R.id.inc_paises_lic_iv_dots);
                ivDots.setVisibility(View.VISIBLE);
                AnimationDrawable ad = ((AnimationDrawable) ivDots.getDrawable());
                ad.start();

                ObjectAnimator.ofFloat(ivDots, "alpha", 0, 1).setDuration(750).start();
                licBoxAnimCountries(rl);
            }
        });
        ty.setDuration(1000);
        ty.setInterpolator(new OvershootInterpolator(2));
        ty.setStartDelay(750);
        ty.start();
    }

    //Posicionar todos los elementos
    private void licBoxAnimCountries(RelativeLayout rl)
    {
        // Width is measured after layout; the coordinates in Config.coordenadas_paises refer to a
        // 640x1136 reference image.
        int widthScreen = rl.getMeasuredWidth();
        // Ball diameters in pixels for balls 1, 2 and 3; entry 0 is overwritten for each country.
        int[] diams = {
                (int)Functions.convertDpToPixel(17),
                (int)Functions.convertDpToPixel(21),
                (int)Functions.convertDpToPixel(24)};

        for(int i = 0 ; i < Config.coordenadas_paises.length(); i++)
        {
            JSONObject jLic = Data.getInstance(Config.coordenadas_paises).getJSONObject(i).toJSONObject();
            double xpc = Data.getInstance(jLic).getDouble("x").toDouble();
            double y_raw = Data.getInstance(jLic).getDouble("y").toDouble();
            int radio = Data.getInstance(jLic).getInt("radio").toInt();

            // radio is the number of balls for a country and is clamped to 1 when outside 1 to 3.
            if(radio < 1 || radio > diams.length)
                radio = 1;

            // A single-ball country gets a 20 dp first ball, others a 17 dp one.
            if(radio == 1)
                diams[0] = (int) Functions.convertDpToPixel(20);
            else
                diams[0] = (int) Functions.convertDpToPixel(17);


            //Coordenadas referidas a una imagen de 640x1136
            final float aspectRatio = 640.0f / (float)widthScreen;

            // Countries start 250 ms apart.
            final int delayExterno = i * 250;

            for(int j = 0 ; j < radio; j++)
            {
                // The index reduces to j, so the balls grow through diams[0], diams[1] and
                // diams[2].
                int diamBall = diams[radio - (radio - j)];
                // x is a percentage of the width, and y is y_raw scaled by width/640. With width
                // 1080 and a 60 px ball, x 50 gives 540-30 = 510, and y_raw 568 gives 958
                // (truncated from 958.5) minus 30 = 928.
                int x = (int) ((widthScreen * xpc) / 100.0) - diamBall / 2;
                int y = (int) (1136.0f / aspectRatio * y_raw / 1136.0) - diamBall / 2;

                final View ball = Layer.inflar(rl.getContext(), R.layout.item_paises_lic_ball, rl, false);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ball.getLayoutParams();
                lp.width = diamBall;
                lp.height = diamBall;
                ball.setLayoutParams(lp);
                ball.setVisibility(View.INVISIBLE);
                // Each ball is added hidden at the layout origin; the translations below move it
                // into place.
                rl.addView(ball);

                // Balls of one country follow 750 ms apart; the third ball of the second country
                // (i 1, j 2) starts at 250 + 2250 = 2500 ms.
                int delayInterno = (int) ((j + 1) * 750);
                int durScale = 1000;

                // Zero-length translations jump the ball to its spot at the shared start time, and
                // the ball becomes visible at that moment.
                ObjectAnimator tx = ObjectAnimator.ofFloat(ball, "translationX", 0, x);
                tx.setDuration(0);
                tx.addListener(new AnimListener(){
                    @Override
                    public void onAnimationStart(Animator animation) {
                        ball.setVisibility(View.VISIBLE);
                    }
                });
                tx.setStartDelay(delayExterno + delayInterno);
                tx.start();

                ObjectAnimator ty = ObjectAnimator.ofFloat(ball, "translationY", 0, y);
                ty.setDuration(0);
                ty.setStartDelay(delayExterno + delayInterno);
                ty.start();

                // Scale grows from 0 to this ball's diameter over the first ball's. With 17, 21
                // and 24 dp that gives 1, about 1.24 and about 1.41.
                ObjectAnimator sx = ObjectAnimator.ofFloat(ball, "scaleX", 0, (float)diamBall / diams[0]);
                sx.setDuration(durScale);
                sx.setStartDelay(delayExterno + delayInterno);
                sx.setInterpolator(new OvershootInterpolator(2));
                sx.start();

                ObjectAnimator sy = ObjectAnimator.ofFloat(ball, "scaleY", 0, (float)diamBall / diams[0]);
                sy.setDuration(durScale);
                sy.setStartDelay(delayExterno + delayInterno);
                sy.setInterpolator(new OvershootInterpolator(2));
                // Only the last ball of the last country gets this listener, which opens the
                // create-account box 2 s after that ball finishes. An empty coordinate array adds
                // no ball and never reaches this step.
                if(i + 1 >= Config.coordenadas_paises.length() && j + 1 >= radio)
                {
                    sy.addListener(new AnimListener(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run(){
                                    loadBoxCreacionEquipo();
                                }
                            }, 2000);
                        }
                    });
                }
                sy.start();
            }
        }
    }

    @Override
    public void setBackEnabled(boolean enabled)
    {
        // Stores the flag that onKeyDown reads.
        isBackEnabled = enabled;
    }

    /**
     * Also the back action of the create-account box, so back rebuilds the box.
     */
    private void loadBoxCreacionEquipo()
    {
        loadBoxCreateAccount();
    }

    private void loadBoxClubOficial(final boolean isLic, String nombre)
    {
    }

    private void loadBoxCreateAccount(){
        View v = Layer.inflar(getApplicationContext(), R.layout.inc_login_box_create_account_step_01, getParentViewContainer(), false);
        if(v != null)
        {
            // The layout id doubles as the view id for the layer lookups.
            v.setId(R.layout.inc_login_box_create_account_step_01);
            setBackEnabled(true);
            removeAllViews();
            final Views vw = new Views(v);
            ((TextView)vw.get(R.id.inc_login_box_create_account_step_01_tv_aceptar)).setText(Lang.get("comun", "btn_aceptar"));



            Runnable rBack = new Runnable() {
                @Override
                public void run() {
                    loadBoxCreacionEquipo();
                }
            };
            // Back stays enabled, but with check true the key only rebuilds this box instead of
            // removing layers.
            checkBackRunnable(true, rBack);
            ImageDownloader.setTint((ImageView)vw.get(R.id.inc_login_box_create_account_step_01_iv_header), R.drawable.header_over, R.drawable.header_mask);
            ((EditText)vw.get(R.id.inc_login_box_create_account_step_01_et_nombre_equipo)).setHint(Lang.get("box", "nombre_tu_equipo"));
            ((TextView)vw.get(R.id.inc_login_box_create_account_step_01_tv_desc)).setTextColor(Functions.getPersonalizedColor(getApplicationContext()));
            ((TextView)vw.get(R.id.inc_login_box_create_account_step_01_tv_desc)).setText(Lang.get("login", "introduce_nombre_equipo"));
            ((EditText)vw.get(R.id.inc_login_box_create_account_step_01_et_nombre_equipo)).setEnabled(true);

            vw.get(R.id.inc_login_box_create_account_step_01_iv_aceptar).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty team name shows the description and an error dialog, and sends
                    // nothing.
                    String nombre_equipo = ((EditText)vw.get(R.id.inc_login_box_create_account_step_01_et_nombre_equipo)).getEditableText().toString();
                    if(nombre_equipo == null || nombre_equipo.length() == 0){
                        vw.get(R.id.inc_login_box_create_account_step_01_tv_desc).setVisibility(View.VISIBLE);

                        Map<String, String> strings = new HashMap<String, String>();
                        strings.put("str_message", Lang.get("box", "nombre_equipo_vacio"));
                        strings.put("str_title", Lang.get("error", "error"));
                        View vDialog = Dialogs.createDialog(Login.this, strings);
                        Dialogs.setAnimation(Login.this, 0, vDialog);
                        setLayer(vDialog);

                    }
                    else{
                        // On error the previous reply is put back into receivedData and the box
                        // stays open for another try; on success MainActivity starts.
                        Runnable rSelectTeam = new Runnable() {
                            @Override
                            public void run() {
                                if(isErrorManager())
                                    receivedData = lastReceivedData;
                                else
                                    launchHome();
                            }
                        };
                        // A random franchise is chosen and sent with licence 10000, the encoded
                        // team name and mis_premios when present.
                        Config.id_franquicia = Functions.getFranquiciaRandom();
                        ConnectToServerAsyncTask selectTeamAT = new ConnectToServerAsyncTask();
                        selectTeamAT.execute(new Connect_Holder("usuario_select_team.php","lic=10000&id_franquicia="+Config.id_franquicia+(nombre_equipo.length() > 0 ? "&nombre_equipo="+URLEncoder.encode(nombre_equipo) : "")+((misPremios != null && misPremios.length() > 0) ? "&mis_premios=" + misPremios : ""), 2, null, rSelectTeam));


                    }
                }
            });



            setLayer(v);
        }
    }

    private void loadCierreDefinitivo()
    {
        final View v = Layer.inflar(getApplicationContext(), R.layout.inc_cierre_definitivo, null, false);
        if(v != null)
        {
            v.setId(R.layout.inc_cierre_definitivo);

            ((TextView)v.findViewById(R.id.inc_cierre_definitivo_tv_juego_cerrado)).setText(Lang.get("comun", "juego_cerrado"));
            ((TextView)v.findViewById(R.id.inc_cierre_definitivo_tv_descarga)).setText(Lang.get("comun", "descarga_nuevo"));

            // The store button calls Functions.descargarJuegoNuevo with the configured package
            // name.
            v.findViewById(R.id.inc_cierre_definitivo_iv_google_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Functions.descargarJuegoNuevo(Login.this, Config.config_package_name);
                }
            });




            // Posted so widths are measured. The background then pans between 0 and its original
            // width minus the view width, reversing every 30 s forever; for example, 2000 px on a
            // 1080 px view pans 0 to 920.
            v.post(new Runnable() {
                @Override
                public void run() {



                    if(v != null){
                        ResizableHeightImageView ivFondo = (ResizableHeightImageView) v.findViewById(R.id.inc_cierre_definitivo_iv_fondo);
                        float completed = ivFondo.getOriginalWidth() - v.getWidth();
                        int last_scroll = 0;

                        int duration = 30000;
                        ValueAnimator va = ValueAnimator.ofObject(new FBConnectScrollEvaluator(ivFondo), last_scroll, (int)completed);
                        va.setInterpolator(new LinearInterpolator());
                        va.setDuration(duration);
                        va.setRepeatCount(ValueAnimator.INFINITE);
                        va.setRepeatMode(ValueAnimator.REVERSE);
                        va.start();


                        ImageView ivNube = (ImageView) v.findViewById(R.id.inc_cierre_definitivo_iv_confeti);
                        // The confetti image crosses from fully left of the view to its right edge
                        // on the same 30 s reversing loop.
                        ObjectAnimator tx = ObjectAnimator.ofFloat(ivNube, "translationX", -ivNube.getWidth(), v.getWidth());
                        tx.setInterpolator(new LinearInterpolator());
                        tx.setDuration(duration);
                        tx.setRepeatCount(ValueAnimator.INFINITE);
                        tx.setRepeatMode(ValueAnimator.REVERSE);
                        tx.start();

                    }
                }
            });

            // Back is disabled, so the back key cannot leave this screen.
            setBackEnabled(false);
            setLayer(v);
        }
    }

    //Animación cancelar crear cuenta
    private final Runnable rCancelarAnim = new Runnable(){
        @Override
        public void run() {
            final RelativeLayout login_rl_botones = (RelativeLayout) findViewById(R.id.login_rl_botones);
            final RelativeLayout login_rl_crear_cuenta = (RelativeLayout) findViewById(R.id.login_rl_crear_cuenta);

            int[] loc = new int[2];
            login_rl_crear_cuenta.getLocationInWindow(loc);

            // Ends at minus the panel's top and height, just above the window.
            ObjectAnimator ty = ObjectAnimator.ofFloat(login_rl_crear_cuenta, "translationY", 0, -loc[1] - login_rl_crear_cuenta.getHeight());
            ty.setDuration(450);
            ty.setInterpolator(new AnticipateInterpolator());
            ty.addListener(new AnimListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    login_rl_crear_cuenta.setVisibility(View.INVISIBLE);
                    login_rl_botones.setVisibility(View.VISIBLE);

                    // Posted so the buttons' position is read after they become visible.
                    login_rl_botones.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] loc = new int[2];
                            login_rl_botones.getLocationInWindow(loc);

                            ObjectAnimator ty = ObjectAnimator.ofFloat(login_rl_botones, "translationY", loc[1], 0);
                            ty.setDuration(750);
                            ty.setInterpolator(new OvershootInterpolator());
                            ty.start();
                        }
                    });
                }
            });
            ty.start();
        }
    };

    @Override
    public void checkBackRunnable(boolean check, Runnable r)
    {
        // loadBoxCreateAccount calls this with true, which makes its action the whole answer to
        // the next back key.
        checkBack = check;
        rBack = r;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Keys other than back go to the superclass; the back key is always reported as handled,
        // even when nothing happens.
        boolean handled=true;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // An open FTB-Account panel is closed first, whatever isBackEnabled says.
            if(findViewById(R.id.login_rl_ftb_account) != null && findViewById(R.id.login_rl_ftb_account).getVisibility() == View.VISIBLE)
            {
                findViewById(R.id.login_rl_ftb_account).setVisibility(View.GONE);
            }
            else if (isBackEnabled)
            {
                if(rBack != null)
                {
                    // The action is cleared before it runs, so an action that stores a new one (as
                    // loadBoxCreacionEquipo does) keeps it.
                    Runnable r = rBack;
                    rBack = null;
                    // With checkBack the key ends here; otherwise the layer handling below still
                    // runs after the action.
                    if (checkBack) {
                        checkBack = false;
                        r.run();
                        return true;
                    }
                    else
                        r.run();
                }

                if(getLastLayer() != null)
                {
                    // The maintenance layer is never popped; back exits the app instead.
                    if(getLayerById(R.layout.mantenimiento) != null)
                        Functions.exit();
                    else
                        removeLastLayer();
                }
                else
                {
                    // With no layers, back closes the create-account panel if it is open, or else
                    // exits.
                    if(findViewById(R.id.login_rl_crear_cuenta).getVisibility() == View.VISIBLE)
                        rCancelarAnim.run();
                    else
                        Functions.exit();
                }
            }
        }
        else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    //Activa los listeners de los botones
    private void setListeners(){
        final ImageView login_iv_jugar = (ImageView) findViewById(R.id.login_iv_jugar);
        final RelativeLayout login_rl_botones = (RelativeLayout) findViewById(R.id.login_rl_botones);
        final RelativeLayout login_rl_crear_cuenta = (RelativeLayout) findViewById(R.id.login_rl_crear_cuenta);
        final ImageView login_iv_crear_cancelar = (ImageView) findViewById(R.id.login_iv_crear_cancelar);


        final ImageView login_iv_ftb = (ImageView) findViewById(R.id.login_iv_ftb);

        //Botón "Jugar"
        login_iv_jugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The first tap records the panel's position in locBotones.
                int loc[] = new int[2];
                login_rl_botones.getLocationInWindow(loc);

                if(locBotones == null)
                    locBotones = loc;

                int xi = loc[1] > 0 ? 0 : 0;
                // Slides the buttons off upward by their top plus height when the top is positive;
                // for example, top 600 and height 400 move to -1000. Otherwise they slide
                // downward.
                int i = loc[1] > 0 ? - loc[1] - login_rl_botones.getHeight() : loc[1] + login_rl_botones.getHeight();

                ObjectAnimator ty = ObjectAnimator.ofFloat(login_rl_botones, "translationY", xi, i);
                ty.setDuration(450);
                ty.setInterpolator(new AnticipateInterpolator());
                ty.addListener(new AnimListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both panels stay hidden until the create panel's start position is read
                        // on the next frame.
                        login_rl_botones.setVisibility(View.INVISIBLE);
                        login_rl_crear_cuenta.setVisibility(View.INVISIBLE);

                        login_rl_crear_cuenta.post(new Runnable() {
                            @Override
                            public void run() {
                                int[] loc = new int[2];
                                login_rl_crear_cuenta.getLocationInWindow(loc);
                                boolean isFirst = (locCrear == null);

                                if(locCrear == null)
                                    locCrear = loc;

                                // On its first appearance the panel starts above by its top; later
                                // appearances start below by its top, then overshoot into place.
                                ObjectAnimator ty = ObjectAnimator.ofFloat(login_rl_crear_cuenta
                                        , "translationY"
                                        , isFirst ? -loc[1] : loc[1]
                                        , 0);
                                ty.setDuration(750);
                                ty.setInterpolator(new OvershootInterpolator());
                                ty.addListener(new AnimListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        login_rl_crear_cuenta.setVisibility(View.VISIBLE);
                                    }
                                });
                                ty.start();
                            }
                        });
                    }
                });
                ty.start();
            }
        });

        //Botón "Cancelar" de la pantalla crear cuenta
        login_iv_crear_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rCancelarAnim.run();
            }
        });

        //Link a política de privacidad
        findViewById(R.id.login_tv_aviso_politica).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy opens in the help layout as a layer. The close bar takes the
                // personalised colour and removes that layer by id.
                final View vPolitica = Layer.inflar(getApplicationContext(), R.layout.ayuda, getParentViewContainer(), false);
                if(vPolitica != null)
                {
                    vPolitica.setId(R.layout.ayuda);

                    int colorPers = Functions.getPersonalizedColor(Login.this);
                    final ImageView barra = (ImageView) vPolitica.findViewById(R.id.iv_close);
                    barra.setImageDrawable(new ColorDrawable(colorPers));
                    ImageDownloader.setTint(barra, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
                    barra.setOnClickListener(new OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            removeLayerById(R.layout.ayuda);
                        }
                    });

                    TextView title = (TextView) vPolitica.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo);
                    title.setTextColor(colorPers);
                    title.setText(Lang.get("seccion", "ayuda"));

                    WebView w = ((WebView)vPolitica.findViewById(R.id.ayuda_wv));
                    w.setWebViewClient(new WebViewClient());
                    w.setInitialScale(270);
                    w.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
                    w.getSettings().setSupportZoom(true);
                    w.getSettings().setJavaScriptEnabled(true);
                    // Loaded from the game URL with section politica, the language and the
                    // licence. The heading set just after replaces the help title with the
                    // privacy-policy text at 16 sp.
                    w.loadUrl(Config.gameURL + "ayuda.php?seccion=politica&idioma=" + Functions.getDefaultLanguage() + "&lic=" + Config.lic);

                    ((TextView)vPolitica.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    ((TextView)vPolitica.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(Lang.get("comun", "politica_privacidad"));
                    setLayer(vPolitica);
                }
            }
        });

        //Botón "Aceptar" de la pantalla crear cuenta
        findViewById(R.id.login_iv_crear_aceptar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign-up type is marked before validation; on an error the panel stays open.
                lastLogin = 1;

                boolean haHabidoError = checkForErrors();
                if(!haHabidoError)
                    loadUsuarioAlta();
            }
        });

        //Botón "Jugar con cuenta FTB"
            login_iv_ftb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only opens the page; the sign-up starts when the page calls creationSuccess.
                lastLogin = 3;
                loadFtbAccount();
            }
        });

        //Botón "Jugar con Facebook"
        findViewById(R.id.login_iv_facebook).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The first runnable posts the Facebook sign-up; the second slides the buttons
                // back in.
                lastLogin = 2;
                loadFacebookConnectOnLogin(new Runnable() {
                    @Override
                    public void run() {
                        loadUsuarioAltaFacebook();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        loadMenuBotones();
                    }
                });
            }
        });
    }

    //Establece las opciones del select con los países
    private void setAdapterPaises(){
        // Countries are listed in Config.paises iteration order, and loadUsuarioAlta relies on
        // that same order to map the spinner position back.
        List<Pais> lPaises = new ArrayList<Pais>();

        //MAPA todos los paises.
        for(Map.Entry<String, Pais> entry : Config.paises.entrySet())
        {
            lPaises.add(entry.getValue());
        }

        ArrayAdapter<Pais> dataAdapter = new ArrayAdapter<Pais>(getApplicationContext(), R.layout.item_textview_spinner, lPaises);

        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        Spinner s = (Spinner)findViewById(R.id.login_sp_paises);
        s.setAdapter(dataAdapter);

        // Preselects the country matching the device locale, or the first one.
        int sel = getLocaleSelection(lPaises);
        ((Spinner)findViewById(R.id.login_sp_paises)).setSelection(sel);
    }

    ///*******************///
    // Reputación LastYear //
    ///*******************///
    private void loadReputacionLastYear()
    {
        // Only status 615 shows the welcome-back screen. jdata is the failed sign-up reply, which
        // carries juegos and webservice.
        final JSONObject jdata = Data.getInstance(receivedData).toJSONObject();
        int status = Data.getInstance(jdata).getInt("status").toInt();
        if(615 == status)
        {
            final View v = Layer.inflar(getApplicationContext(), R.layout.inc_reputation_ly, getParentViewContainer(), false);
            if(v != null)
            {
                v.setId(R.layout.inc_reputation_ly);



                final Views vw = new Views(v);

                ((TextView)vw.get(R.id.inc_reputacion_ly_tv_title)).setText(Lang.get("reputacion", "welcome_back"));
                ((TextView)vw.get(R.id.inc_reputacion_ly_tv_title)).setTextColor(Functions.getPersonalizedColor(getApplicationContext()));
                ((TextView)vw.get(R.id.inc_reputacion_ly_tv_desc)).setText(Lang.get("reputacion", "thanks_playing"));
                ((TextView)vw.get(R.id.inc_reputation_ly_tv_continuar)).setText(Lang.get("comun", "continuar"));

                final JSONArray jJuegos = Data.getInstance(jdata).getJSONArray("juegos").toJSONArray();

                // With more than one game, a grid asks the user to pick one, and continue is
                // dimmed to 0.5 and disabled until a tile calls show(). With one game, its icon is
                // shown directly.
                if(Data.getInstance(jJuegos).toJSONArray().length() > 1)
                {
                    vw.get(R.id.inc_reputacion_ly_rl_monolicencia).setVisibility(View.GONE);
                    vw.get(R.id.inc_reputacion_ly_gv_multilicencia).setVisibility(View.VISIBLE);

                    final MultilicenciaAdapter multilicenciaAdapter = new MultilicenciaAdapter(new IMultilicenceUpdate() {
                        @Override
                        public void show() {
                            ViewHelper.setAlpha(vw.get(R.id.inc_reputacion_ly_rl_continuar), 1);
                            vw.get(R.id.inc_reputation_ly_iv_continuar).setEnabled(true);


                        }

                        @Override
                        public void hide() {
                            ViewHelper.setAlpha(vw.get(R.id.inc_reputacion_ly_rl_continuar), 0.5f);
                            vw.get(R.id.inc_reputation_ly_iv_continuar).setEnabled(false);

                        }
                    });
                    ViewHelper.setAlpha(vw.get(R.id.inc_reputacion_ly_rl_continuar), 0.5f);
                    vw.get(R.id.inc_reputation_ly_iv_continuar).setEnabled(false);

                    // Items are added before the adapter is set on the grid, then the grid is
                    // refreshed.
                    multilicenciaAdapter.add(jJuegos);
                    ((GridView)vw.get(R.id.inc_reputacion_ly_gv_multilicencia)).setAdapter(multilicenciaAdapter);
                    multilicenciaAdapter.notifyDataSetChanged();

                }
                else
                {
                    vw.get(R.id.inc_reputacion_ly_rl_monolicencia).setVisibility(View.VISIBLE);
                    vw.get(R.id.inc_reputacion_ly_gv_multilicencia).setVisibility(View.GONE);

                    JSONObject jtmp = Data.getInstance(jJuegos).getJSONObject(0).toJSONObject();
                    // The icon is loaded from the CDN as mobile.iconapp_ followed by id_juego and
                    // .png.
                    ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.iconapp_" + Data.getInstance(jtmp).getInt("id_juego").toInt() + ".png"), (ImageView)vw.get(R.id.inc_reputacion_ly_iv_monolicencia));
                }

                vw.get(R.id.inc_reputation_ly_iv_continuar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Runnable rReputacion = new Runnable() {
                            @Override
                            public void run()
                            {
                                if (!isErrorManager())
                                    loadReputacionLastYear2();
                            }
                        };

                        int id_juego, id_usuario;
                        // The ids come from the adapter's selected entry, which is set because
                        // continue is enabled only after a tap; with a single game they come from
                        // that game.
                        if (Data.getInstance(jJuegos).toJSONArray().length() > 1)
                        {
                            MultilicenciaAdapter.MultiHolder h = ((MultilicenciaAdapter)((GridView)vw.get(R.id.inc_reputacion_ly_gv_multilicencia)).getAdapter()).selected;
                            id_juego = h.id_juego;
                            id_usuario = h.id_usuario;
                        }
                        else
                        {
                            id_juego = Data.getInstance(jJuegos).getJSONObject(0).getInt("id_juego").toInt();
                            id_usuario = Data.getInstance(jJuegos).getJSONObject(0).getInt("id_usuario").toInt();
                        }

                        ConnectToServerAsyncTask reputacionAT = new ConnectToServerAsyncTask();
                        // The endpoint name comes from the reply's webservice field; a successful
                        // answer opens step two.
                        reputacionAT.execute(new Connect_Holder(Data.getInstance(jdata).getString("webservice").toString(),
                                "id_juego=" + id_juego + "&id_usuario=" + id_usuario + "&lic=" + id_juego,
                                2, null, rReputacion));
                    }
                });
                setLayer(v);
            }
        }
    }

    private void loadReputacionLastYear2()
    {
        // receivedData is now the webservice reply, whose datos carries categoria, nombre_juego
        // and premios.
        final JSONObject jdata = Data.getInstance(receivedData).toJSONObject();


        final View v = Layer.inflar(getApplicationContext(), R.layout.inc_reputation_ly_2, getParentViewContainer(), false);
        if(v != null)
        {
            v.setId(R.layout.inc_reputation_ly_2);

            final int categoria = Data.getInstance(jdata).getJSONObject("datos").getInt("categoria").toInt();
            final Views vw = new Views(v);
            ((TextView)vw.get(R.id.inc_reputacion_ly_tv_2_title)).setTextColor(Functions.getPersonalizedColor(getApplicationContext()));
            ((TextView)vw.get(R.id.inc_reputacion_ly_tv_2_title)).setText(Lang.get("reputacion", "reputacion_manager"));
            ((TextView)vw.get(R.id.inc_reputacion_ly_tv_2_desc)).setText(Lang.get("reputacion", "gracias_progreso").replace("$$$", Data.getInstance(receivedData).getJSONObject("datos").getString("nombre_juego").toString()));
            ((TextView)vw.get(R.id.inc_reputation_ly_tv_continuar)).setText(Lang.get("comun", "btn_aceptar"));

            vw.get(R.id.inc_reputacion_ly_2_iv_mask).post(new Runnable()
            {
                @Override
                public void run() {
                    // After layout the mask scrolls categoria fifths of its width over 1 s; a
                    // width of 500 with categoria 3 gives 300 px.
                    int width = vw.get(R.id.inc_reputacion_ly_2_iv_mask).getWidth();
                    float part = ((float)width / 5f);

                    int scroll = (int)(categoria * part);
                    ValueAnimator va = ValueAnimator.ofObject(new ReputacionCategoriaEvaluator((ImageView) vw.get(R.id.inc_reputacion_ly_2_iv_mask)), 0, scroll);
                    va.setInterpolator(new LinearInterpolator());
                    va.setDuration(1000);
                    va.start();
                }
            });

            // The stars start hidden and fade in after 500 ms.
            vw.get(R.id.inc_reputation_ly_2_iv_star_izq).setVisibility(View.INVISIBLE);
            vw.get(R.id.inc_reputation_ly_2_iv_star_cen).setVisibility(View.INVISIBLE);
            vw.get(R.id.inc_reputation_ly_2_iv_star_der).setVisibility(View.INVISIBLE);

            vw.get(R.id.inc_reputation_ly_2_iv_star_cen).postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        //Gestión animación estrellas
                        if(categoria <= 3){
                            // Categories 1 to 3 show a single centre star with their own image; 0
                            // or below matches no case and keeps the layout's image.
                            switch(categoria){
                                case 1: ((ImageView)vw.get(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation1); break;
                                case 2: ((ImageView)vw.get(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation2); break;
                                case 3: ((ImageView)vw.get(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation3); break;
                            }

                            ObjectAnimator alpha = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputation_ly_2_iv_star_cen), "alpha", 0, 1);
                            alpha.addListener(new AnimListener(){
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    vw.get(R.id.inc_reputation_ly_2_iv_star_cen).setVisibility(View.VISIBLE);
                                }
                            });
                            alpha.setDuration(500);
                            alpha.start();

                        }else{
                            ((ImageView)vw.get(R.id.inc_reputation_ly_2_iv_star_izq)).setImageResource(R.drawable.reputation3);
                            ((ImageView)vw.get(R.id.inc_reputation_ly_2_iv_star_cen)).setImageResource(R.drawable.reputation3);
                            ((ImageView)vw.get(R.id.inc_reputation_ly_2_iv_star_der)).setImageResource(R.drawable.reputation3);


                            // From 4 up, the left and right stars use the top image, the right one
                            // 400 ms later; at 5 or more the centre star joins at 800 ms.
                            ObjectAnimator alpha_izq = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputation_ly_2_iv_star_izq), "alpha", 0, 1);
                            alpha_izq.setDuration(500);
                            alpha_izq.addListener(new AnimListener(){
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    vw.get(R.id.inc_reputation_ly_2_iv_star_izq).setVisibility(View.VISIBLE);
                                }
                            });
                            alpha_izq.start();

                            ObjectAnimator alpha_der = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputation_ly_2_iv_star_der), "alpha", 0, 1);
                            alpha_der.setDuration(500);
                            alpha_der.setStartDelay(400);
                            alpha_der.addListener(new AnimListener(){
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    vw.get(R.id.inc_reputation_ly_2_iv_star_der).setVisibility(View.VISIBLE);
                                }
                            });
                            alpha_der.start();




                            if(categoria >= 5){
                                ObjectAnimator alpha_cen = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputation_ly_2_iv_star_cen), "alpha", 0, 1);
                                alpha_cen.setDuration(500);
                                alpha_cen.setStartDelay(800);
                                alpha_cen.addListener(new AnimListener(){
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        vw.get(R.id.inc_reputation_ly_2_iv_star_cen).setVisibility(View.VISIBLE);
                                    }
                                });
                                alpha_cen.start();
                            }

                        }
                    }}, 500);

            // Gestión reputación
            String reputacion = Lang.get("reputacion", "bronze_reputation");
            // Maps 1 to bronze through 5 to master; values outside 1 to 5 keep bronze.
            switch(categoria){
                case 1: reputacion = Lang.get("reputacion", "bronze_reputation"); break;
                case 2: reputacion = Lang.get("reputacion", "silver_reputation"); break;
                case 3: reputacion = Lang.get("reputacion", "gold_reputation"); break;
                case 4: reputacion = Lang.get("reputacion", "champion_reputation"); break;
                case 5: reputacion = Lang.get("reputacion", "master_reputation"); break;
            }
            ((TextView)vw.get(R.id.inc_reputation_ly_2_tv_reputacion)).setText(reputacion);
            ((TextView)vw.get(R.id.inc_reputation_ly_2_tv_cash)).setText(Lang.get("reputacion", "bonus_cash").replace("$$$", Functions.formatearNumero(Data.getInstance(jdata).getJSONObject("datos").getJSONObject("premios").getInt("cash").toInt())));
            ((TextView)vw.get(R.id.inc_reputation_ly_2_tv_shield)).setText(Lang.get("reputacion", "bonus_shields").replace("$$$", Functions.formatearNumero(Data.getInstance(jdata).getJSONObject("datos").getJSONObject("premios").getInt("shields").toInt())));
            ((TextView)vw.get(R.id.inc_reputation_ly_2_tv_players)).setText(Lang.get("reputacion", "bonus_player").replace("$$$", Functions.formatearNumero(Data.getInstance(jdata).getJSONObject("datos").getJSONObject("premios").getInt("num_jugadores").toInt())));

            // The reward texts above replace $$$ with the formatted cash, shields and player
            // counts from datos.premios; continue moves to the last step.
            vw.get(R.id.inc_reputation_ly_iv_continuar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadReputacionLastYear3();
                }
            });


            setLayer(v);
        }
    }

    //Anima la pelota y le engancha el listener que recoge los premios y repite el alta
    private void loadReputacionLastYear3()
    {
        final View v = Layer.inflar(getApplicationContext(), R.layout.inc_reputation_ly_3, getParentViewContainer(), false);
        if(v != null)
        {
            v.setId(R.layout.inc_reputation_ly_3);

            final Views vw = new Views(v);

            ViewHelper.setAlpha(vw.get(R.id.inc_reputacion_ly_3_rl_ball_off), 0);
            vw.get(R.id.inc_reputacion_ly_3_rl_ball).post(new Runnable() {
                @Override
                public void run() {
                    // Centres the ball at 30% across and 77% down the background found in this
                    // layout. A 1080x1920 background and a 200 px ball give x 224 and y 1378.4.
                    int[] display = {vw.get(R.id.login_iv_background).getWidth(), vw.get(R.id.login_iv_background).getHeight()};
                    float x = display[0] * 0.30f - vw.get(R.id.inc_reputacion_ly_3_rl_ball).getWidth() / 2;
                    float y = display[1] * 0.77f - vw.get(R.id.inc_reputacion_ly_3_rl_ball).getHeight() / 2;

                    ViewHelper.setX(vw.get(R.id.inc_reputacion_ly_3_rl_ball), x);
                    ViewHelper.setY(vw.get(R.id.inc_reputacion_ly_3_rl_ball), y);


                    // Two 600 ms pulses to 1.3 and back (one repeat). When they end, the off ball
                    // fades in and becomes clickable.
                    ObjectAnimator sx = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputacion_ly_3_rl_ball), "scaleX", 1, 1.3f, 1);
                    sx.setDuration(600);
                    sx.addListener(new AnimListener(){
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ObjectAnimator alpha = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputacion_ly_3_rl_ball_off), "alpha", 0, 1);
                            alpha.setDuration(750);
                            alpha.start();

                            vw.get(R.id.inc_reputacion_ly_3_iv_ball_off).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stores the reputation reply encrypted with the configured
                                    // key, clears the layers and resends the last sign-up:
                                    // Facebook for 2, FTB-Account with the saved JSON for 3.
                                    misPremios = Data.getInstance(receivedData).toJSONObject().toString();
                                    misPremios = Functions.encriptar_chorizo(misPremios, Config.config_private_key_chorizo);

                                    removeAllViews();

                                    switch(lastLogin) {
                                        case 1:  break;
                                        case 2:loadUsuarioAltaFacebook(); break;
                                        case 3: loadUsuarioAltaFTBAccount(jFTBData); break;
                                    }

                                }
                            });
                        }
                    });
                    sx.setRepeatCount(1);

                    ObjectAnimator sy = ObjectAnimator.ofFloat(vw.get(R.id.inc_reputacion_ly_3_rl_ball), "scaleY", 1, 1.3f, 1);
                    sy.setDuration(600);
                    sy.setRepeatCount(1);

                    AnimatorSet as = new AnimatorSet();
                    as.playTogether(sx, sy);
                    as.start();
                }
            });

            ((TextView)vw.get(R.id.inc_reputation_ly_3_tv_ball)).setText(Lang.get("animacion", "jugar"));
            ((TextView)vw.get(R.id.inc_reputation_ly_3_tv_recompensas)).setText(Lang.get("reputacion", "ya_recompensas"));
            setLayer(v);
        }
    }

    private void loadFranquicias() {
        // Marks each returned franchise estado 1 when it equals Config.id_franquicia and 2
        // otherwise. Ids compare as strings, so a franchise of 0 becomes "0".
        JSONArray jFranquicias = Data.getInstance(receivedData).getJSONArray("franquicias").toJSONArray();
        if (jFranquicias.length() != 0) {
            for (int i = 0; i < jFranquicias.length(); i++) {
                String id_franquicia = Data.getInstance(jFranquicias).getString(i).toString();
                // Each id must be a key of config_todos_equipos, since the lookup result is used
                // directly.
                Config.config_todos_equipos.get(id_franquicia).estado = ("" + Config.id_franquicia).equals(id_franquicia) ? 1 : 2;
            }
        }
    }

    //<editor-fold desc="ADAPTER, HANDLER Y VIEW HOLDER">
    public interface IMultilicenceUpdate {
        public void show();
        public void hide();
    }

    public class MultilicenciaAdapter extends BaseAdapter {
        /**
         * selected is the tapped game and stays null until the first tap.
         */
        private List<MultiHolder> list = new ArrayList<MultiHolder>();
        public MultiHolder selected;
        private IMultilicenceUpdate iMultilicenseUpdate;

        public MultilicenciaAdapter(IMultilicenceUpdate iMultilicenseUpdate)
        {
            this.iMultilicenseUpdate = iMultilicenseUpdate;

            list.clear();
        }

        public void clear() {
            list.clear();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public MultilicenciaAdapter.MultiHolder getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Row holders are recycled through the view tag.
            final MultiHolder h = list.get(position);
            ViewHolder vh;

            if (view == null) {
                LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
                view = inflate.inflate(R.layout.item_reputation_ly, parent, false);

                vh = new ViewHolder();
                vh.item_reputation_ly_iv_shield = (ImageView) view.findViewById(R.id.item_reputation_ly_iv_shield);
                vh.item_reputation_ly_iv_over = (ImageView) view.findViewById(R.id.item_reputation_ly_iv_over);
                vh.item_reputation_ly_rl_raiz = (RelativeLayout) view.findViewById(R.id.item_reputation_ly_rl_raiz);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.iconapp_" + h.id_juego + ".png"), vh.item_reputation_ly_iv_shield);


            // A tap selects this game, refreshes every tile and enables continue.
            vh.item_reputation_ly_iv_shield.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = h;
                    MultilicenciaAdapter.this.notifyDataSetChanged();
                    iMultilicenseUpdate.show();
                }
            });

            // With no selection every tile fades in. Afterwards the tile with the selected
            // id_juego goes to full alpha with its overlay, and the rest fade to 0.5 from their
            // current alpha.
            if(selected == null) {
                vh.item_reputation_ly_iv_over.setVisibility(View.GONE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(vh.item_reputation_ly_rl_raiz, "alpha", 0, 1);
                alpha.setDuration(200);
                alpha.start();
            }
            else if(selected.id_juego == h.id_juego){
                vh.item_reputation_ly_iv_over.setVisibility(View.VISIBLE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(vh.item_reputation_ly_rl_raiz, "alpha", ViewHelper.getAlpha(vh.item_reputation_ly_rl_raiz), 1);
                alpha.setDuration(200);
                alpha.start();
            }
            else{
                vh.item_reputation_ly_iv_over.setVisibility(View.GONE);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(vh.item_reputation_ly_rl_raiz, "alpha", ViewHelper.getAlpha(vh.item_reputation_ly_rl_raiz), 0.5f);
                alpha.setDuration(200);
                alpha.start();
            }

            return view;
        }

        public void add(JSONArray j) {
            // Replaces the list with one holder per game, keeping its id_juego and id_usuario.
            list.clear();
            for (int i = 0; i < Data.getInstance(j).toJSONArray().length(); i++) {
                JSONObject jtmp = Data.getInstance(j).getJSONObject(i).toJSONObject();
                MultiHolder h = new MultiHolder();
                h.id_juego = Data.getInstance(jtmp).getInt("id_juego").toInt();
                h.id_usuario = Data.getInstance(jtmp).getInt("id_usuario").toInt();
                list.add(h);
            }
        }

        private class ViewHolder {
            public RelativeLayout item_reputation_ly_rl_raiz;
            public ImageView item_reputation_ly_iv_shield;
            public ImageView item_reputation_ly_iv_over;
        }

        /**
         * Plain pair of ids. The selection compares id_juego only, so entries sharing an id_juego
         * highlight together.
         */
        public class MultiHolder {
            int id_juego;
            int id_usuario;
        }
    }
    //</editor-fold>

    public class EquiposAdapter extends BaseAdapter
    {
        private List<Holder> list = new ArrayList<Holder>();

        /**
         * Lists franchises from config_todos_equipos, skipping no_confeccion 1, ids of 10000 or
         * more and estado 3, then sorts them with ComparadorOrdenEquipos. A null or empty map
         * gives an empty list.
         */
        public EquiposAdapter()
        {
            list.clear();

            if (Config.config_todos_equipos != null && Config.config_todos_equipos.size() != 0) {
                for (Map.Entry<String, Equipo> entry : Config.config_todos_equipos.entrySet())
                {
                    Holder h = new Holder();
                    Equipo franquicia = entry.getValue();

                    if(franquicia.no_confeccion == 1) continue;
                    if(franquicia.id_franquicia >= 10000) continue;
                    if(franquicia.estado == 3) continue;


                    h.nombre = franquicia.nombre;
                    h.orden = franquicia.orden;
                    h.estado = franquicia.estado;
                    h.id_franquicia = franquicia.id_franquicia;
                    list.add(h);
                }
                Collections.sort(list, new Functions.ComparadorOrdenEquipos());
            }
        }

        public void clear() {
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
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final Holder h = list.get(position);
            ViewHolder vh;

            if (view == null) {
                LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
                view = inflate.inflate(R.layout.item_dos_opciones_equipo, parent, false);

                vh = new ViewHolder();
                vh.item_dos_opciones_equipo_iv_escudo = (ImageView) view.findViewById(R.id.item_dos_opciones_equipo_iv_escudo);
                vh.item_dos_opciones_equipo_tv_nombre = (TextView) view.findViewById(R.id.item_dos_opciones_equipo_tv_nombre);
                vh.item_dos_opciones_equipo_tv_label = (TextView) view.findViewById(R.id.item_dos_opciones_equipo_tv_label);


                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The shield image is loaded from mobile.shield_ followed by the id and .png. A tap
            // stores the franchise in Config.id_franquicia and calls loadBoxClubOficial.
            ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.shield_" + h.id_franquicia + ".png"), vh.item_dos_opciones_equipo_iv_escudo);
            vh.item_dos_opciones_equipo_tv_nombre.setText(h.nombre);
            vh.item_dos_opciones_equipo_iv_escudo.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Config.id_franquicia = h.id_franquicia;
                    loadBoxClubOficial(true, h.nombre);
                }
            });

            vh.item_dos_opciones_equipo_tv_label.setVisibility(View.VISIBLE);
            // Estado 0 shows the purchase label and 2 the free label with no text; any other state
            // hides the label.
            if(h.estado == 0){
                vh.item_dos_opciones_equipo_tv_label.setBackgroundResource(R.drawable.label_purchase);
                final ViewHolder holder = vh;
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(msg.getData() != null && msg.getData().getString("json").length() != 0){
                            try {
                                JSONObject j = new JSONObject(msg.getData().getString("json"));
                                holder.item_dos_opciones_equipo_tv_label.setText(j.optString("price"));
                                holder.item_dos_opciones_equipo_tv_label.setVisibility(View.VISIBLE);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }catch (java.lang.NullPointerException e){

                            }
                        }
                    }
                };



            }
            else if(2 == h.estado){
                vh.item_dos_opciones_equipo_tv_label.setBackgroundResource(R.drawable.label_free);
                vh.item_dos_opciones_equipo_tv_label.setText("");
            }else{
                vh.item_dos_opciones_equipo_tv_label.setVisibility(View.GONE);
            }

            return view;
        }

        private class ViewHolder {
            public ImageView item_dos_opciones_equipo_iv_escudo;
            public TextView item_dos_opciones_equipo_tv_nombre;
            public TextView item_dos_opciones_equipo_tv_label;
        }
    }

    public class Holder {
        /**
         * DISPONIBLE and EQUIPABLE hold the estado values 0 and 2 that EquiposAdapter's label
         * checks test.
         */
        public static final int DISPONIBLE = 0;
        public static final int EQUIPABLE = 2;

        String nombre;
        public int orden;
        int estado;
        int id_franquicia;
    }



}
