package com.fennenex.ads.adscapping.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Capping of one ad format: a global block time and, per placement, the time it stays blocked.
 * Times are epoch seconds. The placement map is filled by the Map deserializer of
 * AdsCappingEntity, which keys it by the enum T.
 */
public class Capping<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("time_to_block")
	@Expose
	private long timeToBlock;

	@SerializedName("placements")
	@Expose
	private Map<T, Long> placements;

	public long getTimeToBlock() {
		return timeToBlock;
	}

	public void setTimeToBlock(long timeToBlock) {
		this.timeToBlock = timeToBlock;
	}

	public Map<T, Long> getPlacements() {
		return placements;
	}
}
