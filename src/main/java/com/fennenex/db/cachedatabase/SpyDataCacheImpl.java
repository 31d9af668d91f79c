/*
 * Keeps one row per user id in the spy_data table of the cache database, storing the spy data as
 * Gson JSON next to its round. Both getters go through read, which queries one column of this
 * user's row. saveSpyData replaces the whole row at once.
 */
package com.fennenex.db.cachedatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fennenex.core.spy.spymain.model.SpyData;
import com.google.gson.Gson;

/**
 * The spy data cache of one user, a row of the spy_data table in the cache database.
 */
public class SpyDataCacheImpl extends CacheDatabaseImpl implements SpyDataCache {
    private static final String CREATE_SPY_DATA = "CREATE TABLE IF NOT EXISTS spy_data "
            + "(user_id INTEGER NOT NULL PRIMARY KEY, round INTEGER, spy_data TEXT)";

    private final int userId;
    private final Gson gson = new Gson();

    public SpyDataCacheImpl(int userId, Context context) {
        super(context);
        this.userId = userId;
        // Runs on every construction, because the shared helper's onCreate creates only
        // player_matches_info.
        db.execSQL(CREATE_SPY_DATA);
    }

    @Override
    public SpyData getSpyData() {
        String text = read("spy_data");
        return text == null ? null : gson.fromJson(text, SpyData.class);
    }

    @Override
    public int getRound() {
        String round = read("round");
        // Both a missing row and a NULL round read as 0.
        return round == null ? 0 : Integer.parseInt(round);
    }

    private String read(String column) {
        // userId is bound as a string argument; for example, 42 becomes "42".
        Cursor c = db.query("spy_data", new String[]{column}, "user_id=?", new String[]{userId + ""}, null, null, null);
        try {
            // The finally block closes the cursor even when getString throws.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public void saveSpyData(SpyData spyData, int round) {
        ContentValues content = new ContentValues();
        content.put("user_id", userId);
        content.put("round", round);
        content.put("spy_data", gson.toJson(spyData));
        // replace does INSERT OR REPLACE on the primary key user_id, so saving again for the same
        // user overwrites round and data instead of adding a second row.
        db.replace("spy_data", null, content);
    }

    @Override
    public void close() {
        // The helper's database stays open for the other caches; nothing is held per instance.
    }
}
