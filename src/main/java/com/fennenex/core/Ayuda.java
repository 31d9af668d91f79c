/*
 * Shows one of four server pages, chosen by tipo, in a full-screen layer with a coloured header
 * and a close control. The caller picks the page and the language through the fragment arguments.
 * onActivityCreated reads these arguments first. loadView then inflates the layer, styles the
 * header, loads the page into the WebView and sets the title last. The inflated layer gets a fixed
 * id derived from R.layout.ayuda, and both isFullScreenFragment and the close handler use that id
 * to find the layer again.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.Usuario;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;

public class Ayuda extends CommonFragment{	
	/**
	 * Values for tipo. Each one maps to a title key in loadTitleBar and to a section name in
	 * getUrl.
	 */
	public static final int AYUDA = 0;
	public static final int BASES = 1;
	public static final int POLITICA = 2;
	public static final int AVISO = 3;
	
	public static final String ARG_TIPO = "tipo";
	public static final String ARG_IDIOMA = "idioma";
	
	private Views vw;
	/**
	 * Defaults to AYUDA and is overwritten from the arguments before any view work starts.
	 */
	private int tipo = 0;
	private String idioma;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vacio, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		loadDataFromBundle();
		loadView();
	}
	
	@Override
	public boolean isFullScreenFragment() {
		// True only while the topmost layer is the one inflated here, because loadInflatedView
		// gives that layer this same id.
		return miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda);
	}

	@Override
	public boolean hasTransparencies() {
		return false;
	}

	private void loadDataFromBundle() {
		// Missing keys fall back to AYUDA and to the current user's language, so the arguments
		// need only the entries that differ.
		tipo = getArguments().getInt(ARG_TIPO, AYUDA);
		idioma = getArguments().getString(ARG_IDIOMA, Usuario.getInstance().getIdioma());
	}	

	private void loadView() {
		loadInflatedView();
		// vw stays null when inflation failed. The fragment has then already been asked to finish,
		// so nothing else is built.
		if (vw == null) {
			return;
		}
		int colorPers = Functions.getPersonalizedColor(getActivity());
		loadHeader(colorPers);
		loadWebview();
		loadTitleBar();
	}

	private void loadHeader(int personalizedColor) {
		ImageView barra = (ImageView)vw.get(R.id.iv_close);
		barra.setImageDrawable(new ColorDrawable(personalizedColor));
		ImageUtils.setTint(barra, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
		barra.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the layer by the id assigned in loadInflatedView before finishing, so
				// the overlay does not stay on screen after the fragment ends.
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda));
				miInterfaz.finishFragment();
			}
		});
		
		TextView title = (TextView)vw.get(R.id.cabecera_pop_rl_titulo_tv_titulo);
		title.setTextColor(personalizedColor);
		// This title is provisional. loadTitleBar runs later in loadView and replaces it for each
		// of the four known tipo values.
		title.setText(Lang.get("seccion", "ayuda"));
		
		ImageView employeeImage = (ImageView)vw.get(R.id.cabecera_popup_iv_empleado);
		ImageDownloaderProvider.get().setImageMainSectionEmployee(employeeImage, FMEmployeeManager.getInstance().getExecutive());		
	}	
		
	private void loadInflatedView() {
		View v = Layer.inflar(getActivity(), R.layout.ayuda, miInterfaz.getParentViewContainer(), false);
		if (v==null){
			miInterfaz.finishFragment();
		}else{
			// This id is how isFullScreenFragment and the close handler recognise the layer.
			v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.ayuda));
			vw = new Views(v);
			miInterfaz.setLayer(v);
		}		
	}

	private void loadWebview() {
		final WebView webView = (WebView)vw.get(R.id.ayuda_wv);
		setupWebview(webView);
		// setupWebview runs before loading so that the client and the JavaScript setting apply to
		// the first page.
		webView.loadUrl(getUrl());
	}
	
	private void loadTitleBar(){
		((TextView)vw.get(R.id.cabecera_pop_rl_titulo_tv_titulo)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Any tipo outside the four constants keeps the title set in loadHeader.
		if (tipo == AYUDA) {
			((TextView)vw.get(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(Lang.get("seccion", "ayuda"));
		}else if (tipo == AVISO) {
			((TextView)vw.get(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(Lang.get("comun", "aviso_legal"));
		}else if (tipo == BASES){
			((TextView)vw.get(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(Lang.get("comun", "bases_premios"));
		}else if (tipo == POLITICA){
			((TextView)vw.get(R.id.cabecera_pop_rl_titulo_tv_titulo)).setText(Lang.get("comun", "politica_privacidad"));
		}
	}

	private void setupWebview(WebView webView) {
		webView.setWebViewClient(new WebViewClient());
		// The page starts at a 270 percent scale, and zoom stays enabled so the user can change
		// it.
		webView.setInitialScale(270);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
	}		

	private String getUrl() {
		String t = "";
		if (tipo == AYUDA) {
			t = "ayuda";
		}else if (tipo == BASES){
			t = "bases";
		}else if (tipo == POLITICA){
			t = "politica";
		}else if (tipo == AVISO){
			t = "aviso";
		}
		
		// For example, tipo BASES with idioma "es" gives Config.gameURL followed by
		// "ayuda.php?seccion=bases&idioma=es&lic=" and Config.lic. Any other tipo leaves seccion
		// empty.
		return Config.gameURL + "ayuda.php?seccion=" + t + "&idioma=" + idioma + "&lic=" + Config.lic;
	}
}
