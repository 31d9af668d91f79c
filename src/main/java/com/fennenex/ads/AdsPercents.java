package com.fennenex.ads;

import com.fennenex.libftbads.AdsManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The share (0 to 100) of the times a placement shows a provider's ad; a placement not configured
 * shows none.
 */
public class AdsPercents
{
	public static final String BANNER_BANCO = "banner_banco";

	private final Map<String, Integer> percents = new HashMap<>();
	private final Random random = new Random();

	public boolean canShowAd(AdsManager.AdProvider provider, String placement)
	{
		Integer percent = percents.get(provider.name() + "." + placement);
		return percent != null && random.nextInt(100) < percent;
	}
}
