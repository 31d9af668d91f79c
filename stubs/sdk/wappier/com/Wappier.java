// Stand-in for part of the Wappier SDK (its tracker; not served by the registries here): its session, kept in the app's preferences.
package sdk.wappier.com;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

import unnamed.SessionStore;

/** The tracker's session: who the user and device are, as the events report them. */
public class Wappier {

    private static Wappier instance;

    public static SessionStore sSessionHandler;
    public static String sPackageName;
    public static String sAppVersion;
    public static String sUserAgent;
    public static String mUUID;
    public static boolean sDeviceRegistered;
    public static double sLongitude;
    public static double sLatitude;
    public static String sCarrier;
    public static String sLanguage;
    public static String sCountryCode;
    public static String sMACAddress;
    public static String sDeviceId;
    public static String sAndroidId;
    public static String sCampaign;

    private Wappier() {
    }

    public static synchronized Wappier getInstance() {
        if (instance == null) {
            instance = new Wappier();
        }
        return instance;
    }

    /** Opens the session once: its stored values, the user's id (made on the first run) and the device's. */
    public synchronized void startSession(Context context) {
        if (sSessionHandler != null) {
            return;
        }
        sSessionHandler = new SessionStore(context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE));
        mUUID = sSessionHandler.getString("uuid");
        if (mUUID == null) {
            mUUID = UUID.randomUUID().toString();
            sSessionHandler.putString("uuid", mUUID);
        }
        sDeviceRegistered = sSessionHandler.getBoolean("is device registered", false);
        sCampaign = sSessionHandler.getString("referrer");
        sPackageName = context.getPackageName();
        try {
            sAppVersion = context.getPackageManager().getPackageInfo(sPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            sAppVersion = "";
        }
        sUserAgent = System.getProperty("http.agent");
        sLanguage = Locale.getDefault().getLanguage();
        sCountryCode = Locale.getDefault().getCountry();
        sAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sDeviceId = Build.MODEL;
    }
}
