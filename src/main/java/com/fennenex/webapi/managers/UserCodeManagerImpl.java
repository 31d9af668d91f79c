/*
 * Implements the empty UserCodeManager interface, holding only the Context it is built with.
 */
package com.fennenex.webapi.managers;

import android.content.Context;

public class UserCodeManagerImpl implements UserCodeManager {
	private final Context context;

	public UserCodeManagerImpl(Context context) {
		this.context = context;
	}
}
