// Stand-in for the older ads library's MoPub banner loader (libftbads, not in the tree): a banner never fills, so its space stays empty.
package com.fennenex.libftbads;

import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.AdsConfig;

public class MoPubAdsLoader
{
	private final AdsConfig config = new AdsConfig();

	public AdsConfig getConfig()
	{
		return config;
	}

	/** No ad fills: the banner's space is emptied and hidden. */
	public void showBanner(View adView, String adKey)
	{
		destroyBanner(adView);
	}

	public void destroyBanner(View adView)
	{
		if(adView instanceof ViewGroup)
			((ViewGroup)adView).removeAllViews();
		if(adView != null)
			adView.setVisibility(View.GONE);
	}
}
