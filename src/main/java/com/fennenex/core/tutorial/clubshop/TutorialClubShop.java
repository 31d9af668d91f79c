/*
 * Club shop tutorial screen. It optionally switches to the club shop sequence, then builds its
 * presenter. When asked, it finds the ClubShop fragment by its class-name tag and places the arrow
 * above the first cell of its grid. After that, it lays a touch area over the same cell that
 * forwards touches to the cell and reports a release inside that area to the presenter. If the
 * fragment or cell is missing at any step, onTutorialException is called.
 */
package com.fennenex.core.tutorial.clubshop;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fennenex.core.ClubShop;
import com.fennenex.core.R;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.clubshop.presenter.TutorialClubShopPresenter;
import com.fennenex.core.tutorial.clubshop.presenter.TutorialClubShopPresenterImpl;
import com.fennenex.core.tutorial.clubshop.presenter.TutorialClubShopView;
import com.fennenex.core.tutorial.model.SequenceType;

/**
 * Club shop tutorial. It finds the ClubShop fragment by tag and places the arrow and the touch
 * area over the first team of its grid.
 */
public class TutorialClubShop extends TutorialBase implements TutorialClubShopView {
    /**
     * Created in onActivityCreated; the view callbacks below need it.
     */
    private TutorialClubShopPresenter presenter;

    /**
     * Only this factory sets hasToUnlock; a fragment created with new has no arguments and keeps
     * the current sequence.
     */
    public static TutorialClubShop newInstance(boolean hasToUnlock) {
        TutorialClubShop tutorialClubShop = new TutorialClubShop();
        Bundle args = new Bundle();
        args.putBoolean("hasToUnlock", hasToUnlock);
        tutorialClubShop.setArguments(args);
        return tutorialClubShop;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null vw means the base class did not set up the tutorial layout, so no presenter is
        // created.
        if (vw == null) return;
        // The club shop sequence is made current before the presenter reads it.
        Bundle args = getArguments();
        if (args != null && args.getBoolean("hasToUnlock")) {
            TutorialManager.getInstance().moveToSequence(SequenceType.CLUB_SHOP);
            TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
        }

        // The order matters: the constructor takes this screen as the navigator, setView and
        // setTutorialBasePresenter link both sides, and only then does initialize load the first
        // step.
        presenter = new TutorialClubShopPresenterImpl(this);
        presenter.setView(this);
        setTutorialBasePresenter(presenter);
        presenter.initialize();
    }

    @Override
    public boolean hasToMoveArrowToShop() {
        // The arrow goes to the Shop tab only while none of the shop selector, the shop or the
        // club shop is showing.
        Fragment nonTutorialFragment = getCurrentNonTutorialFragment();
        return !(nonTutorialFragment instanceof ShopSelector)
                && !(nonTutorialFragment instanceof Shop)
                && !(nonTutorialFragment instanceof ClubShop);
    }

    /**
     * Returns null when the club shop fragment or its view is missing or the grid has no children
     * yet; callers treat null as a tutorial failure.
     */
    private View getFirstClubShopItem() {
        Fragment fragment = miInterfaz.getFragmentByTag(ClubShop.class.getName());
        if (fragment == null || fragment.getView() == null) return null;
        GridView grid = fragment.getView().findViewById(R.id.club_shop_gv);
        if (grid == null || grid.getChildCount() == 0) return null;
        return grid.getChildAt(0);
    }

    @Override
    public void moveArrowToClubShopItem() {
        // Checked before posting, because the post needs the fragment's view.
        Fragment fragment = miInterfaz.getFragmentByTag(ClubShop.class.getName());
        if (fragment == null || fragment.getView() == null) {
            presenter.onTutorialException();
            return;
        }
        // Posted so the grid has laid out its items.
        fragment.getView().post(() -> {
            View item = getFirstClubShopItem();
            if (item == null) {
                presenter.onTutorialException();
                return;
            }
            View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
            int[] realPosition = new int[2];
            item.getLocationInWindow(realPosition);
            // The arrow is centred over the cell and placed just above it. For a cell at x=100
            // with width 200 and an arrow 40 wide, arrow x = 100 + 100 - 20 = 180.
            arrow.setX(realPosition[0] + (item.getWidth() / 2) - (arrow.getWidth() / 2));
            arrow.setY(realPosition[1] - arrow.getHeight());

            // The presenter answers by calling configClubShopItemButton, which sets up the touch
            // area.
            presenter.onArrowMovedToClubShopItem();
            showDimmingBehindView(item);
        });
    }

    @Override
    public void configClubShopItemButton() {
        View item = getFirstClubShopItem();
        if (item == null) {
            presenter.onTutorialException();
            return;
        }
        // The touch area is resized to match the cell.
        View touchView = vw.get(R.id.tutorial_employee_touch);
        resizeTouchViewToViewSize(touchView, item);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The item gets every event; the step ends on a release inside the touch area.
                boolean dispatchHandled = item.dispatchTouchEvent(event);
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    // Event coordinates are relative to the touch view, so this only checks that
                    // the release lies within its size; on a 200-wide area, a release at x=250
                    // does not count.
                    boolean valid = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom())
                            .contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()));
                    if (valid) {
                        // The flag is whether the cell handled the forwarded release, and the
                        // presenter advances only when it did.
                        presenter.onClubShopItemClick(dispatchHandled);
                        hideDimmingOverlay();
                    }
                }
                // Every event is consumed, so nothing beneath the touch area receives it.
                return true;
            }
        });
    }
}
