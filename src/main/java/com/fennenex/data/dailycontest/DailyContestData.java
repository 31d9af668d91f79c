/*
 * Models a daily contest parsed from JSON: its events with prizes and chosen footballers, its
 * match schedule, its team ids, a status code and a countdown. The constructor builds the whole
 * tree; UpdateOnSignin later refreshes status, countdown and events from a smaller payload. Both
 * record the wall-clock time, so getCountdown can subtract the seconds elapsed since the last
 * update. Each EventData keeps a reference to its contest, and tengoPremioRecogible reads it to
 * see whether the contest has finished.
 */
package com.fennenex.data.dailycontest;

import android.util.Log;

import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyContestData
{
	public int id;
	public String name;
	public long start_date;
	public long end_date;
	public ArrayList<EventData> events = new ArrayList<DailyContestData.EventData>();
	public ArrayList<GamesData> schedule = new ArrayList<DailyContestData.GamesData>();
	public ArrayList<Integer> teams = new ArrayList<Integer>();
	
	/**
	 * Holds one of the STATUS_ codes below; any other value makes all four is... checks false.
	 */
	private int status;
	private int countdown;
	/**
	 * Time in milliseconds when countdown was last read from JSON, the base from which
	 * getCountdown measures elapsed time.
	 */
	private long updateTime;

	private static final int STATUS_TERMINADO = 1;
	private static final int STATUS_EMPEZADO = 2;
	private static final int STATUS_PROXIMAMENTE = 3;	
	private static final int STATUS_PROCESANDO = 4;
	
	public DailyContestData(JSONObject jso)
	{
		id = jso.optInt("id");
		countdown = jso.optInt("countdown");
		name = jso.optString("name");
		status = jso.optInt("status");
		start_date = jso.optLong("start_date");
		end_date = jso.optLong("end_date");

		String res = Lang.get("daily_contest", "resultados");
		
		// end_date is in seconds, hence the multiplication by 1000; the formatted date is only
		// logged.
		Date date = new Date(end_date*1000);
		Log.d("Bawbag", res+" "+Functions.formatDailyContestDates(date, false));
		
		// The payload must contain events, schedule and teams arrays: optJSONArray returns null
		// for a missing key, and length() on it throws NullPointerException.
		JSONArray jsaEvents = jso.optJSONArray("events");
		for(int i=0; i<jsaEvents.length(); i++)
		{
			JSONObject jsoEvent = jsaEvents.optJSONObject(i);
			EventData ed = new EventData(jsoEvent, this);
			events.add(ed);
		}
		
		JSONArray jsaSchedule = jso.optJSONArray("schedule");
		for(int i=0; i<jsaSchedule.length(); i++)
		{
			JSONObject jsoMatch = jsaSchedule.optJSONObject(i);
			GamesData md = new GamesData(jsoMatch);
			schedule.add(md);
		}
		
		JSONArray jsaTeams = jso.optJSONArray("teams");
		for(int i=0; i<jsaTeams.length(); i++)
			teams.add(new Integer(jsaTeams.optInt(i)));
		
		updateTime = System.currentTimeMillis();		
	}
	
	public void UpdateOnSignin(JSONObject jso)
	{
		countdown = jso.optInt("countdown");
		status = jso.optInt("status");
		
		// Known events are updated in place, unknown ones are appended
		EVENTS_LOOP:for(int i=0; i<jso.optJSONArray("events").length(); i++)
		{
			int id = jso.optJSONArray("events").optJSONObject(i).optInt("id");
			// A payload event whose id matches no stored event falls through to the append below;
			// stored events missing from the payload stay as they were.
			for(EventData ed : events)
				if(id == ed.id)
				{
					ed.UpdateOnSignin(jso.optJSONArray("events").optJSONObject(i));
					continue EVENTS_LOOP;
				}
		
			events.add(new EventData(jso.optJSONArray("events").optJSONObject(i), this));
		}
		updateTime = System.currentTimeMillis();
	}
	
	public int getCountdown()
	{
		// countdown is in seconds as of updateTime; for example 120 with 30500 ms elapsed gives
		// 120 - 30.5 = 89.5, truncated to 89, and it goes negative once the deadline has passed.
		int realCountdown = (int)(countdown - (System.currentTimeMillis()-updateTime)/1000f); 
		return realCountdown;
	}
	
	public boolean isLive()
	{
		return status == STATUS_EMPEZADO;
	}
	
	public boolean isPendiente()
	{
		return status == STATUS_PROXIMAMENTE;
	}
	
	public boolean isFinalizado()
	{
		return status == STATUS_TERMINADO;
	}
	
	public boolean isProcesando()
	{
		return status == STATUS_PROCESANDO;
	}
	
	public GamesData getNextMatch(int team_id)
	{
		// Returns the first unprocessed match in list order where team_id plays at home or away,
		// or null when there is none.
		for(int i=0; i<schedule.size(); i++)
		{
			GamesData md = schedule.get(i);
			if((md.home==team_id || md.away==team_id) && !md.processed)
				return md;
		}
		return null;		
	}
	
	/**
	 * One contest event with its entry cost, user counts, the user's standing, prize ranges and
	 * chosen players; grupo links back to the contest that owns it.
	 */
	public class EventData
	{
		public int id;
		public int cost;
		public int currency;
		public int active_users;
		public int max_users;
		public int position;
		public int pick;
		public int points;
		public int jackpot;
		public boolean prize_picked;
		public ArrayList<Prize> prizes = new ArrayList<EventData.Prize>();
		public ArrayList<Footballer> jugadores = new ArrayList<Footballer>();
		public DailyContestData grupo;
		
		private int status;
		private static final int STATUS_INSCRITO = 1;	
		private static final int STATUS_NOINSCRITO = 2;
		
		public EventData(JSONObject jso, DailyContestData gp)
		{
			status = jso.optInt("status");
			id = jso.optInt("id");
			cost = jso.optInt("cost");
			currency = jso.optInt("currency");
			active_users = jso.optInt("active_users");
			max_users = jso.optInt("max_users");
			position = jso.optInt("position");
			pick = jso.optInt("pick");
			points = jso.optInt("points");
			jackpot = jso.optInt("jackpot");
			prize_picked = jso.optBoolean("prize_picked");

			JSONArray prizesJSONArray = jso.optJSONArray("prizes");
			
			for (int i=0; i<prizesJSONArray.length(); i++)
			{
				JSONObject prizeJSONObject = prizesJSONArray.optJSONObject(i);				
				Prize p = new Prize(prizeJSONObject);
				prizes.add(p);
			}
			
			// Each player object goes through Data.getInstance and back to JSON before Gson maps
			// it to a Footballer.
			if(jso.has("players"))
			{
				JSONArray playersJSONArray = jso.optJSONArray("players");
				Gson gsonn = new GsonBuilder().create();
				for(int i=0; i<playersJSONArray.length(); i++)
				{
					Footballer footballer = gsonn.fromJson(Data.getInstance(playersJSONArray.optJSONObject(i)).toJSONObject().toString(), Footballer.class);
					jugadores.add(footballer);
				}				
			}
			this.grupo = gp;
		}
		
		/**
		 * Only status, active_users and the players are refreshed, and other fields keep their
		 * constructor values; the list is cleared first, so a payload without players leaves it
		 * empty.
		 */
		public void UpdateOnSignin(JSONObject jso)
		{
			status = jso.optInt("status");
			active_users = jso.optInt("active_users");
			
			jugadores.clear();
			
			if(jso.has("players"))
			{
				JSONArray playersJSONArray = jso.optJSONArray("players");
				Gson gsonn = new GsonBuilder().create();
				for(int i=0; i<playersJSONArray.length(); i++)
				{
					Footballer footballer = gsonn.fromJson(Data.getInstance(playersJSONArray.optJSONObject(i)).toJSONObject().toString(), Footballer.class);
					jugadores.add(footballer);
				}				
			}
		}
		
		public boolean isInscrito()
		{
			return status == STATUS_INSCRITO;
		}
		
		/**
		 * Largest upper bound among the prizes, or 0 when there are none; for ranges 1-1, 2-5 and
		 * 6-10 it returns 10.
		 */
		public int getLastPrizePosition()
		{
			int result = 0;
			for(int i=0; i<prizes.size(); i++)
			{
				Prize prize = prizes.get(i);
				if(result < prize.to)
					result = prize.to;
			}
			return result;
		}
		
		/**
		 * Ranges are inclusive at both ends: pos 5 matches 2-5 but not 6-10; the first matching
		 * prize wins, and null means no prize.
		 */
		public Prize getPrizeForPos(int pos)
		{
			for(int i=0; i<prizes.size(); i++)
			{
				Prize prize = prizes.get(i);
				if(pos >= prize.from && pos <= prize.to)
					return prize;
			}
			return null;
		}
		
		public boolean tengoPremioRecogible()
		{
			// The index is only evaluated when the contest is finished and the prize is unpicked,
			// and it then needs a non-empty prizes list whose last entry has the largest upper
			// bound.
			if(grupo.isFinalizado() && !prize_picked && position<=prizes.get(prizes.size()-1).to)
				return true;
			return false;
		}
		
		public class Prize
		{
			public int from;
			public int to;
			public int tipo;
			public int cantidad;
			
			
			public Prize(JSONObject jso)
			{
				from = jso.optInt("from");
				to = jso.optInt("to");
				// Only the first entry of the bonus array is read, so bonus must be a non-empty
				// array.
				tipo = jso.optJSONArray("bonus").optJSONObject(0).optInt("tipo");
				cantidad = jso.optJSONArray("bonus").optJSONObject(0).optInt("cantidad");
			}
			
			public boolean isPuestoSimple()
			{
				// True for a single-place prize such as from 3 to 3.
				return from == to;
			}
		}
	}
	
	public class GamesData
	{
		public int away;
		public int away_points;
		public int home;
		public int home_points;
		public boolean processed;

		private long date;
		public Date gameDate;
		
		public GamesData(JSONObject jso)
		{
			away = jso.optInt("away");
			away_points = jso.optInt("away_points");
			home = jso.optInt("home");
			home_points = jso.optInt("home_points");
			date = jso.optLong("date");
			// Only the value 1 means processed; any other number, or a missing key read as 0,
			// gives false.
			processed = jso.optInt("processed")==1?true:false;
			
			// date is in seconds since the epoch, so it is multiplied by 1000 for Date.
			gameDate = new Date(date*1000);
		}
		
		public boolean isLive()
		{
			Date now = new Date();
			// Live as soon as the start time has passed and until the result is processed; no end
			// time is checked.
			return gameDate.before(now) && !processed;
		}
	}
}
