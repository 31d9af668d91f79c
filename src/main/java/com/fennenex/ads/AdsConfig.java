package com.fennenex.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad units' keys of the older ads library, by id. A key not configured is empty.
 */
public class AdsConfig
{
	public static final String ID_BANNER_MOPUB = "id_banner_mopub";

	private final Map<String, String> adKeys = new HashMap<>();

	public String getAdKey(String id)
	{
		String key = adKeys.get(id);
		return key == null ? "" : key;
	}
}
