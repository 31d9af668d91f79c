/*
 * Drives the player transaction screen. It loads texts and images, fetches the player list through
 * a subclass-supplied interactor, and renders the list or an empty state. It also reacts to
 * negotiation, profile and opt-in video actions. The current PlayerTransactionData is shared
 * state: each fetch or refresh callback replaces it, and it is pruned locally when an item's
 * countdown expires. setView must run before initialize. Several callbacks check for a null view
 * because onDestroyView clears it while interactors and videos may still answer. The opt-in flow
 * runs click, video load, reward, server registration, then a local cost discount.
 */
package com.fennenex.core.playertransaction.main.presenter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.interactor.DraftRegisterOptinVideoReward;
import com.fennenex.ads.interactor.DraftRegisterOptinVideoRewardImpl;
import com.fennenex.ads.interactor.RegisterOptinVideoReward;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.interactor.GetPlayerTransaction;
import com.fennenex.core.playertransaction.main.interactor.RefreshPlayerTransactionData;
import com.fennenex.core.playertransaction.main.interactor.RefreshPlayerTransactionDataImpl;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.model.PlayerTransactionData;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public abstract class PlayerTransactionMainFragmentPresenterImpl extends BasePresenterImpl
        implements PlayerTransactionMainFragmentPresenter, GetPlayerTransaction.Callback,
        RegisterOptinVideoReward.Callback, RefreshPlayerTransactionData.Callback,
        VideoCallback {

    private GetPlayerTransaction getPlayerTransaction;
    private RefreshPlayerTransactionData refreshPlayerTransactionData;


    /**
     * Starts as an empty instance, so rendering and refresh work before the first fetch answers.
     */
    protected PlayerTransactionData playerTransactionData;
    private DraftRegisterOptinVideoReward registerOptinVideoReward;
    private FMAds mainAds;
    private VideoLocation videoLocation;
    protected PlayerTransactionMainFragmentView view;

    private AdOptinSectionDraft adOptinSectionDraft;
    /**
     * Set by the opt-in button click, then read when the reward is registered.
     */
    private PlayerTransaction lastSelectedPlayerTransaction;

    public PlayerTransactionMainFragmentPresenterImpl(FMAds mainAds) {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised and must not rely on them.
        getPlayerTransaction = obtainPlayerTransactionInteractor();
        playerTransactionData = new PlayerTransactionData();
        this.mainAds = mainAds;
        this.videoLocation = VideoLocation.DRAFT;
        registerOptinVideoReward = new DraftRegisterOptinVideoRewardImpl();
        refreshPlayerTransactionData = new RefreshPlayerTransactionDataImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The view must implement PlayerTransactionMainFragmentView, or this cast throws
        // ClassCastException.
        this.view = (PlayerTransactionMainFragmentView) view;
    }

    @Override
    public void initialize() {
        // Needs the view from setView. The fetch runs last, after the static texts and images are
        // set.
        loadResources();
        loadTexts();
        fetchTopPlayers();
    }

    protected void loadResources() {
        view.loadBackground(obtainBackgroundResId());
        view.loadTipsLogoImage(obtainTipsLogoUriImage());
    }

    private void fetchTopPlayers(){
        view.showLoading();
        getPlayerTransaction.execute(this);
    }

    private void loadTexts(){
        view.setSectionTitleText(obtainSectionTitleText());
        view.setNoTopPlayersText(obtainNoPlayersText());
        view.setTipsAccText(obtainTipsAccText());
        view.setTipsDescriptionText(obtainTipsDescriptionText());
    }

    @Override
    public void onGetPlayersTransactionSuccess(PlayerTransactionData playerTransactionData) {
        // Replaces the held data with the fresh object, so later prunes and reward discounts act
        // on it.
        this.playerTransactionData = playerTransactionData;
        view.hideLoading();
        renderUI();
    }

    private void renderUI(){
        view.renderItems(playerTransactionData.getPlayerTransactions());
        // Zero entries count as the empty state. The layer and the countdown timer show;
        // otherwise the timer stops.
        if(playerTransactionData.getPlayerTransactions().isEmpty()) {
            view.startTimer();
            view.showNoPlayersTransactionLayer();
        }
        else{
            view.stopTimer();
            view.hideNoPlayersTransactionLayer();
        }
    }

    @Override
    public void onSwipeRefresh() {
        fetchTopPlayers();
    }

    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction) {
        // Negotiation opens directly when it is already underway or costs nothing; otherwise the
        // user confirms the cost in a dialog first.
        if( playerTransaction.isNegotiating() || playerTransaction.getNegotiationCost() == 0){
            view.launchTopPlayersNegotiation(playerTransaction);
        }
        else{
            view.launchTopPlayersNegotiationDialog(playerTransaction, getFormattedNegotiationDialogText(playerTransaction));
        }
    }

    protected String getFormattedNegotiationDialogText(PlayerTransaction playerTransaction) {
        String playerTransactionNegotiationDialogText = Functions.replaceText(obtainNegotiationDialogText(),
                playerTransaction.getName(), String.valueOf(playerTransaction.getNegotiationCost()));

        String negotiationConfirmInfo = Lang.get("top_players", "confirm_info");

        SpannableStringBuilder dataSpannable = new SpannableStringBuilder()
                .append(playerTransactionNegotiationDialogText).append("\n\n");

        // This length marks where the confirm info starts, and both spans cover exactly that text.
        // Example: a 30-character dialog text plus the two newlines puts the info at offset 32.
        int length = dataSpannable.length();

        dataSpannable.append(negotiationConfirmInfo).setSpan(new ForegroundColorSpan(Color.parseColor("#BDBDBD")), length, length + negotiationConfirmInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dataSpannable.setSpan(new AbsoluteSizeSpan(view.getContext().getResources().getDimensionPixelSize(R.dimen._9sp)), length, length + negotiationConfirmInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return dataSpannable.toString();
    }

    @Override
    public void onNegotiationDialogAcceptClick(PlayerTransaction playerTransaction) {
        view.launchTopPlayersNegotiation(playerTransaction);
    }

    @Override
    public void onPlayerTransactionCloseNegotiation() {
        // Closing a negotiation reloads the list from the server instead of reusing the held data.
        fetchTopPlayers();
    }

    @Override
    public void onPlayerTransactionProfileButtonClick(PlayerTransaction playerTransaction) {
        view.launchPlayerProfile(playerTransaction);
    }

    @Override
    public void onPlayerTransactionOpenNegotiation() {
        // Re-renders the held data without fetching.
        view.renderItems(playerTransactionData.getPlayerTransactions());
    }

    @Override
    public void onTimerUpdate(){
        // Ticks that arrive after onDestroyView cleared the view are ignored.
        if(view == null)
            return;

        int countdown = getCountdown();
        // At zero the timer is stopped, but the text is still set once more and shows the final
        // value.
        if(countdown <= 0)
            view.stopTimer();

        String formattedText = Functions.getFormattedTextFromSecs(countdown, true);
        view.setTimerText(formattedText);

    }

    @Override
    public void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction) {
        // Remembered for onReward and onRegisteredOptinVideoReward. The loading indicator stays
        // until onVideoLoaded or onError hides it.
        lastSelectedPlayerTransaction = playerTransaction;
        view.showLoading();
        view.loadVideo(VideoLocation.DRAFT, this);
    }

    @Override
    public void onDestroyView() {
        // Detaching needs the view, so it must come before the view is cleared.
        view.detachVideoCallback(this);
        view = null;
        super.onDestroyView();
    }

    @Override
    public void onRegisteredOptinVideoReward() {
        if (view != null) {
            view.hideLoading();

            // Apply the video discount to the selected player's cost locally, never below zero
            int discount = adOptinSectionDraft == null ? 0 : adOptinSectionDraft.getCoinsDiscount();
            // Example: a cost of 50 and a discount of 20 leave 30; a discount of 70 clamps to 0.
            int cost = lastSelectedPlayerTransaction.getNegotiationCost() - discount;
            if (cost < 0) cost = 0;
            lastSelectedPlayerTransaction.setNegotiationCost(cost);
            // Reuses the success path to hide loading and re-render with the updated cost.
            onGetPlayersTransactionSuccess(playerTransactionData);

        }
    }

    @Override
    public void onItemTimeRunningOut() {
        // Prunes expired players from the held data on the executor instead of refetching. There
        // is no null-view check here, so this must only be called while the view is attached.
        view.showLoading();
        refreshPlayerTransactionData.execute(playerTransactionData, this);
    }

    @Override
    public void onRefreshPlayerTransactionData(PlayerTransactionData playerTransactionData) {
        this.playerTransactionData = playerTransactionData;
        // Hides the loading indicator that onItemTimeRunningOut showed.
        view.hideLoading();
        renderUI();
    }

    @Override
    public void onReward(VideoLocation videoLocation, String idVideo, String videoType, MetricData data) {
        if (view == null) return;

        // Detached before registering, so no further video events reach this presenter.
        view.detachVideoCallback(this);
        view.showLoading();

        // With no selected player, the reward registers with id 0.
        int id = lastSelectedPlayerTransaction == null ? 0 : lastSelectedPlayerTransaction.getId();

        registerOptinVideoReward.execute(id, data, this);
    }

    @Override
    public void onVideoLoaded() {
        if(view == null)
            return;

        view.hideLoading();
    }

    @Override
    public void onError() {
        if(view == null)
            return;

        // An error ends the video flow: the callback is detached, loading is hidden and an
        // unavailability message is shown.
        view.detachVideoCallback(this);
        view.hideLoading();
        view.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    protected abstract String obtainNoPlayersText();
    protected abstract String obtainTipsAccText();
    protected abstract String obtainTipsDescriptionText();
    protected abstract String obtainTipsLogoUriImage();

    protected abstract int obtainBackgroundResId();
    protected abstract GetPlayerTransaction obtainPlayerTransactionInteractor();
    protected abstract String obtainSectionTitleText();
    /**
     * Seconds left on the section timer; onTimerUpdate formats this value and stops the timer at
     * 0.
     */
    protected abstract int getCountdown();
    protected abstract String obtainNegotiationDialogText();
}
