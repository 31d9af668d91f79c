// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): the session's stored values.
package unnamed;

import android.content.SharedPreferences;

/** The session's values: the user's id, the referrer, the connectivity and registration state. */
public class b extends PrefsStore {

    public b(SharedPreferences preferences) {
        super(preferences);
    }

    /** The stored flag, or the default when none is stored. */
    public boolean a_5(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /** Stores a flag. */
    public void a(String key, boolean value) {
        putBoolean(key, value);
    }
}
