package com.fennenex.ads;

/**
 * Ad removal for users who have paid. Views that show ads listen for OnUserHasBecomePremium on the
 * default EventBus and hide themselves.
 */
public class AdsRemoval {

	/**
	 * Posted when the user becomes premium, so ad views can hide at once.
	 */
	public static class OnUserHasBecomePremium {
	}
}
