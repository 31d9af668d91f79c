package com.fennenex.webapi.tools;

import com.fennenex.data.user.UserManager;

import java.util.Map;

/**
 * Marks requests made by a premium (paid edition) player.
 */
public class PremiumUserTools {
	public static void addPremiumUserIfNeeded(Map<String, String> params) {
		if (UserManager.getInstance().getPremiumUser().isPremiumUser())
			params.put("premium_user", "1");
	}
}
