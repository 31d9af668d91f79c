package com.fennenex.data.roster;

import com.fennenex.data.footballer.Footballer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Footballers keyed by id, kept in ascending id order (like a SparseArray, but serializable).
 */
public class FootballersCollection implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final TreeMap<Integer, Footballer> footballers = new TreeMap<>();

	public void put(int id, Footballer footballer)
	{
		footballers.put(id, footballer);
	}

	public Footballer get(int id)
	{
		return footballers.get(id);
	}

	public void remove(int id)
	{
		footballers.remove(id);
	}

	public int size()
	{
		return footballers.size();
	}

	/**
	 * The id at the given position of the ascending order.
	 */
	public int keyAt(int index)
	{
		return new ArrayList<>(footballers.keySet()).get(index);
	}

	public List<Footballer> getAsList()
	{
		return new ArrayList<>(footballers.values());
	}
}
