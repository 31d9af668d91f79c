/*
 * Drives a job preview screen. initialize fills the view with the job's texts, background,
 * employee image, up to three player slots and up to two bonus slots, and decides whether to offer
 * a rewarded video. The OK button takes two clicks when the job needs player substitutions: the
 * first shows the change rows, the second saves the roster through ChangeAndSavePlayersImpl, whose
 * onRosterSaved callback starts the job; without substitutions the first click starts the job.
 * DoJobImpl answers through onDoingJob, which posts a finish notification on the EventBus and
 * closes the screens. For the video, configureVideoRewardButton records a bonus and flags,
 * onReward registers the reward, and onJobRegisterOptinVideoReward reuses those fields to show the
 * raised values.
 */
package com.fennenex.core.jobs.jobpreview.presenter;

import android.graphics.Color;
import android.util.SparseArray;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.jobs.jobpreview.interactor.ChangeAndSavePlayers;
import com.fennenex.core.jobs.jobpreview.interactor.ChangeAndSavePlayersImpl;
import com.fennenex.core.jobs.jobpreview.interactor.DoJob;
import com.fennenex.core.jobs.jobpreview.interactor.DoJobImpl;
import com.fennenex.core.jobs.jobpreview.interactor.JobRegisterOptinVideoReward;
import com.fennenex.core.jobs.jobpreview.interactor.JobRegisterOptinVideoRewardImpl;
import com.fennenex.core.jobs.jobselector.model.BonusData;
import com.fennenex.core.jobs.jobselector.model.Equipment;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The presenter is itself the callback for every interactor and for the video loader, so all
 * asynchronous results come back into the methods below.
 */
public class JobPreviewPresenterImpl extends BasePresenterImpl implements JobPreviewPresenter, ChangeAndSavePlayers.Callback, DoJob.Callback, VideoCallback, JobRegisterOptinVideoReward.Callback {
    /**
     * Assigned only in initialize by casting the base presenter's view, so initialize must run
     * before any other method that touches the view.
     */
    private JobPreviewView view;
    private EmployeeManager employeeManager;
    /**
     * Read once in initialize before loadResources and loadBonus, which both colour widgets with
     * it.
     */
    private int personalizedColor;
    private Job job;
    /**
     * False until the first OK click on a job with substitutions; while true, the next OK click
     * saves the changes instead of showing them again.
     */
    private boolean isChangingPlayers;
    /**
     * Captured from the current user at construction; player slots and change rows resolve
     * footballer ids against this roster.
     */
    private Roster roster;
    /**
     * These three flags and bonusData are set only by configureVideoRewardButton; if the capping
     * manager hides the video button, they keep their constructor values.
     */
    private boolean hasEquipments;
    private boolean hasCash;
    private boolean hasRenewalDays;
    private BonusData bonusData;

    public JobPreviewPresenterImpl(EmployeeManager employeeManager, Job job) {
        this.employeeManager = employeeManager;
        this.job = job;
        isChangingPlayers = false;
        // The roster is read from the user held when the presenter is built, not when the screen
        // is shown.
        roster = UserManager.getInstance().getUser().getRoster();

        this.hasEquipments = false;
        this.hasCash = false;
        this.hasRenewalDays = false;
        this.bonusData = null;
    }

    @Override
    public void initialize() {
        // Must come first, because every loader below calls the view.
        view = (JobPreviewView) super.view;
        // Fetched before loadResources and loadBonus so that both use the same colour.
        personalizedColor = Functions.getPersonalizedColor();
        loadTexts();
        loadResources();
        loadPlayers();
        loadBonus();
    }

    private void loadBonus() {
        // Only the first two bonuses get a slot; a job with no bonuses inflates nothing, and any
        // bonus after the second is not shown.
        int quantity = job.getBonus().size();
        if (quantity >= 1) loadBonusOne();
        if (quantity >= 2) loadBonusTwo();
    }

    private void loadBonusTwo() {
        // bonus type 4 is an equipment bonus
        if (4 == job.getBonus().get(1).getType()) {
            // Each bonus inflates its own layout, so the call order puts index 0 before index 1.
            view.inflateBonusEquipment();
            loadEquipmentBonus(1);
        } else {
            view.inflateBonusNotEquipment();
            loadNotEquipmentBonus(1);
        }
    }

    private void loadBonusOne() {
        // Same choice as loadBonusTwo, for the bonus at index 0.
        if (4 == job.getBonus().get(0).getType()) {
            view.inflateBonusEquipment();
            loadEquipmentBonus(0);
        } else {
            view.inflateBonusNotEquipment();
            loadNotEquipmentBonus(0);
        }
    }

    private void loadNotEquipmentBonus(int position) {
        // The plus sign joins two bonuses, so it is hidden on the first slot and shown only on the
        // second.
        if (position == 0) view.hideBonusNotEquipmentPlus(position);
        else view.showBonusNotEquipmentPlus(position);

        BonusData bonusData = job.getBonus().get(position);
        // For a non-equipment bonus the name holds the amount, and Integer.parseInt requires a
        // plain integer string such as "500" before it is formatted for display.
        view.setNotEquipmentValue(position, Functions.formatNumber(Integer.parseInt(bonusData.getName())));
        view.setNotEquipmentImage(position, bonusData.getImageUri());
    }

    private void loadEquipmentBonus(int position) {
        if (position == 0) view.hideBonusEquipmentPlus(position);
        else view.showBonusEquipmentPlus(position);

        // The cast requires every type 4 bonus to be an Equipment instance; a different class
        // throws ClassCastException.
        Equipment equipment = (Equipment) job.getBonus().get(position);
        view.setEquipmentImage(position, equipment.getImageUri());
        view.setEquipmentName(position, equipment.getName());
        view.setEquipmentTeamValue(position, "+" + Functions.formatNumber(equipment.getTeamValue()));
        view.setEquipmentTeamValueColor(position, personalizedColor);
        view.setEquipmentMatchesCount(position, "+" + Functions.formatNumber(equipment.getMatchesCount()) + " " + Lang.get("comun", "partidos"));
        view.setEquipmentPositionImage(position, Functions.getIdImgPosJugador(equipment.getPosition()));
    }

    private void loadPlayers() {
        // Every slot is hidden first, so a job with one player shows only slot one and the other
        // two stay hidden.
        hideAllPlayers();
        int quantity = job.getPlayers().size();
        if (quantity >= 1) loadPlayerOne();
        if (quantity >= 2) loadPlayerTwo();
        if (quantity >= 3) loadPlayerThree();
    }

    private void loadPlayerThree() {
        view.showPlayerThree();
        // The job's player list holds footballer ids, which are looked up in the roster captured
        // at construction.
        Footballer playerThree = roster.getFootballerById(job.getPlayers().get(2));
        view.setPlayerThreeImage(playerThree);
        view.setPlayerThreeName(playerThree.getNickname());
    }

    private void loadPlayerTwo() {
        view.showPlayerTwo();
        Footballer playerTwo = roster.getFootballerById(job.getPlayers().get(1));
        view.setPlayerTwoImage(playerTwo);
        view.setPlayerTwoName(playerTwo.getNickname());
    }

    private void loadPlayerOne() {
        view.showPlayerOne();
        Footballer playerOne = roster.getFootballerById(job.getPlayers().get(0));
        view.setPlayerOneImage(playerOne);
        view.setPlayerOneName(playerOne.getNickname());
    }

    private void hideAllPlayers() {
        view.hidePlayerOne();
        view.hidePlayerTwo();
        view.hidePlayerThree();
    }

    private void loadResources() {
        loadEmployeeImage();
        loadBackground();
        loadVideoRewardButton();
        view.setCloseBarColor(personalizedColor);
        view.setDurationValueTextColor(personalizedColor);
        view.setCancelButtonTint();
        view.setOkButtonTint();
    }

    private void loadVideoRewardButton() {
        // When the capping manager declines, configureVideoRewardButton never runs and the reward
        // flags and bonusData stay unset.
        boolean showVideo = AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.JOBS);
        if (!showVideo) view.hideWatchVideoRewardButton();
        else configureVideoRewardButton();
    }

    /**
     * Sets the flags and bonusData that onJobRegisterOptinVideoReward reads later, so it must run
     * before a reward can arrive. An equipment bonus (type 4) stops the scan. Cash (2) and renewal
     * days (16) keep scanning, so the last renewal bonus wins, or the last cash bonus when there is
     * no renewal bonus, unless an equipment bonus comes after. If
     * no bonus has one of these types, the button is hidden again.
     */
    private void configureVideoRewardButton() {
        // Shown up front; the checks below may hide it again.
        view.showWatchVideoRewardButton();

        // bonus types: 4 equipment, 2 cash, 16 renewal days
        for (BonusData bonusData : job.getBonus())
            if (bonusData.getType() == 4) {
                this.hasEquipments = true;
                this.bonusData = bonusData;
                break;
            }
            else if (bonusData.getType() == 2) {
                // A cash bonus replaces bonusData only if no renewal bonus was seen yet. For bonus
                // types [2, 16, 2], bonusData ends on the type 16 entry and both hasCash and
                // hasRenewalDays are true; for [2, 4], the equipment bonus takes bonusData and the
                // scan stops.
                if (!this.hasRenewalDays) this.bonusData = bonusData;
                this.hasCash = true;
                continue;
            }
            else if (bonusData.getType() == 16) {
                this.bonusData = bonusData;
                this.hasRenewalDays = true;
                continue;
            }
            /*el orden importa, los bonus de equipaciones tienen prioridad en el mensaje a mostrar, por tanto,
            se evalua primero por la existencia de bonus tipo equipaciones y despues por el efectivo*/

        if(!this.hasEquipments && !this.hasCash && !this.hasRenewalDays) //si el trabajo no tiene como bonus la entrega de dinero ni equipaciones, no se muestra la entrada para vídeo
            view.hideWatchVideoRewardButton();
        else
        {
            // The branch order matches the bonus that bonusData ended on: equipment first, then
            // renewal days, then cash.
            if(this.hasEquipments)
            {
                Equipment eq = (Equipment) this.bonusData;
                // The extra is the matches count times the configured factor, rounded: 10 matches
                // with a factor of 0.2 gives 2.
                int extraBonusEQ = Math.round(eq.getMatchesCount() * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getJobs().getExtraBonusPct());
                // The "$$$" placeholder in the localized text is replaced with the computed extra.
                view.setWatchVideoRewardText(Lang.get("video_reward", "extra_matches").replace("$$$", String.valueOf(extraBonusEQ)));
                view.hideWatchVideoRewardTimeImage();
                view.showWatchVideoRewardEquipmentImage();
                view.setWatchVideoRewardEquipmentImage(eq.getImageUri());
            }
            else if(this.hasRenewalDays){
                int extraBonusRenewals;
                String extraBonusRenewalsString;
                try {
                    // Parsing with Locale.US reads the name the same on every device; "1,500"
                    // parses as 1500 whatever the device language.
                    NumberFormat format = NumberFormat.getInstance(Locale.US);
                    String defaultBonusRenewals = this.bonusData.getName();
                    Number number = format.parse(defaultBonusRenewals);
                    // Example: a name of "3" and extraDays 0.5 give Math.round(1.5) = 2 extra
                    // days.
                    extraBonusRenewals = Math.round(number.floatValue() * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getJobs().getExtraDays());
                    extraBonusRenewalsString = Functions.formatNumber(extraBonusRenewals);
                } catch (ParseException | NumberFormatException e) {
                    e.printStackTrace();
                    extraBonusRenewalsString = "0";
                }
                // The button is also hidden when a real extra rounds down to 0; the text and image
                // below are still set on the hidden button.
                if (extraBonusRenewalsString.equals("0")){
                    view.hideWatchVideoRewardButton();
                }
                view.setWatchVideoRewardText(Lang.get("video_reward", "extra_days").replace("$$$", extraBonusRenewalsString));
                view.hideWatchVideoRewardTimeImage();
                view.showWatchVideoRewardEquipmentImage();
                view.setWatchVideoRewardEquipmentImage(this.bonusData.getImageUri());
            }
            else{
                // Read with Float.parseFloat, so the cash name must be a plain number string such
                // as "1500".
                float defaultCash = Float.parseFloat(this.bonusData.getName());
                // Example: 1500 cash with a factor of 0.1 gives an extra of 150.
                int extraBonusCash = Math.round(defaultCash * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getJobs().getExtraCashPct());
                String extraBonusCashString = Functions.formatNumber(extraBonusCash);
                view.setWatchVideoRewardText(Lang.get("video_reward", "extra_cash").replace("$$$", extraBonusCashString));
                view.hideWatchVideoRewardTimeImage();
                view.showWatchVideoRewardEquipmentImage();
                view.setWatchVideoRewardEquipmentImage(this.bonusData.getImageUri());
            }
        }
    }

    private void loadBackground() {
        // The file name comes from the job's image id: an id "x" becomes "jobs_bg_x.jpg", which
        // the CDN config turns into a URL.
        String bgName = "jobs_bg_" + job.getIdNameImage() + ".jpg";
        String bgUrl = Config.cdn.getUrl(bgName);
        view.setBackgroundImage(bgUrl);
    }

    private void loadTexts() {
        view.setJobTitle(job.getName());
        view.setDurationText(Lang.get("subasta", "duracion"));
        view.setPlayersText(Lang.get("comun", "jugadores"));
        // The duration is stored in seconds and turned into readable text by the helper.
        view.setDurationValueText(Functions.getFormattedTextFromSecs(job.getDuration()));
        view.setCancelButtonText(Lang.get("comun", "btn_cancelar"));
        view.setOkButtonText(Lang.get("trabajos", "do_job"));
        view.setRewardText(Lang.get("comun", "recompensa"));
        view.setExtraBonusText(Lang.get("video_reward", "extra_bonus"));
        view.setWatchVideoText(Lang.get("video_reward", "ver_video"));
    }

    private void loadEmployeeImage() {
        // The image is the finance employee's picture for pose 1.
        String imageUrl = employeeManager.getFinance().getImageUrlForPose(1);
        view.setEmployeeImage(imageUrl);
    }

    @Override
    public void onCloseBarClick() {
        view.closeFragment();
    }

    @Override
    public void onOkClick() {
        // Flow: with substitutions, the first click calls switchToChanges, which sets
        // isChangingPlayers, and the second click calls makeChanges; without substitutions, doJob
        // runs at once.
        boolean isChangingPlayer = job.getPlayersToBeSustituted().size() > 0;
        if (isChangingPlayer && !isChangingPlayers) switchToChanges();
        else if (isChangingPlayer) makeChanges();
        else doJob();
    }

    @Override
    public void onVideoRewardClick() {
        // The loading state is cleared by onError or by onJobRegisterOptinVideoReward after the
        // reward is registered.
        view.showLoading();
        view.loadVideo(VideoLocation.JOBS, this);
    }

    private void makeChanges() {
        view.showLoading();
        SparseArray<Integer> changes = job.getChanges();
        // The called-up footballers are read again from the current user here, not from the roster
        // field; the interactor reports success through onRosterSaved.
        List<Footballer> callups = UserManager.getInstance().getUser().getRoster().getFootballersByStatus(StatusType.CALLED_UP);
        new ChangeAndSavePlayersImpl().execute(callups, changes, this);
    }

    private void doJob() {
        view.showLoading();
        // The job is identified by its type, and the result comes back through onDoingJob.
        new DoJobImpl().execute(job.getType(), this);
    }

    private void switchToChanges() {
        // The flag is set before the view changes, so the next OK click goes to makeChanges.
        isChangingPlayers = true;
        view.setOkButtonText(Lang.get("comun", "confirmar"));
        view.hideBasicContainer();
        view.showChangesLayout();
        hideAllChangeRows();
        view.setChangeText(Lang.get("trabajos", "confirma_cambio_jugadores"));
        SparseArray<Integer> changes = job.getChanges();
        // Each key is the lined-up footballer's id and its value is the substitute's id; at most
        // three changes are shown, and keyAt walks the keys in ascending order, so the rows follow
        // lined-up ids from low to high.
        int quantity = changes.size();
        if (quantity >= 1) {
            int key = changes.keyAt(0);
            Integer value = changes.get(key);
            showFirstChange(key, value);
        }
        if (quantity >= 2) {
            int key = changes.keyAt(1);
            Integer value = changes.get(key);
            showSecondChange(key, value);
        }
        if (quantity >= 3) {
            int key = changes.keyAt(2);
            Integer value = changes.get(key);
            showThirdChange(key, value);
        }
    }

    private void showThirdChange(int linedUpKey, Integer substituteValue) {
        // Both ids are resolved in the captured roster before the row is filled; showFirstChange
        // and showSecondChange do the same for rows one and two.
        Footballer linedUp = roster.getFootballerById(linedUpKey);
        Footballer substitute = roster.getFootballerById(substituteValue);
        view.showThirdChangeRow();
        loadThirdChangeLinedUpPlayer(linedUp);
        loadThirdChangeSustitutePlayer(substitute);
    }

    private void loadThirdChangeSustitutePlayer(Footballer footballer) {
        view.setThirdChangeSustitutePlayer(footballer);
        view.setThirdChangeSustitutePositionImage(Functions.getIdImgPosJugador(footballer.getPositionType()));
        view.setThirdChangeSustituteName(footballer.getNickname());
        String playerValue = Functions.formatNumber(footballer.getPlayerValue());
        view.setThirdChangeSustitutePlayerValue(playerValue);
        // Within a row, the icon is shown on the lined-up side and hidden on the substitute side.
        view.hideThirdChangeSustituteIcon();
    }

    private void loadThirdChangeLinedUpPlayer(Footballer footballer) {
        view.setThirdChangeLinedUpPlayer(footballer);
        view.setThirdChangeLinedUpPositionImage(Functions.getIdImgPosJugador(footballer.getPositionType()));
        view.setThirdChangeLinedUpName(footballer.getNickname());
        String playerValue = Functions.formatNumber(footballer.getPlayerValue());
        view.setThirdChangeLinedUpPlayerValue(playerValue);
        view.showThirdChangeLinedUpicon();
    }

    private void showSecondChange(int linedUpKey, Integer substituteValue) {
        Footballer linedUp = roster.getFootballerById(linedUpKey);
        Footballer substitute = roster.getFootballerById(substituteValue);
        view.showSecondChangeRow();
        loadSecondChangeLinedUpPlayer(linedUp);
        loadSecondChangeSustitutePlayer(substitute);
    }

    private void loadSecondChangeSustitutePlayer(Footballer footballer) {
        view.setSecondChangeSustitutePlayer(footballer);
        view.setSecondChangeSustitutePositionImage(Functions.getIdImgPosJugador(footballer.getPositionType()));
        view.setSecondChangeSustituteName(footballer.getNickname());
        String playerValue = Functions.formatNumber(footballer.getPlayerValue());
        view.setSecondChangeSustitutePlayerValue(playerValue);
        view.hideSecondChangeSustituteIcon();
    }

    private void loadSecondChangeLinedUpPlayer(Footballer footballer) {
        view.setSecondChangeLinedUpPlayer(footballer);
        view.setSecondChangeLinedUpPositionImage(Functions.getIdImgPosJugador(footballer.getPositionType()));
        view.setSecondChangeLinedUpName(footballer.getNickname());
        String playerValue = Functions.formatNumber(footballer.getPlayerValue());
        view.setSecondChangeLinedUpPlayerValue(playerValue);
        view.showSecondChangeLinedUpicon();
    }

    private void hideAllChangeRows() {
        // Every row is reset first, so a job with one change leaves rows two and three hidden.
        view.hideFirstChangeRow();
        view.hideSecondChangeRow();
        view.hideThirdChangeRow();
    }

    private void showFirstChange(int linedUpKey, Integer substituteValue) {
        Footballer linedUp = roster.getFootballerById(linedUpKey);
        Footballer substitute = roster.getFootballerById(substituteValue);
        view.showFirstChangeRow();
        loadFirstChangeLinedUpPlayer(linedUp);
        loadFirstChangeSustitutePlayer(substitute);
    }

    private void loadFirstChangeSustitutePlayer(Footballer footballer) {
        view.setFirstChangeSustitutePlayer(footballer);
        view.setFirstChangeSustitutePositionImage(Functions.getIdImgPosJugador(footballer.getPositionType()));
        view.setFirstChangeSustituteName(footballer.getNickname());
        String playerValue = Functions.formatNumber(footballer.getPlayerValue());
        view.setFirstChangeSustitutePlayerValue(playerValue);
        view.hideFirstChangeSustituteIcon();
    }

    private void loadFirstChangeLinedUpPlayer(Footballer footballer) {
        view.setFirstChangeLinedUpPlayer(footballer);
        view.setFirstChangeLinedUpPositionImage(Functions.getIdImgPosJugador(footballer.getPositionType()));
        view.setFirstChangeLinedUpName(footballer.getNickname());
        String playerValue = Functions.formatNumber(footballer.getPlayerValue());
        view.setFirstChangeLinedUpPlayerValue(playerValue);
        view.showFirstChangeLinedUpicon();
    }

    @Override
    public void onRosterSaved() {
        // Starting the job only after the roster is saved keeps the substitutions in place before
        // the job runs.
        doJob();
    }

    @Override
    public void onDoingJob(JobsManager manager) {
        // The job is fetched again from the manager by type, because the time to finish comes from
        // the started job.
        Job currentJob = manager.getJob(job.getType());
        setJobAlarm(currentJob);
        view.hideLoading();
        // Two fragments are closed; the running-job screen opens only when this is the only job in
        // the manager.
        closePreviousFragments();
        if (manager.getJobsCount() == 1) view.launchJobRunning(manager.getCurrentJob());
    }

    private void setJobAlarm(Job currentJob) {
        int secondsToFinish = currentJob.getTimeToFinish();
        String title = Lang.get("notif_push", "trabajo_terminado");
        Calendar date = Calendar.getInstance();
        // The alarm fires that many seconds from now; 3600 seconds means one hour later.
        date.add(Calendar.SECOND, secondsToFinish);
        // The notification type joins 7 and the user id with "#", giving "7#42" for user id 42.
        String type = String.format("%s#%s", 7, UserManager.getInstance().getUser().getId());
        UpdateUserNotifications busEvent = new UpdateUserNotifications(type, date, title);
        EventBus.getDefault().post(busEvent);
    }

    private void closePreviousFragments() {
        view.closeFragment();
        view.closeFragment();
    }

    @Override
    public void onReward(VideoLocation videoLocation, String fmPlacementTag, String fmTransactionTag, MetricData metricData) {
        // The callback is detached first so the video sends no more events; the job's image id
        // travels with the metric data to the register interactor.
        view.detachVideoCallback(this);
        JobRegisterOptinVideoReward jobRegisterOptinVideoReward = new JobRegisterOptinVideoRewardImpl();
        jobRegisterOptinVideoReward.execute(metricData, this, job.getIdNameImage());
    }

    @Override
    public void onVideoLoaded() {
        // Once a video has loaded, the button is hidden so the same reward cannot be requested
        // twice.
        view.hideWatchVideoRewardButton();
    }

    @Override
    public void onError() {
        // The error path undoes what onVideoRewardClick set up and removes the button before
        // telling the user.
        view.detachVideoCallback(this);
        view.hideLoading();
        view.hideWatchVideoRewardButton();
        view.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    public void onJobRegisterOptinVideoReward(JSONObject response) {
        view.hideLoading();

        // All positions stay 0 when no matching bonus is found. The scan stops at the first
        // equipment bonus, the last cash bonus sets cashPos and the last renewal bonus sets
        // renewalPos.
        int equipmentPos = 0;
        int cashPos = 0;
        int renewalPos = 0;
        for(int i = 0; i < job.getBonus().size(); i++){
            if(job.getBonus().get(i).getType() == 4){
                equipmentPos = i;
                break;
            }
            else if(job.getBonus().get(i).getType() == 2){
                cashPos = i;
                continue;
            }
            else if(job.getBonus().get(i).getType() == 16){
                renewalPos = i;
                continue;
            }
            /*el orden importa, esto hará que un bonus de equipaciones tenga prioridad,
            pues si hay varios no sabemos cual es cual y estaría mal calculada la posición*/
            /*puede darse el caso de que no haya ningún bonus con equipo en el que se deba ir si no es a por
            el efectivo*/
        }
        // Uses the flags and bonusData left by configureVideoRewardButton with the same priority
        // order, so the slot that is updated holds the bonus whose extra the button advertised.
        if(this.hasEquipments){
            // Example: 10 matches with a factor of 0.2 give an extra of 2, so the slot shows +12
            // and the matches word, highlighted in gold.
            int extraBonusEQ = Math.round(((Equipment)this.bonusData).getMatchesCount() * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getJobs().getExtraBonusPct());
            view.setEquipmentMatchesCount(equipmentPos, "+" +
                    Functions.formatNumber(((Equipment)this.bonusData).getMatchesCount() + extraBonusEQ) + " " + Lang.get("comun", "partidos"));
            view.setEquipmentMatchesCountColor(equipmentPos, Color.parseColor("#F9CE4E"));
        }
        else if(this.hasRenewalDays){
            // Example: a name of "3" with extraDays 0.5 gives Math.round(1.5) = 2, so the renewal
            // slot shows 5; the base is parsed again with Integer.parseInt, so the name must be an
            // integer string.
            int extraBonusRenewals = Math.round(Float.parseFloat(bonusData.getName()) * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getJobs().getExtraDays());
            view.setNotEquipmentValue(renewalPos, "" + Functions.formatNumber(
                                    Integer.parseInt(bonusData.getName()) + extraBonusRenewals));
            view.setNotEquipmentValueColor(renewalPos, Color.parseColor("#F9CE4E"));
        }
        else{
            // Example: cash "1000" with a factor of 0.1 adds 100, so the cash slot shows the
            // formatted 1100 in gold.
            int extraBonusCash = Math.round(Float.parseFloat(bonusData.getName()) * AdsManagerSingleton.getInstance().getVideoRewards().getSections().getJobs().getExtraCashPct());
            view.setNotEquipmentValue(cashPos, "" + Functions.formatNumber(
                                    Integer.parseInt(bonusData.getName()) + extraBonusCash));
            view.setNotEquipmentValueColor(cashPos, Color.parseColor("#F9CE4E"));
        }
    }
}
