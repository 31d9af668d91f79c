/*
 * Shows five training slots where squad players level up: a busy slot shows its player with a live
 * countdown and progress arc, and an empty slot is either open (it opens the player selector) or
 * locked. refresh() rebuilds hmJugs from the squad JSON, keyed by zero-based slot, and keeps the
 * previous map in hmJugsOld so updateHueco can play start and finish animations by comparing the
 * two. Each busy slot owns a one-second Timer in hmTimer that repaints its time and progress on
 * the UI thread, and onDestroyView cancels them all. Starting and accelerating an improvement go
 * through server tasks whose success callbacks reload data or post EventBus events.
 */
package com.fennenex.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.AdsConfig;
import com.fennenex.ads.AdsPercents;
import com.fennenex.animations.MejorarAnimations;
import com.fennenex.busevents.improveplayer.PlayerFinishedImproving;
import com.fennenex.busevents.improveplayer.PlayerStartedImproving;
import com.fennenex.busevents.improveplayer.UpdateImprove;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.dialogs.DialogBuilder;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.PlayerBuilder;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.ISelectorJugador;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.libftbads.AdsManager;
import com.fennenex.libftbads.MoPubAdsLoader;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;
import com.fennenex.view.TrainingArcEntrenamientoView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class Mejorar extends CommonFragment{
	
	/**
	 * Argument key read in onActivityCreated; a serialized Jugador stored under it is accelerated
	 * once the slots have been loaded and drawn.
	 */
	public static final String ACCELERATE_PLAYER_AT_START_EXTRA = "acceleratePlayer";
    /**
     * Click handler shared by locked slots: if the coach can still be upgraded it opens the hire
     * screen with 1, otherwise it shows a one-button message saying the coach is locked.
     */
    private View.OnClickListener oclBloqueado = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(employeeManager.getCoach().isMejorable()) {
                miInterfaz.cambiarDeFragment(HireEmployee.newInstance(Integer.parseInt("1")));
            }
            else {
                final DialogBuilder dialogBuilder    = new DialogBuilderImpl(miInterfaz);
                final BasicBuilder basicBuilder      = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);

                basicBuilder.setMessage(Lang.get("mejorar", "entrenador_bloqueado"));
                basicBuilder.setOKButton(null, null);
                basicBuilder.show();
            }
        }
    };

	private Views 					vw;
	private static final int 		MAX_HUECOS = 5;
	/**
	 * One Views wrapper per slot container, built from h1 to h5 in order, so index i here matches
	 * the keys of hmJugs and hmTimer.
	 */
	private Views[] 				hv;
	/**
	 * Players currently in a slot, keyed by zero-based slot (the server's one-based position minus
	 * one); cleared and refilled on each loadDatos.
	 */
	private Map<Integer, Jugador> 	hmJugs;
	/**
	 * Copy of hmJugs taken just before the last reload; a key present here but missing from hmJugs
	 * means that slot just finished, and the reverse means it just started.
	 */
	private Map<Integer, Jugador> 	hmJugsOld;
	/**
	 * Countdown timer per slot; updateHueco cancels the old one before scheduling a new one, so
	 * each slot is repainted by one timer at a time.
	 */
	private Map<Integer, Timer> 	hmTimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mejorar, container, false);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vw = new Views(getView());
		loadTextos();
		setListeners();

		hv = new Views[] {	new Views(vw.get(R.id.mejorar_rl_h1)),
							new Views(vw.get(R.id.mejorar_rl_h2)),
							new Views(vw.get(R.id.mejorar_rl_h3)),
							new Views(vw.get(R.id.mejorar_rl_h4)),
							new Views(vw.get(R.id.mejorar_rl_h5))
						};
		
		hmJugs 		= new HashMap<Integer, Jugador>();
		hmJugsOld 	= new HashMap<Integer, Jugador>();
		hmTimer 	= new HashMap<Integer, Timer>();

		// Data are loaded and slots drawn only in the entry animation's completion callback, so
		// the requested acceleration must also wait here: acceleratePlayer searches hmJugs, which
		// stays empty until refresh runs.
		MejorarAnimations.showMejorarFragment(Compatibility.getScreenSize(getActivity())[1], vw, new Runnable() {
			@Override
			public void run() {
				refresh();

                if(getArguments() != null) {
                    final Jugador playerToAccelerate = (Jugador) getArguments().getSerializable(ACCELERATE_PLAYER_AT_START_EXTRA);
                    if(playerToAccelerate != null) {
                        // Accelerate after the views are correctly loaded.
                        acceleratePlayer(playerToAccelerate);
                    }
                }
			}
		});
		
		// Ads are skipped while any tutorial sequence is pending.
		if(!TutorialManager.getInstance().hasUndoneSequence())
			loadAds();
		
		loadTutorial();

        relocateMiddleSlot();
	}

    private void relocateMiddleSlot() {
        // Wait until the layout has been measured.
        View container = vw.get(R.id.mejorar_rl_container);
        container.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the view was torn down; without this check the
                // vw lookups would hit a dead layout.
                if(getView() != null) {
                    RelativeLayout middleSlotContainer = (RelativeLayout) vw.get(R.id.mejorar_rl_h3);
                    final int middleScreenX = vw.get(R.id.mejorar_iv_background).getWidth() / 2;
                    final int middleScreenY = vw.get(R.id.mejorar_iv_background).getHeight() / 2;
                    final int halfSlotWidth = vw.get(R.id.mejorar_rl_h3).getWidth() / 2;
                    final int halfSlotHeight = vw.get(R.id.mejorar_rl_h3).getHeight() / 2;
                    final int adViewHeight = vw.get(R.id.adview).getHeight();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleSlotContainer.getLayoutParams();
                    // Centres the third slot over the background, lifted by half the ad height.
                    // Example: background 1080x1600, slot 300x400, ad 100 tall gives topMargin
                    // 800-200-50 = 550 and x 540-150 = 390.
                    params.topMargin = middleScreenY - halfSlotHeight - adViewHeight/2;
                    middleSlotContainer.setLayoutParams(params);

                    middleSlotContainer.setX(middleScreenX - halfSlotWidth);
                }
            }
        });
    }

    /**
     * Opens nothing if a tutorial layer is already on screen. When a general sequence is pending,
     * the manager's default tutorial fragment is opened; otherwise the improve-player sequence is
     * checked separately and opened if it is still undone.
     */
    private void loadTutorial() {
    	boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		if(!hasLayerOnScreen){
	    	if(!TutorialManager.getInstance().hasUndoneSequence()){
		    	boolean hasUndoneSequence = TutorialManager.getInstance().hasUndoneSequence(SequenceType.IMPROVE_PLAYER);
		    	if(hasUndoneSequence){
		    		miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.IMPROVE_PLAYER));
		    	}
		    }else{
		    	miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
		    }
		}
	}

	/**
	 * The loop bound of 5 must match the length of hv, or hv[i] would throw in updateHueco.
	 */
	private void updateViews(){
		for(int i = 0; i < 5; i++)
			updateHueco(i);	
	}
	
	/**
	 * Reload before redraw, so updateHueco compares fresh hmJugs against the snapshot loadDatos
	 * just saved.
	 */
	public void refresh(){
		loadDatos();
		updateViews();
	}

	/**
	 * Redraws one slot and does nothing once the fragment's view is gone. A busy slot gets a new
	 * timer, its player card, level icons and an accelerate button; otherwise the slot becomes an
	 * open or locked button.
	 */
	private void updateHueco(final int i){
		final Views vh = hv[i];
		if(getView() != null){
			if(hmTimer.containsKey(i) && hmTimer.get(i) != null){
				hmTimer.get(i).cancel();
			}
			//Si hay jugador mejorando
			if(hmJugs.containsKey(i) && hmJugs.get(i).getCountdownMejora() != 0){
				hmJugs.get(i).setAlarma();
				//Actualiza la barra de progreso y el texto timer
				Timer t = new Timer();
				// Fires at once and then every 1000 ms on the Timer's own thread. It reads hmJugs
				// on each tick, so a later reload is picked up, and it repaints only while the
				// remaining time is positive.
				t.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							final Map<Integer, Jugador> jugs = hmJugs;
							final Jugador jug = jugs == null ? null : jugs.get(i);
							if(jug == null)
								return;
					
							final int restante = jug.getCountdownMejora();
							if(getActivity() != null){
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(restante > 0){
											if(vh.get(R.id.item_mejorar_tv_time_remaining) != null)
												((TextView)vh.get(R.id.item_mejorar_tv_time_remaining)).setText(Functions.getFormattedTextFromSecsChrono(restante));
											if(vh.get(R.id.item_mejorar_taev) != null && hmJugs.containsKey(i))
												((TrainingArcEntrenamientoView)vh.get(R.id.item_mejorar_taev)).setProgress(getCurrentMejora(hmJugs.get(i)));
										}
									}
								});
							}
						}
					}, 0, 1000);
				
				
				hmTimer.put(i, t);
				
				//Dibuja el jugador y añade su onClick
				((PlayerView)vh.get(R.id.item_mejorar_jv)).drawPlayer(hmJugs.get(i));
                // The player is read from hmJugs at click time, so the profile shown is whoever
                // occupies the slot then, serialized as raw JSON.
                vh.get(R.id.item_mejorar_jv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FichaJugador fichaJugador = new FichaJugador();
                        Bundle b = new Bundle();
                        b.putString("JUGADOR_VALUE", hmJugs.get(i).getJSONObjectRaw().toString());
                        fichaJugador.setArguments(b);
                        miInterfaz.cambiarDeFragment(fichaJugador);
                    }
                });
                ((TrainingArcEntrenamientoView)vh.get(R.id.item_mejorar_taev)).setProgress(getCurrentMejora(hmJugs.get(i)));
				((TextView)vh.get(R.id.item_mejorar_tv_nombre)).setText(hmJugs.get(i).getApodo());
                ((TextView)vh.get(R.id.item_mejorar_tv_player_value)).setText(hmJugs.get(i).getPlayerValue() + "");
				
				ImageView item_mejorar_iv_level_start = (ImageView) vh.get(R.id.item_mejorar_iv_level_start);
				// The start icon shows the level below the current one and the end icon the
				// current level, e.g. level 4 loads icon_level3 and icon_level4.
				ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level"+(hmJugs.get(i).getNivel()-1)+".png"), item_mejorar_iv_level_start);
				
				
				ImageView item_mejorar_iv_level_end = (ImageView) vh.get(R.id.item_mejorar_iv_level_end);
				ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level"+hmJugs.get(i).getNivel()+".png"), item_mejorar_iv_level_end);
			 	ImageUtils.setTint((ImageView)vh.get(R.id.item_mejorar_iv_fondo), R.drawable.shape_jugador_selected, Color.WHITE);
			 	// The start animation plays only when the slot was empty in the previous snapshot,
			 	// so a periodic refresh does not replay it.
			 	if(hmJugs.containsKey(i) && !hmJugsOld.containsKey(i))
			 		MejorarAnimations.mejorandoAnimations(vh);
			 	
                ((TextView)vh.get(R.id.item_mejorar_tv_quitarlisto)).setText(Lang.get("entrenamiento", "acelerar"));
				vh.get(R.id.item_mejorar_iv_quitarlisto).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acelerar(i);
					}
				});
			}
			else{
                //Determinamos si el hueco está bloqueado o es disponible
				boolean  bDisponible = i - getNumJugMejorando() < getNumHuecosLibres();
				
				if(bDisponible){
					((ImageView)vh.get(R.id.item_mejorar_iv_bloqueado_disponible)).setImageResource(R.drawable.btn_mas_training);
                    vh.get(R.id.item_mejorar_iv_bloqueado_disponible).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            // Opens the selector with 2 and the screen height; a picked player
                            // starts improving in this slot, and a player the selector rejects is
                            // routed to errorMejorar.
                            SelectorJugador.create(miInterfaz, new ISelectorJugador() {
                                @Override
                                public void onPlayerSelected(Jugador j) {
                                    mejorarJugador(i, j);
                                }

                                @Override
                                public void onErrorMejorarSelected(Jugador j) {
                                    errorMejorar(j);
                                }
                            }, 2, Compatibility.getScreenSize(getActivity())[1]);
						}
					});
				}else{
					((ImageView)vh.get(R.id.item_mejorar_iv_bloqueado_disponible)).setImageResource(R.drawable.btn_bloqued_training);
                    vh.get(R.id.item_mejorar_iv_bloqueado_disponible).setOnClickListener(oclBloqueado);
				}
				
				// When the slot was busy before the reload and is now empty, the finish animation
				// runs; otherwise the progress block is hidden and the slot button shown directly.
				if(hmJugsOld.containsKey(i) && !hmJugs.containsKey(i))
					MejorarAnimations.mejorandoFinishedAnimation(vh);
				else{
                    vh.get(R.id.item_mejorar_rl_mejorando).setVisibility(View.GONE);
                    vh.get(R.id.item_mejorar_iv_bloqueado_disponible).setVisibility(View.VISIBLE);
				}

				// Dropping a player whose countdown reached 0 lowers getNumJugMejorando, which
				// changes the open or locked result for the slots drawn after this one.
				if(hmJugs.containsKey(i)) {
					hmJugs.remove(i);
                }
			}
		}
	}

	/**
	 * Percentage done, using integer division: countdown 300 of a total of 1200 gives 300*100/1200
	 * = 25, so 75. A zero or negative total yields 0 and avoids dividing by zero.
	 */
	private int getCurrentMejora(Jugador j) {
		int countdown = j.getCountdownMejora();
		int total = j.getTiempoTotalMejora();
		
		return total > 0 ?
				100 - (countdown * 100 / total) :
				0;
	}

	/**
	 * Al intentar mejorar un jugador que está en alineación, lanzaremos un aviso.
	 */
	private void errorMejorar(final Jugador jugador) {
		final DialogBuilder dialogBuilder	= new DialogBuilderImpl(miInterfaz);
		final BasicBuilder basicBuilder 	= (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
		
		basicBuilder.setEmployeeImage(employeeManager.getCoach());
		basicBuilder.setTitle(Lang.get("alertas", "jugador_ocupado"));
		basicBuilder.setMessage(getMejorarErrorMessage(jugador));
		// Going to the lineup happens only for a called-up player; the selector layer is closed in
		// every case.
		basicBuilder.setOKButton(Lang.get("comun", "ir"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				basicBuilder.dismiss();
				
				if(jugador.isConvocado()) {
					Alineacion alineacion = new Alineacion();
					miInterfaz.cambiarDeFragment(alineacion, true);
				}

                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_selector_jugador));
			}
		});
		basicBuilder.setCancelButton(null, null);
		basicBuilder.show();
	}

	/**
	 * Obtiene el mensaje de aviso para un error al mejorar un jugador.
	 * En caso de que sea un error por estar en alineación, dirá: Jugador ocupado
	 */
	private String getMejorarErrorMessage(Jugador j){
		// Only called-up players get a text, with $$$ replaced by the nickname; other players get
		// an empty message.
		if(j.isConvocado())
			return Lang.get("alertas", "jugador_alineado").replace("$$$", j.getApodo());
		return "";
	}

    private void acceleratePlayer(final Jugador playerToAccelerate) {
        // Accelerates the first slot whose player id matches; with no match nothing happens.
        for(int key : hmJugs.keySet()) {
            if(hmJugs.get(key).getId() == playerToAccelerate.getId()) {
                acelerar(key);
                break;
            }
        }
    }
	
	/**
	 * Acelera un jugador de la lista de mejorando.
	 */
	private void acelerar(final int i) {
		// Guards against a slot that was emptied since the button was drawn.
		if(!hmJugs.containsKey(i))
			return;
		
		// The cost rounds the remaining countdown up in steps of 600: 1300 gives 1300/600 = 2.17,
		// which becomes 3, and exactly 1200 gives 2.
		final int coste = (int) Math.ceil((float)hmJugs.get(i).getCountdownMejora()/(float)600);
		String message = Functions.replaceText(Lang.get("mejorar", "completar_mejora"), hmJugs.get(i).getApodo(), ""+coste);
		
		final DialogBuilder dialogBuilder	= new DialogBuilderImpl(miInterfaz);
		final PlayerBuilder playerBuilder   = (PlayerBuilder) dialogBuilder.getBuilder(DialogType.PLAYER);
		
		playerBuilder.setMessage(message);
		playerBuilder.loadPlayer(hmJugs.get(i), true);
		playerBuilder.setCancelButton(Lang.get("comun", "no"), null);
		playerBuilder.setOKButton(Lang.get("comun", "si"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slot is read again at tap time, so a slot freed while the dialog was open is
				// ignored.
				final Jugador jugador = hmJugs.get(i);
				if(jugador != null)
					improvePlayer(jugador);
			}
		});
		playerBuilder.show();
	}

	private void improvePlayer(final Jugador player) {
        // Runs after the server reply; on success it closes the player dialog, posts an
        // UpdateImproveLayer with the level-up notification data, cancels alarm 1 for this player
        // and announces the finish.
        Runnable rAcelerar = new Runnable(){
            public void run() {
                if(!ErrorManager.isError(receivedData)){
                    miInterfaz.removeLayerById(PlayerBuilder.SAFE_LAYOUT_ID);
                    Bundle b = new Bundle();
                    b.putString("accion", "MEJORAR");
                    b.putString("message", Functions.replaceText(Lang.get("notif_push", "mejora_ok"), player.getNombre(), player.getNivel() + ""));
                    b.putString("id_jugador", player.getId() + "");
                    b.putString("jugador", player.getJSONObjectRaw().toString());

                    EventBus.getDefault().post(new UpdateImproveLayer(b));

                    player.cancelAlarm(1);
                    EventBus.getDefault().post(new PlayerFinishedImproving());
                }
            }
        };

        ConnectToServerAsyncTask acelerarAT = new ConnectToServerAsyncTask();
        // Asks the server to complete this player's level-up immediately, passing its id, with 2,
        // null and the success callback.
        acelerarAT.execute(new Connect_Holder("PlayerLevelUp/finishLevelUp", "id_jugador=" + player.getId(), 2, null, rAcelerar));
	}

	public void loadDatos(){
		// Each player in squad list 3 is stored under its one-based position minus one; two
		// players with the same position leave only the later one.
		JSONArray jArray = Plantilla.getInstance().getJSONPlantilla(3);
		// The snapshot must be a copy: clearing hmJugs next would otherwise empty hmJugsOld too
		// and break the start and finish comparisons.
		hmJugsOld = new HashMap<Integer, Jugador>(hmJugs);
		hmJugs.clear();
		
		for(int i = 0; i < jArray.length(); i++){
			Jugador j = new Jugador(jArray.optJSONObject(i));
			hmJugs.put(j.getPosicionMejorando()-1, j);
		}
	}

	private int getNumHuecosLibres() {
		// Coach slots minus busy slots, clamped at zero: 2 coach slots with 3 busy gives -1,
		// returned as 0.
		int tmp = ((CoachEmployee)employeeManager.getCoach()).getHabilidades().getHuecosMejora() - getNumJugMejorando();
		if(tmp < 0) tmp = 0;
		return tmp;
	}

	private int getNumJugMejorando() {
		return hmJugs.size();
	}

	private void setListeners(){
		
	}
	
	private void loadTextos() {
		((TextView)vw.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "mejorar_jugador"));
	}
	
	/**
	 * Starts the improvement on the server; on success it reloads all data but redraws only slot
	 * i, then posts PlayerStartedImproving.
	 */
	private void mejorarJugador(final int i, final Jugador j){				
		Runnable rMejorar = new Runnable(){
			@Override
			public void run() {
				if(!ErrorManager.isError(receivedData)){
					loadDatos();
					
					updateHueco(i);
					
					EventBus.getDefault().post(new PlayerStartedImproving(j));
				}
			}
		};
		
		ConnectToServerAsyncTask mejorarAT = new ConnectToServerAsyncTask();
		// The slot goes back to one-based (i+1), the inverse of the -1 in loadDatos.
		mejorarAT.execute(new Connect_Holder("PlayerLevelUp/levelUpPlayer", "id_jugador=" + j.getId() + "&slot=" + (i+1), 2, null, rMejorar));
	}
	
	@Override
	public void onDestroyView() {
		// hmTimer exists only after onActivityCreated. Cancelling every timer here stops ticks
		// from touching views that no longer exist.
		if(hmTimer != null) {
			//Canceleamos los timers
			for(Iterator<?> it = hmTimer.keySet().iterator(); it.hasNext(); ) {
				int k = (Integer)it.next();
				Timer t = hmTimer.get(k);
				if(t != null) {
					t.cancel();
				}
			}
			hmTimer.clear();
		}
		super.onDestroyView();
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}
	

	/**
	 * EventBus delivers UpdateImprove events to this method by its onEvent name while the fragment
	 * is registered; each one reloads and redraws every slot.
	 */
	public void onEvent(final UpdateImprove updateImprove) {
		refresh();
	}
	
	private void loadAds() {
		// Returns early when there is no ads manager or no MoPub provider; the banner appears only
		// if the percent rules allow it for this screen.
		if(AdsManager.getInstance() == null || !AdsManager.getInstance().hasProvider(AdsManager.AdProvider.MoPub))
			return;
		
		AdsManager adsManager = AdsManager.getInstance();
		if(adsManager.getPercents().canShowAd(AdsManager.AdProvider.MoPub, AdsPercents.BANNER_MEJORAR_JUGADOR)) {
			vw.get(R.id.adview).setVisibility(View.VISIBLE);
			MoPubAdsLoader mopub = adsManager.getMoPub();
			String adKey = mopub.getConfig().getAdKey(AdsConfig.ID_BANNER_MOPUB);
			mopub.showBanner(vw.get(R.id.adview), adKey);
		}
	}
}
