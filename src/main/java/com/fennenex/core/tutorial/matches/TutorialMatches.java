/*
 * Tutorial overlay fragment that walks the player from the home screen to the matches list and
 * onto a single match, acting both as the presenter's view and as its navigator. onActivityCreated
 * builds and initializes the presenter, and first switches the tutorial manager to the matches
 * sequence when asked to unlock. The presenter then calls back to place the arrow over a target
 * button and to stretch a touch view over it. That touch view forwards touches to the real button
 * and reports a release inside its bounds back to the presenter. Work that depends on layout is
 * posted to the target's view, so sizes and window positions are read after layout.
 */
package com.fennenex.core.tutorial.matches;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fennenex.core.R;
import com.fennenex.core.home.Home;
import com.fennenex.core.matches.Matches;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.matches.presenter.TutorialMatchesPresenter;
import com.fennenex.core.tutorial.matches.presenter.TutorialMatchesPresenterImpl;
import com.fennenex.core.tutorial.matches.presenter.TutorialMatchesView;
import com.fennenex.core.tutorial.model.SequenceType;

public class TutorialMatches extends TutorialBase implements TutorialMatchesView, TutorialNavigator {
    private TutorialMatchesPresenter presenter;

    /**
     * Stores hasToUnlock in the fragment arguments, which survive recreation; onActivityCreated
     * reads it back.
     */
    public static TutorialMatches newInstance(boolean hasToUnlock) {
        TutorialMatches tutorialMatches = new TutorialMatches();

        Bundle args = new Bundle();
        args.putBoolean("hasToUnlock", hasToUnlock);
        tutorialMatches.setArguments(args);

        return tutorialMatches;
    }

    // Métodos override
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without vw nothing is set up, and the presenter stays null.
        if (vw == null) return;
        Bundle args = getArguments();
        // When unlocking, the manager jumps to the MATCHES sequence and sets its minimum level to
        // -1, before the presenter is created and initialized.
        if (args != null && args.getBoolean("hasToUnlock")) {
            TutorialManager.getInstance().moveToSequence(SequenceType.MATCHES);
            TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
        }


        // This fragment is passed as the navigator and as the view, and the presenter is
        // registered with the base class before initialize runs.
        presenter = new TutorialMatchesPresenterImpl(this);
        presenter.setView(this);

        setTutorialBasePresenter(presenter);
        presenter.initialize();
    }

    @Override
    public void configMatchesButton() {
        Home homeFragment = (Home) miInterfaz.getFragmentByTag(Home.class.getName());
        final View homeView = homeFragment.getView();
        if (homeView == null) return;
        // Posted to the home view so the button and the touch view are laid out before the touch
        // view is resized over the button.
        homeView.post(new Runnable() {
            @Override
            public void run() {
                View tvTouch = vw.get(R.id.tutorial_employee_touch);
                View viewToTouch = homeView.findViewById(R.id.home_bt_match);
                resizeTouchViewToViewSize(tvTouch, viewToTouch);
                hookMatchesButtonListener(tvTouch, viewToTouch);
            }
        });
    }

    /**
     * Coloca la flecha sobre el botón de encuentros
     */
    @Override
    public void moveArrowToPlayMatch() {
        View homeView = miInterfaz.getFragmentByTag(Home.class.getName()).getView();
        if (homeView == null) {
            presenter.onTutorialException();
            return;
        }
        final View btMatches = homeView.findViewById(R.id.home_bt_match);
        btMatches.post(new Runnable() {
            @Override
            public void run() {
                if (btMatches == null) {
                    presenter.onTutorialException();
                    return;
                }
                View tutorialArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                int arrowWidth = tutorialArrow.getWidth();
                int arrowHeight = tutorialArrow.getHeight();

                int encuentro_width = btMatches.getWidth();

                int[] location = new int[2];
                btMatches.getLocationInWindow(location);

                // The arrow sits just above the button, centred on it. For a button at x 100 and
                // 200 wide, with an arrow 40 wide and 30 high, x = 100 + 100 - 20 = 180 and y =
                // top - 30, using integer division.
                tutorialArrow.setY(location[1] - arrowHeight);
                tutorialArrow.setX((location[0] + (encuentro_width / 2)) - arrowWidth / 2);
                showDimmingBehindView(btMatches);
            }
        });
    }

    private void hookMatchesButtonListener(final View tvTouch, final View viewToTouch) {
        // Every event is forwarded to the real button so it sees the whole gesture, and returning
        // true keeps this view receiving the rest. On release, the event point, which is relative
        // to v, is shifted by v's left and top so it can be compared with v's bounds in its
        // parent. Only a release inside counts, and dispatched tells whether the button handled
        // that final event.
        tvTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean dispatched;
                dispatched = viewToTouch.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    if (rect.contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()))) {
                        presenter.onMatchesClicked(dispatched);
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Covers btPlayMatch with the touch view, whose releases are then reported as
     * play-single-match clicks.
     */
    public void configPlaySingleMatchButton(View btPlayMatch) {
        View tvTouch = vw.get(R.id.tutorial_employee_touch);
        resizeTouchViewToViewSize(tvTouch, btPlayMatch);
        hookListMatchesButtonListener(tvTouch, btPlayMatch);
    }

    private void hookListMatchesButtonListener(final View tvTouch, final View viewToTouch) {
        // Same forwarding and hit test as hookMatchesButtonListener, but a release inside reports
        // onPlaySingleMatchButtonClick.
        tvTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean dispatched;
                dispatched = viewToTouch.dispatchTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    if (rect.contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()))) {
                        presenter.onPlaySingleMatchButtonClick(dispatched);
                        hideDimmingOverlay();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Mueve la flecha a encuentro(Clicka en el encuentro)
     */
    @Override
    public void moveArrowToSingleMatch() {
        final Matches matches = (Matches) miInterfaz.getFragmentByTag(Matches.class.getName());
        if (matches == null) {
            presenter.onTutorialException();
            return;
        }
        final View homeView = matches.getView();
        if (homeView == null) {
            presenter.onTutorialException();
            return;
        }

        homeView.post(new Runnable() {
            @Override
            public void run() {
                ListView listView = (ListView) homeView.findViewById(R.id.retos_lv);
                // When child 0 is a header, at least two children are needed for a match row to
                // exist; otherwise one is enough. Child indices count visible rows, so the target
                // is the play icon of the first visible match row.
                if (listView.getChildCount() <= (isHeaderIncludedInMatchList() ? 1 : 0)) {
                    presenter.onTutorialException();
                    return;
                }
                View viewToClick = isHeaderIncludedInMatchList() ?
                        listView.getChildAt(1).findViewById(R.id.item_reto_iv_jugar) :
                        listView.getChildAt(0).findViewById(R.id.item_reto_iv_jugar);
                View tvTutorialArrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
                // measure(0, 0) passes UNSPECIFIED specs, so the arrow's natural size is used even
                // if it has not been laid out; the target's measured width comes from its own last
                // layout.
                tvTutorialArrow.measure(0, 0);
                int arrowWidth = tvTutorialArrow.getMeasuredWidth();
                int arrowHeight = tvTutorialArrow.getMeasuredHeight();

                int viewToClickWidth = viewToClick.getMeasuredWidth();

                int[] location = new int[2];
                viewToClick.getLocationInWindow(location);

                tvTutorialArrow.setX(location[0] + (viewToClickWidth / 2) - (arrowWidth / 2));
                tvTutorialArrow.setY(location[1] - arrowHeight);

                configPlaySingleMatchButton(viewToClick);
                showDimmingBehindView(viewToClick);
            }
        });
    }

    //------------------------------------------------------------------------------------------------------------------
    //Auxiliares
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean hasToMoveArrowToHome() {
        // False when Home or Matches is the current non-tutorial fragment.
        Fragment fragment = getCurrentNonTutorialFragment();
        return !(fragment instanceof Home) && !(fragment instanceof Matches);
    }

    @Override
    public boolean hasToMoveArrowToPlayMatch() {
        // False only when Matches is the current non-tutorial fragment.
        return !(getCurrentNonTutorialFragment() instanceof Matches);
    }

    private boolean isHeaderIncludedInMatchList(){
        // Resource flag that tells moveArrowToSingleMatch whether list child 0 is a header rather
        // than a match row.
        return getResources().getBoolean(R.bool.include_challenge_header_in_list);
    }

}
