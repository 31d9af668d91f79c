/*
 * Shows a finished job through the JobPromotionView calls that JobPromotionPresenterImpl makes.
 * newInstance parcels the Job into the arguments; onActivityCreated reads it back, gives it with
 * the employee manager to the presenter, and wires the promote image and label to onPromoteClick.
 * Every view method goes through the Views lookup built there, so none may run before
 * onActivityCreated. Navigation goes through miInterfaz, either closing this screen or replacing
 * it with JobAreas for the same job.
 */
package com.fennenex.core.jobs.jobpromotion;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.jobs.jobareas.JobAreas;
import com.fennenex.core.jobs.jobpromotion.presenter.JobPromotionPresenter;
import com.fennenex.core.jobs.jobpromotion.presenter.JobPromotionPresenterImpl;
import com.fennenex.core.jobs.jobpromotion.presenter.JobPromotionView;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;

/**
 * Finished job (promotion) screen: the job's banner, its rewards collected with one tap, then the
 * promotion in the job's areas.
 */
public class JobPromotion extends CommonFragment implements JobPromotionView {

    /**
     * Argument key shared by newInstance and onActivityCreated; if they disagree the presenter
     * receives a null job.
     */
    private static final String PARCELLED_JOB = "parcelled_job";

    /**
     * Lookup of the layout's child views by id, created in onActivityCreated and read by every
     * view method.
     */
    private Views vw;
    private JobPromotionPresenter presenter;

    public static JobPromotion newInstance(Job job) {
        JobPromotion fragment = new JobPromotion();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.job_promotion, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        // The job comes from the arguments newInstance set; a fragment built any other way passes
        // null here.
        presenter = new JobPromotionPresenterImpl(employeeManager, getArguments().getParcelable(PARCELLED_JOB));
        // setView comes before initialize so the presenter has its view when it starts, and vw
        // already exists by then.
        presenter.setView(this);
        presenter.initialize();
        // The button's label changes (collect, then promote); it takes the tap as the button does.
        vw.get(R.id.job_promotion_iv_promote).setOnClickListener(v -> presenter.onPromoteClick());
        vw.get(R.id.job_promotion_tv_promote).setOnClickListener(v -> presenter.onPromoteClick());
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden block also gives up its layout space.
     */
    private void show(int id, boolean shown) {
        vw.get(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * The id must name a TextView in job_promotion, or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    private void setImage(int id, String url) {
        // The url and ImageView go to the shared image downloader's cache-backed setter.
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(id));
    }

    /**
     * Each one-line override maps a presenter request onto one fixed view id; bonus rows one and
     * two can be shown or hidden.
     */
    @Override public void hideWorldImage() { show(R.id.job_promotion_iv_world, false); }
    @Override public void hideBonusDescription() { show(R.id.job_promotion_tv_bonus_description, false); }
    @Override public void setDescription(String description) { setText(R.id.job_promotion_tv_description, description); }
    @Override public void hideBonusOne() { show(R.id.job_promotion_ll_bonus_1, false); }
    @Override public void showBonusOne() { show(R.id.job_promotion_ll_bonus_1, true); }
    @Override public void setJobBonusOneText(String text) { setText(R.id.job_promotion_tv_bonus_1, text); }
    @Override public void setBonusOneImage(String imageUri) { setImage(R.id.job_promotion_iv_bonus_1, imageUri); }
    @Override public void hideBonusTwo() { show(R.id.job_promotion_ll_bonus_2, false); }
    @Override public void showBonusTwo() { show(R.id.job_promotion_ll_bonus_2, true); }
    @Override public void setBonusTwoText(String text) { setText(R.id.job_promotion_tv_bonus_2, text); }
    @Override public void setBonusTwoImage(String imageUri) { setImage(R.id.job_promotion_iv_bonus_2, imageUri); }

    /**
     * Player rows here can only be shown, never hidden, so whether a row starts hidden depends on
     * the job_promotion layout.
     */
    @Override public void showPlayerOne() { show(R.id.job_promotion_ll_player_1, true); }
    @Override public void showPlayerTwo() { show(R.id.job_promotion_ll_player_2, true); }
    @Override public void showPlayerThree() { show(R.id.job_promotion_ll_player_3, true); }
    @Override public void clearPlayerOne() { ((PlayerView) vw.get(R.id.job_promotion_pv_1)).clearImages(); }
    @Override public void clearPlayerTwo() { ((PlayerView) vw.get(R.id.job_promotion_pv_2)).clearImages(); }
    @Override public void clearPlayerThree() { ((PlayerView) vw.get(R.id.job_promotion_pv_3)).clearImages(); }
    /**
     * A null background removes any drawable or colour, including one from setPlayerNPlanetColor,
     * which paints this same frame.
     */
    @Override public void clearPlayerOneBackground() { vw.get(R.id.job_promotion_fl_player_1).setBackground(null); }
    @Override public void clearPlayerTwoBackground() { vw.get(R.id.job_promotion_fl_player_2).setBackground(null); }
    @Override public void clearPlayerThreeBackground() { vw.get(R.id.job_promotion_fl_player_3).setBackground(null); }
    /**
     * Each PlayerView draws the given footballer; clearPlayerN empties that view's images before
     * reuse.
     */
    @Override public void setPlayerOneImage(Footballer footballer) { ((PlayerView) vw.get(R.id.job_promotion_pv_1)).drawPlayer(footballer); }
    @Override public void setPlayerTwoImage(Footballer footballer) { ((PlayerView) vw.get(R.id.job_promotion_pv_2)).drawPlayer(footballer); }
    @Override public void setPlayerThreeImage(Footballer footballer) { ((PlayerView) vw.get(R.id.job_promotion_pv_3)).drawPlayer(footballer); }
    @Override public void setPlayerOnePlanetColor(int color) { vw.get(R.id.job_promotion_fl_player_1).setBackgroundColor(color); }
    @Override public void setPlayerTwoPlanetColor(int color) { vw.get(R.id.job_promotion_fl_player_2).setBackgroundColor(color); }
    @Override public void setPlayerThreePlanetColor(int color) { vw.get(R.id.job_promotion_fl_player_3).setBackgroundColor(color); }

    @Override public void setBalloonText(String text) { setText(R.id.job_promotion_tv_balloon, text); }
    @Override public void setGoodJobText(String text) { setText(R.id.job_promotion_tv_good_job, text); }
    @Override public void setJobBannerTitle(String text) { setText(R.id.job_promotion_tv_banner_title, text); }
    @Override public void setSectionTitle(String title) { setText(R.id.job_promotion_tv_section, title); }
    @Override public void setPromoteText(String text) { setText(R.id.job_promotion_tv_promote, text); }
    @Override public void setEmployeeImage(String url) { setImage(R.id.job_promotion_iv_employee, url); }
    @Override public void setBackgroundImage(String url) { setImage(R.id.job_promotion_iv_background, url); }

    @Override
    public void setPromotionButtonTint() {
        // Tints the accept drawable through its mask with a fixed colour, the same one JobRunning
        // uses for its OK button.
        ImageUtils.setTint((ImageView) vw.get(R.id.job_promotion_iv_promote), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, Color.parseColor("#44976B"));
    }

    @Override
    public void closeFragment() {
        // Delegates to the host's finishFragment; no result is passed back.
        miInterfaz.finishFragment();
    }

    @Override
    public void launchJobAreas(Job job) {
        // Replaces this screen with JobAreas for the same job through the host.
        miInterfaz.cambiarDeFragment(JobAreas.newInstance(job));
    }
}
