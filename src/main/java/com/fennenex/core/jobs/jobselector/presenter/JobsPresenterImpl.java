/*
 * Drives the job selection screen. It decides which of four job cards to show and fills each card
 * with players, duration, name, rewards and either a lock or an arrow. It then staggers the cards'
 * entry animations and routes taps to the next screen. When no JobsManager is passed in,
 * initialize shows a loader and fetches one asynchronously. onRefreshedData then either draws the
 * cards or, when exactly one job exists, closes this screen and opens that job's own screen. The
 * view field is only set in initialize, so initialize must run before the other methods, and
 * jobsManager must be non-null by the time cards are drawn or tapped.
 */
package com.fennenex.core.jobs.jobselector.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.jobs.jobselector.interactor.GetData;
import com.fennenex.core.jobs.jobselector.interactor.GetDataImpl;
import com.fennenex.core.jobs.jobselector.model.BonusData;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobType;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.List;

/**
 * The presenter is also its own GetData.Callback, so the fetch started in initialize reports back
 * through onRefreshedData on this same instance.
 */
public class JobsPresenterImpl extends BasePresenterImpl implements JobsPresenter, GetData.Callback {
    /**
     * Typed copy of the base presenter's view; it is null until initialize assigns it.
     */
    private JobsView view;
    /**
     * A null value means the jobs must be fetched first; onRefreshedData replaces it with the
     * fetched manager.
     */
    private JobsManager jobsManager;
    private EmployeeManager employeeManager;

    /**
     * Passing a null jobsManager makes initialize fetch the jobs instead of drawing them straight
     * away.
     */
    public JobsPresenterImpl(JobsManager jobsManager, EmployeeManager employeeManager) {
        this.employeeManager = employeeManager;
        this.jobsManager = jobsManager;
    }

    //region JobsPresenter

    @Override
    public void initialize() {
        // If the attached view is not a JobsView, this cast throws ClassCastException.
        this.view = (JobsView) super.view;
        // Cards start hidden on both paths, so nothing shows stale content while the loader runs
        // or before the entry animations.
        hideAllJobs();
        if (this.jobsManager == null) {
            this.view.showLoading();
            // The fetch is asynchronous; its result arrives in onRefreshedData, which hides the
            // loader shown just above.
            new GetDataImpl().execute(this);
        } else {
            loadJobs();
        }

        this.view.loadAd();
    }

    /**
     * Fills every card, the balloon and the employee while they are hidden; the background
     * animation is started first, and onBackgroundAnimationEnd later starts the entry animations.
     */
    private void loadJobs() {
        this.view.startBackgroundAnimation();
        loadTexts();
        view.hideBallonContainer();
        view.hideEmployee();
        //son como son las animaciones de entrada, tengo que tener todos los trabajos ocultos
        // y por eso los oculto cargo el contenido y al volver a cargarlo al terminar la animación los muestro
        updateFirstJob();
        updateSecondJob();
        updateThidJob();
        updateFourthJob();
        // The loader is hidden only after all four cards are filled, which covers the case where
        // it was shown during a fetch.
        this.view.hideLoading();
        loadEmployee();
    }

    private void hideAllJobs() {
        this.view.hideFirstJob();
        this.view.hideSecondJob();
        this.view.hideThirdJob();
        this.view.hideFourthJob();
    }

    private void loadTexts() {
        this.view.setBalloonText(Lang.get("trabajos", "elige_uno"));
        this.view.setSectionTitle(Lang.get("seccion", "trabajos"));
    }

    /**
     * Sets the finance employee's pose 4 image while the employee stays hidden;
     * onEmployeeAnimationStart makes it visible.
     */
    private void loadEmployee() {
        this.view.hideEmployee();
        Employee finance = this.employeeManager.getFinance();
        this.view.setEmployeeImage(finance.getImageUrlForPose(4));
    }

    /**
     * Starts the employee at delay 0 and the balloon at 200, then the fourth, third, second and
     * first cards, each 300 later than the previous card shown. A slot counts only when the job
     * returned for its type reports that same type, the same test the update methods use to hide a
     * card. With all four present the delays are 200, 500, 800 and 1100; with the third missing
     * they are 200, 500 and 800 for the fourth, second and first cards.
     */
    @Override
    public void onBackgroundAnimationEnd() {
        this.view.startEmployeeAnimation(0);
        int startDelay = 200;
        this.view.startBalloonAnimation(startDelay);
        if (this.jobsManager.getJob(JobType.FOUR).getType() == JobType.FOUR) {
            this.view.startFourthJobAnimation(startDelay);
            startDelay += 300;
        }
        if (this.jobsManager.getJob(JobType.THREE).getType() == JobType.THREE) {
            this.view.startThirdJobAnimation(startDelay);
            startDelay += 300;
        }
        if (this.jobsManager.getJob(JobType.TWO).getType() == JobType.TWO) {
            this.view.startSecondJobAnimation(startDelay);
            startDelay += 300;
        }
        if (this.jobsManager.getJob(JobType.ONE).getType() == JobType.ONE) {
            this.view.startFirstJobAnimation(startDelay);
        }
    }

    @Override
    public void onEmployeeAnimationStart() {
        this.view.showEmployee();
    }

    //region Job Four

    private void updateFourthJob() {
        // A slot whose job reports a different type is hidden entirely. Otherwise the card gets
        // the fixed-duration layout: no world image or bonus description, up to three players,
        // duration, name, up to two rewards, and either a lock or an arrow.
        Job fourthJob = this.jobsManager.getJob(JobType.FOUR);
        if (fourthJob.getType() != JobType.FOUR) {
            this.view.hideFourthJob();
        } else {
            this.view.hideFourthJobWorldImage();
            this.view.hideFourthJobBonusDescription();
            // All three player slots are shown and cleared before filling, so slots beyond the
            // players list stay visible but empty; with two player ids, slot three is shown blank.
            showFourthJobPlayers();
            clearFourthJobPlayers();
            loadFourthJobPlayers(fourthJob.getPlayers());
            this.view.setFourthJobDuration(Functions.getFormattedTextFromSecs(fourthJob.getDuration()));
            this.view.setFourthJobDescription(fourthJob.getName());
            loadFourthJobPBonus(fourthJob.getBonus());
            // An unlocked job shows the arrow and a locked one shows the lock; onJobClick ignores
            // taps on locked jobs.
            if (!fourthJob.isLocked()) {
                this.view.hideFourthJobLock();
                this.view.showFourthJobArrow();
            } else {
                this.view.showFourthJobLock();
                this.view.hideFourthJobArrow();
            }
        }
    }

    /**
     * Only the first two rewards are used. Extra entries are ignored, and a missing one is passed
     * as null so its slot is hidden; with one reward, slot one is filled and slot two is hidden.
     */
    private void loadFourthJobPBonus(List<BonusData> bonusDataList) {
        int bonusCount = bonusDataList.size();
        loadFourthJobBonusOne(bonusCount > 0 ? bonusDataList.get(0) : null);
        loadFourthJobBonusTwo(bonusCount > 1 ? bonusDataList.get(1) : null);
    }

    private void loadFourthJobBonusTwo(BonusData bonusData) {
        if (bonusData == null) {
            this.view.hideFourthJobBonusTwo();
        } else {
            // For a type 2 reward the name holds a number that is shown through
            // Functions.formatNumber, and it must parse as a base-10 int or Integer.parseInt
            // throws NumberFormatException. Other types show the name unchanged.
            if (bonusData.getType() == 2) {
                this.view.setFourthJobBonusTwoText(Functions.formatNumber(Integer.parseInt(bonusData.getName())));
            } else {
                this.view.setFourthJobBonusTwoText(bonusData.getName());
            }
            this.view.showFourthJobBonusTwo();
            this.view.setFourthJobBonusTwoImage(bonusData.getImageUri());
        }
    }

    private void loadFourthJobBonusOne(BonusData bonusData) {
        if (bonusData == null) {
            this.view.hideFourthJobBonusOne();
        } else {
            if (bonusData.getType() == 2) {
                this.view.setFourthJobBonusOneText(Functions.formatNumber(Integer.parseInt(bonusData.getName())));
            } else {
                this.view.setFourthJobBonusOneText(bonusData.getName());
            }
            this.view.showFourthJobBonusOne();
            this.view.setFourthJobBonusOneImage(bonusData.getImageUri());
        }
    }

    /**
     * Each id is looked up in the current user's roster, and the footballer's planet colour is
     * read from Config.planetsManager before the switch. Every id must resolve, including any
     * beyond the third, even though only indices 0 to 2 reach a slot.
     */
    private void loadFourthJobPlayers(List<Integer> playersId) {
        for (int index = 0; index < playersId.size(); index++) {
            int playerId = playersId.get(index);
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);
            int color = Config.planetsManager.getPlanet(footballer.getPlanetId()).getColor();
            switch (index) {
                case 0:
                    this.view.clearFourthJobPlayerOneBackground();
                    this.view.setFourthJobPlayerOneImage(footballer);
                    this.view.setFourthJobPlayerOnePlanetColor(color);
                    break;
                case 1:
                    this.view.clearFourthJobPlayerTwoBackground();
                    this.view.setFourthJobPlayerTwoImage(footballer);
                    this.view.setFourthJobPlayerTwoPlanetColor(color);
                    break;
                case 2:
                    this.view.clearFourthJobPlayerThreeBackground();
                    this.view.setFourthJobPlayerThreeImage(footballer);
                    this.view.setFourthJobPlayerThreePlanetColor(color);
                    break;
            }
        }
    }

    //region Clear

    private void clearFourthJobPlayers() {
        // Empties all three slots so players from an earlier load do not remain when the new list
        // is shorter.
        this.view.clearFourthJobPlayerOne();
        this.view.clearFourthJobPlayerTwo();
        this.view.clearFourthJobPlayerThree();
    }

    //region Show

    private void showFourthJobPlayers() {
        this.view.showFourthJobPlayerOne();
        this.view.showFourthJobPlayerTwo();
        this.view.showFourthJobPlayerThree();
    }

    //endregion
    //endregion

    //endregion

    //region Job Three

    private void updateThidJob() {
        // The third slot uses the variable-job layout: no players or reward icons, the world image
        // shown, and duration and reward texts taken from Lang rather than from the job. Only the
        // name comes from the job.
        Job thirdJob = this.jobsManager.getJob(JobType.THREE);
        if (thirdJob.getType() != JobType.THREE) {
            this.view.hideThirdJob();
        } else {
            hideThirdJobPlayers();
            this.view.showThirdJobWorldImage();
            this.view.setThirdJobDuration(Lang.get("trabajos", "cantidad_tiempo_variable"));
            this.view.setThirdJobDescription(thirdJob.getName());
            hideThirdJobBonus();
            this.view.setThirdJobBonusDescription(Lang.get("trabajos", "recompensa_variable"));
            this.view.showThirdJobBonusDescription();
            // The arrow is always shown and the lock hidden here, whatever isLocked returns;
            // onJobClick still checks isLocked before launching.
            this.view.showThirdJobArrow();
            this.view.hideThirdJobLock();
        }
    }

    private void hideThirdJobBonus() {
        this.view.hideThirdJobBonusOne();
        this.view.hideThirdJobBonusTwo();
    }

    private void hideThirdJobPlayers() {
        this.view.hideThirdJobPlayerOne();
        this.view.hideThirdJobPlayerTwo();
        this.view.hideThirdJobPlayerThree();
    }

    //endregion

    //region Job Two

    private void updateSecondJob() {
        // Same layout and rules as the fourth card, applied to the job of type TWO.
        Job secondJob = this.jobsManager.getJob(JobType.TWO);
        if (secondJob.getType() != JobType.TWO) {
            this.view.hideSecondJob();
        } else {
            this.view.hideSecondJobWorldImage();
            this.view.hideSecondJobBonusDescription();
            showSecondJobPlayers();
            clearSecondJobPlayers();
            loadSecondJobPlayers(secondJob.getPlayers());
            this.view.setSecondJobDuration(Functions.getFormattedTextFromSecs(secondJob.getDuration()));
            this.view.setSecondJobDescription(secondJob.getName());
            loadSecondJobPBonus(secondJob.getBonus());
            if (!secondJob.isLocked()) {
                this.view.hideSecondJobLock();
                this.view.showSecondJobArrow();
            } else {
                this.view.showSecondJobLock();
                this.view.hideSecondJobArrow();
            }
        }
    }

    private void loadSecondJobPBonus(List<BonusData> bonusDataList) {
        int bonusCount = bonusDataList.size();
        loadSecondJobBonusOne(bonusCount > 0 ? bonusDataList.get(0) : null);
        loadSecondJobBonusTwo(bonusCount > 1 ? bonusDataList.get(1) : null);
    }

    private void loadSecondJobBonusTwo(BonusData bonusData) {
        if (bonusData == null) {
            this.view.hideSecondJobBonusTwo();
        } else {
            if (bonusData.getType() == 2) {
                this.view.setSecondJobBonusTwoText(Functions.formatNumber(Integer.parseInt(bonusData.getName())));
            } else {
                this.view.setSecondJobBonusTwoText(bonusData.getName());
            }
            this.view.showSecondJobBonusTwo();
            this.view.setSecondJobBonusTwoImage(bonusData.getImageUri());
        }
    }

    private void loadSecondJobBonusOne(BonusData bonusData) {
        if (bonusData == null) {
            this.view.hideSecondJobBonusOne();
        } else {
            if (bonusData.getType() == 2) {
                this.view.setSecondJobBonusOneText(Functions.formatNumber(Integer.parseInt(bonusData.getName())));
            } else {
                this.view.setSecondJobBonusOneText(bonusData.getName());
            }
            this.view.showSecondJobBonusOne();
            this.view.setSecondJobBonusOneImage(bonusData.getImageUri());
        }
    }

    /**
     * Resolves players exactly as loadFourthJobPlayers does, but writes into the second card's
     * slots.
     */
    private void loadSecondJobPlayers(List<Integer> playersId) {
        for (int index = 0; index < playersId.size(); index++) {
            int playerId = playersId.get(index);
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);
            int color = Config.planetsManager.getPlanet(footballer.getPlanetId()).getColor();
            switch (index) {
                case 0:
                    this.view.clearSecondJobPlayerOneBackground();
                    this.view.setSecondJobPlayerOneImage(footballer);
                    this.view.setSecondJobPlayerOnePlanetColor(color);
                    break;
                case 1:
                    this.view.clearSecondJobPlayerTwoBackground();
                    this.view.setSecondJobPlayerTwoImage(footballer);
                    this.view.setSecondJobPlayerTwoPlanetColor(color);
                    break;
                case 2:
                    this.view.clearSecondJobPlayerThreeBackground();
                    this.view.setSecondJobPlayerThreeImage(footballer);
                    this.view.setSecondJobPlayerThreePlanetColor(color);
                    break;
            }
        }
    }

    //region Clear

    private void clearSecondJobPlayers() {
        this.view.clearSecondJobPlayerOne();
        this.view.clearSecondJobPlayerTwo();
        this.view.clearSecondJobPlayerThree();
    }

    //endregion

    //region Show

    private void showSecondJobPlayers() {
        this.view.showSecondJobPlayerOne();
        this.view.showSecondJobPlayerTwo();
        this.view.showSecondJobPlayerThree();
    }

    //endregion

    //endregion

    //region Jobb One

    private void updateFirstJob() {
        // Same layout and rules as the fourth card, applied to the job of type ONE.
        Job firstJob = this.jobsManager.getJob(JobType.ONE);
        if (firstJob.getType() != JobType.ONE) {
            this.view.hideFirstJob();
        } else {
            this.view.hideFirstJobWorldImage();
            this.view.hideFirstJobBonusDescription();
            showFirstJobPlayers();
            clearFirstJobPlayers();
            loadFirstJobPlayers(firstJob.getPlayers());
            this.view.setFirstJobDuration(Functions.getFormattedTextFromSecs(firstJob.getDuration()));
            this.view.setFirstJobDescription(firstJob.getName());
            loadFirstJobPBonus(firstJob.getBonus());
            if (!firstJob.isLocked()) {
                this.view.hideFirstJobLock();
                this.view.showFirstJobArrow();
            } else {
                this.view.showFirstJobLock();
                this.view.hideFirstJobArrow();
            }
        }
    }

    private void loadFirstJobPBonus(List<BonusData> bonusDataList) {
        int bonusCount = bonusDataList.size();
        loadFirstJobBonusOne(bonusCount > 0 ? bonusDataList.get(0) : null);
        loadFirstJobBonusTwo(bonusCount > 1 ? bonusDataList.get(1) : null);
    }

    private void loadFirstJobBonusTwo(BonusData bonusData) {
        if (bonusData == null) {
            this.view.hideFirstJobBonusTwo();
        } else {
            if (bonusData.getType() == 2) {
                this.view.setFirstJobBonusTwoText(Functions.formatNumber(Integer.parseInt(bonusData.getName())));
            } else {
                this.view.setFirstJobBonusTwoText(bonusData.getName());
            }
            this.view.showFirstJobBonusTwo();
            this.view.setFirstJobBonusTwoImage(bonusData.getImageUri());
        }
    }

    private void loadFirstJobBonusOne(BonusData bonusData) {
        if (bonusData == null) {
            this.view.hideFirstJobBonusOne();
        } else {
            if (bonusData.getType() == 2) {
                this.view.setFirstJobBonusOneText(Functions.formatNumber(Integer.parseInt(bonusData.getName())));
            } else {
                this.view.setFirstJobBonusOneText(bonusData.getName());
            }
            this.view.showFirstJobBonusOne();
            this.view.setFirstJobBonusOneImage(bonusData.getImageUri());
        }
    }

    /**
     * Uses the same roster and planet lookups as the other fixed-duration cards, so a players list
     * longer than three still resolves every id.
     */
    private void loadFirstJobPlayers(List<Integer> playersId) {
        for (int index = 0; index < playersId.size(); index++) {
            int playerId = playersId.get(index);
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);
            int color = Config.planetsManager.getPlanet(footballer.getPlanetId()).getColor();
            switch (index) {
                case 0:
                    this.view.clearFirstJobPlayerOneBackground();
                    this.view.setFirstJobPlayerOneImage(footballer);
                    this.view.setFirstJobPlayerOnePlanetColor(color);
                    break;
                case 1:
                    this.view.clearFirstJobPlayerTwoBackground();
                    this.view.setFirstJobPlayerTwoImage(footballer);
                    this.view.setFirstJobPlayerTwoPlanetColor(color);
                    break;
                case 2:
                    this.view.clearFirstJobPlayerThreeBackground();
                    this.view.setFirstJobPlayerThreeImage(footballer);
                    this.view.setFirstJobPlayerThreePlanetColor(color);
                    break;
            }
        }
    }

    //region Clear

    private void clearFirstJobPlayers() {
        this.view.clearFirstJobPlayerOne();
        this.view.clearFirstJobPlayerTwo();
        this.view.clearFirstJobPlayerThree();
    }

    //region Show

    private void showFirstJobPlayers() {
        this.view.showFirstJobPlayerOne();
        this.view.showFirstJobPlayerTwo();
        this.view.showFirstJobPlayerThree();
    }

    //endregion
    //endregion

    //endregion

    //region on jobs click

    @Override
    public void onFirstJobClick() {
        // Each click handler reads the job for its own type; a card whose job reports another type
        // was hidden by the update methods.
        Job job = this.jobsManager.getJob(JobType.ONE);
        onJobClick(job);
    }

    @Override
    public void onSecondJobClick() {
        Job job = this.jobsManager.getJob(JobType.TWO);
        onJobClick(job);
    }

    @Override
    public void onThirdJobClick() {
        Job job = this.jobsManager.getJob(JobType.THREE);
        onJobClick(job);
    }

    @Override
    public void onFourthJobClick() {
        Job job = this.jobsManager.getJob(JobType.FOUR);
        onJobClick(job);
    }

    /**
     * Taps on locked jobs do nothing. Dispatch goes by the job's reported type: type THREE opens
     * the variable-job screen and any other type opens the preview.
     */
    private void onJobClick(Job selectedJob) {
        if (!selectedJob.isLocked()) {
            if (JobType.THREE == selectedJob.getType()) {
                this.view.launchJobVariable(selectedJob);
            } else {
                this.view.launchJobPreview(selectedJob);
            }
        }
    }

    //endregion

    //endregion

    //region Data Get Listener

    @Override
    public void onRefreshedData(JobsManager jobsManager) {
        this.jobsManager = jobsManager;
        this.view.hideLoading();
        // Exactly one job means a job is already under way, so this screen closes and that job's
        // screen opens. Zero jobs, or two or more, fall through to drawing the selection cards.
        int jobsCount = jobsManager.getJobsCount();
        if (jobsCount == 1) {
            Job currentJob = jobsManager.getCurrentJob();
            // A job counts as finished when no time is left: a timeToFinish of 0 or below counts
            // as finished, while 120 does not.
            boolean isJobFinished = currentJob.getTimeToFinish() <= 0;
            this.view.closeFragment();
            // Variable jobs go to their running screen whether or not they are finished. For other
            // types, isJobFinished picks the promotion screen when finished and the running screen
            // otherwise.
            if (JobType.THREE == currentJob.getType()) {
                this.view.launchJobVariableRunning(currentJob);
            } else {
                if (isJobFinished) {
                    view.launchJobPromotion(currentJob);
                } else {
                    // Stored area selections are cleared before the running screen opens, but not
                    // before the promotion screen.
                    clearSelectedAreas(jobsManager);
                    this.view.launchJobRunning(currentJob);
                }
            }
        } else {
            clearSelectedAreas(jobsManager);
            loadJobs();
        }
    }

    //endregion

    //region Job and Areas
    private void clearSelectedAreas(JobsManager jobsManager){
        // Clears the current job's selected areas stored in the default SharedPreferences under
        // the current user id. It does nothing when the view returns no context or when no user is
        // available.
        Context context = this.view.getCustomContext();
        if (context != null){
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            UserManager userManager = UserManager.getInstance();
            if (userManager != null && userManager.getUser()!=null){
                int userId = userManager.getUser().getId();
                jobsManager.getCurrentJob().getJobAreaManager().clearSelectedAreas(sharedPreferences,userId);
            }
        }
    }
    //endregion
}
