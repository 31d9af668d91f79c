/*
 * Runs the improve-player tutorial overlay across four targets: the improve button on Team, a
 * holder on ImproveFootballer, the tutorial's player in the player-selector grid, and the continue
 * control of the improve preview. Each target has a moveArrow method that centers the arrow above
 * it and calls showDimmingBehindView. Each also has a config method that sizes the shared touch
 * view over it and hooks a listener forwarding touches to the real control. The presenter decides
 * which pair runs. Config methods return silently on a missing view, while most moveArrow methods
 * report onTutorialException. The fragment is also the presenter's TutorialNavigator.
 */
package com.fennenex.core.tutorial.improveplayer;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fennenex.busevents.tutorial.OnPlayerToImprovePreview;
import com.fennenex.core.R;
import com.fennenex.core.SelectorJugador;
import com.fennenex.core.improve.ImproveFootballer;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.team.Team;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.improveplayer.presenter.TutorialImprovePlayerPresenter;
import com.fennenex.core.tutorial.improveplayer.presenter.TutorialImprovePlayerPresenterImpl;
import com.fennenex.core.tutorial.improveplayer.presenter.TutorialImprovePlayerView;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.view.button.Button;

public class TutorialImprovePlayer extends TutorialBase implements TutorialImprovePlayerView, TutorialNavigator {

    private TutorialImprovePlayerPresenter presenter;
    /**
     * Grid adapter position set by moveArrowToPlayerToImprove and reused by
     * configPlayerToImproveButton. It stays 0 until the former has run.
     */
    private int playerToImprovePosition;

    /**
     * Same argument handling as the head-coach tutorial: the flag is saved in the bundle and read
     * back in onActivityCreated.
     */
    public static TutorialImprovePlayer newInstance(boolean hasToUnlock){
        TutorialImprovePlayer tutorialImprovePlayer = new TutorialImprovePlayer();
        Bundle args = new Bundle();
        args.putBoolean("hasToUnlock", hasToUnlock);
        tutorialImprovePlayer.setArguments(args);
        return tutorialImprovePlayer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (vw == null) return;
        Bundle args = getArguments();
        // When unlocking, the manager is moved to IMPROVE_PLAYER and its minimum level set to -1
        // before initialize loads the first step.
        if(args != null && args.getBoolean("hasToUnlock")){
            TutorialManager.getInstance().moveToSequence(SequenceType.IMPROVE_PLAYER);
            TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
        }
        // The fragment is passed both as navigator and as view. The field is assigned before
        // initialize because the posted runnables below call back into the presenter.
        presenter = new TutorialImprovePlayerPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);
        presenter.initialize();
    }

    @Override
    public void moveArrowToImproveButton() {
        View teamView = miInterfaz.getFragmentByTag(Team.class.getName()).getView();
        if(teamView == null){
            presenter.onTutorialException();
        } else{
            final Button btImprovePlayer = (Button) teamView.findViewById(R.id.equipo_bt_improve_player);
            teamView.post(new Runnable() {
                @Override
                public void run() {
                    if(btImprovePlayer == null){
                        presenter.onTutorialException();
                    } else{
                        View ivArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                        // Uses measured sizes rather than laid-out ones, with the same centering.
                        // For example, a 300-wide button at x 40 with a 60-wide arrow gives arrow
                        // x 160.
                        int arrowWidth = ivArrow.getMeasuredWidth();
                        int arrowHeight = ivArrow.getMeasuredHeight();
                        int buttonWidth = btImprovePlayer.getMeasuredWidth();
                        int [] location = new int[2];
                        btImprovePlayer.getLocationInWindow(location);
                        float y = location[1] - arrowHeight; //arriba
                        float x = location[0] + buttonWidth/2 - arrowWidth/2;
                        ivArrow.setY(y);
                        ivArrow.setX(x);
                        // Dims around the whole button view, with no bottom trim like the
                        // head-coach tutorial's.
                        showDimmingBehindView(btImprovePlayer);
                    }
                }
            });
        }
    }

    @Override
    public void configImproveButton() {
        Team teamFragment = (Team) miInterfaz.getFragmentByTag(Team.class.getName());
        final View teamView = teamFragment.getView();
        // Returns silently when Team has no view, whereas moveArrowToImproveButton reports the
        // same case as an exception.
        if(teamView == null){
            return;
        }
        // The button is looked up inside the post, so its size is read after layout when the touch
        // view is resized.
        teamView.post(new Runnable() {
            @Override
            public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                Button improvePlayerButton = (Button) teamView.findViewById(R.id.equipo_bt_improve_player);
                resizeTouchViewToViewSize(touchView, improvePlayerButton);
                hookImprovePlayerButtonListener(touchView, improvePlayerButton);
            }
        });
    }

    private void hookImprovePlayerButtonListener(View touchView, final Button btImprovePlayer) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same forwarding pattern as the other hooks: every event goes to the button, and
                // only an ACTION_UP inside the touch view reports the button's result as isHit.
                boolean isHit = btImprovePlayer.dispatchTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    Rect viewTouchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    int x = v.getLeft() + (int)event.getX();
                    int y = v.getTop() + (int)event.getY();
                    boolean pointContained = viewTouchRect.contains(x, y);
                    if(pointContained){
                        presenter.onImprovePlayerClicked(isHit);
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void moveArrowToFirstEmptyHolder() {
        Fragment fragment = miInterfaz.getFragmentByTag(ImproveFootballer.class.getName());
        final View view = fragment.getView();
        if(view == null){
            presenter.onTutorialException();
        } else{
            // Only the holder inside mejorar_rl_h1 is targeted; the other holders on the screen
            // are never considered.
            final View holder = view.findViewById(R.id.mejorar_rl_h1).findViewById(R.id.item_mejorar_iv_bloqueado_disponible);
            // Measuring with UNSPECIFIED yields the wanted size; the post lets the window location
            // be read after layout.
            view.post(new Runnable() {
                @Override
                public void run() {
                    holder.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    View ivArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                    ivArrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int arrowWidth = ivArrow.getMeasuredWidth();
                    int arrowHeight = ivArrow.getMeasuredHeight();
                    int holderWidth = holder.getMeasuredWidth();
                    int[] location = new int[2];
                    holder.getLocationInWindow(location);
                    // Centered using measured sizes. For example, a 100-wide holder at (20, 300)
                    // with a 40x50 arrow puts the arrow at (50, 250).
                    ivArrow.setX(location[0] + holderWidth/2 - arrowWidth/2);
                    ivArrow.setY(location[1] - arrowHeight);
                    showDimmingBehindView(holder);
                }
            });
        }
    }

    @Override
    public void configFirstEmptyHolderButton() {
        Fragment fragment = miInterfaz.getFragmentByTag(ImproveFootballer.class.getName());
        final View view = fragment.getView();
        if(view == null){
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                // Looks the holder up again after layout instead of reusing the one found in
                // moveArrowToFirstEmptyHolder.
                View holder = view.findViewById(R.id.mejorar_rl_h1).findViewById(R.id.item_mejorar_iv_bloqueado_disponible);
                resizeTouchViewToViewSize(touchView, holder);
                hookAddButtonListener(touchView, holder);
            }
        });
    }

    private void hookAddButtonListener(View touchView, final View addButton) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The holder's result reaches onAddButtonClicked only for an ACTION_UP inside the
                // touch view.
                boolean isHit = addButton.dispatchTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    Rect viewTouchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    int x = v.getLeft() + (int)event.getX();
                    int y = v.getTop() + (int)event.getY();
                    boolean pointContained = viewTouchRect.contains(x, y);
                    if(pointContained){
                        presenter.onAddButtonClicked(isHit);
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void moveArrowToPlayerToImprove() {
        int selectJugadorLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador);
        // The player selector is found as a layer, not a fragment. When it is absent, this step
        // fails through onTutorialException.
        final View selectJugador = miInterfaz.getLayerById(selectJugadorLayoutId);
        if(selectJugador == null){
            presenter.onTutorialException();
        } else{
            // The arrow is hidden while the grid scrolls and made visible again only in the
            // delayed runnable, once it can be placed on the target.
            vw.get(R.id.tutorial_employee_iv_action_arrow).setVisibility(View.INVISIBLE);
            // Stored in the field so configPlayerToImproveButton later targets the same cell.
            playerToImprovePosition = getPlayerToImprovePosition(selectJugador);
            final GridView gridView = (GridView) selectJugador.findViewById(R.id.inc_selector_jugador_gv);
            // getCount counts all adapter rows, so the scroll runs for any valid position.
            if(playerToImprovePosition >= 0 && playerToImprovePosition < gridView.getCount()){
                gridView.smoothScrollToPosition(playerToImprovePosition);
            }
            // The 500 ms delay gives the grid time to move after smoothScrollToPosition before the
            // target child's window location is read.
            selectJugador.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Can fall back to the first visible child when the stored position is not on
                    // screen.
                    View playerToImproveView = getPlayerToImproveView(playerToImprovePosition, gridView);
                    View ivArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                    ivArrow.setVisibility(View.VISIBLE);
                    int arrowWidth = ivArrow.getWidth();
                    int arrowHeight = ivArrow.getHeight();
                    int jugadorWidth = playerToImproveView.getWidth();
                    int [] location = new int[2];
                    playerToImproveView.getLocationInWindow(location);
                    float x = location[0] + jugadorWidth/2 - arrowWidth/2;
                    float y = location[1] - arrowHeight;
                    ivArrow.setX(x);
                    ivArrow.setY(y);
                    showDimmingBehindView(playerToImproveView);
                }
            }, 500);
        }
    }

    private View getPlayerToImproveView(int position, GridView gridView){
        // Child views exist only for visible rows, so the adapter position is converted to a child
        // index. For example, with first visible position 6, position 9 gives child 3.
        int childIndex = position - gridView.getFirstVisiblePosition();
        // Negative positions, positions above the visible range and positions past the last child
        // all fall back to child 0. For example, position 4 with first visible 6 gives index -2.
        boolean invalidPosition = position < 0 || childIndex < 0 || childIndex >= gridView.getChildCount();
        if(invalidPosition){
            //Obtenemos el primero que está visible
            return gridView.getChildAt(0);
        }
        return gridView.getChildAt(childIndex);
    }

    private int getPlayerToImprovePosition(View selectJugador){
        GridView gridView  = (GridView) selectJugador.findViewById(R.id.inc_selector_jugador_gv);
        SelectorJugador.FootballerAdapter footballerAdapter = (SelectorJugador.FootballerAdapter) gridView.getAdapter();
        // Looks up the tutorial's player id from the manager's agent info in the adapter. A
        // negative result is caught by the range check before scrolling and again in
        // getPlayerToImproveView.
        return footballerAdapter.getPosition(TutorialManager.getInstance().getAgentInfo().getPlayerId());
    }

    @Override
    public void configPlayerToImproveButton() {
        int selectJugadorLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador);
        final View selectJugador = miInterfaz.getLayerById(selectJugadorLayoutId);
        if(selectJugador == null){
            return;
        }
        final GridView gridView = (GridView) selectJugador.findViewById(R.id.inc_selector_jugador_gv);
        selectJugador.post(new Runnable() {
            @Override
            public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                // Relies on the position stored by moveArrowToPlayerToImprove.
                View playerToImproveView = getPlayerToImproveView(playerToImprovePosition, gridView);
                // Sizes the touch view from the cell's width, height and window location.
                resizePlayerToImproveTouchView(touchView, playerToImproveView);
                hookPlayerToImproveListener(touchView, playerToImproveView);
            }
        });
    }

    private void hookPlayerToImproveListener(View touchView, final View playerToImprove) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Unlike the other hooks, only ACTION_DOWN and ACTION_UP inside the touch view are
                // forwarded, and moves and cancels are dropped. The presenter is not called here;
                // the step advances through onEvent(OnPlayerToImprovePreview).
                if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP){
                    Rect viewTouchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    int x = v.getLeft() + (int)event.getX();
                    int y = v.getTop() + (int)event.getY();
                    boolean pointContained = viewTouchRect.contains(x, y);
                    if(pointContained){
                        playerToImprove.dispatchTouchEvent(event);
                        // Dimming is already hidden on the forwarded ACTION_DOWN, not only on
                        // release.
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    private void resizePlayerToImproveTouchView(View touchView, View playerToImprove) {
        int jugadorWidth = playerToImprove.getWidth();
        int jugadorHeight = playerToImprove.getHeight();
        int [] location = new int[2];
        playerToImprove.getLocationInWindow(location);
        resizeTouchView(touchView, jugadorWidth, jugadorHeight, location);
    }

    @Override
    public void moveArrowToContinue() {
        int selectJugadorLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador);
        final View selectJugador = miInterfaz.getLayerById(selectJugadorLayoutId);
        if(selectJugador == null){
            presenter.onTutorialException();
        } else{
            vw.get(R.id.tutorial_employee_iv_action_arrow).setVisibility(View.INVISIBLE);
            // The arrow stays hidden until the runnable, which waits 300 ms before reading the
            // preview layer's controls.
            final View improveLayer = selectJugador.findViewById(R.id.inc_selector_jugador_ll_preview_mejorar);
            improveLayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View continueButton = improveLayer.findViewById(R.id.inc_selector_jugador_bt_improve);
                    View progressBar = improveLayer.findViewById(R.id.inc_selector_jugador_pb_improve);
                    // While the progress bar is visible it replaces the improve button as the
                    // target. configContinueButton does the same, so the arrow and the touch area
                    // point at the same view.
                    if(progressBar.getVisibility() == View.VISIBLE){
                        continueButton = progressBar;
                    }
                    View ivArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                    ivArrow.setVisibility(View.VISIBLE);
                    int arrowWidth = ivArrow.getWidth();
                    int arrowHeight = ivArrow.getHeight();
                    int jugadorWidth = continueButton.getWidth();
                    int [] location = new int[2];
                    continueButton.getLocationInWindow(location);
                    float x = location[0] + jugadorWidth/2 - arrowWidth/2;
                    float y = location[1] - arrowHeight;
                    ivArrow.setX(x);
                    ivArrow.setY(y);
                    showDimmingBehindView(continueButton);
                }
            }, 300);
        }
    }

    @Override
    public void configContinueButton() {
        int selectJugadorLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador);
        final View selectJugador = miInterfaz.getLayerById(selectJugadorLayoutId);
        if(selectJugador == null){
            return;
        }
        final View improveLayer = selectJugador.findViewById(R.id.inc_selector_jugador_ll_preview_mejorar);
        improveLayer.post(new Runnable() {
            @Override
            public void run() {
                View touchView = vw.get(R.id.tutorial_employee_touch);
                View continueButton = improveLayer.findViewById(R.id.inc_selector_jugador_bt_improve);
                View progressBar = improveLayer.findViewById(R.id.inc_selector_jugador_pb_improve);
                if(progressBar.getVisibility() == View.VISIBLE){
                    continueButton = progressBar;
                }
                // Falls back to finding the touch view through MainActivity when the first lookup
                // returns null. This cast holds only if miInterfaz is a MainActivity.
                if(touchView == null){
                    touchView = ((MainActivity) miInterfaz).findViewById(R.id.tutorial_employee_touch);
                }
                resizeTouchViewToViewSize(touchView, continueButton);
                hookContinueButtonListener(touchView, continueButton);
            }
        });
    }

    private void hookContinueButtonListener(View touchView, final View continueButton) {
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same forwarding pattern: onContinueClicked gets the control's result only for an
                // ACTION_UP inside the touch view.
                boolean isHit = continueButton.dispatchTouchEvent(event);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    Rect viewTouchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    int x = v.getLeft() + (int)event.getX();
                    int y = v.getTop() + (int)event.getY();
                    boolean pointContained = viewTouchRect.contains(x, y);
                    if(pointContained){
                        presenter.onContinueClicked(isHit);
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Forwards OnPlayerToImprovePreview to the presenter. This is the only path from the
     * player-cell step to the presenter, since that cell's listener never notifies it.
     */
    @SuppressWarnings("unused")
    public void onEvent(OnPlayerToImprovePreview event){
        presenter.onPlayerToImprovePreview();
    }

    @Override
    public boolean hasToMoveArrowToTeam() {
        Fragment fragment = getCurrentNonTutorialFragment();
        // True whenever the current non-tutorial fragment is not a Team.
        return !(fragment instanceof Team);
    }

    @Override
    public boolean hasToMoveArrowToImprove() {
        Fragment fragment = getCurrentNonTutorialFragment();
        // True unless ImproveFootballer is the current non-tutorial fragment.
        return !(fragment instanceof ImproveFootballer);
    }
}
