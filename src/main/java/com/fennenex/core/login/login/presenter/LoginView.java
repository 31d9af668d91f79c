/*
 * Operations the login presenter needs from its screen. These are device and app values for the
 * configuration request, text and image setters, and a cover timer. Animation calls take a
 * duration followed by a delay. There are also loading and dialog display, Facebook SDK steps and
 * navigation to the main activity.
 */
package com.fennenex.core.login.login.presenter;

import android.text.SpannableString;
import android.text.Spanned;

import com.fennenex.presenter.BaseView;
import com.fennenex.view.helplayer.model.HelpType;

import org.json.JSONObject;

public interface LoginView extends BaseView {
    /**
     * These nine getters feed LoginPresenterImpl's configuration request and are read each time a
     * fetch starts.
     */
    String getDeviceUid();

    String getDeviceMaker();

    String getDeviceModel();

    String getDeviceScreen();

    String getImagePrefix();

    String getUpdateImages();

    String getUpdateTexts();

    String getAppVersion();

    int getLicense();

    /**
     * Receives the remaining cover time; the presenter clamps it so it is never negative.
     */
    void startCoverTimer(int timeRemaining);

    void removeCoverListener();

    void launchMainActivity(int requestCode);

    void setLangResources();

    void setPlayAsGuestText(String text);

    void setRegisterWithFacebookText(String text);

    void setFacebookText(String text);

    void setFTBAccountText(String text);

    void setOptinText(Spanned text);

    /**
     * Called before the Facebook login starts once the legal dialog is accepted; isOptinChecked is
     * read when a Facebook or FTB sign-up begins.
     */
    void setOptinChecked();

    boolean isOptinChecked();

    void showPersonalDataInfo(HelpType helpType);

    void showFTBButton();

    void hideFTBHidden();

    void launchDownloadImageService(String imagesToDownload, String priority, String expirationDate);

    void showTeamPresentation();

    /**
     * Each animation call takes (duration, delay); the presenter's (400, 2100) for login buttons
     * starts at 2100 and ends at 2500 on its cover timeline.
     */
    void animateLoginButtons(int duration, int delay);

    void animateBoxLogo(int duration, int delay);

    void animateBoxLiveFootball(int duration, int delay);

    void animateBoxShine(int duration, int delay);

    void animateBoxFadeOffBackground(int duration, int delay);

    void animateBoxFadeOffLines(int duration, int delay);

    void animateBoxFootballer(int duration, int delay);

    void animateBoxBackground(int duration, int delay);

    void animateBoxFadeOffFootballer(int duration, int delay);

    void animateBoxLines(int duration, int delay);

    void animateBoxFadeOffLogo(int duration, int delay);

    void animateBoxFadeOffKeep(int duration, int delay);

    void animateSpecialEditionLogo(int duration, int delay);

    void animateSpecialEditionTeamShield(int duration, int delay);

    void hideSpecialEditionCoverOfficial();

    void hideSpecialEditionCoverLogo();

    void hideSpecialEditionCoverPlayers();

    void animateSpecialEditionCoverPlayers(int duration, int delay);

    /**
     * legalMessage carries a clickable span on its trailing word that calls showPersonalDataInfo;
     * the title and button texts come from Lang.
     */
    void showAcceptLegalMessageDialog(String title, SpannableString legalMessage, String executiveImage, String acceptButtonText, String cancelButtonText);

    void launchFacebookSDKLoginProcess();

    void fetchUserProfile();

    void setPlayersImage(String url);

    void setShieldImage(String url);

    void setBarImage(String url);

    void setTeamShieldImage(String url);

    void setLogoImage(String url);


    void removeAllViews();

    void initTextsFromRemote(JSONObject data, String version);

    void setBoxView();

    void forceAppRestart();
}
