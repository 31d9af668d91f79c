// Stand-in for the Firebase Cloud Messaging SDK (the served firebase-messaging needs a configured
// FirebaseApp and the network to get a token): hands out a local token
// (a fixed one, until a new one is handed to FirebaseMessagingService.onNewToken).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Push messaging registration. */
public class FirebaseMessaging {

    /** The token this device is registered under. */
    public static final String LOCAL_TOKEN = "local-messaging-token";

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    private String token = LOCAL_TOKEN;

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /** A new token handed to FirebaseMessagingService.onNewToken. */
    void setToken(String token) {
        this.token = token;
    }
}
