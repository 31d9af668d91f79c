/*
 * Names the drawables of agent 2: picture type 2 gives "agent2_2", and its days badge is
 * "agent2_days".
 */
package com.fennenex.data.agents;

/**
 * Agent with id 2.
 */
public class SecondAgent extends Agent
{
	@Override
	public String getImageResName(int imageType)
	{
		return "agent2_" + imageType;
	}

	@Override
	public String getDaysImagesResName()
	{
		return "agent2_days";
	}
}
