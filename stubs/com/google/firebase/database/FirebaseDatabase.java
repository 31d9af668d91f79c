// Stand-in for the Firebase Realtime Database SDK (not served by the registries here): each node is
// read from and written to the game server ("firebase.php"), and a write notifies the listeners of
// the nodes above it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/** The app's realtime database: nodes addressed by their path. */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final List<DatabaseReference> watched = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** After a write: every watched node that holds the written path reads itself again. */
    synchronized void changed(String path) {
        for (DatabaseReference reference : new ArrayList<>(watched))
            if (path.startsWith(reference.path))
                reference.read();
    }
}
