/*
 * Presenter for the tickets screen. initialize fills the texts, then shows either the buy and
 * video offer, when the user holds fewer than Config.config_max_tickets tickets, or a
 * no-more-tickets message. The buy button runs BuyTicketsImpl, and success closes the screen. The
 * video button registers this presenter with FMAds and loads a FREE_TICKETS video. A reward
 * detaches the presenter and asks UserTicketsVideoRewardImpl to grant
 * Config.config_tickets_recarga tickets. A loaded video and a granted reward both hide the loader
 * and rerun initialize so the counts and buttons refresh. setView must come before initialize.
 */
package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserTicketsVideoRewardImpl;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.core.franchisebattle.tickets.interactor.BuyTickets;
import com.fennenex.core.franchisebattle.tickets.interactor.BuyTicketsImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchiseBattleTicketsFragmentPresenterImpl extends BasePresenterImpl
        implements FranchiseBattleTicketsFragmentPresenter, BuyTickets.Callback, VideoCallback, UserVideoReward.Callback {

    private FranchiseBattleTicketsFragmentView view;

    private BuyTickets buyTickets;
    private UserVideoReward userVideoReward;

    private FMAds mainAds;
    /**
     * Fixed to FREE_TICKETS; used both for the capping check and for loading the video.
     */
    private VideoLocation videoLocation;

    public FranchiseBattleTicketsFragmentPresenterImpl(FMAds mainAds) {
        buyTickets = new BuyTicketsImpl();

        this.mainAds = mainAds;
        this.videoLocation = VideoLocation.FREE_TICKETS;
        this.userVideoReward =  new UserTicketsVideoRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (FranchiseBattleTicketsFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        if (UserManager.getInstance().getUser().getTickets() < Config.config_max_tickets)
            loadMoreTickets();
        else
            loadNoMoreTickets();
    }

    private void loadMoreTickets() {
        // Number of tickets missing to reach the maximum, for example a maximum of 5 and 2 held
        // gives 3.
        int freeTickets = Config.config_max_tickets - UserManager.getInstance().getUser().getTickets();
        view.setAvailableTicketsPerCoinsText(Lang.get("franchise_battle", "more_tickets").replace("$$$", Functions.formatNumber(freeTickets)));
        view.setAvailableTicketsPerVideoText(Lang.get("franchise_battle", "more_tickets").replace("$$$", Functions.formatNumber(Config.config_tickets_recarga)));
        view.setDescriptionText(Lang.get("franchise_battle", "buy_tickets_desc"));
        view.loadMoreTickets();
        // The video button is visible only when AdsCappingManager allows another video at this
        // location.
        if(AdsCappingManager.getInstance().hasToShowVideo(videoLocation))
            view.showVideoButton();
        else
            view.hideVideoButton();
    }

    private void loadNoMoreTickets() {
        view.setDescriptionText(Lang.get("franchise_battle", "buy_tickets_error"));
        view.loadNoMoreTickets();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("comun", "tickets"));
        view.setBuyText(Lang.get("comun", "comprar"));

        // Price per ticket times missing tickets, for example 10 × (5 − 2) = 30. Because loadTexts
        // runs before the branch, this is also computed when the user is at the maximum and then
        // gives 0.
        int costToBuyTickets = Config.config_tickets_coins_price * (Config.config_max_tickets - UserManager.getInstance().getUser().getTickets());
        view.setBuyCostText(Functions.formatNumber(costToBuyTickets));

        view.setVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadResources() {
        view.loadEmployeeImage();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyButtonClick() {
        view.showLoading();
        // This presenter is the callback, so a successful purchase ends in onBuyTicketsSuccess,
        // which hides the loader and closes the screen.
        buyTickets.execute(this);
    }

    @Override
    public void onBuyTicketsSuccess() {
        view.hideLoading();
        view.closeFragment();
    }

    /**
     * VIDEO
     */
    @Override
    public void onVideoButtonClick() {
        view.showLoading();

        //carga video
        mainAds.attachVideoCallback(this);
        // The callback is attached before loading, so onVideoLoaded, onReward and onError all
        // reach this presenter.
        mainAds.loadVideo(videoLocation, this);
    }

    /**
     * Detaches first so that no further video events arrive, then keeps the loader visible while
     * the server grants Config.config_tickets_recarga tickets; the answer arrives in
     * onUserVideoRewarded.
     */
    @Override
    public void onReward(VideoLocation videoLocation, String title, String text, MetricData metricData) { //pide recompensa al servidor
        //Desconecta callbacks
        mainAds.detachVideoCallback(this);

        //Nos aparecera cargando despues de visionado
        view.showLoading();

        //Se pide recompensa al servidor
        userVideoReward.execute(videoLocation, Config.config_tickets_recarga, title, text, metricData, this);
    }

    @Override
    public void onVideoLoaded() {
        view.hideLoading();
        // Rerunning initialize rebuilds the texts and re-evaluates the video button visibility.
        initialize();
    }

    @Override
    public void onError() {
        view.hideLoading();
        String msg_title = Lang.get("alertas", "info");
        String msg_txt = Lang.get("shieldcash", "videos_no_disponibles");
        view.showVideoErrorDialog(msg_title, msg_txt);
        // Detaching after the dialog stops later video events from reaching this presenter.
        mainAds.detachVideoCallback(this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocationFree, int rewardAmount) {
        view.hideLoading();
        // The passed location and amount are not used; initialize rereads the ticket count from
        // UserManager to refresh the screen.
        initialize();
    }
}
