package com.fennenex.view.gifts.model;

import android.graphics.Point;

/**
 * One gift sprite in flight: it starts at the origin and moves by its velocity (pixels per frame)
 * each frame once its start delay has passed, until its system marks it dead.
 */
public class GiftParticle {
    private final GiftType type;
    private float x;
    private float y;
    private float velX;
    private float velY;
    private boolean visible;
    private boolean alive = true;
    private int startDelay;

    public GiftParticle(Point origin, GiftType type) {
        this.type = type;
        this.x = origin.x;
        this.y = origin.y;
    }

    public GiftType getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setVelX(float velX) {
        this.velX = velX;
    }

    public void setVelY(float velY) {
        this.velY = velY;
    }

    public void incrementPosX(double frames) {
        x += velX * frames;
    }

    public void incrementPosY(double frames) {
        y += velY * frames;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }
}
