package com.fennenex.webapi;

import android.content.Context;

/**
 * Entry point to the game's web API, bound in InteractorModule.
 */
public class WebApi {
	private final Context context;

	public WebApi(Context context) {
		this.context = context;
	}
}
