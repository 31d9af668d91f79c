/*
 * Runs the league home booster panel. initialize takes the booster held by Liga and paints the
 * texts, franchise color and helmet, progress, cost and the x2 badge. The user can contribute by
 * paying coins through ContributeToBooster, or by watching a rewarded video through FMAds and then
 * CollaborativeBoosterUserVideoReward. Both paths first refuse while the booster is active or
 * while the ads capping for the summer booster location blocks them. Both end by replacing the
 * local booster and repainting through loadCollaborativeBooster.
 */
package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.CollaborativeBoosterUserVideoReward;
import com.fennenex.commons.commonfragment.interactor.CollaborativeBoosterUserVideoRewardImpl;
import com.fennenex.core.franchisebattle.home.interactor.ContributeToBooster;
import com.fennenex.core.franchisebattle.home.interactor.ContributeToBoosterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.summerleague.CollaborativeBooster;
import com.fennenex.data.summerleague.CollaborativeBoosterEntity;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class SummerLeagueHomeFragmentPresenterImpl extends BasePresenterImpl implements SummerLeagueHomeFragmentPresenter, ContributeToBooster.Callback, VideoCallback, CollaborativeBoosterUserVideoReward.Callback {

    private SummerLeagueHomeFragmentView view;

    private ContributeToBooster contributeToBooster;
    private CollaborativeBooster collaborativeBooster;
    private FMAds mainAds;
    private VideoLocation videoLocation;
    private CollaborativeBoosterUserVideoReward userVideoReward;

    public SummerLeagueHomeFragmentPresenterImpl(FMAds mainAds) {
        contributeToBooster = new ContributeToBoosterImpl();
        this.mainAds = mainAds;
        this.userVideoReward = new CollaborativeBoosterUserVideoRewardImpl();
        // This one location is used both for the capping check and for loading the video.
        this.videoLocation = VideoLocation.SUMMER_BOOSTER;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (SummerLeagueHomeFragmentView) view;
    }

    @Override
    public void initialize() {
        // This must be read before loadCollaborativeBooster, which dereferences it.
        collaborativeBooster = Liga.getInstance().getCollaborativeBooster();
        loadTexts();
        loadResources();
        loadCollaborativeBooster();
    }

    private void loadResources() {
        final int playerFranchise = UserManager.getInstance().getUser().getIdFranchiseTeamBattle();
        final int franchiseColor = Functions.getPersonalizedColor(playerFranchise);
        view.loadCollaborativeBoosterX2Color(franchiseColor);
        view.loadCollaborativeBoosterProgressBarColor(franchiseColor);
        final String helmetImageUrl = Config.cdn.getUrl(
                String.format("helmet_franchise_%s.png", UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));
        view.loadCollaborativeBoosterHelmetImage(helmetImageUrl);
    }

    private void loadTexts() {
        view.setCollaborativeBoosterTitle(Lang.get("franchise_battle", "points_booster"));
        view.setCollaborativeBoosterSubTitle(Lang.get("franchise_battle", "colaborate"));
        view.setCollaborativeBoosterVideoButtonText(Lang.get("video_reward", "ver_video"));
        view.setCollaborativeBoosterDescriptionText(Lang.get("franchise_battle", "booster_desc"));
    }

    private void loadCollaborativeBooster() {
        view.loadCollaborativeBoosterProgressBar(collaborativeBooster.getPointsPercent());
        if (collaborativeBooster.hasIncrementedPointsPercent()) {
            // This runs only after the increment is seen and the new percent is already on the
            // progress bar. It is the same call made on each booster received from the server.
            collaborativeBooster.updateOldNewPointsPercent();
            view.showNewCollaborationMessage(Lang.get("franchise_battle", "booster_update_toast"));
        }

        // The coin cost is formatted by Functions.formatNumber and followed by the localized
        // escudos text.
        final String coinsText = String.format("%s %s", Functions.formatNumber(collaborativeBooster.getCoinsCost()), Lang.get("comun", "escudos"));
        view.setCollaborativeBoosterCoinsButtonText(coinsText);
        if (collaborativeBooster.isActive()) {
            view.showCollaborativeBoosterX2();

        } else {
            view.hideCollaborativeBoosterX2();
        }

        // Enabling depends on the button status, while the video button's visibility depends
        // separately on the ad configuration below.
        loadCollaborativeBoosterVisibility();
        if (AdsManagerSingleton.getInstance().getVideoRewards().getSections().getSummerBooster().isEnabled()) {
            view.showCollaborativeBoosterVideoButton();
        } else {
            view.hideCollaborativeBoosterVideoButton();
        }
    }

    private void loadCollaborativeBoosterVisibility() {
        final int status = UserManager.getInstance().getUser().getSections().getHome().getFranchiseBattleButtonData().getStatus();
        // The booster can only be used while the status is 1 or 2
        if (status == 1 || status == 2) {
            view.enableCollaborativeBooster();

        } else {
            view.disableCollaborativeBooster();
        }
    }

    @Override
    public void onCollaborativeBoosterCoinsButtonClick() {
        // An active booster is checked first, so its error wins over the capping error.
        if (collaborativeBooster.isActive()) {
            view.showCollaborativeBoosterError("", Lang.get("franchise_battle", "booster_active_error"));

        } else if (!isAbleToCollaborate()) {
            view.showCollaborativeBoosterError("", Lang.get("error", "liga_booster_capping_reached"));

        } else {
            view.showLoading();
            contributeToBooster.execute(this);
        }
    }

    private boolean isAbleToCollaborate() {
        // Both the coin and the video paths go through this video capping check for the summer
        // booster location.
        return AdsCappingManager.getInstance().hasToShowVideo(videoLocation);
    }

    @Override
    public void onCollaborativeBoosterVideoButtonClick() {
        if (collaborativeBooster.isActive()) {
            view.showCollaborativeBoosterError("", Lang.get("franchise_battle", "booster_active_error"));

        } else if (AdsManagerSingleton.getInstance().getVideoRewards().getSections().getSummerBooster().isEnabled() && isAbleToCollaborate()) {
            // The callback is attached before loading so the reward from this video reaches
            // onReward.
            mainAds.attachVideoCallback(this);
            mainAds.loadVideo(videoLocation, this);

        } else {
            view.showCollaborativeBoosterError("", Lang.get("error", "liga_booster_capping_reached"));
        }
    }

    @Override
    public void onContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster) {
        // The returned booster is the one the interactor already stored in Liga.
        this.collaborativeBooster = collaborativeBooster;
        view.hideLoading();
        loadCollaborativeBooster();
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
    }

    @Override
    public void onError() {
        view.hideLoading();
        final String title = Lang.get("alertas", "info");
        final String errorsMessage = Lang.get("shieldcash", "videos_no_disponibles");
        view.showCollaborativeBoosterError(title, errorsMessage);
    }

    public void videoRewardToUser(VideoLocation location, int rewardQty, String rewardUnit, MetricData metricData) {
        //not used here
    }
    @Override
    public void onReward(VideoLocation location, String rewardBase64, String rewardDecrypted, MetricData metricData) {
        // Detaching first stops later video events from reaching this presenter once the reward is
        // taken.
        mainAds.detachVideoCallback(this);
        view.showLoading();
        // The current coin cost is passed along with both reward payloads and the metric data.
        userVideoReward.execute(collaborativeBooster.getCoinsCost(), rewardBase64, rewardDecrypted, metricData, this);
    }

    @Override
    public void onCollaborativeBoosterUserVideoRewarded(CollaborativeBoosterEntity collaborativeBoosterEntity) {
        collaborativeBooster = collaborativeBoosterEntity.getCollaborativeBooster();
        collaborativeBooster.updateOldNewPointsPercent();
        // The booster is stored in Liga so a later initialize, which reads it from there, shows
        // the same state.
        Liga.getInstance().setCollaborativeBooster(collaborativeBooster);
        view.hideLoading();
        loadCollaborativeBooster();
    }
}
