/*
 * Shows the invitations the user has sent as RecyclerView rows, one per SentRequest, each with the
 * team's name, level, shield, tinted frame, standout player and a status badge. The hosting screen
 * supplies the list through setRequests and a FansAdapterListener through attachListener.
 * onBindViewHolder then fills each recycled ViewHolder from that list, and taps on the view button
 * or the shield go to the listener's loadTeamView. remove edits the same list that setRequests
 * stored, because the adapter keeps the caller's reference rather than a copy.
 */
package com.fennenex.core.fans.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.fans.adapters.listeners.FansAdapterListener;
import com.fennenex.core.fans.mvp.model.requests.SentRequest;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;

import java.util.Iterator;
import java.util.List;

public class SentRequestAdapter extends RecyclerView.Adapter<SentRequestAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, so removals here and changes made by the caller act on one
     * shared list; it stays null until setRequests runs, and getItemCount and onBindViewHolder
     * both dereference it.
     */
    private List<SentRequest> requests;
    private FansAdapterListener listener;
    private Context context;

    public SentRequestAdapter(Context context) {
        this.context = context;
    }

    /**
     * The listener field is read when a tap happens, not when a row is bound, so attaching it
     * after rows are shown still routes their clicks.
     */
    public void attachListener(FansAdapterListener listener) {
        this.listener = listener;
    }

    public void setRequests(List<SentRequest> requests) {
        this.requests = requests;
    }


    @Override
    public SentRequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_socios_enviadas, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are reused across positions, so every view and click handler below is reset on
        // each bind, and no row keeps data from an earlier one.
        final SentRequest request = requests.get(position);

        // This button and the shield both open the same team view, passing the request's
        // franchise, id and server.
        holder.item_socios_tussocios_tv_btn_verficha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.loadTeamView(request.getFranchiseId(), request.getId(), request.getServer());
            }
        });
        // The localized label is joined directly to the number, so a level of 12 puts the digits
        // 12 right after the label text.
        holder.item_socios_tussocios_tv_nivel.setText(Lang.get("comun", "nivel") + request.getLevel());
        holder.item_socios_tussocios_tv_nombre.setText(request.getName());

        holder.item_socios_tussocios_tv_title_bestplayer.setText(Lang.get("comun", "player_on_fire"));
        holder.item_socios_tussocios_tv_bestplayer.setText(request.getPlayer().getApodo());
        holder.item_socios_tussocios_jugador_puntos.setText(Functions.formatNumber(request.getPlayer().getPlayerValue()));

        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(Functions.getTeamImgName(request.getFranchiseId())), holder.item_socios_iv_shield);
        holder.item_socios_iv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null)
                    listener.loadTeamView(request.getFranchiseId(), request.getId(), request.getServer());
            }
        });
        // The frame mask is tinted using white and the franchise's personalized color, so the
        // backdrop differs per team.
        ImageUtils.setTint(holder.item_socios_iv_back, R.drawable.frame_club_fans_mask, Color.WHITE, Functions.getPersonalizedColor(context, request.getFranchiseId()));

        holder.item_socios_jugador_jv.drawPlayer(request.getPlayer(), true, request.getFranchiseId());

        // 0 = pending, 1 = rejected, anything else = accepted
        int requestStatus = request.getStatus();
        // Each branch sets both the background and the text, so a recycled badge never keeps the
        // previous row's state; a status of 5, for instance, falls to the accepted branch.
        if (requestStatus == 0) {
            holder.item_socios_enviadas_tv_tipo.setBackgroundResource(R.drawable.info_pending);
            holder.item_socios_enviadas_tv_tipo.setText(Lang.get("socios", "inv_pendiente"));
        } else if (requestStatus == 1) {
            holder.item_socios_enviadas_tv_tipo.setBackgroundResource(R.drawable.info_rejected);
            holder.item_socios_enviadas_tv_tipo.setText(Lang.get("socios", "inv_rechazada"));
        } else {
            holder.item_socios_enviadas_tv_tipo.setBackgroundResource(R.drawable.info_accepted);
            holder.item_socios_enviadas_tv_tipo.setText(Lang.get("socios", "inv_aceptada"));
        }
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list from setRequests, so setRequests must be called before the
        // RecyclerView asks for a count.
        return requests.size();
    }

    /**
     * Deletes every request whose id equals userId, duplicates included, through the iterator so
     * the list is not changed under a running loop; it edits only the list, so the caller must
     * tell the RecyclerView about the change.
     */
    public void remove(int userId) {
        if (requests.size() != 0) {
            Iterator<SentRequest> iter = requests.listIterator();
            while (iter.hasNext()) {
                SentRequest request = iter.next();
                if (request.getId() == userId) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Looks up each child view of the inflated layout once, so each bind reuses these references
     * instead of searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        private TextView item_socios_tussocios_tv_btn_verficha;
        private TextView item_socios_tussocios_tv_nivel;
        private TextView item_socios_tussocios_tv_nombre, item_socios_tussocios_tv_title_bestplayer, item_socios_tussocios_tv_bestplayer, item_socios_tussocios_jugador_puntos;

        private ImageView item_socios_iv_shield, item_socios_iv_back;
        private PlayerView item_socios_jugador_jv;
        private TextView item_socios_enviadas_tv_tipo;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            item_socios_tussocios_tv_btn_verficha = (TextView) itemView.findViewById(R.id.item_socios_tussocios_tv_btn_verficha);
            item_socios_tussocios_tv_nivel = (TextView) itemView.findViewById(R.id.item_socios_tussocios_tv_nivel);
            item_socios_tussocios_tv_nombre = (TextView) itemView.findViewById(R.id.item_socios_tussocios_tv_nombre);

            item_socios_tussocios_tv_title_bestplayer = (TextView) itemView.findViewById(R.id.item_socios_tussocios_tv_title_bestplayer);
            item_socios_tussocios_tv_bestplayer = (TextView) itemView.findViewById(R.id.item_socios_tussocios_tv_bestplayer);
            item_socios_tussocios_jugador_puntos = (TextView) itemView.findViewById(R.id.item_socios_tussocios_jugador_puntos);

            item_socios_iv_shield = (ImageView) itemView.findViewById(R.id.item_socios_iv_shield);
            item_socios_iv_back = (ImageView) itemView.findViewById(R.id.item_socios_iv_back);
            item_socios_jugador_jv = (PlayerView) itemView.findViewById(R.id.item_socios_jugador_jv);

            item_socios_enviadas_tv_tipo = (TextView) itemView.findViewById(R.id.item_socios_enviadas_tv_tipo);
        }
    }

}
