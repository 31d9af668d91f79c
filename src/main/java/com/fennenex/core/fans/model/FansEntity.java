/*
 * Server reply holding the fans state, read by Gson.
 */
package com.fennenex.core.fans.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Social/getFans, Social/addFan and Social/collectPrize calls.
 */
public class FansEntity extends ServerResponse {

    /**
     * Filled from the reply's "Social" object.
     */
    @Expose
    @SerializedName("Social")
    private SocialEntity socialEntity;

    public SocialEntity getSocialEntity() {
        return socialEntity;
    }
}
