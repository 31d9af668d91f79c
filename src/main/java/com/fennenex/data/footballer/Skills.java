/*
 * Groups a skill's effects under the numeric JSON keys 1 to 5, one field for each kind of effect.
 * Gson fills only the keys that are present, so kinds that are absent stay null. The getters
 * return the stored lists themselves, not copies, so callers must check for null before iterating.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Skills implements Serializable {

	private static final long serialVersionUID = -2429406789817271782L;
	@Expose
	@SerializedName("1")
	private List<StatMultiplier> statsMultiplier;
	@Expose
	@SerializedName("2")
	private PointsIncrement pointsIncrement;
	@Expose
	@SerializedName("3")
	private List<RivalStatNullifier> rivalStatNullifier;
	@Expose
	@SerializedName("4")
	private List<RivalPointsMultiplier> rivalPointsMultiplier;
	@Expose
	@SerializedName("5")
	private List<PointsMultiplier> pointsMultiplier;

	public List<StatMultiplier> getStatsMultiplier() {
		return statsMultiplier;
	}

	public PointsIncrement getPointsIncrement() {
		return pointsIncrement;
	}

	public List<RivalStatNullifier> getRivalStatNullifier() {
		return rivalStatNullifier;
	}

	public List<RivalPointsMultiplier> getRivalPointsMultiplier() {
		return rivalPointsMultiplier;
	}

	public List<PointsMultiplier> getPointsMultiplier() {
		return pointsMultiplier;
	}
}
