/*
 * Handles push payloads on a worker thread. It forwards each payload as an in-app broadcast while
 * the app runs, and otherwise shows a system notification that opens Launcher with the same
 * extras.
 */
package com.fennenex.fmfootball2015;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.fennenex.tools.Functions;

public class BackgroundService extends IntentService{
	
	Handler mMainThreadHandler = null;
	
	public BackgroundService() {
		super(BackgroundService.class.getName());
		
		// Services are constructed on the main thread, so this Handler posts onto the main looper.
		// mostrarNotificacion runs there rather than on the IntentService worker.
		mMainThreadHandler = new Handler();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			
			final Bundle b = intent.getExtras();
			if(b == null) return;
			String tipo = b.getString("accion");
			
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Push preferences are stored per user. -1 is used when no user was saved, and a
			// missing setting defaults to enabled.
			int last_user_id = p.getInt("last_user_id", -1);
			
			// Any other "accion" value, or a type the user switched off, is dropped silently.
			if("SUBASTA".equals(tipo) && p.getBoolean("push_subastas_"+last_user_id, true))      loadSubasta(b);
			else if("SOCIOS".equals(tipo) && p.getBoolean("push_socios_"+last_user_id, true))    loadSocios(b);
		}		
	}

	/**
	 * Works exactly like loadSubasta. The running app receives the whole Bundle under
	 * "notificacion" through the "NOTIFICACION" broadcast action.
	 */
	private void loadSocios(final Bundle b)
	{
		if(Functions.isAppRunning(getApplicationContext()))
		{
			Intent broadcastIntent = new Intent();
			Functions.myLog("gcm", "sendBroadCast");
			broadcastIntent.setAction("NOTIFICACION"); 
			broadcastIntent.putExtra("notificacion", b);
			getApplicationContext().sendBroadcast(broadcastIntent);
		}
		else
		{
			final String msg = b.getString("message");
			final String ticker = b.getString("ticker");
			
			mMainThreadHandler.post(new Runnable() {
			    public void run() {
			    	mostrarNotificacion(getApplicationContext(), msg, ticker, b);
			    }
			});
		}
	}
	
	private void loadSubasta(final Bundle b)
	{
		if(Functions.isAppRunning(getApplicationContext()))
		{
			Intent broadcastIntent = new Intent();
			Functions.myLog("gcm", "sendBroadCast");
			broadcastIntent.setAction("NOTIFICACION"); 
			broadcastIntent.putExtra("notificacion", b);
			getApplicationContext().sendBroadcast(broadcastIntent);
		}
		else
		{
			final String msg = b.getString("message");
			final String ticker = b.getString("ticker");
			
			mMainThreadHandler.post(new Runnable() {
			    public void run() {
			    	mostrarNotificacion(getApplicationContext(), msg, ticker, b);
			    }
			});
		}
	}
	
	/**
	 * The notification uses "ticker" as its title and "message" as its text.
	 */
	private void mostrarNotificacion(Context context, String msg, String ticker, Bundle b)
	{
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(this)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(ticker)
		        .setContentText(msg);
		
		Intent resultIntent = new Intent(this, Launcher.class);
		resultIntent.putExtra("notificacion", b);
		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Builds the back stack from Launcher's declared parents, so pressing back after opening
		// the notification follows that hierarchy.
		stackBuilder.addParentStack(Launcher.class);
		stackBuilder.addNextIntent(resultIntent);
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// with the newest bundle.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id of 0 makes each new notification replace the previous one instead of
		// stacking.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
