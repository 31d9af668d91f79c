/*
 * Holds the ad capping settings that Gson reads from JSON, with one Capping per ad family:
 * interstitials keyed by AdAction, videos by VideoLocation and fans_xp by FansXPLocation.
 */
package com.fennenex.ads.adscapping.model;

import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.FansXPLocation;
import com.fennenex.ads.model.VideoLocation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * If a family is absent from the JSON, its field stays null, and so does its getter's result.
 */
public class AdsCapping implements Serializable{
	private static final long serialVersionUID = -9051640512844153177L;
	
	@SerializedName("interstitial")
	@Expose
	private Capping<AdAction> interstitialCapping;
	
	@SerializedName("videos")
	@Expose
	private Capping<VideoLocation> videoLocationCapping;
	
	@SerializedName("fans_xp")
	@Expose
	private Capping<FansXPLocation> fansXPLocationCapping;

	public Capping<AdAction> getInterstitialCapping() {
		return interstitialCapping;
	}

	public Capping<VideoLocation> getVideoLocationCapping() {
		return videoLocationCapping;
	}

	public Capping<FansXPLocation> getFansXPLocationCapping() {
		return fansXPLocationCapping;
	}
}
