package com.fennenex.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.commons.Dialogs;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Data;
import com.fennenex.data.Empleados;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.data.Views;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.ISelectorJugador;
import com.fennenex.tools.Functions;
import com.fennenex.view.JugadorView;
import com.fennenex.view.TrainingArcEntrenamientoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

//Pantalla de entrenamiento de jugadores
public class Entrenamiento extends CommonFragment{

	public static final String ID_JUGADOR = "id_jugador";
	
	private int huecosLibres;
	
	//Valores modelo
	private Map<Integer, Jugador> hmJugs;
	/**
	 * Slot index to the per-second timer ticking that slot; at most one per slot.
	 */
	private Map<Integer, Timer> hmTimer;
	/**
	 * Slot index to the player id last drawn there in full.
	 */
	private Map<Integer, Integer> hmPainted;
	
	//Vistas
	private Views vw;
	/**
	 * One Views per slot; its length must equal MAX_HUECOS, because updateViews indexes it from 0
	 * to 4.
	 */
	private Views[] hv;
	
	//Num maximo de huecos
	private static final int MAX_HUECOS=5;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.entrenamiento, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        
        loadTextos();
        setListeners();
        
        //Creo los items visuales
        hv = new Views[]{new Views(vw.get(R.id.entrenamiento_rl_h1)), new Views(vw.get(R.id.entrenamiento_rl_h2)), new Views(vw.get(R.id.entrenamiento_rl_h3)), new Views(vw.get(R.id.entrenamiento_rl_h4)), new Views(vw.get(R.id.entrenamiento_rl_h5))};
        
        //Creo los modelos (jugadores) de cada item
        hmJugs = new HashMap<Integer, Jugador>();
		
        //Creo los map vacios
        hmTimer = new HashMap<Integer, Timer>();
        hmPainted = new HashMap<Integer, Integer>();
        
        // Maps and hv must exist before this and updateViews, because both read them.
        // showAlertEntrenar relies on the huecosLibres set here.
        loadDatos();
        
        //Actualizamos los jugadores
        updateViews();
        if(getArguments() != null && getArguments().containsKey(ID_JUGADOR)){
        	JSONObject jPlantilla = Plantilla.getInstance().getJSONPlantilla();
        	// The player id is turned into a string because squad JSON is keyed by id text.
        	Jugador j = new Jugador(Data.getInstance(jPlantilla).getJSONObject(getArguments().getInt(ID_JUGADOR)+"").toJSONObject());
        	showAlertEntrenar(j);
        }
    }
	
	private void updateViews(){
		//Recorro los items, para cada posicion
		for(int i=0; i<MAX_HUECOS; i++){
			updateHueco(i);
    	}
	}
	
	private void updateHueco(final int i){
		//Si no hay un campo data para el hueco, es que esta bloqueado o libre para entrenar
		final Views vh = hv[i];
		if(!hmJugs.containsKey(i)){
			//Me aseguro de que no haya ningun timer activo
			if(hmTimer.containsKey(i) && hmTimer.get(i) != null) hmTimer.get(i).cancel();
			hmTimer.remove(i);
			
			//Marco el hueco como no pintado y disponible
			hmPainted.remove(i);
			// With the painted mark gone, the next player put in this slot is drawn in full.
			vh.get(R.id.item_ent_rl_entrenando).setVisibility(View.GONE);
			// Availability below: slot i is open while i minus the players in training is below
			// the free slots. Example: coach allows 3, 1 training, so 2 are free; i=1 gives 0<2
			// and i=2 gives 1<2, both open; i=3 gives 2<2, locked.
			vh.get(R.id.item_ent_iv_bloqueado_disponible).setVisibility(View.VISIBLE);
			
			//conocer si el empleado ya esta contratado y puede entrenar 
			boolean isDisponible = i-getNumJugEntrenando() < getNumHuecosLibres();
			
			//Podre seleccionar jugador para entrenar si esta disponible
			if(isDisponible){
				((ImageView)vh.get(R.id.item_ent_iv_bloqueado_disponible)).setImageResource(R.drawable.btn_mas_training);
				vh.get(R.id.item_ent_iv_bloqueado_disponible).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectorJugador.create(miInterfaz, new ISelectorJugador() {
							@Override
							public void onPlayerSelected(Jugador j) {
								entrenarJugador(i, j);
							}
							@Override
							public void onErrorMejorarSelected(Jugador j) {}
						}, 1);
					}
				});
			}
			
			//No podre ver jugadores para entrenar
			else{
				((ImageView)vh.get(R.id.item_ent_iv_bloqueado_disponible)).setImageResource(R.drawable.btn_bloqued_training);
				vh.get(R.id.item_ent_iv_bloqueado_disponible).setOnClickListener(oclBloqueado);
			}
		}
		//Si hay un jugador entrenandose, hago el update
		else{
			//sacamos los segundos restantes del jugador
			final int restante = hmJugs.get(i).getCountdownEntrenamiento();
			
			//Me aseguro de que se tenga que pintar el item
			if(!hmPainted.containsKey(i) || 
				hmJugs.get(i).getIdJugador() != hmPainted.get(i)){
				
				//Marco el hueco como disponible y no bloqueado y pinto el item
				vh.get(R.id.item_ent_rl_entrenando).setVisibility(View.VISIBLE);
				vh.get(R.id.item_ent_iv_bloqueado_disponible).setVisibility(View.GONE);
				
				//Pinto el jugador
				((JugadorView)vh.get(R.id.item_entrenamiento_jv)).drawPlayer(hmJugs.get(i));
				vh.get(R.id.item_entrenamiento_jv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FichaJugador fichaJugador = new FichaJugador();
						Bundle b = new Bundle();
						b.putString("JUGADOR_VALUE", hmJugs.get(i).getJSONObjectRaw().toString());
						fichaJugador.setArguments(b);
						miInterfaz.cambiarDeFragment(fichaJugador);
					}
				});
				((TextView)vh.get(R.id.item_entrenamiento_tv_nombre)).setText(hmJugs.get(i).getApodo());
				ImageDownloader.setTint((ImageView) vh.get(R.id.item_entrenamiento_iv_fondo),R.drawable.shape_jugador_selected,Color.WHITE);
				
				//Tapo o muestro el tiempo
				if(restante>0){
					vh.get(R.id.item_ent_tv_time_remaining).setVisibility(View.VISIBLE);
					vh.get(R.id.item_entrenamiento_iv_quitar).setVisibility(View.VISIBLE);
				}else{
					vh.get(R.id.item_ent_tv_time_remaining).setVisibility(View.GONE);
					vh.get(R.id.item_entrenamiento_iv_quitar).setVisibility(View.GONE);
				}

				//Boton para quitar entrenamiento
				vh.get(R.id.item_entrenamiento_iv_quitar).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quitarEntrenar(i,true);
					}
				});

				//Si no ha terminado el tiempo de entrenamiento
				if(hmJugs.get(i).getEf()<100){
					((TextView)vh.get(R.id.item_ent_tv_quitarlisto)).setText(Lang.get("entrenamiento", "acelerar"));
					vh.get(R.id.item_ent_iv_quitarlisto).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							acelerar(i);
						}
					});
				}
				//Si ha terminado el tiempo de entrenamiento
				else{
					((TextView)vh.get(R.id.item_ent_tv_quitarlisto)).setText(Lang.get("comun", "ok"));
					vh.get(R.id.item_ent_iv_quitarlisto).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							quitarEntrenar(i,false);
						}
					});
				}

				// Storing the player id makes later ticks take the cheap branch that only
				// refreshes time and arc. A different player in the same slot fails the id
				// comparison and gets a full repaint.
				hmPainted.put(i, hmJugs.get(i).getIdJugador());
			}
			//si ya estaba pintado, actualizo solo la hora
			else{
				//Actualizo el arco
				((TrainingArcEntrenamientoView)vh.get(R.id.item_ent_taev)).setProgress(hmJugs.get(i).getEf());
				//actualizo la barra de tiempo restante
				if(vh.get(R.id.item_ent_tv_time_remaining)!=null) ((TextView)vh.get(R.id.item_ent_tv_time_remaining)).setText(Functions.getFormattedTextFromSecsChrono(restante));
				//actualizo el arco del entrenamiento
				if(vh.get(R.id.item_ent_taev)!=null) ((TrainingArcEntrenamientoView)vh.get(R.id.item_ent_taev)).setProgress(hmJugs.get(i).getEf());

				//Tapo o muestro el tiempo
				if(restante>0){
					vh.get(R.id.item_ent_tv_time_remaining).setVisibility(View.VISIBLE);
					vh.get(R.id.item_entrenamiento_iv_quitar).setVisibility(View.VISIBLE);
				}else{
					vh.get(R.id.item_ent_tv_time_remaining).setVisibility(View.GONE);
					vh.get(R.id.item_entrenamiento_iv_quitar).setVisibility(View.GONE);
				}
				
				//Si no ha terminado el tiempo de entrenamiento
				if(hmJugs.get(i).getEf()<100){
					((TextView)vh.get(R.id.item_ent_tv_quitarlisto)).setText(Lang.get("entrenamiento", "acelerar"));
					vh.get(R.id.item_ent_iv_quitarlisto).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							acelerar(i);
						}
					});
				}
				//Si ha terminado el tiempo de entrenamiento
				else{
					((TextView)vh.get(R.id.item_ent_tv_quitarlisto)).setText(Lang.get("comun", "ok"));
					vh.get(R.id.item_ent_iv_quitarlisto).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							quitarEntrenar(i,false);
						}
					});
				}
			}
						
			//Paro el timer si ha terminado o lo empiezo si no existe
			if(hmTimer.containsKey(i) && hmTimer.get(i) != null && restante<=0){
				// A finished countdown stops the ticker. The else branch creates a timer only when
				// the slot has none, so repeated calls from the ticker never stack timers.
				hmTimer.get(i).cancel();
				hmTimer.remove(i);
			}else if(!hmTimer.containsKey(i) || hmTimer.get(i) == null) {
				final Timer t = new Timer();
				// TimerTask runs off the UI thread, so each tick, every 1000 ms, hands updateHueco
				// back to the UI thread through runOnUiThread.
				t.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						// Without an activity the timer stops. Otherwise the check runs on the UI
						// thread: && binds tighter than ||, so an update is done either when the
						// player still has seconds left, or when this slot has no timer entry at
						// all, in which case it repaints instead of cancelling.
						final Activity act = getActivity();
						if(act == null) {
							t.cancel();
							return;
						}
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(hmJugs.containsKey(i) && hmJugs.get(i) != null && hmJugs.get(i).getCountdownEntrenamiento()>0 || !hmTimer.containsKey(i) || hmTimer.get(i) == null) {
									updateHueco(i);
								}else{
									// Once the countdown reaches 0 or the player is gone, the task stops
									// its own timer and drops it, so at most one timer per slot keeps
									// ticking.
									t.cancel();
									if(hmTimer.get(i) == t) hmTimer.remove(i);
								}
							}
						});
						}
				}, 0, 1000);
				hmTimer.put(i, t);
			}
		}
	}

	private View.OnClickListener oclBloqueado = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A locked slot leads to hiring when possible, otherwise it only shows a message.
			if(canHireNextCoach())	miInterfaz.cambiarDeFragment(new ContratarEmpleado());
			else{
				Map<String, String> strings = new HashMap<String, String>();
				strings.put("str_title", "");
				strings.put("str_message", Lang.get("entrenamiento", "entrenador_bloqueado"));
				View vDialog = Dialogs.createDialog(miInterfaz, strings);
				Dialogs.setAnimation(miInterfaz, 0, vDialog);
				miInterfaz.setLayer(vDialog);
			}
		}
	};
	
	private void acelerar(final int i){
		if(hmJugs.containsKey(i)){
			Map<String, String> strings = new HashMap<String, String>();
			strings.put("str_button_yes", Lang.get("comun", "si"));
			strings.put("str_button_no", Lang.get("comun", "no"));
			strings.put("str_title", hmJugs.get(i).getApodo());
			// One unit per started 1800 s of remaining time, rounded up: 3601 s costs 3, 1800 s
			// costs 1, 0 s costs 0.
			final int coste = (int) Math.ceil(hmJugs.get(i).getCountdownEntrenamiento() / 1800f);
			strings.put("str_message", Functions.replaceText(Lang.get("entrenamiento", "completar_entrenamiento"), hmJugs.get(i).getApodo(), coste+""));
			strings.put("str_jugador", hmJugs.get(i).getJSONObjectRaw().toString());
			Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
			ocls.put("ocl_button_yes", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Runs after the server reply. Only on success is data reloaded and this one
					// slot repainted.
					Runnable rAcelerar = new Runnable() {
						@Override
						public void run() {
							if(!isErrorManager()){
								miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
								loadDatos();
								updateHueco(i);
							}
						}
					};
					ConnectToServerAsyncTask acelerarAT = new ConnectToServerAsyncTask();
					acelerarAT.execute(new Connect_Holder("entrenar.php", "op=termina&jugador="+hmJugs.get(i).getIdJugador(), 2, null, rAcelerar));
				}
			});
			ocls.put("ocl_button_no", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
				}
			});
			View v = Dialogs.createDialog(miInterfaz, strings, ocls, 2);
			if(v != null) miInterfaz.setLayer(v);
		}
	}
	
	private void quitarEntrenar(final int i,boolean isConfirm){
		if (hmJugs.containsKey(i)) {
			final Runnable rGo = new Runnable() {
				@Override
				public void run() {
					Runnable rQuitar = new Runnable() {
						@Override
						public void run() {
							if(!isErrorManager()){
								miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
								loadDatos();
								updateHueco(i);
							}
						}
					};
					ConnectToServerAsyncTask quitarAT = new ConnectToServerAsyncTask();
					quitarAT.execute(new Connect_Holder("entrenar.php", "op=quita&jugador=" + hmJugs.get(i).getIdJugador(), 2, null, rQuitar));
				}
			};
			// The remove button asks first; the OK button on a finished training calls with false
			// and goes straight to the server.
			if(isConfirm){
				Map<String, String> strings = new HashMap<String, String>();
				strings.put("str_button_yes", Lang.get("comun", "si"));
				strings.put("str_button_no", Lang.get("comun", "no"));
				strings.put("str_title", hmJugs.get(i).getApodo());
				strings.put("str_message", getTextoFromJugador(hmJugs.get(i)));
				strings.put("str_jugador", hmJugs.get(i).getJSONObjectRaw().toString());
				Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
				ocls.put("ocl_button_yes", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rGo.run();
					}
				});
				ocls.put("ocl_button_no", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						miInterfaz.removeLayerById(R.layout.inc_popup_jugador);
					}
				});
				View v = Dialogs.createDialog(miInterfaz, strings, ocls, 2);
				if(v != null) miInterfaz.setLayer(v);
			}else
				rGo.run();
		}
	}
	
	private String getTextoFromJugador(Jugador j){
		String msg;
		// ef below 25 uses range 1, below 50 range 2, otherwise range 3. Example: ef 30 gives
		// range 2. $$$ is replaced with the nickname.
		if(j.getEf()<25)	msg = Lang.get("entrenamiento", "quitar_entrenando_rango1").replace("$$$", j.getApodo());
		else if(j.getEf()<50)	msg = Lang.get("entrenamiento", "quitar_entrenando_rango2").replace("$$$", j.getApodo());
		else	msg = Lang.get("entrenamiento", "quitar_entrenando_rango3").replace("$$$", j.getApodo());
		return msg;
	}

	//Rellena los valores modelo con el JSON entrenando
	public void loadDatos(){
        //Obtengo todos los datos de plantilla y vacio el mapa de jugadores
        JSONObject jEntrenando = Plantilla.getInstance().getJSONPlantilla(4);
        // The map is rebuilt from scratch each time, so players the server no longer lists free
        // their slots.
        hmJugs.clear();

		//Recorro todos los jugadores de plantilla que tengo
		Iterator<?> it = jEntrenando.keys();
		while(it.hasNext()){
			String key = (String)it.next();

			// posicionEntrenando is 1-based and slots are 0-based, so position 3 goes to hv[2]. If
			// two players share a position, only the later one stays in the map.
			Jugador j = new Jugador(Data.getInstance(jEntrenando).getJSONObject(key).toJSONObject());

			//luego se coge la posicion donde esta entrenando (posicionEntrenando) y se pone en el hashmap
			hmJugs.put(j.getPosicionEntrenando()-1, j);
		}

		// Cached for showAlertEntrenar; it stays as it is until the next loadDatos.
		huecosLibres = getNumHuecosLibres();
	}

	private int getNumHuecosLibres(){
		int tmp = Empleados.getSegundoEntrenadorEmp().getHuecosEntrenamiento() - getNumJugEntrenando();
		// Clamped so more players than the coach allows never yields a negative count.
		if(tmp<0)	tmp=0;
		return tmp;
	}
	
	private int getNumJugEntrenando(){
		return hmJugs.size();
	}
	
	private void setListeners(){

	}
	
	private void loadTextos(){
		((TextView) vw.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "entrenamiento"));
	}
	
	private boolean canHireNextCoach(){
		// Hiring is open only when the active buttons hold a non-null mejorar_empleado entry under
		// equipo.
		return !Data.getInstance(Usuario.getInstance().getBotonesActivos()).getJSONObject("equipo").toJSONObject().isNull("mejorar_empleado");
	}
	
	//Cuando pulsas un hueco vacio desbloqueado
	private void entrenarJugador(final int i, final Jugador j){
		//Compruebo si el jugador esta mejorando y pido el cambio
		if(j.isMejorando()){
			// A player who is being improved cannot train; the dialog only offers going to the
			// improve screen.
			Map<String, String> strings = new HashMap<String, String>();
			strings.put("str_title", Lang.get("alertas", "jugador_ocupado"));
			strings.put("str_message", Lang.get("alertas", "terminar_mejora").replace("$$$", j.getNombre()+" "+j.getApellidos()));
			strings.put("str_button_yes", Lang.get("comun", "ir"));
			strings.put("str_button_no", Lang.get("comun", "btn_cancelar"));
			Map<String, View.OnClickListener> ocls = new HashMap<String, View.OnClickListener>();
			ocls.put("ocl_button_yes", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.inc_popup_generico);
					miInterfaz.cambiarDeFragment(new Mejorar(), true);
				}
			});
			View vDialog = Dialogs.createDialog(miInterfaz, strings, ocls, 1);
			miInterfaz.setLayer(vDialog);
		}
		
		//Mando a entrenar al jugador
		else{
			Runnable rEntrenar = new Runnable() {
				@Override
				public void run() {
					if(!isErrorManager()){
						loadDatos();
						updateHueco(i);
					}
				}
			};
			ConnectToServerAsyncTask entrenarAT = new ConnectToServerAsyncTask();
			// Slots are sent 1-based, the reverse of the -1 in loadDatos: slot 0 goes out as
			// posicion_entrenando=1.
			entrenarAT.execute(new Connect_Holder("entrenar.php", "op=entrena&jugador="+j.getIdJugador()+"&posicion_entrenando="+(i+1), 2, null, rEntrenar));
		}
	}
	
	@Override
	public void onDestroyView() {
		//Mato los timers
		if(hmTimer != null){
			// Every slot timer must be cancelled here, or ticks keep posting updateHueco against a
			// view that no longer exists.
			Set<?> setTimers = hmTimer.keySet();
			Iterator<?> it = setTimers.iterator();
			while(it.hasNext()){
				int k = (Integer) it.next();
				Timer t = hmTimer.get(k);
				if(t != null) t.cancel();
			}
			// The map is cleared after the loop, so it is not changed while its key set is being
			// iterated.
			hmTimer.clear();
		}
		super.onDestroyView();
	}

	//Miro si es posible realizar el entrenamiento y lo ejecuto o muestro la alerta de huecos llenos
	private void showAlertEntrenar(Jugador j){
		miInterfaz.removeLayerById(R.layout.inc_popup_jugador);

		//Si aun quedan huecos disponibles en hmJugs se lo asigno al siguiente hueco que este libre
		if(huecosLibres>0) {
			int pos = 0;
			boolean isPosicionEncontrada = false;
			// Takes the lowest index with no player; the 5 here matches MAX_HUECOS.
			while(pos<5 && !isPosicionEncontrada){
				if(!hmJugs.containsKey(pos))	isPosicionEncontrada = true;
				else	pos++;
			}
			entrenarJugador(pos, j);
		}
		else{
			Map<String, String> strings = new HashMap<String, String>();
			strings.put("str_message", Lang.get("error", "msg_ko_entrenar_huecos").replace("$$$", j.getApodo()));
			View v = Dialogs.createDialog(miInterfaz, strings);
			Dialogs.setAnimation(miInterfaz, 1, v);
			miInterfaz.setLayer(v);
		}
	}
}
