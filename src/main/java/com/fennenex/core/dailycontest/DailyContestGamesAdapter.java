/*
 * RecyclerView adapter that lists each game in a contest schedule, with one row per game showing
 * its formatted date and the home and away team names. setData only stores the contest.
 * getItemCount and onBindViewHolder both dereference contest.schedule, so a contest must be set
 * before the list is laid out. Team names come from Config.config_todos_equipos, keyed by the team
 * id turned into a string.
 */
package com.fennenex.core.dailycontest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.tools.Functions;

public class DailyContestGamesAdapter extends RecyclerView.Adapter<DailyContestGamesAdapter.GameHolder>
{
    DailyContestData contest;
    @NonNull
    @Override
    public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GameHolder(inflater.inflate(R.layout.item_daily_contest_games, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameHolder holder, int position)
    {
        // The row position maps one-to-one onto the schedule, matching getItemCount.
        DailyContestData.GamesData game = contest.schedule.get(position);
        holder.item_daily_contest_games_tv_fecha.setText(Functions.formatDailyContestDates(game.gameDate, true));
        // Concatenating with "" turns the numeric id into the map key, so a home id of 12 looks up
        // "12".
        holder.item_daily_contest_games_tv_home.setText(Config.config_todos_equipos.get(game.home + "").nombre);
        holder.item_daily_contest_games_tv_away.setText(Config.config_todos_equipos.get(game.away + "").nombre);
    }

    @Override
    public int getItemCount()
    {
        return contest.schedule.size();
    }

    /**
     * Stores the reference without notifying observers, so refreshing the list is left to the
     * caller.
     */
    public void setData(DailyContestData contest)
    {
        this.contest = contest;
    }

    class GameHolder extends RecyclerView.ViewHolder
    {
        public ImageView item_daily_contest_games_iv_home, item_daily_contest_games_iv_away;
        public TextView item_daily_contest_games_tv_fecha, item_daily_contest_games_tv_home, item_daily_contest_games_tv_away;
        public View item_daily_contest_games_home, item_daily_contest_games_away;

        public GameHolder(View itemView)
        {
            super(itemView);
            item_daily_contest_games_tv_fecha = itemView.findViewById(R.id.item_daily_contest_games_tv_fecha);
            item_daily_contest_games_iv_home = itemView.findViewById(R.id.item_daily_contest_games_iv_home);
            item_daily_contest_games_iv_away = itemView.findViewById(R.id.item_daily_contest_games_iv_away);
            item_daily_contest_games_tv_home = itemView.findViewById(R.id.item_daily_contest_games_tv_home);
            item_daily_contest_games_tv_away = itemView.findViewById(R.id.item_daily_contest_games_tv_away);
            item_daily_contest_games_home = itemView.findViewById(R.id.item_daily_contest_games_home);
            item_daily_contest_games_away = itemView.findViewById(R.id.item_daily_contest_games_away);
        }
    }
}
