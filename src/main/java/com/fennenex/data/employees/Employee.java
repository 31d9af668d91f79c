package com.fennenex.data.employees;

import com.fennenex.data.Config;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A club employee as sent by the server (parsed with Gson). The type says which post it holds:
 * 0 executive, 1 coach, 2 finance, 3 home, 4 assistant, 5 roster.
 */
public class Employee
{
	@Expose @SerializedName("id") private int id;
	@Expose @SerializedName("tipo") private int type;
	@Expose @SerializedName("nivel") private int level;
	@Expose @SerializedName("nombre") private String nombre;
	@Expose @SerializedName("imagen") private String image;
	@Expose @SerializedName("imagen_mini") private String miniImage;
	@Expose @SerializedName("mejorable") private int mejorable;
	@Expose @SerializedName("coste") private Cost coste;

	/**
	 * Price of hiring or upgrading: tipo 1 coins, 2 cash.
	 */
	public static class Cost
	{
		@Expose @SerializedName("tipo") private int tipo;
		@Expose @SerializedName("cantidad") private int cantidad;

		public int getTipo()
		{
			return tipo;
		}

		public int getCantidad()
		{
			return cantidad;
		}
	}

	public int getId()
	{
		return id;
	}

	public int getType()
	{
		return type;
	}

	public int getLevel()
	{
		return level;
	}

	public String getNombre()
	{
		return nombre;
	}

	/**
	 * Upgradeable only when "mejorable" is 1.
	 */
	public boolean isMejorable()
	{
		return mejorable == 1;
	}

	public Cost getCoste()
	{
		return coste;
	}

	public String getMiniImage()
	{
		return Config.cdn.getUrl("mobile." + miniImage);
	}

	/**
	 * Each employee has several full-size pictures (poses), numbered from 1.
	 */
	public String getImageUrlForPose(int pose)
	{
		return Config.cdn.getUrl("mobile." + image + "_" + pose + ".png");
	}
}
