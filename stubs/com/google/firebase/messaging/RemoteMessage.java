// Stand-in for the Firebase Cloud Messaging SDK (see FirebaseMessaging).
package com.google.firebase.messaging;

import java.util.Map;

/** One push message with its key/value payload. */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
