package com.fennenex.error.errortype;

import android.app.Activity;
import android.app.AlertDialog;

import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

/**
 * This version of the game is no longer served: shows the server's message, if any, then opens the
 * store page of the game and closes the activity.
 */
public class ErrorNewVersion
{
	private final Activity activity;
	private final JSONObject data;

	public ErrorNewVersion(Activity activity, JSONObject data)
	{
		this.activity = activity;
		this.data = data;
	}

	public void process()
	{
		String title = Data.getInstance(data).getString("titulo").toString();
		String message = Data.getInstance(data).getString("mensaje").toString();

		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message.length() > 0 ? message : Lang.get("comun", "descarga_nuevo"))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					Functions.descargarJuegoNuevo(activity, activity.getPackageName());
					activity.finish();
				})
				.show();
	}
}
