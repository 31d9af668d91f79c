/*
 * Team record held in public fields: ids, names, flags, state, league, display texts, price and
 * discount, plus the team's footballers in a map keyed by string. It also declares the constant
 * 9000 as a minimum team id.
 */
package com.fennenex.data;

import com.fennenex.data.footballer.Footballer;

import java.util.HashMap;

public class Equipo
{
	public static final int MIN_ID_TEAMS_FM = 9000;
	public int id;
	public String ciudad;
	public String nombre;
	public boolean confeccion_gratuita;
	public int no_confeccion;
	public int corporativo;
	public int id_pais;
	public int id_franquicia;
	public int estado;
	public int team_battle_active;
	public int team_battle_blocked;
	public boolean activo;
	public int liga;
	public String descripcion;
	public String color;
	public String titulo;
	public int orden;
	public int coste_escudos;
	public int descuento;
	public String siglas;

	public HashMap<String, Footballer> footballers;
}
