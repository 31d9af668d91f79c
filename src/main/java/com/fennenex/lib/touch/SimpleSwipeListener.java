/*
 * Turns a stream of touch events into direction callbacks. The down event fixes a base point, and
 * each move measures the distance from that base on both axes. The larger of the two distances,
 * once past the threshold, fires one of the four empty hooks, which subclasses override. A
 * reversal on an axis moves that axis's base to the turning point, and up or cancel clears all
 * state for the next gesture.
 */
package com.fennenex.lib.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Permite detectar un gesto horizontal o vertical según la dirección.
 */
public class SimpleSwipeListener implements View.OnTouchListener {
    /**
     * Horizontal and vertical states live in separate fields, so the shared -1 meaning no
     * direction yet never clashes.
     */
    private static final int NO_H_SWIPE = -1;
    private static final int LEFT_SWIPE = 0;
    private static final int RIGHT_SWIPE = 2;
    private static final int NO_V_SWIPE = -1;
    private static final int UP_SWIPE = 1;
    private static final int DOWN_SWIPE = 3;

    /**
     * Distance is in MotionEvent coordinate units, and it must be exceeded, not just reached.
     */
    private static final int SWIPE_THRESHOLD = 4;

    int h_swipe;
    int v_swipe;
    private float baseX;
    private float baseY;

    /**
     * These are read only once a direction exists, and the move that sets a direction has already
     * stored them.
     */
    float previousX;
    float previousY;

    public SimpleSwipeListener() {
        h_swipe = NO_H_SWIPE;
        v_swipe = NO_V_SWIPE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionData) {
        boolean result = false;
        switch (motionData.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                baseX = motionData.getX();
                baseY = motionData.getY();
                result = true;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                float x = motionData.getX();
                float y = motionData.getY();

                float horizontalDistance = x - baseX;
                float verticalDistance = y - baseY;

                // On a reversal the base jumps to the turning point, so the distance restarts from
                // there. For example, with base 100, moves to 90, 80 and then 85 switch to right
                // with base 80, giving a distance of 5, which already passes the threshold.
                if (h_swipe == LEFT_SWIPE) {
                    if (x > previousX) {
                        h_swipe = RIGHT_SWIPE;
                        baseX = previousX;
                        horizontalDistance = x - baseX;
                    }
                } else if (h_swipe == RIGHT_SWIPE) {
                    if (x < previousX) {
                        h_swipe = LEFT_SWIPE;
                        baseX = previousX;
                        horizontalDistance = x - baseX;
                    }
                } else {
                    // With no direction yet, a move equal to the base leaves the state unset.
                    if (x < baseX) h_swipe = LEFT_SWIPE;
                    if (x > baseX) h_swipe = RIGHT_SWIPE;
                }

                if (v_swipe == UP_SWIPE) {
                    if (y > previousY) {
                        v_swipe = DOWN_SWIPE;
                        baseY = previousY;
                        verticalDistance = y - baseY;
                    }
                } else if (v_swipe == DOWN_SWIPE) {
                    if (y < previousY) {
                        v_swipe = UP_SWIPE;
                        baseY = previousY;
                        verticalDistance = y - baseY;
                    }
                } else {
                    if (y < baseY) v_swipe = UP_SWIPE;
                    if (y > baseY) v_swipe = DOWN_SWIPE;
                }

                previousX = x;
                previousY = y;

                // When both distances are equal, the vertical branch wins. A hook fires on every
                // move past the threshold, not once per gesture.
                if (Math.abs(horizontalDistance) > Math.abs(verticalDistance)) { //Elegir lineal

                    if (Math.abs(horizontalDistance) > SWIPE_THRESHOLD) {
                        if (horizontalDistance > 0) onRightSwipe();
                        else onLeftSwipe();
                    }
                } else {
                    if (Math.abs(verticalDistance) > SWIPE_THRESHOLD) {
                        if (verticalDistance > 0) onDownSwipe();
                        else onUpSwipe();
                    }
                }

                result = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            // Clearing here makes the next gesture start with no direction and no stale previous
            // point.
            case MotionEvent.ACTION_UP: {
                h_swipe = NO_H_SWIPE;
                v_swipe = NO_V_SWIPE;
                baseX = 0;
                baseY = 0;

                previousX = 0;
                previousY = 0;

                result = true;
                break;
            }
        }
        return result;
    }

    public void onUpSwipe() {
    }

    public void onDownSwipe() {
    }

    public void onLeftSwipe() {
    }

    public void onRightSwipe() {
    }
}
