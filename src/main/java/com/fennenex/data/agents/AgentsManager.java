/*
 * Keeps one process-wide registry of agents keyed by integer id and builds agent lists from JSON.
 * Factory.getAgents deserialises a JSONArray with Gson, picking the concrete agent class from each
 * element's id. loadAgents replaces the registry with such a list, and getAgent falls back to a
 * new NullAgent for an unknown id instead of returning null.
 */
package com.fennenex.data.agents;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class AgentsManager
{
	private static AgentsManager INSTANCE;
	private SparseArray<Agent> agents;
	
	private AgentsManager()
	{
		agents = new SparseArray();
	}
	
	public static AgentsManager getInstance()
	{
		if(INSTANCE == null)
			INSTANCE = new AgentsManager();
		return INSTANCE;
	}
	
	public void loadAgents(final List<Agent> agentsList)
	{
		// Clearing first drops ids absent from the new list; when the list repeats an id, the
		// later agent replaces the earlier one.
		agents.clear();
		for(Agent agent : agentsList)
			agents.put(agent.getId(), agent);
	}
	
	
	public Agent getAgent(int id)
	{
		Agent agent = agents.get(id);
		if(agent != null)
			return agent;
		else
			return new NullAgent();
	}
	
	
	public static class Factory
	{
		public static List<Agent> getAgents(final JSONArray agents)
		{
			Type listAgentsType = new TypeToken<List<Agent>>(){}.getType();
			
			return new GsonBuilder()
								.registerTypeAdapter(Agent.class, (JsonDeserializer<Agent>) (json, typeOfT, context) -> {
									
										if (json.isJsonObject())
										{
											JsonObject jobject = (JsonObject)json;
											
											Gson gson = new Gson();
											int id = jobject.get("id").getAsInt();
											
											Agent agent;
											// Ids 1, 2 and 3 map to FirstAgent, SecondAgent and
											// ThirdAgent, filled by a plain Gson without this
											// adapter; any other id, or an element that is not an
											// object, becomes a NullAgent.
											if(id == 1)
												agent = gson.fromJson(jobject, FirstAgent.class);
											else if(id == 2)
												agent = gson.fromJson(jobject, SecondAgent.class);
											else if(id == 3)
												agent = gson.fromJson(jobject, ThirdAgent.class);
											else
												agent = new NullAgent();
											
											return agent;
										}
										
										return new NullAgent();
										
								}).create()
								.fromJson(agents.toString(), listAgentsType);
		}
	}
}
