/*
 * Shows the detail screen for one pending daily contest event and lets the user pick players for
 * it, then sign up or save changes. onActivityCreated builds the header with a one-second
 * countdown, the games list, the lineup slots, texts, listeners and background, then shows the
 * lineup tab. Tapping a slot opens SelectorJugador, and each accepted pick is drawn into the slot
 * and stored in jugadoresTemp. getPlayerParams later turns jugadoresTemp into the request sent by
 * sendPlayerInscription. The server response refreshes datos and rebuilds the header and slots,
 * and a countdown reaching zero notifies the list callback and closes the fragment.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.DailyContest;
import com.fennenex.core.R;
import com.fennenex.core.SelectorJugador;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.interfaces.ISelectorJugador;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding one contest (datos) and one of its events (evento). evento.pick, expected from
 * 1 to 5, selects the column of slotsVisibilities and the row of slotsFillOrder.
 */
public class DailyContestDetallePendiente extends CommonFragment{
    /**
     * Tab ids compared against currentTab by setTab and setTabbarColors.
     */
    static final int TAB_LINEUP=0;
    static final int TAB_GAMES=1;
    static final int TAB_RULES=2;


    DailyContestGamesAdapter gamesAdapter = new DailyContestGamesAdapter();

    /**
     * Countdown timer created by setCabecera. It is cancelled before a new one is made, by its own
     * task once the view is gone, and by sendPlayerInscription while a request is pending.
     */
    Timer timer=null;
    // Rows are slots, columns are the pick count (1..5)
    boolean slotsVisibilities[][]={
            {false,false,false,true,true},//slot 1
            {true ,false,true ,false,true},//slot 2
            {false,false,false,true,true},//slot 3
            {false,true ,true ,true,true},//slot 4
            {false,true ,true ,true,true},//slot 5
    };
    // Order in which slots are filled, per pick count
    int slotsFillOrder[][]={
            {1},
            {3,4},
            {1,3,4},
            {3,4,0,2},
            {1,3,4,0,2},
    };

    /**
     * Slot container views, filled by setupPlayerSelector. Index i matches the layout's
     * jugador(i+1) view and the name label daily_contest_detalle_tv_jugador(i+1)_name.
     */
    View[] playerSlots={null,null,null,null,null};
    /**
     * Current picks indexed by slot, not by pick order. getPlayerParams, getSelectedPlayerIds,
     * tempContainsId and hideButton all read it, and setupPlayerSelector resets it from
     * evento.jugadores.
     */
    Footballer[] jugadoresTemp={null,null,null,null,null};
    DailyContestData datos;
    DailyContestData.EventData evento;
    /**
     * Tab currently shown; setTab only acts when the requested tab differs from this one.
     */
    int currentTab=TAB_LINEUP;
    /**
     * Slot whose add button opened the selector; the selection callback writes the chosen player
     * into this slot.
     */
    int currentSlot;

    /**
     * Optional callback told through setDataChanged when a sign-up response has no error or the
     * countdown ends; both uses check it for null.
     */
    DailyContest.DataContestListCallback listListener;
    SelectorJugador selectorJugador;
    //---------------------------------------INICIO----------------------------------------------------------------------------------------//
    public DailyContestDetallePendiente(DailyContestData datos,DailyContestData.EventData event, DailyContest.DataContestListCallback listListener) {
        this.datos=datos;
        this.evento=event;
        this.listListener=listListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_contest_detalle_pendiente, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. setCabecera starts the timer at once (delay 0), and
        // setupPlayerSelector must run before setListeners because the listener loop reads
        // playerSlots, which stay null until setupPlayerSelector fills them.
        setCabecera();
        setupGamesAdapter();
        setupPlayerSelector();
        setTexts();
        setListeners();
        setBackground();
        // currentTab already starts as TAB_LINEUP, so setTab(TAB_LINEUP) would skip; the lineup
        // panel is shown by calling setLineup directly.
        setLineup();

    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
    //-----------------------------------METODOS----------------------------------------------------------------------------------------//
    private void setTexts(){
        // The choose-players text replaces its $$$ placeholder with the pick count, so pick 3
        // shows 3 there. setTabbarColors then colours the tabs for currentTab.
        View view=getView();
        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_tab_lineup)).setText(Lang.get("daily_contest","alineacion"));
        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_tab_games)).setText(Lang.get("daily_contest","partidos"));
        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_tab_rules)).setText(Lang.get("daily_contest","reglas"));
        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_choose)).setText(Lang.get("daily_contest","elige_jugadores").replace("$$$",evento.pick+""));
        setTabbarColors();
    }
    /**
     * Fills the header from evento and datos and (re)starts the once-per-second countdown. It runs
     * again after each sign-up response, so it cancels any running timer first to keep a single
     * one alive.
     */
    private void setCabecera(){
        View view=getView();

        ((TextView) view.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion","daily_contest"));
        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_prize_label)).setText(Lang.get("daily_contest","bote"));
        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_entries_label)).setText(Lang.get("daily_contest","entradas"));

        TextView tvPick=(TextView) view.findViewById(R.id.inc_daily_contest_header_tv_pick_value);
            tvPick.setText(Functions.formatNumber(evento.pick));
            tvPick.setTextColor(Functions.getDailyContestColor());


        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_pick_label)).setTextColor(Functions.getDailyContestColor());
        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_prize_value)).setText(Functions.formatNumber(evento.jackpot));
        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_entries_value)).setText(evento.active_users +"/"+evento.max_users);
        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_nombre)).setText(datos.name);

        ((TextView) view.findViewById(R.id.inc_daily_contest_header_tv_tiempo_restante)).setText(Functions.getFormattedTextFromSecs(datos.getCountdown(), true, false));

        if (timer!=null){
            timer.cancel();
        }

        timer=new Timer();
        // Fires immediately and then every 1000 ms on the Timer's background thread; all view work
        // is posted to the UI thread through runOnUiThread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The view is checked here and again inside the posted Runnable because the
                // fragment's view can be destroyed between the post and its execution. Either
                // check stops the timer for good.
                if (getView()==null){
                    timer.cancel();
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getView()==null){
                            timer.cancel();
                            return;
                        }
                        // refreshTimer redraws the remaining time and closes the fragment once it
                        // reaches zero.
                        refreshTimer();
                    }
                });
            }
        },0,1000 );
    }

    /**
     * Binds the vertical games list to gamesAdapter and hands it the whole contest data; the list
     * becomes visible when the games tab is selected.
     */
    private void setupGamesAdapter(){
        View view=getView();
        RecyclerView recycerView= view.findViewById(R.id.inc_daily_contest_detalle_rv_games);
        recycerView.setHasFixedSize(false);
        recycerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        recycerView.setAdapter(gamesAdapter);
        gamesAdapter.setData(datos);
        gamesAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the slots from the event's saved picks. Every slot is reset to its empty look and
     * shown or hidden for evento.pick, and jugadoresTemp is cleared. Each saved player then goes
     * to the slot its fill order gives. refreshData also runs this after a server response.
     */
    private void setupPlayerSelector(){
        View view=getView();

        playerSlots[0]=view.findViewById(R.id.daily_contest_detalle_jugador1);
        playerSlots[1]=view.findViewById(R.id.daily_contest_detalle_jugador2);
        playerSlots[2]=view.findViewById(R.id.daily_contest_detalle_jugador3);
        playerSlots[3]=view.findViewById(R.id.daily_contest_detalle_jugador4);
        playerSlots[4]=view.findViewById(R.id.daily_contest_detalle_jugador5);

        for (int i=0;i<playerSlots.length;i++){
            resetJugadorSlot(i);
        }
        //cargar jugadores del evento
        jugadoresTemp[0]=null;
        jugadoresTemp[1]=null;
        jugadoresTemp[2]=null;
        jugadoresTemp[3]=null;
        jugadoresTemp[4]=null;
        // evento.jugadores must hold no more entries than evento.pick, since its row of
        // slotsFillOrder has exactly pick entries.
        for (int i=0;i<evento.jugadores.size();i++){
            // Example with pick 4: row slotsFillOrder[3] is {3,4,0,2}, so the first saved player
            // goes to index 3 (slot 4), the second to 4, the third to 0 and the fourth to 2. These
            // are exactly the indices slotsVisibilities marks visible for pick 4.
            int slot =slotsFillOrder[evento.pick-1][i];
            setJugadorSlot(slot,evento.jugadores.get(i));
            jugadoresTemp[slot]=evento.jugadores.get(i);
        }

        // After loading, the screen shows the saved state: no sign-up or save button, and the back
        // key is not intercepted until the user changes a pick.
        hideButton();
        setBackConfirmacion(false);
    }

    /**
     * Opens a fresh SelectorJugador, passing datos.teams and the ids already picked. A chosen
     * player is accepted only if its real team is in datos.teams and its id is not yet in
     * jugadoresTemp. An accepted pick fills currentSlot, reveals the save or sign-up button and
     * arms the back-key warning. A player from another team shows an alert, while a duplicate is
     * ignored with no message.
     */
    private void showPlayerselector(){
        selectorJugador=null;
        selectorJugador = new SelectorJugador(miInterfaz, new ISelectorJugador() {
            @Override
            public void onPlayerSelected(Footballer footballer) {
                boolean containtsRealteam=datos.teams.contains(footballer.getRealTeamId());
                boolean containtsId=tempContainsId(footballer.getId());
                //Equipos que participan en el daily contest
                if(containtsRealteam&&!containtsId){
                    setJugadorSlot(currentSlot,footballer);
                    jugadoresTemp[currentSlot]=footballer;
                    showButton();
                    setBackConfirmacion(true);
                }else{
                    if(!containtsRealteam){
                        loadAlertaJugadorInvalido(footballer);
                    }
                }
            }
            @Override
            public void onErrorMejorarSelected(Footballer footballer) {}},3, Compatibility.getScreenSize(getActivity())[1],datos.teams,getSelectedPlayerIds());
        selectorJugador.create();
    }

    /**
     * Returns the ids of the filled slots in slot order and skips empty slots, so with picks only
     * in slots 1 and 3 the list has two entries.
     */
    private ArrayList<Integer> getSelectedPlayerIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (Footballer temp : jugadoresTemp) {
            if (temp != null) {
                ids.add(temp.getId());
            }
        }
        return ids;
    }

    /**
     * Linear scan over the five slots; empty slots never match.
     */
    public boolean tempContainsId(int id){
        for(Footballer temp : jugadoresTemp){
            if(temp!=null && temp.getId() == id){
                return true;
            }
        }
        return false;
    }
    /**
     * The active tab gets the daily contest colour as background and its secondary colour as text.
     * The other two get a dark grey background with white text.
     */
    private void setTabbarColors(){
        View view=getView();

        TextView tvLineup=(TextView)view.findViewById(R.id.daily_contest_detalle_tv_tab_lineup);
        TextView tvGames=(TextView)view.findViewById(R.id.daily_contest_detalle_tv_tab_games);
        TextView tvRules=(TextView)view.findViewById(R.id.daily_contest_detalle_tv_tab_rules);

        boolean tabLineup= currentTab == TAB_LINEUP;
        boolean tabGames = currentTab == TAB_GAMES;
        boolean tabRules = currentTab == TAB_RULES;

        int dark=Color.parseColor("#2f2f2f");
        int light=Color.parseColor("#ffffff");
        tvLineup.setTextColor (tabLineup ? Functions.getDailyContestSecondaryColor() : light);
        tvLineup.setBackgroundColor(tabLineup ? Functions.getDailyContestColor() : dark);

        tvGames.setTextColor (tabGames ? Functions.getDailyContestSecondaryColor() : light);
        tvGames.setBackgroundColor(tabGames ? Functions.getDailyContestColor() : dark);

        tvRules.setTextColor (tabRules ? Functions.getDailyContestSecondaryColor() : light);
        tvRules.setBackgroundColor(tabRules ? Functions.getDailyContestColor() : dark);
    }

    //--------------------------------LISTENER-----------------------------------------------------------------------------------------//

    private void setListeners(){
        View view=getView();

        // Tapping the prize area opens the prize breakdown for evento.
        view.findViewById(R.id.inc_daily_contest_header_ll_prize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailyContestPrizes.showPrizes(evento,(CommonActivity) miInterfaz);
            }
        });

        view.findViewById(R.id.daily_contest_detalle_tv_tab_lineup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(TAB_LINEUP);
            }
        });

        view.findViewById(R.id.daily_contest_detalle_tv_tab_games).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(TAB_GAMES);
            }
        });
        view.findViewById(R.id.daily_contest_detalle_tv_tab_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(TAB_RULES);
            }
        });
        // Slots left null are skipped. nSlot is a final copy of i, so each listener keeps its own
        // slot index.
        for(int i=0; i<playerSlots.length; i++){
            if(playerSlots[i]==null)
                continue;

            final int nSlot=i;
            playerSlots[i].findViewById(R.id.item_daily_contest_detalle_player_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentSlot=nSlot;
                    showPlayerselector();
                }
            });
        }

        // The sign-up and save buttons both go through inscribePlayers. It uses
        // evento.isInscrito() to decide between checking the balance and confirming, or saving at
        // once.
        view.findViewById(R.id.daily_contest_detalle_signin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inscribePlayers();
            }
        });
        view.findViewById(R.id.daily_contest_detalle_guardar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inscribePlayers();
            }
        });
    }
    //-------------------------------------------M_LINEUP------------------------------------------------------------------------------------//

    private void resetJugadorSlot (int slot) {
        // Resets one slot to its empty look, with visibility taken from
        // slotsVisibilities[slot][pick-1]; for pick 1 only index 1 is visible. Hidden slots use
        // INVISIBLE, so they still take up layout space and the visible ones keep their positions.
        View slotView=playerSlots[slot];

        slotView.setVisibility(slotsVisibilities[slot][evento.pick-1] ? View.VISIBLE : View.INVISIBLE);
        slotView.findViewById(R.id.item_daily_contest_detalle_player_noplayer).setVisibility(View.VISIBLE);
        slotView.findViewById(R.id.item_daily_contest_detalle_player_playerview).setVisibility(View.GONE);
        ((ImageView) slotView.findViewById(R.id.item_daily_contest_detalle_player_add)).setImageResource(R.drawable.daily_contest_grid_add_player);
    }

    /**
     * Draws a footballer into a slot: the placeholder and add icon show for null, the player view
     * and edit icon otherwise. The name label is searched in the whole fragment view by a resource
     * name built from the slot; slot 2 gives daily_contest_detalle_tv_jugador3_name.
     */
    private void setJugadorSlot (int slot, Footballer footballer) {
        View slotView=playerSlots[slot];

        slotView.findViewById(R.id.item_daily_contest_detalle_player_noplayer).setVisibility(footballer==null ? View.VISIBLE : View.GONE);
        ((ImageView)slotView.findViewById(R.id.item_daily_contest_detalle_player_add)).setImageResource(footballer==null ? R.drawable.daily_contest_grid_add_player : R.drawable.daily_contest_grid_edit_player);

        PlayerView playerView=(PlayerView) slotView.findViewById(R.id.item_daily_contest_detalle_player_playerview);
            playerView.setVisibility(footballer==null ? View.GONE : View.VISIBLE);
            if(footballer!=null)
                playerView.drawPlayer(footballer);

        int id = getResources().getIdentifier("daily_contest_detalle_tv_jugador"+(slot+1)+"_name", "id",  getContext().getPackageName());
        TextView textView= getView().findViewById(id);
            textView.setText(footballer.getName().toUpperCase());
    }

    /**
     * Recolours the tab bar and shows the chosen tab's content; tapping the tab already shown does
     * nothing.
     */
    private void setTab (int tab){
        if(tab!=currentTab){
            currentTab=tab;
            setTabbarColors();

            if(currentTab==TAB_LINEUP){
                setLineup();
            }else if(currentTab==TAB_GAMES){
                setGames();
            }else if(currentTab==TAB_RULES){
                setRules();
            }
        }
    }
    //-------------------------------------------M_LINEUP------------------------------------------------------------------------------------//
    private void setLineup(){
        // Shows the lineup panel and fills its buttons. The cost is printed raw for currency 1 and
        // with thousands grouping otherwise, and the icon is cash for currency 2 and coins
        // otherwise.
        View view = getView();

        view.findViewById(R.id.daily_contest_detalle_tab_lineup).   setVisibility(View.VISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tab_games).    setVisibility(View.GONE);
        view.findViewById(R.id.daily_contest_detalle_tab_rules).    setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_signin)).   setText(Lang.get("daily_contest","inscribirse"));
        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_cost)).     setText((evento.currency==1) ? (evento.cost+"") : Functions.formatearNumeroSoloMillares(evento.cost));
        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_guardar)).  setText(Lang.get("daily_contest","guardar_cambios"));

        ((ImageView) view.findViewById(R.id.daily_contest_detalle_iv_signin_icon)).setImageResource(evento.currency==2 ? R.drawable.icon_cash : R.drawable.ico_coins);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_inscrito)).setText(Lang.get("daily_contest","inscrito"));



    }

    /**
     * Only toggles panels, since setupGamesAdapter already filled the games list.
     */
    private void setGames(){
        View view = getView();

        view.findViewById(R.id.daily_contest_detalle_tab_lineup).setVisibility(View.GONE);
        view.findViewById(R.id.daily_contest_detalle_tab_games).setVisibility(View.VISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tab_rules).setVisibility(View.GONE);
    }

    //-------------------------------------------M_RULES-----------DAILY-CONTEST-------------------------------------------------------//
    private void setRules(){
        // Fills the rules panel each time it is shown. Dates come in seconds and are multiplied by
        // the long literal 1000L, so the milliseconds for Date are computed in long arithmetic.
        // All value labels share the daily contest colour.
        View view = getView();

        view.findViewById(R.id.daily_contest_detalle_tab_lineup).setVisibility(View.GONE);
        view.findViewById(R.id.daily_contest_detalle_tab_games).setVisibility(View.GONE);
        view.findViewById(R.id.daily_contest_detalle_tab_rules).setVisibility(View.VISIBLE);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_reglas)).setText(Lang.get("daily_contest", "reglas_contest"));

        int color= Functions.getDailyContestColor();

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_fechalimite_label)).setText(Lang.get("daily_contest", "fecha_limite"));

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_fechalimite_value)).setText(Functions.formatDailyContestDates(new Date(datos.start_date*1000L), false));
            ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_fechalimite_value)).setTextColor(color);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_precio_inscripcion_label)).setText(Lang.get("daily_contest", "precio_inscripcion"));

        ((ImageView) view.findViewById(R.id.daily_contest_detalle_iv_precio_inscripcion_icon)).setImageResource(evento.currency==2 ? R.drawable.icon_cash : R.drawable.ico_coins);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_precio_inscripcion_value)).setText(evento.currency==1 ? (evento.cost+"") : Functions.formatearNumeroSoloMillares(evento.cost));
            ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_precio_inscripcion_value)).setTextColor(color);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_posiciones_premiadas_label)).setText(Lang.get("daily_contest", "posiciones_premiadas"));

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_posiciones_premiadas_value)).setText("TOP "+evento.getLastPrizePosition());
            ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_posiciones_premiadas_value)).setTextColor(color);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_fecha_resolucion_label)).setText(Lang.get("daily_contest", "fecha_resolucion"));

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_fecha_resolucion_value)).setText(Functions.formatDailyContestDates(new Date(datos.end_date*1000L),false));
            ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_fecha_resolucion_value)).setTextColor(color);

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_maximo_jugadores_label)).setText(Lang.get("daily_contest", "maximo_jugadores"));

        ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_maximo_jugadores_value)).setText(Functions.formatNumber(evento.pick));
            ((TextView) view.findViewById(R.id.daily_contest_detalle_tv_maximo_jugadores_value)).setTextColor(color);
    }

    //-------------------------------------------BACKGROUND----------------------------------------------------------------------------------//

    private void setBackground() {
        ((ResizableImageView) getView().findViewById(R.id.daily_contest_detalle_iv_background)).setOnHeight(!Config.is_mobile);
        ((ImageView) getView().findViewById(R.id.daily_contest_detalle_iv_background)).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_friends, null));
    }


    /**
     * Shown after the user changes a pick: the sign-up button when not yet enrolled, the save
     * button when enrolled. The enrolled badge, the name row and the name labels of slots 4 and 5
     * are hidden.
     */
    private void showButton(){
        View view=getView();

        view.findViewById(R.id. daily_contest_detalle_signin).           setVisibility(!evento.isInscrito() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id. daily_contest_detalle_guardar).          setVisibility(evento.isInscrito() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id. daily_contest_detalle_inscrito).         setVisibility(View.GONE);
        view.findViewById(R.id. daily_contest_detalle_nametopline).      setVisibility(View.GONE);
        view.findViewById(R.id. daily_contest_detalle_tv_jugador4_name). setVisibility(View.INVISIBLE);
        view.findViewById(R.id. daily_contest_detalle_tv_jugador5_name). setVisibility(View.INVISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_choose).         setVisibility(View.VISIBLE);
    }

    /**
     * Saved state. Names show only when enrolled and their slot is filled, the choose prompt only
     * when not enrolled, and the enrolled badge only when enrolled; both action buttons are
     * hidden.
     */
    private void hideButton(){
        View view=getView();

        view.findViewById(R.id.daily_contest_detalle_nametopline).          setVisibility(View.VISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_jugador1_name).     setVisibility((evento.isInscrito() && jugadoresTemp[0]!=null) ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_jugador2_name).     setVisibility((evento.isInscrito() && jugadoresTemp[1]!=null) ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_jugador3_name).     setVisibility((evento.isInscrito() && jugadoresTemp[2]!=null) ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_jugador4_name).     setVisibility((evento.isInscrito() && jugadoresTemp[3]!=null) ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_jugador5_name).     setVisibility((evento.isInscrito() && jugadoresTemp[4]!=null) ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.daily_contest_detalle_tv_choose).            setVisibility(!evento.isInscrito() ? View.VISIBLE : View.GONE);

        view.findViewById(R.id. daily_contest_detalle_signin).      setVisibility(View.GONE);
        view.findViewById(R.id. daily_contest_detalle_guardar).     setVisibility(View.GONE);
        view.findViewById(R.id. daily_contest_detalle_inscrito).    setVisibility(!evento.isInscrito() ? View.GONE : View.VISIBLE);
    }

    /**
     * Tells the user this player cannot be chosen; the text's $$$ placeholder becomes the player's
     * name in upper case.
     */
    private void loadAlertaJugadorInvalido(Footballer footballer){
        BasicBuilder builder=(BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setTitle("");
        builder.setMessage(Lang.get("daily_contest","no_puedes_elegir").replace("$$$",footballer.getName().toUpperCase()));
        builder.setEmployeeImage(employeeManager.getCoach());
        builder.setOKButton(Lang.get("comun","btn_aceptar"),view -> builder.dismiss());
        builder.show();
    }
    /**
     * Enrolled users just save their new picks. Otherwise the balance is checked against
     * evento.cost in the event's currency, coins for 1 and cash for 2, and a shortfall shows the
     * matching error instead of the confirmation. Any other currency value goes straight to
     * confirmation. Example: a cost of 500 coins with 300 coins owned raises ErrorNoCoins.
     */
    private void inscribePlayers(){

        if(evento.isInscrito()){
           sendPlayerInscription();
        }else{
            if(evento.currency == 1 && UserManager.getInstance().getUser().getCoins() < evento.cost){
                new ErrorNoCoins(miInterfaz).process();
            }else if(evento.currency == 2 && UserManager.getInstance().getUser().getCash() < evento.cost){
                new ErrorNoCash(miInterfaz).process();
            }else{
                showConfirmationSignup();
            }
        }

    }
    private void sendPlayerInscription(){
        // The countdown stops while the request is pending. It restarts when refreshData calls
        // setCabecera for a matching contest, or through setCabecera once the response is handled.
        if(timer!=null)
            timer.cancel();

        // Handles the response once the request finishes. With no error reported by ErrorManager,
        // it refreshes from the DailyContest entry whose id equals datos.id and notifies the list.
        // refreshed stays false on error or when no entry matches, and only then does the
        // setCabecera call below apply, and only while the view exists.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean refreshed=false;
                if(!ErrorManager.getInstance().check(receivedData)){
                    if(receivedData.has("DailyContest")){
                        JSONArray array = receivedData.optJSONArray("DailyContest");
                        for(int i=0;i<array.length();i++) {
                            if(array.optJSONObject(i).optInt("id") == datos.id){
                                refreshData( array.optJSONObject(i) );
                                refreshed=true;
                            }
                        }

                    }
                    if(listListener !=null) {
                        listListener.setDataChanged();
                    }

                }
                if(!refreshed && getView()!=null){
                    setCabecera();
                }
            }
        };

        String params= getPlayerParams();

        // The endpoint follows enrolment: setPick for an enrolled user, signUp otherwise. Both
        // receive the same id and players parameters.
        Connect_Holder ch = new Connect_Holder( evento.isInscrito() ? "DailyContest/setPick" : "DailyContest/signUp", params, 2, null, runnable);
        new ConnectToServerAsyncTask(false).execute(ch);

    }

    /**
     * Back-key prompt while picks are unsaved. OK goes through inscribePlayers, so an unenrolled
     * user still faces the balance check and confirmation. Cancel discards the changes and closes
     * the fragment.
     */
    private void showWarningNoSaved(){
        BasicBuilder builder= (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setTitle(Lang.get("alertas","espera"));
        builder.setMessage(Lang.get("comun","salir"));
        builder.setEmployeeImage(employeeManager.getCoach());
            builder.setOKButton(Lang.get("comun","btn_aceptar"),view1 -> {
                inscribePlayers();
                builder.dismiss();
            });
            builder.setCancelButton(Lang.get("comun","btn_cancelar"), view1 -> {
                builder.dismiss();
                miInterfaz.finishFragment();
            });
        builder.show();
    }

    /**
     * Confirms the charge before signUp. The message fills its placeholders with the contest name
     * and the cost plus the currency word, raw for coins and grouped in thousands for cash. Only
     * OK sends the request.
     */
    private void showConfirmationSignup(){
        boolean isCoins= evento.currency == 1;

        BasicBuilder builder= (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setTitle(Lang.get("daily_contest","inscribirse"));
        builder.setMessage(Functions.replaceText(
                Lang.get("daily_contest", "quieres_participar"),
                new String[]{
                        datos.name,
                        (isCoins ? evento.cost :  Functions.formatearNumeroSoloMillares(evento.cost))+" "+Lang.get("comun", isCoins ? "escudos" : "cash")
                }
            )
        );
        builder.setEmployeeImage(employeeManager.getCoach());
        builder.setOKButton(Lang.get("daily_contest","inscribirse"),view -> {
              sendPlayerInscription();
            builder.dismiss();
        });

        builder.setCancelButton(Lang.get("comun","btn_cancelar"), view -> builder.dismiss());

        builder.show();
    }

    /**
     * Builds the query fragment from the event id and the filled slots in slot order; event id 5
     * with players 7 and 9 in slots 1 and 3 gives &id=5&players=[7,9].
     */
    public String getPlayerParams(){
        String params="&id="+evento.id;
        JSONArray players=new JSONArray();
        for (int i=0;i<jugadoresTemp.length;i++){
            if(jugadoresTemp[i]!=null){
                players.put(jugadoresTemp[i].getId());
            }
        }
        params+="&players="+players.toString();
        return params;
    }

    /**
     * Applies the server's contest entry to datos, then rebuilds the header, which restarts the
     * countdown, and the slots. setupPlayerSelector also hides the buttons and turns the back
     * warning off.
     */
    private void refreshData( JSONObject obj ){
        datos.UpdateOnSignin(obj);

        setCabecera();
        setupPlayerSelector();
    }
    /**
     * true registers showWarningNoSaved to run on back; false removes any handler, so back leaves
     * without asking.
     */
    public void setBackConfirmacion(boolean mensaje){
        if(mensaje){
            miInterfaz.checkBackRunnable(mensaje, new Runnable() {
                @Override
                public void run() {
                    showWarningNoSaved();
                }
            });
        }else{
            miInterfaz.checkBackRunnable(false, null);

        }
    }

    /**
     * Runs on the UI thread once a second. When getCountdown reaches zero or below, the list is
     * told to reload and the fragment closes; the timer task stops itself once the view is gone.
     */
    public void refreshTimer(){
        if(getView() == null || datos == null )
            return;
        int segundos = datos.getCountdown();
        ((TextView) getView().findViewById(R.id.inc_daily_contest_header_tv_tiempo_restante)).setText(Functions.getFormattedTextFromSecs( segundos, true, false ));
        if(segundos <= 0){
            if(listListener !=null) {
                listListener.setDataChanged();
            }
            miInterfaz.finishFragment();
        }
    }
}
