/*
 * Posts a team id to "Users/processDeepLink" on the thread executor and reports back on the main
 * thread. execute stores the id and callback before handing itself to the executor. run then
 * applies the reply's data and reports any server error status. It calls onProccesedLink only when
 * the reply is not an error. IO and JSON failures both go to the connection-error path.
 */
package com.fennenex.data.deeplink.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the team id of a deep link to "Users/processDeepLink"; the reply's user data is applied
 * like any other.
 */
public class ProcessLinkImpl extends InteractorImpl implements ProcessLink
{
	private int teamId;
	private ProcessLink.Callback callback;

	@Override
	public void execute(int teamId, ProcessLink.Callback callback)
	{
		super.callback = callback;
		this.callback = callback;
		this.teamId = teamId;
		threadExecutor.run(this);
	}

	@Override
	public void run()
	{
		Map<String, String> params = new HashMap<>();
		params.put("id", teamId + "");
		String result;
		try {
			result = Connect.getInstance().execute("Users/processDeepLink", params);
		} catch (IOException e) {
			notifyOnConnectionError(e.getMessage());
			return;
		}

		try {
			// updateData runs before the status is checked, so the reply's data is applied even
			// when it turns out to be an error.
			updateData(result);
			JSONObject jsonObject = new JSONObject(result);
			notifyStatusServerError(jsonObject);
			if (!ErrorManager.isError(jsonObject)) {
				notifyOnProcessedLink();
			}
		} catch (JSONException e) {
			notifyOnConnectionError(e.getMessage());
		}
	}

	private void notifyOnProcessedLink()
	{
		mainThread.post(new Runnable() {
			@Override
			public void run() {
				callback.onProccesedLink();
			}
		});
	}
}
