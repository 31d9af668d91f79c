/*
 * Shows a slide-in layer where the user picks one of their footballers, either to preview and
 * start an improvement or to enter a daily contest, and reports the pick through
 * ISelectorJugador.onPlayerSelected. create inflates the layer once, wires the position filter
 * tabs to the nested FootballerAdapter, and sets titles by mode. The adapter rebuilds its list
 * from the user's roster and, on a tap, either opens the improvement preview or hands the player
 * back at once. The preview fills before and after views, runs a count-up of the player value on a
 * shared main-thread handler, and may offer a rewarded video that shortens the improvement time.
 * The video and server callbacks update those same preview views, so they rely on previewMejorar
 * having run first.
 */
package com.fennenex.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.network.videorewardssections.PlayerLevelUp;
import com.fennenex.animations.SelectorJugadorAnimations;
import com.fennenex.busevents.tutorial.OnPlayerToImprovePreview;
import com.fennenex.commons.Layer;
import com.fennenex.connect.ServerResponse;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.improve.interactor.ImprovePlayerRegisterOptinVideoReward;
import com.fennenex.core.improve.interactor.ImprovePlayerRegisterOptinVideoRewardImpl;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.FootballerManager;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.ISelectorJugador;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.Button;
import com.fennenex.view.button.PayButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelectorJugador implements VideoCallback, ImprovePlayerRegisterOptinVideoReward.Callback {

    /**
     * Mode values compared with tipo. MEJORAR lists only idle players and opens the improvement
     * preview on a tap; DAILY_CONTEST lists all players and returns the tapped one directly. Any
     * other tipo keeps the layout's default texts, and a tap then does nothing.
     */
    public static final int MEJORAR = 2;
    public static final int DAILY_CONTEST = 3;

    private MiInterfaz miInterfaz;

    private ISelectorJugador iSelector;
    /**
     * One of MEJORAR or DAILY_CONTEST; it is passed on to the adapter, which reads it for
     * filtering, item drawing and tap handling.
     */
    private int tipo;
    /**
     * Passed to the show and close animations of the selector layer.
     */
    private int height;

    /**
     * The player most recently opened in the preview. The count-up guard and onReward read it, so
     * a rewarded video is registered for whichever player was shown last.
     */
    private Footballer footballer;

    /**
     * Real team ids that are eligible in daily-contest mode. Matching players are moved to the
     * front of the list and drawn fully opaque, and the others are drawn at 25% alpha. Only the
     * six-argument constructor sets it, and DAILY_CONTEST mode reads it.
     */
    private ArrayList<Integer> contestTeams;

    /**
     * Footballer ids dropped from the list in daily-contest mode; like contestTeams, only the
     * six-argument constructor sets it.
     */
    private ArrayList<Integer> excludeFootballers;

    /**
     * Value currently shown by the count-up animation. It is static and so shared by every
     * instance, which is why previewMejorar clears valueHandler and resets it before each new
     * preview.
     */
    private static int showedValue;

    /**
     * Shared handler for the count-up animation, so only one animation drives showedValue at a
     * time.
     */
    private static final Handler valueHandler = new Handler(Looper.getMainLooper());

    /**
     * Both views are looked up in previewMejorar and later toggled by the video callbacks. The
     * accelerate button hides once a video loads or fails, and the reduced-time layout appears
     * only after the reward is registered.
     */
    private View accelerateButton;
    private View tiempoMejoraRewardedLayout;

    /**
     * Constructor for improvement mode; contestTeams and excludeFootballers stay null, so it
     * cannot back DAILY_CONTEST mode.
     */
    public SelectorJugador(MiInterfaz miInterfaz, ISelectorJugador iSelector, int tipo, int height) {
        this.miInterfaz = miInterfaz;
        this.iSelector = iSelector;
        this.tipo = tipo;
        this.height = height;
    }

    /**
     * Constructor that also takes the two lists read in DAILY_CONTEST mode.
     */
    public SelectorJugador(MiInterfaz miInterfaz, ISelectorJugador iSelector, int tipo, int height, ArrayList<Integer> contestTeams, ArrayList<Integer> excludeFootballers) {
        this.miInterfaz = miInterfaz;
        this.iSelector = iSelector;
        this.tipo = tipo;
        this.height = height;
        this.contestTeams = contestTeams;

        this.excludeFootballers = excludeFootballers;
    }

    /**
     * Builds the selector layer and attaches it through miInterfaz. Call it on the main thread,
     * since it creates views and listeners.
     */
    public void create() {
        // The layer id doubles as a guard: if a layer with this id is already attached, a second
        // call does nothing instead of stacking another selector.
        if (miInterfaz.getLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador)) == null) {
            View layoutInflated = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.inc_selector_jugador, miInterfaz.getParentViewContainer(), false);

            if (layoutInflated != null) {
                layoutInflated.setId(
                        LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
                final Views vw = new Views(layoutInflated);

                // Start in list mode, with the filter tabs and grid visible and the preview
                // hidden.
                showPreviewMejorar(vw, false);

                ImageView jugadorIv = (ImageView) vw.get(R.id.inc_selector_jugador_iv_jugador);

                ImageDownloaderProvider.get().setImageMainSectionEmployee(jugadorIv, FMEmployeeManager.getInstance().getCoach());

                ((ImageView) vw.get(R.id.inc_selector_jugador_iv_close))
                        .setImageDrawable(new ColorDrawable(Functions
                                .getPersonalizedColor()));
                ImageUtils.setTint(
                        ((ImageView) vw.get(R.id.inc_selector_jugador_iv_close)), Color.WHITE,
                        R.drawable.lineas_top_left_popup_contenido);

                // The layer is removed only when the close animation finishes, so the slide-out
                // stays visible until it ends.
                vw.get(R.id.inc_selector_jugador_iv_close).setOnClickListener(view -> {
                    SelectorJugadorAnimations.closeSelectorJugadorFragment(height, vw,() -> {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
                    });
                });

                // One Filtros is shared by all five tab listeners, so each tap flips one flag
                // while the others keep their state. All flags start on, so the first list shows
                // every position.
                final Filtros filtros = new Filtros();

                // Each position tab flips its flag, swaps the tab image, rebuilds the adapter list
                // from the roster with the current filters and redraws the grid. For example, with
                // all tabs on, tapping GK hides goalkeepers, and tapping it again shows them.
                vw.get(R.id.inc_selector_jugador_iv_gk).setOnClickListener(view -> {

                    filtros.isGKOn = !filtros.isGKOn;

                    int img = R.drawable.tab_gk_off;

                    if (filtros.isGKOn) {
                        img = R.drawable.tab_gk_on;
                    }

                    ((ImageView) view).setImageResource(img);
                    FootballerAdapter adapter = ((FootballerAdapter) ((GridView) vw.get(R.id.inc_selector_jugador_gv)).getAdapter());
                    adapter.addPlayers(filtros);
                    adapter.notifyDataSetChanged();
                });

                vw.get(R.id.inc_selector_jugador_iv_mejorar_back).setOnClickListener(v -> showPreviewMejorar(vw, false));

                vw.get(R.id.inc_selector_jugador_iv_df).setOnClickListener(view -> {

                    filtros.isDFOn = !filtros.isDFOn;

                    int img = R.drawable.tab_df_off;

                    if (filtros.isDFOn) {
                        img = R.drawable.tab_df_on;
                    }

                    ((ImageView) view).setImageResource(img);
                    FootballerAdapter adapter = ((FootballerAdapter) ((GridView) vw.get(R.id.inc_selector_jugador_gv)).getAdapter());
                    adapter.addPlayers(filtros);
                    adapter.notifyDataSetChanged();
                });
                vw.get(R.id.inc_selector_jugador_iv_md).setOnClickListener(view -> {

                    filtros.isMDOn = !filtros.isMDOn;

                    int img = R.drawable.tab_md_off;

                    if (filtros.isMDOn) {
                        img = R.drawable.tab_md_on;
                    }

                    ((ImageView) view).setImageResource(img);
                    FootballerAdapter adapter = ((FootballerAdapter) ((GridView) vw.get(R.id.inc_selector_jugador_gv)).getAdapter());
                    adapter.addPlayers(filtros);
                    adapter.notifyDataSetChanged();
                });
                vw.get(R.id.inc_selector_jugador_iv_fw).setOnClickListener(view -> {

                    filtros.isFWOn = !filtros.isFWOn;

                    int img = R.drawable.tab_fw_off;

                    if (filtros.isFWOn) {
                        img = R.drawable.tab_fw_on;
                    }

                    ((ImageView) view).setImageResource(img);
                    FootballerAdapter adapter = ((FootballerAdapter) ((GridView) vw.get(R.id.inc_selector_jugador_gv)).getAdapter());
                    adapter.addPlayers(filtros);
                    adapter.notifyDataSetChanged();
                });
                // Same toggle, image swap and rebuild steps as the position tabs, for the actives
                // tab.
                vw.get(R.id.inc_selector_jugador_iv_actives).setOnClickListener(view -> {

                    filtros.isActivesOn = !filtros.isActivesOn;

                    int img = R.drawable.tab_actives_off;

                    if (filtros.isActivesOn) {
                        img = R.drawable.tab_actives_on;
                    }

                    ((ImageView) view).setImageResource(img);

                    FootballerAdapter adapter = ((FootballerAdapter) ((GridView) vw.get(R.id.inc_selector_jugador_gv)).getAdapter());
                    adapter.addPlayers(filtros);
                    adapter.notifyDataSetChanged();

                });

                ImageUtils.setTint(
                        ((ImageView) vw.get(R.id.inc_selector_jugador_iv_mountains)),
                        R.drawable.cabecera_training, R.drawable.cabecera_training_mask);

                // The adapter fills itself on construction from the user's roster, so the grid has
                // content as soon as it is attached.
                FootballerAdapter adapter = new FootballerAdapter(miInterfaz.getMApplicationContext(), tipo, iSelector,
                        miInterfaz, vw);
                ((GridView) vw.get(R.id.inc_selector_jugador_gv)).setAdapter(adapter);

                ((TextView) vw.get(R.id.inc_selector_jugador_tv_actives)).setText(Lang
                        .get("entrenamiento", "jugadores_activos"));

                // Texts are set per mode, and both modes hide the actives row.
                if (MEJORAR == tipo) {
                    ((TextView) vw.get(R.id.inc_selector_jugador_tv_mensaje))
                            .setText(Lang.get("mejorar", "selecciona_jugador2"));
                    ((TextView) vw.get(R.id.inc_selector_jugador_tv_titulo))
                            .setText(Lang.get("seccion", "mejorar_jugador"));

                    vw.get(R.id.inc_selector_jugador_rl_actives).setVisibility(View.GONE);
                } else if (DAILY_CONTEST == tipo) {
                    ((TextView) vw.get(R.id.inc_selector_jugador_tv_mensaje))
                            .setText(Lang.get("daily_contest", "selecciona_jugador"));
                    ((TextView) vw.get(R.id.inc_selector_jugador_tv_titulo))
                            .setText(Lang.get("seccion", "daily_contest"));

                    vw.get(R.id.inc_selector_jugador_rl_actives).setVisibility(View.GONE);

                    ((TextView) vw.get(R.id.inc_selector_jugador_tv_actives)).setVisibility(View.GONE);
                }

                // The layer is attached before the tutorial check, so the posted tutorial call or
                // the show animation runs on a view that is already in the hierarchy.
                miInterfaz.setLayer(layoutInflated);

                // With an undone tutorial sequence and no tutorial layer on screen, the tutorial
                // fragment is loaded instead of playing the show animation. post defers the load
                // to a later turn of the main loop, after the layer is attached.
                if (hasToDisplayTutorial()) {
                    layoutInflated.post(() -> loadTutorial(miInterfaz));
                } else {
                    SelectorJugadorAnimations.showSelectorJugadorFragment(height, vw);
                }
            }
        }
    }

    /**
     * Switches miInterfaz to whatever fragment TutorialManager currently supplies.
     */
    private void loadTutorial(MiInterfaz miInterfaz) {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
    }

    /**
     * Switches the layer to preview mode for one player and fills both sides: the current level
     * icon, value and multiplier on the left, and the next level on the right. It also sets the
     * improvement time, the optional video offer and the price button. Once the select animation
     * ends, the value on the right counts up from the current value to the improved value.
     */
    @SuppressLint("SetTextI18n")
    private void previewMejorar(final Views vw, final Footballer footballer, MiInterfaz miInterfaz) {

        // Stored before anything else, so the animation callback below and onReward see this
        // player.
        this.footballer = footballer;

        FootballerManager footballerManager = new FootballerManager(footballer);

        showPreviewMejorar(vw, true);

        TextView nicknameTv = (TextView) vw.get(R.id.inc_selector_jugador_tv_nombre_mejora);
        nicknameTv.setText(footballer.getNickname());

        vw.get(R.id.inc_selector_jugador_ll_tiempo_mejora).setBackgroundColor(
                Functions.getPersonalizedColor());

        ((TextView) vw.get(R.id.inc_selector_jugador_tv_tiempo_mejora)).setText(Lang.get("mejorar",
                "tiempo_mejora"));

        int timeInSeconds = footballerManager.obtainImproveTime();

        ((TextView) vw.get(R.id.inc_selector_jugador_tv_duracion)).setText(Functions
                .getFormattedTextFromSecs(timeInSeconds));

        ((PlayerView) vw.get(R.id.inc_selector_jugador_jv_antes_jugador)).drawPlayer(footballer);

        ImageView antesImageView = ((ImageView) vw.get(R.id.inc_selector_jugador_iv_antes_nivel));
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level" + footballer.getLevel()
                + ".png"), antesImageView);

        ((TextView) vw.get(R.id.inc_selector_jugador_tv_antes_player_value)).setText(Functions.formatNumber(footballer.getPlayerValue()));

        // The level multiplier becomes a whole percent by truncation; for example, 0.155 gives
        // "+15%".
        String percent = "+" + (int) (footballerManager.obtainLevelMultiplier(footballer.getLevel()) * 100.0F) + "%";

        ((TextView) vw.get(R.id.inc_selector_jugador_tv_antes_percent)).setText(percent);

        ((PlayerView) vw.get(R.id.inc_selector_jugador_jv_despues_jugador)).drawPlayer(footballer);

        ImageView despuesImageView = ((ImageView) vw.get(R.id.inc_selector_jugador_iv_despues_nivel));
        // The after side shows the icon for the next level, one above the current one.
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level"
                + (footballer.getLevel() + 1) + ".png"), despuesImageView);

        // Improved value after the level-up. punctuationWon is the gain, and it paces the
        // count-up.
        int finalValue = (int) footballerManager.obtainImprovingPoints();

        int punctuationWon = finalValue - footballer.getPlayerValue();

        // Stops any count-up still running for a player previewed earlier, then restarts the shown
        // value from this player's current value, so two animations never write the same text.
        valueHandler.removeCallbacksAndMessages(null);
        showedValue = footballer.getPlayerValue();

        ((TextView) vw.get(R.id.inc_selector_jugador_tv_despues_player_value))
                .setText(Functions.formatNumber(showedValue));

        percent = "+" + (int) (footballerManager.obtainLevelMultiplier(footballer.getLevel() + 1) * 100.0F) + "%";

        ((TextView) vw.get(R.id.inc_selector_jugador_tv_despues_percent)).setText(percent);

        accelerateButton = vw.get(R.id.inc_selector_jugador_cl_accelerate_button);
        tiempoMejoraRewardedLayout = vw.get(R.id.inc_selector_jugador_ll_tiempo_mejora_rewarded);
        PlayerLevelUp playerLevelUp = AdsManagerSingleton.getInstance().getVideoRewards().getSections().getPlayerLevelUp();

        // The reduced-time layout starts hidden on every preview and reappears only after a reward
        // is registered.
        tiempoMejoraRewardedLayout.setVisibility(View.GONE);

        // The accelerate button shows only when hasToShowAccelerateOptin allows it; otherwise it
        // is hidden, so a button from a previous preview does not linger.
        if (hasToShowAccelerateOptin(footballer)) {
            int time_off_percent = (int) (playerLevelUp.getSaveTimePct() * 100);
            // Time after the video discount, truncated to whole seconds. For example, 3600 s with
            // a save pct of 0.25 shows 25% off and 2700 s.
            long reducedTime = (long) (timeInSeconds - (timeInSeconds * playerLevelUp.getSaveTimePct()));
            String timeOffTxt = Lang.get("video_reward", "time_off").replace("$$$", String.valueOf(time_off_percent));
            ((TextView) vw.get(R.id.inc_selector_jugador_tv_extra_bonus)).setText(Lang.get("video_reward", "extra_bonus"));
            ((TextView) vw.get(R.id.inc_selector_jugador_tv_time_off)).setText(timeOffTxt);
            ((TextView) vw.get(R.id.inc_selector_jugador_tv_watch_video)).setText(Lang.get("video_reward", "ver_video"));
            ((TextView) vw.get(R.id.inc_selector_jugador_tv_tiempo_mejora_rewarded)).setText(Functions.getFormattedTextFromSecs(reducedTime));
            // Tapping shows the loading overlay, registers this object for video callbacks and
            // requests the improve-player video. The outcome comes back through onVideoLoaded,
            // onReward or onError.
            accelerateButton.setOnClickListener(view -> {
                ((MainActivity) miInterfaz.getActivity()).showLoading();
                ((MainActivity) miInterfaz.getActivity()).getFMAds().attachVideoCallback(this);
                ((MainActivity) miInterfaz.getActivity()).getFMAds().loadVideo(VideoLocation.IMPROVE_PLAYER, this);
            });
            accelerateButton.setVisibility(View.VISIBLE);
        } else {
            accelerateButton.setVisibility(View.GONE);
        }

        CurrencyType currencyType = CurrencyType
                .getCurrencyType(Config.config_improve_player_cost_type);
        // Price for reaching the next level, in the currency type set by config.
        Currency currency = new Currency(currencyType, obtainImprovingPrice(footballer.getLevel() + 1));

        Button improveButton = (Button) vw.get(R.id.inc_selector_jugador_bt_improve);
        PayButton payImproveButton = (PayButton) vw.get(R.id.inc_selector_jugador_pb_improve);
        // A zero amount shows the plain button with the improve text, and any other amount shows
        // the pay button with the price. Both buttons get their click listeners from the adapter's
        // item tap.
        if(currency.getAmount() == 0) {
            improveButton.setVisibility(View.VISIBLE);
            improveButton.setText(Lang.get("mejorar", "mejorar_jugador"));
            payImproveButton.setVisibility(View.GONE);
        }else{
            improveButton.setVisibility(View.GONE);
            payImproveButton.setVisibility(View.VISIBLE);
            payImproveButton.setCurrency(currency);
        }

        SelectorJugadorAnimations.selectPlayerAnimation(vw, () -> {
            // If another player was tapped before this animation ended, this.footballer has
            // changed, and the stale callback stops here instead of animating the wrong value.
            if (footballer != this.footballer) {
                return;
            }
            valueHandler.removeCallbacksAndMessages(null);
            // The step delay spreads the count-up over roughly 800 ms using integer division. A
            // gain of 200 gives 4 ms per step, and a gain above 800 gives 0 ms. A gain of 0 falls
            // back to 10 ms, and the first tick then clamps to the final value and stops.
            updateValue(finalValue,
                    ((TextView) vw.get(R.id.inc_selector_jugador_tv_despues_player_value)),
                    punctuationWon != 0 ? 800 / punctuationWon : 10);
        });
    }

    /**
     * Decides whether the rewarded-video offer for a faster improvement is shown. Capping must
     * allow the video, and without a coach the offer is shown. Otherwise the player's level must
     * be below the coach's maximum improve level and, when the user's planet is known, also below
     * the planet's maximum player level.
     */
    private boolean hasToShowAccelerateOptin(Footballer footballer) {
        if(footballer == null) {
            return false;
        }
        //1. Check Capping
        boolean hasToShowByCapping = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.IMPROVE_PLAYER);
        if(!hasToShowByCapping) {
            return false;
        }
        //2. Check if footballer could be improved by coach
        CoachEmployee coach = FMEmployeeManager.getInstance().getCoach();
        if (coach == null) {
            // No coach means there is no coach limit to check, so the offer is shown.
            return true;
        }
        boolean hasToShowByCoachLvl = (footballer.getLevel() < coach.getHabilidades().getMaxNivelMejora());
        Planet planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
        // An unknown planet leaves only the coach limit. For example, level 4 with a coach maximum
        // of 5 shows the offer, but adding a planet maximum of 4 hides it.
        if (planet == null) {
            return hasToShowByCoachLvl;
        }
        boolean hasToShowByPlanetLvl = (footballer.getLevel() < planet.getMaxPlayerLevel());
        return hasToShowByCoachLvl && hasToShowByPlanetLvl;
    }

    /**
     * Counts showedValue up by one per tick on the shared valueHandler, rescheduling itself with
     * the same delay until it reaches finalValue. Because of the clamp, a final value at or below
     * the start ends after one tick showing finalValue.
     */
    private void updateValue(final int finalValue, final TextView textView, int delay) {
        Handler handler = valueHandler;
        handler.postDelayed(() -> {
            showedValue++;
            if (showedValue > finalValue) {
                showedValue = finalValue;
            }
            textView.setText(Functions.formatNumber(showedValue));

            if (finalValue != showedValue) {
                updateValue(finalValue, textView, delay);
            }
        }, delay);
    }

    /**
     * Switches between list mode (filters and grid) and preview mode (player name header and
     * improvement preview); the two groups are always set opposite to each other.
     */
    private void showPreviewMejorar(Views vw, boolean val) {
        if (val) {
            vw.get(R.id.inc_selector_jugador_rl_filters).setVisibility(View.GONE);
            vw.get(R.id.inc_selector_jugador_rl_mejora_nombre).setVisibility(View.VISIBLE);
            vw.get(R.id.inc_selector_jugador_rl_gv).setVisibility(View.GONE);

            vw.get(R.id.inc_selector_jugador_ll_preview_mejorar).setVisibility(View.VISIBLE);
        } else {
            vw.get(R.id.inc_selector_jugador_rl_filters).setVisibility(View.VISIBLE);
            vw.get(R.id.inc_selector_jugador_rl_mejora_nombre).setVisibility(View.GONE);
            vw.get(R.id.inc_selector_jugador_rl_gv).setVisibility(View.VISIBLE);

            vw.get(R.id.inc_selector_jugador_ll_preview_mejorar).setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter over the user's footballers, rebuilt in place by addPlayers whenever a filter
     * changes. It is an inner class because taps call the outer previewMejorar, and daily-contest
     * mode reads the outer contestTeams and excludeFootballers.
     */
    public class FootballerAdapter extends BaseAdapter {

        private Context context;

        private List<Footballer> footballers;

        private int tipo;

        private ISelectorJugador iSelectorJugador;

        private MiInterfaz miInterfaz;

        private Views vw;

        FootballerAdapter(Context context, int tipo, ISelectorJugador iSelectorJugador, MiInterfaz
                miInterfaz, Views views) {
            this.context = context;
            this.tipo = tipo;

            footballers = new ArrayList<>();

            this.iSelectorJugador = iSelectorJugador;

            this.miInterfaz = miInterfaz;

            this.vw = views;

            // Fills the list with all filters on, so the first grid shows every player the mode
            // allows.
            addPlayers(new Filtros());
        }

        @Override
        public int getCount() {
            return footballers.size();
        }

        @Override
        public Footballer getItem(int position) {
            return footballers.get(position);
        }

        /**
         * Linear search for a footballer id in the current, filtered list. It returns the index,
         * or 0 when the id is absent or the list is empty, so a result of 0 does not by itself
         * mean a match.
         */
        public int getPosition(int footballerID) {

            boolean encontrado = false;

            int pos = 0;

            while (pos < footballers.size() && !encontrado) {

                Footballer footballer = footballers.get(pos);

                if (footballer.getId() == footballerID) {
                    encontrado = true;
                } else {
                    pos++;
                }
            }

            return encontrado ? pos : 0;
        }

        /**
         * Returns 0 for every position, so ids do not distinguish items.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles row views through a ViewHolder stored in the view tag, so findViewById runs
         * only when a row is first inflated. Every call then rebinds all fields and the tap
         * listener for the footballer at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            final Footballer footballer = footballers.get(position);

            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.item_entrenando_mejorando_jugador, parent, false);

                holder = new ViewHolder();

                holder.jugadorView = (PlayerView) view.findViewById(R.id.item_entmej_jugador_jv);
                holder.item_entrenando_mejorando_jugador_rl_raiz = (RelativeLayout) view.findViewById(R.id.item_entrenando_mejorando_jugador_rl_raiz);
                holder.item_entmej_jugador_iv_nivel = (ImageView) view.findViewById(R.id
                        .item_entmej_jugador_iv_nivel);
                holder.item_entmej_jugador_iv_pos = (ImageView) view.findViewById(R.id
                        .item_entmej_jugador_iv_pos);

                holder.item_entmej_jugador_tv_nombre = (TextView) view.findViewById(R.id
                        .item_entmej_jugador_tv_nombre);

                holder.item_entmej_jugador_tv_player_value = (TextView) view.findViewById(R.id
                        .item_entmej_jugador_tv_player_value);

                holder.ivPlanet = (ImageView) view.findViewById(R.id
                        .item_entrenando_mejorando_jugador_iv_planet);

                holder.item_entrenando_mejorando_jugador_iv_badge = (ImageView) view.findViewById(R.id
                        .item_entrenando_mejorando_jugador_iv_badge);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Only improvement mode draws each player's level icon.
            if (MEJORAR == tipo) {
                holder.item_entmej_jugador_iv_nivel.setVisibility(View.VISIBLE);
                ImageDownloaderProvider.get().setImageCacheTagged(
                        Config.cdn.getUrl("icon_level" + footballer.getLevel() + ".png"),
                        holder.item_entmej_jugador_iv_nivel);
            }

            switch (footballer.getPositionType()) {
                case GOALKEEPER:
                    holder.item_entmej_jugador_iv_pos.setImageResource(R.drawable.position_gk);
                    break;
                case DEFENSE:
                    holder.item_entmej_jugador_iv_pos.setImageResource(R.drawable.position_df);
                    break;
                case MIDFIELDER:
                    holder.item_entmej_jugador_iv_pos.setImageResource(R.drawable.position_md);
                    break;
                case FORWARD:
                    holder.item_entmej_jugador_iv_pos.setImageResource(R.drawable.position_fw);
                    break;
                default:
                    break;
            }

            holder.item_entmej_jugador_tv_nombre.setText(footballer.getNickname());
            holder.item_entmej_jugador_tv_player_value.setText(Functions.formatNumber(footballer.getPlayerValue()));
            holder.jugadorView.drawPlayer(footballer);

            ImageDownloaderProvider.get().setShieldImage(
                    Config.cdn.getUrl(
                            Functions
                                    .getTeamImgName(
                                    footballer.getRealTeamId())),
                    holder.item_entrenando_mejorando_jugador_iv_badge);

            // The tap listener is reset on each bind, so it always refers to this row's
            // footballer.
            holder.item_entrenando_mejorando_jugador_rl_raiz.setOnClickListener(view1 -> {
                if (MEJORAR == tipo) {
                    previewMejorar(vw, footballer, miInterfaz);
                    // The improve and pay buttons are rebound on every tap, so whichever button is
                    // visible removes the layer and reports the player tapped last.
                    vw.get(R.id.inc_selector_jugador_bt_improve).setOnClickListener(v -> {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
                        iSelectorJugador.onPlayerSelected(footballer);
                    });
                    vw.get(R.id.inc_selector_jugador_pb_improve).setOnClickListener(v -> {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
                        iSelectorJugador.onPlayerSelected(footballer);
                    });
                    // Tells the tutorial that an improvement preview is on screen.
                    EventBus.getDefault().post(new OnPlayerToImprovePreview());
                } else if (DAILY_CONTEST == tipo) {
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
                    iSelectorJugador.onPlayerSelected(footballer);
                }
            });

            // In daily-contest mode, players whose real team is not in contestTeams are dimmed.
            // Alpha is set in both branches because recycled rows keep their previous value.
            if (DAILY_CONTEST == tipo) {
                if (!contestTeams.contains(footballer.getRealTeamId())) {
                    view.setAlpha(.25f);
                } else {
                    view.setAlpha(1);
                }
            }

            return view;
        }

        /**
         * Rebuilds the list from the user's roster: idle players only in improvement mode, and all
         * players otherwise. Daily-contest mode then drops excluded ids and moves contest-team
         * players to the front. Finally, only players whose position flag is on are kept, in that
         * order.
         */
        void addPlayers(Filtros filtros) {

            footballers.clear();

            Roster roster = UserManager.getInstance().getUser().getRoster();

            List<Footballer> footballersBd;

            if (tipo == MEJORAR) {
                footballersBd = roster.getFootballersByStatus(StatusType.IDLE);
            } else {
                footballersBd = roster.getAllFootballers();
            }

            if (tipo == DAILY_CONTEST) {
                //Quito los jugadores en el excluido
                for (int i = 0; i < footballersBd.size(); i++) {
                    // After a removal the next element shifts into index i, so i is decremented to
                    // check it too; without that, adjacent excluded players would be skipped.
                    if (excludeFootballers.contains(footballersBd.get(i).getId())) {
                        footballersBd.remove(i);
                        i--;
                    }
                }

                //Pongo los filtrados al principio
                for (int i = 0; i < footballersBd.size(); i++) {
                    if (contestTeams.contains(footballersBd.get(i).getRealTeamId())) {
                        // Each match is moved to index 0 and the elements before it shift up by
                        // one, so the next unchecked element stays at i + 1 and the loop
                        // continues. Matches end up in reverse order: with A, B, C where A and C
                        // match, the result is C, A, B.
                        footballersBd.add(0, footballersBd.remove(i));
                    }
                }
            }

            for (Footballer item : footballersBd) {

                boolean addPlayer = false;

                // A player is added when the flag for its position is on. Once addPlayer is true
                // the later checks are skipped, and a position type outside the four never passes.
                if (filtros.isGKOn && item.getPositionType() == PositionType.GOALKEEPER) {
                    addPlayer = true;
                }

                if (!addPlayer && filtros.isDFOn && item.getPositionType() == PositionType
                        .DEFENSE) {
                    addPlayer = true;
                }
                if (!addPlayer && filtros.isMDOn && item.getPositionType() == PositionType
                        .MIDFIELDER) {
                    addPlayer = true;
                }
                if (!addPlayer && filtros.isFWOn && item.getPositionType() == PositionType
                        .FORWARD) {
                    addPlayer = true;
                }

                if (addPlayer) {
                    footballers.add(item);
                }
            }
        }

        /**
         * Caches the row's child views so getView skips lookups on recycled rows.
         */
        private class ViewHolder {

            PlayerView jugadorView;
            ImageView item_entmej_jugador_iv_nivel;
            ImageView item_entmej_jugador_iv_pos;
            TextView item_entmej_jugador_tv_player_value;
            TextView item_entmej_jugador_tv_nombre;
            ImageView ivPlanet;
            RelativeLayout item_entrenando_mejorando_jugador_rl_raiz;
            ImageView item_entrenando_mejorando_jugador_iv_badge;

        }
    }

    /**
     * Tab state for the selector; every flag starts true, so every position is shown.
     */
    private class Filtros {

        private boolean isGKOn = true;
        private boolean isDFOn = true;
        private boolean isMDOn = true;
        private boolean isFWOn = true;
        private boolean isActivesOn = true;
    }

    /**
     * True when a tutorial sequence is still undone and no tutorial layer is already on screen,
     * which keeps a second tutorial layer from opening.
     */
    private boolean hasToDisplayTutorial() {
        boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
        boolean undoneSequences = TutorialManager.getInstance().hasUndoneSequence();
        return undoneSequences && !hasLayerOnScreen;
    }

    /**
     * Price to reach a level, built recursively from the config base cost c. It is c for level 2
     * or lower; otherwise it is (level - 1) * c plus the price of the level below. This gives
     * triangular multiples: level 3 costs 3c, level 4 costs 6c and level 5 costs 10c.
     */
    private int obtainImprovingPrice(int level) {
        if (level <= 2) {
            return Config.config_improve_player_cost_value;
        } else {
            return (level - 1) * Config.config_improve_player_cost_value
                    + obtainImprovingPrice(level - 1);
        }
    }

    /**
     * Stops listening for video events, then registers the reward on the server for the player
     * last previewed, using its id and current level. The answer arrives in
     * onImprovePlayerRegisterOptinVideoReward or in the error callbacks.
     */
    @Override
    public void onReward(VideoLocation videoLocation, String adState, String errorCode, MetricData oldMetricData) {
        ((MainActivity) miInterfaz.getActivity()).getFMAds().detachVideoCallback(this);
        ImprovePlayerRegisterOptinVideoRewardImpl registerOptinVideoRewardInteractor = new ImprovePlayerRegisterOptinVideoRewardImpl();
        registerOptinVideoRewardInteractor.execute(oldMetricData, this, footballer.getId(), footballer.getLevel());
    }

    /**
     * Hides the offer once the video is ready, so it cannot be requested again while it plays.
     */
    @Override
    public void onVideoLoaded() {
        accelerateButton.setVisibility(View.GONE);
        tiempoMejoraRewardedLayout.setVisibility(View.GONE);
    }

    /**
     * On a video failure, the callback is detached, the loading overlay hidden, the offer removed
     * and a no-videos dialog shown.
     */
    @Override
    public void onError() {
        ((MainActivity) miInterfaz.getActivity()).getFMAds().detachVideoCallback(this);
        ((MainActivity) miInterfaz.getActivity()).hideLoading();
        accelerateButton.setVisibility(View.GONE);
        tiempoMejoraRewardedLayout.setVisibility(View.GONE);
        miInterfaz.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    /**
     * Once the reward is registered, the offer is replaced by the layout showing the reduced
     * improvement time.
     */
    @Override
    public void onImprovePlayerRegisterOptinVideoReward(JSONObject response) {
        ((MainActivity) miInterfaz.getActivity()).hideLoading();
        accelerateButton.setVisibility(View.GONE);
        tiempoMejoraRewardedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading overlay and lets the activity show its no-connection dialog for the given
     * location.
     */
    @Override
    public void onConnectionError(boolean retry, String where) {
        ((MainActivity) miInterfaz.getActivity()).hideLoading();
        ((MainActivity) miInterfaz.getActivity()).showNoConnectionDialog(where);
    }

    @Override
    public void onStatusServerError(JSONObject jsonObject) {
    }

    /**
     * Hides the loading overlay and passes the server status, title and message to the activity's
     * error handling.
     */
    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        ((MainActivity) miInterfaz.getActivity()).hideLoading();
        ((MainActivity) miInterfaz.getActivity()).processServerError(
                serverResponse.getStatus(),
                serverResponse.getTitle(),
                serverResponse.getMessage());

    }

    /**
     * Forwards the planet level-up request to the activity.
     */
    @Override
    public void launchPlanetLevelUp() {
        ((MainActivity) miInterfaz.getActivity()).launchPlanetLevelUp();
    }

    @Override
    public void launchWorldCupPlanetLevelUp() {
        ((MainActivity) miInterfaz.getActivity()).launchWorldCupPlanetLevelUp();
    }

    @Override
    public void updateLevelUp() {
        // no used
    }

    @Override
    public void updateBuyMessage(BuyMessage buyMessage) {
        // no used
    }

}
