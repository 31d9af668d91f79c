/*
 * Reads the user's pending level-up JSON once in initialize and keeps the award object and the
 * unlocked Section for later calls. It then fills the overlay's texts, award and extra-bonus area,
 * and shows or hides the unlocked-section block. The video path runs onExtraBonusClick, then
 * onVideoLoaded or onError, then onReward. onReward passes the extra coins to UserVideoRewardImpl,
 * and the flow ends in onUserVideoRewarded. The extra amount is the award's quantity times the
 * level-up extra-coins percentage taken from the ads settings.
 */
package com.fennenex.core.levelup.presenter;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.interactor.UserVideoReward;
import com.fennenex.commons.commonfragment.interactor.UserVideoRewardImpl;
import com.fennenex.core.levelup.model.Section;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;
import com.fennenex.view.gifts.model.GiftType;

import org.json.JSONObject;

/**
 * Fills the level-up overlay from the user's pending "sube_nivel" data: the award under "premio"
 * and the unlocked section id under "seccion". A coin award can be raised by watching a video,
 * which claims the extra coins.
 */
public class LevelUpPresenterImpl extends BasePresenterImpl implements LevelUpPresenter, VideoCallback, UserVideoReward.Callback {

    private LevelUpView levelUpView;
    private JSONObject award;
    private Section section;

    @Override
    public void initialize() {
        // The base class's view, cast to LevelUpView; setView must come before initialize or every
        // view call below fails.
        levelUpView = (LevelUpView) super.view;

        JSONObject levelUp = Data.getInstance(UserManager.getInstance().getUser().getLevelUp()).toJSONObject();
        award = Data.getInstance(levelUp).getJSONObject("premio").toJSONObject();
        // A missing "seccion" defaults to -1, which getSection maps to NONE, as it does any id it
        // does not know.
        section = Section.getSection(Data.getInstance(levelUp).getInt("seccion", -1).toInt());

        loadTexts();
        levelUpView.loadBackground();
        levelUpView.loadAward(award);
        levelUpView.loadExtraBonus(award);
        loadUnlockedSection();
    }

    private void loadTexts() {
        levelUpView.setLevelObtainedText(Lang.get("comun", "nivel") + " " + UserManager.getInstance().getUser().getLevel());
        levelUpView.setConseguidoText(Lang.get("comun", "has_conseguido"));
        levelUpView.setContinueButtonText(Lang.get("comun", "continuar"));
        levelUpView.setNoticeAdText(Lang.get("video_reward", "notice_of_ad"));
    }

    private void loadUnlockedSection() {
        // For NONE the block is hidden. Otherwise its label comes from the "seccion" language
        // group under the section's lang key; LEAGUE, for example, uses "liga".
        if (!isUnlockedSection()) {
            levelUpView.hideUnlockedSection();
            return;
        }

        levelUpView.setDesbloqueadoText(Lang.get("comun", "has_desbloqueado"));
        levelUpView.setUnlockText(Lang.get("seccion", section.getLangKey()));
        levelUpView.setGoToButtonListener(section);
    }

    @Override
    public boolean isUnlockedSection() {
        return section != null && section != Section.NONE;
    }

    @Override
    public void onExtraBonusClick() {
        // The loading indicator stays up until onError or onUserVideoRewarded hides it;
        // onVideoLoaded leaves it shown.
        view.showLoading();
        levelUpView.loadVideo(VideoLocation.LEVEL_UP, this);
    }

    private int getExtraCoins() {
        // With a "cantidad" of 150 and a percentage value of 0.25, the product is 37.5, which
        // Math.round turns into 38.
        return Math.round((float) Data.getInstance(award).getInt("cantidad").toInt()
                * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getLevelUp().getExtraCoinsPct());
    }

    @Override
    public void onVideoLoaded() {
        // The bonus button is hidden as soon as a video is available, before any reward arrives.
        levelUpView.hideExtraBonusButton();
    }

    @Override
    public void onError() {
        // Detaches first so no further video callbacks reach this presenter, then removes the
        // offer and explains that no videos are available.
        levelUpView.detachVideoCallback(this);
        levelUpView.hideExtraBonusButton();
        view.hideLoading();
        view.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    public void onReward(VideoLocation videoLocation, String metricsToken, String adsProvider, MetricData metricData) {
        // The callback is detached before claiming. The amount claimed is computed here from the
        // award, not taken from the video event.
        levelUpView.detachVideoCallback(this);
        new UserVideoRewardImpl().execute(VideoLocation.LEVEL_UP, getExtraCoins(), metricsToken, adsProvider, metricData, this);
    }

    @Override
    public void onUserVideoRewarded(VideoLocation videoLocation, int amount) {
        view.hideLoading();
        // The shown total changes only for coin awards, adding the granted amount to the base
        // quantity: 150 plus 38 shows "+188", formatted by Functions.formatNumber.
        if (GiftType.COINS == GiftType.getGiftType(Data.getInstance(award).getInt("tipo").toInt())) {
            int total = Data.getInstance(award).getInt("cantidad").toInt() + amount;
            levelUpView.updateRewardText("+" + Functions.formatNumber(total));
        }
    }
}
