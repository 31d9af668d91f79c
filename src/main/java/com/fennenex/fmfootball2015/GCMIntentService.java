/*
 * Receives GCM callbacks. Messages are handed to BackgroundService with their extras unchanged,
 * and a successful registration sends the device token with device and app details to the game
 * server. Errors and unregistration are only logged.
 */
package com.fennenex.fmfootball2015;

import android.content.Context;
import android.content.Intent;

import com.fennenex.compat.Compatibility;
import com.fennenex.connect.NetUtils;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {

	@Override
	protected void onError(Context context, String errorId) {
		Functions.myLog("GCM", "Error registrando: "+errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Functions.myLog("GCM", "onMessage: "+intent);
		
		Intent intentService = new Intent(this, BackgroundService.class);
		// All payload fields, including "accion", "message" and "ticker", reach BackgroundService
		// as extras.
		intentService.putExtras(intent.getExtras());
        startService(intentService);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Functions.myLog("GCM", "Dispositivo registrado: "+registrationId);
		
	    if (registrationId != null && 
	    		(registrationId==null || registrationId.length()>0) && !registrationId.equals(""))
	    {
	    	//Registrar en el servidor
	    	final String post = "lic="+Config.lic+
	    					"&deviceuid="+Compatibility.getUniqueUserID(getApplicationContext())+
				    		"&appversion="+Compatibility.getAppVersionName(getApplicationContext())+
				    		"&devicemaker="+Compatibility.getDeviceManufacturer()+
				    		"&devicemodel="+Compatibility.getDeviceModel()+
				    		"&deviceversion="+Compatibility.versionName()+
				    		"&idioma="+Locale.getDefault()+
				    		"&num_version="+Compatibility.getAppVersionName(getApplicationContext())+
				    		"&devicetoken="+registrationId;
	    	
	    	
	    	// The POST runs on a separate thread, so onRegistered returns without waiting for the
	    	// server, and its result is ignored.
	    	Thread peticion = new Thread(new Runnable()
	        {
	            @Override
	            public void run() 
	            {
	            	NetUtils.doConnect(Config.gameURL+"gcm.php", post);
	            }
	        });
	    	
	    	peticion.start();
	    }
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Functions.myLog("GCM", "Dispositivo des-registrado: "+registrationId);
	}

	@Override
	protected String[] getSenderIds(Context context) 
	{
		// Registers against the single sender id set in Config.
		String[] ids ={Config.config_gcm_senderid};
		return ids;
	}

}
