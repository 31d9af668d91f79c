package com.fennenex.view.gifts.model;

import android.graphics.Point;

/**
 * A gift to fly on the GiftsRenderer: its type and the screen points it flies from and to.
 */
public class GiftWrapper {
    private final GiftType type;
    private final Point originPoint;
    private final Point targetPoint;

    public GiftWrapper(GiftType type, Point originPoint, Point targetPoint) {
        this.type = type;
        this.originPoint = originPoint;
        this.targetPoint = targetPoint;
    }

    public GiftType getType() {
        return type;
    }

    public Point getOriginPoint() {
        return originPoint;
    }

    public Point getTargetPoint() {
        return targetPoint;
    }
}
