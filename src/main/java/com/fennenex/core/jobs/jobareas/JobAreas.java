/*
 * Shows a job's areas and passes taps to JobAreasPresenterImpl, which drives the screen back
 * through the JobAreasView methods. onActivityCreated reads the job from the arguments set by
 * newInstance, hides the slots past the area count, builds the presenter and wires the listeners.
 * Each slot's views come from six parallel id arrays indexed by area position, so a position must
 * stay below six.
 */
package com.fennenex.core.jobs.jobareas;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.jobs.jobareas.presenter.JobAreasPresenter;
import com.fennenex.core.jobs.jobareas.presenter.JobAreasPresenterImpl;
import com.fennenex.core.jobs.jobareas.presenter.JobAreasView;
import com.fennenex.core.jobs.jobselector.Jobs;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobArea;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.gifts.model.GiftType;

/**
 * The areas a finished job is promoted in (job_areas.xml has room for six): a tap picks an area,
 * up to the finance director's limit, then its gift is collected.
 */
public class JobAreas extends CommonFragment implements JobAreasView {

    /**
     * Bundle key under which newInstance stores the job and onActivityCreated reads it back.
     */
    private static final String PARCELLED_JOB = "parcelled_job";
    /**
     * Index i of AREAS, IMAGES, NAMES, GIFTS, GIFT_IMAGES and GIFT_TEXTS always names the same
     * slot, so the six arrays must keep the same length and order.
     */
    private static final int[] AREAS = {R.id.job_areas_fl_area_0, R.id.job_areas_fl_area_1, R.id.job_areas_fl_area_2,
            R.id.job_areas_fl_area_3, R.id.job_areas_fl_area_4, R.id.job_areas_fl_area_5};
    private static final int[] IMAGES = {R.id.job_areas_iv_area_0, R.id.job_areas_iv_area_1, R.id.job_areas_iv_area_2, R.id.job_areas_iv_area_3, R.id.job_areas_iv_area_4, R.id.job_areas_iv_area_5};
    private static final int[] NAMES = {R.id.job_areas_tv_area_0_name, R.id.job_areas_tv_area_1_name, R.id.job_areas_tv_area_2_name, R.id.job_areas_tv_area_3_name, R.id.job_areas_tv_area_4_name, R.id.job_areas_tv_area_5_name};
    private static final int[] GIFTS = {R.id.job_areas_ll_area_0_gift, R.id.job_areas_ll_area_1_gift, R.id.job_areas_ll_area_2_gift, R.id.job_areas_ll_area_3_gift, R.id.job_areas_ll_area_4_gift, R.id.job_areas_ll_area_5_gift};
    private static final int[] GIFT_IMAGES = {R.id.job_areas_iv_area_0_gift, R.id.job_areas_iv_area_1_gift, R.id.job_areas_iv_area_2_gift, R.id.job_areas_iv_area_3_gift, R.id.job_areas_iv_area_4_gift, R.id.job_areas_iv_area_5_gift};
    private static final int[] GIFT_TEXTS = {R.id.job_areas_tv_area_0_gift, R.id.job_areas_tv_area_1_gift, R.id.job_areas_tv_area_2_gift, R.id.job_areas_tv_area_3_gift, R.id.job_areas_tv_area_4_gift, R.id.job_areas_tv_area_5_gift};

    /**
     * Created in onActivityCreated from getView(), so every view method relies on that having run
     * first.
     */
    private Views vw;
    private JobAreasPresenter presenter;
    /**
     * startAreaAnimation reads and sets selection on this job's areas; the presenter was given the
     * same job.
     */
    private Job job;

    /**
     * The job goes into the arguments Bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static JobAreas newInstance(Job job) {
        JobAreas fragment = new JobAreas();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.job_areas, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        job = getArguments().getParcelable(PARCELLED_JOB);
        // Slots from the area count up to five are hidden; for example, a job with 4 areas hides
        // slots 4 and 5.
        for (int i = job.getJobAreaManager().getAreasCount(); i < AREAS.length; i++)
            vw.get(AREAS[i]).setVisibility(View.GONE);
        // The view is set before initialize, so any view call made during initialize has a target.
        presenter = new JobAreasPresenterImpl(employeeManager, job);
        presenter.setView(this);
        presenter.initialize();
        // Listeners go only on shown slots. The i < AREAS.length bound keeps a count above six
        // from running past the id arrays.
        for (int i = 0; i < job.getJobAreaManager().getAreasCount() && i < AREAS.length; i++) {
            final int position = i;
            vw.get(AREAS[i]).setOnClickListener(v -> presenter.onAreaClick(position));
        }
        // The button's label changes (collect, then OK); it takes the tap as the button does.
        vw.get(R.id.job_areas_iv_collect).setOnClickListener(v -> presenter.onCollectClick());
        vw.get(R.id.job_areas_tv_collect).setOnClickListener(v -> presenter.onCollectClick());
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    private View area(int position) {
        return vw.get(AREAS[position]);
    }

    private void setText(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    /** An area's gift: its icon and amount, kept hidden until the area is picked or revealed. */
    @Override
    public void setArea(int position, JobArea area) {
        ((ImageView) vw.get(IMAGES[position])).setImageResource(area.getDrawableId());
        setText(NAMES[position], area.getName());
        // The gift icon and text are filled only when the area has a bonus; otherwise those views
        // keep what the layout holds.
        if (area.getBonus() != null) {
            ImageDownloaderProvider.get().setImageCache(area.getBonus().getImageUri(), (ImageView) vw.get(GIFT_IMAGES[position]));
            setText(GIFT_TEXTS[position], area.getBonus().getFullName());
        }
        // An area that is already selected shows its gift at once, without the fade that
        // startAreaAnimation plays.
        if (area.isSelected())
            vw.get(GIFTS[position]).setVisibility(View.VISIBLE);
    }

    @Override
    public void lockArea(int position) {
        // A disabled view no longer calls its click listener, so the presenter gets no more taps
        // for this slot.
        area(position).setEnabled(false);
        area(position).setAlpha(0.4f);
    }

    /** Picks the area: its gift turns up, the area is marked and no longer taken again. */
    @Override
    public void startAreaAnimation(int position) {
        JobArea jobArea = job.getJobAreaManager().getAreas().get(position);
        View view = area(position);
        // Returns early only when the area is selected and the slot is already unclickable, so a
        // repeated call neither restarts the fade nor calls the presenter twice.
        if (jobArea.isSelected() && !view.isClickable())
            return;
        jobArea.setSelected(true);
        view.setClickable(false);
        ((TextView) vw.get(NAMES[position])).setTextColor(getResources().getColor(R.color.gold, null));
        View gift = vw.get(GIFTS[position]);
        // Alpha drops to zero before the gift is made visible, so it fades in over 300 ms instead
        // of flashing.
        gift.setAlpha(0f);
        gift.setVisibility(View.VISIBLE);
        gift.animate().alpha(1f).setDuration(300)
                .withStartAction(() -> presenter.onAreaAnimationStart())
                .withEndAction(() -> presenter.onAreaAnimationEnd()).start();
    }

    @Override
    public void revealHiddenGift(int position) {
        View gift = vw.get(GIFTS[position]);
        // Half opacity sets a revealed gift apart from a picked one, which fades up to full
        // opacity.
        gift.setAlpha(0.5f);
        gift.setVisibility(View.VISIBLE);
    }

    @Override
    public void addGiftToAnimate(int position, GiftType giftType) {
        // animateGifts moves only the slots that carry this GiftType tag.
        area(position).setTag(giftType);
    }

    /** The collected coins and cash gifts fly up to the header. */
    @Override
    public void animateGifts() {
        for (int i = 0; i < AREAS.length; i++) {
            View view = vw.get(AREAS[i]);
            // translationY of minus the slot's top lifts the gift by the slot's offset in its
            // parent; for example, a slot at top 240 px rises 240 px while fading out over 600 ms.
            if (view.getTag() instanceof GiftType)
                vw.get(GIFTS[i]).animate().translationY(-view.getTop()).alpha(0f).setDuration(600).start();
        }
    }

    @Override public void showCollectButton() { vw.get(R.id.job_areas_ll_collect).setVisibility(View.VISIBLE); }
    // Kept in the layout while hidden, so the button's tint, worked out from its size, has one.
    @Override public void hideCollectButton() { vw.get(R.id.job_areas_ll_collect).setVisibility(View.INVISIBLE); }
    @Override public void setCollectText(String text) { setText(R.id.job_areas_tv_collect, text); }
    @Override public void setBalloonText(String text) { setText(R.id.job_areas_tv_balloon, text); }
    @Override public void setSectionTitle(String title) { setText(R.id.job_areas_tv_section, title); }

    @Override
    public void setCollectButtonTint() {
        ImageUtils.setTint((ImageView) vw.get(R.id.job_areas_iv_collect), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, Color.parseColor("#44976B"));
    }

    @Override
    public void setEmployeeImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(R.id.job_areas_iv_employee));
    }

    @Override
    public void setBackgroundImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(R.id.job_areas_iv_background));
    }

    @Override
    public void closeFragment() {
        // miInterfaz comes from CommonFragment; this ends the screen without opening another one.
        miInterfaz.finishFragment();
    }

    @Override
    public void launchJobs(JobsManager jobsManager) {
        // Switches to the Jobs fragment built from the given JobsManager instead of just closing.
        miInterfaz.cambiarDeFragment(Jobs.newInstance(jobsManager));
    }
}
