/*
 * Runs the request shared by the bid and buy renewal calls: subclasses supply the service path,
 * POST fields and success handling. run() sends the request, refreshes the renewal count, posts
 * bus events and then calls the subclass hook. Any exception along the way ends in
 * notifyOnConnectionError with its message.
 */
package com.fennenex.core.renewals.renegotiate.interactor;

import com.fennenex.busevents.navigation.OnAvailableRenewalsUpdate;
import com.fennenex.busevents.renewals.OnRenewalsUpdate;
import com.fennenex.connect.Connect;
import com.fennenex.core.renewals.model.FeedPlayer;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RenegotiateUseCase extends InteractorImpl {

	@Override
	public void run() {
		try {
			String in = Connect.getInstance().execute(getService(), obtainPost());
			updateData(in);
			JSONObject response = new JSONObject(in);
			notifyStatusServerError(response);
			// Only when ErrorManager.check returns false are the lists rebuilt; the
			// available-renewals count is set from subastas_actuales before both events are
			// posted, and notifyOnSuccess runs last.
			if(!ErrorManager.getInstance().check(response)) {
				// optJSONObject returns null when Contracts is absent, so that case throws here
				// and lands in the catch below.
				List<Footballer> players = obtainPlayers(response.optJSONObject("Contracts").optJSONArray("subastas_actuales"));
				Gson gson = new Gson();
				JSONArray jsonFeedPlayers = response.optJSONObject("Contracts").optJSONArray("feed_subastas");
				Type type = new TypeToken<List<FeedPlayer>>(){}.getType();
				List<FeedPlayer> feedPlayers = gson.fromJson(jsonFeedPlayers.toString(), type);
				UserManager.getInstance().getUser().getSections().getTransfers().setAvailableRenewals(players.size());
				EventBus.getDefault().post(new OnAvailableRenewalsUpdate());
				EventBus.getDefault().post(new OnRenewalsUpdate(players, feedPlayers));
				notifyOnSuccess(response);
			}

		}catch (Exception e) {
			notifyOnConnectionError(e.getMessage());
		}
	}

	private List<Footballer> obtainPlayers(JSONArray renewals) {
		Gson gson = new GsonBuilder().create();
		List<Footballer> players = new ArrayList<>();
		for(int i = 0; i < renewals.length(); i++) {
			Footballer player = gson.fromJson(renewals.optJSONObject(i).toString(), Footballer.class);
			players.add(player);
		}
		return players;
	}

	protected abstract void notifyOnSuccess(JSONObject response);
	protected abstract String getService();
	protected abstract Map<String, String> obtainPost();

}
