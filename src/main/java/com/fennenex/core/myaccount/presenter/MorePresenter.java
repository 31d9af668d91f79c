package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.view.MoreView;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the my-account "more" page: language, legal texts, reputation, logout and account
 * deletion.
 */
public interface MorePresenter {
    void setView(MoreView moreView);

    void setBasePresenter(BasePresenter basePresenter);

    void initialize();

    void onLanguageSelected(int position);

    void onPolicyButtonClick();

    void onLegalAdviceButtonClick();

    void onConsentButtonClick();

    void onReputationButtonClick();

    void onGoogleLogoutButtonClick();

    void onLogoutButtonClick();

    void onDeleteAccountButtonClick();

    void onAccountDeleteConfirmation();
}
