package com.fennenex.data.agents;

/**
 * Stands in for an unknown agent: it has no pictures.
 */
public class NullAgent extends Agent
{
	@Override
	public String getImageResName(int imageType)
	{
		return "";
	}

	@Override
	public String getDaysImagesResName()
	{
		return "";
	}
}
