/*
 * Base class for the app's screens: it links each screen to its host activity through MiInterfaz,
 * injects dependencies, listens on the EventBus and keeps the shared header (main or secondary
 * variant) in sync. Setup is ordered: onAttach casts the activity into miInterfaz, then
 * onActivityCreated injects, initializes, registers on the bus, checks the session ticket and
 * creates the presenter; onDestroyView undoes the registration and drops cached responses. The
 * inner ConnectToServerAsyncTask fills receivedData and lastReceivedData, merges user data from
 * the response, and shows level-up, message and planet screens. The class also acts as the
 * presenter's view, drawing the daily-task collect layer inside the host's layer container.
 */
package com.fennenex.commons.commonfragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.badges.UpdateBadgeFansRequestNumber;
import com.fennenex.busevents.badges.UpdateBadgeUnreadNumberMessages;
import com.fennenex.busevents.events.OnFacebookEvent;
import com.fennenex.busevents.finances.UpdateFinancesButtons;
import com.fennenex.busevents.giftsrenderer.OnGiftParticleCollision;
import com.fennenex.busevents.header.OnHeaderAnimationData;
import com.fennenex.busevents.header.OnHeaderDataUpdate;
import com.fennenex.busevents.home.UpdateHomeButtons;
import com.fennenex.busevents.home.UpdateHomeLeagues;
import com.fennenex.busevents.home.UpdateHomeMissions;
import com.fennenex.busevents.improveplayer.UpdateImprove;
import com.fennenex.busevents.leagues.OnUpdateLeagueInfo;
import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.sprints.UpdateSprings;
import com.fennenex.busevents.team.UpdateTeamButtons;
import com.fennenex.busevents.tutorial.OnTutorialFinished;
import com.fennenex.busevents.usernotifications.OnDailyTasksUpdate;
import com.fennenex.busevents.usernotifications.OnPlanetUp;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.commons.commonfragment.animators.MainHeaderAnimator;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentView;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BuyBuilder;
import com.fennenex.core.finances.Finances;
import com.fennenex.core.footballerplanetup.FootballerPlanetUp;
import com.fennenex.core.planetup.PlanetUp;
import com.fennenex.core.home.Home;
import com.fennenex.core.levelup.LevelUp;
import com.fennenex.core.matches.Matches;
import com.fennenex.core.more.More;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.core.team.Team;
import com.fennenex.core.transfers.Transfers;
import com.fennenex.core.videorewardclaimant.VideoRewardClaimantFragment;
import com.fennenex.core.worldcupplanetinfo.WorldCupPlanetInfo;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Mision;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.data.user.UserManager;
import com.fennenex.di.di2.fragments.CommonFragmentComponent;
import com.fennenex.di.qualifiers.MainHeader;
import com.fennenex.di.qualifiers.SecondaryHeader;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.memory.MemoryHelper;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.model.ftblink.FTBLinkData;
import com.fennenex.model.ftblink.FTBLinkHandler;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;
import com.fennenex.view.dailytaskcircularprogress.DailyTaskCircularProgress;
import com.fennenex.view.gifts.model.GiftType;
import com.google.firebase.auth.FirebaseAuth;
import com.tapjoy.Tapjoy;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete screens provide isFullScreenFragment and may override the back, layer and transparency
 * hooks, which default to false.
 */
public abstract class CommonFragment extends Fragment implements CommonFragmentView {
    /**
     * Subcomponent taken from the host CommonActivity; subclasses can use it in
     * injectCustomDependencies to inject their own types.
     */
    protected CommonFragmentComponent commonFragmentComponent;

    @Inject protected EmployeeManager employeeManager;
    /**
     * Lazy, so each header animator is only built on its first get(), when a header event or
     * setCabeceraLayout needs it.
     */
    @MainHeader @Inject Lazy<HeaderAnimator> mainHeaderAnimator;
    @SecondaryHeader @Inject Lazy<HeaderAnimator> secondaryHeaderAnimator;

    protected ErrorManager errorManager;
    /**
     * Most recent parsed server response and the one before it; mode-2 requests move receivedData
     * into lastReceivedData so a callback can restore it afterwards.
     */
    public JSONObject lastReceivedData, receivedData;
    protected IMisiones iMisiones;
    public MiInterfaz miInterfaz;
    /**
     * Set to true only when checkForValidActivityStatus finds no session ticket and sends the user
     * back to the launcher.
     */
    protected boolean isNoContinue;
    /**
     * Callback that closes this fragment, built in initialize and available to subclasses as a
     * failure action.
     */
    protected Runnable rError;
    private FirebaseAuth firebaseAuth;

    private CommonFragmentPresenter presenter;

    /**
     * Runs before onActivityCreated, so miInterfaz is set before any later step uses it; a host
     * that doesn't implement MiInterfaz fails here with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if(Compatibility.debuggable) {
                Log.d("COMMON_FRAGMENT: ", activity.toString());
                Log.d("COMMON_FRAGMENT: ", getClass().toString());
            }
            miInterfaz = (MiInterfaz) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MiInterfaz");
        }
    }

    /**
     * Order matters: injection comes first because setCabeceraLayout reads the header animators
     * and the presenter needs employeeManager; bus registration happens before the header and
     * buttons are refreshed, and the presenter is built last, once the view can answer its calls.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        injectDependencies();
        initialize();
        EventBus.getDefault().register(this);
        this.errorManager = new ErrorManager(miInterfaz);
        checkForValidActivityStatus();
        actualizarBotones();
        disableViewOnTouch();
        presenter = new CommonFragmentPresenterImpl(employeeManager);
        presenter.setView(this);
        presenter.initialize();
    }

    /**
     * Needs the host to be a CommonActivity, because it goes through that activity's component.
     */
    private void injectDependencies() {
        commonFragmentComponent = getCommonActivity().getCommonActivityComponent().commonFragmentComponent();
        injectCustomDependencies();
    }

    /**
     * Subclasses override this to inject into their own concrete type; the base version only fills
     * the fields declared here.
     */
    protected void injectCustomDependencies() {
        commonFragmentComponent.inject(this);
    }

    /**
     * A null or empty Config.ticket means there is no session, so the fragment restarts to the
     * launcher and closes itself instead of laying out the header.
     */
    private void checkForValidActivityStatus() {
        if(Config.ticket == null || Config.ticket.length() == 0){
            isNoContinue = true;
            miInterfaz.reiniciarToLauncher();
            miInterfaz.finishFragment();
        } else {
            isNoContinue = false;
            setCabeceraLayout();
        }
    }

    /**
     * Returning true consumes every touch on the root view, so taps on empty areas are not passed
     * on to views underneath this screen.
     */
    private void disableViewOnTouch() {
        if (getView() == null) return;
        getView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Resets isNoContinue to false; checkForValidActivityStatus, which runs later, may set it back
     * to true.
     */
    private void initialize() {
        rError = getErrorRunnable();
        iMisiones = getIMisiones();
        isNoContinue = false;
        initializeFirebase();
    }

    /**
     * Starts an anonymous Firebase sign-in only when no user is signed in; the call is not
     * awaited.
     */
    private void initializeFirebase() {
        firebaseAuth = FirebaseAuth.getInstance();
        if(firebaseAuth.getCurrentUser() == null) {
            firebaseAuth.signInAnonymously();
        }
    }

    /**
     * Mission actions: abrirTienda opens the equipment shop, and recoger posts a reward request in
     * mode 2 with flag 16, then handles the answer in getMissionGetRunnable.
     */
    private IMisiones getIMisiones() {
        return new IMisiones() {
            public void abrirTienda() {
                miInterfaz.cambiarDeFragment(Shop.newInstance(ShopType.EQUIPMENT));
            }
            public void recoger(final Mision m) {
                Runnable run = getMissionGetRunnable(m);
                new ConnectToServerAsyncTask().execute(new Connect_Holder(
                        "misiones.php",
                        "op=recompensa&id_mision=" + m.getId_mision(),
                        2,
                        null,
                        run,
                        16
                ));
            }
        };
    }

    /**
     * After a mode-2 request, receivedData holds the mission reply and lastReceivedData the
     * earlier response. Back is re-enabled, and on success the mission state is set to 0,
     * achievements are synced and Home refreshes its missions. On both paths receivedData is put
     * back to lastReceivedData so the screen keeps its own data.
     */
    private Runnable getMissionGetRunnable(final Mision m) {
        return new Runnable() {
            public void run() {
                miInterfaz.setBackEnabled(true);
                if (ErrorManager.isError(receivedData)) {
                    receivedData = lastReceivedData;
                    return;
                }
                m.setEstado(0);
                GPSAchievements.syncMissionAchievements();
                EventBus.getDefault().post(new UpdateHomeMissions());
                receivedData = lastReceivedData;
            }
        };
    }

    private Runnable getErrorRunnable() {
        return new Runnable() {
            public void run() {
                miInterfaz.finishFragment();
            }
        };
    }

    private void loadResources() {
        ImageView ivBackground = (ImageView) miInterfaz.getCommonBackground();
        if (ivBackground == null) return;
        if (this instanceof Home || this instanceof Team || this instanceof Matches
                || this instanceof Finances || this instanceof More || this instanceof ShopSelector) {
            if (ivBackground.getDrawable() == null)
                ivBackground.setImageResource(R.drawable.bg_menu);
            if(Config.cdn != null) {
                ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.bg_menu_" + UserManager.getInstance().getUser().getFranchiseId() + ".jpg"), ivBackground);
            }
        }
    }

    /**
     * Subclasses return true if their layout has see-through areas.
     */
    public boolean hasTransparencies() {
        return false;
    }

    public abstract boolean isFullScreenFragment();

    @Override
    public void onDestroyView()
    {
        // The view is released and the other screens get their refresh events before the bus
        // unregistration; the two response caches are cleared so they do not outlive the view.
        MemoryHelper.releaseView(getView());
        updateFragments();
        EventBus.getDefault().unregister(this);
        receivedData = null;
        lastReceivedData = null;
        super.onDestroyView();
    }

    /**
     * Asks the remaining screens to refresh leagues, sprints and improve data, as closing this one
     * may have changed them.
     */
    private void updateFragments() {
        EventBus.getDefault().post(new UpdateHomeLeagues());
        EventBus.getDefault().post(new UpdateSprings());
        EventBus.getDefault().post(new UpdateImprove());
    }

    /**
     * Returns early when the layout has no header root. The six listed classes are compared with
     * ==, so subclasses of them get the secondary header. Example: Home shows cabecera_cab01 plus
     * the activity's 01 animation container and hides the 02 pair; any other screen gets the
     * reverse. The direct OnHeaderDataUpdate call then fills the header that was just made
     * visible.
     */
    public void setCabeceraLayout()
    {
        if (getView() == null || getView().findViewById(R.id.cabecera_raiz) == null) return;
        if (getClass() == Home.class || getClass() == Transfers.class || getClass() == Team.class
                || getClass() == Finances.class || getClass() == ShopSelector.class || getClass() == More.class)
        {
            getView().findViewById(R.id.cabecera_cab01).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.cabecera_cab02).setVisibility(View.GONE);
            ((Activity) getActivity()).findViewById(R.id.activity_main_ll_cabecera_01_anim_container).setVisibility(View.VISIBLE);
            ((Activity) getActivity()).findViewById(R.id.activity_main_ll_cabecera_02_anim_container).setVisibility(View.GONE);
        }
        else
        {
            getView().findViewById(R.id.cabecera_cab01).setVisibility(View.GONE);
            getView().findViewById(R.id.cabecera_cab02).setVisibility(View.VISIBLE);
            ((Activity) getActivity()).findViewById(R.id.activity_main_ll_cabecera_01_anim_container).setVisibility(View.GONE);
            ((Activity) getActivity()).findViewById(R.id.activity_main_ll_cabecera_02_anim_container).setVisibility(View.VISIBLE);
        }
        onEventMainThread(new OnHeaderDataUpdate());
    }

    /**
     * Posts refresh events for the Home, Finances and Team buttons; it also runs after every
     * server response so the buttons reflect the updated user.
     */
    public void actualizarBotones() {
        EventBus.getDefault().post(new UpdateHomeButtons());
        EventBus.getDefault().post(new UpdateFinancesButtons());
        EventBus.getDefault().post(new UpdateTeamButtons());
    }

    /**
     * Returns null when the fragment is detached or the host is a different activity type.
     */
    protected CommonActivity getCommonActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CommonActivity) {
            return (CommonActivity) activity;
        }
        return null;
    }

    /**
     * Subclasses return true when they have handled Back themselves.
     */
    public boolean onFMBackPressed() {
        return false;
    }

    /**
     * Whether the app's last layer is this one: a screen shown as a layer over the empty placeholder
     * closes on Back as its close does only then; any other layer (a dialog) goes first.
     */
    protected boolean isLastLayer(int layerId) {
        return miInterfaz.getLastLayer() != null && miInterfaz.getLastLayer().getId() == layerId;
    }

    public boolean isBackLocked() {
        return false;
    }

    /**
     * Opens the planet level-up screen; called from the task when the user has planet level-up
     * data.
     */
    @Override
    public void launchPlanetLevelUp() {
        miInterfaz.cambiarDeFragment(new PlanetUp());
    }

    /**
     * Inner class, so its callbacks write straight to this fragment's receivedData and
     * lastReceivedData and use its miInterfaz; hide_loading and the request holder come from
     * ConnectToServerAsyncTaskMaster.
     */
    public class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster
    {

        public ConnectToServerAsyncTask() {
            super();
        }

        public ConnectToServerAsyncTask(boolean hide_loading) {
            super(hide_loading);
        }

        /**
         * Starts the transition and locks Back before the request is sent, so the user can't leave
         * mid-request.
         */
        @Override
        protected void onPreExecute() {
            miInterfaz.setTransition(true, hide_loading);
            miInterfaz.setBackEnabled(false);
            super.onPreExecute();
        }

        /**
         * Undoes onPreExecute: the transition is ended only if this task started one (hide_loading
         * false), and Back is unlocked.
         */
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            if(!hide_loading) miInterfaz.setTransition(false);
            miInterfaz.setBackEnabled(true);
        }

        /**
         * this.holder is the request (mode and flag bits) and the parameter holder is the
         * response. Mode 0 only replaces receivedData; mode 1 replaces it and merges user data;
         * mode 2 first copies receivedData into lastReceivedData. Any other mode leaves
         * receivedData unchanged but still merges. Flag bits skip steps when set: 8 skips error
         * handling, 2 skips the level-up dialog and forces a header refresh, 64 skips the message
         * check. Example: recoger sends mode 2 and flag 16, so 16 & 8, 16 & 2 and 16 & 64 are all
         * 0 and every step runs.
         */
        @Override
        protected void onPostExecute(Response_Holder holder)
        {
            if(miInterfaz != null) miInterfaz.setBackEnabled(true);

            boolean saveData = false;
            if(this.holder.getMode() == 0) {
                receivedData = holder.getResponse();
            } else {
                if(this.holder.getMode() == 1) {
                    receivedData = holder.getResponse();
                } else if(this.holder.getMode() == 2) {
                    lastReceivedData = receivedData;
                    receivedData = holder.getResponse();
                }
                saveData = true;
            }

            if(holder.getResponse() != null) {
                if (saveData) {
                    // A non-empty usuario object replaces the stored user, and the unread-message
                    // and fan-request badges are refreshed from it.
                    JSONObject dataFromServer = Data.getInstance(holder.getResponse()).getJSONObject("usuario").toJSONObject();
                    if(dataFromServer != null && dataFromServer.length() > 0) {
                        UserManager.getInstance().updateUser(dataFromServer);
                        EventBus.getDefault().post(new UpdateBadgeUnreadNumberMessages());
                        EventBus.getDefault().post(new UpdateBadgeFansRequestNumber());
                    }

                    employeeManager.storeEmployeesIfAvailable(holder.getResponse());

                    // On a level rise the new level is reported as a Facebook level-achieved event
                    // and passed to Tapjoy; the dialog itself is handled further down.
                    if (LevelUp.hasRisenLevel()) {
                        int currentLevel = UserManager.getInstance().getUser().getLevel();
                        Bundle bundle = new Bundle();
                        bundle.putInt("fb_level", currentLevel);
                        EventBus.getDefault().post(new OnFacebookEvent("fb_mobile_level_achieved", bundle));
                        Tapjoy.setUserLevel(currentLevel);
                    }

                    // Special-planet state sits inside usuario and is stored only when that object
                    // is non-empty.
                    JSONObject dataFromServerSpecialPlanet = Data.getInstance(holder.getResponse()).getJSONObject("usuario").getJSONObject("special_planet").toJSONObject();
                    if(dataFromServerSpecialPlanet != null && dataFromServerSpecialPlanet.length() > 0) {
                        SpecialPlanetManager.getInstance().updateSpecialPlanet(dataFromServerSpecialPlanet);
                    }
                }
            }

            actualizarBotones();

            if(!hide_loading){
                if(miInterfaz != null) miInterfaz.setTransition(false);
            }

            // Unless flag 8 is set, ErrorManager checks the response, and a status of -1 on the
            // response holder also shows the no-connection dialog with empty button text.
            if((this.holder.getFlag() & 8) != 8) {
                errorManager.processError(receivedData);
                if(holder.getStatus() == -1) miInterfaz.showNoConnectionDialog("");
            }

            // Level-up block read from receivedData, not from the response, so with a mode other
            // than 0, 1 or 2 it comes from the earlier data.
            JSONObject subenivel = Data.getInstance(Data.getInstance(receivedData).getJSONObject("usuario").toJSONObject()).getJSONObject("sube_nivel").toJSONObject();

            // The LevelUp dialog shows only when LevelUp.hasRisenLevel is true and flag 2 is
            // clear.
            if((this.holder.getFlag() & 2) != 2) {
                LevelUp levelUp = new LevelUp(miInterfaz);
                if(LevelUp.hasRisenLevel())
                    levelUp.show();
            }

            // The header is refreshed here only when there is no level-up block or flag 2 is set.
            if (subenivel.length() == 0 || (this.holder.getFlag() & 2) == 2) {
                HeaderController.getInstance().update();
            }

            //Funcion: Comprobar si se recibe un mensaje
            if ((this.holder.getFlag() & 64) != 64) {
                if(holder != null) {
                    if(holder.getResponse() != null) {
                        // Applies only when flag 64 is clear: a non-empty usuario with a non-null
                        // mensaje opens the buy-message dialog. The message is read from
                        // receivedData, which in modes 0 to 2 is this same response.
                        if(Data.getInstance(holder.getResponse()).getJSONObject("usuario").toJSONObject().length() > 0 && !Data.getInstance(holder.getResponse()).getJSONObject("usuario").toJSONObject().isNull("mensaje")) {
                            BuyMessage bm = BuyMessage.newInstance(Data.getInstance(receivedData).getJSONObject("usuario").getJSONObject("mensaje").toJSONObject());
                            showBuyMessageDialog(bm);
                        }
                    }
                }
            }

            updatePlanetLevelUp();
            // A special-planet level-up value of 1 opens the World Cup planet screen in level-up
            // mode.
            if(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetLevelUp() == 1) {
                launchWorldCupPlanetLevelUp();
            }

            // The master's onPostExecute runs only after the fragment state and user data above
            // are updated.
            super.onPostExecute(holder);
        }

        /**
         * Non-null planet level-up data on the user opens the planet screen and posts the tab-bar
         * colour and planet-up events.
         */
        private void updatePlanetLevelUp() {
            if(UserManager.getInstance().getUser().getPlanetLevelUp() != null) {
                launchPlanetLevelUp();
                EventBus.getDefault().post(new UpdateTabbarColor());
                EventBus.getDefault().post(new OnPlanetUp());
            }
        }
    }

    @Override
    public void showLoading() {
        miInterfaz.setBackEnabled(false);
        miInterfaz.setTransition(true);
    }

    @Override
    public void hideLoading() {
        miInterfaz.setBackEnabled(true);
        miInterfaz.setTransition(false);
    }

    /**
     * Builds a JSON object shaped like a server error reply (status, titulo, mensaje) so presenter
     * errors go through the same ErrorManager handling as server responses.
     */
    @Override
    public void processServerError(int errorCode, String title, String message) {
        JSONObject resultado = new JSONObject();
        try {
            resultado.put("status", errorCode);
            resultado.put("titulo", title);
            resultado.put("mensaje", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorManager errorManager = new ErrorManager(miInterfaz);
        errorManager.processError(resultado);
    }

    @Override
    public void showLevelUp() {
        LevelUp levelUp = new LevelUp(miInterfaz);
        levelUp.show();
    }

    /**
     * Builds the BUY-type dialog and loads the message into it; the cast depends on getBuilder
     * returning a BuyBuilder for that type.
     */
    @Override
    public void showBuyMessageDialog(BuyMessage bm) {
        DialogBuilderImpl dialogBuilderImpl = new DialogBuilderImpl(miInterfaz);
        BuyBuilder builder = (BuyBuilder) dialogBuilderImpl.getBuilder(DialogType.BUY);
        builder.loadBuyMessage(bm);
        builder.show();
    }

    @Override
    public void showNoConnectionDialog(String buttonText) {
        miInterfaz.showNoConnectionDialog(buttonText);
    }

    @Override
    public void showInfoDialog(String info) {
        miInterfaz.showInfoDialog(info);
    }

    /**
     * Which header variant is visible decides the animator: main when cabecera_cab01 is visible,
     * secondary otherwise. Screens without a header root are skipped.
     */
    public void onEventMainThread(OnHeaderDataUpdate event) {
        if (getView() == null || getView().findViewById(R.id.cabecera_raiz) == null) return;

        HeaderAnimator headerAnimator;
        boolean cab01Visible = getView().findViewById(R.id.cabecera_cab01).getVisibility() == View.VISIBLE;
        if (cab01Visible) {
            headerAnimator = mainHeaderAnimator.get();
        } else {
            headerAnimator = secondaryHeaderAnimator.get();
        }
        headerAnimator.updateData(getView().findViewById(R.id.cabecera_raiz));
    }

    /**
     * Only the main header has a planet button, so the main animator is cast to MainHeaderAnimator
     * and refreshed only while cabecera_cab01 is visible.
     */
    public void onEventMainThread(OnUpdateLeagueInfo event) {
        if (getView() == null) return;
        View mainView = getView().findViewById(R.id.cabecera_cab01);
        if(mainView == null) return;

        if (mainView.getVisibility() == View.VISIBLE) {
            MainHeaderAnimator mainHeaderAnimator = (MainHeaderAnimator) this.mainHeaderAnimator.get();
            mainHeaderAnimator.refreshPlanetButton(new Views(mainView));
        }
    }

    /**
     * Every registered screen gets this event, but only the class found by
     * getFirstFragmentClassWithHeaderView animates, so the same scroll data does not move several
     * stacked headers.
     */
    public void onEventMainThread(OnHeaderAnimationData event) {
        if (getView() == null || getView().findViewById(R.id.cabecera_raiz) == null) return;

        Class colapsableViewClass = getFirstFragmentClassWithHeaderView();
        if (getClass() == colapsableViewClass) { //We use "==" on purpose: we need to detect the exact same class name, not inherited
            HeaderAnimator headerAnimator;
            boolean cab01Visible = getView().findViewById(R.id.cabecera_cab01).getVisibility() == View.VISIBLE;
            if (cab01Visible) {
                headerAnimator = mainHeaderAnimator.get();
            } else {
                headerAnimator = secondaryHeaderAnimator.get();
            }
            headerAnimator.animateHeader(getView().findViewById(R.id.cabecera_raiz), event);
        }
    }

    /**
     * Scans the fragment list from the end and returns the class of the first fragment whose view
     * contains a header root. Example: for [Home, Transfers, X], where X has no header, index 2
     * fails and index 1 matches, so Transfers.class is returned. If no fragment matches, the
     * caller's own class is returned and it animates itself.
     */
    private Class getFirstFragmentClassWithHeaderView() {
        List<Fragment> fragmentList = miInterfaz.getFragmentList();
        Class colapsableViewClass = null;
        int i = fragmentList.size() - 1;
        boolean found = false;
        while(i >= 0 && !found) {
            Fragment currentFragment = fragmentList.get(i);
            found = (currentFragment.getView() != null && currentFragment.getView().findViewById(R.id.cabecera_raiz) != null);
            if (!found) {
                i--;
            }
        }
        if (found) {
            colapsableViewClass = fragmentList.get(i).getClass();
        } else {
            colapsableViewClass = getClass();
        }
        return colapsableViewClass;
    }

    /**
     * Flashes the header shine for coins or cash: alpha goes 0 to 1 to 0 over 200 ms. Other gift
     * types and layouts without the shine view are ignored.
     */
    public void onEventMainThread(OnGiftParticleCollision event) {
        if (getView() == null) return;
        GiftType type = event.getType();
        View shineView = null;
        if (GiftType.COINS == type) {
            shineView = getView().findViewById(R.id.cabecera_02_iv_coins_shine);
        } else if (GiftType.CASH == type) {
            shineView = getView().findViewById(R.id.cabecera_02_iv_cash_shine);
        } else {
            return;
        }
        if (shineView == null) return;
        ObjectAnimator animator = ObjectAnimator.ofFloat(shineView, "alpha", 0f, 1f, 0f);
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public int getPersonalizedColor() {
        return Functions.getPersonalizedColor();
    }

    /**
     * Daily-task updates are handled by the presenter, which calls back into the layer methods
     * below.
     */
    public void onEventMainThread(OnDailyTasksUpdate event) {
        presenter.onDailyTasksUpdate();
    }

    /**
     * The layer is known by the safe id derived from the tasks_collect layout. It is inflated and
     * added only if no layer with that id exists, so repeated calls don't stack copies.
     */
    @Override
    public void showDailyTaskCollectLayer() {
        LayoutIds layoutIds = LayoutIds.getInstance();

        int layoutId = R.layout.tasks_collect;
        int layoutSafeId = layoutIds.getSafeLayoutId(layoutId);

        View l = miInterfaz.getLayerById(layoutSafeId);
        if (l == null) {
            View collectLayerView = Layer.inflar(getCustomContext(), layoutId, miInterfaz.getParentViewContainer(), false);
            if (collectLayerView != null) {
                collectLayerView.setId(layoutSafeId);
                miInterfaz.setLayer(collectLayerView);
            }
        }
    }

    /**
     * Like the other setters below, this one finds the collect layer by its safe id and does
     * nothing if it isn't shown, so showDailyTaskCollectLayer must run first.
     */
    @Override
    public void setYouGotText(String text) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        TextView tvYouGot = (TextView) dailyTaskLayer.findViewById(R.id.tasks_collect_tv_you_got);
        tvYouGot.setText(text);
    }

    @Override
    public void setRewardText(String text) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        TextView tvReward = (TextView) dailyTaskLayer.findViewById(R.id.tasks_collect_tv_reward);
        tvReward.setText(text);
    }

    @Override
    public void setCollectButtonText(String text) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        Button btCollect = (Button) dailyTaskLayer.findViewById(R.id.tasks_collect_bt_collect);
        btCollect.setText(text);
    }

    /**
     * Passes this task back to the presenter on click, which replaces any earlier listener on the
     * button.
     */
    @Override
    public void hookCollectButtonListener(final DailyTask dailyTask) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        View btCollect = dailyTaskLayer.findViewById(R.id.tasks_collect_bt_collect);
        btCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCollectButtonClick(dailyTask);
            }
        });
    }

    @Override
    public void setCongratsText(String text) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        TextView tvCongrats = (TextView) dailyTaskLayer.findViewById(R.id.tasks_collect_tv_congrats);
        tvCongrats.setText(text);
    }

    @Override
    public void setYouCompletedText(String text) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        TextView tvCompleted = (TextView) dailyTaskLayer.findViewById(R.id.tasks_collect_tv_completed);
        tvCompleted.setText(text);
    }

    @Override
    public void setEmployeeImage(String urlImage) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        ImageView ivEmployee = (ImageView) dailyTaskLayer.findViewById(R.id.tasks_collect_iv_employee);

        ImageDownloaderProvider.get().setImageEmployee(urlImage, ivEmployee);
    }

    @Override
    public void setDailyTaskTitle(String title) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        TextView tvDailyTaskTitle = (TextView) dailyTaskLayer.findViewById(R.id.tasks_collect_tv_task_title);
        tvDailyTaskTitle.setText(title);
    }

    /**
     * Hands both counts to the circular progress view, for example 3 finished of 5 needed.
     */
    @Override
    public void setCircularProgressTo(int finished, int needed) {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        DailyTaskCircularProgress dtCircularProgress = (DailyTaskCircularProgress) dailyTaskLayer.findViewById(R.id.tasks_collect_dtcp);
        dtCircularProgress.setProgress(finished, needed);
    }

    @Override
    public void hideCircularProgressLabel() {
        int dailyTaskLayoutSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tasks_collect);
        View dailyTaskLayer = miInterfaz.getLayerById(dailyTaskLayoutSafeId);
        if (dailyTaskLayer == null) {
            return;
        }
        DailyTaskCircularProgress dtCircularProgress = (DailyTaskCircularProgress) dailyTaskLayer.findViewById(R.id.tasks_collect_dtcp);
        dtCircularProgress.hideLabel();
    }

    /**
     * Removes the collect layer by the same safe id that showDailyTaskCollectLayer gave it.
     */
    @Override
    public void hideDailyTaskCollectLayer() {
        LayoutIds layoutIds = LayoutIds.getInstance();

        int layoutId = R.layout.tasks_collect;
        int layoutSafeId = layoutIds.getSafeLayoutId(layoutId);

        miInterfaz.removeLayerById(layoutSafeId);
    }

    /**
     * Compares exact classes, so this is true whenever the last fragment in the list has the same
     * class as this one, even if it is another instance.
     */
    @Override
    public boolean isViewVisible() {
        List<Fragment> fragmentList = miInterfaz.getFragmentList();
        Class lastFragmentClass = fragmentList.get(fragmentList.size() - 1).getClass();
        return lastFragmentClass == this.getClass();
    }

    @Override
    public void launchWorldCupPlanetLevelUp() {
        this.miInterfaz.cambiarDeFragment(WorldCupPlanetInfo.newInstance(true));
    }

    @Override
    public void launchFootballerPlanetUp(Footballer footballer) {
        miInterfaz.cambiarDeFragment(FootballerPlanetUp.newInstance(footballer));
    }

    public void refreshUser() {
        this.presenter.refreshUser();
    }

    /**
     * Passes the reward event's location, amount, security token, provider and metric data to the
     * presenter.
     */
    public void onUserVideoReward(OnUserVideoReward event) {
        presenter.videoRewardToUser(event.getVideoLocation(),
                event.getAmount(), event.getSecurityToken(), event.getProvider(), event.getMetricData());
    }

    /**
     * Uses the application context, which is not tied to this activity's lifetime; returns null
     * while detached.
     */
    @Override
    public Context getCustomContext() {
        if (getActivity() == null) return null;
        return getActivity().getApplicationContext();
    }

    public void onEventMainThread(OnTutorialFinished event) {
        this.presenter.onTutorialFinished();
    }

    /**
     * FTBLinkHandler chooses the action for the link, and the action runs with data built around
     * miInterfaz.
     */
    @Override
    public void launchNewspaperSection(FTBLink ftbLink) {
        FTBLinkHandler ftbLinkHandler = new FTBLinkHandler();
        FTBLinkData ftbLinkData = new FTBLinkData(miInterfaz);

        ftbLinkHandler.getFTBAction(ftbLink).execute(ftbLinkData);

    }

    /**
     * Fades from the current alpha to 0 over 300 ms and sets GONE at the end, so the view stops
     * taking space only after it has faded out.
     */
    protected void hideView(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Sets VISIBLE when the fade starts, so the fade from the current alpha up to 1 over 300 ms
     * can be seen.
     */
    protected void showView(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    @Override
    public void showToast(String toastMsg) {
        Toast.makeText(getContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The reward and duration are passed unchanged to the claim screen's factory.
     */
    @Override
    public void launchVideoRewardClaiment(VideoLocation videoFrom, final int reward, final int duration) {
        miInterfaz.cambiarDeFragment(VideoRewardClaimantFragment.newInstance(videoFrom, reward, duration));
    }
}
