/*
 * Fragment that shows planet information through PlanetInfoPresenterImpl. It creates the presenter
 * once the activity exists, wires the close, world cup and info buttons to it, and then calls
 * initialize. The PlanetInfoView methods below set texts, colors, images and visibility. Divisions
 * and requirements are rows inflated into two LinearLayouts and addressed by position, and a
 * CountDownTimer shows the remaining time. When the view is destroyed, the timer is stopped and
 * OnPlanetInfoClose is posted on the EventBus.
 */
package com.fennenex.core.planetinfo;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.busevents.home.OnPlanetInfoClose;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.planetinfo.presenter.PlanetInfoPresenter;
import com.fennenex.core.planetinfo.presenter.PlanetInfoPresenterImpl;
import com.fennenex.core.planetinfo.presenter.PlanetInfoView;
import com.fennenex.core.worldcupplanetinfo.WorldCupPlanetInfo;
import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

/**
 * Planet information: the user's planet, its five divisions with the user's place among them, what
 * the next planet asks for, and the world cup planet when there is one.
 */
public class PlanetInfo extends CommonFragment implements PlanetInfoView {
    private PlanetInfoPresenter presenter;
    private Views vw;
    private LinearLayout llDivisions;
    private LinearLayout llRequirements;
    /**
     * Only one countdown runs at a time: startCountdown cancels the previous timer, and
     * onDestroyView cancels the last one so ticks stop once the view is gone.
     */
    private CountDownTimer countDownTimer;

    public static PlanetInfo newInstance() {
        return new PlanetInfo();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container's layout params apply but the
        // fragment machinery attaches the view.
        return inflater.inflate(R.layout.planet_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up here, once getView exists. The presenter gets its view before any
        // listener or initialize can call it.
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        llDivisions = vw.get(R.id.planet_info_ll_divisions);
        llRequirements = vw.get(R.id.planet_info_ll_requirements);
        presenter = new PlanetInfoPresenterImpl();
        presenter.setView(this);
        vw.get(R.id.iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        // The world cup button and the info button both lead to onWorldCupPlanetClick.
        vw.get(R.id.planet_info_bt_world_cup).setOnClickListener(v -> presenter.onWorldCupPlanetClick());
        vw.get(R.id.planet_info_bt_info).setOnClickListener(v -> presenter.onWorldCupPlanetClick());
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The timer stays null until startCountdown runs, so a screen that never counted down
        // skips the cancel.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Posted on every destroy, before the superclass teardown, whatever closed the screen.
        EventBus.getDefault().post(new OnPlanetInfoClose());
        super.onDestroyView();
    }

    private TextView text(int id) {
        return vw.get(id);
    }

    /**
     * position is the child index in llDivisions, so its row must already exist through
     * createDivisionItem; getChildAt returns null for a position past the last row.
     */
    private View division(int position, int id) {
        return llDivisions.getChildAt(position).findViewById(id);
    }

    /**
     * Same lookup in llRequirements, whose rows come from loadHoldersForPlanetRequirements.
     */
    private View requirement(int position, int id) {
        return llRequirements.getChildAt(position).findViewById(id);
    }

    /**
     * GONE, not INVISIBLE, so a hidden view takes no room in the layout.
     */
    private void show(int id, boolean shown) {
        vw.get(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startInAnimation() {
        // Fades the whole fragment view from transparent to opaque in 300 ms.
        getView().setAlpha(0f);
        getView().animate().alpha(1f).setDuration(300);
    }

    @Override public void setPlanetName(String name) { text(R.id.planet_info_tv_name).setText(name); }
    @Override public void setNextText(String nextText) { text(R.id.planet_info_tv_next).setText(nextText); }
    @Override public void setNextDivisionName(String nextDivisionName) { text(R.id.planet_info_tv_next_division).setText(nextDivisionName); }
    @Override public void setPlayersMultiplierText(String playersMultiplierText) { text(R.id.planet_info_tv_players_multiplier).setText(playersMultiplierText); }
    /**
     * Colors are ARGB ints, set as the view background.
     */
    @Override public void setBigCircleColor(int bigCircleColor) { vw.get(R.id.planet_info_v_big_circle).setBackgroundColor(bigCircleColor); }
    @Override public void setSmallCircleColor(int smallCircleColor) { vw.get(R.id.planet_info_v_small_circle).setBackgroundColor(smallCircleColor); }

    @Override
    public void hideNextPlanetText() {
        show(R.id.planet_info_tv_next, false);
        show(R.id.planet_info_tv_next_division, false);
    }

    @Override
    public void finishFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void createDivisionItem() {
        // Appends one division row per call. Nothing here clears llDivisions, so repeated calls
        // keep growing the list. The row is inflated with the parent only for its layout params
        // and is then attached by addView.
        llDivisions.addView(LayoutInflater.from(getActivity()).inflate(R.layout.item_planet_info_division, llDivisions, false));
    }

    @Override
    public void loadPlanetItemImage(int position, String planetImage) {
        ImageDownloaderProvider.get().setImageCache(planetImage, (ImageView) division(position, R.id.item_planet_info_division_iv_planet));
    }

    @Override
    public void loadArrowPlanetItemImage(int position, String planetImage) {
        // The image name gets a ".png" suffix and goes through the CDN URL builder, so "arrow"
        // becomes the CDN URL of "arrow.png".
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(planetImage + ".png"), (ImageView) division(position, R.id.item_planet_info_division_iv_arrow));
    }

    /**
     * Three arrow states: INVISIBLE keeps the arrow's space in the row, while GONE in
     * hideArrowPlanetItem frees it.
     */
    @Override public void showPlanetItemArrow(int position) { division(position, R.id.item_planet_info_division_iv_arrow).setVisibility(View.VISIBLE); }
    @Override public void hidePlanetItemArrow(int position) { division(position, R.id.item_planet_info_division_iv_arrow).setVisibility(View.INVISIBLE); }
    @Override public void hideArrowPlanetItem(int position) { division(position, R.id.item_planet_info_division_iv_arrow).setVisibility(View.GONE); }

    /**
     * SRC_IN keeps the arrow's shape and paints all of it in arrowTint.
     */
    @Override
    public void setTintPlanetItemArrow(int position, int arrowTint) {
        ((ImageView) division(position, R.id.item_planet_info_division_iv_arrow)).setColorFilter(arrowTint, PorterDuff.Mode.SRC_IN);
    }

    /**
     * imageStatus is a drawable resource id; the status icon's show and hide use INVISIBLE, so the
     * row keeps its width.
     */
    @Override public void setPlanetImageStatus(int position, int imageStatus) { ((ImageView) division(position, R.id.item_planet_info_division_iv_status)).setImageResource(imageStatus); }
    @Override public void showPlanetItemStatus(int position) { division(position, R.id.item_planet_info_division_iv_status).setVisibility(View.VISIBLE); }
    @Override public void hidePlanetItemStatus(int position) { division(position, R.id.item_planet_info_division_iv_status).setVisibility(View.INVISIBLE); }
    @Override public void setGoToWorldCupPlanetText(String value) { text(R.id.planet_info_bt_world_cup).setText(value); }
    @Override public void setGoToWorldCupPlanetColor(int value) { vw.get(R.id.planet_info_bt_world_cup).setBackgroundColor(value); }
    @Override public void showWorldCupPlanetImage() { show(R.id.planet_info_iv_world_cup, true); }
    @Override public void showWorldCupPlanetButton() { show(R.id.planet_info_bt_world_cup, true); }
    @Override public void hideWorldCupPlanetButton() { show(R.id.planet_info_bt_world_cup, false); }
    @Override public void hideWorldCupPlanetImage() { show(R.id.planet_info_iv_world_cup, false); }
    @Override public void setInfoButtonText(String value) { text(R.id.planet_info_bt_info).setText(value); }
    @Override public void setInfoButtonColor(int color) { vw.get(R.id.planet_info_bt_info).setBackgroundColor(color); }
    @Override public void setCountdownTitleText(String value) { text(R.id.planet_info_tv_countdown_title).setText(value); }
    @Override public void setCompetingText(String value) { text(R.id.planet_info_tv_competing).setText(value); }

    @Override
    public void startCountdown(long millis) {
        // Cancelling first means a second call restarts the countdown, instead of leaving two
        // timers that both write the same text.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Ticks every 1000 ms and shows the remaining whole seconds: with 90500 ms left, integer
        // division gives 90. onFinish sets the text for 0 seconds, so the display ends at zero.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                text(R.id.planet_info_tv_countdown).setText(Functions.getFormattedTextFromSecs(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                text(R.id.planet_info_tv_countdown).setText(Functions.getFormattedTextFromSecs(0));
            }
        }.start();
    }

    @Override
    public void goToWorldCupPlanetFragment() {
        // WorldCupPlanetInfo is built with false and handed to miInterfaz.cambiarDeFragment.
        miInterfaz.cambiarDeFragment(WorldCupPlanetInfo.newInstance(false));
    }

    @Override public void showSpecialPlanetCountdown() { show(R.id.planet_info_ll_countdown, true); }
    @Override public void hideSpecialPlanetCountdown() { show(R.id.planet_info_ll_countdown, false); }

    @Override
    public void loadHoldersForPlanetRequirements(int holdersNumber) {
        // Rows are cleared first, so after the call the row count equals holdersNumber; 0 or a
        // negative number leaves the list empty.
        llRequirements.removeAllViews();
        for (int i = 0; i < holdersNumber; i++)
            llRequirements.addView(LayoutInflater.from(getActivity()).inflate(R.layout.item_planet_info_requirement, llRequirements, false));
    }

    /**
     * Positions index the rows made by loadHoldersForPlanetRequirements, and imageId is a drawable
     * resource id.
     */
    @Override public void setPlanetRequirementStatusImage(int position, int imageId) { ((ImageView) requirement(position, R.id.item_planet_info_requirement_iv_status)).setImageResource(imageId); }
    @Override public void setPlanetRequirementTitle(int position, String name) { ((TextView) requirement(position, R.id.item_planet_info_requirement_tv_title)).setText(name); }
    @Override public void setPlanetRequirementProgress(int position, String progress) { ((TextView) requirement(position, R.id.item_planet_info_requirement_tv_progress)).setText(progress); }
    @Override public void setPlanetRequirementProgressColor(int position, int color) { ((TextView) requirement(position, R.id.item_planet_info_requirement_tv_progress)).setTextColor(color); }
    @Override public void hideRequirements() { show(R.id.planet_info_ll_requirements, false); }
    @Override public void showRequirements() { show(R.id.planet_info_ll_requirements, true); }
}
