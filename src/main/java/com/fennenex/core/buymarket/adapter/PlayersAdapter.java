/*
 * Binds a list of players to market rows. Each row shows the footballer, their team shield and up
 * to two sales, and counts any further sales in a "more" label. Each sale shows its price, level
 * icon, time left and the player's value raised by a level-based multiplier. Taps on a sale, the
 * more label, the lock overlay or the player view go to PlayersAdapterCallback. The list is
 * replaced through refreshPlayers and read by position through getPlayer.
 */
package com.fennenex.core.buymarket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.data.Config;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class PlayersAdapter extends RecyclerView.Adapter<PlayersViewHolder> {
    /**
     * Held by reference from refreshPlayers and may become null; getItemCount and getPlayer treat
     * null as empty.
     */
    private List<Player>              players   = new ArrayList<>();
    private PlayersAdapterCallback    callback;

    public PlayersAdapter(PlayersAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public PlayersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buymarket_item, parent, false);
        final PlayersViewHolder vh = new PlayersViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(PlayersViewHolder holder, int position) {
        final Player player = players.get(position);
        final Footballer footballer = player.getFootballer();

        holder.tvName.setText(footballer.getNickname());
        holder.playerView.drawPlayer(footballer, false, footballer.getRealTeamId());
        holder.ivPosition.setImageResource(Functions.getIdImgPosJugador(footballer.getPositionType()));
        // Escudo del equipo real
        String url = Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId()));
        ImageDownloaderProvider.get().setImageCacheTagged(url, holder.ivShield);
        //loadSaleman
        loadSaleman(holder.salemanViewHolders[0], player.getSales().get(0), footballer);
        // Counts sales beyond the two shown rows: 1 or 2 sales give 0 and hide the label, while 5
        // sales give 3.
        int remainingSales = player.getSales().size()-1;
        if(player.getSales().size() > 1) {
            remainingSales = player.getSales().size()-2;
            // Visibility is set in both branches because recycled holders keep the previous row's
            // state.
            holder.salemanViewHolders[1].rootView.setVisibility(View.VISIBLE);
            loadSaleman(holder.salemanViewHolders[1], player.getSales().get(1), footballer);
        } else {
            holder.salemanViewHolders[1].rootView.setVisibility(View.GONE);
        }
        //more sales
        if(remainingSales==0) {
            holder.rlMoreSaleContainer.setVisibility(View.GONE);
        } else {
            holder.flMoreSaleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onMoreOffers(player);
                }
            });
            holder.rlMoreSaleContainer.setVisibility(View.VISIBLE);
            holder.tvMoreSales.setText(Functions.formatNumber(remainingSales));
        }
        //locked sale
        holder.vLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) callback.onLockedSaleClick();
            }
        });
        holder.playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) callback.onPlayerFileClick(footballer);
            }
        });
        // The lock overlay shows for players that are not available, and its click goes to
        // onLockedSaleClick.
        if(player.isAvailable()) {
            holder.vLocked.setVisibility(View.GONE);
        } else {
            holder.vLocked.setVisibility(View.VISIBLE);
        }
    }

    private void loadSaleman(PlayersViewHolder.SalemanViewHolder vh, final Sale sale, final Footballer footballer) {
        vh.tvCash.setText(Functions.formatNumber(sale.getValue()));
        String url = Config.cdn.getUrl("icon_level" + sale.getLevel() + ".png");
        ImageDownloaderProvider.get().setImageCacheTagged(url, vh.ivLevel);
        int newPlayerValue = obtainNewPlayerValue(footballer.getPlayerValue(), sale.getLevel());
        vh.tvPlayerValue.setText(Functions.formatNumber(newPlayerValue));
        vh.tvCountdown.setText(Functions.getFormattedTextFromSecs(sale.getCooldown()));
        vh.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) callback.onLaunchOffer(sale, footballer);
            }
        });
    }

    private int obtainNewPlayerValue(int playerValue, int level) {
        float multiplier = obtainPlayerValueMultiplier(level);
        // Computed in float and truncated by the cast: a value of 1000 at level 5 gives 1000 +
        // 1000*0.2 = 1200.
        return (int)(playerValue + (playerValue*multiplier));
    }

    private float obtainPlayerValueMultiplier(int level) {
        float multiplier = level;
        // Levels 0 to 19 give a multiplier of level*0.05 - 0.05, so level 1 gives 0 and level 19
        // gives 0.9. From level 20 it is level*0.1 - 1, so level 20 gives 1 and doubles the value.
        // Level 0 gives -0.05, which lowers the value.
        float factor = (float) (Math.floor(multiplier / 10f) + 1);
        multiplier *= (factor>=3)? 0.1f: 0.05f;
        multiplier -= (factor<3)? 0.05f: 1;
        return multiplier;
    }

    @Override
    public int getItemCount() {
        if(players == null) return 0;
        return players.size();
    }

    public void refreshPlayers(List<Player> players) {
        // Does not notify the adapter, so the caller must trigger a refresh after replacing the
        // list.
        this.players = players;
    }

    public Player getPlayer(int index) {
        // Returns null for a null or empty list; otherwise an index outside the list throws from
        // List.get.
        if(players == null || players != null && players.size()<=0)
            return null;
        return players.get(index);
    }

    public interface PlayersAdapterCallback {
        void onMoreOffers(Player player);

        void onLaunchOffer(Sale sale, Footballer footballer);

        void onLockedSaleClick();

        void onPlayerFileClick(Footballer footballer);
    }
}
