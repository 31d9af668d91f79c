// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): where its events wait to be sent.
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

/** The events' database, the SDK's preferences and the address the events go to. */
public class EventStore {
    public final SQLiteOpenHelper database;
    public final PrefsStore prefs;
    public final String url;

    public EventStore(SQLiteOpenHelper database, PrefsStore prefs, String url) {
        this.database = database;
        this.prefs = prefs;
        this.url = url;
    }
}
