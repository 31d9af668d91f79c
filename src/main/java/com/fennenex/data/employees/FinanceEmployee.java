package com.fennenex.data.employees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The finance (marketing) employee: sets the bank limit and how many job areas can be run.
 */
public class FinanceEmployee extends Employee
{
	@Expose @SerializedName("habilidades") private Skills habilidades;

	public static class Skills
	{
		@Expose @SerializedName("max_areas") private int maxAreas;
		@Expose @SerializedName("millones_banco") private int millonesBanco;

		public int getMaxAreas()
		{
			return maxAreas;
		}

		public int getMillonesBanco()
		{
			return millonesBanco;
		}
	}

	public Skills getHabilidades()
	{
		return habilidades;
	}
}
