/*
 * Names the drawables of agent 3: picture type 2 gives "agent3_2", and its days badge is
 * "agent3_days".
 */
package com.fennenex.data.agents;

/**
 * Agent with id 3.
 */
public class ThirdAgent extends Agent
{
	@Override
	public String getImageResName(int imageType)
	{
		return "agent3_" + imageType;
	}

	@Override
	public String getDaysImagesResName()
	{
		return "agent3_days";
	}
}
