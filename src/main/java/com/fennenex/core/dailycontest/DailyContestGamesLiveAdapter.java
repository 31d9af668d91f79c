/*
 * RecyclerView adapter that draws a contest's games as a vertical timeline and adds one footer row
 * after the last game. For a game row, onBindViewHolder sets the date or finished label and team
 * names in setGeneralData. It then uses setState to set the score or live label and the connector
 * and marker views, whose colors depend on this game's state and on the previous game's state. The
 * index equal to schedule.size() has no game and is drawn by setLast as a results line dated from
 * contest.end_date. Holders are recycled between game rows and the footer, so setState and setLast
 * each set the visibility of the same shared views in opposite ways.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.tools.Functions;

import java.util.Date;

public class DailyContestGamesLiveAdapter extends RecyclerView.Adapter<DailyContestGamesLiveAdapter.GameHolder>
{
    DailyContestData contest;
    @NonNull
    @Override
    public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GameHolder(inflater.inflate(R.layout.item_daily_contest_games_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameHolder holder, int position)
    {
        // A position past the schedule yields a null game, which marks the footer. prev is the
        // game above, or null on the first row. With three games, getItemCount is 4, and position
        // 3 gives game null and prev schedule[2].
        DailyContestData.GamesData game = position < contest.schedule.size() ? contest.schedule.get(position) : null;
        DailyContestData.GamesData prev = position > 0 ? contest.schedule.get(position - 1) : null;

        setGeneralData(holder, game);

        setState(holder, game, prev);

        if (game == null)
        {
            setLast(holder, prev);
        }
    }

    /**
     * Finished games show the localized finished text instead of their date and white team names;
     * other games keep the contest color.
     */
    private void setGeneralData(@NonNull GameHolder holder, DailyContestData.GamesData game)
    {
        if (game == null)
            return;
        holder.item_daily_contest_games_tv_fecha.setText(game.processed ? Lang.get("daily_contest", "terminado") : Functions.formatDailyContestDates(game.gameDate, true));
        holder.item_daily_contest_games_tv_equipos.setText(Config.config_todos_equipos.get(game.home + "").nombre + " vs " + Config.config_todos_equipos.get(game.away + "").nombre);
        holder.item_daily_contest_games_tv_equipos.setTextColor(game.processed ? Color.WHITE : Functions.getDailyContestColor());
    }

    /**
     * Each game is in exactly one of three states: live, processed, or next (neither live nor
     * processed).
     */
    private void setState(@NonNull GameHolder holder, DailyContestData.GamesData game, DailyContestData.GamesData prev)
    {
        if (game == null)
            return;
        boolean processed = game.processed;
        boolean live = game.isLive();
        boolean next = !live && !processed;
        // The upper connector takes the contest color only when a previous game exists and is not
        // finished; on the first row or after a finished game it is grey. The lower connector
        // turns grey once this game is finished.
        holder.item_daily_contest_games_iv_flowtop.setBackgroundColor(prev != null && !prev.processed ? Functions.getDailyContestColor() : Color.parseColor("#909090"));
        holder.item_daily_contest_games_iv_flowbot.setBackgroundColor(processed ? Color.parseColor("#909090") : Functions.getDailyContestColor());
        // Only upcoming games get a contest-colored circle; live and finished ones are grey.
        holder.item_daily_contest_games_iv_circle.setColorFilter(next ? Functions.getDailyContestColor() : Color.parseColor("#909090"));
        holder.item_daily_contest_games_iv_ballcurrent.setColorFilter(Functions.getDailyContestColor());
        // Cleared first because a recycled holder may still show another game's score or live
        // label.
        holder.item_daily_contest_games_tv_resultado.setText("");
        if(live) {
            holder.item_daily_contest_games_tv_resultado.setText(Lang.get("seccion", "daily_contest_live"));
            holder.item_daily_contest_games_tv_resultado.setTextColor(Functions.getDailyContestColor());
        }
        // The +3 skips the " - " separator. For home 3, away 1, the text "3 - 1" has [0,1) white
        // and [1,5) grey. For 1 and 3, [4,5) covering "3" is white and [0,4) is grey. A draw takes
        // the else branch, so the away score is white.
        if(processed) {
            final String puntosH = game.home_points+"";
            final String puntosA = game.away_points+"";
            Spannable span = new SpannableString(puntosH+" - "+puntosA);
            if(game.home_points > game.away_points) {
                span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, puntosH.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#b2b2b2")), puntosH.length(), span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                span.setSpan(new ForegroundColorSpan(Color.WHITE), puntosH.length()+3, span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#b2b2b2")), 0, puntosH.length()+3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.item_daily_contest_games_tv_resultado.setText(span);
        }
        // The ball marks the live game, or the upcoming game right after a finished one
        boolean current = live || (next && prev != null && prev.processed);
        // Non-current rows show the circle and center, while the current row shows the ball pair
        // instead. The lines after that restore the views that setLast hides, in case this holder
        // last showed the footer.
        holder.item_daily_contest_games_iv_circle.setVisibility(!current ? View.VISIBLE : View.GONE);
        holder.item_daily_contest_games_iv_center.setVisibility(!current ? View.VISIBLE : View.GONE);
        holder.item_daily_contest_games_iv_ballcurrent.setVisibility(current ? View.VISIBLE : View.GONE);
        holder.item_daily_contest_games_iv_ballback.setVisibility(current ? View.VISIBLE : View.GONE);
        holder.item_daily_contest_games_tv_last_line.setVisibility(View.GONE);
        holder.item_daily_contest_games_general_line.setVisibility(View.VISIBLE);
        holder.item_daily_contest_games_iv_background.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every timeline view and the general line, and shows only the results line in the
     * secondary color on the contest color. end_date holds seconds; multiplying by 1000L gives the
     * milliseconds Date expects and keeps the math in long. For example, 3,000,000 seconds becomes
     * 3,000,000,000 ms, which is beyond int range.
     */
    private void setLast(@NonNull GameHolder holder, DailyContestData.GamesData prev)
    {
        holder.item_daily_contest_games_tv_last_line.setVisibility(View.VISIBLE);
        holder.item_daily_contest_games_general_line.setVisibility(View.GONE);
        holder.item_daily_contest_games_iv_circle.setVisibility(View.GONE);
        holder.item_daily_contest_games_iv_center.setVisibility(View.GONE);
        holder.item_daily_contest_games_iv_ballcurrent.setVisibility(View.GONE);
        holder.item_daily_contest_games_iv_ballback.setVisibility(View.GONE);
        holder.item_daily_contest_games_iv_background.setVisibility(View.GONE);

        holder.item_daily_contest_games_tv_last_line.setTextColor(Functions.getDailyContestSecondaryColor());
        holder.item_daily_contest_games_tv_last_line.setBackgroundColor(Functions.getDailyContestColor());
        holder.item_daily_contest_games_tv_last_line.setText(Lang.get("daily_contest", "resultados") + " " + Functions.formatDailyContestDates(new Date(contest.end_date*1000L), false));
    }

    /**
     * Requires setData to have been called, since contest.schedule is dereferenced here.
     */
    @Override
    public int getItemCount()
    {
        // One extra row for the results footer
        return contest.schedule.size()+1;
    }

    /**
     * Only stores the reference; refreshing the list is left to the caller.
     */
    public void setData(DailyContestData contest)
    {
        this.contest = contest;
    }

    class GameHolder extends RecyclerView.ViewHolder
    {
        public View item_daily_contest_games_iv_background, item_daily_contest_games_iv_flowtop, item_daily_contest_games_iv_flowbot, item_daily_contest_games_general_line;
        public TextView item_daily_contest_games_tv_fecha, item_daily_contest_games_tv_equipos, item_daily_contest_games_tv_last_line, item_daily_contest_games_tv_resultado;
        public ImageView item_daily_contest_games_iv_circle, item_daily_contest_games_iv_center, item_daily_contest_games_iv_ballcurrent, item_daily_contest_games_iv_ballback;

        public GameHolder(View itemView)
        {
            super(itemView);
            item_daily_contest_games_tv_fecha = itemView.findViewById(R.id.item_daily_contest_games_tv_fecha);
            item_daily_contest_games_tv_equipos = itemView.findViewById(R.id.item_daily_contest_games_tv_equipos);
            item_daily_contest_games_tv_resultado = itemView.findViewById(R.id.item_daily_contest_games_tv_resultado);
            item_daily_contest_games_tv_last_line = itemView.findViewById(R.id.item_daily_contest_games_tv_last_line);
            item_daily_contest_games_general_line = itemView.findViewById(R.id.item_daily_contest_games_general_line);
            item_daily_contest_games_iv_background = itemView.findViewById(R.id.item_daily_contest_games_iv_background);
            item_daily_contest_games_iv_flowtop = itemView.findViewById(R.id.item_daily_contest_games_iv_flowtop);
            item_daily_contest_games_iv_flowbot = itemView.findViewById(R.id.item_daily_contest_games_iv_flowbot);
            item_daily_contest_games_iv_circle = itemView.findViewById(R.id.item_daily_contest_games_iv_circle);
            item_daily_contest_games_iv_center = itemView.findViewById(R.id.item_daily_contest_games_iv_center);
            item_daily_contest_games_iv_ballcurrent = itemView.findViewById(R.id.item_daily_contest_games_iv_ballcurrent);
            item_daily_contest_games_iv_ballback = itemView.findViewById(R.id.item_daily_contest_games_iv_ballback);
        }
    }
}
