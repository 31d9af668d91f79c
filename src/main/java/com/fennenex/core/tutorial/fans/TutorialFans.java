/*
 * Leads the user from the More screen to its fans entry, and then to the send button of the first
 * fans section. Setup mirrors the other tutorials: the arguments can switch to the FANS sequence,
 * and then the presenter is built and initialized. The presenter asks which screen is current and
 * calls one of the two arrow-placing methods. Each of those positions the arrow, dims around the
 * target and lays a touch view over it. The touch view forwards touches to the target and reports
 * a finished tap. reloadFans lets the presenter refresh the fans list.
 */
package com.fennenex.core.tutorial.fans;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.core.R;
import com.fennenex.core.fans.Fans;
import com.fennenex.core.fans.adapter.FansSectionAdapter;
import com.fennenex.core.fans.sections.fansprizesection.FansPrizesSection;
import com.fennenex.core.fans.sections.fanssection.FansSection;
import com.fennenex.core.more.More;
import com.fennenex.core.more.adapter.MoreAdapter;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.fans.presenter.TutorialFansPresenter;
import com.fennenex.core.tutorial.fans.presenter.TutorialFansPresenterImpl;
import com.fennenex.core.tutorial.fans.presenter.TutorialFansView;
import com.fennenex.core.tutorial.model.SequenceType;

public class TutorialFans extends TutorialBase implements TutorialFansView, TutorialNavigator {

    private TutorialFansPresenter presenter;

    public TutorialFans() {
    }

    /**
     * Stores the unlock flag in the arguments so it is available again after the fragment is
     * recreated.
     */
    public static TutorialFans newInstance(boolean hasToUnlock) {
        TutorialFans tutorialFans = new TutorialFans();

        Bundle arguments = new Bundle();
        arguments.putBoolean("hasToUnlock", hasToUnlock);
        tutorialFans.setArguments(arguments);

        return tutorialFans;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (vw == null) return;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unlocking jumps straight to the FANS sequence with a minimum level of -1.
            if(arguments.getBoolean("hasToUnlock")) {
                TutorialManager.getInstance().moveToSequence(SequenceType.FANS);
                TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
            }
        }

        presenter = new TutorialFansPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);

        presenter.initialize();
    }

    /**
     * Runs in two stages. Once More's view is laid out, it finds the fans entry's adapter position
     * and scrolls it into view. After 300 ms it finds the child view at that position and places
     * the arrow above it.
     */
    @Override
    public void moveArrowToFansButton() {
        final More more = (More) miInterfaz.getFragmentByTag(More.class.getName());
        if (more == null || more.getView() == null) {
            presenter.onTutorialException();
            return;
        }

        final View moreView = more.getView();
        moreView.post(new Runnable() {
            @Override
            public void run() {
                final RecyclerView recyclerView = (RecyclerView) moreView.findViewById(R.id.more_rv);
                MoreAdapter moreAdapter = (MoreAdapter) recyclerView.getAdapter();
                final int position = moreAdapter.getTutorialFansPosition();
                // A null item at that position means there is no fans entry to point at, so the
                // tutorial reports an exception.
                if (moreAdapter.getItem(position) == null) {
                    presenter.onTutorialException();
                    return;
                }

                recyclerView.scrollToPosition(position);
                // scrollToPosition only requests a scroll. The delay gives the list time to lay
                // out the children at the new offset before one is looked up.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final View item = obtainRecyclerViewItem(recyclerView, position);
                        if (item == null) {
                            presenter.onTutorialException();
                            return;
                        }

                        View arrowView = vw.get(R.id.tutorial_employee_iv_action_arrow);

                        int wArrow = arrowView.getWidth();
                        int hArrow = arrowView.getHeight();

                        int wItem = item.getWidth();

                        int[] location = new int[2];
                        item.getLocationInWindow(location);
                        // Example: an item at x=0 that is 200 wide, with an arrow 50 wide, gives 0
                        // + 100 - 25 = 75, centring the arrow over the item.
                        arrowView.setX(location[0] + wItem / 2 - wArrow / 2);
                        arrowView.setY(location[1] - hArrow);

                        configFansButton(item);
                        showDimmingBehindView(item);
                    }
                }, 300);
            }
        });
    }

    /**
     * The touch view takes the entry's size and position, and its touches are sent on to the
     * entry.
     */
    private void configFansButton(View view) {
        final View touchView = vw.get(R.id.tutorial_employee_touch);
        resizeTouchViewToViewSize(touchView, view);
        hookFansButtonListener(touchView, view);
    }

    private void hookFansButtonListener(View touchView, final View fansButtonView) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isSequenceOverridden = fansButtonView.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    // The event coordinates are made relative to the parent, so a lift inside the
                    // touch view's bounds counts as a tap on the fans entry.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        presenter.onFansButtonClicked(isSequenceOverridden);
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Maps an adapter position to a visible child, since child i holds position firstPosition + i.
     * Example: first visible 3 and position 5 gives child 2. Returns null when the position is off
     * screen or the layout manager is not a grid.
     */
    private View obtainRecyclerViewItem(RecyclerView recyclerView, int position) {
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return null;
        }

        GridLayoutManager llm = (GridLayoutManager) recyclerView.getLayoutManager();
        int childCount = llm.getChildCount();
        int firstPosition = llm.findFirstVisibleItemPosition();

        for (int i = 0; i < childCount; i++) {
            if (firstPosition + i == position) {
                return llm.getChildAt(i);
            }
        }

        return null;
    }

    /**
     * Points an upward-facing arrow at the send button of the first fans page. The page fragment
     * and its view are checked before anything is posted, and a tutorial exception is reported if
     * either is missing.
     */
    @Override
    public void moveArrowToAcceptFanButton() {
        Fans fans = (Fans) miInterfaz.getFragmentByTag(Fans.class.getName());
        if (fans == null || fans.getView() == null) {
            presenter.onTutorialException();
            return;
        }

        View fansLayout = fans.getView();
        ViewPager viewPager = (ViewPager) fansLayout.findViewById(R.id.fans_viewpager);
        FansSectionAdapter adapter = (FansSectionAdapter) viewPager.getAdapter();
        final FansSection fansSection = (FansSection) adapter.getItem(0);
        if (fansSection == null || fansSection.getView() == null) {
            presenter.onTutorialException();
            return;
        }

        // The send button is searched from the Fans root view, not from the section's own view.
        final View fansSectionView = fans.getView();
        fansSectionView.post(new Runnable() {
            @Override
            public void run() {
                if (fansSectionView == null) {
                    presenter.onTutorialException();
                    return;
                }

                View btSend = fansSectionView.findViewById(R.id.fans_section_bt_send);
                View ivActionArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

                // Rotated 180 degrees and placed just below the button. Example: a button top of
                // 500 and height 60 puts the arrow's top at 560.
                ivActionArrow.setRotation(180);

                int wArrow = ivActionArrow.getWidth();

                int[] location = new int[2];
                btSend.getLocationInWindow(location);
                ivActionArrow.setX(location[0] + btSend.getWidth() / 2 - wArrow / 2);
                ivActionArrow.setY(location[1] + btSend.getHeight());

                configSendButton(btSend);

                // The section is told the arrow is in place only after the touch view has been
                // hooked to the button.
                fansSection.onTutorialArrowPlaced();
                showDimmingBehindView(btSend);
            }
        });
    }

    private void configSendButton(View btSend) {
        final View touchView = vw.get(R.id.tutorial_employee_touch);
        resizeTouchViewToViewSize(touchView, btSend);
        hookSendButtonListener(touchView, btSend);
    }

    private void hookSendButtonListener(View touchView, final View btSend) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button's own touch handling still runs, and whether it consumed the touch is
                // reported with the accepted tap.
                boolean isSequenceOverridden = btSend.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        presenter.onFanAccepted(isSequenceOverridden);
                        hideDimmingOverlay();
                    }
                }

                return true;
            }
        });
    }

    /**
     * True unless the user is already on More or on any fans screen. A null current fragment also
     * gives true.
     */
    @Override
    public boolean hasToMoveArrowToMore() {
        Fragment currentFragment = getCurrentNonTutorialFragment();
        return !(currentFragment instanceof More) &&
                !(currentFragment instanceof Fans) &&
                !(currentFragment instanceof FansSection) &&
                !(currentFragment instanceof FansPrizesSection);
    }

    /**
     * Unlike hasToMoveArrowToMore, this returns true on the More screen and false only on the fans
     * screens.
     */
    @Override
    public boolean hasToMoveArrowToFans() {
        Fragment currentFragment = getCurrentNonTutorialFragment();
        return !(currentFragment instanceof Fans) &&
                !(currentFragment instanceof FansSection) &&
                !(currentFragment instanceof FansPrizesSection);
    }

    @Override
    public void reloadFans() {
        Fans fans = (Fans) miInterfaz.getFragmentByTag(Fans.class.getName());
        // Nothing is refreshed when no Fans fragment is registered under its class name.
        if (fans != null) {
            fans.updateFans();
        }
    }
}
