/*
 * Shows a full-screen level-up layer when the current user's stored level-up data is non-empty. It
 * fills that layer with the award, the extra-bonus offer and the unlocked-section link that the
 * presenter pushes back through the LevelUpView callbacks. show() inflates the layout into the
 * view field, connects the presenter, listeners and entry animation, adds the layer, and clears
 * the stored level-up data on the next UI cycle. Every callback that changes the screen looks up
 * children of that one inflated view, so they rely on show() having assigned it. The continue
 * button and the unlocked-section button both close the layer and end with
 * presenter.onDestroyView().
 */
package com.fennenex.core.levelup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.network.VideoRewards;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.R;
import com.fennenex.core.fans.Fans;
import com.fennenex.core.home.Home;
import com.fennenex.core.improve.ImproveFootballer;
import com.fennenex.core.league.league.League;
import com.fennenex.core.levelup.model.Section;
import com.fennenex.core.levelup.presenter.LevelUpPresenter;
import com.fennenex.core.levelup.presenter.LevelUpPresenterImpl;
import com.fennenex.core.levelup.presenter.LevelUpView;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.tournaments.Tournaments;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.gifts.model.GiftType;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LevelUp implements LevelUpView, BaseView {
	/**
	 * Host used to add and remove layers, get contexts and switch fragments; several methods cast
	 * it to MainActivity, so it has to be one for those calls to work.
	 */
	private MiInterfaz miInterfaz;
	/**
	 * Root of the inflated level-up layout, assigned in show(); it stays null until then, so the
	 * view callbacks cannot run earlier.
	 */
	private View view;
	private LevelUpPresenter presenter;
	private int screenHeight;

	public LevelUp(MiInterfaz miInterfaz) {
		this.miInterfaz = miInterfaz;
		screenHeight = Config.displayMetrics.heightPixels;
		presenter = new LevelUpPresenterImpl();
	}

	/**
	 * Wraps the user's level-up payload in Data and treats a JSON object with at least one key as
	 * a pending level-up; an empty object means there is nothing to show.
	 */
	public static boolean hasRisenLevel() {
		Data levelUpData = Data.getInstance(UserManager.getInstance().getUser().getLevelUp());
		JSONObject levelUpJSON = levelUpData.toJSONObject();
		return levelUpJSON.length() > 0;
	}

	public void show() {
		// Nothing pending: no view is built, the presenter is not initialized and no tracking
		// events are sent.
		if (!hasRisenLevel()) {
			return;
		}

		// getLevelUpView throws when inflation returns null, so a failed inflate aborts silently
		// before the presenter or the layer is touched.
		try {
			view = getLevelUpView();
		} catch (Exception e) {
			return;
		}

		// The view is set before initialize() because initialize pushes texts and awards back
		// through callbacks that read the view field.
		presenter.setView(this);
		presenter.initialize();
		loadListeners();
		// Animations start after initialize() because their end listener asks
		// presenter.isUnlockedSection() to choose which blocks fade in.
		loadAnimations();
		miInterfaz.setLayer(view);
		// Until this posted runnable runs, hasRisenLevel() keeps returning true.
		view.post(() -> {
			// clear on next cycle
			UserManager.getInstance().getUser().clearLevelUp();
		});
		// Tapjoy and attribution events fire on every shown level-up; the extra event fires only
		// when the user's level equals 4 at this moment.
		EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.LEVEL_UP));
		AttributionManager.getInstance().trackEvent("level_up");
		if (UserManager.getInstance().getUser().getLevel() == 4)
			AttributionManager.getInstance().trackEvent("loyal_user_level_4");
	}

	private void loadListeners() {
		// CLICK EN EL BOTÓN DE ACEPTAR
		view.findViewById(R.id.inc_subirnivel_desbloqueado_iv_continue_btn)
				.setOnClickListener(v -> {
					// Removes the layer by the same safe layout id that getLevelUpView assigned to
					// the root, so both ids must come from the same layout resource.
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_subirnivel_desbloqueado));
					HeaderController.getInstance().update();
					// The header is refreshed before the presenter is torn down; the extra-bonus
					// button below only forwards its click to the presenter.
					presenter.onDestroyView();
				});

		// CLICK EN BONIFICACION EXTRA
		view.findViewById(R.id.inc_subirnivel_desbloqueado_iv_extra_bonus).setOnClickListener(v -> presenter.onExtraBonusClick());
	}

	@Override
	public void loadAward(JSONObject awardData) {
		View view = null;
		// Chooses a builder by the award's "tipo" gift type; any other type leaves view null and
		// keeps the prize container as it is.
		GiftType giftType = GiftType.getGiftType(Data.getInstance(awardData).getInt("tipo").toInt());

		if (GiftType.COINS == giftType) {
			view = getLoadedCoinsView(awardData);
		} else if (GiftType.CASH == giftType) {
			view = getLoadedCashView(awardData);
		} else if (GiftType.PLAYER == giftType) {
			// The "datos" object is serialized back to a string and parsed by Gson into a
			// Footballer.
			Footballer footballer = new GsonBuilder().create().fromJson(Data.getInstance(awardData).getJSONObject("datos").toJSONObject().toString(), Footballer.class);
			view = getFootballerView(footballer);
		} else if (GiftType.EQUIPMENT == giftType) {
			view = getLoadedEquipmentView(awardData);
		}

		// Builders return null when their inflation fails, and in that case the container is not
		// cleared.
		if (view != null) {
			LinearLayout ll_premio = this.view.findViewById(R.id.inc_subirnivel_ll_premio);
			// Clearing first means a second loadAward replaces the previous prize instead of
			// stacking it.
			ll_premio.removeAllViews();
			ll_premio.setGravity(Gravity.CENTER_HORIZONTAL);
			this.view.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
			ll_premio.addView(view);
		}
	}

	@Override
	public void loadExtraBonus(JSONObject awardData) {
		// The bonus text is shown only when the video-rewards config has a level-up section and
		// the ads capping allows a LEVEL_UP video; otherwise the whole bonus block is hidden.
		View rlExtraBonus = view.findViewById(R.id.inc_subirnivel_desbloqueado_rl_extra_bonus);
		VideoRewards videoRewards = AdsManagerSingleton.getInstance().getVideoRewards();
		GiftType giftType = GiftType.getGiftType(Data.getInstance(awardData).getInt("tipo").toInt());
		if (videoRewards != null &&
				videoRewards.getSections() != null &&
				videoRewards.getSections().getLevelUp() != null &&
				AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.LEVEL_UP)) {
			if (GiftType.COINS == giftType) {
				// Example: cantidad 200 with getExtraCoinsPct() returning 0.5 gives round(100.0f)
				// = 100, which replaces the "$$$" placeholder.
				int amountFromExtraReward = Math.round( (float) Data.getInstance(awardData)
						.getInt("cantidad").toInt() * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getLevelUp().getExtraCoinsPct());
				String extraBonus = Lang.get("video_reward", "extra_coins")
						.replace("$$$", String.valueOf(amountFromExtraReward));
				((TextView) this.view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_extra_bonus)).setText(extraBonus);
			} else {
				// Only coin awards offer an extra bonus; cash, player and equipment awards hide
				// the block.
				rlExtraBonus.setVisibility(View.GONE);
			}
		} else {
			rlExtraBonus.setVisibility(View.GONE);
		}
	}

	@Override
	public void updateRewardText(String text) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_conseguido)).setText(text);
	}

	/**
	 * This and the following overrides are empty, so presenter calls to them change nothing on
	 * this screen.
	 */
	@Override
	public void showLevelUp() {

	}

	@Override
	public void loadBackground() {

	}

	@Override
	public void launchFootballerPlanetUp(Footballer footballer) {

	}

	@Override
	public void launchNewspaperSection(FTBLink link) {

	}

	@Override
	public void launchWorldCupPlanetLevelUp() {

	}

	@Override
	public void launchPlanetLevelUp() {

	}

	@Override
	public void showBuyMessageDialog(BuyMessage buyMessage) {

	}

	private View getLevelUpView() throws Exception {
		// Inflated without a parent; the thrown exception lets show() abort, and the safe id set
		// below is what the continue button uses to remove the layer.
		View view = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout
				.inc_subirnivel_desbloqueado, null, false);
		if (view == null) {
			throw new Exception("Can not inflate this view.");
		}
		view.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_subirnivel_desbloqueado));
		return view;
	}

	private View getFootballerView(Footballer footballer) {
		// The root is passed as the inflation parent only to supply layout params; attach is
		// false, so loadAward adds the card itself.
		ViewGroup llPrize = (ViewGroup) this.view;
		View view = Layer.inflar(miInterfaz.getActivity(), R.layout.item_daily_footballer, llPrize, false);
		Views views = new Views(view);

		// The level badge comes from the CDN as "icon_level" plus the footballer's level plus
		// ".png".
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level" + footballer.getLevel() + ".png")
				, (ImageView) views.get(R.id.item_daily_footballer_iv_level));

		((ImageView) views.get(R.id.item_daily_footballer_iv_position))
				.setImageResource(Functions.getIdImgPosJugador(footballer.getPositionType()));
		((TextView) views.get(R.id.item_daily_footballer_tv_name)).setText(footballer.getName());
		PlayerView playerView = view.findViewById(R.id.item_daily_footballer_pv);
		playerView.drawPlayer(footballer);

		// The achievement text is hidden for player awards, because the card already shows the
		// footballer's name.
		this.view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_conseguido).setVisibility(View.GONE);

		return view;
	}

	/**
	 * Builds the equipment card and writes the item's "nombre" into the achievement text; it
	 * returns null when inflation fails.
	 */
	private View getLoadedEquipmentView(JSONObject json) {
		View view = Layer.inflar(miInterfaz.getMApplicationContext(), R
						.layout.item_daily_equipamientos
				, (ViewGroup) this.view.findViewById(R.id.inc_subirnivel_ll_premio)
				, false);
		if (view == null) return null;

		((TextView) this.view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_conseguido)).setText(Data.getInstance(json).getJSONObject("datos").getString("nombre").toString());
		((ImageView) view.findViewById(R.id.item_daily_equipamientos_iv_pos)).setImageResource(Functions.getIdImgPosJugador(PositionType.getPositionType(Data.getInstance(json).getJSONObject("datos").getInt("posicion").toInt())));
		ImageView iv = view.findViewById(R.id.item_daily_equipamientos_iv);
		// The image path comes from the award's "imagen" field, resolved through the CDN config.
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(Data.getInstance(json).getJSONObject("datos").getString("imagen").toString()), iv);
		// The card's own name and duration labels are hidden; the team value is shown in the
		// user's personalized color.
		view.findViewById(R.id.item_daily_equipamientos_tv_nombre).setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.item_daily_equipamientos_tv_teamvalue)).setText("" + Data.getInstance(json).getJSONObject("datos").getInt("team_value").toInt());
		((TextView) view.findViewById(R.id.item_daily_equipamientos_tv_teamvalue)).setTextColor(Functions.getPersonalizedColor());
		view.findViewById(R.id.item_daily_equipamientos_tv_duracion).setVisibility(View.INVISIBLE);

		return view;
	}

	private View getLoadedCoinsView(JSONObject json) {
		LinearLayout llPrize = this.view.findViewById(R.id.inc_subirnivel_ll_premio);
		View view = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.item_daily_escudos, llPrize, false);
		if (view == null) return null;

		int userFranchiseId = UserManager.getInstance().getUser().getFranchiseId();
		ImageView imageView = view.findViewById(R.id.item_daily_escudos_iv);
		// Franchise ids are capped at 10000 when building the shield image name, for example 37
		// stays 37 and 12345 becomes 10000.
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.shields_inicio_" + (userFranchiseId < 10000 ? userFranchiseId : 10000) + ".png"), imageView);
		((TextView) this.view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_conseguido)).setText("+"+Functions.formatNumber(Data.getInstance(json).getInt("cantidad").toInt()));
		view.findViewById(R.id.item_daily_escudos_tv_cantidad).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.item_daily_escudos_tv_shields).setVisibility(View.INVISIBLE);
		return view;
	}

	/**
	 * Same pattern as the coins card: the amount is shown as "+" plus the formatted cantidad in
	 * the achievement text, and the card's own amount and label are hidden.
	 */
	private View getLoadedCashView(JSONObject json) {
		View view = Layer.inflar(miInterfaz.getMApplicationContext(), R.layout.item_daily_presupuesto, (ViewGroup) this.view.findViewById(R.id.inc_subirnivel_ll_premio), false);

		if (view == null) return null;

		((TextView) this.view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_conseguido)).setText("+"+Functions.formatNumber(Data.getInstance(json).getInt("cantidad").toInt()));
		view.findViewById(R.id.item_daily_presupuesto_tv_cantidad).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.item_daily_presupuesto_tv_cash).setVisibility(View.INVISIBLE);

		return view;
	}

	private void loadAnimations() {
		View topContainer = view.findViewById(R.id.inc_subirnivel_desbloqueado_top_container);
		// First stage of a three-stage chain: the top container slides from -100 px to 0 over 250
		// ms; its end starts the content fade, whose end starts the button fade.
		ValueAnimator topContainerAnimator = ObjectAnimator.ofFloat(topContainer, "translationY", -100, 0);
		topContainerAnimator.setDuration(250).setInterpolator(new DecelerateInterpolator());
		topContainerAnimator.addListener(getBlackBar2AnimationListener());
		topContainerAnimator.start();
	}

	private Animator.AnimatorListener getBlackBar2AnimationListener() {
		// The views are looked up when the listener is created, before the slide starts, and are
		// captured by the callbacks.
		View containerConseguido = view.findViewById(R.id.inc_subirnivel_desbloqueado_ll_conseguido);
		View containerDesbloqueado = view.findViewById(R.id.inc_subirnivel_desbloqueado_ll_ir);
		View premiosContainer = view.findViewById(R.id.inc_subirnivel_ll_premio);
		View premiosContainerBg = view.findViewById(R.id.inc_subirnivel_vw_premio_bg);

		return new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// If the achievement container is missing, the chain stops here, so the later
				// blocks keep whatever alpha the layout gives them.
				if (containerConseguido == null) return;

				AnimatorSet compoundAnimator = new AnimatorSet();
                ValueAnimator[] preAnimations;

                // The "go to" block fades in only when the presenter reports an unlocked section;
                // otherwise it keeps the alpha it has.
                if (presenter.isUnlockedSection()) {
                    // Each alpha runs through three values with the last one repeated, so it
                    // reaches its target halfway and holds it; the prize background ends at 0.25,
                    // not 1.
                    preAnimations = new ValueAnimator[]{
                            ObjectAnimator.ofFloat(containerConseguido, "alpha", 0, 1, 1),
                            ObjectAnimator.ofFloat(containerDesbloqueado, "alpha", 0, 1, 1),
                            ObjectAnimator.ofFloat(premiosContainer, "alpha", 0, 1, 1),
                            ObjectAnimator.ofFloat(premiosContainerBg, "alpha", 0f, 0.25f, 0.25f)
                    };
                } else {
                    preAnimations = new ValueAnimator[]{
                            ObjectAnimator.ofFloat(containerConseguido, "alpha", 0, 1, 1),
                            ObjectAnimator.ofFloat(premiosContainer, "alpha", 0, 1, 1),
                            ObjectAnimator.ofFloat(premiosContainerBg, "alpha", 0f, 0.25f, 0.25f)
                    };
                }

				compoundAnimator.playTogether(preAnimations);
				compoundAnimator.addListener(getRewardsFadeInAnimationListener());
				// The duration set on the set applies to all its child animations: 200 ms.
				compoundAnimator.setDuration(200).start();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		};
	}

	private Animator.AnimatorListener getRewardsFadeInAnimationListener() {
		View llRewardButtons = view.findViewById(R.id.inc_subirnivel_desbloqueado_cl_reward_buttons_container);
		return new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (llRewardButtons == null) return;

				// Final stage: the reward buttons fade in over 350 ms, reaching full alpha halfway
				// and holding it.
				ValueAnimator rewardButtonsAnimator = ObjectAnimator.ofFloat(llRewardButtons, "alpha", 0, 1, 1);
				rewardButtonsAnimator.setDuration(350);
				rewardButtonsAnimator.start();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		};
	}

	@Override
	public void setNoticeAdText(String noticeAdText) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_notice_ad)).setText(noticeAdText);
	}

	@Override
	public void setConseguidoText(String text) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_has_conseguido)).setText(text);
	}

	@Override
	public void setDesbloqueadoText(String text) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_has_desbloqueado)).setText(text);
	}

	@Override
	public void setContinueButtonText(String continueButtonText) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_continue_btn)).setText(continueButtonText);
	}

	@Override
	public void setLevelObtainedText(String levelObtained) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_level_obtained)).setText(levelObtained);
	}

	@Override
	public void setUnlockText(String section) {
		((TextView) view.findViewById(R.id.inc_subirnivel_desbloqueado_tv_desbloqueo)).setText(section);
	}

	@Override
	public void setGoToButtonListener(Section section) {
        CommonFragment commonFragment;
		// The target fragment is created now, when the listener is set, not when the button is
		// tapped; sections without a case go to Home.
		switch (section) {
            case FANS:
                commonFragment = Fans.newInstance();
                break;
            case LEAGUE:
                commonFragment = League.newInstance();
                break;

            case TOURNAMENTS:
                commonFragment = new Tournaments();
                break;

            case IMPROVE_PLAYER:
                commonFragment = ImproveFootballer.newInstance();
                break;

            default:
                commonFragment = new Home();
                break;
		}

        // The lambda parameter shadows the view field, but it only forwards to goToSection.
        view.findViewById(R.id.inc_subirnivel_desbloqueado_ll_ir).setOnClickListener(view -> goToSection(commonFragment));
	}

	/**
	 * The callback is attached to the ads helper and then passed to the video request;
	 * detachVideoCallback removes that same attachment.
	 */
	@Override
	public void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback) {
		((MainActivity) miInterfaz).getFMAds().attachVideoCallback(videoCallback);
		((MainActivity) miInterfaz).getFMAds().loadVideo(videoLocation, videoCallback);
	}

	@Override
	public void detachVideoCallback(VideoCallback videoCallback) {
		((MainActivity) miInterfaz).getFMAds().detachVideoCallback(videoCallback);
	}

	@Override
	public void hideExtraBonusButton() {
		// Hides the same bonus block that loadExtraBonus hides when no video bonus applies.
		view.findViewById(R.id.inc_subirnivel_desbloqueado_rl_extra_bonus).setVisibility(View.GONE);
	}

	@Override
	public void showLoading() {
		((MainActivity) miInterfaz).showLoading();
	}

	@Override
	public void hideLoading() {
		((MainActivity) miInterfaz).hideLoading();
	}

	@Override
	public void processServerError(int errorCode, String errorTitle, String errorDesc) {
		((MainActivity) miInterfaz).processServerError(errorCode, errorTitle, errorDesc);
	}

	@Override
	public Context getCustomContext() {
		// The context comes from the host's application context, not from this view.
		return miInterfaz.getMApplicationContext();
	}

	@Override
	public void showToast(String message) {
		((MainActivity) miInterfaz).showToast(message);
	}

	@Override
	public void showNoConnectionDialog(String noConnectionMessage) {
		miInterfaz.showNoConnectionDialog(noConnectionMessage);
	}

	@Override
	public void showInfoDialog(String dialogContent) {
		miInterfaz.showInfoDialog(dialogContent);
	}

	@Override
	public boolean isViewVisible() {
		// Always reports visible, whatever the layer's state.
		return true;
	}

	@Override
	public void hideUnlockedSection() {
		view.findViewById(R.id.inc_subirnivel_desbloqueado_ll_ir).setVisibility(View.GONE);
	}

	@Override
	public int getPersonalizedColor() {
		return ((MainActivity) miInterfaz).getPersonalizedColor();
	}

	/**
	 * Removes every view on the host, including this layer, and switches fragment before tearing
	 * down the presenter; unlike the continue button, it does not refresh the header.
	 */
	private void goToSection(CommonFragment commonFragment) {
		miInterfaz.removeAllViews();
		miInterfaz.cambiarDeFragment(commonFragment);
		presenter.onDestroyView();

	}
}
