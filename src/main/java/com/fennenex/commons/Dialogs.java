/*
 * Builds popup dialog views for the game UI. Each popup is filled from a map of texts keyed by the
 * STR_ constants and an optional map of click listeners keyed by the OCL_ constants. createDialog
 * dispatches on a POPUP_ type to one of three builders. Each builder inflates a layout through
 * Layer.inflar, gives the root view that layout's resource id as its view id, fills texts and
 * wires buttons. Any button without a caller listener calls removeLayerById with that same id, so
 * the id assignment is what lets default buttons close the popup. setAnimation is called
 * separately with a built view and plays a staged entry animation, but only for the generic-layout
 * types.
 */
package com.fennenex.commons;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.core.EscudosCash;
import com.fennenex.core.R;
import com.fennenex.core.Tienda;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.UsuarioGraph;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.Functions;
import com.fennenex.view.JugadorView;
import com.facebook.Session;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Dialogs
{
	//##############################################################################################
	//Textos
	public static final String STR_TITLE = "str_title";
	public static final String STR_MESSAGE = "str_message";
	public static final String STR_BUTTON_YES = "str_button_yes";
	public static final String STR_BUTTON_NO = "str_button_no";
	public static final String STR_BUTTON_1 = "str_button_1";
	public static final String STR_BUTTON_2 = "str_button_2";
	public static final String STR_BUTTON_3 = "str_button_3";
	/**
	 * The value is parsed as a JSON object into a Jugador, and only createJugador reads it.
	 */
	public static final String STR_JUGADOR = "str_jugador";
	
	//Botones
	public static final String OCL_BUTTON_YES = "ocl_button_yes";
	public static final String OCL_BUTTON_NO = "ocl_button_no";
	public static final String OCL_BUTTON_1 = "ocl_button_1";
	public static final String OCL_BUTTON_2 = "ocl_button_2";
	public static final String OCL_BUTTON_3 = "ocl_button_3";
	/**
	 * Listener for the close control. When it is absent, the close control removes the popup
	 * layer.
	 */
	public static final String OCL_CLOSE = "ocl_close";
	//##############################################################################################
	
	
	////////////////////////////////////////////////////////////////////////////////////////
	//
	// 		PUBLIC
	//
	////////////////////////////////////////////////////////////////////////////////////////
	//Ventanas genericas
	public static final int POPUP_GENERICO = 0;
	/**
	 * Besides choosing the generic layout, POPUP_ENTRENADOR and POPUP_FINANCIERA also pick the
	 * character image in loadEmployeeImage.
	 */
	public static final int POPUP_ENTRENADOR = 1;
	public static final int POPUP_JUGADOR = 2;
	//--Popup de comprar escudos
	public static final int POPUP_SMALL_COINS = 3;
	//--Popup de comprar cash
	public static final int POPUP_SMALL_CASH = 4;
	//--Popup de la financiera
	public static final int POPUP_FINANCIERA = 5;
	//--Popup de comprar energia
	public static final int POPUP_NO_ENERGY = 6;
	//--Popup de no tener equipación suficiente
	public static final int POPUP_NO_EQUIPMENTS = 7;
	//--Popup de jugador que no es mio
	public static final int POPUP_JUGADOR_NOT_MINE = 8;
	
	
	//Utilizando este método se puede crear cualquier alerta de las posibles
	public static View createDialog(MiInterfaz miInterfaz, Map<String, String> strings)
	{
		// Uses the generic layout with no listeners, so every button gets the close-the-layer
		// default.
		return createDialog(miInterfaz, strings, POPUP_GENERICO);
	}
	
	public static View createDialog(MiInterfaz miInterfaz, Map<String, String> strings, int type)
	{
		// Passes null listeners, which each builder replaces with an empty map, so all buttons
		// fall back to closing the layer.
		return createDialog(miInterfaz, strings, null, type);
	}
	/**
	 * The strings map must be non-null, because every builder calls containsKey on it. The result
	 * is null for an unrecognized type or when inflation fails.
	 */
	public static View createDialog(MiInterfaz miInterfaz, Map<String, String> strings, Map<String, OnClickListener> ocls, int type)
	{
		View v = null;
		
		switch (type) {
			case POPUP_GENERICO:
			case POPUP_ENTRENADOR:
			case POPUP_FINANCIERA:
				v = createGenerico(miInterfaz, strings, ocls, type);
				break;
				
			case POPUP_JUGADOR:
			case POPUP_JUGADOR_NOT_MINE:
				v = createJugador(miInterfaz, strings, ocls, type);
				break;
				
			case POPUP_SMALL_COINS:
			case POPUP_SMALL_CASH:
				v = createSmallPopup(miInterfaz, strings, ocls, type);
				break;
				
			// Like the coin and cash types, this and POPUP_NO_EQUIPMENTS use the small layout.
			// Inside the builder, the type then changes the buttons, the accept action and the
			// image.
			case POPUP_NO_ENERGY:
				v = createSmallPopup(miInterfaz, strings, ocls, type);
				break;
				
			case POPUP_NO_EQUIPMENTS:
				v = createSmallPopup(miInterfaz, strings, ocls, type);
				break;

			// An unknown type leaves v null, so callers must handle a null view.
			default:
				break;
		}	
		
		return v;
	}//public static View createDialog(MiInterfaz miInterfaz, Map<String, String> strings, Map<String, OnClickListener> ocls, int type)
	
	
	/**
	 * Only the generic, trainer and financiera types are animated; for other types the posted
	 * runnable does nothing. The work is posted to v, so it runs after v is laid out, when
	 * getWidth, getHeight and getLocationOnScreen return measured values instead of zeros.
	 */
	public static void setAnimation(final MiInterfaz miInterfaz, final int type, final View v)
	{
		v.post(new Runnable() { public void run()
		{
			// Holds the popup root's own size, not the display size. Every offset below uses it as
			// the distance to slide from.
			final int[] screenSize = new int[]{v.getWidth(), v.getHeight()};
			
			
			if(POPUP_GENERICO == type || POPUP_ENTRENADOR == type || POPUP_FINANCIERA == type){
				//Relación de vistas a animar
				final List<View> l = new ArrayList<View>();
				// The order of this list matters: the indices 0 to 5 used below mean background,
				// character, button container, close, title and message.
				l.add(v.findViewById(R.id.inc_popup_rl_fondo));
				l.add(v.findViewById(R.id.inc_popup_iv_character));
				l.add(v.findViewById(R.id.inc_popup_ll_button_container));
				l.add(v.findViewById(R.id.inc_popup_close));
				l.add(v.findViewById(R.id.inc_popup_title));
				l.add(v.findViewById(R.id.inc_popup_message));
				// Hidden first so that no piece shows in its final place before its animation.
				// Each animator's start listener makes its own views visible again.
				for(int i=0; i<l.size(); i++) l.get(i).setVisibility(View.INVISIBLE);
				
				//ANIMACIÓN 1 - Fondo
				int[] loc = new int[2];
				l.get(0).getLocationOnScreen(loc);
				// The background starts shifted by minus its screen position minus its size. For
				// example, with x 40 and width 600 it starts at translationX -640, so its right
				// edge sits at screen x 0, and it slides in from the top-left over 1000 ms.
				ObjectAnimator obj1_tx = ObjectAnimator.ofFloat(	l.get(0),
																	"translationX",
																	-loc[0]-l.get(0).getWidth(), 0	);
				ObjectAnimator obj1_ty = ObjectAnimator.ofFloat(	l.get(0),
																	"translationY",
																	-loc[1]-l.get(0).getHeight(), 0	);
				AnimatorSet obj1_as = new AnimatorSet();
				obj1_as.addListener(new AnimListener(){ @Override
					public void onAnimationStart(Animator ani){ l.get(0).setVisibility(View.VISIBLE);	}});
				obj1_as.setDuration(1000);
				obj1_as.setInterpolator(new DecelerateInterpolator());
				obj1_as.playTogether(obj1_tx, obj1_ty);
				obj1_as.start();
				
				
				//ANIMACIÓN 2 - Imagen del personaje
				v.postDelayed(new Runnable() { public void run()
				{
					//Imagen
					ObjectAnimator obj2_tx = ObjectAnimator.ofFloat(	l.get(1),
																		"translationX",
																		screenSize[0], 0	);
					// The character starts offset by the root's full width and height, so it
					// slides in from the bottom-right. It starts 200 ms after the background.
					ObjectAnimator obj2_ty = ObjectAnimator.ofFloat(	l.get(1),
																		"translationY",
																		screenSize[1], 0	);
					AnimatorSet obj2_as = new AnimatorSet();
					obj2_as.addListener(new AnimListener(){ @Override
						public void onAnimationStart(Animator ani){ l.get(1).setVisibility(View.VISIBLE); 	} });
					obj2_as.setDuration(1000);
					obj2_as.setInterpolator(new DecelerateInterpolator());
					obj2_as.playTogether(obj2_tx, obj2_ty);
					obj2_as.start();
				} }, 200);
				
				
				//ANIMACIÓN 3 - Botones
				v.postDelayed(new Runnable() { public void run()
				{
					int[] loc = new int[2];
					l.get(2).getLocationOnScreen(loc);
					
					// The start offset is the root's height minus the container's screen y. For
					// example, height 1280 and y 1000 start it 280 px lower. It begins at 500 ms
					// and lasts only 200 ms, so it lands near the end of the other animations.
					ObjectAnimator obj2_tx = ObjectAnimator.ofFloat(	l.get(2),
																		"translationY",
																		screenSize[1]-loc[1], 0	);
					obj2_tx.addListener(new AnimListener(){ @Override
						public void onAnimationStart(Animator ani){ l.get(2).setVisibility(View.VISIBLE); } });
					obj2_tx.setDuration(200);
					obj2_tx.setInterpolator(new DecelerateInterpolator());
					obj2_tx.start();
				} }, 500);
				
				//ANIMACIÓN 4 - Elementos de arriba
				v.postDelayed(new Runnable() { public void run()
				{
					//animacions
					ObjectAnimator obj4_alpha = ObjectAnimator.ofFloat(l.get(3), "alpha", 0f, 1f);
					ObjectAnimator obj5_alpha = ObjectAnimator.ofFloat(l.get(4), "alpha", 0f, 1f);
					ObjectAnimator obj6_alpha = ObjectAnimator.ofFloat(l.get(5), "alpha", 0f, 1f);
					AnimatorSet as = new AnimatorSet();
					as.addListener(new AnimListener(){ @Override
						public void onAnimationStart(Animator ani){
							l.get(3).setVisibility(View.VISIBLE);
							l.get(4).setVisibility(View.VISIBLE);
							l.get(5).setVisibility(View.VISIBLE);
						} });
					as.setDuration(1000);
					as.setInterpolator(new DecelerateInterpolator());
					as.playTogether(obj4_alpha, obj5_alpha, obj6_alpha);
					as.start();
				} }, 400);
			}
			//##############################################################################
		}//public void run()
		});//v.post(new Runnable()
	}//setAnimation
		
		
		
	////////////////////////////////////////////////////////////////////////////////////////
	//
	// 		Vistas
	//
	////////////////////////////////////////////////////////////////////////////////////////
	//--Genérico
	private static View createGenerico(final MiInterfaz miInterfaz, Map<String, String> strings, Map<String, OnClickListener> ocls, final int type)
	{
		// Unlike the other two builders, this one adds its buttons at runtime into the container
		// instead of using buttons already in the layout.
		Context context = miInterfaz.getMApplicationContext();
		
		//Por si acaso no nos paso listeners, creamos hashmap vacio
		if(ocls == null) ocls = new HashMap<String, View.OnClickListener>();
		
		//Inflamos vista
		final int layoutId = R.layout.inc_popup_generico;
		// Returns null if inflation fails. Otherwise the layout id becomes the view id, which is
		// the key every default handler below passes to removeLayerById.
		View v = Layer.inflar(context, layoutId, miInterfaz.getParentViewContainer(), false);
		
		//-- Asignamos id al view
		if(v == null) return null;
		else v.setId(layoutId);
		
		
		//==================================================================
		//Botón cerrar
		if(ocls.containsKey(Dialogs.OCL_CLOSE))
			v.findViewById(R.id.inc_popup_close).setOnClickListener(ocls.get(Dialogs.OCL_CLOSE));
		else v.findViewById(R.id.inc_popup_close).setOnClickListener(new OnClickListener(){
			// With no OCL_CLOSE listener, the close control removes this popup's layer.
			@Override public void onClick(View view) { miInterfaz.removeLayerById(layoutId); }});
		
		// The cancel button is added only when the caller supplies either a NO text or a NO
		// listener. The accept button is always added.
		LinearLayout ll_button_container = (LinearLayout)v.findViewById(R.id.inc_popup_ll_button_container);
		//-- Botón cancelar
		if(ocls.containsKey(Dialogs.OCL_BUTTON_NO) || strings.containsKey(Dialogs.STR_BUTTON_NO))
		{
			// Inflated without attaching, then given 6 dp top and bottom margins before being
			// added by hand.
			View vNo = Layer.inflar(context, R.layout.item_popup_button, ll_button_container, false);
			((LinearLayout.LayoutParams)vNo.getLayoutParams()).topMargin = (int) Functions.convertDpToPixel(6);
			((LinearLayout.LayoutParams)vNo.getLayoutParams()).bottomMargin = (int) Functions.convertDpToPixel(6);
			if(vNo != null){
				TextView tv = (TextView)vNo.findViewById(R.id.item_popup_button_tv);
				ImageView iv = (ImageView)vNo.findViewById(R.id.item_popup_button_iv);
				
				// Falls back to the shared "btn_cancelar" text from Lang when no NO text is
				// supplied.
				if(strings.containsKey(Dialogs.STR_BUTTON_NO))
					tv.setText(strings.get(Dialogs.STR_BUTTON_NO));
				else tv.setText(Lang.get("comun", "btn_cancelar"));
				
				if(ocls.containsKey(Dialogs.OCL_BUTTON_NO))
					iv.setOnClickListener(ocls.get(Dialogs.OCL_BUTTON_NO));
				else iv.setOnClickListener(new View.OnClickListener(){ @Override
					public void onClick(View view){ miInterfaz.removeLayerById(layoutId); } });
				
				iv.setImageResource(R.drawable.btn_cancel_02);
				
				// Cancel is added before accept, so in the LinearLayout it comes first.
				ll_button_container.addView(vNo);
			}//if(vNo != null)
		}//Botón cancelar
		
		
		//-- Botón aceptar
		View vYes = Layer.inflar(context, R.layout.item_popup_button, ll_button_container, false);
		if(vYes != null){
			TextView tv = (TextView)vYes.findViewById(R.id.item_popup_button_tv);
			ImageView iv = (ImageView)vYes.findViewById(R.id.item_popup_button_iv);
			
			if(strings.containsKey(Dialogs.STR_BUTTON_YES))
				tv.setText(strings.get(Dialogs.STR_BUTTON_YES));
			else tv.setText(Lang.get("comun", "btn_aceptar"));
			
			if(ocls.containsKey(Dialogs.OCL_BUTTON_YES))
				iv.setOnClickListener(ocls.get(Dialogs.OCL_BUTTON_YES));
			else iv.setOnClickListener(new View.OnClickListener(){ @Override
				public void onClick(View view){ miInterfaz.removeLayerById(layoutId); }	});
			
			// Unlike the cancel image, the accept image goes through ImageDownloader.setTint with
			// a mask drawable.
			ImageDownloader.setTint(iv, R.drawable.btn_aceptar_02, R.drawable.btn_aceptar_02_mask);
			
			ll_button_container.addView(vYes);
		}//Botón aceptar
		
		
		//-- Titulo
		TextView tvTitle = (TextView)v.findViewById(R.id.inc_popup_title);
		// The title colour comes from Functions.getPersonalizedColor. A missing title or message
		// key gives null to setText, which TextView shows as empty text.
		tvTitle.setTextColor(Functions.getPersonalizedColor(context));
		tvTitle.setText(strings.get(Dialogs.STR_TITLE));
		
		//-- Mensaje
		TextView tvMessage = (TextView)v.findViewById(R.id.inc_popup_message);
		tvMessage.setText(strings.get(Dialogs.STR_MESSAGE));
		//==================================================================
		
		loadEmployeeImage(type, (ImageView)v.findViewById(R.id.inc_popup_iv_character));
		
		return v;
	}//createGenerico
	
	/**
	 * For the trainer and financiera types, builds a CDN key from "mobile." plus that employee's
	 * image name and loads it through the image cache. Any other type, the generic one included,
	 * gets the directivo employee's local drawable and returns without a download.
	 */
	private static void loadEmployeeImage(int type, ImageView imageView)
	{
		Animation fade_in = AnimationUtils.loadAnimation(imageView.getContext(), R.anim.fade_in);
		// The duration is set to zero so the downloaded image shows at once, with no visible fade.
		fade_in.setDuration(0);
		
		String path = "mobile.";
		switch(type)
		{
		case POPUP_ENTRENADOR:	path += Empleados.getSegundoEntrenadorEmp().getImagen(); break;
		case POPUP_FINANCIERA:	path += Empleados.getFinanzasEmp().getImagen(); break;
		default:				imageView.setImageResource(Empleados.getDirectivoEmp().getImageResId()); return;
		}
		
		ImageDownloader.setImageCache(Config.cdn.getUrl(path), imageView, fade_in);
	}
	
	//--Jugador
	private static View createJugador(final MiInterfaz miInterfaz, Map<String, String> strings, Map<String, OnClickListener> ocls, final int type)
	{
		// Uses the player layout, whose accept and cancel buttons are already in the layout. Both
		// are wired whenever present, whatever the strings map holds.
		Context context = miInterfaz.getMApplicationContext();
		
		//Por si acaso no nos paso listeners, creamos hashmap vacio
		if(ocls == null) ocls = new HashMap<String, View.OnClickListener>();
		
		//Inflamos vista
		final int layoutId = R.layout.inc_popup_jugador;
		// Same rule as the generic builder: a null inflation returns null, and the layout id is
		// set as the view id so default handlers can remove this layer.
		View v = Layer.inflar(context, layoutId, miInterfaz.getParentViewContainer(), false);
		
		//-- Asignamos id al view
		if(v == null) return null;
		else v.setId(layoutId);
		
		
		//==================================================================
		//Botón cerrar
		if(ocls.containsKey(Dialogs.OCL_CLOSE))
			v.findViewById(R.id.inc_popup_close).setOnClickListener(ocls.get(Dialogs.OCL_CLOSE));
		else v.findViewById(R.id.inc_popup_close).setOnClickListener(new OnClickListener(){
			@Override public void onClick(View view) { miInterfaz.removeLayerById(layoutId); }});
		
		//-- Botón aceptar
		View vYes = v.findViewById(R.id.inc_popup_rl_yes);
		// Default texts come from Lang and default listeners close the layer, exactly as in the
		// generic popup.
		if(vYes != null){
			TextView tv = (TextView)vYes.findViewById(R.id.inc_popup_tv_yes);
			ImageView iv = (ImageView)vYes.findViewById(R.id.inc_popup_iv_yes);
			
			if(strings.containsKey(Dialogs.STR_BUTTON_YES))
				tv.setText(strings.get(Dialogs.STR_BUTTON_YES));
			else tv.setText(Lang.get("comun", "btn_aceptar"));
			
			if(ocls.containsKey(Dialogs.OCL_BUTTON_YES))
				iv.setOnClickListener(ocls.get(Dialogs.OCL_BUTTON_YES));
			else iv.setOnClickListener(new View.OnClickListener(){ @Override
				public void onClick(View view){ miInterfaz.removeLayerById(layoutId); } });
		}//Botón aceptar
			
		//-- Botón cancelar
		View vNo = v.findViewById(R.id.inc_popup_rl_no);
		if(vNo != null){
			TextView tv = (TextView)vNo.findViewById(R.id.inc_popup_tv_no);
			ImageView iv = (ImageView)vNo.findViewById(R.id.inc_popup_iv_no);
			
			
			if(strings.containsKey(Dialogs.STR_BUTTON_NO))
				tv.setText(strings.get(Dialogs.STR_BUTTON_NO));
			else tv.setText(Lang.get("comun", "btn_cancelar"));
			
			if(ocls.containsKey(Dialogs.OCL_BUTTON_NO))
				iv.setOnClickListener(ocls.get(Dialogs.OCL_BUTTON_NO));
			else iv.setOnClickListener(new View.OnClickListener(){ @Override
				public void onClick(View view){ miInterfaz.removeLayerById(layoutId); } });
		}//Botón cancelar
			
		//-- Titulo
		TextView tvTitle = (TextView)v.findViewById(R.id.inc_popup_title);
		tvTitle.setTextColor(Functions.getPersonalizedColor(context));
		tvTitle.setText(strings.get(Dialogs.STR_TITLE));
			
		//-- Mensaje
		TextView tvMessage = (TextView)v.findViewById(R.id.inc_popup_message);
		tvMessage.setText(strings.get(Dialogs.STR_MESSAGE));
		
		
		//-- JV
		if(strings.containsKey(Dialogs.STR_JUGADOR)){
			// The player string is parsed into a Jugador and drawn into the JugadorView.
			JugadorView jv = (JugadorView)v.findViewById(R.id.inc_popup_jugador_jv);

			try{
				JSONObject jJugador = new JSONObject(strings.get(Dialogs.STR_JUGADOR));
				Jugador j = new Jugador(jJugador);
				
				// For a player that is not the user's, drawPlayer gets false and the player's real
				// team id, for the availability styling.
				if(type != Dialogs.POPUP_JUGADOR_NOT_MINE)
					jv.drawPlayer(j);
				else
					//Dibujar jv con personalización de disponibilidad
					jv.drawPlayer(j, false,	j.getIdEquipoReal());
			}catch(Exception e){
				// Any failure while parsing or drawing is only logged. The popup is still
				// returned, just without a drawn player.
				Log.e("Dialogs", "Could not draw player in popup", e);
			}
		}
		//==================================================================
		
		
		
		return v;
	}//createJugador
	
		
	//--Small Popup
	private static View createSmallPopup(	final MiInterfaz miInterfaz,
											Map<String, String> strings,
											Map<String, OnClickListener> ocls,
											final int type	)
	{
		// Uses the small layout. Its accept button by default leads to a purchase screen chosen by
		// type, and the energy type swaps the cancel button for a ask-friends button. Unlike the
		// other builders, it sets no title.
		Context context = miInterfaz.getMApplicationContext();
		
		//Por si acaso no nos paso listeners, creamos hashmap vacio
		if(ocls == null) ocls = new HashMap<String, View.OnClickListener>();
		
		//Inflamos vista
		final int layoutId = R.layout.inc_popup_small;
		// Returns null if inflation fails. Otherwise the layout id becomes the view id so default
		// handlers can remove the layer.
		View v = Layer.inflar(context, layoutId, miInterfaz.getParentViewContainer(), false);
		
		//-- Asignamos id al view
		if(v == null) return null;
		else v.setId(layoutId);
		
		
		//==================================================================
		//Botón cerrar
		if(ocls.containsKey(Dialogs.OCL_CLOSE))
			v.findViewById(R.id.inc_popup_small_close).setOnClickListener(ocls.get(Dialogs.OCL_CLOSE));
		else v.findViewById(R.id.inc_popup_small_close).setOnClickListener(new OnClickListener(){ @Override
			public void onClick(View view){ miInterfaz.removeLayerById(layoutId); } });
		
		//-- Botón aceptar
		View vYes = v.findViewById(R.id.inc_popup_small_rl_yes);
		if(vYes != null){
			TextView tv = (TextView)vYes.findViewById(R.id.inc_popup_small_tv_yes);
			ImageView iv = (ImageView)vYes.findViewById(R.id.inc_popup_small_iv_yes);
			
			if(strings.containsKey(Dialogs.STR_BUTTON_YES))
				tv.setText(strings.get(Dialogs.STR_BUTTON_YES));
			else tv.setText(Lang.get("comun", "btn_aceptar"));
			
			if(ocls.containsKey(Dialogs.OCL_BUTTON_YES))
				iv.setOnClickListener(ocls.get(Dialogs.OCL_BUTTON_YES));
			else iv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view)
				{
					// The popup is removed before the fragment switch. Coins open EscudosCash with
					// isEscudos true, cash opens it with false, and every other small type opens
					// Tienda with "actual" set to 0.
					miInterfaz.removeLayerById(layoutId);
					
					Bundle bundle = null;
					
					switch (type){
					case POPUP_SMALL_COINS:
						final EscudosCash ec = new EscudosCash();
						bundle = new Bundle();
						bundle.putBoolean("isEscudos", true);
						ec.setArguments(bundle);
						
						miInterfaz.cambiarDeFragment(ec);
						break;
					case POPUP_SMALL_CASH:
						final EscudosCash escudosCash = new EscudosCash();
						bundle = new Bundle();
						bundle.putBoolean("isEscudos", false);
						escudosCash.setArguments(bundle);
						
						miInterfaz.cambiarDeFragment(escudosCash);
						break;
					default:
						final Tienda tienda = new Tienda();
						bundle = new Bundle();
						bundle.putInt("actual", 0);
						tienda.setArguments(bundle);
						
						miInterfaz.cambiarDeFragment(tienda);
						break;
					}//switch (type)
				}

			});
		}//Botón aceptar
		
		
		//--Decidimos que botón de NO introducir
		if(type == POPUP_NO_ENERGY)
		{
			//--Botón no
			v.findViewById(R.id.inc_popup_small_rl_no).setVisibility(View.GONE);
			
			//--Botón pedir a amigos
			final View vHelp = v.findViewById(R.id.inc_popup_small_rl_ask_for_help);
			// In the energy popup the cancel slot is hidden and the ask-for-help button is shown
			// in its place.
			vHelp.setVisibility(View.VISIBLE);
			if(vHelp != null){
				final TextView tv = (TextView)vHelp.findViewById(R.id.inc_popup_small_tv_ask_for_help);
				final ImageView iv = (ImageView)vHelp.findViewById(R.id.inc_popup_small_iv_ask_for_help);
				
				tv.setText(Lang.get("social", "pedir_a_amigos"));
				
				// Clicking closes the popup and acts only when
				// UsuarioGraph.usuarioFacebookRepetido is false. miInterfaz is cast to
				// CommonActivity, so this popup type must be built with a CommonActivity, or the
				// click throws ClassCastException.
				iv.setOnClickListener(new OnClickListener() { @Override
					public void onClick(View v)
				{
					//Cerramos dialogo
					miInterfaz.removeLayerById(layoutId);
					
					// El usuario de Facebook no está repetido
					if(!UsuarioGraph.usuarioFacebookRepetido)
					{ 
						// Sessión de Facebook está abierta
						if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) ((CommonActivity)miInterfaz).obtenerDatosFacebook(new Runnable() { public void run()
						{
							// Runs only after the Facebook data is fetched. It removes any open
							// inc_alerta_compartir layer before asking friends for help. When no
							// session is open, loadFacebookConnect is called instead.
							miInterfaz.removeLayerById(R.layout.inc_alerta_compartir);
							((CommonActivity)miInterfaz).askFacebookFriendsForHelp(6, 0);
						} }, null);
						
						// Si la Session de Facebook está cerrada: se abre
						else ((CommonActivity)miInterfaz).loadFacebookConnect(null);
					}//if !usuarioFacebookRepetido
				} });
			}//--Botón pedir a amigos
		}
		else //if(type != POPUP_NO_ENERGY)
		{
			//-- Botón cancelar
			View vNo = v.findViewById(R.id.inc_popup_small_rl_no);
			// For all non-energy small types, cancel takes the same text and listener fallbacks as
			// in the other builders.
			if(vNo != null){
				TextView tv = (TextView)vNo.findViewById(R.id.inc_popup_small_tv_no);
				ImageView iv = (ImageView)vNo.findViewById(R.id.inc_popup_small_iv_no);
				
				if(strings.containsKey(Dialogs.STR_BUTTON_NO))
					tv.setText(strings.get(Dialogs.STR_BUTTON_NO));
				else tv.setText(Lang.get("comun", "btn_cancelar"));
				
				if(ocls.containsKey(Dialogs.OCL_BUTTON_NO))
					iv.setOnClickListener(ocls.get(Dialogs.OCL_BUTTON_NO));
				else iv.setOnClickListener(new View.OnClickListener(){ @Override
					public void onClick(View view){ miInterfaz.removeLayerById(layoutId); } });
			}
		}
		
		//-- Mensaje
		TextView tvMessage = (TextView)v.findViewById(R.id.inc_popup_small_message);
		tvMessage.setText(strings.get(Dialogs.STR_MESSAGE));
			
		//-- Imagen de fondo
		ImageView popupImage = (ImageView)v.findViewById(R.id.inc_popup_small_iv_image);
		// Coins first show the local shield drawable and then request a franchise-specific image
		// keyed by Config.id_franquicia. The energy type uses its own drawable. Cash and
		// no-equipment both fall to the cash drawable.
		switch (type){
		case POPUP_SMALL_COINS:
			popupImage.setImageResource(R.drawable.shield_inicio);
			String url = "mobile.shields_inicio_"+Config.id_franquicia;
			ImageDownloader.setImageCache(Config.cdn.getUrl(url), popupImage);
			break;
		case POPUP_NO_ENERGY:
			popupImage.setImageResource(R.drawable.energia_popup);
			break;
		default:
			popupImage.setImageResource(R.drawable.cash_inicio);
			break;
		}
		//==================================================================
		
		return v;
	}//createSmallPopup
}
