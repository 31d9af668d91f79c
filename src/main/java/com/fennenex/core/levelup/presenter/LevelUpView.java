/*
 * Declares what a level-up overlay must offer its presenter: showing the background, the award and
 * an extra bonus built from JSON, setting each caption and button text, pointing the go-to button
 * at a Section, hiding the unlocked section or the extra bonus button, and loading a video for a
 * VideoLocation with a VideoCallback that has its own detach method.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.levelup.model.Section;

import org.json.JSONObject;

/**
 * Level-up overlay driven by LevelUpPresenterImpl.
 */
public interface LevelUpView {
    void loadBackground();

    void loadAward(JSONObject awardData);

    void loadExtraBonus(JSONObject awardData);

    void updateRewardText(String text);

    void setNoticeAdText(String noticeAdText);

    void setConseguidoText(String text);

    void setDesbloqueadoText(String text);

    void setContinueButtonText(String continueButtonText);

    void setLevelObtainedText(String levelObtained);

    void setUnlockText(String section);

    void setGoToButtonListener(Section section);

    void hideUnlockedSection();

    void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback);

    void detachVideoCallback(VideoCallback videoCallback);

    void hideExtraBonusButton();
}
