/*
 * Handles the Play Store install-referrer broadcast by pulling utm_campaign and utm_content out of
 * the referrer query string and saving them, with a flag saying the referrer has arrived, into the
 * private preferences file. Other actions only produce log lines, and any throwable is caught so
 * the broadcast never crashes the app.
 */
package sdk.wappier.com.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import unnamed.PrefsStore;
import unnamed.WappierLog;

public class WappierReceiver extends BroadcastReceiver
{
	public WappierReceiver()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			final String TAG = "wappier SDK";

			Log.d(TAG, "******* Wappier receiver *******");
			Log.d(TAG, "App is first launched");

			WappierLog.info("WappierReceiver timestamp: " + String.valueOf(System.currentTimeMillis()));
			String utmCampaign = null, utmContent = null;

			try
			{
				Bundle extras = intent.getExtras();
				if (extras != null)
				{
					// Reads the extras once; if that throws, the receiver returns before any
					// referrer parsing.
					extras.containsKey(null);
				}
			} catch (Exception e)
			{
				return;
			}

			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
			{
				String referrer = intent.getStringExtra("referrer");
				// For "utm_campaign=abc&utm_content=123" this yields campaign "abc" and content
				// "123"; a repeated key keeps its last value.
				String[] referrerArray = referrer.split("&");
				for (String referrerVal : referrerArray)
				{

					if (referrerVal.startsWith("utm_campaign="))
					{
						utmCampaign = referrerVal.substring("utm_campaign=".length());
					} else if (referrerVal.startsWith("utm_content="))
					{
						utmContent = referrerVal.substring("utm_content=".length());
					}
				}

				Log.d(TAG, "utmCampaign: " + utmCampaign);
				Log.d(TAG, "utmContent: " + utmContent);

				PrefsStore prefsStore = new PrefsStore(context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE));
				prefsStore.putString("referrer", utmCampaign);
				prefsStore.putBoolean("referrer_set", true);
				prefsStore.putString("downloaded timestamp", utmContent);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
