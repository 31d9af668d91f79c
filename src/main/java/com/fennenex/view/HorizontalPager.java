/*
 * Lays its children side by side, each as wide as the pager and separated by the item divider, and
 * shows one at a time by scrolling the pager itself. Drags move the scroll offset directly. On
 * release the pager picks a screen from the offset or the fling speed and animates there through
 * the Scroller, which computeScroll steps. Each settle passes through setCurrentScreen and
 * switchTo, which keep currentScreen, the dot alphas and the listener in step.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fennenex.tools.Functions;

/**
 * Horizontal pager: each child is one full-width screen, the user swipes between screens and a
 * swipe snaps to the nearest one. An optional LinearLayout shows one dot per screen.
 */
public class HorizontalPager extends ViewGroup {

    /**
     * Called with the new index when a settle changes the current screen, not on a swipe that
     * returns to the same one.
     */
    public interface OnScreenSwitchListener {
        void onScreenSwitched(int screen);
    }

    /**
     * Horizontal speed, in pixels per second, past which a release moves one screen in the fling
     * direction whatever the offset.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int DOT_SIZE_DP = 8;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float lastMotionX;
    private boolean isBeingDragged;
    private boolean touchable = true;

    private int currentScreen;
    private int itemDivider;
    private LinearLayout separadorView;
    private OnScreenSwitchListener onScreenSwitchListener;

    public HorizontalPager(Context context) {
        this(context, null);
    }

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Space in pixels between two screens.
     */
    public void setItemDivider(int itemDivider) {
        this.itemDivider = itemDivider;
        requestLayout();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
        this.onScreenSwitchListener = onScreenSwitchListener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Fills the given layout with one dot per screen; the dot of the current screen is opaque.
     */
    public void setSeparadorView(LinearLayout separadorView) {
        this.separadorView = separadorView;
        separadorView.removeAllViews();
        int size = (int) (DOT_SIZE_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(Functions.getPersonalizedColor());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            separadorView.addView(dot, params);
        }
        updateSeparador();
    }

    public void setCurrentScreen(int screen, boolean animate) {
        // Clamps the index into 0..count-1. With no children the clamp still yields 0.
        int target = Math.max(0, Math.min(screen, getChildCount() - 1));
        // Screen offsets step by the page width: with a 400-wide pager and a divider of 20, screen
        // 2 sits at x 840.
        int targetX = target * pageWidth();
        if (animate) {
            scroller.startScroll(getScrollX(), 0, targetX - getScrollX(), 0, 300);
            invalidate();
        } else {
            // Stopping any running animation first keeps it from scrolling back over the jump.
            scroller.forceFinished(true);
            scrollTo(targetX, 0);
        }
        switchTo(target);
    }

    private void switchTo(int screen) {
        // Compared before assigning, so the listener hears only real changes while the dots are
        // refreshed on every call.
        boolean changed = screen != currentScreen;
        currentScreen = screen;
        updateSeparador();
        if (changed && onScreenSwitchListener != null)
            onScreenSwitchListener.onScreenSwitched(screen);
    }

    private void updateSeparador() {
        if (separadorView == null) return;
        for (int i = 0; i < separadorView.getChildCount(); i++)
            separadorView.getChildAt(i).setAlpha(i == currentScreen ? 1f : 0.3f);
    }

    private int pageWidth() {
        return getWidth() + itemDivider;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is forced to the pager's exact width and may pick its own height; the pager
        // takes the tallest.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are laid out from x 0 onward, past the right edge, and are reached by
            // scrolling the pager rather than by moving them.
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width + itemDivider;
        }
        // Re-applies the current screen's offset after a layout, but not while a settle animates,
        // so a resize mid-animation does not cut the animation short.
        if (scroller.isFinished())
            scrollTo(currentScreen * (width + itemDivider), 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchable) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch that lands while a settle is still animating is taken at once, so the
                // user can catch the moving page.
                isBeingDragged = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    isBeingDragged = true;
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchable) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle where it is, so the finger continues from the visible
                // offset.
                if (!scroller.isFinished()) scroller.abortAnimation();
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                // Drags are clamped between the first and last screen: with three screens and a
                // page width of 420, maxX is 840.
                int maxX = Math.max(0, (getChildCount() - 1) * pageWidth());
                scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Without a fling, the offset rounds to the nearest screen: at x 650 with a page
                // width of 420, (650 + 210) / 420 gives screen 2. Math.max keeps a zero page width
                // from dividing by zero.
                int screen = (getScrollX() + pageWidth() / 2) / Math.max(1, pageWidth());
                // A fling overrides the rounding but moves one screen from the current one.
                // Positive velocity, with the finger moving right, goes back; negative goes
                // forward. Both stop at the ends.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) screen = currentScreen - 1;
                else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) screen = currentScreen + 1;
                setCurrentScreen(screen, true);
                velocityTracker.recycle();
                velocityTracker = null;
                isBeingDragged = false;
                break;
        }
        return true;
    }
}
