/*
 * Guides the user to the daily tasks icon on the home toolbar. On activity creation it can switch
 * the tutorial manager to the MISSIONS sequence, then builds and initializes its presenter. The
 * presenter calls back into this fragment to ask whether Home or the missions layer is showing,
 * and to place the arrow and dim around the icon. A touch view laid over the icon forwards every
 * touch to the real icon and reports a finished tap back to the presenter.
 */
package com.fennenex.core.tutorial.dailytasks;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennenex.core.R;
import com.fennenex.core.home.Home;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.dailytasks.presenter.TutorialDailyTasksPresenter;
import com.fennenex.core.tutorial.dailytasks.presenter.TutorialDailyTasksPresenterImpl;
import com.fennenex.core.tutorial.dailytasks.presenter.TutorialDailyTasksView;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.lib.data.LayoutIds;

public class TutorialDailyTasks extends TutorialBase implements TutorialDailyTasksView, TutorialNavigator {

    private TutorialDailyTasksPresenter presenter;

    public TutorialDailyTasks() {
    }

    /**
     * The flag goes into the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated and onActivityCreated reads it back.
     */
    public static TutorialDailyTasks newInstance(boolean hasToUnlock) {
        TutorialDailyTasks tutorialDailyTasks = new TutorialDailyTasks();

        Bundle arguments = new Bundle();
        arguments.putBoolean("hasToUnlock", hasToUnlock);
        tutorialDailyTasks.setArguments(arguments);

        return tutorialDailyTasks;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (vw == null) return;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When unlocking, the tutorial jumps straight to the MISSIONS sequence and lowers that
            // sequence's minimum level to -1 before the presenter loads its step.
            if(arguments.getBoolean("hasToUnlock")) {
                TutorialManager.getInstance().moveToSequence(SequenceType.MISSIONS);
                TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
            }
        }

        // setView has to come before initialize, because initialize casts the base view into its
        // own typed field and then loads the first step.
        presenter = new TutorialDailyTasksPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);

        presenter.initialize();
    }

    /**
     * Centres the arrow horizontally over the icon and rests its bottom edge on the icon's top.
     * Any missing view reports a tutorial exception instead of placing the arrow.
     */
    @Override
    public void moveArrowToDailyTasksIcon() {
        final View homeView = miInterfaz.getFragmentByTag(Home.class.getName()).getView();
        if (homeView == null) {
            presenter.onTutorialException();
            return;
        }

        final View tasksView = homeView.findViewById(R.id.home_toolbar_fl_daily_tasks);

        // Posting waits for the home view's pending layout, so the icon's window location and
        // width are settled when they are read.
        homeView.post(new Runnable() {
            @Override
            public void run() {
                if (tasksView == null) {
                    presenter.onTutorialException();
                    return;
                }

                View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                if (arrow == null) {
                    presenter.onTutorialException();
                    return;
                }

                int wArrow = arrow.getMeasuredWidth();
                int hArrow = arrow.getMeasuredHeight();

                int[] location = new int[2];
                tasksView.getLocationInWindow(location);
                // Example: icon at x=300 and 80 wide with an arrow 40 wide gives 300 + 40 - 20 =
                // 320, so the arrow's centre lines up with the icon's centre.
                arrow.setX(location[0] + tasksView.getWidth() / 2 - wArrow / 2);
                arrow.setY(location[1] - hArrow);

                showDimmingBehindView(tasksView);
            }
        });
    }

    /**
     * Posted so that the touch view is sized to the icon only after the icon has been laid out.
     */
    @Override
    public void configDailyTasksButton() {
        Home home = (Home) miInterfaz.getFragmentByTag(Home.class.getName());
        final View homeView = home.getView();
        if (homeView == null) return;

        homeView.post(new Runnable() {
            @Override
            public void run() {
                final View touchView = vw.get(R.id.tutorial_employee_touch);
                if (touchView == null) {
                    presenter.onTutorialException();
                    return;
                }

                View tasksView = homeView.findViewById(R.id.home_toolbar_fl_daily_tasks);

                resizeTouchViewToViewSize(touchView, tasksView);
                hookDailyTasksIconListener(touchView, tasksView);
            }
        });
    }

    /**
     * Each touch is also dispatched to the real icon, and the icon's result is passed on as
     * isSequenceOverridden. Returning true keeps the whole gesture on the touch view.
     */
    private void hookDailyTasksIconListener(View touchView, final View dailyTasksView) {
        if (touchView == null) {
            presenter.onTutorialException();
            return;
        }

        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isSequenceOverridden = dailyTasksView.dispatchTouchEvent(event);

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Event coordinates are relative to v, so they are shifted by v's left and top
                    // to test them against v's bounds in its parent. Example: left=100 and width
                    // 80 with x=90 gives 190, which is outside, so the tap is ignored.
                    Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        presenter.onMissionIconClicked(isSequenceOverridden);
                        hideDimmingOverlay();
                    }
                }

                return true;
            }
        });
    }

    /**
     * A null current fragment also yields true, since instanceof is false for null.
     */
    @Override
    public boolean hasToMoveArrowToHome() {
        Fragment currentFragment = getCurrentNonTutorialFragment();
        return !(currentFragment instanceof Home);
    }

    /**
     * True while no layer with the missions description layout is open, meaning the user still has
     * to tap the icon.
     */
    @Override
    public boolean hasToMoveArrowToMissionIcon() {
        int layoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_misiones_desc);
        return miInterfaz.getLayerById(layoutId) == null;
    }
}
