/*
 * A WorkManager worker that turns its input data into a notification Bundle and, only when
 * hasToShowNotification is set, delivers it. If the app is running, the Bundle goes out as a
 * broadcast whose action is the package name. Otherwise popNotification posts a system
 * notification whose tap opens the launcher activity through a TaskStackBuilder. doWork returns
 * success on every path that finishes.
 */
package com.fennenex.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

public class AlarmWorker extends Worker {
    public static final String NOTIFICATION_BUNDLE = "notificacion";

    public AlarmWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String msg = getInputData().getString("msg");
        String type = getInputData().getString("type");
        String idJugador = getInputData().getString("id_jugador");
        String jugador = getInputData().getString("jugador");
        String launcherPackage = getInputData().getString("launcherPackage");
        // The default is false, so without this key the Bundle is built but nothing is delivered.
        Boolean hasToShowNotification = getInputData().getBoolean("hasToShowNotification", false);

        // type is split on '#' and must be present. Only a first part of "1" maps to "MEJORAR":
        // "1#7" gives "MEJORAR", "2#7" gives "".
        String accion = type.split("#")[0].equals("1") ? "MEJORAR" : "";

        Bundle notificacion = new Bundle();
        notificacion.putString("accion", accion);
        notificacion.putString("message", msg);
        // tipoId is the hash of the whole type string, not of its first part.
        notificacion.putInt("tipoId", type.hashCode());
        // jugador is JSON that Gson turns into a Footballer. id_jugador is added only together
        // with it.
        if (jugador != null && !jugador.isEmpty()) {
            Footballer footballer = new Gson().fromJson(jugador, Footballer.class);
            notificacion.putSerializable("jugador", footballer);
            notificacion.putString("id_jugador", idJugador);
        }

        if (hasToShowNotification) {
            if (Functions.isAppRunning(getApplicationContext())) {
                Intent intentreceiver = new Intent();
                Functions.myLog("local", "sendBroadCast");
                // Receivers must be registered for the package-name action and read the
                // NOTIFICATION_BUNDLE extra.
                intentreceiver.setAction(getApplicationContext().getPackageName());
                intentreceiver.putExtra(NOTIFICATION_BUNDLE, notificacion);
                getApplicationContext().sendBroadcast(intentreceiver);
            }
            else {
                popNotification(launcherPackage, type, msg, notificacion);
            }
        }

        return Result.success();
    }

    private void popNotification(String launcherPackage, String type, String msg, Bundle notificacion) {
        final int TIPO_ID_CONCURSO_JUVENIL = 4;
        final Context ctx = getApplicationContext();
        NotificationManager notificationService = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Nothing is posted if the notification service is unavailable or msg is null or empty.
        if (notificationService != null && msg != null && !msg.isEmpty()) {

            // Types whose first part is "4" all share id 4, so each one replaces the last: "4#a"
            // and "4#b" both use 4. Other types use their hash, so only identical type strings
            // replace each other.
            int tipoId = type.split("#")[0].equals("4") ? TIPO_ID_CONCURSO_JUVENIL : type.hashCode();

            // The cast assumes the resource decodes to a BitmapDrawable.
            Bitmap largeIcon = ((BitmapDrawable) ctx.getDrawable(R.drawable.ic_stat_fm)).getBitmap();
            Class launcherClass = MainActivity.class;
            try {
                // launcherPackage is a fully qualified class name. If the class is not found,
                // MainActivity stays the target.
                launcherClass = Class.forName(launcherPackage);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            Intent notificationIntent = new Intent(ctx, launcherClass);
            notificationIntent.putExtra(NOTIFICATION_BUNDLE, notificacion);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
            // Adds the parent activities declared in the manifest, so Back from the opened screen
            // goes through them.
            stackBuilder.addParentStack(launcherClass);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent snoozePendingIntent;
            // Android S and later require an explicit mutability flag. FLAG_UPDATE_CURRENT puts
            // the newest Bundle's extras into any existing PendingIntent with the same tipoId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                snoozePendingIntent = stackBuilder.getPendingIntent(tipoId, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                snoozePendingIntent = stackBuilder.getPendingIntent(tipoId, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // setAutoCancel(false) keeps the notification after a tap. BigTextStyle shows the full
            // message when it is expanded.
            Notification.Builder builder = new Notification.Builder(ctx)
                    .setSmallIcon(R.drawable.ic_stat_fm)
                    .setAutoCancel(false)
                    .setLargeIcon(largeIcon)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentText(msg)
                    .setContentIntent(snoozePendingIntent)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(msg));

            // Id del canal
            String CHANNEL_ID = ctx.getPackageName();
            // The channel id and name are both the package name. Creating a channel that already
            // exists does not reset the user's settings for it.
            CharSequence channelName = ctx.getPackageName();
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationService.createNotificationChannel(notificationChannel);
            builder.setChannelId(CHANNEL_ID);
            // Reusing tipoId replaces any notification already shown with that id.
            notificationService.notify(tipoId, builder.build());
        }
    }
}
