/*
 * Drives the home screen. On initialize it reads the first home payload from the view into a
 * HomeData holder, pushes texts, promotions, banners and button states to the HomeView, posts bus
 * events, and starts a chain of one-shot steps (daily bonus, points update, newspaper, tutorials,
 * deep link, league results) that the navigator launches one at a time. Each step advances
 * HomeSteps before acting, and the public processStep must be called again to run the next one.
 * Interactors started here receive this class as their callback, and a java.util.Timer drives the
 * sprints countdown, posting each view update to the main thread through MainThread.
 */
package com.fennenex.core.home.presenter;

import android.os.Bundle;

import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.busevents.fans.UpdateFansLayer;
import com.fennenex.busevents.freeagents.UpdateFreeAgentsLayer;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.busevents.renewals.OnRenewalsNotification;
import com.fennenex.busevents.usernotifications.OnDailyTasksUpdate;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFacebookFriends;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFacebookFriendsImpl;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfo;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfoImpl;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.home.interactor.DailyBonusRegisterOptinVideoReward;
import com.fennenex.core.home.interactor.DailyBonusRegisterOptinVideoRewardImpl;
import com.fennenex.core.home.interactor.GetDailyReward;
import com.fennenex.core.home.interactor.GetDailyRewardImpl;
import com.fennenex.core.home.interactor.GetHomeData;
import com.fennenex.core.home.interactor.GetHomeDataImpl;
import com.fennenex.core.home.model.HomeData;
import com.fennenex.core.home.model.HomeSteps;
import com.fennenex.core.levelup.LevelUp;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.Promo;
import com.fennenex.data.deeplink.interactor.ProcessLink;
import com.fennenex.data.employees.HomeEmployee;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.data.user.User;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.sections.Home;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.model.promotions.factory.PromotionFactoryImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the callback interface of each interactor it starts and passes itself to execute, so
 * their results come back as method calls on this presenter.
 */
public class HomePresenterImpl extends BasePresenterImpl implements HomePresenter,
        GetHomeData.Callback, ProcessLink.Callback, GetDailyReward.Callback,
        GetFacebookFriends.Callback, GetFriendsInfo.Callback, DailyBonusRegisterOptinVideoReward.Callback
{
    /**
     * Null until initialize runs, so any method that touches the view needs initialize to have
     * been called first.
     */
    private HomeView view;
    private HomeNavigator navigator;

    private GetHomeData getHomeData;
    /**
     * Holds the payload pieces read in loadData; the daily bonus and the login response are
     * cleared after their single use.
     */
    private HomeData data;
    /**
     * Created in initialize; its current step is what the public processStep acts on.
     */
    private HomeSteps homeSteps;

    /**
     * Supplied by onDailyReward; it is run by onDailyClose when no tutorial is pending, or handed
     * to the buy dialog in onRewardCollected.
     */
    private Runnable onDailyBonusEnd;
    private GetFacebookFriends getFacebookFriends;
    private GetFriendsInfo getFriendsInfo;

    private HomeEmployee homeEmployee;

    private DailyBonusRegisterOptinVideoReward dailyBonusRegisterOptinVideoReward;

    /**
     * Replaced as a whole by loadData, onHomeDataUpdated and onNewPromotions, so it may be the
     * view's saved list rather than one built here.
     */
    private List<Promotion> promotions;

    /**
     * Null whenever no countdown is running; cancelSprintsTimer cancels it and clears it.
     */
    private Timer sprintsTimer;
    /**
     * Lets the timer task move its view updates off the Timer thread onto the main thread.
     */
    private MainThread mainThread = new MainThreadImpl();

    public HomePresenterImpl(HomeNavigator navigator, HomeEmployee homeEmployee) {
        this.navigator = navigator;
        this.homeEmployee = homeEmployee;

        getHomeData = new GetHomeDataImpl();
        data = new HomeData();
        getFacebookFriends = new GetFacebookFriendsImpl();
        getFriendsInfo = new GetFriendsInfoImpl();
        dailyBonusRegisterOptinVideoReward = new DailyBonusRegisterOptinVideoRewardImpl();

        promotions = new ArrayList<>();
    }

    @Override
    public void initialize() {
        // The cast relies on the base presenter having attached a HomeView before initialize is
        // called.
        view = (HomeView) super.view;

        // The view's flags are read once into HomeSteps; the app-launch flag is then reset on the
        // view, so that step is planned only on the first initialize after it was set.
        boolean hasToShowPlanetInfoTutorial =Config.planetsManager.hasToShowPlanetInfo() && view.hasToShowPlanetInfoTutorial();
        homeSteps = new HomeSteps(hasToShowPlanetInfoTutorial, view.hasToShowTapjoyAppLaunch());
        view.setHasToShowTapjoyAppLaunch(false);


        // loadData must run first, because it fills data and promotions, which loadLoginError,
        // loadSupportAlert, onNewPromotions and the step chain all read.
        loadData();
        loadTexts();
        onNewPromotions(promotions);
        loadLogoImage();
        updateLeagueBanner();
        setAlarmsNotifications();

        loadLevelUp();
        loadSpecialPlanetLevelUp();

        loadNotifications();
        loadSupportAlert();
        refreshPlayGames();
        onUpdateHomeButtons();
        // Calls the view's bus handler directly with a fresh event, so the view handles a
        // daily-tasks update now instead of waiting for one on the bus.
        view.onEventMainThread(new OnDailyTasksUpdate());
        UserManager.getInstance().getUser().getRoster().checkForPlayersImproving();

        loadLoginError();
        // Starts the step chain with the first step; later steps run only when processStep is
        // called again, from outside this class or from the league branches.
        processStep();


        loadResources();
        loadFacebookInGameFriends();
        view.requestNotificationsPermissionIfNecessary();
    }

    /**
     * Does nothing unless the user is connected; otherwise the ids callback chains on into
     * getFriendsInfo.
     */
    private void loadFacebookInGameFriends() {
        if(!UserManager.getInstance().getUser().isFacebookConnected()) return;
        getFacebookFriends.execute(this);
    }

    private void loadResources() {
        if(UserManager.getInstance().hasBeenSpied()) {
            view.showSpiedLayer();
        } else {
            view.hideSpiedLayer();
        }
    }

    /**
     * HomeSteps is advanced before acting, so a step that launches nothing still counts as used. A
     * step with no matching branch, or NOT_DAILY_BONUS_TUTORIAL with no undone sequence, neither
     * launches anything nor calls processStep again, so the chain waits for an outside call.
     */
    private void processStep(HomeSteps.HomeStep homeStep) {
        homeSteps.moveToNextStep();
        // Example: with config_min_nivel_ligas at 5, a level-4 user skips both league result
        // steps, because those branches recurse straight into the next step.
        boolean isEnabledLeaguesFeature = UserManager.getInstance().getUser().getLevel() >= Config.config_min_nivel_ligas;
        if(HomeSteps.HomeStep.TAPJOY_APP_LAUNCH == homeStep) {
            navigator.launchTapjoyAppLaunch();
        } else if(HomeSteps.HomeStep.PLANET_INFO_TUTORIAL == homeStep) {
            navigator.launchPlanetInfoTutorial();
        }else if(HomeSteps.HomeStep.PLANET_LEVEL_UP == homeStep) {
            navigator.launchPlanetLevelUp();
        } else if(HomeSteps.HomeStep.DAILY_BONUS == homeStep) {
            navigator.launchDailyBonus(data.getDailyBonus());
            // Cleared right after launching, so the same bonus payload is not passed on a second
            // time.
            data.clearDailyBonus();
        } else if(HomeSteps.HomeStep.POINTS_UPDATE == homeStep) {
            loadPointsUpdate();
        } else if(HomeSteps.HomeStep.NEWSPAPER == homeStep) {
            navigator.launchNewspaper(data.getNews());
        } else if(HomeSteps.HomeStep.NOT_DAILY_BONUS_TUTORIAL == homeStep && TutorialManager.getInstance().hasUndoneSequence()) {
            view.launchTutorialSequence();
        } else if(HomeSteps.HomeStep.DEEP_LINK == homeStep) {
            processDeepLink();
        } else if(HomeSteps.HomeStep.LEAGUE_MATCH_RESULT == homeStep) {
            if(isEnabledLeaguesFeature) {
                navigator.launchLeagueMatchResult();
            } else {
                processStep();
            }
        } else if(HomeSteps.HomeStep.LEAGUE_SEASON_RESULT == homeStep) {
            if(isEnabledLeaguesFeature) {
                navigator.launchLeagueSeasonResult();
            } else {
                processStep();
            }
        }
    }

    private void loadPointsUpdate() {
        navigator.launchPointsUpdate(data.getPlayersPoints());
    }

    @Override
    public void processStep() {
        processStep(homeSteps.getCurrentStep());
    }

    private void loadLoginError() {
        // Hands the raw first payload to the view once, then replaces it with an empty object so a
        // later call passes nothing from the old login.
        view.loadLoginError(data.getLoginResponse());
        data.setLoginResponse(new JSONObject());
    }

    private void refreshPlayGames() {
        // Signed in maps to state 0, which hides the icon; otherwise state 3, which shows it, by
        // way of onUpdatePlayGamesStatus.
        if(PlayGames.getInstance().isSignedIn()) {
            onUpdatePlayGamesStatus(new UpdatePlayGamesStatus(0));
        }
        else {
            onUpdatePlayGamesStatus(new UpdatePlayGamesStatus(3));
        }
    }

    /**
     * Each Data.getInstance call wraps the payload and reads one key; the values read here feed
     * the support alert, daily bonus, points update, news and promotions.
     */
    private void loadData() {
        JSONObject homeFirstData = view.getHomeFirstData();
        data.setLoginResponse(homeFirstData);

        String supportAlert = Data.getInstance(homeFirstData).getJSONObject("alerta_soporte").getString("aviso").toString();
        data.setSupportAlert(supportAlert);
        data.setDailyBonus(Data.getInstance(homeFirstData).getJSONObject("daily").toJSONObject());
        data.setPlayersPoints(Data.getInstance(homeFirstData).getJSONArray("cambios_puntuacion").toJSONArray());
        data.setNews(Data.getInstance(homeFirstData).getJSONArray("noticias").toJSONArray());

        // A non-empty array also updates the Promo singleton; an empty one leaves Promo unchanged.
        JSONArray promotions = Data.getInstance(homeFirstData).getJSONArray("promociones").toJSONArray();
        if(promotions.length() > 0) {
            Promo.getInstance().updatePromo(promotions);
        }

        this.promotions.clear();
        for(int i = 0; i < promotions.length(); i++) {
            JSONObject jsonPromotion = promotions.optJSONObject(i);
            // A new factory is made for each element, and whatever it returns is added to the
            // list; updateRookiePromotionIfNeeded returns early on null.
            Promotion promotion = new PromotionFactoryImpl().getPromotion(jsonPromotion);

            updateRookiePromotionIfNeeded(promotion);
            this.promotions.add(promotion);
        }

        // With no promotions in the payload, the view's saved list replaces the empty one, so the
        // screen keeps the promotions it last saved.
        if(this.promotions.isEmpty()) {
            this.promotions = view.getSavedPromotions();
        }
    }

    /**
     * Only a RookiePromotion changes: the first entry in Config.products_pagos whose id equals its
     * product id gives it an sku from the product key, and with no match the sku is left as it
     * was.
     */
    private void updateRookiePromotionIfNeeded(Promotion promotion) {
        if(promotion == null || !(promotion instanceof RookiePromotion)) return;

        for(int i = 0; i < Config.products_pagos.length(); i++) {
            JSONObject jsonInnerProduct = Data.getInstance(Config.products_pagos).getJSONObject(i).toJSONObject();
            int id = Data.getInstance(jsonInnerProduct).getInt("id").toInt();

            RookiePromotion rookiePromotion = (RookiePromotion)promotion;
            if(rookiePromotion.getProductId() == id) {
                rookiePromotion.setSku(Data.getInstance(jsonInnerProduct).getString("product").toString());
                break;
            }
        }
    }

    private void loadSupportAlert() {
        if(!data.hasSupportAlert()) {
            view.hideSupportAlert();
        } else {
            view.showSupportAlert();
        }
    }

    @Override
    public void onSupportAlertClick() {
        view.showSupportAlertDialog(Lang.get("soporte", "aviso_soporte"), data.getSupportAlertMessage());
    }

    @Override
    public void onPromotionClick(Promotion promotion) {
        view.launchPromotionAction(promotion);
    }

    /**
     * The accion extra picks the handling: missing, empty or GENERICO shows a plain notification
     * titled by ticker (falling back to the default string shown), four other values each post a
     * bus event carrying the whole Bundle, and any other value is ignored. No Bundle means nothing
     * happens.
     */
    private void loadNotifications() {
        Bundle homeNotification = view.getHomeNotification();
        if(homeNotification != null) {
            String accion = homeNotification.getString("accion");
            if(accion == null || accion.length() == 0 || accion.equals("GENERICO")) {
                loadGenericNotification(homeNotification.getString("ticker", "From The Bench"), homeNotification.getString("message"));
            } else if(accion.equals("SUBASTA")) {
                EventBus.getDefault().post(new UpdateFreeAgentsLayer(homeNotification));
            } else if(accion.equals("MEJORAR")) {
                EventBus.getDefault().post(new UpdateImproveLayer(homeNotification));
            } else if(accion.equals("SOCIOS")) {
                EventBus.getDefault().post(new UpdateFansLayer(homeNotification));
            } else if(accion.equals("RENOVACION")) {
                EventBus.getDefault().post(new OnRenewalsNotification(homeNotification));
            }
        }
    }

    private void loadGenericNotification(String title, String text) {
        view.showGenericNotification(title, text);
    }

    private void loadLevelUp() {
        if(!LevelUp.hasRisenLevel()) return;
        view.showLevelUp();
    }

    private void loadSpecialPlanetLevelUp(){
        if(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetLevelUp() == 1){
            view.launchWorldCupPlanetLevelUp();
        }
    }

    /**
     * Posts one UpdatePendingAlarm per id before asking UserManager to schedule notifications.
     */
    private void setAlarmsNotifications() {
        EventBus.getDefault().post(new UpdatePendingAlarm("3"));
        EventBus.getDefault().post(new UpdatePendingAlarm("4"));
        EventBus.getDefault().post(new UpdatePendingAlarm("1"));
        EventBus.getDefault().post(new UpdatePendingAlarm("5"));
        UserManager.getInstance().scheduleNotifications();
    }

    private void loadTexts() {
        view.setPlayMatchText(Lang.get("seccion", "btn_jugar_partido"));
        view.setTournamentText(Lang.get("seccion", "btn_jugar_torneo"));
        view.setSprintsText(Lang.get("seccion", "sprints"));
        view.setHasBeenSpiedText(Lang.get("espia", "espiado"));
        view.setRankingButtonPointsTitle(Lang.get("ranking", "button"));
        // Ranking points are read from the current user at call time, so onUpdateHome refreshes
        // the subtitle.
        view.setRankingButtonPointsSubtitle(String.valueOf(UserManager.getInstance().getUser().getRankingPoints()));
    }

    /**
     * Re-runs the visual loaders and a data refresh but not the step chain; the loadTutorial
     * called here skips DAILY_BONUS sequences.
     */
    @Override
    public void onUpdateHome() {
        loadTexts();
        loadLogoImage();
        updateLeagueBanner();
        UserManager.getInstance().getUser().getRoster().checkForPlayersImproving();
        updateHomeData();
        loadTutorial();
    }

    @Override
    public void onPlayMatchClick() {
        navigator.launchMatches();
    }

    @Override
    public void onTournamentsClick() {
        navigator.launchTournaments();
    }

    @Override
    public void onSprintsClick() {
        navigator.launchSprints();
    }

    /**
     * Waits 5000 ms before fetching unless the user's forceRefreshHome flag is set; the flag is
     * cleared, so it buys only one immediate refresh. Results return through this class as
     * GetHomeData.Callback.
     */
    private void updateHomeData() {
        int delayMillis = 5000;

        User user = UserManager.getInstance().getUser();
        if(user.isForceRefreshHome()) {
            delayMillis = 0;
            UserManager.getInstance().getUser().setforceRefreshHome(false);
        }
        getHomeData.execute(delayMillis, this);
    }

    private void updateLeagueBanner() {
        view.updateLeagueBanner();
        view.loadLeagueBannerPlanetColor();
    }

    /**
     * Launches the current undone sequence unless its type is DAILY_BONUS, which
     * onLaunchFirstSequence handles instead.
     */
    private void loadTutorial() {
        if(!TutorialManager.getInstance().hasUndoneSequence()) return;

        SequenceType sequenceType = TutorialManager.getInstance().getCurrentSequence().getType();
        if(SequenceType.DAILY_BONUS == sequenceType) return;
        view.launchTutorialSequence();
    }

    private void loadLogoImage() {
        String imageName = "player_home.png";
        String logoUrl = Config.cdn.getUrl(imageName);

        view.loadLogoImage(logoUrl);
    }

    /**
     * Stores the refreshed list, saves it through the view and displays it, the same three steps
     * as onNewPromotions.
     */
    @Override
    public void onHomeDataUpdated(List<Promotion> promotions) {
        this.promotions = promotions;
        view.savePromotions(promotions);
        view.loadPromotions(promotions);
    }

    @Override
    public void onDestroyView() {
        // Cancelling the countdown's Timer here stops its task from posting further view updates
        // once teardown begins.
        getHomeData.cancelPendingRequest();
        cancelSprintsTimer();
        super.onDestroyView();
    }

    @Override
    public void onUpdatePlayGamesStatus(UpdatePlayGamesStatus event) {
        // States 0 and 1 hide the icon and 2 and 3 show it; any other value leaves it unchanged.
        int state = event.getType();

        switch(state) {
            case 0:
            case 1:
                view.hidePlayGamesIcon();
                break;

            case 2:
            case 3:
                view.showPlayGamesIcon();
                break;
        }
    }

    @Override
    public void onPlayGamesClick() {

    }

    @Override
    public void onProccesedLink() {
        view.hideLoading();
    }

    @Override
    public void onFragmentClosedOverHome() {

    }

    @Override
    public void onNewFragmentOpenedOverHome() {

    }

    @Override
    public void onNotOpenedSessionError() {

    }

    @Override
    public void onLaunchFirstSequence() {
        loadTutorial(SequenceType.DAILY_BONUS);
    }

    /**
     * Launches the current sequence only when an undone sequence of the given type exists.
     */
    private void loadTutorial(SequenceType type) {
        if(!TutorialManager.getInstance().hasUndoneSequence(type)) return;
        view.launchTutorialSequence();
    }


    // ****** Daily Bonus events ******

    @Override
    public void onDailyReward(Runnable onDailyBonusEnd) {
        // Stored before the request so onRewardCollected and onDailyClose can use it later.
        this.onDailyBonusEnd = onDailyBonusEnd;
        view.showLoading();

        // A new interactor is created for each request; its result returns through this class as
        // GetDailyReward.Callback.
        new GetDailyRewardImpl().execute(this);
    }

    @Override
    public void onRewardCollected(JSONObject response) {
        view.hideLoading();

        // A buy dialog is shown only when the usuario object is non-empty and has a mensaje key;
        // otherwise loading is just hidden and onDailyBonusEnd is not run here.
        if(Data.getInstance(response).getJSONObject("usuario").toJSONObject().length() > 0 &&
                Data.getInstance(response).getJSONObject("usuario").toJSONObject().has("mensaje")) {

            BuyMessage buyMessage = BuyMessage.newInstance(Data.getInstance(response).getJSONObject("usuario").getJSONObject("mensaje").toJSONObject());
            navigator.showBuyDialog(buyMessage, onDailyBonusEnd);
        }
    }

    @Override
    public void onDailyClose() {
        // With a tutorial pending, loadTutorial decides what to show and the stored callback is
        // not run; otherwise the callback runs. The daily bonus layer is removed in both cases.
        if(TutorialManager.getInstance().hasUndoneSequence()) {
            loadTutorial();
        } else {
            onDailyBonusEnd.run();
        }

        view.removeDailyBonusLayer();
    }

    @Override
    public void onUpdateHomeLeagues() {
        updateLeagueBanner();
    }

    @Override
    public void onUpdateHomeButtons() {
        // Each feature flag of the user's home section shows or hides its button; the sprints flag
        // also decides whether the countdown runs.
        Home homeSection = UserManager.getInstance().getUser().getSections().getHome();

        boolean isEnabled = homeSection.isLeagueEnable();
        if(isEnabled) {
            view.showLeagueButton();
        } else {
            view.hideLeagueButton();
        }

        isEnabled = homeSection.isDailyContestEnable();
        if(isEnabled) {
            view.showDailyContestButton();
            String imageUrl = UserManager.getInstance().getUser().getSections().getHome().getDailyContestButtonImage();
            view.setDailyContestButtonImage(imageUrl);
        } else {
            view.hideDailyContestButton();
        }

        isEnabled = homeSection.isPlayTournamentEnable();
        if(isEnabled) {
            view.showPlayTournamentButton();
        } else {
            view.hidePlayTournamentButton();
        }

        isEnabled = homeSection.isSprintsEnable();
        updateSprintsButton(isEnabled);
    }

    /**
     * Always cancels first, so at most one countdown runs before startSprintsTimer creates its own
     * Timer.
     */
    private void updateSprintsButton(boolean isEnabled) {
        cancelSprintsTimer();

        if(isEnabled) {
            view.showSprintsButton();
            view.setSuperleagueWaitingMode();
            // Remaining seconds are the configured sprint time minus whole seconds since the
            // user's last update. Example: sprints_remaining_time 300 and an update 120500 ms ago
            // give 300 - 120 = 180, so live mode and a countdown start; at 300 or more seconds
            // elapsed the button stays in waiting mode.
            long remainingSecs = Config.sprints_remaining_time - ((System.currentTimeMillis() - UserManager.getInstance().getUser().getLastUpdateTimestamp()) / 1000);
            if(remainingSecs > 0) {
                view.setSuperleagueLiveMode();
                startSprintsTimer();
            }
        } else {
            view.hideSprintsButton();
        }
    }

    /**
     * Creates a new Timer, since a cancelled java.util.Timer rejects new tasks. The task fires
     * immediately and then every 1000 ms on the timer's background thread.
     */
    private void startSprintsTimer() {
        final Timer timer = new Timer();
        sprintsTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Recomputed from the clock on every tick, so a late tick shows the true remainder
                // rather than a count decremented by one.
                long remainingSecs = Config.sprints_remaining_time - ((System.currentTimeMillis() - UserManager.getInstance().getUser().getLastUpdateTimestamp()) / 1000);

                if(remainingSecs <= 0) {
                    // The task cancels its own Timer; sprintsTimer still refers to it until
                    // cancelSprintsTimer runs, and a second cancel of a java.util.Timer has no
                    // effect.
                    timer.cancel();
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setSuperleagueWaitingMode();
                        }
                    });
                    return;
                }

                // Formatting happens on the timer thread; only the view call is posted to the main
                // thread.
                String formattedSecs = Functions.getFormattedTextFromSecs(remainingSecs);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setSuperleagueCounterText(formattedSecs);
                    }
                });
            }
        },0, 1000);
    }

    /**
     * Clearing the field after cancelling lets updateSprintsButton start a new Timer later.
     */
    private void cancelSprintsTimer() {
        if(sprintsTimer != null) {
            sprintsTimer.cancel();
            sprintsTimer = null;
        }
    }

    @Override
    public void onTutorialFinished() {
        super.onTutorialFinished();
    }

    @Override
    public void onUpdatePromotion() {
        // A delay of 0 refetches at once, unlike the 5000 ms default used by updateHomeData.
        getHomeData.execute(0, this);
    }

    @Override
    public void onNewPromotions(List<Promotion> promociones) {
        this.promotions = promociones;
        view.savePromotions(promociones);
        view.loadPromotions(promociones);
    }

    @Override
    public void onDailyTasksUpdate() {
        DailyTasks dailyTasks = UserManager.getInstance().getUser().getDailyTasks();
        // A count of zero or less passes an empty string instead of a formatted number.
        if(dailyTasks.getCount() > 0) {
            view.setCurrentDailyTasksNumber(Functions.formatNumber(dailyTasks.getCount()));
        } else {
            view.setCurrentDailyTasksNumber("");
        }
    }

    @Override
    public void onDailyTaskButtonClick() {
        navigator.launchDailyTasks();
    }

    @Override
    public void onRankingClick() {
        navigator.launchRanking();
    }

    @Override
    public void onPlanetUp() {
        view.loadLeagueBannerPlanetColor();
    }

    @Override
    public void registerOptionVideoReward(MetricData metricData) {
        // Its result returns through this class as DailyBonusRegisterOptinVideoReward.Callback.
        dailyBonusRegisterOptinVideoReward.execute(metricData, this);
    }

    @Override
    public void onGetFacebookFriends(List<String> facebookFriendsIds) {
        // Chains the list of ids straight into the friends-info interactor with this class as its
        // callback.
        getFriendsInfo.execute(facebookFriendsIds, this);
    }

    @Override
    public void onGetFriendsInfo(List<FacebookFriend> friendsInfo) {
    }

    @Override
    public void onDailyBonusRegisterOptinVideoReward(JSONObject response) {
        // Only hides the loading indicator; the response is not read.
        view.hideLoading();
    }
}
