/*
 * The user's fans state as Gson reads it: fans count, tutorial fan code and prize tiers. It is
 * Serializable, so it can be passed around whole.
 */
package com.fennenex.core.fans.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's fans state under "Social".
 */
public class SocialEntity implements Serializable {

    @Expose
    @SerializedName("fans_size")
    private int fansSize;

    @Expose
    @SerializedName("tutorial_fan_code")
    private String tutorialFanCode;

    /**
     * The prize tiers; the prizes page passes them to its adapter together with fansSize.
     */
    @Expose
    @SerializedName("prizes")
    private List<FansPrize> prizes;

    public int getFansSize() {
        return fansSize;
    }

    public String getTutorialFanCode() {
        return tutorialFanCode;
    }

    public List<FansPrize> getPrizes() {
        return prizes;
    }
}
