/*
 * Shows a news overlay built from a JSON array, with each news item as one page of a
 * HorizontalPager. If the array is empty, show() does nothing. Otherwise it inflates the newspaper
 * layout, registers a back runnable, fills the title and today's date, adds one page per item,
 * attaches the page indicators, adds the layer and loads a banner ad. cerrarPeriodico is the one
 * close path: it clears the back runnable and removes the layer by its safe layout id, and the
 * back runnable, the close button and every go button call it. A go button then turns the item's
 * tipo into an FTBLink and runs its action with the item's enlace.
 */
package com.fennenex.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Layer;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.model.ftblink.FTBLinkData;
import com.fennenex.model.ftblink.FTBLinkHandler;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FMBanner;
import com.fennenex.view.HorizontalPager;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Newspaper {
	private Context context;
	private MiInterfaz miInterfaz;
	private JSONArray jNews;

	public Newspaper(MiInterfaz miInterfaz, JSONArray jNews){
		this.miInterfaz = miInterfaz;
		this.jNews = jNews;
		// The context is taken from the interface's activity once, at construction, and every
		// inflation in show() uses it.
		this.context = miInterfaz.getActivity();
	}
	
	/**
	 * jNews must not be null, because its length is read before anything else.
	 */
	public void show(){
		// si no hay noticias salimos
		if(jNews.length() == 0)
			return;
		
		// inflamos periodico
		final View vNews = Layer.inflar(context, R.layout.inc_periodico, miInterfaz.getParentViewContainer(), false);
		// A failed inflation returns before the back runnable is registered, so back handling is
		// left unchanged.
		if(vNews == null)
			return;
		// cerrarPeriodico uses this same id to find and remove the layer.
		vNews.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_periodico));

		// boton atras
		Runnable back = new Runnable(){
			@Override
			public void run() {
				cerrarPeriodico();
				miInterfaz.checkBackRunnable(true, null);
			}
		};
		// The back runnable is registered before the layer is added, so back already closes the
		// newspaper once it appears.
		miInterfaz.checkBackRunnable(true, back);

		// imagen shield
		if(Config.lic != 10000){
			// The shield logo is fetched only when Config.lic differs from 10000; otherwise the
			// image view keeps its layout default.
			ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.logo_news_" + UserManager.getInstance().getUser().getFranchiseId() + ".png"), (ImageView) vNews.findViewById(R.id.inc_periodico_iv_shield));			
		}
		// boton cerrar
		vNews.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cerrarPeriodico();
			}
		});
		
		// title
		TextView inc_periodico_tv_title = (TextView) vNews.findViewById(R.id.inc_periodico_tv_title);
		inc_periodico_tv_title.setText(Lang.get("periodico", "noticias"));
		ImageUtils.setTint((ImageView)vNews.findViewById(R.id.inc_periodico_iv_title), R.drawable.barra_news_mask, Color.WHITE);
		
		// comprobar dia primero segundo
		Calendar calendario = Calendar.getInstance();
		int dia, mes;
		String textoDia = "";
		// Calendar.MONTH is zero-based, so the month switch below maps 0 to January and 11 to
		// December.
		dia = calendario.get(Calendar.DAY_OF_MONTH);
		mes = calendario.get(Calendar.MONTH);
		TextView inc_periodico_tv_fecha_dia = (TextView) vNews.findViewById(R.id.inc_periodico_tv_fecha_dia);
		// The day is padded to two digits, so 7 shows as "07".
		inc_periodico_tv_fecha_dia.setText(String.format(Locale.getDefault(), "%02d", dia));
		// Only days 1, 2 and 3 have their own suffix. Every other day uses dia_resto, including
		// 21, 22, 23 and 31.
		switch(dia){
		case 1: 
			textoDia = Lang.get("periodico", "dia_primero");
			break;
		case 2:
			textoDia = Lang.get("periodico", "dia_segundo");
			break;
		case 3:
			textoDia = Lang.get("periodico", "dia_tercero");
			break;
		default:
			textoDia = Lang.get("periodico", "dia_resto");
		}
		TextView inc_periodico_tv_fecha_contadordia = (TextView) vNews.findViewById(R.id.inc_periodico_tv_fecha_contadordia);
		inc_periodico_tv_fecha_contadordia.setText(textoDia);					
		// textoDia is reused here to hold the month name.
		switch(mes){
		case 0:
			textoDia = Lang.get("periodico", "enero");
			break;
		case 1:
			textoDia = Lang.get("periodico", "febrero");
			break;
		case 2:
			textoDia = Lang.get("periodico", "marzo");
			break;
		case 3:
			textoDia = Lang.get("periodico", "abril");
			break;
		case 4:
			textoDia = Lang.get("periodico", "mayo");
			break;
		case 5:
			textoDia = Lang.get("periodico", "junio");
			break;
		case 6:
			textoDia = Lang.get("periodico", "julio");
			break;
		case 7:
			textoDia = Lang.get("periodico", "agosto");
			break;
		case 8:
			textoDia = Lang.get("periodico", "septiembre");
			break;
		case 9:
			textoDia = Lang.get("periodico", "octubre");
			break;
		case 10:
			textoDia = Lang.get("periodico", "noviembre");
			break;
		case 11:
			textoDia = Lang.get("periodico", "diciembre");
			break;
		default:
			textoDia = "";
			break;
		}
		TextView inc_periodico_tv_fecha_mes = (TextView) vNews.findViewById(R.id.inc_periodico_tv_fecha_mes);
		inc_periodico_tv_fecha_mes.setText(textoDia);
		
		// creamos pager
		final HorizontalPager hpPeriodico = (HorizontalPager) vNews.findViewById(R.id.inc_periodico_ll_hp);
		hpPeriodico.setItemDivider(1);
		// Any children the layout brings are removed before the news pages are added, so the pager
		// contains only news items.
		hpPeriodico.removeAllViews();

		// recorremos las noticias
		for(int i = 0; i < jNews.length(); i++){
			// inflamos item
			View vItemNews = Layer.inflar(context, R.layout.item_periodico, hpPeriodico, false);
			// A failed item inflation skips only that news item; the loop continues with the rest.
			if(vItemNews == null)
				continue;

			// obtenemos la noticia
			final JSONObject news = Data.getInstance(jNews).getJSONObject(i).toJSONObject();
			
			// boton ir
			vItemNews.findViewById(R.id.item_periodico_btn_ir_background).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The newspaper is closed before the link action runs.
					cerrarPeriodico();
					FTBLink ftbLink = FTBLink.getFTBLink(Data.getInstance(news).getInt("tipo").toInt());
					goToLink(ftbLink, Data.getInstance(news).getString("enlace").toString());
				}
			});
			
			((TextView)vItemNews.findViewById(R.id.item_periodico_btn_ir)).setText(context.getResources().getString(R.string.go));
			ImageUtils.setTint((ImageView)vItemNews.findViewById(R.id.item_periodico_btn_ir_background), R.drawable.button_go_mask, Color.WHITE);
			
			// titulo
			TextView item_periodico_tv_titulo = (TextView) vItemNews.findViewById(R.id.item_periodico_tv_titulo);
			item_periodico_tv_titulo.setText(Data.getInstance(news).getString("titulo").toString());
			
			// imagen
			String urlImage = Config.cdn.getUrl(Data.getInstance(news).getString("imagen").toString());
			ImageDownloaderProvider.get().setImageCacheTagged(
					urlImage, (ImageView) vItemNews.findViewById(R.id.item_periodico_iv));

			// descripcion
			TextView item_periodico_tv_desc = (TextView) vItemNews.findViewById(R.id.item_periodico_tv_desc);
			item_periodico_tv_desc.setText(Data.getInstance(news).getString("desc").toString());
			
			// añadimos
			hpPeriodico.addView(vItemNews);
		}
		// pintamos indicadores de página
		hpPeriodico.setSeparadorView((LinearLayout) vNews.findViewById(R.id.inc_periodico_ll_pageindicator));
				
		// añadimos al layout
		miInterfaz.setLayer(vNews);
		
		// cargar publi
		loadAd(vNews);
	}

	
	/**
	 * Called after setLayer, so the banner loads inside a layer that is already on screen.
	 */
	private void loadAd(View v){
			FMBanner adView = (FMBanner) v.findViewById(R.id.adview);
			adView.loadAd(AdLocation.NEWSPAPER);
	 
	}
	
	/**
	 * The link is set on the data only when it is non-null and non-empty; the handler picks the
	 * action for the given FTBLink and runs it with that data.
	 */
	private void goToLink(FTBLink ftbLink, String link){
		FTBLinkHandler handler = new FTBLinkHandler();
		FTBLinkData ftbLinkData = new FTBLinkData(this.miInterfaz);
		if(link != null && !link.isEmpty())
			ftbLinkData.setLink(link);
		
		handler.getFTBAction(ftbLink).execute(ftbLinkData);
	}

	/**
	 * First clears the back runnable and then removes the layer, so back no longer points at a
	 * newspaper that has been closed.
	 */
	private void cerrarPeriodico(){
		miInterfaz.checkBackRunnable(false, null);
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_periodico));
	}
}
