/*
 * Shows a job preview as an overlay layer and hands all decisions to a presenter, acting only as
 * the passive view it drives. onActivityCreated reads the job from the fragment arguments and
 * inflates the overlay into the host's parent container. Only if that succeeds does it build
 * JobPreviewPresenterImpl, bind this view, call initialize and wire click listeners, in that
 * order. The presenter then fills the screen through the JobPreviewView setters, all of which find
 * their views through the shared vw wrapper. Closing removes the overlay by safeLayoutId before
 * finishing the fragment, and back presses are consumed only while this overlay is the topmost
 * layer.
 */
package com.fennenex.core.jobs.jobpreview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.jobs.jobpreview.presenter.JobPreviewPresenter;
import com.fennenex.core.jobs.jobpreview.presenter.JobPreviewPresenterImpl;
import com.fennenex.core.jobs.jobpreview.presenter.JobPreviewView;
import com.fennenex.core.jobs.jobrunning.JobRunning;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Every JobPreviewView method here only touches views. Text, colors, images and visibility all
 * come from the presenter, so display rules live there and not in this class.
 */
public class JobPreview extends CommonFragment implements JobPreviewView {
    /**
     * Bundle key under which newInstance stores the job and getJob reads it back. Both must use
     * the same key.
     */
    private static final String PARCELLED_JOB = "parcelled_job";
    /**
     * Wraps the inflated overlay for id lookups. It stays null if inflation fails, and every
     * setter dereferences it, so presenter calls are only valid after inflateView has succeeded.
     */
    private Views vw;
    private JobPreviewPresenter presenter;
    /**
     * Id given to the overlay root in inflateView. closeFragment uses it to remove the overlay,
     * and onFMBackPressed uses it to test whether this overlay is on top.
     */
    private int safeLayoutId;

    /**
     * Carries the job as a Parcelable argument rather than a field, so getJob can read it from the
     * fragment's arguments Bundle.
     */
    public static JobPreview newInstance(Job job) {
        JobPreview fragment = new JobPreview();
        Bundle args = new Bundle();
        args.putParcelable(PARCELLED_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns only a placeholder layout. The real preview UI is a separate layer added to the
     * host's parent container in inflateView.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    /**
     * Order matters here: the overlay must exist before the presenter is initialized, because
     * initialize immediately calls the view setters that read vw.
     */
    @Override public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Job job = getJob();
        inflateView();
        // inflateView leaves vw null when the layer could not be inflated, and has already asked
        // the host to finish the fragment. Returning here stops a presenter from being created
        // against missing views.
        if (vw == null) {
            return;
        }
        // employeeManager is an inherited field, passed along with the job so the presenter can
        // work out what to show.
        presenter = new JobPreviewPresenterImpl(employeeManager, job);
        presenter.setView(this);
        presenter.initialize();
        // Listeners are attached only after initialize, so no tap can reach the presenter before
        // it has pushed its initial state to the view.
        hookListeners();
    }

    /**
     * Builds the overlay and registers it with the host, instead of placing it inside this
     * fragment's own view.
     */
    private void inflateView() {
        // The id comes from LayoutIds for this layout resource. It is kept in safeLayoutId so the
        // same id is used later for removal and top-layer checks.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_job_preview);
        // Inflated with attachToRoot false, so the parent container is used only for layout
        // parameters. The host attaches the layer afterwards through setLayer.
        final View layer = Layer.inflar(getCustomContext(), R.layout.inc_job_preview, miInterfaz.getParentViewContainer(), false);
        // On a failed inflation the fragment is finished at once and vw stays null, which is the
        // signal onActivityCreated checks.
        if(layer == null) {
            miInterfaz.finishFragment();
            return;
        }
        // Setting the id before handing the layer to the host lets removeLayerById and isLastLayer
        // find this exact overlay later.
        layer.setId(safeLayoutId);
        vw = new Views(layer);
        miInterfaz.setLayer(layer);
    }

    /**
     * The close bar and the cancel button both route to onCloseBarClick, so the two behave the
     * same. The accelerate button triggers the video-reward flow.
     */
    private void hookListeners() {
        vw.get(R.id.inc_job_preview_iv_close).setOnClickListener(v -> presenter.onCloseBarClick());
        vw.get(R.id.inc_job_preview_iv_cancel).setOnClickListener(v -> presenter.onCloseBarClick());
        vw.get(R.id.inc_job_preview_iv_ok).setOnClickListener(v -> presenter.onOkClick());
        vw.get(R.id.inc_job_preview_cl_accelerate_button).setOnClickListener(v -> presenter.onVideoRewardClick());
    }

    /**
     * Falls back to new Job(null) when the arguments or the parcelled job are missing, so the
     * presenter always receives a non-null Job.
     */
    private Job getJob() {
        if (getArguments() != null && getArguments().getParcelable(PARCELLED_JOB) != null) {
            return getArguments().getParcelable(PARCELLED_JOB);
        }
        return new Job(null);
    }

    /**
     * The only image here loaded through Universal Image Loader directly. The other URL images go
     * through ImageDownloaderProvider.setImageCacheTagged.
     */
    @Override public void setEmployeeImage(final String url) {
        final ImageView iv_employee = (ImageView) vw.get(R.id.inc_job_preview_iv_employee);
        ImageLoader.getInstance().displayImage(url, iv_employee);
    }

    @Override public void setJobTitle(final String title) {
        final TextView tv_title = (TextView) vw.get(R.id.inc_job_preview_tv_title);
        tv_title.setText(title);
    }

    /**
     * Fills the close bar with a flat ColorDrawable of the presenter's color, then passes the view
     * to ImageUtils.setTint with white and a drawable resource.
     */
    @Override public void setCloseBarColor(final int color) {
        final ImageView iv_close = (ImageView) vw.get(R.id.inc_job_preview_iv_close);
        iv_close.setImageDrawable(new ColorDrawable(color));
        ImageUtils.setTint(iv_close, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
    }

    /**
     * Removes the overlay by its id first, because it lives in the host's container and not in
     * this fragment's placeholder view, then finishes the fragment.
     */
    @Override public void closeFragment() {
        miInterfaz.removeLayerById(safeLayoutId);
        miInterfaz.finishFragment();
    }

    /**
     * Loads the background through the tagged image cache, like the bonus and video-reward images.
     */
    @Override public void setBackgroundImage(final String url) {
        final ImageView iv_background = (ImageView) vw.get(R.id.inc_job_preview_iv_background);
        ImageDownloaderProvider.get().setImageCacheTagged(url, iv_background);
    }

    @Override public void setDurationText(final String duration) {
        final TextView tv_duration = (TextView) vw.get(R.id.inc_job_preview_tv_duration);
        tv_duration.setText(duration);
    }

    @Override public void setPlayersText(final String players) {
        final TextView tv_players = (TextView) vw.get(R.id.inc_job_preview_tv_players);
        tv_players.setText(players);
    }

    @Override public void setDurationValueTextColor(final int color) {
        final TextView tv_duration_value = (TextView) vw.get(R.id.inc_job_preview_tv_duration_value);
        tv_duration_value.setTextColor(color);
    }

    @Override public void setDurationValueText(final String duration_value) {
        final TextView tv_duration_value = (TextView) vw.get(R.id.inc_job_preview_tv_duration_value);
        tv_duration_value.setText(duration_value);
    }

    /**
     * Player rows are hidden with GONE, so a hidden row gives up its space in the layout. The
     * matching show methods restore VISIBLE.
     */
    @Override public void hidePlayerOne() {
        vw.get(R.id.inc_job_preview_rl_player_1).setVisibility(View.GONE);
    }

    @Override public void hidePlayerTwo() {
        vw.get(R.id.inc_job_preview_rl_player_2).setVisibility(View.GONE);
    }

    @Override public void hidePlayerThree() {
        vw.get(R.id.inc_job_preview_rl_player_3).setVisibility(View.GONE);
    }

    /**
     * Player portraits are drawn by PlayerView from the Footballer object itself, not from a URL.
     */
    @Override public void setPlayerOneImage(final Footballer player) {
        final PlayerView pv_1 = (PlayerView) vw.get(R.id.inc_job_preview_pv_1);
        pv_1.drawPlayer(player);
    }

    /**
     * Planet images take drawable resource ids chosen by the presenter, not URLs.
     */
    @Override public void setPlayerTwoPlanetImage(final int id) {
        final ImageView iv_planet = (ImageView) vw.get(R.id.inc_job_preview_iv_planet_2);
        iv_planet.setImageResource(id);
    }

    @Override public void setPlayerThreePlanetImage(final int id) {
        final ImageView iv_planet = (ImageView) vw.get(R.id.inc_job_preview_iv_planet_3);
        iv_planet.setImageResource(id);
    }

    @Override public void showPlayerOne() {
        vw.get(R.id.inc_job_preview_rl_player_1).setVisibility(View.VISIBLE);
    }

    @Override public void setPlayerThreeImage(final Footballer player) {
        final PlayerView pv_3 = (PlayerView) vw.get(R.id.inc_job_preview_pv_3);
        pv_3.drawPlayer(player);
    }

    @Override public void setPlayerOnePlanetImage(final int id) {
        final ImageView iv_planet = (ImageView) vw.get(R.id.inc_job_preview_iv_planet_1);
        iv_planet.setImageResource(id);
    }

    @Override public void setPlayerTwoImage(final Footballer player) {
        final PlayerView pv_2 = (PlayerView) vw.get(R.id.inc_job_preview_pv_2);
        pv_2.drawPlayer(player);
    }

    @Override public void showPlayerTwo() {
        vw.get(R.id.inc_job_preview_rl_player_2).setVisibility(View.VISIBLE);
    }

    @Override public void showPlayerThree() {
        vw.get(R.id.inc_job_preview_rl_player_3).setVisibility(View.VISIBLE);
    }

    @Override public void setPlayerOneName(final String name) {
        final TextView tv_name = (TextView) vw.get(R.id.inc_job_preview_tv_player_1_name);
        tv_name.setText(name);
    }

    @Override public void setPlayerTwoName(final String name) {
        final TextView tv_name = (TextView) vw.get(R.id.inc_job_preview_tv_player_2_name);
        tv_name.setText(name);
    }

    @Override public void setPlayerThreeName(final String name) {
        final TextView tv_name = (TextView) vw.get(R.id.inc_job_preview_tv_player_3_name);
        tv_name.setText(name);
    }

    /**
     * Builds the cancel button from a base and a mask drawable tinted with a fixed color literal.
     * setOkButtonTint uses the same drawables with a different literal, so the two buttons differ
     * only in tint.
     */
    @Override public void setCancelButtonTint() {
        final ImageView iv_cancel = (ImageView) vw.get(R.id.inc_job_preview_iv_cancel);
        ImageUtils.setTint(iv_cancel, R.drawable.btn_aceptar,
            R.drawable.btn_accept_mask, Color.parseColor("#9A9A9A"));
    }

    @Override public void setCancelButtonText(final String text) {
        final TextView tv_cancel = (TextView) vw.get(R.id.inc_job_preview_tv_cancel);
        tv_cancel.setText(text);
    }

    /**
     * Sets only the label text. The OK button's tint is applied separately by setOkButtonTint.
     */
    @Override
    public void setOkButtonText(final String text) {
        final TextView tv_ok = (TextView) vw.get(R.id.inc_job_preview_tv_ok);
        tv_ok.setText(text);
    }

    @Override public void setOkButtonTint() {
        final ImageView iv_ok = (ImageView) vw.get(R.id.inc_job_preview_iv_ok);
        ImageUtils.setTint(iv_ok, R.drawable.btn_aceptar,
            R.drawable.btn_accept_mask, Color.parseColor("#44976B"));
    }

    /**
     * Appends one equipment item to the bonus container. The order of inflateBonusEquipment and
     * inflateBonusNotEquipment calls fixes the child positions later passed to the position-based
     * setters. For example, equipment then not-equipment gives positions 0 and 1.
     */
    @Override public void inflateBonusEquipment() {
        final LinearLayout ll_bonus_container = (LinearLayout) vw.get(R.id.inc_job_preview_ll_bonus_container);
        ll_bonus_container.addView(Layer.inflar(getActivity(), R.layout.item_job_equipment, ll_bonus_container, false));
    }

    /**
     * Same as inflateBonusEquipment, but appends the not-equipment item layout, whose child views
     * use the item_job_not_equipment ids.
     */
    @Override public void inflateBonusNotEquipment() {
        final LinearLayout ll_bonus_container = (LinearLayout) vw.get(R.id.inc_job_preview_ll_bonus_container);
        ll_bonus_container.addView(Layer.inflar(getActivity(), R.layout.item_job_not_equipment, ll_bonus_container, false));
    }

    /**
     * The position must point at an item added by inflateBonusEquipment, because the plus view is
     * looked up by an id from that item's layout.
     */
    @Override public void hideBonusEquipmentPlus(final int position) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        bonus_container.findViewById(R.id.item_job_equipment_tv_plus).setVisibility(View.GONE);
    }

    /**
     * Maps a position to a bonus item by wrapping it modulo the current child count. Position 4
     * with 3 children yields child 1. At least one item must be inflated first, since a child
     * count of zero makes the modulo throw ArithmeticException. A negative position keeps its sign
     * under Java's %, so -1 with 3 children asks for index -1; getChildAt returns null for that,
     * and every caller then returns without doing anything.
     */
    private View getBonusContainerView(final int position) {
        final LinearLayout ll_bonus_container = (LinearLayout) vw.get(R.id.inc_job_preview_ll_bonus_container);
        if(ll_bonus_container == null) {
            return null;
        }
        return ll_bonus_container.getChildAt(position % ll_bonus_container.getChildCount());
    }

    /**
     * Counterpart of hideBonusEquipmentPlus, restoring VISIBLE on the same plus view in an
     * equipment item.
     */
    @Override public void showBonusEquipmentPlus(final int position) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        bonus_container.findViewById(R.id.item_job_equipment_tv_plus).setVisibility(View.VISIBLE);
    }

    /**
     * The position must refer to a not-equipment item, because item_job_not_equipment_tv_plus
     * exists only in that layout.
     */
    @Override public void hideBonusNotEquipmentPlus(final int position) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        bonus_container.findViewById(R.id.item_job_not_equipment_tv_plus).setVisibility(View.GONE);
    }

    @Override public void showBonusNotEquipmentPlus(final int position) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        bonus_container.findViewById(R.id.item_job_not_equipment_tv_plus).setVisibility(View.VISIBLE);
    }

    /**
     * Loads the not-equipment icon through the tagged image cache, into the item chosen by
     * getBonusContainerView.
     */
    @Override public void setNotEquipmentImage(final int position, final String url) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final ImageView iv_icon = (ImageView) bonus_container.findViewById(R.id.item_job_not_equipment_iv);
        ImageDownloaderProvider.get().setImageCacheTagged(url, iv_icon);
    }

    /**
     * Text and color for a not-equipment value are set by two separate calls, so the presenter can
     * change one without the other.
     */
    @Override public void setNotEquipmentValue(final int position, final String value) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_value = (TextView) bonus_container.findViewById(R.id.item_job_not_equipment_tv);
        tv_value.setText(value);
    }

    @Override public void setNotEquipmentValueColor(final int position, final int color) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_value = (TextView) bonus_container.findViewById(R.id.item_job_not_equipment_tv);
        tv_value.setTextColor(color);
    }

    /**
     * Equipment setters work like the not-equipment ones, but read item_job_equipment ids. The
     * target item must have been inflated with inflateBonusEquipment.
     */
    @Override public void setEquipmentImage(final int position, final String url) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final ImageView iv_icon = (ImageView) bonus_container.findViewById(R.id.item_job_equipment_iv);
        ImageDownloaderProvider.get().setImageCacheTagged(url, iv_icon);
    }

    @Override public void setEquipmentName(final int position, final String name) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_name = (TextView) bonus_container.findViewById(R.id.item_job_equipment_tv_name);
        tv_name.setText(name);
    }

    /**
     * Team value text and its color, set on the same TextView by this method and the next one.
     */
    @Override public void setEquipmentTeamValue(final int position, final String team_value) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_value = (TextView) bonus_container.findViewById(R.id.item_job_equipment_tv_team_value);
        tv_value.setText(team_value);
    }

    @Override public void setEquipmentTeamValueColor(final int position, final int color) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_value = (TextView) bonus_container.findViewById(R.id.item_job_equipment_tv_team_value);
        tv_value.setTextColor(color);
    }

    /**
     * The matches count arrives as a preformatted string; the next method sets its color
     * separately.
     */
    @Override public void setEquipmentMatchesCount(final int position, final String matches) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_matches = (TextView) bonus_container.findViewById(R.id.item_job_equipment_tv_matches_count);
        tv_matches.setText(matches);
    }

    @Override public void setEquipmentMatchesCountColor(final int position, final int color) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final TextView tv_matches = (TextView) bonus_container.findViewById(R.id.item_job_equipment_tv_matches_count);
        tv_matches.setTextColor(color);
    }

    /**
     * Sets the reward label in the main overlay, outside the bonus items.
     */
    @Override public void setRewardText(final String reward) {
        final TextView tv_reward = (TextView) vw.get(R.id.inc_job_preview_tv_reward);
        tv_reward.setText(reward);
    }

    /**
     * The position image is a drawable resource id set on the equipment item at the wrapped
     * position.
     */
    @Override public void setEquipmentPositionImage(final int position, final int id) {
        final View bonus_container = getBonusContainerView(position);
        if(bonus_container == null) {
            return;
        }
        final ImageView iv_position = (ImageView) bonus_container.findViewById(R.id.item_job_equipment_iv_position);
        iv_position.setImageResource(id);
    }

    /**
     * Empties the basic container rather than hiding it, which clears the space that
     * showChangesLayout then fills. Calling it after showChangesLayout would also remove the
     * changes layout.
     */
    @Override public void hideBasicContainer() {
        final FrameLayout fl_container = (FrameLayout) vw.get(R.id.inc_job_preview_fl_container);
        fl_container.removeAllViews();
    }

    /**
     * Adds the changes layout into the cleared container, skipping quietly if the container or the
     * inflation is null. The change-row setters below look up their views through vw, so this must
     * run before them.
     */
    @Override public void showChangesLayout() {
        final FrameLayout fl_container = (FrameLayout) vw.get(R.id.inc_job_preview_fl_container);
        if(fl_container != null) {
            final View changesLayout = Layer.inflar(getActivity(), R.layout.inc_job_preview_changes,
                fl_container, false);
            if(changesLayout != null) {
                fl_container.addView(changesLayout);
            }
        }
    }

    /**
     * Does nothing when the changes layout has not been added, so the presenter can call it
     * whether or not changes are shown.
     */
    @Override public void setChangeText(final String text) {
        if(vw.get(R.id.inc_job_preview_changes_tv_info) == null) {
            return;
        }
        final TextView tv_info = (TextView) vw.get(R.id.inc_job_preview_changes_tv_info);
        tv_info.setText(text);
    }

    /**
     * Change rows are toggled through setVisibilitySafe, so these calls are no-ops when the
     * changes layout is absent.
     */
    @Override public void hideFirstChangeRow() {
        setVisibilitySafe(R.id.inc_job_preview_changes_rl_1, View.GONE);
    }

    @Override public void hideSecondChangeRow() {
        setVisibilitySafe(R.id.inc_job_preview_changes_rl_2, View.GONE);
    }

    @Override public void hideThirdChangeRow() {
        setVisibilitySafe(R.id.inc_job_preview_changes_rl_3, View.GONE);
    }

    @Override public void showFirstChangeRow() {
        setVisibilitySafe(R.id.inc_job_preview_changes_rl_1, View.VISIBLE);
    }

    @Override public void showSecondChangeRow() {
        setVisibilitySafe(R.id.inc_job_preview_changes_rl_2, View.VISIBLE);
    }

    @Override public void showThirdChangeRow() {
        setVisibilitySafe(R.id.inc_job_preview_changes_rl_3, View.VISIBLE);
    }

    /**
     * Each change row has a lined-up frame and a new-player frame that reuse the same
     * item_player_change ids. Looking the frame up first scopes the id to the right player. Unlike
     * the row toggles, these setters do not null-check, so showChangesLayout must have run first.
     */
    @Override public void setFirstChangeLinedUpPlayer(final Footballer player) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_1_fl_linedup);
        final PlayerView pv_player = (PlayerView) fl_linedup.findViewById(R.id.item_player_change_pv);
        pv_player.drawPlayer(player);
    }

    /**
     * Same lookup as setFirstChangeLinedUpPlayer, but scoped to the first row's new-player frame.
     */
    @Override public void setFirstChangeSustitutePlayer(final Footballer player) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_1_fl_new_player);
        final PlayerView pv_player = (PlayerView) fl_sustitute.findViewById(R.id.item_player_change_pv);
        pv_player.drawPlayer(player);
    }

    /**
     * Position images are drawable resource ids, set on the lined-up frame of the first row.
     */
    @Override public void setFirstChangeLinedUpPositionImage(final int id) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_1_fl_linedup);
        final ImageView iv_position = (ImageView) fl_linedup.findViewById(R.id.item_player_change_iv_position);
        iv_position.setImageResource(id);
    }

    @Override public void setFirstChangeLinedUpName(final String name) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_1_fl_linedup);
        final TextView tv_name = (TextView) fl_linedup.findViewById(R.id.item_player_change_tv_name);
        tv_name.setText(name);
    }

    /**
     * The player value arrives as preformatted text from the presenter.
     */
    @Override public void setFirstChangeLinedUpPlayerValue(final String value) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_1_fl_linedup);
        final TextView tv_value = (TextView) fl_linedup.findViewById(R.id.item_player_change_tv_player_value);
        tv_value.setText(value);
    }

    @Override public void setFirstChangeSustituteName(final String name) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_1_fl_new_player);
        final TextView tv_name = (TextView) fl_sustitute.findViewById(R.id.item_player_change_tv_name);
        tv_name.setText(name);
    }

    /**
     * Sets the position image in the first row's new-player frame, using the same child id as the
     * lined-up frame.
     */
    @Override public void setFirstChangeSustitutePositionImage(final int id) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_1_fl_new_player);
        final ImageView iv_position = (ImageView) fl_sustitute.findViewById(R.id.item_player_change_iv_position);
        iv_position.setImageResource(id);
    }

    @Override public void setFirstChangeSustitutePlayerValue(final String value) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_1_fl_new_player);
        final TextView tv_value = (TextView) fl_sustitute.findViewById(R.id.item_player_change_tv_player_value);
        tv_value.setText(value);
    }

    /**
     * Hides the lined-up icon in the new-player frame, while showFirstChangeLinedUpicon shows the
     * same id in the lined-up frame. Together they mark which side of the row is currently lined
     * up.
     */
    @Override public void hideFirstChangeSustituteIcon() {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_1_fl_new_player);
        fl_sustitute.findViewById(R.id.item_player_change_iv_linedup).setVisibility(View.GONE);
    }

    @Override public void showFirstChangeLinedUpicon() {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_1_fl_linedup);
        fl_linedup.findViewById(R.id.item_player_change_iv_linedup).setVisibility(View.VISIBLE);
    }

    /**
     * Sets the planet image in the first row's lined-up frame; the new-player planet is set by
     * setFirstChangeSustitutePlanetImage.
     */
    @Override public void setFirstChangePlanetImage(final int id) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_1_fl_linedup);
        final ImageView iv_planet = (ImageView) fl_linedup.findViewById(R.id.item_player_change_iv_planet);
        iv_planet.setImageResource(id);
    }

    /**
     * Rows two and three follow the same frame-then-child lookup as row one, with the row number
     * encoded in the frame id.
     */
    @Override public void setSecondChangeLineUpPlanetImage(final int id) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_2_fl_linedup);
        final ImageView iv_planet = (ImageView) fl_linedup.findViewById(R.id.item_player_change_iv_planet);
        iv_planet.setImageResource(id);
    }

    @Override public void setSecondChangeSustitutePlanetImage(final int id) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_2_fl_new_player);
        final ImageView iv_planet = (ImageView) fl_sustitute.findViewById(R.id.item_player_change_iv_planet);
        iv_planet.setImageResource(id);
    }

    @Override public void setThirdChangeLineUpPlanetImage(final int id) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_3_fl_linedup);
        final ImageView iv_planet = (ImageView) fl_linedup.findViewById(R.id.item_player_change_iv_planet);
        iv_planet.setImageResource(id);
    }

    @Override public void setThirdChangeSustitutePlanetImage(final int id) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_3_fl_new_player);
        final ImageView iv_planet = (ImageView) fl_sustitute.findViewById(R.id.item_player_change_iv_planet);
        iv_planet.setImageResource(id);
    }

    /**
     * The accelerate button is the view whose click goes to onVideoRewardClick. Hiding it with
     * GONE removes both the button and its click path from the layout.
     */
    @Override public void showWatchVideoRewardButton() {
        vw.get(R.id.inc_job_preview_cl_accelerate_button).setVisibility(View.VISIBLE);
    }

    @Override public void hideWatchVideoRewardButton() {
        vw.get(R.id.inc_job_preview_cl_accelerate_button).setVisibility(View.GONE);
    }

    /**
     * Sets the label on the watch-video button.
     */
    @Override public void setWatchVideoText(final String text) {
        final TextView tv_watch = (TextView) vw.get(R.id.inc_job_preview_tv_watch_video);
        tv_watch.setText(text);
    }
    /**
     * Sets the extra bonus text shown with the video reward.
     */
    @Override public void setExtraBonusText(final String text) {
        final TextView tv_watch = (TextView) vw.get(R.id.inc_job_preview_tv_extra_bonus);
        tv_watch.setText(text);
    }

    /**
     * Text describing what watching the video gives, shown in the time-off TextView.
     */
    @Override public void setWatchVideoRewardText(final String text) {
        final TextView tv_time_off = (TextView) vw.get(R.id.inc_job_preview_tv_time_off);
        tv_time_off.setText(text);
    }

    /**
     * The time image is hidden with INVISIBLE, so it keeps its space. The equipment image below
     * uses GONE and does not.
     */
    @Override public void showWatchVideoRewardTimeImage() {
        vw.get(R.id.inc_job_preview_iv_watch_video).setVisibility(View.VISIBLE);
    }

    @Override public void hideWatchVideoRewardTimeImage() {
        vw.get(R.id.inc_job_preview_iv_watch_video).setVisibility(View.INVISIBLE);
    }

    @Override public void showWatchVideoRewardEquipmentImage() {
        vw.get(R.id.inc_job_preview_iv_watch_video_equipment).setVisibility(View.VISIBLE);
    }

    @Override public void hideWatchVideoRewardEquipmentImage() {
        vw.get(R.id.inc_job_preview_iv_watch_video_equipment).setVisibility(View.GONE);
    }

    /**
     * Loads the equipment reward image through the tagged image cache, into the same view that the
     * show and hide equipment methods toggle.
     */
    @Override public void setWatchVideoRewardEquipmentImage(final String url) {
        final ImageView iv_equipment = (ImageView) vw.get(R.id.inc_job_preview_iv_watch_video_equipment);
        ImageDownloaderProvider.get().setImageCacheTagged(url, iv_equipment);
    }

    /**
     * Requires the host behind miInterfaz to be a MainActivity, since it is cast to reach
     * getFMAds. The callback is attached before the video is requested, and detachVideoCallback
     * removes it through the same object.
     */
    @Override public void loadVideo(VideoLocation location, VideoCallback videoCallback) {
        ((MainActivity) miInterfaz).getFMAds().attachVideoCallback(videoCallback);
        ((MainActivity) miInterfaz).getFMAds().loadVideo(location, videoCallback);
    }

    /**
     * The parameter is a drawable resource id, like the other planet setters.
     */
    @Override public void setFirstChangeSustitutePlanetImage(int planet) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_1_fl_new_player);
        final ImageView iv_planet = (ImageView) fl_sustitute.findViewById(R.id.item_player_change_iv_planet);
        iv_planet.setImageResource(planet);
    }

    /**
     * Row-two counterpart of hideFirstChangeSustituteIcon.
     */
    @Override public void hideSecondChangeSustituteIcon() {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_2_fl_new_player);
        fl_sustitute.findViewById(R.id.item_player_change_iv_linedup).setVisibility(View.GONE);
    }

    /**
     * The third-row setters use frames whose ids contain changes_3; the child ids are shared with
     * the other rows.
     */
    @Override public void setThirdChangeLinedUpPlayer(Footballer footballer) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_3_fl_linedup);
        final PlayerView pv_player = (PlayerView) fl_linedup.findViewById(R.id.item_player_change_pv);
        pv_player.drawPlayer(footballer);
    }

    @Override public void setThirdChangeLinedUpPositionImage(int resId) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_3_fl_linedup);
        final ImageView iv_position = (ImageView) fl_linedup.findViewById(R.id.item_player_change_iv_position);
        iv_position.setImageResource(resId);
    }

    @Override public void setThirdChangeLinedUpName(String name) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_3_fl_linedup);
        final TextView tv_name = (TextView) fl_linedup.findViewById(R.id.item_player_change_tv_name);
        tv_name.setText(name);
    }

    @Override public void setThirdChangeLinedUpPlayerValue(String text) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_3_fl_linedup);
        final TextView tv_value = (TextView) fl_linedup.findViewById(R.id.item_player_change_tv_player_value);
        tv_value.setText(text);
    }

    /**
     * Shows the lined-up icon in row three's lined-up frame, the counterpart of
     * hideThirdChangeSustituteIcon.
     */
    @Override public void showThirdChangeLinedUpicon() {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_3_fl_linedup);
        fl_linedup.findViewById(R.id.item_player_change_iv_linedup).setVisibility(View.VISIBLE);
    }

    /**
     * Second-row lined-up setters, scoped to the changes_2 lined-up frame.
     */
    @Override public void setSecondChangeLinedUpPlayer(Footballer footballer) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_2_fl_linedup);
        final PlayerView pv_player = (PlayerView) fl_linedup.findViewById(R.id.item_player_change_pv);
        pv_player.drawPlayer(footballer);
    }

    @Override public void setSecondChangeLinedUpPositionImage(int resId) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_2_fl_linedup);
        final ImageView iv_position = (ImageView) fl_linedup.findViewById(R.id.item_player_change_iv_position);
        iv_position.setImageResource(resId);
    }

    @Override public void setSecondChangeLinedUpName(String name) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_2_fl_linedup);
        final TextView tv_name = (TextView) fl_linedup.findViewById(R.id.item_player_change_tv_name);
        tv_name.setText(name);
    }

    @Override public void setSecondChangeLinedUpPlayerValue(String text) {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_2_fl_linedup);
        final TextView tv_value = (TextView) fl_linedup.findViewById(R.id.item_player_change_tv_player_value);
        tv_value.setText(text);
    }

    /**
     * Shows the lined-up icon in row two's lined-up frame.
     */
    @Override public void showSecondChangeLinedUpicon() {
        final View fl_linedup = vw.get(R.id.inc_job_preview_changes_2_fl_linedup);
        fl_linedup.findViewById(R.id.item_player_change_iv_linedup).setVisibility(View.VISIBLE);
    }

    /**
     * Second-row new-player setters, scoped to the changes_2 new-player frame.
     */
    @Override public void setSecondChangeSustitutePlayer(Footballer footballer) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_2_fl_new_player);
        final PlayerView pv_player = (PlayerView) fl_sustitute.findViewById(R.id.item_player_change_pv);
        pv_player.drawPlayer(footballer);
    }

    @Override public void setSecondChangeSustitutePositionImage(int resId) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_2_fl_new_player);
        final ImageView iv_position = (ImageView) fl_sustitute.findViewById(R.id.item_player_change_iv_position);
        iv_position.setImageResource(resId);
    }

    @Override public void setSecondChangeSustituteName(String name) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_2_fl_new_player);
        final TextView tv_name = (TextView) fl_sustitute.findViewById(R.id.item_player_change_tv_name);
        tv_name.setText(name);
    }

    @Override public void setSecondChangeSustitutePlayerValue(String text) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_2_fl_new_player);
        final TextView tv_value = (TextView) fl_sustitute.findViewById(R.id.item_player_change_tv_player_value);
        tv_value.setText(text);
    }

    /**
     * Third-row new-player setters, scoped to the changes_3 new-player frame.
     */
    @Override public void setThirdChangeSustitutePlayer(Footballer footballer) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_3_fl_new_player);
        final PlayerView pv_player = (PlayerView) fl_sustitute.findViewById(R.id.item_player_change_pv);
        pv_player.drawPlayer(footballer);
    }

    @Override public void setThirdChangeSustitutePositionImage(int resId) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_3_fl_new_player);
        final ImageView iv_position = (ImageView) fl_sustitute.findViewById(R.id.item_player_change_iv_position);
        iv_position.setImageResource(resId);
    }

    @Override public void setThirdChangeSustituteName(String name) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_3_fl_new_player);
        final TextView tv_name = (TextView) fl_sustitute.findViewById(R.id.item_player_change_tv_name);
        tv_name.setText(name);
    }

    @Override public void setThirdChangeSustitutePlayerValue(String text) {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_3_fl_new_player);
        final TextView tv_value = (TextView) fl_sustitute.findViewById(R.id.item_player_change_tv_player_value);
        tv_value.setText(text);
    }

    /**
     * Row-three counterpart of hideFirstChangeSustituteIcon.
     */
    @Override public void hideThirdChangeSustituteIcon() {
        final View fl_sustitute = vw.get(R.id.inc_job_preview_changes_3_fl_new_player);
        fl_sustitute.findViewById(R.id.item_player_change_iv_linedup).setVisibility(View.GONE);
    }

    /**
     * Hands the host a JobRunning fragment for the same job to switch to; the overlay is not
     * removed here.
     */
    @Override public void launchJobRunning(final Job job) {
        miInterfaz.cambiarDeFragment(JobRunning.newInstance(job, true));
    }

    /**
     * Goes through the same MainActivity cast as loadVideo and must receive the callback that
     * loadVideo attached.
     */
    @Override public void detachVideoCallback(VideoCallback callback) {
        ((MainActivity) miInterfaz).getFMAds().detachVideoCallback(callback);
    }

    /**
     * Skips views that vw.get cannot find, which is what lets the change-row toggles run before
     * the changes layout exists.
     */
    private void setVisibilitySafe(final int id, final int visibility) {
        final View view = vw.get(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Tells the CommonFragment base that this fragment is full screen.
     */
    @Override public boolean isFullScreenFragment() {
        return true;
    }

    /**
     * Returns false when another layer sits above this overlay, leaving the back press to other
     * handlers. Otherwise it closes the preview and reports the event as handled.
     */
    @Override
    public boolean onFMBackPressed() {
        if (!isLastLayer(safeLayoutId)) return false;
        closeFragment();
        return true;
    }
}
