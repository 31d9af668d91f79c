/*
 * Runs the screen for a job in progress, showing a per-second countdown, the coin price to finish
 * now, up to three players and up to two bonuses. Cancel and pay-to-finish each ask for
 * confirmation, then call CancelJobImpl or BuyJobImpl, whose callbacks close this screen and open
 * the job list or the promotion screen. Acceleration goes through a rewarded video, skipped in
 * debuggable builds, then registers the reward, then calls AccelerateJobImpl. That response
 * replaces the held job and restarts the countdown. The timer field is shared by all these paths
 * and is cancelled before the screen goes away.
 */
package com.fennenex.core.jobs.jobrunning.presenter;

import android.graphics.Color;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.jobs.OnCountdownUpdated;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.compat.Compatibility;
import com.fennenex.core.dialogs.dialogbuilder.JobAccelerationBuilder;
import com.fennenex.core.jobs.base.interactor.AccelerateJob;
import com.fennenex.core.jobs.base.interactor.AccelerateJobImpl;
import com.fennenex.core.jobs.base.interactor.AccelerateJobRegisterOptinVideoReward;
import com.fennenex.core.jobs.base.interactor.AccelerateJobRegisterOptinVideoRewardImpl;
import com.fennenex.core.jobs.jobrunning.interactor.BuyJob;
import com.fennenex.core.jobs.jobrunning.interactor.BuyJobImpl;
import com.fennenex.core.jobs.jobrunning.interactor.CancelJob;
import com.fennenex.core.jobs.jobrunning.interactor.CancelJobImpl;
import com.fennenex.core.jobs.jobselector.model.BonusData;
import com.fennenex.core.jobs.jobselector.model.Equipment;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobStatus;
import com.fennenex.core.jobs.jobselector.model.JobType;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.MetricData;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JobRunningPresenterImpl extends BasePresenterImpl implements JobRunningPresenter, CancelJob.Callback, BuyJob.Callback, VideoCallback, JobAccelerationBuilder.Callback, AccelerateJobRegisterOptinVideoReward.Callback, AccelerateJob.Callback {
    private JobRunningView view;
    private Job job;
    /**
     * Read once in initialize and used to color the equipment team value.
     */
    private int personalizedColor;
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so loadCountdown always builds a new one;
     * the field is never reset to null.
     */
    private Timer timer;
    private FMAds mainAds;
    private AccelerateJob accelerateJob;
    private AccelerateJobRegisterOptinVideoReward accelerateJobRegisterOptinVideoReward;

    public JobRunningPresenterImpl(Job job, FMAds mainAds) {
        this.job = job;
        this.mainAds = mainAds;
        accelerateJob = new AccelerateJobImpl();
        accelerateJobRegisterOptinVideoReward = new AccelerateJobRegisterOptinVideoRewardImpl();
    }

    @Override
    public void initialize() {
        view = (JobRunningView) super.view;
        personalizedColor = Functions.getPersonalizedColor();
        loadResources();
        loadTexts();
        loadPlayers();
        loadCountdown();
        loadBonus();
        updateFinishWorth();
        loadVideoReward();
    }

    private void loadVideoReward() {
        // The acceleration offer opens by itself only on the view's first time and only when
        // AdsCappingManager allows a JOBS_ACCEL video.
        if (view.isFirstTime() && AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.JOBS_ACCEL)) {
            view.showAccelerateJobDialog(this, job);
        }
    }

    private void loadResources() {
        loadBackground();
        view.setCancelButtonTint();
        view.setOkButtonTint();
        // Type FOUR jobs show no finish button, and updateFinishWorth skips them as well.
        if (JobType.FOUR.equals(job.getType())) view.hideFinishButton();
    }

    private void loadBonus() {
        List<BonusData> bonus = job.getBonus();
        int size = bonus.size();
        // Bonuses past the second are ignored, and an empty list inflates nothing.
        if (size >= 1) loadBonusOne();
        if (size >= 2) loadBonusTwo();
    }

    private void loadBonusTwo() {
        int type = job.getBonus().get(1).getType();
        // Type 4 marks an equipment bonus, whose data must be an Equipment instance since
        // loadEquipmentBonus casts it; every other type is shown as a plain number.
        if (4 == type) {
            view.inflateBonusEquipment();
            loadEquipmentBonus(1);
        } else {
            view.inflateBonusNotEquipment();
            loadNotEquipmentBonus(1);
        }
    }

    private void loadBonusOne() {
        int type = job.getBonus().get(0).getType();
        if (4 == type) {
            view.inflateBonusEquipment();
            loadEquipmentBonus(0);
        } else {
            view.inflateBonusNotEquipment();
            loadNotEquipmentBonus(0);
        }
    }

    private void loadNotEquipmentBonus(int position) {
        // The plus marker is hidden on the first bonus and shown on the second.
        if (position == 0) view.hideBonusNotEquipmentPlus(position);
        else view.showBonusNotEquipmentPlus(position);

        BonusData bonusData = job.getBonus().get(position);
        // A non-equipment bonus name must be an integer string: "300" is shown as
        // Functions.formatNumber(300).
        int nameInt = Integer.parseInt(bonusData.getName());
        String name = Functions.formatNumber(nameInt);
        view.setNotEquipmentValue(position, name);
        view.setNotEquipmentImage(position, bonusData.getImageUri());
        view.setNotEquipmentValueColor(position, Color.WHITE);
    }

    private void loadEquipmentBonus(int position) {
        if (position == 0) view.hideBonusEquipmentPlus(position);
        else view.showBonusEquipmentPlus(position);

        Equipment equipment = (Equipment) job.getBonus().get(position);
        view.setEquipmentImage(position, equipment.getImageUri());
        view.setEquipmentName(position, equipment.getName());

        // For example, a team value of 250 with 3 matches gives "+" + formatNumber(250), and "+" +
        // formatNumber(3) + " " followed by the localized "partidos" text.
        int teamValue = equipment.getTeamValue();
        String teamValueFormat = "+" + Functions.formatNumber(teamValue);
        view.setEquipmentTeamValue(position, teamValueFormat);
        view.setEquipmentTeamValueColor(position, personalizedColor);

        String matchesCountFormat = "+";
        int matchesCount = equipment.getMatchesCount();
        matchesCountFormat += Functions.formatNumber(matchesCount);
        String partidosText = Lang.get("comun", "partidos");
        matchesCountFormat += " " + partidosText;
        view.setEquipmentMatchesCount(position, matchesCountFormat);

        PositionType positionName = equipment.getPosition();
        int idPositionImage = Functions.getIdImgPosJugador(positionName);
        view.setEquipmentPositionImage(position, idPositionImage);
        view.setEquipmentMatchesCountColor(position, Color.WHITE);
    }

    private void loadCountdown() {
        // The previous timer is cancelled first, so a restart after acceleration never leaves two
        // timers posting ticks.
        cancelTimer();

        timer = new Timer();
        // Delay 0 and period 1000 ms mean the first tick comes at once and then one arrives each
        // second. The timer thread touches no view; it only posts OnCountdownUpdated on the
        // default EventBus, and the per-tick work lives in onCountdownUpdated.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OnCountdownUpdated());
            }
        }, 0, 1000);
    }

    @Override
    public void onCountdownUpdated() {
        int time = job.getTimeToFinish();
        // Negative remaining time is shown as zero, so -3 seconds renders like 0 and also triggers
        // the finish below.
        if (time <= 0) time = 0;

        String countdown = Functions.getFormattedTextFromSecsChrono(time);
        view.setCountdown(countdown);

        // Refreshing the price on each tick makes it fall along with the remaining time.
        updateFinishWorth();

        // At zero the timer stops and the job is marked JOB_FINISHED locally, with no server call.
        // The promotion screen then opens with it, and that status gives its button the collect
        // action.
        if (time <= 0) {
            cancelTimer();
            job.setStatus(JobStatus.JOB_FINISHED);
            view.closeFragment();
            view.launchJobPromotion(job);
        }
    }

    private void cancelTimer() {
        // Timer.cancel may be called more than once, so the repeated calls from restart, finish
        // and onDestroyView need no extra state.
        if (timer != null) timer.cancel();
    }

    private void loadPlayers() {
        // All three slots are hidden first, and only as many are shown again as there are player
        // ids, up to three.
        hideAllPlayers();
        List<Integer> players = job.getPlayers();
        int size = players.size();

        if (size >= 1) {
            int playerId = players.get(0);
            // Each id must resolve to a footballer in the user's roster, since the load*Player
            // methods read its nickname directly.
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);
            loadFirstPlayer(footballer);
        }
        if (size >= 2) {
            int playerId = players.get(1);
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);
            loadSecondPlayer(footballer);
        }
        if (size >= 3) {
            int playerId = players.get(2);
            Footballer footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(playerId);
            loadThirdPlayer(footballer);
        }
    }

    private void loadSecondPlayer(Footballer footballer) {
        view.showSecondPlayer();
        view.setSecondPlayer(footballer);
        view.setSecondPlayerName(footballer.getNickname());
    }

    private void loadThirdPlayer(Footballer footballer) {
        view.showThirdPlayer();
        view.setThirdPlayer(footballer);
        view.setThirdPlayerName(footballer.getNickname());
    }

    private void loadFirstPlayer(Footballer footballer) {
        view.showFirstPlayer();
        view.setFirstPlayer(footballer);
        view.setFirstPlayerName(footballer.getNickname());
    }

    private void hideAllPlayers() {
        view.hideFirstPlayer();
        view.hideSecondPlayer();
        view.hideThirdPlayer();
    }

    private void loadTexts() {
        view.setSectionTitle(Lang.get("seccion", "trabajos"));
        view.setJobTitle(job.getName());
        view.setRewardTitle(Lang.get("trabajos", "recompensa_terminar"));
        view.setCancelButtonText(Lang.get("comun", "btn_cancelar"));
        view.setOkButtonText(Lang.get("trabajos", "confirmar_finaliza_titulo"));
    }

    private void loadBackground() {
        String imageUrlBg = Config.cdn.getUrl("jobs_bg_" + job.getIdNameImage() + ".jpg");
        view.setBackgroundImage(imageUrlBg);
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer before the base teardown means no further ticks are posted once the
        // view is gone.
        cancelTimer();
        super.onDestroyView();
    }

    private void updateFinishWorth() {
        if (JobType.FOUR.equals(job.getType())) return;

        int finishWorth = getFinishWorth();
        String finishWorthFormatted = Functions.formatNumber(finishWorth);
        view.setFinishWorthText(finishWorthFormatted);
    }

    private int getFinishWorth() {
        // The price is the remaining seconds divided by the job's divisor, rounded down, with a
        // minimum of 1: 125 s with divisor 60 gives 2, and 30 s gives 0, which becomes 1.
        int finishWorth = (int) Math.floor((float) job.getTimeToFinish() / job.getDivisor());
        if (finishWorth < 1) finishWorth = 1;
        return finishWorth;
    }

    // Cancel button
    @Override
    public void onCancelClick() {
        String title = Lang.get("trabajos", "confirmar_cancela_titulo");
        String description = Lang.get("trabajos", "confirmar_cancela_desc");
        view.showCancelDialog(title, description);
    }

    // Cancel ok button
    @Override
    public void onCancelDialogConfirmClick() {
        view.hideCancelDialog();
        cancelJob();
    }

    private void cancelJob() {
        view.showLoading();
        new CancelJobImpl().execute(this);
    }

    @Override
    public void onJobCancelled(JobsManager jobsManager) {
        // The job notification is unset only after a successful cancel response.
        unsetJobAlarm();
        view.hideLoading();
        view.closeFragment();
        view.launchJobs(jobsManager);
    }

    private void unsetJobAlarm() {
        // The identifier is built as "7#" plus the user id, so user 42 gives "7#42". It is posted
        // with hasToCancel set and an empty message.
        int jobIdList = 7;
        int userId = UserManager.getInstance().getUser().getId();
        String identifier = String.format("%s#%s", jobIdList, userId);
        String message = "";
        UpdateUserNotifications event = new UpdateUserNotifications(identifier, null, message);
        event.setHasToCancel(true);
        EventBus.getDefault().post(event);
    }

    // Finish button
    @Override
    public void onFinishClick() {
        int finishWorth = getFinishWorth();
        // The coin check uses the price at the moment of the click; the purchase itself is made by
        // the server through BuyJobImpl.
        if (UserManager.getInstance().getUser().getCoins() >= finishWorth) {
            String title = Lang.get("trabajos", "confirmar_finaliza_titulo");
            String description = Lang.get("trabajos", "confirmar_finaliza_desc");
            String replace = "$$$";
            String name = Functions.formatNumber(finishWorth);
            // The "$$$" placeholder in the localized description is replaced with the formatted
            // price, so a price of 2 puts formatNumber(2) in its place.
            description = description.replace(replace, name);
            view.showFinishDialog(title, description);
        } else {
            view.showErrorNoCoins();
        }
    }

    @Override
    public void onFinishDialogConfirmClick() {
        view.hideFinishDialog();
        buyJob();
    }

    private void buyJob() {
        view.showLoading();
        new BuyJobImpl().execute(this);
    }

    @Override
    public void onJobBuyed(JobsManager jobsManager) {
        view.hideLoading();
        view.closeFragment();
        // The promotion screen receives the server's current job rather than the held one.
        view.launchJobPromotion(jobsManager.getCurrentJob());
    }


    @Override
    public void onAccelerateJobRegisterOptinVideoReward(JSONObject s) {
        accelerateJob.execute(this);
    }

    @Override
    public void onReward(VideoLocation videoLocation, String adProviderName, String videoId, MetricData metricData) {
        // The video callback is detached on both reward and error, so each accept click attaches
        // it for exactly one video.
        mainAds.detachVideoCallback(this);
        // The reward is registered first, and its success handler then runs the actual
        // acceleration.
        accelerateJobRegisterOptinVideoReward.execute(metricData, this, job.getIdNameImage());
    }

    @Override
    public void onError() {
        mainAds.detachVideoCallback(this);
        view.hideLoading();
        String message = Lang.get("shieldcash", "videos_no_disponibles");
        view.showVideoErrorDialog(message);
    }

    @Override
    public void onVideoLoaded() {
    }

    @Override
    public void onJobAccelerationAcceptClick() {
        view.showLoading();

        // Debuggable builds skip the ad and register a reward at once, using hand-built metric
        // data whose placement is "jobs_accel", the lower-cased JOBS_ACCEL name.
        if (Compatibility.debuggable) {
            MetricData metricData = new MetricData();
            metricData.setAdType("videos");
            metricData.setNetwork("appodeal");
            metricData.setThirdPartyNetwork("appodeal");
            metricData.setPlacement(VideoLocation.JOBS_ACCEL.name().toLowerCase());
            accelerateJobRegisterOptinVideoReward.execute(metricData, this, job.getIdNameImage());
        } else {
            mainAds.attachVideoCallback(this);
            mainAds.loadVideo(VideoLocation.JOBS_ACCEL, this);
        }
    }

    @Override
    public void onAccelerateJob(JSONObject s) {
        // The response's Jobs object replaces the held job. Restarting the countdown with zero
        // delay then refreshes the timer text and price from the new time on the first tick.
        job = new Job(Data.getInstance(s).getJSONObject("Jobs").toJSONObject());
        loadCountdown();
        view.hideLoading();
    }

    @Override
    public void onError(JSONException e) {
        // The exception text is shown only in debuggable builds, and the loading state is cleared
        // either way.
        if (Compatibility.debuggable) view.showInfoDialog(e.getMessage());
        view.hideLoading();
    }
}
