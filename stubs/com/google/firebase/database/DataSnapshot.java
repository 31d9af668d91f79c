// Stand-in for the Firebase Realtime Database SDK (not served by the registries here): a node's
// value as read from the game server.
package com.google.firebase.database;

import org.json.JSONObject;

/** A node's value and its children. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public Object getValue() {
        return value;
    }

    /** The value as a number of the given class (Integer or Long), or null when there is none. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Number))
            return null;
        Number number = (Number) value;
        Object converted = type == Long.class ? Long.valueOf(number.longValue()) : type == Integer.class ? Integer.valueOf(number.intValue()) : value;
        return type.cast(converted);
    }
}
