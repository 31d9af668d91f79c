/*
 * Fragment that lists the employees that can be hired for one kind and lets the user hire them.
 * The kind comes from the "tipo" argument: 1 builds trainer pages (EntrenadorEmp) and 2 builds
 * finance pages (FinanzasEmp). onActivityCreated reads the kind, sets the background and header,
 * and requests the list from empleados.php. The callback runs updateUI, which fills a
 * HorizontalPager with one page per employee, each built by getItemView. A hire button opens a
 * confirmation popup that checks the user's balance; confirming sends a request whose callback
 * reloads Empleados and rebuilds the pager.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Empleado;
import com.fennenex.data.Empleados;
import com.fennenex.data.EntrenadorEmp;
import com.fennenex.data.FinanzasEmp;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields and helpers used here but not declared here (receivedData, isErrorManager,
 * miInterfaz, idr, ConnectToServerAsyncTask) come from CommonFragment.
 */
public class ContratarEmpleado extends CommonFragment{
	
	/**
	 * Employee kind, kept for the whole life of the fragment and sent in every request. It
	 * defaults to 1 when no argument is given. A value other than 1 or 2 builds neither employee
	 * type, so each page keeps only the parts that both kinds share.
	 */
	private int tipo = 1;

	/**
	 * Left empty because the framework recreates fragments through a no-argument constructor;
	 * settings arrive through getArguments instead.
	 */
	public ContratarEmpleado(){

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.contratar_empleado, container, false);
		return v;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Arguments are read before loadData, because the request query is built from tipo.
		Bundle bundle = getArguments();
		if(bundle != null)
			tipo = bundle.getInt("tipo", 1);
		
	    // All three calls use getView(), which is only set after onCreateView has returned, so
	    // they cannot move earlier than this callback.
	    loadResources();
	    loadTextos();
	    loadData();
	}
	private void loadResources(){
	    // The background image key includes the franchise id, so each franchise gets its own menu
	    // background, faded in once loaded.
	    ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.bg_menu_"+Config.id_franquicia+".jpg"),
				(ImageView) getView().findViewById(R.id.mejorar_jugador_background),
				AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in),
				ImageOptions.getInstance().getImageBackgroundOptions()
			);
	}
	private void loadData(){
		// Callback handed to the request holder. It skips the UI update when the error manager
		// reports a failure.
		Runnable rData = new Runnable(){
			@Override
			public void run() {
				if(!isErrorManager())
					updateUI();
			}
		};
		
		ConnectToServerAsyncTask dataAT = new ConnectToServerAsyncTask();
		// For a trainer list the query is "op=dame_datos&tipo=1". The reply is read later from
		// receivedData.
		dataAT.execute(new Connect_Holder("empleados.php", "op=dame_datos&tipo="+tipo, 2, null, rData));
	}
	private void updateUI(){
		// Each level is checked in turn: a missing "datos" object, a missing "empleados" array or
		// an empty array all fall through to finishFragment, which closes the screen instead of
		// showing an empty pager.
		if(receivedData != null &&
				receivedData.optJSONObject("datos") != null &&
				receivedData.optJSONObject("datos").optJSONArray("empleados") != null &&
				receivedData.optJSONObject("datos").optJSONArray("empleados").length() != 0){
			HorizontalPager hp = (HorizontalPager) getView().findViewById(R.id.contratar_empleado_hp);
			hp.setItemDivider(1f);
			((LinearLayout) getView().findViewById(R.id.contratar_empleado_ll_pageindicator)).removeAllViews();
			hp.removeAllViews();
			JSONArray empleados = receivedData.optJSONObject("datos").optJSONArray("empleados");
			for(int i = 0 ; i < empleados.length() ; i++){
				View v = getItemView(empleados.optJSONObject(i), i);
				// A page that failed to inflate is skipped, so the pager can have fewer pages than
				// the array has entries.
				if(v != null)
					hp.addView(v);
			}
			
			// The indicator is attached only after all pages are added, and the pager then moves
			// to the first page.
			hp.setSeparadorView((LinearLayout) getView().findViewById(R.id.contratar_empleado_ll_pageindicator));
			hp.setCurrentScreen(0,true);
		}
		else miInterfaz.finishFragment();
	}
	/**
	 * Builds one pager page from an employee's JSON. idx is the position in the array and decides
	 * whether the first entry shows as already hired.
	 */
	private View getItemView(JSONObject empleadoJSON, int idx){
		View layerItem;
		
		EntrenadorEmp entrenador;
		// At most one of entrenador and financiero is non-null, and which one depends only on
		// tipo.
		if(tipo == Integer.parseInt("1")) entrenador = new EntrenadorEmp(empleadoJSON);
		else entrenador = null;
		
		FinanzasEmp financiero;
		if(tipo == Integer.parseInt("2")) financiero = new FinanzasEmp(empleadoJSON);
		else financiero = null;
		
	    layerItem = Layer.inflar(getActivity().getApplicationContext(), R.layout.item_contratar_empleado, null, false);
	    // A failed inflate returns null, and updateUI then leaves that entry out.
	    if(layerItem == null) return null;
		
		((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_nivel)).setTextColor(Functions.getPersonalizedColor(getActivity()));
	    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_coste_title)).setText(Lang.get("subasta", "coste")+": ");

	    // The separator and the three skill mask backgrounds are tinted white for every kind,
	    // before the kind-specific branch runs.
	    ImageDownloader.setTint((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_technical_skills_separator), R.drawable.technical_skills, Color.WHITE);
	    ImageDownloader.setTint((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_bg_empleados_mask_01), R.drawable.icon_bg_empleados_mask, Color.WHITE);
	    ImageDownloader.setTint((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_bg_empleados_mask_02), R.drawable.icon_bg_empleados_mask, Color.WHITE);
	    ImageDownloader.setTint((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_bg_empleados_mask_03), R.drawable.icon_bg_empleados_mask, Color.WHITE);

	    if(entrenador != null){
		    ImageView ivEmployed = (ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_foto);
		    entrenador.getNivel();
		    // Image keys get the "mobile." prefix before the CDN lookup, the same as the
		    // background image.
		    String stImagenEmpleado = "mobile." + entrenador.getImagenMini();
		    
	        ImageDownloader.setImageCache(Config.cdn.getUrl(stImagenEmpleado), ivEmployed);
		    
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_title)).setText(entrenador.getNombre());
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_nivel)).setText("* "+Lang.get("comun", "nivel")+": "+entrenador.getNivel());
		    
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_coste)).setText(Functions.formatearNumero(entrenador.getCosteCantidad()));
		    // Cost type 1 shows the coins icon and any other type shows cash.
		    // loadContratarMejorarConfirmacion checks type 1 against escudos and type 2 against
		    // presupuesto.
		    if(entrenador.getCosteTipo() == 1) ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_tipo)).setImageResource(R.drawable.ico_coins);
		    else  ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_tipo)).setImageResource(R.drawable.ico_cash);
		    
		    // The hire button appears only when the employee is not upgradeable and idx is not 0.
		    // For example, a non-upgradeable employee at index 2 gets the button, while index 0 or
		    // any upgradeable employee gets the hired badge instead.
		    if(!entrenador.isMejorable() && (entrenador.isMejorable() || idx != 0)){
		    	// A final copy is made so the anonymous click listener can capture it.
		    	final EntrenadorEmp emp = entrenador;
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.GONE);
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.VISIBLE);
				((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_contratar)).setText(Lang.get("empleados", "contratar"));
				layerItem.findViewById(R.id.item_contratar_empleado_iv_contratar).setOnClickListener(
					new OnClickListener(){
						@Override
						public void onClick(View v){
							loadContratarMejorarConfirmacion(emp);
						}
					}
				);
		    }else{
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.INVISIBLE);
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.VISIBLE);
				// The hired badge zooms in, then scales from six times its size down to normal
				// around its centre over 800 ms with a bounce.
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_center));
				ScaleAnimation sa = new ScaleAnimation(6f, 1, 6f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa.setDuration(800);
				sa.setAnimationListener(new AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation){ }
					@Override
					public void onAnimationRepeat(Animation animation){ }
					@Override
					public void onAnimationEnd(Animation animation){
						// The pager is looked up again when the animation ends, and a missing
						// pager is ignored. The pager then scrolls to its last page.
						HorizontalPager hp = (HorizontalPager) getView().findViewById(R.id.contratar_empleado_hp);
						if(hp != null) hp.setCurrentScreen(hp.getChildCount()-1, true);
					}
				});
				sa.setInterpolator(new BounceInterpolator());
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).startAnimation(sa);
			}
		    
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_01)).setText(Lang.get("empleados", "huecos_mejora").replace("$$$", entrenador.getHuecosMejora()+""));
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_02)).setText(Lang.get("empleados", "max_nivel_mejora").replace("$$$", entrenador.getMaxNivelMejora()+""));
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_03)).setText(Lang.get("empleados", "huecos_entrenamiento").replace("$$$", entrenador.getHuecosEntrenamiento()+""));
		    ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_01)).setImageResource(R.drawable.icon_entrenador_mejorar);
		    ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_02)).setImageResource(R.drawable.icon_entrenador_niveljugador);
		    ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_03)).setImageResource(R.drawable.icon_entrenador_entrenar);
	    }else if(financiero != null){
	    	ImageView ivEmployed = (ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_foto);
		    financiero.getNivel();
		    String stImagenEmpleado = "mobile." + financiero.getImagenMini();
		    
		    ImageDownloader.setImageCache(Config.cdn.getUrl(stImagenEmpleado), ivEmployed);
		    
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_title)).setText(financiero.getNombre());
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_nivel)).setText("* "+Lang.get("comun", "nivel")+": "+financiero.getNivel());
		    
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_coste)).setText(Functions.formatearNumero(financiero.getCosteCantidad()));
		    if(financiero.getCosteTipo() == 1) ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_tipo)).setImageResource(R.drawable.ico_coins);
		    else  ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_tipo)).setImageResource(R.drawable.ico_cash);
		    
		    // Uses the same visibility rule as the trainer branch: the hire button appears only
		    // for a non-upgradeable employee that is not at index 0.
		    if(!financiero.isMejorable() && (financiero.isMejorable() || idx != 0)){
		    	final FinanzasEmp emp = financiero;
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.GONE);
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.VISIBLE);
				((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_contratar)).setText(Lang.get("empleados", "contratar"));
				layerItem.findViewById(R.id.item_contratar_empleado_iv_contratar).setOnClickListener(
					new OnClickListener(){
						@Override
						public void onClick(View v){
							loadContratarMejorarConfirmacion(emp);
						}
					}
				);
		    }else{
				// Here the hire row is GONE, so it takes no space.
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.GONE);
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.VISIBLE);
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_center));
				ScaleAnimation sa = new ScaleAnimation(6f, 1, 6f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				sa.setDuration(800);
				sa.setAnimationListener(new AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation){ }
					@Override
					public void onAnimationRepeat(Animation animation){ }
					@Override
					public void onAnimationEnd(Animation animation){
						HorizontalPager hp = (HorizontalPager) getView().findViewById(R.id.contratar_empleado_hp);
						if(hp != null) hp.setCurrentScreen(hp.getChildCount()-1, true);
					}
				});
				sa.setInterpolator(new BounceInterpolator());
				layerItem.findViewById(R.id.item_contratar_empleado_ll_contratado).startAnimation(sa);
			}
		    
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_01)).setText(Lang.get("empleados", "millones_banco").replace("$$$", financiero.getMaxMillonesBanco()+""));
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_02)).setText(Lang.get("empleados", "trabajos_nivel").replace("$$$", financiero.getMaxNivelInstalaciones()+""));
		    ((TextView)layerItem.findViewById(R.id.item_contratar_empleado_tv_03)).setText(Lang.get("empleados", "trabajos_simultaneos").replace("$$$", financiero.getMaxTrabajos()+""));
		    ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_01)).setImageResource(R.drawable.icon_entrenador_banco);
		    ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_02)).setImageResource(R.drawable.icon_entrenador_niveltrabajo);
		    ((ImageView)layerItem.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_03)).setImageResource(R.drawable.icon_entrenador_puestos);
	    }

    	// For a tipo other than 1 or 2, the page returned has only the level color, the cost title
    	// and the tints set.
    	return layerItem;
	}
	/**
	 * Sets the section title in the shared header from the localized "seccion" table.
	 */
	private void loadTextos(){
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "contratar_empleado"));
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	//popup contractar/mejorar empleado
	private void loadContratarMejorarConfirmacion(Empleado empleado){
		// Only balance checks decide what happens here. Cost type 1 with 50 escudos against a cost
		// of 100 shows the no-shields error, and cost type 2 is checked against presupuesto. Any
		// other cost type skips both checks and goes straight to the popup.
		if(empleado.getCosteTipo() == 1 && Usuario.getInstance().getEscudos() < empleado.getCosteCantidad())
			loadErrorNoEscudos();
		else if(empleado.getCosteTipo() == 2 && Usuario.getInstance().getPresupuesto() < empleado.getCosteCantidad())
			loadErrorNoCash();
		else{
			Map <String, String> strings = new HashMap <String,String>();
			strings.put("str_title", Lang.get("alertas", "nuevo_empleado"));
			// The localized confirmation text has the employee name and the formatted cost filled
			// in by Functions.replaceText.
			String seguroContratar = Functions.replaceText(
					Lang.get("empleados", "seguro_contratar"),
					empleado.getNombre(),
					Functions.formatearNumero(empleado.getCosteCantidad())
				);
			strings.put("str_button_yes", Lang.get("empleados", "contratar"));
			strings.put("str_button_no", 	Lang.get("comun", "btn_cancelar"));
			strings.put("str_message", 		seguroContratar);
			
			Map <String, OnClickListener> ocls = new HashMap <String, OnClickListener >();
			// Confirming closes the popup first, then picks the request by the employee's runtime
			// class. Anything that is not an EntrenadorEmp is cast to FinanzasEmp.
			ocls.put("ocl_button_yes", new OnClickListener(){
				public void onClick(View v){
					miInterfaz.removeLayerById(R.layout.inc_popup_generico);
					if(empleado instanceof EntrenadorEmp) contratarEmpleado((EntrenadorEmp)empleado);
					else contratarEmpleado((FinanzasEmp)empleado);
				}
			});
			ocls.put("ocl_button_no", new OnClickListener(){
				public void onClick(View v){
					miInterfaz.removeLayerById(R.layout.inc_popup_generico);
				}
			});
			
			// The popup is built from the text and listener maps, animated, and then pushed as a
			// layer. Both buttons remove it through its layout id.
			View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 0);
			Dialogs.setAnimation(miInterfaz, 0, vDialog);
			miInterfaz.setLayer(vDialog);
		}
	}
	private void contratarEmpleado(EntrenadorEmp e){
		// On success, the employee roster is reloaded from the reply's "empleados" object, then
		// updateUI rebuilds the pager from the same reply's "datos". If that reply has no employee
		// list under "datos", the fragment closes.
		Runnable rContratar = new Runnable(){
			@Override
			public void run(){
				if(!isErrorManager()){
					Empleados.loadEmpleados(receivedData.optJSONObject("empleados"));
					updateUI();
				}
			}
		};

		ConnectToServerAsyncTask contratarAT = new ConnectToServerAsyncTask();
		// The request string carries only the op and tipo values.
		contratarAT.execute(new Connect_Holder("empleados.php", "op=mejora&&tipo="+tipo, 2, null, rContratar));
	}
	/**
	 * Finance version of the hire request. It has the same callback and query as the trainer
	 * version above.
	 */
	private void contratarEmpleado(FinanzasEmp f){
		Runnable rContratar = new Runnable(){
			@Override
			public void run(){
				if(!isErrorManager()){
					Empleados.loadEmpleados(receivedData.optJSONObject("empleados"));
					updateUI();
				}
			}
		};

		ConnectToServerAsyncTask contratarAT = new ConnectToServerAsyncTask();
		contratarAT.execute(new Connect_Holder("empleados.php", "op=mejora&&tipo="+tipo, 2, null, rContratar));
	}
	
	
	@Override
	public void onDestroyView(){
		// Runs before super.onDestroyView, while the fragment's view still exists.
		idr.updateEquipo();
		super.onDestroyView();
	}
}
