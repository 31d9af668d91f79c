/*
 * Each getter only looks up a key or index and wraps what it finds in a new Data; the to* methods
 * alone decide the type, converting among numbers, booleans and strings where they can.
 */
package com.fennenex.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reader over a JSON value. Each step wraps whatever was found (or nothing), so a chain
 * never throws: missing objects read as {}, missing arrays as [], numbers as 0 and strings as "".
 */
public class Data
{
	protected final Object value;

	protected Data(Object value)
	{
		// Storing JSONObject.NULL as null makes an explicit JSON null read exactly like a missing
		// key.
		this.value = (value == JSONObject.NULL) ? null : value;
	}

	public static Data getInstance(Object value)
	{
		return new Data(value);
	}

	private Object get(String key)
	{
		// A wrong-shaped value returns null: asking an array for a key, or an object for an index,
		// gives an empty Data.
		if (key == null || !(value instanceof JSONObject)) return null;
		return ((JSONObject) value).opt(key);
	}

	private Object get(int index)
	{
		if (!(value instanceof JSONArray)) return null;
		return ((JSONArray) value).opt(index);
	}

	/**
	 * The getter names do not check types, so getString on a number followed by toInt() still
	 * returns the number.
	 */
	public Data getJSONObject(String key)
	{
		return new Data(get(key));
	}

	public Data getJSONObject(int index)
	{
		return new Data(get(index));
	}

	public Data getJSONArray(String key)
	{
		return new Data(get(key));
	}

	public Data getString(String key)
	{
		return new Data(get(key));
	}

	public Data getString(int index)
	{
		return new Data(get(index));
	}

	public Data getInt(String key)
	{
		return new Data(get(key));
	}

	public Data getInt(String key, int defaultValue)
	{
		Object v = get(key);
		// The default replaces only an absent or null entry; a present value such as "abc" still
		// converts to 0, not to defaultValue.
		return new Data(v == null || v == JSONObject.NULL ? defaultValue : v);
	}

	public Data getInt(int index)
	{
		return new Data(get(index));
	}

	public Data getLong(String key)
	{
		return new Data(get(key));
	}

	public Data getLong(String key, long defaultValue)
	{
		Object v = get(key);
		return new Data(v == null || v == JSONObject.NULL ? defaultValue : v);
	}

	public Data getDouble(String key)
	{
		return new Data(get(key));
	}

	public Data getBoolean(String key, boolean defaultValue)
	{
		Object v = get(key);
		return new Data(v == null || v == JSONObject.NULL ? defaultValue : v);
	}

	public boolean has(String key)
	{
		return value instanceof JSONObject && ((JSONObject) value).has(key);
	}

	public JSONObject toJSONObject()
	{
		return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
	}

	public JSONArray toJSONArray()
	{
		return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
	}

	public int toInt()
	{
		if (value instanceof Number) return ((Number) value).intValue();
		if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
		if (value instanceof String)
		{
			// Going through double accepts decimals and exponents: "12.7" gives 12 and "1e3" gives
			// 1000.
			try { return (int) Double.parseDouble(((String) value).trim()); }
			catch (Exception e) { }
		}
		return 0;
	}

	public long toLong()
	{
		if (value instanceof Number) return ((Number) value).longValue();
		if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
		if (value instanceof String)
		{
			// Long.parseLong comes first because a double holds only 53 bits of precision:
			// "9007199254740993" stays exact here but would round through double.
			try { return Long.parseLong(((String) value).trim()); }
			catch (Exception e) { }
			try { return (long) Double.parseDouble(((String) value).trim()); }
			catch (Exception e) { }
		}
		return 0;
	}

	public double toDouble()
	{
		if (value instanceof Number) return ((Number) value).doubleValue();
		if (value instanceof String)
		{
			try { return Double.parseDouble(((String) value).trim()); }
			catch (Exception e) { }
		}
		return 0;
	}

	public boolean toBoolean()
	{
		if (value instanceof Boolean) return (Boolean) value;
		// The number is truncated to int first, so 0.5 reads as false.
		if (value instanceof Number) return ((Number) value).intValue() != 0;
		if (value instanceof String)
		{
			String s = ((String) value).trim();
			// A non-empty string other than "0" or "false" in any case is true, so "yes" and "2"
			// give true and "" gives false.
			return s.equalsIgnoreCase("true") || (!s.isEmpty() && !s.equals("0") && !s.equalsIgnoreCase("false"));
		}
		return false;
	}

	@Override
	public String toString()
	{
		return value == null ? "" : value.toString();
	}
}
