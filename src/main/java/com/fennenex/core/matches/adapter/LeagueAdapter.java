/*
 * Backs a league picker list. It holds LeagueModel rows and inflates item_select_league once per
 * recycled view, caching the icon view in a ViewHolder tag. For each row it asks the shared image
 * downloader to fill that icon from a CDN URL. Rows are replaced through refresh, which also tells
 * the list to redraw.
 */
package com.fennenex.core.matches.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennenex.core.R;
import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class LeagueAdapter extends BaseAdapter
{
    private List<LeagueModel> items;

    public LeagueAdapter()
    {
        this.items = new ArrayList<>();
    }

    public void clearItems()
    {
        this.items.clear();
    }

    @Override
    public int getCount()
    {
        // Guards against refresh(null), which leaves items null; the list then shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public LeagueModel getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final int id = items.get(position).getId();
        final int licence = items.get(position).getLicencia();

        final ViewHolder vh;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_league, parent, false);

            vh = new ViewHolder();
            vh.leagueIcon = (ImageView) convertView.findViewById(R.id.item_select_league_iv_icon);

            convertView.setTag(vh);
        } else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        String url = "";

        // A row whose id equals its licence uses that team's image, and any other row uses a group
        // image. For example, id 7 with licence 3 gives "league_group_7.png".
        if (id == licence)
            url = Config.cdn.getUrl(Functions.getTeamImgName(id));
        else
            url = Config.cdn.getUrl("league_group_" + id + ".png");

        ImageDownloaderProvider.get().setImageCacheTagged(url, vh.leagueIcon);

        return convertView;
    }

    public void refresh(List<LeagueModel> items)
    {
        // The caller's list is kept as given, not copied, so clearItems and later edits by the
        // caller act on the same list.
        this.items = items;
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        ImageView leagueIcon;
    }
}
