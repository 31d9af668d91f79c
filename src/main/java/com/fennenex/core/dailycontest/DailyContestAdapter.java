/*
 * Feeds a RecyclerView with daily contest rows from a list of EventData. onBindViewHolder fills
 * the static labels, the state-dependent texts and the fee display, and sets the visibility and
 * colors for the enrolled, live and pending states. It also writes an initial countdown and adds
 * click handlers that report to an optional DailyContestAdapterListener. Each row's remaining-time
 * view is tagged with its position, so updateTimers, called on the RecyclerView, can refresh the
 * countdowns of visible rows in place without rebinding. setList only replaces the reference and
 * sends no change notification.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData.EventData;
import com.fennenex.tools.Functions;

import java.util.ArrayList;

public class DailyContestAdapter extends RecyclerView.Adapter<DailyContestAdapter.DailyContestHolder> {

    /**
     * Package-visible and possibly null until setList is called; getItemCount returns 0 in that
     * case.
     */
    ArrayList<EventData> events;
    private DailyContestAdapterListener listener;

    @Override
    public DailyContestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_contest, parent, false);
        return new DailyContestHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyContestHolder holder, int position) {

        EventData evento = events.get(position);

        setTextosFijos(holder, evento);
        setTextosVariables(holder, evento);
        setValoresLiveInscripcion(holder, evento);
        setListeners(holder, evento);

        //el tag es para recordar que elemento es el holder
        holder.item_daily_contest_tv_tiempo_restante.setTag(new Integer(position));
    }

    private void setTextosFijos(DailyContestHolder holder, EventData evento) {
        holder.item_daily_contest_name.setText(evento.grupo.name);

        holder.item_daily_contest_tv_pick_label.setTextColor(Functions.getDailyContestColor());

        holder.item_daily_contest_tv_prize_label.setText(Lang.get("daily_contest", "bote"));
        holder.item_daily_contest_tv_entries_label.setText(Lang.get("daily_contest", "entradas"));
        holder.item_daily_contest_iv_inscripcion_value.setText(Lang.get("daily_contest", "inscrito"));
        holder.item_daily_contest_tv_fee_label.setText(Lang.get("daily_contest", "cuota"));

        holder.item_daily_contest_tv_rank_label.setTextColor(Functions.getDailyContestColor());
    }

    private void setTextosVariables(DailyContestHolder holder, EventData evento) {
        //texto + ir a algun lado
        String txt_go = "";
        boolean arrow_hide = false;
        // Three exclusive states. A finished group shows collect-prize when a prize can be
        // collected, otherwise view-results. A full group (active_users equal to max_users) shows
        // the full text and hides the arrow. Anything else shows the go text.
        if(evento.grupo.isFinalizado()) {
            txt_go = evento.tengoPremioRecogible() ?
                    Lang.get("daily_contest", "recoger_premio") : Lang.get("daily_contest", "ver_resultados");
        }
        else if(evento.active_users == evento.max_users) {
            txt_go = Lang.get("daily_contest", "completo");
            arrow_hide = true;
        }
        else
        {
            txt_go = Lang.get("comun", "ir");
        }
        holder.item_daily_contest_tv_go.setText(txt_go);
        holder.item_daily_contest_arrow_go.setVisibility(arrow_hide ? View.INVISIBLE : View.VISIBLE);

        // =========== PICK
        holder.item_daily_contest_tv_pick_value.setText(Functions.formatNumber(evento.pick));
        holder.item_daily_contest_tv_pick_value.setTextColor(Functions.getDailyContestColor());


        // =========== PREMIO
        holder.item_daily_contest_tv_prize_value.setText(Functions.formatNumber(evento.jackpot));


        // =========== ENTRADAS
        holder.item_daily_contest_tv_entries_value.setText(evento.active_users + "/" + evento.max_users);


        // =========== FEE
        if (evento.cost <= 0) {
            // A cost of zero or less counts as free and hides both currency icons. Currency 2
            // shows the cash icon with thousands-only formatting; any other currency shows the
            // coin icon.
            holder.item_daily_contest_tv_fee_value.setText(Lang.get("comun", "gratis"));
            holder.item_daily_contest_iv_fee_coins.setVisibility(View.GONE);
            holder.item_daily_contest_iv_fee_cash.setVisibility(View.GONE);

        } else if (evento.currency == 2) {
            holder.item_daily_contest_tv_fee_value.setText(Functions.formatearNumeroSoloMillares(evento.cost));
            holder.item_daily_contest_iv_fee_coins.setVisibility(View.GONE);
            holder.item_daily_contest_iv_fee_cash.setVisibility(View.VISIBLE);
        } else {
            holder.item_daily_contest_tv_fee_value.setText(Functions.formatNumber(evento.cost));
            holder.item_daily_contest_iv_fee_coins.setVisibility(View.VISIBLE);
            holder.item_daily_contest_iv_fee_cash.setVisibility(View.GONE);
        }

        // =========== POSICION LIGA
        holder.item_daily_contest_tv_rank_value.setText(Functions.formatNumber(evento.position));
        holder.item_daily_contest_tv_rank_value.setTextColor(Functions.getDailyContestColor());

    }

    private void setValoresLiveInscripcion(DailyContestHolder holder, EventData evento) {

        // conseguir valores para visibilidad y colores
        boolean visible_inscrito = evento.isInscrito();
        boolean visible_live_status = evento.grupo.isLive() || evento.grupo.isProcesando();
        boolean visible_timer_status = evento.grupo.isPendiente();
        // The enrolled badge is hidden once the group is finished, even for enrolled users. The
        // fee row hides for any enrolled user, and the rank row appears only for finished groups.
        visible_inscrito = visible_inscrito && !evento.grupo.isFinalizado();

        int color_negro = Functions.getDailyContestColor();
        int color_gris = Color.parseColor("#909090");
        int color_blanco = Color.parseColor("#2f2f2f");

        // visibles
        holder.item_daily_contest_ll_inscripcion.setVisibility(visible_inscrito ? View.VISIBLE : View.GONE);
        holder.item_daily_contest_ll_fee.setVisibility(evento.isInscrito() ? View.GONE : View.VISIBLE);
        holder.item_daily_contest_ll_rank.setVisibility(evento.grupo.isFinalizado() ? View.VISIBLE : View.GONE);



        holder.item_daily_contest_tv_live.setVisibility(visible_live_status ? View.VISIBLE : View.GONE);
        holder.item_daily_contest_iv_reloj_tiempo_restante.setVisibility(visible_timer_status ? View.VISIBLE : View.GONE);

        // colores
        holder.item_daily_contest_backgroundtint_top.setBackgroundColor(visible_live_status ? color_negro : color_blanco);
        // Live or processing groups take the getDailyContestColor color on the top tint and the
        // rest take color_blanco. Pending groups get a white bottom tint and the rest the contest
        // color.
        holder.item_daily_contest_backgroundtint_bot.setBackgroundColor(visible_timer_status ? Color.WHITE : color_negro);

        holder.item_daily_contest_iv_inscripcion.setColorFilter(visible_live_status ? color_negro : Color.WHITE);
        holder.item_daily_contest_iv_inscripcion_value.setTextColor(visible_live_status ? color_negro : Color.WHITE);
        holder.item_daily_contest_arrow_go.setColorFilter(visible_live_status ? color_negro : color_gris);

        // initial countdown
        setTiempoRestanteInicial(evento.grupo.getCountdown(), holder.item_daily_contest_tv_live, holder.item_daily_contest_tv_tiempo_restante, evento.grupo.isLive() || evento.grupo.isProcesando(), !evento.grupo.isFinalizado() && !evento.grupo.isLive());

    }


    /**
     * The caller passes live as live-or-processing and pendiente as not-finished-and-not-live. A
     * processing group meets both, and the live branch wins because it is tested first.
     */
    private void setTiempoRestanteInicial(int seconds, TextView status, TextView time, boolean live, boolean pendiente)
    {
        // This only makes the status view visible. Hiding it for non-live rows is left to
        // setValoresLiveInscripcion, which runs first.
        if(live)
        {
            status.setVisibility(View.VISIBLE);
            time.setText(Lang.get("daily_contest", "resultados_en")+
                    Functions.getFormattedTextFromSecs(seconds, true));
            time.setTextColor(Color.parseColor("#2f2f2f"));
        }
        else if(pendiente)
        {
            time.setText(Lang.get("daily_contest", "empieza_en") +
                    Functions.getFormattedTextFromSecs(seconds, true));
            time.setTextColor(Color.parseColor("#909090"));
        }
        else
        {
            // Reached only for finished groups, since every other state matches one of the
            // branches above.
            time.setText(Lang.get("daily_contest", "concurso_terminado"));
            time.setTextColor(Color.parseColor("#909090"));
        }
    }

    /**
     * Refresh path used by updateTimers. Unlike the initial version it changes no colors and has
     * no branch for finished groups, which keep the text set at bind time.
     */
    private void actualizarTiempoRestante(int seconds, TextView status, TextView time, boolean live, boolean pendiente)
    {
        if(live)
        {
            status.setVisibility(View.VISIBLE);
            // A negative countdown on a live or processing group shows the processing text instead
            // of a time.
            if(seconds<0)
            {
                time.setText(Lang.get("daily_contest", "procesando"));
            }
            else
            {
                time.setText(Lang.get("daily_contest", "resultados_en")+
                        Functions.getFormattedTextFromSecs(seconds, true));
            }
        }
        else if(pendiente)
        {
            time.setText(Lang.get("daily_contest", "empieza_en")+
                    Functions.getFormattedTextFromSecs(seconds, true));
        }
    }

    private void setListeners(DailyContestHolder holder, final EventData evento) {

        // Example: a 50/50 group that is pending and not joined ignores the tap, while the same
        // group opens when it is finished or the user is enrolled. Taps are dropped while no
        // listener is set.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // si esta completo, no seleccionar, salvo que estemos inscritos o que haya acabado
                if((!(evento.active_users == evento.max_users) || evento.grupo.isFinalizado() || evento.isInscrito()) && listener != null)
                    listener.eventoElegido(evento);
            }
        });
        holder.item_daily_contest_ll_prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.showPrices(evento);
            }
        });
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    public void setList(ArrayList<EventData> eventos) {
        this.events = eventos;
    }

    /**
     * Looks up every row view once per holder, so a bind only sets values on cached references.
     */
    class DailyContestHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView item_daily_contest_name;
        public View item_daily_contest_backgroundtint_top;
        public View item_daily_contest_backgroundtint_bot;
        public View item_daily_contest_ll_go;
        public View item_daily_contest_ll_prize;
        public View item_daily_contest_ll_inscripcion;
        public View item_daily_contest_ll_fee;
        public View item_daily_contest_iv_fee_coins;
        public View item_daily_contest_iv_fee_cash;
        public View item_daily_contest_ll_rank;

        public TextView item_daily_contest_tv_live;
        public TextView item_daily_contest_tv_tiempo_restante;
        public TextView item_daily_contest_tv_go;

        public TextView item_daily_contest_tv_pick_label;
        public TextView item_daily_contest_tv_pick_value;
        public TextView item_daily_contest_tv_prize_label;
        public TextView item_daily_contest_tv_prize_value;
        public TextView item_daily_contest_tv_entries_label;
        public TextView item_daily_contest_tv_entries_value;
        public TextView item_daily_contest_iv_inscripcion_value;
        public TextView item_daily_contest_tv_fee_label;
        public TextView item_daily_contest_tv_fee_value;
        public TextView item_daily_contest_tv_rank_label;
        public TextView item_daily_contest_tv_rank_value;

        public ImageView item_daily_contest_iv_reloj_tiempo_restante;
        public ImageView item_daily_contest_arrow_go;
        public ImageView item_daily_contest_iv_inscripcion;


        public DailyContestHolder(View v) {
            super(v);

            root = v;
            item_daily_contest_name = (TextView) v.findViewById(R.id.item_daily_contest_name);
            item_daily_contest_backgroundtint_top = v.findViewById(R.id.item_daily_contest_backgroundtint_top);
            item_daily_contest_backgroundtint_bot = v.findViewById(R.id.item_daily_contest_backgroundtint_bot);
            item_daily_contest_ll_go = v.findViewById(R.id.item_daily_contest_ll_go);
            item_daily_contest_ll_prize = v.findViewById(R.id.item_daily_contest_ll_prize);
            item_daily_contest_ll_inscripcion = v.findViewById(R.id.item_daily_contest_ll_inscripcion);
            item_daily_contest_ll_fee = v.findViewById(R.id.item_daily_contest_ll_fee);
            item_daily_contest_iv_fee_coins = v.findViewById(R.id.item_daily_contest_iv_fee_coins);
            item_daily_contest_iv_fee_cash = v.findViewById(R.id.item_daily_contest_iv_fee_cash);
            item_daily_contest_ll_rank = v.findViewById(R.id.item_daily_contest_ll_rank);

            item_daily_contest_tv_live = (TextView) v.findViewById(R.id.item_daily_contest_tv_live);
            item_daily_contest_tv_tiempo_restante = (TextView) v.findViewById(R.id.item_daily_contest_tv_tiempo_restante);
            item_daily_contest_tv_go = (TextView) v.findViewById(R.id.item_daily_contest_tv_go);

            item_daily_contest_tv_pick_label = (TextView) v.findViewById(R.id.item_daily_contest_tv_pick_label);
            item_daily_contest_tv_pick_value = (TextView) v.findViewById(R.id.item_daily_contest_tv_pick_value);
            item_daily_contest_tv_prize_label = (TextView) v.findViewById(R.id.item_daily_contest_tv_prize_label);
            item_daily_contest_tv_prize_value = (TextView) v.findViewById(R.id.item_daily_contest_tv_prize_value);
            item_daily_contest_tv_entries_label = (TextView) v.findViewById(R.id.item_daily_contest_tv_entries_label);
            item_daily_contest_tv_entries_value = (TextView) v.findViewById(R.id.item_daily_contest_tv_entries_value);
            item_daily_contest_iv_inscripcion_value = (TextView) v.findViewById(R.id.item_daily_contest_tv_inscripcion_value);
            item_daily_contest_tv_fee_label = (TextView) v.findViewById(R.id.item_daily_contest_tv_fee_label);
            item_daily_contest_tv_fee_value = (TextView) v.findViewById(R.id.item_daily_contest_tv_fee_value);
            item_daily_contest_tv_rank_label = (TextView) v.findViewById(R.id.item_daily_contest_tv_rank_label);
            item_daily_contest_tv_rank_value= (TextView) v.findViewById(R.id.item_daily_contest_tv_rank_value);

            item_daily_contest_iv_reloj_tiempo_restante = (ImageView) v.findViewById(R.id.item_daily_contest_iv_reloj_tiempo_restante);
            item_daily_contest_arrow_go = (ImageView) v.findViewById(R.id.item_daily_contest_arrow_go);
            item_daily_contest_iv_inscripcion = (ImageView) v.findViewById(R.id.item_daily_contest_iv_inscripcion);
        }
    }

    public void updateTimers(ViewGroup parentView) {

        // Walks the RecyclerView's current child views, which are the bound rows on screen, not
        // the whole list.
        for (int i = 0; i < parentView.getChildCount(); i++) {

            // The local names are crossed: status holds the remaining-time view and time holds the
            // live view. The call below passes them in swapped order, so the live view reaches the
            // status parameter and the remaining-time view the time parameter.
            TextView status = (TextView) parentView.getChildAt(i).findViewById(R.id.item_daily_contest_tv_tiempo_restante);
            TextView time = (TextView) parentView.getChildAt(i).findViewById(R.id.item_daily_contest_tv_live);

            // para aprovechar el holding, tagueamos cada vista TV con el indice del elemento del adaptador a que pertenece
            int eventNumber = (int) status.getTag();

            // The tag is the position stored at bind time. A tag past the list end means the list
            // shrank after binding, and the loop stops there, leaving later children unrefreshed.
            if (eventNumber > events.size() - 1) {
                break;
            }

            EventData evento = events.get(eventNumber);
            actualizarTiempoRestante(evento.grupo.getCountdown(), time, status, evento.grupo.isLive() || evento.grupo.isProcesando(), !evento.grupo.isFinalizado() && !evento.grupo.isLive());

        }
    }

    public void setListener(DailyContestAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * showPrices is fired by a click on the prize area, and eventoElegido by a row click that
     * passes the full-group check.
     */
    public interface DailyContestAdapterListener {
        void showPrices(EventData evento);
        void eventoElegido(EventData evento);
    }
}
