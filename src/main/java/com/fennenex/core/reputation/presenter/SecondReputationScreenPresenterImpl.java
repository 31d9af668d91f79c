/*
 * Drives the second reputation screen from a GetReputationDataResponse that must be handed in
 * through setReputationData before initialize runs, because initialize and setTexts read it with
 * no null check. initialize takes the typed view, fills every localized text and starts the star
 * and progress animations for the data's category. Continue shows loading and passes the same data
 * to SetUserReputation with this presenter as the callback. When onUserReputationSet comes back,
 * loading is hidden and the screen moves to the third step.
 */
package com.fennenex.core.reputation.presenter;

import com.fennenex.core.reputation.interactor.SetUserReputation;
import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.core.reputation.view.SecondReputationScreenView;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import javax.inject.Inject;

/**
 * Shows last year's reputation category, its stars and prizes. Continue hands the reputation
 * back to the server and then moves on to the third screen.
 */
public class SecondReputationScreenPresenterImpl extends BasePresenterImpl implements SecondReputationScreenPresenter,
        SetUserReputation.SetUserReputationCallback {

    /**
     * Typed alias of the inherited view field; it is null until initialize sets it.
     */
    private SecondReputationScreenView secondReputationScreenView;
    private SetUserReputation setUserReputation;
    /**
     * Set from outside before initialize, then sent back unchanged to SetUserReputation when the
     * user continues.
     */
    private GetReputationDataResponse reputationData;

    @Inject
    SecondReputationScreenPresenterImpl(SetUserReputation setUserReputation) {
        this.setUserReputation = setUserReputation;
    }

    @Override
    public void setReputationData(GetReputationDataResponse reputationData) {
        this.reputationData = reputationData;
    }

    @Override
    public void initialize() {
        // The cast expects the attached view to be a SecondReputationScreenView; any other view
        // type throws ClassCastException here.
        secondReputationScreenView = (SecondReputationScreenView) view;

        setTexts();
        secondReputationScreenView.tintScreenTitle();

        int category = reputationData.getCategory();
        // Stars are hidden before both animations are posted, and both animations get the same
        // category value.
        secondReputationScreenView.hideStars();
        secondReputationScreenView.postProgressMaskAnimation(category);
        secondReputationScreenView.postStarAnimation(category);
    }

    private void setTexts() {
        secondReputationScreenView.setScreenTitle(Lang.get("reputacion", "reputacion_manager"));
        // "$$$" is the placeholder in the localized text; it is replaced by the game name here,
        // and by a number formatted with Functions.formatNumber in each of the three prize texts
        // below.
        secondReputationScreenView.setSubtitle(Lang.get("reputacion", "gracias_progreso").replace("$$$", reputationData.getGameName()));
        secondReputationScreenView.setContinueButtonText(Lang.get("comun", "btn_aceptar"));
        secondReputationScreenView.setReputationTypeText(getReputationType(reputationData.getCategory()));
        secondReputationScreenView.setCashPrizeText(Lang.get("reputacion", "bonus_cash").replace("$$$", Functions.formatNumber(reputationData.getCashPrize())));
        secondReputationScreenView.setCoinsPrizeText(Lang.get("reputacion", "bonus_shields").replace("$$$", Functions.formatNumber(reputationData.getCoinsPrize())));
        secondReputationScreenView.setPlayersPrizeText(Lang.get("reputacion", "bonus_player").replace("$$$", Functions.formatNumber(reputationData.getPlayersPrize())));
    }

    /**
     * Categories 2 to 5 map to silver, gold, champion and master. Every other value, including 1,
     * 0 or a negative number, falls to bronze.
     */
    private String getReputationType(int category) {
        switch (category) {
            case 2:
                return Lang.get("reputacion", "silver_reputation");
            case 3:
                return Lang.get("reputacion", "gold_reputation");
            case 4:
                return Lang.get("reputacion", "champion_reputation");
            case 5:
                return Lang.get("reputacion", "master_reputation");
            default:
                return Lang.get("reputacion", "bronze_reputation");
        }
    }

    @Override
    public void onContinueButtonClick() {
        // The loading indicator stays shown until the interactor calls onUserReputationSet back on
        // this presenter.
        view.showLoading();
        setUserReputation.execute(reputationData, this);
    }

    @Override
    public void onUserReputationSet() {
        // Loading is hidden before navigating, so it is not left over the third screen.
        view.hideLoading();
        secondReputationScreenView.moveToThirdReputationScreen();
    }
}
