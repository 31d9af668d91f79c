package com.fennenex.db;

import android.content.Context;

/**
 * Holds the app's SQLite adapter. initialize must run before Database.db is used.
 */
public class Database {
	public static DBAdapter db;

	public static void initialize(Context context) {
		db = new DBAdapter(context);
	}
}
