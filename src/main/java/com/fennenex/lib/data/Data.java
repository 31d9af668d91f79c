package com.fennenex.lib.data;

/**
 * The same null-safe JSON reader as {@link com.fennenex.data.Data}, under the library package.
 */
public class Data extends com.fennenex.data.Data
{
	protected Data(Object value)
	{
		super(value);
	}

	public static Data getInstance(Object value)
	{
		return new Data(value);
	}
}
