package com.fennenex.playgames;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.fennenex.lib.playservices.GameHelper;

import java.util.List;

/**
 * Wraps GameHelper for Play Games sign-in, scores and achievements. Every call does nothing unless
 * GPSOnCreate created the helper and, where checked, the user is signed in.
 */
public class GPSController
{
	public static final int RC_RESOLVE = 5000;
	
	public static final int RC_UNUSED = 5001;
	
	// Request code used when launching the Google Play Services intents
	public static final int RC_GPSINTENT = 6795;
	
	private static GPSController _instance = null;
	
	// GameHelper para gestionar las llamadas a la api de GPS
	protected GameHelper mHelper;
	
	private boolean gpsDisponible; // true si el jugador tiene activo GPS en el terminal (false en caso negativo)
	private boolean debuggable; // true si se ha de mostrar el log para desarrollar (false en producción)
	
	protected GPSLoginListener 	loginListener;
	
	public interface GPSStateListener {
		public void updateGPS();
	}
	
	public interface GPSLoginListener {
		public void loginGPSSuccess();
	}
	
	
	public static GPSController GetInstancia() {
		
		if (_instance == null) {
			_instance = new GPSController();
		}
		return _instance;
	}
	
	/*
	 * Usado por la Actividad para forzar el login
	 */
	public void UserIniciatedLogin(final Activity ctx) {
		
		// Does nothing if the helper was never created or the user is already signed in.
		if (mHelper != null && !mHelper.isSignedIn()) {
			
			mHelper.setListener(new GameHelper.GameHelperListener() {
				
				@Override
				public void onSignInSucceeded() {
					myLog("UserIniciated Conectado a GPS");
					
					// cargamos el mensaje que indica que el usuario ha iniciado sesión de usuario
					if (loginListener != null)
						loginListener.loginGPSSuccess();
					
					// actualizamos autologin
					SharedPreferences    p     = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
					SharedPreferences.Editor edit  = p.edit();
					// GPSOnCreate reads this flag on the next launch to decide whether to connect
					// on start.
					edit.putBoolean("gps_autologin_ready", true);
					edit.commit();
					
					// desde ahora autologin on
					mHelper.setConnectOnStart(true);
					
					// Refrescamos la vista de los fragments de opciones
					if (ctx instanceof FragmentActivity)
						updateGPS((FragmentActivity)ctx);
				}
				
				@Override
				public void onSignInFailed() {
					myLog("UserIniciated Fallo al conectar a GPS");
				}
			});
			
			
			// iniciar UI para que el usuario se loguee a Google Play Games
			mHelper.beginUserInitiatedSignIn();
		}
	}
	
	/**
	 * Logout de los servicios GPS
	 */
	public void Logout(Activity ctx) {
		
		if (mHelper != null && mHelper.isSignedIn()) {
			mHelper.signOut();
		}
		
		// Cleared even when the helper is null or not signed in, so the next launch won't
		// auto-connect.
		SharedPreferences    p     = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
		SharedPreferences.Editor edit  = p.edit();
		edit.putBoolean("gps_autologin_ready", false);
		edit.commit();
		
		// desde ahora autologin off
		if (mHelper != null)
			mHelper.setConnectOnStart(false);
		
		myLog("Logout procesado y autologin desactivado");
		
		if (ctx instanceof FragmentActivity)
			updateGPS((FragmentActivity)ctx);
	}
	
	public void GPSReportScore(int score, String leaderboard_id, Activity acti, ResultCallback<Leaderboards.SubmitScoreResult> callback) {
		
		// A null or empty id returns early. In that case, or when signed out, the callback is
		// never invoked.
		if (leaderboard_id == null || leaderboard_id.isEmpty()) {
			myLog("ID de ranking inválido");
			return;
		}
		
		if (mHelper != null && mHelper.isSignedIn()) {
			// Comprobamos que estemos conectados para subir la puntuación
			PendingResult<Leaderboards.SubmitScoreResult> res = Games.Leaderboards.submitScoreImmediate(mHelper.getApiClient(), leaderboard_id, score);
			
			// Fijamos el Callback del resultado
			res.setResultCallback(callback);
		}
	}
	
	/*
	 * Reportar Achievement
	 */
	public void GPSReportProgressAchievement(int cantidad, String achievement_id) {
		
		// cantidad is the number of steps added to the achievement's current progress.
		if (achievement_id == null || achievement_id.isEmpty()) {
			myLog("ID de logro inválido");
			return;
		}
		
		if (mHelper != null && mHelper.isSignedIn()) {
			// Incrementamos el progreso del logro
			Games.Achievements.increment(mHelper.getApiClient(), achievement_id, cantidad);
		}
	}
	
	/*
	 * Reportar Achievement
	 */
	public void GPSSetProgressAchievement(int cantidad, String achievement_id) {
		
		// cantidad replaces the achievement's step count rather than adding to it.
		if (achievement_id == null || achievement_id.isEmpty()) {
			myLog("ID de logro inválido");
			return;
		}
		
		if (mHelper != null && mHelper.isSignedIn()) {
			// Fijamos el progreso del logro
			Games.Achievements.setSteps(mHelper.getApiClient(), achievement_id, cantidad);
		}
	}
	
	/*
	 * Reportar Achievement
	 */
	public void GPSReportUnlockAchievement(String achievement_id) {
		
		if (achievement_id == null || achievement_id.isEmpty()) {
			myLog("ID de logro inválido");
			return;
		}
		
		if (mHelper != null && mHelper.isSignedIn()) {
			// Desbloqueamos el logro
			Games.Achievements.unlock(mHelper.getApiClient(), achievement_id);
		}
	}
	
	
	/*
	 * Mostrar achievements
	 */
	public void GPSShowAchievements(Activity acti) {
		
		if (mHelper != null && mHelper.isSignedIn()) {
			// RC_GPSINTENT lets GPSOnActivityResult recognise a sign-out made inside the Play
			// Games screens.
			acti.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), RC_GPSINTENT);
		}
	}
	
	/*
	 * Mostrar leaderboards
	 */
	public void GPSShowLeaderboards(Activity acti) {
		if (mHelper != null && mHelper.isSignedIn()) {
			acti.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()), RC_GPSINTENT);
		}
	}
	
	/*
	 * Determinar si los servicios de GPS están listos para usarse
	 */
	public boolean GPSIsReady() {
		
		return (mHelper != null && mHelper.isSignedIn());
	}
	
	/*
	 * Determinar si los servicios de GPS están disponibles para este jugador
	 */
	public boolean GPSIsAvailable() {
		return gpsDisponible;
	}


	/*
	 * GPSOnCreate
	 * 1.- leer preferencias para saber si hacer autologin a GPS en arranques
	 * 2.- saber si GPS es compatible con este dispositivo y preferencias, y guardar global
	 * 3.- pasar en debug si ha de mostrar log o no (la actividad)
	 * 4.- asociar el listener onLogin que notificaré si hemos logado correctamente
	 * 5.- si GPS está disponible, configurar el GameHelper con el autologin de preferencias
	 */
	public void GPSOnCreate(final Activity ctx, boolean disponibilidad, boolean debug, GPSLoginListener listener) {
		
		// Recuperar preferencias para saber si el último login fue correcto
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
		// Defaults to true, so a fresh install tries to sign in automatically.
		boolean doAutologin = prefs.getBoolean("gps_autologin_ready", true);
		
		// saber si GPS está activo en este terminal
		gpsDisponible = (disponibilidad && GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS);
		
		// debug para mostrar log
		debuggable = debug;
		
		// listener para notificaciones de login
		loginListener = listener;

		myLog("DisponibilidadGPS= " + gpsDisponible + " y Autologin= " + doAutologin);
		
		if (gpsDisponible) {
			
			mHelper = new GameHelper(ctx, GameHelper.CLIENT_GAMES);
			mHelper.enableDebugLog(debuggable);
			mHelper.setConnectOnStart(doAutologin);
			mHelper.setup(new GameHelper.GameHelperListener() {
				@Override
				public void onSignInSucceeded() {
					myLog("Conectado a GPS");
					
					// cargamos el mensaje que indica que el usuario ha iniciado sesión de usuario
					if (loginListener != null)
						loginListener.loginGPSSuccess();
					
					// Refrescamos la vista de los fragments de opciones
					if (ctx instanceof FragmentActivity)
						updateGPS((FragmentActivity)ctx);
				}
				
				// Si falla al conectar
				@Override
				public void onSignInFailed() {
					myLog("Fallo al conectar a GPS");
					// actualizamos autologin en preferencias
					SharedPreferences    p     = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
					SharedPreferences.Editor edit  = p.edit();
					// A failed sign-in turns autologin off, so the next start does not try again.
					edit.putBoolean("gps_autologin_ready", false);
					edit.commit();
					
					// no más autologin
					mHelper.setConnectOnStart(false);
				}
			});
		}
		

	}
	
	/*
	 * GPSOnStart
	 */
	public void GPSOnStart(Activity ctx) {
		
		if (mHelper != null)
			mHelper.onStart(ctx);
		
	}
	
	/*
	 * GPSOnStop
	 */
	public void GPSOnStop() {
		
		if (mHelper != null)
			mHelper.onStop();
	}
	
	/*
	 * GPSOnActivityResult
	 */
	public void GPSOnActivityResult(Activity ctx, int responseCode, int resultCode, Intent intent) {
		
		// Propagar
		if (mHelper != null)
			mHelper.onActivityResult(responseCode, resultCode, intent);
		
		// Si el resultado procede del intent de GPS y el resultado es un logout del usuario
		if (responseCode == RC_GPSINTENT && resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
			
			// El usuario quiere cerrar sesión. Procesarlo
			myLog("Logout en otra actividad, lo proceso ahora");
			
			// actualizamos autologin en preferencias
			SharedPreferences    p     = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
			SharedPreferences.Editor edit  = p.edit();
			edit.putBoolean("gps_autologin_ready", false);
			edit.commit();
			
			// no más autologin
			mHelper.setConnectOnStart(false);
			
			if (ctx instanceof FragmentActivity)
				updateGPS((FragmentActivity)ctx);
		}
	}
	
	/*
	 * Actualizar UI Servicios de GPS
	 * Recorrer activeFragments preguntando la instancia y notificando el suceso para que actualice su View 
	 */
	private void updateGPS(FragmentActivity ctx) {
		
		// Recorremos la lista de actualizables notificando que ha habido un cambio en el estado de GPS
		if (ctx != null) {
			
			FragmentManager fm = ctx.getSupportFragmentManager();
			// Only the activity's own fragment manager is walked, so nested child fragments are
			// not notified.
			List<Fragment> lst = fm.getFragments();
			
			// para cada fragment actualizamos su vista
			if (lst != null && lst.size() > 0) {
				
				for (Fragment frg : lst) {
					// instanceof also skips null entries in the list.
					if (frg instanceof GPSStateListener) {
						((GPSStateListener)frg).updateGPS();
					}
				}
			}
		}
	}
	
	/**
	 * Log
	 */
	public void myLog(String msg) {
		
		// Logs only when GPSOnCreate received debug = true.
		if (debuggable)
			Log.d("GPS", msg);
	}

}
