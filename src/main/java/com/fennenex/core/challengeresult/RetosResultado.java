/*
 * Shows the result screen of a challenge match and carries out a presenter's drawing commands
 * through the RetosResultadoView methods. onActivityCreated rebuilds its arguments from saved
 * state or the fragment arguments, reads the match JSON from DataHolder, and hands both to a
 * RetosResultadoPresenterImpl before calling initialize and wiring the click listeners. The
 * presenter then calls back to fill texts, tints, shields, the goal list, the tactics button, the
 * video reward button and the banner, while each click goes straight to the presenter. loadGoals
 * builds one row per goal and then sets up fading scroll arrows, whose listener onDestroyView
 * removes again.
 */
package com.fennenex.core.challengeresult;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.sprints.UpdatePlaySprints;
import com.fennenex.busevents.tournaments.UpdateTournaments;
import com.fennenex.busevents.tutorial.OnRetosResultadoLoaded;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.RetosDetalles;
import com.fennenex.core.challengeresult.model.ChallengeResult;
import com.fennenex.core.challengeresult.presenter.RetosResultadoPresenter;
import com.fennenex.core.challengeresult.presenter.RetosResultadoPresenterImpl;
import com.fennenex.core.challengeresult.presenter.RetosResultadoView;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.league.league.customview.LeagueButton;
import com.fennenex.core.league.tacticsdetails.TacticDetails;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Data;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.DataHolder;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FMBanner;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passive view: it decides nothing about the match result itself and only turns presenter calls
 * into view changes and fragment switches through miInterfaz.
 */
public class RetosResultado extends CommonFragment implements RetosResultadoView {
    /**
     * Argument key for the boolean that marks a result reached from a league; read into
     * isFromLeague and written back in onSaveInstanceState.
     */
    public static final String LEAGUE = "league";
    /**
     * Argument key for an int passed to the presenter, defaulting to 0 when absent.
     */
    private static final String VICTORY_POINTS = "victory_points";

    //Vistas
    private ScrollView sv;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance that
     * loadScrollViewBars added to the ScrollView's tree observer.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Looks views up by id in the fragment's root view; it is built in onActivityCreated, so the
     * view setters depend on that call having run.
     */
    private Views vw;

    //Datos para el fragment
    private Bundle bundle;
    private RetosResultadoPresenter presenter;
    /**
     * Set only after the match JSON parses; otherwise it keeps false.
     */
    private boolean isFromLeague = false;

    public RetosResultado() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate( R.layout.retos_resultado, container, false );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);

        // After recreation the four keys written by onSaveInstanceState are copied into a fresh
        // Bundle; the match JSON itself is not among them and is always read from DataHolder
        // below.
        if (savedInstanceState != null) {
            bundle = new Bundle();
            bundle.putString( "data", savedInstanceState.getString( "data" ) );
            bundle.putBoolean( "torneo", savedInstanceState.getBoolean( "torneo" ) );
            bundle.putBoolean( LEAGUE, savedInstanceState.getBoolean( LEAGUE) );
            bundle.putInt( VICTORY_POINTS, savedInstanceState.getInt( VICTORY_POINTS ) );
        } else {
            bundle = getArguments();
        }

        vw = new Views(getView());
        JSONObject data = null;
        try {
            // The match JSON is handed over through the shared DataHolder under this key rather
            // than through the arguments.
            String json = DataHolder.INSTANCE.getData("key_retos_resultado");
            if (json == null || json.isEmpty()) {
                // A missing or empty string is turned into a JSONException so the single catch
                // below handles it the same way as malformed JSON.
                throw new JSONException("DataHolder returned null or empty JSON");
            }
            data = new JSONObject(json);
            isFromLeague = bundle.getBoolean(LEAGUE, false);
        } catch( JSONException e ) {
            // On any parse failure the host is asked to finish this fragment, but execution
            // continues below with data still null.
            closeFragment();
        }

        // The view is attached and the data passed before initialize runs; missing bundle keys
        // fall back to false, false and 0.
        presenter = new RetosResultadoPresenterImpl();
        presenter.setView(this);
        presenter.setData(
                data,
                bundle.getBoolean( "torneo", false ),
                isFromLeague,
                bundle.getInt( VICTORY_POINTS, 0 )
        );
        presenter.initialize();

        // Listeners are attached only after initialize, so every click reaches a presenter that
        // already has its data.
        setListeners();
    }


    //region Listeners
    public void setListeners() {
        // Each button only forwards its click to the presenter; no result logic lives here.
        vw.get(R.id.retos_resultado_iv_continuar).setOnClickListener(view -> presenter.onContinueClick());
        vw.get(R.id.retos_resultado_iv_info_1).setOnClickListener(view -> presenter.onName1Click());
        vw.get(R.id.retos_resultado_iv_info_2).setOnClickListener(view -> presenter.onName2Click());
        vw.get(R.id.retos_resultado_tvp_share_facebook).setOnClickListener(view -> presenter.onShareClick());
        vw.get(R.id.retos_resultado_iv_video_reward).setOnClickListener(view -> presenter.onVideoRewardClick());
    }

    /**
     * Shows the tactics button only when the result has a non-null, non-empty tactics list;
     * otherwise it is GONE and takes no space.
     */
    @Override
    public void loadTacticsButton(ChallengeResult result, String title) {
        LeagueButton lbSeeTactic = vw.get(R.id.retos_resultado_lb_see_tactic);

        if (result.getTactics() != null && result.getTactics().size() != 0) {
            lbSeeTactic.setVisibility(View.VISIBLE);

            TextView tvSeeTactic = lbSeeTactic.findViewById(R.id.retos_resultado_tv_see_tactic);
            tvSeeTactic.setText(title);

            ImageView ivTacticStatus = lbSeeTactic.findViewById(R.id.retos_resultado_iv_tactic_status);

            // The finger type picks the victory, draw or defeat label; a value outside these three
            // cases leaves the image as laid out.
            switch (result.getFingerType()) {
                case GOOD:
                    ivTacticStatus.setImageResource(R.drawable.etiqueta_victoria);
                    break;
                case NORMAL:
                    ivTacticStatus.setImageResource(R.drawable.etiqueta_empate);
                    break;
                case BAD:
                    ivTacticStatus.setImageResource(R.drawable.etiqueta_derrota);
                    break;
            }

            // Tapping opens TacticDetails for the same ChallengeResult object this method
            // received.
            lbSeeTactic.setOnClickListener(v -> miInterfaz.cambiarDeFragment(TacticDetails.newInstance(result)));
        } else {
            lbSeeTactic.setVisibility(View.GONE);
        }
    }

    @Override
    public void syncMatchVictoryAchievement() {
        GPSAchievements.syncMatchVictoryArchievements();
    }

    @Override
    public void closeFragment() {
        // Delegates to the host, which decides how the fragment is removed.
        miInterfaz.finishFragment();
    }

    //endregion

    //region Set Views

    @Override
    public void setBackground(String bgUrl) {
        // Loads the cached image by URL into the background view, found through getView() rather
        // than vw.
        ImageDownloaderProvider.get().setImageCacheTagged(bgUrl, (ImageView) getView().findViewById(R.id.retos_resultado_iv_background));
    }

    @Override
    public void setNoticeAdText(String text) {
        TextView tvNoticeAd = vw.get(R.id.retos_resultado_tv_notice_ad);
        tvNoticeAd.setText(text);
    }

    @Override
    public void setPancartaText(String text) {
        TextView tvPancarta = vw.get(R.id.retos_resultado_tv_pancarta);
        tvPancarta.setText(text);
    }

    @Override
    public void setContinuarText(String text) {
        TextView tvContinuar = vw.get(R.id.retos_resultado_tv_continuar);
        tvContinuar.setText(text);
    }

    @Override
    public void setHeaderSectionText(String text) {
        TextView tvCabecera = vw.get(R.id.cabecera_02_tv_seccion);
        tvCabecera.setText(text);
    }

    @Override
    public void setShareText(String text) {
        TextView tvShare = vw.get(R.id.retos_resultado_tvp_share_facebook);
        tvShare.setText(text);
    }

    @Override
    public void tintPancarta(int color) {
        // Colors the ribbon by combining the effect drawable with its mask and the given color.
        ImageUtils.setTint(vw.get(R.id.retos_resultado_iv_pancarta), R.drawable.ribbon_effect, R.drawable.ribbon_mask, color);
    }

    @Override
    public void setShield1Image(String url) {
        ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) vw.get(R.id.retos_resultado_iv_shield_1));
    }

    @Override
    public void setShield2Image(String url) {
        ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) vw.get(R.id.retos_resultado_iv_shield_2));
    }

    @Override
    public void setName1Mask() {
        // Same effect-and-mask tint as the other buttons but with no color argument.
        ImageUtils.setTint(vw.get(R.id.retos_resultado_iv_info_1), R.drawable.btn_team_details, R.drawable.btn_team_details_mask);
    }

    @Override
    public void setName2Mask() {
        ImageUtils.setTint(vw.get(R.id.retos_resultado_iv_info_2), R.drawable.btn_team_details, R.drawable.btn_team_details_mask);
    }

    @Override
    public void tintContinueButton(int color) {
        ImageUtils.setTint(vw.get(R.id.retos_resultado_iv_continuar), R.drawable.btn_aceptar, R.drawable.mask_aceptar, color);
    }

    @Override
    public void onDestroyView() {
        // The presenter is notified first, then tournament and sprint screens are told to refresh,
        // back navigation is re-enabled and the scroll listener is detached before the view is
        // destroyed.
        presenter.onDestroyView();

        EventBus.getDefault().post( new UpdateTournaments() );
        EventBus.getDefault().post( new UpdatePlaySprints() );

        miInterfaz.setBackEnabled(true);

        sv.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void showExperience() {
        vw.get(R.id.retos_resultado_ll_exp).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideExperience() {
        vw.get(R.id.retos_resultado_ll_exp).setVisibility(View.GONE);
    }

    @Override
    public void setExperienceText(String text) {
        TextView tvExp = vw.get(R.id.retos_resultado_tv_exp);
        tvExp.setText(text);
    }

    @Override
    public void showCash() {
        vw.get(R.id.retos_resultado_ll_cash).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCash() {
        vw.get(R.id.retos_resultado_ll_cash).setVisibility(View.GONE);
    }

    @Override
    public void setCashText(String text) {
        // Unlike the other setters, this one does nothing when vw is not built yet or the layout
        // has no cash text view.
        if( vw != null && vw.get(R.id.retos_resultado_tv_cash) != null ) {
            TextView tvCash = vw.get(R.id.retos_resultado_tv_cash);
            tvCash.setText(text);
        }
    }

    @Override
    public void setName1(String name) {
        TextView tvName1 = vw.get(R.id.retos_resultado_tv_nombre_1);
        tvName1.setText(name);
    }

    @Override
    public void setName2(String name) {
        TextView tvName2 = vw.get(R.id.retos_resultado_tv_nombre_2);
        tvName2.setText(name);
    }

    @Override
    public void setTeam1(String team) {
        TextView tvTeam1 = vw.get(R.id.retos_resultado_tv_team_1);
        tvTeam1.setText(team);
    }

    @Override
    public void setTeam2(String team) {
        TextView tvTeam2 = vw.get(R.id.retos_resultado_tv_team_2);
        tvTeam2.setText(team);
    }

    @Override
    public void setTeam1Value(String value) {
        TextView tvTeamValue1 = vw.get(R.id.retos_resultado_tv_team_value_1);
        tvTeamValue1.setText(value);
    }

    @Override
    public void setTeam2Value(String value) {
        TextView tvTeamValue2 = vw.get(R.id.retos_resultado_tv_team_value_2);
        tvTeamValue2.setText(value);
    }

    @Override
    public void setTeam1SkillsValue(String value, int color) {
        TextView tvTeamValueSkills1 = vw.get(R.id.retos_resultado_tv_team_value_skills_1);
        tvTeamValueSkills1.setText(value);
        tvTeamValueSkills1.setVisibility(View.VISIBLE);
        // The color argument is a color resource id resolved without a theme, not a raw ARGB
        // value; the label is also made visible here.
        tvTeamValueSkills1.setTextColor(getResources().getColor(color, null));
    }

    @Override
    public void setTeam2SkillsValue(String value, int color) {
        TextView tvTeamValueSkills2 = vw.get(R.id.retos_resultado_tv_team_value_skills_2);
        tvTeamValueSkills2.setText(value);
        tvTeamValueSkills2.setVisibility(View.VISIBLE);
        // Same as the local side: resource id resolved to a color, label made visible.
        tvTeamValueSkills2.setTextColor(getResources().getColor(color, null));
    }

    @Override
    public void setGoals1(String goals) {
        TextView tvGoals1 = vw.get(R.id.retos_resultado_tv_goles_1);
        tvGoals1.setText(goals);
    }

    @Override
    public void setGoals2(String goals) {
        TextView tvGoals2 = vw.get(R.id.retos_resultado_tv_goles_2);
        tvGoals2.setText(goals);
    }

    @Override
    public void setInfo1(String info) {
        TextView tvInfo1 = vw.get(R.id.retos_resultado_tv_info_1);
        tvInfo1.setText(info);
    }

    @Override
    public void setInfo2(String info) {
        TextView tvInfo2 = vw.get(R.id.retos_resultado_tv_info_2);
        tvInfo2.setText(info);
    }

    @Override
    public void setShareVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden share button frees its space.
        vw.get(R.id.retos_resultado_tvp_share_facebook).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadGoals(JSONObject data, JSONObject rosterLocal, JSONObject rosterVisitor) {
        Gson gson = new Gson();

        TableLayout tl = vw.get(R.id.retos_resultado_tl_container);
        int goalsLocal = 0;
        int goalsVisitor = 0;

        Data goals = Data.getInstance(data).getJSONArray("goles");
        // The array is rewrapped on each check and read, so the length is recomputed every
        // iteration.
        for(int i=0; i < Data.getInstance(goals.toJSONArray()).toJSONArray().length(); i++){
            Data goal = Data.getInstance(goals.toJSONArray()).getJSONObject(i);

            // Inflated without attaching, so the row is added explicitly at the end of each
            // branch; a null inflation skips the goal entirely.
            View item = Layer.inflar(getActivity(), R.layout.item_goles, tl, false);
            if(item != null){
                // Local goals fill the left column and blank the right with INVISIBLE, so both
                // columns keep their width and rows stay aligned.
                if("local".equals(goal.getString("equipo").toString())){
                    goalsLocal++;

                    item.findViewById(R.id.item_goles_iv_ball_1).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_goles_nombre_1).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_goles_minuto_1).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_goles_iv_ball_2).setVisibility(View.INVISIBLE);
                    item.findViewById(R.id.item_goles_nombre_2).setVisibility(View.INVISIBLE);
                    item.findViewById(R.id.item_goles_minuto_2).setVisibility(View.INVISIBLE);

                    TextView tvGoal1 = item.findViewById(R.id.item_goles_minuto_1);
                    // The counter is incremented before the text is set, so the row shows the
                    // score after this goal.
                    tvGoal1.setText(goalsLocal + "-" + goalsVisitor);
                    int footballerID = goal.getInt("id_futbolista").toInt();
                    String text = goal.getString("minuto").toString();
                    // The local roster JSON is parsed again for every goal; an unknown footballer
                    // id leaves only the minute, e.g. "23", while a match gives "23' nickname".
                    Footballer footballer = obtainRoster(gson, rosterLocal).getFootballerById(footballerID);
                    if (footballer != null) {
                        text = String.format("%s' %s", text, footballer.getNickname());
                    }
                    TextView tvName1 = item.findViewById(R.id.item_goles_nombre_1);
                    tvName1.setText(text);
                } else if("visitante".equals(goal.getString("equipo").toString())){
                    goalsVisitor++;

                    item.findViewById(R.id.item_goles_iv_ball_1).setVisibility(View.INVISIBLE);
                    item.findViewById(R.id.item_goles_nombre_1).setVisibility(View.INVISIBLE);
                    item.findViewById(R.id.item_goles_minuto_1).setVisibility(View.INVISIBLE);
                    item.findViewById(R.id.item_goles_iv_ball_2).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_goles_nombre_2).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.item_goles_minuto_2).setVisibility(View.VISIBLE);

                    TextView tvGoal2 = item.findViewById(R.id.item_goles_minuto_2);
                    tvGoal2.setText(goalsLocal + "-" + goalsVisitor);
                    int footballerID = goal.getInt("id_futbolista").toInt();
                    String text = goal.getString("minuto").toString();
                    Footballer footballer = obtainRoster(gson, rosterVisitor).getFootballerById(footballerID);
                    if (footballer != null) {
                        text = String.format("%s' %s", text, footballer.getNickname());
                    }
                    TextView tvName2 = item.findViewById(R.id.item_goles_nombre_2);
                    tvName2.setText(text);
                } else {
                    // Goles sin equipo conocido no se muestran
                    continue;
                }

                tl.addView(item);
            }
        }

        // Runs after all rows are added, since it measures the finished list.
        loadScrollViewBars();
    }

    @Override
    public void loadTutorial(boolean isTournamentRoundFinished) {
        if (isTournamentRoundFinished) {
            TutorialManager.getInstance().incrementTournamentRoundPlayed();
            postFragmentLoadedEvent();
        } else {
            // Tutorial Stuff
            boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();

            if( TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen && getView() != null )
                getView().post(() -> miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment()));
        }
    }

    @Override
    public void goToDetailsFragment(boolean IsLocal, String myId, String rivalId, boolean fromLeague) {
        RetosDetalles mFragment = new RetosDetalles();
        Bundle extras = new Bundle();
        extras.putBoolean("extra_local", IsLocal);
        if (myId != null) {
            extras.putString("extra_data", myId);
            extras.putString("extra_data_rival", rivalId);
            extras.putBoolean("is_from_league", fromLeague);
        }
        miInterfaz.setBackEnabled(true);
        mFragment.setArguments(extras);
        miInterfaz.cambiarDeFragment(mFragment);
    }

    @Override
    public void shareContent(String shareText, String description, String link, String picture, int position) {
        // The position indexes the user's in-game friends list; a null entry ends the share
        // without doing anything.
        FacebookFriend inGameFriend = UserManager.getInstance().getFacebookInGameFriends().get(position);

        if (inGameFriend == null) {
            return;
        }

        String toId = inGameFriend.getFacebookId();
        // Assumes the hosting activity is MainActivity, which owns the Facebook manager used to
        // share to that friend's id.
        MainActivity activity = (MainActivity) getActivity();
        activity.getFacebookManager().shareContent(getActivity(), toId, shareText, description, link, picture);
    }

    @Override
    public void showVideoRewardButton() {
        vw.get(R.id.retos_resultado_rl_video_reward).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoRewardButton() {
        vw.get(R.id.retos_resultado_rl_video_reward).setVisibility(View.GONE);
    }

    @Override
    public void setVideoRewardButtonText(String text) {
        TextView tvVideoReward = vw.get(R.id.retos_resultado_tv_video_reward);
        tvVideoReward.setText(text);
    }

    @Override
    public void tintVideoRewardButton(int backgroundColor) {
        ImageUtils.setTint(vw.get(R.id.retos_resultado_iv_video_reward), R.drawable.btn_aceptar, R.drawable.mask_aceptar, backgroundColor);
    }

    /**
     * The ad object comes from the host cast to MainActivity; attach and detach must be given the
     * same callback instance so the detach removes it.
     */
    @Override
    public void attachVideoCallback(VideoCallback videoCallback) {
        ((MainActivity)miInterfaz).getFMAds().attachVideoCallback(videoCallback);
    }

    @Override
    public void detachVideoCallback(VideoCallback videoCallback) {
        ((MainActivity)miInterfaz).getFMAds().detachVideoCallback(videoCallback);
    }

    @Override
    public void showVideoReward(VideoLocation location, VideoCallback videoCallback) {
        ((MainActivity)miInterfaz).getFMAds().loadVideo(location, videoCallback);
    }

    //endregion

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        outState.putString("data", bundle.getString("data"));
        outState.putBoolean("torneo", bundle.getBoolean("torneo", false));
        outState.putBoolean(LEAGUE, bundle.getBoolean(LEAGUE, false));
        outState.putInt(VICTORY_POINTS, bundle.getInt(VICTORY_POINTS, 0));
    }

    //region Métodos privados
    private void postFragmentLoadedEvent() {
        // Without a view there is no queue to post on, so the event is dropped.
        if (getView() == null) {
            return;
        }

        // Posting on the view delays the event until the current layout pass ends.
        getView().post(() -> EventBus.getDefault().post(new OnRetosResultadoLoaded()));
    }

    /**
     * Sets up the down arrow shown while more goals lie below and the up arrow shown once the list
     * has been scrolled.
     */
    private void loadScrollViewBars() {
        sv = vw.get(R.id.retos_resultado_sv);
        TableLayout tl = vw.get(R.id.retos_resultado_tl_container);
        RelativeLayout rlGoles = vw.get(R.id.retos_resultado_rl_goles);

        // measure(0,0) passes an UNSPECIFIED spec, so these are natural content heights: height is
        // the whole goal list, svHeight the goals container and rlHeight one row.
        tl.measure(0,0);
        rlGoles.measure(0,0);
        final int height = tl.getMeasuredHeight();
        final int svHeight = rlGoles.getMeasuredHeight();
        final int rlHeight;

        // With no goal rows it returns before creating a listener, so scrollListener stays null.
        if(tl.getChildCount() != 0) {
            View v = tl.getChildAt(0);
            v.measure(0,0);
            rlHeight = v.getMeasuredHeight();
        } else return;

        // When the list fits in its container both arrows are hidden; otherwise both are shown, up
        // transparent and down opaque, as the starting state for the fades.
        vw.get(R.id.retos_resultado_iv_resumen_up).setVisibility((height <= svHeight) ? View.GONE : View.VISIBLE);
        vw.get(R.id.retos_resultado_iv_resumen).setVisibility((height <= svHeight) ? View.GONE : View.VISIBLE);

        if( height <= svHeight ) {
            vw.get(R.id.retos_resultado_iv_resumen_up).setVisibility(View.GONE);
            vw.get(R.id.retos_resultado_iv_resumen).setVisibility(View.GONE);
        } else {
            vw.get(R.id.retos_resultado_iv_resumen_up).setVisibility(View.VISIBLE);
            vw.get(R.id.retos_resultado_iv_resumen).setVisibility(View.VISIBLE);

            vw.get(R.id.retos_resultado_iv_resumen_up).setAlpha(0);
            vw.get(R.id.retos_resultado_iv_resumen).setAlpha(1);
        }

        // Runs on every scroll change of the tree, reading the current offset each time.
        scrollListener = () -> {
            final int scrollY = sv.getScrollY();

            // Stops if either arrow view can no longer be found.
            if (vw.get(R.id.retos_resultado_iv_resumen) == null || vw.get(R.id.retos_resultado_iv_resumen_up) == null) {
                return;
            }

            //hacer visible el scrollUp tras media fila de scroll
            if (scrollY > (rlHeight * 0.5f)) {
                // Fades start only from a fully settled alpha of exactly 0 or 1, so a scroll
                // during a running 150 ms fade does not start a second one.
                if (vw.get(R.id.retos_resultado_iv_resumen_up).getAlpha() == 0) {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen_up), "alpha", 0.0f, 1.0f);
                    animation.setDuration(150);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }

            } else {
                if (vw.get(R.id.retos_resultado_iv_resumen_up).getAlpha() == 1) {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen_up), "alpha", 1.0f, 0.0f);
                    animation.setDuration(150);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }
            }

            //Ocultar la flecha cuando se llegue al final
            if ((height - (svHeight + scrollY)) <= (rlHeight * 0.5f)) {
                if (vw.get(R.id.retos_resultado_iv_resumen).getAlpha() == 1) {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen), "alpha", 1.0f, 0.0f);
                    animation.setDuration(150);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }

            } else {
                if (vw.get(R.id.retos_resultado_iv_resumen).getAlpha() == 0) {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen), "alpha", 0.0f, 1.0f);
                    animation.setDuration(150);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }
            }
        };
        // Added to the ScrollView's tree observer; onDestroyView removes it through the stored
        // field.
        sv.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Builds a Roster from the "plantilla" array, converting each entry back to a JSON string and
     * deserializing it into a Footballer with Gson.
     */
    private Roster obtainRoster(Gson gson, JSONObject roster){
        Data roster_Data = Data.getInstance(roster);
        Data plantilla = roster_Data.getJSONArray("plantilla");
        List<Footballer> plantilla_list = new ArrayList<>();
        for(int i=0; i < plantilla.toJSONArray().length(); i++){
            Data dato = plantilla.getJSONObject(i);
            plantilla_list.add(gson.fromJson(dato.toJSONObject().toString(), Footballer.class));
        }
        return new Roster(plantilla_list);
    }

    public boolean isFranchiseBattle() {
        // Reads the fragment arguments directly, not the bundle restored from saved state.
        return getArguments().getBoolean("isFranchiseBattle", false);
    }

    @Override
    public void loadAd() {
        // Without a view there is no banner to load, so nothing happens.
        if (getView() == null) {
            return;
        }

        ((FMBanner) getView().findViewById( R.id.adview )).loadAd(AdLocation.RESUMEN_PARTIDO);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    //endregion

}
