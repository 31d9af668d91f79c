/*
 * Holds the views of the matches screen, looked up once by id from the inflated root through the
 * Views helper. This lets the Matches fragment reach them as plain fields instead of calling
 * findViewById repeatedly. The class is package-private and is filled only by its constructor.
 */
package com.fennenex.core.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.core.R;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;

class MatchesViewHolder {
    View view;
    TextView tvHistory;
    ImageView ivHistory;
    TextView tvSectionTitle;
    RelativeLayout rlHistoryLayer;
    ListView lvOpponents;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView ivReload;
    ImageView ivGoalPosts;
    ImageView ivLeagueShield;
    TextView tvRefresh;
    TextView tvUserTeamName;
    TextView tvUserName;
    FMBanner fmBanner;

    /**
     * v must be the root inflated from R.layout.retos, because every lookup below uses ids from
     * that screen. Each result is cast to the widget type the fragment expects, so a mismatched
     * layout fails here with ClassCastException.
     */
    MatchesViewHolder(View v) {
        view = v;
        Views views = new Views(view);
        lvOpponents = (ListView) views.get(R.id.retos_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) views.get(R.id.matches_srl);
        ivReload = (ImageView) views.get(R.id.retos_iv_reload);
        ivHistory = (ImageView) views.get(R.id.cabecera_02_iv_hist);
        ivGoalPosts = (ImageView) views.get(R.id.retos_iv_goalposts);
        tvSectionTitle = (TextView) views.get(R.id.cabecera_02_tv_seccion);
        tvHistory = (TextView) views.get(R.id.cabecera_02_tv_hist);
        fmBanner = (FMBanner) views.get(R.id.adview);
        ivLeagueShield = (ImageView) views.get(R.id.retos_iv_goalposts);
        tvRefresh = (TextView) views.get(R.id.retos_tv_refresh);
        rlHistoryLayer = (RelativeLayout) views.get(R.id.cabecera_02_rl_hist);
        tvUserTeamName = (TextView) views.get(R.id.retos_tv_nombre_eq);
        tvUserName = (TextView) views.get(R.id.retos_tv_nombre_usuario);
    }
}
