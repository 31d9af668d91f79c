/*
 * Process-wide singleton around a GameHelper that gates leaderboard, achievement and score calls
 * on Play Services being available and the user being signed in. The host activity forwards
 * onCreate, onStart, onStop and onActivityResult to it. onCreate builds the helper only when Play
 * Services is present, so later calls check for a missing helper. Sign-in results arrive through
 * the GameHelperListener methods and are relayed to one PlayGamesLoginCallback. The isUserSignIn
 * flag separates a login started by login() from an automatic one.
 */
package com.fennenex.lib.playservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

public class PlayGames implements GameHelper.GameHelperListener
{
	//INSTANCIA
	private static final int RC_INTENT = 6795;
	/**
	 * Created lazily on the first getInstance call and then reused.
	 */
	private static PlayGames INSTANCE;
	private GameHelper helper;
	
	private PlayGamesLoginCallback loginCallback;
	
	private boolean isDebug = false;
	private boolean isConnectionOnStart = true;
	/**
	 * Set by login() and read-and-cleared in notifyOnSignInSucceeded under this object's monitor.
	 * A success that follows login() is therefore reported as onUserSignInSucceeded, and later
	 * successes as onSignInSucceeded.
	 */
	private boolean isUserSignIn = false;

	private PlayGames(){}
	
	public static PlayGames getInstance()
	{
		if(INSTANCE == null)
			INSTANCE = new PlayGames();
		return INSTANCE;
	}
	
	public void onCreate(final Activity activity, PlayGamesLoginCallback loginCallback)
	{
		// The callback is stored before the support check so that login() can still report a
		// failure when no helper was created.
		this.loginCallback = loginCallback;
		
		if(!isSupported(activity)) return;
		createHelper(activity);
	}
	
	public boolean isSupported(Activity activity)
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}	
	
	public void onStart(Activity activity)
	{
		if(helper == null) return;
		helper.onStart(activity);
	}
	
	public void onStop()
	{
		if(helper == null) return;
		helper.onStop();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if(helper != null)
			helper.onActivityResult(requestCode, resultCode, intent);
		
		// RC_INTENT is the request code of the leaderboard and achievement screens; a
		// reconnect-required result from them disconnects the helper and reports a logout.
		if(requestCode == RC_INTENT && resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED)
		{
			helper.disconnect();
			notifyOnLoggedOut();
		}
	}
	
	
	
	
	
	//LOGIN - LOGOUT
	
	public void login()
	{
		if(helper == null)
		{
			notifyOnSignInFailed();
			return;
		}
		
		// The flag is set before sign-in begins, so the listener callback sees it whenever it
		// arrives.
		synchronized (this) {
			isUserSignIn = true;
		}
		
		// An existing session is reported immediately and, because the flag was just set, as a
		// user sign-in.
		if(helper.isSignedIn()) notifyOnSignInSucceeded();
		else{
			helper.setListener(this);
			helper.beginUserInitiatedSignIn();
		}
	}
	
	public void showLeaderboards(Activity activity)
	{
		if(!isSignedIn()) return;
		
		activity.startActivityForResult
		(
			Games.Leaderboards.getAllLeaderboardsIntent(helper.getApiClient()), 
			RC_INTENT
		);
	}
	
	public void showAchievements(Activity activity)
	{
		if(!isSignedIn()) return;
		
		activity.startActivityForResult
		(
			Games.Achievements.getAchievementsIntent(helper.getApiClient()),
			RC_INTENT
		);
	}
	
	public void submitLeaderboardScore(int score, String idLeaderboard)
	{
		// Null or empty ids are ignored silently, as is any call made while signed out.
		if(idLeaderboard==null||idLeaderboard.length()<=0) return;
		if(!isSignedIn()) return;
		
		Games.Leaderboards.submitScore(helper.getApiClient(), idLeaderboard, score);
	}
	
	public void unlockAchievement(String idAchievement)
	{
		if(idAchievement==null||idAchievement.length()<=0) return;
		if(!isSignedIn()) return;
		
		Games.Achievements.unlock(helper.getApiClient(), idAchievement);
	}
	
	public void incrementAchievement(int numIncrements, String idAchievement)
	{
		if(idAchievement==null||idAchievement.length()<=0) return;
		if(!isSignedIn()) return;
		
		Games.Achievements.increment
		(
			helper.getApiClient(), 
			idAchievement, 
			numIncrements
		);
	}
	
	public boolean isSignedIn()
	{
		if(helper == null) return false;
		return helper.isSignedIn();
	}
	
	private void notifyOnSignInFailed()
	{
		if(loginCallback == null) return;
		loginCallback.onSignInFailed();
	}	
	
	public void logout()
	{
		if(!isSignedIn())
			return;

		// Turning off connect-on-start stops the helper from signing back in on the next onStart
		// after an explicit logout.
		helper.setConnectOnStart(false);
		helper.signOut();
		notifyOnLoggedOut();
	}
	
	private void notifyOnLoggedOut()
	{
		if(loginCallback == null) return;
		loginCallback.onLoggedOut();
	}
	
	
	
	
	//OVERRIDE MI
	
	private void createHelper(Activity activity)
	{
		// Built with the games client only; debug logging and connect-on-start take their initial
		// values from the fields.
		helper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
		helper.enableDebugLog(isDebug);
		helper.setConnectOnStart(isConnectionOnStart);
		helper.setup(this);
	}
	
	@Override
	public void onSignInFailed() 
	{
		synchronized (this) {
			isUserSignIn = false;
		}		
		// After a failure the next onStart does not retry automatically; onSignInSucceeded
		// switches connect-on-start back on.
		helper.setConnectOnStart(false);
		notifyOnSignInFailed();
	}

	@Override
	public void onSignInSucceeded() 
	{
		helper.setConnectOnStart(true);
		notifyOnSignInSucceeded();
	}
	
	private void notifyOnSignInSucceeded()
	{
		if(loginCallback == null) return;
		
		boolean localIsUserSignIn = false;
		
		// Read and reset happen together under the lock, so a second success cannot reuse the same
		// flag.
		synchronized (this) {
			localIsUserSignIn = isUserSignIn;
			isUserSignIn = false;
		}
		
		if(localIsUserSignIn){
			loginCallback.onUserSignInSucceeded();
		}else{
			loginCallback.onSignInSucceeded();			
		}
	}
	
	
	public interface PlayGamesLoginCallback {
		void onSignInFailed();		
		void onSignInSucceeded();		
		void onUserSignInSucceeded();		
		void onLoggedOut(); 		
	}
	
}
