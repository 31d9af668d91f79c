/*
 * Calls the presenter makes on the finished-job screen: showing or hiding the world image, bonus
 * description and two reward rows, filling three player slots with footballer, planet colour or
 * cleared state, setting texts and images, tinting the button and navigating away.
 */
package com.fennenex.core.jobs.jobpromotion.presenter;

import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

/**
 * A finished job: its banner (players, name, up to two rewards), the employee's balloon and the
 * collect or promote button.
 */
public interface JobPromotionView extends BaseView {
    void hideWorldImage();

    void hideBonusDescription();

    void setDescription(String description);

    void hideBonusOne();

    void showBonusOne();

    void setJobBonusOneText(String text);

    void setBonusOneImage(String imageUri);

    void hideBonusTwo();

    void showBonusTwo();

    void setBonusTwoText(String text);

    void setBonusTwoImage(String imageUri);

    /**
     * Player slots have show and clear calls but no hide, unlike the two bonus rows.
     */
    void showPlayerOne();

    void showPlayerTwo();

    void showPlayerThree();

    void clearPlayerOne();

    void clearPlayerTwo();

    void clearPlayerThree();

    void clearPlayerOneBackground();

    void clearPlayerTwoBackground();

    void clearPlayerThreeBackground();

    void setPlayerOneImage(Footballer footballer);

    void setPlayerTwoImage(Footballer footballer);

    void setPlayerThreeImage(Footballer footballer);

    void setPlayerOnePlanetColor(int color);

    void setPlayerTwoPlanetColor(int color);

    void setPlayerThreePlanetColor(int color);

    void setBalloonText(String text);

    void setGoodJobText(String text);

    void setJobBannerTitle(String text);

    void setSectionTitle(String title);

    void setPromoteText(String text);

    void setPromotionButtonTint();

    void setEmployeeImage(String url);

    void setBackgroundImage(String url);

    /**
     * Either ends the screen or, through launchJobAreas, moves on with the same job.
     */
    void closeFragment();

    void launchJobAreas(Job job);
}
