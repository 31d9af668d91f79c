/*
 * Screen-side contract for the match-result presenter: text setters, show, hide and tint calls,
 * navigation, sharing, and hooks for the reward-video flow. The presenter fills it during
 * initialize and updates it from click and video callbacks.
 */
package com.fennenex.core.challengeresult.presenter;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.challengeresult.model.ChallengeResult;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public interface RetosResultadoView extends BaseView
{
    void closeFragment();
    /**
     * isLocal tells which side was tapped. The first JSON string is always the tapped side and the
     * second is the other side, and either may be null.
     */
    void goToDetailsFragment(boolean isLocal, String localJSON, String visitanteJSON, boolean isLeagueMatch);
    void loadTutorial(boolean hasSpecialStep);
    void loadGoals(JSONObject data, JSONObject local, JSONObject visitante);
    void setName1Mask();
    void setName2Mask();
    void setName1(String name);
    void setName2(String name);
    void setTeam1(String team);
    void setTeam2(String team);
    void setGoals1(String goals);
    void setGoals2(String goals);
    void setTeam1Value(String value);
    void setTeam2Value(String value);
    /**
     * color is passed as a colour resource id such as R.color.red, not as a packed ARGB value.
     */
    void setTeam1SkillsValue(String value, int color);
    void setTeam2SkillsValue(String value, int color);
    void setExperienceText(String text);
    void setCashText(String text);
    void setPancartaText(String text);
    void setContinuarText(String text);
    void setHeaderSectionText(String text);
    void setShareText(String text);
    void setInfo1(String text);
    void setInfo2(String text);
    void setNoticeAdText(String text);
    void setShield1Image(String url);
    void setShield2Image(String url);
    void setShareVisibility(boolean visibility);
    /**
     * These tint calls receive packed ARGB ints produced by Color.parseColor.
     */
    void tintPancarta(int color);
    void tintContinueButton(int color);
    void showExperience();
    void showCash();
    void hideExperience();
    void hideCash();
    void setVideoRewardButtonText(String text);
    void showVideoRewardButton();
    void hideVideoRewardButton();
    /**
     * The presenter attaches the same callback with attachVideoCallback before this call and
     * detaches it on reward or error.
     */
    void showVideoReward(VideoLocation location, VideoCallback callback);
    void tintVideoRewardButton(int colorInt);
    void setBackground(String url);
    /**
     * opponentId is the id of whichever player in the result is not the current user.
     */
    void shareContent(String url, String description, String image,
                      String message, int opponentId);
    void loadAd();
    void attachVideoCallback(VideoCallback callback);
    void detachVideoCallback(VideoCallback callback);
    void loadTacticsButton(ChallengeResult challengeResult, String buttonText);
    void syncMatchVictoryAchievement();
}
