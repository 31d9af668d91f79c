/*
 * Shows a team's roster as player cards for the FichaEquipo screen and opens a player's profile on
 * tap. add copies the given footballers into the adapter, and setBestPlayerId marks which one gets
 * the flame icon. getView binds each footballer into a recycled card whose background depends on
 * the single position the adapter was built with. isRival decides whether the opened profile is
 * treated as the user's own player, and each tap hands the new FichaJugador fragment to
 * MiInterfaz.
 */
package com.fennenex.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.List;

public class FichaEquipoRosterPlayersAdapter extends BaseAdapter {
    /**
     * Compared with each footballer's id in getView; it stays 0 until setBestPlayerId is called.
     */
    private int bestPlayerId;
    /**
     * One position for the whole adapter. It picks the card background for every row, regardless
     * of each footballer's own position.
     */
    private PositionType positionType;
    private int id_franquicia;
    /**
     * When true, the profile opened on tap has release disabled and is not marked as the user's
     * own.
     */
    private boolean isRival;
    private FichaEquipo fragment;
    private MiInterfaz miInterfaz;
    private List<Footballer> list = new ArrayList<>();


    public FichaEquipoRosterPlayersAdapter(FichaEquipo fragment,
                                           MiInterfaz miInterfaz,
                                           int id_franquicia,
                                           boolean isRival,
                                           PositionType positionType) {

        this.fragment = fragment;
        this.miInterfaz = miInterfaz;
        this.id_franquicia = id_franquicia;
        this.isRival = isRival;
        this.positionType = positionType;
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {

        return list.size();
    }

    /**
     * Returns the same value as getCount.
     */
    public int getPlayersShowingCount(){
        return list.size();
    }

    @Override
    public Footballer getItem(int position) {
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
        final Footballer currentList = list.get(position);
        String backgroundURI;
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).
                    inflate(R.layout.roster_player_card, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.roster_player_card_root = (RelativeLayout) convertView.findViewById(R.id.roster_player_card_root);
            viewHolder.roster_player_card_bg = (ImageView) convertView.findViewById(R.id.roster_player_card_bg);
            viewHolder.roster_player_card_iv_onfire = (ImageView) convertView.findViewById(R.id.roster_player_card_iv_onfire);
            viewHolder.roster_player_card_jugadorview = (PlayerView) convertView.findViewById(R.id.roster_player_card_jugadorview);
            viewHolder.roster_player_card_level_number = convertView.findViewById(R.id.roster_player_card_level_number);
            viewHolder.roster_player_card_iv_active_icon = (ImageView) convertView.findViewById(R.id.roster_player_card_iv_active_icon);
            viewHolder.roster_player_card_playername = (TextView) convertView.findViewById(R.id.roster_player_card_playername);
            viewHolder.roster_player_card_playerteam = (TextView) convertView.findViewById(R.id.roster_player_card_playerteam);
            viewHolder.ivPlanet = (ImageView) convertView.findViewById(R.id.roster_player_card_iv_planet);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /* Background */
        switch (positionType){
            case FORWARD:
                backgroundURI = "drawable://" + R.drawable.celda_player_fichaequipo_fw;
                break;
            case MIDFIELDER:
                backgroundURI = "drawable://" + R.drawable.celda_player_fichaequipo_md;
                break;
            case DEFENSE:
                backgroundURI = "drawable://" + R.drawable.celda_player_fichaequipo_df;
                break;
            default:
                backgroundURI = "drawable://" + R.drawable.celda_player_fichaequipo_gk;
                break;
        }

        ImageDownloaderProvider.get().setImageCache(backgroundURI, viewHolder.roster_player_card_bg);
        viewHolder.roster_player_card_jugadorview.drawPlayer(currentList, true, id_franquicia);
        viewHolder.roster_player_card_level_number.setText(String.format("%s", currentList.getLevel()));
        viewHolder.roster_player_card_playername.setText(String.format("%s %s",
                currentList.getName(), currentList.getLastName()));
        viewHolder.roster_player_card_playerteam.setText(currentList.obtainTeamName());

        // Both branches set visibility, so a recycled card never keeps the flame or called-up icon
        // from the footballer it showed before.
        if (currentList.getId() == bestPlayerId) {
            viewHolder.roster_player_card_iv_onfire.setVisibility(View.VISIBLE);
        } else {
            viewHolder.roster_player_card_iv_onfire.setVisibility(View.GONE);
        }

        if (currentList.isCalledUp()) {
            viewHolder.roster_player_card_iv_active_icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.roster_player_card_iv_active_icon.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so it captures this row's footballer, not the one
        // from the card's earlier use. The bundle carries the serialized footballer, the franchise
        // id, and two flags that both equal !isRival.
        viewHolder.roster_player_card_root.setOnClickListener((View v) -> {
            FichaJugador fragment_ficha_jugador = new FichaJugador();
            Bundle bundle = new Bundle();
            bundle.putSerializable("JUGADOR_VALUE", currentList);
            bundle.putBoolean("RELEASE_ENABLED", !isRival);
            bundle.putBoolean("extra_is_mine", !isRival);
            bundle.putInt("extra_id_franquicia", id_franquicia);
            fragment_ficha_jugador.setArguments(bundle);
            miInterfaz.cambiarDeFragment(fragment_ficha_jugador);
        });

        return convertView;
    }

    /**
     * Clears first, so each call replaces the roster; a null list leaves the adapter empty. The
     * footballers are added into the adapter's own list, so later adds or removals on the caller's
     * list do not affect it.
     */
    public void add(List<Footballer> list) {
        clear();
        if (list != null) {
            this.list.addAll(list);
        }
    }

    private class ViewHolder {
        RelativeLayout roster_player_card_root;
        ImageView roster_player_card_bg;
        ImageView roster_player_card_iv_onfire;
        PlayerView roster_player_card_jugadorview;
        ImageView ivPlanet;
        AppCompatTextView roster_player_card_level_number;
        ImageView roster_player_card_iv_active_icon;
        TextView roster_player_card_playername;
        TextView roster_player_card_playerteam;

    }

    /* Nos notifica cual es el mejor jugador del equipo */
    public void setBestPlayerId(int bestPlayerPlayerId) {
        this.bestPlayerId = bestPlayerPlayerId;

    }
}
