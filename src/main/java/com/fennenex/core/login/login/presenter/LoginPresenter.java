/*
 * Contract that the login screen uses to talk to its presenter. It covers guest, Facebook and FTB
 * account sign-ups, cover and play taps, legal opt-in handling and metric hooks. It also covers
 * queries on the login state and home data that the presenter keeps.
 */
package com.fennenex.core.login.login.presenter;

import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

public interface LoginPresenter extends BasePresenter {
    void doAnonymousSignUp();

    void onGameReady();

    void onLoginScreen();

    void onFTBButtonClick();

    void doFTBAccountSignUp(String emailOrNick, JSONObject signOptions);

    JSONObject getDataForHome();

    boolean hasLoginData();

    boolean hasLoginCompleted();

    void onManagerNameSelected(String managerName, String teamName);

    void onAcceptLegalMessageAcceptButtonClick();


    void onPlayButtonClick();

    void onCoverClick();

    void onSignedInFacebook();

    void onOptinTextClick();

    void onFacebookLoginButtonClick();

    void onFacebookProfileFetched(JSONObject facebookData);
}
