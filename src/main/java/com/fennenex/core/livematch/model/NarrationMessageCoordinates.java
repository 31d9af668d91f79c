package com.fennenex.core.livematch.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where on the pitch a narrated play happens, as shares of the pitch's width (x) and length (y),
 * from 0 to 1.
 */
public class NarrationMessageCoordinates implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("x")
    private float x;
    @Expose
    @SerializedName("y")
    private float y;

    public NarrationMessageCoordinates() {
    }

    public NarrationMessageCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
