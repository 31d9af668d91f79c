// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): its sending service; the SDK's event queue is not here, so there is nothing to send.
package sdk.wappier.com.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.WappierLog;

/** Sends the stored events once the device is online again. */
public class WappierService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WappierLog.debug("No more events to send");
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
