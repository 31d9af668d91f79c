/*
 * Handles connectivity broadcasts by starting a session, comparing the stored online flag with the
 * current network state, starting the service only on an offline-to-online change, and then saving
 * the new state.
 */
package sdk.wappier.com.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sdk.wappier.com.Wappier;
import sdk.wappier.com.services.WappierService;

import unnamed.NetworkState;
import unnamed.SessionStore;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
        Log.d("wappier SDK", "ConnectivityChangeReceiver");

        Wappier.getInstance().startSession(context);

        SessionStore sSessionHandler = Wappier.getInstance().sSessionHandler;
        // Defaults to false, so the first broadcast seen while online starts the service.
        boolean wasOnline = sSessionHandler.getBoolean("is online", false);
        boolean currentlyOnline = NetworkState.isOnline(context);
		// Start the service only when connectivity has just come back
		if (currentlyOnline && !wasOnline) {

			Intent notifyServiceIntent = new Intent(context, WappierService.class);
			context.startService(notifyServiceIntent);
		}
        // This must come after the comparison, or every check would see no change.
        sSessionHandler.putBoolean("is online", currentlyOnline);
	}
}
