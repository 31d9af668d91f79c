/*
 * Contract for the my-account "more" page. It exposes its Context and FacebookManager. It takes
 * texts, visibility switches and navigation calls for language, privacy policy, legal advice, ad
 * privacy consent, reputation, Google logout, logout and account deletion.
 */
package com.fennenex.core.myaccount.view;

import android.content.Context;

import com.fennenex.data.Idioma;
import com.fennenex.facebook.FacebookManager;

import java.util.List;

/**
 * My-account "more" page driven by MorePresenterImpl.
 */
public interface MoreView {
    /**
     * getContext and getFacebookManager let the caller reach the platform context and the Facebook
     * helper held by the view.
     */
    Context getContext();

    FacebookManager getFacebookManager();

    void showLoading();

    void hideLoading();

    void setSpinnerListener();

    void setButtonListeners();

    void tintSeparators();

    /**
     * The language choice is filled from a list of Idioma, and the selection setter below takes an
     * int position.
     */
    void setAvailableLanguages(List<Idioma> languages);

    void setLanguageSpinnerSelection(int position);

    void setLanguageTitle(String languageTitle);

    void setLanguageText(String language);

    void setLanguageButtonText(String languageButtonText);

    void setPrivacyPolicyTextTitle(String privacyPolicyTitle);

    void setPrivacyPolicyText(String privacyPolicy);

    void setLegalAdviceTitle(String legalAdviceTitle);

    void setLegalAdviceText(String legalAdvice);

    void setGoogleLogoutTitle(String googleLogoutTitle);

    void setGoogleLogoutText(String googleLogoutText);

    void setPolicyButtonText(String policyButtonText);

    void setAdviceButtonText(String adviceButtonText);

    void setGoogleLogoutButtonText(String googleLogoutButtonText);

    void setReputationButtonText(String reputationButtonText);

    void setAdPrivacyPolicyButtonText(String consentButtonText);

    void setAdPrivacyPolicyTextTitle(String adPrivacyPolicyTitle);

    void setAdPrivacyPolicyText(String adPrivacyPolicy);

    /**
     * The ad privacy policy title, text and button each have their own show and hide calls, so
     * they can be switched one at a time.
     */
    void showAdPrivacyPolicyTextTitle();

    void showAdPrivacyPolicyText();

    void showAdPrivacyPolicyButton();

    void hideAdPrivacyPolicyTextTitle();

    void hideAdPrivacyPolicyText();

    void hideAdPrivacyPolicyButton();

    void editAdPrivacyPolicy();

    void displayPrivacyPolicyScreen();

    void displayLegalAdviceScreen();

    void displayReputationButton();

    void hideReputationButton();

    void displayGoogleLogoutButton();

    void hideGoogleLogoutButton();

    void displayLogoutButton();

    void displayDeleteAccountButton();

    /**
     * Account deletion comes in two steps here: displayDeleteAccountButton shows the entry point,
     * and displayDeleteAccountConfirmation asks the user to confirm.
     */
    void displayDeleteAccountConfirmation();

    void displayLastYearReputation();

    void restartToLogin();
}
