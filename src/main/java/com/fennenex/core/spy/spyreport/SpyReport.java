/*
 * Shows a spy report as a passive view: SpyReportPresenterImpl, built from the SpyData in the
 * fragment's arguments and a cache this fragment opens, calls the setters and show, hide and load
 * methods here, which only write into the inflated layout. setActivePageIndicator1 and
 * setActivePageIndicator2 show one of sheets A and B and record it in currentPage, which the page
 * button reads to ask for the other sheet. The setUnlockButtonInto methods move one detached
 * unlock button into a tactic row, and it reports that row's OptionTacticType. A main-thread
 * Handler calls onTimerUpdate once a second until onDestroyView.
 */
package com.fennenex.core.spy.spyreport;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.core.spy.spyreport.presenter.SpyReportPresenter;
import com.fennenex.core.spy.spyreport.presenter.SpyReportPresenterImpl;
import com.fennenex.core.spy.spyreport.presenter.SpyReportView;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.cachedatabase.SpyDataCache;
import com.fennenex.db.cachedatabase.SpyDataCacheImpl;
import com.fennenex.lib.core.Views;
import com.fennenex.view.PlayerView;

/**
 * The spy report on the next rival, run by SpyReportPresenterImpl: sheet A (the verdict, the chance
 * bar, the rival's line-up) and sheet B (the rival's formation and tactic options, the locked ones
 * with a button that unlocks the next one). The page button turns to the other sheet.
 */
public class SpyReport extends CommonFragment implements SpyReportView {
    /**
     * Bundle key under which newInstance stores the SpyData and onActivityCreated reads it back.
     */
    private static final String SPY_DATA = "spy_data";

    private Views vw;
    /**
     * Null until onActivityCreated; the click listeners set in onCreateView read it only when they
     * fire.
     */
    private SpyReportPresenter presenter;
    /**
     * Opened in onActivityCreated, handed to the presenter and closed by this fragment in
     * onDestroyView, so the fragment owns its lifetime.
     */
    private SpyDataCache spyDataCache;
    /**
     * A single view inflated with no parent; it has at most one parent at a time, the unlock slot
     * it was last moved into.
     */
    private View unlockButton;
    /**
     * OptionTacticType of the row holding the unlock button; set on each move so a click reports
     * the row the button is in.
     */
    private OptionTacticType unlockType;
    /**
     * 0 for sheet A, 1 for sheet B; changed only by setActivePageIndicator1 and
     * setActivePageIndicator2, and 0 before either runs.
     */
    private int currentPage;
    /**
     * Tied to the main looper, so onTimerUpdate always runs on the UI thread.
     */
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            // Reposts itself 1000 ms after each run, which keeps the loop going until
            // onDestroyView removes it; the delay starts after onTimerUpdate returns, so ticks are
            // spaced by one second plus the presenter's work.
            timer.postDelayed(this, 1000);
        }
    };

    /**
     * Stores the SpyData as a Serializable argument, which Android keeps when it recreates the
     * fragment, instead of passing it through a constructor.
     */
    public static SpyReport newInstance(SpyData spyData) {
        SpyReport fragment = new SpyReport();
        Bundle args = new Bundle();
        args.putSerializable(SPY_DATA, spyData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spy_report, container, false);
        vw = new Views(view);
        // Inflated with no parent and attachToRoot false, so it stays detached until
        // unlockButtonInto adds it to a slot; starting GONE keeps it hidden even there until
        // showUnlockButton.
        unlockButton = inflater.inflate(R.layout.spy_report_unlock, null, false);
        unlockButton.setVisibility(View.GONE);
        // Reads unlockType at click time, not when the listener is set, so the click follows the
        // button's latest slot.
        unlockButton.setOnClickListener(v -> presenter.onUnlockButtonClick(unlockType));
        vw.get(R.id.spy_report_tv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        // Asks for the sheet that is not shown: from currentPage 0 it requests 1, and from 1 it
        // requests 0. currentPage itself changes only when setActivePageIndicator1 or
        // setActivePageIndicator2 is called.
        vw.get(R.id.spy_report_tv_page).setOnClickListener(v -> presenter.onSheetSelected(currentPage == 0 ? 1 : 0));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keyed by the logged-in user's id, so getUser() must not be null here; the activity
        // serves as the database context.
        spyDataCache = new SpyDataCacheImpl(UserManager.getInstance().getUser().getId(), getActivity());
        // Gets back the SpyData that newInstance stored; the presenter shares the cache this
        // fragment will close.
        presenter = new SpyReportPresenterImpl((SpyData) getArguments().getSerializable(SPY_DATA), spyDataCache);
        presenter.setView(this);
        presenter.initialize();
        // The first tick comes one second after setup, not at once; each tick then schedules the
        // next.
        timer.postDelayed(tick, 1000);
    }

    @Override
    public void onDestroyView() {
        // Stops the tick loop before the views go away; without it the Handler would keep calling
        // the presenter after this view is destroyed.
        timer.removeCallbacks(tick);
        // Paired with the open in onActivityCreated.
        spyDataCache.close();
        super.onDestroyView();
    }

    /**
     * Casts the found view to TextView, so each id passed here must name a TextView in the layout
     * or the cast throws.
     */
    private void text(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    /**
     * Hidden views use GONE rather than INVISIBLE, so they take no space and the rows around them
     * close up.
     */
    private void show(int id, boolean shown) {
        vw.get(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets only the left compound drawable; a drawableId of 0 clears it, which the remove value
     * drawable methods rely on.
     */
    private void valueDrawable(int id, int drawableId) {
        ((TextView) vw.get(id)).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    /** The one unlock button moves into the row of the option it unlocks. */
    private void unlockButtonInto(OptionTacticType type, int slotId, String text, int drawableId) {
        // The row is recorded first so that the shared click listener reports the option this
        // button now unlocks.
        unlockType = type;
        ((TextView) unlockButton.findViewById(R.id.spy_report_unlock_tv_price)).setText(text);
        ((TextView) unlockButton.findViewById(R.id.spy_report_unlock_tv_price)).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // A view can have only one parent, and addView throws if it already has one. So a button
        // sitting in the attack slot is taken out there before going into, say, the pass slot. Its
        // visibility is left as it was.
        if (unlockButton.getParent() != null)
            ((ViewGroup) unlockButton.getParent()).removeView(unlockButton);
        ((FrameLayout) vw.get(slotId)).addView(unlockButton);
    }

    /** The line-up's row of the given index, made when first asked for. */
    private View footballerRow(int index) {
        LinearLayout list = vw.get(R.id.spy_report_ll_footballers);
        // Inflates rows until one exists at the index: with an empty list, index 2 inflates three
        // rows, and later calls for index 0 to 2 reuse them. Rows are never removed here.
        // Inflating against the list with attach false gives each row the list's layout params
        // before addView.
        while (list.getChildCount() <= index)
            list.addView(LayoutInflater.from(getActivity()).inflate(R.layout.spy_report_footballer, list, false));
        return list.getChildAt(index);
    }

    private void barGradient(int leftColor, int rightColor) {
        // Colour resource ids are resolved to colour values first; the gradient runs from
        // leftColor on the left to rightColor on the right across the status bar.
        vw.get(R.id.spy_report_ll_status_bar).setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ContextCompat.getColor(getActivity(), leftColor), ContextCompat.getColor(getActivity(), rightColor)}));
    }

    /**
     * Each setter below writes its text into one TextView by id through text(), and keeps no state
     * of its own.
     */
    @Override public void setTitleText(String text) { text(R.id.spy_report_tv_title, text); }
    @Override public void setRoundDivisionText(String text) { text(R.id.spy_report_tv_round_division, text); }
    @Override public void setDateText(String text) { text(R.id.spy_report_tv_date, text); }
    @Override public void setLocalUsername(String text) { text(R.id.spy_report_tv_local_username, text); }
    @Override public void setAwayUsername(String text) { text(R.id.spy_report_tv_away_username, text); }
    @Override public void setReportTitleText(String text) { text(R.id.spy_report_tv_report_title, text); }
    @Override public void setReportMessageText(String text) { text(R.id.spy_report_tv_report_message, text); }
    @Override public void setWarningText(String text) { text(R.id.spy_report_tv_warning, text); }
    @Override public void setLastNoteText(String text) { text(R.id.spy_report_tv_last_note, text); }
    @Override public void setFormationTitleText(String text) { text(R.id.spy_report_tv_formation_title, text); }
    @Override public void setFormationText(String text) { text(R.id.spy_report_tv_formation, text); }
    @Override public void setAttackSectionText(String text) { text(R.id.spy_report_tv_attack_section, text); }
    @Override public void setTacticText(String text) { text(R.id.spy_report_tv_tactic, text); }
    @Override public void setDefenseText(String text) { text(R.id.spy_report_tv_defense_section, text); }
    /**
     * Writes into the shared unlock button, not the main layout, so the title travels with the
     * button to whatever slot it is in.
     */
    @Override public void setUnlockButtonTitleText(String text) { ((TextView) unlockButton.findViewById(R.id.spy_report_unlock_tv_title)).setText(text); }
    @Override public void setPageText(String text) { text(R.id.spy_report_tv_page, text); }

    @Override
    public void setActivePageIndicator1() {
        // Records sheet A as shown, so the page button next asks for sheet B; the dots and the two
        // sheet layouts change together.
        currentPage = 0;
        ((ImageView) vw.get(R.id.spy_report_iv_page_1)).setImageResource(R.drawable.gen_dot_on);
        ((ImageView) vw.get(R.id.spy_report_iv_page_2)).setImageResource(R.drawable.gen_dot_off);
        show(R.id.spy_report_ll_sheet_a, true);
        show(R.id.spy_report_ll_sheet_b, false);
    }

    @Override
    public void setActivePageIndicator2() {
        // Mirror of setActivePageIndicator1 for sheet B; a later page tap then asks for sheet 0.
        currentPage = 1;
        ((ImageView) vw.get(R.id.spy_report_iv_page_1)).setImageResource(R.drawable.gen_dot_off);
        ((ImageView) vw.get(R.id.spy_report_iv_page_2)).setImageResource(R.drawable.gen_dot_on);
        show(R.id.spy_report_ll_sheet_a, false);
        show(R.id.spy_report_ll_sheet_b, true);
    }

    /**
     * The three status images share one ImageView, so each replaces whichever was loaded before.
     */
    @Override public void loadWinStatusImage() { ((ImageView) vw.get(R.id.spy_report_iv_status)).setImageResource(R.drawable.icon_espia_status_win); }
    @Override public void loadDrawStatusImage() { ((ImageView) vw.get(R.id.spy_report_iv_status)).setImageResource(R.drawable.icon_espia_status_draw); }
    @Override public void loadLoseStatusImage() { ((ImageView) vw.get(R.id.spy_report_iv_status)).setImageResource(R.drawable.icon_espia_status_lose); }
    /**
     * Right to lose puts the win colour on the left and the lose colour on the right;
     * setRightToWinGradient swaps them.
     */
    @Override public void setRightToLoseGradient() { barGradient(R.color.spy_bar_win, R.color.spy_bar_lose); }
    @Override public void setRightToWinGradient() { barGradient(R.color.spy_bar_lose, R.color.spy_bar_win); }
    /**
     * These take colour values, not resource ids, unlike barGradient's arguments.
     */
    @Override public void setLocalUsernameColor(int color) { ((TextView) vw.get(R.id.spy_report_tv_local_username)).setTextColor(color); }
    @Override public void setAwayUsernameColor(int color) { ((TextView) vw.get(R.id.spy_report_tv_away_username)).setTextColor(color); }
    @Override public void showLocalStar() { show(R.id.spy_report_iv_local_star, true); }
    @Override public void hideLocalStar() { show(R.id.spy_report_iv_local_star, false); }
    @Override public void showAwayStar() { show(R.id.spy_report_iv_away_star, true); }
    @Override public void hideAwayStar() { show(R.id.spy_report_iv_away_star, false); }

    /**
     * Splits the bar by layout weight between its left and right parts, reading probability as a
     * percentage: probability 70 sets weights 70 and 30.
     */
    @Override
    public void setStatusBarArrow(int probability) {
        ((LinearLayout.LayoutParams) vw.get(R.id.spy_report_v_bar_left).getLayoutParams()).weight = probability;
        ((LinearLayout.LayoutParams) vw.get(R.id.spy_report_v_bar_right).getLayoutParams()).weight = 100 - probability;
        // The weights are changed on the existing LayoutParams objects, which by itself triggers
        // no new layout; requestLayout makes the bar apply them.
        vw.get(R.id.spy_report_ll_status_bar).requestLayout();
    }

    @Override
    public void starArrowAnimation() {
        View arrow = vw.get(R.id.spy_report_iv_arrow);
        // The scale is set to 0 before animating, so each call restarts the growth from nothing
        // instead of from the arrow's current size; the arrow then grows to full size on both axes
        // over 500 ms.
        arrow.setScaleX(0f);
        arrow.setScaleY(0f);
        arrow.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
    }

    /**
     * Each footballer method goes through footballerRow, so whichever of them is called first for
     * an index creates its row.
     */
    @Override
    public void loadFootballerImage(int index, Footballer footballer, int franchiseId) {
        ((PlayerView) footballerRow(index).findViewById(R.id.spy_report_footballer_pv)).drawPlayer(footballer, true, franchiseId);
    }

    @Override
    public void setFootballerName(int index, String name) {
        ((TextView) footballerRow(index).findViewById(R.id.spy_report_footballer_tv_name)).setText(name);
    }

    @Override
    public void setFootballerPositionImage(int index, int drawableId) {
        ((ImageView) footballerRow(index).findViewById(R.id.spy_report_footballer_iv_position)).setImageResource(drawableId);
    }

    @Override public void loadTacticImage(int drawableId) { ((ImageView) vw.get(R.id.spy_report_iv_tactic)).setImageResource(drawableId); }
    /**
     * These act on the one shared button, in whichever row it was last moved to.
     */
    @Override public void showUnlockButton() { unlockButton.setVisibility(View.VISIBLE); }
    @Override public void hideUnlockButton() { unlockButton.setVisibility(View.GONE); }

    /**
     * Each tactic option below has the same seven methods: name text, value text, an icon tint, a
     * value drawable that the remove method clears by passing 0, hiding the whole option row, and
     * moving the unlock button into that option's slot with its price text and drawable.
     */
    @Override public void setAttackTypeText(String text) { text(R.id.spy_report_tv_attack_name, text); }
    @Override public void setAttackTypeSelectionText(String text) { text(R.id.spy_report_tv_attack_value, text); }
    @Override public void tintAttackTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_attack)).setColorFilter(color); }
    @Override public void loadAttackTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_attack_value, drawableId); }
    @Override public void removeAttackTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_attack_value, 0); }
    @Override public void hideAttackTypeTacticOption() { vw.get(R.id.spy_report_ll_attack).setVisibility(View.GONE); }
    /**
     * Each option passes its own OptionTacticType and slot id; the pair must match, or a click
     * would report one option while the button sits in another row.
     */
    @Override public void setUnlockButtonIntoAttack(String text, int drawableId) { unlockButtonInto(OptionTacticType.ATTACK, R.id.spy_report_fl_attack_unlock, text, drawableId); }
    @Override public void setPassTypeText(String text) { text(R.id.spy_report_tv_pass_name, text); }
    @Override public void setPassTypeSelectionText(String text) { text(R.id.spy_report_tv_pass_value, text); }
    @Override public void tintPassTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_pass)).setColorFilter(color); }
    @Override public void loadPassTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_pass_value, drawableId); }
    @Override public void removePassTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_pass_value, 0); }
    @Override public void hidePassTypeTacticOption() { vw.get(R.id.spy_report_ll_pass).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoPass(String text, int drawableId) { unlockButtonInto(OptionTacticType.PASS, R.id.spy_report_fl_pass_unlock, text, drawableId); }
    @Override public void setCounterAttackTypeText(String text) { text(R.id.spy_report_tv_counterattack_name, text); }
    @Override public void setCounterAttackTypeSelectionText(String text) { text(R.id.spy_report_tv_counterattack_value, text); }
    @Override public void tintCounterAttackTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_counterattack)).setColorFilter(color); }
    @Override public void loadCounterAttackTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_counterattack_value, drawableId); }
    @Override public void removeCounterAttackTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_counterattack_value, 0); }
    @Override public void hideCounterAttackTypeTacticOption() { vw.get(R.id.spy_report_ll_counterattack).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntocounterAttack(String text, int drawableId) { unlockButtonInto(OptionTacticType.COUNTERATTACK, R.id.spy_report_fl_counterattack_unlock, text, drawableId); }
    @Override public void setStarTypeText(String text) { text(R.id.spy_report_tv_star_name, text); }
    @Override public void setStarTypeSelectionText(String text) { text(R.id.spy_report_tv_star_value, text); }
    @Override public void tintStarTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_star)).setColorFilter(color); }
    @Override public void loadStarTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_star_value, drawableId); }
    @Override public void removeStarTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_star_value, 0); }
    @Override public void hideStarTypeTacticOption() { vw.get(R.id.spy_report_ll_star).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoStar(String text, int drawableId) { unlockButtonInto(OptionTacticType.STAR, R.id.spy_report_fl_star_unlock, text, drawableId); }
    @Override public void setLinesDistancesTypeText(String text) { text(R.id.spy_report_tv_lines_name, text); }
    @Override public void setLinesDistancesTypeSelectionText(String text) { text(R.id.spy_report_tv_lines_value, text); }
    @Override public void tintLinesDistancesTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_lines)).setColorFilter(color); }
    @Override public void loadLinesDistancesTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_lines_value, drawableId); }
    @Override public void removeLinesDistancesTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_lines_value, 0); }
    @Override public void hideLinesDistancesTypeTacticOption() { vw.get(R.id.spy_report_ll_lines).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoLinesDistances(String text, int drawableId) { unlockButtonInto(OptionTacticType.LINES_DISTANCES, R.id.spy_report_fl_lines_unlock, text, drawableId); }
    @Override public void setMarkingText(String text) { text(R.id.spy_report_tv_marking_name, text); }
    @Override public void setMarkingTypeSelectionText(String text) { text(R.id.spy_report_tv_marking_value, text); }
    @Override public void tintMarkingTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_marking)).setColorFilter(color); }
    @Override public void loadMarkingTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_marking_value, drawableId); }
    @Override public void removeMarkingTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_marking_value, 0); }
    @Override public void hideMarkingTypeTacticOption() { vw.get(R.id.spy_report_ll_marking).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoMarking(String text, int drawableId) { unlockButtonInto(OptionTacticType.MARKING, R.id.spy_report_fl_marking_unlock, text, drawableId); }
    @Override public void setTackleText(String text) { text(R.id.spy_report_tv_tackle_name, text); }
    @Override public void setTackleTypeSelectionText(String text) { text(R.id.spy_report_tv_tackle_value, text); }
    @Override public void tintTackleTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_tackle)).setColorFilter(color); }
    @Override public void loadTackleTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_tackle_value, drawableId); }
    @Override public void removeTackleTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_tackle_value, 0); }
    @Override public void hideTackleTypeTacticOption() { vw.get(R.id.spy_report_ll_tackle).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoTackle(String text, int drawableId) { unlockButtonInto(OptionTacticType.TACKLE, R.id.spy_report_fl_tackle_unlock, text, drawableId); }
    @Override public void setOffsideText(String text) { text(R.id.spy_report_tv_offside_name, text); }
    @Override public void setOffsideTypeSelectionText(String text) { text(R.id.spy_report_tv_offside_value, text); }
    @Override public void tintOffsideTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_offside)).setColorFilter(color); }
    @Override public void loadOffsideTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_offside_value, drawableId); }
    @Override public void removeOffsideTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_offside_value, 0); }
    @Override public void hideOffsideTypeTacticOption() { vw.get(R.id.spy_report_ll_offside).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoOffside(String text, int drawableId) { unlockButtonInto(OptionTacticType.OFFSIDE, R.id.spy_report_fl_offside_unlock, text, drawableId); }
    @Override public void setStarDefenseText(String text) { text(R.id.spy_report_tv_stardefense_name, text); }
    @Override public void setStarDefenseTypeSelectionText(String text) { text(R.id.spy_report_tv_stardefense_value, text); }
    @Override public void tintStarDefenseTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_stardefense)).setColorFilter(color); }
    @Override public void loadStarDefenseTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_stardefense_value, drawableId); }
    @Override public void removeStarDefenseTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_stardefense_value, 0); }
    @Override public void hideStarDefenseTypeTacticOption() { vw.get(R.id.spy_report_ll_stardefense).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoStarDefense(String text, int drawableId) { unlockButtonInto(OptionTacticType.STAR_DEFENSE, R.id.spy_report_fl_stardefense_unlock, text, drawableId); }
    @Override public void setPressureText(String text) { text(R.id.spy_report_tv_pressure_name, text); }
    @Override public void setPressureTypeSelectionText(String text) { text(R.id.spy_report_tv_pressure_value, text); }
    @Override public void tintPressureTypeDrawable(int color) { ((ImageView) vw.get(R.id.spy_report_iv_pressure)).setColorFilter(color); }
    @Override public void loadPressureTypeValueDrawable(int drawableId) { valueDrawable(R.id.spy_report_tv_pressure_value, drawableId); }
    @Override public void removePressureTypeValueDrawable() { valueDrawable(R.id.spy_report_tv_pressure_value, 0); }
    @Override public void hidePressureTypeTacticOption() { vw.get(R.id.spy_report_ll_pressure).setVisibility(View.GONE); }
    @Override public void setUnlockButtonIntoPressure(String text, int drawableId) { unlockButtonInto(OptionTacticType.PRESSURE, R.id.spy_report_fl_pressure_unlock, text, drawableId); }

    @Override
    public void closeFragment() {
        // miInterfaz is inherited; the timer and the cache are released in onDestroyView, not
        // here.
        miInterfaz.finishFragment();
    }
}
