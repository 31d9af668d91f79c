// Stand-in for the older ads library's manager (libftbads, the maker's own ads library, not in the tree): one MoPub banner loader, which never fills.
package com.fennenex.libftbads;

import com.fennenex.ads.AdsPercents;

public class AdsManager
{
	public enum AdProvider { MoPub }

	private static final AdsManager instance = new AdsManager();

	private final MoPubAdsLoader moPub = new MoPubAdsLoader();
	private final AdsPercents percents = new AdsPercents();

	public static AdsManager getInstance()
	{
		return instance;
	}

	public MoPubAdsLoader getMoPub()
	{
		return moPub;
	}

	public AdsPercents getPercents()
	{
		return percents;
	}
}
