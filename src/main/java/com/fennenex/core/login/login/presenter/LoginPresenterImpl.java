/*
 * Drives the login screen. On initialize it loads game configuration from the server unless Config
 * already holds it, then fills texts and images, starts the cover animation and timer, and records
 * whether the user has login data or a completed login. Cover and play taps use those two flags to
 * choose between launching the game, the team step or an anonymous sign-up. Guest, Facebook and
 * FTB account sign-ups each run an interactor that calls back here, where ticket, promotions,
 * metrics and home data are stored before routing. initialize must run first, and every interactor
 * call shows loading that its callback hides.
 */
package com.fennenex.core.login.login.presenter;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUp;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUp;
import com.fennenex.core.login.login.interactor.DoFacebookSignUp;
import com.fennenex.core.login.login.interactor.LoadGameConfiguration;
import com.fennenex.core.login.login.interactor.SelectTeam;
import com.fennenex.core.login.login.interactor.SetManagerName;
import com.fennenex.core.login.login.model.DoAnonymousSignUpResponse;
import com.fennenex.core.login.login.model.DoFTBAccountSignUpResponse;
import com.fennenex.core.login.login.model.DoFacebookSignUpResponse;
import com.fennenex.core.login.login.model.LoadGameConfigurationResponse;
import com.fennenex.core.login.login.model.SelectTeamResponse;
import com.fennenex.core.login.login.model.SignupServerResponse;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Promo;
import com.fennenex.data.user.UserManager;
import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricCategory;
import com.fennenex.externalmetrics.ExternalMetricEventType;
import com.fennenex.metrics.Metrics;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.view.helplayer.model.HelpType;
import com.fennenex.webapi.managers.UserCodeManager;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as callback for all six interactors it holds, so each execute(this, ...) returns its result
 * through one of the on...Complete, Loaded, Set or Selected methods below.
 */
public class LoginPresenterImpl extends BasePresenterImpl implements LoginPresenter,
        DoAnonymousSignUp.AnonymousSignUpCallback,
        DoFacebookSignUp.FacebookSignUpCallback,
        DoFTBAccountSignUp.FTBAccountSignUpCallback,
        LoadGameConfiguration.LoadGameConfigurationCallback,
        SetManagerName.Callback,
        SelectTeam.SelectTeamCallback {

    /**
     * Same object as the base class view, cast to LoginView in initialize; null until then.
     */
    private LoginView view;

    /**
     * Set only in continueLoginProcess, that is after a configuration fetch; the legal dialog in
     * onFacebookLoginButtonClick reads the executive image from it.
     */
    private FMEmployeeManager employeeManager;
    private final DoAnonymousSignUp anonymousSignUpInteractor;
    private final DoFacebookSignUp facebookSignUpInteractor;
    private final DoFTBAccountSignUp ftbSignUpInteractor;
    private final LoadGameConfiguration loadGameConfigurationInteractor;
    private final SetManagerName setManagerNameInteractor;
    private final SelectTeam selectTeamInteractor;
    private final ExternalMetric externalMetric;
    private UserCodeManager userCodeManager;

    /**
     * Home payload from the configuration response or the latest sign-up response; each sign-up
     * callback overwrites it and getDataForHome hands it out.
     */
    private JSONObject dataForHome;

    /**
     * Flags taken from the configuration response, or reset to false when the fetch is skipped;
     * together they choose the action on cover and play taps and whether the login buttons animate
     * in.
     */
    private boolean hasLoginData;
    private boolean hasLoginCompleted;
    /**
     * True when Config.lic is 10000 or more; it turns off the CDN cover images and turns on
     * copying the franchise id from the configuration response.
     */
    private boolean isBox;

    /**
     * Total cover time in ms and the moment the cover animation started; loadCover subtracts one
     * from the other to size the cover timer.
     */
    private int coverAnimationDuration;
    private long coverAnimationTimestampStart;
    /**
     * Set by onDestroyView so that a late configuration response does not continue the login flow
     * on a view that is gone.
     */
    private Boolean viewDestroyed = false;

    @Inject
    LoginPresenterImpl(DoAnonymousSignUp anonymousSignUpInteractor,
                       DoFacebookSignUp facebookSignUpInteractor,
                       DoFTBAccountSignUp ftbSignUpInteractor,
                       LoadGameConfiguration loadGameConfigurationInteractor,
                       SetManagerName setManagerNameInteractor,
                       SelectTeam selectTeamInteractor,
                       ExternalMetric externalMetric) {
        this.anonymousSignUpInteractor = anonymousSignUpInteractor;
        this.facebookSignUpInteractor = facebookSignUpInteractor;
        this.ftbSignUpInteractor = ftbSignUpInteractor;
        this.loadGameConfigurationInteractor = loadGameConfigurationInteractor;
        this.setManagerNameInteractor = setManagerNameInteractor;
        this.selectTeamInteractor = selectTeamInteractor;
        this.externalMetric = externalMetric;
    }

    /**
     * Must run before the other methods: it binds the typed view, fixes isBox from the license,
     * sets the box layout and then starts loading configuration.
     */
    @Override
    public void initialize() {
        view = (LoginView) super.view;
        isBox = Config.lic >= 10000;
        view.setBoxView();
        loadConfigData();
    }

    /**
     * Calls are (duration, delay). The pieces are staggered: background at 500, footballer and
     * live football at 1000, shine at 1500 and logo at 1800. Login buttons appear at 2100 and end
     * at 2500, but only for users with neither login data nor a completed login. The 3000 total is
     * stored for loadCover.
     */
    private void animateBoxCover() {
        coverAnimationTimestampStart = System.currentTimeMillis();

        view.animateBoxBackground(500, 500);
        view.animateBoxFootballer(500, 1000);
        view.animateBoxLiveFootball(500, 1000);
        view.animateBoxShine(600, 1500);
        view.animateBoxLogo(400, 1800);

        if (!hasLoginCompleted() && !hasLoginData) {
            view.animateLoginButtons(400, 2100);
        }

        coverAnimationDuration = 3000;
    }

    /**
     * Fetches from the server when Config has no data yet. Otherwise it reuses the loaded
     * configuration, fills the texts and treats the user as having no login data, so a play tap
     * leads to an anonymous sign-up, and then shows the cover.
     */
    private void loadConfigData() {
        if (hasToLoadConfig()) {
            fetchConfig();
        } else {
            loadTexts();
            hasLoginData = false;
            hasLoginCompleted = false;
            loadCover();
        }
    }

    /**
     * Gathers nine device and app values from the view and passes them with this as callback;
     * onConfigurationLoaded hides the loading shown here.
     */
    private void fetchConfig() {
        view.showLoading();
        int license = view.getLicense();
        String deviceUid = view.getDeviceUid();
        String deviceMaker = view.getDeviceMaker();
        String appVersion = view.getAppVersion();
        String deviceModel = view.getDeviceModel();
        String deviceScreen = view.getDeviceScreen();
        String updateTexts = view.getUpdateTexts();
        String updateImages = view.getUpdateImages();
        String imagePrefix = view.getImagePrefix();

        loadGameConfigurationInteractor.execute(
                this,
                license,
                deviceUid,
                deviceMaker,
                appVersion,
                deviceModel,
                deviceScreen,
                updateTexts,
                updateImages,
                imagePrefix);
    }

    private boolean hasToLoadConfig() {
        return !Config.config_has_data;
    }

    @Override
    public void onConfigurationLoaded(LoadGameConfigurationResponse response) {
        view.hideLoading();
        if (!viewDestroyed)
            continueLoginProcess(response);
    }

    /**
     * Applies the response in a set order: image downloads, then ads and promotions when flagged,
     * then language resources, ticket, franchise id, home data and texts. loadTexts runs after
     * setLangResources. Both login flags are stored before loadCover because the cover animation
     * reads them to decide on the login buttons.
     */
    private void continueLoginProcess(LoadGameConfigurationResponse response) {
        parseAndDownloadInitialImages(response.getImagesToDownloadData());
        employeeManager = FMEmployeeManager.getInstance();

        if (response.isAdsAvailable()) {
            parseAds(response.getAdProvidersData());
        }

        if (response.isPromotionsAvailable()) {
            loadSignUpPromotions(response.getPromotionsData());
        }

        view.setLangResources();

        if (response.hasTicket()) {
            Config.ticket = response.getTicket();
        }

        // The franchise id is copied only for box licenses; later routing shows the team
        // presentation instead of requesting a team when this id is above 0.
        if (isBox) {
            UserManager.getInstance().getUser().setFranchiseId(response.getIdFranquicia());
        }

        dataForHome = response.getDataForHome();
        loadTexts();

        hasLoginData = response.hasLoginData();
        hasLoginCompleted = response.hasLoginCompleted();

        loadCover();
    }

    /**
     * animateCover stamps the start time just before it is read here, so elapsed is near 0 and the
     * timer gets about 3000 ms; for example, 12 ms elapsed gives 2988. An elapsed time of 3000 or
     * more yields 0.
     */
    private void loadCover() {
        loadDynamicImages();

        animateCover();

        long elapsedAnimation = System.currentTimeMillis() - coverAnimationTimestampStart;
        int remainingAnimation = elapsedAnimation < coverAnimationDuration
                ? (int) (coverAnimationDuration - elapsedAnimation)
                : 0;

        // The cover timer never gets a negative delay.
        remainingAnimation = (remainingAnimation < 0) ? 0 : remainingAnimation;

        view.startCoverTimer(remainingAnimation);

        // Config.config_mostrar_mi_cuenta_ftb toggles the FTB account button.
        if (Config.config_mostrar_mi_cuenta_ftb) {
            view.showFTBButton();
        } else {
            view.hideFTBHidden();
        }
    }

    private void animateCover() {
        animateBoxCover();
    }

    /**
     * Only non-box licenses load these images. Each is a CDN file name with the license filled
     * into %s, so license 7 yields personalizada.cover2020-official_7.png for the logo.
     */
    private void loadDynamicImages() {
        if (!isBox) {

            view.setLogoImage(Config.cdn.getUrl(String.format("personalizada.cover2020-official_%s.png", Config.lic)));
            view.setPlayersImage(Config.cdn.getUrl(String.format("personalizada.cover2020-players_%s.png", Config.lic)));
            view.setTeamShieldImage(Config.cdn.getUrl(String.format("personalizada.cover2020-logofm_%s.png", Config.lic)));
            view.setBarImage(Config.cdn.getUrl(String.format("personalizada.cover2020-barra_%s.png", Config.lic)));
            view.setShieldImage(Config.cdn.getUrl(String.format("personalizada.cover2020-shield_%s.png", Config.lic)));
        }
    }

    /**
     * The opt-in text replaces $$$ with the bold, underlined Lang ver word plus a period, then
     * parses the HTML into a Spanned for the view.
     */
    private void loadTexts() {
        view.setPlayAsGuestText(Lang.get("login", "play_as_guest"));
        view.setFacebookText(Lang.get("mi_cuenta", "fb_connect"));
        view.setFTBAccountText(Lang.get("mi_cuenta", "ftb_account"));
        String ver = String.format("<b><u>%s</u></b>.", Lang.get("comun", "ver"));
        view.setOptinText(Html.fromHtml(Lang.get("login", "consiento_datos").replace("$$$", ver)));
    }

    /**
     * Returns early when the wrapped image data is empty; otherwise it reads listado, prioridad
     * and fecha as strings and hands them to the view's download service.
     */
    private void parseAndDownloadInitialImages(JSONObject imagesData) {
        if (Data.getInstance(imagesData).toJSONObject().length() == 0)
            return;

        String images = Data.getInstance(imagesData).getString("listado").toString();
        String showWhileDownload = Data.getInstance(imagesData).getString("prioridad").toString();
        String expirationDate = Data.getInstance(imagesData).getString("fecha").toString();

        view.launchDownloadImageService(images, showWhileDownload, expirationDate);
    }

    /**
     * Ads are initialized only from a non-empty provider object.
     */
    private void parseAds(JSONObject adsData) {
        if (adsData.length() == 0)
            return;

        AdsManagerSingleton.initializeAds(adsData);
    }

    /**
     * Starts the guest sign-up, which is answered in onAnonymousSignUpComplete, and logs a
     * guest-click acquisition metric.
     */
    @Override
    public void doAnonymousSignUp() {
        view.showLoading();
        anonymousSignUpInteractor.execute(this);
        externalMetric.execute(ExternalMetricEventType.CLICK_GUEST_USER.getId(), ExternalMetricCategory.ACQUISITION.getId(), null);
    }

    /**
     * This hook and the next two only send engagement or acquisition metrics; they change no
     * state.
     */
    @Override
    public void onGameReady() {
        externalMetric.execute(ExternalMetricEventType.GAME_READY.getId(), ExternalMetricCategory.ENGAGEMENT.getId(), null);
    }

    @Override
    public void onLoginScreen() {
        externalMetric.execute(ExternalMetricEventType.SIGNUP_SCREEN.getId(), ExternalMetricCategory.ENGAGEMENT.getId(), null);
    }

    @Override
    public void onFTBButtonClick() {
        externalMetric.execute(ExternalMetricEventType.CLICK_FTB_ACCOUNT.getId(), ExternalMetricCategory.ACQUISITION.getId(), null);
    }

    /**
     * Passes the current opt-in checkbox state along with the Facebook profile; reached from
     * onFacebookProfileFetched.
     */
    private void doFacebookSignUp(String deviceUid, JSONObject facebookUserData) {
        view.showLoading();
        boolean check = view.isOptinChecked();

        facebookSignUpInteractor.execute(this, deviceUid, facebookUserData, check);
    }

    /**
     * Follows the Facebook pattern: the opt-in state is read at call time, and the result comes
     * back in onFTBAccountSignUpComplete.
     */
    @Override
    public void doFTBAccountSignUp(String emailOrNick, JSONObject passwordDevice) {
        view.showLoading();
        boolean check = view.isOptinChecked();

        ftbSignUpInteractor.execute(this, emailOrNick, passwordDevice, check);
    }

    /**
     * Unlike the Facebook and FTB callbacks, a guest sign-up never launches the game directly. It
     * goes to the team presentation, or requests a team first when the user's franchise id is not
     * above 0.
     */
    @Override
    public void onAnonymousSignUpComplete(DoAnonymousSignUpResponse response) {
        view.hideLoading();

        updateTicket(response);
        loadSignUpPromotions(response.getPromo());
        sendFirstMomentInGameMetric(response.isFirstLogin());

        dataForHome = response.getDataForHome();

        if (UserManager.getInstance().getUser().getFranchiseId() > 0) {
            view.showTeamPresentation();
        } else {
            requestTeam();
        }

        AttributionManager.getInstance().trackEvent("registration", "Anonymous");
    }

    /**
     * Shared steps run first: ticket, promotions, first-moment metrics and home data. Then a
     * completed login launches the game; otherwise the team step follows as in the guest flow.
     */
    @Override
    public void onFacebookSignUpComplete(DoFacebookSignUpResponse response) {
        view.hideLoading();

        updateTicket(response);
        loadSignUpPromotions(response.getPromo());
        sendFirstMomentInGameMetric(response.isFirstLogin());

        dataForHome = response.getDataForHome();

        if (response.isLoginCompleted()) {
            launchGame();
        } else {
            if (UserManager.getInstance().getUser().getFranchiseId() > 0) {
                view.showTeamPresentation();
            } else {
                requestTeam();
            }
        }

        AttributionManager.getInstance().trackEvent("registration", "Facebook");
    }

    /**
     * Mirrors onFacebookSignUpComplete and differs only in the response type and the attribution
     * label.
     */
    @Override
    public void onFTBAccountSignUpComplete(DoFTBAccountSignUpResponse response) {
        view.hideLoading();

        updateTicket(response);
        loadSignUpPromotions(response.getPromo());
        sendFirstMomentInGameMetric(response.isFirstLogin());

        dataForHome = response.getDataForHome();

        if (response.isLoginCompleted()) {
            launchGame();
        } else {
            if (UserManager.getInstance().getUser().getFranchiseId() > 0) {
                view.showTeamPresentation();
            } else {
                requestTeam();
            }
        }

        AttributionManager.getInstance().trackEvent("registration", "FTBAccount");
    }

    /**
     * Keeps the previous Config.ticket when the response carries none.
     */
    private void updateTicket(SignupServerResponse response) {
        if (response.hasTicket()) {
            Config.ticket = response.getTicket();
        }
    }

    private void loadSignUpPromotions(JSONArray promotions) {
        Promo.getInstance().updatePromo(promotions);
    }

    /**
     * The first-login flag is set before the two moment metrics are sent.
     */
    private void sendFirstMomentInGameMetric(boolean isFirstLogin) {
        Metrics.getInstance().setFirstLogin(isFirstLogin);
        Metrics.getInstance().sendStMomentInGame();
        Metrics.getInstance().sendNdMomentInGame();
    }

    @Override
    public JSONObject getDataForHome() {
        return dataForHome;
    }

    @Override
    public boolean hasLoginData() {
        return hasLoginData;
    }

    @Override
    public boolean hasLoginCompleted() {
        return hasLoginCompleted;
    }

    @Override
    public void onManagerNameSelected(String managerName, String teamName) {
        view.showLoading();
        setManagerNameInteractor.execute(this, managerName, teamName);
    }

    /**
     * Passes request code 0 when launching the main activity.
     */
    private void launchGame() {
        view.launchMainActivity(0);
    }

    /**
     * Routes by stored state. A completed login launches the game. Login data without completion
     * goes to the team presentation when the franchise id is above 0, and otherwise requests a
     * team. No login data starts an anonymous sign-up.
     */
    @Override
    public void onPlayButtonClick() {
        if (hasLoginCompleted()) {
            launchGame();
        } else if (hasLoginData()) {
            if (UserManager.getInstance().getUser().getFranchiseId() > 0) {
                view.showTeamPresentation();
            } else {
                requestTeam();
            }
        } else {
            doAnonymousSignUp();
        }
    }

    /**
     * Removes the cover listener first so that only one cover tap is handled. Routing matches
     * onPlayButtonClick, except that nothing happens when there is no login data.
     */
    @Override
    public void onCoverClick() {
        view.removeCoverListener();

        if(hasLoginCompleted()) {
            launchGame();
        } else if(hasLoginData()) {
            if (UserManager.getInstance().getUser().getFranchiseId() > 0) {
                view.showTeamPresentation();
            } else {
                requestTeam();
            }
        }
    }

    /**
     * Stores the chosen names on the current user before leaving for the game.
     */
    @Override
    public void onManagerNameSet(String managerName, String teamName) {
        view.hideLoading();

        UserManager.getInstance().getUser().setName(managerName);
        UserManager.getInstance().getUser().setTeamName(teamName);

        launchGame();
    }

    @Override
    public void onOptinTextClick() {
        view.showPersonalDataInfo(HelpType.PERSONAL_DATA);
    }

    @Override
    public void onSignedInFacebook() {
        view.fetchUserProfile();
    }

    @Override
    public void onFacebookProfileFetched(JSONObject facebookResponseData) {
        doFacebookSignUp(Config.deviceuid, facebookResponseData);
    }

    /**
     * Checks the opt-in box before starting the Facebook SDK login, so the later Facebook sign-up
     * sends the opt-in as accepted.
     */
    @Override
    public void onAcceptLegalMessageAcceptButtonClick() {
        view.setOptinChecked();
        view.launchFacebookSDKLoginProcess();
    }

    /**
     * Always logs the click. The legal dialog is shown only when Config requires it and the opt-in
     * is unchecked; otherwise the Facebook SDK login starts at once. Acceptance is handled by
     * onAcceptLegalMessageAcceptButtonClick.
     */
    @Override
    public void onFacebookLoginButtonClick() {
        externalMetric.execute(ExternalMetricEventType.CLICK_FACEBOOK_CONNECT.getId(), ExternalMetricCategory.ACQUISITION.getId(), null);

        if (Config.config_show_legal_message && !view.isOptinChecked()) {
            String ver = Lang.get("comun", "ver");
            String info = Lang.get("alertas", "info");
            String optin = Lang.get("login", "consiento_datos").replace("$$$", ver);
            String accept = Lang.get("comun", "btn_aceptar");
            String cancel = Lang.get("comun", "btn_cancelar");

            SpannableString ss = new SpannableString(optin);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    view.showPersonalDataInfo(HelpType.PERSONAL_DATA);
                }
            };
            // The clickable span covers the last ver.length() characters, which is the substituted
            // word when $$$ ends the template; a 40-character text with a 3-character word spans
            // indices 37 to 40.
            ss.setSpan(clickableSpan, optin.length() - ver.length(), optin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String executiveImage = employeeManager.getExecutive().getImageUrlForPose(4);

            view.showAcceptLegalMessageDialog(info, ss, executiveImage, accept, cancel);
        } else {
            view.launchFacebookSDKLoginProcess();
        }
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
    }

    /**
     * Public but not part of LoginPresenter; it fetches a team, and the result is answered in
     * onTeamSelected.
     */
    public void requestTeam() {
        view.showLoading();
        selectTeamInteractor.execute(this);
    }

    /**
     * The response content is not read; any returned selection simply moves on to the team
     * presentation.
     */
    @Override
    public void onTeamSelected(SelectTeamResponse response) {
        view.hideLoading();

        view.showTeamPresentation();
    }
}
