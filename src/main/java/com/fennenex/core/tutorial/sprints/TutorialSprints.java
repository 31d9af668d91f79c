/*
 * Guides the user through the sprints screens by drawing an action arrow and a dimmed overlay over
 * views that belong to other fragments, found by tag through miInterfaz. Each moveArrowTo method
 * posts to the target's view so that sizes and window positions are read after pending layout,
 * places the arrow just above the target and cuts the dimming around it. Each config method
 * stretches the shared touch view over the target and hooks a listener that forwards events to the
 * real view and reports clicks to the presenter. When a needed fragment, view or target is absent,
 * the moveArrowTo methods call presenter.onTutorialException, while the config methods return
 * silently. The opponent list listener keeps downRawY and isScrolling across events to tell a
 * scroll from a tap.
 */
package com.fennenex.core.tutorial.sprints;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fennenex.core.R;
import com.fennenex.core.Sprints;
import com.fennenex.core.SprintsJugar;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.home.Home;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.core.tutorial.sprints.presenter.TutorialSprintsPresenter;
import com.fennenex.core.tutorial.sprints.presenter.TutorialSprintsPresenterImpl;
import com.fennenex.core.tutorial.sprints.presenter.TutorialSprintsView;
import com.fennenex.view.HorizontalPager;

public class TutorialSprints extends TutorialBase implements TutorialSprintsView {
    private TutorialSprintsPresenter presenter;

    //Touch opponent properties
    private float downRawY;
    /**
     * Touch slop in pixels; vertical travel beyond it since ACTION_DOWN counts the gesture as a
     * scroll of the opponent list.
     */
    private int touchSlot;
    /**
     * Recomputed on each move and cleared on ACTION_UP and ACTION_CANCEL, so a new gesture starts
     * as a tap.
     */
    private boolean isScrolling;

    public static TutorialSprints newInstance(boolean firstGameFound) {
        TutorialSprints tutorialSprints = new TutorialSprints();
        Bundle args = new Bundle();
        // The flag is read back in onActivityCreated under the same key.
        args.putBoolean("hasToUnlock", firstGameFound);
        tutorialSprints.setArguments(args);
        return tutorialSprints;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the base view nothing is wired up, and presenter stays null.
        if (vw == null) return;

        Bundle arguments = getArguments();
        if(arguments != null) {
            boolean hasToUnlock = arguments.getBoolean("hasToUnlock");
            if(hasToUnlock) {
                // The current sequence is read after the move, so setMinLevel acts on the sprints
                // sequence; both happen before the presenter is created below.
                TutorialManager.getInstance().moveToSequence(SequenceType.SPRINTS);
                TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
            }
        }

        // Init touch properties
        ViewConfiguration config = ViewConfiguration.get(getCustomContext());
        this.touchSlot = config.getScaledTouchSlop();
        this.isScrolling = false;

        presenter = new TutorialSprintsPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);
        // initialize() comes last, after the presenter has its view and is registered with the
        // base class.
        presenter.initialize();
    }

    /**
     * Move arrow button sprints
     */
    @Override
    public void moveArrowToSprints() {
        Fragment homeFragment = miInterfaz.getFragmentByTag(Home.class.getName());
        final View flHome = homeFragment.getView();
        if(flHome == null) {
            presenter.onTutorialException();
            return;
        }

        final View btSprints = flHome.findViewById(R.id.home_bt_superleague);
        // Posting to the home view's queue defers the measuring until pending layout has run; the
        // null checks sit inside the task, so a missing button or arrow still reports a tutorial
        // exception.
        flHome.post(new Runnable() {
            @Override
            public void run() {
                if(btSprints == null) {
                    presenter.onTutorialException();
                    return;
                }

                View actionArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                if(actionArrow == null) {
                    presenter.onTutorialException();
                    return;
                }

                //Calculates the arrow position
                int arrowWidth = actionArrow.getWidth();
                //Vertical
                int arrowHeight = actionArrow.getHeight();
                int settingsButtonWidth = btSprints.getWidth();
                int[] sprintsLocation = new int[2];
                btSprints.getLocationInWindow(sprintsLocation);
                // The arrow's bottom edge meets the button's top edge and the arrow is centered
                // horizontally; for a button at x 100 with width 200 and an arrow 40 wide, arrowX
                // is 100 + 100 - 20 = 180.
                actionArrow.setY(sprintsLocation[1] - arrowHeight);
                int arrowX = sprintsLocation[0] + settingsButtonWidth / 2 - arrowWidth / 2;
                actionArrow.setX(arrowX);

                configSprintsButton(btSprints);
                showDimmingBehindView(btSprints);
            }
        });
    }

    private void configSprintsButton(View btSprints) {
        View touchView = vw.get(R.id.tutorial_employee_touch);
        // The shared touch view is resized to the button before the listener that forwards to the
        // button is attached.
        resizeTouchViewToViewSize(touchView, btSprints);
        hookSprintsButtonListener(touchView, btSprints);
    }

    private void hookSprintsButtonListener(View touchView, final View btSprints) {
        // Every event goes to the real button first so that it sees the whole gesture; its result
        // for the ACTION_UP event is passed to the presenter as createDim.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Dispatch touch event
                boolean btDimmingResult = btSprints.dispatchTouchEvent(event);
                //The user has finished the touch
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // getX is relative to the touch view, so adding its left and top gives a point
                    // in the parent's coordinates, matching this Rect; a lift at getX 10 on a view
                    // whose left is 50 gives touchX 60, and a lift outside the view's bounds
                    // reports no click.
                    Rect btMatchmaking = new Rect(v.getLeft(), v.getTop(),
                            v.getRight(), v.getBottom());
                    //Calculate complete x,y over the touch view
                    int touchX = v.getLeft() + (int) event.getX();
                    int touchY = v.getTop() + (int) event.getY();
                    if (btMatchmaking.contains(touchX, touchY)) {
                        presenter.onSprintsClicked(btDimmingResult);
                        hideDimmingOverlay();
                    }
                }
                //Consume the event
                return true;
            }
        });
    }

    @Override
    public boolean hasToMoveArrowToSprints() {
        Fragment currentFragment = getCurrentNonTutorialFragment();
        // Any fragment other than Sprints, including null, needs the arrow.
        return !(currentFragment instanceof Sprints);
    }

    @Override
    public boolean hasToMoveArrowToHome() {
        Fragment currentFragment = getCurrentNonTutorialFragment();
        // True only when neither Home nor Sprints is showing; null also counts as neither.
        return !(currentFragment instanceof Home) && !(currentFragment instanceof Sprints);
    }






    /**
     * Move arrow button first opponent list
     */
    @Override
    public void moveArrowToOpponentList() {
        String sprintsJugarClassName = SprintsJugar.class.getName();
        final SprintsJugar sprintsJugar = (SprintsJugar) miInterfaz.getFragmentByTag(sprintsJugarClassName);
        if(sprintsJugar == null) {
            presenter.onTutorialException();
            return;
        }

        View flSprintsJugar = sprintsJugar.getView();
        if(flSprintsJugar == null) {
            presenter.onTutorialException();
            return;
        }

        // A list without enough opponents ends in a tutorial exception before anything is posted.
        if(!sprintsJugar.hasEnoughOpponents()) {
            presenter.onTutorialException();
            return;
        }

        final ListView lvOpponents = (ListView) flSprintsJugar.findViewById(R.id.sprints_jugar_lv);
        lvOpponents.post(new Runnable() {
            @Override
            public void run() {
                // Child 0 of a ListView is its first visible row, not necessarily adapter position
                // 0.
                View firstItem = lvOpponents.getChildAt(0);
                View actionArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                if(firstItem == null || actionArrow == null) {
                    presenter.onTutorialException();
                    return;
                }

                //Calculates the arrow position
                int arrowWidth = actionArrow.getWidth();
                //Vertical
                int arrowHeight = actionArrow.getHeight();
                int acceptButtonWidth = firstItem.getWidth();
                int[] acceptLocation = new int[2];
                firstItem.getLocationInWindow(acceptLocation);
                // The arrow is right-aligned with the row rather than centered; for a row at x 0
                // with width 720 and an arrow 60 wide, arrowX is 660.
                int arrowX = acceptLocation[0] + acceptButtonWidth - arrowWidth;
                actionArrow.setX(arrowX);
                actionArrow.setY(acceptLocation[1] - arrowHeight);
                // The whole first row stays undimmed.
                showDimmingBehindView(firstItem);
            }
        });
    }



    @Override
    public void configOpponentListButton() {
        String sprintsJugarClassName = SprintsJugar.class.getName();
        SprintsJugar sprintsJugar = (SprintsJugar) miInterfaz.getFragmentByTag(sprintsJugarClassName);
        if(sprintsJugar == null) return;
        View flSprintsJugar = sprintsJugar.getView();
        if(flSprintsJugar == null) return;

        final ListView lvOpponents = (ListView) flSprintsJugar.findViewById(R.id.sprints_jugar_lv);
        lvOpponents.post(new Runnable() {
            @Override
            public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                // The touch view covers the whole list, so both scrolls and taps on any row pass
                // through this listener.
                resizeTouchViewToViewSize(touchView, lvOpponents);
                hookOpponentListButtonListener(touchView, lvOpponents);
            }
        });
    }
    private void hookOpponentListButtonListener(View touchView, final ListView opponentsList) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Any touch on the list removes the dimming, starting with the first ACTION_DOWN.
                hideDimmingOverlay();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN records the start height and always reaches the list, then falls
                        // into the move case with zero travel, so isScrolling starts false.
                        downRawY = event.getRawY();
                        opponentsList.dispatchTouchEvent(event);
                        // fall through
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - downRawY;
                        // isScrolling is recomputed on each move from the total travel; with a
                        // slop of 24, a finger 30 px from the start scrolls the list, and moving
                        // back to within 24 px stops the forwarding of moves.
                        isScrolling = Math.abs(deltaY) > touchSlot;
                        if (isScrolling) {
                            opponentsList.dispatchTouchEvent(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // An up after scrolling finishes the list's scroll; otherwise the gesture
                        // is a tap, which counts only when it lands on a row's play button.
                        if (isScrolling) {
                            opponentsList.dispatchTouchEvent(event);
                        } else {
                            //Know what opponent has been dispatched
                            if (hasToDispatchOpponentTouchEvent(opponentsList, event)) {
                                // The presenter hears of the tap before the list receives the up
                                // that completes it.
                                presenter.onSingleOpponentClicked();
                                opponentsList.dispatchTouchEvent(event);
                            } else {
                                // The list saw DOWN, so the gesture is ended with a cancel.
                                MotionEvent cancelEvent = MotionEvent.obtain(event);
                                // A copy is obtained so the caller's event is not altered, and it
                                // is recycled once dispatched.
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                opponentsList.dispatchTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                        }
                        isScrolling = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // ACTION_CANCEL isn't forwarded to the list; it only resets the scroll
                        // state.
                        isScrolling = false;
                        break;
                }
                //Any touch listener consume touch event
                return true;
            }
        });
    }
    /**
     * Maps each visible adapter position to its child index by subtracting the first visible
     * position, and tests the raw screen touch point against that row's play button location in
     * the window.
     */
    private boolean hasToDispatchOpponentTouchEvent(ListView lvOpponents, MotionEvent event) {
        int firstIndex = lvOpponents.getFirstVisiblePosition();
        int lastIndex = lvOpponents.getLastVisiblePosition();
		/* Compare the item to all rows */
        for (int i = firstIndex; i <= lastIndex; i++) {
            View view = lvOpponents.getChildAt(i-firstIndex);
            if(view != null) {
                View jugar = view.findViewById(R.id.item_sprints_jugar_iv_jugar);
                int[] jugarLocation = new int[2];
                jugar.getLocationInWindow(jugarLocation);
                int jugarWidth = jugar.getWidth();
                int jugarHeight = jugar.getHeight();
                float touchX = event.getRawX();
                float touchY = event.getRawY();
                // Rows are scanned top to bottom, so a touch above this row's button cannot hit
                // any later one, and the scan stops with false.
                if(!(touchY >= jugarLocation[1])) {
                    return false;
                }
                // Below this button's bottom, the next row is tried; within its vertical span, the
                // full rectangle decides by adding the horizontal bounds.
                if(touchY <= jugarLocation[1] + jugarHeight) {
                    RectF buttonRect = new RectF(jugarLocation[0], jugarLocation[1], jugarLocation[0] + jugarWidth, jugarLocation[1] + jugarHeight);
                    if (buttonRect.contains(touchX, touchY)) {
                        return true;
                    }
                }
            }
        }
        // Reached when no visible row's button holds the touch, including when the list is empty.
        return false;
    }

    @Override
    public int getServerOpponetsPlayed() {
        SprintsJugar sprintsJugar = (SprintsJugar) miInterfaz.getFragmentByTag(SprintsJugar.class.getName());
        View flSprintsJugar = sprintsJugar.getView();
        if(flSprintsJugar == null) return 3;
        ListView lvOpponents = (ListView) flSprintsJugar.findViewById(R.id.sprints_jugar_lv);
        ListAdapter adapter =  lvOpponents.getAdapter();
        // The adapter must be a SprintsJugar.RivalAdapter or the cast throws ClassCastException;
        // its played count is returned as is.
        SprintsJugar.RivalAdapter rivalAdapter = (SprintsJugar.RivalAdapter) adapter;
        return rivalAdapter.getPlayedSprintsNumber();
    }












    /**
     * Move arrow button active sprint
     */
    @Override
    public void moveArrowToActiveSprint() {
        String sprintsClassName = Sprints.class.getName();
        final Sprints sprints = (Sprints) miInterfaz.getFragmentByTag(sprintsClassName);
        View flSprints = sprints.getView();
        if(flSprints == null) {
            presenter.onTutorialException();
            return;
        }

        //There must be an active sprint to point at
        if(sprints.getActiveSprintIndex() < 0) {
            // Reported before posting, so no task is queued when no sprint is active.
            presenter.onTutorialException();
            return;
        }

        final HorizontalPager hp = (HorizontalPager) flSprints.findViewById(R.id.sprints_hp);
        hp.post(new Runnable() {
            @Override
            public void run() {
                // The index is read again when the task runs, since it may change between the post
                // and the run.
                int activeSprintIndex = sprints.getActiveSprintIndex();
                if(activeSprintIndex < 0) {
                    presenter.onTutorialException();
                    return;
                }
                // The pager child at the active index is taken as the page that holds the play
                // button.
                View flActiveSprint = hp.getChildAt(activeSprintIndex);
                View ivPlay = flActiveSprint.findViewById(R.id.item_sprints_live_iv_play);
                View actionArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                if(ivPlay == null || actionArrow == null) {
                    presenter.onTutorialException();
                    return;
                }

                //Calculates the arrow position
                int arrowWidth = actionArrow.getWidth();
                //Vertical
                int arrowHeight = actionArrow.getHeight();
                int acceptButtonWidth = ivPlay.getWidth();
                int[] acceptLocation = new int[2];
                ivPlay.getLocationInWindow(acceptLocation);
                actionArrow.setY(acceptLocation[1] - arrowHeight);
                // Centered over the play button with the same formula as moveArrowToSprints.
                int arrowX = acceptLocation[0] + acceptButtonWidth / 2 - arrowWidth / 2;
                actionArrow.setX(arrowX);

                //Cut bottom area to show arrow
                int offSet = ivPlay.getHeight() / 6;
                // The undimmed hole stops a sixth of the height above the button's bottom; with a
                // height of 120, offSet is 20 and the hole spans from the top down to top + 100.
                showDimmingBehindLocation(acceptLocation[0], acceptLocation[1],
                        acceptLocation[0] + ivPlay.getWidth(),
                        acceptLocation[1] + ivPlay.getHeight() - offSet);
            }
        });
    }
    @Override
    public void configActiveSprintButton() {
        String sprintsClassName = Sprints.class.getName();
        final Sprints sprints = (Sprints) miInterfaz.getFragmentByTag(sprintsClassName);
        View flSprints = sprints.getView();
        if(flSprints == null) return;

        //There must be an active sprint to configure
        if(sprints.getActiveSprintIndex() < 0) return;
        final HorizontalPager hp = (HorizontalPager) flSprints.findViewById(R.id.sprints_hp);
        hp.post(new Runnable() {
            @Override
            public void run() {
                View flActiveSprint = hp.getChildAt(sprints.getActiveSprintIndex());
                final View ivPlay = flActiveSprint.findViewById(R.id.item_sprints_live_iv_play);
                final View touchView = vw.get(R.id.tutorial_employee_touch);
                // The touch view is fitted to the play button itself, not to the whole page.
                resizeTouchViewToViewSize(touchView, ivPlay);
                hookActiveSprintButtonListener(touchView, ivPlay);
            }
        });
    }
    private void hookActiveSprintButtonListener(View touchView, final View btSprints) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Dispatch touch event
                boolean btDimmingResult = btSprints.dispatchTouchEvent(event);
                //The user has finished the touch
                int action = event.getAction();
                // As with the sprints button, every event has already gone to the play button, and
                // on ACTION_UP its result becomes the presenter's createDim value.
                if (action == MotionEvent.ACTION_UP) {
                    Rect btMatchmaking = new Rect(v.getLeft(), v.getTop(),
                            v.getRight(), v.getBottom());
                    //Calculate complete x,y over the touch view
                    int touchX = v.getLeft() + (int) event.getX();
                    int touchY = v.getTop() + (int) event.getY();
                    // Same bounds test as the sprints button: a lift outside the touch view
                    // reports nothing.
                    if (btMatchmaking.contains(touchX, touchY)) {
                        presenter.onActiveSprintClicked(btDimmingResult);
                        hideDimmingOverlay();
                    }
                }
                //Consume the event
                return true;
            }
        });
    }


    /**
     * Init match button
     */
    @Override
    public void configMatchResultButton() {
        String matchResultClassName = RetosResultado.class.getName();
        Fragment contentView = miInterfaz.getFragmentByTag(matchResultClassName);
        if(contentView == null) return;
        final View matchResultView = contentView.getView();
        if(matchResultView == null) return;
        // The continue button is looked up in the posted task, after pending layout.
        matchResultView.post(() -> {
            final View touchView = vw.get(R.id.tutorial_employee_touch);
            View continueButton = matchResultView.findViewById(R.id.retos_resultado_iv_continuar);
            resizeTouchViewToViewSize(touchView, continueButton);
            hookContinueButtonListener(touchView, continueButton);
        });
    }
    private void hookContinueButtonListener(View touchView, final View ivContinue) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Dispatch touch event
                ivContinue.dispatchTouchEvent(event);
                //The user has finished the touch
                int action = event.getAction();
                // The continue button's dispatch result is not used, since onContinueClicked takes
                // no flag; only a lift inside the touch view's bounds counts.
                if (action == MotionEvent.ACTION_UP) {
                    Rect btContinue = new Rect(v.getLeft(), v.getTop(),
                            v.getRight(), v.getBottom());
                    //Calculate complete x,y over the touch view
                    int touchX = v.getLeft() + (int) event.getX();
                    int touchY = v.getTop() + (int) event.getY();
                    if (btContinue.contains(touchX, touchY)) {
                        presenter.onContinueClicked();
                        hideDimmingOverlay();
                    }
                }
                //Consume the event
                return true;
            }
        });
    }


    /**
     * Move arrow to match result continue button
     */
    @Override
    public void moveArrowToMatchResult() {
        String matchResultClassName = RetosResultado.class.getName();
        Fragment contentView = miInterfaz.getFragmentByTag(matchResultClassName);
        if(contentView == null) {
            presenter.onTutorialException();
            return;
        }
        final View flMatchmaking = contentView.getView();
        if(flMatchmaking == null) {
            presenter.onTutorialException();
            return;
        }

        flMatchmaking.post(new Runnable() {
            @Override
            public void run() {
                // The button and the arrow are looked up inside the posted task, and if either is
                // absent a tutorial exception is reported.
                View ivContinue = flMatchmaking.findViewById(R.id.retos_resultado_iv_continuar);
                View actionArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                if(ivContinue == null || actionArrow == null) {
                    presenter.onTutorialException();
                    return;
                }

                //Calculates the arrow position
                int arrowWidth = actionArrow.getWidth();
                //Vertical
                int arrowHeight = actionArrow.getHeight();
                int acceptButtonWidth = ivContinue.getWidth();
                int[] acceptLocation = new int[2];
                ivContinue.getLocationInWindow(acceptLocation);
                // Centered horizontally, with the arrow's bottom at the button's top.
                int arrowX = acceptLocation[0] + acceptButtonWidth / 2 - arrowWidth / 2;
                actionArrow.setX(arrowX);
                actionArrow.setY(acceptLocation[1] - arrowHeight);

                //Cut bottom area to show arrow
                int offSet = ivContinue.getHeight() / 6;
                // The same one-sixth cut as in moveArrowToActiveSprint: a button 90 px tall gives
                // offSet 15 and leaves a hole 75 px tall.
                showDimmingBehindLocation(acceptLocation[0], acceptLocation[1],
                        acceptLocation[0] + ivContinue.getWidth(),
                        acceptLocation[1] + ivContinue.getHeight() - offSet);
            }
        });
    }
}
