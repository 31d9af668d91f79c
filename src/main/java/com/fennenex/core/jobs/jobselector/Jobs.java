/*
 * Draws the job selector, with every decision left to a presenter. onActivityCreated builds
 * JobsPresenterImpl, then forwards taps on the four slots to it, and the presenter calls back the
 * JobsView methods to fill, reveal and hide each slot and to navigate. Every per-slot method
 * resolves its view through slot and in. These look child ids up inside one included slot layout,
 * so the same id reaches a different view for each slot index from 0 to 3. Animation events flow
 * back as well: the end of the background animation and the start of the employee slide are
 * reported to the presenter.
 */
package com.fennenex.core.jobs.jobselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.jobs.jobpreview.JobPreview;
import com.fennenex.core.jobs.jobpromotion.JobPromotion;
import com.fennenex.core.jobs.jobrunning.JobRunning;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.core.jobs.jobselector.presenter.JobsPresenter;
import com.fennenex.core.jobs.jobselector.presenter.JobsPresenterImpl;
import com.fennenex.core.jobs.jobselector.presenter.JobsView;
import com.fennenex.core.jobs.jobvariablerunning.JobVariableRunning;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;
import com.fennenex.view.jobsbackground.JobsBackground;

/**
 * Jobs selector screen: the four jobs, each in its slot of jobs.xml (item_job_slot), shown once the
 * background has slid in. Tapping a job that is not locked opens its preview.
 */
public class Jobs extends CommonFragment implements JobsView {

    /**
     * Include ids of the four job slots. The index into this array is the job index used by every
     * slot helper (0 is the first, 3 the fourth), and any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] SLOTS = {R.id.jobs_inc_job_1, R.id.jobs_inc_job_2, R.id.jobs_inc_job_3, R.id.jobs_inc_job_4};
    /**
     * The three player containers of a slot. Each holds a PlayerView as its first child, and its
     * own background carries the planet color.
     */
    private static final int[] PLAYERS = {R.id.item_job_slot_fl_player_1, R.id.item_job_slot_fl_player_2, R.id.item_job_slot_fl_player_3};
    /**
     * The two bonus rows of a slot. BONUS, BONUS_TEXT and BONUS_IMAGE share an index, so index 1
     * gives the row, text and image of the second bonus.
     */
    private static final int[] BONUS = {R.id.item_job_slot_ll_bonus_1, R.id.item_job_slot_ll_bonus_2};
    private static final int[] BONUS_TEXT = {R.id.item_job_slot_tv_bonus_1, R.id.item_job_slot_tv_bonus_2};
    private static final int[] BONUS_IMAGE = {R.id.item_job_slot_iv_bonus_1, R.id.item_job_slot_iv_bonus_2};

    /**
     * Set only by newInstance and handed to the presenter once, in onActivityCreated. It is a
     * plain field, not a fragment argument.
     */
    private JobsManager jobsManager;
    /**
     * Created in onActivityCreated before any click listener is attached. Every listener and
     * animation callback here dereferences it.
     */
    private JobsPresenter presenter;

    /**
     * A null manager means the screen loads the jobs itself.
     */
    public static Jobs newInstance(JobsManager jobsManager) {
        Jobs fragment = new Jobs();
        fragment.jobsManager = jobsManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.jobs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // employeeManager is not declared in this class. It reaches the presenter together with
        // the possibly null jobs manager.
        presenter = new JobsPresenterImpl(jobsManager, employeeManager);
        // setView precedes initialize so that the presenter's first calls back into the view have
        // a target. Both run after onCreateView, so getView, used by all slot helpers, is not null
        // here.
        presenter.setView(this);
        presenter.initialize();
        // Listeners are attached after initialize. Slot index i maps to the matching presenter
        // method, from 0 to onFirstJobClick through 3 to onFourthJobClick.
        slot(0).setOnClickListener(v -> presenter.onFirstJobClick());
        slot(1).setOnClickListener(v -> presenter.onSecondJobClick());
        slot(2).setOnClickListener(v -> presenter.onThirdJobClick());
        slot(3).setOnClickListener(v -> presenter.onFourthJobClick());
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    // ---------------------------------------------------------------- slots

    private View slot(int job) {
        // Looks the slot up from the root on each call, with no caching. getView is null before
        // onCreateView returns or after the view is destroyed, and this line would then throw.
        return getView().findViewById(SLOTS[job]);
    }

    private View in(int job, int id) {
        // Searches only within the slot's subtree. All four slots include the same layout, so
        // their child ids repeat, and a lookup from the root could reach only one of the copies.
        return slot(job).findViewById(id);
    }

    private void show(int job, int id, boolean shown) {
        // Uses GONE rather than INVISIBLE, so a hidden element gives up its space in the slot's
        // layout.
        in(job, id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * The cast requires the id to name a TextView, or a subclass of it, in the slot layout.
     */
    private void setText(int job, int id, String text) {
        ((TextView) in(job, id)).setText(text);
    }

    private PlayerView player(int job, int index) {
        // The PlayerView is child 0 of the container. The container receives the planet color and
        // background changes, while the PlayerView receives drawing and clearing.
        return (PlayerView) ((ViewGroup) in(job, PLAYERS[index])).getChildAt(0);
    }

    private void setBonusImage(int job, int index, String imageUri) {
        // The image loads through the shared ImageDownloaderProvider with its cache rather than
        // being set on the view directly.
        ImageDownloaderProvider.get().setImageCache(imageUri, (ImageView) in(job, BONUS_IMAGE[index]));
    }

    /** A job's slot fades in after the delay. */
    private void startJobAnimation(int job, int delay) {
        View slot = slot(job);
        // Alpha is zeroed before the slot is made visible, so it does not flash at full opacity
        // before the fade. With delay 200 the fade runs from 200 ms to 500 ms after start().
        slot.setAlpha(0f);
        slot.setVisibility(View.VISIBLE);
        slot.animate().alpha(1f).setStartDelay(delay).setDuration(300).start();
    }

    // ---------------------------------------------------------------- screen

    @Override
    public void showEmployee() {
        getView().findViewById(R.id.jobs_iv_employee).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmployee() {
        // INVISIBLE, unlike the GONE used for slot content, so the employee image keeps its layout
        // space while hidden.
        getView().findViewById(R.id.jobs_iv_employee).setVisibility(View.INVISIBLE);
    }

    @Override
    public void setEmployeeImage(String uri) {
        // The employee image goes through the same cached downloader as the bonus images.
        ImageDownloaderProvider.get().setImageCache(uri, (ImageView) getView().findViewById(R.id.jobs_iv_employee));
    }

    @Override
    public void setSectionTitle(String title) {
        ((TextView) getView().findViewById(R.id.jobs_tv_section)).setText(title);
    }

    @Override
    public void setBalloonText(String text) {
        ((TextView) getView().findViewById(R.id.jobs_tv_balloon)).setText(text);
    }

    @Override
    public void hideBallonContainer() {
        // INVISIBLE keeps the balloon's space, so a later startBalloonAnimation reveals it without
        // shifting the layout.
        getView().findViewById(R.id.jobs_ll_balloon_container).setVisibility(View.INVISIBLE);
    }

    @Override
    public void startBalloonAnimation(int startDelay) {
        // Uses the same fade as a job slot: alpha 0, made visible, then back to 1 over 300 ms
        // after startDelay.
        View balloon = getView().findViewById(R.id.jobs_ll_balloon_container);
        balloon.setAlpha(0f);
        balloon.setVisibility(View.VISIBLE);
        balloon.animate().alpha(1f).setStartDelay(startDelay).setDuration(300).start();
    }

    @Override
    public void startEmployeeAnimation(int startDelay) {
        View employee = getView().findViewById(R.id.jobs_iv_employee);
        // Starts one view width to the left and slides back to its laid-out place. With a width of
        // 180 px it moves from -180 to 0 over 300 ms. Before layout getWidth is 0, and then there
        // is no slide.
        employee.setTranslationX(-employee.getWidth());
        // withStartAction runs once the start delay has passed, so the presenter hears
        // onEmployeeAnimationStart when the slide actually begins, not when it is scheduled.
        employee.animate().translationX(0).setStartDelay(startDelay).setDuration(300)
                .withStartAction(() -> presenter.onEmployeeAnimationStart()).start();
    }

    @Override
    public void startBackgroundAnimation() {
        JobsBackground background = getView().findViewById(R.id.jobs_jb_background);
        // The callback is set before startAnimation. The background's end is what reports
        // onBackgroundAnimationEnd to the presenter.
        background.setJobsBackgroundCallback(() -> presenter.onBackgroundAnimationEnd());
        background.startAnimation();
    }

    @Override
    public void loadAd() {
        FMBanner banner = getView().findViewById(R.id.adview);
        // The banner view may be absent from the layout, and then no ad is requested.
        if (banner != null)
            banner.loadAd(AdLocation.JOBS);
    }

    /**
     * The start and hide methods map the ordinal in their name to slot index 0 to 3. Hiding
     * applies GONE to the whole slot.
     */
    @Override public void startFirstJobAnimation(int delay) { startJobAnimation(0, delay); }
    @Override public void startSecondJobAnimation(int delay) { startJobAnimation(1, delay); }
    @Override public void startThirdJobAnimation(int delay) { startJobAnimation(2, delay); }
    @Override public void startFourthJobAnimation(int delay) { startJobAnimation(3, delay); }

    @Override public void hideFirstJob() { slot(0).setVisibility(View.GONE); }
    @Override public void hideSecondJob() { slot(1).setVisibility(View.GONE); }
    @Override public void hideThirdJob() { slot(2).setVisibility(View.GONE); }
    @Override public void hideFourthJob() { slot(3).setVisibility(View.GONE); }

    // ---------------------------------------------------------------- navigation

    @Override
    public void closeFragment() {
        // Navigation goes through miInterfaz, which is not declared in this class, rather than
        // through the fragment manager directly.
        miInterfaz.finishFragment();
    }

    @Override
    public void launchJobVariable(Job selectedJob) {
        // Opens the same JobPreview screen as launchJobPreview, with the job passed in.
        miInterfaz.cambiarDeFragment(JobPreview.newInstance(selectedJob));
    }

    @Override
    public void launchJobPreview(Job selectedJob) {
        miInterfaz.cambiarDeFragment(JobPreview.newInstance(selectedJob));
    }

    @Override
    public void launchJobVariableRunning(Job currentJob) {
        // Each launch method builds its target through newInstance with the Job it receives, so
        // the next screen works on that object.
        miInterfaz.cambiarDeFragment(JobVariableRunning.newInstance(currentJob));
    }

    @Override
    public void launchJobRunning(Job currentJob) {
        miInterfaz.cambiarDeFragment(JobRunning.newInstance(currentJob));
    }

    @Override
    public void launchJobPromotion(Job currentJob) {
        miInterfaz.cambiarDeFragment(JobPromotion.newInstance(currentJob));
    }

    // ---------------------------------------------------------------- a job's content, by slot

    @Override public void setFirstJobDuration(String duration) { setText(0, R.id.item_job_slot_tv_duration, duration); }
    @Override public void setSecondJobDuration(String duration) { setText(1, R.id.item_job_slot_tv_duration, duration); }
    @Override public void setThirdJobDuration(String duration) { setText(2, R.id.item_job_slot_tv_duration, duration); }
    @Override public void setFourthJobDuration(String duration) { setText(3, R.id.item_job_slot_tv_duration, duration); }

    /**
     * Duration and description setters write into the slot named by their ordinal, through setText
     * and the child id that every slot repeats.
     */
    @Override public void setFirstJobDescription(String description) { setText(0, R.id.item_job_slot_tv_description, description); }
    @Override public void setSecondJobDescription(String description) { setText(1, R.id.item_job_slot_tv_description, description); }
    @Override public void setThirdJobDescription(String description) { setText(2, R.id.item_job_slot_tv_description, description); }
    @Override public void setFourthJobDescription(String description) { setText(3, R.id.item_job_slot_tv_description, description); }

    /**
     * Arrow and lock toggles go through show, so a hidden icon is GONE. Each slot's arrow and lock
     * are separate views and are set independently.
     */
    @Override public void showFirstJobArrow() { show(0, R.id.item_job_slot_iv_arrow, true); }
    @Override public void showSecondJobArrow() { show(1, R.id.item_job_slot_iv_arrow, true); }
    @Override public void showThirdJobArrow() { show(2, R.id.item_job_slot_iv_arrow, true); }
    @Override public void showFourthJobArrow() { show(3, R.id.item_job_slot_iv_arrow, true); }
    @Override public void hideFirstJobArrow() { show(0, R.id.item_job_slot_iv_arrow, false); }
    @Override public void hideSecondJobArrow() { show(1, R.id.item_job_slot_iv_arrow, false); }
    @Override public void hideFourthJobArrow() { show(3, R.id.item_job_slot_iv_arrow, false); }

    @Override public void showFirstJobLock() { show(0, R.id.item_job_slot_iv_lock, true); }
    @Override public void showSecondJobLock() { show(1, R.id.item_job_slot_iv_lock, true); }
    @Override public void showFourthJobLock() { show(3, R.id.item_job_slot_iv_lock, true); }
    @Override public void hideFirstJobLock() { show(0, R.id.item_job_slot_iv_lock, false); }
    @Override public void hideSecondJobLock() { show(1, R.id.item_job_slot_iv_lock, false); }
    @Override public void hideThirdJobLock() { show(2, R.id.item_job_slot_iv_lock, false); }
    @Override public void hideFourthJobLock() { show(3, R.id.item_job_slot_iv_lock, false); }

    /**
     * The world image and the bonus description have show methods only for the third slot (index
     * 2), and hide methods only for the first, second and fourth. setThirdJobBonusDescription
     * fills the text that the show call reveals.
     */
    @Override public void showThirdJobWorldImage() { show(2, R.id.item_job_slot_iv_world, true); }
    @Override public void hideFirstJobWorldImage() { show(0, R.id.item_job_slot_iv_world, false); }
    @Override public void hideSecondJobWorldImage() { show(1, R.id.item_job_slot_iv_world, false); }
    @Override public void hideFourthJobWorldImage() { show(3, R.id.item_job_slot_iv_world, false); }

    @Override public void showThirdJobBonusDescription() { show(2, R.id.item_job_slot_tv_bonus_description, true); }
    @Override public void setThirdJobBonusDescription(String bonusText) { setText(2, R.id.item_job_slot_tv_bonus_description, bonusText); }
    @Override public void hideFirstJobBonusDescription() { show(0, R.id.item_job_slot_tv_bonus_description, false); }
    @Override public void hideSecondJobBonusDescription() { show(1, R.id.item_job_slot_tv_bonus_description, false); }
    @Override public void hideFourthJobBonusDescription() { show(3, R.id.item_job_slot_tv_bonus_description, false); }

    /**
     * Bonus rows can be shown in the first, second and fourth slots and hidden in all four.
     * BONUS[0] is bonus one and BONUS[1] is bonus two.
     */
    @Override public void showFirstJobBonusOne() { show(0, BONUS[0], true); }
    @Override public void showFirstJobBonusTwo() { show(0, BONUS[1], true); }
    @Override public void showSecondJobBonusOne() { show(1, BONUS[0], true); }
    @Override public void showSecondJobBonusTwo() { show(1, BONUS[1], true); }
    @Override public void showFourthJobBonusOne() { show(3, BONUS[0], true); }
    @Override public void showFourthJobBonusTwo() { show(3, BONUS[1], true); }
    @Override public void hideFirstJobBonusOne() { show(0, BONUS[0], false); }
    @Override public void hideFirstJobBonusTwo() { show(0, BONUS[1], false); }
    @Override public void hideSecondJobBonusOne() { show(1, BONUS[0], false); }
    @Override public void hideSecondJobBonusTwo() { show(1, BONUS[1], false); }
    @Override public void hideThirdJobBonusOne() { show(2, BONUS[0], false); }
    @Override public void hideThirdJobBonusTwo() { show(2, BONUS[1], false); }
    @Override public void hideFourthJobBonusOne() { show(3, BONUS[0], false); }
    @Override public void hideFourthJobBonusTwo() { show(3, BONUS[1], false); }

    /**
     * Bonus text and image setters exist for the first, second and fourth slots. Each writes into
     * the row with the same index as its bonus.
     */
    @Override public void setFirstJobBonusOneText(String text) { setText(0, BONUS_TEXT[0], text); }
    @Override public void setFirstJobBonusTwoText(String text) { setText(0, BONUS_TEXT[1], text); }
    @Override public void setSecondJobBonusOneText(String text) { setText(1, BONUS_TEXT[0], text); }
    @Override public void setSecondJobBonusTwoText(String text) { setText(1, BONUS_TEXT[1], text); }
    @Override public void setFourthJobBonusOneText(String text) { setText(3, BONUS_TEXT[0], text); }
    @Override public void setFourthJobBonusTwoText(String text) { setText(3, BONUS_TEXT[1], text); }

    @Override public void setFirstJobBonusOneImage(String imageUri) { setBonusImage(0, 0, imageUri); }
    @Override public void setFirstJobBonusTwoImage(String imageUri) { setBonusImage(0, 1, imageUri); }
    @Override public void setSecondJobBonusOneImage(String imageUri) { setBonusImage(1, 0, imageUri); }
    @Override public void setSecondJobBonusTwoImage(String imageUri) { setBonusImage(1, 1, imageUri); }
    @Override public void setFourthJobBonusOneImage(String imageUri) { setBonusImage(3, 0, imageUri); }
    @Override public void setFourthJobBonusTwoImage(String imageUri) { setBonusImage(3, 1, imageUri); }

    // ---------------------------------------------------------------- a job's players, by slot

    @Override public void showFirstJobPlayerOne() { show(0, PLAYERS[0], true); }
    /**
     * Player containers are shown in the first, second and fourth slots and only hidden in the
     * third. Hiding makes a whole container GONE, its PlayerView included.
     */
    @Override public void showFirstJobPlayerTwo() { show(0, PLAYERS[1], true); }
    @Override public void showFirstJobPlayerThree() { show(0, PLAYERS[2], true); }
    @Override public void showSecondJobPlayerOne() { show(1, PLAYERS[0], true); }
    @Override public void showSecondJobPlayerTwo() { show(1, PLAYERS[1], true); }
    @Override public void showSecondJobPlayerThree() { show(1, PLAYERS[2], true); }
    @Override public void showFourthJobPlayerOne() { show(3, PLAYERS[0], true); }
    @Override public void showFourthJobPlayerTwo() { show(3, PLAYERS[1], true); }
    @Override public void showFourthJobPlayerThree() { show(3, PLAYERS[2], true); }
    @Override public void hideThirdJobPlayerOne() { show(2, PLAYERS[0], false); }
    @Override public void hideThirdJobPlayerTwo() { show(2, PLAYERS[1], false); }
    @Override public void hideThirdJobPlayerThree() { show(2, PLAYERS[2], false); }

    /**
     * clearImages acts on the PlayerView inside the container, not on the container's background.
     */
    @Override public void clearFirstJobPlayerOne() { player(0, 0).clearImages(); }
    @Override public void clearFirstJobPlayerTwo() { player(0, 1).clearImages(); }
    @Override public void clearFirstJobPlayerThree() { player(0, 2).clearImages(); }
    @Override public void clearSecondJobPlayerOne() { player(1, 0).clearImages(); }
    @Override public void clearSecondJobPlayerTwo() { player(1, 1).clearImages(); }
    @Override public void clearSecondJobPlayerThree() { player(1, 2).clearImages(); }
    @Override public void clearFourthJobPlayerOne() { player(3, 0).clearImages(); }
    @Override public void clearFourthJobPlayerTwo() { player(3, 1).clearImages(); }
    @Override public void clearFourthJobPlayerThree() { player(3, 2).clearImages(); }

    /**
     * Setting the container background to null also removes a planet color set by the matching
     * set...PlanetColor call, because both write the same background.
     */
    @Override public void clearFirstJobPlayerOneBackground() { in(0, PLAYERS[0]).setBackground(null); }
    @Override public void clearFirstJobPlayerTwoBackground() { in(0, PLAYERS[1]).setBackground(null); }
    @Override public void clearFirstJobPlayerThreeBackground() { in(0, PLAYERS[2]).setBackground(null); }
    @Override public void clearSecondJobPlayerOneBackground() { in(1, PLAYERS[0]).setBackground(null); }
    @Override public void clearSecondJobPlayerTwoBackground() { in(1, PLAYERS[1]).setBackground(null); }
    @Override public void clearSecondJobPlayerThreeBackground() { in(1, PLAYERS[2]).setBackground(null); }
    @Override public void clearFourthJobPlayerOneBackground() { in(3, PLAYERS[0]).setBackground(null); }
    @Override public void clearFourthJobPlayerTwoBackground() { in(3, PLAYERS[1]).setBackground(null); }
    @Override public void clearFourthJobPlayerThreeBackground() { in(3, PLAYERS[2]).setBackground(null); }

    /**
     * drawPlayer receives the Footballer to show at that player position of the slot.
     */
    @Override public void setFirstJobPlayerOneImage(Footballer footballer) { player(0, 0).drawPlayer(footballer); }
    @Override public void setFirstJobPlayerTwoImage(Footballer footballer) { player(0, 1).drawPlayer(footballer); }
    @Override public void setFirstJobPlayerThreeImage(Footballer footballer) { player(0, 2).drawPlayer(footballer); }
    @Override public void setSecondJobPlayerOneImage(Footballer footballer) { player(1, 0).drawPlayer(footballer); }
    @Override public void setSecondJobPlayerTwoImage(Footballer footballer) { player(1, 1).drawPlayer(footballer); }
    @Override public void setSecondJobPlayerThreeImage(Footballer footballer) { player(1, 2).drawPlayer(footballer); }
    @Override public void setFourthJobPlayerOneImage(Footballer footballer) { player(3, 0).drawPlayer(footballer); }
    @Override public void setFourthJobPlayerTwoImage(Footballer footballer) { player(3, 1).drawPlayer(footballer); }
    @Override public void setFourthJobPlayerThreeImage(Footballer footballer) { player(3, 2).drawPlayer(footballer); }

    /**
     * The planet color is a color int set as the container's background, behind the PlayerView.
     */
    @Override public void setFirstJobPlayerOnePlanetColor(int color) { in(0, PLAYERS[0]).setBackgroundColor(color); }
    @Override public void setFirstJobPlayerTwoPlanetColor(int color) { in(0, PLAYERS[1]).setBackgroundColor(color); }
    @Override public void setFirstJobPlayerThreePlanetColor(int color) { in(0, PLAYERS[2]).setBackgroundColor(color); }
    @Override public void setSecondJobPlayerOnePlanetColor(int color) { in(1, PLAYERS[0]).setBackgroundColor(color); }
    @Override public void setSecondJobPlayerTwoPlanetColor(int color) { in(1, PLAYERS[1]).setBackgroundColor(color); }
    @Override public void setSecondJobPlayerThreePlanetColor(int color) { in(1, PLAYERS[2]).setBackgroundColor(color); }
    @Override public void setFourthJobPlayerOnePlanetColor(int color) { in(3, PLAYERS[0]).setBackgroundColor(color); }
    @Override public void setFourthJobPlayerTwoPlanetColor(int color) { in(3, PLAYERS[1]).setBackgroundColor(color); }
    @Override public void setFourthJobPlayerThreePlanetColor(int color) { in(3, PLAYERS[2]).setBackgroundColor(color); }
}
