/*
 * Dispatches a broadcast notification bundle by its "accion" value. Generic or missing actions
 * become a modal dialog, and four known actions are posted on the EventBus as update events
 * carrying the whole bundle. Intents without extras or without the bundle are dropped, and unknown
 * actions fall through silently.
 */
package com.fennenex.notifications;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.fennenex.busevents.fans.UpdateFansLayer;
import com.fennenex.busevents.freeagents.UpdateFreeAgentsLayer;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.busevents.renewals.OnRenewalsNotification;
import com.fennenex.core.R;
import com.fennenex.data.Lang;

import de.greenrobot.event.EventBus;

/**
 * Receives the "notificacion" bundle that pushes and local alarms broadcast while the app runs
 * (action = package name), and shows it the same way Home does for the launch notification.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;

        Bundle notification = intent.getExtras().getBundle("notificacion");
        if (notification == null)
            return;

        String accion = notification.getString("accion");
        // An empty or absent action counts as generic, so a plain push with only a message still
        // shows.
        if (accion == null || accion.length() == 0 || accion.equals("GENERICO")) {
            // The title falls back to "From The Bench" when the bundle has no ticker; the message
            // can be null.
            showGenericNotification(context, notification.getString("ticker", "From The Bench"), notification.getString("message"));
        } else if (accion.equals("SUBASTA")) {
            EventBus.getDefault().post(new UpdateFreeAgentsLayer(notification));
        } else if (accion.equals("MEJORAR")) {
            EventBus.getDefault().post(new UpdateImproveLayer(notification));
        } else if (accion.equals("SOCIOS")) {
            EventBus.getDefault().post(new UpdateFansLayer(notification));
        } else if (accion.equals("RENOVACION")) {
            EventBus.getDefault().post(new OnRenewalsNotification(notification));
        }
    }

    private void showGenericNotification(Context context, String title, String message) {
        // Wraps the receiver's context in the my_holo style so the dialog uses that theme;
        // setCancelable(false) leaves the accept button as the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.my_holo));
        builder.setMessage(message)
                .setPositiveButton(Lang.get("comun", "btn_aceptar"), (dialog, id) -> dialog.dismiss())
                .setCancelable(false)
                .setTitle(title);
        builder.create().show();
    }
}
