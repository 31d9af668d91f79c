/*
 * Wraps Android platform calls that vary by API level and gathers device and app identifiers.
 * version() reads Build.VERSION.SDK_INT through a Field found by reflection in the static block.
 * The Display, Activity and ScrollView helpers use that level to pick the Api3, Api5 or Api8
 * nested class, or to skip the call. getUserIMSI and getDeviceIMEI fall back instead of returning
 * null, and getUniqueUserID hashes all three identifiers together. The screen helpers report sizes
 * in portrait order.
 */
package com.fennenex.compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.fennenex.data.Config;
import com.fennenex.tools.FileUtils;

import java.lang.reflect.Field;

public class Compatibility
{
	private static final String TAG = "##Compat##";

	static Field mSDK_INT = null;

	public static boolean debuggable = false;

	public static int version()
	{
		int _ret;
		try
		{
			// Reading a static field needs no instance. If the field was never found, mSDK_INT is
			// null and the exception path reports API level 3.
			_ret = mSDK_INT.getInt(null);
		}
		catch (Exception e)
		{
			_ret = 3;
		}
		return _ret;
	}
	
	public static String versionName()
	{
		return Build.VERSION.RELEASE;
	}

	/* CONSTANTS */
	public static int Intent_FLAG_ACTIVITY_NO_ANIMATION = 0x10000;

	/* -------------------------------- METHODS ---------------------------------- */
	public static int Display_getRotation(Display display)
	{
		// Below API 8 the older getOrientation is used instead of getRotation.
		return version() < 8 ? Api3.Display_getRotation(display) : Api8.Display_getRotation(display);
	}
	
	public static void Activity_overridePendingTransition(Activity activity, int enterAnim, int exitAnim)
	{
		// Below API 5 the transition override is silently skipped.
		if (version() < 5)
			return;
		
		Api5.Activity_overridePendingTransition(activity, enterAnim, exitAnim);
	}
	
	public static void ScrollView_setScrollbarFadingEnabled(ScrollView resultList, boolean b)
	{
		if (version() < 5)
			return;
		
		Api5.ScrollView_setScrollbarFadingEnabled(resultList, b);
	}

	/**
	 * Runs once when the class loads. If SDK_INT does not exist, mSDK_INT stays null and version()
	 * always answers 3.
	 */
	static
	{
		version();
		try
		{
			mSDK_INT = android.os.Build.VERSION.class.getField("SDK_INT");
		}
		catch (NoSuchFieldException e)
		{
		}
	}

	public static String getUserIMSI(Context context)
	{
		String _ret = null;
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			_ret = tm.getSubscriberId(); // -> IMSI SIM (not device)
		}
		catch (Exception ex)
		{
			if (debuggable)
				ex.printStackTrace();
		}
		// A missing subscriber ID, or one shorter than 14 characters, is replaced by the Android
		// ID, so in that case the result identifies the device rather than the SIM.
		if (_ret == null || _ret.length() < 14)
			_ret = getDeviceAndroID(context);
		if (_ret == null)
			_ret = "";
		return _ret;
	}

	public static String getDeviceIMEI(Context context)
	{
		String _ret = null;
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			_ret = tm.getDeviceId(); // -> IMEI DEVICE
		}
		catch (Exception ex)
		{
			if (debuggable)
				ex.printStackTrace();
		}
		if (_ret == null)
			_ret = "";
		return _ret;
	}

	public static String getDeviceAndroID(Context context)
	{
		String _ret = null;
		_ret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Concatenating with an empty string turns a null ID into the text "null" instead of
		// returning null.
		return _ret + "";
	}

	public static String getUniqueUserID(Context context)
	{
		// The three identifiers are joined with '#' before hashing, so a change in any one of
		// them, such as a new SIM changing the IMSI part, gives a different ID.
		String _ret = getUserIMSI(context) + "#" + getDeviceAndroID(context) + "#" + getDeviceIMEI(context);
		_ret = FileUtils.md5(_ret);
		return _ret;
	}

	public static String getDeviceManufacturer()
	{
		return android.os.Build.MANUFACTURER;
	}

	public static String getDeviceModel()
	{
		return android.os.Build.MODEL;
	}

	public static int getAppVersionCode(Context c)
	{
		// Stays 0 when the package lookup fails.
		int _ret = 0;
		try
		{
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			_ret = pInfo.versionCode;
		}
		catch (Exception e)
		{
		}
		return _ret;
	}
	
	public static String getAppVersionName(Context c)
	{
		String _ret = "";
		try
		{
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			// As a side effect, the name is also cached in Config.version_name, but only when the
			// lookup succeeds.
			com.fennenex.data.Config.version_name = pInfo.versionName;
			_ret = pInfo.versionName;
		}
		catch (Exception e)
		{
		}
		return _ret;
	}
	
	/* -------------------------- API-8 -------------------------- */
	public static class Api8
	{
		public static int Display_getRotation(Display display)
		{
			return display.getRotation();
		}
	}

	/* -------------------------- API-5 -------------------------- */
	public static class Api5
	{
		public static void Activity_overridePendingTransition(Activity activity, int enterAnim, int exitAnim)
		{
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
		
		public static void ScrollView_setScrollbarFadingEnabled(ScrollView resultList, boolean b)
		{
			resultList.setScrollbarFadingEnabled(b);
		}
	}

	/* -------------------------- API-3 -------------------------- */
	public static class Api3
	{
		public static int Display_getRotation(Display display)
		{
			return display.getOrientation();
		}
	}

	/* ---------------- VERSION AND TYPES SUPPORT ------------------ */

	public static int[] getScreenSize(Context c)
	{
		// Stays all zeros when no context is given, which formats as "0x0@0".
		int[] _ret = new int[3]; // width height density
		if (c != null)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			// Physical pixels as reported; for example, a 720 px wide screen gives 720.
			_ret[0] = metrics.widthPixels;
			_ret[1] = metrics.heightPixels;
			_ret[2] = metrics.densityDpi;
			
			// Ajustar si la orientación no coincide con la esperada
			int w = _ret[0];
			int h = _ret[1];
			// Swapping puts the shorter side first, so a landscape 1280x720 screen is reported as
			// 720 wide and 1280 high.
			if (w > h)
			{
				_ret[0] = h;
				_ret[1] = w;
			}
		}
		return _ret;
	}
	
	public static float getScreenScale(Activity ac)
	{
		// Scales against a 320 px wide baseline: a 720 px portrait width gives 720 / 320 = 2.25.
		return ((float)getScreenSize(ac)[0] / 320f);
	}

	public static String getScreenSizeString(Context c)
	{
		int[] size = getScreenSize(c);
		// Formats the size as width x height @ density, for example "720x1280@320".
		return size[0] + "x" + size[1] + "@" + size[2];
	}
}
