package com.fennenex.view.unlocktournaments.model;

import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.controllers.dailytasks.DailyTasksImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A tournament pack as the unlock alert reads it: what unlocking it costs in coins (access) or in
 * friends' help (request), the friends who already helped, and its unlock tasks (fetched later).
 */
public class TournamentPack {
	private int id;
	private int accessCost;
	private int requestCost;
	private int tasksNumber;
	private List<String> friendsIdsList = new ArrayList<>();
	private DailyTasks tasks = new DailyTasksImpl();

	/** From a pack of torneos.php's "packs": id, coste_acceso, coste_peticion, num_misiones, amigos. */
	public static TournamentPack newInstance(JSONObject pack) {
		TournamentPack tournamentPack = new TournamentPack();
		tournamentPack.id = pack.optInt("id");
		tournamentPack.accessCost = pack.optInt("coste_acceso");
		tournamentPack.requestCost = pack.optInt("coste_peticion");
		tournamentPack.tasksNumber = pack.optInt("num_misiones");
		JSONArray friends = pack.optJSONArray("amigos");
		for (int i = 0; friends != null && i < friends.length(); i++)
			tournamentPack.friendsIdsList.add(friends.optString(i));
		return tournamentPack;
	}

	public int getId() {
		return id;
	}

	public int getAccessCost() {
		return accessCost;
	}

	public int getRequestCost() {
		return requestCost;
	}

	public int getTasksNumber() {
		return tasksNumber;
	}

	public void setTasksNumber(int tasksNumber) {
		this.tasksNumber = tasksNumber;
	}

	public List<String> getFriendsIdsList() {
		return friendsIdsList;
	}

	public DailyTasks getTasks() {
		return tasks;
	}

	public void setTasks(DailyTasks tasks) {
		this.tasks = tasks;
	}
}
