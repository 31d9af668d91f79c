/*
 * Fragment that shows a timed bundle offer: it fills up to four item slots from the bundle in the
 * shared promo JSON, runs a once-a-second countdown from the promotion passed in its arguments,
 * and sells the bundle through an in-app billing manager. onActivityCreated reads the promotion
 * and then calls loadDatos, which gets or creates the billing manager, draws the items and starts
 * the countdown. Texts, prices and click listeners are set only when iabHandler receives response
 * 1001. A completed purchase (response 0) redraws the items as received and swaps the buy buttons
 * for a continue button. When the countdown reaches zero, the timer posts UpdatePromotion and
 * closes the fragment.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.home.UpdatePromotion;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Promo;
import com.fennenex.data.user.Usuario;
import com.fennenex.iab.IabManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Megapremio extends CommonFragment {
	
	/**
	 * Argument key under which newInstance stores the promotion and obtainPromotion reads it back.
	 */
	private static final String PROMOTION_PARAM = "promotion_param";

    /**
     * SKU chosen in loadTextos by matching the bundle's escudos_base. It stays null until a match
     * is found, and the buy button does nothing but log while it is null.
     */
    private String megapremioProduct = null;
	/**
	 * Set by loadItems only when an item has tipo 10. The continue button reads it to grant the
	 * free franchise and open ClubShop.
	 */
	private boolean incluyeFranquiciaGratis = false;
	private IabManager iabManager;

    /**
     * Countdown timer. It is cancelled on view destruction, on reload, after a purchase and when
     * the countdown expires.
     */
    private Timer tMega;
    private RookiePromotion promotion;

    /**
     * The only way shown to attach the promotion; obtainPromotion depends on this argument key.
     */
    public static Megapremio newInstance(RookiePromotion promotion) {
        Megapremio megaprize = new Megapremio();
		Bundle bundle = new Bundle();
		bundle.putSerializable(PROMOTION_PARAM, promotion);
		megaprize.setArguments(bundle);
        return megaprize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inc_megapremio, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so its task stops scheduling UI work after the view is gone.
        if (tMega != null) tMega.cancel();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The promotion must be read before loadDatos, which takes its countdown from it.
        promotion = obtainPromotion();
        loadDatos();
    }

	private RookiePromotion obtainPromotion(){
		return (RookiePromotion) getArguments().getSerializable(PROMOTION_PARAM);
	}
	
	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	public void loadDatos(){
		// Reuses the activity's billing manager if it has one. Otherwise it creates one that
		// reports to iabHandler, registers it with the host interface and refreshes inventory.
		if(getCommonActivity().getIabManager() != null){
			iabManager = getCommonActivity().getIabManager();
		}
		else{
			iabManager = new IabManager(getActivity(), iabHandler, Config.config_google_public_publisher_key);
			iabManager.setDebugLogging(false);
			iabManager.setIsEscudos(true);
			iabManager.startSetup();
			miInterfaz.setIabManager(iabManager);
			iabManager.refreshInventory(200);
		}
		
		
		
		JSONObject promocja = Promo.getInstance().getPromo();
		
		JSONArray items = Data.getInstance(promocja).getJSONObject("bundle").getJSONArray("items").toJSONArray();
		
		loadItems(items, false);
		
		// Cancels any earlier timer so repeated loadDatos calls do not stack tickers.
		if (tMega != null) tMega.cancel();
		
		// Read once only to choose between showing the clock and hiding it. Each tick re-reads
		// getCountdown() rather than decrementing a local copy.
		final int time_megapremio = promotion.getCountdown();
        View llCrono = getView().findViewById(R.id.inc_megapremio_ll_cronometro);
		final TextView tvDias = (TextView) getView().findViewById(R.id.inc_megapremio_tv_dias_value);
		final TextView tvHoras = (TextView) getView().findViewById(R.id.inc_megapremio_tv_horas_value);
		final TextView tvMins = (TextView) getView().findViewById(R.id.inc_megapremio_tv_mins_value);
		final TextView tvSegs = (TextView) getView().findViewById(R.id.inc_megapremio_tv_segs_value);
		// A countdown of zero or less hides the clock and starts no timer.
		if (time_megapremio > 0){
			tMega = new Timer();
			// Runs first at once, then every 1000 ms. The task runs on the timer's thread, so view
			// updates are posted to the UI thread.
			tMega.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (getActivity() != null)
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The view can be destroyed between posting and running, so the tick
							// is skipped.
							if(getView() == null) return;
							// On expiry, stops ticking, tells listeners the promotion changed and
							// closes this fragment.
							if (promotion.getCountdown() <= 0){
								if (tMega != null) tMega.cancel();
                                EventBus.getDefault().post(new UpdatePromotion());
                                miInterfaz.finishFragment();
							}
							else if ( tvDias != null && tvHoras != null && tvMins != null && tvSegs != null ){
								tvDias.setText("" + Functions.getDaysFromSecs(promotion.getCountdown()));
								tvHoras.setText(""+Functions.getHoursFromSecs(promotion.getCountdown()));
								tvMins.setText(""+Functions.getMinsFromSecs(promotion.getCountdown()));
								tvSegs.setText(""+Functions.getSecsFromSecs(promotion.getCountdown()));
							}
							else if (tMega != null) tMega.cancel();
						}
					});
				}
			}, 0, 1000L);			
		}
		else llCrono.setVisibility(View.GONE);
		
	}
	
	/**
	 * Called after a completed purchase. It redraws the given items with their tick marks, shows
	 * only the continue button, hides the clock and stops the timer.
	 */
	public void loadDatosResuelto(JSONArray items){
		loadItems(items, true);

		View root = getView();
		if (root!=null) {
			root.findViewById(R.id.inc_megapremio_rl_botones).setVisibility(View.GONE);
			root.findViewById(R.id.inc_megapremio_bt_continuar).setVisibility(View.VISIBLE);
			View llCrono = root.findViewById(R.id.inc_megapremio_ll_cronometro);
			llCrono.setVisibility(View.GONE);
			if (tMega != null) tMega.cancel();
		}
	}
	
	/**
	 * Sets the localized labels and the discount badge, then finds the SKU whose escudos equals
	 * the bundle's escudos_base and asks the billing manager for its price. Each matching product
	 * overwrites megapremioProduct and requests a price, so with duplicates the last match
	 * supplies the SKU.
	 */
	private void loadTextos() {
		final View root = getView();
		if (root!=null) {
            ((TextView) root.findViewById(R.id.inc_megapremio_bt_continuar)).setText(Lang.get("comun", "continuar"));
            ((TextView) root.findViewById(R.id.inc_megapremio_bt_comprar)).setText(Lang.get("comun", "comprar"));

            ((TextView) root.findViewById(R.id.inc_megapremio_tv_dias_title)).setText(Lang.get("oferta_principiante", "dias"));
            ((TextView) root.findViewById(R.id.inc_megapremio_tv_horas_title)).setText(Lang.get("oferta_principiante", "horas"));
            ((TextView) root.findViewById(R.id.inc_megapremio_tv_mins_title)).setText(Lang.get("oferta_principiante", "minutos"));
            ((TextView) root.findViewById(R.id.inc_megapremio_tv_segs_title)).setText(Lang.get("oferta_principiante", "segundos"));

			JSONObject promocja = Promo.getInstance().getPromo();
			Double descuento = Data.getInstance(promocja).getJSONObject("bundle").getDouble("descuento").toDouble();
			((TextView) getView().findViewById(R.id.inc_megapremio_tv_descuento)).setText(descuento + "% OFF");

            int escudos_base = Data.getInstance(promocja).getJSONObject("bundle").getInt("escudos_base").toInt();

		    for (int i = 0; i < Config.products_pagos.length(); i++) {
		        if ( Data.getInstance(Config.products_pagos).getJSONObject(i).getInt("escudos").toInt() == escudos_base) {
                    megapremioProduct = Data.getInstance(Config.products_pagos).getJSONObject(i).getString("product").toString();
                    final double finalDescuento = descuento;
                    iabManager.getPrecioSku(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            String data = msg.getData().getString("json");

                            // An empty or missing price payload leaves the price fields untouched.
                            if (data != null && data.length() > 0) {
                                double price_amount_micros = 0d;
                                String pricetag = "";

                                try {
                                    JSONObject json = new JSONObject(data);

                                    price_amount_micros = json.optDouble("price_amount_micros", 0);
                                    pricetag = json.optString("price", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // A parse failure leaves micros at 0, so no price is shown.
                                if (price_amount_micros > 0) {

                                    // Works back from the discounted store price to the
                                    // pre-discount price. For example, 4990000 micros becomes
                                    // 4.99, and with a descuento of 50 that gives 4.99 * 100 / 50
                                    // = 9.98 as the struck price. The store's own price string is
                                    // shown as the discounted price.
                                    price_amount_micros /= 1000000;

                                    //calculamos el precio original
                                    double variacion = finalDescuento;
                                    price_amount_micros *= 100;
                                    price_amount_micros /= (100 - variacion);

                                    if (root.findViewById(R.id.inc_megapremio_tv_precio_prev)!=null &&  root.findViewById(R.id.inc_megapremio_tv_precio_desc)!=null){
                                        ((TextView) root.findViewById(R.id.inc_megapremio_tv_precio_prev)).setText(""+ Functions.formatNumber(price_amount_micros));
                                        ((TextView) root.findViewById(R.id.inc_megapremio_tv_precio_desc)).setText(pricetag);
                                    }
                                }
                            }
                        }
                    }, megapremioProduct);
                }
            }
        }
	}

	/**
	 * Wires close, continue and buy. It runs only from the 1001 billing response, so the buttons
	 * stay inactive until then.
	 */
	private void loadListeners() {
		
		getView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				miInterfaz.finishFragment();
			}
		});
				
		getView().findViewById(R.id.inc_megapremio_bt_continuar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment is closed first. When the bundle held a free club, the franchise is
				// then granted and ClubShop opened.
				miInterfaz.finishFragment();
				if (incluyeFranquiciaGratis){
					Usuario.getInstance().setFreeFranchise();
					miInterfaz.cambiarDeFragment(new ClubShop());
				}
			}
		});
		
		getView().findViewById(R.id.inc_megapremio_bt_comprar).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (megapremioProduct != null){
					miInterfaz.setTransition(true);
			        iabManager.launchPurchaseFlow(megapremioProduct, 1000);
				}
				else Functions.myLog("No tengo sku de megapremio.");								
			}
		});
	}
	
	/**
	 * Fills four fixed slots, inc_megapremio_rl_item_0 to _3. Slots past the item count are
	 * hidden, and items past the fourth are ignored. When resuelto is true, each shown item gets
	 * its green marker and tick.
	 */
	private void loadItems(JSONArray items, boolean resuelto){
		final View v = getView();
		if(v == null) return;
		
		// Reset so the flag reflects only the items drawn now.
		incluyeFranquiciaGratis = false;

		for (int i = 0; i < 4; i++) {
			String id1 = "inc_megapremio_rl_item_"+i;
			int viewid = 0;
	        try {
				// Item views are resolved by name from R.id
				Field field = R.id.class.getField(id1);
				// R.id fields are static, so getInt takes a null instance.
				viewid = field.getInt(null);
			} catch (Exception e){
				Functions.myLog("Failure to get drawable id."+e.getMessage());
			}
	        
	        final View item = v.findViewById(viewid);
	        
	        // With 2 items, for example, slots 2 and 3 are hidden.
	        if (i >= items.length()) item.setVisibility(View.GONE);
	        else {
	        	JSONObject datoitem = items.optJSONObject(i);
	        	item.setVisibility(View.VISIBLE);
	        	
	        	item.findViewById(R.id.marca_verde).setVisibility(resuelto ? View.VISIBLE : View.GONE);
	        	item.findViewById(R.id.tick).setVisibility(resuelto ? View.VISIBLE : View.GONE);
	        	
	        	final int tipo = datoitem.optInt("tipo", 0);
	        	int cantidad = datoitem.optInt("cantidad", 0);
	        	ImageView imagen = ((ImageView) item.findViewById(R.id.image));
		        TextView titulo = ((TextView) item.findViewById(R.id.tv_titulo));
		        TextView sobretexto = ((TextView)item.findViewById(R.id.tv_sobretexto));
                TextView teamvalue = ((TextView)item.findViewById(R.id.team_value));
                teamvalue.setVisibility(View.GONE);

	        	// -1 means no position icon. Types 3, 4 and 11 take it from datos.posicion.
	        	int codPosicion = -1;
	        	switch(tipo){
					case 1: // 1 - ESCUDOS
						imagen.setImageResource(R.drawable.shield_inicio);
						// The bundled shield drawable is shown first and replaced by a
						// per-franchise CDN image only when id_franquicia is below 10000.
						if (Config.id_franquicia < 10000) ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.shields_inicio_"+Config.id_franquicia+".png"), imagen);
						titulo.setText("+ " + Functions.formatNumber(cantidad));
						break;

					case 2: // 2 - CASH
						imagen.setImageResource(R.drawable.cash_inicio);
						titulo.setText("+ " + Functions.formatNumber(cantidad));
						break;

					case 3: // 3 - ESTRELLA
						JSONObject datoEst = datoitem.optJSONObject("datos");
						titulo.setText(datoEst.optString("nombre"));
						ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(datoEst.optString("imagen")), imagen);
						codPosicion = datoEst.optInt("posicion", -1);
						break;

					case 4://4 cantidad en partidos
						JSONObject datoEqui = datoitem.optJSONObject("datos");
						titulo.setText("x"+datoEqui.optString("partidos_valido")+"\n"+datoEqui.optString("nombre"));
						ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(datoEqui.optString("imagen")), imagen);
						codPosicion = datoEqui.optInt("posicion", -1);
						teamvalue.setVisibility(View.VISIBLE);
						teamvalue.setText("+"+datoEqui.optString("team_value"));
						break;

					// Player items hide the plain image and draw the player into the PlayerView
					// instead.
					case 9://JUGADOR
						PlayerView jugadorView = ((PlayerView)item.findViewById(R.id.jugador));
						Jugador j = new Jugador(datoitem.optJSONObject("datos"));
						imagen.setVisibility(View.GONE);
						jugadorView.setVisibility(View.VISIBLE);
						jugadorView.drawPlayer(j);
						titulo.setText(j.getApodo());
						break;

					case 10:
						imagen.setImageResource(R.drawable.megapremio_kit);
						sobretexto.setText(Lang.get("megapremio", "tu_club_gratis"));
						titulo.setText(Lang.get("megapremio", "elige_uno"));
						// The only item type that enables the free-club flow on continue.
						incluyeFranquiciaGratis = true;
						break;

					case 11: // 11 - JUGADOR ALEATORIO
						JSONObject datoJ = datoitem.optJSONObject("datos");
						imagen.setImageResource(R.drawable.portrait_oculto_premios_sprints);
						titulo.setText(Lang.get("oferta_principiante", "jugador_aleatorio"));
						codPosicion = datoJ.optInt("posicion", -1);
						break;


					default:
						break;
	        	}
				ImageView posicion = (ImageView)item.findViewById(R.id.posicion);
				// Codes 0 to 4 choose the all, gk, df, md or fw icon. Any other value, including
				// -1, hides the icon.
				switch (codPosicion) {
					case 0:
						posicion.setImageResource(R.drawable.megapremio_icon_all);
						break;

					case 1:
						posicion.setImageResource(R.drawable.megapremio_icon_gk);
						break;

					case 2:
						posicion.setImageResource(R.drawable.megapremio_icon_df);
						break;

					case 3:// centro
						posicion.setImageResource(R.drawable.megapremio_icon_md);
						break;

					case 4:
						posicion.setImageResource(R.drawable.megapremio_icon_fw);
						break;

					default:
						posicion.setVisibility(View.GONE);
						break;
				}

			}
		}

	}
		
	/**
	 * Receives billing results by response code: 1001 loads the texts, prices and listeners; 0 is
	 * a completed purchase; 1 shows the transition; anything else hides it.
	 */
	public Handler iabHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.getData() != null)
				if (msg.getData().getInt("response") == 1001){
					// Cargamos textos y listeners
					if(getView() == null) return;
					loadTextos();
					loadListeners();
				}
				else if (msg.getData().getInt("response") == 0){
					//COMPRA COMPLETADA
					Usuario.getInstance().setFreeFranchise();
					JSONObject data;
					try {
						data = new JSONObject(msg.getData().getString("receivedData"));
					} catch (JSONException e) {
						// Unparseable receivedData falls back to an empty object instead of
						// aborting the handler.
						data = new JSONObject();
					}
					JSONArray items = Data.getInstance(data).getJSONObject("InAPPPurchases").getJSONObject("megapremio").getJSONObject("megapremio").getJSONArray("items").toJSONArray();
					loadDatosResuelto(items);
                    // Tells the rest of the app the promotion changed after the purchase.
                    EventBus.getDefault().post(new UpdatePromotion());
					miInterfaz.setTransition(false);
				}
				else if (msg.getData().getInt("response") == 1){
					miInterfaz.setTransition(true);	
				}
				else{
					miInterfaz.setTransition(false);
				}
		}
	};
}
