/*
 * Startup splash screen: on creation it reads a licence number and server URL from resources,
 * clears this app's notifications, sets up the database, debug flag, image loader and shared
 * Config fields, then posts the device id, app version and licence to the server. When the reply
 * comes back without an error, it builds the game base URL, registers for GCM push and plays a
 * timed intro animation. From 3.2 s into the intro, tapping the players image opens Login with the
 * server reply and any notification bundle, and this activity finishes. The instance is also
 * stored in MainActivity.ireset so reset can relaunch this screen.
 */
package com.fennenex.fmfootball2015;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.NetUtils;
import com.fennenex.core.Login;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.db.Database;
import com.fennenex.interfaces.IReset;
import com.fennenex.tools.Functions;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class Launcher extends CommonActivity implements IReset{
	/**
	 * Address of the first server request, read from the game_url string resource.
	 */
	private String GAME_URL;
	/**
	 * Licence number parsed from the lic string resource; a non-integer value makes parseInt throw
	 * inside onCreate.
	 */
	private int LIC;
	/**
	 * Bundle from the launching intent's "notificacion" extra, forwarded unchanged to Login; stays
	 * null when the app is opened without it.
	 */
	private Bundle b = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.launcher);
		
		// Must run before loadConfig, which copies LIC into Config.lic.
		loadLicGameUrl();
		
		if(getIntent() != null && getIntent().getExtras() != null)
			b = getIntent().getExtras().getBundle("notificacion");		
		
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted, since opening the launcher handles them.
		mNotificationManager.cancelAll();
		
		// Order matters: loadConfig sets Config.lic before loadCore puts it into the post body.
		loadDatabase();
		loadConfig();
		loadCore();
    }
	
	private void loadLicGameUrl() {
		LIC = Integer.parseInt(getString(R.string.lic));
		GAME_URL = getString(R.string.game_url);
	}

	@Override
    public void onResume() {
		super.onResume();
		Functions.myLog("zzz", "Launcher - OnResume");
    }

	private void loadCore(){
		final String deviceuid = Compatibility.getUniqueUserID(getApplicationContext());
		String app_version = Compatibility.getAppVersionName(this);
		
		String post = "deviceuid=" + deviceuid + 
				"&version=" + app_version +
				"&lic=" + Config.lic;
	
		Runnable runloadUrl = new Runnable() {
			@Override
			public void run() {
				if(!isErrorManager()){
					// Ensures exactly one slash before "android/": "a/b" and "a/b/" both become
					// "a/b/android/".
					String url_real = Data.getInstance(receivedData).getString("url").toString() + (Data.getInstance(receivedData).getString("url").toString().endsWith("/") ? "" : "/") + "android/";
					Config.gameURL = url_real;
					
					Config.config_gcm_senderid = Data.getInstance(receivedData).getString("config_gcm_senderid").toString();
				
					// A GCM failure is only logged, so the intro still plays and the game can
					// still be opened.
					try{
						registerGCM();
					}catch(Exception e){
						e.printStackTrace();
					}
					
					allowContinueScreen();
		        }
			}
		};
		
		// The holder carries GAME_URL, the post body, the value 2, an empty callback and
		// runloadUrl; runloadUrl reads receivedData, so the task must have stored the reply before
		// it runs.
		new ConnectToServerAsyncTask().execute(new Connect_Holder(GAME_URL, post, 2, new Runnable() {
			@Override public void run() {}		
		}, runloadUrl));
	}
	
	private void allowContinueScreen() {		
		final ImageView coverManagerImage = (ImageView)findViewById(R.id.launcher_iv_cover_manager);
		final ImageView coverPlayersImage = (ImageView)findViewById(R.id.launcher_iv_cover_players);
		final ImageView coverLogo = (ImageView)findViewById(R.id.launcher_iv_cover_logo);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPx = metrics.heightPixels;
		
		// Pivots anchor the scaling at a fraction of screen height; on a 1920 px screen the
		// manager pivots at 192 px and the players at 1248 px.
		coverManagerImage.setPivotY((int)(heightPx * 0.10));
		coverPlayersImage.setPivotY((int)(heightPx * 0.65));

		// Posting delays the animation until the view has been attached and laid out.
		coverManagerImage.post(new Runnable() {
			@Override
			public void run() {
				final ImageView coverManagerWithFieldImage = (ImageView)findViewById(R.id.launcher_iv_cover_manager_with_field);
				
				//Primer efecto
				final AnimatorSet managerAnimatorSet1 = new AnimatorSet();
				// Timeline: manager fades in and zooms 2.0 to 1.7 over 0–1200 ms, shrinks to 1.0
				// over 1200–1700, the field image fades in over 1700–2200, the players grow from
				// half size over 1700–2700, the logo fades in over 2700–3200, and pulses begin at
				// 3000.
				managerAnimatorSet1.playTogether(
						ObjectAnimator.ofFloat(coverManagerImage, "alpha", 0, 1, 1),
						ObjectAnimator.ofFloat(coverManagerImage, "scaleX", 2.0f, 1.7f),
						ObjectAnimator.ofFloat(coverManagerImage, "scaleY", 2.0f, 1.7f)
						);
				// A null interpolator makes the animators linear instead of using the default
				// ease-in/ease-out.
				managerAnimatorSet1.setInterpolator(null);
				managerAnimatorSet1.setDuration(1200).start();
				///////////////

				//Segundo efecto
				final AnimatorSet managerAnimatorSet2 = new AnimatorSet();
				managerAnimatorSet2.playTogether(
						ObjectAnimator.ofFloat(coverManagerImage, "scaleX", 1.7f, 1.0f),
						ObjectAnimator.ofFloat(coverManagerImage, "scaleY", 1.7f, 1.0f)
						);
				managerAnimatorSet2.setStartDelay(1200);
				managerAnimatorSet1.setInterpolator(null);
				managerAnimatorSet2.setDuration(500).start();
				///////////////
				
				//Tercer efecto
				final ValueAnimator managerAnimatorSet3 = ObjectAnimator.ofFloat(coverManagerWithFieldImage, "alpha", 0, 1, 1);
				managerAnimatorSet3.setStartDelay(1700);
				managerAnimatorSet3.setInterpolator(null);
				managerAnimatorSet3.setDuration(500).start();
				///////////////
				
				//Cuarto efecto
				final AnimatorSet coverPlayersAnimatorSet4 = new AnimatorSet();
				coverPlayersAnimatorSet4.playTogether(
						ObjectAnimator.ofFloat(coverPlayersImage, "alpha", 0, 1, 1),
						ObjectAnimator.ofFloat(coverPlayersImage, "scaleX", 0.5f, 1.0f),
						ObjectAnimator.ofFloat(coverPlayersImage, "scaleY", 0.5f, 1.0f)
						);
				coverPlayersAnimatorSet4.setStartDelay(1700);
				managerAnimatorSet1.setInterpolator(null);
				coverPlayersAnimatorSet4.setDuration(1000).start();
				///////////////
				
	    		//Quinto efecto
				final ValueAnimator logoAnimatorSet5 = ObjectAnimator.ofFloat(coverLogo, "alpha", 0, 1, 1);
				logoAnimatorSet5.setStartDelay(2700);
				logoAnimatorSet5.setInterpolator(null);
				logoAnimatorSet5.setDuration(500).start();
				///////////////

	    		//Sexto efecto
				final Handler hPulse = new Handler();
				// Re-posts itself, so the double pulse repeats every 2500 ms after the first one
				// at 3000 ms.
				final Runnable rPulse = new Runnable() {
					public void run() {
						playTwoPulsesOnLogo(coverLogo);
						
						hPulse.postDelayed(this, 2500);
			        }
			    };
				hPulse.postDelayed(rPulse, 3000);
				///////////////
				
				final android.view.View.OnClickListener loadGameClickListener = new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadGame();
					}
				};
				
				// The click listener is attached only at 3200 ms, when the logo fade ends, so taps
				// during the intro do nothing.
				coverPlayersImage.postDelayed(new Runnable() {
					@Override
					public void run() {
						coverPlayersImage.setOnClickListener(loadGameClickListener);
					}
				}, 3200);
			}
		});
	}
	
	/**
	 * Two pulses 450 ms apart; each pulse lasts 400 ms, leaving a 50 ms pause between them.
	 */
	private void playTwoPulsesOnLogo(final ImageView coverLogo) {
		playPulseLogoAnimation(coverLogo);
		
		coverLogo.postDelayed(new Runnable() {
			@Override
			public void run() {
				playPulseLogoAnimation(coverLogo);
			}
		}, 450);
	}
	
	/**
	 * Grows to 1.1 over 200 ms, then the second set, delayed by 200 ms, shrinks it back to 1.0.
	 */
	private void playPulseLogoAnimation(final ImageView coverLogo) {
		final AnimatorSet pulseLogoAnimatorSet1 = new AnimatorSet();
		pulseLogoAnimatorSet1.playTogether(
				ObjectAnimator.ofFloat(coverLogo, "scaleX", 1.0f, 1.1f),
				ObjectAnimator.ofFloat(coverLogo, "scaleY", 1.0f, 1.1f)
				);
		pulseLogoAnimatorSet1.setDuration(200).start();
		
		final AnimatorSet pulseLogoAnimatorSet2 = new AnimatorSet();
		pulseLogoAnimatorSet2.playTogether(
				ObjectAnimator.ofFloat(coverLogo, "scaleX", 1.1f, 1.0f),
				ObjectAnimator.ofFloat(coverLogo, "scaleY", 1.1f, 1.0f)
				);
		pulseLogoAnimatorSet2.setStartDelay(200);
		pulseLogoAnimatorSet2.setDuration(200).start();
	}
	
	private void loadConfig(){
		// Runs first so that L.isDebug is set before the image loader is initialised.
		setDebugMode();
		setImageDownloadConfig();
		
		//Launch Params
		Config.lic = LIC;
		// The franchise id is set to the same value as the licence.
		Config.id_franquicia = LIC;
		Config.ticket = "";
		Config.launcherpackage = getClass().getName();
		
		// Stores this activity so that reset and salirDelTodo can be called on it through
		// MainActivity.
		MainActivity.ireset = (IReset)this;
	}
	
	private void setDebugMode(){
		try{
			// Reads the manifest's debuggable flag; any exception counts as release mode.
			Compatibility.debuggable = (getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	    }catch (Exception e){
	    	Compatibility.debuggable = false;
	    }
		
		if(Compatibility.debuggable)
			Functions.myLog("Debug on");
		else
			Functions.myLog("Debug off");
		
		L.isDebug = Compatibility.debuggable;
	}
	
	private void setImageDownloadConfig(){
		File cacheDir = Config.setCacheDir(getApplicationContext());

		// 20 minimum-priority loader threads, an 8 MB memory cache that evicts the least-used
		// images, one cached size per image, and an unbounded disc cache in cacheDir with files
		// named by the MD5 of the image URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        	.threadPoolSize(20)
            .threadPriority(Thread.MIN_PRIORITY)
            .denyCacheImageMultipleSizesInMemory()
            .memoryCache(new UsingFreqLimitedMemoryCache(8 * 1024 * 1024)) // You can pass your own memory cache implementation|8mb max
            .discCache(new UnlimitedDiscCache(cacheDir)) // You can pass your custom DiscCache implementation
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
            .build();

		// Initialises the global ImageLoader singleton; image loads made before this call would
		// find it uninitialised.
		ImageLoader.getInstance().init(config);
	}
	
	private void loadDatabase(){
		Database.initialize(getApplicationContext());
	}
	
	private void loadGame(){
	    Intent i = new Intent(this, Login.class);
	    
	    if(b != null)
	    	i.putExtra("notificacion", b);
	    
	    // Passes the server reply on as a string, so Login can use it without repeating the
	    // request.
	    i.putExtra("received_data", receivedData.toString());
		
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		// Finishing removes the launcher from the back stack, so Back from Login does not return
		// to the intro.
		finish();
	}
	
	private void registerGCM(){
		// An empty or null id means the device is not yet registered; Config.device_token takes
		// the id either way.
		final String regId = GCMRegistrar.getRegistrationId(this);
		Config.device_token = regId;
		
		if(regId == null || regId.equals("")){
			Functions.myLog("GCM", "Comenzamos a registrar el dispositivo");
		    GCMRegistrar.checkDevice(this);
		    GCMRegistrar.checkManifest(this);
		    // Registers with the sender id received from the server, which is why this only runs
		    // after the reply.
		    GCMRegistrar.register(this, Config.config_gcm_senderid);
		}else{
			Functions.myLog("GCM", "El dispositivo ya estaba registrado. Lanzamos update de apns.php");
		
		    // appversion and num_version carry the same value.
		    final String post = "lic=" + Config.lic +
		    		"&deviceuid=" + Compatibility.getUniqueUserID(getApplicationContext()) +
		    		"&appversion=" + Compatibility.getAppVersionName(getApplicationContext()) +
		    		"&devicemaker=" + Compatibility.getDeviceManufacturer() + 
		    		"&devicemodel=" + Compatibility.getDeviceModel() +
		    		"&deviceversion=" + Compatibility.versionName() + 
		    		"&idioma=" + Config.config_idioma_por_defecto + 
		    		"&num_version=" + Compatibility.getAppVersionName(getApplicationContext()) +
		    		"&devicetoken=" + Config.device_token
		    		;
		    // The report to gcm.php runs on a separate thread because Android forbids network
		    // calls on the main thread.
		    new Thread(new Runnable() { 
		    	public void run() {
		    		NetUtils.doConnect(Config.gameURL + "gcm.php", post);
		    		Functions.myLog("gcm", "post: " + post);
		        } 
		    }).start();
		}				
	}
	
	@Override
	public void reset() {
		Intent i = new Intent(this, Launcher.class); 
		// CLEAR_TOP removes the activities above an existing Launcher in the task, and NO_HISTORY
		// drops the new launcher from history once the user leaves it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
	}

	@Override
	public void salirDelTodo() {
		// Only finishes this activity; other activities in the task are not closed here.
		finish();		
	}
}
