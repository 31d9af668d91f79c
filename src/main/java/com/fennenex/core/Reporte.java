/*
 * Crash-report screen. onCreate reads the report and session details from the launching intent's
 * extras, initializes the database and, when extras exist, the language texts, then shows the
 * result in the maintenance layout's scrollable message view. In debug mode the full report with
 * ID, name, language, version and base URL is shown and logged; otherwise only the localized crash
 * message appears. Leaving the screen calls Functions.exit() before the normal destroy.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.compat.Compatibility;
import com.fennenex.data.Lang;
import com.fennenex.db.Database;
import com.fennenex.tools.Functions;

public class Reporte extends CommonActivity {
	private String reporte;
	private int id_2;
	private String nombre;
	private int lic;
	private String ticket;
	private String idioma;
	private String gameUrl;
	private String version;
	private String config_php_base_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mantenimiento);
		
		Database.initialize(getApplicationContext());
		
		// Without extras every field stays null or 0, debuggable keeps its current value and no
		// Lang is constructed.
		if(getIntent() == null || getIntent().getExtras() == null){}else{
			reporte = this.getIntent().getExtras().getString("reporte");
			idioma = this.getIntent().getExtras().getString("idioma");
			id_2 = this.getIntent().getExtras().getInt("id");
			nombre = this.getIntent().getExtras().getString("nombre");
			lic = this.getIntent().getExtras().getInt("lic");
			ticket = this.getIntent().getExtras().getString("ticket");
			gameUrl = this.getIntent().getExtras().getString("gameUrl");
			version = this.getIntent().getExtras().getString("version");
			config_php_base_url = this.getIntent().getExtras().getString("config_php_base_url");
			// This flag decides both whether the report is logged and whether its details are
			// shown.
			Compatibility.debuggable = this.getIntent().getExtras().getBoolean("debug");
			
			new Lang();
		}

		loadTextos();
	    ((ImageView)findViewById(R.id.mantenimiento_iv_header)).setImageResource(R.drawable.jugadores_mantenimiento);
		findViewById(R.id.mantenimiento_tv_mensaje).setVisibility(View.VISIBLE);
		findViewById(R.id.mantenimiento_ll_obsoleto).setVisibility(View.GONE);
		
		
		
		((TextView)findViewById(R.id.mantenimiento_tv_mensaje)).setMovementMethod(new ScrollingMovementMethod());
		
		if(Compatibility.debuggable){
			Log.e("FM-error", reporte);
		}
	}

	private void loadTextos(){
		String txt="ID: "+id_2;
		txt+="\nNombre: "+nombre;
		txt+="\nIdioma: "+idioma;
		txt+="\nVersi\u00f3n: "+version;
		txt+="\nconfig_php_base_url: "+config_php_base_url;
		txt+="\n\nReporte:";
		txt+="\n---";
		txt+="\n\n"+reporte;
		
		// Outside debug mode the whole details text is replaced, so no report data reach the
		// screen.
		if(!Compatibility.debuggable)
			txt = Lang.get("error", "crash_app_msg");
		((TextView)findViewById(R.id.mantenimiento_tv_mensaje)).setText(Lang.get("error", "crash_app_tit")+"\n\n"+txt);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Functions.exit() runs before super.onDestroy(), so closing the report ends the app.
		Functions.exit();
		super.onDestroy();
	}
	
}
