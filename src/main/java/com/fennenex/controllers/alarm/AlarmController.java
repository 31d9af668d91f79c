package com.fennenex.controllers.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennenex.busevents.alarm.UpdateCancelAlarm;
import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.data.Data;
import com.fennenex.data.user.UserManager;
import com.fennenex.services.ScheduleWorkManager;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that keeps local notifications in one JSON object keyed by alarm key. The part of the
 * key before the first "#" is the notification type.
 */
public class AlarmController 
{		
	private static AlarmController instance = null;
	private SharedPreferences shPref = null;
	private JSONObject jNotifs = null;
	
	private AlarmController()
	{				 
		this.jNotifs = new JSONObject();
	} 
	
	public static AlarmController getInstance()
	{	
		if(instance == null)
			instance = new AlarmController();		
		return instance;
	}
	
	public void cancelAllAlarms(Context context)
	{		
	}
	
	/**
	 * Cancela una alarma eliminandola tb del json de notifs guardado
	 * para que no este entre las guardadas y no se vuelva a volver a crear.
	 * 
	 * @param  key : Key de la alarma a cancelar
	 */
	public void cancelAlarm(String key)
	{	
		jNotifs.remove(key);
		ScheduleWorkManager.getInstance().cancelAlarm(key);
	}
	
	/**
	 * Pone todas las alarmas que esten guardadas en el json de notificaciones
	 * con el key del parametro cuyo tiempo todavia no haya expirado.
	 * 
	 * @param type
	 */
	public void setAllPendingAlarms(String type)
	{				
		// Read once for the whole pass. If loadSharedPref was never called, isActive returns
		// false, so unexpired alarms of this type get disabled instead of scheduled.
		boolean showNotif = isActive(shPref, type);
		
		// Expired keys are removed after the loop so that jNotifs is not changed while its key
		// iterator is open.
		List<String> listDelete = new ArrayList<>();
		
		Iterator<String> aux = jNotifs.keys();
		Functions.myLog("zzz", "count: "+jNotifs.length());
		while(aux.hasNext())
		{
			Functions.myLog("zzz", "count: "+jNotifs.length());
			String key = aux.next();
						
			String tipo = key.split("#")[0];			
			
			if(tipo.equals(type))
			{
				JSONObject jo = Data.getInstance(jNotifs).getJSONObject(key).toJSONObject();
				if (jo != null) {
					long deadline = Data.getInstance(jo).getLong("deadline").toLong();

					// A deadline of 0 or one already past counts as expired. Such entries are
					// removed and their work is cancelled.
					if (System.currentTimeMillis() < deadline && deadline != 0) {
						if (showNotif) {
							Calendar alarmTime = Calendar.getInstance();
							// The alarm time is set to the stored deadline.
							alarmTime.setTimeInMillis(deadline);
							// This replaces the stored entry with the same key and deadline, and
							// resets "created" to now.
							setAlarm(key, alarmTime,
									Data.getInstance(jo).getString("mensaje").toString());
						} else {
							try {
								// The entry stays in jNotifs and is only marked disabled, so a
								// later pass can schedule it again if the user re-enables this
								// type.
								jo.put("enabled", false);
								ScheduleWorkManager.getInstance().cancelAlarm(key);
							} catch (JSONException e) {
							}

						}
					} else
						listDelete.add(key);
				}
			}			
		}
		
		for(String key : listDelete)
			cancelAlarm(key);		
	}
	
	/**
	 * Agrega al json una nueva alarma y establece las propiedades
	 * para esa alarma.
	 * 
	 * @param key : Key de la alarma para despues poder diferenciarla entre las otras
	 * @param alarmTime : Hora en m que se debe lanzar a alarma
	 */
	public void setAlarm(String key, Calendar alarmTime, String messege) 
	{						
		// A key with no "#" is used whole as the type.
		String tipo = key.split("#")[0];
		boolean showNotif = isActive(shPref, tipo);
		
		try 
		{
			JSONObject notifjo = new JSONObject();
			notifjo.put("tipo", key);
			notifjo.put("mensaje", messege);				
			notifjo.put("created", System.currentTimeMillis());
			notifjo.put("deadline", alarmTime.getTimeInMillis());				
			// The entry is stored even when disabled, so setAllPendingAlarms can schedule it
			// later.
			notifjo.put("enabled", showNotif);																	
			
			jNotifs.put(key, notifjo);
		} 
		catch(JSONException e) 
		{
			Functions.myLog(e.toString());						
		}

		if(showNotif)
			ScheduleWorkManager.getInstance().setAlarmForNotification(key,alarmTime,messege,hasToShowNotification(key));
	}
	
	/**
	 * Guarda el json de notifs en la persistencia shPref
	 *
	 */
	public void saveJson()
	{		
		// The stored data is per user. loadSharedPref must have been called first. apply() writes
		// asynchronously.
		shPref.edit().
			putString("notificaciones_locales_"+ UserManager.getInstance().getUser().getId(), 
						jNotifs.toString()).apply();
	}
	
	/**
	 * Obtiene el json de notifs de la persistencia shPref
	 *
	 */
	public void loadJson()
	{		
		try 
		{	
			// If nothing is stored, the default "" cannot be parsed and falls into the catch,
			// which leaves an empty set.
			jNotifs = new JSONObject(
					shPref.getString("notificaciones_locales_"+ 
							UserManager.getInstance().getUser().getId(), ""));		
		} 
		catch (JSONException e) 
		{
			jNotifs = new JSONObject();
		}	
	}

	/**
	 * Comprueba si el usuario tiene activada o no una 
	 * notificacion en particular
	 * 
	 * @param shPref
	 * @param notifName : nombre de la notificacion
	 * @return true si esta activada
	 */
	public static boolean isActive(SharedPreferences shPref, String notifName)
	{		
		// Any type not listed is always active. Each listed per-user preference defaults to true
		// when unset.
		if(shPref == null)
			return false;
		
		switch(notifName)
		{
			case "1": 
				return shPref
						.getBoolean("push_mejora_"+UserManager.getInstance().getUser().getId(), true);
			case "3": 
				return shPref
						.getBoolean("push_energia_"+UserManager.getInstance().getUser().getId(), true);			 
			case "7": 
				return shPref
						.getBoolean("push_finished_job_"+UserManager.getInstance().getUser().getId(), true);
			case "4":	
				return shPref
						.getBoolean("push_ligas_"+UserManager.getInstance().getUser().getId(), true);
			case "5": 
				return shPref
						.getBoolean("push_ausencia_"+UserManager.getInstance().getUser().getId(), true);
			default:				 
				return true;
		}				
	}
	
	/**
	 * Comprueba si el usuario tiene activada o no 
	 * la notificacion especifica de la key que se paso por parametro
	 * 
	 * @param type : key del empleado 
	 * @return si/no
	 */
	private boolean hasToShowNotification(String type)
	{					
		return isActive(shPref, type);		
	}

	public void loadSharedPref(SharedPreferences shRef)
	{
		this.shPref = shRef;
		// The screens ask for their alarms through the bus.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	public void onEvent(UpdateUserNotifications event)
	{
		if(event.hasToCancel())
			cancelAlarm(event.getId());
		else
			setAlarm(event.getId(), event.getDate(), event.getMessage());
	}

	public void onEvent(UpdateCancelAlarm event)
	{
		cancelAlarm(event.getKey());
	}

	public void onEvent(UpdatePendingAlarm event)
	{
		setAllPendingAlarms(event.getType());
	}
}
