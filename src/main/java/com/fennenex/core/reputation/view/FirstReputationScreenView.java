/*
 * Screen contract for the first reputation step: title, subtitle and button texts, either a
 * multi-license list of games or a single game, reading back the picked game, and handing
 * reputation data on to the second screen.
 */
package com.fennenex.core.reputation.view;

import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.data.user.model.ReputationGame;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * First reputation screen driven by FirstReputationScreenPresenterImpl.
 */
public interface FirstReputationScreenView extends BaseView {
    void closeReputationScreen();

    void setScreenTitle(String title);

    void tintScreenTitle();

    void setSubtitle(String text);

    void setContinueButtonText(String text);

    void displayMultilicenseVersion(List<ReputationGame> data);

    void displaySingleLicenseVersion(ReputationGame data);

    ReputationGame getMultilicenseSelectedGame();

    void moveToSecondReputationScreen(GetReputationDataResponse data);
}
