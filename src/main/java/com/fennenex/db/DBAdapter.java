package com.fennenex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.fennenex.compat.Compatibility;
import com.fennenex.core.R;
import com.fennenex.data.Data;
import com.fennenex.data.summerleague.CalendarioLiga;
import com.fennenex.data.summerleague.PremioSummerLeague;
import com.fennenex.data.summerleague.RankingLiga;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Wraps the app's SQLite file. Each method opens the database itself. Methods that return a Cursor
 * leave it open, so the caller must close both the cursor and the adapter.
 */
public class DBAdapter {
	
	private static final String DATABASE_NAME = "fantasymanager.db";
	/**
	 * onUpgrade is empty, so raising this number migrates nothing. onCreate builds only the
	 * payments and texts tables; the league's tables come from R.raw.nba_league, which the first
	 * open after onCreate loads (PreCargaBD).
	 */
	private static final int DATABASE_VERSION = 1;
	
	public static final String TABLE_PAYMENTS = "payments";
	private static final String DATABASE_CREATE_VARIABLES = "CREATE TABLE " + TABLE_PAYMENTS + " (orderId TEXT NOT NULL PRIMARY KEY, data TEXT NOT NULL, date TEXT, sent INTEGER)";
	public static final String TABLE_TEXTS = "texts";
	private static final String DATABASE_CREATE_TEXTS = "CREATE TABLE " + TABLE_TEXTS + " (seccion TEXT NOT NULL, referencia TEXT NOT NULL, texto TEXT)";
	public static final String TABLE_NAME_CALENDARIO = "calendario_liga";
	public static final String TABLE_NAME_PREMIOS_LIGA = "premios_liga";
	public static final String TABLE_NAME_RANKING_FRANQUICIAS = "ranking_franquicias";
	public static final String TABLE_NAME_RANKING_LAST_SEASON = "ranking_last_season";
	
	/**
	 * This flag is static and shared by every adapter, while db belongs to one instance. isOpen
	 * therefore reflects the last open or close made by any adapter.
	 */
	private static Boolean isInUse = false;
	/**
	 * Set when onCreate has just made the database; the open that follows loads the league file.
	 */
	private static boolean preCargar = false;
	private final Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db = null;

	public DBAdapter(Context ctx) 
	{
		// The application context is kept so the helper does not hold on to an Activity.
		this.context = ctx.getApplicationContext();
		DBHelper = new DatabaseHelper(this.context);
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE_VARIABLES);
			db.execSQL(DATABASE_CREATE_TEXTS);
			preCargar = true;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}    
	
	/**
	 * Inicializa la base de datos, solo se necesita llamar si la BD no
	 * esta inicializada.
	 * 
	 */
	public boolean open(boolean readOnly) 
	{   
		// Once db is set, later calls return true without changing its mode, whatever readOnly
		// says.
		if (db == null) 
		{
			try 
			{
				if (readOnly) 
					db = DBHelper.getReadableDatabase();
			    else
			    	db = DBHelper.getWritableDatabase();

			    isInUse = true;
			    // PreCargaBD cannot run inside onCreate (it opens the database itself), so it runs
			    // here, then the database is opened again as asked.
			    if (preCargar) {
			    	preCargar = false;
			    	PreCargaBD();
			    	return open(readOnly);
			    }
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// On failure the error is logged and false is returned. Callers check this and
				// return early.
				return false;
			}
		}
		return true;
	}
	
	public boolean isOpen()
	{
		return isInUse;
	}
	
	/**
	 * Cierra la base de datos.
	 * 
	 */
	public void close() {
		// Closing the helper closes every handle it gave out, including ones held by open cursors.
		DBHelper.close();
		db = null;
		isInUse = false;
	}
	
	public void deleteAllRows(String table)
	{
		deleteAllRows(table, true);
	}
	/**
	 * Pass close=false while inside a transaction (as saveTextos does), because closing would end
	 * the connection mid-transaction.
	 */
	public void deleteAllRows(String table, boolean close)
	{		
		open(false);
		// The table name is concatenated into the SQL, so pass only the table constants.
		db.execSQL("DELETE FROM "+table);
		
		if (close)
			close();
	}

	/**
	 * Ejecutar la sentencia sql dada.
	 * 
	 * @param sql
	 *            sentencia sql.
	 * @throws SQLException
	 *             si se produce un error en la ejecucion de la sentencia sql.
	 */
	public void execSQL(String sql) throws SQLException {
		// db must already be open; nothing here opens it.
		db.execSQL(sql);
	}
	
	public Cursor execSQL(String sql, String[] args) throws SQLException {
		return db.rawQuery(sql, args);
	}
	
    /**
     * Muestra en LOG todos los registros de la tabla dada
     * 
     * @param table String: Nombre de la tabla a Mostrar
     */
    public void showTable(String table)
    {
	    if(TABLE_PAYMENTS.equals(table)) {
		    // Payments are listed newest first.
		    showTable(table, KEY_PAYMENTS_DATE + " DESC");
		    return;
	    }
	    showTable(table, "");
    }

    /**
     * Muestra en LOG todos los registros de la tabla dada y el orden
     * 
     * @param table String: Nombre de la tabla a Mostrar
     * @param orderBy String: Campo por donde ordenar
     */
    public void showTable(String table, String orderBy)
    {
        if (!open(true))
            return;

        Functions.myLog("TABLE", "#################################");
	    Functions.myLog("TABLE", "  "+table+"  DBversion:"+db.getVersion());
        Functions.myLog("TABLE", "#################################");

        Cursor mCursor = db.query(table, null, null, null, null, null, orderBy);

        if (mCursor != null)
        {
	        String cad="# ";
            for(int c=0; c<mCursor.getColumnCount(); c++)
		        cad+= " "+mCursor.getColumnName(c)+"\t # ";

	        Functions.myLog("TABLE", cad);

            if(mCursor.getCount() != 0)
            {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast() )
                {
                    cad="| ";
                    for(int i=0; i<mCursor.getColumnCount(); i++)
	                    cad+= " "+mCursor.getString(i)+"\t | ";

	                Functions.myLog("TABLE", cad);
                    mCursor.moveToNext();
                }
            }
	        Functions.myLog("TABLE", "#################################");
        }
        if (mCursor != null)
            mCursor.close();

        // The database is always closed at the end, even if a caller had it open.
        close();
    }
	
	// #####################################################################################
	// ###					TABLE PAYMENTS
	// #####################################################################################
	
	private static final String KEY_PAYMENTS_ORDERID	= "orderId";
	private static final String KEY_PAYMENTS_DATA		= "data";
	private static final String KEY_PAYMENTS_DATE 		= "date";
	private static final String KEY_PAYMENTS_SENT		= "sent";
	
	/**
	 * Añade el pago desde el market a la tabla de pagos de la BD para que se le pueda ser acreditado al servidor
	 * Solo se inserta pagos que no haan sido inseridos anteriormente
	 * 
	 * @param orderId String: El identificador de orden del pago
	 * @param data String: Los datos que se tienen que enviar al servidor para acreditar los recursos
	 */
	public synchronized void insertPago(String orderId, String data)
	{
		if(!open(false)) return;
		
		ContentValues values = new ContentValues();
		values.put(KEY_PAYMENTS_ORDERID, orderId);
		values.put(KEY_PAYMENTS_DATA, data);
		// The date is stored in seconds. Integer division truncates, so 1234567 ms becomes 1234.
		values.put(KEY_PAYMENTS_DATE, Calendar.getInstance().getTimeInMillis()/1000);
		// New rows start unsent, so queryAllPagosNotSent picks them up.
		values.put(KEY_PAYMENTS_SENT, 0);
		
		// orderId is the primary key. A repeated orderId makes insert return -1 without throwing,
		// and the existing row is kept.
		db.insert(TABLE_PAYMENTS, null, values);
		close();
	}
	
	/**
	 * Actualiza el estado de un pago en la BD a partir de su orderID (Solo este identificador es unico)
	 * Si se intenta actualizar un pago que no existe o con una orden incorrecta no se actualiza nada
	 * 
	 * @param idOrder String: El identificador del pago
	 * @param sent boolean: True indica que se ha enviado, false indica lo contrario
	 */
	public synchronized void setPagoEnviado(String idOrder, boolean sent)
	{
		if(!open(false)) return;
		
		String[] where={idOrder};
		
		ContentValues values = new ContentValues();		
		// Written as "1" or "0". The INTEGER column stores them as numbers, and the "0" argument
		// in queryAllPagosNotSent compares numerically.
		values.put(KEY_PAYMENTS_SENT, sent?"1":"0");
		
		db.update(TABLE_PAYMENTS, values, KEY_PAYMENTS_ORDERID+"=?", where);
		close();
	}
	
	/**
	 * Obtiene el soport de datos del pago de una orden determinada
	 * 
	 * @param idOrder el orderId asignado al momento de inicio el pago del market
	 * 
	 * @return el soport de datos a enviar al servidor para acreditar los recursos
	 */
	public synchronized String getPago(String idOrder)
	{
		if(!open(true)) return "";

		
		String data="";
		
		String[] cols={KEY_PAYMENTS_ORDERID, KEY_PAYMENTS_DATA};
		String[] where={idOrder};
		
		Cursor mCursor = db.query(TABLE_PAYMENTS, cols, KEY_PAYMENTS_ORDERID+"=?", where, null, null, null);
		if (mCursor != null && mCursor.getCount()!=0)
		{
            if (mCursor.moveToFirst()) {
                // orderId is unique, so this loop reads at most one row.
                do {
                    data = mCursor.getString(mCursor.getColumnIndex(KEY_PAYMENTS_DATA));
                } while (mCursor.moveToNext());
            }

	        mCursor.close();
	        close();
	        return data;
		}
		if (mCursor != null)
			mCursor.close();
		close();
		
		return "";
	}
	
	/**
	 * Obtiene la tabla resultado con todos los pagos que aun no se han enviado al servidor
	 * 
	 * @return Tabla con los pagos que aun no se han enviado al servidor
	 */
	public synchronized Cursor queryAllPagosNotSent()
	{
		if(!open(true)) return null;
		
		String[] cols={KEY_PAYMENTS_ORDERID, KEY_PAYMENTS_DATA, KEY_PAYMENTS_DATE, KEY_PAYMENTS_SENT};
		String[] selectArgs={"0"};
		
		// The cursor is returned open; the caller closes it and the adapter.
		return db.query(TABLE_PAYMENTS, cols, KEY_PAYMENTS_SENT+"=?", selectArgs, null, null, null);
	}
	
	// #########################################################	

	// #####################################################################################
	// ###					TABLE TEXTOS
	// #####################################################################################
	
	private static final String TEXTOS_SECCION = "seccion";
	private static final String TEXTOS_REFERENCIA = "referencia";
	private static final String TEXTOS_TEXTO = "texto";
	private static final String PREFS_UPDATES_TEXTOS = "updatesTextos";
	
	/**
	 * Obtiene todos los textos almacenados agrupados por seccion
	 * 
	 * 
	 * @return El JSONObject con todos los textos
	 */
	public synchronized JSONObject getJSONTextos()
	{
		JSONObject jsonTmp = new JSONObject();
		
		if(!open(true)) return jsonTmp;
		
		String[] cols = {TEXTOS_SECCION, TEXTOS_REFERENCIA, TEXTOS_TEXTO};

		Cursor mCursor = db.query(TABLE_TEXTS, cols, null, null, null, null, null);
		if (mCursor != null && mCursor.getCount()!=0)
		{
            if (mCursor.moveToFirst()) {
                do {
                    try {
                        String seccion = mCursor.getString(mCursor.getColumnIndex(TEXTOS_SECCION));
                        String referencia = mCursor.getString(mCursor.getColumnIndex(TEXTOS_REFERENCIA));
                        String texto = mCursor.getString(mCursor.getColumnIndex(TEXTOS_TEXTO));

                        // A section object is created the first time its seccion appears. Each
                        // referencia is then added under it, and a repeated referencia overwrites
                        // the earlier text.
                        if (Data.getInstance(jsonTmp).getJSONObject(seccion).toJSONObject().length() == 0)
                            jsonTmp.put(seccion, new JSONObject());

                        jsonTmp.getJSONObject(seccion).put(referencia, texto);
                    } catch (Exception ignore) {}
                } while (mCursor.moveToNext());
            }
	        mCursor.close();
	        close();

	        return jsonTmp;
		}
		if (mCursor != null)
			mCursor.close();
		close();
		return jsonTmp;
	}
	
	public synchronized void saveTextos(JSONObject jsonForSave, String updates)
	{
		if(!open(false)) return;

		// The delete and the inserts run in one transaction. If anything throws, endTransaction
		// rolls everything back and the previous texts remain.
		db.beginTransaction();
		try {
			// close=false keeps the connection, and with it the transaction, open.
			this.deleteAllRows(TABLE_TEXTS, false);
			
			//Guardamos los textos con un JSONObject en la BD
			Iterator<String> seccionIt = jsonForSave.keys();
			while (seccionIt.hasNext())
			{
				String seccion = seccionIt.next();
				Iterator<String> refIt = Data.getInstance(jsonForSave).getJSONObject(seccion).toJSONObject().keys();
				
				while (refIt.hasNext())
				{
					String referencia = refIt.next();
					
					ContentValues values = new ContentValues();
					values.put(TEXTOS_SECCION, seccion);
					values.put(TEXTOS_REFERENCIA, referencia);
					values.put(TEXTOS_TEXTO, Data.getInstance(jsonForSave).getJSONObject(seccion).getString(referencia).toString());
					
					db.insert(TABLE_TEXTS, null, values);
				}
			}
			
			// Marcamos en la configuracion shared que se han actualizado los textos
	    	PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREFS_UPDATES_TEXTOS, updates)
				.apply();

			// Reached only when the loop finished without throwing.
			db.setTransactionSuccessful();

		} catch (Exception ignore) {}
		finally {
			db.endTransaction();
		}
		close();
	}
	
	/**
	 * Borra la marca de actualizacion de los textos
	 * 
	 */
	public void resetTextos()
	{
    	// Only the update marker is removed; the stored texts are untouched.
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
			.remove(PREFS_UPDATES_TEXTOS)
			.apply();
	}
	
	// #########################################################		

	// #####################################################################################
	// ###					TABLE premios_liga
	// #####################################################################################

	public synchronized Cursor getPremios()
	{
		if(!open(true)) return null;

		return db.query(TABLE_NAME_PREMIOS_LIGA, null, null, null, null, null, "posicion");
	}

	public synchronized Cursor getPremios(String selection, String[] selArgs, String order)
	{
		if(!open(true)) return null;

		return db.query(TABLE_NAME_PREMIOS_LIGA, null, selection, selArgs, null, null, order);
	}
	
	public synchronized void UpdatePremiosLiga(PremioSummerLeague premio)
	{
		if(premio==null)
			return;
		
		if(!open(false)) return;

		ContentValues values = premio.toContentValue();

		// If insert fails (returns -1), the existing row is updated by posicion instead.
		if(db.insert(TABLE_NAME_PREMIOS_LIGA, null, values)==-1)
			db.update(TABLE_NAME_PREMIOS_LIGA, values, "posicion = '"+premio.getPosicion()+"'", null);

		// La BD se deja abierta
	}

	// #########################################################
	// ###					TABLE CALENDARIO
	// #########################################################

	public synchronized Cursor getScoresCalendar(){
		if(!open(true)) return null;

		// Returns one row per game_mktime. games counts every match at that time, and plays counts
		// those the user's team is in; a CASE with no ELSE yields NULL, which COUNT skips.
		// Example: five matches at one time, one with the user's team, gives games=5 and plays=1.
		// The same team id is bound to both placeholders.
		return execSQL("select COUNT(*) as games,game_date,game_time,game_mktime, COUNT(CASE WHEN id_team_home = ? OR id_team_visitor = ? THEN 1 END) AS plays, round from calendario_liga group by game_mktime order by game_mktime;",
				new String[]{""+ UserManager.getInstance().getUser().getIdFranchiseTeamBattle(),""+UserManager.getInstance().getUser().getIdFranchiseTeamBattle()});
	}

	public synchronized Cursor getCalendariosByDay(long marketime){
		if(!open(true)) return null;

		return execSQL("select * from calendario_liga where game_mktime=?",
				new String[]{""+marketime});
	}

	public synchronized void UpdateCalendario(List<CalendarioLiga> calendarios)
	{
		if(!open(false)) return;

		//Recorrer Calendarioss
		db.beginTransaction();

		for(int i=0; i<calendarios.size(); i++)
		{
			ContentValues values = calendarios.get(i).toContentValue();

			try
			{
				db.insertOrThrow(TABLE_NAME_CALENDARIO, null, values);
			}
			catch(Exception e)
			{
				if(Compatibility.debuggable) e.printStackTrace();
				db.update(TABLE_NAME_CALENDARIO, values, "id="+calendarios.get(i).getId(), null);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		close();
	}
	
	// #########################################################	

	// #####################################################################################
	// ###					TABLE ranking_franquicias
	// #####################################################################################	
	
	public synchronized void UpdateRankingFranquicias(RankingLiga rankingFranquicia)
	{
		if(rankingFranquicia==null)
			return;
		
		if(!open(false)) return;

		ContentValues values = rankingFranquicia.toContentValue();
		
		try
		{
			// Insert first; if the row already exists, fall back to an update by id.
			db.insertOrThrow(TABLE_NAME_RANKING_FRANQUICIAS, null, values);
		}
		catch(Exception e)
		{
			db.update(TABLE_NAME_RANKING_FRANQUICIAS, values, "id="+rankingFranquicia.getId(), null);
		}		

		// La BD se deja abierta
	}

	public synchronized void UpdateRankingLastSeason(RankingLiga rankingLastSeason){
		if(rankingLastSeason==null)
			return;

		if(!open(false)) return;

		ContentValues values = rankingLastSeason.toContentValue();

		// Here the update runs first, and a row is inserted only when no row matched (the update
		// returns 0).
		if(db.update(TABLE_NAME_RANKING_LAST_SEASON, values, "id="+rankingLastSeason.getId(), null)==0)
			db.insert(TABLE_NAME_RANKING_LAST_SEASON, null, values);
	}

	public synchronized Cursor getRankingFranquicia()
	{
		if(!open(true)) return null;

		// Ordered by points; ties are broken by goal difference, both highest first.
		return db.query(TABLE_NAME_RANKING_FRANQUICIAS, null, null, null, null, null, "points desc, goal_difference desc");
	}

	public synchronized Cursor getRankingLastSeason(){
		if(!open(true)) return null;

		return db.query(TABLE_NAME_RANKING_LAST_SEASON, null, null, null, null, null, "points desc, goal_difference desc");
	}

	public synchronized Cursor getRankingDivision(int idTeam){
		if(!open(true)) return null;

		// The subquery finds idTeam's division, and all team ids in that division come back in
		// ranking order. An unknown idTeam gives NULL, which matches nothing, so the cursor is
		// empty.
		return execSQL("select id from ranking_franquicias where division=(select division from ranking_franquicias where id=?) order by points desc, goal_difference desc", new String[]{""+idTeam});
	}
	
	public synchronized Cursor getRankingFranquicia(String where, String[] args, String orderBy)
	{
		if(!open(true)) return null;

		return db.query(TABLE_NAME_RANKING_FRANQUICIAS, null, where, args, null, null, orderBy);
	}

	// #########################################################

	// #########################################################
	// ###					TABLE premios_liga y ranking_franquicias
	// #########################################################

	public synchronized Cursor getMiUltimoPartido(){
		if(!open(true)) return null;

		// Returns the user's most recent match that has both scores set, at most one row.
		return execSQL("select * from calendario_liga where home_pts is not null and visitor_pts is not null and (id_team_home=? or id_team_visitor=?) order by game_mktime desc limit 1",new String[]{""+UserManager.getInstance().getUser().getIdFranchiseTeamBattle(),""+UserManager.getInstance().getUser().getIdFranchiseTeamBattle()});
	}

	public synchronized Cursor queryRanking(String where, String orderBy, String limit)
	{
		if(!open(true)) return null;

		// The where string goes straight into the SQL with no bound arguments.
		return db.query(TABLE_NAME_RANKING_FRANQUICIAS, null, where, null, null, null, orderBy, limit);
	}

	public synchronized Cursor queryCalendario(String where, String orderBy, String limit)
	{
		if(!open(true)) return null;

		return db.query(TABLE_NAME_CALENDARIO, null, where, null, null, null, orderBy, limit);
	}

	public synchronized String getMaxCalendarModified()
	{
		if(!open(true)) return "";

		String[] cols={"MAX(modified)"};

		Cursor mCursor = db.query(TABLE_NAME_CALENDARIO, cols, null, null, null, null, null);
		// MAX always returns one row. On an empty table its value is NULL, so this returns null
		// rather than "".
		if (mCursor != null && mCursor.moveToFirst())
		{
            String cad = "";
            do {
                cad = mCursor.getString(0);
            } while (mCursor.moveToNext());
            mCursor.close();

	        close();
	        return cad;
		}

		return "";
	}

	public synchronized String getMaxPremioModified()
	{
		if(!open(true)) return "";

		String[] cols={"MAX(modificado)"};

		Cursor mCursor = db.query(TABLE_NAME_PREMIOS_LIGA, cols, null, null, null, null, null);
		// As above, an empty table yields null, not "".
		if (mCursor != null && mCursor.getCount()!=0)
		{
            String cad = "";
            if (mCursor.moveToFirst()) {
                do {
                    cad = mCursor.getString(0);
                } while (mCursor.moveToNext());
            }
            mCursor.close();

	        close();
	        return cad;
		}

		return "";
	}

	public boolean tableExist(String table){
		// Requires db to be open already. Returns true when sqlite_master lists the table.
		Cursor c = execSQL("SELECT name FROM sqlite_master WHERE type='table' AND name=?;", new String[]{table});

		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	public boolean PreCargaBD(){
		try {
			// Loads R.raw.nba_league. An IOException is logged and gives false.
			return Database.db.insertFromFile(R.raw.nba_league);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Crear una tabla o cargar datos precargados en bbdd mediante un fichero sql
	 * @param id
	 */
	public synchronized boolean insertFromFile(int id) throws IOException {
		boolean result=false;

		if(!open(false)) return false;

		// Preparar lectura de fichero .sql recurso
		InputStream is = context.getResources().openRawResource(id);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		String cad;

		db.beginTransaction();

		try {
			// Iterar por todas las lineas del fichero
			while(reader.ready()) {
				// Leer linea a linea
				cad = new StringBuffer(reader.readLine()).toString();

				// Each line is run as one complete statement, so statements must not span lines. A
				// failing line stops the loop and leaves result false.
				execSQL(cad);
			}

			result=true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if (result)
			db.setTransactionSuccessful();
		db.endTransaction();

		reader.close();
		is.close();
		close();

		return result;
	}
	

}
