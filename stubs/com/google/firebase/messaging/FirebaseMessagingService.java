// Stand-in for the Firebase Cloud Messaging SDK (see FirebaseMessaging): no push server is
// reachable, so messages and new tokens arrive only when a caller hands them in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base of the service that receives push messages. */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The device's token is now this one (getToken hands it out). */
    public void onNewToken(String token) {
        FirebaseMessaging.getInstance().setToken(token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
