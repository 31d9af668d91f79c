package com.fennenex.error.errortype;

import android.app.Activity;
import android.app.AlertDialog;

import com.fennenex.data.Data;
import com.fennenex.data.Lang;

import org.json.JSONObject;

/**
 * The game cannot go on (closed, or unreachable at start): shows the server's title and message,
 * if any, and closes the activity on OK.
 */
public class ErrorClosedGame
{
	private final Activity activity;
	private final JSONObject data;

	public ErrorClosedGame(Activity activity, JSONObject data)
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
				.setMessage(message.length() > 0 ? message : Lang.get("comun", "juego_cerrado"))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
				.show();
	}
}
