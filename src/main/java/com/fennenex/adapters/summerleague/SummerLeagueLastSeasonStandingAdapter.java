/*
 * Builds last season's league standings for a list whose rows can be grouped under sticky headers.
 * The constructor reads every row of the ranking query into RankingLiga objects and sorts them
 * with the victories comparator. That sorted list then backs every adapter method. getView binds
 * one row per index and shows index plus one as the rank. It highlights the user's franchise team
 * and alternates the backgrounds of the other rows. getHeaderId groups rows by conference, and
 * getHeaderView shows the ranking header image only at position 0.
 */
package com.fennenex.adapters.summerleague;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.summerleague.RankingLiga;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.Database;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.stickylistheaders.StickyListHeadersAdapter;
import com.fennenex.tools.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class SummerLeagueLastSeasonStandingAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Held weakly so the adapter does not keep the context alive, but getView calls cxt.get()
     * directly for every row that is not the user's, so the context must still be reachable
     * whenever rows are bound.
     */
    WeakReference<Context> cxt;
    private final LayoutInflater inflater;
    private ArrayList<RankingLiga> ranking;

    public SummerLeagueLastSeasonStandingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        cxt = new WeakReference<Context>(context);
        // The field has no initializer, so at this point it is always null and a new list is
        // created.
        if (ranking == null) {
            ranking = new ArrayList<RankingLiga>();
        }

        // Rows are appended in cursor order; an empty result makes moveToFirst return false,
        // leaving the list empty so getCount returns 0, and the finally block closes the cursor
        // even if building a RankingLiga throws.
        Cursor c = Database.db.getRankingLastSeason();
        try {
            if (c.moveToFirst()) {
                do {
                    ranking.add(new RankingLiga(c));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }

        Functions.myLog("rank", "_---------NO ORDEN------------_");
        for (RankingLiga rr: ranking){
            Functions.myLog("rank", "id:"+rr.getId()+" conf:"+rr.getConference()+" points:"+rr.getPoints());
        }

        Functions.myLog("rank", "_---------------------_");
        // The order set here is the rank shown to the user, since getView prints index plus one,
        // so changing the comparator changes every displayed position.
        Collections.sort(ranking, new Functions.VictoriesRankingComparator());
        Functions.myLog("rank", "_---------- ORDEN -----------_");
        for (RankingLiga rr: ranking){
            Functions.myLog("rank", "id:"+rr.getId()+" conf:"+rr.getConference()+" points:"+rr.getPoints());
        }
        Functions.myLog("rank", "_---------------------_");

    }

    @Override
        public int getCount () {
            return ranking.size();
        }

        @Override
        public Object getItem ( int position){
            return ranking.get(position);
        }

        @Override
        public long getItemId ( int position){
            // The list is filled and sorted only in the constructor, so an index identifies the
            // same row for the adapter's lifetime.
            return position;
        }

        @Override
        public View getView ( int position, View convertView, ViewGroup parent){
            ViewHolder viewHolder;
            final RankingLiga standing = ranking.get(position);

            // Views are looked up only when a row is first inflated; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_liga_standing, parent, false);

                viewHolder.item_liga_standing_iv_background = (ImageView) convertView.findViewById(R.id.item_liga_standing_iv_background);
                viewHolder.pos = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_position);
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.item_liga_standing_iv_team);
                viewHolder.team = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_team);
                viewHolder.tvPlayedGames = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_played_games);
                viewHolder.tvWon = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_won);
                viewHolder.tvLost = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_lost);
                viewHolder.tvDraw = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_draw);
                viewHolder.tvGoalDifference = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_goal_difference);
                viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.item_liga_standing_tv_points);

                viewHolder.pie = convertView.findViewById(R.id.item_liga_footer_standing_iv);

                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder) convertView.getTag();

            // Rank is derived from the sorted index, e.g. index 0 shows "1" and index 9 shows
            // "10".
            viewHolder.pos.setText(Integer.toString(position + 1));


            // Visibility is set in both branches because a recycled view may come from the last
            // row with the footer showing.
            if (position == (ranking.size() - 1)) {
                viewHolder.pie.setVisibility(View.VISIBLE);
            }else{
                viewHolder.pie.setVisibility(View.GONE);
            }


            Equipo team = Functions.getTeamById(standing.getId());
            if (team != null)
                viewHolder.team.setText(team.siglas);
            viewHolder.tvPlayedGames.setText(Functions.formatNumber(standing.getPlayedGames()));
            viewHolder.tvWon.setText(Functions.formatNumber(standing.getWins()));
            viewHolder.tvLost.setText(Functions.formatNumber(standing.getLosses()));
            viewHolder.tvDraw.setText(Functions.formatNumber(standing.getDraws()));
            viewHolder.tvGoalDifference.setText(Functions.formatNumber(standing.getGoal_difference()));
            viewHolder.tvPoints.setText(Functions.formatNumber(standing.getPoints()));

            // The user's own team gets the highlight background, tinted with that team's
            // personalized color.
            if (standing.getId() == UserManager.getInstance().getUser().getIdFranchiseTeamBattle()) {
                viewHolder.item_liga_standing_iv_background.setImageResource(R.drawable.summer_standings_row_you);
                viewHolder.item_liga_standing_iv_background.setColorFilter(Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));
            } else {
                // Clearing the color filter removes a tint left by a recycled view that last
                // showed the user's row.
                int color_grey = cxt.get().getResources().getColor(R.color.liga_color_gris_calendario);
                viewHolder.item_liga_standing_iv_background.clearColorFilter();
                viewHolder.pos.setTextColor(cxt.get().getResources().getColor(R.color.blanco_textos));
                viewHolder.tvPlayedGames.setTextColor(color_grey);
                viewHolder.tvWon.setTextColor(color_grey);
                viewHolder.tvLost.setTextColor(color_grey);
                viewHolder.tvDraw.setTextColor(color_grey);
                viewHolder.tvGoalDifference.setTextColor(color_grey);
                viewHolder.tvPoints.setTextColor(color_grey);

                // Even indexes (ranks 1, 3, 5 …) get the first background and odd indexes the
                // second, giving alternating stripes.
                if (position % 2 == 0)
                    viewHolder.item_liga_standing_iv_background.setImageResource(R.drawable.summer_standings_row_1);
                else viewHolder.item_liga_standing_iv_background.setImageResource(R.drawable.summer_standings_row_2);
            }

            // The flag URL is built from the team id, e.g. id 7 requests "battle_flag_7.png"
            // through the CDN config, and the flag's background takes that team's personalized
            // color.
            ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl("battle_flag_" + standing.getId() + ".png"), viewHolder.logo);
            viewHolder.logo.setBackgroundColor(Functions.getPersonalizedColor(standing.getId()));

            return convertView;
        }

        @Override
        public View getHeaderView ( int position, View convertView, ViewGroup parent){
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.item_liga_header_standing, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.item_liga_header_standing_iv);

                convertView.setTag(holder);
            } else holder = (HeaderViewHolder) convertView.getTag();

            // Only the header for position 0 shows the ranking image; other headers are inflated
            // but hidden.
            if (position == 0) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.summer_standings_header_ranking);
            } else {
                holder.img.setVisibility(View.GONE);
            }

            return convertView;
        }




        @Override
        public long getHeaderId ( int position){
            // The conference value is the header id, so adjacent rows with the same conference
            // report the same header id.
            return ranking.get(position).getConference();
        }


        class HeaderViewHolder {
            ImageView img;
        }

        class ViewHolder {
            ImageView item_liga_standing_iv_background;
            TextView pos, team, tvPlayedGames, tvWon, tvLost, tvDraw, tvGoalDifference, tvPoints;
            ImageView logo;
            View pie;

        }

    }
