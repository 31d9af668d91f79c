/*
 * Declares every display operation the job selection presenter drives. These cover visibility,
 * text, images and colours for the employee, balloon, section title and four job cards, plus entry
 * animations with start delays and navigation to the screens that follow a choice. Cards one, two
 * and four share a fixed-duration layout with three player slots and two reward slots. Card three
 * has a variable layout with a world image and a reward description instead. The context and
 * loading-indicator calls the presenter makes come through BaseView.
 */
package com.fennenex.core.jobs.jobselector.presenter;

import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

public interface JobsView extends BaseView {
    void showEmployee();

    void hideEmployee();

    /**
     * Receives the URI the presenter takes from the employee's image for one pose; it is set while
     * the employee is hidden.
     */
    void setEmployeeImage(String uri);

    /**
     * Delays are the values computed by the presenter: 200 for the first card shown, plus 300 for
     * each later card.
     */
    void startFirstJobAnimation(int delay);

    void startSecondJobAnimation(int delay);

    void startThirdJobAnimation(int delay);

    void startFourthJobAnimation(int delay);

    void setSectionTitle(String title);

    /**
     * Used only for the third card, which shows this reward text and world image; the
     * fixed-duration cards hide their counterparts.
     */
    void showThirdJobBonusDescription();

    void setThirdJobBonusDescription(String bonusText);

    void showThirdJobWorldImage();

    void setBalloonText(String text);

    void setFirstJobBonusTwoText(String bonusText);

    void setFirstJobBonusOneText(String firstJobBonusOneText);

    void setSecondJobBonusOneText(String secondJobBonusOneText);

    void setSecondJobBonusTwoText(String secondJobBonusTwoText);

    void setFourthJobBonusOneText(String fourthJobBonusOneText);

    void setFourthJobBonusTwoText(String fourthJobBonusTwoText);

    /**
     * Receives text already formatted from a duration in seconds.
     */
    void setFirstJobDuration(String duration);

    void showFirstJobArrow();

    void showFirstJobLock();

    void hideFirstJobArrow();

    void hideFirstJobLock();

    void hideFirstJobWorldImage();

    void hideFirstJobBonusDescription();

    /**
     * The presenter drives each player slot in the order show, clear, clear background, image and
     * planet colour; a slot left without a player is shown but only cleared.
     */
    void showFirstJobPlayerOne();

    void clearFirstJobPlayerOne();

    void clearFirstJobPlayerOneBackground();

    void setFirstJobPlayerOneImage(Footballer footballer);

    /**
     * idColor receives the colour int of the planet matching the footballer's planet id.
     */
    void setFirstJobPlayerOnePlanetColor(int idColor);

    void showFirstJobPlayerTwo();

    void clearFirstJobPlayerTwo();

    void clearFirstJobPlayerTwoBackground();

    void setFirstJobPlayerTwoImage(Footballer footballer);

    void setFirstJobPlayerTwoPlanetColor(int idColor);

    void showFirstJobPlayerThree();

    void clearFirstJobPlayerThree();

    void clearFirstJobPlayerThreeBackground();

    void setFirstJobPlayerThreeImage(Footballer footballer);

    void setFirstJobPlayerThreePlanetColor(int idColor);

    void setFirstJobDescription(String description);

    void hideFirstJobBonusOne();

    void showFirstJobBonusOne();

    void setFirstJobBonusOneImage(String imageUri);

    void hideFirstJobBonusTwo();

    void showFirstJobBonusTwo();

    void setFirstJobBonusTwoImage(String imageUri);

    void setSecondJobDuration(String duration);

    void showSecondJobArrow();

    void showSecondJobLock();

    void hideSecondJobArrow();

    void hideSecondJobLock();

    void hideSecondJobWorldImage();

    void hideSecondJobBonusDescription();

    void showSecondJobPlayerOne();

    void clearSecondJobPlayerOne();

    void clearSecondJobPlayerOneBackground();

    void setSecondJobPlayerOneImage(Footballer footballer);

    void setSecondJobPlayerOnePlanetColor(int idColor);

    void showSecondJobPlayerTwo();

    void clearSecondJobPlayerTwo();

    void clearSecondJobPlayerTwoBackground();

    void setSecondJobPlayerTwoImage(Footballer footballer);

    void setSecondJobPlayerTwoPlanetColor(int idColor);

    void showSecondJobPlayerThree();

    void clearSecondJobPlayerThree();

    void clearSecondJobPlayerThreeBackground();

    void setSecondJobPlayerThreeImage(Footballer footballer);

    void setSecondJobPlayerThreePlanetColor(int idColor);

    void setSecondJobDescription(String description);

    void hideSecondJobBonusOne();

    void showSecondJobBonusOne();

    void setSecondJobBonusOneImage(String imageUri);

    void hideSecondJobBonusTwo();

    void showSecondJobBonusTwo();

    void setSecondJobBonusTwoImage(String imageUri);

    void hideFourthJobWorldImage();

    void hideFourthJobBonusDescription();

    void showFourthJobPlayerOne();

    void clearFourthJobPlayerOne();

    void clearFourthJobPlayerOneBackground();

    void setFourthJobPlayerOneImage(Footballer footballer);

    void setFourthJobPlayerOnePlanetColor(int idColor);

    void showFourthJobPlayerTwo();

    void clearFourthJobPlayerTwo();

    void clearFourthJobPlayerTwoBackground();

    void setFourthJobPlayerTwoImage(Footballer footballer);

    void setFourthJobPlayerTwoPlanetColor(int idColor);

    void showFourthJobPlayerThree();

    void clearFourthJobPlayerThree();

    void clearFourthJobPlayerThreeBackground();

    void setFourthJobPlayerThreeImage(Footballer footballer);

    void setFourthJobPlayerThreePlanetColor(int idColor);

    void setFourthJobDescription(String description);

    void hideFourthJobBonusOne();

    void showFourthJobBonusOne();

    void setFourthJobBonusOneImage(String imageUri);

    void hideFourthJobBonusTwo();

    void showFourthJobBonusTwo();

    void setFourthJobBonusTwoImage(String imageUri);

    void setFourthJobDuration(String duration);

    void showFourthJobArrow();

    void showFourthJobLock();

    void hideFourthJobArrow();

    void hideFourthJobLock();

    /**
     * Hides a whole card, both before the entry animation and for a slot whose job reports another
     * type.
     */
    void hideThirdJob();

    void hideFirstJob();

    void hideSecondJob();

    void hideFourthJob();

    void hideBallonContainer();

    /**
     * The parameter receives the localised variable-duration text, not a value from the job.
     */
    void setThirdJobDuration(String cantidad_tiempo_variable);

    void setThirdJobDescription(String description);

    void hideThirdJobLock();

    void hideThirdJobPlayerOne();

    void hideThirdJobPlayerTwo();

    void hideThirdJobPlayerThree();

    void hideThirdJobBonusOne();

    void hideThirdJobBonusTwo();

    void showThirdJobArrow();

    /**
     * launchJobVariable and launchJobPreview open a selected, unlocked job; the Running and
     * Promotion launches follow closeFragment when a job is already under way.
     */
    void launchJobVariable(Job selectedJob);

    void closeFragment();

    void launchJobVariableRunning(Job currentJob);

    void launchJobRunning(Job currentJob);

    void launchJobPromotion(Job currentJob);

    void launchJobPreview(Job selectedJob);

    /**
     * The presenter passes 200 to the balloon and 0 to the employee, using the same units as the
     * card delays.
     */
    void startBalloonAnimation(int startDelay);

    void startEmployeeAnimation(int startDelay);

    /**
     * Started before the cards are filled; the presenter's onBackgroundAnimationEnd handles its
     * end by starting the other animations.
     */
    void startBackgroundAnimation();

    /**
     * Requested once per initialize, whether or not job data is already present.
     */
    void loadAd();

}
