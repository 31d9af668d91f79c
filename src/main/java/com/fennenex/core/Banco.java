/*
 * Implements a bank screen where the player deposits or withdraws money, with figures fetched from
 * and sent to banco.php. After the view is created, the fragment fills labels, wires the buttons,
 * requests the current bank data and loads a background image. Every server call runs in a
 * ConnectToServerAsyncTask whose Runnable callback refreshes the screen through updateData on
 * success. On error, the callback restores the previous response instead. The response kept in
 * receivedData is shared state: updateData reads balances from it, and checkInvalidOperation reads
 * the limits it validates against.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.tools.Functions;
import com.gameanalytics.android.GameAnalytics;

import java.util.HashMap;
import java.util.Map;

public class Banco extends CommonFragment{
	/**
	 * Deposit amount field, taken from the first child of its LinearLayout in onActivityCreated
	 * and nulled in onDestroyView.
	 */
	private EditText et_ingresar;
	private EditText et_retirar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.banco, container, false);
    	
    	return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The two fields must be assigned before loadListeners and the async updateData callback,
		// since both read and clear them.
		LinearLayout ll_1 = (LinearLayout) getView().findViewById(R.id.banco_ll_et_cantidad_a_ingresar);
		et_ingresar = (EditText) ll_1.getChildAt(0);
		LinearLayout ll_2 = (LinearLayout) getView().findViewById(R.id.banco_ll_et_cantidad_a_retirar);
		et_retirar = (EditText) ll_2.getChildAt(0);
		
		loadTextos();
		loadListeners();
		loadDatos();
		loadResources();
	}

	/**
	 * Each "$$$" placeholder in a translated string is replaced with a live value, such as the
	 * banking employee's maximum or the commission percentage.
	 */
	private void loadTextos(){
		((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "banco"));
		((TextView) getView().findViewById(R.id.banco_tv_dinero_en_el_banco)).setText(Lang.get("banco", "dinero_banco"));
		((TextView) getView().findViewById(R.id.banco_tv_max_millones)).setText(Lang.get("banco", "max_millones").replace("$$$", Empleados.getFinanzasEmp().getMaxMillonesBanco()+""));
		((TextView) getView().findViewById(R.id.banco_tv_presupuesto)).setText(Lang.get("comun", "presupuesto"));
		((TextView) getView().findViewById(R.id.banco_tv_ingresar_dinero)).setText(Lang.get("banco", "ing_dinero"));
		((TextView) getView().findViewById(R.id.banco_btn_ingresar)).setText(Lang.get("banco", "ingresar"));
		((TextView) getView().findViewById(R.id.banco_tv_ingresar_todo)).setText(Lang.get("banco", "ingresar_todo"));
		((TextView) getView().findViewById(R.id.banco_tv_retirar_dinero)).setText(Lang.get("banco", "ret_dinero"));
		((TextView) getView().findViewById(R.id.banco_btn_retirar)).setText(Lang.get("banco", "retirar"));
		((TextView) getView().findViewById(R.id.banco_tv_letra_peq_2)).setText(Lang.get("banco", "sin_comision"));
		((TextView) getView().findViewById(R.id.banco_tv_comision)).setText(Lang.get("banco", "comision_10").replace("$$$", Config.config_banco_porcentaje_comision+""));
	}

	private void loadDatos()
	{
		// Runs after the dame_datos request returns, and only refreshes the screen when
		// isErrorManager reports no error.
		Runnable rBanco = new Runnable() {
			public void run() {
				
				if(!isErrorManager())
				{
					updateData();
				}
			}
		};
		
		ConnectToServerAsyncTask bancoAT = new ConnectToServerAsyncTask();
		bancoAT.execute(new Connect_Holder("banco.php", "op=dame_datos", 2,  null, rBanco));
	}
	
	
	public void loadResources() {
    	// getView can be null if the fragment's view is gone, so the background is only set while
    	// a view exists.
    	if(getView()!= null){
    		// establecemos background
    		ImageDownloader.setImageCache(Config.cdn.getUrl("mobile.personalizada.bg_light_"+Config.id_franquicia+".jpg"), ((ImageView)getView().findViewById(R.id.banco_iv_background)));
    	}
	}
	private void updateData() 
	{
		// A missing "cash" entry yields the default -1, and in that case the stored budget is left
		// unchanged.
		int cash = Data.getInstance(receivedData).getJSONObject("datos").getInt("cash", -1).toInt();
		if(cash!=-1)
		{
			Usuario.getInstance().putPresupuesto(cash);
		}
		((TextView) getView().findViewById(R.id.banco_tv_cantidad_guardada)).setText(Functions.formatearNumero(Data.getInstance(receivedData).getJSONObject("datos").getInt("cantidad_guardada").toInt()));
		((TextView) getView().findViewById(R.id.banco_et_cash_actual)).setText(Functions.formatearNumero(Usuario.getInstance().getPresupuesto()));
		// Both inputs are cleared after every successful refresh, so the next operation starts
		// from empty fields.
		et_ingresar.setText("");
		et_retirar.setText("");
	}
	
	/**
	 * Three handlers are wired here: deposit everything, withdraw an amount and deposit an amount.
	 * The two deposit paths first show a yes/no confirmation dialog.
	 */
	private void loadListeners(){
		getView().findViewById(R.id.banco_tv_ingresar_todo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String,String> strings = new HashMap<String, String>();
				strings.put("str_message", Lang.get("banco", "seguro_banco"));
				strings.put("str_button_yes", Lang.get("comun", "si"));
				strings.put("str_button_no", Lang.get("comun", "no"));
				
				Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
				ocls.put("ocl_button_yes", new View.OnClickListener() {
					public void onClick(View v) {
						// The confirmation popup is removed before the request is sent, so it does
						// not stay on screen while the call runs.
						miInterfaz.removeLayerById(R.layout.inc_popup_generico);
						
						Runnable rIngresarTodo = new Runnable() {
							public void run() {
								
								if(isErrorManager()) 
								{
									// Restoring the previous response keeps the balances and
									// limits of the last good reply available for later
									// validation.
									receivedData = lastReceivedData;
								}
								else
								{
									loadOkConMensaje(5);
									updateData();
								}
							}
						};
						ConnectToServerAsyncTask ingresarTodoAT = new ConnectToServerAsyncTask();
						// No cantidad parameter is sent, so the amount for "deposit all" is not
						// computed on the client.
						ingresarTodoAT.execute(new Connect_Holder("banco.php", "op=ingresar", 2, null,  rIngresarTodo));
					}
				});
				
				View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 5);
				miInterfaz.setLayer(vDialog);
			}
		});
		
		getView().findViewById(R.id.banco_btn_retirar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Validation also rewrites both fields as whole numbers, which lets the
				// Integer.parseInt below accept input such as "12.5".
				if(checkInvalidOperation(2))
				{
					return;
				}
				Runnable rIngresarTodo = new Runnable() {
					public void run() {
						
						if(isErrorManager()) 
						{
							// On failure, the last good response is restored and both inputs are
							// cleared.
							receivedData = lastReceivedData;
							et_ingresar.setText("");
							et_retirar.setText("");
						}
						else
						{
							updateData();
						}
					}
				};
				String sCantidad = et_retirar.getEditableText().toString();
				// An empty field becomes "0" so parseInt does not throw.
				if(sCantidad.equals(""))
				{
					sCantidad = "0";
				}
				int cantidad = Integer.parseInt(sCantidad);
				ConnectToServerAsyncTask ingresarTodoAT = new ConnectToServerAsyncTask();
				ingresarTodoAT.execute(new Connect_Holder("banco.php", "op=retirar&cantidad="+cantidad, 2, null,  rIngresarTodo));
			}
		});
		

		getView().findViewById(R.id.banco_btn_ingresar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkInvalidOperation(0))
				{
					return;
				}
				String sCantidad = et_ingresar.getEditableText().toString();
				if(sCantidad.equals(""))
				{
					sCantidad="0";
				}
				// The value is final because the confirmation listener and the analytics event
				// inside it capture it.
				final int cantidad = Integer.parseInt(sCantidad);
				Map<String,String> strings = new HashMap<String, String>();
				strings.put("str_message", Lang.get("banco", "pregunta_ingreso").replace("$$$", Functions.formatearNumero(cantidad)));
				strings.put("str_button_yes", Lang.get("comun", "si"));
				strings.put("str_button_no", Lang.get("comun", "no"));
				
				Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
				ocls.put("ocl_button_yes", new View.OnClickListener() {
					public void onClick(View v) {
						miInterfaz.removeLayerById(R.layout.inc_popup_generico);
						
						Runnable rIngresar = new Runnable() {
							public void run() {
								if(isErrorManager()) 
								{
									receivedData = lastReceivedData;
								}
								else
								{
									updateData();
									loadOkConMensaje(5);
									
									if(Config.config_game_analytics_abierto)
									{
										// Reports the commission spent as percentage times amount
										// divided by 100. For example, 10 percent on 5000 gives
										// 500.
										GameAnalytics.newDesignEvent("CashGastado:Banco", Config.config_banco_porcentaje_comision*cantidad/100);
									}
								}
							}
						};
						ConnectToServerAsyncTask ingresarTodoAT = new ConnectToServerAsyncTask();
						ingresarTodoAT.execute(new Connect_Holder("banco.php", "op=ingresar&cantidad="+cantidad, 2, null,  rIngresar));
					}
				});
				
				View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 5);
				miInterfaz.setLayer(vDialog);
			}
		});
	}
	/**
	 * Returns true and shows an error when the amount breaks a limit. tipo 0 checks a deposit and
	 * tipo 2 checks a withdrawal. The checks run in order and the first match sets tipo_error.
	 * Example: a withdrawal of 500 with retirar_maximo 1000 and cantidad_guardada 300 passes the
	 * first check and fails the second, giving tipo_error 2.
	 */
	private boolean checkInvalidOperation(int tipo) 
	{
		int cantidad_a_ingresar = 0;
		int cantidad_a_retirar = 0;
		boolean hay_error = false;
		int tipo_error = -1;
		
		// The fields are normalised first so the parses below see integer text.
		fixPointEntries();
		
		String etxt = et_ingresar.getEditableText().toString();
		if (etxt == null || etxt.length() == 0)
			etxt = "0";
		// The float-then-int cast truncates decimals, so 999.9 becomes 999.
		cantidad_a_ingresar = (int)Float.parseFloat(etxt);
		
		etxt = et_retirar.getEditableText().toString();
		if (etxt == null || etxt.length() == 0)
			etxt = "-1";
		cantidad_a_retirar = (int)Float.parseFloat(etxt);
		
		if(tipo == 0)
		{
			// The deposit limits come from the "datos" object of the last stored response. Those
			// limits, together with the current budget, decide tipo_error 1, 2 or 3.
			if (cantidad_a_ingresar < Data.getInstance(receivedData).getJSONObject("datos").getInt("ingreso_minimo").toInt())
			{
				hay_error = true;
				tipo_error = 1;
			}
			else if (cantidad_a_ingresar > Data.getInstance(receivedData).getJSONObject("datos").getInt("ingreso_maximo").toInt())
			{
				hay_error = true;
				tipo_error = 2;
			}
			else if (cantidad_a_ingresar > Usuario.getInstance().getPresupuesto())
			{
				hay_error = true;
				tipo_error = 3;
			}
		}
		else if(tipo == 2)
		{
			// Withdrawals are checked against retirar_maximo, then against the amount stored in
			// the bank, then for a negative value.
			if (cantidad_a_retirar > Data.getInstance(receivedData).getJSONObject("datos").getInt("retirar_maximo").toInt())
			{
				hay_error = true;
				tipo_error = 1;
			}
			else if (cantidad_a_retirar > Data.getInstance(receivedData).getJSONObject("datos").getInt("cantidad_guardada").toInt())
			{
				hay_error = true;
				tipo_error = 2;
			}
			else if (cantidad_a_retirar < 0)
			{
				hay_error = true;
				tipo_error = 3;
			}
		}
		
		if(hay_error)
		{
			String txt = "";
			
			// Each message substitutes into "$$$" either the exceeded limit or the amount the
			// player entered, depending on tipo_error.
			if(tipo == 0)
			{
				if(tipo_error == 1)
				{
					txt = Lang.get("error", "msg_ko_menos_1000").replace("$$$", Functions.formatearNumero(Data.getInstance(receivedData).getJSONObject("datos").getInt("ingreso_minimo").toInt()));
				}
				else if(tipo_error == 2)
				{
					txt = Lang.get("error", "msg_ko_mas_1000000").replace("$$$", Functions.formatearNumero(Data.getInstance(receivedData).getJSONObject("datos").getInt("ingreso_maximo").toInt()));
				}
				else if(tipo_error == 3)
				{
					txt = Lang.get("error", "msg_ko_no_pasta").replace("$$$", Functions.formatearNumero(cantidad_a_ingresar));
				}
			}
			else if(tipo == 2)
			{
				if(tipo_error == 1)
				{
					txt = Lang.get("error", "msg_ko_masr_1000000").replace("$$$", Functions.formatearNumero(Data.getInstance(receivedData).getJSONObject("datos").getInt("retirar_maximo").toInt()));
				}
				else if(tipo_error == 2)
				{
					txt = Lang.get("error", "msg_ko_no_pasta_banco").replace("$$$", Functions.formatearNumero(cantidad_a_retirar));
				}
				else if(tipo_error == 3)
				{
					txt = Lang.get("error", "msg_ko_retirada_negativo");
				}
			}
			
			loadErrorConMensaje(txt, 5);
			
			// Both inputs are cleared after an error, so the rejected amount does not stay in the
			// field.
			et_ingresar.setText("");
			et_retirar.setText("");
		}
		
		return hay_error;
	}
	
	/**
	 * Rewrites each field as an integer string, writing "0" when it is empty and truncating
	 * decimals. For example, "12.7" becomes "12".
	 */
	private void fixPointEntries()
	{
		String etxt = et_ingresar.getEditableText().toString();
		if (etxt == null || etxt.length() == 0)
			etxt = "0";
		int cantidad_a_ingresar = (int)Float.parseFloat(etxt);
		et_ingresar.setText(cantidad_a_ingresar+"");
		
		etxt = et_retirar.getEditableText().toString();
		if (etxt == null || etxt.length() == 0)
			etxt = "0";
		int cantidad_a_retirar = (int)Float.parseFloat(etxt);
		et_retirar.setText(cantidad_a_retirar+"");
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onPageView();
		// Starts a timed event named after the class. onStop ends it under the same name, so both
		// must build the identical string.
		FlurryAgent.logEvent("Fragment: " + getClass().getName(), true);
	}

	@Override
	public void onStop()
	{
		FlurryAgent.endTimedEvent("Fragment: " + getClass().getName());
		super.onStop();
	}
	@Override
	public void onDestroyView() {
		// Drawables are unbound and the field references are dropped while the view is torn down,
		// before super.onDestroyView.
		LiberarMemoria.unbindDrawablesSingle(et_ingresar);
		LiberarMemoria.unbindDrawablesSingle(et_retirar);
		et_ingresar = null;
		et_retirar = null;
		super.onDestroyView();
	}
}
