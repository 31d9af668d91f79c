// Stand-in for the Firebase Realtime Database SDK (not served by the registries here): a node kept
// on the game server, read with "firebase.php?path=" and written with "&value=".
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fennenex.connect.Connect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One node of the database and its listeners. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** The listener hears the node now and after each change. */
    public void addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            listeners.add(listener);
            if (!database.watched.contains(this))
                database.watched.add(this);
        }
        read();
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            listeners.remove(listener);
            if (listeners.isEmpty())
                database.watched.remove(this);
        }
    }

    public void setValue(Object value) {
        new Thread(() -> {
            if (call(String.valueOf(value)) != null)
                database.changed(path);
        }).start();
    }

    void read() {
        new Thread(() -> {
            JSONObject node = call(null);
            main.post(() -> {
                for (ValueEventListener listener : new ArrayList<>(listeners)) {
                    if (node == null)
                        listener.onCancelled(new DatabaseError());
                    else
                        listener.onDataChange(new DataSnapshot(node));
                }
            });
        }).start();
    }

    private JSONObject call(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("path", path);
        if (value != null)
            params.put("value", value);
        try {
            return new JSONObject(Connect.getInstance().execute("firebase.php", params)).optJSONObject("node");
        } catch (Exception e) {
            return null;
        }
    }
}
