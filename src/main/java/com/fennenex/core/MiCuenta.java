/*
 * Builds an account screen as a fragment with three tabs: connect, personal data and other
 * settings. Each tab's content is inflated once, cached in vHosts, and re-bound every time
 * refreshTabbar swaps it into the single FrameLayout. The connect tab reads the user's
 * connection-info JSON to show the link state of FTB, Facebook and email, and starts the matching
 * linking flows. The other two tabs use spinners backed by Config maps to change country and
 * language through ConnectToServerAsyncTask calls, whose completion Runnables check isErrorManager
 * before touching the views. Fragment arguments can ask for the Facebook or FTB flow to start on
 * its own the first time the connect tab is built.
 */
package com.fennenex.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Idioma;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.data.Usuario;
import com.fennenex.data.UsuarioGraph;
import com.fennenex.db.Database;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.tools.Functions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiCuenta extends CommonFragment {
	private View v;
	private FrameLayout flContainer;
	/**
	 * Cached content views indexed by the TAB_* constants. Allocated with three slots in
	 * loadDataView, and each slot stays null until its tab is first built.
	 */
	private View vHosts[];
	/**
	 * Stays -1 until onActivityCreated sets it. refreshTabbar uses it as an index into vHosts, so
	 * it must hold 0, 1 or 2 whenever that method runs.
	 */
	private int tab_activa = -1;
	private List<Pais> lPaises;
	private ArrayAdapter<Pais> dataAdapterPais;
	/**
	 * Makes the spinner listener ignore its first onItemSelected callback, which comes from the
	 * programmatic setSelection and not from the user. loadMisDatos sets it back to true on every
	 * build.
	 */
	private boolean isFirstTimeAdapterPais = true;
	private List<Idioma> lIdiomas;
	private ArrayAdapter<Idioma> dataAdapterIdioma;
	private boolean isFirstTimeAdapterIdioma = true;
	/**
	 * One-shot requests read from the fragment arguments. loadConectar clears each one before
	 * posting its flow, so later rebuilds of the connect tab do not launch it again.
	 */
	private boolean isLanzarFacebookConnect = false;	
	private boolean isLanzarFTB = false;	
	
	/**
	 * These values are indexes into vHosts and also child positions inside micuenta_ll_sections,
	 * which setTabActive relies on.
	 */
	private static final int TAB_CONECTAR = 0;
	private static final int TAB_DATOS = 1;
	private static final int TAB_OTROS = 2;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.mi_cuenta, container, false);
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are optional; without them both launch flags stay false.
		Bundle b = this.getArguments();
		if (b!=null){
			isLanzarFacebookConnect = b.getBoolean("isLanzarFacebookConnect");
			isLanzarFTB = b.getBoolean("isLanzarFTB");
		}
		// loadDataView must run before refreshTabbar, because it allocates vHosts and looks up
		// flContainer, and refreshTabbar dereferences both.
		loadDataView();
		this.tab_activa = TAB_CONECTAR;
		refreshTabbar();
    }
    
    private void loadDataView(){
    	v = getView(); 
        // Without a root view the fragment asks miInterfaz to finish it, and vHosts and
        // flContainer stay unset.
        if( v == null ){
        	miInterfaz.finishFragment();
        } else {
        	vHosts = new View[3];
        	v.setId(R.layout.mi_cuenta);
			flContainer = (FrameLayout) v.findViewById(R.id.mi_cuenta_fl_container);
			((TextView)v.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "mi_cuenta"));
			((TextView)v.findViewById(R.id.mi_cuenta_tv_version)).setText("v."+Compatibility.getAppVersionName(getActivity()));
			TextView tvEquipo = ((TextView)v.findViewById(R.id.mi_cuenta_tv_titulo));
			// A leading space is added to the team name before it is shown next to the tinted
			// title image.
			String nombreEquipo = " "+ Usuario.getInstance().getNombreEquipo();
			tvEquipo.setText(nombreEquipo);
			ImageView ivEquipo = ((ImageView)v.findViewById(R.id.mi_cuenta_iv_titulo));
			ImageDownloader.setTint(ivEquipo, R.drawable.nombre_fichaequipo, R.drawable.nombre_fichaequipo_mask);
			
			loadTabbar(v);
        }
    }    
    
    @Override
    public void onStart() {
    	super.onStart();
    	// Starts a timed event named after the class. onStop ends an event built from the same
    	// string, so the two names must stay identical.
    	FlurryAgent.onPageView();
    	FlurryAgent.logEvent("Fragment: "+getClass().getName(), true);
    }
    
    @Override
    public void onStop() {
    	FlurryAgent.endTimedEvent("Fragment: "+getClass().getName());
    	super.onStop();
    }
    
    @Override
    public void onDestroyView() {
    	// Puts the advertising area back to VISIBLE through idr when this screen's view is torn
    	// down.
    	idr.setPublicidadVisibilityIdr(View.VISIBLE);
    	super.onDestroyView();
    }
    
    private void loadTabbar(View v){
    	
    	this.tab_activa = TAB_CONECTAR;
    	((TextView)v.findViewById(R.id.micuenta_rl_tab_conectar).findViewById(R.id.text)).setText(Lang.get("mi_cuenta", "conectar"));
    	((TextView)v.findViewById(R.id.micuenta_rl_tab_datos).findViewById(R.id.text)).setText(Lang.get("mi_cuenta", "datos"));
    	((TextView)v.findViewById(R.id.micuenta_rl_tab_otros).findViewById(R.id.text)).setText(Lang.get("mi_cuenta", "otros"));
    	
    	// Each tab button only records the chosen index and calls refreshTabbar, where the content
    	// is actually built or re-bound.
    	v.findViewById(R.id.micuenta_rl_tab_conectar).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tab_activa = TAB_CONECTAR;
				refreshTabbar();
			}
		});
    	v.findViewById(R.id.micuenta_rl_tab_datos).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tab_activa = TAB_DATOS;
				refreshTabbar();
			}
		});
    	v.findViewById(R.id.micuenta_rl_tab_otros).findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tab_activa = TAB_OTROS;
				refreshTabbar();
			}
		});

    }
    
    /**
     * Walks every child of the sections layout and assumes child order matches the TAB_*
     * constants. The child at tabIndex gets the personalized bar color and dark text; all others
     * get grey. For example, tabIndex 1 highlights child 1 and greys children 0 and 2.
     */
    private void setTabActive(View v, int tabIndex){
    	LinearLayout ll = (LinearLayout)v.findViewById(R.id.micuenta_ll_sections);
    	for (int i=0; i<ll.getChildCount(); i++){
    		if (i==tabIndex){
    			ll.getChildAt(i).findViewById(R.id.active_bar).setBackgroundColor(Functions.getPersonalizedColor(v.getContext()));
    			((TextView) ll.getChildAt(i).findViewById(R.id.text)).setTextColor(Color.parseColor("#333333"));
    		} else {
        		ll.getChildAt(i).findViewById(R.id.active_bar).setBackgroundColor(Color.parseColor("#C5C5C5"));
        		((TextView) ll.getChildAt(i).findViewById(R.id.text)).setTextColor(Color.parseColor("#666666"));
    		}
    	}
    }
    
    private void refreshTabbar(){
    	setTabActive(getView(), tab_activa);
    	
		// The cached view is detached first so the same instance can be added back; Android
		// refuses to add a view that still has a parent.
		flContainer.removeAllViews();
		switch (tab_activa){
		case TAB_CONECTAR:
			loadConectar();
			break;
		case TAB_DATOS:
			loadMisDatos();
			break;
		case TAB_OTROS:
			loadOtros();
			break;
		}
		// A loader leaves its slot null when inflation returns null, and in that case the
		// container stays empty.
		if (vHosts[tab_activa]!=null)
			flContainer.addView(vHosts[tab_activa]);
    }
    
    /**
     * Reuses the cached view when there is one, but always re-reads the connection info and
     * rebinds texts, visibility and listeners. This is why calling refreshTabbar after a server
     * change shows the new state.
     */
    private void loadConectar(){
    	View v = null;
    	if (vHosts[TAB_CONECTAR]!=null){
    		v = vHosts[TAB_CONECTAR];
    	} else {
    		v = Layer.inflar(getActivity(), R.layout.inc_micuenta_conectar, null, false);
    	}
    	if (v!=null){
      		// The connection info holds one JSON object per login type. As read below, key "3"
      		// carries id_ftb, key "2" carries id_fb and key "1" carries email, together with
      		// escudos and validado values.
      		final JSONObject connectionInfo = Usuario.getInstance().getConnectionInfo();

      		// FTB
    		final JSONObject jFtb = Data.getInstance(connectionInfo).getJSONObject("3").toJSONObject();
    		
    		// FTB counts as linked when id_ftb is non-zero.
    		boolean isFtbVinculado = (Data.getInstance(jFtb).getInt("id_ftb").toInt()!=0);
    		boolean isFtbEmailValidado = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("3").getInt("validado").toInt()==1;
    		
    		v.findViewById(R.id.inc_micuenta_conectar_iv_ftb_rl_vinc_pending).setVisibility(isFtbVinculado?View.GONE:View.VISIBLE);
    		// The ok badge needs both linked and validado == 1. So a linked but unvalidated
    		// account (id_ftb 42, validado 0) hides the pending badge and also hides the ok badge.
    		v.findViewById(R.id.inc_micuenta_conectar_iv_ftb_rl_vinc_ok).setVisibility(isFtbVinculado&&isFtbEmailValidado?View.VISIBLE:View.GONE);
    		
    		final TextView tvFtbDesc = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_ftb_desc_vinc);
    		
    		// When not linked, the escudos reward from the FTB object is shown as the incentive
    		// for linking.
    		if (!isFtbVinculado){
    			// No vinculado!
    			TextView tvFtbEscudosGratis = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_ftb_escudos_gratis_vinc);
    			tvFtbEscudosGratis.setText(Functions.formatearNumero(Data.getInstance(jFtb).getInt("escudos").toInt()));
    			TextView tvFtbEscudosGratisDesc = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_ftb_escudos_gratis_title);
    			tvFtbEscudosGratisDesc.setText(Lang.get("comun", "escudos_extra"));
    			tvFtbDesc.setText(Lang.get("mi_cuenta", "ftb_text"));
    		} else {
    			// Vinculado!
        		Handler h = new Handler() {
        			@Override
        			public void handleMessage(Message msg) {
        				Bundle b = msg.getData();
        				if (b!=null && b.getBoolean("fin", false) && MiCuenta.this.getActivity()!=null){
			        		MiCuenta.this.getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (tvFtbDesc!=null){
										// Picks the first non-empty value among nick, nombre and
										// email. For example, nick "" and nombre "X" shows "X".
										String nombre = Data.getInstance(UsuarioGraph.getInstance().getFtbGraph()).getString("nick").toString();
										if (nombre == null || nombre.equals(""))
											nombre = Data.getInstance(UsuarioGraph.getInstance().getFtbGraph()).getString("nombre").toString();
										if (nombre == null || nombre.equals(""))
											nombre = Data.getInstance(UsuarioGraph.getInstance().getFtbGraph()).getString("email").toString();
										tvFtbDesc.setText(nombre);
									}
								}
							});
        				}
        			};
        		};
        		UsuarioGraph.getInstance().updateFtbGraph(h);
    		}
    		
    		((TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_ftb_title)).setText(Lang.get("mi_cuenta", "ftb_account"));
    		
    		ImageView ivFtbCrearGo = (ImageView) v.findViewById(R.id.inc_micuenta_conectar_iv_ftb_iv_creargo);
    		// The button's image and action follow the link state. Linked opens the account page
    		// in an external viewer; unlinked starts the in-app WebView flow.
    		ivFtbCrearGo.setImageResource(isFtbVinculado?R.drawable.btn_gris_micuenta:R.drawable.btn_ftb_micuenta);
    		ivFtbCrearGo.setOnClickListener(isFtbVinculado?new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// URL en FTB
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(Config.config_url_ftbaccount + "&identificador="+Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("3").getInt("id_ftb").toInt()));
					startActivity(intent);
				}
			}:new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadConectarFtbAccount();
				}
			});
    		
    		((TextView) v.findViewById(R.id.inc_micuenta_conectar_iv_ftb_tv_creargo)).setText(Lang.get("mi_cuenta", isFtbVinculado?"ftb_account_btn2":"conectar"));
    		
    		
    		
    		
      		// FB
    		final JSONObject jFb = Data.getInstance(connectionInfo).getJSONObject("2").toJSONObject();
    		
    		// Facebook has no validation check, so its ok badge follows the link state alone.
    		boolean isFbVinculado = (Data.getInstance(jFb).getInt("id_fb").toInt()!=0);
    		
    		v.findViewById(R.id.inc_micuenta_conectar_iv_fb_rl_vinc_pending).setVisibility(isFbVinculado?View.GONE:View.VISIBLE);
    		v.findViewById(R.id.inc_micuenta_conectar_iv_fb_rl_vinc_ok).setVisibility(isFbVinculado?View.VISIBLE:View.GONE);
    		
    		final TextView tvFbDesc = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_fb_desc_vinc);
    		
    		if (!isFbVinculado){
    			// No vinculado!
    			TextView tvFbEscudosGratis = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_fb_escudos_gratis_vinc);
    			tvFbEscudosGratis.setText(Functions.formatearNumero(Data.getInstance(jFb).getInt("escudos").toInt()));
    			TextView tvFbEscudosGratisDesc = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_fb_escudos_gratis_title);
    			tvFbEscudosGratisDesc.setText(Lang.get("comun", "escudos_extra"));
    			tvFbDesc.setText(Lang.get("mi_cuenta", "fb_text"));
    		} else {
    			// Vinculado!
        		Handler h = new Handler() {
        			@Override
        			public void handleMessage(Message msg) {
        				Bundle b = msg.getData();
        				if (b!=null && b.getBoolean("fin", false) && MiCuenta.this.getActivity()!=null){
			        		MiCuenta.this.getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (tvFbDesc!=null){
										// The linked Facebook description is the name field from
										// the fetched graph.
										tvFbDesc.setText(Data.getInstance(UsuarioGraph.getInstance().getFbGraph()).getString("name").toString());
									}
								}
							});
        				}
        			};
        		};
        		UsuarioGraph.getInstance().updateFbGraph(h);
    		}
    		
    		((TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_fb_title)).setText(Lang.get("mi_cuenta", "fb_connect"));
    		
    		ImageView ivFbCrear = (ImageView) v.findViewById(R.id.inc_micuenta_conectar_iv_fb_iv_creargo);
    		ivFbCrear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadFBConnect();
				}
			});
    		
    		((TextView) v.findViewById(R.id.inc_micuenta_conectar_iv_fb_tv_creargo)).setText(Lang.get("mi_cuenta", "conectar"));
    		
    		v.findViewById(R.id.inc_micuenta_conectar_iv_fb_rl_creargo).setVisibility(isFbVinculado?View.GONE:View.VISIBLE);
    		
    		
    		
      		// EMAIL
    		final JSONObject jEmail = Data.getInstance(connectionInfo).getJSONObject("1").toJSONObject();
    		
    		// Email counts as linked when its email string is non-empty. As with FTB, the ok badge
    		// also needs validado == 1.
    		boolean isEmailVinculado = (Data.getInstance(jEmail).getString("email").toString().length()>0);
    		boolean isEmailValidado = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("1").getInt("validado").toInt()==1;
    		
    		v.findViewById(R.id.inc_micuenta_conectar_iv_email_rl_vinc_pending).setVisibility(isEmailVinculado?View.GONE:View.VISIBLE);
    		v.findViewById(R.id.inc_micuenta_conectar_iv_email_rl_vinc_ok).setVisibility(isEmailVinculado&&isEmailValidado?View.VISIBLE:View.GONE);
    		
    		final TextView tvEmailDesc = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_email_desc_vinc);
    		final EditText etMail = (EditText) v.findViewById(R.id.inc_micuenta_conectar_et_email_mail);
    		etMail.setHint(Lang.get("mi_cuenta", "escribe_email"));
    		
    		((TextView) v.findViewById(R.id.inc_micuenta_conectar_iv_email_tv_crear)).setText(Lang.get("mi_cuenta", isEmailVinculado?"cambiar":"conectar"));
    		
			// Unlinked email shows the input field. Linked email shows the current address as
			// text, and the button label becomes cambiar.
			if (!isEmailVinculado){
    			((TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_email_title)).setText(Lang.get("soporte", "email"));
    			
    			TextView tvEmailEscudosGratis = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_email_escudos_gratis_vinc);
    			tvEmailEscudosGratis.setText(Functions.formatearNumero(Data.getInstance(jEmail).getInt("escudos").toInt()));
    			TextView tvEmailEscudosGratisDesc = (TextView) v.findViewById(R.id.inc_micuenta_conectar_tv_email_escudos_gratis_title);
    			tvEmailEscudosGratisDesc.setText(Lang.get("comun", "escudos_extra"));
    			tvEmailDesc.setVisibility(View.GONE);
    			etMail.setVisibility(View.VISIBLE);
			} else {
				tvEmailDesc.setText(Usuario.getInstance().getEmail());
				tvEmailDesc.setVisibility(View.VISIBLE);
				etMail.setVisibility(View.GONE);
			}
    		
    		// The button works as a two-step toggle. With the field hidden, the first tap opens it
    		// prefilled with the current address; a tap while the field is visible submits it.
    		v.findViewById(R.id.inc_micuenta_conectar_iv_email_iv_crear).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (etMail.getVisibility()==View.VISIBLE){
						validarYCambiarEmail(jEmail, etMail);
					} else {
						tvEmailDesc.setVisibility(View.GONE);
						etMail.setText(Usuario.getInstance().getEmail());
						etMail.setVisibility(View.VISIBLE);
					}
				}
			});
    		
        	// The launch is posted to the view's queue so it runs after the current layout pass.
        	// Clearing the flag first makes it fire at most once per fragment instance.
        	if (isLanzarFacebookConnect){
        		isLanzarFacebookConnect = false;
        		v.post(new Runnable() {
					@Override
					public void run() {
						loadFBConnect();
					}
				});
        	}
        	
        	if (isLanzarFTB){
        		isLanzarFTB = false;
        		v.post(new Runnable() {
					@Override
					public void run() {
						loadConectarFtbAccount();
					}
				});
        	}
        	
    		vHosts[TAB_CONECTAR] = v;
    	}
    }
    
    /**
     * An address rejected by Functions.isValidEmail shows email_ko and sends nothing. A valid one
     * is wrapped as {"email": ...}, URL-encoded, and posted as op=conectar with tipo_login=1.
     */
    private void validarYCambiarEmail(final JSONObject jEmail, final EditText etMail){
		if (etMail!=null){
			String email = etMail.getEditableText().toString();
			if (!Functions.isValidEmail(email)){
				loadErrorConMensaje(Lang.get("mi_cuenta", "email_ko"));
			} else {
				try {
					JSONObject j = new JSONObject();
					j.put("email", email);
					
					Runnable rCambiar = new Runnable() {
						@Override
						public void run() {
							// Runs when the request completes, and rebuilds the current tab only
							// when isErrorManager reports no error.
							if (!isErrorManager()){
							refreshTabbar();
							}
						}
					};
					ConnectToServerAsyncTask cambiarAT = new ConnectToServerAsyncTask();
					// If building the JSON or encoding it throws, the catch blocks are empty, so
					// no request is sent and no message is shown.
					cambiarAT.execute(new Connect_Holder("mi_cuenta.php", "op=conectar&datos="+URLEncoder.encode(j.toString(), "UTF-8")+"&tipo_login=1", 2, null, rCambiar));
				} catch (JSONException e) {
					
				} catch (UnsupportedEncodingException e) {
					
				}
			}
		}
    }
    
    private void loadFBConnect(){    	
    	// Delegates to the activity's Facebook connect flow and rebuilds the current tab when that
    	// flow calls back.
    	getCommonActivity().loadFacebookConnect(new Runnable() {
			@Override
			public void run() {
				refreshTabbar();
			}
		});
    }
    
    private void loadMisDatos(){
    	// Both flags are reset so the callbacks caused by the initial selections on this build are
    	// ignored.
    	isFirstTimeAdapterPais = true;
    	isFirstTimeAdapterIdioma = true;
    	// Built only once, from the values of Config.paises in map iteration order. lPaises
    	// positions therefore match adapter positions on every later build.
    	if (dataAdapterPais==null){
	    	lPaises = new ArrayList<Pais>();
			for(Map.Entry<String, Pais> entry : Config.paises.entrySet()) {
			    lPaises.add(entry.getValue());
			}
    		dataAdapterPais = new ArrayAdapter<Pais>(getActivity(), R.layout.item_textview_spinner, lPaises);
			dataAdapterPais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    	
    	}
    	View v = null;
    	if (vHosts[TAB_DATOS]!=null){
    		v = vHosts[TAB_DATOS];
    	} else {
    		v = Layer.inflar(getActivity(), R.layout.inc_micuenta_misdatos, null, false);
    	}
    	if (v!=null){
    		TextView tvNombreManagerT = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_manager_titulo);
    		TextView tvNombreManagerV = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_manager_valor);
    		tvNombreManagerT.setText(Lang.get("mi_cuenta", "nombre_manager"));
    		tvNombreManagerV.setText(Usuario.getInstance().getNombre());
    		
    		TextView tvIdT = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_id_titulo);
    		TextView tvIdV = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_id_valor);
    		tvIdT.setText(Lang.get("mi_cuenta", "mi_cuenta_id"));
    		tvIdV.setText(""+Usuario.getInstance().getUserId());

    		TextView tvCST = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_codigosocio_titulo);
    		TextView tvCSV = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_codigosocio_valor);
    		// The socio code is shown only when the level reaches config_min_nivel_socios.
    		// Otherwise the locked text is shown with $$$ replaced by that minimum; with a minimum
    		// of 10 and level 4, the text shows 10.
    		String s = (Usuario.getInstance().getNivel()>=Config.config_min_nivel_socios?Usuario.getInstance().getCodigoSocio():Lang.get("comun", "bloqueado_nivel").replace("$$$", ""+Config.config_min_nivel_socios));
			tvCST.setText(Lang.get("mi_cuenta", "id_socio"));
    		tvCSV.setText(s);

    		((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_pais)).setText(Lang.get("mi_cuenta", "pais")+":");
    		final TextView tvPaisValue = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_pais_value);
    		tvPaisValue.setText(Usuario.getInstance().getPais());
    		final Spinner spPais = (Spinner)v.findViewById(R.id.inc_micuenta_misdatos_sp_pais);
    		spPais.setAdapter(dataAdapterPais);
    		spPais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			@Override
    			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int pos, long id) {
    				// With the user's country at position 5, setSelection(5) triggers a callback
    				// that is swallowed here. If the user then picks position 7, op=cambiar_pais
    				// is sent with the abbreviation at index 7.
    				if (isFirstTimeAdapterPais){
    					isFirstTimeAdapterPais = false;
    				} else {
						Runnable rCambiarPais = new Runnable() {
							@Override
							public void run() {
								if (!isErrorManager()){
									// On success the label shows the chosen abbreviation, while
									// the first binding used getPais().
									tvPaisValue.setText(lPaises.get(pos).abreviatura);
								}
							}
						};
						ConnectToServerAsyncTask cambiarPaisAT = new ConnectToServerAsyncTask();
						cambiarPaisAT.execute(new Connect_Holder("mi_cuenta.php", "op=cambiar_pais&pais="+lPaises.get(pos).abreviatura, 2, null, rCambiarPais));
    				}
				}
	
    			@Override
			    public void onNothingSelected(AdapterView<?> parent) { }
			});
    		Button btPais = (Button)v.findViewById(R.id.inc_micuenta_misdatos_bt_pais); 
    		btPais.setText(Lang.get("mi_cuenta", "cambiar"));
    		// The selection is placed before the button is wired. The swallowed first callback
    		// comes from this call.
    		spPais.setSelection(getPaisPosition(Usuario.getInstance().getPaisAbreviatura()));
    		btPais.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The button only opens the spinner's drop-down; the change itself happens in
					// onItemSelected.
					spPais.performClick();
				}
			});

			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_separador1), R.drawable.separador_micuenta, Color.WHITE);
			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_separador2), R.drawable.separador_micuenta, Color.WHITE);
			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_separador3), R.drawable.separador_micuenta, Color.WHITE);
			
			vHosts[TAB_DATOS] = v;
    	}
    }
    
    /**
     * Linear search over lPaises by abbreviation, returning the first matching index, or -1 when
     * none matches. The initial -1 given to i is overwritten by the loop.
     */
    private int getPaisPosition(String abr){
		int i = -1;
		for (i=0; i<lPaises.size(); i++){
			Pais p = lPaises.get(i);
			if (p.abreviatura.equals(abr)){
				return i;
			}
		}
		return -1;
	}
    
    /**
     * Runs in stages. First usuario_logout.php is called; on success the transition is turned on
     * and any open Facebook session is closed and its tokens cleared on a new thread. The handler
     * then turns the transition off and restarts the app only when that close succeeded.
     */
    private void doLogout(){
    	Runnable logoutRun = new Runnable() { 
			
			@Override
			public void run() {
				if( ! isErrorManager() ){
					
					final Handler h = new Handler(){

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							
							boolean logout = msg.getData().getBoolean("logout");
							miInterfaz.setTransition(false);

							if(logout){
								miInterfaz.reiniciar();
							}
						}
						
					};
					
					miInterfaz.setTransition(true);
	
					new Thread(new Runnable(){
	
						@Override
						public void run() {
							Message msg = new Message();
							
							try {
					            if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
					            	Session.getActiveSession().closeAndClearTokenInformation();
					            }	
					            msg.getData().putBoolean("logout", true);
							} catch(Exception e) {
								e.printStackTrace();
								
								msg.getData().putBoolean("logout", false);
							} finally {
								h.sendMessage(msg);
							}
						} 
							
					}).start();
					
				}
			}
		};
		ConnectToServerAsyncTask logoutAT = new ConnectToServerAsyncTask();
		logoutAT.execute(new Connect_Holder("usuario_logout.php", null, 2, null, logoutRun));
    }
    
    /**
     * Shows a confirmation popup. The map keys pair the texts and listeners with the message and
     * the yes/no buttons of Dialogs.createDialog.
     */
    private void doDelete(){
		Map<String, String> strings = new HashMap<String, String>();
		strings.put("str_message", Lang.get("alertas", "borrar_cuenta"));
		strings.put("str_button_yes", Lang.get("comun", "borrar").toUpperCase());
		strings.put("str_button_no", Lang.get("comun", "btn_cancelar").toUpperCase());
		
		Map<String, View.OnClickListener> onClickListeners = new HashMap<String, View.OnClickListener>();
    	onClickListeners.put("ocl_button_yes", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Yes calls usuario_baja.php; on completion the popup is removed, and the app
				// restarts only when no error was reported.
				Runnable borrarRun = new Runnable() {
					@Override
					public void run() {
						miInterfaz.removeLayerById(R.layout.inc_popup_generico);
						if(!isErrorManager()){
							miInterfaz.reiniciar();
						}
					}
				};
				
				ConnectToServerAsyncTask borrarAT = new ConnectToServerAsyncTask();
				borrarAT.execute(new Connect_Holder("usuario_baja.php", null, 2, null, borrarRun));
			}
		});
    	
    	onClickListeners.put("ocl_button_no", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(R.layout.inc_popup_generico);
			}
		});
		
		View vDialog = Dialogs.createDialog(miInterfaz, strings, onClickListeners, 0);
		Dialogs.setAnimation(miInterfaz, 0, vDialog);
		miInterfaz.setLayer(vDialog);
    }
    
    private void loadOtros(){
    	if (dataAdapterIdioma==null){
	    	lIdiomas = new ArrayList<Idioma>();
			for(Map.Entry<String, Idioma> entry : Config.idiomas.entrySet()) {
			    lIdiomas.add(entry.getValue());
			}
    		dataAdapterIdioma = new ArrayAdapter<Idioma>(getActivity(), R.layout.item_textview_spinner, lIdiomas);
    		dataAdapterIdioma.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		isFirstTimeAdapterIdioma = true;
    	}
    	View v = null;
    	if (vHosts[TAB_OTROS]!=null){
    		v = vHosts[TAB_OTROS];
    	} else {
    		v = Layer.inflar(getActivity(), R.layout.inc_micuenta_otros, null, false);
    	}
    	if (v!=null){
    		((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_idioma)).setText(Lang.get("mi_cuenta", "idioma")+":");
    		final TextView tvIdiomaValue = (TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_idioma_value);
    		// Config.idiomas is keyed by the user's idioma value, and the label shows that entry's
    		// nombre.
    		tvIdiomaValue.setText(Config.idiomas.get(Usuario.getInstance().getIdioma()).getNombre());
    		final Spinner spIdioma = (Spinner)v.findViewById(R.id.inc_micuenta_misdatos_sp_idioma);
    		spIdioma.setAdapter(dataAdapterIdioma);
    		spIdioma.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    			@Override
    			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
    				if (isFirstTimeAdapterIdioma){
    					isFirstTimeAdapterIdioma = false;
    				} else {
						// A request is sent only when the chosen locale differs from the user's
						// current one. On success the label is re-read from Usuario, and the
						// cached texts are cleared through Database.db.resetTextos.
						if (!lIdiomas.get(pos).getLocaleString().equals(Config.idiomas.get(Usuario.getInstance().getIdioma()).getLocaleString())){
							Runnable rCambiarIdioma = new Runnable() {
								@Override
								public void run() {
									if (!isErrorManager()){
										tvIdiomaValue.setText(Config.idiomas.get(Usuario.getInstance().getIdioma()).getNombre());
										Database.db.resetTextos();
									}
								}
							};
							ConnectToServerAsyncTask cambiarIdiomaAT = new ConnectToServerAsyncTask();
							cambiarIdiomaAT.execute(new Connect_Holder("mi_cuenta.php", "op=cambiar_idioma&idioma="+lIdiomas.get(pos).getLocaleString(), 2, null, rCambiarIdioma));
						}
    				}
    			}
	
    			@Override
			    public void onNothingSelected(AdapterView<?> parent) { }
			});
    		Button btIdioma = (Button)v.findViewById(R.id.inc_micuenta_misdatos_bt_idioma);
    		btIdioma.setText(Lang.get("mi_cuenta", "cambiar"));
    		// ArrayAdapter.getPosition looks the current Idioma up by equals, and gives -1 when it
    		// is not in the list.
    		spIdioma.setSelection(dataAdapterIdioma.getPosition(Config.idiomas.get(Usuario.getInstance().getIdioma())));
    		btIdioma.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					spIdioma.performClick();
				}
			});

			
    		((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_politica)).setText(Lang.get("mi_cuenta", "politica_de"));
    		((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_politica2)).setText(Lang.get("mi_cuenta", "privacidad"));
    		Button btPolitica = (Button)v.findViewById(R.id.inc_micuenta_misdatos_bt_politica);
    		btPolitica.setText(Lang.get("comun", "ver"));
    		btPolitica.setOnClickListener(new View.OnClickListener() {
    			
				@Override
				public void onClick(View v) {
					// Opens Ayuda with tipo 2 from the button under the politica/privacidad texts;
					// the aviso/legal button below uses tipo 3.
					Ayuda ay = new Ayuda();
					Bundle b = new Bundle();
					b.putInt("tipo", 2);
					ay.setArguments(b);
					miInterfaz.cambiarDeFragment(ay);
				}
			});

			
    		((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_aviso)).setText(Lang.get("mi_cuenta", "aviso"));
    		((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_aviso2)).setText(Lang.get("mi_cuenta", "legal"));
    		Button btAviso = (Button)v.findViewById(R.id.inc_micuenta_misdatos_bt_aviso);
    		btAviso.setText(Lang.get("comun", "ver"));
    		btAviso.setOnClickListener(new View.OnClickListener() {
    			
				@Override
				public void onClick(View v) {
					Ayuda ay = new Ayuda();
					Bundle b = new Bundle();
					b.putInt("tipo", 3);
					ay.setArguments(b);
					miInterfaz.cambiarDeFragment(ay);
				}
			});

    		// Gestión del logout/borrar
    		JSONObject connectionInfo = Usuario.getInstance().getConnectionInfo();
    		// Logout is offered when FTB or Facebook is linked. Otherwise the same control deletes
    		// the account; with only email linked, for example, it reads borrar_cuenta.
    		boolean isLogout = false;
    		isLogout |= Data.getInstance(Data.getInstance(connectionInfo).getJSONObject("3").toJSONObject()).getInt("id_ftb").toInt() != 0;
    		isLogout |= Data.getInstance(Data.getInstance(connectionInfo).getJSONObject("2").toJSONObject()).getInt("id_fb").toInt() != 0;
    		
    		if (isLogout){
    			((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession)).setText(Lang.get("mi_cuenta", "cerrar_ses"));
    			v.findViewById(R.id.inc_micuenta_misdatos_iv_logoutsession).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doLogout();
					}
				});
    		} else {
    			((TextView)v.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession)).setText(Lang.get("mi_cuenta", "borrar_cuenta"));
    			v.findViewById(R.id.inc_micuenta_misdatos_iv_logoutsession).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doDelete();
					}
				});
    		}
			
			// The logout/delete button image is tinted with a mask and a red color, and the
			// separators are tinted white.
			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_logoutsession), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, Color.parseColor("#c42f44"));
			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_separador1), R.drawable.separador_micuenta, Color.WHITE);
			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_separador2), R.drawable.separador_micuenta, Color.WHITE);
			ImageDownloader.setTint((ImageView)v.findViewById(R.id.inc_micuenta_misdatos_iv_separador3), R.drawable.separador_micuenta, Color.WHITE);
			
			vHosts[TAB_OTROS] = v;
    	}
    }
    
    /**
     * Opens the FTB account page in a WebView layer. The layer's id is set to the layout id so
     * removeLayerById can find it later, and page scripts talk back through WebAppInterface, which
     * sends to handler h.
     */
    private void loadConectarFtbAccount(){
    	View wv = Layer.inflar(getActivity(), R.layout.inc_webview, miInterfaz.getParentViewContainer(), false);
    	if (wv!=null){
    		wv.setId(R.layout.inc_webview);
    		final WebView w = (WebView)wv.findViewById(R.id.inc_webview_wv);
        	final Handler h = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// salir just closes the layer.
					if (msg.getData().getBoolean("salir")){
						miInterfaz.removeLayerById(R.layout.inc_webview);
					}
					// Returned data is accepted only while the WebView's current host matches the
					// configured account URL's host; otherwise the message is ignored.
					if (msg.getData().getBoolean("convertido") && isFtbAccountPage(w)){
						miInterfaz.removeLayerById(R.layout.inc_webview);
					    // Before the data is forwarded, the layer is closed, cookie acceptance is
					    // switched off and all stored cookies are removed.
					    CookieManager cookieManager = CookieManager.getInstance();
					    cookieManager.setAcceptCookie(false);
					    cookieManager.removeAllCookie();

					    miInterfaz.removeLayerById(R.layout.inc_webview);
					    
					    String jsonString = msg.getData().getString("convertido_datos");
					    
					    JSONObject j = new JSONObject();
					    try {
							// If the payload is not valid JSON, handling stops here, after the
							// layer has already been closed.
							j = new JSONObject(jsonString);
						} catch (JSONException e) {
							return;
						}
						// The payload is stored in receivedData, which isErrorManager checks, so
						// an error reported by the page is handled by errorManager and no server
						// call is made.
						receivedData = j;

						if(isErrorManager()){
							errorManager();
						} else {
							
							Runnable rConectar = new Runnable() {
								@Override
								public void run() {
									if (!isErrorManager()){
										refreshTabbar();
									}
								}
							};
							ConnectToServerAsyncTask conectarAT = new ConnectToServerAsyncTask();
							String post;
							try {
								// The raw page payload is URL-encoded and sent with lic,
								// op=conectar and tipo_login=3. Success rebuilds the current tab.
								post = "lic="+Config.lic+"&op=conectar&datos="+URLEncoder.encode(jsonString, "UTF-8")+"&tipo_login=3";
							} catch (UnsupportedEncodingException e) {
								return;
							}
							
							conectarAT.execute(new Connect_Holder("mi_cuenta.php", post, 2, null, rConectar));
						}
					}
				}
			};
    		// The bridge is registered as "Android" before loadUrl, so page scripts can call salir
    		// and creationSuccess.
    		w.addJavascriptInterface(new WebAppInterface(getActivity(), h), "Android");
    		w.setWebViewClient(new WebViewClient());
    		w.setInitialScale(90);
    		w.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    		w.getSettings().setSaveFormData(true);
    		w.getSettings().setSavePassword(false);
    		w.getSettings().setJavaScriptEnabled(true);
    		w.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
    		w.getSettings().setLightTouchEnabled(true);
    		
    		// The layer is added only after the WebView is fully configured and loading has
    		// started.
    		w.loadUrl(Config.config_url_ftbaccount);
    		miInterfaz.setLayer(wv);
    	}
    }
    
    /**
     * Compares hosts ignoring case. A null WebView, a null current URL or a configured URL without
     * a host gives false.
     */
    private boolean isFtbAccountPage(WebView w){
    	String url = (w != null) ? w.getUrl() : null;
    	if (url == null)
    		return false;
    	String expectedHost = Uri.parse(Config.config_url_ftbaccount).getHost();
    	return expectedHost != null && expectedHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }
    
	/**
	 * Calls from page JavaScript arrive off the main thread. Each method packs its result into a
	 * new Message and sends it through h, so the work runs on the handler's thread.
	 */
	public class WebAppInterface {
	    Context context;
	    Handler h;
	
	    /** Instantiate the interface and set the context */
	    WebAppInterface(Context c, Handler h) {
	        context = c;
	        this.h = h;
	    }
	
	    public void salir() {
	    	Message msg = new Message();
	    	msg.getData().putBoolean("salir", true);
	    	h.sendMessage(msg);
	    }
	    
	    public void creationSuccess(String jsonString) {
	    	Message msg = new Message();
	    	// convertido marks a completed account flow, and convertido_datos carries the page's
	    	// JSON string unchanged.
	    	msg.getData().putBoolean("convertido", true);
	    	msg.getData().putString("convertido_datos", jsonString);
	    	h.sendMessage(msg);
	    }
	}	
}
