package com.fennenex.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fennenex.data.Config;

import java.util.Calendar;

/**
 * Usada para configurar notificaciones
 *
 */
public class AlarmTask implements Runnable{
    // The date selected for the alarm
    private final Calendar date;
    // The android system alarm manager
    private final AlarmManager am;
    // Tells the alarm whether it should be canceled or not
    private boolean cancel;
    private final String msg, tipo;
    private final Context context;

    /**
     * Cancel-only task: the current time and "-" just fill the final fields, because run() returns
     * right after cancelling.
     */
    public AlarmTask(Context context, String tipo) {
        this(context, tipo, Calendar.getInstance(), "-");
        cancel = true;
    }
    public AlarmTask(Context context, String tipo, Calendar date, String msg){
        this.context = context;
        // Get the alarm manager service
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.msg=msg;
        this.date=date;
        this.tipo=tipo;
        cancel = false;
    }

    @Override
    public void run() {
        // Create intent to the NotifyService
        Intent intent = new Intent(context, NotifyService.class);
        // The category takes part in intent matching, so each tipo gets its own PendingIntent; a
        // new alarm replaces only one of the same tipo.
        intent.addCategory(tipo);
        intent.putExtra("launcherPackage", Config.launcherpackage);
        intent.putExtra("message", msg);
        // Create a pending intent to be launched when the alarm time is due
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancel any alarm that may already be running for the same pending intent
        cancelCurrentIntent(pendingIntent);
        // If the alarm is to be canceled, then just return
        if (cancel) return;
        // Otherwise set the pending intent
        am.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancel the current pending intent
     */
    private void cancelCurrentIntent(PendingIntent pendingIntent){
        // Clears any alarm set earlier with a matching intent, including one from a previous run.
        am.cancel(pendingIntent);
    }
}
