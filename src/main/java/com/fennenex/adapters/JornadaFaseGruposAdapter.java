/*
 * Lists the two matches of one round for every group of a tournament phase under sticky group
 * headers, and opens a team sheet when a team row is tapped. One add method rebuilds the rows from
 * a phase JSON object whose keys are group names. The other does the same but pulls out the match
 * involving a given team and returns it instead of listing it. Three lists share state: the rows,
 * the first row position of each group, and each group's label. All three are filled in the same
 * sorted group order, so the SectionIndexer methods and the sticky headers agree with the rows.
 */
package com.fennenex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JornadaFaseGruposAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{
	private MiInterfaz miInterfaz;
	private Context cxt;
	/**
	 * Row position where each group's rows start, one entry per group in sorted key order; e.g.
	 * with groups A, B, C and two rows each it holds 0, 2, 4.
	 */
	private List<Integer> sectionIndices = new ArrayList<Integer>();
	/**
	 * Display label for each group, at the same index as that group's start in sectionIndices;
	 * getSections returns these for the fast-scroll index.
	 */
	private List<String> sectionLetters = new ArrayList<String>();
    /**
     * One row per listed match, tagged with its group key, which getHeaderId and getHeaderView
     * read to place the headers.
     */
    private List<Holder> list = new ArrayList<>();
    
    public JornadaFaseGruposAdapter(Context cxt, MiInterfaz miInterfaz) {
    	this.cxt = cxt;
    	this.miInterfaz = miInterfaz;
    }
    
    /**
     * Empties all three lists together so they stay in step; both add methods call this first.
     * None of these methods calls notifyDataSetChanged, so the caller must do so after changing
     * the content.
     */
    public void clear(){
    	this.list.clear();
    	this.sectionIndices.clear();
    	this.sectionLetters.clear();
    }
    
    public int getCount(){
    	return list.size();
    }
    
    public Holder getItem(int position){
    	return list.get(position);
    }
    
    public long getItemId(int position){
		return 0;
	}
    
	/**
	 * Binds one match row: the home side comes from the match's "local" object and the away side
	 * from "visitante". A recycled convertView reuses its ViewHolder, so every field that varies
	 * per match is set again here.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Holder holderSource;
		
		holderSource = list.get(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_torneos_inside_rival_jornada, parent, false);
			holder = new ViewHolder();
			holder.item_torneos_inside_rival_jornada_tv_nombre_away = (TextView) convertView.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_away);
			holder.item_torneos_inside_rival_jornada_tv_nombre_home = (TextView) convertView.findViewById(R.id.item_torneos_inside_rival_jornada_tv_username_home);
			holder.resultContainer = convertView.findViewById(R.id.item_torneos_inside_rival_jornada_cl_result_container);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
			
		// Held in final locals so the click listeners below capture the teams of this position.
		final JSONObject localJSON = Data.getInstance(holderSource.match).getJSONObject("local").toJSONObject();
		final JSONObject visitanteJSON = Data.getInstance(holderSource.match).getJSONObject("visitante").toJSONObject();
		
		// The team views are not bound from the layout, so they may be null
		if(holder.item_torneos_inside_rival_jornada_rl_teamhome != null){
			holder.item_torneos_inside_rival_jornada_rl_teamhome.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FichaEquipo fichaEquipo = new FichaEquipo();

					Bundle b = new Bundle();

					// The sheet is flagged as a rival's when the signed-in user's id differs from
					// this team's id; the franchise id and team id are passed along with it.
					b.putBoolean("rival", UserManager.getInstance().getUser().getId() != Data.getInstance(localJSON).getInt("id").toInt());
					b.putInt("id_franquicia", Data.getInstance(localJSON).getInt("id_franquicia").toInt());
					b.putInt("id", Data.getInstance(localJSON).getInt("id").toInt());

					fichaEquipo.setArguments(b);

					miInterfaz.cambiarDeFragment(fichaEquipo);
				}
			});
		}

		if(holder.item_torneos_inside_rival_jornada_rl_teamaway != null){
			holder.item_torneos_inside_rival_jornada_rl_teamaway.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FichaEquipo fichaEquipo = new FichaEquipo();

					Bundle b = new Bundle();

					b.putBoolean("rival", UserManager.getInstance().getUser().getId() != Data.getInstance(visitanteJSON).getInt("id").toInt());
					b.putInt("id_franquicia", Data.getInstance(visitanteJSON).getInt("id_franquicia").toInt());
					b.putInt("id", Data.getInstance(visitanteJSON).getInt("id").toInt());

					fichaEquipo.setArguments(b);

					miInterfaz.cambiarDeFragment(fichaEquipo);
				}
			});
		}
		
		// A "-" home goals value hides the result container and, when bound, the dim overlay; any
		// other value shows them. Both branches are needed because a recycled row may carry the
		// opposite state.
		if(Data.getInstance(localJSON).getString("goles").toString().equals("-")){
			if(holder.item_torneos_inside_rival_jornada_vw_dim != null){
				holder.item_torneos_inside_rival_jornada_vw_dim.setVisibility(View.INVISIBLE);
			}
			holder.resultContainer.setVisibility(View.INVISIBLE);
		} else {
            if(holder.item_torneos_inside_rival_jornada_vw_dim != null){
                holder.item_torneos_inside_rival_jornada_vw_dim.setVisibility(View.VISIBLE);
            }
            holder.resultContainer.setVisibility(View.VISIBLE);
		}
		
		holder.item_torneos_inside_rival_jornada_tv_nombre_home.setText(Data.getInstance(localJSON).getString("nombre").toString());
		holder.item_torneos_inside_rival_jornada_tv_nombre_away.setText(Data.getInstance(visitanteJSON).getString("nombre").toString());
				
		return convertView;
	}
	
	/**
	 * Caches the row's child views; only the two name views and the result container are looked up
	 * from the layout, and the other fields stay null.
	 */
	private class ViewHolder {
		TextView item_torneos_inside_rival_jornada_tv_nombre_home;
		TextView item_torneos_inside_rival_jornada_tv_nombre_away;
        View resultContainer;
		ImageView item_torneos_inside_rival_jornada_iv_result;
		View item_torneos_inside_rival_jornada_vw_dim;
		RelativeLayout item_torneos_inside_rival_jornada_rl_teamhome;
		RelativeLayout item_torneos_inside_rival_jornada_rl_teamaway;
	}
	
	/**
	 * Rebuilds the rows from a phase object keyed by group name, where each group holds rounds
	 * keyed by the round number as text and each round holds matches "p1" and "p2". Group keys are
	 * sorted so rows and sections follow one order; e.g. keys C, A, B with round 3 yield rows
	 * A/p1, A/p2, B/p1, B/p2, C/p1, C/p2 and section starts 0, 2, 4.
	 */
	public void add(JSONObject fase, int idJornada) {
		List<String> grupos;
		int posiciones_total = 0;
		JSONObject grupo;
		JSONObject partidos;
		JSONObject partido;
		String nombreGrupo;
		
		clear();
		
		Iterator<String> keys = fase.keys();                
	    grupos = new ArrayList<String>();
        while( keys.hasNext() ) {
            grupos.add(keys.next());
        }
        Collections.sort(grupos);

		for(int g = 0; g < grupos.size(); g++){
			sectionIndices.add(posiciones_total);
			
			// The localized group template has its "$$$" placeholder replaced by the group key.
			nombreGrupo = (Lang.get("torneos", "grupo")).replace("$$$", grupos.get(g));
			sectionLetters.add(nombreGrupo);

			grupo = Data.getInstance(fase).getJSONObject(grupos.get(g)).toJSONObject();
			partidos = Data.getInstance(grupo).getJSONObject(String.valueOf(idJornada)).toJSONObject();
			
			for(int i = 1; i <= 2; i++){
				Holder holder = new Holder();
				holder.grupo = grupos.get(g);
				partido = Data.getInstance(partidos).getJSONObject("p"+i).toJSONObject();
				holder.match =  partido;
		        list.add(holder);
		        posiciones_total++;
			}

		}
    }
	
	/**
	 * Builds the rows like the other add, except that a match whose home or away team id equals
	 * rivalInternalId is left out and returned. If several matches qualify the last one found is
	 * returned, and null if none does. Only kept rows advance posiciones_total, so section starts
	 * still point at real rows; e.g. if group A's p2 is removed, group B starts at 1.
	 */
	public JSONObject add(JSONObject fase, int idJornada, int rivalInternalId) {
		List<String> grupos;
		int posiciones_total = 0;
		JSONObject grupo;
		JSONObject partidos;
		JSONObject partido;
		JSONObject jornadaRivalsJornada = null;
		String nombreGrupo;
		
		clear();
		
		Iterator<String> keys = fase.keys();                
	    grupos = new ArrayList<String>();
        while( keys.hasNext() ) {
            grupos.add(keys.next());
        }
        Collections.sort(grupos);

		for(int g = 0; g < grupos.size(); g++){
			sectionIndices.add(posiciones_total);
			
			nombreGrupo = (Lang.get("torneos", "grupo")).replace("$$$", grupos.get(g));
			sectionLetters.add(nombreGrupo);

			grupo = Data.getInstance(fase).getJSONObject(grupos.get(g)).toJSONObject();
			partidos = Data.getInstance(grupo).getJSONObject(String.valueOf(idJornada)).toJSONObject();
			
			for(int i = 1; i <= 2; i++){
				Holder holder = new Holder();
				holder.grupo = grupos.get(g);
				partido = Data.getInstance(partidos).getJSONObject("p"+i).toJSONObject();
				holder.match =  partido;
		        
				if(
					Data.getInstance(holder.match).getJSONObject("local").getInt("id").toInt() == rivalInternalId ||
					Data.getInstance(holder.match).getJSONObject("visitante").getInt("id").toInt() == rivalInternalId
				){
					jornadaRivalsJornada =  partido;
				} else {
					list.add(holder);
					posiciones_total++;
				}
			}

		}
		
		return jornadaRivalsJornada;
    }

	/**
	 * Clamps the section into range before the lookup; e.g. with starts 0, 2, 4, section 7 becomes
	 * 2 and gives position 4, and section -1 becomes 0 and gives 0.
	 */
	public int getPositionForSection(int section) {
        if (section >= sectionIndices.size()) {
        	section = sectionIndices.size() - 1;
        } else if (section < 0) {
        	section = 0;
        }
        return sectionIndices.get(section);
    }
 
    /**
     * Returns the last section whose start is at or before the position by stopping at the first
     * start past it; e.g. with starts 0, 2, 4, position 3 stops at index 2 and returns 1, and
     * position 5 runs past the end and returns 2.
     */
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionIndices.size(); i++) {
            if (position < sectionIndices.get(i)) {
                return i - 1;
            }
        }
        return sectionIndices.size() - 1;
    }
 
    public Object[] getSections() {
        String[] sections = new String[sectionLetters.size()];
        for (int i = 0; i < sectionLetters.size(); i++)
            sections[i] = sectionLetters.get(i);
        return sections;
    }
    
    /**
     * Header text is rebuilt from the row's group key with the same template used for the section
     * labels, so a header and its fast-scroll label read alike.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(cxt);
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_jornada_fase_de_grupos_header, parent, false);
            holder.title = (TextView)convertView.findViewById(R.id.item_jornada_fase_de_grupos_header_tv_title);
            
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String texto = list.get(position).grupo;
        texto = (Lang.get("torneos", "grupo")).replace("$$$", texto);
        holder.title.setText(texto);
        
        return convertView;
    }
    
	private class HeaderViewHolder {
    	TextView title;
	}

	/**
	 * Rows that share a header must share this id; it is the first character of the group key
	 * widened to long, e.g. key "A" gives 65.
	 */
	public long getHeaderId(int position) {
		return list.get(position).grupo.charAt(0);
	}

    private class Holder{
    	String grupo;
    	JSONObject match;
    }
}
