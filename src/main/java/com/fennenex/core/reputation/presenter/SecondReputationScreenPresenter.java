package com.fennenex.core.reputation.presenter;

import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the second reputation screen, which shows last year's reputation and its prizes.
 */
public interface SecondReputationScreenPresenter extends BasePresenter {
    void setReputationData(GetReputationDataResponse reputationData);

    void onContinueButtonClick();
}
