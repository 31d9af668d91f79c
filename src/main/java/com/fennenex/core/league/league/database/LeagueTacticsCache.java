/*
 * Stores the league tactics as a Gson JSON string in a one-table SQLite database, keyed by the
 * current season id and next round read from LeaguesInfo. Reads and writes both build the key at
 * call time, so tactics saved in one round are not found once the round or season changes, and
 * older rows stay in the table. Saving again in the same round overwrites the earlier row.
 */
package com.fennenex.core.league.league.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;
import com.google.gson.Gson;

/**
 * Keeps the league tactics of the current season and round on the device, so that the league
 * screens ask the server for them once.
 */
public class LeagueTacticsCache extends SQLiteOpenHelper {
    private static final String TABLE = "league_tactics";
    private final Gson gson = new Gson();

    public LeagueTacticsCache(Context context) {
        super(context, "league_tactics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // round_key is the primary key, which lets CONFLICT_REPLACE in saveLeagueTactics replace
        // an earlier save for the same round instead of failing.
        db.execSQL("CREATE TABLE " + TABLE + " (round_key TEXT PRIMARY KEY, tactics TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every cached row rather than migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    private String roundKey() {
        // Season 7 with next round 3 gives the key "7#3".
        return LeaguesInfo.getInstance().getSeasonId() + "#" + LeaguesInfo.getInstance().getNextRound();
    }

    /** The tactics saved for the current round, or null. */
    public LeagueTactics getLeagueTactics() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"tactics"}, "round_key = ?",
                new String[] {roundKey()}, null, null, null)) {
            // With no row for the key, moveToFirst is false and null comes back; the try block
            // closes the cursor either way.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), LeagueTactics.class) : null;
        }
    }

    public void saveLeagueTactics(LeagueTactics leagueTactics) {
        ContentValues values = new ContentValues();
        values.put("round_key", roundKey());
        values.put("tactics", gson.toJson(leagueTactics));
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
