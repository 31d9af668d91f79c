/*
 * Gson model of banco.php replies: the status, title and message of ServerResponse plus one nested
 * object of five integer amounts, read by all three bank interactors.
 */
package com.fennenex.core.bank.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * banco.php's reply: the bank's amounts and limits under "datos".
 */
public class BankConfiguration extends ServerResponse
{
	/**
	 * Null when the reply has no "datos" object.
	 */
	@Expose @SerializedName("datos") private Datos datos;

	public Datos getDatos()
	{
		return datos;
	}

	/**
	 * Static and nested so that Gson can create it without an outer instance; any missing key
	 * leaves its int at 0.
	 */
	public static class Datos
	{
		@Expose @SerializedName("cash") private int cash;
		@Expose @SerializedName("cantidad_guardada") private int cantidadGuardada;
		@Expose @SerializedName("ingreso_minimo") private int ingresoMinimo;
		@Expose @SerializedName("ingreso_maximo") private int ingresoMaximo;
		@Expose @SerializedName("retirar_maximo") private int retirarMaximo;

		public int getCash() { return cash; }

		public int getCantidadGuardada() { return cantidadGuardada; }

		public int getIngresoMinimo() { return ingresoMinimo; }

		public int getIngresoMaximo() { return ingresoMaximo; }

		public int getRetirarMaximo() { return retirarMaximo; }
	}
}
