/*
 * Shows a strip of scheduled games, one cell per Scores item, with the game number, weekday, day
 * of month and start time in US eastern time, and marks one cell as selected. The list passed to
 * the constructor is stored as given and returned by getList, and clear empties that same list, so
 * the adapter and its caller share one list. Each cell's colors depend on whether the user plays
 * that game and on the status code Functions.getEstadoPartidoLiga gives for the game time and for
 * whether the round is non-zero. setSelectedItem redraws the list so that only the chosen position
 * shows the selection marker.
 */
package com.fennenex.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.summerleague.Scores;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class ScoresAdapter extends BaseAdapter{

    /**
     * Held by reference; changes the caller makes appear on the next redraw, and clear empties the
     * caller's list too.
     */
    private ArrayList<Scores> list;
    /**
     * Position of the highlighted cell. The constructor sets it to -1, which matches no position,
     * so nothing is highlighted until setSelectedItem is called.
     */
    private int item_selected;

    public ScoresAdapter(ArrayList<Scores> list) {
        super();
        this.item_selected=-1;
        this.list = list;
    }

    /**
     * Stores the position and calls notifyDataSetChanged so every visible cell re-runs getView and
     * the old selection marker is hidden.
     */
    public void setSelectedItem(int position)
    {
        this.item_selected=position;
        notifyDataSetChanged();
    }

    public int getSelectedItem()
    {
        return this.item_selected;
    }
    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after clearing.
     */
    public void clear()
    {
        this.list.clear();
    }

    public ArrayList<Scores> getList()
    {
        return this.list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Scores getItem(int position) {
        return list.get(position);
    }

    @Override
    @Deprecated
    public long getItemId(int i) {
        return 0;
    }


    /**
     * Binds one calendar cell in three steps: the selection marker, the date and time text, then
     * colors chosen by game status. Each view whose look differs between cases is set on every
     * branch, because convertView may come from a cell in another state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view = convertView;
        Scores scores= list.get(position);
        // A null entry in the list yields no view instead of a cell.
        if(scores==null)
            return null;

        if(view==null)
        {
            holder=new ViewHolder();
            LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
            view=inflater.inflate(R.layout.item_summer_league_scores_calendar,viewGroup,false);
            holder.item_liga_scores_calendar_iv_bar_colour=(ImageView)view.findViewById(R.id.item_liga_scores_calendar_iv_bar_colour);
            holder.item_liga_scores_calendar_iv_bar=(ImageView)view.findViewById(R.id.item_liga_scores_calendar_iv_bar);
            holder.item_liga_scores_calendar_tv_game_text=(TextView)view.findViewById(R.id.item_liga_scores_calendar_tv_game_text);
            holder.item_liga_scores_calendar_tv_game_num=(TextView)view.findViewById(R.id.item_liga_scores_calendar_tv_game_num);
            holder.item_liga_scores_calendar_tv_day_name=(TextView)view.findViewById(R.id.item_liga_scores_calendar_tv_day_name);
            holder.item_liga_scores_calendar_tv_day_num=(TextView)view.findViewById(R.id.item_liga_scores_calendar_tv_day_num);
            holder.item_liga_scores_calendar_tv_time=(TextView)view.findViewById(R.id.item_liga_scores_calendar_tv_time);
            holder.item_liga_scores_calendar_iv_day_sel_back=(ImageView)view.findViewById(R.id.item_liga_scores_calendar_iv_day_sel_back);
            holder.item_liga_scores_calendar_iv_day_sel=(ImageView)view.findViewById(R.id.item_liga_scores_calendar_iv_day_sel);
            holder.item_liga_scores_calendar_rl_day_sel=(RelativeLayout)view.findViewById(R.id.item_liga_scores_calendar_rl_day_sel);
            view.setTag(holder);
        }
        else
            holder=(ViewHolder)view.getTag();

        // For the selected cell, the marker background takes the user's franchise color only when
        // the user plays this game and its status is 0; in every other case it is white.
        if(this.item_selected==position)
        {
            holder.item_liga_scores_calendar_rl_day_sel.setVisibility(View.VISIBLE);
            if(scores.isPlays()&&Functions.getEstadoPartidoLiga(scores.getGame_mktime(), scores.getRound() != 0)==0)
                holder.item_liga_scores_calendar_iv_day_sel_back.setBackgroundColor(Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle()));
            else
                holder.item_liga_scores_calendar_iv_day_sel_back.setBackgroundColor(Color.WHITE);

            holder.item_liga_scores_calendar_iv_day_sel.setImageResource(R.drawable.summer_calendar_arrow_effects);
        }
        else
            holder.item_liga_scores_calendar_rl_day_sel.setVisibility(View.GONE);

        holder.item_liga_scores_calendar_tv_game_text.setText("GAM");
        // Pads the game number to two digits, so game 7 shows "07" and game 12 shows "12". The two
        // branches have different types, so the result is concatenated with an empty string to get
        // text.
        holder.item_liga_scores_calendar_tv_game_num.setText(((scores.getGame()>9)?scores.getGame():"0"+scores.getGame())+"");
        // These formats use the device's default locale and the US eastern time zone that the
        // " ET" suffix names.
        SimpleDateFormat dateFormat=new SimpleDateFormat("EEEE");
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        // Takes the first three letters of the full weekday name in the device locale and
        // uppercases them, e.g. "Monday" becomes "MON".
        holder.item_liga_scores_calendar_tv_day_name.setText(dateFormat.format(scores.getGame_date_time()).substring(0,3).toUpperCase());
        dateFormat=new SimpleDateFormat("dd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        // dd gives a two-digit day, so the 5th prints "05".
        holder.item_liga_scores_calendar_tv_day_num.setText(dateFormat.format(scores.getGame_date_time()));
        // hh is a 12-hour field, so 15:05 prints "03:05 PM ET" in an English locale. The " ET"
        // suffix names the zone the hour is shown in.
        dateFormat=new SimpleDateFormat("hh:mm aa");
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        holder.item_liga_scores_calendar_tv_time.setText(dateFormat.format(scores.getGame_date_time()).toString().toUpperCase()+" ET");
        // The status is computed from the game's timestamp and whether its round is non-zero. Only
        // statuses 0, 1 and 2 change the cell; any other value leaves the bar and text colors as
        // the recycled view last had them.
        int estadoPartido= Functions.getEstadoPartidoLiga(scores.getGame_mktime(), scores.getRound() != 0);
        switch(estadoPartido) {
            // When the user plays, the bar, its color strip and all five texts take the user's
            // franchise color. Otherwise the bar switches to the off image, the strip's background
            // is removed and the texts turn white.
            case 0:
                if(scores.isPlays())
                {
                    int colorUser= Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle());
                    holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_on_effects);
                    holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundColor(colorUser);
                    holder.item_liga_scores_calendar_tv_game_text.setTextColor(colorUser);
                    holder.item_liga_scores_calendar_tv_game_num.setTextColor(colorUser);
                    holder.item_liga_scores_calendar_tv_day_name.setTextColor(colorUser);
                    holder.item_liga_scores_calendar_tv_day_num.setTextColor(colorUser);
                    holder.item_liga_scores_calendar_tv_time.setTextColor(colorUser);
                }
                else
                {
                    holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_off);
                    holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundDrawable(null);
                    holder.item_liga_scores_calendar_tv_game_text.setTextColor(Color.WHITE);
                    holder.item_liga_scores_calendar_tv_game_num.setTextColor(Color.WHITE);
                    holder.item_liga_scores_calendar_tv_day_name.setTextColor(Color.WHITE);
                    holder.item_liga_scores_calendar_tv_day_num.setTextColor(Color.WHITE);
                    holder.item_liga_scores_calendar_tv_time.setTextColor(Color.WHITE);
                }
                break;
            // The bar follows whether the user plays, as in status 0, but the texts always take
            // the calendar grey.
            case 1:
                if(scores.isPlays())
                {
                    int colorUser= Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle());
                    holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_on_effects);
                    holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundColor(colorUser);
                }
                else
                {
                    holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_off);
                    holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundDrawable(null);
                }
                holder.item_liga_scores_calendar_tv_game_text.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_game_num.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_day_name.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_day_num.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_time.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                break;
            // Styles the cell exactly as status 1 does.
            case 2:
                if(scores.isPlays())
                {
                    int colorUser= Functions.getPersonalizedColor(UserManager.getInstance().getUser().getIdFranchiseTeamBattle());
                    holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_on_effects);
                    holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundColor(colorUser);
                }
                else
                {

                    holder.item_liga_scores_calendar_iv_bar.setImageResource(R.drawable.summer_calendar_sign_off);
                    holder.item_liga_scores_calendar_iv_bar_colour.setBackgroundDrawable(null);
                }
                holder.item_liga_scores_calendar_tv_game_text.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_game_num.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_day_name.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_day_num.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                holder.item_liga_scores_calendar_tv_time.setTextColor(viewGroup.getResources().getColor(R.color.liga_color_gris_calendario));
                break;
        }
        return view;
    }






    /**
     * Caches the cell's child views, looked up once when a cell is inflated and read back from the
     * view tag when the cell is reused.
     */
    private class ViewHolder
    {
        ImageView item_liga_scores_calendar_iv_bar_colour;
        ImageView item_liga_scores_calendar_iv_bar;
        TextView item_liga_scores_calendar_tv_game_text;
        TextView item_liga_scores_calendar_tv_game_num;
        TextView item_liga_scores_calendar_tv_day_name;
        TextView item_liga_scores_calendar_tv_day_num;
        TextView item_liga_scores_calendar_tv_time;
        ImageView item_liga_scores_calendar_iv_day_sel_back;
        ImageView item_liga_scores_calendar_iv_day_sel;
        RelativeLayout item_liga_scores_calendar_rl_day_sel;
    }


}
