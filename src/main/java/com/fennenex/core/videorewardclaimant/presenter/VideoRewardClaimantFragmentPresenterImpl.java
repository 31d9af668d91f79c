/*
 * Runs a reward-claim screen shown after a video. initialize fills the texts, the background and
 * shield for the user's franchise, and the reward image and amount. It shows the reclaim-and-next
 * button only when ads capping allows a video at the stored location. Each button click starts a
 * view animation. When that animation stops, the fragment is closed; for reclaim-and-next, loading
 * is shown first and a video is requested with this presenter as its callback, and onVideoLoaded
 * and onError clear loading when the request ends.
 */
package com.fennenex.core.videorewardclaimant.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.Locale;

public class VideoRewardClaimantFragmentPresenterImpl extends BasePresenterImpl implements VideoRewardClaimantFragmentPresenter, VideoCallback
{

	private FMAds                           mainAds;
	private VideoLocation                   videoLocation;
	private VideoRewardClaimantFragmentView view;
	private int                             type;
	private long                            amount;

	public VideoRewardClaimantFragmentPresenterImpl(FMAds mainAds, VideoLocation videoLocation, int type, long amount)
	{
		this.mainAds = mainAds;
		this.videoLocation = videoLocation;
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void setView(BaseView view)
	{
		super.setView(view);
		// The typed reference must be set before initialize, because every later call goes through
		// it. The cast throws ClassCastException for a view that does not implement
		// VideoRewardClaimantFragmentView.
		this.view = (VideoRewardClaimantFragmentView) view;
	}

	@Override
	public void initialize()
	{
		loadTexts();
		loadResources();
		loadReward();
		checkReclaimAndNext(videoLocation);
	}

	private void checkReclaimAndNext(VideoLocation videoLocation)
	{
		if(! AdsCappingManager.getInstance().hasToShowVideo(videoLocation))
			view.hideReclaimAndNext();
		else
			view.showReclaimAndNext();
	}

	private void loadReward()
	{
		// Type 1 selects the coins icon and type 2 the cash icon. Any other value loads no image,
		// but the amount is still set below.
		switch(type)
		{
			case 1://coins
				loadCoinsRewardImage();
				break;
			case 2://cash
				loadCashRewardImage();
				break;
		}

		// Groups digits by the device locale, so an amount of 12500 shows as x12,500 under an
		// English locale.
		view.setRewardAmount(String.format(Locale.getDefault(), "x%,d", amount));
	}

	private void loadCashRewardImage()
	{
		view.loadRewardImage(R.drawable.icon_cash_big);
	}

	private void loadCoinsRewardImage()
	{
		view.loadRewardImage(R.drawable.ico_coins);
	}

	private void loadResources()
	{
		int    franchiseId     = UserManager.getInstance().getUser().getFranchiseId();
		// For franchise 7 this builds match_background_7.jpg, which the CDN then turns into a full
		// URL.
		String backgroundPath  = String.format("match_background_%s.jpg", franchiseId);
		String backgroundImage = Config.cdn.getUrl(backgroundPath);
		view.loadBackgroundImage(backgroundImage);
		view.loadShieldImage(franchiseId);
	}

	private void loadTexts()
	{
		view.setTitleText(Lang.get("video_reward", "thx_watching"));
		view.setReclaimAndNextButtonText(Lang.get("video_reward", "reclaim_see"));
		view.setReclaimButtonText(Lang.get("video_reward", "reclaim"));
	}

	@Override
	public void onReclaimButtonClick()
	{
		view.startReclaimAnimation(type);
	}

	@Override
	public void onReclaimAnimationStopped()
	{
		view.closeFragment();
	}

	@Override
	public void onReclaimAndNextButtonClick()
	{
		view.startReclaimAndNextAnimation(type);
	}

	@Override
	public void onReclaimAndNextAnimationStopped()
	{
		view.showLoading();
		// The request starts before closeFragment. Its outcome comes back to this presenter
		// through onVideoLoaded or onError.
		mainAds.loadVideo(videoLocation, this);
		view.closeFragment();
	}

	@Override
	public void onReward(VideoLocation videoLocation, String itemId, String itemName, MetricData metricData)
	{
	}

	@Override
	public void onVideoLoaded()
	{
		view.hideLoading();
	}

	@Override
	public void onError()
	{
		// Clears the loading state, then reports the failure with a dialog.
		view.hideLoading();
		view.showVideoErrorDialog();
	}
}
