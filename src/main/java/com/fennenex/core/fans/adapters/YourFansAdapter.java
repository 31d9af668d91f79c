/*
 * Shows the user's fans as RecyclerView rows, one per Fan, each with the team's name, level,
 * shield, tinted frame and standout player. It follows the same bind and click flow as the
 * sent-request list but has no status badge. The screen passes the list through setFans and a
 * FansAdapterListener through attachListener. onBindViewHolder fills each recycled ViewHolder, and
 * taps on the view button or the shield call loadTeamView with the fan's franchise, id and server.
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
import com.fennenex.core.fans.mvp.model.fans.Fan;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;

import java.util.Iterator;
import java.util.List;

public class YourFansAdapter extends RecyclerView.Adapter<YourFansAdapter.ViewHolder> {

    /**
     * Holds the list given to setFans by reference, so remove and the caller share one list; it is
     * null until setFans runs.
     */
    private List<Fan> requests;
    private FansAdapterListener listener;
    private Context context;

    public YourFansAdapter(Context context) {
        this.context = context;
    }

    public void attachListener(FansAdapterListener listener) {
        this.listener = listener;
    }

    public void setFans(List<Fan> fans) {
        this.requests = fans;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_yourfans, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every field and click handler is set on each bind, because the holder may last have
        // shown a different fan.
        final Fan request = requests.get(position);

        // The listener is read at tap time and called directly, so attachListener has to run
        // before the user can tap a row.
        holder.item_socios_tussocios_tv_btn_verficha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.loadTeamView(request.getFranchiseId(), request.getId(), request.getServer());
            }
        });
        // The localized label is followed immediately by the level number, with no separator added
        // here.
        holder.item_socios_tussocios_tv_nivel.setText(Lang.get("comun", "nivel") + request.getLevel());
        holder.item_socios_tussocios_tv_nombre.setText(request.getName());

        holder.item_socios_tussocios_tv_title_bestplayer.setText(Lang.get("comun", "player_on_fire"));
        holder.item_socios_tussocios_tv_bestplayer.setText(request.getPlayer().getApodo());
        holder.item_socios_tussocios_jugador_puntos.setText(Functions.formatNumber(request.getPlayer().getPlayerValue()));

        // The shield image is fetched from the CDN URL built from the franchise's image name and
        // loaded into the shield view by the shared image downloader.
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(Functions.getTeamImgName(request.getFranchiseId())), holder.item_socios_iv_shield);
        holder.item_socios_iv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.loadTeamView(request.getFranchiseId(), request.getId(), request.getServer());
            }
        });
        ImageUtils.setTint(holder.item_socios_iv_back, R.drawable.frame_club_fans_mask, Color.WHITE, Functions.getPersonalizedColor(context, request.getFranchiseId()));

        // The same Player object feeds the nickname text, the value text and this drawing, so all
        // three show one player.
        holder.item_socios_jugador_jv.drawPlayer(request.getPlayer(), true, request.getFranchiseId());
    }

    @Override
    public int getItemCount() {
        // Reads the list size directly, so setFans must run before the RecyclerView first asks for
        // a count.
        return requests.size();
    }

    /**
     * Removes every fan whose id equals userId through the iterator and skips the loop on an empty
     * list; it edits only the list, so the caller still has to notify the RecyclerView of the
     * change.
     */
    public void remove(int userId) {
        if (requests.size() != 0) {
            Iterator<Fan> iter = requests.listIterator();
            while (iter.hasNext()) {
                Fan request = iter.next();
                if (request.getId() == userId) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Caches the row's child views once when the row is inflated; unlike the sent-request holder,
     * it has no status badge field.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        private TextView item_socios_tussocios_tv_btn_verficha;
        private TextView item_socios_tussocios_tv_nivel;
        private TextView item_socios_tussocios_tv_nombre, item_socios_tussocios_tv_title_bestplayer, item_socios_tussocios_tv_bestplayer, item_socios_tussocios_jugador_puntos;

        private ImageView item_socios_iv_shield, item_socios_iv_back;
        private PlayerView item_socios_jugador_jv;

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
        }
    }

}
