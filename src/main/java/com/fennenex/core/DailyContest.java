/*
 * Runs the daily contest screen, a fragment with a contests tab, a ranking tab and an info
 * overlay. After the views are wired, loadDatos fetches every contest into contestsCompleto.
 * checkMyContests then builds myEvents, the events the user is enrolled in, and fillContests keeps
 * only pending contests and clamps the selected index. setContest binds either myEvents (index -1)
 * or one contest's events to the adapter, and showListado starts a one-second timer that refreshes
 * countdowns and fetches again once a running contest's countdown reaches zero. The ranking is
 * fetched lazily the first time its tab opens, and detail fragments report changes back through
 * DataContestListCallback.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.dailycontest.DailyContestAdapter;
import com.fennenex.core.dailycontest.DailyContestDetalleFinalizado;
import com.fennenex.core.dailycontest.DailyContestDetalleLive;
import com.fennenex.core.dailycontest.DailyContestDetallePendiente;
import com.fennenex.core.dailycontest.DailyContestPrizes;
import com.fennenex.core.dailycontest.DailyContestRankingAdapter;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Receives event taps (eventoElegido) and prize requests (showPrices) from the contests adapter,
 * because setupAdapter registers this fragment as its listener.
 */
public class DailyContest extends CommonFragment implements DailyContestAdapter.DailyContestAdapterListener {

    /**
     * Index into contests, or MY_CONTESTS_INDEX (-1) for the user's own events; the arrows keep it
     * between -1 and contests.size()-1.
     */
    public int currentContest = MY_CONTESTS_INDEX;
    static final int MY_CONTESTS_INDEX = -1;
    static final int TAB_CONTESTS = 0;
    static final int TAB_RANKING = 1;
    static final int TAB_INFO = 2;

    /**
     * Only TAB_CONTESTS or TAB_RANKING are ever stored here, since the info button calls showInfo
     * instead of setTab.
     */
    int currentTab = TAB_CONTESTS;
    /**
     * This flag guards the contests request and isPidiendoRanking guards the ranking request.
     * Each is cleared only when its response callback runs.
     */
    boolean isPidiendo = false;
    boolean isPidiendoRanking = false;

    /**
     * Replaced on every showListado call; cancelled on reload and in onDestroyView.
     */
    Timer timer;
    /**
     * Full server list, rebuilt on each successful load; both myEvents and contests are derived
     * from it, never fetched separately.
     */
    ArrayList<DailyContestData> contestsCompleto = new ArrayList<>();
    /**
     * Pending contests only, in server order; this is what the left and right arrows page through.
     */
    ArrayList<DailyContestData> contests = new ArrayList<>();
    /**
     * Enrolled events from all contests, with those holding a collectable prize placed first.
     */
    ArrayList<DailyContestData.EventData> myEvents = new ArrayList<>();
    DailyContestAdapter contestsAdapter = new DailyContestAdapter();
    /**
     * Stays null until the first ranking response; once set, loadDatosRanking never fetches again
     * for this fragment instance.
     */
    DailyContestRanking rankingGeneral;
    DailyContestRankingAdapter rankingAdapter = new DailyContestRankingAdapter();

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    //FUNCIONES NECESARIAS PARA EL CICLO DE VIDA DEL FRAGMENT
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_contest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapters are attached before loadDatos so that the response, which ends in
        // setContest, binds its lists to RecyclerViews that are already set up.
        setupAdapter();
        setupRankingAdapter();
        setTextAndColors();
        setListeners();
        setBackground();
        loadDatos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the one-second refresh once the view is gone, so no tick touches a destroyed
        // layout.
        cancelTimer();
    }

    //AUXILIARES PARA SETEAR DATOS
    private void setTextAndColors(){
        // Non-null here because this runs from onActivityCreated, after onCreateView has returned
        // the inflated layout.
        View vista = getView();

        final int mainColor = Functions.getDailyContestColor();
        final int secondaryColor = Functions.getDailyContestSecondaryColor();

        //Seteamos el tabbar
        setTabbarColors();

        //Setear textos
        TextView tv = (TextView) vista.findViewById(R.id.cabecera_02_tv_seccion);
        tv.setText(Lang.get("seccion", "daily_contest"));
        tv = (TextView) vista.findViewById(R.id.daily_contest_tv_tab_contests);
        tv.setText(Lang.get("daily_contest", "contests"));
        tv = (TextView) vista.findViewById(R.id.daily_contest_tv_tab_ranking);
        tv.setText(Lang.get("daily_contest", "ranking"));
        tv = (TextView) vista.findViewById(R.id.daily_contest_tv_tab_info);
        tv.setText(Lang.get("daily_contest", "info"));
        tv = (TextView) vista.findViewById(R.id.daily_contest_tv_no_contests);
        tv.setText(Lang.get("daily_contest", "no_hay_contest"));

        //Color picker
        ImageView iv = (ImageView) vista.findViewById(R.id.daily_contest_rl_contest_picke_background);
        iv.setColorFilter(mainColor);
        iv = (ImageView) vista.findViewById(R.id.daily_contest_iv_arrowright);
        iv.setColorFilter(secondaryColor);
        iv = (ImageView) vista.findViewById(R.id.daily_contest_iv_arrowleft);
        iv.setColorFilter(secondaryColor);
        tv = (TextView) vista.findViewById(R.id.daily_contest_tv_contest_name);
        tv.setTextColor(secondaryColor);
    }

    /**
     * The selected tab gets the contest main colour as background with secondary-colour text, and
     * the others get dark grey with white text. It reads currentTab, so it must run after that
     * field changes, as setTab does.
     */
    private void setTabbarColors(){
        View vista = getView();
        TextView tv;

        tv = (TextView) vista.findViewById(R.id.daily_contest_tv_tab_contests);
        TextView rv = (TextView) vista.findViewById(R.id.daily_contest_tv_tab_ranking);
        TextView iv = (TextView) vista.findViewById(R.id.daily_contest_tv_tab_info);

        boolean contestSelected = currentTab == TAB_CONTESTS;
        boolean rankingSelected = currentTab == TAB_RANKING;
        boolean infoSelected = currentTab == TAB_INFO;

        int backgroundUnselected = Color.parseColor("#2f2f2f");
        int altTextColor = Color.parseColor("#ffffff");

        tv.setTextColor(contestSelected ? Functions.getDailyContestSecondaryColor() : altTextColor);
        tv.setBackgroundColor(contestSelected ? Functions.getDailyContestColor() : backgroundUnselected);
        rv.setTextColor(rankingSelected ? Functions.getDailyContestSecondaryColor() : altTextColor);
        rv.setBackgroundColor(rankingSelected ? Functions.getDailyContestColor() : backgroundUnselected);
        iv.setTextColor(infoSelected ? Functions.getDailyContestSecondaryColor() : altTextColor);
        iv.setBackgroundColor(infoSelected ? Functions.getDailyContestColor() : backgroundUnselected);
    }

    private void setListeners(){
        View vista = getView();

        vista.findViewById(R.id.daily_contest_tv_tab_contests).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(TAB_CONTESTS);
            }
        });

        vista.findViewById(R.id.daily_contest_tv_tab_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab(TAB_RANKING);
            }
        });

        // The info button does not switch tabs: it opens a separate overlay layer over the current
        // tab.
        vista.findViewById(R.id.daily_contest_tv_tab_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo();
            }
        });

        // The arrow handlers bound the index themselves, so extra taps at either end do nothing.
        vista.findViewById(R.id.daily_contest_arrowleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrevContest();
            }
        });

        vista.findViewById(R.id.daily_contest_arrowright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextContest();
            }
        });
    }

    private void setupAdapter(){
        RecyclerView lvContests = (RecyclerView) getView().findViewById(R.id.inc_daily_contest_eventos_lv);
        lvContests.setHasFixedSize(false);
        lvContests.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        lvContests.setAdapter(contestsAdapter);
        // Without this listener, taps on events and prize buttons in the list would reach no
        // handler.
        contestsAdapter.setListener(this);
    }

    private void setupRankingAdapter(){
        RecyclerView lvContests = (RecyclerView) getView().findViewById(R.id.inc_daily_contest_ranking_lv);
        lvContests.setHasFixedSize(false);
        lvContests.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        lvContests.setAdapter(rankingAdapter);
    }

    private void setBackground(){
        //Necesitamos adaptar el tamaño del background con el tamaño de pantalla en cada caso
        ResizableImageView background = (ResizableImageView)getView().findViewById(R.id.daily_contest_misofertas_iv_background);
        // Passes true when Config.is_mobile is false, so the background image is sized differently
        // on mobile and non-mobile configurations.
        background.setOnHeight(!Config.is_mobile);
    }

    //FUNCIONES NECESARIAS PARA LA GESTION DE LOS CONTESTS
    private void setTab(int tabSelected){
        // Tapping the tab that is already selected is ignored, which avoids rebinding the list or
        // restarting a ranking request.
        if(tabSelected!= currentTab) {
            currentTab = tabSelected;
            setTabbarColors();
            if (currentTab== TAB_CONTESTS)setContest();
            else if (currentTab== TAB_RANKING) setRanking();
        }
    }

    /**
     * Example: from index 0 a left tap moves to -1, the user's own events; at -1 the tap is
     * ignored.
     */
    private void setPrevContest(){
        if (currentContest > MY_CONTESTS_INDEX){
            currentContest--;
            setContest();
        }
    }

    private void setNextContest(){
        // Example: with 3 pending contests the index can rise to 2 at most; with none, right taps
        // are ignored.
        if (contests.size() > 0 && currentContest < contests.size()-1){
            currentContest++;
            setContest();
        }
    }

    private void setContest(){
        View view = getView();

        // The network response can arrive after the view is destroyed, so a missing view ends the
        // call early.
        if(view == null){
            return;
        }

        view.findViewById(R.id.daily_contest_rl_tab_contest).setVisibility(View.VISIBLE);
        view.findViewById(R.id.daily_contest_rl_tab_ranking).setVisibility(View.GONE);

        // When there are neither pending contests nor own events, the list and picker are hidden,
        // the empty message is shown, and no timer is started.
        if (contests.size() <= 0 && myEvents.size() <= 0) {
            view.findViewById(R.id.inc_daily_contest_eventos_lv).setVisibility(View.GONE);
            view.findViewById(R.id.daily_contest_rl_contest_picker).setVisibility(View.GONE);
            view.findViewById(R.id.daily_contest_tv_no_contests).setVisibility(View.VISIBLE);
            return;
        }

        view.findViewById(R.id.inc_daily_contest_eventos_lv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.daily_contest_rl_contest_picker).setVisibility(View.VISIBLE);
        view.findViewById(R.id.daily_contest_tv_no_contests).setVisibility(View.GONE);

        // The right arrow hides on the last contest and the left arrow hides on -1. With no
        // pending contests the index stays at -1, so both arrows hide.
        view.findViewById(R.id.daily_contest_iv_arrowright).setVisibility(
                currentContest < contests.size()-1 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.daily_contest_iv_arrowleft).setVisibility(
                currentContest > MY_CONTESTS_INDEX ? View.VISIBLE : View.GONE);

        if (currentContest == MY_CONTESTS_INDEX) {
            ((TextView) view.findViewById(R.id.daily_contest_tv_contest_name)).setText(Lang.get("daily_contest", "mis_contest"));
            contestsAdapter.setList(myEvents);
        } else {
            // fillContests keeps currentContest below contests.size(), and -1 is handled in the
            // branch above, so this get stays in range.
            DailyContestData actual = contests.get(currentContest);
            ((TextView) view.findViewById(R.id.daily_contest_tv_contest_name)).setText(actual.name);
            contestsAdapter.setList(actual.events);
        }

        // Refreshes the list and restarts the countdown timer for the newly bound events.
        showListado();
    }

    private void loadDatos(){
        // A second call while a request is in flight is dropped, so responses cannot overlap.
        if(isPidiendo)return;
        else isPidiendo = true;

        Runnable onReceiveData = new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the error check, so a failed response still allows a
                // later retry.
                isPidiendo = false;
                // On an error, or a response without "DailyContest", the previous lists are kept,
                // but setContest still redraws the screen.
                if (!ErrorManager.getInstance().check(receivedData) && receivedData.has("DailyContest")) {
                    JSONArray array = receivedData.optJSONArray("DailyContest");
                    contestsCompleto.clear();
                    for (int i = 0; i < array.length(); i++)
                        contestsCompleto.add(new DailyContestData(array.optJSONObject(i)));

                    //Una vez completados los eventos, filtramos solo los disponibles en cada contest
                    checkMyContests();
                    fillContests();
                }
                setContest();
            }
        };
        // The response is handed to onReceiveData, which reads it from receivedData.
        new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/getData", "", 2, null, onReceiveData));
    }

    /**
     * Example: with 2 pending contests and currentContest 4, the index becomes 1; with no own
     * events and index -1, it becomes 0; with no contests and no own events, it goes to -1 and
     * then to 0, and setContest's empty check stops before it is used.
     */
    private void fillContests(){
        //Dejar solo los contests que tengas eventos pendientes
        contests.clear();
        for (DailyContestData data : contestsCompleto)
            if (data.isPendiente())
                contests.add(data);

        //Si cambia mi currentContest y se sale del rango, dejarlo en el ultimo elemento de contests.
        if (currentContest >= contests.size())
            currentContest = contests.size() - 1;

        //Si no tengo eventos propios y estoy en -1 (mis eventos), pasar al primer contest
        if (myEvents.size() == 0 && currentContest == MY_CONTESTS_INDEX)
            currentContest = 0;
    }

    private void loadDatosRanking(){
        // The ranking is requested at most once per fragment instance, and never while a request
        // is still pending.
        if(rankingGeneral != null || isPidiendoRanking)return;
        else isPidiendoRanking = true;

        Runnable onReceiveData = new Runnable() {
            @Override
            public void run() {
                // Cleared before the error check, so a failed request can be retried when the
                // ranking tab opens again.
                isPidiendoRanking = false;
                if (!ErrorManager.getInstance().check(receivedData) && receivedData.has("DailyContest")) {
                    // A successful response stores the ranking, so later calls to loadDatosRanking
                    // return at once.
                    rankingGeneral = new DailyContestRanking(receivedData.optJSONObject("DailyContest"));
                    showRanking();
                }
            }
        };

        new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/getGeneralRanking", "", 2, null, onReceiveData));
    }

    /**
     * Highlights whichever filter the adapter reports as active, using the same colours as the
     * main tab bar.
     */
    private void setRankingTabbar(){
        View view = getView();
        TextView rvTop = (TextView) view.findViewById(R.id.daily_contest_ranking_top10);
        TextView rvRiv = (TextView) view.findViewById(R.id.daily_contest_ranking_mypos);

        int backgroundUnselected = Color.parseColor("#2f2f2f");
        int altTextColor = Color.parseColor("#ffffff");

        rvTop.setTextColor(rankingAdapter.isFiltroTop10() ? Functions.getDailyContestSecondaryColor() : altTextColor);
        rvTop.setBackgroundColor(rankingAdapter.isFiltroTop10() ? Functions.getDailyContestColor() : backgroundUnselected);
        rvRiv.setTextColor(rankingAdapter.isFiltroRivales() ? Functions.getDailyContestSecondaryColor() : altTextColor);
        rvRiv.setBackgroundColor(rankingAdapter.isFiltroRivales() ? Functions.getDailyContestColor() : backgroundUnselected);
    }

    /**
     * Runs on every entry to the ranking tab and replaces the listeners each time; the my-position
     * text is filled in later by showRanking.
     */
    private void setRankingTextListeners(){

        View view = getView();
        TextView rvTop = (TextView) view.findViewById(R.id.daily_contest_ranking_top10);
        TextView rvRiv = (TextView) view.findViewById(R.id.daily_contest_ranking_mypos);
        TextView rvObj = (TextView) view.findViewById(R.id.daily_contest_ranking_coinsganados);

        rvTop.setText(Lang.get("daily_contest", "top_10"));
        rvObj.setText(Lang.get("daily_contest", "coins_ganados"));

        rvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is changed first, so setRankingTabbar and showRanking both read the
                // new state.
                rankingAdapter.setFiltroTop10();
                setRankingTabbar();
                showRanking();
            }
        });

        rvRiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankingAdapter.setFiltroUserrivals();
                setRankingTabbar();
                showRanking();
            }
        });
    }

    //FUNCIONES NECESARIAS PARA CONTROL DE LOS TIMERS
    private void showListado(){
        // A late call after the view is destroyed has nothing to update.
        if(getView() == null)return;
        contestsAdapter.notifyDataSetChanged();

        // The empty message can appear even with the picker visible, for example when the selected
        // contest has no events.
        getView().findViewById(R.id.daily_contest_tv_no_contests).setVisibility(
                contestsAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        //Arrancar el timer para que vaya actualizando los contadores
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Starts with no delay and then repeats every 1000 ms, so countdowns refresh immediately.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The view is checked on the timer thread and again on the UI thread, since it can
                // be destroyed between the two.
                if(getView() == null){
                    timer.cancel();
                    return;
                }

                // View updates must run on the main thread, so each tick is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getView() == null){
                            timer.cancel();
                            return;
                        }

                        updateTimers();
                    }
                });
            }
        }, 0, 1000);
    }

    public void updateTimers(){
        // The adapter refreshes the countdowns of the rows currently shown in the list.
        contestsAdapter.updateTimers((RecyclerView) getView().findViewById(R.id.inc_daily_contest_eventos_lv));

        boolean recargar = false;
        // recargar becomes true if any contest that is neither finished nor processing has a
        // countdown of zero or less. Example: a pending contest whose countdown hits 0 triggers a
        // reload.
        for (DailyContestData contest:contests)
            if (!contest.isFinalizado() && !contest.isProcesando() && (recargar || contest.getCountdown() <= 0))
                recargar = true;

        if(recargar){
            // The timer stops before reloading. The response's setContest calls showListado, which
            // starts a new timer.
            timer.cancel();
            loadDatos();
        }
    }

    private void cancelTimer(){
        // The timer may still be null if no list has been shown yet.
        if(timer != null)
            timer.cancel();
    }

    //FUNCIONES NECESARIAS PARA LA GESTION DEL RANKING
    public void setRanking(){
        View view = getView();

        if(view == null){
            return;
        }

        view.findViewById(R.id.daily_contest_rl_tab_contest).setVisibility(View.GONE);
        view.findViewById(R.id.daily_contest_rl_tab_ranking).setVisibility(View.VISIBLE);
        // The ranking header takes the contest main colour, matching the tab bar.
        view.findViewById(R.id.inc_daily_contest_ranking_header).setBackgroundColor(Functions.getDailyContestColor());

        // Texts and listeners are set before loading, so the filters respond even while the
        // request is pending.
        setRankingTextListeners();
        setRankingTabbar();

        // Fetches the ranking on first entry only; after that it returns immediately and the
        // adapter keeps the data it already has.
        loadDatosRanking();
    }

    /**
     * Does nothing until rankingGeneral is loaded. "$$$" in the translated text is replaced by the
     * player's position.
     */
    public void showRanking(){
        // The ranking is pushed to the adapter even when the view is gone; only the position text
        // needs the view.
        if(rankingGeneral == null)return;
        rankingAdapter.setRanking(rankingGeneral);
        rankingAdapter.notifyDataSetChanged();

        if(getView() == null)return;
        TextView tv = (TextView)getView().findViewById(R.id.daily_contest_ranking_mypos);
        // Example: with position 7, the "$$$" in the translated text becomes "7".
        tv.setText(Lang.get("daily_contest", "mi_posicion").replace("$$$", rankingGeneral.position + ""));
    }

    //FUNCIONES PARA CARGAR LOS EVENTOS QUE SE LANZAN DESDE EL ADAPTER
    @Override
    public void eventoElegido(DailyContestData.EventData eventData) {
        // The event's parent contest decides which detail screen opens, based on its state.
        DailyContestData padreLista = eventData.grupo;
        // The callback rebuilds myEvents and contests from contestsCompleto without a new request,
        // then redraws the list.
        DataContestListCallback dataChangedListener = new DataContestListCallback() {
            @Override
            public void setDataChanged() {
                checkMyContests();
                fillContests();
                setContest();
            }
        };

        // Live or processing contests open the live detail, finished ones the final detail, and
        // all others the pending detail.
        if(padreLista.isLive() || padreLista.isProcesando())
            miInterfaz.cambiarDeFragment(new DailyContestDetalleLive(padreLista, eventData, dataChangedListener));
        else if(padreLista.isFinalizado())
            miInterfaz.cambiarDeFragment(new DailyContestDetalleFinalizado(padreLista, eventData, dataChangedListener));
        else
            miInterfaz.cambiarDeFragment(new DailyContestDetallePendiente(padreLista, eventData, dataChangedListener));
    }

    private void checkMyContests(){

        // Cleared first, so each call rebuilds the list from scratch; an empty or null full list
        // leaves myEvents empty.
        myEvents.clear();
        // Two passes follow over every event. Example: enrolled events A (no prize), B (prize), C
        // (no prize) end up in the order B, A, C.
        if (contestsCompleto == null || contestsCompleto.size() == 0)
            return;

        //PRIMERO AÑADIMOS LOS EVENTOS INSCRITOS CON PREMIO POR RECOGER, para agruparlos al principio
        for (DailyContestData contest : contestsCompleto)
            for (DailyContestData.EventData event : contest.events)
                if (event.isInscrito() && event.tengoPremioRecogible())
                    myEvents.add(event);
        //SEGUNDO AÑADIMOS EL RESTO DE EVENTOS INSCRITOS
        for (DailyContestData contest : contestsCompleto)
            for (DailyContestData.EventData event : contest.events)
                if (event.isInscrito() && !event.tengoPremioRecogible())
                    myEvents.add(event);
    }

    //IMPLEMENTACION DE EVENTOS NECESARIOS
    public interface DataContestListCallback{
        /**
         * Called by detail fragments after they change contest data, so this screen regroups and
         * redraws its lists.
         */
        void setDataChanged();
    }
    @Override
    public void showPrices(DailyContestData.EventData data) {
        // Ignored after the view is destroyed.
        if(getView() == null)return;
        // The prize view is opened on the host activity, cast from miInterfaz.
        DailyContestPrizes.showPrizes(data, (CommonActivity)miInterfaz);
    }

    //INFO DISPLAYER
    public void showInfo(){
        // Inflated with no parent because it is shown as a separate layer through
        // miInterfaz.setLayer.
        View info = LayoutInflater.from(getActivity()).inflate(R.layout.inc_daily_contest_info, null, false);
        if (info == null)
            return;
        // A fixed id derived from the layout lets the close button remove exactly this layer
        // later.
        info.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_info));

        TextView tv = (TextView)info.findViewById(R.id.inc_daily_contest_info_tv_title);
        tv.setTextColor(Functions.getDailyContestColor());
        tv.setText(Lang.get("daily_contest", "reglas"));

        WebView wv = (WebView)info.findViewById(R.id.inc_daily_contest_info_wv_webview);
        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setJavaScriptEnabled(true);
        // Loads the rules page from the services base URL in Config; JavaScript is enabled above,
        // before the page loads.
        wv.loadUrl(Config.url_services+"DailyContest/getInfo?ticket="+Config.ticket);
        wv.setBackgroundColor(Color.TRANSPARENT);

        info.findViewById(R.id.inc_daily_contest_info_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the layer by the same id assigned at creation.
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_info));
            }
        });

        // fillAfter keeps the overlay at the end state of the fade-in.
        Animation an = AnimationUtils.loadAnimation((CommonActivity)miInterfaz, R.anim.abc_fade_in);
        an.setFillAfter(true);
        info.startAnimation(an);
        miInterfaz.setLayer(info);
    }
}
