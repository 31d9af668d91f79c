/*
 * Shows the lineup tutorial as a fragment over the Team and Alineacion screens, acting as view and
 * navigator for its presenter. Each step places an arrow over a target on those screens and sizes
 * the shared touch overlay to that target. It then hooks a listener that passes touches to the
 * real view and reports releases to the presenter. The fragment also animates a ball hinting at a
 * drag, and hands fold, drag and player-value events straight to the presenter. Most move methods
 * report a missing root as a tutorial exception, while config methods post their work and return
 * quietly when it is missing.
 */
package com.fennenex.core.tutorial.lineup;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fennenex.busevents.tutorial.UpdateDragStatus;
import com.fennenex.busevents.tutorial.UpdateFoldStatus;
import com.fennenex.busevents.tutorial.UpdatePlayerValue;
import com.fennenex.commons.AnimListener;
import com.fennenex.core.Alineacion;
import com.fennenex.core.R;
import com.fennenex.core.team.Team;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.lineup.presenter.TutorialLineUpPresenter;
import com.fennenex.core.tutorial.lineup.presenter.TutorialLineUpPresenterImpl;
import com.fennenex.core.tutorial.lineup.presenter.TutorialLineUpView;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.view.button.Button;

public class TutorialLineUp extends TutorialBase implements TutorialLineUpView, TutorialNavigator {

    //----------------------------
    // PRESENTER
    //----------------------------
    private TutorialLineUpPresenter presenter;

    //----------------------------
    // VARIABLE MIEMBRO
    //----------------------------
    private AnimatorSet animatorSet;
    /**
     * Raw screen coordinates of the latest touch on the drag overlay, written by the drag
     * listener. It is allocated in onActivityCreated before the presenter is initialized.
     */
    private int[] currentDragPosition;
    private ObjectAnimator minPlayerValueAnimation;

    //--------------------
    // CONSTRUCTORES
    //--------------------
    public TutorialLineUp() {
        // Se requiere un constructor público.
    }
    //--------------------
    // FACTORIA
    //--------------------

    public static TutorialLineUp newInstance(boolean hasToFocusSection) {
        TutorialLineUp tutorialLineUp = new TutorialLineUp();

        Bundle args = new Bundle();
        args.putBoolean("hasToUnlock", hasToFocusSection);
        tutorialLineUp.setArguments(args);

        return tutorialLineUp;
    }
    //---------------------
    // LIFE CYCLE
    //---------------------

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (vw == null) return;

        Bundle args = getArguments();
        if (args != null) {
            // When set, the lineup sequence is forced current with minimum level -1 before the
            // presenter is built.
            if (args.getBoolean("hasToUnlock")) {
                TutorialManager.getInstance().moveToSequence(SequenceType.LINEUP);
                TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
            }
        }

        currentDragPosition = new int[]{0, 0};

        presenter = new TutorialLineUpPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);

        presenter.initialize();
    }

    /**
     * True only while this tutorial's layout is the top layer of the interface.
     */
    @Override
    public boolean isFullScreenFragment() {
        return miInterfaz.getLastLayer().getId() == layoutId;
    }

    //---------------------
    // TUTORIAL LINE UP VIEW
    //---------------------
    @Override
    public void moveArrowToLineUpButton() {
        Fragment teamFragment = miInterfaz.getFragmentByTag(Team.class.getName());

        final View root = teamFragment.getView();

        // A missing root, or a missing button inside the runnable, is reported to the presenter
        // instead of placing the arrow.
        if (root == null) {
            presenter.onTutorialException();
            return;
        }

        root.post(new Runnable() {
            @Override
            public void run() {
                final Button lineUpButton = (Button) root.findViewById(R.id.equipo_bt_lineup);

                if (lineUpButton == null) {
                    presenter.onTutorialException();
                    return;
                }

                final View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

                // Inside the posted runnable the laid-out sizes are read, not measured ones.
                int arrowWidth = arrow.getWidth();
                int arrowHeight = arrow.getHeight();
                int buttonWidth = lineUpButton.getWidth();

                int[] buttonLocationInWindow = new int[2];
                lineUpButton.getLocationInWindow(buttonLocationInWindow);

                // The arrow sits directly above the button, centered on it. A button at window y
                // 800 with a 50-high arrow puts the arrow at y 750.
                arrow.setY(buttonLocationInWindow[1] - arrowHeight);
                arrow.setX(buttonLocationInWindow[0] + (buttonWidth / 2) - (arrowWidth / 2));

                showDimmingBehindView(lineUpButton);

            }
        });

    }


    /**
     * Only arms the overlay, since the arrow and dimming come from moveArrowToLineUpButton. A
     * missing root returns without reporting anything.
     */
    @Override
    public void configLineUpButton() {

        Team teamFragment = (Team) miInterfaz.getFragmentByTag(Team.class.getName());

        final View root = teamFragment.getView();

        if (root == null) return;


        root.post(new Runnable() {
            @Override
            public void run() {
                final View actionHitbox = vw.get(R.id.tutorial_employee_touch);

                final Button lineUpButton = (Button) root.findViewById(R.id.equipo_bt_lineup);

                resizeTouchViewToViewSize(actionHitbox, lineUpButton);

                hookLineUpButtonListener(actionHitbox, lineUpButton);
            }
        });
    }
    /**
     * Every event goes to the button first, so its press state follows the finger. On a release
     * inside the overlay, the presenter gets whether the button consumed that event, not whether
     * the tap was inside.
     */
    private void hookLineUpButtonListener(final View actionHitbox, final Button btLineUp) {
        actionHitbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean merged = btLineUp.dispatchTouchEvent(event);

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    Rect hitBox = new Rect(actionHitbox.getLeft(), actionHitbox.getTop(), actionHitbox.getRight(), actionHitbox.getBottom());
                    int ex = (int) event.getX();
                    int ey = (int) event.getY();
                    // Inside only when 0 <= x < overlay width and 0 <= y < overlay height, since
                    // left and top cancel out.
                    if(hitBox.contains(actionHitbox.getLeft()+ex, actionHitbox.getTop()+ey))
                    {
                        presenter.onLineUpClicked(merged);
                        hideDimmingOverlay();
                    }

                }

                return true;
            }
        });
    }

    @Override
    public void moveArrowToNotInLineUp() {
        Fragment alineacion = miInterfaz.getFragmentByTag(Alineacion.class.getName());

        final View root = alineacion.getView();

        if (root == null) {
            presenter.onTutorialException();
            return;
        }

        final View btNoConvocados = root.findViewById(R.id.alineacion_ll_no_convocados_un_fold);

        // Runs synchronously, so sizes come from an unconstrained measure(0, 0) rather than
        // layout.
        btNoConvocados.measure(0, 0);

        final View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

        arrow.measure(0, 0);

        int arrowWidth = arrow.getMeasuredWidth();
        int arrowHeight = arrow.getMeasuredHeight();

        int[] buttonLocationInWindow = new int[2];
        btNoConvocados.getLocationInWindow(buttonLocationInWindow);

        // The arrow is centered horizontally on this fragment's view and ends above the fold, with
        // a gap of 1% of that view's height. A height of 1920 gives a gap of 19.2, so a fold at y
        // 1500 and a 60-high arrow put the arrow at y 1420.8.
        arrow.setX((getView().getWidth() / 2f) - (arrowWidth / 2f));
        float marginLabel = getView().getHeight() * 0.01f;
        arrow.setY((buttonLocationInWindow[1] - arrowHeight) - marginLabel);

        showDimmingBehindView(btNoConvocados);
    }

    @Override
    public void configNotInLineUp() {
        Fragment alineacion = miInterfaz.getFragmentByTag(Alineacion.class.getName());

        final View root = alineacion.getView();

        if (root == null) return;


        root.post(new Runnable() {
            @Override
            public void run() {
                final View actionHitbox = vw.get(R.id.tutorial_employee_touch);

                final View btNoConvocados = root.findViewById(R.id.alineacion_ll_no_convocados_un_fold);

                resizeTouchViewToViewSize(actionHitbox, btNoConvocados);

                hookUnfoldButtonListener(actionHitbox, btNoConvocados);
            }
        });
    }

    private void hookUnfoldButtonListener(final View actionHitbox, final View btNoConvocados)
    {
        actionHitbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean merged = btNoConvocados.dispatchTouchEvent(event);

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    Rect hitBox = new Rect(actionHitbox.getLeft(), actionHitbox.getTop(), actionHitbox.getRight(), actionHitbox.getBottom());
                    int ex = (int) event.getX();
                    int ey = (int) event.getY();
                    if(hitBox.contains(actionHitbox.getLeft()+ex, actionHitbox.getTop()+ey))
                    {
                        presenter.onUnfoldClicked(merged);
                        hideDimmingOverlay();
                    }

                }

                // The dimming is hidden on every event, so the first touch-down already removes
                // it, whether or not the release lands inside.
                hideDimmingOverlay();

                return true;
            }
        });

    }

    @Override
    public void hideArrow() {
        View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

        arrow.setVisibility(View.GONE);
    }


    /**
     * Fold-status changes go straight to the presenter.
     */
    public void onEvent(UpdateFoldStatus spUpdate)
    {
        presenter.onFoldStatusChanged(spUpdate);
    }

    @Override
    public void showArrow() {
        View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
        arrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDragAndDropBall() {
        View ball = vw.get(R.id.tutorial_employee_iv_ball);
        ball.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDragAndDropBall() {
        View ball = vw.get(R.id.tutorial_employee_iv_ball);
        ball.setVisibility(View.GONE);
    }

    /**
     * Centers the ball on the given window point. Position (300, 500) with an 80 by 80 ball gives
     * x 260 and y 460.
     */
    @Override
    public void placeDragAndDropBall(final int[] position) {
        ImageView ball = (ImageView) vw.get(R.id.tutorial_employee_iv_ball);

        ball.measure(0, 0);

        int ballWidth = ball.getMeasuredWidth();
        int ballHeight = ball.getMeasuredHeight();

        ball.setX(position[0] - (ballWidth / 2f));
        ball.setY(position[1] - (ballHeight / 2f));
    }

    /**
     * The set starts after the given delay and lasts 1700 ms. The ball pulses from full scale to
     * half and back over 0–700 ms, rises over 700–1400 ms, and fades out over 1350–1700 ms,
     * overlapping the end of the rise.
     */
    @Override
    public void animateDragAndDropBall(final int[] finalPosition, final int delay) {

        final ImageView ivBall = (ImageView) vw.get(R.id.tutorial_employee_iv_ball);

        int[] originPosition = new int[2];
        ivBall.getLocationInWindow(originPosition);

        //----------
        // BALLES
        //----------
        ObjectAnimator balleSequence = ObjectAnimator.ofPropertyValuesHolder(ivBall,
                PropertyValuesHolder.ofFloat("scaleX", 1f, .5f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, .5f, 1f));
        balleSequence.setDuration(700);
        balleSequence.addListener(new AnimListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                // Alpha is reset to 1 on start, since an earlier run ends with the fade at 0.
                ivBall.setAlpha(1f);
            }
        });

        //----------
        // BALLES
        //----------
        ObjectAnimator balleMovement = ObjectAnimator.ofFloat(ivBall, "translationY", new float[]{originPosition[1], originPosition[1] - originPosition[1] / 2});
        // The values come from the ball's window y and run from y to y minus half of y. A ball at
        // y 800 animates translationY from 800 to 400.
        balleMovement.setDuration(700);
        balleMovement.setStartDelay(700);

        //----------
        // BALLES
        //----------
        ObjectAnimator balleFade = ObjectAnimator.ofFloat(ivBall, "alpha", new float[]{1f, 0f});
        balleFade.setDuration(350);
        balleFade.setStartDelay(1350);

        //----------
        // ANIMATOR SET
        //----------
        animatorSet = new AnimatorSet();
        // Each call replaces the field, so cancelDragAndDropBallAnimation can only stop the latest
        // set.
        animatorSet.playTogether(
                balleSequence,
                balleMovement,
                balleFade);
        animatorSet.setStartDelay(delay);

        animatorSet.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                presenter.onDragAndDropBallAnimationEnd();
            }
        });

        animatorSet.start();
    }

    /**
     * The overlay covers the whole lineup container, so a drag can start anywhere in it.
     */
    @Override
    public void configNotInLineUpDragPlayer() {
        Fragment alineacion = miInterfaz.getFragmentByTag(Alineacion.class.getName());

        final View root = alineacion.getView();

        if (root == null) return;


        root.post(new Runnable() {
            @Override
            public void run() {

                final View actionHitbox = vw.get(R.id.tutorial_employee_touch);

                final View fullLineUpContainer = root.findViewById(R.id.alineacion_rl_container);

                resizeTouchViewToViewSize(actionHitbox, fullLineUpContainer);

                hookFullLineUpContainerDragListener(actionHitbox, fullLineUpContainer);
            }
        });
    }

    /**
     * Every touch is passed on unchanged after its position is stored, and the dimming is hidden
     * on each event.
     */
    private void hookFullLineUpContainerDragListener(final View actionHitbox, final View fullLineUpContainer)
    {
        actionHitbox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getRawX and getRawY give screen coordinates, unlike getX and getY, which are
                // local to the overlay.
                currentDragPosition[0] = (int) event.getRawX();
                currentDragPosition[1] = (int) event.getRawY();

                fullLineUpContainer.dispatchTouchEvent(event);

                hideDimmingOverlay();

                return true;
            }
        });

    }

    /**
     * Cancelling a running AnimatorSet also fires its onAnimationEnd, so the presenter still hears
     * that the ball animation ended. clearAnimation and the cancel below cover a view animation on
     * the ball.
     */
    @Override
    public void cancelDragAndDropBallAnimation() {

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        ImageView ivBall = (ImageView) vw.get(R.id.tutorial_employee_iv_ball);

        ivBall.clearAnimation();

        if (ivBall.getAnimation() != null) {
            ivBall.getAnimation().cancel();
        }
    }




    /**
     * Drag status from the lineup screen goes straight to the presenter.
     */
    public void onEvent(final UpdateDragStatus spUpdateDragStatus) {
        presenter.onDragEvent(spUpdateDragStatus);
    }




    /**
     * Runs synchronously with measure(0, 0) sizes and reports a missing root as an exception. The
     * dimming is shown later by configSaveButton.
     */
    @Override
    public void moveArrowToSaveButton()
    {
        Fragment alineacion = miInterfaz.getFragmentByTag(Alineacion.class.getName());

        final View root = alineacion.getView();

        if (root == null) {
            presenter.onTutorialException();
            return;
        }

        final View saveButton = root.findViewById(R.id.alineacion_iv_guardar);

        saveButton.measure(0, 0);

        final View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

        arrow.measure(0, 0);

        int arrowWidth = arrow.getMeasuredWidth();
        int saveButtonHeight = saveButton.getMeasuredHeight();

        int[] buttonLocation = new int[2];
        arrow.setRotation(180);
        saveButton.getLocationInWindow(buttonLocation);

        arrow.setX((getView().getWidth() / 2f) - (arrowWidth / 2f));
        // The arrow, turned 180 degrees, is centered on this fragment and placed below the button
        // with a gap of a fifth of the button's height. A button at y 100 that is 50 high gives y
        // 150 + 10 = 160.
        arrow.setY((buttonLocation[1] + saveButtonHeight) + (saveButtonHeight * 0.2f));
    }

    @Override
    public void configSaveButton() {
        Fragment alineacion = miInterfaz.getFragmentByTag(Alineacion.class.getName());

        final View root = alineacion.getView();

        if (root == null) return;

        root.post(new Runnable() {
            @Override
            public void run() {
                final View actionHitbox = vw.get(R.id.tutorial_employee_touch);

                final View placeHolderSwapButton = root.findViewById(R.id.alineacion_iv_guardar);

                resizeTouchViewToViewSize(actionHitbox, placeHolderSwapButton);


                hookSaveButtonListener(actionHitbox, placeHolderSwapButton);

                showDimmingBehindView(placeHolderSwapButton);
            }
        });
    }
    /**
     * A missing overlay leaves the save button without a listener.
     */
    private void hookSaveButtonListener(final View actionHitbox, final View saveButton)
    {
        if(actionHitbox == null)
            return;

        actionHitbox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean merged = saveButton.dispatchTouchEvent(event);

                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    Rect hitBox = new Rect(actionHitbox.getLeft(), actionHitbox.getTop(), actionHitbox.getRight(), actionHitbox.getBottom());
                    int ex = (int) event.getX();
                    int ey = (int) event.getY();
                    if(hitBox.contains(actionHitbox.getLeft()+ex, actionHitbox.getTop()+ey))
                    {
                        // As with the lineup button, the flag passed is whether the save button
                        // consumed the release.
                        presenter.onSaveButtonClicked(merged);
                        hideDimmingOverlay();
                    }
                }

                return true;
            }
        });
    }

    /**
     * Synchronized on this fragment, so player-value updates reach the presenter one at a time.
     */
    public synchronized void onEvent(final UpdatePlayerValue spUdpatePlayerValue)
    {
        presenter.onPlayerValueUpdated(spUdpatePlayerValue);
    }

    /**
     * Centers the arrow horizontally on the point and lets its bottom overlap the point by a tenth
     * of the arrow height. Point (400, 600) with a 40 by 60 arrow gives x 380 and y 600 - 60 + 6 =
     * 546.
     */
    @Override
    public void placeArrowInMinPlayerValue(final int[] position) {
        View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

        arrow.measure(0, 0);

        int arrowWidth = arrow.getMeasuredWidth();
        int arrowHeight = arrow.getMeasuredHeight();

        arrow.setX(position[0] - (arrowWidth / 2f));
        arrow.setY(position[1] - arrowHeight + (arrowHeight * 0.1f));
    }

    /**
     * True unless the lineup screen is the current non-tutorial fragment.
     */
    @Override
    public boolean hasToMoveArrowToLineUp() {
        Fragment currentFragment = getCurrentNonTutorialFragment();

        return !(currentFragment instanceof Alineacion);
    }

    /**
     * False while either the team or the lineup screen is current.
     */
    @Override
    public boolean hasToMoveArrowToTeam() {
        Fragment currentFragment = getCurrentNonTutorialFragment();

        return !(currentFragment instanceof Team) && !(currentFragment instanceof Alineacion);
    }
}
