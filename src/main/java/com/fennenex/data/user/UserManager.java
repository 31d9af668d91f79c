/*
 * Holds the single in-memory player state and turns server user JSON into it. updateUser parses
 * the payload with the Gson built in the constructor and merges it with the previous User through
 * UserUpdater. It records the prior stats, then passes the result on to leaderboards,
 * achievements, local notifications, the account graph, Crashlytics keys, Tapjoy tags and EventBus
 * listeners. The User and PremiumUser are static fields that every constructor call replaces, so
 * reset() discards them too. The first-login, spied and low-energy flags live on the manager
 * instance and outlast user updates.
 */
package com.fennenex.data.user;

import android.util.SparseArray;

import com.fennenex.busevents.OnUserUpdate;
import com.fennenex.busevents.header.UpdateInitHeaderTimer;
import com.fennenex.busevents.navigation.OnAvailableCollectionsUpdate;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.controllers.alarm.AlarmController;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.controllers.dailytasks.DailyTasksImpl;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.model.OldUserValues;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.model.facebook.FacebookUser;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.deepcopy.DeepCopy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	private static UserManager instance;
	
	/**
	 * Static, yet reassigned by each constructor call and by every updateUser, so callers that
	 * kept an earlier reference still hold that earlier object.
	 */
	private static User user;
	private static PremiumUser premiumUser;

	/**
	 * Once set by an update it stays true for the life of this instance, because updateUser ORs it
	 * in.
	 */
	private boolean hasBeenSpied;
	private boolean hasToSeeLowEnergy = true;
	private boolean isFirstLogin = false;

	private List<FacebookUser> facebookFriends;
	private SparseArray<FacebookFriend> facebookInGameFriends;

	/**
	 * Shared parser exposed by getGson; its adapters print JSONException and fall back per type as
	 * noted below.
	 */
	private Gson gson;


	private UserManager() {
		facebookFriends = new ArrayList<>();
		facebookInGameFriends = new SparseArray<>();

		gson = new GsonBuilder()
		.registerTypeAdapter(Roster.class, new JsonDeserializer<Roster>() {
			@Override
			public Roster deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				// Rebuilds a Roster from a JSON array of footballer objects, each element going
				// through Data and the plain Gson below. If the text is not an array, the
				// exception is only printed and an empty Roster is returned; optJSONObject yields
				// null for elements that are not objects.
				List<Footballer> footballers = new ArrayList<>();
				JSONArray footballersJSON;

				try {
					footballersJSON = new JSONArray(json.toString());

					Gson gson = new GsonBuilder().create();
					for(int i = 0; i < Data.getInstance(footballersJSON).toJSONArray().length(); i++){
						footballers.add(gson.fromJson(Data.getInstance(footballersJSON.optJSONObject(i)).toJSONObject().toString(), Footballer.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return new Roster(footballers);
			}
		})
		.registerTypeAdapter(DailyTasks.class, new JsonDeserializer<DailyTasks>() {
			@Override
			public DailyTasks deserialize(JsonElement json, Type typeOfT,
										  JsonDeserializationContext context) throws JsonParseException {
				// Starts from an empty DailyTasksImpl so that a parse failure still returns an
				// object instead of null.
				DailyTasks dailyTasks = new DailyTasksImpl();
				try {
					dailyTasks = DailyTasksImpl.newInstance(new JSONObject(json.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return dailyTasks;
			}
		})
		.registerTypeAdapter(UserConnectionInfo.class, new JsonDeserializer<UserConnectionInfo>() {
			@Override
			public UserConnectionInfo deserialize(JsonElement json, Type typeOfT,
												  JsonDeserializationContext context) throws JsonParseException {
				// Unlike the other adapters, a malformed value leaves this null, so the parsed
				// User gets no connection info.
				UserConnectionInfo userConnectionInfo = null;
				try {					  
					JSONObject userConnectionInfoObject = new JSONObject(json.toString());
					userConnectionInfo = new UserConnectionInfo(userConnectionInfoObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return userConnectionInfo;
			}
		})
		.registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
			@Override
			public JSONObject deserialize(JsonElement json, Type typeOfT,
										  JsonDeserializationContext context) throws JsonParseException {
				// Falls back to an empty JSONObject when the text is not an object.
				JSONObject jsonObject = new JSONObject();

				try {
					jsonObject = new JSONObject(json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return jsonObject;
			}
		})
		.create();

		// These assign the static fields, so creating a new manager also replaces the user seen
		// through every existing UserManager reference.
		user = new User();
		premiumUser = new PremiumUser();
	}

	//region Singleton
	public static UserManager getInstance() {
		// Lazy and unsynchronized; the first call builds the parser and an empty User.
		if(instance == null)
			instance = new UserManager();
		return instance;
	}
	
	public PremiumUser getPremiumUser(){
		return premiumUser;
	}

	public User getUser() {
		return user;
	}

	//endregion


	//region User updates

	public void updateUser(JSONObject jsonObject) {

		// An empty payload leaves the current user and all side effects untouched.
		if(Data.getInstance(jsonObject).toJSONObject().length() == 0)
			return;

		// Snapshot of the previous stats, taken before the user is replaced; the leaderboard and
		// achievement checks below compare against it.
		OldUserValues userValues = new OldUserValues();
		userValues.setOldCash(DeepCopy.copy(user.getCash()));
		userValues.setOldCoins(DeepCopy.copy(user.getCoins()));
		userValues.setOldEnergy(DeepCopy.copy(user.getEnergy()));
		userValues.setOldLevel(DeepCopy.copy(user.getLevel()));
		userValues.setOldTeamValue(DeepCopy.copy(user.getTeamValue()));
		userValues.setOldTeamValueSkillsExtra(DeepCopy.copy(user.getTeamValueSkillsExtra()));
		userValues.setOldExperience(DeepCopy.copy(user.getExperience()));

		User oldUser = user;

		// Parsed fresh, then merged with the previous object by UserUpdater, which decides what
		// the final user keeps from each.
		user = gson.fromJson(Data.getInstance(jsonObject).toJSONObject().toString(), User.class);
		user = new UserUpdater(oldUser, user).getMixedUser();
		// Must be set before the leaderboard and achievement calls, which read getOldUserValues.
		user.setOldUserValues(userValues);

		updateExperienceLeaderboard();
		updateTeamValueLeaderboard();
		updateLevelAchievements();
		scheduleNotifications();
		UsuarioGraph.getInstance().updateFtbGraph();

		FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
		firebaseCrashlytics.setCustomKey("userId", Config.config_id_servidor+":"+ user.getId());
		firebaseCrashlytics.setCustomKey("userName", user.getName());
		firebaseCrashlytics.setCustomKey("userEmail", user.getEmail());
		firebaseCrashlytics.setUserId(Config.config_id_servidor + ":" + user.getId());

		EventBus.getDefault().post(new UpdateInitHeaderTimer());
		EventBus.getDefault().post(new OnUserUpdate());

		// On the very first update the placeholder User built in the constructor may have no
		// sections, and then the collections event is skipped.
		if(oldUser.getSections() != null){
			if(oldUser.getSections().getTeam().getAvailableCollections() != user.getSections().getTeam().getAvailableCollections())
				EventBus.getDefault().post(new OnAvailableCollectionsUpdate());
		}
		
		// Sticky: a later update reporting false does not clear it.
		hasBeenSpied |= user.hasBeenSpied();
		addTapjoyUserTag();
	}

	private void addTapjoyUserTag() {
		// Keeps the Tapjoy tag in step with the current payer flag, adding or removing it on every
		// update.
		if(getUser().isPayer())
			Tapjoy.addUserTag("payer");
		else
			Tapjoy.removeUserTag("payer");
	}
	
	//endregion
	
	//region Notifications
	
	public void scheduleNotifications(){
		// Each scheduler reads the user as it stands after the latest updateUser.
		scheduleEnergyNotification();
        scheduleFranchiseBattleNotifications();
		scheduleNoEntryNotification();
	}

    private void scheduleFranchiseBattleNotifications(){
        scheduleFranchiseBattleTicketsNotification();
        scheduleFranchiseBattleNextMatchNotification();
        scheduleFranchiseBattleSummerNotification();
    }

    private void scheduleFranchiseBattleNextMatchNotification(){
        // Gives the code "13#"; the existing alarm is cancelled first, so a countdown of zero or
        // less leaves no alarm at all.
        String notificationCode = String.format("%s#", 13);
        AlarmController.getInstance().cancelAlarm(notificationCode);

        if(user.getSections().getHome().getFranchiseBattleButtonData().getCountdown() <= 0)
            return;

        Calendar date = Calendar.getInstance();
        date.add(Calendar.SECOND, user.getSections().getHome().getFranchiseBattleButtonData().getCountdown());
        String message = Lang.get("notif_push", "franchise_battle_new_round");

        AlarmController.getInstance().setAlarm(notificationCode, date, message);
    }

    private void scheduleFranchiseBattleSummerNotification(){
        // Same cancel-then-reschedule pattern with code "14#", driven by the seconds until the
        // next summer.
        String notificationCode = String.format("%s#", 14);
        AlarmController.getInstance().cancelAlarm(notificationCode);

        if(user.getSections().getHome().getFranchiseBattleButtonData().getNextSummerCountdown() <= 0)
            return;

        Calendar date = Calendar.getInstance();
        date.add(Calendar.SECOND, user.getSections().getHome().getFranchiseBattleButtonData().getNextSummerCountdown());
        String message = Lang.get("notif_push", "franchise_battle_next_summer");

        AlarmController.getInstance().setAlarm(notificationCode, date, message);
    }
	
	private void scheduleNoEntryNotification() {
		//Fijar notificaciones por usuario entrar
		for(int i = 1; i <= 3; i++){
			Calendar date = Calendar.getInstance();
			date.add(Calendar.SECOND, user.getTimeToEnter(i));

			String message = Lang.get("notif_push", String.format("dias_sin_entrar_%s", i));
			String code = String.format("%s#%s", 5, ""+i);

			UpdateUserNotifications notification = new UpdateUserNotifications(code, date, message);
			EventBus.getDefault().post(notification);
		}
	}
	
	//region Energy notification
	
	private void scheduleEnergyNotification(){
		Calendar date = Calendar.getInstance();

		// Seconds until energy is full: one minute per missing point beyond the one currently
		// regenerating, plus that point's countdown. With max 10, energy 7 and countdown 45:
		// (10-7-1)*60+45 = 165.
		int time = (user.getMaxEnergy()-user.getEnergy() - 1) * 60;
		time += user.getEnergyCountdown();

		date.add(Calendar.SECOND, time);

		// At full energy the sum is -60 plus the countdown, so with a zero countdown nothing is
		// posted.
		if (time > 0) {
			UpdateUserNotifications notification = new UpdateUserNotifications(
					"3#"+user.getId(),
					date,
					Lang.get("notif_push", "energia_ok"));

			EventBus.getDefault().post(notification);
		}
	}
	
	//endregion
	
	//region Tickets notification
	
	private void scheduleFranchiseBattleTicketsNotification(){
		boolean needTickets = user.getTickets() < Config.config_max_tickets;
		Calendar date = Calendar.getInstance();

		if (needTickets) {
			// Same scheme, with the configured ticket time in minutes standing for the ticket in
			// progress: max 5, 3 tickets and time 2 give (5-3-1)*60+2*60 = 180 seconds.
			int time = (Config.config_max_tickets - user.getTickets() - 1) * 60;
			time += ( Config.config_tickets_time * 60 );

			date.add(Calendar.SECOND, time);
			
			if(time > 0) {
				UpdateUserNotifications notification = new UpdateUserNotifications(
						"15#"+user.getId(),
						date,
						Lang.get("notif_push", "tickets_ok"));

				EventBus.getDefault().post(notification);
			}
		}
	}
	
	//endregion
	
	//endregion


	//region Achievements

	private void updateLevelAchievements(){
		// Syncs level achievements only when the level differs from the snapshot taken in
		// updateUser.
		if(user.getOldUserValues().getOldLevel() == user.getLevel())
			return;

		GPSAchievements.syncUserLevelAchievements();
	}

	//endregion

	//region Leaderboards
    private void updateTeamValueLeaderboard() {
        // Submits a score only when the value differs from the snapshot; experience below follows
        // the same rule.
        if (user.getOldUserValues().getOldTeamValue() == user.getTeamValue())
            return;


        PlayGames.getInstance().submitLeaderboardScore(user.getTeamValue(), Config.config_leaderboard_teamvalue_id);
    }

    private void updateExperienceLeaderboard() {
        if (user.getOldUserValues().getOldExperience() == user.getExperience())
            return;

        PlayGames.getInstance().submitLeaderboardScore(user.getExperience(), Config.config_leaderboard_experience_id);
    }
	//endregion

	//region Core

	public void reset(){
		// Replaces the singleton; the constructor also replaces the static User and PremiumUser,
		// while the instance flags return to their defaults.
		instance = new UserManager();
	}

	public Gson getGson(){
		return gson;
	}

	//endregion

	//region Getters and Setters
	public List<FacebookUser> getFacebookFriends() {
		return facebookFriends;
	}

	public void setFacebookFriends(List<FacebookUser> facebookFriends) {
		this.facebookFriends = facebookFriends;
	}

	public boolean hasBeenSpied(){
		return hasBeenSpied;
	}

	public SparseArray<FacebookFriend> getFacebookInGameFriends() {
		return facebookInGameFriends;
	}

	public void setFacebookInGameFriends(SparseArray<FacebookFriend> facebookInGameFriends) {
		this.facebookInGameFriends = facebookInGameFriends;
	}

	//endregion

	public boolean hasFreeGapsInRoster(){
		// Collection footballers do not count toward the roster limit.
		return (user.getRoster().getFootballersCountExcludingCollection() < user.getMaxRosterFootballers());
		
	}

	public boolean hasToSeeLowEnergy(){
		return hasToSeeLowEnergy;
	}

	public void setHasToSeeLowEnergy(boolean value){
		hasToSeeLowEnergy = value;
	}

	public boolean isFirstLogin(){
		return isFirstLogin;
	}

	public void setFirstLogin(boolean value){
		// Latches: once true, later calls cannot set it back to false.
		if(!isFirstLogin)
			isFirstLogin = value;
	}
}
