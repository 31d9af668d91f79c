/*
 * Receives Firebase push messages and either forwards them to the running app as a broadcast or
 * posts a system notification that reopens the launcher. onMessageReceived copies the payload into
 * a Bundle and filters it by its "accion" value and per-user preferences. loadGenericMessage then
 * chooses between the broadcast and the notification. Each posted notification carries the payload
 * to Launcher under the "notificacion" extra, and the launcher's presenter passes it on to the
 * login screen. A refreshed token triggers SaveDeviceTokenImpl only once the launcher has set
 * Config.deviceuid.
 */
package com.fennenex.fmfootball2015;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.TaskStackBuilder;

import com.fennenex.data.Config;
import com.fennenex.fmfootball2015.launcher.Launcher;
import com.fennenex.fmfootball2015.launcher.interactor.SaveDeviceTokenImpl;
import com.fennenex.tools.Functions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FCMMessageService extends FirebaseMessagingService
{
    private static String LOG_TAG = "FCMMessageService";
    /**
     * Process-wide counter for notification ids, shared by every instance of the service. It
     * starts at 0 in each new process, so ids go 0, 1, 2 and so on.
     */
    private static final AtomicInteger atomicInteger = new AtomicInteger(0);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        Functions.myLog(LOG_TAG, "Push received");

        // Copies the string data map into a Bundle so the same object can travel as an Intent
        // extra on both the broadcast path and the notification path.
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }

        String action = data.getString("accion");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference keys below are built from this id. With no stored user the keys end in
        // -1, for example push_subastas_-1.
        int last_user_id = preferences.getInt("last_user_id", -1);

        // Null, empty, GENERICO and RENOVACION actions always pass. SUBASTA and SOCIOS pass unless
        // the user's matching preference is stored as false, since missing keys default to true.
        // Any other action is dropped without notice.
        if (action == null ||
            action.length() == 0 ||
            action.equals("GENERICO") || action.equals("RENOVACION") ||
            (action.equals("SUBASTA") && preferences.getBoolean("push_subastas_" + last_user_id, true)) ||
            (action.equals("SOCIOS") && preferences.getBoolean("push_socios_" + last_user_id, true)))
        {
                loadGenericMessage(this, data);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The new token is not passed on, because SaveDeviceTokenImpl asks Firebase for the
        // current token again. A token that arrives before the launcher sets Config.deviceuid is
        // left for the presenter's own registration after the canvas configuration loads.
        if (Config.deviceuid != null && !Config.deviceuid.isEmpty()) {
            new SaveDeviceTokenImpl().execute(this);
        }
    }

    private void loadGenericMessage(Context context, Bundle bundle)
    {
        if(Functions.isAppRunning(context)) {
            /* Si la app está ejecutándose, se notifica al sistema por medio de un broadcast intent */
            Functions.myLog(LOG_TAG, "sendBroadcast");
            // The broadcast's action is the package name, so receivers must filter on that string.
            // The payload rides under the same "notificacion" key that the notification path uses.
            Intent service_data = new Intent();
            service_data.setAction(context.getPackageName());
            service_data.putExtra("notificacion", bundle);
            context.sendBroadcast(service_data);
        } else {
            /* Si no está en ejecución se lanza una notifiación */
            showNotification(context, bundle.getString("message"), bundle.getString("ticker"), bundle);
        }
    }

    private void showNotification(Context context, String message, String tickerText, Bundle notificationExtras)
    {
        // Select notification id to prevent notification replacement
        int notification_id = atomicInteger.getAndIncrement();

        // Prepare bitmap to notification large icon
        Drawable d = context.getDrawable(R.drawable.ic_stat_fm);
        // The cast requires ic_stat_fm to resolve to a bitmap drawable; any other drawable type
        // throws ClassCastException here.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
        Bitmap b = bitmapDrawable.getBitmap();

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, Launcher.class); // le mandamos a la actividad principal y que ahí se procese el intent y se abra la vista que toque
        // Launcher's presenter reads this "notificacion" extra from its launch intent and forwards
        // it to the login screen.
        resultIntent.putExtra("notificacion", notificationExtras);

        // Esta llamada es para que siempre me lleve al anterior
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for Launcher in the manifest, so Back from the
        // opened task follows that chain.
        stackBuilder.addParentStack(Launcher.class);
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent;
        // From Android 12 (S) a PendingIntent must declare its mutability. The notification id is
        // the request code, so each notification's intent keeps its own bundle.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(notification_id, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(notification_id, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager the message is dropped, and the counter id already taken
        // is not reused.
        if ( mNotificationManager == null )
            return;

        Notification.Builder mBuilder = new Notification.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_stat_fm)
                .setAutoCancel(false)
                .setLargeIcon(b)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(tickerText)
                .setContentText(message)
                .setContentIntent(resultPendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(message));

        // Channel id and name are both the package name, so re-creating it on each later
        // notification reuses the same channel rather than adding another.
        NotificationChannel channel = new NotificationChannel(context.getPackageName(),
                context.getPackageName(),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(channel);

        mBuilder.setChannelId(context.getPackageName());

        mNotificationManager.notify(
                notification_id,
                mBuilder.build());
    }
}
