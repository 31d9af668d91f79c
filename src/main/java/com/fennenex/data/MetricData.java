package com.fennenex.data;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes the ad that earned a video reward. Its string form is a flat JSON object of strings,
 * which the reward requests copy into their POST parameters.
 */
public class MetricData
{
	@Expose @SerializedName("ad_type") private String adType;
	@Expose @SerializedName("network") private String network;
	@Expose @SerializedName("third_party_network") private String thirdPartyNetwork;
	@Expose @SerializedName("placement") private String placement;

	public void setAdType(String adType)
	{
		this.adType = adType;
	}

	public void setNetwork(String network)
	{
		this.network = network;
	}

	public void setThirdPartyNetwork(String thirdPartyNetwork)
	{
		this.thirdPartyNetwork = thirdPartyNetwork;
	}

	public void setPlacement(String placement)
	{
		this.placement = placement;
	}

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
