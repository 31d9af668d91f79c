/*
 * Names the drawables of agent 1: picture type 2 gives "agent1_2", and its days badge is
 * "agent1_days".
 */
package com.fennenex.data.agents;

/**
 * Agent with id 1.
 */
public class FirstAgent extends Agent
{
	@Override
	public String getImageResName(int imageType)
	{
		return "agent1_" + imageType;
	}

	@Override
	public String getDaysImagesResName()
	{
		return "agent1_days";
	}
}
