package com.fennenex.data.employees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The coach: sets how many players can be improved at once and up to which level.
 */
public class CoachEmployee extends Employee
{
	@Expose @SerializedName("habilidades") private Skills habilidades;

	public static class Skills
	{
		@Expose @SerializedName("huecos_mejora") private int huecosMejora;
		@Expose @SerializedName("max_nivel_mejora") private int maxNivelMejora;

		public int getHuecosMejora()
		{
			return huecosMejora;
		}

		public int getMaxNivelMejora()
		{
			return maxNivelMejora;
		}
	}

	public Skills getHabilidades()
	{
		return habilidades;
	}
}
