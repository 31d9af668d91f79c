/*
 * Turns a JSON standings array into a striped table of team rows for a ListView-style container.
 * add replaces the whole list with one Holder per JSON object, and getView then binds each Holder
 * into a recycled row. Rows are coloured by index parity, and the row whose id equals the
 * signed-in user's id is highlighted. The rank shown comes from the row position, so the array
 * must already be in standing order. add does not notify the container, so callers need to request
 * a redraw after loading.
 */
package com.fennenex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClasificacionTorneosAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows in display order; index 0 is shown as rank 1.
     */
    private List<Holder> list;

    public ClasificacionTorneosAdapter(Context context) {
        list = new ArrayList<Holder>();
        list.clear();
        this.context = context;
    }

    /**
     * One standings row. id is compared with the signed-in user's id in getView, and every numeric
     * field holds the JSON value, or 0 where the key was missing.
     */
    private class Holder {
        int id, id_equipo, pts, pj, pg, pe, pp, gf, gc;
        String nombre;
    }

    public void clear() {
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
        // Every row reports id 0, so the container cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Holder currentItem = list.get(position);

        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_torneo_clasificacion, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_torneo_clasificacion_ll_item = (LinearLayout) convertView.findViewById(R.id.item_torneo_clasificacion_ll_item);
            viewHolder.item_torneo_clasificacion_iv_color = (ImageView) convertView.findViewById(R.id.item_torneo_clasificacion_iv_color);
            viewHolder.item_torneo_clasificacion_tv_pos = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_pos);
            viewHolder.item_torneo_clasificacion_tv_nombre = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_nombre);
            viewHolder.item_torneo_clasificacion_tv_pts = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_pts);
            viewHolder.item_torneo_clasificacion_tv_pj = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_pj);
            viewHolder.item_torneo_clasificacion_tv_pg = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_pg);
            viewHolder.item_torneo_clasificacion_tv_pe = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_pe);
            viewHolder.item_torneo_clasificacion_tv_pp = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_pp);
            viewHolder.item_torneo_clasificacion_tv_gf = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_gf);
            viewHolder.item_torneo_clasificacion_tv_gc = (TextView) convertView.findViewById(R.id.item_torneo_clasificacion_tv_gc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Even positions get the darker grey and odd positions the lighter one. The colour is
        // painted on every child of the row layout, so a recycled row never keeps its previous
        // stripe. For example, position 0 (rank 1) gets #CCCCCC and position 1 (rank 2) gets
        // #DDDDDD.
        if (position % 2 == 0) {
            for (int c = 0; c < viewHolder.item_torneo_clasificacion_ll_item.getChildCount(); c++) {
                viewHolder.item_torneo_clasificacion_ll_item.getChildAt(c).setBackgroundColor(Color.parseColor("#CCCCCC"));
            }

        } else {
            for (int c = 0; c < viewHolder.item_torneo_clasificacion_ll_item.getChildCount(); c++) {
                viewHolder.item_torneo_clasificacion_ll_item.getChildAt(c).setBackgroundColor(Color.parseColor("#DDDDDD"));
            }
        }

        // The row whose id matches the signed-in user's id gets the personalised colour on its
        // colour marker and name. Other rows reset the name to the default dark text colour, which
        // a recycled row needs.
        if(UserManager.getInstance().getUser().getId() == currentItem.id){
            viewHolder.item_torneo_clasificacion_iv_color.setBackgroundColor(Functions.getPersonalizedColor());
            viewHolder.item_torneo_clasificacion_tv_nombre.setTextColor(Functions.getPersonalizedColor());
        }else{
            viewHolder.item_torneo_clasificacion_tv_nombre.setTextColor(Color.parseColor("#473D3A"));
        }


        // Rank is position plus one, so position 4 shows "5".
        viewHolder.item_torneo_clasificacion_tv_pos.setText(position + 1 + "");
        // Concatenating with "" gives a String even if nombre is null, so toUpperCase always has a
        // value to work on.
        String nombre = currentItem.nombre + "";
        viewHolder.item_torneo_clasificacion_tv_nombre.setText(nombre.toUpperCase());
        viewHolder.item_torneo_clasificacion_tv_pts.setText(currentItem.pts + "");
        viewHolder.item_torneo_clasificacion_tv_pj.setText(currentItem.pj + "");
        viewHolder.item_torneo_clasificacion_tv_pg.setText(currentItem.pg + "");
        viewHolder.item_torneo_clasificacion_tv_pe.setText(currentItem.pe + "");
        viewHolder.item_torneo_clasificacion_tv_pp.setText(currentItem.pp + "");
        viewHolder.item_torneo_clasificacion_tv_gf.setText(currentItem.gf + "");
        viewHolder.item_torneo_clasificacion_tv_gc.setText(currentItem.gc + "");

        return convertView;
    }

    /**
     * Clears first, so each call replaces the rows rather than appending to them. Missing numeric
     * keys become 0 through optInt, and the goals-for and goals-against columns are read from the
     * "ptsf" and "ptsc" keys.
     */
    public void add(JSONArray array) {
        clear();

        for (int c = 0; c < array.length(); c++) {
            JSONObject json = array.optJSONObject(c);

            Holder h = new Holder();

            h.id = json.optInt("id");
            h.id_equipo = json.optInt("id_equipo");
            h.nombre = json.optString("team_name");
            h.pts = json.optInt("puntos");
            h.pj = json.optInt("pj");
            h.pg = json.optInt("pg");
            h.pe = json.optInt("pe");
            h.pp = json.optInt("pp");
            h.gf = json.optInt("ptsf");
            h.gc = json.optInt("ptsc");

            list.add(h);
        }
    }

    /**
     * Caches the row's child views; one instance is stored as the tag of each inflated row.
     */
    private class ViewHolder {
        LinearLayout item_torneo_clasificacion_ll_item;
        ImageView item_torneo_clasificacion_iv_color;
        TextView item_torneo_clasificacion_tv_pos, item_torneo_clasificacion_tv_nombre, item_torneo_clasificacion_tv_pts,
                item_torneo_clasificacion_tv_pj, item_torneo_clasificacion_tv_pg, item_torneo_clasificacion_tv_pe, item_torneo_clasificacion_tv_pp,
                item_torneo_clasificacion_tv_gf, item_torneo_clasificacion_tv_gc;
    }
}
