/*
 * Contract for the presenter of the account-linking page: it receives its view and base presenter,
 * is initialized and torn down with the view, and is told of clicks and results for the FTB
 * account, Facebook, e-mail validation and opt-in.
 */
package com.fennenex.core.myaccount.presenter;

import android.os.Message;

import com.fennenex.core.myaccount.view.ConnectView;
import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Presenter of the account-connection page: FTB account, Facebook, e-mail and opt-in.
 */
public interface ConnectPresenter {
    void setView(ConnectView connectView);

    void setBasePresenter(BasePresenter basePresenter);

    void initialize();

    void onDestroyView();

    void onFtbAccountSignUpClick();

    void onFtbAccountWebViewResult(Message msg);

    void onFacebookAccountSignUpClick();

    void onFacebookAccountSignSuccess();

    void onFacebookProfileFetched(JSONObject jsonUserProfile);

    void onValidateMailButtonClick(String email);

    void onOptinChange(boolean checked);

    void onOptinLinkClick();
}
