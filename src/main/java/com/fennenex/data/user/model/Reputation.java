package com.fennenex.data.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's "reputacion" block. Status 615 means reputation from last year's games can be
 * claimed: the games are listed and webservice is the address to ask for it.
 */
public class Reputation implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Expose @SerializedName("status") private int status;
	@Expose @SerializedName("webservice") private String webservice;
	@Expose @SerializedName("juegos") private List<ReputationGame> games = new ArrayList<>();

	public int getStatus()
	{
		return status;
	}

	public String getWebservice()
	{
		return webservice;
	}

	public List<ReputationGame> getGames()
	{
		return games;
	}
}
