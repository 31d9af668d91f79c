// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): the session's stored values.
package unnamed;

import android.content.SharedPreferences;

/** The session's values: the user's id, the referrer, the connectivity and registration state. */
public class SessionStore extends PrefsStore {

    public SessionStore(SharedPreferences preferences) {
        super(preferences);
    }
}
