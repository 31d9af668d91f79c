/*
 * Adapts a JSON array of equipment items into rows showing an image, a "+" bonus value and a
 * position icon. add reads each object through the Data wrapper into a Holder, replacing any
 * earlier content. getView then binds a Holder into a recycled row.
 */
package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetallesEquipAdapter extends BaseAdapter{
	private List<Holder> list = new ArrayList<Holder>();
	
	/**
	 * One equipment item. getView draws only imagen, team_value and positionType; the other fields
	 * are stored but not shown.
	 */
	private class Holder{
		int id, team_value, partidos_valido, solicitar_fb, solicitar_usos;
		String imagen, nombre;
		PositionType positionType;
	}
	
	public void clear(){
		list.clear();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Holder getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		Holder currentItem = list.get(position);

		// The inflater takes its context from the parent, so the adapter needs no Context of its
		// own. Views are looked up once per inflated row and kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_retos_equipamiento, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.item_retos_equipamiento_iv = (ImageView) convertView.findViewById(R.id.item_retos_equipamiento_iv);
			viewHolder.item_retos_equipamiento_iv_posicion = (ImageView) convertView.findViewById(R.id.item_retos_equipamiento_iv_posicion);
			viewHolder.item_retos_equipamiento_tv_value = (TextView) convertView.findViewById(R.id.item_retos_equipamiento_tv_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The stored image path is turned into a full URL through the configured CDN, then loaded
		// into the row's ImageView by the shared image downloader.
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(currentItem.imagen), viewHolder.item_retos_equipamiento_iv);
		// The text is "+" followed by whatever Functions.formatNumber returns for the team value.
		viewHolder.item_retos_equipamiento_tv_value.setText("+" + Functions.formatNumber(currentItem.team_value));
		viewHolder.item_retos_equipamiento_iv_posicion.setImageResource(Functions.getIdImgPosJugador(currentItem.positionType));


		return convertView;
	}

	/**
	 * Clears first, so each call replaces the rows. The array is wrapped again on each pass, and
	 * each field is read through the Data wrapper. The numeric positionType is mapped to a
	 * PositionType before it is stored.
	 */
	public void add(JSONArray array){
		clear();

		for(int c=0; c<Data.getInstance(array).toJSONArray().length(); c++){
			JSONObject json = Data.getInstance(array).getJSONObject(c).toJSONObject();

			Holder h = new Holder();
			h.id = Data.getInstance(json).getInt("id").toInt();
			h.imagen = Data.getInstance(json).getString("imagen").toString();
			h.nombre = Data.getInstance(json).getString("nombre").toString();
			h.partidos_valido = Data.getInstance(json).getInt("partidos_valido").toInt();
			h.positionType = PositionType.getPositionType(Data.getInstance(json).getInt("positionType").toInt());
			h.solicitar_fb = Data.getInstance(json).getInt("solicitar_fb").toInt();
			h.solicitar_usos = Data.getInstance(json).getInt("solicitar_usos").toInt();
			h.team_value = Data.getInstance(json).getInt("team_value").toInt();

			list.add(h);
		}
	}

	private class ViewHolder {
		TextView item_retos_equipamiento_tv_value;
		ImageView item_retos_equipamiento_iv;
		ImageView item_retos_equipamiento_iv_posicion;
	}
}
