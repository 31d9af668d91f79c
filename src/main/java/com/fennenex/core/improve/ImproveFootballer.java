/*
 * refresh rebuilds the map of improving footballers from the user's roster, keeping the previous
 * map in improvingBefore, then redraws all five slots; comparing the two maps decides whether a
 * slot plays its start or finish animation. An occupied slot gets a one-second Timer that updates
 * its countdown and progress arc on the UI thread, and timers are cancelled when a slot is redrawn
 * and in onDestroyView. Starting or finishing a level-up goes through ConnectToServerAsyncTask
 * with a Runnable that does nothing on an error reply and otherwise reloads and posts EventBus
 * events. UpdateImprove events delivered to onEvent also refresh.
 */
package com.fennenex.core.improve;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.animations.MejorarAnimations;
import com.fennenex.busevents.improveplayer.PlayerFinishedImproving;
import com.fennenex.busevents.improveplayer.PlayerStartedImproving;
import com.fennenex.busevents.improveplayer.UpdateImprove;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Alineacion;
import com.fennenex.core.R;
import com.fennenex.core.SelectorJugador;
import com.fennenex.core.dialogs.DialogBuilder;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.PlayerBuilder;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.FootballerAlarm;
import com.fennenex.data.Lang;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.user.User;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.ISelectorJugador;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;
import com.fennenex.view.TrainingArcEntrenamientoView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Improve player screen: the coach's five slots, each empty (a player can be chosen to level up),
 * locked (the coach has no more places) or with a player improving, his time left and the button
 * that finishes the level-up at once. Opened with a footballer, it offers to finish his level-up.
 */
public class ImproveFootballer extends CommonFragment {

    /**
     * Argument key of the footballer to preselect.
     */
    private static final String FOOTBALLER = "footballer";
    /**
     * Matches the five slot views built in onActivityCreated; slot indices run 0 to 4.
     */
    private static final int MAX_SLOTS = 5;

    private Views vw;
    private Views[] slotViews;
    /**
     * Slot index to improving footballer, 0-based, rebuilt by loadData and read by accelerate and
     * getFreeSlots.
     */
    private Map<Integer, Footballer> improving = new HashMap<>();
    /**
     * The previous contents of improving, kept only to tell new and finished slots apart.
     */
    private Map<Integer, Footballer> improvingBefore = new HashMap<>();
    /**
     * At most one running timer per slot index, replaced whenever that slot is redrawn.
     */
    private final Map<Integer, Timer> timers = new HashMap<>();

    /**
     * One listener shared by every locked slot.
     */
    private final View.OnClickListener onLockedSlotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A locked slot opens the hire screen when the coach can be improved. Otherwise it
            // only shows an informational dialog.
            if (employeeManager.getCoach().isMejorable()) {
                miInterfaz.cambiarDeFragment(HireEmployee.newInstance(1));
            } else {
                final BasicBuilder basicBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
                basicBuilder.setMessage(Lang.get("mejorar", "entrenador_bloqueado"));
                basicBuilder.setOKButton(null, null);
                basicBuilder.show();
            }
        }
    };

    /**
     * Without arguments no footballer is preselected, so nothing is offered on open.
     */
    public static ImproveFootballer newInstance() {
        return new ImproveFootballer();
    }

    /**
     * Opens the screen with the given footballer selected.
     */
    public static ImproveFootballer newInstance(Footballer footballer) {
        ImproveFootballer fragment = new ImproveFootballer();
        Bundle args = new Bundle();
        args.putSerializable(FOOTBALLER, footballer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mejorar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        loadTexts();

        // One lookup helper per slot container, in order h1 to h5, so slotViews[i] is the slot
        // sent to the server as i + 1.
        slotViews = new Views[] {
                new Views(vw.get(R.id.mejorar_rl_h1)),
                new Views(vw.get(R.id.mejorar_rl_h2)),
                new Views(vw.get(R.id.mejorar_rl_h3)),
                new Views(vw.get(R.id.mejorar_rl_h4)),
                new Views(vw.get(R.id.mejorar_rl_h5))
        };

        // The slots are filled once the entry animation ends; the footballer it was opened with is
        // looked up among the improving ones afterwards.
        MejorarAnimations.showMejorarFragment(Compatibility.getScreenSize(getActivity())[1], vw, () -> {
            // refresh must run before accelerateFootballer, which searches the freshly loaded
            // improving map.
            refresh();
            Footballer footballer = getArguments() != null ? (Footballer) getArguments().getSerializable(FOOTBALLER) : null;
            if (footballer != null)
                accelerateFootballer(footballer);
        });

        // No banner while a tutorial sequence is pending.
        if (!TutorialManager.getInstance().hasUndoneSequence())
            ((FMBanner) vw.get(R.id.adview)).loadAd(AdLocation.TEAM_IMPROVE_PLAYER);

        loadTutorial();
        // Runs last; its work is itself deferred until after layout.
        relocateMiddleSlot();
    }

    private void relocateMiddleSlot() {
        // Centres the middle slot once the layout has been measured.
        View container = vw.get(R.id.mejorar_rl_container);
        container.post(() -> {
            // The post can run after the fragment lost its view; then nothing is moved.
            if (getView() == null)
                return;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vw.get(R.id.mejorar_rl_h3).getLayoutParams();
            // Top margin is half the background height minus half the slot height: 900 px and 300
            // px give 450 - 150 = 300; the x position below uses the widths the same way.
            params.topMargin = vw.get(R.id.mejorar_iv_background).getHeight() / 2 - vw.get(R.id.mejorar_rl_h3).getHeight() / 2;
            vw.get(R.id.mejorar_rl_h3).setLayoutParams(params);
            vw.get(R.id.mejorar_rl_h3).setX(vw.get(R.id.mejorar_iv_background).getWidth() / 2f - vw.get(R.id.mejorar_rl_h3).getWidth() / 2f);
        });
    }

    /**
     * Nothing is opened while a tutorial layer is on screen. A pending general sequence takes
     * precedence over the improve-player sequence.
     */
    private void loadTutorial() {
        if (TutorialManager.getInstance().hasLayerOnScreen())
            return;
        if (TutorialManager.getInstance().hasUndoneSequence())
            miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
        else if (TutorialManager.getInstance().hasUndoneSequence(SequenceType.IMPROVE_PLAYER))
            miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.IMPROVE_PLAYER));
    }

    private void loadTexts() {
        ((TextView) vw.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "mejorar_jugador"));
    }

    public void refresh() {
        // Calls before onActivityCreated has built the slots do nothing.
        if (slotViews == null)
            return;
        loadData();
        for (int i = 0; i < MAX_SLOTS; i++)
            updateSlot(i);
    }

    /** The improving footballers of the user's roster, by slot (the server's slots start at 1). */
    private void loadData() {
        // Copied after the previous draw's removals, so it holds only slots that were last drawn
        // as improving.
        improvingBefore = new HashMap<>(improving);
        improving.clear();
        for (Footballer footballer : UserManager.getInstance().getUser().getRoster().getAllFootballers()) {
            // The key is the server's position minus one: position 1 lands in slot 0.
            if (footballer.getStatusType() == StatusType.IMPROVING)
                improving.put(footballer.getImprovePosition() - 1, footballer);
        }
    }

    private void updateSlot(final int i) {
        final Views slot = slotViews[i];
        if (getView() == null)
            return;
        // Every refresh redraws the slot, so its previous timer goes first.
        if (timers.get(i) != null)
            timers.get(i).cancel();

        final Footballer footballer = improving.get(i);
        // A player whose countdown is already 0 is drawn through the empty branch below, as if his
        // level-up had finished.
        if (footballer != null && footballer.getImproveCountdown() != 0) {
            // The improve alarm is set again on every draw of an occupied slot.
            new FootballerAlarm(footballer).setImproveAlarm();
            Timer timer = new Timer();
            // Fires at once, then every second on the timer's thread; it reads the countdown there
            // and draws on the UI thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    final int left = footballer.getImproveCountdown();
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(() -> {
                        // The timer never cancels itself: once the countdown reaches 0 it keeps
                        // firing without drawing until the slot is redrawn or the view destroyed.
                        if (left > 0 && getView() != null) {
                            ((TextView) slot.get(R.id.item_mejorar_tv_time_remaining)).setText(Functions.getFormattedTextFromSecsChrono(left));
                            ((TrainingArcEntrenamientoView) slot.get(R.id.item_mejorar_taev)).setProgress(getProgress(footballer));
                        }
                    });
                }
            }, 0, 1000);
            timers.put(i, timer);

            ((PlayerView) slot.get(R.id.item_mejorar_jv)).drawPlayer(footballer);
            // Tapping the player opens his profile with this footballer as its argument.
            slot.get(R.id.item_mejorar_jv).setOnClickListener(v -> {
                FichaJugador fichaJugador = new FichaJugador();
                Bundle bundle = new Bundle();
                bundle.putSerializable(FichaJugador.JUGADOR_VALUE, footballer);
                fichaJugador.setArguments(bundle);
                miInterfaz.cambiarDeFragment(fichaJugador);
            });
            ((TrainingArcEntrenamientoView) slot.get(R.id.item_mejorar_taev)).setProgress(getProgress(footballer));
            ((TextView) slot.get(R.id.item_mejorar_tv_nombre)).setText(footballer.getNickname());
            ((TextView) slot.get(R.id.item_mejorar_tv_player_value)).setText(Functions.formatNumber(footballer.getPlayerValue()));
            ((TextView) slot.get(R.id.item_mejorar_tv_time_remaining)).setText(Functions.getFormattedTextFromSecsChrono(footballer.getImproveCountdown()));
            // The start icon shows the current level, the end icon the level being reached.
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level" + footballer.getLevel() + ".png"),
                    (ImageView) slot.get(R.id.item_mejorar_iv_level_start));
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level" + (footballer.getLevel() + 1) + ".png"),
                    (ImageView) slot.get(R.id.item_mejorar_iv_level_end));
            ImageUtils.setTint((ImageView) slot.get(R.id.item_mejorar_iv_fondo), R.drawable.shape_jugador_selected, Color.WHITE);
            // Shows the improving block and hides the add or locked button of the empty state.
            slot.get(R.id.item_mejorar_rl_mejorando).setVisibility(View.VISIBLE);
            slot.get(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.GONE);
            // The start animation plays only for a slot that was empty on the previous load.
            if (!improvingBefore.containsKey(i))
                MejorarAnimations.mejorandoAnimations(slot);

            ((TextView) slot.get(R.id.item_mejorar_tv_quitarlisto)).setText(Lang.get("entrenamiento", "acelerar"));
            // The finish-now button passes the slot index, so it acts on whoever is in improving
            // for that slot when tapped.
            slot.get(R.id.item_mejorar_iv_quitarlisto).setOnClickListener(v -> accelerate(i));
        } else {
            // A slot is free while fewer players improve than the coach has places.
            boolean isAvailable = i - improving.size() < getFreeSlots();
            // With 3 coach places and slots 0 and 1 improving, getFreeSlots is 1, so slot 2 gives
            // 2 - 2 = 0 < 1 and is free, while slots 3 and 4 give 1 and 2 and are locked.
            ImageView slotButton = (ImageView) slot.get(R.id.item_mejorar_iv_bloqueado_disponible);
            if (isAvailable) {
                slotButton.setImageResource(R.drawable.btn_mas_training);
                // The selector reports back into this closure, so the chosen player is started in
                // slot i; a refused choice shows the line-up error instead.
                slotButton.setOnClickListener(v -> new SelectorJugador(miInterfaz, new ISelectorJugador() {
                    @Override
                    public void onPlayerSelected(Footballer footballer) {
                        improveFootballer(i, footballer);
                    }

                    @Override
                    public void onErrorMejorarSelected(Footballer footballer) {
                        showImproveError(footballer);
                    }
                }, SelectorJugador.MEJORAR, Compatibility.getScreenSize(getActivity())[1]).create());
            } else {
                slotButton.setImageResource(R.drawable.btn_bloqued_training);
                slotButton.setOnClickListener(onLockedSlotClick);
            }

            // The finish animation plays only for a slot that had a player on the previous load.
            if (improvingBefore.containsKey(i))
                MejorarAnimations.mejorandoFinishedAnimation(slot);
            else {
                // Without a previous player the slot switches straight to the empty state.
                slot.get(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
                slotButton.setVisibility(View.VISIBLE);
            }
            // A player with a zero countdown is dropped here, so he no longer counts in
            // improving.size() for the slots drawn after this one, nor for accelerate.
            improving.remove(i);
        }
    }

    /** Percent done; 0 without a total time. */
    private int getProgress(Footballer footballer) {
        // Integer arithmetic: 900 s left of 3600 gives 900 * 100 / 3600 = 25, so 75 percent done.
        int total = footballer.getImproveTotalTime();
        return total > 0 ? 100 - (footballer.getImproveCountdown() * 100 / total) : 0;
    }

    private int getFreeSlots() {
        // The coach's improvement places minus the players improving, clamped so it never drops
        // below 0.
        int free = employeeManager.getCoach().getHabilidades().getHuecosMejora() - improving.size();
        return Math.max(free, 0);
    }

    /**
     * A player in the line-up cannot improve: the dialog offers to go to the line-up.
     */
    private void showImproveError(final Footballer footballer) {
        final BasicBuilder basicBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        basicBuilder.setEmployeeImage(employeeManager.getCoach());
        basicBuilder.setTitle(Lang.get("alertas", "jugador_ocupado"));
        // The $$$ placeholder is replaced by the nickname; a player not called up gets an empty
        // message.
        basicBuilder.setMessage(footballer.isCalledUp() ? Lang.get("alertas", "jugador_alineado").replace("$$$", footballer.getNickname()) : "");
        basicBuilder.setOKButton(Lang.get("comun", "ir"), v -> {
            basicBuilder.dismiss();
            // Only a called-up player leads to the line-up; the selector layer is removed either
            // way.
            if (footballer.isCalledUp())
                miInterfaz.cambiarDeFragment(new Alineacion(), true);
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
        });
        basicBuilder.setCancelButton(null, null);
        basicBuilder.show();
    }

    private void accelerateFootballer(Footballer footballer) {
        // Looks the footballer up by id; if he is not improving, no dialog opens.
        for (int slot : improving.keySet()) {
            if (improving.get(slot).getId() == footballer.getId()) {
                accelerate(slot);
                break;
            }
        }
    }

    /**
     * Offers to finish the slot's level-up at once, for one coin per started ten minutes left.
     */
    private void accelerate(final int i) {
        final Footballer footballer = improving.get(i);
        if (footballer == null)
            return;
        // Float division rounded up: 601 s left gives 601 / 600 = 1.0017, so 2; exactly 600 s
        // gives 1, and 0 s gives 0.
        final int cost = (int) Math.ceil(footballer.getImproveCountdown() / 600f);
        final DialogBuilder dialogBuilder = new DialogBuilderImpl(miInterfaz);
        final PlayerBuilder playerBuilder = (PlayerBuilder) dialogBuilder.getBuilder(DialogType.PLAYER);
        playerBuilder.setMessage(Functions.replaceText(Lang.get("mejorar", "completar_mejora"), footballer.getNickname(), "" + cost));
        playerBuilder.loadPlayer(footballer, true);
        playerBuilder.setCancelButton(Lang.get("comun", "no"), null);
        // Yes finishes the footballer captured when the dialog was built.
        playerBuilder.setOKButton(Lang.get("comun", "si"), v -> finishImprovement(footballer));
        playerBuilder.show();
    }

    /**
     * Finishes the level-up on the server; then the finished-improvement layer shows and the
     * slot is freed.
     */
    private void finishImprovement(final Footballer footballer) {
        Runnable onFinished = () -> {
            // An error reply, per ErrorManager, leaves the dialog and slots as they are.
            if (ErrorManager.isError(receivedData))
                return;
            miInterfaz.removeLayerById(PlayerBuilder.SAFE_LAYOUT_ID);
            Bundle bundle = new Bundle();
            bundle.putString("accion", "MEJORAR");
            // The message names level + 1, the level reached, since the footballer object predates
            // the finish call.
            bundle.putString("message", Functions.replaceText(Lang.get("notif_push", "mejora_ok"), footballer.getName(), (footballer.getLevel() + 1) + ""));
            bundle.putString("id_jugador", footballer.getId() + "");
            // The layer receives the whole footballer serialized to JSON by Gson along with its
            // id.
            bundle.putString("jugador", new Gson().toJson(footballer));
            EventBus.getDefault().post(new UpdateImproveLayer(bundle));

            // The pending improve alarm is cancelled as the level-up is now done.
            new FootballerAlarm(footballer).cancelImproveAlarm();
            EventBus.getDefault().post(new PlayerFinishedImproving());
            refresh();
        };
        // Only the footballer's id is sent.
        new ConnectToServerAsyncTask().execute(new Connect_Holder("PlayerLevelUp/finishLevelUp", "id_jugador=" + footballer.getId(), 2, null, onFinished));
    }

    /**
     * Starts a level-up in the given slot (sent as slot i+1), paid in the configured currency.
     */
    private void improveFootballer(final int i, final Footballer footballer) {
        User user = UserManager.getInstance().getUser();
        // The price is for the level to be reached, one above the current.
        int price = obtainImprovingPrice(footballer.getLevel() + 1);
        // The configured currency decides which balance is checked: CASH compares cash, any other
        // type compares coins.
        if (CurrencyType.getCurrencyType(Config.config_improve_player_cost_type) == CurrencyType.CASH) {
            // An insufficient balance is handled before contacting the server; a balance equal to
            // the price passes.
            if (user.getCash() < price) {
                new ErrorNoCash(miInterfaz).process();
                return;
            }
        } else if (user.getCoins() < price) {
            new ErrorNoCoins(miInterfaz).process();
            return;
        }

        Runnable onStarted = () -> {
            if (ErrorManager.isError(receivedData))
                return;
            // Reloads the map and redraws only slot i; slot i was empty on the previous draw, so
            // its start animation plays.
            loadData();
            updateSlot(i);
            // The roster's updated copy is sent with the event, falling back to the selected
            // footballer if the id is no longer found.
            Footballer started = UserManager.getInstance().getUser().getRoster().getFootballerById(footballer.getId());
            EventBus.getDefault().post(new PlayerStartedImproving(started != null ? started : footballer));
        };
        // The slot goes to the server 1-based, the reverse of loadData's position minus one.
        new ConnectToServerAsyncTask().execute(new Connect_Holder("PlayerLevelUp/levelUpPlayer", "id_jugador=" + footballer.getId() + "&slot=" + (i + 1), 2, null, onStarted));
    }

    /**
     * The price of reaching a level, as the player selector shows it: the base up to level 2,
     * then each level adds (level - 1) times the base.
     */
    private int obtainImprovingPrice(int level) {
        // Levels 1 and 2 both cost the base.
        if (level <= 2)
            return Config.config_improve_player_cost_value;
        // With base B: level 3 costs 2B + B = 3B, level 4 costs 3B + 3B = 6B, level 5 costs 4B +
        // 6B = 10B.
        return (level - 1) * Config.config_improve_player_cost_value + obtainImprovingPrice(level - 1);
    }

    @Override
    public void onDestroyView() {
        // No slot timer keeps ticking against a destroyed view.
        for (Timer timer : timers.values())
            if (timer != null)
                timer.cancel();
        // Cleared so a recreated view starts without stale entries.
        timers.clear();
        super.onDestroyView();
    }

    /**
     * EventBus handler: reloads the slots.
     */
    public void onEvent(final UpdateImprove updateImprove) {
        refresh();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
