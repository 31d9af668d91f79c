/*
 * Presenter for the fans screen: it fills the view with localized texts, decides whether to load
 * or destroy a banner ad, and drives four tabs (fans, friends, invites, prizes) whose index it
 * keeps in activeTab. Each server action (load, reject, accept, send, collect) shows a loading
 * indicator and runs an injected interactor with this presenter as its callback. The matching
 * success or error callback hides the indicator again. Success callbacks replace the shared Fans
 * model through updateFans, which keeps the previous prize list when a response carries none.
 * initialize must run first, because it sets fansView, and the tab handlers that read fansData
 * need a successful load before them.
 */
package com.fennenex.core.fans.mvp.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.fennenex.ads.AdsPercents;
import com.fennenex.core.fans.mvp.interactor.AcceptInvite;
import com.fennenex.core.fans.mvp.interactor.CollectReward;
import com.fennenex.core.fans.mvp.interactor.LoadFansData;
import com.fennenex.core.fans.mvp.interactor.RejectInvite;
import com.fennenex.core.fans.mvp.interactor.SendInvite;
import com.fennenex.core.fans.mvp.model.AcceptInviteResponse;
import com.fennenex.core.fans.mvp.model.CollectRewardResponse;
import com.fennenex.core.fans.mvp.model.Fans;
import com.fennenex.core.fans.mvp.model.LoadFansDataResponse;
import com.fennenex.core.fans.mvp.model.RejectInviteResponse;
import com.fennenex.core.fans.mvp.model.SendInviteResponse;
import com.fennenex.core.fans.mvp.model.prizes.FansPrize;
import com.fennenex.core.fans.mvp.model.requests.ReceivedRequest;
import com.fennenex.core.fans.mvp.view.FansView;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.Usuario;
import com.fennenex.libftbads.AdsManager;
import com.fennenex.libftbads.MoPubAdsLoader;
import com.fennenex.presenter.BasePresenterImpl;
import com.gameanalytics.android.GameAnalytics;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FansPresenterImpl extends BasePresenterImpl implements
        FansPresenter,
        LoadFansData.LoadFansDataCallback,
        RejectInvite.RejectInviteCallback,
        AcceptInvite.AcceptInviteCallback,
        SendInvite.SendInviteCallback,
        CollectReward.CollectRewardCallback {

    /**
     * Set in initialize by casting the base presenter's view, and null before that, so no other
     * method may run earlier.
     */
    private FansView fansView;
    private LoadFansData loadFansData;
    private RejectInvite rejectInvite;
    private AcceptInvite acceptInvite;
    private SendInvite sendInvite;
    private CollectReward collectReward;
    /**
     * Latest model from any successful response, and null until the first one arrives; every tab
     * switch and onInvitesTabClick dereference it.
     */
    private Fans fansData;

    /**
     * Stays -1 until the first tab switch, then holds 0 fans, 1 friends, 2 invites or 3 prizes,
     * the same index passed to drawTabAsActive.
     */
    private int activeTab = -1;

    @Inject
    FansPresenterImpl(LoadFansData loadFansData, RejectInvite rejectInvite, AcceptInvite acceptInvite,
                      SendInvite sendInvite, CollectReward collectReward) {
        this.loadFansData = loadFansData;
        this.rejectInvite = rejectInvite;
        this.acceptInvite = acceptInvite;
        this.sendInvite = sendInvite;
        this.collectReward = collectReward;
    }

    @Override
    public void initialize() {
        fansView = (FansView) view;
        setupInitialTexts();
        fansView.setInitialTintForButtons();
        // Ads load here only when the FANS tutorial sequence is done; otherwise a banner can
        // appear only through a later onUpdateBannerEventArrived.
        if (!TutorialManager.getInstance().hasUndoneSequence(SequenceType.FANS))
            loadAds();
    }

    private void setupInitialTexts() {
        fansView.setSectionTitle(Lang.get("seccion", "socios"));
        fansView.setHeaderMainText(Lang.get("seccion", "socios"));
        fansView.setHeaderFanCodeTitle(Lang.get("socios", "codigo_socio"));
        fansView.setFirstTabTitle(Lang.get("socios", "tus_socios"));
        fansView.setSecondTabTitle(Lang.get("socios", "tus_amigos"));
        fansView.setThirdTabTitle(Lang.get("socios", "invitaciones"));
        fansView.setFourthTabTitle(Lang.get("comun", "premios"));
        fansView.setYourFriendsButtonText(Lang.get("socios", "tus_amigos"));
        fansView.setInviteFriendsButtonText(Lang.get("socios", "invitar_amigos"));
        fansView.setSendInviteRequestButtonText(Lang.get("socios", "invitar"));
        fansView.setSentInvitesButtonText(Lang.get("socios", "enviadas"));
        fansView.setInitialFacebookConnectionStatusText(Lang.get("socios", "no_connected"));
    }

    private void loadAds() {
        // cannotLoadAds checks for a missing AdsManager first, so the getInstance calls below run
        // only when an instance exists.
        if (!cannotLoadAds()) {
            final AdsManager adsManager = AdsManager.getInstance();
            final MoPubAdsLoader moPubAdsLoader = AdsManager.getInstance().getMoPub();
            // When the ad percents allow the MoPub fans banner, the view loads it; otherwise an
            // existing loader is destroyed so no stale banner stays.
            if (adsManager.getPercents().canShowAd(AdsManager.AdProvider.MoPub, AdsPercents.BANNER_SOCIOS)) {
                fansView.loadAds(moPubAdsLoader);
            } else if (moPubAdsLoader != null) {
                fansView.destroyAds(moPubAdsLoader);
            }
        }
    }

    /**
     * True when there is no AdsManager instance or when the view itself refuses ads; the view is
     * asked only when the manager exists.
     */
    private boolean cannotLoadAds() {
        return AdsManager.getInstance() == null || fansView.cannotLoadAds();
    }

    @Override
    public void onUpdateBannerEventArrived() {
        // Re-runs the same ad decision, so a banner can be added or torn down after initialize.
        loadAds();
    }

    /**
     * Does nothing while a tutorial layer is shown. When the general check reports no undone
     * sequence but FANS still has one, the forced pre-min-level tutorial loads; when any sequence
     * is undone, the regular one loads.
     */
    private void loadTutorial() {
        if (!TutorialManager.getInstance().hasLayerOnScreen()) {
            if (!TutorialManager.getInstance().hasUndoneSequence()) {
                if (TutorialManager.getInstance().hasUndoneSequence(SequenceType.FANS))
                    fansView.loadTutorialForcedPreMinLevel();
            } else
                fansView.loadTutorial();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFriendsTabClick() {
        // Toggles the friends dropdown and closes the invitation dropdown, so after this call the
        // invitation one is never left open beside it.
        fansView.switchFriendsTabMenuVisibility();
        fansView.hideInvitationDropdownMenu();
    }

    @Override
    public void onYourFriendsMenuBtnClick() {
        switchToYourFriendsTab();
    }

    @Override
    public void onInviteFriendMenuButtonClick() {
        switchToInviteFriendsTab();
    }

    @Override
    public void onFanCodeTextClick(String fanCodeText, ClipboardManager cm) {
        // Copies the code as plain text under the label "FanCode", then has the view confirm with
        // the same text.
        ClipData clip = ClipData.newPlainText("FanCode", fanCodeText);
        cm.setPrimaryClip(clip);
        fansView.displayFanCodeClipboardMessage(fanCodeText);
    }

    @Override
    public void onFansTabClicked() {
        // Skips the redraw when the fans tab is already active.
        if (activeTab != 0) {
            switchToFansTab();
        }
    }

    @Override
    public void onInvitesTabClick() {
        // The label gains a count only when requests exist, e.g. three received requests append "
        // (3)"; zero leaves the bare label.
        String receivedButtonText = Lang.get("socios", "recibidas");
        if (fansData.getReceivedRequests().size() > 0) {
            receivedButtonText += " (" + fansData.getReceivedRequests().size() + ")";
        }
        fansView.setReceivedButtonText(receivedButtonText);
        fansView.switchInviteDropdownMenuVisibility();
        fansView.hideFriendsDropdownMenu();
    }

    @Override
    public void onReceivedMenuButtonClick() {
        switchToReceivedTab();
    }

    @Override
    public void onSendInvitesMenuButtonClick() {
        switchToSendInvitesTab();
    }

    @Override
    public void onSentInvitesMenuButtonClick() {
        switchToSentInvitesTab();
    }

    @Override
    public void onPrizesTabClick() {
        if (activeTab != 3) {
            switchToPrizesTab();
        }
    }


    @Override
    public void loadData() {
        // The result arrives in onDataLoaded or onLoadDataError, and both hide the indicator.
        fansView.showLoading();
        loadFansData.execute(this);
    }

    @Override
    public void onDataLoaded(LoadFansDataResponse response) {
        fansView.hideLoading();
        // The model must be replaced first, because processLoadedData and switchToInitialTab both
        // read fansData.
        updateFans(response.getFans());
        processLoadedData();
        switchToInitialTab();
    }

    @Override
    public void onLoadDataError() {
        fansView.hideLoading();
    }

    private void processLoadedData() {
        // The header shows the model's total fan count, not the length of the fans list.
        fansView.setupHeaderFansCountText("" + getFansCount());
        updateInvitationBadge();
    }

    /**
     * Picks the first tab in priority order: received invites, then fans, then send invites.
     * Example: 0 received invites and 5 total fans open the fans tab.
     */
    private void switchToInitialTab() {
        final List<ReceivedRequest> receivedInvites = getReceivedInvites();
        if (receivedInvites.size() > 0) {
            switchToReceivedTab();
        } else if (getFansCount() > 0) {
            switchToFansTab();
        } else {
            switchToSendInvitesTab();
        }
    }

    private void updateInvitationBadge() {
        // Shows the badge with the received count, e.g. 2, and hides it at zero.
        if (getReceivedInvites().size() > 0) {
            fansView.showInvitationBadge();
            fansView.setInvitationBadgeCount(getReceivedInvites().size());
        } else {
            fansView.hideInvitationBadge();
        }
    }


    @Override
    public void onRejectInvitationButtonClick(String id, String num) {
        fansView.showLoading();
        // The interactor answers through onInviteRejected with the index of the row to remove, or
        // through onRejectError.
        rejectInvite.execute(this, id, num);
    }

    @Override
    public void onInviteRejected(int index, RejectInviteResponse response) {
        fansView.hideLoading();
        // The model is replaced before the row is removed, so the badge recount below uses the new
        // received list; the active tab stays as it is.
        updateFans(response.getFans());
        sendGameAnalyticsRejectEvent();
        fansView.removeRequestFromAdapter(index);
        updateInvitationBadge();
    }

    private void sendGameAnalyticsRejectEvent() {
        if (Config.config_game_analytics_abierto)
            GameAnalytics.newDesignEvent("Socios:Rechazada", 0f);
    }

    @Override
    public void onRejectError() {
        fansView.hideLoading();
    }

    @Override
    public void onAcceptInvitationButtonClick(String id, String num) {
        fansView.showLoading();
        acceptInvite.execute(this, id, num);
    }

    @Override
    public void onInviteAccepted(int index, AcceptInviteResponse response) {
        fansView.hideLoading();
        updateFans(response.getFans());
        sendGameAnalyticsAcceptEvent();
        fansView.removeRequestFromAdapter(index);
        // After an accept, the view moves straight to the fans list, then the header count and
        // badge are refreshed from the new model.
        fansView.setTabSectionTitle(Lang.get("socios", "tus_socios"));
        fansView.drawTabAsActive(0);
        fansView.displayFansTab(fansData.getFans());
        processLoadedData();
    }

    /**
     * Keeps the previous prize list when the new model's prizes are null or empty. Example: an
     * accept response without prizes keeps the prizes on screen; on the first load, missing prizes
     * become an empty list.
     */
    private void updateFans(Fans fans) {
        List<FansPrize> listOfPrizes = new ArrayList<>();
        if (fansData != null) {
            listOfPrizes = fansData.getPrizes();
        }
        fansData = fans;
        if (fans.getPrizes() == null || fans.getPrizes().size() == 0) {
            fansData.setPrizes(listOfPrizes);
        }
    }


    private void sendGameAnalyticsAcceptEvent() {
        if (Config.config_game_analytics_abierto) {
            GameAnalytics.newDesignEvent("Socios:Aceptada", 0f);
        }
    }

    @Override
    public void onAcceptError() {
        fansView.hideLoading();
    }


    @Override
    public void onCollectRewardButtonClick(int requirement, int type) {
        fansView.showLoading();
        // The interactor answers through onRewardCollected, with the fan count and reward type, or
        // through onCollectRewardError.
        collectReward.execute(this, requirement, type);
    }

    @Override
    public void onRewardCollected(CollectRewardResponse response, int fanCount, int rewardType) {
        fansView.hideLoading();
        updateFans(response.getFans());
        sendGameAnalyticsRewardEvents(rewardType);
        // This runs after updateFans, so the mark lands on the list now held, including a list
        // carried over from the previous model.
        markRewardModelAsCollected(fanCount);
        fansView.displayPrizesTab(fansData.getPrizes(), fansData.getTotalFans());
    }

    private void markRewardModelAsCollected(int fanCount) {
        // Every prize whose fan count equals fanCount is marked collected with 1; duplicates are
        // all marked, and no match changes nothing.
        for (FansPrize reward : fansData.getPrizes()) {
            if (reward.getFanCount() == fanCount) {
                reward.setCollected(1);
            }
        }
    }

    @Override
    public void onCollectRewardError() {
        fansView.hideLoading();
    }

    /**
     * Type 1 reports coins minus the old shield total and type 2 reports cash minus the old
     * budget; other types send nothing. Example: 120 coins against an old 100 reports 20.
     */
    private void sendGameAnalyticsRewardEvents(int rewardType) {
        if (Config.config_game_analytics_abierto) {
            if (rewardType == 1) {
                GameAnalytics.newDesignEvent("Shields:Socios", (float) (Usuario.getInstance().getCoins() - Usuario.getInstance().getOldEscudos()));
            } else if (rewardType == 2) {
                GameAnalytics.newDesignEvent("Cash:Socios", (float) (Usuario.getInstance().getCash() - Usuario.getInstance().getOldPresupuesto()));
            }
        }
    }

    @Override
    public void onSendInviteButtonClick(String fanCode) {
        fansView.showLoading();
        // The code goes to the interactor as entered; the reply arrives in onInvitationSent or
        // onInviteError.
        sendInvite.execute(this, fanCode);
    }

    @Override
    public void onInvitationSent(SendInviteResponse response) {
        fansView.hideLoading();
        // The model is refreshed, but the current tab is not redrawn.
        updateFans(response.getFans());
        sendGameAnalyticsSentInviteEvent();
    }

    private void sendGameAnalyticsSentInviteEvent() {
        if (Config.config_game_analytics_abierto)
            GameAnalytics.newDesignEvent("Socios:Enviada", 0f);
    }

    @Override
    public void onInviteError() {
        fansView.hideLoading();
    }

    /**
     * Shows the empty text when no requests are received, marks the invites tab and lists the
     * requests. This is the only tab switch that checks the tutorial.
     */
    private void switchToReceivedTab() {
        if (fansData.getReceivedRequests().size() == 0) {
            fansView.showNoFansText(Lang.get("socios", "no_hay_inv"));
        } else {
            fansView.hideNoFansText();
        }
        fansView.setTabSectionTitle(Lang.get("socios", "inv_recibidas"));
        activateInvitesTab();
        fansView.displayReceivedTab(getReceivedInvites());
        loadTutorial();
    }

    private void switchToYourFriendsTab() {
        fansView.setTabSectionTitle(Lang.get("socios", "tus_amigos"));
        fansView.hideFriendsDropdownMenu();
        // With no friends, the invite list is hidden too, so only the empty text remains.
        if (fansData.getFacebookFriends().size() == 0) {
            fansView.showNoFansText(Lang.get("socios", "no_socios"));
            fansView.hideInviteList();
        } else {
            fansView.hideNoFansText();
            fansView.displayFacebookFriendsTab(fansData.getFacebookFriends());
        }
        activateFriendsTab();
    }

    /**
     * Clears the empty text and the invite list before the invite form appears.
     */
    private void switchToInviteFriendsTab() {
        fansView.setTabSectionTitle(Lang.get("socios", "invitar_amigos"));
        fansView.hideNoFansText();
        fansView.hideInviteList();
        activateFriendsTab();
        fansView.displayInviteFriendsTab();
    }

    private void switchToFansTab() {
        if (fansData.getFans().size() == 0) {
            fansView.showNoFansText(Lang.get("socios", "no_socios"));
        } else {
            fansView.hideNoFansText();
        }
        fansView.setTabSectionTitle(Lang.get("socios", "tus_socios"));
        activateFansTab();
        fansView.displayFansTab(fansData.getFans());
    }

    /**
     * Shares tab index 2 with the received and sent invite views.
     */
    private void switchToSendInvitesTab() {
        fansView.hideInviteList();
        fansView.setTabSectionTitle(Lang.get("socios", "invitar"));
        activateInvitesTab();
        fansView.displaySendInviteTab();
    }

    private void switchToSentInvitesTab() {
        if (fansData.getSentRequests().size() == 0) {
            fansView.showNoFansText(Lang.get("socios", "no_hay_inv"));
        } else {
            fansView.hideNoFansText();
        }
        activateInvitesTab();
        fansView.setTabSectionTitle(Lang.get("socios", "inv_enviadas"));
        fansView.displaySentInvitationsTab(fansData.getSentRequests());
    }

    private void switchToPrizesTab() {
        fansView.hideNoFansText();
        fansView.setTabSectionTitle(Lang.get("comun", "premios"));
        activatePrizesTab();
        fansView.displayPrizesTab(fansData.getPrizes(), fansData.getTotalFans());
    }

    private List<ReceivedRequest> getReceivedInvites() {
        return fansData.getReceivedRequests();
    }

    private int getFansCount() {
        return fansData.getTotalFans();
    }

    /**
     * Each activate method sets activeTab and draws the same index, keeping the field in step with
     * the screen.
     */
    private void activateFansTab() {
        activeTab = 0;
        fansView.drawTabAsActive(0);
    }

    private void activateFriendsTab() {
        activeTab = 1;
        fansView.drawTabAsActive(1);
    }

    private void activateInvitesTab() {
        activeTab = 2;
        fansView.drawTabAsActive(2);
    }

    private void activatePrizesTab() {
        activeTab = 3;
        fansView.drawTabAsActive(3);
    }
}
