/*
 * Contract for the account-linking page: loading state, the linked or unlinked display of the FTB
 * account, Facebook and e-mail, the opt-in check state, and the help and sign-up screens.
 */
package com.fennenex.core.myaccount.view;

import com.fennenex.data.user.model.AnonymousConnectionInfo;
import com.fennenex.data.user.model.FacebookConnectionInfo;
import com.fennenex.data.user.model.FtbAccountConnectionInfo;
import com.fennenex.view.helplayer.model.HelpType;

import org.json.JSONObject;

/**
 * Account-connection page driven by ConnectPresenterImpl.
 */
public interface ConnectView {
    void showLoading();

    void hideLoading();

    void setInitialTexts();

    void hideFtbAccount();

    /**
     * Both FTB displays take the account's connection info, as do Facebook's unlinked display and
     * both e-mail displays; displayLinkedFacebook takes nothing.
     */
    void displayLinkedFtbAccount(FtbAccountConnectionInfo ftbAccountConnectionInfo);

    void displayUnlinkedFtbAccount(FtbAccountConnectionInfo ftbAccountConnectionInfo);

    void updateFtbAccountUsername(String username);

    void setupFtbAccountSignUpScreen();

    void removeFtbAccountScreen();

    boolean processErrors(JSONObject json);

    void displayLinkedFacebook();

    void displayUnlinkedFacebook(FacebookConnectionInfo facebookConnectionInfo);

    void setupFacebookSignUpScreen();

    void fetchUserProfile();

    void displayLinkedEmail(AnonymousConnectionInfo anonymousConnectionInfo);

    void displayUnlinkedEmail(AnonymousConnectionInfo anonymousConnectionInfo);

    /**
     * displayNotValidEmailError is the e-mail page's own error display, separate from
     * processErrors, which receives a server reply.
     */
    void displayNotValidEmailError();

    void setOptinChecked();

    void setOptinUnchecked();

    void launchHelp(HelpType helpType);
}
