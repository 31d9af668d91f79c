/*
 * Opens the cache.db SQLite file through one process-wide SQLiteOpenHelper and gives each subclass
 * the writable database in db. The helper's onCreate makes only player_matches_info, so subclasses
 * must create their own tables.
 */
package com.fennenex.db.cachedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the cache tables, kept in their own SQLite file apart from the main database.
 */
public class CacheDatabaseImpl {
	private static final String DATABASE_NAME = "cache.db";
	/**
	 * onCreate runs only when the file does not exist yet, and onUpgrade is empty. A changed
	 * CREATE statement therefore reaches existing files only if this version is raised and
	 * onUpgrade is filled in.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String CREATE_PLAYER_MATCHES_INFO = "CREATE TABLE player_matches_info "
			+ "(player_id INTEGER NOT NULL PRIMARY KEY, matches_info TEXT, last_update INTEGER, ticket TEXT)";

	private static CacheDatabaseHelper helper;

	protected SQLiteDatabase db;

	public CacheDatabaseImpl(Context context) {
		db = getHelper(context).getWritableDatabase();
	}

	/**
	 * synchronized so that concurrent constructors build a single helper. The application context
	 * keeps the static helper from holding on to an Activity.
	 */
	private static synchronized CacheDatabaseHelper getHelper(Context context) {
		if (helper == null)
			helper = new CacheDatabaseHelper(context.getApplicationContext());
		return helper;
	}

	private static class CacheDatabaseHelper extends SQLiteOpenHelper {
		CacheDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_PLAYER_MATCHES_INFO);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
