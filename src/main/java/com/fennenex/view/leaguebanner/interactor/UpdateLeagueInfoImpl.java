/*
 * Fetches league data from the server on a worker thread, loads it into the shared LeaguesInfo
 * singleton, and from that state schedules up to five local reminder notifications by posting
 * UpdateUserNotifications events. execute() must be called first: it stores the callback and hands
 * this object to the thread executor, which calls run(). Results reach the callback on the main
 * thread, while the bus events are posted from the worker thread. Every reminder reads
 * LeaguesInfo, so the refresh has to finish before the notifications are built.
 */
package com.fennenex.view.leaguebanner.interactor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.busevents.leagues.OnUpdateLeagueInfo;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.connect.Connect;
import com.fennenex.core.league.league.model.leaguedata.LeagueEntity;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.league.model.leaguedata.UserRank;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLeagueInfoImpl extends InteractorImpl implements UpdateLeagueInfo{
	private UpdateLeagueInfoCallback callback;

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<>();
		try {
			// Any exception from the request, or any non-JSON exception thrown later in this block
			// (such as one from Gson or from building the notifications), falls through to the
			// outer catch and is reported as a connection error with its message.
			final String response = Connect.getInstance().execute("League/getData", params);
			updateData(response);
			try{
				JSONObject resJSON = new JSONObject(response);
				if(ErrorManager.isError(resJSON)) notifyOnRefreshError();
				else{
					LeagueEntity leagueData = gson.fromJson(response, LeagueEntity.class);
					// The singleton is refreshed before loadNotifcations() because every reminder
					// method reads its countdowns, ranking and next match from it.
					LeaguesInfo.getInstance().refreshInfo(leagueData.getLeagueData());
					loadNotifcations();                            
					notifyOnLeagueInfoRefreshed(resJSON);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				notifyOnRefreshError();
			}
		}catch (Exception error) {
			notifyOnConnectionError(error.getMessage());
		}
	}

	private void loadNotifcations() {
		loadSetTacticNotification();
		loadTacticInNextSeasonNotification();
		loadNextSeasonNotification();
		loadNextRoundNotification();
	}

	private void loadNextRoundNotification() {
		boolean isUserTakingPart = LeaguesInfo.getInstance().isUserTakingPart();
		boolean isLive = LeaguesInfo.getInstance().isLive();
		boolean isFinished = LeaguesInfo.getInstance().isFinished();
		// Returns when the user is not taking part, or when the league is finished and not live.
		if(!isUserTakingPart || (isLive || isFinished) && !isLive) return;

		int countdown = LeaguesInfo.getInstance().getCountdown();
		int nextRound = LeaguesInfo.getInstance().getNextRound();
		// The reminder is scheduled config_ligas_jornada_tiempo_push seconds before the round, so
		// a countdown at or below that lead leaves no time for it. For example, countdown 3600
		// with a lead of 600 schedules it at now + 3000 seconds.
		if (countdown == 0 || countdown <= Config.config_ligas_jornada_tiempo_push)return;

		boolean isLastRound = nextRound >= Config.config_ligas_jornada_partido_decisivo;

		LeagueMatch nextMatch = LeaguesInfo.getInstance().getNextMatch();
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(System.currentTimeMillis());
		date.add(Calendar.SECOND, countdown);
		date.add(Calendar.SECOND, -Config.config_ligas_jornada_tiempo_push);
		long time = date.getTimeInMillis();
		long now = System.currentTimeMillis();
		if (time >= now) {
			List<UserRank> userRanking = LeaguesInfo.getInstance().getRanking();
			int localUserPosition = -1;
			int visitorUserPosition = -1;
			boolean areNeighbors = false;
			// Finds the ranking positions of the home and away users and stops once both are
			// found; positions 3 and 4 differ by 1, so they count as neighbors. A user missing
			// from the ranking leaves areNeighbors false.
			for (int i = 0; i < userRanking.size(); i++) {
				UserRank userRank = userRanking.get(i);
				if (userRank.getId() == nextMatch.getHomeUser().getId())
					localUserPosition = i;
				else if (userRank.getId() == nextMatch.getAwayUser().getId())
					visitorUserPosition = i;

				if (localUserPosition >= 0 && visitorUserPosition >= 0) {
					if (Math.abs(localUserPosition - visitorUserPosition) == 1)
						areNeighbors = true;
					break;
				}
			}

			String versusName = (LeaguesInfo.getInstance().isLocalUser()) ? nextMatch.getAwayUser().getName() : nextMatch.getHomeUser().getName();
			// The decisive-round text is used only when the round reaches the configured decisive
			// round and the two opponents are adjacent in the ranking.
			String rawMessage = isLastRound && areNeighbors ? Lang.get("notif_push", "jornada_inminente_decisiva") : Lang.get("notif_push", "jornada_inminente");  
			String message = Functions.replaceText(rawMessage, versusName);
			// Ids take the form "<type>#<userId>", for example "4#123", so each reminder type has
			// one id per user.
			String id = String.format("%s#%s", 4, UserManager.getInstance().getUser().getId());
			UpdateUserNotifications nextRoundEvent = new UpdateUserNotifications(id, date, message);
			EventBus.getDefault().post(nextRoundEvent);
		}
	}

	private void loadSetTacticNotification() {
		boolean isUserTakingPart = LeaguesInfo.getInstance().isUserTakingPart();
		boolean isLive = LeaguesInfo.getInstance().isLive();
		boolean isFinished = LeaguesInfo.getInstance().isFinished();
		if(!isUserTakingPart || (isLive || isFinished) && !isLive) return;

		int nextRound = LeaguesInfo.getInstance().getNextRound();
		// Tactic reminders apply only to rounds 1 and 2, and only until the user has chosen a
		// tactic.
		if (nextRound <= 0 || nextRound > 2) return;

		// Reads the preferences through the callback's context, so this relies on execute() having
		// set the callback.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(callback.getCustomContext());
		if (preferences.getBoolean("has_user_selected_tactic", false)) return;

		LeagueMatch nextMatch = LeaguesInfo.getInstance().getNextMatch();
		Calendar date = Calendar.getInstance();
		// The match timestamp is in seconds and is converted to milliseconds before being moved
		// two hours earlier.
		date.setTimeInMillis(nextMatch.getTimestamp() * 1000L);
		date.add(Calendar.HOUR, -2);
		long time = date.getTimeInMillis();
		long now = System.currentTimeMillis();
		if (time >= now) {
			String message = Lang.get("league", "next_season_2hour_tactic");
			String id = String.format("%s#%s", 11, UserManager.getInstance().getUser().getId());
			UpdateUserNotifications twoHoursBeforeLeagueEvent = new UpdateUserNotifications(id, date, message);
			EventBus.getDefault().post(twoHoursBeforeLeagueEvent);
			// Uses a separate id, 12, so the second reminder, 24 hours after the first, does not
			// replace the first one, which has id 11.
			date.add(Calendar.HOUR, 24); //Same reminder again 24 hours later
			id = String.format("%s#%s", 12, UserManager.getInstance().getUser().getId());
			twoHoursBeforeLeagueEvent = new UpdateUserNotifications(id, date, message);
			EventBus.getDefault().post(twoHoursBeforeLeagueEvent);
		}
	}

	private void loadTacticInNextSeasonNotification() {
		int nextSeasonCountdown = LeaguesInfo.getInstance().getNextSeasonCountdown();
		Calendar date = Calendar.getInstance();
		// This reminder is set six hours after the next-season countdown ends.
		date.add(Calendar.SECOND, nextSeasonCountdown);
		date.add(Calendar.HOUR, 6);
		long time = date.getTimeInMillis();
		long now = System.currentTimeMillis();
		if (time >= now) {
			// The season id must parse as an integer; its parity picks the message key, for
			// example season "7" gives next_season_2hour_1.
			String suffix = String.format("next_season_2hour_%s", Integer.parseInt(LeaguesInfo.getInstance().getSeasonId()) % 2);
			String message = Lang.get("league", suffix);
			String id = String.format("%s#%s", 10, UserManager.getInstance().getUser().getId());
			UpdateUserNotifications twoHoursBeforeNextSeasonEvent = new UpdateUserNotifications(id, date, message);
			EventBus.getDefault().post(twoHoursBeforeNextSeasonEvent);
		}
	}

	private void loadNextSeasonNotification() {
		int nextSeasonCountdown = LeaguesInfo.getInstance().getNextSeasonCountdown();
		Calendar date = Calendar.getInstance();
		// This reminder is set seven hours and fifty minutes after the next-season countdown ends,
		// and it uses id 9.
		date.add(Calendar.SECOND, nextSeasonCountdown);
		date.add(Calendar.HOUR, 7);
		date.add(Calendar.MINUTE, 50);
		long time = date.getTimeInMillis();
		long now = System.currentTimeMillis();
		if (time >= now) {
			String message = Lang.get("liga", "next_season");
			String id = String.format("%s#%s", 9, UserManager.getInstance().getUser().getId());
			UpdateUserNotifications nextSeasonEvent = new UpdateUserNotifications(id, date, message);
			EventBus.getDefault().post(nextSeasonEvent);
		}
	}

	private void notifyOnRefreshError(){
		// The callback runs on the main thread because run() executes on the executor's worker
		// thread.
		mainThread.post(new Runnable() {
			@Override public void run() {
				callback.onRefreshError();
			}
		});
	}
	
	private void notifyOnLeagueInfoRefreshed(final JSONObject jLeagueInfo){
		// The bus event is posted right away from the worker thread, while the callback with the
		// parsed JSON is queued to the main thread.
		EventBus.getDefault().post(new OnUpdateLeagueInfo());
		mainThread.post(new Runnable() {
			@Override public void run() {callback.onLeagueInfoRefreshed(jLeagueInfo);}
		});
	}

	@Override
	public void execute(UpdateLeagueInfoCallback callback) {
		// The callback is stored both in the superclass field and in this class's field before
		// run() can start on the executor.
		super.callback = callback;
		this.callback = callback;
		threadExecutor.run(this);
	}
}
