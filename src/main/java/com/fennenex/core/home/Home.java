/*
 * Runs the home screen as the view half of a presenter pair: it inflates and binds the layout,
 * builds HomePresenterImpl, and forwards clicks and event-bus events to it, while the presenter
 * calls back through the HomeView methods to set texts, toggle buttons and open other fragments
 * through miInterfaz. Startup popups (daily bonus, newspaper, points update, planet info, league
 * results, app launch) move on by calling presenter.processStep when a step ends or its close
 * event arrives. Promotions are stored in the host through miInterfaz and shown in a ViewPager2
 * that a main-looper handler auto-scrolls every five seconds. A per-second timer refreshes
 * time-based rookie promotions. The banner ad loads only once the ads SDK reports it is
 * initialized, and onDestroyView stops the timer and the scroll loop.
 */
package com.fennenex.core.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.fennenex.ads.fmads.AdsInitializedCallback;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.home.OnClosingFragmentOverHome;
import com.fennenex.busevents.home.OnNewPromotion;
import com.fennenex.busevents.home.OnOpeningNewFragmentOverHome;
import com.fennenex.busevents.home.OnPlanetInfoClose;
import com.fennenex.busevents.home.UpdateHome;
import com.fennenex.busevents.home.UpdateHomeButtons;
import com.fennenex.busevents.home.UpdateHomeLeagues;
import com.fennenex.busevents.home.UpdatePromotion;
import com.fennenex.busevents.league.OnLeagueMatchResultClosed;
import com.fennenex.busevents.league.OnLeagueSeasonResultClosed;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.busevents.tutorial.OnTutorialFinished;
import com.fennenex.busevents.usernotifications.OnDailyTasksUpdate;
import com.fennenex.busevents.usernotifications.OnPlanetUp;
import com.fennenex.busevents.usernotifications.OnPlanetUpClose;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Alineacion;
import com.fennenex.core.DailyContest;
import com.fennenex.core.Newspaper;
import com.fennenex.core.R;
import com.fennenex.core.Sprints;
import com.fennenex.core.dailybonus.DailyBonus;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BuyBuilder;
import com.fennenex.core.dialogs.dialogbuilder.SimpleBuilder;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.FranchiseBattleButton;
import com.fennenex.core.home.adapters.PromotionAdapter;
import com.fennenex.core.home.presenter.HomeNavigator;
import com.fennenex.core.home.presenter.HomePresenter;
import com.fennenex.core.home.presenter.HomePresenterImpl;
import com.fennenex.core.home.presenter.HomeView;
import com.fennenex.core.improve.ImproveFootballer;
import com.fennenex.core.league.league.League;
import com.fennenex.core.league.leaguematchresult.LeagueMatchResult;
import com.fennenex.core.league.leagueseasonresult.LeagueSeasonResult;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.matches.Matches;
import com.fennenex.core.planetinfo.tutorial.PlanetInfoTutorial;
import com.fennenex.core.ranking.main.RankingFragment;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.tasks.Tasks;
import com.fennenex.core.tasks.model.TasksType;
import com.fennenex.core.tournaments.Tournaments;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.employees.HomeEmployee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.IDailyBonus;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.model.promotions.actions.PromotionActionHandler;
import com.fennenex.view.FMBanner;
import com.fennenex.view.button.SuperLeagueButton;
import com.fennenex.view.freecoinsbutton.FreeCoinsButtonView;
import com.fennenex.view.improveplayerbar.ImprovePlayerBar;
import com.fennenex.view.improveplayerbar.presenter.ImprovePlayerBarNavigator;
import com.fennenex.view.leaguebanner.LeagueBanner;
import com.fennenex.view.leaguebanner.LeagueBannerNavigator;
import com.fennenex.view.leaguebanner.normalleague.NormalLeague;
import com.fennenex.view.pointsupdater.PointsUpdater;
import com.fennenex.view.rankingbutton.RankingButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides HomeView, the fragment acts as navigator for the league banner and improve-player bar,
 * as the IDailyBonus host for DailyBonus, and as the ads-initialized listener that triggers
 * loadAd.
 */
public class Home extends CommonFragment implements HomeView, LeagueBannerNavigator, HomeNavigator, IDailyBonus, ImprovePlayerBarNavigator, AdsInitializedCallback {

	/**
	 * Request code passed with the POST_NOTIFICATIONS request so the permission result can be told
	 * apart from other requests.
	 */
	private static final int REQUEST_PUSH_PERMISSION_CODE = 50002;
	/**
	 * Lookup helper over the root view, created in bindViews; it is null until onActivityCreated
	 * runs, which is why onHiddenChanged and loadAd check it first.
	 */
	private Views vw;
	/**
	 * Only created when a time-based rookie promotion is present; stopTimer cancels it, but the
	 * reference is kept.
	 */
	private Timer timer;
	private HomePresenter presenter;
	private SuperLeagueButton superLeagueButton;
	private FreeCoinsButtonView freeCoinsButton;
	private FranchiseBattleButton franchiseBattleButton;
	/**
	 * Bound to the main looper so the auto-scroll runnable always touches the ViewPager2 on the UI
	 * thread.
	 */
	private final Handler promoScrollHandler = new Handler(Looper.getMainLooper());
	ViewPager2 promoViewPager;
	/**
	 * Seconds between automatic page changes; it is multiplied by 1000L to give milliseconds for
	 * postDelayed.
	 */
	private final int promoAutoScrollInterval = 5; // Interval in seconds
	PromotionAdapter promotionAdapter;
	/**
	 * True while the user drags the pager or it is settling, so the auto-scroll does not fight a
	 * manual swipe.
	 */
	private boolean isPromoScrolling = false;
	private ViewPager2.OnPageChangeCallback promoPageChangeCallback;
	private TabLayoutMediator promoTabLayoutMediator;
	/**
	 * Moves to the next page, wrapping around with the modulo: with 3 promotions and the current
	 * page 2, (2+1)%3 gives 0. It skips the move while the user is scrolling but always re-posts
	 * itself, so the loop runs until removeCallbacks is called.
	 */
	Runnable promoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isPromoScrolling && promoViewPager.getAdapter().getItemCount() > 0) {
				int nextItem = (promoViewPager.getCurrentItem() + 1) % promoViewPager.getAdapter().getItemCount();
				promoViewPager.setCurrentItem(nextItem, true);
			}
			promoScrollHandler.postDelayed(this, promoAutoScrollInterval * 1000L);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home, container, false);
	}

	/**
	 * bindViews must come first because the ad check may call loadAd at once, and loadAd and the
	 * view callbacks the presenter makes read vw.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
		checkForX3MInitAndLoadBanner();
		presenter = new HomePresenterImpl(this, (HomeEmployee) employeeManager.getHome());
		presenter.setView(this);
		presenter.initialize();
		hookListeners();
	}

	/**
	 * If the ads SDK is not ready yet, this fragment is registered as the callback so
	 * onAdsInitialized loads the banner later; otherwise the banner loads at once. Nothing happens
	 * when the activity or its ads object is null.
	 */
	private void checkForX3MInitAndLoadBanner() {
		MainActivity mainActivity = (MainActivity) getActivity();
		if(mainActivity != null && mainActivity.getFMAds() != null) {
			if (!mainActivity.getFMAds().hasX3MBeenInitialized()) {
				mainActivity.getFMAds().attachCallbackX3MInitHome(this);
			} else {
				loadAd();
			}
		}
	}

	/**
	 * Refreshes the free-coins button each time the fragment resumes, so its state follows changes
	 * made on other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (freeCoinsButton != null) {
			freeCoinsButton.reload();
		}
	}

	/**
	 * The franchise battle button receives this fragment in initialize, so it must be bound before
	 * use.
	 */
	private void bindViews() {
		vw = new Views(getView());
		superLeagueButton = (SuperLeagueButton) vw.get(R.id.home_bt_superleague);
		freeCoinsButton = (FreeCoinsButtonView) vw.get(R.id.home_free_coins_button);
		franchiseBattleButton = (FranchiseBattleButton) vw.get(R.id.home_franchise_battle_button);
		franchiseBattleButton.initialize(this);
	}

	/**
	 * The Play Games icon both notifies the presenter and starts the PlayGames login directly.
	 */
	private void hookListeners() {
		vw.get(R.id.home_rankingbutton).setOnClickListener(v -> presenter.onRankingClick());
		vw.get(R.id.home_bt_match).setOnClickListener(v -> presenter.onPlayMatchClick());
		vw.get(R.id.home_bt_tournaments).setOnClickListener(v -> presenter.onTournamentsClick());
		vw.get(R.id.home_toolbar_iv_playgames).setOnClickListener(v -> {
			presenter.onPlayGamesClick();
			PlayGames.getInstance().login();
		});
		vw.get(R.id.home_bt_superleague).setOnClickListener(v -> presenter.onSprintsClick());
		vw.get(R.id.home_toolbar_iv_support_alert).setOnClickListener(v -> presenter.onSupportAlertClick());
		vw.get(R.id.home_toolbar_fl_daily_tasks).setOnClickListener(v -> presenter.onDailyTaskButtonClick());
		((ImprovePlayerBar) vw.get(R.id.home_improve_player_bar)).setNavigator(this);
		vw.get(R.id.home_bt_daily_contest).setOnClickListener(v -> miInterfaz.cambiarDeFragment(new DailyContest()));
	}

	/**
	 * Rebuilds the promotion pager from the promotions stored in the host, with a new adapter on
	 * every call. It returns early if the fragment is detached. An empty list makes the pager
	 * invisible and stops there. One promotion hides the tab dots and does not start auto-scroll.
	 * Two or more show the dots and enable auto-scroll.
	 */
	public void setUpPromoViewPager() {
		List<Promotion> promotions = getSavedPromotions();

		if (getActivity() == null || !isAdded()) {
			return;
		}

		promotionAdapter = new PromotionAdapter(getActivity(), promotions);
		promoViewPager = (ViewPager2) vw.get(R.id.home_vp_promotions);
		promoViewPager.setAdapter(promotionAdapter);

		if (promotions.isEmpty()) {
			promoViewPager.setVisibility(View.INVISIBLE);
			return;
		}

		TabLayout tabLayout = (TabLayout) vw.get(R.id.home_tl_promotion);
		if (promotions.size() < 2) {
			tabLayout.setVisibility(View.INVISIBLE);
		} else {
			tabLayout.setVisibility(View.VISIBLE);
			enableViewPagerScrolling();
		}

		// One time-based rookie promotion is enough to start the per-second refresh timer, so the
		// loop stops at the first match.
		for (Promotion promotion : promotions) {
			if (promotion instanceof RookiePromotion && ((RookiePromotion) promotion).isTimeBased()) {
				startTimer();
				break;
			}
		}
	}

	/**
	 * Can run on every pager rebuild, so it first detaches the old tab mediator, removes the
	 * pending scroll runnable and unregisters the old page callback. Without that, each rebuild
	 * would add another scroll loop and listener, and pages would advance faster each time.
	 */
	private void enableViewPagerScrolling() {
		TabLayout tabLayout = (TabLayout) vw.get(R.id.home_tl_promotion);
		if (promoTabLayoutMediator != null) promoTabLayoutMediator.detach();
		promoTabLayoutMediator = new TabLayoutMediator(tabLayout, this.promoViewPager,
				(tab, position) -> {
					// Each tab gets a custom view from promo_tab, used as the page indicator dot.
					View tabView = LayoutInflater.from(requireContext()).inflate(R.layout.promo_tab, null);
					tab.setCustomView(tabView);
				}
		);
		promoTabLayoutMediator.attach();

		// Adjust tab padding
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.view.setPadding(5, 0, 5, 0);
			}
		}

		// Auto-scroll
		if (this.promoScrollRunnable != null) {
			promoScrollHandler.removeCallbacks(this.promoScrollRunnable);
		}

		if (promoPageChangeCallback != null) {
			this.promoViewPager.unregisterOnPageChangeCallback(promoPageChangeCallback);
		}
		promoPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
				// Tracks drag and settle states for the auto-scroll runnable, then posts the
				// adapter refresh so it runs after the page change has been applied.
				isPromoScrolling = state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING;
				promoViewPager.post(() -> {
					promotionAdapter.updateTimeVisibleItems(promoViewPager);
				});
			}
		};
		this.promoViewPager.registerOnPageChangeCallback(promoPageChangeCallback);

		// The first automatic move happens one interval (5000 ms) after setup, and the runnable
		// reschedules itself from then on.
		promoScrollHandler.postDelayed(promoScrollRunnable, promoAutoScrollInterval * 1000L);
	}

	/**
	 * Cancels any earlier timer first, so only one is active. The TimerTask runs on the timer's
	 * own thread with a 0 ms delay and a 1000 ms period, so it posts to the pager to update the
	 * visible items on the UI thread.
	 */
	private void startTimer() {
		stopTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				promoViewPager.post(() -> promotionAdapter.updateTimeVisibleItems(promoViewPager));
			}
		}, 0, 1000);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Event-bus handler; the presenter decides how to refresh the home screen.
	 */
	public void onEvent(UpdateHome update) {
		presenter.onUpdateHome();
	}

	public void onEvent(UpdatePromotion update) {
		presenter.onUpdatePromotion();
	}

	@Override
	public void loadLogoImage(String source) {
		ImageView logo1 = (ImageView) vw.get(R.id.home_iv_logo);
		ImageDownloaderProvider.get().setImageCache(source, logo1);
	}

	/**
	 * Posting to the root view defers the switch to the tutorial fragment until the current UI
	 * work finishes; nothing happens once the view is gone.
	 */
	@Override
	public void launchTutorialSequence() {
		if (getView() == null)
			return;
		getView().post(() -> miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment()));
	}

	/**
	 * Runtime notification permission only exists from API 33; on older versions, or when it is
	 * already granted, no request is made.
	 */
	@Override
	public void requestNotificationsPermissionIfNecessary() {
		if (Build.VERSION.SDK_INT >= 33) {// Notifications permission delegation to user needed
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				List<String> requiredPermissions = new ArrayList<>();
				requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
				String[] missingPermissions = requiredPermissions.toArray(new String[requiredPermissions.size()]);
				ActivityCompat.requestPermissions(getActivity(
				), missingPermissions, REQUEST_PUSH_PERMISSION_CODE);
			}
		}
	}

	@Override
	public void updateLeagueBanner() {
		LeagueBanner leagueBanner = (LeagueBanner) vw.get(R.id.league_banner);
		leagueBanner.update(this);
	}

	/**
	 * Tears down in order before super: league banner, refresh timer, the self-reposting scroll
	 * runnable, then the presenter. Without removeCallbacks the runnable would keep firing against
	 * a destroyed pager.
	 */
	@Override
	public void onDestroyView() {
		LeagueBanner leagueBanner = (LeagueBanner) vw.get(R.id.league_banner);
		leagueBanner.onDestroyView();
		stopTimer();
		promoScrollHandler.removeCallbacks(promoScrollRunnable);
		presenter.onDestroyView();
		super.onDestroyView();
	}

	@Override
	public void launchLeague() {
		miInterfaz.cambiarDeFragment(League.newInstance());
	}

	@Override
	public void setPlayMatchText(String text) {
		TextView playMatch = (TextView) vw.get(R.id.home_bt_match);
		playMatch.setText(text);
	}

	@Override
	public void setTournamentText(String text) {
		TextView tournaments = (TextView) vw.get(R.id.home_bt_tournaments);
		tournaments.setText(text);
	}

	@Override
	public void setSprintsText(String text) {
		SuperLeagueButton sprints = (SuperLeagueButton) vw.get(R.id.home_bt_superleague);
		sprints.setText(text);
	}

	@Override
	public void launchMatches() {
		miInterfaz.cambiarDeFragment(Matches.newInstance());
	}

	@Override
	public void launchTournaments() {
		miInterfaz.cambiarDeFragment(new Tournaments());
	}

	@Override
	public void launchSprints() {
		miInterfaz.cambiarDeFragment(new Sprints());
	}

	@Override
	public Bundle getHomeNotification() {
		return miInterfaz.getHomeNotificacion();
	}

	@Override
	public void showGenericNotification(String title, String msg) {
		// The dialog cannot be cancelled; only the OK button, labelled from Lang, dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.my_holo));
		builder.setMessage(msg)
				.setPositiveButton(Lang.get("comun", "btn_aceptar"), (dialog, id) -> dialog.dismiss())
				.setCancelable(false)
				.setTitle(title);
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public JSONObject getHomeFirstData() {
		return miInterfaz.getHomeFirstData();
	}

	@Override
	public void hideSupportAlert() {
		vw.get(R.id.home_toolbar_iv_support_alert).setVisibility(View.GONE);
	}

	@Override
	public void showSupportAlert() {
		vw.get(R.id.home_toolbar_iv_support_alert).setVisibility(View.VISIBLE);
	}

	@Override
	public void showSupportAlertDialog(String title, String message) {
		DialogBuilderImpl dialogBuilderImpl = new DialogBuilderImpl(miInterfaz);
		SimpleBuilder builder = (SimpleBuilder) dialogBuilderImpl.getBuilder(DialogType.SIMPLE);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();
	}

	public void onEvent(UpdatePlayGamesStatus event) {
		presenter.onUpdatePlayGamesStatus(event);
	}

	@Override
	public void hidePlayGamesIcon() {
		View loginButton = vw.get(R.id.home_toolbar_iv_playgames);
		loginButton.setVisibility(View.GONE);
	}

	@Override
	public void showPlayGamesIcon() {
		View loginButton = vw.get(R.id.home_toolbar_iv_playgames);
		loginButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadLoginError(JSONObject errorObject) {
		errorManager.processError(errorObject);
	}

	@Override
	public void onEventMainThread(OnTutorialFinished event) {
		presenter.onTutorialFinished();
	}

	/**
	 * DailyBonus gets this fragment as its IDailyBonus host plus a runnable that advances the
	 * presenter's step sequence when the bonus flow finishes.
	 */
	@Override
	public void launchDailyBonus(JSONObject metadata) {
		DailyBonus dailyBonus = new DailyBonus(this, metadata, () -> presenter.processStep());
		dailyBonus.loadDailyBonus();
	}

	@Override
	public void getReward(Runnable extraReward) {
		presenter.onDailyReward(extraReward);
	}

	@Override
	public void close() {
		presenter.onDailyClose();
	}

	/**
	 * Detaches the video callback from the ads object first, so it is not notified again, then
	 * lets the presenter record the reward.
	 */
	@Override
	public void registerOptionVideoReward(MetricData md, VideoCallback videoCallback) {
		((MainActivity) getActivity()).getFMAds().detachVideoCallback(videoCallback);
		presenter.registerOptionVideoReward(md);
	}

	/**
	 * On video error, the callback is detached the same way and the loading indicator hidden, so
	 * the user is not left waiting.
	 */
	@Override
	public void onVideoRewardError(VideoCallback videoCallback) {
		((MainActivity) getActivity()).getFMAds().detachVideoCallback(videoCallback);
		this.hideLoading();
	}

	/**
	 * Returns null if inflation fails. Otherwise back navigation is disabled while the bonus layer
	 * is up, and the layer gets a safe layout id so removeDailyBonusLayer can find it with the
	 * same id.
	 */
	@Override
	public View setupDailyView() {
		View dailyBonusView = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.inc_dailybonus, null, false);
		if (dailyBonusView == null)
			return null;
		miInterfaz.setBackEnabled(false);
		dailyBonusView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailybonus));
		return dailyBonusView;
	}

	@Override
	public void setLayer(View dailyLayer) {
		miInterfaz.setLayer(dailyLayer);
	}

	@Override
	public void launchFirstSequence() {
		presenter.onLaunchFirstSequence();
	}

	/**
	 * The callback is attached before loadVideo so it is registered when results arrive;
	 * registerOptionVideoReward or onVideoRewardError detach it again.
	 */
	@Override
	public void getExtraBonus(VideoLocation videoLocation, VideoCallback videoCallback) {
		((MainActivity) getActivity()).getFMAds().attachVideoCallback(videoCallback);
		((MainActivity) getActivity()).getFMAds().loadVideo(videoLocation, videoCallback);
	}

	@Override
	public void removeDailyBonusLayer() {
		int layerSafeId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailybonus);
		miInterfaz.removeLayerById(layerSafeId);
	}

	/**
	 * The step sequence advances right after the newspaper is shown, not when it is closed.
	 */
	@Override
	public void launchNewspaper(JSONArray news) {
		Newspaper newspaper = new Newspaper(miInterfaz, news);
		newspaper.show();
		presenter.processStep();
	}

	/**
	 * Each array element is wrapped by Data, turned back into a JSON string and parsed by Gson
	 * into a Footballer. The updater layer is shown only while the activity and host exist. Its
	 * callbacks let it remove its own layer, open the lineup, advance the presenter and lock or
	 * unlock back navigation.
	 */
	@Override
	public void launchPointsUpdate(JSONArray updatedPlayers) {
		Gson gson = new GsonBuilder().create();
		List<Footballer> players = new ArrayList<>();

		for (int i = 0; i < updatedPlayers.length(); i++) {
			String s = Data.getInstance(updatedPlayers).getJSONObject(i).toJSONObject().toString();
			Footballer footballer = gson.fromJson(s, Footballer.class);
			players.add(footballer);
		}

		if (getActivity() != null && miInterfaz != null) {
			PointsUpdater pointsUpdater = new PointsUpdater(getActivity());
			miInterfaz.setLayer(pointsUpdater);
			pointsUpdater.startPointsUpdating(players, new PointsUpdater.Callback() {
				@Override
				public void closeView(int layerId) {
					// The host can be gone by the time the updater closes, so removal is skipped
					// then.
					if (miInterfaz == null)
						return;
					miInterfaz.removeLayerById(layerId);
				}

				@Override
				public void launchLineUp() {
					miInterfaz.cambiarDeFragment(new Alineacion());
				}

				@Override
				public void processStep() {
					presenter.processStep();
				}

				@Override
				public void unlockBack() {
					miInterfaz.setBackEnabled(true);
				}

				@Override
				public void lockBack() {
					miInterfaz.setBackEnabled(false);
				}
			});
		}
	}

	/**
	 * Leagues and buttons can be updated by events that arrive before the presenter exists, so
	 * these handlers check it first.
	 */
	public void onEvent(UpdateHomeLeagues update) {
		if (presenter != null)
			presenter.onUpdateHomeLeagues();
	}

	public void onEvent(UpdateHomeButtons update) {
		if (presenter != null) {
			presenter.onUpdateHomeButtons();
			// The franchise battle button is refreshed alongside the presenter's button update.
			franchiseBattleButton.onButtonUpdate();
		}
	}

	@Override
	public void hideSprintsButton() {
		vw.get(R.id.home_bt_superleague).setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses the field bound in bindViews; no-op if binding has not happened.
	 */
	@Override
	public void setSuperleagueCounterText(String string) {
		if (superLeagueButton == null)
			return;
		superLeagueButton.setCounterText(string);
	}

	/**
	 * Looks the button up again through vw instead of using the field, and does nothing if it is
	 * missing.
	 */
	@Override
	public void setSuperleagueLiveMode() {
		SuperLeagueButton superLeagueButton = (SuperLeagueButton) vw.get(R.id.home_bt_superleague);
		if (superLeagueButton == null)
			return;
		superLeagueButton.setLiveMode();
	}

	@Override
	public void setSuperleagueWaitingMode() {
		SuperLeagueButton superLeagueButton = (SuperLeagueButton) vw.get(R.id.home_bt_superleague);
		if (superLeagueButton == null)
			return;
		superLeagueButton.setWaitingMode();
	}

	public void onEventMainThread(OnOpeningNewFragmentOverHome event) {
		presenter.onNewFragmentOpenedOverHome();
	}

	public void onEventMainThread(OnClosingFragmentOverHome onClosingFragmentOverHome) {
		presenter.onFragmentClosedOverHome();
	}

	@Override
	public void showBuyDialog(BuyMessage message, Runnable extra) {
		DialogBuilderImpl dialogBuilderImpl = new DialogBuilderImpl(miInterfaz);
		BuyBuilder builder = (BuyBuilder) dialogBuilderImpl.getBuilder(DialogType.BUY);
		builder.loadBuyMessage(message);
		builder.setOKButton(null, view -> {
			builder.dismiss();
			extra.run();
		});
		builder.show();
	}

	/**
	 * A null list leaves the stored promotions as they are, but the pager is still rebuilt from
	 * whatever is stored.
	 */
	@Override
	public void loadPromotions(List<Promotion> promotions) {
		if (promotions != null) {
			miInterfaz.setPromotions(promotions);
		}
		setUpPromoViewPager();
	}

	/**
	 * The action is chosen by the promotion's type and then run against the host.
	 */
	@Override
	public void launchPromotionAction(Promotion promotion) {
		new PromotionActionHandler()
				.getAction(promotion.getPromotionType())
				.execute(miInterfaz, promotion);
	}

	/**
	 * The presenter merges the new promotion first, then the pager is rebuilt from the stored
	 * list.
	 */
	public void onEventMainThread(OnNewPromotion event) {
		presenter.onNewPromotions(event.getPromotion());
		setUpPromoViewPager();
	}

	@Override
	public List<Promotion> getSavedPromotions() {
		return miInterfaz.getPromotions();
	}

	@Override
	public void savePromotions(List<Promotion> promotions) {
		miInterfaz.setPromotions(promotions);
	}

	/**
	 * The base handler runs first, then the presenter refreshes the daily task counter.
	 */
	@Override
	public void onEventMainThread(OnDailyTasksUpdate event) {
		super.onEventMainThread(event);
		presenter.onDailyTasksUpdate();
	}

	@Override
	public void setCurrentDailyTasksNumber(String currentDailyTasksNumber) {
		((TextView) vw.get(R.id.home_toolbar_tv_daily_tasks_counter)).setText(currentDailyTasksNumber);
	}

	@Override
	public void launchDailyTasks() {
		miInterfaz.cambiarDeFragment(Tasks.newInstance(TasksType.DAILY, UserManager.getInstance().getUser().getDailyTasks()));
	}

	@Override
	public void launchImprovePlayer(Footballer footballer) {
		miInterfaz.cambiarDeFragment(ImproveFootballer.newInstance(footballer));
	}

	@Override
	public void showLeagueButton() {
		View leagueButton = vw.get(R.id.league_banner);
		leagueButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLeagueButton() {
		View leagueButton = vw.get(R.id.league_banner);
		leagueButton.setVisibility(View.GONE);
	}

	@Override
	public void showPlayTournamentButton() {
		View tournamentsButton = vw.get(R.id.home_bt_tournaments);
		tournamentsButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePlayTournamentButton() {
		View tournamentsButton = vw.get(R.id.home_bt_tournaments);
		tournamentsButton.setVisibility(View.GONE);
	}

	@Override
	public void showDailyContestButton() {
		View dailyContestButton = vw.get(R.id.home_bt_daily_contest_container);
		dailyContestButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideDailyContestButton() {
		View dailyContestButton = vw.get(R.id.home_bt_daily_contest_container);
		dailyContestButton.setVisibility(View.GONE);
	}

	/**
	 * Without a configured CDN no image is loaded; otherwise the image name is turned into a CDN
	 * URL and loaded tagged into the button.
	 */
	@Override
	public void setDailyContestButtonImage(String image) {
		if (Config.cdn == null) {
			return;
		}
		ImageView image1 = (ImageView) vw.get(R.id.home_bt_daily_contest_image);
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(image), image1);
	}

	@Override
	public void showSprintsButton() {
		View sprintsButton = vw.get(R.id.home_bt_superleague);
		sprintsButton.setVisibility(View.VISIBLE);
	}

	public void onEventMainThread(OnPlanetUp event) {
		presenter.onPlanetUp();
	}

	/**
	 * Planet color only applies when the banner's first child is a NormalLeague view; other banner
	 * kinds are left as they are.
	 */
	@Override
	public void loadLeagueBannerPlanetColor() {
		LeagueBanner leagueBanner = (LeagueBanner) vw.get(R.id.league_banner);
		if (leagueBanner == null || !(leagueBanner.getChildAt(0) instanceof NormalLeague))
			return;
		NormalLeague normalLeague = (NormalLeague) leagueBanner.getChildAt(0);
		normalLeague.loadPlanetColor();
	}

	public void onEventMainThread(OnPlanetUpClose event) {
		presenter.processStep();
	}

	/**
	 * The tutorial is opened from a post on the header planet view, so obtainViewInfo reads the
	 * view after pending layout work has run.
	 */
	@Override
	public void launchPlanetInfoTutorial() {
		if (getView() == null)
			return;
		View viewBase = getView().findViewById(R.id.cabecera_01_tv_planet);
		viewBase.post(() -> {
			miInterfaz.cambiarDeFragment(PlanetInfoTutorial.newInstance(PlanetInfoTutorial.obtainViewInfo(viewBase)));
		});
	}

	public void onEventMainThread(OnPlanetInfoClose event) {
		presenter.processStep();
	}

	@Override
	public boolean hasToShowPlanetInfoTutorial() {
		return PlanetInfoTutorial.hasToShowPlanetInfoTutorial(getCustomContext());
	}

	@Override
	public void setHasBeenSpiedText(String text) {
		TextView hasBeenSpied = (TextView) vw.get(R.id.home_tv_has_been_spied);
		hasBeenSpied.setText(text);
	}

	@Override
	public void showSpiedLayer() {
		View spiedLayer = vw.get(R.id.home_rl_spied_layer);
		spiedLayer.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideSpiedLayer() {
		View spiedLayer = vw.get(R.id.home_rl_spied_layer);
		spiedLayer.setVisibility(View.GONE);
	}

	@Override
	public void launchLeagueMatchResult() {
		miInterfaz.cambiarDeFragment(LeagueMatchResult.newInstance());
	}

	public void onEventMainThread(OnLeagueMatchResultClosed event) {
		presenter.processStep();
	}

	@Override
	public void launchLeagueSeasonResult() {
		miInterfaz.cambiarDeFragment(LeagueSeasonResult.newInstance());
	}

	public void onEventMainThread(OnLeagueSeasonResultClosed event) {
		presenter.processStep();
	}

	/**
	 * The app-launch ad is triggered, then the step sequence moves on without waiting for it.
	 */
	@Override
	public void launchTapjoyAppLaunch() {
		((MainActivity) getActivity()).getFMAds().launchAppLaunch();
		presenter.processStep();
	}

	@Override
	public void launchRanking() {
		miInterfaz.cambiarDeFragment(RankingFragment.newInstance());
	}

	@Override
	public boolean hasToShowTapjoyAppLaunch() {
		return ((MainActivity) getActivity()).hasToShowTapjoyAppLaunch();
	}

	@Override
	public void setHasToShowTapjoyAppLaunch(boolean hasToShow) {
		((MainActivity) getActivity()).setHasToShowTapjoyAppLaunch(hasToShow);
	}

	@Override
	public void setRankingButtonPointsTitle(String pointsTitle) {
		((RankingButton) vw.get(R.id.home_rankingbutton)).setTitle(pointsTitle);
	}

	@Override
	public void setRankingButtonPointsSubtitle(String subtitle) {
		((RankingButton) vw.get(R.id.home_rankingbutton)).setSubtitleText(subtitle);
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	/**
	 * When shown again, the free-coins button is reloaded. The league banner is always told about
	 * the change, and the ad reloads on show only if the banner exists.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && freeCoinsButton != null) {
			freeCoinsButton.reload();
		}
		if(vw != null) {
			LeagueBanner leagueBanner = (LeagueBanner) vw.get(R.id.league_banner);
			if(leagueBanner != null) {
				leagueBanner.onHiddenChanged(hidden);
				if (!hidden) {
					loadAd();
				}
			}
		}
	}

	/**
	 * Skipped while a tutorial sequence is pending with no tutorial layer on screen, and skipped
	 * for paying users. Otherwise the improve-player bar is told to stay hidden before the banner
	 * is requested for the HOME location; that happens even if no banner view is found.
	 */
	public void loadAd() {
		if (TutorialManager.getInstance().hasUndoneSequence() && !TutorialManager.getInstance().hasLayerOnScreen()) {
			return;
		}

		if (UserManager.getInstance().getUser().isPayer()) {
			return;
		}
		if (vw != null) {
			ImprovePlayerBar improvePlayerBar = (ImprovePlayerBar) vw.get(R.id.home_improve_player_bar);
			improvePlayerBar.setShouldStayHidden(true);
			FMBanner fmBanner = (FMBanner)vw.get(R.id.adview);
			if (fmBanner != null) {
				fmBanner.loadAd(AdLocation.HOME);
			}
		}
	}

	/**
	 * Called by the ads object after checkForX3MInitAndLoadBanner registered this fragment; it
	 * loads the banner that could not be loaded earlier.
	 */
	@Override
	public void onAdsInitialized() {
		loadAd();
	}
}
