/*
 * A full-screen view that plays a points update for a list of footballers and reports user choices
 * to a host Callback. It acts as the passive view of a presenter, which is created only when the
 * view is attached; the presenter then pushes texts, colors and images through the interface
 * methods here. Per-footballer rows are built lazily by index the first time any setter touches
 * them, each starting its own entrance animation. A looping two-image background scroll is started
 * on request, cancelled on detach and restarted on reattach.
 */
package com.fennenex.view.pointsupdater;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.view.pointsupdater.animations.Animations;
import com.fennenex.view.pointsupdater.presenter.PointsUpdaterPresenter;
import com.fennenex.view.pointsupdater.presenter.PointsUpdaterPresenterImpl;
import com.fennenex.view.pointsupdater.presenter.PointsUpdaterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsUpdater extends FrameLayout implements PointsUpdaterView
{
	/**
	 * Host-side hooks: closing this view by its layout id, blocking or restoring the back action,
	 * advancing the host's flow and opening the line-up.
	 */
	public interface Callback
	{
		void closeView(int layoutId);
		void lockBack();
		void unlockBack();
		void processStep();
		void launchLineUp();
	}

	/**
	 * The resource id is also turned into this view's own id through getSafeLayoutId, so closeView
	 * can report the same id.
	 */
	private static final int LAYOUT_ID = R.layout.points_updater;
	private Animations animations;
	private Callback callback;
	private Views vw;
	private PointsUpdaterPresenter presenter;
	private LinearLayout llFootballers;
	/**
	 * Row holders keyed by footballer index, filled by obtainViewHolder.
	 */
	private Map<Integer, ViewHolder> viewHolders;
	/**
	 * Counts rows created so far; each new row passes its count as the animation index, starting
	 * at 1.
	 */
	private int footballerAnimIndex;
	/**
	 * Kept so detach can cancel the infinite animation and attach can start it again.
	 */
	private AnimatorSet backgroundAnimatorSet;


	public PointsUpdater(Context context)
	{
		super(context);
		init();
	}

	public PointsUpdater(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PointsUpdater(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		viewHolders = new HashMap<>();

		// Inflated without attaching to the parent and then added explicitly, so the inflated root
		// is the single child handed to Views.
		final View view = Layer.inflar(getContext(), LAYOUT_ID, this, false);
		addView(view);
		setId(LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID));

		vw = new Views(view);
		animations = new Animations(vw);
		llFootballers = (LinearLayout) vw.get(R.id.update_value_ll_players);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		// A fresh presenter is made on every attach; until the first attach the field is null,
		// which is why startPointsUpdating defers its call.
		presenter = new PointsUpdaterPresenterImpl(this);

		hookListeners();

		// Restarts a background scroll that was cancelled by a previous detach.
		if(backgroundAnimatorSet != null)
			backgroundAnimatorSet.start();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if(backgroundAnimatorSet != null)
			backgroundAnimatorSet.cancel();

		super.onDetachedFromWindow();
	}

	private void hookListeners()
	{
		hookSkipButtonListener();
		hookContinueButtonListener();
		hookLineUpButtonListener();
		hookAcceptButtonListener();
	}

	private void hookAcceptButtonListener()
	{
		vw.get(R.id.update_value_tv_aceptar).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				presenter.onAcceptButtonClick();
			}
		});
	}

	private void hookLineUpButtonListener()
	{
		final View lineupButton = vw.get(R.id.update_value_tv_alineacion);
		lineupButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				presenter.onLineUpButtonClick();
			}
		});
	}

	private void hookContinueButtonListener()
	{
		vw.get(R.id.update_value_tv_aceptar).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				animations.startTeamValueContainer(789, 1540);
			}
		});
	}

	private void hookSkipButtonListener()
	{
		vw.get(R.id.update_value_tv_skip).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				presenter.onSkipButtonClick();
			}
		});
	}

	/**
	 * The callback is stored at once because presenter calls may reach it; initialization is
	 * posted so it runs on the UI thread after the current pass, and is dropped if the view is not
	 * attached by then, since the presenter only exists while attached.
	 */
	public void startPointsUpdating(final List<Footballer> footballers, Callback callback)
	{
		this.callback = callback;

		post(() -> {
			if(!isAttachedToWindow())
				return;
            presenter.initialize(footballers);
        });
	}

	@Override
	public void closeView()
	{
		final int layoutId = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);
		// Back is unlocked before the host removes the view, so it is never left locked after
		// closing.
		callback.unlockBack();
		callback.closeView(layoutId);
	}

	@Override
	public void startBackgroundAnimation()
	{
		final ResizableImageView bg1 = (ResizableImageView) vw.get(R.id.update_value_background1);

		if(bg1 == null)
			return;

		bg1.setImageResource(R.drawable.bg_puntos);
		bg1.setVisibility(View.VISIBLE);
		bg1.setOnHeight(true);

		final ResizableImageView bg2 = (ResizableImageView) vw.get(R.id.update_value_background2);

		if(bg2 == null)
			return;

		bg2.setImageResource(R.drawable.bg_puntos);
		bg2.setVisibility(View.VISIBLE);
		bg2.setOnHeight(true);

		// The scroll distance depends on bg1's measured width, so the animation waits for the
		// first global layout; the listener removes itself to run only once.
		final ViewTreeObserver vto = bg1.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				bg1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				animBackground(bg1, bg2);
			}
		});
	}

	private void animBackground(ResizableImageView background1, ResizableImageView background2)
	{
		// Both images move left by one width over 80 seconds: bg1 from 0 to minus width and bg2
		// from width to 0, so bg2 follows right behind bg1 and the strip looks endless; with width
		// 1080, bg2 starts at 1080 and ends where bg1 began.
		final int width = background1.getMeasuredWidth();
		final ObjectAnimator animation1 = ObjectAnimator.ofFloat(background1, "translationX", 0, -width);
		animation1.setRepeatCount(ObjectAnimator.INFINITE);
		animation1.setDuration(80000);

		final ObjectAnimator animation2 = ObjectAnimator.ofFloat(background2, "translationX", width, 0);
		animation2.setRepeatCount(ObjectAnimator.INFINITE);
		animation2.setDuration(80000);

		// Cancelling the old set first keeps only one pair of infinite animators running on the
		// two images.
		if(backgroundAnimatorSet != null)
			backgroundAnimatorSet.cancel();

		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animation1, animation2);
		animatorSet.setInterpolator(new LinearInterpolator());
		backgroundAnimatorSet = animatorSet;
		animatorSet.start();
	}

	@Override
	public void setFootballerPlayerName(int index, String name)
	{
		obtainViewHolder(index).tvName.setText(name);
	}

	/**
	 * Any setter may be the first to touch an index; that call builds the row inside
	 * llFootballers, stores it, and starts its entrance animation in creation order, whatever the
	 * index value.
	 */
	private ViewHolder obtainViewHolder(int index)
	{
		if(viewHolders.containsKey(index))
		{
			return viewHolders.get(index);
		}

		final ViewHolder viewHolder = new ViewHolder(index, llFootballers, presenter);
		viewHolders.put(index, viewHolder);
		animations.startTeamValueViewHolder(viewHolder, ++footballerAnimIndex);

		return viewHolder;
	}

	@Override
	public void setFootballerPreviousPoints(int index, String previousPointsText)
	{
		obtainViewHolder(index).tvPreviousPoints.setText(previousPointsText);
	}

	@Override
	public void setFootballerCurrentPoints(int index, String currentPointsText)
	{
		obtainViewHolder(index).tvCurrentPoints.setText(currentPointsText);
	}

	@Override
	public void setFootballerTotalPoints(int index, String totalPointsText)
	{
		obtainViewHolder(index).tvTotalValue.setText(totalPointsText);
	}

	@Override
	public void setFootballerDate(int index, String dateText)
	{
		obtainViewHolder(index).tvDate.setText(dateText);
	}

	@Override
	public void setFootballerPointsDifference(int index, String pointsDifferenceText)
	{
		obtainViewHolder(index).tvDifference.setText(pointsDifferenceText);
	}

	@Override
	public void setFootballerPointsDifferenceColor(int index, int colorId)
	{
		final ViewHolder viewHolder = obtainViewHolder(index);
		viewHolder.tvDifference.setTextColor(getContext().getResources().getColor(colorId));
	}

	@Override
	public void setFootballerView(int index, Footballer footballer)
	{
		obtainViewHolder(index).pvFootballer.drawPlayer(footballer);
	}

	@Override
	public void setFootballerShield(int index, String shieldUrl)
	{
		// The image is loaded asynchronously by the shared downloader into the row's shield view.
		ImageDownloaderProvider.get().setImageCacheTagged(shieldUrl, obtainViewHolder(index).ivShield);
	}

	@Override
	public void setFootballerMatchTitle(int index, String matchTitle)
	{
		obtainViewHolder(index).tvMatchTitle.setText(matchTitle);
	}

	@Override
	public void setFootballerItemDetailsAction(int footballerIndex, String itemDetailIndex, String itemDetailActionText)
	{
		obtainViewHolder(footballerIndex).obtainItemDetailViewHolder(itemDetailIndex).tvAction.setText(itemDetailActionText);
	}

	@Override
	public void setFootballerItemDetailsPoints(int footballerIndex, String itemDetailIndex, String itemDetailPointText)
	{
		obtainViewHolder(footballerIndex).obtainItemDetailViewHolder(itemDetailIndex).tvPoints.setText(itemDetailPointText);
	}

	@Override
	public void setFootballerPlanet(int index, int planetId)
	{
		obtainViewHolder(index).ivPlanet.setImageResource(planetId);
	}

	@Override
	public Context getCustomContext()
	{
		return getContext();
	}

	@Override
	public void expandItemDetails(final int id)
	{
		// Alpha 0 hides the panel for the frame between becoming visible and the slide starting at
		// minus width.
		final ViewGroup view = obtainViewHolder(id).llDetails;
		view.setAlpha(0);
		view.setVisibility(VISIBLE);

		// Posting on the first child, or on the panel when it is empty, defers the animation until
		// after layout so getWidth is non-zero.
		final View v = view.getChildCount() == 0 ? view : view.getChildAt(0);
		v.post(new Runnable()
		{
			@Override
			public void run()
			{
				final ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", -view.getWidth(), 0);
				oa.setDuration(300);
				oa.addListener(new AnimListener(){
					@Override
					public void onAnimationStart(Animator animation)
					{
						// Alpha returns to 1 only once the panel is already shifted off to the
						// left, so it appears to slide in.
						view.setAlpha(1);
					}
				});
				oa.start();

				final ImageView ivArrow = obtainViewHolder(id).ivArrow;
				// The arrow turns from 180 to 360 degrees to match the expand; collapse runs the
				// reverse.
				final ObjectAnimator oaRotation = ObjectAnimator.ofFloat(ivArrow, "rotation", 180, 360);
				oaRotation.setDuration(300);
				oaRotation.start();
			}
		});
	}

	@Override
	public boolean isItemDetailsExpanded(int footballerIndex)
	{
		return obtainViewHolder(footballerIndex).isExpanded();
	}

	@Override
	public void collapseItemDetails(final int id)
	{
		final ViewGroup view = obtainViewHolder(id).llDetails;

		final View v = view.getChildCount() == 0 ? view : view.getChildAt(0);
		v.post(new Runnable()
		{
			@Override
			public void run()
			{
				final ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth());
				oa.setDuration(300);
				oa.addListener(new AnimListener()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						// GONE is set only after the slide-out ends, so the panel stays visible
						// during the animation and takes no space afterwards.
						view.setVisibility(GONE);
					}
				});
				oa.start();

				final ImageView ivArrow = obtainViewHolder(id).ivArrow;
				final ObjectAnimator oaRotation = ObjectAnimator.ofFloat(ivArrow,"rotation", 360, 180);
				oaRotation.setDuration(300);
				oaRotation.start();
			}
		});
	}

	@Override
	public void setMainTitle(String text)
	{
		// Optional views are looked up first and skipped when the inflated layout lacks them.
		if(vw.get(R.id.update_value_tv_title) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_title)).setText(text);
	}

	@Override
	public void setSkipButtonText(String text)
	{
		if(vw.get(R.id.update_value_tv_skip) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_skip)).setText(text);
	}

	@Override
	public void removeFootballerContainer()
	{
		if(vw.get(R.id.update_value_ll_content_players) == null)
			return;

		((LinearLayout) vw.get(R.id.update_value_ll_content_players)).removeAllViews();
	}

	@Override
	public void showTeamValueContainer(int duration, int delay)
	{
		// The container is made visible before its animation starts with the presenter's duration
		// and delay.
		vw.get(R.id.update_value_rl_content_team_value).setVisibility(VISIBLE);
		animations.startTeamValueContainer(duration, delay);
	}

	@Override
	public void setTeamValueTextColor(int color)
	{
		if(vw.get(R.id.update_value_tv_team_value) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_team_value)).setTextColor(color);
	}

	@Override
	public void setTeamValueDifferenceText(String text)
	{
		if(vw.get(R.id.update_value_tv_team_value_diff) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_team_value_diff)).setText(text);
	}

	@Override
	public void setTeamValueText(String text)
	{
		if(vw.get(R.id.update_value_tv_team_value) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_team_value)).setText(text);
	}

	@Override
	public void setMessageText(String text)
	{
		if(vw.get(R.id.update_value_tv_msg) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_msg)).setText(text);
	}

	@Override
	public void setCircleColor(int color)
	{
		final ImageView circleImageView = (ImageView) vw.get(R.id.update_value_iv_circle);
		if(circleImageView == null)
			return;

		circleImageView.setColorFilter(color);
	}

	@Override
	public void setLineUpButtonText(final String lineUpButtonText)
	{
		// Unlike the optional views above, the two buttons are assumed to exist.
		final TextViewPulsado tvLineupButton = (TextViewPulsado) vw.get(R.id.update_value_tv_alineacion);
		tvLineupButton.setText(lineUpButtonText);
	}

	@Override
	public void setAcceptButtonText(final String acceptButtonText)
	{
		final TextViewPulsado tvAcceptButton = (TextViewPulsado) vw.get(R.id.update_value_tv_aceptar);
		tvAcceptButton.setText(acceptButtonText);
	}

	@Override
	public void launchLineUp()
	{
		// These methods forward presenter requests to the host callback, which startPointsUpdating
		// must have set.
		callback.launchLineUp();
	}

	@Override
	public void processStep()
	{
		callback.processStep();
	}

	@Override
	public void lockBack()
	{
		callback.lockBack();
	}

	@Override
	public void setTeamValueDifferenceTextColor(int colorId)
	{
		if(vw.get(R.id.update_value_tv_team_value_diff) == null)
			return;

		((TextView)vw.get(R.id.update_value_tv_team_value_diff))
				.setTextColor(getResources().getColor(colorId));
	}

}
