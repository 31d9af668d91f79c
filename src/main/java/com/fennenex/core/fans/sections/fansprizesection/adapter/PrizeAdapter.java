/*
 * Shows a list of fan-count prize tiers, each with progress toward its threshold, a completed
 * state and a reward preview. setPrizes computes each tier's percentage from the current count
 * before storing the list. onBindViewHolder reads that percentage and the collected flag to choose
 * the background, the progress or tick panel, and whether the collect button shows. Tapping
 * collect reports the tier's fan count and gift id to the attached listener, if one is set. Coins
 * and cash previews show an amount; equipment shows name, match count and image.
 */
package com.fennenex.core.fans.sections.fansprizesection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.fans.model.FansPrize;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.gifts.model.GiftType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.ViewHolder> {
    private List<FansPrize> prizes;
    private PrizeAdapterListener listener;

    public void setPrizes(List<FansPrize> prizes, int socios) {
        // A null or empty list returns before any change, so the previously stored prizes remain
        // and getItemCount keeps its old value.
        if(prizes == null || prizes.size() == 0) return;

        for(FansPrize prize : prizes) {
            // Reaching or passing the threshold clamps to 100, which also avoids dividing by a fan
            // count of 0 when socios is non-negative; otherwise the ratio is rounded, e.g. 2 of 3
            // fans gives 66.67, stored as 67.
            int percentage = socios >= prize.getFanCount()
                    ? 100
                    : Math.round(socios / (float) prize.getFanCount() * 100f);
            // The percentage is written into each FansPrize object, so the caller's list items are
            // changed in place.
            prize.setPercentage(percentage);
        }

        this.prizes = prizes;
    }

    public void attachListener(PrizeAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_socios_premios, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FansPrize prize = prizes.get(position);
        // A tier counts as complete once its count is reached or once it has been collected, even
        // if the percentage is lower.
        boolean isComplete = prize.getPercentage() >= 100 || prize.isCollected();

        if(isComplete) {
            holder.item_socios_premios_ll.setBackgroundResource(R.drawable.celda_regalos_recoger);
        } else {
            holder.item_socios_premios_ll.setBackgroundResource(R.drawable.celda_regalos_progreso);
        }

        holder.item_socios_premios_tv_num_socios.setText(prize.getFanCount() + "");

        // The collect button appears only for complete tiers not yet collected; collected tiers
        // show the tick without it.
        if(isComplete && !prize.isCollected()) {
            holder.item_socios_premios_tv_recoger.setVisibility(View.VISIBLE);
        } else {
            holder.item_socios_premios_tv_recoger.setVisibility(View.GONE);
        }

        holder.item_socios_premios_rl_progreso.setVisibility(isComplete ? View.GONE : View.VISIBLE);
        holder.item_socios_premios_rl_tick.setVisibility(isComplete ? View.VISIBLE : View.GONE);

        final GiftType giftType = prize.getReward().getType();

        // A new listener is set on every bind, so a recycled holder reports the tier bound last;
        // the null check allows binding before attachListener.
        holder.item_socios_premios_tv_recoger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.collectReward(prize.getFanCount(), giftType.getId());
                }
            }
        });
        holder.item_socios_premios_tv_recoger.setText(Lang.get("comun", "recoger"));

        holder.item_socios_premios_tv_progreso.setText(prize.getPercentage() + "%");
        holder.item_socios_premios_pb_progreso.setProgress(prize.getPercentage());

        // Coins and cash share one layout, differing only in the unit text and image.
        if(giftType == GiftType.COINS || giftType == GiftType.CASH) {
            holder.item_socios_premios_tipob_ll.setVisibility(View.VISIBLE);
            holder.item_socios_premios_tipob_tv_titulo.setText(
                    Functions.formatNumber(prize.getReward().getQuantity())
                            + " " + Lang.get("comun", giftType == GiftType.COINS ? "escudos" : "cash"));

            // The quantity line is cleared here because a recycled holder may still show equipment
            // match text.
            holder.item_socios_premios_tipob_tv_cantidad.setText("");

            if(giftType == GiftType.COINS) {
                final int franchiseId = UserManager.getInstance().getUser().getFranchiseId();
                // The format placeholder receives the user's franchise id, e.g. id 7 fills the %s
                // with "7".
                final String rawUrl = Config.cdn.getUrl("personalizada.directiva_general.imagen.4_%s.jpg");
                ImageLoader.getInstance().displayImage(
                        String.format(
                                rawUrl, franchiseId),
                        holder.item_socios_premios_tipob_iv,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // If that image fails to load, the same pattern is retried with
                                // 10000 in place of the franchise id.
                                ImageLoader.getInstance().displayImage(
                                        String.format(
                                                rawUrl, 10000),
                                        holder.item_socios_premios_tipob_iv);
                            }
                        });
            } else {
                holder.item_socios_premios_tipob_iv.setImageResource(R.drawable.icobig_cash);
            }
        } else if(giftType == GiftType.EQUIPMENT) {
            holder.item_socios_premios_tipob_ll.setVisibility(View.VISIBLE);
            holder.item_socios_premios_tipob_tv_titulo.setText(prize.getReward().getData().getName());
            holder.item_socios_premios_tipob_tv_cantidad.setText(
                    Functions.formatNumber(prize.getReward().getData().getValidMatches())
                            + " " + Lang.get("comun", "partidos"));

            // Equipment images come from the CDN URL for the reward's image path, loaded through
            // the shared image downloader.
            ImageDownloaderProvider.get().setImageCacheTagged(
                    Config.cdn.getUrl(prize.getReward().getData().getImage()),
                    holder.item_socios_premios_tipob_iv);
        } else {
            // Other gift types hide the whole reward preview.
            holder.item_socios_premios_tipob_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Before setPrizes stores a list, the adapter reports zero items.
        return prizes == null ? 0 : prizes.size();
    }

    /**
     * Holds each row's views, looked up once per created row so binding does not search the
     * hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View item_socios_premios_ll;
        private TextView item_socios_premios_tv_num_socios;
        private ProgressBar item_socios_premios_pb_progreso;
        private View item_socios_premios_tipob_ll;
        private View item_socios_premios_rl_progreso;
        private View item_socios_premios_rl_tick;
        private TextView item_socios_premios_tv_recoger;
        private TextView item_socios_premios_tv_progreso;
        private ImageView item_socios_premios_tipob_iv;
        private TextView item_socios_premios_tipob_tv_titulo;
        private TextView item_socios_premios_tipob_tv_cantidad;

        public ViewHolder(View itemView) {
            super(itemView);
            this.item_socios_premios_ll = itemView.findViewById(R.id.item_socios_premios_ll);
            this.item_socios_premios_tv_num_socios = (TextView) itemView.findViewById(R.id.item_socios_premios_tv_num_socios);
            this.item_socios_premios_pb_progreso = (ProgressBar) itemView.findViewById(R.id.item_socios_premios_pb_progreso);
            this.item_socios_premios_tipob_ll = itemView.findViewById(R.id.item_socios_premios_tipob_ll);
            this.item_socios_premios_rl_progreso = itemView.findViewById(R.id.item_socios_premios_rl_progreso);
            this.item_socios_premios_rl_tick = itemView.findViewById(R.id.item_socios_premios_rl_tick);
            this.item_socios_premios_tv_recoger = (TextView) itemView.findViewById(R.id.item_socios_premios_tv_recoger);
            this.item_socios_premios_tv_progreso = (TextView) itemView.findViewById(R.id.item_socios_premios_tv_progreso);
            this.item_socios_premios_tipob_iv = (ImageView) itemView.findViewById(R.id.item_socios_premios_tipob_iv);
            this.item_socios_premios_tipob_tv_titulo = (TextView) itemView.findViewById(R.id.item_socios_premios_tipob_tv_titulo);
            this.item_socios_premios_tipob_tv_cantidad = (TextView) itemView.findViewById(R.id.item_socios_premios_tipob_tv_cantidad);
        }
    }

    /**
     * Receives collect taps with the tier's fan count and the reward's gift type id.
     */
    public interface PrizeAdapterListener {
        void collectReward(int fanCount, int giftId);
    }
}
