/*
 * Drives the settings part of the account screen. On initialize it fills the view with localized
 * texts and builds the language list from Config.idiomas. It also decides which of the Google
 * logout, reputation, logout and delete-account buttons to show. User actions arrive through
 * onLanguageSelected and the on...Click methods. Language change, logout and account deletion run
 * through injected interactors, whose callbacks update the view on success and pass connection,
 * server-status, level-up, buy-message and planet level-up events to the base presenter. setView
 * and setBasePresenter must be called before initialize and before any callback fires.
 */
package com.fennenex.core.myaccount.presenter;

import android.app.Activity;
import android.util.Log;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.R;
import com.fennenex.core.myaccount.interactor.ChangeLanguage;
import com.fennenex.core.myaccount.interactor.ClearFacebookSession;
import com.fennenex.core.myaccount.interactor.DeleteAccount;
import com.fennenex.core.myaccount.interactor.DoLogout;
import com.fennenex.core.myaccount.view.MoreView;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Config;
import com.fennenex.data.Idioma;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.Database;
import com.fennenex.executor.Interactor;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.presenter.BasePresenter;
import com.weldedor.android.xmediator.core.api.XMediatorAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class MorePresenterImpl implements MorePresenter
{
    private MoreView moreView;
    private BasePresenter basePresenter;
    /**
     * Languages in the order Config.idiomas iterates them. Spinner positions index straight into
     * this list, so the view must list them in the same order. It stays null until initialize
     * runs.
     */
    private List<Idioma> lIdiomas;
    private ChangeLanguage changeLanguage;
    private DeleteAccount deleteAccount;
    private DoLogout doLogout;
    private ClearFacebookSession clearFacebookSession;

    /**
     * Package-private, so construction goes through injection. The four interactors are held for
     * the presenter's lifetime, and each call to them supplies its own callback.
     */
    @Inject
    MorePresenterImpl(ChangeLanguage changeLanguage, DeleteAccount deleteAccount, DoLogout doLogout,
                      ClearFacebookSession clearFacebookSession)
    {
        this.changeLanguage = changeLanguage;
        this.deleteAccount = deleteAccount;
        this.doLogout = doLogout;
        this.clearFacebookSession = clearFacebookSession;
    }

    // CONFIG ------------------------------------------------------------------------------------
    @Override
    public void setView(MoreView moreView)
    {
        this.moreView = moreView;
    }

    @Override
    public void setBasePresenter(BasePresenter basePresenter)
    {
        this.basePresenter = basePresenter;
    }

    // INITIALIZE ------------------------------------------------------------------------------------
    @Override
    public void initialize()
    {
        moreView.tintSeparators();
        initViewTexts();
        // lIdiomas must be filled before getLanguagePosition below and before any
        // onLanguageSelected call, because both index into it.
        lIdiomas = getAvailableLanguages();
        moreView.setSpinnerListener();
        moreView.setButtonListeners();
        moreView.setAvailableLanguages(lIdiomas);
        // Looks up the user's language code in Config.idiomas, then finds that entry's index by
        // locale string. If nothing matches, -1 is passed to the view.
        moreView.setLanguageSpinnerSelection(getLanguagePosition(Config.idiomas.get(UserManager.getInstance().getUser().getLanguage())));
        configureAdPrivacyPolicy();
        initGoogleLogoutButton();
        initReputationButton();
        initLogoutAndDeleteButton();
    }

    /**
     * Shows the title, text and button of the ad privacy section in every case. Their texts were
     * already set in initViewTexts.
     */
    private void configureAdPrivacyPolicy() {
        moreView.showAdPrivacyPolicyTextTitle();
        moreView.showAdPrivacyPolicyText();
        moreView.showAdPrivacyPolicyButton();
    }

    private void initViewTexts()
    {
        moreView.setLanguageTitle(Lang.get(R.string.myaccount_LanguageTitle) + ":");
        moreView.setLanguageText(Config.idiomas.get(UserManager.getInstance().getUser().getLanguage()).getNombre());
        moreView.setLanguageButtonText(Lang.get(R.string.myaccount_change));
        moreView.setPrivacyPolicyTextTitle(Lang.get(R.string.myaccount_PrivacyPolicyTitle));
        moreView.setPrivacyPolicyText(Lang.get(R.string.myaccount_PrivacyText));
        moreView.setLegalAdviceTitle(Lang.get(R.string.myaccount_LegalAdviceTitle));
        moreView.setLegalAdviceText(Lang.get(R.string.myaccount_LegalAdviceText));
        moreView.setGoogleLogoutTitle("GOOGLE PLAY");
        moreView.setGoogleLogoutText("GAMES");
        moreView.setPolicyButtonText(Lang.get(R.string.common_see));
        moreView.setAdviceButtonText(Lang.get(R.string.common_see));
        moreView.setGoogleLogoutButtonText(Lang.get(R.string.myaccount_LogoutButton));
        moreView.setReputationButtonText(Lang.get(R.string.reputation_section));
        moreView.setAdPrivacyPolicyButtonText(Lang.get("mi_cuenta", "cambiar"));
        moreView.setAdPrivacyPolicyTextTitle(Lang.get("mi_cuenta", "politica_de_privacidad"));
        moreView.setAdPrivacyPolicyText(Lang.get("mi_cuenta", "privacidad_anuncio"));
    }

    private void initGoogleLogoutButton()
    {
        if(PlayGames.getInstance().isSignedIn()) moreView.displayGoogleLogoutButton();
        else moreView.hideGoogleLogoutButton();
    }

    private void initReputationButton()
    {
        // The button is displayed only when the user has a reputation value and
        // Config.config_boton_reputacion_activo is true. Either one failing hides it.
        if(UserManager.getInstance().getUser().getReputation() != null && Config.config_boton_reputacion_activo)
            moreView.displayReputationButton();
        else moreView.hideReputationButton();
    }

    private void initLogoutAndDeleteButton()
    {
        // Both ids are read through the connection info chain, so the user, its connection info
        // and both sub-objects must be non-null at this point.
        int idFtbAccount = UserManager.getInstance().getUser().getConnectionInfo().getFtbAccountConnectionInfo().getIdFtbAccount();
        long idFacebook = UserManager.getInstance().getUser().getConnectionInfo().getFacebookConnectionInfo().getIdFacebook();

        // Any linked account shows logout. Example: idFtbAccount 42 alone gives logout, while
        // idFtbAccount 0, idFacebook 0 and isFacebookConnected false gives the delete button.
        if (idFtbAccount != 0 || idFacebook != 0 || UserManager.getInstance().getUser().isFacebookConnected()) {
            moreView.displayLogoutButton();
        } else {
            moreView.displayDeleteAccountButton();
        }
    }

    // ALL ------------------------------------------------------------------------------------
    @Override
    public void onLanguageSelected(final int position)
    {
        // Returns early when the chosen entry has the same locale as the user's current language,
        // so picking the language already in use sends no request.
        if (thereIsNotLanguageChange(position)) return;

        // The request carries the locale string, not the display name. position is final so the
        // callback can read the same list entry after the server answers.
        changeLanguage.execute(lIdiomas.get(position).getLocaleString(), new ChangeLanguage.ChangeLanguageCallback()
        {
            @Override
            public void onLanguageChanged()
            {
                moreView.setLanguageText(lIdiomas.get(position).getNombre());
                // Runs only on success: the label switches to the chosen name and
                // Database.db.resetTextos is called on the stored texts.
                Database.db.resetTextos();
            }

            // Errors and events are passed through unchanged. basePresenter must implement
            // Interactor.Callback, or this cast throws ClassCastException.
            @Override
            public void onConnectionError(boolean reconnect, String msg) {
                ((Interactor.Callback) basePresenter).onConnectionError(reconnect, msg);
            }

            @Override
            public void onStatusServerError(ServerResponse serverResponse) {
                ((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
            }

            @Override
            public void onStatusServerError(JSONObject jsonObject) {
                ((Interactor.Callback) basePresenter).onStatusServerError(jsonObject);
            }

            @Override
            public void updateLevelUp()
            {
                ((Interactor.Callback) basePresenter).updateLevelUp();
            }

            @Override
            public void updateBuyMessage(BuyMessage buyMessage)
            {
                ((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);
            }

            @Override
            public void launchPlanetLevelUp()
            {
                ((Interactor.Callback) basePresenter).launchPlanetLevelUp();
            }

            @Override
            public void launchWorldCupPlanetLevelUp()
            {
                ((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
            }
        });
    }

    private boolean thereIsNotLanguageChange(int position)
    {
        // Compares locale strings, not objects, so two Idioma instances with equal locale strings
        // count as no change.
        return lIdiomas.get(position).getLocaleString().equals(Config.idiomas.get(UserManager.getInstance().getUser().getLanguage()).getLocaleString());
    }

    private List<Idioma> getAvailableLanguages()
    {
        List<Idioma> idiomas = new ArrayList<>();
        // Copies values in the map's own iteration order. An empty map gives an empty list, and
        // any position lookup then returns -1.
        for (Map.Entry<String, Idioma> entry : Config.idiomas.entrySet()) idiomas.add(entry.getValue());
        
        return idiomas;
    }

    private int getLanguagePosition(Idioma idioma)
    {
        for(int i=0; i < lIdiomas.size(); i++) {
            if(lIdiomas.get(i).getLocaleString().equals(idioma.getLocaleString())) return i;
        }

        return -1;
    }

    @Override
    public void onPolicyButtonClick() {
        moreView.displayPrivacyPolicyScreen();
    }

    @Override
    public void onLegalAdviceButtonClick() {
        moreView.displayLegalAdviceScreen();
    }

    @Override
    public void onDeleteAccountButtonClick() {
        moreView.displayDeleteAccountConfirmation();
    }

    @Override
    public void onConsentButtonClick() {
        // The privacy form opens only when the consent provider reports one available for this
        // context; otherwise the click does nothing. The context is cast to Activity, so the view
        // must supply an Activity.
        if(XMediatorAds.getCMPProvider().isPrivacyFormAvailable(moreView.getContext())) {
            XMediatorAds.getCMPProvider().showPrivacyForm((Activity) moreView.getContext(),
                error -> {
                    // Errors are only logged, and completion is logged in both cases. The lambda
                    // returns null because the callback type expects a return value.
                    if (error != null) {
                        Log.d("PrivacyForm", "Error: " + error);
                    }
                    Log.d("PrivacyForm", "showPrivacyForm complete!");
                    return null;
                });
        }
    }

    @Override
    public void onGoogleLogoutButtonClick()
    {
        PlayGames.getInstance().logout();
    }

    @Override
    public void onAccountDeleteConfirmation() {
        // Loading is shown before the request. It is hidden on success and in the updateLevelUp
        // and updateBuyMessage paths, while the other callbacks only forward.
        moreView.showLoading();
        deleteAccount.execute(new DeleteAccount.DeleteAccountCallback() {
            @Override
            public void onAccountDeleted() {
                moreView.hideLoading();
                // After a successful delete the view restarts into the login flow.
                moreView.restartToLogin();
            }

            @Override
            public void onConnectionError(boolean reconnect, String msg) {
                ((Interactor.Callback) basePresenter).onConnectionError(reconnect, msg);
            }

            @Override
            public void onStatusServerError(ServerResponse serverResponse) {
                ((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
            }

            @Override
            public void onStatusServerError(JSONObject jsonObject) {
                ((Interactor.Callback) basePresenter).onStatusServerError(jsonObject);
            }

            @Override
            public void updateLevelUp() {
                moreView.hideLoading();
                ((Interactor.Callback) basePresenter).updateLevelUp();
            }

            @Override
            public void updateBuyMessage(BuyMessage buyMessage) {
                moreView.hideLoading();
                ((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);
            }

            @Override
            public void launchPlanetLevelUp() {
                ((Interactor.Callback) basePresenter).launchPlanetLevelUp();
            }

            @Override
            public void launchWorldCupPlanetLevelUp() {
                ((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
            }
        });
    }

    @Override
    public void onLogoutButtonClick() {
        moreView.showLoading();
        // Sign-out has two steps. The server logout runs first, and only its success triggers
        // clearing the Facebook session, which then restarts to login.
        doLogout.execute(new DoLogout.DoLogoutCallback() {
            @Override
            public void onLogoutComplete() {
                moreView.hideLoading();
                // Loading is hidden here and then shown again by clearFacebookSession for the
                // second step.
                clearFacebookSession();
            }

            @Override
            public void onConnectionError(boolean reconnect, String msg) {
                ((Interactor.Callback) basePresenter).onConnectionError(reconnect, msg);
            }

            @Override
            public void onStatusServerError(ServerResponse serverResponse) {
                ((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
            }

            @Override
            public void onStatusServerError(JSONObject jsonObject) {
                ((Interactor.Callback) basePresenter).onStatusServerError(jsonObject);
            }

            @Override
            public void updateLevelUp() {
                moreView.hideLoading();
                ((Interactor.Callback) basePresenter).updateLevelUp();
            }

            @Override
            public void updateBuyMessage(BuyMessage buyMessage) {
                moreView.hideLoading();
                ((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);
            }

            @Override
            public void launchPlanetLevelUp() {
                ((Interactor.Callback) basePresenter).launchPlanetLevelUp();
            }

            @Override
            public void launchWorldCupPlanetLevelUp() {
                ((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
            }
        });
    }

    /**
     * Passes the view's Facebook manager to the interactor. On success the view restarts to login;
     * on error loading is hidden and the user stays on this screen.
     */
    private void clearFacebookSession() {
        moreView.showLoading();
        clearFacebookSession.execute(moreView.getFacebookManager(), new ClearFacebookSession.ClearFacebookSessionCallback() {
            @Override
            public void onSessionCleared() {
                moreView.hideLoading();
                moreView.restartToLogin();
            }

            @Override
            public void onClearSessionError() {
                moreView.hideLoading();
            }
        });
    }

    @Override
    public void onReputationButtonClick()
    {
        moreView.displayLastYearReputation();
    }
}
