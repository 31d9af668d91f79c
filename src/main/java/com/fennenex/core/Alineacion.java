/*
 * Runs the lineup editor screen: a TerrenoView pitch holds the chosen players, and a foldable
 * bench panel below it lists the rest, with players moved between them by drag and drop.
 * onActivityCreated snapshots the team value, fills the header texts and hides the bench at once.
 * It then calls loadConfig, which waits for layout, loads the roster into the pitch and builds
 * bench cells that reuse the pitch's own drag and touch listeners. The overridden callbacks let
 * the pitch refresh team values from the server, flash the best-lineup banner and expose the
 * player-profile drop target. Saving posts the lineup to the server; leaving with unsaved edits
 * asks first and can restore the snapshot. The fields are shared with posted runnables and timers
 * and are nulled in onDestroyView, so several delayed callbacks check views for null before
 * touching the UI.
 */
package com.fennenex.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.lineup.UpdateLineUpNumBottles;
import com.fennenex.busevents.tutorial.UpdateFoldStatus;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.skillsinfo.SkillsInfoFragment;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Data;
import com.fennenex.data.DragInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.error.errortype.ErrorWithMessage;
import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricCategory;
import com.fennenex.externalmetrics.ExternalMetricEventType;
import com.fennenex.externalmetrics.ExternalMetricImpl;
import com.fennenex.lib.core.Views;
import com.fennenex.memory.MemoryHelper;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FlowLayout;
import com.fennenex.view.TerrenoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen fragment that also acts as the pitch's callback target for both the general pitch
 * interface and the best-lineup interface, so the pitch can reach the header, the banner and the
 * profile button.
 */
public class Alineacion extends CommonFragment implements TerrenoView.ITerreno, TerrenoView.IBestLineUp
{
	/**
	 * Duration in milliseconds of a user-triggered bench fold or unfold; the first fold in
	 * onActivityCreated passes 0 so the panel jumps to its folded place with no visible motion.
	 */
	private static final int FOLD_DURATION = 400;
	
	private Views views;
	private TerrenoView terreno;
	/**
	 * The single auto-scroll timer shared by both scroll strips and onDestroyView; each strip
	 * cancels it before creating a new one, so at most one scroll task is scheduled at a time.
	 */
	private Timer tScroll;
	/**
	 * True once an unfold has been requested. It is set before the animation runs, so the click
	 * and drag handlers already see the new state while the panel is still moving.
	 */
	private boolean isNoConvocadosUnfold;
	/**
	 * Guard that makes fold and unfold requests return early while an animation is between its
	 * start and end callbacks.
	 */
	private boolean isFoldingUnfolding;
	private int teamValueOriginal; // se guarda para en caso de salir sin guardar, restaurar el valor del equipo anterior al salir
	/**
	 * Bench cell of the highest-valued player, used to give the tutorial a screen point after an
	 * unfold; nulled in onDestroyView.
	 */
	private View bestPlayerNotInLineUpView;
	private ExternalMetric externalMetric;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.alineacion, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Turns off the shared transition before the views are wrapped; it is set on the host
		// interface, so it affects more than this fragment.
		miInterfaz.setTransition(false);
		views = new Views(getView());
		externalMetric = new ExternalMetricImpl(getContext());
		// One engagement metric event per screen creation, with no extra parameters.
		externalMetric.execute(ExternalMetricEventType.TEAM_LINEUP.getId(), ExternalMetricCategory.ENGAGEMENT.getId(), null);
		// Snapshot of the team value before any unsaved edit. Leaving through "salir" writes it back.
		teamValueOriginal = UserManager.getInstance().getUser().getTeamValue();
		terreno = (TerrenoView) views.get(R.id.alineacion_terrenoview);
		terreno.setITerreno(this);
		terreno.setIBestLineUp(this);
		isFoldingUnfolding = false;
		// Shows the best-lineup header button in its off image and hides the header's text label;
		// setBestLineUpButton later switches the image.
		enableBestLineUp();
		// The save bar starts hidden and only appears when setEditando(true) is called.
		views.get(R.id.alineacion_rl_guardar).setVisibility(View.GONE);
		// Must run before foldNoConvocados and loadTutorial touch the bench, since it registers
		// the drag targets and fills the bench once layout has given the container a size.
		loadConfig(UserManager.getInstance().getUser().getRoster());
		loadResources();
		// A duration of 0 hides the bench immediately, and if the panel starts INVISIBLE the
		// fold's end listener makes it visible once it sits in its folded place.
		foldNoConvocados(0); // ocultarlos
		loadTextos();
		setListeners();
		loadTutorial(); // si el usuario es nuevo, lanzar el tutorial
		// se hace visible el botón de skills
		views.get(R.id.cabecera_02_rl_skills_info).setVisibility(View.VISIBLE);
	}
	
	private void loadResources(){
		final ImageView iv = (ImageView)views.get(R.id.alineacion_iv_bebidas);
		// Tints the drinks button image through its mask drawable instead of using a fixed colored
		// asset.
		ImageUtils.setTint(iv, R.drawable.btn_isotonic, R.drawable.btn_isotonic_mask);
	}
	
	private void enableBestLineUp(){
		((ImageView)views.get(R.id.cabecera_02_iv_hist)).setImageResource(R.drawable.button_auto_off);
		views.get(R.id.cabecera_02_tv_hist).setVisibility(View.GONE);
		views.get(R.id.cabecera_02_rl_hist).setVisibility(View.VISIBLE);
	}
	
	private void loadTextos(){
		((TextView)views.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "alineacion"));
		((TextView)views.get(R.id.alineacion_tv_no_convocados)).setText(Lang.get("alineacion", "no_convocados"));
		((TextView)views.get(R.id.alineacion_tv_drag_and_drop)).setText(
			"- " + Lang.get("alineacion", "drag_and_drop") + " -");
		((TextView)views.get(R.id.alineacion_tv_guardar)).setText(Lang.get("comun", "guardar"));
		((TextView)views.get(R.id.alineacion_tv_alineacion_recomendada)).setText(Lang.get("alineacion", "alineacion_recomendada"));
		// The bottle count is also refreshed on its own through the UpdateLineUpNumBottles event,
		// so it lives in a separate method.
		updateNumBottles();
		((TextView)views.get(R.id.alineacion_tv_team_name)).setText(UserManager.getInstance().getUser().getTeamName());
		((TextView)views.get(R.id.alineacion_tv_user)).setText(UserManager.getInstance().getUser().getName());
		int backgroundColor;
		String teamValue;
		// When skills add extra value, the header shows base plus bonus on gold, e.g. original 900
		// and extra 100 give "900 + 100"; otherwise it shows the plain team value on a transparent
		// background.
		if(UserManager.getInstance().getUser().getTeamValueSkillsExtra() > 0){
			teamValue = UserManager.getInstance().getUser().getTeamValueOriginal() + " + " + UserManager.getInstance().getUser().getTeamValueSkillsExtra();
			backgroundColor = R.color.gold;
		}
		else{
			teamValue = String.valueOf(UserManager.getInstance().getUser().getTeamValue());
			backgroundColor = R.color.transparent;
		}
		((TextView)views.get(R.id.alineacion_tv_teamvalue)).setText(teamValue);
		views.get(R.id.alineacion_tv_teamvalue).setBackgroundColor(requireContext().getColor(backgroundColor));
	}
	
	private void updateNumBottles(){
		((TextView)views.get(R.id.alineacion_tv_bebidas)).setText(
			"x" + UserManager.getInstance().getUser().getBottlesCount());
	}

	@SuppressWarnings("unused")
	public void onEvent(UpdateLineUpNumBottles event) {
		updateNumBottles();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// Si estuviera scrolleando, parar scroll (y sus tasks)
		if(tScroll != null){
			tScroll.cancel();
		}
		// Release extra
		if(terreno != null){
			// The pitch is released and dropped here so the posted runnables in loadConfig and the
			// banner callbacks can detect the destroyed view through null checks.
			terreno.release();
			terreno = null;
		}
		if(views != null) views = null;
		bestPlayerNotInLineUpView = null;
		// getView() is used directly because views has just been nulled; the bench container is
		// handed to MemoryHelper to free its child cells.
		MemoryHelper.releaseView(getView().findViewById(R.id.alineacion_fl_noconv_container));
		super.onDestroyView();
	}
	
	private void setListeners(){
		// Fold o unfold de no convocados, con animación
		views.get(R.id.alineacion_ll_no_convocados_un_fold).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The same toggle is driven by a drag entering this handle in loadConfig, so both
				// paths read isNoConvocadosUnfold to decide the direction.
				if(isNoConvocadosUnfold) foldNoConvocados(FOLD_DURATION);
				else unfoldNoConvocados(FOLD_DURATION);
			}
		});
		// Guardar la alineación
		views.get(R.id.alineacion_iv_guardar).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				guardarAlineacion();
			}
		});
		// Ir a la tienda de equipamiento
		views.get(R.id.alineacion_iv_bebidas).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Opens the equipment shop; the bottle counter is updated later through the
				// UpdateLineUpNumBottles event rather than on return.
				miInterfaz.cambiarDeFragment(Shop.newInstance(ShopType.EQUIPMENT));
			}
		});
		// Aplicar la mejor alineación
		views.get(R.id.cabecera_02_iv_hist).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pitch answers through setBestLineUpButton on success or setBestLineUpError
				// when the lineup already matches the recommended one.
				terreno.setBestLineUp();
				// Generate metric event
				final Map<String, Object> params = new HashMap<>();
				params.put("element_type", "button");
				params.put("element_name", "best_lineup");
				params.put("element_caption", "BEST");
				params.put("element_position", "team_lineup_view");
				// The parameters are sent as the map's toString form, not as JSON, so key order
				// follows HashMap iteration.
				externalMetric.execute(ExternalMetricEventType.UI_ELEMENT_CLICKED.getId(), ExternalMetricCategory.ENGAGEMENT.getId(), params.toString());
			}
		});
		// Default back behaviour; setEditando(true) replaces this listener with the
		// unsaved-changes prompt and setEditando(false) puts it back.
		views.get(R.id.cabecera_02_iv_arrowleft).setOnClickListener(view -> requireActivity().onBackPressed());
		views.get(R.id.cabecera_02_iv_skills_info).setOnClickListener(view -> {
			SkillsInfoFragment skillsInfoFragment = new SkillsInfoFragment();
			Bundle args = new Bundle();
			// Type 2 tells SkillsInfoFragment which skills info to show; the value is only passed
			// through here.
			args.putInt("skills_info_type", 2);
			skillsInfoFragment.setArguments(args);
			miInterfaz.cambiarDeFragment(skillsInfoFragment, false);
		});
	}
	
	/**
	 * Sends the pitch's current lineup string to the server; the callback reads receivedData,
	 * which the connect task fills before running it.
	 */
	private void guardarAlineacion(){
		final String strPlantilla = terreno.getCurrentPlantillaParam();
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Roster/setLineUp", "alineacion=" + strPlantilla, 2, null, new Runnable() {
			
			public void run() {
				if(!ErrorManager.isError(receivedData)){
					BasicBuilder builder = (BasicBuilder)new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
					builder.setTitle(Lang.get("alertas", "buen_trabajo"));
					builder.setMessage(Lang.get("alertas", "alineacion_guardada_ok"));
					builder.setOKButton(Lang.get("comun", "btn_aceptar"), null);
					builder.show();
					// After a successful save the screen leaves editing mode, and the snapshot is
					// refreshed so a later "salir" no longer rolls back to the value from before
					// this save.
					setEditando(false);
					teamValueOriginal = UserManager.getInstance().getUser().getTeamValue();
					// Send OnAdAction for the lineup change
					EventBus.getDefault().post(new OnAdAction(AdAction.CHANGE_LINEUP));
				}
			}
		}));
	}

	/**
	 * Slides the bench down to 88% of its own height, leaving 12% visible as a handle; for a 500
	 * px panel it ends at translationY 440, showing a 60 px strip.
	 */
	private synchronized void foldNoConvocados(final int animTime) {
		if(isFoldingUnfolding) return;
		isNoConvocadosUnfold = false; // no hace falta desactovar el otro listener, ya que ese usa la variable para saber si está unfold
		final RelativeLayout rl = (RelativeLayout)views.get(R.id.alineacion_rl_no_convocados_raiz);
		// Posted so the panel has been measured; before layout getHeight returns 0 and the slide
		// would not move.
		rl.post(new Runnable() {

			@Override
			public void run() {
				final int h = rl.getHeight();
				final float dif = h;
				ObjectAnimator anim = ObjectAnimator.ofFloat(rl, "translationY", 0, dif - (dif * 0.12f));
				// An INVISIBLE panel is only shown after it reaches its folded place, so the first
				// fold never flashes it fully open.
				if(View.INVISIBLE == rl.getVisibility()){
					anim.addListener(new AnimListener() {

						@Override
						public void onAnimationStart(Animator animation) {
							synchronized (this) {
								isFoldingUnfolding = true;
							}
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							rl.setVisibility(View.VISIBLE);
							synchronized (this) {
								isFoldingUnfolding = false;
							}
						}
					});
				}
				else{
					anim.addListener(new AnimListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							synchronized (this) {
								isFoldingUnfolding = true;
							}
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							synchronized (this) {
								isFoldingUnfolding = false;
							}
							// Tells listeners the bench is now closed, with no target point.
							EventBus.getDefault().post(new UpdateFoldStatus(false, null));
						}
					});
				}
				anim.setDuration(animTime);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.start();
			}
		});
	}

	/**
	 * Sends the tutorial the window center of the best bench cell, e.g. a cell at (100, 800)
	 * measuring 200 by 240 gives (200, 920). With no bench cells it does nothing.
	 */
	private void onUnfoldedNotInLineUp(){
		if (null == bestPlayerNotInLineUpView){
			return;
		}

		int[] location = new int[2];
		bestPlayerNotInLineUpView.getLocationInWindow(location);
		// Measuring with UNSPECIFIED gives the cell's natural size, used here for the center
		// instead of the laid-out size.
		bestPlayerNotInLineUpView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		final int centerX = location[0] + bestPlayerNotInLineUpView.getMeasuredWidth() / 2;
		final int centerY = location[1] + bestPlayerNotInLineUpView.getMeasuredHeight() / 2;
		EventBus.getDefault().post(new UpdateFoldStatus(true, new int[] { centerX, centerY }));
	}
	
	/**
	 * Reverse of the fold, sliding from 88% of the outer container's height back to 0. It uses the
	 * container height, not the panel's own height as the fold does.
	 */
	private synchronized void unfoldNoConvocados(final int animTime) {
		if(isFoldingUnfolding) return;
		isNoConvocadosUnfold = true; // no hace falta desactovar el otro listener, ya que ese usa la variable para saber si está unfold
		final RelativeLayout rl = (RelativeLayout)views.get(R.id.alineacion_rl_no_convocados_raiz);
		rl.post(new Runnable() {

			@Override
			public void run() {
				final int h = views.get(R.id.alineacion_rl_container).getHeight();
				final float dif = h;
				ObjectAnimator anim = ObjectAnimator.ofFloat(rl, "translationY", dif - (dif * 0.12f), 0);
				anim.setDuration(animTime);
				anim.addListener(new AnimListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						synchronized (this) {
							isFoldingUnfolding = true;
						}
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						synchronized (this) {
							isFoldingUnfolding = false;
						}
						// Only runs once the slide ends, so the position sent to the tutorial is
						// the cell's final on-screen place.
						onUnfoldedNotInLineUp();
					}
				});
				anim.setInterpolator(new DecelerateInterpolator());
				anim.start();
			}
		});
	}
	
	private void loadConfig(Roster roster){
		RelativeLayout rlContainer = (RelativeLayout)views.get(R.id.alineacion_rl_container);
		// Posted so the container has a size; the runnable may run after the view is destroyed,
		// hence the null check on views.
		rlContainer.post(new Runnable() {
			
			public void run() {
				if (views == null) return;
				// botón de ficha de jugador como destino de arrastre
				if(!TutorialManager.getInstance().hasUndoneSequence(SequenceType.LINEUP))
				{
					if(views.get(R.id.alineacion_iv_info_jugador) == null )
						return;
					// Pivot on the right edge and scale 0 keep the button hidden until
					// showExtensions grows it outward from that edge.
					views.get(R.id.alineacion_iv_info_jugador).setPivotX(views.get(R.id.alineacion_iv_info_jugador).getWidth());
					views.get(R.id.alineacion_iv_info_jugador).setScaleX(0);
					views.get(R.id.alineacion_iv_info_jugador).setScaleY(0);
					views.get(R.id.alineacion_iv_info_jugador).setOnDragListener(new View.OnDragListener() {
					@Override
					public boolean onDrag(View v, DragEvent event) {
						// Handles each of the expected events
						ObjectAnimator anim;
						switch (event.getAction())
						{
							case DragEvent.ACTION_DRAG_STARTED:
								break;

							case DragEvent.ACTION_DRAG_ENTERED:
								// Aumentar tamaño
								anim = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleX", 1, 1.2f);
								anim.setDuration(300);
								anim.start();
								anim = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleY", 1, 1.2f);
								anim.setDuration(300);
								anim.start();
								break;

							case DragEvent.ACTION_DROP:
								FichaJugador fichaJugador = new FichaJugador();
								Bundle bundle = new Bundle();

								// The dragged item's DragInfo footballer is matched by id against
								// the user's full roster, and the roster entry opens the player
								// profile with RELEASE_ENABLED set.
								for (Footballer footballer:UserManager.getInstance().getUser().getRoster().getAllFootballers()) {
									if (((DragInfo) event.getLocalState()).footballer != null && ((DragInfo) event.getLocalState()).footballer.getId() == footballer.getId() ) {
										bundle.putSerializable("JUGADOR_VALUE",footballer);
										bundle.putBoolean("RELEASE_ENABLED", true);
										fichaJugador.setArguments(bundle);
										miInterfaz.cambiarDeFragment(fichaJugador);
									}
								}

								break;

							case DragEvent.ACTION_DRAG_EXITED:
								// Disminuir tamaño

								anim = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleX", 1.2f, 1);
								anim.setDuration(300);
								anim.start();
								anim = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleY", 1.2f, 1);
								anim.setDuration(300);
								anim.start();
								break;

							case DragEvent.ACTION_DRAG_ENDED:
							default: break;
						}
						return true;
					}
				});
				}

				views.get(R.id.alineacion_ll_no_convocados_un_fold).setOnDragListener(new View.OnDragListener() {
					
					public boolean onDrag(View v, DragEvent event) {
						// Handles each of the expected events
						switch (event.getAction())
						{
							case DragEvent.ACTION_DRAG_ENTERED:

								// A drag entering the handle toggles the bench, so a player
								// dragged from the pitch can open it and be dropped there without
								// a click.
								if (isNoConvocadosUnfold) {
									foldNoConvocados(FOLD_DURATION);
									return false;
								} else if (!isNoConvocadosUnfold){
									unfoldNoConvocados(FOLD_DURATION);
									return false;
								}

							break;
							default: break;
						}
						return true;
					}
				});
				views.get(R.id.alineacion_v_scroll_to_bottom).setOnDragListener(new View.OnDragListener() {
					
					public boolean onDrag(View v, DragEvent event) {
						// Handles each of the expected events
						switch (event.getAction())
						{							
							case DragEvent.ACTION_DRAG_ENDED:
								if(tScroll != null) tScroll.cancel();
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								if(tScroll != null) tScroll.cancel();
								// A new Timer is created for each entry because a cancelled Timer
								// cannot schedule again.
								tScroll = new Timer();
								// Scrolls 30 px every 50 ms, about 600 px per second, until the
								// drag leaves this strip or ends, or the view is destroyed.
								tScroll.scheduleAtFixedRate(new TimerTask() {
									
									final View sv = views.get(R.id.alineacion_sv);
									public void run() {
										// TimerTask runs on the timer's own thread, so the scroll
										// is posted back to the UI thread.
										sv.post(() -> sv.scrollBy(0, 30));
									}
								}, 0, 50);
								break;
								
							case DragEvent.ACTION_DRAG_EXITED:
								if(tScroll != null) tScroll.cancel();
								break;
							default: break;
						}
						return true;
					}
				});
				views.get(R.id.alineacion_v_scroll_to_up).setOnDragListener(new View.OnDragListener() {
					
					public boolean onDrag(View v, DragEvent event) {
						// Handles each of the expected events
						switch (event.getAction())
						{							
							case DragEvent.ACTION_DRAG_ENDED:
								if(tScroll != null) tScroll.cancel();
								break;
							case DragEvent.ACTION_DRAG_ENTERED:
								if(tScroll != null) tScroll.cancel();
								// Same as the bottom strip, but scrolls up 30 px every 50 ms.
								tScroll = new Timer();
								tScroll.scheduleAtFixedRate(new TimerTask() {
									
									final View sv = views.get(R.id.alineacion_sv);
									public void run() {
										sv.post(() -> sv.scrollBy(0, -30));
									}
								}, 0, 50);
								break;
								
							case DragEvent.ACTION_DRAG_EXITED:
								if(tScroll != null) tScroll.cancel();
								break;
							default: break;
						}
						return true;
					}
				});
				// A roster that makes the pitch throw a NullPointerException shows an
				// invalid-squad error, and setup then continues with the drag listeners and the
				// bench.
				try {
					terreno.loadPlayers(roster);
				} catch (NullPointerException e) {
					new ErrorWithMessage(miInterfaz).process(
						null, Lang.get("error", "plantilla_invalida"), null);
				}
				terreno.setDragListeners();
				cargarNoConvocados();
			}
		});
	}

	/**
	 * Rebuilds the bench from the pitch's list of players not in the lineup. Collection players
	 * come first, then players by value from high to low, e.g. values 50, 80 and 60 with only the
	 * 50 in the collection give 50, 80, 60.
	 */
	public void cargarNoConvocados(){
		List<Footballer> noConvocados = terreno.getNoConvocados();
		noConvocados.sort((f1, f2) -> {
			if (f1.isCollectionPlayer() && !f2.isCollectionPlayer()) return -1;
			if (!f1.isCollectionPlayer() && f2.isCollectionPlayer()) return 1;
			return Integer.compare(f2.getPlayerValue(), f1.getPlayerValue());
		});

		FlowLayout flNoConv = (FlowLayout)views.get(R.id.alineacion_fl_noconv_container);
		flNoConv.removeAllViews();
		final int w = views.get(R.id.alineacion_rl_container).getWidth();
		final int h = views.get(R.id.alineacion_rl_container).getHeight();
		// Each cell is a third of the container width, e.g. 300 px for 900 px, so the flow layout
		// places three players per row.
		final float ww = w / 3;
		int bestPlayerValue = 0;
		for (int i = 0; i < noConvocados.size(); i++) {
			RelativeLayout rl = new RelativeLayout(flNoConv.getContext());
			rl.setLayoutParams(new RelativeLayout.LayoutParams((int)ww, RelativeLayout.LayoutParams.WRAP_CONTENT));
			View item = Layer.inflar(getActivity(), R.layout.item_ali_jugador, rl, false);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); // si no se pone bien centrado
			// Top and bottom margins follow the container height, e.g. 51 and 50 px for a height
			// of 1000.
			params.topMargin = (int)(h * 0.051f);
			params.bottomMargin = (int)(h * 0.05f);
			item.setLayoutParams(params);
			rl.addView(item);
			Footballer footballer = noConvocados.get(i);
			// Bench players are reset to IDLE before the pitch draws them, so a status from an
			// earlier lineup does not carry over.
			noConvocados.get(i).setStatusType(StatusType.IDLE);
			terreno.cargarVistaJugador(item, footballer);
			// Bench cells share the pitch's drag and touch listeners, which lets a player move
			// between bench and pitch in either direction.
			item.setOnDragListener(terreno.getODL());
			item.setOnTouchListener(terreno.getOTL());
			flNoConv.addView(rl);
			// The first cell is the fallback target; it is then replaced by any cell whose value
			// beats the running maximum, which starts at 0 on each call.
			if (null == bestPlayerNotInLineUpView){
				bestPlayerNotInLineUpView = flNoConv.getChildAt(i);
			}
			if (bestPlayerValue < footballer.getPlayerValue()){
				bestPlayerNotInLineUpView = rl;
				bestPlayerValue = footballer.getPlayerValue();
			}
		}
		flNoConv.requestLayout();
	}
	
	/**
	 * true shows the save bar, disables the menu and routes both system back and the header arrow
	 * through a prompt; false restores the normal back path.
	 */
	public void setEditando(boolean editando){
		if(editando){
			views.get(R.id.alineacion_tv_drag_and_drop).setVisibility(View.GONE);
			views.get(R.id.alineacion_rl_guardar).setVisibility(View.VISIBLE);
			miInterfaz.setMenuActive(false);
			final Runnable runAlert = new Runnable() {
				
				public void run() {
					// Registers itself again, so the prompt keeps catching back presses after it
					// has run once.
					miInterfaz.checkBackRunnable(true, this);
					// If the prompt is already on screen, a second back press closes it instead of
					// stacking another.
					if(miInterfaz.getLayerById(BasicBuilder.SAFE_LAYOUT_ID) != null){
						miInterfaz.removeLayerById(BasicBuilder.SAFE_LAYOUT_ID);
						return;
					}
					final BasicBuilder b = (BasicBuilder)new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
					b.setEmployeeImage(employeeManager.getCoach());
					b.setTitle(Lang.get("alertas", "espera"));
					b.setMessage(Lang.get("alertas", "alineacion_no_guardada"));
					b.setOKButton(Lang.get("comun", "guardar"), new View.OnClickListener() {
						
						public void onClick(View v) {
							b.dismiss();
							if(getView() != null) guardarAlineacion();
						}
					});
					b.setCancelButton(Lang.get("comun", "salir"), new View.OnClickListener() {
						
						public void onClick(View v) {
							b.dismiss();
							if(getView() != null) setEditando(false); // restaurar el botón de atrás, etc.
							// Leaving without saving puts back the team value saved at screen
							// creation or at the last successful save, then closes the fragment.
							UserManager.getInstance().getUser().setTeamValue(teamValueOriginal);
							miInterfaz.finishFragment();
						}
					});
					b.show();
				}
			};
			miInterfaz.checkBackRunnable(true, runAlert);
			views.get(R.id.cabecera_02_iv_arrowleft).setOnClickListener(view -> runAlert.run());
		}
		else{
			views.get(R.id.alineacion_tv_drag_and_drop).setVisibility(View.VISIBLE);
			views.get(R.id.alineacion_rl_guardar).setVisibility(View.GONE);
			miInterfaz.setMenuActive(true);
			miInterfaz.checkBackRunnable(false, null);
			views.get(R.id.cabecera_02_iv_arrowleft).setOnClickListener(view -> requireActivity().onBackPressed());
		}
	}
	
	/**
	 * show grows the profile drop target from 0 with a strong overshoot and pulses the bench panel
	 * to 110% and back; hide shrinks only the drop target.
	 */
	public void showExtensions(boolean show) {
		ObjectAnimator animX, animY;
		if(show){
			animX = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleX", 0f, 1f);
			animX.setInterpolator(new OvershootInterpolator(2f));
			animX.setDuration(300);
			animY = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleY", 0f, 1f);
			animY.setInterpolator(new OvershootInterpolator(2f));
			animY.setDuration(300);
			animX.start();
			animY.start();
			animX = ObjectAnimator.ofFloat(views.get(R.id.alineacion_rl_no_convocados_raiz), "scaleX", 1, 1.1f, 1);
			animX.setDuration(300);
			animY = ObjectAnimator.ofFloat(views.get(R.id.alineacion_rl_no_convocados_raiz), "scaleY", 1, 1.1f, 1);
			animY.setDuration(300);
			animX.start();
			animY.start();
		}
		else{
			animX = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleX", 1f, 0f);
			animX.setInterpolator(new OvershootInterpolator());
			animX.setDuration(300);
			animY = ObjectAnimator.ofFloat(views.get(R.id.alineacion_iv_info_jugador), "scaleY", 1f, 0f);
			animY.setInterpolator(new OvershootInterpolator());
			animY.setDuration(300);
			animX.start();
			animY.start();
		}
	}
	
	public boolean isNoConvocadosUnfold() {
		return isNoConvocadosUnfold;
	}
	
	public void foldNoConvocados() {
		foldNoConvocados(FOLD_DURATION);
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	@Override
	public View getFichaJugadorButtonView() {
		return views.get(R.id.alineacion_iv_info_jugador);
	}

	@Override
	public void setBestLineUpButton(boolean active) {
		((ImageView)views.get(R.id.cabecera_02_iv_hist)).setImageResource(
			active ? R.drawable.button_auto_on : R.drawable.button_auto_off);
		// The banner fades in over 750 ms, stays 1000 ms, then fades out over 750 ms, about 2.5 s
		// in all; the null checks cover a view destroyed during the wait.
		if(active){
			ObjectAnimator anim = ObjectAnimator.ofFloat(views.get(R.id.alineacion_rl_banner_best), "alpha", 0, 1);
			anim.setDuration(750);
			anim.addListener(new AnimListener() {
				
				public void onAnimationStart(Animator animation) {
					views.get(R.id.alineacion_rl_banner_best).setVisibility(View.VISIBLE);
				}
				
				public void onAnimationEnd(Animator animation) {
					if(views == null) return;
					views.get(R.id.alineacion_rl_banner_best).postDelayed(new Runnable() {
						
						public void run() {
							if(views == null) return;
							if(views.get(R.id.alineacion_rl_banner_best) != null){
								ObjectAnimator anim = ObjectAnimator.ofFloat(views.get(R.id.alineacion_rl_banner_best), "alpha", 1, 0);
								anim.setDuration(750);
								anim.start();
							}
						}
					}, 1000);
				}
			});
			anim.start();
			// The header shows the pitch's local team value right away, without the skills split
			// that loadTextos shows.
			updateTeamValueHeader();
		}
	}

	@Override
	public void setBestLineUpError() {
		final BasicBuilder builder = (BasicBuilder)new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
		builder.setEmployeeImage(employeeManager.getCoach());
		builder.setMessage(Lang.get("alineacion", "ya_tienes_recomendada"));
		builder.setOKButton(null, null);
		builder.show();
	}

	@Override
	public void updateTeamValueHeader() {
		((TextView)views.get(R.id.alineacion_tv_teamvalue)).setText(String.valueOf(terreno.getTeamValue()));
	}
	
	@Override
	public void updatePlayerValues() {
		// Sends the current lineup to the server, then rebuilds the pitch and bench from the
		// returned squad and updates the header value.
		final String strPlantilla = terreno.getCurrentPlantillaParam();
		final Runnable runnable = () -> {
		if(!ErrorManager.isError(receivedData)){
			try {
				JSONArray jsonArrayPlayers = Data.getInstance(receivedData).getJSONObject("usuario").getJSONArray("plantilla").toJSONArray();
				Gson gson = new GsonBuilder().create();
				List<Footballer> footballers = new ArrayList<>();
				for (int i = 0; i < jsonArrayPlayers.length(); i++) {
					JSONObject jsonObjectFootballer = Data.getInstance(jsonArrayPlayers).getJSONObject(i).toJSONObject();
					footballers.add(gson.fromJson(jsonObjectFootballer.toString(), Footballer.class));
				}
				// The roster parsed from the response goes through the same posted setup as the
				// first load, so the pitch and bench are rebuilt from server data.
				loadConfig(new Roster(footballers));
				final int teamValueFinal = Data.getInstance(receivedData).getJSONObject("usuario").getInt("team_value").toInt();
				final int teamValueSkillsExtra = Data.getInstance(receivedData).getJSONObject("usuario").getInt("team_value_skills_extra").toInt();
				// Cleared after both values are read, so later requests do not see this response.
				receivedData = null;
				int backgroundColor;
				final String totalValue;
				if(teamValueSkillsExtra > 0){
					// The server total includes the bonus, so the base is found by subtraction,
					// e.g. 1200 with extra 150 shows "1050 + 150" on gold.
					totalValue = (teamValueFinal - teamValueSkillsExtra) + " + " + teamValueSkillsExtra;
					backgroundColor = R.color.gold;
				}
				else{
					totalValue = String.valueOf(teamValueFinal);
					backgroundColor = R.color.transparent;
				}
				((TextView)views.get(R.id.alineacion_tv_teamvalue)).setText(totalValue);
				views.get(R.id.alineacion_tv_teamvalue).setBackgroundColor(requireContext().getColor(backgroundColor));
			} catch (NullPointerException e) {
				new ErrorWithMessage(miInterfaz).process(
					null, Lang.get("error", "plantilla_invalida"), null);
			}
		}
		};
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Roster/getLineUpTeamValue", 
			"alineacion=" + strPlantilla, 0, null, runnable));
	}

	@Override
	public void launchFichaJugador(Footballer footballer) {
	}

	@Override
	public void updateAlineacionCabecera() {
	}
	
	/**
	 * Método encargado de cargar el tutorial para el fragmento de alineación en caso de ser usuario nuevo ó tener alguna
	 * secuencia pendiente.
	 */
	private void loadTutorial() {
		// Si hay una capa funcional en pantalla se evita pisar su funcionalidad con el show del tutorial
		if (TutorialManager.getInstance().hasLayerOnScreen()) {
			return;
		}
		// Any pending tutorial sequence takes priority and hides the profile button while it
		// plays; only without one does a pending lineup sequence open.
		if (TutorialManager.getInstance().hasUndoneSequence()) {
			views.get(R.id.alineacion_iv_info_jugador).setAlpha(0f);
			miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
		} else if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.LINEUP))
		{
			miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.LINEUP));
		}
	}
}
