package com.fennenex.data.user;

import com.fennenex.data.Config;

/**
 * Premium status of the player. Every player of the paid (non-freemium) edition is premium.
 */
public class PremiumUser
{
	public boolean isPremiumUser()
	{
		return !Config.isFreemiumApp;
	}
}
