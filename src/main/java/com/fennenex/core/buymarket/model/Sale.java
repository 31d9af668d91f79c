package com.fennenex.core.buymarket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One manager's sale of a market player: the player's level in it, the price asked, and the
 * seconds left. The countdown runs from the moment the sale was read.
 */
public class Sale implements Serializable {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("nivel") private int level;
    @Expose @SerializedName("precio") private int value;
    @Expose @SerializedName("countdown") private int cooldown;

    private transient long updateTimestamp = System.currentTimeMillis();

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeLong(updateTimestamp);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        updateTimestamp = in.readLong();
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getValue() {
        return value;
    }

    /** Seconds left, never below zero. */
    public int getCooldown() {
        int left = (int) (cooldown - (System.currentTimeMillis() - updateTimestamp) / 1000);
        return Math.max(left, 0);
    }
}
