/*
 * Drives the promotion screen for one Job, filling the view with the background, the finance
 * employee, localized texts, up to three roster players and up to two bonuses. The view field is
 * the base presenter's view cast to JobPromotionView, so initialize must run before any other
 * method uses it. The promote button depends on job status. A finished job is collected through
 * FinishJobImpl, whose onJobFinished swaps in the server's current job and relabels the button.
 * Any other job closes this screen and opens the job areas.
 */
package com.fennenex.core.jobs.jobpromotion.presenter;

import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.jobs.jobpromotion.interactor.FinishJob;
import com.fennenex.core.jobs.jobpromotion.interactor.FinishJobImpl;
import com.fennenex.core.jobs.jobselector.model.BonusData;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobStatus;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.List;

public class JobPromotionPresenterImpl extends BasePresenterImpl implements JobPromotionPresenter, FinishJob.Callback {
    private JobPromotionView view;
    private EmployeeManager employeeManager;
    private Job job;

    public JobPromotionPresenterImpl(EmployeeManager employeeManager, Job job) {
        this.employeeManager = employeeManager;
        this.job = job;
    }

    @Override
    public void initialize() {
        view = (JobPromotionView) super.view;
        loadResources();
        loadTexts();
        loadJobBanner();
    }

    private void loadJobBanner() {
        view.hideWorldImage();
        view.hideBonusDescription();
        showPlayers();
        // Players are shown first and then cleared, so every slot starts visible and empty, and
        // any slot loadPlayers leaves alone stays that way.
        clearPlayers();
        loadPlayers(job.getPlayers());
        view.setDescription(job.getName());
        loadBonus(job.getBonus());
    }

    private void loadBonus(List<BonusData> bonus) {
        // Only the first two bonuses are used, and a missing one is passed as null so its slot is
        // hidden; for example, a one-item list shows bonus one and hides bonus two.
        int size = bonus.size();

        BonusData bonusOne = size > 0 ? bonus.get(0) : null;
        BonusData bonusTwo = size > 1 ? bonus.get(1) : null;

        loadBonusOne(bonusOne);
        loadBonusTwo(bonusTwo);
    }

    private void loadBonusOne(BonusData bonusOne) {
        if (bonusOne == null) {
            view.hideBonusOne();
            return;
        }

        // A type 2 bonus carries a number in its name, which is parsed and reformatted: the name
        // "1500" goes through Functions.formatNumber(1500). A non-numeric name here throws
        // NumberFormatException.
        if (bonusOne.getType() == 2) {
            view.setJobBonusOneText(Functions.formatNumber(Integer.parseInt(bonusOne.getName())));
        } else {
            view.setJobBonusOneText(bonusOne.getName());
        }

        view.showBonusOne();
        view.setBonusOneImage(bonusOne.getImageUri());

    }

    private void loadBonusTwo(BonusData bonusTwo) {
        if (bonusTwo == null) {
            view.hideBonusTwo();
            return;
        }

        if (bonusTwo.getType() == 2) {
            view.setBonusTwoText(Functions.formatNumber(Integer.parseInt(bonusTwo.getName())));
        } else {
            view.setBonusTwoText(bonusTwo.getName());
        }

        view.showBonusTwo();
        view.setBonusTwoImage(bonusTwo.getImageUri());
    }

    private void loadPlayers(List<Integer> players) {
        // The slot follows the list index, not the count of players found. If the first id is not
        // in the roster, slot one stays cleared and the second id still fills slot two. Entries
        // past the third match no case and show nowhere.
        for (int i = 0; i < players.size(); i++) {
            int playerId = players.get(i);
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);

            if (footballer == null) {
                continue;
            }

            int planetIndex = footballer.getPlanetId();
            int planetColor = Config.planetsManager.getPlanet(planetIndex).getColor();

            switch (i) {
                case 0:
                    view.clearPlayerOneBackground();
                    view.setPlayerOneImage(footballer);
                    view.setPlayerOnePlanetColor(planetColor);
                    break;
                case 1:
                    view.clearPlayerTwoBackground();
                    view.setPlayerTwoImage(footballer);
                    view.setPlayerTwoPlanetColor(planetColor);
                    break;
                case 2:
                    view.clearPlayerThreeBackground();
                    view.setPlayerThreeImage(footballer);
                    view.setPlayerThreePlanetColor(planetColor);
                    break;
            }
        }
    }

    private void clearPlayers() {
        view.clearPlayerOne();
        view.clearPlayerTwo();
        view.clearPlayerThree();
    }

    private void showPlayers() {
        view.showPlayerOne();
        view.showPlayerTwo();
        view.showPlayerThree();
    }

    private void loadTexts() {
        view.setBalloonText(Lang.get("trabajos", "promociona_trabajo"));
        view.setGoodJobText(Lang.get("alertas", "buen_trabajo"));
        view.setJobBannerTitle(Lang.get("comun", "trabajo"));
        view.setSectionTitle(Lang.get("seccion", "trabajos"));
        updatePromoteButtonText();
    }

    private void updatePromoteButtonText() {
        String promoteText = Lang.get("comun", "promocionar");

        // A JOB_FINISHED job gets the "recoger" text instead of "promocionar"; onJobFinished calls
        // this again after the job is replaced.
        if (JobStatus.JOB_FINISHED == job.getStatus()) {
            promoteText = Lang.get("comun", "recoger");
        }

        view.setPromoteText(promoteText);
    }

    private void loadResources() {
        loadBackground();
        loadEmployee();
        view.setPromotionButtonTint();
    }

    private void loadEmployee() {
        Employee employee = employeeManager.getFinance();
        int pose = 2;
        String imageEmployee = employee.getImageUrlForPose(pose);

        view.setEmployeeImage(imageEmployee);
    }

    private void loadBackground() {
        // The URL is built from the job's image id, so an id of "x" requests "jobs_bg_x.jpg" from
        // Config.cdn.
        String imageUrlBg = Config.cdn.getUrl("jobs_bg_" + job.getIdNameImage() + ".jpg");
        view.setBackgroundImage(imageUrlBg);
    }

    @Override
    public void onPromoteClick() {
        // JobRunningPresenterImpl sets JOB_FINISHED when its countdown reaches zero, so a job
        // opened from there takes the collect branch.
        if (JobStatus.JOB_FINISHED == job.getStatus()) {
            finishJob();
        } else {
            view.closeFragment();
            view.launchJobAreas(job);
        }
    }

    private void finishJob() {
        view.showLoading();
        new FinishJobImpl().execute(this);
    }

    @Override
    public void onJobFinished(JobsManager jobsManager) {
        view.hideLoading();
        // Only the held job and the button text are refreshed; players, bonuses and texts on
        // screen stay as first loaded.
        job = jobsManager.getCurrentJob();
        updatePromoteButtonText();
    }
}
