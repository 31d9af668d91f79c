/*
 * Measures its first child at full size and shows a window onto it by scrolling the container on
 * both axes at once. Each move, whether a drag, smoothScrollTo or an OverScroller step in
 * computeScroll, ends in the overridden scrollTo. That method clamps both offsets to between 0 and
 * the child's size minus the view's size.
 */
package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A container that scrolls its one child both across and down: dragged with a finger, or moved by
 * smoothScrollTo. Subclasses hear of each move through onScrollChanged.
 */
public class TwoDScrollView extends FrameLayout {
    private final OverScroller scroller;
    private float lastX, lastY;

    public TwoDScrollView(Context context) {
        this(context, null);
    }

    public TwoDScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
    }

    /** The child takes the size it wants in both directions. */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Both specs are unspecified, so the child is measured at its full content size however
        // small the container is; the parent specs are ignored.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout measures its children through this method, so margins and used space are
        // dropped and the unspecified measure above applies.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    private int maxScrollX() {
        // With a child 1000 wide in a 400-wide view the limit is 600; a smaller child or no child
        // gives 0.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredWidth() - getWidth());
    }

    private int maxScrollY() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    public void smoothScrollTo(int x, int y) {
        // The target is clamped before the delta is taken, so the animation ends at a reachable
        // offset.
        scroller.startScroll(getScrollX(), getScrollY(), Math.max(0, Math.min(x, maxScrollX())) - getScrollX(),
                Math.max(0, Math.min(y, maxScrollY())) - getScrollY());
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        // Any move is intercepted with no slop distance, so a child gets the down but the first
        // move turns the gesture into a drag.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left or up gives a positive delta and scrolls toward the child's
                // right or bottom; scrollBy goes through the clamped scrollTo.
                scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
