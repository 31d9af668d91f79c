/*
 * Wraps a list of footballers and builds lookup indexes over it in one pass: by id, by position,
 * by status, the highest level and highest value players, and a count of called-up players per
 * line. When indexing is done it posts an EventBus event that reports whether any player is
 * improving. reindexAndWait deep-copies every footballer and rebuilds all indexes from the copies.
 * changeStatus moves one entry between status buckets without rebuilding anything else.
 */
package com.fennenex.data.roster;

import com.fennenex.busevents.improveplayer.PlayerFinishedImproving;
import com.fennenex.busevents.improveplayer.PlayerStartedImproving;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.deepcopy.DeepCopy;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Roster implements Serializable
{
	private static final long serialVersionUID = -570859276097395144L;
	private List<Footballer> 							   footballers;
	private FootballersCollection    	   				   idCollection;
	private Map<PositionType, FootballersCollection> 	   positionCollection;
	private Map<StatusType, FootballersCollection>    	   statusCollection;
	private Footballer									   maxLevelFootballer;
	private Footballer									   maxPlayerValueFootballer;
	/**
	 * Counts of called-up players in the order defense, midfielder, forward.
	 */
	private int[]                                     	   tactic;
	
	public Roster(List<Footballer> footballers)
	{
		initialize(footballers);
	}
	
	/**
	 * initializeVariables runs first so that every index is cleared before reindexing. The
	 * caller's list is then kept as-is, not copied, and getAllFootballers returns that same list.
	 */
	private void initialize(List<Footballer> footballers)
	{
		initializeVariables();
		this.footballers = footballers;
		
		for (Footballer f : footballers) 
		{
			indexById(f);
			indexByPosition(f);
			indexByStatus(f);
			indexByMaxLevel(f);
			indexByMaxPlayerValue(f);
			updateTactic(f);
		}
		
		checkForPlayersImproving();
	}
	
	/**
	 * Only called-up players count, and any position other than these three adds nothing. For
	 * example, 4 defenders, 4 midfielders and 2 forwards called up give [4, 4, 2].
	 */
	private void updateTactic(Footballer footballer)
	{
		if(footballer.isCalledUp())
		{
			switch (footballer.getPositionType()) 
			{
				case DEFENSE:
					tactic[0]++;
				break;
				case MIDFIELDER:
					tactic[1]++;
				break;
				case FORWARD:
					tactic[2]++;
				break;
			}
		}
	}

	private void initializeVariables() 
	{
		footballers 	   = new ArrayList<>();
		idCollection	   = new FootballersCollection();
		positionCollection = new HashMap<>();
		tactic             = new int[3];
		maxLevelFootballer       = null;
		maxPlayerValueFootballer = null;
		
		// Every PositionType and StatusType is given an empty bucket up front, so the getters and
		// checkForPlayersImproving find a collection for any enum value.
		PositionType[] positionTypes = PositionType.values();
		
		for (PositionType pt : positionTypes) 
		{
			positionCollection.put(pt, new FootballersCollection());
		}
		
		statusCollection = new HashMap<>();
		
		StatusType[] statusTypes = StatusType.values();
		
		for (StatusType st : statusTypes) 
		{
			statusCollection.put(st, new FootballersCollection());
		}
		
	}

	private void indexByMaxPlayerValue(Footballer footballer) 
	{
		// The comparison is strict, so when two players tie the first one in list order stays.
		if (maxPlayerValueFootballer == null) 
		{
			maxPlayerValueFootballer = footballer;
		}
		else if (maxPlayerValueFootballer.getPlayerValue() < footballer.getPlayerValue())
		{
			maxPlayerValueFootballer = footballer;
		}
	}

	private void indexByMaxLevel(Footballer footballer) 
	{
		if (maxLevelFootballer == null) 
		{
			maxLevelFootballer = footballer;
		}
		else if (maxLevelFootballer.getLevel() < footballer.getLevel())
		{
			maxLevelFootballer = footballer;
		}
	}

	private void indexByStatus(Footballer footballer) 
	{
		FootballersCollection sortedFootballers;
		StatusType statusType = footballer.getStatusType();
		
		// The else branch is only reached for a status that has no bucket yet, such as null, which
		// HashMap allows as a key.
		if(statusCollection.containsKey(statusType))
		{
			sortedFootballers = statusCollection.get(statusType);
		}
		else
		{
			sortedFootballers = new FootballersCollection();
		}
		
		sortedFootballers.put(footballer.getId(), footballer);
		statusCollection.put(statusType, sortedFootballers);
	}

	private void indexByPosition(Footballer footballer) 
	{
		FootballersCollection sortedFootballers;
		PositionType positionType = footballer.getPositionType();
		
		if(positionCollection.containsKey(positionType))
		{
			sortedFootballers = positionCollection.get(positionType);
		}
		else
		{
			sortedFootballers = new FootballersCollection();
		}
		
		sortedFootballers.put(footballer.getId(), footballer);
		positionCollection.put(positionType, sortedFootballers);
	}

	private void indexById(Footballer footballer) 
	{
		idCollection.put(footballer.getId(), footballer);
	}
	
	public void checkForPlayersImproving()
	{
		// This relies on initializeVariables having created the IMPROVING bucket. Only the entry
		// at index 0 of that bucket is reported, even when several players are improving.
		FootballersCollection improvingFootballers = statusCollection.get(StatusType.IMPROVING);
		int improvingFootballersSize = improvingFootballers.size();
		
		if(improvingFootballersSize > 0)
		{
			Footballer firstFootballer = improvingFootballers.get( improvingFootballers.keyAt(0) );
			EventBus.getDefault().post(new PlayerStartedImproving(firstFootballer));
		}
		else
		{
			EventBus.getDefault().post(new PlayerFinishedImproving());
		}
	}
	
	/*
	 * PUBLIC METHODS
	 */
	public List<Footballer> getFootballersByStatus(StatusType status)
	{
		return statusCollection.get(status).getAsList();
	}
	
	public Footballer getMaxLevelFootballer()
	{
		return maxLevelFootballer;
	}
	
	/**
	 * Subtracts a per-entry count over footballers from the number of distinct ids. For example,
	 * 25 ids with 3 collection players gives 22.
	 */
	public int getFootballersCountExcludingCollection()
	{
		return idCollection.size() - getNumberOfCollectionPlayers();
	}
	
	public int getNumberOfCollectionPlayers()
	{
		int numCollectionPlayers = 0;

		for(Footballer f : footballers)
		{
			if (f.isCollectionPlayer())
			{
				numCollectionPlayers++;
			}
		}

		return numCollectionPlayers;
	}
	
	public boolean hasPlayerWithPointMultiplier()
	{
		for (Footballer f : footballers)
		{
			if(f.playerHasPointsMultiplier())
			{
				return true;
			}
		}
		
		return false;
	}

	public int getMaxNumberOfFootballersInRoster()
	{
		return UserManager.getInstance().getUser().getMaxRosterFootballers();
	}
	
	public Footballer getMaxPlayerValueFootballer()
	{
		return maxPlayerValueFootballer;
	}
	
	public List<Footballer> getFootballersByPosition(PositionType type)
	{
		return positionCollection.get(type).getAsList();
	}
	
	public List<Footballer> getAllFootballers()
	{
		return footballers;
	}
	
	public Footballer getFootballerById(int footballerId)
	{
		return idCollection.get(footballerId);
	}
	
	public List<Footballer> getFootballersById(List<Integer> ids)
	{
		List<Footballer> selectedFootballers = new ArrayList<>();
		
		for (Integer id : ids) 
		{
			// Ids whose lookup returns null are skipped, so the result can be shorter than ids.
			Footballer f = idCollection.get(id);
			
			if(f != null)
			{
				selectedFootballers.add(f);
			}
		}
		
		return selectedFootballers;
	}
	
	/**
	 * The old bucket is found from the status of the stored instance with this id. Only
	 * statusCollection changes; the footballer's own status and the other indexes are left as they
	 * are.
	 */
	public void changeStatus(Footballer footballer, StatusType status)
	{
		Footballer fFootballer = idCollection.get(footballer.getId());
		StatusType fStatus = fFootballer.getStatusType();
		
		FootballersCollection fcOld = statusCollection.get(fStatus);
		fcOld.remove(footballer.getId());
		
		FootballersCollection fcNew = statusCollection.get(status);
		fcNew.put(footballer.getId(), footballer);
	}
	
	/**
	 * Every footballer is replaced by a deep copy, so references callers held from before no
	 * longer point into the roster. All indexes, the tactic counts and the improving event are
	 * then rebuilt.
	 */
	public void reindexAndWait()
	{
		final List<Footballer> copy = new ArrayList<>();
		 
		for (Footballer f : footballers) 
		{
			copy.add( DeepCopy.copy(f) );
		}
		
		initialize(copy);
	}
	
	/**
	 * Returns the array itself, so changes made by callers show up in the roster.
	 */
	public int[] getTactic()
	{
		return tactic;
	}
}
