/*
 * Mission built from a JSON object: ids, duration, remaining time, tutorial flag, reward array,
 * title, text, state, total and progress. The remaining time is stored together with the moment it
 * was set. getTiempo subtracts the seconds elapsed since then, so the value keeps counting down
 * without new data, and setTiempoRestante restarts that clock. The state field is meant to hold
 * the STATE_ constants, and the type starts as normal and can be changed through its setter.
 */
package com.fennenex.data;

import com.fennenex.tools.MissionTypes;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mision
{
	public static final int STATE_NONE = 0;
	public static final int STATE_NEW = 1;
	public static final int STATE_IN_PROGRESS = 2;
	public static final int STATE_COMPLETE = 3;

	private int id;
	private int id_mision;
	private int tiempo_restante;
	private int duration;
	private boolean tutorial;
	private JSONArray recompensa;
	private String titulo;
	private String texto;
	private int estado;
	private int total;
	private int progreso;
	private MissionTypes type;

	private long last_update = 0;

	public Mision(JSONObject jMision)
	{
		// A null object leaves every field at its default: ids 0, strings and type null,
		// last_update 0. getTiempo then subtracts every second since the epoch.
		if (jMision == null)
			return;
		id = Data.getInstance(jMision).getInt("id").toInt();
		id_mision = Data.getInstance(jMision).getInt("id_mision").toInt();
		duration = Data.getInstance(jMision).getInt("tiempo").toInt();
		tiempo_restante = Data.getInstance(jMision).getInt("tiempo_restante").toInt();
		// Only the value 1 marks a tutorial mission.
		tutorial = Data.getInstance(jMision).getInt("tutorial").toInt() == 1 ? true : false;
		recompensa = Data.getInstance(jMision).getJSONArray("recompensa").toJSONArray();
		titulo = Data.getInstance(jMision).getString("titulo").toString();
		texto = Data.getInstance(jMision).getString("texto").toString();
		estado = Data.getInstance(jMision).getInt("estado").toInt();
		total = Data.getInstance(jMision).getInt("total").toInt();
		progreso = Data.getInstance(jMision).getInt("progreso").toInt();

		// The timestamp is taken after parsing, so elapsed time counts from when this object was
		// built.
		last_update = System.currentTimeMillis();
		type = MissionTypes.TYPE_NORMAL;
	}

	public MissionTypes getType() {
		return type;
	}

	public void setType(MissionTypes type) {
		this.type = type;
	}

	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public int getId_mision()
	{
		return id_mision;
	}
	public void setId_mision(int id_mision)
	{
		this.id_mision = id_mision;
	}
	public int getTiempo()
	{
		// Elapsed milliseconds are divided down to whole seconds. For example, tiempo_restante 300
		// read 120500 ms later gives dif 120 and returns 180. After expiry the result keeps going
		// negative.
		long dif = (System.currentTimeMillis() - last_update) / 1000; // Se saca en segundos
		return (int) (tiempo_restante - dif);
	}

	/**
	 * The duration comes from the "tiempo" key and stays fixed, unlike getTiempo.
	 */
	public int getDuration() {
		return duration;
	}

	public void setTiempoRestante(int tiempo_restante)
	{
		// The timestamp and the value are updated together, so getTiempo counts down from the new
		// value instead of subtracting time that passed before it.
		last_update = System.currentTimeMillis();
		this.tiempo_restante = tiempo_restante;
	}
	public boolean isTutorial()
	{
		return tutorial;
	}
	public void setTutorial(boolean tutorial)
	{
		this.tutorial = tutorial;
	}
	public JSONArray getRecompensa()
	{
		return recompensa;
	}
	public void setRecompensa(JSONArray recompensa)
	{
		this.recompensa = recompensa;
	}
	public String getTitulo()
	{
		return titulo;
	}
	public void setTitulo(String titulo)
	{
		this.titulo = titulo;
	}
	public String getTexto()
	{
		return texto;
	}
	public void setTexto(String texto)
	{
		this.texto = texto;
	}
	public int getEstado()
	{
		return estado;
	}
	public void setEstado(int estado)
	{
		this.estado = estado;
	}
	public int getTotal()
	{
		return total;
	}
	public void setTotal(int total)
	{
		this.total = total;
	}
	public int getProgreso()
	{
		return progreso;
	}
	public void setProgreso(int progreso)
	{
		this.progreso = progreso;
	}

}
