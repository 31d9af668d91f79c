package com.fennenex.data;

/**
 * Image address builder. An image name becomes base URL + image prefix + "." + name, the same form
 * UpdateCacheService uses for the images it keeps in the local cache.
 */
public class Cdn
{
	private final String cdnBaseUrl;
	private final String imagePrefix;

	public Cdn(String cdnBaseUrl, String imagePrefix)
	{
		this.cdnBaseUrl = cdnBaseUrl;
		this.imagePrefix = imagePrefix;
	}

	public String getUrl(String image)
	{
		return cdnBaseUrl + imagePrefix + "." + image;
	}

	public String getCdnBaseUrl()
	{
		return cdnBaseUrl;
	}
}
