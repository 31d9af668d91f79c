/*
 * Displays a running job as driven by JobRunningPresenterImpl, to which it forwards taps,
 * countdown events and the view's destruction. The job travels in the arguments, with an optional
 * new-job flag read back through isFirstTime. The presenter is built in onActivityCreated, after
 * the Views lookup that every view method uses. Reward rows are appended to one container and
 * addressed by index, players sit in three fixed slots, and confirmations, errors and moves to the
 * promotion, the job list or back go through the host miInterfaz.
 */
package com.fennenex.core.jobs.jobrunning;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.busevents.jobs.OnCountdownUpdated;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.JobAccelerationBuilder;
import com.fennenex.core.jobs.jobpromotion.JobPromotion;
import com.fennenex.core.jobs.jobrunning.presenter.JobRunningPresenter;
import com.fennenex.core.jobs.jobrunning.presenter.JobRunningPresenterImpl;
import com.fennenex.core.jobs.jobrunning.presenter.JobRunningView;
import com.fennenex.core.jobs.jobselector.Jobs;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;

/**
 * Running job screen: the job's players and rewards, a countdown on the job's clock, and cancel or
 * finish now for coins. At zero it hands over to the finished job's screen.
 */
public class JobRunning extends CommonFragment implements JobRunningView {

    /**
     * Keys of the argument Bundle; both factories write PARCELLED_JOB, and only the two-argument
     * one writes IS_NEW_JOB.
     */
    private static final String PARCELLED_JOB = "parcelled_job";
    private static final String IS_NEW_JOB = "is_new_job";

    private Views vw;
    /**
     * Null until onActivityCreated; onDestroyView and the countdown handler check for that.
     */
    private JobRunningPresenter presenter;

    public static JobRunning newInstance(Job job) {
        JobRunning fragment = new JobRunning();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    public static JobRunning newInstance(Job job, boolean isNewJob) {
        // Reuses the one-argument factory and adds the flag to the Bundle it already set, so
        // getArguments() is not null here.
        JobRunning fragment = newInstance(job);
        fragment.getArguments().putBoolean(IS_NEW_JOB, isNewJob);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.job_running, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        Job job = getArguments().getParcelable(PARCELLED_JOB);
        // The cast requires the host to be MainActivity; its getFMAds() result goes to the
        // presenter along with the job.
        presenter = new JobRunningPresenterImpl(job, ((MainActivity) miInterfaz).getFMAds());
        presenter.setView(this);
        // initialize runs after setView and after vw exists, so any view call it makes can resolve
        // its ids.
        presenter.initialize();
        vw.get(R.id.job_running_iv_cancel).setOnClickListener(v -> presenter.onCancelClick());
        vw.get(R.id.job_running_iv_ok).setOnClickListener(v -> presenter.onFinishClick());
    }

    @Override
    public void onDestroyView() {
        // presenter is still null if the view goes before onActivityCreated ran, and the check
        // avoids a NullPointerException.
        if (presenter != null)
            presenter.onDestroyView();
        super.onDestroyView();
    }

    /**
     * Handler for OnCountdownUpdated events: the event's fields are not read, only the presenter
     * is notified, and events before onActivityCreated are dropped by the null check.
     */
    public void onEventMainThread(OnCountdownUpdated event) {
        if (presenter != null)
            presenter.onCountdownUpdated();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public boolean isFirstTime() {
        // false when the fragment came from the one-argument factory, since the key is then
        // absent.
        return getArguments().getBoolean(IS_NEW_JOB, false);
    }

    @Override
    public void showAccelerateJobDialog(JobAccelerationBuilder.Callback callback, Job job) {
        // Builds the acceleration dialog on the host for this job and shows it at once, passing
        // the callback through unchanged.
        new JobAccelerationBuilder(miInterfaz, job, callback).show();
    }

    @Override
    public void setBackgroundImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(R.id.job_running_iv_background));
    }

    @Override
    public void setCancelButtonTint() {
        // Cancel and OK use the same accept drawable and mask and differ only in tint colour.
        ImageUtils.setTint((ImageView) vw.get(R.id.job_running_iv_cancel), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, Color.parseColor("#9A9A9A"));
    }

    @Override
    public void setOkButtonTint() {
        ImageUtils.setTint((ImageView) vw.get(R.id.job_running_iv_ok), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, Color.parseColor("#44976B"));
    }

    @Override
    public void hideFinishButton() {
        // Hides the whole finish frame, not only the OK button inside it.
        vw.get(R.id.job_running_fl_finish).setVisibility(View.GONE);
    }

    // ---------------------------------------------------------------- rewards, by position

    private View bonus(int position) {
        // Rows are addressed by child index, so position N is the row appended by the (N+1)-th
        // inflateBonus call; getChildAt returns null past the last row, so callers need a position
        // already inflated.
        LinearLayout container = (LinearLayout) vw.get(R.id.job_running_ll_bonus_container);
        return container.getChildAt(position);
    }

    /**
     * Shared by the text setters; the id must exist in the row at that position.
     */
    private void setBonusText(int position, int id, String text) {
        ((TextView) bonus(position).findViewById(id)).setText(text);
    }

    private void inflateBonus(int layout) {
        LinearLayout container = (LinearLayout) vw.get(R.id.job_running_ll_bonus_container);
        // Inflated against the container to get its layout params but not attached, then appended,
        // so rows keep the order of the inflate calls.
        container.addView(LayoutInflater.from(getActivity()).inflate(layout, container, false));
    }

    /**
     * Example: after inflateBonusEquipment then inflateBonusNotEquipment, position 0 is the
     * equipment row and 1 the other; each setter looks up an id found only in its own kind of row,
     * so setEquipmentName(1, ...) finds no view.
     */
    @Override
    public void inflateBonusEquipment() {
        inflateBonus(R.layout.item_job_equipment);
    }

    @Override
    public void inflateBonusNotEquipment() {
        inflateBonus(R.layout.item_job_not_equipment);
    }

    @Override
    public void hideBonusNotEquipmentPlus(int position) {
        // The plus sign is toggled per row, by an id that exists only in not-equipment rows.
        bonus(position).findViewById(R.id.item_job_not_equipment_tv_plus).setVisibility(View.GONE);
    }

    @Override
    public void showBonusNotEquipmentPlus(int position) {
        bonus(position).findViewById(R.id.item_job_not_equipment_tv_plus).setVisibility(View.VISIBLE);
    }

    @Override
    public void setNotEquipmentValue(int position, String value) {
        setBonusText(position, R.id.item_job_not_equipment_tv, value);
    }

    @Override
    public void setNotEquipmentImage(int position, String imageUri) {
        ImageDownloaderProvider.get().setImageCache(imageUri, (ImageView) bonus(position).findViewById(R.id.item_job_not_equipment_iv));
    }

    @Override
    public void setNotEquipmentValueColor(int position, int color) {
        ((TextView) bonus(position).findViewById(R.id.item_job_not_equipment_tv)).setTextColor(color);
    }

    @Override
    public void hideBonusEquipmentPlus(int position) {
        // The same toggle for equipment rows, through that layout's own plus id.
        bonus(position).findViewById(R.id.item_job_equipment_tv_plus).setVisibility(View.GONE);
    }

    @Override
    public void showBonusEquipmentPlus(int position) {
        bonus(position).findViewById(R.id.item_job_equipment_tv_plus).setVisibility(View.VISIBLE);
    }

    @Override
    public void setEquipmentImage(int position, String imageUri) {
        // Loaded through the shared image downloader into the equipment row's image.
        ImageDownloaderProvider.get().setImageCache(imageUri, (ImageView) bonus(position).findViewById(R.id.item_job_equipment_iv));
    }

    @Override
    public void setEquipmentName(int position, String name) {
        setBonusText(position, R.id.item_job_equipment_tv_name, name);
    }

    @Override
    public void setEquipmentTeamValue(int position, String teamValue) {
        setBonusText(position, R.id.item_job_equipment_tv_team_value, teamValue);
    }

    @Override
    public void setEquipmentTeamValueColor(int position, int color) {
        ((TextView) bonus(position).findViewById(R.id.item_job_equipment_tv_team_value)).setTextColor(color);
    }

    @Override
    public void setEquipmentMatchesCount(int position, String matchesCount) {
        setBonusText(position, R.id.item_job_equipment_tv_matches_count, matchesCount);
    }

    /**
     * Takes a drawable resource id and sets it directly, without the image downloader.
     */
    @Override
    public void setEquipmentPositionImage(int position, int imageId) {
        ((ImageView) bonus(position).findViewById(R.id.item_job_equipment_iv_position)).setImageResource(imageId);
    }

    @Override
    public void setEquipmentMatchesCountColor(int position, int color) {
        ((TextView) bonus(position).findViewById(R.id.item_job_equipment_tv_matches_count)).setTextColor(color);
    }

    // ---------------------------------------------------------------- players

    private void showPlayer(int id, boolean shown) {
        // GONE, so a hidden player slot frees its space.
        vw.get(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override public void showFirstPlayer() { showPlayer(R.id.job_running_ll_player_1, true); }
    @Override public void showSecondPlayer() { showPlayer(R.id.job_running_ll_player_2, true); }
    @Override public void showThirdPlayer() { showPlayer(R.id.job_running_ll_player_3, true); }
    @Override public void hideFirstPlayer() { showPlayer(R.id.job_running_ll_player_1, false); }
    @Override public void hideSecondPlayer() { showPlayer(R.id.job_running_ll_player_2, false); }
    @Override public void hideThirdPlayer() { showPlayer(R.id.job_running_ll_player_3, false); }

    /**
     * Each PlayerView draws the given footballer; names are set on separate TextViews by the
     * setters below.
     */
    @Override public void setFirstPlayer(Footballer footballer) { ((PlayerView) vw.get(R.id.job_running_pv_1)).drawPlayer(footballer); }
    @Override public void setSecondPlayer(Footballer footballer) { ((PlayerView) vw.get(R.id.job_running_pv_2)).drawPlayer(footballer); }
    @Override public void setThirdPlayer(Footballer footballer) { ((PlayerView) vw.get(R.id.job_running_pv_3)).drawPlayer(footballer); }

    @Override public void setFirstPlayerName(String name) { ((TextView) vw.get(R.id.job_running_tv_player_1_name)).setText(name); }
    @Override public void setSecondPlayerName(String name) { ((TextView) vw.get(R.id.job_running_tv_player_2_name)).setText(name); }
    @Override public void setThirdPlayerName(String name) { ((TextView) vw.get(R.id.job_running_tv_player_3_name)).setText(name); }

    // ---------------------------------------------------------------- texts

    @Override public void setSectionTitle(String title) { ((TextView) vw.get(R.id.job_running_tv_section)).setText(title); }
    @Override public void setJobTitle(String title) { ((TextView) vw.get(R.id.job_running_tv_title)).setText(title); }
    @Override public void setRewardTitle(String title) { ((TextView) vw.get(R.id.job_running_tv_reward_title)).setText(title); }
    @Override public void setCancelButtonText(String text) { ((TextView) vw.get(R.id.job_running_tv_cancel)).setText(text); }
    @Override public void setOkButtonText(String text) { ((TextView) vw.get(R.id.job_running_tv_ok)).setText(text); }
    @Override public void setFinishWorthText(String text) { ((TextView) vw.get(R.id.job_running_tv_finish_worth)).setText(text); }
    /**
     * Shows the text exactly as given; it is refreshed whenever the presenter calls it.
     */
    @Override public void setCountdown(String countdown) { ((TextView) vw.get(R.id.job_running_tv_countdown)).setText(countdown); }

    // ---------------------------------------------------------------- dialogs and navigation

    private void showConfirmation(String title, String description, View.OnClickListener onConfirm) {
        // Both confirmations use the basic dialog: a cancel button with no label or action, and an
        // OK button whose only action is onConfirm, shown with the finance employee's image.
        BasicBuilder dialog = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        dialog.setTitle(title);
        dialog.setMessage(description);
        dialog.setCancelButton(null, null);
        dialog.setOKButton(null, onConfirm);
        dialog.setEmployeeImage(employeeManager.getFinance());
        dialog.show();
    }

    @Override
    public void showCancelDialog(String title, String description) {
        showConfirmation(title, description, v -> presenter.onCancelDialogConfirmClick());
    }

    @Override
    public void hideCancelDialog() {
        // The cancel and finish dialogs remove the same layer id, so either call closes whichever
        // basic dialog is open.
        miInterfaz.removeLayerById(BasicBuilder.SAFE_LAYOUT_ID);
    }

    @Override
    public void showFinishDialog(String title, String description) {
        showConfirmation(title, description, v -> presenter.onFinishDialogConfirmClick());
    }

    @Override
    public void hideFinishDialog() {
        miInterfaz.removeLayerById(BasicBuilder.SAFE_LAYOUT_ID);
    }

    @Override
    public void showErrorNoCoins() {
        // The no-coins case is handed to ErrorNoCoins on the host through process().
        new ErrorNoCoins(miInterfaz).process();
    }

    @Override
    public void showVideoErrorDialog(String message) {
        // Uses CommonFragment's info dialog with the message as given.
        showInfoDialog(message);
    }

    @Override
    public void closeFragment() {
        // Ends the screen through the host without passing a result.
        miInterfaz.finishFragment();
    }

    @Override
    public void launchJobPromotion(Job job) {
        // Replaces this screen with the finished job's screen for the same job.
        miInterfaz.cambiarDeFragment(JobPromotion.newInstance(job));
    }

    @Override
    public void launchJobs(JobsManager jobsManager) {
        // Replaces it with the job list built from the JobsManager passed in.
        miInterfaz.cambiarDeFragment(Jobs.newInstance(jobsManager));
    }
}
