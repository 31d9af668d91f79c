/*
 * Keeps one shared list of missions, both tutorial and normal, and builds it from the "misiones"
 * object of a user JSON. While the user's level is at least the configured minimum and the list is
 * below the configured maximum, it schedules a delayed "misiones.php" request. A successful reply
 * updates the user and goes back into loadMisiones, so requests chain until the limit is reached
 * or a request is skipped. The UI methods inflate list rows and popup layers from the same list:
 * states 1 and 2 open a description layer that routes to a game screen, and state 3 opens a reward
 * layer that hands the mission to IMisiones.recoger. deleteUnusedMisions prunes the list before
 * counts and loads, and the shared timer tDesc drives the countdown shown in the description
 * layer.
 */
package com.fennenex.controllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Layer;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Alineacion;
import com.fennenex.core.Banco;
import com.fennenex.core.ContratarEmpleado;
import com.fennenex.core.Entrenamiento;
import com.fennenex.core.Mejorar;
import com.fennenex.core.MissionListFragment;
import com.fennenex.core.R;
import com.fennenex.core.Retos;
import com.fennenex.core.Socios;
import com.fennenex.core.Subastas;
import com.fennenex.core.Tournaments;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.Functions;
import com.fennenex.tools.MissionTypes;
import com.gameanalytics.android.GameAnalytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clase para manejar lo relacionado con las misiones y tutoriales
 */
public class MissionController {
    /**
     * Created lazily by getInstance and replaced wholesale by reset.
     */
    private static MissionController instance = null;
    /**
     * Keeps at most one delayed request pending. It is set when a request is scheduled or sent,
     * and cleared by either server callback or when no delay can be computed.
     */
    private boolean loading = false;
    /**
     * Created in the constructor and cancelled by reset and by the "go now" button of the
     * description layer.
     */
    private Timer t;
    /**
     * The initializer builds one timer, then the constructor cancels it and builds another. It is
     * replaced again each time a normal mission description opens, because a cancelled Timer
     * cannot accept new tasks.
     */
    private Timer tDesc = new Timer();

    /**
     * Holds the id of the last mission whose reward layer was opened, and starts at -99 before
     * any. It is only replaced by another mission's id, or by a new instance through reset.
     */
    private int tryingToGetRewardsFromMissionId = -99;

    /**
     * Puts an empty instance in place of the shared one. References taken before keep the old list;
     * its timers are cancelled.
     */
    public void reset() {
        // Reads the static instance rather than this, so calling reset on any reference acts on
        // the current shared controller.
        if(instance != null){
            instance.t.cancel();
            instance.tDesc.cancel();
        }
        instance = new MissionController();
    }

    /**
     * Not synchronized; the first call creates the controller and later calls return the same one
     * until reset replaces it.
     */
    public static MissionController getInstance() {
        if(instance == null)
            instance = new MissionController();
        return instance;
    }

    /*
     * Misiones de 2 tipos: tutoriales y normales.
     * Las normales se piden al servidor hasta llegar al maximo configurado.
     * */
    private List<Mision>	lista_misiones;

    /**
     * In a fresh object t is still null, so its cancel is skipped. tDesc is already non-null from
     * its initializer, so that timer is cancelled and replaced.
     */
    private MissionController(){
        loading = false;
        lista_misiones = new ArrayList<Mision>();
        if(t != null)
            t.cancel();
        t = new Timer();
        if(tDesc != null)
            tDesc.cancel();
        tDesc = new Timer();
    }

    /**
     * A null user is ignored. The prune runs first, so the size check below counts only live
     * missions.
     */
    public void loadMisiones(JSONObject usuario){
        if(usuario != null){
            // borramos las misiones que no vamos a usar y no sirven
            deleteUnusedMisions();

            // The size tested here is that of the list from the previous load, because the list is
            // rebuilt below. Example: with a maximum of 3, an old list of 3 and a new JSON holding
            // 1 mission, no request is asked this time.
            if(usuario.optJSONObject("misiones") == null|| lista_misiones.size() < Config.config_misiones_max_num) {
                // Only a request; loadPeticion applies its own level, loading and size gates, and
                // rechecks the size when its delay ends.
                loadPeticion();
                if(usuario.optJSONObject("misiones") == null){
                    Functions.myLog("MISIONES", "Intento pedir mas misiones porque usuario.optJSONObject(misiones) == null");
                } else {
                    Functions.myLog("MISIONES", "Intento pedir mas misiones porque usuario.optJSONObject(misiones).length() = " + usuario.optJSONObject("misiones").length());
                }
            }

            if(usuario.optJSONObject("misiones") != null) {
                Functions.myLog("MISIONES", "lenght: " + usuario.optJSONObject("misiones").length() );

                JSONObject misionsFromUser = usuario.optJSONObject("misiones");
                // A new list is built instead of clearing the old one, so a list obtained earlier
                // through getListaMisiones keeps the old missions.
                lista_misiones = new ArrayList<Mision>();
                Iterator <?> keys = misionsFromUser.keys();

                while( keys.hasNext() ){
                    String key = (String) keys.next();
                    Mision m = new Mision(misionsFromUser.optJSONObject(key));
                    lista_misiones.add(m);

                    //TRACKING
                    if(Config.config_game_analytics_abierto){
                        // Only missions in state 1 (new) are tracked, and the event is sent again
                        // on every load while the mission stays in that state.
                        if(m.getEstado() == 1)
                            GameAnalytics.newDesignEvent("Mision:Nueva", 0 ,m.getId_mision()+"",0,0,0);
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the controller; three nested gates (user level, loading flag, list size)
     * must all pass before anything is scheduled.
     */
    private synchronized void loadPeticion() {
        if(Usuario.getInstance().getNivel() >= Config.config_misiones_nivel_min){
            if(!loading){
                if(lista_misiones.size() < Config.config_misiones_max_num){
                    // Created up front so the success runnable can read its received data after it
                    // executes.
                    final ConnectToServerAsyncTaskMaster ct = new ConnectToServerAsyncTaskMaster(true);

                    // Runs after a request: it clears loading and, on status 0, updates the user
                    // and reloads missions from the embedded user object, which may schedule the
                    // next request.
                    Runnable rMisiones = new Runnable() {
                        @Override
                        public void run() {
                            loading = false;
                            if(ct.getReceivedData()!= null){
                                if(Data.getInstance(ct.getReceivedData()).getInt("status").toInt() == 0){
                                    Usuario.getInstance().updateUsuario(Data.getInstance(ct.getReceivedData()).getJSONObject("usuario").toJSONObject());
                                    loadMisiones(Data.getInstance(ct.getReceivedData()).getJSONObject("usuario").toJSONObject());
                                }
                            }
                        }
                    };
                    // The delay table is keyed by the number of the next slot; with 2 missions
                    // loaded it reads key "3", an object holding "min" and "max" seconds.
                    JSONObject j = Data.getInstance(Config.config_misiones_tiempo)
                            .getJSONObject(String.valueOf(lista_misiones.size() + 1)).toJSONObject();

                    // No entry for this slot means no request is scheduled.
                    if(j == null){
                        loading = false;
                    }else{
                        loading = true;
                        Random r = new Random();
                        // Random.nextInt needs a positive bound, so a max that is not above min
                        // aborts the request. Example: min 30 and max 90 give value 60 and s in
                        // 30..89; the max itself is never picked.
                        int value = Data.getInstance(j).getInt("max").toInt() - Data.getInstance(j).getInt("min").toInt();
                        int s = 0;
                        if(value <= 0){
                            loading = false;
                            return;
                        }

                        s = r.nextInt(value) + Data.getInstance(j).getInt("min").toInt();
                        // s is in seconds, so 45 becomes a delay of 45000 ms.
                        long delayMillis = s*1000;
                        // A Handler built with no Looper binds to the calling thread's Looper, so
                        // this path needs a thread that has one, such as the main thread.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked at fire time, because missions may have arrived from
                                // another load during the delay.
                                if(lista_misiones.size() < Config.config_misiones_max_num){
                                    loading = true;
                                    // Of the two callbacks, the first only clears loading and the
                                    // second is rMisiones.
                                    ct.execute(new Connect_Holder("misiones.php", "op=asignar", 2,
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    loading = false;
                                                }
                                            }, rMisiones));
                                }else{
                                    // The limit was reached while waiting, so the slot is released
                                    // without a request.
                                    loading = false;
                                }
                            }
                        }, delayMillis);
                    }
                }
            }
        }
    }

    /**
     * Counts missions in state 1 (new) and does not prune first.
     */
    public int getNumNewMision() {
        int n = 0;
        for(Mision m: lista_misiones){
            if(m.getEstado() == 1){
                n++;
            }
        }
        return n;
    }

    /**
     * The list is pruned before counting, so expired or finished missions are not counted.
     */
    public int getMisionesCount() {
        deleteUnusedMisions();

        return (int)lista_misiones.size();
    }


    /**
     * After pruning, moves new missions (state 1) to seen (state 2). Seen normal missions then
     * become eligible for removal once their time goes negative.
     */
    public void setAllMisionToNotNew(){
        deleteUnusedMisions(); // borramos las misiones que no vamos a usar y no sirven

        for(Mision m: lista_misiones){
            if(m.getEstado() == 1)
                m.setEstado(2);
        }
    }

    /**
     * Only the first mission decides the route. A list of [tutorial, normal] opens the tutorial,
     * two or more normals open the list screen, and a single normal opens directly. An empty list
     * does nothing.
     */
    public void launchMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt) {
        if(lista_misiones.size() == 0)
            return;
        if(lista_misiones.get(0).isTutorial()){
            launchTutorialMision(lista_misiones.get(0), miInterfaz, iMisiones, cxt);
        }else if(lista_misiones.size() > 1){ // varias misiones normales: se muestra la lista
            miInterfaz.setTransition(true);
            miInterfaz.cambiarDeFragment(new MissionListFragment(MissionTypes.TYPE_NORMAL, -1));
        }else{ // Mision Normal cargada directamente
            launchDynamicMision(miInterfaz, iMisiones, cxt, lista_misiones.get(0));
        }
    }

    /**
     * Appends one row per mission to ll, and skips any row whose inflation returns null.
     */
    public void loadItemsDynamicMision( final MiInterfaz miInterfaz,  final IMisiones iMisiones,  final Context cxt, LinearLayout ll){
        for(int i = 0; i < lista_misiones.size(); i++){
            final View item = Layer.inflar(cxt, R.layout.item_misiones_lista, ll, false);
            if(item == null)
                continue;

            final Mision m = lista_misiones.get(i);

            ((TextView)item.findViewById(R.id.item_misiones_lista_tv_titulo)).setText(m.getTitulo());
            LinearLayout llRecompensa = (LinearLayout)item.findViewById(R.id.item_misiones_lista_ll_recompensa);
            // Every reward slot is hidden first, so only rewards present in the mission show.
            for(int j = 0; j < llRecompensa.getChildCount(); j++){
                ((LinearLayout)llRecompensa.getChildAt(j)).setVisibility(View.GONE);
            }
            JSONArray jRecompensa = m.getRecompensa();

            for(int k = 0; k < jRecompensa.length(); k++){
                JSONObject j = jRecompensa.optJSONObject(k);

                // In these rows, tipo 1 fills slot 1, tipo 2 fills slot 0 and tipo 5 fills slot 2;
                // any other tipo adds nothing.
                if(j.optInt("tipo") == 1){
                    LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(1);
                    llpremio.setVisibility(View.VISIBLE);
                    ((TextView)llpremio.getChildAt(1)).setText(Functions.formatearNumero(j.optInt("cantidad")));
                }else if(j.optInt("tipo") == 2){
                    LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(0);
                    llpremio.setVisibility(View.VISIBLE);
                    ((TextView)llpremio.getChildAt(1)).setText(Functions.formatearNumero(j.optInt("cantidad")));
                }else if(j.optInt("tipo") == 5){
                    LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(2);
                    llpremio.setVisibility(View.VISIBLE);
                    ((TextView)llpremio.getChildAt(1)).setText(Functions.formatearNumero(j.optInt("cantidad")));
                }
            }
            // Any state other than 1 or 2, such as 3, renders as collectable: it shows the tick
            // and the "recoger" text, and a tap opens the reward layer.
            if(m.getEstado() != 1 && m.getEstado() != 2){
                item.findViewById(R.id.item_misiones_lista_colored_bg).setBackgroundColor(Functions.getPersonalizedColor(cxt));
                item.findViewById(R.id.item_misiones_lista_ll_back).setBackgroundResource(R.drawable.celda_misiones_list);
                item.findViewById(R.id.item_misiones_lista_iv_tick).setVisibility(View.VISIBLE);
                item.findViewById(R.id.item_misiones_lista_tv_progreso).setVisibility(View.GONE);
                item.findViewById(R.id.item_misiones_lista_iv_barra_back).setVisibility(View.GONE);
                item.findViewById(R.id.item_misiones_lista_fl_barra).setVisibility(View.GONE);
                item.findViewById(R.id.item_misiones_lista_iv_reloj).setVisibility(View.GONE);
                item.findViewById(R.id.item_misiones_lista_tv_progreso).setVisibility(View.GONE);
                item.findViewById(R.id.item_misiones_lista_iv_tick).setVisibility(View.VISIBLE);
                ((TextView)item.findViewById(R.id.item_misiones_lista_tv_tiempo)).setText(Lang.get("comun", "recoger"));
                ((TextView)item.findViewById(R.id.item_misiones_lista_tv_tiempo)).setTextColor(cxt.getResources().getColor(R.color.white));
                item.findViewById(R.id.item_misiones_lista_view_recoger).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        loadMisionRecoger(miInterfaz, iMisiones, cxt, m);
                    }
                });
            }else{
                // Building the row marks a new mission as seen, with the same effect
                // setAllMisionToNotNew has for that mission.
                if(m.getEstado() == 1)
                    m.setEstado(2);
                item.findViewById(R.id.item_misiones_lista_colored_bg).setBackgroundColor(Color.parseColor("#2a3235"));
                item.findViewById(R.id.item_misiones_lista_iv_tick).setVisibility(View.GONE);
                item.findViewById(R.id.item_misiones_lista_tv_progreso).setVisibility(View.VISIBLE);
                ((TextView)item.findViewById(R.id.item_misiones_lista_tv_progreso)).setText(new StringBuilder().append(m.getProgreso()).append("/").append(m.getTotal()).toString());
                // A time of zero hides the countdown text and its clock icon.
                if(m.getTiempo() == 0){
                    item.findViewById(R.id.item_misiones_lista_tv_tiempo).setVisibility(View.GONE);
                    item.findViewById(R.id.item_misiones_lista_iv_reloj).setVisibility(View.GONE);

                }else{
                    item.findViewById(R.id.item_misiones_lista_tv_tiempo).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_misiones_lista_iv_reloj).setVisibility(View.VISIBLE);
                }

                // Posted so the bar is measured after layout, when getWidth no longer returns 0.
                // Example: progress 3 of total 4 on a 200 px bar gives 0.75 and a width of 150 px.
                item.post(new Runnable(){
                    public void run() {
                        // ajusta el ancho de la barra al progreso de la mision
                        FrameLayout llBarra = (FrameLayout)item.findViewById(R.id.item_misiones_lista_fl_barra);
                        float l = (float)((float)m.getProgreso()/(float)m.getTotal())*1f;
                        float w = (float)((float)((float)llBarra.getWidth())*(float)l);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llBarra.getLayoutParams();
                        // The float width is truncated to whole pixels.
                        params.width = (int)w;
                        llBarra.setLayoutParams(params);

                    }
                });

                // A tap goes through launchDynamicMision, which picks the layer from the mission's
                // current state.
                item.findViewById(R.id.item_misiones_lista_view_recoger).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        launchDynamicMision(miInterfaz, iMisiones, cxt, m);
                    }
                });
            }
            ll.addView(item);
        }
    }
    /**
     * States 1 and 2 open the description and state 3 opens the reward layer; any other state does
     * nothing.
     */
    public void launchDynamicMision(final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt, final Mision m) {

        if(m.getEstado() == 1 || m.getEstado() == 2){
            loadMisionNueva(miInterfaz, iMisiones, cxt, m);
        }else if(m.getEstado() == 3){
            loadMisionRecoger(miInterfaz, iMisiones, cxt, m);
        }
    }

    /**
     * Builds and shows the description layer for one mission; if inflation returns null, nothing
     * is shown.
     */
    public void loadMisionNueva(final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt, final Mision m) {
        final View v = Layer.inflar(cxt, R.layout.inc_misiones_desc, null, false);
        if(v == null)
            return;
        // The layout id is reused as the view id so that removeLayerById can find and remove this
        // layer later.
        v.setId(R.layout.inc_misiones_desc);
        ImageView barra = ((ImageView)v.findViewById(R.id.iv_close));
        barra.setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(cxt)));
        ImageDownloader.setTint(barra, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);

        // Normal titles are split at the first colon. Example: "Semana: Gana 3 partidos" gives the
        // pretitle "Semana" and, after the first space is removed, the title "Gana 3 partidos".
        // Tutorials always get the generic pretitle.
        if(!m.isTutorial() && m.getTitulo().toLowerCase().contains(":")){
            ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_pretitulo)).setText(m.getTitulo().split(":", 2)[0]);
            ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(m.getTitulo().split(":", 2)[1].replaceFirst(" ", ""));
        }else{
            ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_pretitulo)).setText(Lang.get("misiones", "nueva_tarea"));
            ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(m.getTitulo());
        }
        ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setTextColor(Functions.getPersonalizedColor(cxt));
        // The id was just set on v, so this lookup finds the root itself and colors its
        // background.
        v.findViewById(R.layout.inc_misiones_desc).setBackgroundColor(Functions.getPersonalizedColor(cxt));
        ((ImageView) v.findViewById(R.id.cabecera_popup_iv_empleado)).setImageResource(R.drawable.chica_misiones_nueva);

        ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_descripcion)).setText(m.getTexto());

        ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_recompensa)).setText(Lang.get("torneos","recompensa"));
        ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_duracion)).setText(Lang.get("subasta","duracion"));

        // All reward slots are hidden first; only the tipos found in the mission's rewards are
        // shown again.
        LinearLayout llRecompensa = (LinearLayout)v.findViewById(R.id.inc_misiones_desc_ll_recompensa);
        for(int i = 0; i < llRecompensa.getChildCount(); i++){
            ((LinearLayout)llRecompensa.getChildAt(i)).setVisibility(View.GONE);
        }

        JSONArray jRecompensa = m.getRecompensa();

        for(int i = 0; i < jRecompensa.length(); i++){
            JSONObject j = Data.getInstance(jRecompensa).getJSONObject(i).toJSONObject();
            // Here tipo 5 fills slot 0, tipo 1 fills slot 1 and tipo 2 fills slot 2; tipo 1 also
            // loads a shield icon whose URL depends on the configured franchise id.
            if(Data.getInstance(j).getInt("tipo").toInt() == 1){
                ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico_shield_" + Config.id_franquicia + ".png"),
                        ((ImageView)v.findViewById(R.id.inc_misiones_desc_iv_shields)),
                        AnimationUtils.loadAnimation(cxt, R.anim.fade_in));
                LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(1);
                llpremio.setVisibility(View.VISIBLE);
                ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_shields)).setText(Functions.formatearNumero(Data.getInstance(j).getInt("cantidad").toInt()));
            }else if(Data.getInstance(j).getInt("tipo").toInt() == 2){
                LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(2);
                llpremio.setVisibility(View.VISIBLE);
                ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_cash)).setText(Functions.formatearNumero(Data.getInstance(j).getInt("cantidad").toInt()));
            }else if(Data.getInstance(j).getInt("tipo").toInt() == 5){
                LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(0);
                llpremio.setVisibility(View.VISIBLE);
                ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_experiencia)).setText(Functions.formatearNumero(Data.getInstance(j).getInt("cantidad").toInt()));
            }

        }

        // Tutorials hide duration and progress; normal missions show both.
        if(m.isTutorial()){
            v.findViewById(R.id.inc_misiones_desc_tv_duracion).setVisibility(View.GONE);
            v.findViewById(R.id.inc_misiones_desc_ll_duracion).setVisibility(View.GONE);
            v.findViewById(R.id.inc_misiones_desc_progreso).setVisibility(View.GONE);

        }else{
            v.findViewById(R.id.inc_misiones_desc_tv_duracion).setVisibility(View.VISIBLE);
            v.findViewById(R.id.inc_misiones_desc_ll_duracion).setVisibility(View.VISIBLE);
            v.findViewById(R.id.inc_misiones_desc_progreso).setVisibility(View.VISIBLE);
            ((TextView) v.findViewById(R.id.item_misiones_desc_tv_progreso)).setText(new StringBuilder().append(m.getProgreso()).append("/").append(m.getTotal()).toString());

            final FrameLayout llBarra = (FrameLayout) v.findViewById(R.id.item_misiones_desc_fl_barra);
            // The same post-layout width scaling as the list rows, here on the description's bar.
            llBarra.post(new Runnable() {
                public void run() {
                    // ajusta el ancho de la barra al progreso de la mision
                    float l = (float)((float)m.getProgreso()/(float)m.getTotal())*1f;
                    float w = (float)((float)((float)llBarra.getWidth())*(float)l);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llBarra.getLayoutParams();
                    params.width = (int)w;
                    llBarra.setLayoutParams(params);

                }
            });

            // tDesc is cancelled and rebuilt, so only one countdown runs at a time. The task runs
            // every 1000 ms on the timer's own thread and posts setText to the TextView, because
            // views must be changed on the UI thread.
            final TextView tvCrono = (TextView) v.findViewById(R.id.inc_misiones_desc_tv_cronometro);
            tDesc.cancel();
            tDesc = new Timer();
            tDesc.scheduleAtFixedRate(new TimerTask(){
                public void run() {
                    if(tvCrono != null ){
                        tvCrono.post(new Runnable() {
                            public void run() {
                                if(tvCrono != null )
                                    tvCrono.setText(Functions.getFormattedTextFromSecs(m.getTiempo()));
                            }
                        });
                    }

                }
            }, 0, 1000);
        }


        // Cancelling tDesc before removing the layer stops the countdown from ticking on a view
        // that is no longer shown.
        View.OnClickListener closeListener = new View.OnClickListener() {
            public void onClick(View v) {
                tDesc.cancel();
                miInterfaz.removeLayerById(R.layout.inc_misiones_desc);

            }
        };
        v.findViewById(R.id.inc_misiones_desc_iv_later).setOnClickListener(closeListener);
        barra.setOnClickListener(closeListener);

        ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_later)).setText(Lang.get("misiones","en_otro_momento"));

        // Both timers are cancelled and the list and description layers are closed before routing.
        // A cancelled t cannot be rescheduled until reset builds a new controller.
        v.findViewById(R.id.inc_misiones_desc_iv_now).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tDesc.cancel();
                t.cancel();
                miInterfaz.removeLayerById(R.layout.inc_misiones_lista);
                miInterfaz.removeLayerById(R.layout.inc_misiones_desc);

                // A mapped id opens its fragment, with true passed as the second argument only for
                // Retos. Ids 10, 109, 111 and 112 open the shop instead, and id 104 only repeats
                // the cleanup; any other id just closes the layers.
                CommonFragment cf = getFragmentToGo(m.getId_mision());

                if(cf != null)
                    miInterfaz.cambiarDeFragment(cf, (cf instanceof Retos)? true : false);
                else if(m.getId_mision()== 10 || m.getId_mision()== 112  || m.getId_mision()== 111
                        || m.getId_mision()== 109)
                    iMisiones.abrirTienda();
                else if(m.getId_mision()== 104){
                    tDesc.cancel();
                    t.cancel();
                    miInterfaz.removeLayerById(R.layout.inc_misiones_lista);
                    miInterfaz.removeLayerById(R.layout.inc_misiones_desc);
                }
            }
        });

        ((TextView)v.findViewById(R.id.inc_misiones_desc_tv_now)).setText(Lang.get("misiones","ir_ya"));

        // Runs after the tutorial branch, so tournament missions lose the reward and duration
        // sections whatever was set above.
        if(m.getType() == MissionTypes.TYPE_TOURNAMENT) {
            v.findViewById(R.id.inc_misiones_desc_tv_recompensa).setVisibility(View.GONE);
            v.findViewById(R.id.inc_misiones_desc_ll_recompensa).setVisibility(View.GONE);
            v.findViewById(R.id.inc_misiones_desc_tv_duracion).setVisibility(View.GONE);
            v.findViewById(R.id.inc_misiones_desc_ll_duracion).setVisibility(View.GONE);
        }

        // The layer is shown only after every view and listener is set up.
        miInterfaz.setLayer(v);

    }

    /**
     * Builds the reward layer for a completed mission; the id guard above stops it from opening
     * twice for the same mission.
     */
    public void loadMisionRecoger(final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt, final Mision m) {

        // Evita abrir de nuevo el layer de recogida para la misma mision
        if (m.getId_mision() == tryingToGetRewardsFromMissionId) return;

        final View v = Layer.inflar(cxt, R.layout.inc_misiones_recoger, null, false);
        if(v == null)
            return;

        // The id is recorded only after inflation succeeds, so a failed inflation lets a later
        // call try again.
        tryingToGetRewardsFromMissionId = m.getId_mision();

        Functions.myLog("MISSIONS","Lanzamos layer para recoger mision: " + m.getTexto());

        v.setId(R.layout.inc_misiones_recoger);
        ImageView barra = ((ImageView)v.findViewById(R.id.iv_close));
        barra.setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor(cxt)));
        ImageDownloader.setTint(barra, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);

        ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_pretitulo)).setText(Lang.get("misiones","mision_completada"));
        ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(Lang.get("misiones","recoge_recompensa"));
        ((TextView)v.findViewById(R.id.cabecera_pop_rl_titulo_tv_titulo)).setTextColor(Functions.getPersonalizedColor(cxt));
        // As in the description layer, this finds the root through the id just set and colors its
        // background.
        v.findViewById(R.layout.inc_misiones_recoger).setBackgroundColor(Functions.getPersonalizedColor(cxt));
        ((ImageView) v.findViewById(R.id.cabecera_popup_iv_empleado)).setImageResource(R.drawable.chica_misiones_completada);

        ((TextView)v.findViewById(R.id.inc_misiones_recoger_tv_descripcion)).setText(m.getTexto());

        ((TextView)v.findViewById(R.id.inc_misiones_recoger_tv_recompensa)).setText(Lang.get("torneos","recompensa"));

        LinearLayout llRecompensa = (LinearLayout)v.findViewById(R.id.inc_misiones_recoger_ll_recompensa);
        for(int i = 0; i < llRecompensa.getChildCount(); i++){
            ((LinearLayout)llRecompensa.getChildAt(i)).setVisibility(View.GONE);
        }

        JSONArray jRecompensa = m.getRecompensa();
        for(int i = 0; i < jRecompensa.length(); i++){
            JSONObject j = Data.getInstance(jRecompensa).getJSONObject(i).toJSONObject();
            // Slot order matches the description layer: tipo 5 fills slot 0, tipo 1 fills slot 1
            // and tipo 2 fills slot 2.
            if(Data.getInstance(j).getInt("tipo").toInt() == 1){
                ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.ico_shield_" + Config.id_franquicia + ".png"),
                        ((ImageView)v.findViewById(R.id.inc_misiones_recoger_iv_shields)),
                        AnimationUtils.loadAnimation(cxt, R.anim.fade_in));
                LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(1);
                llpremio.setVisibility(View.VISIBLE);
                ((TextView)v.findViewById(R.id.inc_misiones_recoger_tv_shields)).setText(Functions.formatearNumero(Data.getInstance(j).getInt("cantidad").toInt()));
            }else if(Data.getInstance(j).getInt("tipo").toInt() == 2){
                LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(2);
                llpremio.setVisibility(View.VISIBLE);
                ((TextView)v.findViewById(R.id.inc_misiones_recoger_tv_cash)).setText(Functions.formatearNumero(Data.getInstance(j).getInt("cantidad").toInt()));
            }else if(Data.getInstance(j).getInt("tipo").toInt() == 5){
                LinearLayout llpremio = (LinearLayout)llRecompensa.getChildAt(0);
                llpremio.setVisibility(View.VISIBLE);
                ((TextView)v.findViewById(R.id.inc_misiones_recoger_tv_experiencia)).setText(Functions.formatearNumero(Data.getInstance(j).getInt("cantidad").toInt()));
            }
        }

        // The close button also collects: both buttons remove the layer and pass the mission to
        // IMisiones.recoger.
        barra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                miInterfaz.removeLayerById(R.layout.inc_misiones_recoger);
                iMisiones.recoger(m);
            }
        });
        v.findViewById(R.id.inc_misiones_recoger_iv_now).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                miInterfaz.removeLayerById(R.layout.inc_misiones_recoger);
                iMisiones.recoger(m);
            }
        });


        ((TextView)v.findViewById(R.id.inc_misiones_recoger_tv_now)).setText(Lang.get("misiones","recoger_ahora"));
        // Back is disabled, so the layer can be left only through one of the two buttons, and both
        // of them collect.
        miInterfaz.setBackEnabled(false);
        miInterfaz.setLayer(v);
    }

    /**
     * Routes the same way launchDynamicMision does: states 1 and 2 open the description and state
     * 3 opens the reward layer.
     */
    private void launchTutorialMision(Mision m, MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt) {
        if(m.getEstado() == 1 || m.getEstado() == 2){
            loadMisionNueva(miInterfaz, iMisiones, cxt, m);
        }else if(m.getEstado() == 3){
            loadMisionRecoger(miInterfaz, iMisiones, cxt, m);
        }
    }

    /**
     * Opens the reward layer for the first mission in list order whose state is 3, then stops, so
     * at most one layer opens; it does nothing when none is completed.
     */
    public void launchRecogerLastMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt) {
        for(int i = 0; i < lista_misiones.size(); i++){
            Mision m = lista_misiones.get(i);
            if(m.getEstado() == 3){
                if(m.isTutorial()){
                    launchTutorialMision(m, miInterfaz, iMisiones, cxt);
                }else{
                    launchDynamicMision(miInterfaz, iMisiones, cxt, m);
                }
                return;
            }
        }
    }

    /**
     * Returns a new fragment on each call, or null for unmapped ids. The "go now" button then
     * handles ids 10, 104, 109, 111 and 112 itself.
     */
    public CommonFragment getFragmentToGo(int id_mision){

        switch (id_mision) {
            case 1: // ALINEACION - COLOCAR JUGADOR EN ALINEACION
                return	new Alineacion();
            case 7: // MEJORAR - ASIGNA PUNTOS A JUGADOR
            case 101: // ASIGNAR PUNTOS Y SUBIR NIVEL
                return	new Mejorar();
            case 2: // Entrenamiento - Entrena a un Jugador
            case 102: //ENTRENAR A UN JUGADOR
                return	new Entrenamiento();
            case 4: // RETOS
            case 100:// PARTIDO AMISTOSO
            case 108:
            case 200:
            case 201:
                return	new Retos();
            case 110: // SUBASTAS
                return new Subastas();
            case 6: // TORNEO NACIONAL Y TORNEO INDIVIDUAL
            case 103: // TORNEO INTERNACIONAL
            case 107: // UN TORNEO INDIVIDUAL
                return new Tournaments();
            case 3: // FRANQUICIA SOCIOS
            case 105:
                return new Socios();
            case 9: // CONTRATAR ENTRENADOR - Contrata a un entrenador
                return new ContratarEmpleado();
            case 5: // BANCO
                return new Banco();
            // Every other id, including the shop ids, gets null.
            default:
                return null;
        }

    }

    // elimina las misiones que ya no sirven
    public synchronized void deleteUnusedMisions() {
        // Removals are collected first and applied after the loop, because removing from the list
        // while iterating it would throw ConcurrentModificationException.
        List<Mision> misionesABorrar = new ArrayList<>();

        // Two rules apply: state 0 is always removed, and a seen (state 2) normal mission is
        // removed once its time is negative. New missions and tutorials in states other than 0
        // stay.
        for (Mision m : lista_misiones) {
            if(m.getEstado() == 0){
                misionesABorrar.add(m);
            } else if (!m.isTutorial() && m.getEstado() == 2 && m.getTiempo() < 0) {
                // las normales ya vistas cuyo tiempo ha caducado
                misionesABorrar.add(m);
            }
        }

        // removeAll matches entries through equals.
        lista_misiones.removeAll(misionesABorrar);
    }

    /**
     * Returns the live list, not a copy. loadMisiones and reset replace it, so a reference kept
     * here can go stale.
     */
    public List<Mision> getListaMisiones() {
        return lista_misiones;
    }
}
