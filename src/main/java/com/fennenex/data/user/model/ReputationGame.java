package com.fennenex.data.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One earlier game the user played, with the user's id in that game.
 */
public class ReputationGame implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Expose @SerializedName("id_juego") private int gameId;
	@Expose @SerializedName("id_usuario") private int userId;

	public int getGameId()
	{
		return gameId;
	}

	public int getUserId()
	{
		return userId;
	}
}
