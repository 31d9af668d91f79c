package com.fennenex.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fennenex.busevents.navigation.ExitAppTotallyEvent;
import com.fennenex.compat.Compatibility;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.data.summerleague.RankingLiga;
import com.fennenex.data.user.UserManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class Functions {

	private static final String TAG = "#FTB_DEBUG#";

	private static final String DEFAULT_COLOUR = "#2b7799";

	private static int colorPersonalized = -1;

	public static void myLog(String message) {
		myLog(TAG, message);
	}

	public static void myLog(String tag, String message) {
		if (Compatibility.debuggable)
			Log.d(tag, message);
	}

	public static boolean isWifiOn(Context c) {
		ConnectivityManager connManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (mWifi.isConnected())
			return true;
		else
			return false;
	}

	public static boolean isThereInet(Context c) {
		if (c == null)
			return false;

		ConnectivityManager connectivityManage = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManage.getActiveNetworkInfo();

		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Devuelve true si la app esta corriendo en foreground
	 */
	public static boolean isAppRunning(Context c) {
		return !Functions.isBackgroundRunning(c);
	}

	/**
	 * Devuelve true si la app no esta corriendo en foreground
	 */
	public static boolean isBackgroundRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				for (String activeProcess : processInfo.pkgList) {
					if (activeProcess.equals(context.getPackageName())) {
						// The application context is running in the
						// foreground
						return false;
					}
				}
			}
		}

		return true;
	}

	public static String getFormattedTextFromSecsDHM(long secs) {
		String res = "";

		int aux = (int) (secs / 86400);
		secs = secs % 86400;
		if (aux > 0)
			res += " " + aux + Lang.get("comun", "p_dia");
		aux = (int) (secs / 3600);
		secs = secs % 3600;
		if (aux > 0)
			res += " " + aux + Lang.get("comun", "p_hora");
		aux = (int) (secs / 60);
		if (aux > 0)
			res += " " + aux + Lang.get("comun", "p_min");

		return res;
	}

	public static String getFormattedTextFromSecsTorneos(long secs) {
		String res = "";

		String days, hours, min, sec;
		days = (int) (secs / 86400) <= 9 ? "0" : "";
		days += (int) (secs / 86400);
		secs = secs % 86400;
		hours = (int) (secs / 3600) <= 9 ? "0" : "";
		hours += (int) (secs / 3600);
		secs = secs % 3600;
		min = (int) (secs / 60) <= 9 ? "0" : "";
		min += (int) (secs / 60);
		sec = (int) (secs % 60) <= 9 ? "0" : "";
		sec += (int) (secs % 60);

		res += days + "   " + hours + "   " + min + "   " + sec;

		return res;
	}

	public static int getDaysFromSecs(long secs) {
		return (int) (secs / 86400);
	}

	public static int getHoursFromSecs(long secs) {
		return (int) (secs % 86400 / 3600);
	}

	public static int getMinsFromSecs(long secs) {
		return (int) (secs % 86400 % 3600 / 60);
	}

	public static int getSecsFromSecs(long secs) {
		return (int) (secs % 86400 % 3600 % 60);
	}

	public static String getFormattedTextFromSecsChrono(long secs) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.ROOT);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.add(Calendar.SECOND, (int) secs);
		return df.format(c.getTime());
	}

	public static String getFormattedChronoMMSS(long secs) {
		SimpleDateFormat df = new SimpleDateFormat("mm:ss", Locale.ROOT);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.add(Calendar.SECOND, (int) secs);
		return df.format(c.getTime());
	}

	public static String getFormattedTextFromSecsChronoSubastas(long secs) {
		String res;
		if (secs < 30L) {
			res = "<30s";
		} else {
			res = getFormattedTextFromSecsChrono(secs);
		}
		return res;
	}

	public static Runnable getTouchDelegateRun(final View parent,
			final View delegate, final int left, final int top,
			final int right, final int bottom) {
		final int leftA = left;
		final int topA = top;
		final int rightA = right;
		final int bottomA = bottom;

		return (new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				delegate.getHitRect(bounds);

				// The hit area is only ever enlarged, negative paddings are ignored
				bounds.top -= Math.max(0, topA);
				bounds.bottom += Math.max(0, bottomA);
				bounds.left -= Math.max(0, leftA);
				bounds.right += Math.max(0, rightA);

				TouchDelegate touchDelegate = new TouchDelegate(bounds,
						delegate);

				parent.setTouchDelegate(touchDelegate);
			}
		});
	}

	public static float convertDpToPixel(float dp) {
		if (Config.displayMetrics == null)
			return dp;
		float scale = Config.displayMetrics.densityDpi / 160.0f;
		float pixel = dp * scale;
		return pixel;
	}

	public static float convertPixelsToDp(float px) {
		float scale = Config.displayMetrics.densityDpi / 160.0f;
		float dp = px / scale;
		return dp;
	}

	public static void exit() {
		myLog("Salimos del todo");
		EventBus.getDefault().post(new ExitAppTotallyEvent());
	}

	public static String desencriptarChorizo(String entrada, String frase_base) {
		String resultado = "";
		try {
			final String encResult = new String(Base64.decode(entrada
					.getBytes("ISO-8859-1")), "ISO-8859-1");
			final char[] desResult = new char[encResult.length()];
			for (int i = 0; i < encResult.length(); i++) {
				desResult[i] = (char) (substr(encResult, i, 1).charAt(0) - substr(
						frase_base, (i % frase_base.length()) - 1, 1).charAt(0));
			}
			resultado = new String(desResult);
		} catch (Base64DecoderException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Functions.myLog("chorizo", "Chorizo encriptado -> " + entrada);
		Functions.myLog("chorizo", "Chorizo desencriptado -> " + resultado);

		return resultado;
	}

	private static CharSequence substr(CharSequence s, int start, int length) {

		if (s.length() <= 0) {
			return s;
		} else if (s.length() <= start) {
			return "";
		} else {
			if (start < 0) {
				start = s.length() + start;
			}

			if (length == 0) {
				return "";
			} else if (length < 0) {
				return "";
			}

			return s.subSequence(start, start + length);
		}
	}

	public static String encriptar_chorizo(String entrada, String frase_base) {
		char[] result = new char[entrada.length()];

		for (int i = 0; i < entrada.length(); i++)
			result[i] = (char) (substr(entrada, i, 1).charAt(0) + substr(
					frase_base, (i % frase_base.length()) - 1, 1).charAt(0));

		String recv = new String(result);

		String resultado = "";
		try {
			resultado = Base64.encode(recv.getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Functions.myLog("chorizo", "Desencriptado: " + entrada);
		Functions.myLog("chorizo", "Encriptado: " + resultado);

		return resultado;
	}

	public static String getDefaultDeviceLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String formatNumber(int number) {
		DecimalFormat df = new DecimalFormat("###,###.###");
		return df.format(number);
	}

	public static String formatNumber(long number) {
		DecimalFormat df = new DecimalFormat("###,###.###");
		return df.format(number);
	}

	public static String formatNumber(double number) {
		DecimalFormat df = new DecimalFormat("###,##0.00");
		return df.format(number);
	}

	public static String formatDoubleMinimise(double n) {
		if (Math.abs(n - Math.round(n)) < 0.000001) {
			return String.format(Locale.getDefault(), "%d", (long) n);
		} else {
			return new DecimalFormat("#.##").format(n);
		}
	}

	public static int getRangeImg(int range) {
		switch (range) {
		case 1:
			return R.drawable.lineup_range1;
		case 2:
			return R.drawable.lineup_range2;
		case 3:
			return R.drawable.lineup_range3;
		case 4:
			return R.drawable.lineup_range4;
		case 5:
			return R.drawable.lineup_range5;
		case 6:
			return R.drawable.lineup_range6;
		default:
			return R.drawable.lineup_range1;
		}
	}

	public static int getImgResIdFromDivision(int division) {
		if (division == 1)
			return R.drawable.liga_division1;
		else if (division == 2)
			return R.drawable.liga_division2;
		else if (division == 3)
			return R.drawable.liga_division3;
		else if (division == 4)
			return R.drawable.liga_division4;
		else if (division == 5)
			return R.drawable.liga_division5;
		else if (division == 6)
			return R.drawable.liga_division6;
		else if (division == 7)
			return R.drawable.liga_division7;
		else if (division == 8)
			return R.drawable.liga_division8;
		else if (division == 9)
			return R.drawable.liga_division9;
		else
			return R.drawable.liga_division10;
	}

	public static void showKeyboard(Context c, View v) {
		InputMethodManager mgr = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showKeyboard(Context c) {
		InputMethodManager imm = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}

	/**
	 * Obtiene el id de una imagen a partir de una posicion de un jugador
	 * 
	 * @param posType
	 *            tipo de posicion del jugador
	 */
	public static int getIdImgPosJugador(PositionType posType) {

		switch (posType) {
		case ALL:
			return R.drawable.icon_all;
		case GOALKEEPER:
			return R.drawable.ico_gk;
		case DEFENSE:
			return R.drawable.ico_df;
		case MIDFIELDER:
			return R.drawable.ico_md;
		case FORWARD:
			return R.drawable.ico_fw;
		default:
			return 0;
		}
	}

	/**
	 * Obtiene el id de una imagen, con el rectangulo, de la posicion del jugador
	 * 
	 * @param posType
	 *            tipo de posicion del jugador
	 * @return int con el id de la imagen
	 */
	public static int getIdImgPosJugadorRectangle(PositionType posType) {

		switch (posType) {
		case GOALKEEPER:
			return R.drawable.position_gk_rect;
		case DEFENSE:
			return R.drawable.position_df_rect;
		case MIDFIELDER:
			return R.drawable.position_md_rect;
		case FORWARD:
			return R.drawable.position_fw_rect;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Obtiene el id de una imagen, con el circulo, de la posicion del jugador
	 * 
	 * @param posType
	 *            tipo de posicion del jugador
	 * @return int con el id de la imagen
	 */
	public static int getIdImgPosJugadorCircle(PositionType posType) {
		switch (posType) {
		case GOALKEEPER:
			return R.drawable.position_circle_gk;
		case DEFENSE:
			return R.drawable.position_circle_df;
		case MIDFIELDER:
			return R.drawable.position_circle_md;
		case FORWARD:
			return R.drawable.position_circle_fwd;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Devuelve el mismo string pero sustituyendo los parametros desde la lista
	 * de parámetros
	 * 
	 * @param txt
	 *            String
	 * @return String
	 */
	public static String replaceText(String txt, String... params) {
		String resul = txt;

		if (txt == null || txt.length() == 0 || params.length == 0)
			return txt;

		if (params.length == 1) {
			if (resul.contains("$$$"))
				resul = resul.replace("$$$", params[0]);
		} else {
			for (int n = 0; n < params.length; n++) {
				resul = resul.replace(
						"&PARAM#&".replace("#", "" + (n + 1)),
						params[n]);
			}
		}

		return resul;
	}

	/**
	 * Obtiene el id de una imagen del torneo a partir del numero de imagenes
	 * ganadas al torneo
	 * 
	 * @param numImagenes
	 *            int con el numero de imagenes
	 */
	public static int getIdImgCupTorneo(int numImagenes) {
		switch (numImagenes) {
		case 0:
			return R.drawable.star_grande_00;
		case 1:
			return R.drawable.star_grande_01;
		case 2:
			return R.drawable.star_grande_02;
		case 3:
			return R.drawable.star_grande_03;
		default:
			return R.drawable.star_grande_00;
		}
	}

	/**
	 * Si el torneo no es eliminatorias único, obtiene el texto de jornadas, si
	 * es eliminatoria único, obtiene el texto final, semis, cuartos...
	 * 
	 * @param fase
	 *            int con la fase del torneo
	 * @param currentjornada
	 *            int con la jornada del torneo
	 * @param torneoslot
	 *            int que se muestra tras el texto de la jornada
	 * 
	 * @return un string con el texto que se debe poner
	 */
	public static String getTxtTorneoJornada(int fase, int currentjornada,
			int torneoslot) {

		String txt = "";
		if (fase == 1 || (fase == 2 && currentjornada <= -2)) {

			switch (currentjornada) {

			// Dieciseisavos eliminatoria
			case -7:
				txt = Lang.get("torneos", "dieciseisavos_final");
				break;

			// Octavos eliminatoria
			case -6:
				txt = Lang.get("torneos", "octavos_final");
				break;

			// Cuartos eliminatoria
			case -5:
				txt = Lang.get("torneos", "cuartos_final");
				break;

			// Semifinal eliminatoria
			case -4:
				txt = Lang.get("torneos", "semifinal");
				break;

			// Final eliminatoria
			case -3:
				txt = Lang.get("torneos", "final");
				break;

			// estoy pendiente de la siguiente jornadaFase
			case -2:
				txt = Lang.get("torneos", "pasar_eliminatorias");
				break;

			default:
				txt = "";
				break;
			}
		} else {
			txt = Lang.get("comun", "jornada_de").replace("$$$",
					"" + currentjornada)
					+ " " + torneoslot;
		}
		return txt;
	}

	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
					+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	public static boolean isValidEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	/**
	 * Obtener el id de la imagen con el mayor nivel alcanzado en la prueba
	 * sprints
	 * 
	 * @param mejorCategoria
	 *            Es la categoria con el mayor nivel alcanzado
	 */
	public static int getIdImgSprintsCategoria(String mejorCategoria) {

		if ("A+".equals(mejorCategoria))
			return R.drawable.ranks_a_plus;
		if ("A".equals(mejorCategoria))
			return R.drawable.ranks_a;
		if ("B+".equals(mejorCategoria))
			return R.drawable.ranks_b_plus;
		if ("B".equals(mejorCategoria))
			return R.drawable.ranks_b;
		if ("C+".equals(mejorCategoria))
			return R.drawable.ranks_c_plus;
		if ("C".equals(mejorCategoria))
			return R.drawable.ranks_c;
		if ("D+".equals(mejorCategoria))
			return R.drawable.ranks_d_plus;
		if ("D".equals(mejorCategoria))
			return R.drawable.ranks_d;
		if ("E+".equals(mejorCategoria))
			return R.drawable.ranks_e_plus;
		if ("E".equals(mejorCategoria))
			return R.drawable.ranks_e;
		if ("F+".equals(mejorCategoria))
			return R.drawable.ranks_f_plus;
		if ("F".equals(mejorCategoria))
			return R.drawable.ranks_f;
		return R.drawable.ranks_x;
	}

	/**
	 * Ir a la Play Store a descargar un juegos nuevo
	 * 
	 * @param packageName
	 *            package entero del juego nuevo
	 */
	public static void descargarJuegoNuevo(Activity activity, String packageName) {
		if (packageName != null && packageName.length() != 0) {
			try {
				activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));
			}
		}
	}

	public static int getPersonalizedColor() {
		if (colorPersonalized != -1)
			return colorPersonalized;

		boolean guardar = true;
		int color = Color.parseColor(DEFAULT_COLOUR);
		if (Config.lic == 10000
				&& UserManager.getInstance().getUser().getFranchiseId() <= 0) {
			guardar = false;
		}

		int equipo_id = Config.lic;
		if (UserManager.getInstance().getUser().getFranchiseId() > 0) {
			equipo_id = UserManager.getInstance().getUser().getFranchiseId();
		}

		if (Config.config_todos_equipos != null
				&& Config.config_todos_equipos.containsKey("" + equipo_id)) {
			String color_str = Config.config_todos_equipos.get("" + equipo_id).color;
			if (color_str != null)
				color = Color.parseColor(color_str);
			if (guardar) {
				colorPersonalized = color;
			}
		}

		return color;
	}

	public static int getDailyContestColor() {
		return Color.parseColor("#2CB373");
	}

	public static int getDailyContestSecondaryColor() {
		return Color.parseColor("#000000");
	}

	public static int getPersonalizedColor(int team_id) {
		int color = Color.parseColor(DEFAULT_COLOUR);

		if (Config.config_todos_equipos.get("" + team_id) != null
				&& Config.config_todos_equipos.containsKey("" + team_id)) {
			String color_str = Config.config_todos_equipos.get("" + team_id).color;
			if (color_str != null && !color_str.equals(""))
				color = Color.parseColor(color_str);
		}

		return color;
	}

	public static void resetPersonlizedColor() {
		colorPersonalized = -1;
	}

	/**
	 * Obtiene un float a partir de un string, mirando si tiene signo al
	 * principio.
	 * 
	 * @param str
	 *            es el string con el numero y su signo, el signo siempre va al
	 *            principio
	 * 
	 * @return float-> obtiene el numero con el signo aplicado por delante
	 */
	public static float getFloatFromStringWithSignal(String str) {
		if (str == null || str.length() == 0)
			return 0.0f;

		float resul = 0.0f;
		boolean signoPositivo = true;
		char signo = str.charAt(0);
		String numero = str.substring(1, str.length());

		switch (signo) {
		case '+':
			signoPositivo = true;
			str = numero;
			break;
		case '-':
			signoPositivo = false;
			str = numero;
			break;
		default:
			signoPositivo = true;
			break;
		}

		try {
			resul = Float.parseFloat(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		resul *= (signoPositivo ? 1 : -1);

		return resul;
	}

	/**
	 * Round a float f to the given number of decimals
	 * 
	 * @param f
	 *            float
	 * @return the rounded float
	 */
	public static float round(float f, int decimals) {
		if (decimals < 0)
			throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(Float.toString(f));
		bd = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	public static double round(double d, int decimals) {
		if (decimals < 0)
			throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(Double.toString(d));
		bd = bd.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	public static int getReputationMedalResId(int reputationSlot) {
		int imgres = 0;
		switch (reputationSlot) {
		case 1:
			imgres = R.drawable.reputacion1;
			break;
		case 2:
			imgres = R.drawable.reputacion2;
			break;
		case 3:
			imgres = R.drawable.reputacion3;
			break;
		case 4:
			imgres = R.drawable.reputacion4;
			break;
		default:
			imgres = R.drawable.reputacion5;
			break;
		}
		return imgres;
	}

	public static String getFormattedLeagueDivision(int division) {
		String result = "";
		if (division == 1 || division == 2 || division == 3 || division == 4
				|| division == 5)
			result = Lang.get("retos", "rival_division_" + division);
		else
			result = division + " " + Lang.get("liga", "division");

		return result;
	}

	/**
	 * devuelve el nombre de la imagen de cualquier equipo que meteamos. NOTA:
	 * Solo podemos sacar las imagenes correspondientes cuando nosotros y el
	 * equipo tengamos las correspondientes imagenes, si el equipo o nosotros no
	 * tenemos la imagen la sacaremos con la imagen fake para que funcione (solo
	 * cosecha propia.
	 * 
	 * @param id_target
	 *            es el equipo que queremos sacar la imagen
	 * @return Nombre de la imagen que corresponda
	 */
	public static String getTeamImgName(int id_target) {
		String imgName = "l_shield_" + id_target;
		// Solo ponemos imagenes cosecha propia, ponemos fake si no la tenemos
		if (id_target >= Equipo.MIN_ID_TEAMS_FM
				|| Config.config_todos_equipos == null
				|| Config.config_todos_equipos.get(String.valueOf(id_target)) == null
				|| Config.config_todos_equipos.get(String.valueOf(id_target)).corporativo != 0) {
			imgName += ".png";
		} else {
			imgName = imgName + "_fake" + ".png";
		}
		return imgName;
	}

	/**
	 * Encripta una cadena usando SHA1
	 * 
	 * @param text
	 *            is the text to be encrypted
	 * @return the encripted string
	 */
	public static String sha1Hash(String text) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
			byte[] textBytes = text.getBytes("UTF-8");
			md.update(textBytes, 0, textBytes.length);
			byte[] sha1hash = md.digest();
			return bytesToHex(sha1hash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected final static char[] hexArray = "0123456789abcdef".toCharArray();

	private static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	/**
	 * Obtiene el color de los dias restantes para las renovaciones
	 */
	public static int getRenewalsDaysLeftColor(int daysLeft) {
		int textColor = 0xFFFFC920;
		if (daysLeft <= Config.config_min_days_alert) {
			textColor = 0xFFFF3A3A;
		} else if (daysLeft <= Config.config_min_days_warning) {
			textColor = 0xFF8C8C8C;
		}

		return textColor;
	}

	public static int getRenewalsDaysLeftResId(int daysLeft) {
		int resId = R.drawable.icon_muchos_dias;
		if (daysLeft <= Config.config_min_days_alert) {
			resId = R.drawable.icon_ultimos_dias;
		} else if (daysLeft <= Config.config_min_days_warning) {
			resId = R.drawable.icon_pocos_dias;
		}

		return resId;
	}

	/**
	 * Comparador personalizado de jugadores que se comparan por valor del
	 * jugador
	 */
	public static class PlayerValueComparator implements Comparator<Footballer> {
		@Override
		public int compare(Footballer jugador1, Footballer jugador2) {
			if (jugador1.getPlayerValue() < jugador2.getPlayerValue()) {
				return 1;
			} else if (jugador1.getPlayerValue() > jugador2.getPlayerValue()) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Comparator to order by Position Type
	 *
	 */
	public static class PositionComparator implements Comparator<Footballer> {
		@Override
		public int compare(Footballer jugador1, Footballer jugador2) {
			if (jugador1.getPositionType().getId() < jugador2.getPositionType().getId()) {
				return -1;
			} else if (jugador1.getPositionType().getId() > jugador2.getPositionType().getId()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Obtiene el nombre de la posicion
	 *
	 * @param posicion
	 *            tipo de posicion
	 * @return posición del jugador
	 */
	public static String obtainPositionName(PositionType posicion) {
		switch (posicion) {
		case GOALKEEPER:
			return Lang.get("comun", "portero");
		case DEFENSE:
			return Lang.get("comun", "defensa");
		case MIDFIELDER:
			return Lang.get("comun", "medio");
		case FORWARD:
			return Lang.get("comun", "delantero");
		default:
			break;
		}

		return "";
	}

	/**
	 * Obtiene el nombre de la posicion
	 *
	 * @param posicion
	 *            tipo de posicion
	 * @return posición del jugador
	 */
	public static String obtainPositionNameIncludingAllPositions(PositionType posicion) {
		switch (posicion) {
			case ALL:
				return Lang.get("comun", "all_positions");
			case GOALKEEPER:
				return Lang.get("comun", "portero");
			case DEFENSE:
				return Lang.get("comun", "defensa");
			case MIDFIELDER:
				return Lang.get("comun", "medio");
			case FORWARD:
				return Lang.get("comun", "delantero");
			default:
				break;
		}

		return "";
	}

	/**
	 * Obtiene segun su hora: 0->jugando, 1-> jugado, 2->por jugar
	 */
	public static int getEstadoPartidoLiga(long hora_partido, boolean isPlayoff) {
		int res = 0;
		long stamp = hora_partido + (isPlayoff ? Config.config_summer_duracion_jornada_playoff : Config.config_summer_duracion_jornada);
		if (hora_partido < Liga.getInstance().getServer_time()
				&& stamp > Liga.getInstance().getServer_time())
			res = 0;
		else if (hora_partido < Liga.getInstance().getServer_time())
			res = 1;
		else
			res = 2;
		return res;
	}

	/**
	 * Obtiene un equipo de la configuracion a partir de su id
	 */
	public static Equipo getTeamById(int id) {
		for (Map.Entry<String, Equipo> ent : Config.config_todos_equipos
				.entrySet()) {
			if (ent.getValue().id == id)
				return ent.getValue();
		}
		return null;
	}

	/**
	 * Obtiene el texto de segundos con fomato, lo descompone en dias, horas,
	 * minutos y segundos formateados y en el idioma correcto.
	 * 
	 * @param secs
	 *            segundos que se van a utilizar para crear el string con
	 *            formato
	 * 
	 * @return String formateado como: 1 día 10 horas 1 minuto 1 segundo
	 */
	public static String getFormattedTextFromSecs(long secs) {
		return getFormattedTextFromSecs(secs, false, false);
	}

	/**
	 * Obtiene el texto de segundos con fomato, lo descompone en dias, horas,
	 * minutos y segundos formateados y en el idioma correcto.
	 *
	 * @param secs
	 *            segundos que se van a utilizar para crear el string con
	 *            formato
	 * @param mostrarCero
	 *            si es true muestra horas, minutos y segundos aunque valgan 0,
	 *            si es false no los muestra
	 */
	public static String getFormattedTextFromSecs(long secs, boolean mostrarCero) {
		return getFormattedTextFromSecs(secs, mostrarCero, false);

	}

	/**
	 * Obtiene el texto de segundos con fomato, lo descompone en dias, horas,
	 * minutos y segundos formateados y en el idioma correcto.
	 * 
	 * @param secs
	 *            segundos que se van a utilizar para crear el string con
	 *            formato
	 * @param mostrarCero
	 *            si es true muestra horas, minutos y segundos aunque valgan 0,
	 *            si es false no los muestra
	 * @param omitir_dia
	 *            Si es true no se calculan ni se muestran los dias
	 */
	public static String getFormattedTextFromSecs(long secs,
			boolean mostrarCero, boolean omitir_dia) {
		String str = "";
		long dias = 0;
		long horas = 0;
		long minutos = 0;
		long segundosSobrantes = 0;

		// Los dias solo se descuentan si no se omiten
		if (!omitir_dia) {
			dias = secs / (24 * 3600);
			secs -= dias * (24 * 3600);
			if (dias != 0 || !"".equals("")) {
				str += " " + (dias) + Lang.get("comun", "p_dia");
			}
		}

		horas = secs / 3600;
		secs -= horas * 3600;
		if (horas != 0 || mostrarCero) {
			str += " " + (horas) + Lang.get("comun", "p_hora");
		}

		minutos = secs / 60;
		secs -= minutos * 60;
		if (minutos != 0 || mostrarCero) {
			str += " " + (minutos) + Lang.get("comun", "p_min");
		}

		segundosSobrantes = secs % 60;
		if (segundosSobrantes != 0 || mostrarCero) {
			str += " " + (segundosSobrantes) + Lang.get("comun", "p_seg");
		}
		return str;
	}

	public static int getPosColor(PositionType posType) {

		switch (posType) {
		case ALL:
			return 0xFFF5C05A;
		case GOALKEEPER:
			return 0xFFFF9155;
		case DEFENSE:
			return 0xFFDFA11B;
		case MIDFIELDER:
			return 0xFF1C79C1;
		case FORWARD:
			return 0xFFC43248;
		case UNKNOWN:
			return 0xFFFF7A2B;
		default:
			return 0x00000000;
		}
	}

	/**
	 * Obtiene un string a partir de la fecha a partir del formato
	 * "dd | MMM - HH:mm'H'", para los retos aficion
	 */
	public static String formatDailyContestDates(Date fecha, boolean usarPipe) {
		SimpleDateFormat anioMesDiaFormat = new SimpleDateFormat("dd " + (usarPipe ? "| " : "") + "MMM - HH:mm'H'");

		return anioMesDiaFormat.format(fecha);
	}

	/**
	 * Formatea numero para solo millares
	 */
	public static String formatearNumeroSoloMillares(int numero) {
		// Redondeo para poner k, m
		String km = "";
		if (numero >= 1000) {
			numero /= 1000;
			if (numero >= 1000) {
				numero /= 1000;
				km = "M";
			} else {
				km = "K";
			}
		}

		DecimalFormat df = new DecimalFormat("###,###.###");
		return df.format(numero) + km;
	}

	public static int getColorContrastePrincipalTeam() {
		return 0xFFFF9155;

	}

	public static int getColorSecundarioTeam() {
		return 0xFF1C79C1;
	}

	public static int getTeamAcronymById(int default_id) {
		return 1;
	}

	/**
	 * Ordena el ranking por puntos y, a igualdad, por diferencia de goles,
	 * ambos de mayor a menor
	 */
	public static class VictoriesRankingComparator implements Comparator<RankingLiga> {
		@Override
		public int compare(RankingLiga ranking1, RankingLiga ranking2) {
			if (ranking1.getPoints() < ranking2.getPoints()) {
				return 1;
			} else if (ranking1.getPoints() > ranking2.getPoints()) {
				return -1;
			} else if (ranking2.getGoal_difference() < ranking1.getGoal_difference()) {
				return -1;
			} else if (ranking2.getGoal_difference() > ranking1.getGoal_difference()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Ordena el ranking por conferencia y, dentro de cada una, en función
	 * de los puntos
	 */
	public static class GroupVictoriesRankingComparator implements Comparator<RankingLiga> {
		@Override
		public int compare(RankingLiga ranking1, RankingLiga ranking2) {
			if (ranking1.getConference() > ranking2.getConference()) {
				return 1;
			} else if (ranking1.getConference() < ranking2.getConference()) {
				return -1;
			} else {
				return new VictoriesRankingComparator().compare(ranking1, ranking2);
			}
		}
	}

	/**
	 * Comparator to order by field positions
	 *
	 */
	public static class FieldIdComparator implements Comparator<Footballer> {
		@Override
		public int compare(Footballer jugador1, Footballer jugador2) {
			if (jugador1.getFieldPositionId() < jugador2.getFieldPositionId()) {
				return -1;
			} else if (jugador1.getFieldPositionId() > jugador2.getFieldPositionId()) {
				return 1;
			} else {
				return 0;
			}
		}
	}
}
