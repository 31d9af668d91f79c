/*
 * Caches findViewById results per id under one root view. Lookups that return null are not stored,
 * so they are retried later.
 */
package com.fennenex.data;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Views {
	private View v = null;
	public Map<Integer, View> hm = new HashMap<Integer, View>();
	
	public Views(View v)
	{
		if(v != null)
		{
			hm.clear();
			this.v = v;
		}
	}
	
	public View get(int id)
	{
		View tmp;
		if(hm.containsKey(id) && hm.get(id) != null)
			tmp = hm.get(id);
		else
		{
			tmp = v.findViewById(id);
			if(tmp != null) hm.put(id, tmp);
		}
		return tmp;
	}
}
