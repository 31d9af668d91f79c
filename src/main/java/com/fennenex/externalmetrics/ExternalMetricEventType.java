/*
 * Metric event types keyed by their display label, found by a case-insensitive search with UNKNOWN
 * as the fallback.
 */
package com.fennenex.externalmetrics;

public enum ExternalMetricEventType {
	UNKNOWN("Unknown"),
	CLICK_GUEST_USER("Click Guest User"),
	GAME_READY("Game ready"),
	SIGNUP_SCREEN("Signup screen"),
	CLICK_FTB_ACCOUNT("Click FTB Account"),
	CLICK_FACEBOOK_CONNECT("Click Facebook Connect"),
	ONBOARDING_PROGRESSED("Onboarding progressed"),
	ONBOARDING_STARTED("Onboarding started"),
	UI_ELEMENT_CLICKED("UI element clicked"),
	TEAM_LINEUP("Team Lineup");

	private String value;
	ExternalMetricEventType(String value) {
		this.value = value;
	}

	/**
	 * Matches the label with spaces, not the constant name: "game READY" gives GAME_READY, but
	 * "GAME_READY" and null both give UNKNOWN.
	 */
	public static ExternalMetricEventType getExternalMetricEventType(String id) {
		for(ExternalMetricEventType eGR: values()) {
			if(eGR.getId().equalsIgnoreCase(id)) return eGR;
		}
		return UNKNOWN;
	}



	public String getId() {
		return value;
	}
}
