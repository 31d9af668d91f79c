/*
 * Holds a standard promotion's text, reward, overlay image and league flag on top of the shared
 * promotion fields, filled by PromotionParser.obtainNormalPromotion.
 */
package com.fennenex.model.promotions;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPromotion extends Promotion implements Serializable {
	private static final long serialVersionUID = 8547019209241097014L;
	private String description;
	/**
	 * The reward is kept as JSON text rather than a JSONObject, which lets the promotion go
	 * through Java serialization.
	 */
	private String rewardRaw;
	private String imageOverlayUri;
	private boolean isLeague;

	public static NormalPromotion newInstance(JSONObject data) {
		return new PromotionParser(data).obtainNormalPromotion();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Parses the stored text anew on each call, so edits to the returned object never reach the
	 * promotion; a parse failure logs the stack trace and yields an empty object.
	 */
	public JSONObject getReward() {
		JSONObject result = new JSONObject();
		try {
			result = new JSONObject(rewardRaw);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setReward(JSONObject reward) {
		this.rewardRaw = reward.toString();
	}

	public String getImageOverlayUri() {
		return imageOverlayUri;
	}

	public void setImageOverlayUri(String uriString) {
		this.imageOverlayUri = uriString;
	}

	public boolean isLeague() {
		return isLeague;
	}

	public void setIsLeague(boolean isLeague) {
		this.isLeague = isLeague;
	}

}
