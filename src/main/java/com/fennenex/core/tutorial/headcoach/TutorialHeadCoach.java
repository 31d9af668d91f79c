/*
 * Runs the head-coach tutorial overlay. It points an arrow at the hire-employee button on the Team
 * screen, then at the hire control on the last page of the HireEmployee pager. onActivityCreated
 * can move the tutorial manager to the HEAD_COACH sequence, then builds a presenter that picks
 * each step and calls back into the moveArrow and hasMoveArrow methods here. Each moveArrow method
 * posts its work to the target view, centers the arrow above the target, sizes the touch view over
 * it and calls showDimmingBehindLocation. Touches on the touch view are forwarded to the real
 * control and reported to the presenter, which either advances or closes the tutorial.
 */
package com.fennenex.core.tutorial.headcoach;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennenex.busevents.tutorial.OnStartHiringEmployee;
import com.fennenex.core.R;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.team.Team;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.headcoach.presenter.TutorialHeadCoachPresenter;
import com.fennenex.core.tutorial.headcoach.presenter.TutorialHeadCoachPresenterImpl;
import com.fennenex.core.tutorial.headcoach.presenter.TutorialHeadCoachView;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.view.HorizontalPager;
import com.fennenex.view.button.Button;

public class TutorialHeadCoach extends TutorialBase implements TutorialHeadCoachView {

    private TutorialHeadCoachPresenter presenter;

    /**
     * Stores hasToUnlock in the arguments bundle, which the fragment keeps when it is re-created,
     * and reads it back in onActivityCreated.
     */
    public static TutorialHeadCoach newInstance(boolean hasToUnlock) {
        TutorialHeadCoach tutorialHeadCoach = new TutorialHeadCoach();
        Bundle args = new Bundle();
        args.putBoolean("hasToUnlock", hasToUnlock);
        tutorialHeadCoach.setArguments(args);
        return tutorialHeadCoach;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returns early when vw is null, so no presenter is built and no step runs.
        if (vw == null) return;
        Bundle args = getArguments();
        // When unlocking, the manager is moved to HEAD_COACH and that sequence gets a minimum
        // level of -1 before the presenter exists, so the first loadStep works on that sequence.
        if(args != null && args.getBoolean("hasToUnlock")){
            TutorialManager.getInstance().moveToSequence(SequenceType.HEAD_COACH);
            TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
        }
        // The presenter field is assigned before initialize because initialize loads the first
        // step at once, and the posted runnables below call presenter.onTutorialException.
        presenter = new TutorialHeadCoachPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);
        presenter.initialize();
    }

    @Override
    public void moveArrowToHeadCoach() {
        // If the Team fragment has no view, the presenter gets a tutorial exception and no arrow
        // is placed.
        View teamView = miInterfaz.getFragmentByTag(Team.class.getName()).getView();
        if(teamView == null){
            presenter.onTutorialException();
        } else{
            Button btHireEmployee = (Button) teamView.findViewById(R.id.equipo_bt_hire_employee);
            // Posted so the button's size and window location are read after the UI-thread
            // messages already queued, including a pending layout pass.
            teamView.post(new Runnable() {
                @Override
                public void run() {
                    if(btHireEmployee == null){
                        presenter.onTutorialException();
                    } else{
                        View ivArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                        int arrowWidth = ivArrow.getWidth();
                        int arrowHeight = ivArrow.getHeight();
                        int buttonWidth = btHireEmployee.getWidth();
                        int [] location = new int[2];
                        btHireEmployee.getLocationInWindow(location);
                        // Centers the arrow over the button and sets its bottom on the button's
                        // top. For example, a button at x 100 and y 500 that is 200 wide, with a
                        // 40x60 arrow, gives arrow x 180 and y 440. Integer division drops half
                        // pixels from odd widths.
                        float y = location[1] - arrowHeight; //arriba
                        float x = location[0] + buttonWidth/2 - arrowWidth/2;
                        ivArrow.setY(y);
                        ivArrow.setX(x);
                        configHeadCoachButton(btHireEmployee);
                        // The dimmed hole keeps the button's full width but leaves out the bottom
                        // sixth of its height. A 120-pixel button gives btNerf 20, so the bottom
                        // edge passed is top + 100.
                        int btNerf = btHireEmployee.getHeight() / 6;
                        showDimmingBehindLocation(location[0], location[1], location[0] + btHireEmployee.getWidth(), location[1] + (btHireEmployee.getHeight()-btNerf));
                    }
                }
            });
        }
    }

    private void configHeadCoachButton(View btHireEmployee) {
        // Configuramos el tamaño de view touch y le events listeners al boton
        View viewTouch = vw.get(R.id.tutorial_employee_touch);
        resizeTouchViewToViewSize(viewTouch, btHireEmployee);
        hookHeadCoachButtonListener(viewTouch, btHireEmployee);
    }

    private void hookHeadCoachButtonListener(View viewTouch, final View btHireEmployee) {
        viewTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event (down, move and up) goes to the real button. On ACTION_UP, the value
                // the button returns is what the presenter receives as isHit.
                boolean isHit = btHireEmployee.dispatchTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    Rect viewTouchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    // getX and getY are relative to the touch view, so adding its left and top
                    // puts them in the same parent coordinates as viewTouchRect. For example, with
                    // left 50 and width 200, lifting at getX 210 gives x 260, which is outside
                    // because Rect.contains excludes the right edge at 250.
                    int x = v.getLeft() + (int)event.getX();
                    int y = v.getTop() + (int)event.getY();
                    boolean pointContained = viewTouchRect.contains(x, y);
                    if(pointContained){
                        presenter.onHeadCoachClicked(isHit);
                        hideDimmingOverlay();
                    }
                }
                // Always consumes the event, so views under the touch view never receive it
                // directly.
                return true;
            }
        });
    }

    @Override
    public boolean hasMoveArrowToTeam() {
        // True only when the current screen is neither Team nor HireEmployee. On either of those,
        // no team arrow is needed.
        Fragment fragment = getCurrentNonTutorialFragment();
        return !(fragment instanceof Team) && !(fragment instanceof HireEmployee);
    }

    @Override
    public boolean hasMoveArrowToHeadCoach() {
        // Returns false once HireEmployee is showing, which makes the presenter skip the
        // head-coach arrow step.
        Fragment fragment = getCurrentNonTutorialFragment();
        return !(fragment instanceof HireEmployee);
    }

    @Override
    public void moveArrowToHire() {
        final HireEmployee hireEmployee = (HireEmployee) miInterfaz.getFragmentByTag(HireEmployee.class.getName());
        View hireEmployeeView = hireEmployee.getView();
        if(hireEmployeeView == null){
            presenter.onTutorialException();
        } else{
            HorizontalPager hp = (HorizontalPager) hireEmployeeView.findViewById(R.id.contratar_empleado_hp);
            // An empty pager has no hire control to point at, so this counts as a tutorial
            // exception.
            if(hp.getChildCount() == 0){
                presenter.onTutorialException();
            } else{
                // Targets the last page of the pager; for example, with 4 pages it uses child 3.
                final View childAt = hp.getChildAt(hp.getChildCount()-1);
                // Posted to that page so the hire control inside it is looked up and measured only
                // after layout.
                childAt.post(new Runnable() {
                    @Override
                    public void run() {
                        View ivClick = childAt.findViewById(R.id.item_contratar_empleado_iv_contratar);
                        if(ivClick == null){
                            presenter.onTutorialException();
                        } else{
                            View ivArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                            int[] location = new int[2];
                            ivClick.getLocationInWindow(location);
                            int ivWidth = ivClick.getWidth();
                            //posición X nuevo componente
                            int ivArrowWidth = ivArrow.getWidth();
                            int ivArrowHeight = ivArrow.getHeight();
                            // Uses the same centering and bottom-sixth trim as
                            // moveArrowToHeadCoach, measured on the hire control instead of the
                            // button.
                            float ivX = location[0] + ivWidth / 2 - ivArrowWidth / 2;
                            ivArrow.setX(ivX);
                            float ivY = location[1] - ivArrowHeight; //arriba

                            //posición Y nuevo componente
                            ivArrow.setY(ivY);
                            configHireButton(ivClick);
                            int btNerf = ivClick.getHeight() / 6;
                            showDimmingBehindLocation(location[0], location[1], location[0] + ivClick.getWidth(), location[1] + (ivClick.getHeight()-btNerf));
                        }
                    }
                });
            }
        }
    }

    private void hookHireButtonListener(final View ivClick, View viewTouch) {
        viewTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Forwards every event and hides the dimming on each one, ACTION_DOWN included. It
                // never calls the presenter; the hire step advances in onEvent when
                // OnStartHiringEmployee arrives.
                ivClick.dispatchTouchEvent(event);
                hideDimmingOverlay();
                return true;
            }
        });
    }

    private void configHireButton(final View ivClick) {
        // Configuramos el tamaño de view touch y le events listeners al boton
        View viewTouch = vw.get(R.id.tutorial_employee_touch);
        resizeTouchViewToViewSize(viewTouch, ivClick);
        hookHireButtonListener(ivClick, viewTouch);
    }

    /**
     * Bus callback where the hire step moves on: the presenter advances the sequence and loads the
     * next step.
     */
    @SuppressWarnings("unused")
    public void onEvent(OnStartHiringEmployee event){
        presenter.onHireClicked();
    }
}
