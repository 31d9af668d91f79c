/*
 * Metric categories keyed by display label; lookup ignores case and falls back to UNKNOWN, so
 * "revenue" gives REVENUE, while null or an unlisted label gives UNKNOWN.
 */
package com.fennenex.externalmetrics;

public enum  ExternalMetricCategory {
	UNKNOWN("Unknown"),
	ACQUISITION("Acquisition"),
	ENGAGEMENT("Engagement"),
	ACTIVATION("Activation"),
	REVENUE("Revenue");

	private String value;
	ExternalMetricCategory(String value) {
		this.value = value;
	}

	public static ExternalMetricCategory getExternalMetricCategory(String id) {
		for(ExternalMetricCategory eGR: values()) {
			if(eGR.getId().equalsIgnoreCase(id)) return eGR;
		}
		return UNKNOWN;
	}

	public String getId() {
		return value;
	}
}
