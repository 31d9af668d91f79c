/*
 * Fills a caller-supplied ViewGroup with one row per entry in a contest ranking, reusing
 * adapter-style steps without being attached to a RecyclerView. setRanking stores the ranking,
 * event, listener and flag in fields, clears the container, then for each rival inflates a row,
 * wraps it in a holder, binds it and appends it. Binding reads those fields, so it only works
 * after setRanking has assigned them. For each row, the texts are set first, then the colors, then
 * the click handlers that report taps back through DailyContestEventRankingListener. Every row is
 * freshly inflated on each call, so no styling carries over from an earlier row.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

public class DailyContestEventRankingFinalizadoAdapter {

    DailyContestRanking ranking;
    DailyContestData.EventData evento;
    DailyContestEventRankingListener listener;
    /**
     * Recomputed from the two hex strings below on every bind; rows alternate between them by list
     * index.
     */
    private int colorPar, colorImpar;

    private final String strColorPar = "#2f2f30";
    private final String strColorImpar = "#242424";

    /**
     * Looks up each row widget once; the plain View fields are the areas whose background, click
     * handling or visibility is changed during binding.
     */
    class PlayerRankingHolder extends RecyclerView.ViewHolder
    {
        public View item_daily_contest_ranking_background,
                item_daily_contest_ranking_iv_coins,
                item_daily_contest_ranking_coins,
                item_daily_contest_ranking_name,
                item_daily_contest_ranking_iv_lupa;
        public TextView item_daily_contest_ranking_tv_pos, item_daily_contest_ranking_tv_name, item_daily_contest_ranking_tv_points, item_daily_contest_ranking_tv_coins;

        public PlayerRankingHolder(View v)
        {
            super(v);
            item_daily_contest_ranking_tv_pos = v.findViewById(R.id.item_daily_contest_ranking_tv_pos);
            item_daily_contest_ranking_tv_name = v.findViewById(R.id.item_daily_contest_ranking_tv_name);
            item_daily_contest_ranking_tv_points = v.findViewById(R.id.item_daily_contest_ranking_tv_points);
            item_daily_contest_ranking_tv_coins = v.findViewById(R.id.item_daily_contest_ranking_tv_coins);

            item_daily_contest_ranking_background = v.findViewById(R.id.item_daily_contest_ranking_background);
            item_daily_contest_ranking_coins = v.findViewById(R.id.item_daily_contest_ranking_coins);
            item_daily_contest_ranking_name = v.findViewById(R.id.item_daily_contest_ranking_name);
            item_daily_contest_ranking_iv_coins = v.findViewById(R.id.item_daily_contest_ranking_iv_coins);
            item_daily_contest_ranking_iv_lupa = v.findViewById(R.id.item_daily_contest_ranking_iv_lupa);
        }
    }

    /**
     * Inflated with attachToRoot false, so the row is not yet in the container; setRanking adds it
     * with addView only after it is bound.
     */
    private View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.item_daily_contest_event_ranking, parent, false);
    }

    private PlayerRankingHolder onCreateViewHolder(View view) {
        return new PlayerRankingHolder(view);
    }

    /**
     * The position indexes ranking.userRivals directly, so it must be below getItemCount.
     */
    private void onBindViewHolder(@NonNull PlayerRankingHolder holder, int position) {
        DailyContestRanking.DailyContestRankingPosition it = ranking.userRivals.get(position);

        setTextosVariables(holder, it);

        setColors(holder, it, position);

        setListeners(holder, it);
    }

    /**
     * The listener field is read at click time, not at bind time, so a null listener makes taps do
     * nothing. A tap on the coins area asks for the prize list, and a tap on the name area passes
     * this row's ranking entry.
     */
    private void setListeners(@NonNull PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition it) {
        holder.item_daily_contest_ranking_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showPrices();
                }
            }
        });

        holder.item_daily_contest_ranking_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing with no listener set, or on the user's own row when
                // showMiApuesta is false.
                if (listener == null || (!showMiApuesta && it.id == UserManager.getInstance().getUser().getId())) {
                    return;
                }
                listener.usuarioElegido(it);
            }
        });
    }

    /**
     * The prize is looked up by the entry's ranking position, not by its list index; a position
     * with no prize shows "-" instead of an amount.
     */
    private void setTextosVariables(@NonNull PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition it) {
        holder.item_daily_contest_ranking_tv_name.setText(it.name);
        holder.item_daily_contest_ranking_tv_pos.setText(Functions.formatNumber(it.position));
        holder.item_daily_contest_ranking_tv_points.setText(Functions.formatNumber(it.points));

        DailyContestData.EventData.Prize aw = evento.getPrizeForPos(it.position);
        if (aw == null) {
            holder.item_daily_contest_ranking_tv_coins.setText("-");
        } else {
            String monedas = Functions.formatNumber(aw.cantidad);
            holder.item_daily_contest_ranking_tv_coins.setText(monedas);
        }
    }

    /**
     * Index 0 gets "#2f2f30" and index 1 gets "#242424", and so on alternately. The current user's
     * row then replaces that background with the primary contest color, uses the secondary color
     * for its texts, and moves the alternating color onto the coins area. Other rows at list index
     * 0, 1 or 2 get their position text in the contest color. This test uses the list index, not
     * it.position.
     */
    private void setColors(PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition it, int position) {
        colorPar = Color.parseColor(strColorPar);
        colorImpar = Color.parseColor(strColorImpar);

        boolean par = position % 2 == 0;
        final boolean mio = it.id == UserManager.getInstance().getUser().getId();

        holder.item_daily_contest_ranking_background.setBackgroundColor(par ? colorPar : colorImpar);
        if (mio) {
            final int primario = Functions.getDailyContestColor();
            final int secundario = Functions.getDailyContestSecondaryColor();
            holder.item_daily_contest_ranking_background.setBackgroundColor(primario);
            holder.item_daily_contest_ranking_tv_name.setTextColor(secundario);
            holder.item_daily_contest_ranking_tv_points.setTextColor(secundario);
            holder.item_daily_contest_ranking_tv_pos.setTextColor(secundario);
            holder.item_daily_contest_ranking_coins.setBackgroundColor(par ? colorPar : colorImpar);
        } else if (position < 3) {
            holder.item_daily_contest_ranking_tv_pos.setTextColor(Functions.getDailyContestColor());
        }
        // The magnifier visibility is changed only when showMiApuesta is false; otherwise it keeps
        // the layout's default.
        if (!showMiApuesta) {
            holder.item_daily_contest_ranking_iv_lupa.setVisibility(mio ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null ranking gives zero rows, so setRanking then just leaves the container empty.
     */
    private int getItemCount() {
        if (ranking == null) return 0;
        return ranking.userRivals.size();
    }

    /**
     * usuarioElegido receives the tapped row's ranking entry, and showPrices is triggered from the
     * coins area.
     */
    public interface DailyContestEventRankingListener {
        public void usuarioElegido(DailyContestRanking.DailyContestRankingPosition u);

        public void showPrices();
    }

    /**
     * When false, the current user's row hides its magnifier and ignores taps on its name.
     */
    boolean showMiApuesta = false;

    /**
     * The fields must be assigned before the loop because every bind step reads them.
     * removeAllViews runs first so a repeated call replaces the rows instead of appending more.
     * For example, three rivals give three inflated rows, added in list order.
     */
    public void setRanking(DailyContestRanking r, DailyContestData.EventData e, DailyContestEventRankingListener c, boolean mostrarBoton, ViewGroup contenedor) {
        ranking = r;
        evento = e;
        listener = c;
        showMiApuesta = mostrarBoton;
        contenedor.removeAllViews();
        for (int i = 0; i < getItemCount(); i++) {
            View v = onCreateView(contenedor);
            PlayerRankingHolder h = onCreateViewHolder(v);
            onBindViewHolder(h, i);
            contenedor.addView(v);
        }
    }

}
