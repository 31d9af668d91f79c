/*
 * Shows a tutorial overlay on top of the host's layers and carries out the view commands a
 * TutorialBasePresenter issues. The overlay holds an employee picture, a message box with next and
 * skip controls, a pulsing action arrow, a dim overlay and a transparent touch view. Setup runs in
 * onActivityCreated: the overlay is inflated and added as a host layer, its skip text is filled
 * in, and taps on the arrows and skip text go to the presenter. For tab-bar steps, a moveArrowTo*
 * method places the arrow over one tab and dims around it, and a config*Button method lays the
 * touch view over that tab so touches pass through to it while the presenter hears of the tap. The
 * launch* methods hand a new tutorial fragment to cambiarDeFragment, and closeTutorial clears the
 * layer flag raised in the constructor and removes the layer.
 */
package com.fennenex.core.tutorial.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennenex.busevents.tutorial.OnTutorialException;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;
import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;
import com.fennenex.core.tutorial.clubshop.TutorialClubShop;
import com.fennenex.core.tutorial.dailytasks.TutorialDailyTasks;
import com.fennenex.core.tutorial.fans.TutorialFans;
import com.fennenex.core.tutorial.freeagents.TutorialFreeAgents;
import com.fennenex.core.tutorial.headcoach.TutorialHeadCoach;
import com.fennenex.core.tutorial.improveplayer.TutorialImprovePlayer;
import com.fennenex.core.tutorial.leagues.TutorialLeague;
import com.fennenex.core.tutorial.lineup.TutorialLineUp;
import com.fennenex.core.tutorial.matches.TutorialMatches;
import com.fennenex.core.tutorial.shop.TutorialShop;
import com.fennenex.core.tutorial.sprints.TutorialSprints;
import com.fennenex.core.tutorial.tournaments.TutorialTournaments;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;

import java.util.List;

public class TutorialBase extends CommonFragment implements TutorialBaseView, TutorialNavigator {
	/**
	 * Lookup of the overlay's child views by id. It stays null until inflateView succeeds, and
	 * most view methods below use it unchecked, so they must only run after onActivityCreated.
	 */
	protected Views vw;

	/**
	 * View id given to the inflated overlay root. isFullScreenFragment, closeTutorial,
	 * onDestroyView and onFMBackPressed use it to find, compare and remove this layer; it is zero
	 * until inflateView runs.
	 */
	protected int layoutId;
	/**
	 * Receives every user action and animation callback and is never null-checked, so a subclass
	 * must set it before the view is created.
	 */
	private TutorialBasePresenter presenter;

	/**
	 * Raises the manager's tutorial layer flag as soon as an instance exists; closeTutorial is
	 * where this class clears it again.
	 */
	public TutorialBase(){
		TutorialManager.getInstance().setLayerFlag();
	}

	/**
	 * Returns only a placeholder view; the real tutorial content is inflated in inflateView and
	 * added through the host's layer calls rather than returned here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// inflateView must run first because it creates vw. If inflation failed, the fragment has
		// already asked to be finished and vw is null, so texts and listeners are skipped.
		super.onActivityCreated(savedInstanceState);
		inflateView();
		if (vw == null) return;
		loadTexts();
		hookListeners();
	}

	/**
	 * Subclasses call this to inject their presenter. Without it, every click, touch, image load
	 * and animation callback below throws a NullPointerException.
	 */
	protected void setTutorialBasePresenter(TutorialBasePresenter presenter) {
		this.presenter = presenter;
	}

	private void hookListeners() {
		hookSkipListener();
		hookNextListener();
	}

	/**
	 * Both arrows advance the tutorial in the same way. Either arrow may be absent from the
	 * layout, and is then left without a listener.
	 */
	private void hookNextListener() {
		if (vw.get(R.id.tutorial_employee_iv_arrow_left)!=null)
			vw.get(R.id.tutorial_employee_iv_arrow_left).setOnClickListener(view -> onNextStep());
		if (vw.get(R.id.tutorial_employee_iv_arrow_right)!=null)
			vw.get(R.id.tutorial_employee_iv_arrow_right).setOnClickListener(view -> onNextStep());
	}

	private void onNextStep() {
		presenter.onNextStep();
	}

	/**
	 * Skip taps go straight to the presenter; nothing is changed locally.
	 */
	private void hookSkipListener() {
		if (vw.get(R.id.tutorial_employee_tv_skip)==null) return;
		vw.get(R.id.tutorial_employee_tv_skip).setOnClickListener(view -> presenter.onSkipStep());
	}

	private void loadTexts() {
		if (vw.get(R.id.tutorial_employee_tv_skip)==null) return;
		((TextView)vw.get(R.id.tutorial_employee_tv_skip)).setText(Lang.get("tutorial", "skip_titulo"));
	}

	private void inflateView() {
		// Inflated without attaching to the parent container. A null result finishes the fragment
		// at once and leaves vw null, which onActivityCreated checks.
		View view = Layer.inflar(getCustomContext(), R.layout.tutorial_employee,
				miInterfaz.getParentViewContainer(), false);
		if (view == null) {
			miInterfaz.finishFragment();
			return;
		}
		// The layout resource is turned into a view id through LayoutIds and stored in layoutId in
		// the same statement, so the layer can later be found by getLayerById and removeLayerById.
		view.setId(layoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.tutorial_employee));
		vw = new Views(view);
		// The rl_root key is mapped to this fragment's own placeholder view, not the inflated
		// overlay. animateEmployee and postAnimateMessage read that view's height and width.
		vw.put(R.id.tutorial_employee_rl_root, getView());

		// While the level-up unlocked layer is present, the overlay is added through setLayer's
		// positional overload with 1 instead of the plain setLayer call.
		int levelUpLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_subirnivel_desbloqueado);
		if (miInterfaz.getLayerById(levelUpLayoutId)!=null)
			setLayerBehindLevelUp(view);
		else
			miInterfaz.setLayer(view);
	}

	private void setLayerBehindLevelUp(View view) {
		miInterfaz.setLayer(view, 1);
	}

	/**
	 * True only while the overlay is the host's topmost layer.
	 */
	@Override
	public boolean isFullScreenFragment() {
		return miInterfaz.getLastLayer().getId()==layoutId;
	}

	@Override
	public void setStepMessage(String message) {
		if (vw.get(R.id.tutorial_employee_tv_message)==null) return;
		((TextView)vw.get(R.id.tutorial_employee_tv_message)).setText(message);
	}

	@Override
	public void loadEmployee(int employeetype, int pose) {
		// The image URL comes from the employee of the given type in the given pose. The presenter
		// is told once the download into the image view completes.
		ImageView iv_employee = (ImageView) vw.get(R.id.tutorial_employee_iv_employee);
		String imageUrl = FMEmployeeManager.getInstance().getEmployeeByType(employeetype).getImageUrlForPose(pose);
		ImageDownloaderProvider.get().setImageEmployeeAlta(iv_employee, imageUrl,
				() -> presenter.onEmployeeImageLoaded());
	}

	@Override
	public void showFirstSkipConfirmation(String title, String message) {
		// Both button labels are passed as null. OK calls back onAcceptDialog, while cancel gets
		// no listener.
		BasicBuilder dialog = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOKButton(null, view -> presenter.onAcceptDialog());
		dialog.setCancelButton(null, null);
		dialog.show();
	}

	@Override
	public void hideSkipDialog() {
		// The dialog is removed by BasicBuilder's fixed layer id, so no reference to the builder
		// is kept.
		miInterfaz.removeLayerById(BasicBuilder.SAFE_LAYOUT_ID);
	}

	@Override
	public void closeTutorial() {
		// The flag raised in the constructor is cleared before the overlay layer is removed and
		// the fragment is finished.
		TutorialManager.getInstance().clearLayerFlag();
		miInterfaz.removeLayerById(layoutId);
		miInterfaz.finishFragment();
	}

	@Override
	public void launchMatches() {
		// Each launch method builds a fresh tutorial fragment and hands it to cambiarDeFragment;
		// launchIntro does the same with a plain TutorialBase.
		TutorialMatches matches = new TutorialMatches();
		miInterfaz.cambiarDeFragment(matches);
	}

	@Override
	public void launchLineUp() {
		TutorialLineUp lineup = new TutorialLineUp();
		miInterfaz.cambiarDeFragment(lineup);
	}

	@Override
	public void launchIntro() {
		TutorialBase base = new TutorialBase();
		miInterfaz.cambiarDeFragment(base);
	}

	@Override
	public void launchImprovePlayer() {
		TutorialImprovePlayer improve = new TutorialImprovePlayer();
		miInterfaz.cambiarDeFragment(improve);
	}

	@Override
	public void launchMissions() {
		TutorialDailyTasks tasks = new TutorialDailyTasks();
		miInterfaz.cambiarDeFragment(tasks);
	}

	@Override
	public void launchTournament() {
		TutorialTournaments tournaments = new TutorialTournaments();
		miInterfaz.cambiarDeFragment(tournaments);
	}

	@Override
	public void launchFans() {
		TutorialFans fans = new TutorialFans();
		miInterfaz.cambiarDeFragment(fans);
	}

	@Override
	public void launchHeadCoach() {
		TutorialHeadCoach headcoach = new TutorialHeadCoach();
		miInterfaz.cambiarDeFragment(headcoach);
	}

	@Override
	public void launchLeagues() {
		TutorialLeague league = new TutorialLeague();
		miInterfaz.cambiarDeFragment(league);
	}

	@Override
	public void launchMarketingDirector() {
		TutorialHeadCoach marketing = new TutorialHeadCoach();
		miInterfaz.cambiarDeFragment(marketing);
	}

	@Override
	public void launchShop() {
		TutorialShop shop = new TutorialShop();
		miInterfaz.cambiarDeFragment(shop);
	}

	@Override
	public void launchSprints() {
		TutorialSprints sprints = new TutorialSprints();
		miInterfaz.cambiarDeFragment(sprints);
	}

	@Override
	public void launchClubShop() {
		TutorialClubShop clubshop = new TutorialClubShop();
		miInterfaz.cambiarDeFragment(clubshop);
	}

	@Override
	public void hideMessageStepComponents() {
		// GONE frees the layout space these views took. The reward layout and the action arrow are
		// not in this list and keep their current visibility.
		int[] viewsToHide = {
			R.id.tutorial_employee_iv_employee,
			R.id.tutorial_employee_rl_box,
			R.id.tutorial_employee_separator,
			R.id.tutorial_employee_tv_message,
			R.id.tutorial_employee_iv_arrow_right,
			R.id.tutorial_employee_iv_arrow_left,
			R.id.tutorial_employee_tv_skip,
			R.id.tutorial_employee_iv_ball
		};
		for (int viewId : viewsToHide) {
			View view = vw.get(viewId);
			if (view==null) continue;
			view.setVisibility(View.GONE);	
		}
	}

	@Override
	public void showMessageStepComponents() {
		// The employee is set INVISIBLE rather than VISIBLE, so it keeps its place in the layout;
		// animateEmployee makes it visible only when its slide-in starts. The reward layout and
		// ball are removed.
		setVisibilitySafe(R.id.tutorial_employee_iv_employee, View.INVISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_rl_box, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_separator, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_tv_message, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_iv_arrow_right, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_iv_arrow_left, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_tv_skip, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_ll_reward, View.GONE);
		setVisibilitySafe(R.id.tutorial_employee_iv_ball, View.GONE);
	}

	@Override
	public void showActionComponents() {
		// Shows the pulsing arrow together with the touch view used on tab steps;
		// hideActionStepComponents undoes both.
		if (vw.get(R.id.tutorial_employee_iv_action_arrow)!=null)
			vw.get(R.id.tutorial_employee_iv_action_arrow).setVisibility(View.VISIBLE);
		if (vw.get(R.id.tutorial_employee_touch)!=null)
			vw.get(R.id.tutorial_employee_touch).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideActionStepComponents() {
		if (vw.get(R.id.tutorial_employee_iv_action_arrow)!=null)
			vw.get(R.id.tutorial_employee_iv_action_arrow).setVisibility(View.GONE);
		if (vw.get(R.id.tutorial_employee_touch)!=null)
			vw.get(R.id.tutorial_employee_touch).setVisibility(View.GONE);
	}

	@Override
	public void showRewardMessageStepComponents() {
		// Unlike showMessageStepComponents, this hides skip and shows the reward layout, and
		// leaves the employee and ball as they are.
		setVisibilitySafe(R.id.tutorial_employee_rl_box, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_separator, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_tv_message, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_iv_arrow_right, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_iv_arrow_left, View.VISIBLE);
		setVisibilitySafe(R.id.tutorial_employee_tv_skip, View.GONE);
		setVisibilitySafe(R.id.tutorial_employee_ll_reward, View.VISIBLE);
	}

	/**
	 * Null-tolerant visibility setter; an id missing from the layout is simply ignored.
	 */
	private void setVisibilitySafe(int viewId, int visibility) {
		View view = vw.get(viewId);
		if (view == null) return;
		view.setVisibility(visibility);
	}

	@Override
	public void showExperienceReward() {
		if (vw.get(R.id.tutorial_employee_tv_experience)==null) return;
		vw.get(R.id.tutorial_employee_tv_experience).setVisibility(View.VISIBLE);
	}


	@Override
	public void setExperienceReward(String experience) {
		TextView experienceTv = (TextView) vw.get(R.id.tutorial_employee_tv_experience);
		if (experienceTv==null) return;
		experienceTv.setText(experience);
	}

	@Override
	public void hideExperienceReward() {
		if (vw.get(R.id.tutorial_employee_tv_experience)==null) return;
		vw.get(R.id.tutorial_employee_tv_experience).setVisibility(View.GONE);
	}

	@Override
	public void hideCashReward() {
		if (vw.get(R.id.tutorial_employee_tv_cash)==null) return;
		vw.get(R.id.tutorial_employee_tv_cash).setVisibility(View.GONE);
	}

	@Override
	public void showCashReward() {
		if (vw.get(R.id.tutorial_employee_tv_cash)==null) return;
		vw.get(R.id.tutorial_employee_tv_cash).setVisibility(View.VISIBLE);
	}

	@Override
	public void setCashReward(String reward) {
		TextView cash = (TextView) vw.get(R.id.tutorial_employee_tv_cash);
		if (cash==null) return;
		cash.setText(reward);
	}

	@Override
	public void animateArrow() {
		View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (arrow==null) return;
		// A repeat count of -1 equals ValueAnimator.INFINITE. REVERSE mode makes the arrow fade
		// from 0 to 1, then back to 0, every 400 ms, so it pulses indefinitely.
		ObjectAnimator arrowAnimation = ObjectAnimator.ofPropertyValuesHolder(arrow, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
		arrowAnimation.setDuration(400);
		arrowAnimation.setRepeatCount(-1);
		arrowAnimation.setRepeatMode(ValueAnimator.REVERSE);
		arrowAnimation.start();
	}

	@Override
	public void animateNextStepArrows() {
		View iv_arrow_left = vw.get(R.id.tutorial_employee_iv_arrow_left);
		View iv_arrow_right = vw.get(R.id.tutorial_employee_iv_arrow_right);
		if (iv_arrow_left==null || iv_arrow_right==null) return;
		// The two arrows run opposite alpha ramps, left 1→0.5→0 and right 0→0.5→1, with reverse
		// repeats, so one brightens while the other fades.
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(iv_arrow_left, "alpha", 1f,.5f,0f);
		alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnim.setRepeatMode(ValueAnimator.REVERSE);

		ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(iv_arrow_right, "alpha", 0f,.5f,1f);
		alphaAnim2.setRepeatCount(ValueAnimator.INFINITE);
		alphaAnim2.setRepeatMode(ValueAnimator.REVERSE);

		AnimatorSet animatorSet = new AnimatorSet();
		// The set's 450 ms duration is applied to both children, replacing their own default
		// durations.
		animatorSet.setDuration(450);
		animatorSet.playTogether(alphaAnim, alphaAnim2);
		animatorSet.start();
	}

	@Override
	public void animateEmployee(final int durationMs) {
		final View rootView = vw.get(R.id.tutorial_employee_rl_root);
		if (rootView==null) return;
		// Posted so the root has been laid out and its height is real. Example: for a root 1600 px
		// tall, the image starts 1600 px down and rises to translationY 0 over durationMs, with
		// deceleration factor 2.5.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				final ImageView ivEmployee = (ImageView) vw.get(R.id.tutorial_employee_iv_employee);
				if (rootView==null || ivEmployee==null) return;
				float height = rootView.getHeight();
				ivEmployee.setY(height);
				ObjectAnimator transY = ObjectAnimator.ofFloat(ivEmployee, "translationY", height, 0f);
				transY.addListener(new AnimListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
						// The image becomes visible only once the slide actually starts, so it
						// never appears at its resting place first.
						ivEmployee.setVisibility(View.VISIBLE);
					}
				});
				transY.setDuration(durationMs);
				transY.setInterpolator(new DecelerateInterpolator(2.5f));
				transY.start();
			}
		});
	}

	@Override
	public void hideEmployee() {
		// This null check on vw, and the one in showEmployee, let both methods be called even when
		// inflation failed.
		if (vw!=null)
		if (vw.get(R.id.tutorial_employee_iv_employee)!=null)
			vw.get(R.id.tutorial_employee_iv_employee).setVisibility(View.INVISIBLE);
	}

	@Override
	public void showEmployee() {
		if (vw!=null)
		if (vw.get(R.id.tutorial_employee_iv_employee)!=null)
			vw.get(R.id.tutorial_employee_iv_employee).setVisibility(View.VISIBLE);
	}

	@Override
	public void animateMessage(final int durationMs, final int delayMs) {
		final TextView tvMessage = (TextView) vw.get(R.id.tutorial_employee_tv_message);
		if (tvMessage==null) return;
		// Posted so the root width is known when the start offset is read.
		tvMessage.post(() ->
				postAnimateMessage(tvMessage, durationMs, delayMs));
	}

	private void postAnimateMessage(TextView tvMessage, int durationMs, int delayMs) {
		if (tvMessage == null || vw.get(R.id.tutorial_employee_rl_root)==null) return;
		// The message starts one root width to the right, for example 1080 px, and eases to 0
		// after delayMs. The presenter is notified when the animation starts, which is after the
		// delay rather than at the animateMessage call.
		ObjectAnimator translation = ObjectAnimator.ofFloat(tvMessage, "translationX",
				vw.get(R.id.tutorial_employee_rl_root).getWidth(),0);
		translation.setDuration(durationMs);
		translation.setStartDelay(delayMs);
		translation.setInterpolator(new DecelerateInterpolator());
		translation.addListener(new AnimListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				presenter.onMessageAnimationStart();
			}
		});
		translation.start();
	}

	@Override
	public void hideMessage() {
		if (vw.get(R.id.tutorial_employee_tv_message)==null) return;
		vw.get(R.id.tutorial_employee_tv_message).setVisibility(View.INVISIBLE);
	}

	@Override
	public void showMessage() {
		if (vw.get(R.id.tutorial_employee_tv_message)==null) return;
		vw.get(R.id.tutorial_employee_tv_message).setVisibility(View.VISIBLE);
	}

	@Override
	public void animateOutEmployeeBox(int durationMs, int delayMs, final Runnable callback) {
		View iv_employee = vw.get(R.id.tutorial_employee_iv_employee);
		if (iv_employee == null) {
			presenter.onTutorialException();
			return;
		}
		float height = iv_employee.getHeight();
		ObjectAnimator transY = ObjectAnimator.ofFloat(iv_employee, "translationY", 0f, height);
		transY.setDuration(durationMs);
		transY.setStartDelay(delayMs);
		transY.addListener(new AnimListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (callback!=null)
					callback.run();
			}
		});
		transY.setInterpolator(new DecelerateInterpolator(2.5f));
		transY.start();
	}

	@Override
	public void animateOutMessageBox(int durationMs) {
		View rl_box = vw.get(R.id.tutorial_employee_rl_box);
		if (rl_box == null) {
			presenter.onTutorialException();
			return;
		}
		float height = rl_box.getHeight();
		ObjectAnimator transY = ObjectAnimator.ofFloat(rl_box, "translationY", 0f, height);
		transY.setDuration(durationMs);
		transY.setInterpolator(new DecelerateInterpolator());
		transY.start();
	}

	@Override
	public void launchFreeAgents() {
		TutorialFreeAgents freeagents = new TutorialFreeAgents();
		miInterfaz.cambiarDeFragment(freeagents);
	}

	@Override
	public void moveArrowToTeam() {
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		View root = getView();
		View action_arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (action_arrow == null) {
			presenter.onTutorialException();
			return;
		}
		// measure(0,0) passes UNSPECIFIED specs, so getMeasuredWidth gives the arrow's natural
		// width even before it has been laid out.
		action_arrow.measure(0,0);
		if (root == null) return;
		int rootHeight = root.getHeight();
		int actionArrowWidth = action_arrow.getMeasuredWidth();
		int tabsWidth = tabsViewGroup.getWidth();

		// The arrow's top is placed at the root height minus the tab bar height.
		action_arrow.setY(rootHeight - tabsViewGroup.getHeight());

		// Tabs are treated as equal slots: slot width is the tab bar width divided by its child
		// count.
		float offsetWidth = ((tabsWidth*1f) / tabsViewGroup.getChildCount());
		// Centre of the 1-based tab, minus half the arrow width. Example: 1080 px and 6 tabs give
		// 180 px slots; tab 3 is centred at 450, so a 60 px arrow is placed at x 420.
		float arrowTransX = (3*offsetWidth - (offsetWidth/2f) - (actionArrowWidth/2f));
		action_arrow.setX(arrowTransX);

		// The same 1-based tab number picks the dimmed slot.
		showDimmingBehindTabNumber(3);
	}

	@Override
	public void moveArrowToShop() {
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		View root = getView();
		View action_arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (action_arrow == null) {
			presenter.onTutorialException();
			return;
		}
		action_arrow.measure(0,0);
		if (root == null) {
			presenter.onTutorialException();
			return;
		}
		int rootHeight = root.getHeight();
		int actionArrowWidth = action_arrow.getMeasuredWidth();
		int tabsWidth = tabsViewGroup.getWidth();

		action_arrow.setY(rootHeight - tabsViewGroup.getHeight());

		//Se mueve la flecha
		float offsetWidth = ((tabsWidth*1f) / tabsViewGroup.getChildCount());
		float arrowTransX = (5*offsetWidth - (offsetWidth/2f) - (actionArrowWidth/2f));
		action_arrow.setX(arrowTransX);

		// The shop is 1-based tab 5, which is child index 4 in configShopButton.
		configShopButton();

		showDimmingBehindTabNumber(5);
	}

	private void configShopButton() {
		// Posted to the tab so it has its laid-out size and window position before the touch view
		// is matched to it.
		View shopBtn = miInterfaz.getTabHost().getTabWidget().getChildTabViewAt(4);
		shopBtn.post(() -> {
            final View touchView = vw.get(R.id.tutorial_employee_touch);
            if (touchView == null) return;

            resizeTouchViewToViewSize(touchView, shopBtn);
            hookShopButtonListener(touchView, shopBtn);
        });
	}
	
	@Override
	public void configTeamButton() {
		// Child index 2 is the 0-based index of tab 3, the one moveArrowToTeam points at.
		View team = miInterfaz.getTabHost().getTabWidget().getChildTabViewAt(2);
		team.post(() -> {
            final View touchView = vw.get(R.id.tutorial_employee_touch);
            if (touchView == null) return;

            resizeTouchViewToViewSize(touchView, team);

            hookTeamButtonListener(touchView, team);
        });
	}
	
	protected void resizeTouchView(View touchView, int width, int height, int[] location) {
		if (touchView==null){
			presenter.onTutorialException();
			return;
		}
		// The existing LayoutParams are changed in place, so requestLayout is needed for the new
		// size to apply. location holds [x, y] from getLocationInWindow, and those values are
		// applied as the view's X and Y.
		touchView.getLayoutParams().width = width;
		touchView.getLayoutParams().height = height;
		// Fully transparent, so the tab underneath stays visible through the touch view.
		touchView.setBackgroundColor(0x00000000);
		touchView.setX(location[0]);
		touchView.setY(location[1]);
		touchView.requestLayout();
	}
	
	/**
	 * Mostramos el layout claro y hacemos el tocar detrás para acceder a Equipo
	 */
	private void hookTeamButtonListener(View touchView, final View team) {
		// Every event goes to the team tab first, and whether the tab consumed it is passed on to
		// the presenter. On ACTION_UP the release point is checked against the touch view: event x
		// and y are local, so adding left and top and testing the Rect means 0 ≤ x < width and 0 ≤
		// y < height. Example: for a 180 px wide view, a release at x 170 counts and one at x 200
		// does not.
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean wasConsumed = team.dispatchTouchEvent( event );

				if (event.getAction() == MotionEvent.ACTION_UP){
					boolean eventoXYDentroDeVista = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom())
							.contains((v.getLeft()+(int)event.getX()), (v.getTop()+(int)event.getY()));
					if (eventoXYDentroDeVista) {
						presenter.onTeamClicked(wasConsumed);
						hideDimmingOverlay();
					}
				}
				// Returning true keeps the whole gesture on the touch view.
				return true;
			}
		});
	}
	
	private void hookShopButtonListener(View touchView, final View btnView) {
		// Same pass-through and release test as the team listener, reporting onShopClicked.
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean wasConsumed = btnView.dispatchTouchEvent( event );
				
				if (event.getAction() == MotionEvent.ACTION_UP){
					boolean eventoXYDentroDeVista = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom())
												   		.contains((v.getLeft()+(int)event.getX()), (v.getTop()+(int)event.getY()));
					if(eventoXYDentroDeVista) {
						presenter.onShopClicked(wasConsumed);
						hideDimmingOverlay();
					}
				}
				return true;
			}
		});
	}

	@Override
	public void moveArrowToHome() {
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		View root = getView();
		View action_arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (action_arrow == null) {
			presenter.onTutorialException();
			return;
		}
		action_arrow.measure(0,0);
		if (root == null) return;
		int rootHeight = root.getHeight();
		int actionArrowWidth = action_arrow.getMeasuredWidth();
		int tabsWidth = tabsViewGroup.getWidth();
		
		action_arrow.setY(rootHeight - tabsViewGroup.getHeight());
		
		float offsetWidth = (tabsWidth / (float)tabsViewGroup.getChildCount());
		// For tab 1 the arrow sits at half a slot minus half its width, for example 90 - 30 = 60
		// px.
		float arrowTransX = (1*offsetWidth - (offsetWidth/2f) - (actionArrowWidth/2f));
		action_arrow.setX(arrowTransX);
		
		showDimmingBehindTabNumber(1);

	}
	
	@Override
	public void configHomeButton() {
		// Child index 0 matches 1-based tab 1 in moveArrowToHome.
		View home = miInterfaz.getTabHost().getTabWidget().getChildTabViewAt(0);
		home.post(() -> {
            final View touchView = vw.get(R.id.tutorial_employee_touch);
            if (touchView == null) {
                presenter.onTutorialException();
                return;
            }

            resizeTouchViewToViewSize(touchView, home);

            hookHomeButtonListener(touchView, home);
        });
	}

	/**
	 * Despite the parameter name, this is used for any tab. The target's window position and size
	 * are copied onto the touch view.
	 */
	protected void resizeTouchViewToViewSize(View touchView, View home) {
		if (home==null){
			presenter.onTutorialException();
			return;
		}
		int width = home.getWidth();
		int height = home.getHeight();
		int[] location = new int[2];
		home.getLocationInWindow(location);
		resizeTouchView(touchView, width, height, location);
	}

	/**
	 * Mostramos el layout claro y hacemos el tocar detrás para acceder a Home
	 */
	private void hookHomeButtonListener(View touchView, final View home) {
		// Unlike the team and shop listeners, only DOWN and UP inside the bounds reach the home
		// tab; MOVE and CANCEL are swallowed. On UP the presenter hears onHomeClicked(true) and
		// the dim is hidden before the UP is forwarded, and the dispatch result is not used.
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
					boolean eventoXYDentroDeVista = (new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()))
							.contains((v.getLeft()+(int)event.getX()), (v.getTop()+(int)event.getY()));
					if(eventoXYDentroDeVista) {
						if (MotionEvent.ACTION_UP == event.getAction()){
							presenter.onHomeClicked(true);
							hideDimmingOverlay();
						}
						home.dispatchTouchEvent( event );
					}
				}

				return true;
			}
		});
	}

	@Override
	public void moveArrowToFinances() {
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		View root = getView();
		View action_arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (action_arrow == null) {
			presenter.onTutorialException();
			return;
		}
		action_arrow.measure(0,0);
		if (root == null) {
			presenter.onTutorialException();
			return;
		}
		int rootHeight = root.getHeight();
		int actionArrowWidth = action_arrow.getMeasuredWidth();
		int tabsWidth = tabsViewGroup.getWidth();

		action_arrow.setY(rootHeight - tabsViewGroup.getHeight());

		float offsetWidth = ((tabsWidth*1f) / tabsViewGroup.getChildCount());
		// Finances is 1-based tab 4, matching child index 3 in configFinancesButton.
		float arrowTransX = (4*offsetWidth - (offsetWidth/2f) - (actionArrowWidth/2f));
		action_arrow.setX(arrowTransX);

		showDimmingBehindTabNumber(4);
	}

	@Override
	public void configFinancesButton() {
		View finances = miInterfaz.getTabHost().getTabWidget().getChildTabViewAt(3);
		finances.post(() -> {
            final View touchView = vw.get(R.id.tutorial_employee_touch);
            if (touchView == null) {
                presenter.onTutorialException();
                return;
            }

            resizeTouchViewToViewSize(touchView, finances);

            hookFinancesButtonListener(touchView, finances);
        });
	}
	
	private void hookFinancesButtonListener(View touchView, final View finances) {
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pass-through and release test as the team listener, reporting
				// onFinancesClicked.
				boolean wasConsumed = finances.dispatchTouchEvent( event );
				
				if (event.getAction() == MotionEvent.ACTION_UP){
					boolean eventoXYDentroDeVista =  (new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()))
														.contains((v.getLeft()+(int)event.getX()), (v.getTop()+(int)event.getY()));
					if(eventoXYDentroDeVista) {
						presenter.onFinancesClicked(wasConsumed);
						hideDimmingOverlay();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Walks the host's fragment list from the newest entry backwards, past every TutorialBase
	 * including subclasses, and returns the first other fragment. The list must hold at least one
	 * non-tutorial fragment; otherwise the index drops below zero and get throws.
	 */
	protected Fragment getCurrentNonTutorialFragment() {
		List<Fragment> fragmentList = miInterfaz.getFragmentList();
		int i = fragmentList.size()-1;
		Fragment fragment;
		while ((fragment = fragmentList.get(i)) instanceof TutorialBase) {
			i--;
		}
		return fragment;
	}


	/**
	 * Any OnTutorialException event delivered here is passed to the presenter, the same as the
	 * missing-view paths in this class.
	 */
	public void onEvent(OnTutorialException event) {
		presenter.onTutorialException();
	}

	@Override
	public void onDestroyView() {
		// The overlay is a host layer, not part of this fragment's view, so it is removed
		// explicitly when the view goes.
		miInterfaz.removeLayerById(layoutId);
		super.onDestroyView();
	}

	@Override
	public void moveArrowToTransfers() {
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		View root = getView();
		View action_arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (action_arrow == null) {
			presenter.onTutorialException();
			return;
		}
		action_arrow.measure(0,0);
		if (root == null) {
			presenter.onTutorialException();
			return;
		}
		int rootHeight = root.getHeight();
		int actionArrowWidth = action_arrow.getMeasuredWidth();
		int tabsWidth = tabsViewGroup.getWidth();
		
		action_arrow.setY(rootHeight - tabsViewGroup.getHeight());
		
		float offsetWidth = ((tabsWidth*1f) / tabsViewGroup.getChildCount());
		//Se mueve la flecha
		float arrowTransX = (2*offsetWidth - (offsetWidth/2f) - (actionArrowWidth/2f));
		action_arrow.setX(arrowTransX);
		
		showDimmingBehindTabNumber(2);
	}
	
	@Override
	public void configTransfersButton() {
		View home = miInterfaz.getTabHost().getTabWidget().getChildTabViewAt(1);
		home.post(() -> {
            final View touchView = vw.get(R.id.tutorial_employee_touch);
            if (touchView == null) {
                presenter.onTutorialException();
                return;
            }

            resizeTouchViewToViewSize(touchView, home);

            hookTransfersButtonListener(touchView, home);
        });
	}
	
	private void hookTransfersButtonListener(View touchView, final View transfers) {
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Uses the same DOWN/UP filtering as the home listener. On an UP inside the bounds
				// it reports onHomeClicked(true) and does not hide the dim overlay.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
					boolean eventoXYDentroDeVista =  (new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()))
							.contains((v.getLeft()+(int)event.getX()), (v.getTop()+(int)event.getY()));
					if(eventoXYDentroDeVista) {
						if(MotionEvent.ACTION_UP==event.getAction()){
							presenter.onHomeClicked(true);
						}
						transfers.dispatchTouchEvent(event);	
					}
				}
				return true;
			}
		});
	}

	@Override
	public void moveArrowToMore() {
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		View root = getView();
		View action_arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
		if (action_arrow == null) {
			presenter.onTutorialException();
			return;
		}
		action_arrow.measure(0,0);
		if (root == null) {
			presenter.onTutorialException();
			return;
		}
		int rootHeight = root.getHeight();
		int actionArrowWidth = action_arrow.getMeasuredWidth();
		int tabsWidth = tabsViewGroup.getWidth();

		action_arrow.setY(rootHeight - tabsViewGroup.getHeight());

		float offsetWidth = ((tabsWidth*1f) / tabsViewGroup.getChildCount());
		// More is 1-based tab 6, matching child index 5 in configMoreButton.
		float arrowTransX = (6*offsetWidth - (offsetWidth/2f) - (actionArrowWidth/2f));
		action_arrow.setX(arrowTransX);

		configMoreButton();

		showDimmingBehindTabNumber(6);
	}

	public void showDimmingBehindTabNumber(int tabNumber) {
		DimOverlay dimLayout = (DimOverlay) vw.get(R.id.tutorial_employee_dim_overlay);
		if (dimLayout == null) {
			presenter.onTutorialException();
			return;
		}
		dimLayout.setVisibility(View.VISIBLE);
		View root = getView();
		if (root == null) {
			presenter.onTutorialException();
			return;
		}
		ViewGroup tabsViewGroup = miInterfaz.getTabsViewGroup();
		float rootHeight = root.getHeight();
		float tabsWidth = tabsViewGroup.getWidth();
		float tabsHeight = tabsViewGroup.getHeight();

		float offsetWidth = (tabsWidth / (float) tabsViewGroup.getChildCount());
		// The clear slot is one tab wide, starting (tabNumber-1) slots from the left.
		float transX = (tabNumber-1) * offsetWidth;

		// The slot spans from the root height to the root height plus the tab bar height. Example:
		// a root 1600 px tall and a 1080x150 tab bar with 6 tabs give (180, 1600, 360, 1750) for
		// tab 2.
		dimLayout.setParams(transX, rootHeight, transX+offsetWidth, rootHeight+tabsHeight);
	}

	@Override
	public void showDimmingBehindLocation(float left, float top, float right, float bottom) {
		// The employee image is hidden first; the four edges go to DimOverlay unchanged.
		hideEmployee();
		DimOverlay dimLayout = (DimOverlay) vw.get(R.id.tutorial_employee_dim_overlay);
		if (dimLayout == null) return;

		dimLayout.setVisibility(View.VISIBLE);
		dimLayout.setParams(left, top, right, bottom);
	}

	@Override
	public void showDimmingBehindView(View view) {
		int[] location = new int[2];
		if (view == null) {
			presenter.onTutorialException();
			return;
		}
		// Window position plus size give the edges. Example: a 200x80 view at (40, 300) gives (40,
		// 300, 240, 380).
		view.getLocationInWindow(location);

		hideEmployee();
		DimOverlay dimLayout = (DimOverlay) vw.get(R.id.tutorial_employee_dim_overlay);
		if (dimLayout == null) return;
		
		dimLayout.setVisibility(View.VISIBLE);
		dimLayout.setParams(location[0], location[1], location[0]+view.getWidth(), location[1]+view.getHeight());
	}

	@Override
	public void hideDimmingOverlay() {
		View dim = vw.get(R.id.tutorial_employee_dim_overlay);
		if (dim == null) {
			presenter.onTutorialException();
			return;
		}
		// Called after a passed-through tab tap, so the next step starts undimmed.
		dim.setVisibility(View.GONE);
	}

	@Override
	public void setStepCounter(int counter) {
		((MainActivity)miInterfaz).setTutorialStepCounter(counter);
	}

	@Override
	public void incrementStepCounter() {
		((MainActivity)miInterfaz).incrementTutorialStepCounter();
	}

	@Override
	public int getStepCount() {
		return ((MainActivity)miInterfaz).getTutorialStepCount();
	}

	private void configMoreButton() {
		// Child index 5 is 1-based tab 6, matching moveArrowToMore.
		final View more = miInterfaz.getTabHost().getTabWidget().getChildTabViewAt(5);
		more.post(new Runnable() {

			@Override
			public void run() {
				final View touchView = vw.get(R.id.tutorial_employee_touch);
				if(touchView == null) {
					presenter.onTutorialException();
					return;
				}

				resizeTouchViewToViewSize(touchView, more);
				hookMoreButtonListener(touchView, more);
			}
		});
	}

	private void hookMoreButtonListener(View touchView, final View buttonView) {
		if(touchView == null)
			return;

		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pass-through and release test as the team listener, reporting
				// onMoreClicked.
				boolean wasConsumed = buttonView.dispatchTouchEvent(event);

				if (event.getAction() == MotionEvent.ACTION_UP){
					boolean eventoXYDentroDeVista =  (new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()))
							.contains((v.getLeft()+(int)event.getX()), (v.getTop()+(int)event.getY()));
					if(eventoXYDentroDeVista) {
						presenter.onMoreClicked(wasConsumed);
						hideDimmingOverlay();
					}
				}
				return true;
			}
		});
	}

	@Override
	public boolean hasTransparencies(){
		return true;
	}

	@Override
	public boolean onFMBackPressed() {
		// Back is taken only while the overlay is the topmost layer; then the tutorial closes, and
		// true stops further handling. Otherwise false leaves the back press to the host.
		if (!isLastLayer(layoutId)) return false;
		closeTutorial();
		return true;
	}
}
