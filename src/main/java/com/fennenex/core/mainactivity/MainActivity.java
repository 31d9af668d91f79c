/*
 * Hosts the tabbed main screen and wires up everything it needs: onCreate builds the tab manager,
 * notification receiver, ads, Play Games, analytics, badges, debug drawer and billing in a fixed
 * order. Screen changes go through TabManager, while full-screen fragments are placed in the
 * layer_generic container, which getCurrentFragment checks before the tab's own fragment. Event
 * bus handlers update tab badges, open dialogs and layers, restart the header timer and forward ad
 * and Tapjoy actions. The ads object is built on a background thread, so ad calls are skipped
 * while fmAds is null, and the lifecycle callbacks also wait for adsInitialized. Promotions
 * survive recreation through the saved instance state, and attached fragments are tracked through
 * weak references.
 */
package com.fennenex.core.mainactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.adscapping.model.AdsCapping;
import com.fennenex.ads.adscapping.model.AdsCappingEntity;
import com.fennenex.ads.fmads.AdsInitializedCallback;
import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.FMAdsImpl;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.billing.BillingManager;
import com.fennenex.billing.BillingManagerImpl;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.badges.UpdateBadgeFansRequestNumber;
import com.fennenex.busevents.badges.UpdateBadgeUnreadNumberMessages;
import com.fennenex.busevents.fans.UpdateFansLayer;
import com.fennenex.busevents.freeagents.UpdateFreeAgentsLayer;
import com.fennenex.busevents.header.UpdateInitHeaderTimer;
import com.fennenex.busevents.home.OnClosingFragmentOverHome;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.busevents.league.OnRefreshLiveMatch;
import com.fennenex.busevents.navigation.ExitAppTotallyEvent;
import com.fennenex.busevents.navigation.OnAvailableCollectionsUpdate;
import com.fennenex.busevents.navigation.OnAvailableRenewalsUpdate;
import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.busevents.renewals.OnRenewalsNotification;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.team.UpdateTeamButtons;
import com.fennenex.busevents.usernotifications.OnLowEnergyEvent;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.finances.Finances;
import com.fennenex.core.home.Home;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.core.mainactivity.views.FansNotificationDialog;
import com.fennenex.core.mainactivity.views.FreeAgentsLayer;
import com.fennenex.core.mainactivity.views.ImproveLayer;
import com.fennenex.core.more.More;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.renewals.renegotiate.RenegotiateFragment;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.core.team.Team;
import com.fennenex.core.transfers.Transfers;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.footballer.BidStatus;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.errortype.ErrorNewVersion;
import com.fennenex.interfaces.IMainActivityFragment;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.notifications.NotificationReceiver;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import io.palaima.debugdrawer.DebugDrawer;
import io.palaima.debugdrawer.timber.TimberModule;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends CommonActivity implements MiInterfaz, IMainActivityFragment, TabManager.ITabManager,
		PlayGames.PlayGamesLoginCallback, FragmentManager.OnBackStackChangedListener, AdsInitializedCallback {

	/**
	 * Set to true at the very start of onCreate and back to false at the end of onDestroy, so
	 * other code can tell whether an instance is alive between those two points.
	 */
	public static boolean isClassLoaded = false;
	/**
	 * Key under which onSaveInstanceState stores the promotions list and onCreate reads it back.
	 */
	private static final String BUNDLE_PROMOTION = "bundle_promotion";

	private FragmentManager fragmentManager;
	private NotificationReceiver myReceiver;
	private TabManager tabManager;
    /**
     * Replaced on each UpdateInitHeaderTimer event after the previous one is cancelled, and
     * cancelled in onDestroy.
     */
    private Timer headerTimer;
    private List<Promotion> promotions;

    /**
     * Reset to 1 by initialize() on every onCreate, then changed only through the setter and the
     * increment method.
     */
    private int tutorialStepCounter;
    private boolean hasToShowTapjoyAppLaunch;

    /**
     * Weak references, so this list does not keep detached fragments in memory; entries are only
     * appended, and cleared ones are filtered out in getFragmentList.
     */
    private List<WeakReference<Fragment>> fragmentList;

	// FMAds
    private FMAds fmAds;
    /**
     * True once the ads singleton reports itself initialized or onAdsInitialized fires. Together
     * with a non-null fmAds, it gates every lifecycle call forwarded to the ads object.
     */
    private boolean adsInitialized = false;

    // Billing Manager
    private BillingManager billingManager;

    private DebugDrawer debugDrawer;
    /**
     * Filled either by setLiveMatch or by the OnRefreshLiveMatch event; null until one of them
     * runs.
     */
    private LiveMatch liveMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isClassLoaded = true;
        super.onCreate(savedInstanceState);

        // Restart the app when the user data is missing
        if (UserManager.getInstance().getUser().getSections() == null) {
            // Missing sections mean the user data did not load. The renewals and collections badge
            // methods below still check sections for null on their own.
            forceRestartApp();
        }

        // Ads may already be initialized
        adsInitialized = AdsManagerSingleton.getInstance().x3mInitialized;


        // The saved value is cast back to a list without a type check; when nothing was saved, an
        // empty list is created a few lines below.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_PROMOTION)) {
            promotions = (List<Promotion>) savedInstanceState.getSerializable(BUNDLE_PROMOTION);
        }

        // The layout must be inflated first, because later steps look up the tab host, tabs and
        // generic layer views inside it.
        setContentView(R.layout.activity_main);

        // Reads the holder's data without clearing it. getHomeFirstData hands the same data out
        // once and then clears it, so capping is loaded only if this runs first.
        loadAdsCapping();

        hasToShowTapjoyAppLaunch = true;

		// Created after super.onCreate, so fragments restored during super.onCreate attach while
		// this is still null; onAttachFragment skips them for that reason.
		fragmentList = new ArrayList<>();
        if (promotions == null)
            promotions = new ArrayList<>();

        // initialize() must come before the receiver registration and the badge updates, because
        // it creates myReceiver and tabManager, which they use.
        initialize();
        initAds();
        setIMainActivityFragment(this);
        initPlayGames();
        initFirebaseAnalytics();

        registerMyReceiver();

        updateBadgeUnreadNumberMessages();
        updateBadgeFansRequestNumber();
        updateBadgeRenewalsNumber();
        updateBadgeCollectionsNumber();

        // Homepage Backstack Listener
        setupFragmentBackstackListener();

        // Its lifecycle is forwarded by hand in onStart, onResume, onPause and onStop.
        debugDrawer = new DebugDrawer.Builder(this)
                .modules(new TimberModule())
                .build();

        checkForOutdatedVersion();

        // Created last, so getBillingManager returns null if it is called during the steps above.
        billingManager = new BillingManagerImpl(this);
	}

    private void initFirebaseAnalytics() {
        // Concatenation with an empty string turns the numeric user id into the string the
        // property needs.
        firebaseAnalytics.setUserProperty("ftb_user_id", "" + UserManager.getInstance().getUser().getId());
    }

    private void checkForOutdatedVersion() {
        if (Config.outdatedData != null) {
            // Only outdated data of type -8 starts the new-version error flow; a null value or any
            // other type does nothing here.
            if (-8 == Config.outdatedData.getType()) {
                new ErrorNewVersion(this, null).process();
            }
        }
    }

    /**
     * Parses the "ads_capping" object of the home data with the Gson setup supplied by
     * AdsCappingEntity and hands the result to the capping manager. Returns early when the holder
     * is empty.
     */
    private void loadAdsCapping() {
        if (!MainDataHolder.DATA.hasData())
            return;

        JSONObject data = MainDataHolder.DATA.getData();
        Gson adsCappingGsonParser = AdsCappingEntity.obtainAdsCappingEntityGson().create();

        // The Data wrapper is turned back into JSON text so that Gson can map it onto AdsCapping.
        AdsCapping adsCapping = adsCappingGsonParser.fromJson(Data.getInstance(data).getJSONObject("ads_capping").toJSONObject().toString(), AdsCapping.class);
        AdsCappingManager.getInstance().updateAdsCapping(adsCapping);
    }

    private void initAds() {
        // FMAdsImpl is built off the main thread, so fmAds stays null for a while after onCreate.
        // Every use in this class checks for null, except getFMAds, which returns it as it is.
        new Thread(() -> {
            // Passing this as the callback is what later triggers onAdsInitialized.
            fmAds = new FMAdsImpl(this, AdsManagerSingleton.getInstance(), this);
            fmAds.cache(this, false);
        }).start();
    }

    @Override
    public void onAdsInitialized() {
        adsInitialized = true;
    }

    private void registerMyReceiver() {
        // Listens for broadcasts whose action equals the package name; RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering to it. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(getPackageName());
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initPlayGames() {
        PlayGames.getInstance().onCreate(this, this);
    }

    // Sets up the fragment manager, the notification receiver and the tabs
	private void initialize() {
		fragmentManager = getSupportFragmentManager();
        myReceiver = new NotificationReceiver();

        tabManager = new TabManager(this);
        tabManager.init();

        // While this superclass flag is false, onDestroy calls Functions.exit().
        no_salir_del_todo = false;
        tutorialStepCounter = 1;
	}

	@SuppressWarnings("unused")
    public void onEvent(UpdateInitHeaderTimer event) {
        if (headerTimer != null)
            headerTimer.cancel();

        final long UPDATE_HEADER_TIME = 60000;
        headerTimer = new Timer();
        headerTimer.schedule(new TimerTask() {
            public void run() {
                HeaderController.getInstance().update();
            }
        }, 0, UPDATE_HEADER_TIME);
    }

    private void updateBadgeUnreadNumberMessages() {
        // Drives the badge on the MORE tab. For example, 3 shows "3" and 12 shows "9+".
        final int NEW_MESSAGES_COUNT = UserManager.getInstance().getUser().getUnreadMessagesCount();
        TextView newMessagesCount = getBadgeIconTextView(TabId.MORE);
        if (newMessagesCount != null) {
            newMessagesCount.setText((NEW_MESSAGES_COUNT < 10 ? NEW_MESSAGES_COUNT + "" : "9+"));

            if (NEW_MESSAGES_COUNT > 0) {
                newMessagesCount.setVisibility(View.VISIBLE);
                newMessagesCount.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            } else if (newMessagesCount.getVisibility() == View.VISIBLE) {
                newMessagesCount.setVisibility(View.GONE);
                newMessagesCount.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            }
        }
    }

	@SuppressWarnings("unused")
    public void onEvent(UpdateBadgeUnreadNumberMessages event) {
        updateBadgeUnreadNumberMessages();
    }

	@Override
    protected void injectCustomDependencies() {
        commonActivityComponent.inject(this);
    }

    public void onEventMainThread(UpdateTabbarColor event) {
        tabManager.changeTabColor();
    }

    public void onEventMainThread(UpdateBadgeFansRequestNumber event) {
        updateBadgeFansRequestNumber();
    }

    public void onEventMainThread(OnAvailableRenewalsUpdate event) {
        updateBadgeRenewalsNumber();
    }

    public void onEventMainThread(OnAvailableCollectionsUpdate event) {
        updateBadgeCollectionsNumber();
        EventBus.getDefault().post(new UpdateTeamButtons());
    }

	@SuppressWarnings("ConstantConditions, unused")
    private void updateBadgeFansRequestNumber() {
        // Fans requests appear on the FINANCES tab badge.
        TextView tv = getBadgeIconTextView(TabId.FINANCES);

        final int FANS_REQUESTS_COUNT = UserManager.getInstance().getUser().getFansRequestsNumber();

        if (tv != null) {
            tv.setText((FANS_REQUESTS_COUNT < 10 ? FANS_REQUESTS_COUNT + "" : "9+"));
            if (FANS_REQUESTS_COUNT > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            } else {
                tv.setVisibility(View.GONE);
                tv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            }
        }
    }

    private void updateBadgeRenewalsNumber() {
        // Skipped entirely when sections are null, which is the same condition that makes onCreate
        // restart the app.
        if (UserManager.getInstance().getUser().getSections() != null) {
            final int AVAILABLE_RENEWALS = UserManager.getInstance().getUser().getSections().getTransfers()
                    .getAvailableRenewals();
            TextView tv = getBadgeIconTextView(TabId.TRANSFERS);
            if (tv != null) {
                tv.setText((AVAILABLE_RENEWALS < 10 ? AVAILABLE_RENEWALS + "" : "9+"));
                if (AVAILABLE_RENEWALS > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                } else if (tv.getVisibility() == View.VISIBLE) {
                    tv.setVisibility(View.GONE);
                    tv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                }
            }
        }
    }

    private void updateBadgeCollectionsNumber() {
        if (UserManager.getInstance().getUser().getSections() != null) {
            final int AVAILABLE_COLLECTIONS = UserManager.getInstance().getUser().getSections().getTeam()
                    .getAvailableCollections();
            TextView tv = getBadgeIconTextView(TabId.TEAM);
            if (tv != null) {
                // Text is set only for a positive count, so a hidden badge keeps its last number;
                // 15 collections show "9+".
                if (AVAILABLE_COLLECTIONS > 0) {
                    tv.setText((AVAILABLE_COLLECTIONS < 10 ? AVAILABLE_COLLECTIONS + "" : "9+"));
                    tv.setVisibility(View.VISIBLE);
                    tv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                } else if (tv.getVisibility() == View.VISIBLE) {
                    tv.setVisibility(View.GONE);
                    tv.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
                }
            }
        }
    }

	/**
	 * Shorthand that calls the two-argument form with force_show set to false.
	 */
	public void cambiarDeFragment(Fragment fragment) {
		cambiarDeFragment(fragment, false);
	}

	public void cambiarDeFragment(Fragment fragment, boolean force_show) {
		tabManager.changeFragment(fragment, force_show);
	}

	@Override
    public JSONObject getHomeFirstData() {
        // Hands out the preloaded home data only once: the holder is cleared, so a second call
        // returns null.
        if (MainDataHolder.DATA.hasData()) {
            JSONObject data = MainDataHolder.DATA.getData();
            MainDataHolder.DATA.setData(null);
            return data;
        }

        return null;
	}

	@Override
    public Bundle getHomeNotificacion() {
        // Returns the "notificacion" bundle from the launch intent and removes it, so the same
        // notification is delivered only once; the result is null when there are no extras or the
        // key is absent.
        if (getIntent() == null || getIntent().getExtras() == null)
            return null;

        Bundle bundle = getIntent().getExtras().getBundle("notificacion");
        getIntent().removeExtra("notificacion");
        return bundle;
	}

	@Override
    public boolean checkLastFragment() {
        // Only the tab's fragment is checked, not a fragment shown in layer_generic; true means
        // one of the seven root screens is showing.
        Fragment fragment = tabManager.getCurrentFragment();
        return (fragment instanceof Home || fragment instanceof Team || fragment instanceof Finances ||
                fragment instanceof ShopSelector || fragment instanceof More || fragment instanceof FichaJugador || fragment instanceof Transfers);
	}

	@Override
    public void setMenuActive(boolean active) {
		// Inverted: an active menu hides this view, and an inactive one shows it.
		findViewById(R.id.activity_main_active_menu).setVisibility(active ? View.GONE : View.VISIBLE);
	}

    @Override
    public void onDestroy() {
        if (null != fmAds && adsInitialized) {
            fmAds.onDestroy();
        }

        unregisterReceiver(myReceiver);

        // Whether the app exits fully depends on no_salir_del_todo, which initialize() sets to
        // false.
        if (!no_salir_del_todo) {
            Functions.exit();
        }

        if (headerTimer != null)
            headerTimer.cancel();

        isClassLoaded = false;
        super.onDestroy();
    }

    /**
     * finish() leads to onDestroy, which calls Functions.exit() unless no_salir_del_todo has been
     * set.
     */
    public void onEvent(ExitAppTotallyEvent event) {
        finish();
    }

    @Override
    public void finishFragment() {

        // Tries an immediate pop first; if that throws, it queues an asynchronous pop instead.
        // Failures of both are only printed.
        try {
            fragmentManager.popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fragmentManager.popBackStack();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean currentFragmentIsFullScreen() {
        // Requires the tab's current fragment to be a non-null CommonFragment, since it is cast
        // without a check.
        return ((CommonFragment) tabManager.getCurrentFragment()).isFullScreenFragment();
    }

    @SuppressWarnings("unused")
    public void onEvent(UpdateFansLayer event) {
        new FansNotificationDialog(this, event.getBundle()).show();
    }

    @SuppressWarnings("unused")
    public void onEvent(OnRenewalsNotification event) {
        Gson gson = new GsonBuilder().create();
        // The footballer arrives as JSON under "jugador3". An outbid player opens renegotiation,
        // any other status opens the renewal view, and nothing happens if the JSON gives no player
        // or the current fragment is not a CommonFragment.
        Footballer footballer = gson.fromJson(event.getBundle().getString("jugador3"), Footballer.class);

        if (footballer != null && (getCurrentFragment() instanceof CommonFragment)) {
            if (footballer.getBidStatus() == BidStatus.OUTBIDDEN) {
                cambiarDeFragment(RenegotiateFragment.newInstance(footballer));
            } else {
                cambiarDeFragment(RenewalShowFragment.newInstance(footballer, 1));
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(UpdateFreeAgentsLayer event) {
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        // Same "jugador3" parsing as the renewals handler. The user is refreshed first, then a
        // player with fusion info gets the planet-up flow and any other player gets the free
        // agents layer.
        Footballer footballer = gson.fromJson(event.getBundle().getString("jugador3"), Footballer.class);

        if (footballer != null && getCurrentFragment() instanceof CommonFragment) {
            ((CommonFragment) getCurrentFragment()).refreshUser();
            if (footballer.getFusionInfo() != null) {
                try {
                    ((CommonFragment) getCurrentFragment()).launchFootballerPlanetUp(footballer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new FreeAgentsLayer(this, event.getBundle()).show(footballer);
            }
        }
    }

    @Override
	public void onResume() {
		super.onResume();
        debugDrawer.onResume();
        // Hands the current intent straight to the receiver, so notification data in the launch
        // intent is processed on every resume, not only when a broadcast arrives.
        myReceiver.onReceive(this, getIntent());
        if (null != fmAds && adsInitialized) {
            fmAds.onResume(this);
        }
	}

    @Override
    public void onPause() {
        super.onPause();
        debugDrawer.onPause();

        if (null != fmAds && adsInitialized) {
            fmAds.onPause(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        debugDrawer.onStart();

        if (null != fmAds && adsInitialized) {
            fmAds.onStart(this);
        }

        PlayGames.getInstance().onStart(this);
    }

    @Override
    public void onStop() {
        // The ads and Play Games are stopped before super.onStop, the reverse of onStart, where
        // they start after super.onStart.
        if (null != fmAds && adsInitialized) {
            fmAds.onStop(this);
        }

        PlayGames.getInstance().onStop();
        debugDrawer.onStop();

        super.onStop();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Lets Play Games handle the results of its sign-in screens.
        PlayGames.getInstance().onActivityResult(requestCode, resultCode, data);

	}

    private TextView getBadgeIconTextView(TabId tabId) {
		return tabManager.getBadgeTextView(tabId);
	}

    @Override
    public View getCommonBackground() {
        return findViewById(R.id.activity_main_background);
    }

	@Override
    public Fragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layer_generic);
        if (null != fragment) {
            // Si existe uno abierto por encima del layer simulado anterior
            return fragment;
        }
        return tabManager.getCurrentFragment();
    }

    @SuppressWarnings("unused")
    public void onEvent(UpdateImproveLayer event) {
        new ImproveLayer(this, event.getBundle()).show();
    }

    @Override
    public ViewGroup getTabsViewGroup() {
        return (ViewGroup) findViewById(android.R.id.tabs);
    }

    @Override
    public TabHost getTabHost() {
        return (TabHost) findViewById(R.id.tabHost);
    }

    @Override
    public int getCurrentPlaceHolder(Fragment fragment, int defaultValue) {
        try {
            return !(fragment instanceof CommonFragment) ? defaultValue :
                    ((CommonFragment) fragment).isFullScreenFragment() ?
                            R.id.layer_generic : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public Fragment getFragmentByTag(String tag) {
        return tabManager.getFragmentByTag(tag);
    }

    @Override
    public void onUserSignInSucceeded() {
        // Posts status 1 and syncs both achievement sets; onSignInSucceeded does the same with
        // status 0.
        UpdatePlayGamesStatus eventStatus = new UpdatePlayGamesStatus(1);
        EventBus.getDefault().post(eventStatus);

        GPSAchievements.syncUserLevelAchievements();
        GPSAchievements.syncPlayerLevelAchievements();
    }

    @Override
    public void onSignInSucceeded() {
        UpdatePlayGamesStatus eventStatus = new UpdatePlayGamesStatus(0);
        EventBus.getDefault().post(eventStatus);

        GPSAchievements.syncUserLevelAchievements();
        GPSAchievements.syncPlayerLevelAchievements();
    }

    @Override
    public void onSignInFailed() {
        UpdatePlayGamesStatus eventStatus = new UpdatePlayGamesStatus(2);
        EventBus.getDefault().post(eventStatus);

        // The first failure ever clears the first-run flag and retries login, unless a cancel flag
        // is already stored. Any later failure stores that cancel flag, so after the first retry,
        // failures here never start login again.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        final String KEY_IS_FIRST = "is_first_play_games_signin";
        final String KEY_IS_LOGIN_CANCELLED = "is_play_games_sign_in_cancelled";

        if (sharedPreferences.getBoolean(KEY_IS_FIRST, true)) {
            sharedPreferences.edit().putBoolean(KEY_IS_FIRST, false).apply();

            if (!sharedPreferences.getBoolean(KEY_IS_LOGIN_CANCELLED, false)) {
                PlayGames.getInstance().login();
            }
        } else {
            sharedPreferences.edit().putBoolean(KEY_IS_LOGIN_CANCELLED, true).apply();
        }
    }

    @Override
    public void onLoggedOut() {
        UpdatePlayGamesStatus eventStatus = new UpdatePlayGamesStatus(3);
        EventBus.getDefault().post(eventStatus);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A null list means the fragment attached during super.onCreate, before the list was
        // created; it is not tracked.
        if (fragmentList == null || fragment == null)
            return;
        fragmentList.add(new WeakReference<>(fragment));
    }

    @Override
    public List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>();

        // Builds a new list each call, skipping null references and collected fragments; the stale
        // references themselves stay in fragmentList.
        for (WeakReference<Fragment> fragmentWeakReference : fragmentList) {
            if (fragmentWeakReference == null)
                continue;

            Fragment fragment = fragmentWeakReference.get();

            if (fragment == null)
                continue;

            fragments.add(fragment);
        }

        return fragments;
    }

    private void setupFragmentBackstackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        // Fires on any back stack change, push or pop, as long as the tab's fragment is Home,
        // whether or not a layer is still shown.
        if (this.tabManager.getCurrentFragment() instanceof Home) {
            EventBus.getDefault().post(new OnClosingFragmentOverHome());
        }
    }

    @Override
    public List<Promotion> getPromotions() {
        return promotions;
    }

    @Override
    public void setPromotions(List<Promotion> promotions) {
        this.promotions = promotions;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnAdAction event) {
        // Only needs fmAds to exist; unlike the lifecycle calls, it does not wait for
        // adsInitialized.
        if (null == fmAds)
            return;

        fmAds.showInterstitialVideo(event.getAdAction());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the interstitial manager handles it and ads are initialized.
        // Because && evaluates left to right, onBackPressed runs before adsInitialized is checked.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != fmAds && fmAds.getInterstitialManager() != null
                && fmAds.getInterstitialManager().onBackPressed() && adsInitialized)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean isBackLocked() {
        // Reads only the tab's fragment; a null or non-CommonFragment result means back is never
        // locked.
        Fragment currentFragment = tabManager.getCurrentFragment();
        if (currentFragment instanceof CommonFragment) {
            return ((CommonFragment) currentFragment).isBackLocked();
        } else {
            return false;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onFMBackPressed() {
        Fragment currentFragment = tabManager.getCurrentFragment();
        if (currentFragment instanceof CommonFragment) {
            // Delegates the back press to the tab's fragment; for a null or non-CommonFragment,
            // false reports it as unhandled.
            return ((CommonFragment) currentFragment).onFMBackPressed();
        } else {
            return false;
        }
    }

    public FMAds getFMAds() {
        return fmAds;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is cast to Serializable for the bundle, and onCreate restores it under the same
        // key.
        outState.putSerializable(BUNDLE_PROMOTION, (Serializable) promotions);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnUserVideoReward event) {
        // The cast uses getCurrentFragment, so a fragment in layer_generic gets the reward ahead
        // of the tab's fragment; a null fragment ends the call.
        CommonFragment fragment = (CommonFragment) getCurrentFragment();

        if (fragment == null)
            return;

        fragment.onUserVideoReward(event);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnLowEnergyEvent event) {
        new DialogBuilderImpl(this).getBuilder(DialogType.LOW_ENERGY).show();
    }

    public boolean hasToShowTapjoyAppLaunch() {
        return hasToShowTapjoyAppLaunch;
    }

    public void setHasToShowTapjoyAppLaunch(boolean showTapjoyAppLaunch) {
        hasToShowTapjoyAppLaunch = showTapjoyAppLaunch;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnTapjoyEvent event) {
        if (null == fmAds)
            return;

        fmAds.sendTapjoyEvent(event.getTapjoyEvent());
    }

    @Override
    public FragmentManager getCustomFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public View removeLastLayer() {
        // A fragment in the generic layer is popped from the back stack, and null is returned
        // instead of a view.
        if (getSupportFragmentManager().findFragmentById(R.id.layer_generic) != null)
        {
            finishFragment();
            return null;
        }
        FrameLayout genericlayer = (FrameLayout)findViewById(R.id.layer_generic);
        // With no children, the index is -1, getChildAt returns null, and the method returns null
        // without changing anything.
        View view = genericlayer.getChildAt(genericlayer.getChildCount()-1);
        if (view != null)
        {
            try
            {
                view.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_out));
                // Drawables are unbound before the view is detached; any exception is printed and
                // the view is still returned.
                LiberarMemoria.unbindDrawablesSingle(view);
                genericlayer.removeView(view);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public void setTutorialStepCounter(int step) {
        tutorialStepCounter = step;
    }

    /**
     * Adds one to the step set by initialize() or setTutorialStepCounter, for example 1 becomes 2.
     */
    public void incrementTutorialStepCounter() {
        tutorialStepCounter += 1;
    }

    public int getTutorialStepCount() {
        return tutorialStepCounter;
    }

    @Override
    public BillingManager getBillingManager() {
        return billingManager;
    }

    public LiveMatch getLiveMatch() {
        return liveMatch;
    }

    public void setLiveMatch(LiveMatch liveMatch) {
        this.liveMatch = liveMatch;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(OnRefreshLiveMatch event) {
        // Replaces the stored match with the one from the event; setLiveMatch writes the same
        // field.
        liveMatch = event.getLiveMatch();
    }
}
